/*
 * Renders one summary field as JSON text: the key and the value are each serialized by one shared
 * Gson and joined with a colon.
 */
package apk;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Renders one "key":value pair of the summary as JSON text. Strings are quoted, numbers bare,
 * lists as arrays, maps as objects and null as null.
 */
public class JsonTool {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static String getJsonString(String key, Object value) {
        return GSON.toJson(key) + ":" + GSON.toJson(value);
    }
}
