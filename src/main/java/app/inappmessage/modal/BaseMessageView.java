/*
 * Subclasses supply the concrete layout. They inflate their view with a click listener per action,
 * then hand back the content, image and dismiss views. The base class keeps the render config,
 * inflater and message given at construction. Its helpers apply text, button and background
 * colours from the hex strings carried in the message models.
 */
package app.inappmessage.modal;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.ImageView;

import java.util.Map;

import config.RenderConfig;
import model.ActionButton;
import model.InAppCallbacks;
import model.MessageAction;

/** What every in-app message view holds: its render limits, an inflater and the message. */
public abstract class BaseMessageView {
    public final RenderConfig config;
    public final LayoutInflater inflater;
    public final InAppCallbacks message;

    protected BaseMessageView(RenderConfig config, LayoutInflater inflater, InAppCallbacks message) {
        this.config = config;
        this.inflater = inflater;
        this.message = message;
    }

    public abstract RenderConfig getRenderConfig();

    public abstract View getContentContainer();

    public abstract ImageView getImageView();

    public abstract ViewGroup getDismissLayout();

    public abstract OnGlobalLayoutListener inflateView(Map<MessageAction, OnClickListener> actionListeners, OnClickListener onClickListener);

    public static void styleButton(Button button, ActionButton model) {
        button.setText(model.getText().getText());
        // A colour is applied only when its hex string is non-empty, so an empty value keeps the
        // layout's own colour. Color.parseColor throws IllegalArgumentException on text it cannot
        // parse.
        if (!TextUtils.isEmpty(model.getText().getHexColor())) {
            button.setTextColor(Color.parseColor(model.getText().getHexColor()));
        }
        if (!TextUtils.isEmpty(model.getButtonHexColor())) {
            button.setBackgroundColor(Color.parseColor(model.getButtonHexColor()));
        }
    }

    public void setButtonActionListener(Button button, OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    public void applyBackgroundColor(View view, String hexColor) {
        // A null view or an empty colour leaves the view unchanged.
        if (view != null && !TextUtils.isEmpty(hexColor)) {
            view.setBackgroundColor(Color.parseColor(hexColor));
        }
    }
}
