// Stand-in for the copy of commons-codec's DigestUtils bundled in the Parse SDK: hands on to
// Apache commons-codec.
package com.parse.codec.digest;

public class DigestUtils {
	public static String sha256Hex(String i_data) {
		return org.apache.commons.codec.digest.DigestUtils.sha256Hex(i_data);
	}
}
