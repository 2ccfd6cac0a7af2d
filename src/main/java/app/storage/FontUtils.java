/*
 * Reads the system font configuration with a pull parser on every call. Each named family's fonts
 * are gathered as weight/file pairs, and every alias as its name, target and weight. Families are
 * turned into FontItems first, in file order, and the aliases follow; pickFont resolves each file
 * against fontsDir. fontsDir and fontsConfig are public and mutable, so changing them redirects
 * every later call.
 */
package app.storage;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the device's font families from the system font configuration, /system/etc/fonts.xml.
 * Each family or alias becomes one FontItem: its name and the file in fontsDir it is drawn with.
 */
public class FontUtils {
    public static File fontsDir = new File("/system/fonts");
    public static File fontsConfig = new File("/system/etc/fonts.xml");

    /**
     * A family gives its regular (400) font; an alias gives the font of its target family with the
     * alias's weight (e.g. sans-serif-light: the 300 font of sans-serif). Throws when the
     * configuration is missing or cannot be parsed.
     */
    public static List<FontItem> loadFonts() throws Exception {
        // family name -> {weight, file} of each of its fonts, in file order
        Map<String, List<String[]>> families = new LinkedHashMap<>();
        List<String[]> aliases = new ArrayList<>();
        List<FontItem> fonts = new ArrayList<>();
        InputStream in = new FileInputStream(fontsConfig);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            // An unnamed family still gets a fresh list. Its fonts are collected there and then
            // dropped, instead of being added to the named family parsed before it.
            List<String[]> family = null;
            // A font start tag sets the weight and its end tag clears it, so text counts as a file
            // name only inside a font element. A font with no weight attribute leaves the weight
            // null, and its file is skipped.
            String weight = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    if ("family".equals(parser.getName())) {
                        String name = parser.getAttributeValue(null, "name");
                        family = new ArrayList<>();
                        // Families without a name are fallbacks for other scripts.
                        if (name != null) {
                            families.put(name, family);
                        }
                    } else if ("font".equals(parser.getName())) {
                        weight = parser.getAttributeValue(null, "weight");
                    } else if ("alias".equals(parser.getName())) {
                        aliases.add(new String[]{parser.getAttributeValue(null, "name"),
                                parser.getAttributeValue(null, "to"), parser.getAttributeValue(null, "weight")});
                    }
                } else if (event == XmlPullParser.TEXT && family != null && weight != null) {
                    // Whitespace between tags also arrives as text; trimming it and skipping empty
                    // text keeps it out of the family.
                    String file = parser.getText().trim();
                    if (!file.isEmpty()) {
                        family.add(new String[]{weight, file});
                    }
                } else if (event == XmlPullParser.END_TAG && "font".equals(parser.getName())) {
                    weight = null;
                }
            }
        } finally {
            in.close();
        }
        // A family whose fonts were all skipped gives no entry. This also keeps pickFont from
        // reading the first item of an empty list.
        for (Map.Entry<String, List<String[]>> entry : families.entrySet()) {
            if (!entry.getValue().isEmpty()) {
                fonts.add(new FontItem(entry.getKey(), pickFont(entry.getValue(), "400")));
            }
        }
        for (String[] alias : aliases) {
            List<String[]> target = families.get(alias[1]);
            // An alias is dropped when it has no name or when its target is unknown or empty. An
            // alias with no weight falls back to 400.
            if (alias[0] != null && target != null && !target.isEmpty()) {
                fonts.add(new FontItem(alias[0], pickFont(target, alias[2] != null ? alias[2] : "400")));
            }
        }
        return fonts;
    }

    /**
     * The path of the first font of the given weight, or of the family's first font.
     */
    public static String pickFont(List<String[]> family, String weight) {
        // The search starts from the first file, so a weight with no match still yields a font.
        // For example, asking a family that lists only 300 and 700 for 400 gives the 300 file.
        String file = family.get(0)[1];
        for (String[] font : family) {
            if (font[0].equals(weight)) {
                file = font[1];
                break;
            }
        }
        return new File(fontsDir, file).getAbsolutePath();
    }

    public static class FontItem {
        public String name;
        public String path;

        public FontItem(String name, String path) {
            this.name = name;
            this.path = path;
        }
    }
}
