/*
 * Pairs an author uid with a prayer title, naming one prayer the user liked.
 */
package com.peltedor.lemiepreghiere.model;

import java.io.Serializable;

public class ElencoLike implements Serializable {

    public String uid;
    public String titolo;
}
