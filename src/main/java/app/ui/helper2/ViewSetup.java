package app.ui.helper2;

import android.content.Context;
import android.view.View;

/**
 * Its one method does nothing.
 */
public class ViewSetup {
    public static void setup(final Context context, View view) {
    }
}
