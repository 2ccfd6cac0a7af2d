/*
 * Gson type token for deserializing a JSON array into an ArrayList of String.
 */
package app.audio;

import java.util.ArrayList;

public class PathListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<String>> {

    public PathListTypeToken(DraftsFragment fragment) {
    }
}
