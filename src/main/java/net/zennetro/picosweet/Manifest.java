/*
 * Holds the custom permission name string under this app's package.
 */
package net.zennetro.picosweet;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "net.zennetro.picosweet.permission.C2D_MESSAGE";
    }
}
