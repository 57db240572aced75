/*
 * Finds, checks, mounts and unmounts the app's main expansion (OBB) file through the platform
 * StorageManager. The constructor reads the enabled flag, file version and expected size from
 * ApplicationConfig and computes the main file path once. When the feature is disabled, every
 * operation returns "", false or does nothing. createInstance builds the one shared instance, and
 * getInstance returns null until it has been called. Mounting is asynchronous, so callers poll
 * with waitForMount and then read the directory from getMountedPath.
 */
package net.zennetro.picosweet.xapk;

import android.content.Context;
import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;

import com.google.android.vending.expansion.downloader.Helpers;

import java.util.Date;

import net.zennetro.picosweet.util.ApplicationConfig;
import net.zennetro.picosweet.util.Log;

public class Xapk {
	private static final String TAG="Xapk";

	private boolean mEnabled = false;
	private int mFileVersion = 0;
	private long mFileSize = 0;
	private String mMainPath = "";
	/**
	 * Nothing in this class assigns this, so it stays null and is passed as the key to mountObb.
	 */
	private String mKey = null;
	
	private static Xapk mInstance = null;

	private Context mContext;

	public Xapk(Context i_context) {
		mEnabled = ApplicationConfig.xapk_main_enabled;
		mFileVersion = ApplicationConfig.xapk_main_fileversion;
		mFileSize = ApplicationConfig.xapk_main_filesize;
		mContext = i_context;

		// getMainPath reads mEnabled, mFileVersion and mContext, so this call must come after they
		// are set.
		mMainPath = getMainPath();
	}

	public static Xapk getInstance() {
		return mInstance;
	}

	/**
	 * Only the first call's Context is kept; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static Xapk createInstance(Context i_context){
		if(null == mInstance){
			mInstance = new Xapk(i_context);
		}
		return mInstance;
	}
	
	public StorageManager getStorageManager() {
		return (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
	}
	
	public String getMainPath() {
		if (!mEnabled) {
			return "";
		}

		String path;
		path = Helpers.getSaveFilePath(mContext);
		// mainは変更不可
		path += "/" + Helpers.getExpansionAPKFileName(mContext, true, mFileVersion);
		return path;
	}
	
	public boolean exists() {
		if (!mEnabled) {
			return false;
		}
		boolean ret;
		String fileName = Helpers.getExpansionAPKFileName(mContext, true, mFileVersion);
		// The file counts as present only if the helper finds that name with size mFileSize; false
		// means a size mismatch does not delete the file.
		ret = Helpers.doesFileExist(mContext, fileName, mFileSize, false);
		return ret;
	}
	
	public void mount() {
		Log.v(TAG, "mount");
		if (!mEnabled) {

		} else if (isMounted()) {
			Log.v(TAG, "mount:isMonted");
		} else if (!exists()) {
			Log.w(TAG, "mount:Expansion File Not Found");
		} else {
			StorageManager storageMgr = getStorageManager();
		    // The request returns at once and the listener only logs state changes, so callers use
		    // waitForMount before reading files.
		    storageMgr.mountObb(mMainPath, mKey, new OnObbStateChangeListener() {
		        @Override
		        public void onObbStateChange(String path, int state) {
					Log.v(TAG, String.format("mountObb,onObbStateChange:path=%s, state=%d", path, state));
		        }
		    });
		}
	}

	public void unmount() {
		Log.v(TAG, "unmount");
		if (!mEnabled) {
		} else if (!isMounted()) {
			Log.v(TAG, "unmount:!isMounted");
		} else {
			StorageManager storageMgr = getStorageManager();
			// The true argument forces the unmount even if files inside are still in use.
			storageMgr.unmountObb(mMainPath, true, new OnObbStateChangeListener() {
				@Override
				public void onObbStateChange(String path, int state) {
					Log.v(TAG, String.format("unmountObb,onObbStateChange:path=%s, state=%d", path, state));
				}
			});
		}
	}

	public boolean isMounted() {
		if (!mEnabled) {
			return false;
		}
		boolean ret = false;
		StorageManager storageMgr = getStorageManager();
		ret = storageMgr.isObbMounted(mMainPath);
		return ret;
	}
	/**
	 * Application Resource File のpath取得
	 * @return pathが入る。取得失敗などなら""
	 */
	public String getMountedPath() {
		if (!mEnabled) {
			return "";
		}
		String path;
		StorageManager storageMgr = getStorageManager();
		// The platform returns null when nothing is mounted at that path, and that case becomes
		// "".
		path = storageMgr.getMountedObbPath(mMainPath);
		if (null==path){
			path = "";
		}
		Log.v(TAG, "getMountedPath:path=" + path);
		return path;
	}
	/**
	 * マウント完了を待つ
	 * @param TIMEOUT ミリ秒
	 */
	public void waitForMount(int TIMEOUT) {
		long t0 = new Date().getTime();
		long t1;
		// Spins without sleeping; time is checked before mount state, so a TIMEOUT of 0 returns at
		// once, and a TIMEOUT of 3000 returns when mounted or after about 3 seconds.
		do {
			t1 = new Date().getTime();
		} while (TIMEOUT > t1 - t0 && !isMounted());
		Log.v(TAG, String.format("t=%d, isMounted=%b", t1-t0, isMounted()));
	}

	


}
