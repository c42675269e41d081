/*
 * Pairs an audio id with a data path. id has only a getter, so it stays 0 unless something fills
 * it by reflection.
 */
package net.elnelix.evarietes.data;

public class DBClassAudio {

    private int id;
    private String idAudio;
    private String dataPath;

    public int getId() {
        return id;
    }

    public String getIdAudio() {
        return idAudio;
    }

    public void setIdAudio(String idAudio) {
        this.idAudio = idAudio;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }
}
