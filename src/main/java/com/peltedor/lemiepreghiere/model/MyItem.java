package com.peltedor.lemiepreghiere.model;

import java.io.Serializable;

/**
 * A text of the app: a prayer, a saint, a gospel chapter or one of the user's own prayers.
 * Built-in texts have "" as author. Sorted by title, case-insensitive.
 */
public class MyItem implements Serializable, Comparable<MyItem> {
    private String autore;
    private String titolo;
    private String testo;

    public MyItem(String autore, String titolo, String testo) {
        this.autore = autore;
        this.titolo = titolo;
        this.testo = testo;
    }

    /**
     * Identity is title and author; the text does not count.
     */
    public boolean isTheSame(MyItem item) {
        return item.getTitolo().equals(getTitolo()) && item.getAutore().equals(getAutore());
    }

    @Override
    public int compareTo(MyItem item) {
        return getTitolo().compareToIgnoreCase(item.getTitolo());
    }

    public String getAutore() {
        return autore;
    }

    public String getTitolo() {
        return titolo;
    }

    public String getTesto() {
        return testo;
    }
}
