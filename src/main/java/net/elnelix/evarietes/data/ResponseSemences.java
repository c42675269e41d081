/*
 * Semences reply: an error flag and the list of Semence entries, with no setters.
 */
package net.elnelix.evarietes.data;

import java.util.List;

public class ResponseSemences {

    private boolean error;
    private List<Semence> semences;

    public boolean isError() {
        return error;
    }

    public List<Semence> getSemences() {
        return semences;
    }
}
