package app.audio;

import java.util.ArrayList;

/**
 * The fragment argument is unused; only the ArrayList<String> type is fixed.
 */
public class StringListTypeToken extends c.g.d.b0.a_2<ArrayList<String>> {

    public StringListTypeToken(DraftsFragment fragment) {
    }
}
