package app.inappmessage.modal;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.google.firebase.inappmessaging.display.internal.layout.FiamRelativeLayout;
import com.google.firebase.inappmessaging.model.MessageType;

import model.InAppCallbacks;
import model.MessageAction;
import model.ModalMessage;
import com.norrorio.optimization.R;

import java.util.Map;

import config.RenderConfig;

/**
 * Modal View for a {@link ModalMessage}
 */
public class ModalView extends BaseMessageView {

    public ModalMessage modalMessage;

    public ViewGroup contentContainer;
    public ImageView imageView;
    public FiamRelativeLayout dismissLayout;
    public ScrollView scrollView;
    public View closeButtonView;
    public TextView bodyTextView;
    public TextView titleTextView;
    public Button dismissButton;

    // Triggered upon the first layout pass; removes itself from the image view's observer.
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new GlobalLayoutListener();

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public ModalView(final RenderConfig config,
                     final LayoutInflater inflater,
                     final InAppCallbacks callbacks) {
        super(config, inflater, callbacks);
    }

    @NonNull
    @Override
    public RenderConfig getRenderConfig() {
        return config;
    }

    @NonNull
    @Override
    public View getContentContainer() {
        return contentContainer;
    }

    @NonNull
    @Override
    public ImageView getImageView() {
        return imageView;
    }

    @NonNull
    @Override
    public ViewGroup getDismissLayout() {
        return dismissLayout;
    }

    @Override
    @NonNull
    public OnGlobalLayoutListener inflateView(Map<MessageAction, OnClickListener> actionListeners, OnClickListener onClickListener) {
        // Inflated without a parent, so nothing is attached here; callers reach the views through
        // the getters.
        View root = inflater.inflate(R.layout.modal, null);

        scrollView = root.findViewById(R.id.scrollView);
        dismissButton = root.findViewById(R.id.actionButton);
        closeButtonView = root.findViewById(R.id.closeButton);
        imageView = root.findViewById(R.id.imageView);
        bodyTextView = root.findViewById(R.id.bodyText);
        titleTextView = root.findViewById(R.id.titleText);
        dismissLayout = root.findViewById(R.id.dismissLayout);
        contentContainer = root.findViewById(R.id.contentContainer);

        // Only a MODAL message is bound. Any other type returns the listener with the views as
        // inflated and modalMessage left unset.
        if (message.getMessageType().equals(MessageType.MODAL)) {
            ModalMessage modalMessage = (ModalMessage) message;
            this.modalMessage = modalMessage;

            // The field modalMessage must be assigned before this call because bindAction reads
            // the field, not the local.
            bindModalContent(modalMessage);
            bindAction(actionListeners);
            applyImageLimits(config);
            bindListeners(onClickListener);
            applyBackgroundColor(contentContainer, modalMessage.getBackgroundHexColor());
        }
        return layoutListener;
    }

    public final void bindAction(Map<MessageAction, OnClickListener> actionListeners) {
        MessageAction action = modalMessage.getAction();

        // The button is hidden when there is no action, no button, or an empty or null label.
        // TextUtils.isEmpty treats null and "" alike.
        if (action == null || action.getButton() == null || TextUtils.isEmpty(action.getButton().getText().getText())) {
            dismissButton.setVisibility(View.GONE);
        } else {
            BaseMessageView.styleButton(dismissButton, action.getButton());

            // The lookup key is the action object itself, so the map must hold an equal
            // MessageAction. A missing key passes a null listener on.
            OnClickListener buttonListener = actionListeners.get(modalMessage.getAction());
            setButtonActionListener(dismissButton, buttonListener);
            dismissButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The close button and the dismiss layout share one listener, so both end the message the same
     * way.
     */
    public final void bindListeners(OnClickListener listener) {
        closeButtonView.setOnClickListener(listener);
        dismissLayout.setDismissListener(listener);
    }

    // Apply max limits to the image view
    public final void applyImageLimits(RenderConfig config) {
        imageView.setMaxHeight(config.getMaxImageHeight());
        imageView.setMaxWidth(config.getMaxImageWidth());
    }

    public final void bindModalContent(ModalMessage content) {
        // bind views
        if (content.getImageData() != null && !TextUtils.isEmpty(content.getImageData().getImageUrl())) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // bind data
        if (content.getTitle() != null) {
            if (!TextUtils.isEmpty(content.getTitle().getText())) {
                titleTextView.setVisibility(View.VISIBLE);
                titleTextView.setText(content.getTitle().getText());
            } else {
                titleTextView.setVisibility(View.GONE);
            }

            // The title color is only overridden when a hex string is given. Color.parseColor
            // throws IllegalArgumentException on text it cannot parse.
            if (!TextUtils.isEmpty(content.getTitle().getHexColor())) {
                titleTextView.setTextColor(Color.parseColor(content.getTitle().getHexColor()));
            }
        }

        // The scroll view and body text are toggled together, so an empty body leaves no empty
        // scroll area behind.
        if (content.getBody() != null && !TextUtils.isEmpty(content.getBody().getText())) {
            scrollView.setVisibility(View.VISIBLE);
            bodyTextView.setVisibility(View.VISIBLE);
            bodyTextView.setTextColor(Color.parseColor(content.getBody().getHexColor()));
            bodyTextView.setText(content.getBody().getText());
        } else {
            scrollView.setVisibility(View.GONE);
            bodyTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Detaches itself on its first callback, so it runs at most once per registration.
     */
    public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
