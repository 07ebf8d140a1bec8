/*
 * Immutable data for one modal message. Every part is stored exactly as given and any may be null,
 * since the tests pass nulls for the body, the image, the colours and the background.
 * getMessageType always reports MODAL, and the view layer reads the parts through the getters.
 */
package model;

import com.google.firebase.inappmessaging.model.MessageType;

/** A modal in-app message: title, body, image, one action and a background colour. */
public class ModalMessage implements InAppCallbacks {
    private final Text title;
    private final Text body;
    private final ImageData imageData;
    private final MessageAction action;
    private final String backgroundHexColor;

    /**
     * Nothing is checked here, so a null part reaches whatever reads it as null.
     */
    public ModalMessage(Text title, Text body, ImageData imageData, MessageAction action, String backgroundHexColor) {
        this.title = title;
        this.body = body;
        this.imageData = imageData;
        this.action = action;
        this.backgroundHexColor = backgroundHexColor;
    }

    @Override
    public MessageType getMessageType() {
        return MessageType.MODAL;
    }

    public Text getTitle() {
        return title;
    }

    public Text getBody() {
        return body;
    }

    public ImageData getImageData() {
        return imageData;
    }

    public MessageAction getAction() {
        return action;
    }

    public String getBackgroundHexColor() {
        return backgroundHexColor;
    }
}
