/*
 * Holds a culture's id and name, with the Semence list whose size CulturesAdapter shows as its
 * subtitle.
 */
package net.elnelix.evarietes.data;

import java.util.List;

public class Culture {

    private String id;
    private String nom;
    private List<Semence> semences;

    public String getId() {
        return id;
    }

    public String getNom() {
        return nom;
    }

    public List<Semence> getSemences() {
        return semences;
    }
}
