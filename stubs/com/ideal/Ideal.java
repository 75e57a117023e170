/*
 * Stand-in for the native game engine's JNI bridge, which is not to be had here. It keeps each
 * object that the app hands to the engine under its name, so the engine's side (the start, the
 * tests) can reach it.
 */
package com.ideal;

import java.util.HashMap;
import java.util.Map;

public final class Ideal {

	private static final Map<String, Object> sJniObjects = new HashMap<String, Object>();

	private Ideal() {
	}

	public static void wrap_AddJniObject(String name, Object object) {
		sJniObjects.put(name, object);
	}

	/** The engine's side: the object last registered under this name, or null. */
	public static Object getJniObject(String name) {
		return sJniObjects.get(name);
	}
}
