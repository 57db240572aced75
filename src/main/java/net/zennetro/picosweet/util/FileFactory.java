/*
 * Builds File paths for images named after a timestamp; nothing here creates the image files.
 * Camera and decorated images go into an app-named folder on external storage when it is mounted,
 * and otherwise into the internal files directory. Cropped images always go to the cache
 * directory.
 */
package net.zennetro.picosweet.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.zennetro.picosweet.R;

public class FileFactory {
	private static final String TAG = "FileFactory";

	private Context mContext;

	public FileFactory(Context i_context)
	{
		this.mContext = i_context;
	}
	
	
	public File baseDir()
	{
		File dir;
		if( sdcardReady() )
		{
			dir = sdcardDir();
		} else {
			dir = this.mContext.getFilesDir();
		}
		return dir;
	}
	
	
	public File cameraImage()
	{
		return cameraImage(System.currentTimeMillis());
	}
	public File cameraImage(long i_msec)
	{
		File dir = baseDir();
		// The name is the time down to milliseconds plus ".jpg". Two calls with the same i_msec in
		// the same directory give the same path.
		String filename = filenameFormat("yyyy-MM-dd_HH-mm-ss_SSS","jpg", i_msec);
		File path = new File(dir, filename);
		Log.i(TAG, "cameraImage:"+path.getPath());
		
		return path;
	}

	
	public File cropImage()
	{
		return cropImage(System.currentTimeMillis());
	}
	public File cropImage(long i_msec)
	{
		File dir = this.mContext.getCacheDir();
		String filename = filenameFormat("yyyy-MM-dd_HH-mm-ss_SSS","jpg", i_msec);
		File path = new File(dir, filename);
		Log.i(TAG, "cropImage:"+path.getPath());
		
		return path;
	}

	
	public File decoImage()
	{
		return decoImage(System.currentTimeMillis());
	}
	public File decoImage(long i_msec)
	{
		File dir = baseDir();
		String filename = filenameFormat("yyyy-MM-dd_HH-mm-ss_SSS","jpg", i_msec);
		File path = new File(dir, filename);
		Log.i(TAG, "decoImage:"+path.getPath());
		
		return path;
	}
	
	
	public String filenameFormat(String i_fmt, String i_ext)
	{
		return filenameFormat(i_fmt, i_ext, System.currentTimeMillis());
	}
	/**
	 * i_fmt is a SimpleDateFormat pattern applied in the default time zone. The callers' patterns
	 * use hyphens and underscores instead of slashes or colons, since a slash would act as a path
	 * separator.
	 */
	public String filenameFormat(String i_fmt, String i_ext, long i_msec)
	{
		Date d = new Date(i_msec);
		DateFormat df = new SimpleDateFormat(i_fmt);
		String basename = df.format(d);
		return String.format("%s.%s", basename, i_ext);
	}
	
	
	public File sdcardDir()
	{
    	// The path is the external storage root, then the app_name string, then a slash; the
    	// folder is created on first use.
    	String path = Environment.getExternalStorageDirectory().getPath()
    			+"/"+this.mContext.getString(R.string.app_name)+"/";
        File dir = new File(path);
    	if( !dir.exists() ) {
            dir.mkdirs();
        }
        return dir;
	}

	
	public boolean sdcardReady()
	{
		String state = android.os.Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts as ready, so storage mounted read-only falls back to internal
		// files.
		return state.equals(android.os.Environment.MEDIA_MOUNTED);
	}


}
