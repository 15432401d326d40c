/*
 * Holds a prayer shared to the cloud database: author uid, author, title, text, a like count and
 * three boolean flags, plus a public iLikeIt marker. isTheSame matches two prayers by title,
 * author and uid. compareTo orders prayers by like count, highest first, then by title and then by
 * author, ignoring case.
 */
package com.peltedor.lemiepreghiere.model;

import java.io.Serializable;

public class PreghieraCondivisa implements Serializable, Comparable<PreghieraCondivisa> {
    private String uID;
    private String autore;
    private String titolo;
    private String testo;
    private int like;
    private boolean eMail;
    private boolean displayName;
    private boolean uriImage;

    /**
     * Set to true by DBManager when the current user's like list holds this prayer's author uid
     * and title.
     */
    public boolean iLikeIt;

    /**
     * No-argument constructor, which DataSnapshot.getValue(PreghieraCondivisa.class) needs to
     * build instances.
     */
    public PreghieraCondivisa() {
    }

    public PreghieraCondivisa(String uID, String autore, String titolo, String testo) {
        this.uID = uID;
        this.autore = autore;
        this.titolo = titolo;
        this.testo = testo;
    }

    public boolean isTheSame(PreghieraCondivisa item){
        // Requires item's title, author and uid to be non-null, because equals is called on them;
        // text and like count are not compared.
        boolean result = (item.getTitolo().equals(getTitolo()) &&
                item.getAutore().equals(getAutore()) &&
                item.getUID().equals(getUID()));
        return result;
    }

    @Override
    public int compareTo(PreghieraCondivisa item) {
        // The arguments are swapped so that higher counts sort first: with like 5 and item.like 2,
        // compare(2, 5) gives -1, which places this prayer before item.
        int ret = Double.compare(item.like, like);
        // On equal like counts, the title breaks the tie and then the author, both ignoring case;
        // if all three are equal the result is 0.
        if(ret == 0) {
            ret = getTitolo().compareToIgnoreCase(item.getTitolo());
        }
        if(ret == 0) {
            ret = getAutore().compareToIgnoreCase(item.getAutore());
        }
        return ret;
    }

    @Override
    public String toString() {
        return uID + " " + autore + " " + titolo + " " + testo;
    }

    public String getUID() {
        return uID;
    }

    public void setUID(String uID) {
        this.uID = uID;
    }

    public String getTitolo() {
        return titolo;
    }

    public void setTitolo(String titolo) {
        this.titolo = titolo;
    }

    public String getTesto() {
        return testo;
    }

    public void setTesto(String testo) {
        this.testo = testo;
    }

    public String getAutore() {
        return autore;
    }

    public void setAutore(String autore) {
        this.autore = autore;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public boolean geteMail() {
        return eMail;
    }

    public void seteMail(boolean eMail) {
        this.eMail = eMail;
    }

    public boolean getDisplayName() {
        return displayName;
    }

    public void setDisplayName(boolean displayName) {
        this.displayName = displayName;
    }

    public boolean getUriImage() {
        return uriImage;
    }

    public void setUriImage(boolean uriImage) {
        this.uriImage = uriImage;
    }
}
