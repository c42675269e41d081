/*
 * Link handling for a TextView. When the finger lifts, it finds the URLSpan under the touch and
 * passes the listener its text, a type derived from the URL's prefix, and the URL. Touches that
 * miss a link keep LinkMovementMethod's behaviour.
 */
package net.elnelix.evarietes.utilities;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Hands a tapped link to its listener instead of opening it: the link's text first, the URL of its
 * href third.
 */
public class TextViewClickMovement extends LinkMovementMethod {

    public enum LinkType {
        PHONE, EMAIL_ADDRESS, WEB_URL, NONE
    }

    public interface OnTextViewClickMovementListener {
        void onLinkClicked(String linkText, LinkType linkType, String url);

        void onLongClick(String url);
    }

    private final OnTextViewClickMovementListener mListener;

    public TextViewClickMovement(OnTextViewClickMovementListener listener, Context context) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Layout layout = widget.getLayout();
            // Touch coordinates are relative to the view, so padding is removed and scroll is
            // added to get a point in the text layout.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
            // Only the first span is used when several cover the offset. Returning true consumes
            // the event, so LinkMovementMethod never opens the link.
            if (links.length > 0) {
                String url = links[0].getURL();
                String linkText = buffer.subSequence(buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0])).toString();
                mListener.onLinkClicked(linkText, getLinkType(url), url);
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private LinkType getLinkType(String url) {
        if (url.startsWith("tel:")) {
            return LinkType.PHONE;
        } else if (url.startsWith("mailto:")) {
            return LinkType.EMAIL_ADDRESS;
        } else if (url.startsWith("http")) {
            return LinkType.WEB_URL;
        }
        return LinkType.NONE;
    }
}
