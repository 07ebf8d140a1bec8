/*
 * Checks how ModalView binds a ModalMessage: text and colours from the Text parts, the image
 * hidden, the image height capped by RenderConfig, and the background colour on the content
 * container. It also checks that button clicks go through the action map and that both the close
 * button and the back key dismiss. A second test covers a message with missing parts.
 */
package app.inappmessage.modal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.norrorio.optimization.R;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import config.RenderConfig;
import model.ActionButton;
import model.ImageData;
import model.MessageAction;
import model.ModalMessage;
import model.Text;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModalViewTest {
    @Test
    public void inflatesAModalMessageWithTitleBodyAndButton() {
        MessageAction action = new MessageAction("https://example.com",
                new ActionButton(new Text("Open", "#FFFFFF"), "#0000FF"));
        ModalMessage message = new ModalMessage(new Text("Title", "#FF0000"), new Text("Body", "#00FF00"),
                new ImageData(""), action, "#123456");
        // The second RenderConfig value, 200, is what appears below as the image view's maximum
        // height.
        ModalView view = ModalViewFactory.newInstance(new RenderConfig(300, 200),
                LayoutInflater.from(RuntimeEnvironment.getApplication()), message);
        AtomicInteger clicks = new AtomicInteger();
        AtomicInteger dismissals = new AtomicInteger();

        // The map ties each action to its click listener; the second lambda is the dismiss
        // listener shared by the close button and the back key.
        view.inflateView(Collections.singletonMap(action, v -> clicks.incrementAndGet()),
                v -> dismissals.incrementAndGet());

        View root = view.getDismissLayout();
        TextView title = root.findViewById(R.id.titleText);
        TextView body = root.findViewById(R.id.bodyText);
        Button button = root.findViewById(R.id.actionButton);
        assertSame(message, view.modalMessage);
        assertEquals("Title", title.getText().toString());
        // The hex string #FF0000 is parsed to Color.RED.
        assertEquals(Color.RED, title.getCurrentTextColor());
        assertEquals("Body", body.getText().toString());
        assertEquals(View.GONE, view.getImageView().getVisibility());
        assertEquals(200, view.getImageView().getMaxHeight());
        assertEquals("Open", button.getText().toString());
        assertEquals(View.VISIBLE, button.getVisibility());
        // #123456 has no alpha part, so it comes back fully opaque as 0xFF123456.
        assertEquals(0xFF123456, ((ColorDrawable) view.getContentContainer().getBackground()).getColor());

        button.performClick();
        root.findViewById(R.id.closeButton).performClick();
        // The back key is sent to the dismiss layout itself and counts as the second dismissal,
        // after the close button.
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, clicks.get());
        assertEquals(2, dismissals.get());
    }

    @Test
    public void hidesTheButtonWhenTheActionHasNoLabel() {
        // Body, image data, button colour and background are null, and the button label is empty.
        ModalMessage message = new ModalMessage(new Text("Title", ""), null, null,
                new MessageAction("x", new ActionButton(new Text("", null), null)), null);
        ModalView view = new ModalView(new RenderConfig(1, 1),
                LayoutInflater.from(RuntimeEnvironment.getApplication()), message);
        // An empty map gives the action no click listener.
        view.inflateView(Collections.emptyMap(), v -> { });
        assertEquals(View.GONE, view.getDismissLayout().findViewById(R.id.actionButton).getVisibility());
        // With no body the scroll view is hidden too, while the title with an empty colour stays
        // visible.
        assertEquals(View.GONE, view.getDismissLayout().findViewById(R.id.scrollView).getVisibility());
        assertTrue(view.getDismissLayout().findViewById(R.id.titleText).getVisibility() == View.VISIBLE);
    }
}
