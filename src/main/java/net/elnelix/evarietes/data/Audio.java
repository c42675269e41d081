/*
 * Holds the id and URL of one audio entry listed by Semence.
 */
package net.elnelix.evarietes.data;

public class Audio {

    private String idAudio;
    private String url;

    public String getIdAudio() {
        return idAudio;
    }

    public String getUrl() {
        return url;
    }
}
