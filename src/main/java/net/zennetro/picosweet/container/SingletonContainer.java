/*
 * Exposes app-wide shared helpers through static methods: init registers a DevicesHelper built
 * from the given context and a NameUtil, getInstance looks one up by class, and clear empties the
 * registry.
 */
package net.zennetro.picosweet.container;

import android.content.Context;

import net.zennetro.picosweet.helper.DevicesHelper;
import net.zennetro.picosweet.util.Log;
import net.zennetro.picosweet.util.NameUtil;

public final class SingletonContainer {
    private final static SingletonHolder CONTAINER = new SingletonHolder();

    public static void init(Context context) {
	Log.d(TAG, "init");
	CONTAINER.put(DevicesHelper.class, new DevicesHelper(context));
	CONTAINER.put(NameUtil.class, new NameUtil());
    }

    /**
     * Returns null before init or after clear.
     */
    public static <T extends Singleton> T getInstance(Class<T> clazz) {
	return CONTAINER.get(clazz);
    }

    public static void clear() {
	CONTAINER.clear();
    }

    private SingletonContainer() {
    }

    private static final String TAG = "SingletonContainer";
}
