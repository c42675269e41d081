/*
 * Wraps a whole ResponseCultures reply as one record. id has only a getter and stays 0 unless set
 * by reflection.
 */
package net.elnelix.evarietes.data;

public class DBClassCultures {

    private int id;
    private ResponseCultures cultures;

    public int getId() {
        return id;
    }

    public ResponseCultures getCultures() {
        return cultures;
    }

    public void setCultures(ResponseCultures cultures) {
        this.cultures = cultures;
    }
}
