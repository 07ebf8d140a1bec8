/*
 * Implementations report a fixed MessageType; ModalMessage always returns MODAL.
 */
package model;

import com.google.firebase.inappmessaging.model.MessageType;

/** An in-app message handed to a view; its type tells which view binds it. */
public interface InAppCallbacks {
    MessageType getMessageType();
}
