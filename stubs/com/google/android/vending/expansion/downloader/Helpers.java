// Stand-in for the APK expansion downloader library's Helpers: where expansion files live and
// whether one is there.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Helpers {

	/** &lt;external storage&gt;/Android/obb/&lt;package&gt; */
	public static String getSaveFilePath(Context i_context) {
		File root = Environment.getExternalStorageDirectory();
		return root.toString() + "/Android/obb/" + i_context.getPackageName();
	}

	/** "main.&lt;versionCode&gt;.&lt;package&gt;.obb", or "patch...." */
	public static String getExpansionAPKFileName(Context i_context, boolean i_mainFile, int i_versionCode) {
		return (i_mainFile ? "main." : "patch.") + i_versionCode + "." + i_context.getPackageName() + ".obb";
	}

	/** True when the file is in the save path with exactly i_fileSize bytes. */
	public static boolean doesFileExist(Context i_context, String i_fileName, long i_fileSize,
			boolean i_deleteFileOnMismatch) {
		File file = new File(getSaveFilePath(i_context), i_fileName);
		if (file.exists()) {
			if (file.length() == i_fileSize) {
				return true;
			}
			if (i_deleteFileOnMismatch) {
				file.delete();
			}
		}
		return false;
	}
}
