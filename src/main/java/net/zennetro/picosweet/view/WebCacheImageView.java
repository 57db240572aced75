/*
 * Image view that displays a picture from a URL through a file in the app's cache directory.
 * setUri chooses the cache file and must be called before show. show displays a cached file at
 * once when it is still within the expiry time. Otherwise show downloads the file on a background
 * thread and displays it on the main thread afterwards. After each display, the view is sized to
 * the device width, with a height that keeps the bitmap's aspect ratio.
 */
package net.zennetro.picosweet.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.parse.codec.digest.DigestUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;

import net.zennetro.picosweet.helper.DevicesHelper;
import net.zennetro.picosweet.util.Log;

public class WebCacheImageView extends ImageView
{
    private static final String TAG = "WebCacheImageView";

    Context mContext = null;
    String mUri = "";
    File mFile = null;
    Bitmap mBitmap = null;

    /**
     * Cache lifetime in seconds; the default is one day, 86,400 seconds.
     */
    int mExpireSeconds = 60 * 60 * 24;

    public WebCacheImageView(Context context) {
	super(context);
	mContext = context;
    }

    public WebCacheImageView(Context context, AttributeSet attrs) {
	super(context, attrs);
	mContext = context;
    }

    public WebCacheImageView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	mContext = context;
    }

    public void setExpireSeconds(int i_expire_seconds)
    {
	mExpireSeconds = i_expire_seconds;
    }

    public void setUri(String i_uri)
    {
	mUri = i_uri;
	mFile = getCacheFile(mUri);
    }

    public void show()
    {
	try {
	    // state only feeds the log line: 1 means no cache file, 2 an expired file, 3 a fresh one.
	    int state = 0;
	    boolean f_download = false;
	    boolean f_show = false;
	    if (!mFile.exists()) {
		state = 1;
		f_download = true;
	    } else if (isExpires()) {
		state = 2;
		f_download = true;
	    } else {
		state = 3;
		f_show = true;
	    }
	    Log.v(TAG, String.format("setUri:st=%d,f_download=%b,f_show=%b", state, f_download,
			f_show));

	    if (f_download == true) {
		new Thread(new Runnable() {
		    @Override
		    public void run()
		    {
			download();
			// Views may only be changed on the UI thread, so display is posted to the main looper;
			// this happens only at SDK level 14 or higher.
			if (14 <= Build.VERSION.SDK_INT) {
			    Handler hand = new Handler(mContext.getMainLooper());
			    hand.post(new Runnable() {
				@Override
				public void run()
				{
				    showImageFile();
				    setDeviceWidth();
				}
			    });
			}
		    }
		}).start();
	    }
	    if (f_show == true) {
		showImageFile();
		setDeviceWidth();
	    }
	} catch (Exception e) {
	    Log.e("AdUtil", "init_imageview_websrc2:" + e.toString());
	}
    }

    private File getCacheFile(String i_uri)
    {
	// A given URI always hashes to the same name, so a later setUri with it finds the earlier
	// download.
	String fname = DigestUtils.sha256Hex(i_uri);
	File file = new File(mContext.getCacheDir(), fname);
	String path = file.getAbsolutePath();
	Log.v(TAG, "getCachaFile path=" + path);
	return file;
    }

    private boolean isExpires()
    {
	boolean f = false;
	long now = new Date().getTime();
	long mtime = mFile.lastModified();
	// The 1000L forces long arithmetic so large expiry values cannot overflow int; with the
	// default, a file modified at time t expires once now passes t + 86,400,000 ms.
	if (mExpireSeconds * 1000L + mtime < now) {
	    f = true;
	}
	return f;
    }

    private void download()
    {
	InputStream istream = null;
	FileOutputStream ostream = null;

	byte[] buffer = new byte[10000];

	try {
	    URL url = new URL(mUri);
	    istream = url.openStream();
	    // Writes straight into the cache file; a download that fails once writing has begun deletes
	    // the partial file.
	    ostream = new FileOutputStream(mFile);

	    while (true) {
		int len = istream.read(buffer);
		if (len <= 0) {
		    break;
		}
		ostream.write(buffer, 0, len);
	    }
	    Log.v(TAG, "download");
	} catch (Exception e) {
	    Log.e(TAG, "download:" + e.toString());
	    if (ostream != null) {
		mFile.delete();
	    }
	} finally {
	    if (ostream != null) {
		try {
		    ostream.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	    }
	    if (istream != null) {
		try {
		    istream.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	    }
	}
    }

    private void showImageFile()
    {
	try {
	    String path = mFile.getAbsolutePath();
	    mBitmap = BitmapFactory.decodeFile(path);
	    // decodeFile returns null for a missing or undecodable file, and the view then keeps its
	    // previous image and visibility.
	    if (mBitmap != null) {
		setImageBitmap(mBitmap);
		setVisibility(View.VISIBLE);
	    }
	} catch (Exception e) {
	}
    }

    private void setDeviceWidth()
    {
	DevicesHelper devhelper = new DevicesHelper(mContext);
	int dev_w = devhelper.getDeviceWidth();
	ViewGroup.LayoutParams params = getLayoutParams();
	params.width = dev_w;
	if (mBitmap != null) {
	    int bmp_w = mBitmap.getWidth();
	    int bmp_h = mBitmap.getHeight();
	    // Integer arithmetic scales the height to the new width; for example, device width 1080
	    // and a 540×300 bitmap give 1080*300/540 = 600.
	    params.height = (dev_w * bmp_h / bmp_w);
	}
	setLayoutParams(params);
    }

}
