package com.peltedor.collections;

import java.util.ArrayList;

/**
 * ArrayList contenente elementi che vengono restituiti in sequenza (quando si chiama il metodo getNext() ) in avanti,
 * partendo dall'indice 0 fino alla fine. Quando si raggiunge l'ultimo indice(indice = size() -1), procede all'indietro
 * fino a che non raggiunge l'indice 0 dove riprende a procedere in avanti.
 */
public class MMForwardBackArrayList<T> extends ArrayList<T> {
    enum Direction {
        FORWARD, BACK
    }

    private Direction currentDirection = Direction.FORWARD;

    private int currentIndex;

    /**
     * Return the next element in the sequence
     *
     * @return T element of the sequence in the forward-back logic
     */
    public T getNext() {
        // Reads before advancing, so the first call returns index 0; on an empty list get throws
        // IndexOutOfBoundsException.
        T res = get(currentIndex);
        calculateIndex();
        return res;
    }

    /**
     * Bounces without repeating the ends: with 3 elements the indices go 0,1,2,1,0,1,2…
     */
    private void calculateIndex() {
        if (size() <= 1) {
            // Con un solo elemento l'indice resta fermo
            currentIndex = 0;
            return;
        }
        if (currentDirection == Direction.FORWARD) {
            // At the last index, turn back instead of stepping past the end.
            if (currentIndex == size() - 1) {
                currentDirection = Direction.BACK;
                currentIndex--;
            } else {
                currentIndex++;
            }
        } else {
            // At index 0, turn forward again so the walk never goes below zero.
            if (currentIndex == 0) {
                currentDirection = Direction.FORWARD;
                currentIndex++;
            } else {
                currentIndex--;
            }
        }
    }
}
