package com.lorberex.android.core.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GsonParser {

    private static GsonParser mInstance;
    private Gson mGson = new Gson();

    public static GsonParser get() {
        if (mInstance == null) {
            mInstance = new GsonParser();
        }
        return mInstance;
    }

    /**
     * Gives null for null or unreadable JSON instead of throwing.
     */
    public <T> T parseFromJsonString(String json, Class<T> type) {
        if (json == null) return null;
        try {
            return mGson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
