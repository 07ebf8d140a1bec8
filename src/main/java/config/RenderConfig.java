/*
 * Holds a width limit and a height limit, fixed at construction and read through accessors.
 * Nothing is checked, so zero or negative values pass through as given.
 */
package config;

/** The largest size an in-app message image may be drawn at, in pixels. */
public class RenderConfig {
    private final int maxImageWidth;
    private final int maxImageHeight;

    public RenderConfig(int maxImageWidth, int maxImageHeight) {
        this.maxImageWidth = maxImageWidth;
        this.maxImageHeight = maxImageHeight;
    }

    public int getMaxImageWidth() {
        return maxImageWidth;
    }

    public int getMaxImageHeight() {
        return maxImageHeight;
    }
}
