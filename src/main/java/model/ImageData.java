/*
 * An immutable holder for the URL a message image is fetched from.
 */
package model;

/** Where a message's image is loaded from. */
public class ImageData {
    private final String imageUrl;

    public ImageData(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
