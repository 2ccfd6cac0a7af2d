/*
 * Gson type token that captures ArrayList<String> for deserializing JSON string arrays.
 */
package app.audio;

import java.util.ArrayList;

public class StringListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<String>> {

    public StringListTypeToken(DraftsFragment fragment) {
    }
}
