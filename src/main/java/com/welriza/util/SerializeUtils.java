/*
 * Converts objects to and from JSON with a new Gson on each call; deserialize returns null for an
 * empty string.
 */
package com.welriza.util;

import com.google.gson.Gson;

public class SerializeUtils {

    public static String serialize(Object o) {
        Gson gson = new Gson();
        return gson.toJson(o);
    }

    public static <T> T deserialize(String json, Class cls) {
        Gson gson = new Gson();
        return json.equals("") ? null : (T) gson.fromJson(json, cls);
    }

}
