/*
 * Pairs the URL to open with the button that triggers it; only the button is exposed by a getter.
 */
package model;

/** What a message's button opens, and the button itself. */
public class MessageAction {
    private final String actionUrl;
    private final ActionButton button;

    public MessageAction(String actionUrl, ActionButton button) {
        this.actionUrl = actionUrl;
        this.button = button;
    }

    public ActionButton getButton() {
        return button;
    }
}
