/*
 * News reply; NewsActivity shows the list only when error is false.
 */
package net.elnelix.evarietes.data;

import java.util.List;

public class ResponseNews {

    private boolean error;
    private List<News> news;

    public boolean isError() {
        return error;
    }

    public List<News> getNews() {
        return news;
    }
}
