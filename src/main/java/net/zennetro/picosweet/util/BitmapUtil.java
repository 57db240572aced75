/*
 * Static helpers that decode bitmaps in ARGB_8888 from resources, assets or files, and build
 * Frame, Linear and Relative layout params. Most sizes and margins are multiplied by
 * getDeviceRatioCompToIphone() from the DevicesHelper held by SingletonContainer. Half decoders
 * sample at half resolution and scale back to the decoded size. The convertTo methods with a size
 * resize to that size times 2 times the ratio through resizedBitmap. The UsingBitmapWidth methods
 * resize the bitmap's own size by the ratio alone through resizedBitmapHalf. saveImage writes a
 * JPEG, and addGarally then hands that existing file to the media scanner.
 */
package net.zennetro.picosweet.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.media.MediaScannerConnection;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.zennetro.picosweet.container.SingletonContainer;
import net.zennetro.picosweet.helper.DevicesHelper;

public final class BitmapUtil {
	private static final String LOG_TAG="BitmapUtil";
	/**
	 * Same value as ViewGroup.LayoutParams.WRAP_CONTENT, so views built with it size to their
	 * content.
	 */
	private final static int WRAP_CONTENT=-2;
	private BitmapUtil() {
		
	}
	/**
	 * With inSampleSize 2, a 200x100 image decodes as 100x50 and is then scaled with filtering
	 * back to 200x100. The result keeps the decoded dimensions but has a quarter of the detail.
	 */
	public static Bitmap decodeBitmapFromResourceHalf(int resourcedId,Resources resources) {
		Options opt = new Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		//set Half Size
		opt.inSampleSize=2;

		Bitmap bitmap = BitmapFactory.decodeResource(resources, resourcedId, opt);
    	//double size
		return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()*2, bitmap.getHeight()*2, true);
	}
	public static Bitmap decodeBitmapFromResourceOriginal(int resourcedId,Resources resources) {
		Options opt = new Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return BitmapFactory.decodeResource(resources, resourcedId, opt);
	}
	/**
	 * The target size is the given size times 2 times the ratio, and the decoded size is ignored.
	 * For example, 100x50 at ratio 1.5 becomes 300x150.
	 */
	public final static Bitmap convertToBitmapFromResource(int imageWidth,int imageHeight,int resourcedId,Resources resources) {
		
		Options opt = new Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap bitmap = BitmapFactory.decodeResource(resources, resourcedId, opt);
    	Log.v(LOG_TAG,String.format("convertToBitmapFromResource w*h=%d*%d",bitmap.getWidth(),bitmap.getHeight()));
		return resizedBitmap( imageWidth, imageHeight, bitmap);
	}	
	/**
	 * Width, height and margins are each multiplied by the ratio and truncated by the int cast. At
	 * ratio 1.5, a width of 75 gives 112.5, which becomes 112.
	 */
	public final static FrameLayout.LayoutParams setLayoutParams( int x_width, int x_height, int originalPositionLeft, int originalPostionTop,
			int originalPosiitonRight, int originalPositionBottom) {
		DevicesHelper deviceHelper = SingletonContainer.getInstance(DevicesHelper.class);
		
		int layoutWidth = (int)(x_width * deviceHelper.getDeviceRatioCompToIphone());
		int layoutHeight = (int)(x_height * deviceHelper.getDeviceRatioCompToIphone());
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(layoutWidth,layoutHeight);
		layoutParams.gravity=Gravity.TOP;
		int marginLeft = (int) (originalPositionLeft * deviceHelper.getDeviceRatioCompToIphone());
		int marginTop = (int) (originalPostionTop * deviceHelper.getDeviceRatioCompToIphone());
		int marginRight= (int) (originalPosiitonRight * deviceHelper.getDeviceRatioCompToIphone());
		int marginBottom = (int) (originalPositionBottom * deviceHelper.getDeviceRatioCompToIphone());

		
		layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		
		return layoutParams;
	}
	/**
	 * Same shape as setLayoutParams, but every value is used as given, with no ratio applied.
	 */
	public final static FrameLayout.LayoutParams setLayoutParamsNormal( int x_width, int x_height, int originalPositionLeft, int originalPostionTop,
			int originalPosiitonRight, int originalPositionBottom) {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(x_width, x_height);
		layoutParams.gravity=Gravity.TOP;

		layoutParams.setMargins(originalPositionLeft, originalPostionTop, originalPosiitonRight, originalPositionBottom);
		
		return layoutParams;
	}
	
	/**
	 * Scales exactly as setLayoutParams does; here gravity is the child's own gravity within the
	 * LinearLayout.
	 */
	public final static LinearLayout.LayoutParams setLayoutParamsForLinear( int x_width, int x_height, int originalPositionLeft, int originalPostionTop,
			int originalPosiitonRight, int originalPositionBottom) {
		DevicesHelper deviceHelper = SingletonContainer.getInstance(DevicesHelper.class);
		
		int layoutWidth = (int)(x_width * deviceHelper.getDeviceRatioCompToIphone());
		int layoutHeight = (int)(x_height * deviceHelper.getDeviceRatioCompToIphone());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layoutWidth, layoutHeight);
		layoutParams.gravity=Gravity.TOP;
		int marginLeft = (int) (originalPositionLeft * deviceHelper.getDeviceRatioCompToIphone());
		int marginTop = (int) (originalPostionTop * deviceHelper.getDeviceRatioCompToIphone());
		int marginRight= (int) (originalPosiitonRight * deviceHelper.getDeviceRatioCompToIphone());
		int marginBottom = (int) (originalPositionBottom * deviceHelper.getDeviceRatioCompToIphone());

		
		layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		
		return layoutParams;
	}	
    /**
     * Reads the ratio once and applies it to all six values with truncation. No gravity is set,
     * because RelativeLayout.LayoutParams has no gravity field.
     */
    public final static RelativeLayout.LayoutParams setLayoutParamsForRelative(int i_layoutWidth,int i_layoutHeight,
		   int i_originalPositionLeft,
		   int i_originalPostionTop,
		   int i_originalPosiitonRight,
		   int i_originalPositionBottom){
		
		DevicesHelper deviceHelper = SingletonContainer.getInstance(DevicesHelper.class);
		
		double ratio=deviceHelper.getDeviceRatioCompToIphone();
		
		int layoutWidth = (int)(i_layoutWidth * ratio);
		int layoutHeight = (int)(i_layoutHeight * ratio);
		int marginLeft = (int) (i_originalPositionLeft * ratio);
		int marginTop = (int) (i_originalPostionTop * ratio);
		int marginRight= (int) (i_originalPosiitonRight * ratio);
		int marginBottom = (int) (i_originalPositionBottom * ratio);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
		layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		
		return layoutParams;
	}
	/**
	 * inScaled=false keeps the pixel size stored in the resource, whatever the screen density.
	 * Only the ratio is then applied, so 640x480 at ratio 0.5 becomes 320x240.
	 */
	public final static Bitmap convertToBitmapFromResourceUsingBitmapWidth(int resourcedId,Resources resources) {
		Options opts = new Options();
		opts.inScaled=false;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap bitmap=BitmapFactory.decodeResource(resources, resourcedId, opts);
    	Log.v(LOG_TAG,String.format("convertToBitmapFromResourceUsingBitmapWidth w*h=%d*%d",bitmap.getWidth(),bitmap.getHeight()));
		return resizedBitmapHalf( bitmap.getWidth(), bitmap.getHeight(), bitmap);
	}	
	/**
	 * Size is left to content, and only the margins scale, by 2 times the ratio. For example, a
	 * left margin of 10 at ratio 1.5 gives 30.
	 */
	public final static FrameLayout.LayoutParams setFrameLayoutParams(int originalPositionLeft,int originalPostionTop,
			   int originalPositionRight,int originalPositionBottom){
			
			DevicesHelper deviceHelper = SingletonContainer.getInstance(DevicesHelper.class);
			FrameLayout.LayoutParams frameLp = new FrameLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
			int marginLeft = (int) ( originalPositionLeft*2 * deviceHelper.getDeviceRatioCompToIphone() );
			int marginTop = (int) ( originalPostionTop*2  * deviceHelper.getDeviceRatioCompToIphone());
			int marginRight= (int) (originalPositionRight*2  * deviceHelper.getDeviceRatioCompToIphone());
			int marginBottom = (int) (originalPositionBottom*2  * deviceHelper.getDeviceRatioCompToIphone());
			frameLp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
			return frameLp;
		}
	/**
	 * Same margin rule as setFrameLayoutParams: each value times 2 times the ratio, truncated.
	 */
	public final static LinearLayout.LayoutParams setLinearLayoutParams(int originalPositionLeft,int originalPostionTop,
			   int originalPositionRight,int originalPositionBottom){
			
			DevicesHelper deviceHelper = SingletonContainer.getInstance(DevicesHelper.class);
			LinearLayout.LayoutParams linearLp = new LinearLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
			int marginLeft = (int) ( originalPositionLeft*2 * deviceHelper.getDeviceRatioCompToIphone() );
			int marginTop = (int) ( originalPostionTop*2  * deviceHelper.getDeviceRatioCompToIphone());
			int marginRight= (int) (originalPositionRight*2  * deviceHelper.getDeviceRatioCompToIphone());
			int marginBottom = (int) (originalPositionBottom*2  * deviceHelper.getDeviceRatioCompToIphone());
			linearLp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
			return linearLp;
		}
	/**
	 * Same margin rule as setFrameLayoutParams, applied to RelativeLayout params.
	 */
	public final static RelativeLayout.LayoutParams setRelativeLayoutParams(int originalPositionLeft,int originalPostionTop,
			   int originalPositionRight,int originalPositionBottom){
			
			DevicesHelper deviceHelper = SingletonContainer.getInstance(DevicesHelper.class);
			RelativeLayout.LayoutParams relativeLp = new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
			int marginLeft = (int) ( originalPositionLeft*2 * deviceHelper.getDeviceRatioCompToIphone() );
			int marginTop = (int) ( originalPostionTop*2  * deviceHelper.getDeviceRatioCompToIphone());
			int marginRight= (int) (originalPositionRight*2  * deviceHelper.getDeviceRatioCompToIphone());
			int marginBottom = (int) (originalPositionBottom*2  * deviceHelper.getDeviceRatioCompToIphone());
			relativeLp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
			return relativeLp;
		}
		
	/**
	 * Ignores the bitmap's own size: the output is the given size times 2 times the ratio,
	 * truncated. If either product truncates to 0 or below, createScaledBitmap throws
	 * IllegalArgumentException.
	 */
	public final static Bitmap resizedBitmap(int iamgeWidth,int ImageHeight,Bitmap bitmap) {
		DevicesHelper deviceHelper = SingletonContainer.getInstance(DevicesHelper.class);
		//bitmap->ratio bitmap
		Bitmap resizeBitmap=Bitmap.createScaledBitmap(bitmap, (int)(iamgeWidth*2 * deviceHelper.getDeviceRatioCompToIphone()), (int)(ImageHeight*2 * deviceHelper.getDeviceRatioCompToIphone()), true);
    	Log.v(LOG_TAG,String.format("resizedBitmap w*h=%d*%d",resizeBitmap.getWidth(),resizeBitmap.getHeight()));
		return resizeBitmap;
    }
	/**
	 * Like resizedBitmap but without the doubling, so 100x40 at ratio 2.0 becomes 200x80.
	 */
	public final static Bitmap resizedBitmapHalf(int iamgeWidth,int ImageHeight,Bitmap bitmap) {
		DevicesHelper deviceHelper = SingletonContainer.getInstance(DevicesHelper.class);
		//bitmap->ratio bitmap
		Bitmap resizeBitmap=Bitmap.createScaledBitmap(bitmap, (int)(iamgeWidth * deviceHelper.getDeviceRatioCompToIphone()), (int)(ImageHeight * deviceHelper.getDeviceRatioCompToIphone()), true);
    	Log.v(LOG_TAG,String.format("resizedBitmapHalf w*h=%d*%d",resizeBitmap.getWidth(),resizeBitmap.getHeight()));
		return resizeBitmap;
    }

    /**
     * Any failure is logged and gives null. That includes a missing asset, or a null decode
     * reaching getWidth.
     */
    public static Bitmap decodeBitmapFromAssetsHalf(String i_path,Resources i_resources) {
        //made Bitmap from assets
    	Log.v(LOG_TAG,"decodeBitmapFromAssetsHalf : "+i_path);
    	Options opts=new Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		//Half size
		opts.inSampleSize=2;
        Bitmap doubledBitmap=null;
        try {
        	InputStream is=i_resources.getAssets().open(i_path);
        	Bitmap bm=BitmapFactory.decodeStream(is, null, opts);
        	is.close();
        	//double size
    		doubledBitmap=Bitmap.createScaledBitmap(bm, bm.getWidth()*2, bm.getHeight()*2, true);
        } catch (Exception e) {
        	Log.e(LOG_TAG, e.toString());
        }
        
        return doubledBitmap;
    }
    /**
     * Returns null when the asset cannot be opened or decoded, after logging a warning.
     */
    public static Bitmap decodeBitmapFromAssetsOriginal(String i_path,Resources i_resources) {
        //made Bitmap from assets
    	Options opts=new Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bm=null;
        try {
	    	InputStream is=i_resources.getAssets().open(i_path);
	        bm=BitmapFactory.decodeStream(is, null, opts);
	        is.close();
        } catch (Exception e) {
        	Log.w(LOG_TAG, "decodeBitmapFromAssetsOriginal:"+e.toString());
        }
        
        return bm;
    }
    /**
     * The assignment from resizedBitmap happens only if it returns. If resizing throws, for
     * example when i_w is 0, the caller gets the decoded bitmap unscaled instead of null.
     */
    public final static Bitmap convertToBitmapFromAssets(int i_w,int i_h,String i_path,Resources i_resources) {
        //made Bitmap from assets
    	Options opts=new Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bm=null;
        try {
        	InputStream is=i_resources.getAssets().open(i_path);
        	bm=BitmapFactory.decodeStream(is, null, opts);
        	is.close();
        	Log.v(LOG_TAG,String.format("convertToBitmapFromAssets w*h=%d*%d",bm.getWidth(),bm.getHeight()));
            bm=resizedBitmap( i_w,i_h,bm);
        } catch (Exception e) {
        	Log.w(LOG_TAG, "convertToBitmapFromAssets:"+e.toString());
        }
        
        return bm;
    }	
	/**
	 * The log and resize run after the try block. If the asset cannot be read, bm is still null
	 * there, and callers get an exception rather than a null return.
	 */
	public final static Bitmap convertToBitmapFromAssetsUsingBitmapWidth(String i_path,Resources i_resources) {
        //made Bitmap from assets
    	Options opts=new Options();
		opts.inScaled = false;
    	
    	opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bm=null;
        try {
        	InputStream is=i_resources.getAssets().open(i_path);
        	bm=BitmapFactory.decodeStream(is, null, opts);
        	is.close();
        } catch (Exception e) {
        	Log.w(LOG_TAG, "convertToBitmapFromAssetsUsingBitmapWidth:"+e.toString());
        }
        Log.v(LOG_TAG,String.format("convertToBitmapFromAssetsUsingBitmapWidthString : %s : w*h=%d*%d",i_path,bm.getWidth(),bm.getHeight()));
        
        return resizedBitmapHalf( bm.getWidth(), bm.getHeight(), bm);
    }	  	
    /**
     * Follows the same decode, halve and double path as decodeBitmapFromAssetsHalf, but reads from
     * a file path. Any failure is logged and returns null.
     */
    public static Bitmap decodeBitmapFromFileHalf(String i_path,Resources i_resources) {
        //made Bitmap from file
    	Log.v(LOG_TAG,"decodeBitmapFromFileHalf : "+i_path);
    	Options opts=new Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		//Half size
		opts.inSampleSize=2;
        Bitmap doubledBitmap=null;
        try {
        	Bitmap bm=BitmapFactory.decodeFile(i_path, opts);
        	//double size
    		doubledBitmap=Bitmap.createScaledBitmap(bm, bm.getWidth()*2, bm.getHeight()*2, true);
        } catch (Exception e) {
        	Log.e(LOG_TAG, "decodeBitmapFromFileHalf"+e.toString());
        }
        
        return doubledBitmap;
    }
    /**
     * When decoding yields null, the raw bytes are read and their MD5 is logged, so the failing
     * content can be identified. The return value is still null.
     */
    public static Bitmap decodeBitmapFromFileOriginal(String i_path,Resources i_resources) {
    	
    	Options opts=new Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bm=null;
        try {
	        bm=BitmapFactory.decodeFile(i_path, opts);
	        if (bm==null) {
	        	byte[] data=StringUtil.file_get_contents(i_path);
	        	String md5=StringUtil.md5hash(data);
	        	Log.e(LOG_TAG,"md5:"+i_path+":"+md5);
	        }
     
        } catch (Exception e) {
        	Log.e(LOG_TAG, "decodeBitmapFromFileOriginal:"+e.toString());
        }
        
        return bm;
    }    
    /**
     * As with the asset version, if resizing throws after a successful decode, the unscaled
     * decoded bitmap is returned.
     */
    public final static Bitmap convertToBitmapFromFile(int i_w,int i_h,String i_path,Resources i_resources) {
        //made Bitmap from file
    	Options opts=new Options();
    	opts.inPurgeable=true;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bm=null;
        try {
        	bm=BitmapFactory.decodeFile(i_path, opts);
        	Log.v(LOG_TAG,String.format("convertToBitmapFromFile w*h=%d*%d",bm.getWidth(),bm.getHeight()));
            bm=resizedBitmap( i_w,i_h,bm);
        } catch (Exception e) {
        	Log.e(LOG_TAG, "convertToBitmapFromFile:"+e.toString());
        }
        
        return bm;
    }    
	/**
	 * As with the asset version, logging and resizing sit outside the try. An unreadable file
	 * therefore surfaces as an exception, not null.
	 */
	public final static Bitmap convertToBitmapFromFileUsingBitmapWidth(String i_path,Resources i_resources) {
        //made Bitmap from file
    	Options opts=new Options();
		opts.inScaled = false;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bm=null;
        try {
        	bm=BitmapFactory.decodeFile(i_path, opts);
        } catch (Exception e) {
        	Log.e(LOG_TAG, "convertToBitmapFromFileUsingBitmapWidth:"+e.toString());
        }
        Log.v(LOG_TAG,String.format("convertToBitmapFromFileUsingBitmapWidth : %s : w*h=%d*%d",i_path,bm.getWidth(),bm.getHeight()));
        
        return resizedBitmapHalf( bm.getWidth(), bm.getHeight(), bm);
    }		
	/**save Bitmap as jpg file
	*
	*@param path save file
	*@param bmp Bitmap jpg compress & save
	*/
	public final static void saveImage(File path,Bitmap bmp) throws Exception{
		FileOutputStream out = null;
		// The null check only logs. A null bmp still reaches compress inside the try, where the
		// resulting exception is logged and rethrown.
		if (bmp!=null) {
			Log.v(LOG_TAG,"saveImage:bitmap != null");
		} else {
			Log.v(LOG_TAG,"saveImage:bitmap == null");
		}
		try {
		    out = new FileOutputStream(path);
		    // Quality 100 is the highest JPEG setting, but the output is still lossy and any alpha
		    // channel is dropped.
		    bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
		    out.flush();
		} catch (Exception e) {
			Log.e(LOG_TAG, "saveImage" + e.toString());
			throw e;
		} finally {
		    // A failure while closing is only logged, so it does not replace an exception already
		    // thrown from the try block.
		    try {
				if (out != null) {
					out.close();
				    out = null;			
				}
			} catch (IOException e) {
				Log.e(LOG_TAG, "saveImage:" + e.toString());
			}
		}
	}

	/**
	*register image file into gallery
	*
	*@param path image file
	*@param i_activity context for the media scanner
	*/
	public final static void addGarally(File path,Activity i_activity) throws Exception{

		// scanFile works asynchronously and is given no callback, so it returns before the file is
		// indexed. The path should already hold the JPEG written by saveImage.
		try {
			// The scanner registers the existing file; an insert that sets _data is refused from Android 10 on.
			MediaScannerConnection.scanFile(i_activity, new String[] { path.getPath() }, new String[] { "image/jpeg" }, null);
		} catch (Exception e) {
			Log.e(LOG_TAG, "addGarally:" + e.toString());
			throw e;
		}
	}
	
	
}
