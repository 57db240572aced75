/*
 * Keeps one object per Singleton class in a static ConcurrentHashMap, so every holder instance
 * shares the same entries; put replaces an existing entry and get returns null for an unregistered
 * class.
 */
package net.zennetro.picosweet.container;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SingletonHolder {
	private static final Map<Class<? extends Singleton>, Object> HOLDER = new ConcurrentHashMap<Class<? extends Singleton>, Object>();

	<T extends Singleton> T get(Class<T> clazz) {
		return HOLDER.containsKey(clazz) ? (T) HOLDER.get(clazz) : null;
	}

	<T extends Singleton> void put(Class<T> clazz, T object) {
		HOLDER.put(clazz, object);
	}

	void clear() {
		HOLDER.clear();
	}
}
