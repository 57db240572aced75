/*
 * Builds Intents for picking, capturing and cropping photos, for opening the app's picture
 * activity, and for launching or promoting related apps. Static methods need no Context. Instance
 * methods use the stored Context for explicit components and PackageManager lookups. Several
 * builders return null when their target is not installed, so callers check the result before
 * calling startActivity.
 */
package net.zennetro.picosweet.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.android.camera.CropImageIntentBuilder;

import java.io.File;
import java.util.List;

import net.zennetro.picosweet.PictureUtilActivity;

public class IntentFactory {
    final String TAG = "IntentFactory";


    Context mContext;
 
    
    public IntentFactory(Context i_context)
    {
    	mContext = i_context;
    }

    
    public static Intent album()
    {
            // Picks from the external image store. EXTRA_LOCAL_ONLY, available from API 11, asks
            // the picker to leave out items that are not on the device.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ){
                    intent.putExtra( Intent.EXTRA_LOCAL_ONLY, true );
            }
            return intent;
    }
    
    public static Intent camera(Uri i_output)
    {
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // With EXTRA_OUTPUT set, the camera app writes the full image to i_output instead of
            // returning a small bitmap, so i_output must be writable.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, i_output);
            return intent;
    }
    
    
    public Intent cropImage(Uri i_src_uri, File i_dst_file)
    {
    	Intent intent = null;
    	if( intent == null ){
    		// Delegates to the bundled crop library, so this path does not depend on an installed
    		// gallery app.
    		intent = cropImageInternal(i_src_uri, i_dst_file);
    	}
    	return intent;
    }

    
    public Intent cropImageInternal(Uri i_src_uri, File i_dst_file)
    {
		// The result goes to the destination file as a file Uri; the source image is set
		// separately before the intent is built against the stored Context.
		CropImageIntentBuilder cropImage = new CropImageIntentBuilder(0, 0, 0, 0, Uri.fromFile(i_dst_file), false);
		cropImage.setSourceImage(i_src_uri);
		return cropImage.getIntent(mContext);
    }
    
    
    // Looks for an installed gallery app that offers a crop activity
    public Intent cropImageInstalled()
    {
    	PackageManager pm = mContext.getPackageManager();
        List<ApplicationInfo> list = pm.getInstalledApplications(0);
        String apps[] = {"com.android.gallery", "com.cooliris.media", "com.android.gallery3d" };
        String clss[] = {"com.android.camera.CropImage", "com.cooliris.media.CropImage", "com.android.gallery3d.app.CropImage" };
        // apps and clss are parallel arrays: the crop activity for apps[i] is clss[i]. idx is
        // overwritten on every match, so the match found last in the installed list wins. A value
        // of -1 means nothing matched, and null is returned.
        int idx = -1;
        for (ApplicationInfo ai : list) {
	    	Log.i(TAG, "ai.packageName="+ai.packageName);
        	for(int i=0; i<apps.length; i++){
	    		if( ai.packageName.equals(apps[i]) ){
	    			idx = i;
	    		}
        	}
    	}
        Intent intent = null;
    	if( idx >= 0 ){
        	intent = new Intent();
            // The intent carries only an explicit component; the overload below adds the data and
            // extras.
            intent.setClassName(apps[idx], clss[idx]);
    	}
    	return intent;
    }
    
    public Intent cropImageInstalled(Uri i_src_uri, File i_dst_file)
    {
    	// Returns null when no known crop app is installed. Otherwise it requests a 1:1 crop
    	// scaled to 900 by 900 pixels and saved as JPEG into i_dst_file. These extras are read by
    	// the crop activity, not by the platform.
    	Intent intent = cropImageInstalled();
    	if( intent != null ){
            intent.setData(i_src_uri);
            intent.putExtra("outputX", 900);
            intent.putExtra("outputY", 900);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("scale",  true);
        	intent.putExtra("noFaceDetection", true);  
            intent.putExtra("output", Uri.fromFile(i_dst_file));

			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.name());
			
    	}
    	return intent;
    }

    /**
     * Uses the generic crop action rather than one fixed component; "return-data" is off, since
     * the cropped image goes to i_dst_file and a 900 by 900 bitmap is too large for the result.
     */
    public Intent cropImageStd(Uri i_src_uri, File i_dst_file)
    {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");

        intent.setData(i_src_uri);
        intent.putExtra("outputX", 900);
        intent.putExtra("outputY", 900);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale",  true);
    	intent.putExtra("noFaceDetection", true);  
    	intent.putExtra("return-data", false);
        intent.putExtra("output", Uri.fromFile(i_dst_file));

		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.name());
		
    	return intent;
    }

    
    public Intent cameraUtil()
    {
    	// cameraUtil and albumUtil open the same activity and differ only in the
    	// PICTURE_SOURCE_TYPE extra.
    	Intent intent = new Intent(mContext, PictureUtilActivity.class);
    	intent.putExtra("PICTURE_SOURCE_TYPE", "CAMERA");
    	return intent;
    }
    

    public Intent albumUtil()
    {
    	Intent intent = new Intent(mContext, PictureUtilActivity.class);
    	intent.putExtra("PICTURE_SOURCE_TYPE", "ALBUM");
    	return intent;
    }
    
    
    
    public static Intent auPicoSweetDownloadPage()
    {
        // Opens a fixed web link with whichever app handles ACTION_VIEW for it; no install check
        // is made.
        Uri uri = Uri.parse("http://ad.apps.fm/7oFj2FbUrqdn6lTOTjFQyU3W8hLFr3lHfLLPTMD" +
		"-A_wz2ozK9QZ-Exv3IlP7sLnwcsRXYEVjepstTU5CGqgfqw83MWZcqunN7nXz0rv2ecgtGDA_V-Nk2c3Gsx_5jnmi");
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        return i;
    }
    
    public static Intent sbAppPass()
    {
    	Intent i = new Intent(Intent.ACTION_MAIN);
    	// Launches an explicit component without an install check. startActivity throws
    	// ActivityNotFoundException when the package is missing, whereas sbPicoSweet returns null
    	// in that case.
    	i.setClassName("com.mobiroo.xgen", "com.mobiroo.xgen.store.activity.StartupActivity");
    	return i; 
    }
    
    public static Intent sbPicoSweetDownloadPage()
    {
        Uri uri = Uri.parse("http://ad.apps.fm/WXpmeUdL4E4MQ0I_2cEgAUvce71OZVlNVfS71VqZAqSZtZn1IQLnhq1mdK8M7XaBSSAO5j"+
        "82H4pbJaHzJxJTEmr1YY7Zu205V9e3AtdboHVty7lt2Zl-1hfjcQeTEhu-__JTTYQsaVjK8WN9Vz9zTQ");
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        return i;
    }
    
    public static Intent auPicoSweet()
    {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName("com.anjii.pass.picosweet", "com.anjii.pass.picosweet.app.InitActivity");
        return intent;
    }
    
    // Tries the newer component name first, then falls back to the older one
    public Intent sbPicoSweet()
    {
    	Intent intent = null;
    	if( intent == null){
    		// Returns null when neither activity is installed.
    		intent = sbPicoSweet_v10();
    	}
    	if( intent == null){
    		intent = sbPicoSweet_v9();
    	}
    	return intent;
    }
    
        
    public Intent sbPicoSweet_v9()
    {
    	// Both variants target the same package with different activity class names. The intent is
    	// built only when that exact activity resolves.
    	ComponentName componentName = new ComponentName("com.mobiroo.n.andg.picosweet", "net.zennetro.picosweet.app.SplashActivity");
        
    	Intent intent = null;
    	if( isInstalled(componentName) ){
    		Log.i(TAG, "sbPicoSweet_v9");
    		
    		intent = new Intent(Intent.ACTION_MAIN);
    		intent.setComponent(componentName);
    	}
    	return intent;
    }
    
    public Intent sbPicoSweet_v10()
    {
    	ComponentName componentName = new ComponentName("com.mobiroo.n.andg.picosweet", "com.mobiroo.n.andg.picosweet.app.SplashActivity");
        
    	Intent intent = null;
    	if( isInstalled(componentName) ){
    		Log.i(TAG, "sbPicoSweet_v10");
    		
    		intent = new Intent(Intent.ACTION_MAIN);
    		intent.setComponent(componentName);
    	}
    	return intent;
    }
    
    
	public boolean isInstalled(String i_pkgname)
	{
		ApplicationInfo app_info = null;
		PackageManager packageManager = mContext.getPackageManager();
		try {
			// GET_META_DATA only adds metadata to the result. A missing package throws
			// NameNotFoundException, which is printed and reported as false.
			app_info = packageManager.getApplicationInfo(i_pkgname, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return ( app_info != null);
	}
	
	public boolean isInstalled(ComponentName i_component)
	{
		boolean f = false;
		try {
			// getActivityInfo throws when the package or activity is absent. Its return value is
			// ignored; only whether the call succeeds matters.
			mContext.getPackageManager().getActivityInfo(i_component, 0);
			f = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return f;
	}
	
	
}
