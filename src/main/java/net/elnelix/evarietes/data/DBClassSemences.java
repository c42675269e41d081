/*
 * Wraps a whole ResponseSemences reply as one record. id has only a getter and stays 0 unless set
 * by reflection.
 */
package net.elnelix.evarietes.data;

public class DBClassSemences {

    private int id;
    private ResponseSemences semences;

    public int getId() {
        return id;
    }

    public ResponseSemences getSemences() {
        return semences;
    }

    public void setSemences(ResponseSemences semences) {
        this.semences = semences;
    }
}
