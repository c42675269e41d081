/*
 * Holds a language id and display name; Gson fills them from the JSON keys id and nom.
 */
package net.elnelix.evarietes.data;

public class Langue {

    private String id;
    private String nom;

    public String getId() {
        return id;
    }

    public String getNom() {
        return nom;
    }
}
