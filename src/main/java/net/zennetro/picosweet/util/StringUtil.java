package net.zennetro.picosweet.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtil
{
    static final String TAG = "StringUtil";

    public static String urldecode_if_urlencoded(String i_url)
    {
	String url = i_url;

	try {
	    // "%7C"が含まれるときだけUTF-8としてデコードする
	    if (i_url.contains("%7C")) {
		// Decodes only when the text contains "%7C"; any other percent-escapes are left as they
		// are, and a "+" is turned into a space only on this path. Text with a broken escape is
		// returned as it is.
		url = URLDecoder.decode(i_url, "UTF-8");
	    }
	} catch (UnsupportedEncodingException | IllegalArgumentException e) {
	    Log.e(TAG, e.toString());
	}
	return url;
    }

    public static long filesize(String i_path)
    {
	long filesize = -1;
	File file;
	try {
	    file = new File(i_path);
	    // A missing file yields 0, not -1, because File.length() returns 0 then.
	    filesize = file.length();
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return filesize;
    }

    /**
     * ファイルの読み込み
     */
    public static byte[] file_get_contents(String i_path)
    {
	InputStream ist = null;
	int len = (int) filesize(i_path);
	byte data[] = null;

	// A missing file still reaches here with len 0; the open then fails and null is returned.
	if (0 <= len) {
	    data = new byte[len];
	    try {
		ist = new FileInputStream(i_path);
		// read() may fill only part of the array, so it is called until the array is full.
		int off = 0, n;
		while (off < len && (n = ist.read(data, off, len - off)) > 0) off += n;
	    } catch (Exception e) {
		e.printStackTrace();
		data = null;
	    } finally {
		if (ist != null) {
		    try {
			ist.close();
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		}
	    }
	}
	return data;
    }

    public static String md5hash(byte[] i_data)
    {
	String md5 = "";
	try {
	    MessageDigest hash;
	    hash = MessageDigest.getInstance("MD5");
	    hash.update(i_data);
	    byte[] ary = hash.digest();

	    StringBuilder sb = new StringBuilder();

	    for (byte b : ary) {
		// Masking with 0x0F keeps one hex digit per nibble, so a byte such as 0x0A becomes "0a"
		// and the result is always 32 characters.
		sb.append(Integer.toHexString((b >> 4) & 0x0F));
		sb.append(Integer.toHexString((b >> 0) & 0x0F));
	    }
	    md5 = sb.toString();
	} catch (NoSuchAlgorithmException e) {
	    e.printStackTrace();
	}
	return md5;
    }
}
