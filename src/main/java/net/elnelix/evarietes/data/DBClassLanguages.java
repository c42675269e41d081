/*
 * Stores one Langue with a flag marking the default. LanguagesActivity writes one per language
 * with the tapped one flagged, and the tests insert one through SQLite.
 */
package net.elnelix.evarietes.data;

public class DBClassLanguages {

    private int id;
    private Langue langue;
    private boolean isDefault;

    public int getId() {
        return id;
    }

    public Langue getLangue() {
        return langue;
    }

    public void setLangue(Langue langue) {
        this.langue = langue;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
