/*
 * Reads a JSON value as an Integer through its string text, turning unparsable input into null.
 */
package com.dalvatra.skzc.myskzcapplication.model.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * 空串或非数字读为 null，不让整个解析失败
 */
public class BadIntegerDeserializer implements JsonDeserializer<Integer> {

    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Integer.parseInt takes only whole numbers in int range, so the texts "12.0" and
        // "2147483648" both fail here and read as null.
        try {
            return Integer.parseInt(json.getAsString());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
