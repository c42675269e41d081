/*
 * Cultures reply: an error flag and the list of Culture entries, filled by reflection because
 * there are no setters.
 */
package net.elnelix.evarietes.data;

import java.util.List;

public class ResponseCultures {

    private boolean error;
    private List<Culture> cultures;

    public boolean isError() {
        return error;
    }

    public List<Culture> getCultures() {
        return cultures;
    }
}
