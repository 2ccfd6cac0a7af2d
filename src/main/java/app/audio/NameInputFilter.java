/*
 * Filter for text fields that drops a whole insertion if any inserted character is not a letter,
 * digit, '_', '-' or space; it keeps no state, so the one shared INSTANCE can serve any number of
 * fields.
 */
package app.audio;

import android.text.InputFilter;
import android.text.Spanned;

public final class NameInputFilter implements InputFilter {
    public static final NameInputFilter INSTANCE = new NameInputFilter();

    // Rejects the input if it holds anything other than letters, digits, '_', '-' or spaces
    @Override
    public final CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {
        for (; start < end; start++) {
            if (!Character.isLetterOrDigit(charSequence.charAt(start))
                    && !Character.toString(charSequence.charAt(start)).equals("_")
                    && !Character.toString(charSequence.charAt(start)).equals("-")
                    && !Character.toString(charSequence.charAt(start)).equals(" ")) {
                // Returning the empty string discards the whole inserted range, not just the bad
                // character, while null keeps the input as typed.
                return "";
            }
        }
        return null;
    }
}
