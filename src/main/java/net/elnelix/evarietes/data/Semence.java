/*
 * Describes one Semence as the server sends it. Every descriptive field, years included, is a
 * String, and its audio entries are a list. With no setters or constructor, the fields are filled
 * by reflection, as Gson does, and a key missing from the reply leaves its field null.
 */
package net.elnelix.evarietes.data;

import java.util.List;

public class Semence {

    private String code;
    private String nom;
    /**
     * The culture is kept as text, not as a Culture object; SemencesAdapter shows it as the
     * subtitle.
     */
    private String culture;
    private String image_url;
    private String type_variete;
    /**
     * Years are kept as text, so no number parsing takes place.
     */
    private String annee;
    private String nom_scientifique;
    private String groupe;
    private String origin_geo;
    private String origin_genetic;
    private String annee_creation;
    private String eco;
    private String obtenteur;
    private String encharge;
    private String charac_agro;
    private String charac_techno;
    private String rendement_grain;
    private String valorisation;
    private String strengh;
    private String weakness;
    /**
     * Audio entries, each with its own id and URL; null when the reply omits them.
     */
    private List<Audio> audio;

    public String getCode() {
        return code;
    }

    public String getNom() {
        return nom;
    }

    public String getCulture() {
        return culture;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getType_variete() {
        return type_variete;
    }

    public String getAnnee() {
        return annee;
    }

    public String getNom_scientifique() {
        return nom_scientifique;
    }

    public String getGroupe() {
        return groupe;
    }

    public String getOrigin_geo() {
        return origin_geo;
    }

    public String getOrigin_genetic() {
        return origin_genetic;
    }

    public String getAnnee_creation() {
        return annee_creation;
    }

    public String getEco() {
        return eco;
    }

    public String getObtenteur() {
        return obtenteur;
    }

    public String getEncharge() {
        return encharge;
    }

    public String getCharac_agro() {
        return charac_agro;
    }

    public String getCharac_techno() {
        return charac_techno;
    }

    public String getRendement_grain() {
        return rendement_grain;
    }

    public String getValorisation() {
        return valorisation;
    }

    public String getStrengh() {
        return strengh;
    }

    public String getWeakness() {
        return weakness;
    }

    public List<Audio> getAudio() {
        return audio;
    }
}
