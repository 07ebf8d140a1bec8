/*
 * An immutable pair of the button's label, as a Text with its own colour, and the button's
 * background colour string, both kept as given.
 */
package model;

/** The label and background colour of a message's action button. */
public class ActionButton {
    private final Text text;
    private final String buttonHexColor;

    public ActionButton(Text text, String buttonHexColor) {
        this.text = text;
        this.buttonHexColor = buttonHexColor;
    }

    public Text getText() {
        return text;
    }

    public String getButtonHexColor() {
        return buttonHexColor;
    }
}
