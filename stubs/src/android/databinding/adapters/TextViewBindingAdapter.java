// Stand-in for the data binding adapters library (com.android.databinding:adapters), which no
// registry serves: android.databinding.adapters.TextViewBindingAdapter.
package android.databinding.adapters;

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {

    /**
     * Sets text unless the view already shows the same text, so the cursor and selection of an
     * unchanged field stay put. null counts as equal to empty text; styled text must be equal
     * spans included, plain text only character for character.
     */
    public static void setText(TextView view, CharSequence text) {
        final CharSequence oldText = view.getText();
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        if (text instanceof Spanned) {
            if (text.equals(oldText)) {
                return;
            }
        } else if (text != null && TextUtils.equals(text.toString(), oldText.toString())) {
            return;
        }
        view.setText(text);
    }
}
