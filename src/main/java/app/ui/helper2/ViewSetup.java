package app.ui.helper2;

import android.content.Context;
import android.view.View;

/**
 * Every field is public and readable before any bounds exist. A class with no members beyond what
 * it inherits from its superclass.
 */
public class ViewSetup {
    public static void setup(final Context context, View view) {
    }
}
