// Stand-in for Firebase In-App Messaging's MessageType: only the type the app binds.
package com.google.firebase.inappmessaging.model;

public enum MessageType {
    MODAL
}
