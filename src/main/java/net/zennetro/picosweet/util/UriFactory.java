/*
 * Declares nothing but a private log tag string.
 */
package net.zennetro.picosweet.util;

public class UriFactory
{
	private static final String TAG = "UriFactory";
}
