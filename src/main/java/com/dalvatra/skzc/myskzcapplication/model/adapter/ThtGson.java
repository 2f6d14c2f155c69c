/*
 * Builds a new Gson on each call whose Double and Integer values use the lenient readers, so one
 * bad number nulls that value instead of failing the whole body.
 */
package com.dalvatra.skzc.myskzcapplication.model.adapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class ThtGson {
    public static Gson genGson() {
		GsonBuilder builder = new GsonBuilder().
				registerTypeAdapter(Double.class, new BadDoubleDeserializer());
		builder.
				registerTypeAdapter(Integer.class, new BadIntegerDeserializer());
		return builder.create();
	}
}
