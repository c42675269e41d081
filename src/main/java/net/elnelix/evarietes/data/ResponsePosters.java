/*
 * Poster reply: each string is an image address that MainActivity hands to Glide.
 */
package net.elnelix.evarietes.data;

import java.util.List;

public class ResponsePosters {

    private boolean error;
    private List<String> posters;

    public boolean isError() {
        return error;
    }

    public List<String> getPosters() {
        return posters;
    }
}
