/*
 * An immutable piece of message text and its colour string; neither value is checked, so either
 * may be null or empty.
 */
package model;

/** A piece of message text with its colour as a hex string. */
public class Text {
    private final String text;
    private final String hexColor;

    public Text(String text, String hexColor) {
        this.text = text;
        this.hexColor = hexColor;
    }

    public String getText() {
        return text;
    }

    public String getHexColor() {
        return hexColor;
    }
}
