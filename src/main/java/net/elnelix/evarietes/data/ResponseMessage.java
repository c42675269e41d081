/*
 * Reply to a form submission: an error flag, read through getError, and a message text.
 */
package net.elnelix.evarietes.data;

public class ResponseMessage {

    private boolean error;
    private String message;

    public boolean getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
