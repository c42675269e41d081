/*
 * News item shown by NewsAdapter and NewsDetailsActivity. The date is kept as text and shown as
 * received, and a null image_url hides the image.
 */
package net.elnelix.evarietes.data;

public class News {

    private String titre;
    private String date;
    private String contenu;
    private String image_url;

    public String getTitre() {
        return titre;
    }

    public String getDate() {
        return date;
    }

    public String getContenu() {
        return contenu;
    }

    public String getImage_url() {
        return image_url;
    }
}
