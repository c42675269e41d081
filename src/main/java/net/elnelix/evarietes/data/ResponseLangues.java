/*
 * Languages reply; LanguagesActivity uses the list only when the reply is non-null and error is
 * false.
 */
package net.elnelix.evarietes.data;

import java.util.List;

public class ResponseLangues {

    private boolean error;
    private List<Langue> langues;

    public boolean isError() {
        return error;
    }

    public List<Langue> getLangues() {
        return langues;
    }
}
