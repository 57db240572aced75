/*
 * Applies a colour filter to a bitmap drawable with OpenCV. importKinetic finds the filter's
 * curves in a raw JavaScript resource and parses that object literal as JSON. Original gives null,
 * and Inkwell gives a one-entry "a" array that means grayscale. adoptCurves always applies gamma
 * first, even for Original, and then either averages RGB to gray or maps each pixel through its
 * channel curve and then the "a" curve. getFilterDrawable converts the Bitmap to a Mat, runs these
 * steps and wraps the result in a new BitmapDrawable.
 */
package org.norneren.ps_imageprocessor;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

import net.zennetro.picosweet.R;
import net.zennetro.picosweet.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;

public class FilterManipulator {
	private static final String TAG = "FilterManipulator";
	Resources res = null;
	/**
	 * Byte offsets within one RGBA pixel, the order bitmapToMat produces.
	 */
	final int RED = 0;
	final int GREEN = 1;
	final int BLUE = 2;
	final int ALPHA = 3;
	/**
	 * The lookup exponent is 1/0.75, about 1.333, so values darken; mid-grey 128 becomes about
	 * 102.
	 */
	final double GAMMA = 0.75;
	public FilterManipulator(Resources res) {
		this.res = res;
	}
    public Drawable getFilterDrawable(Drawable srcDrawable, PSFilters filterID){
      // The drawable must be a BitmapDrawable, otherwise this cast throws ClassCastException.
      Bitmap srcBitmap = ((BitmapDrawable) srcDrawable).getBitmap();
      Log.d(TAG, String.valueOf(srcBitmap.getConfig()));//単なる確認用

      Mat mat = Utils.bitmapToMat(srcBitmap) ;
      mat.convertTo(mat, CvType.CV_8UC4);

      mat = adoptCurves(mat, importKinetic(filterID));

      Bitmap dstBitmap = Bitmap.createBitmap(mat.width(), mat.height(), Bitmap.Config.ARGB_8888);//arbg_8888というのはコンフィグの一つ
      Utils.matToBitmap(mat, dstBitmap);
      return new BitmapDrawable(res, dstBitmap);
    }

    public Drawable getFilterDrawable(Drawable srcDrawable, int filterNum){
    	return getFilterDrawable(srcDrawable, getFilter(filterNum));
    }
    
    /**
     * An index outside the enum throws ArrayIndexOutOfBoundsException in fromOrdinal; the listed
     * constants are returned unchanged and any other throws IllegalArgumentException.
     */
    protected PSFilters getFilter(int idx){
    	PSFilters ret = fromOrdinal(PSFilters.class, idx);
    	switch(ret){
    		case ORIGINAL:
    		case GREENHILL:
    		case SHINNYHILL:
    		case SHINNY:
    		case OLDSTORY:
    		case OLDSHINNY:
    		case FALLWIND:
    		case WINTERSEA:
    		case HIGHCON:
    		case F1977:
    		case BRANNAN:
    		case HEFE:
    		case GRAYSCALE:
    		case LOADKELVIN:
    		case NASHVILLE:
    		case XPRO2:
    			return ret;
    		default:
    			throw new IllegalArgumentException("IllegalFilterID is assigned!");
    	}
	}
	
    public static <E extends Enum<E>> E fromOrdinal(Class<E> enumClass, int ordinal) {
        E[] enumArray = enumClass.getEnumConstants();
        return enumArray[ordinal];
    }
    
    /**
     * Returns null for Original, and also when any exception occurs while reading or parsing.
     */
    protected JSONObject importKinetic(PSFilters fID) {
		JSONObject obj = null;
		try{
			InputStream input = res.openRawResource(R.raw.kineticcustomfilters);

			int size = input.available();
			byte[] buffer = new byte[size];
			while (input.read(buffer) != -1);
			input.close();
			String jsText = new String(buffer);
			// Indexed by ordinal, so the order must match PSFilters; GRAYSCALE is looked up under
			// "Inkwell".
			final String filterNames[] = new String[] {
					"Original"
					,"Greenhill"
					,"Shinnyhill"
					,"Shinny"
					,"Oldstory"
					,"Oldshinny"
					,"Fallwind"
					,"Wintersea"
					,"Highcon"
					,"F1977"
					,"Brannan"
					,"Hefe"
					,"Inkwell", "LoadKelvin", "Nashville", "XPRO2"};
			if(filterNames[fID.ordinal()].equals("Original")){
				obj = null;
			} else if(filterNames[fID.ordinal()].equals("Inkwell")){
				// adoptCurves treats an "a" array of length 1 as the grayscale case.
				obj = new JSONObject("{'a':[0]}");
			} else {
				// The text runs from "Kinetic.Filters.<name>" to the first "}", then from "var
				// curves" to its "{"; "... var curves = {r:[...],a:[...]}" yields
				// "{r:[...],a:[...]}", so that object must contain no inner "}".
				int pos = jsText.indexOf("Kinetic.Filters."+ filterNames[fID.ordinal()]);
				if(pos != -1){
					jsText = jsText.substring(pos);

					pos = jsText.indexOf("}");
					if(pos != -1){
						jsText = jsText.substring(0, pos+1);
						pos = jsText.indexOf("var curves");
						jsText = jsText.substring(pos);
						pos = jsText.indexOf("{");
						jsText = jsText.substring(pos);
					}
				}
	            obj = new JSONObject(jsText);
			}
		}catch(Exception e){
            e.printStackTrace();
		}
		return obj;
    }
    
    /**
     * A null curveData returns just the gamma-corrected image.
     */
    protected Mat adoptCurves(Mat imageData, JSONObject curveData){
    	Mat ret = null;
    	//ガンマフィルター初期値設定
        imageData = gammaFilter( imageData, GAMMA );

        int maxIdx;
        int chMax;
        
        byte[] rCurve = new byte[256];
        byte[] gCurve = new byte[256];
        byte[] bCurve = new byte[256];
        byte[] aCurve = new byte[256];

        if(curveData != null){
            boolean grayScale = false;
            try {
                JSONArray arr4a = curveData.getJSONArray("a");
                // Each curve is indexed by a 0–255 pixel value, and the loop runs to the length of
                // r, so g, b and a must be at least that long. Each entry is cast to a byte, so
                // 200 is stored as -56 and read back as 200 with 0xFF.
                if(arr4a.length()!=1){
                    JSONArray arr4r = curveData.getJSONArray("r");
                    JSONArray arr4g = curveData.getJSONArray("g");
                    JSONArray arr4b = curveData.getJSONArray("b");
                    rCurve = new byte[arr4r.length()];
                    gCurve = new byte[arr4g.length()];
                    bCurve = new byte[arr4b.length()];
                    aCurve = new byte[arr4a.length()];

                    for(int i=0; i < rCurve.length; i++){
                    	rCurve[i] = (byte) arr4r.getInt(i);
                    	gCurve[i] = (byte) arr4g.getInt(i);
                    	bCurve[i] = (byte) arr4b.getInt(i);
                    	aCurve[i] = (byte) arr4a.getInt(i);
                	}
                }else{
                	grayScale = true;
                }
                // 画素毎の処理
                // [4byte単位]
                maxIdx = imageData.rows()*imageData.cols()*imageData.channels();
                chMax = imageData.channels();
                byte[] buff = new byte[maxIdx];
                ret = new Mat(imageData.size(), CvType.CV_8UC4);
                imageData.get(0, 0, buff);
                if(grayScale){//グレースケール。アルファチャンネルいじらない。
                	for(int x = 0; x < maxIdx; x+= chMax){
	                    // The sum is divided as an int, so R=10, G=20, B=31 gives 20. Adding
	                    // (average − signed byte) wraps correctly: R=200 is stored as -56, and
	                    // with an average of 150, -56 + (byte)206 = -106, which reads back as 150.
	                    float average = ((0xFF&buff[x+RED]) + (0xFF&buff[x+GREEN]) + (0xFF&buff[x+BLUE]))/3;
	                    buff[x+RED]+= (byte)Math.round(average - buff[x+RED]);
	                    buff[x+GREEN]+= (byte)Math.round(average - buff[x+GREEN]);
	                    buff[x+BLUE]+= (byte)Math.round(average - buff[x+BLUE]);
                	}
                    ret.put(0, 0, buff);
                    imageData.release();
                    imageData = ret;
                } else{
                    for(int x = 0; x < maxIdx; x+= chMax){
            	        // Fully transparent pixels keep their gamma-corrected values.
            	        if (buff[x+ALPHA] == 0){ // alpha = 0 の場合は無視
            	            continue;
            	        }
                        int originalRed = 0xFF&buff[x+RED];
                        int originalGreen = 0xFF&buff[x+GREEN];
                        int originalBlue = 0xFF&buff[x+BLUE];

                        // Two stages: R=100 becomes aCurve[rCurve[100]], and likewise for G and B.
                        buff[x+RED] = rCurve[originalRed];
                        buff[x+GREEN] = gCurve[originalGreen];
                        buff[x+BLUE] = bCurve[originalBlue];
                        buff[x+RED] = aCurve[0xFF&buff[x+RED]];
                        buff[x+GREEN] = aCurve[0xFF&buff[x+GREEN]];
                        buff[x+BLUE] = aCurve[0xFF&buff[x+BLUE]];
                        
                        // If the mapped colour has G 181–219, R 96–119 and B 41–69, the pre-curve
                        // (gamma-corrected) values are restored.
                        if ((0xFF&buff[x+GREEN]) > 180 &&
                            (0xFF&buff[x+GREEN]) < 220 &&
                            (0xFF&buff[x+RED]) < 120 &&
                            (0xFF&buff[x+RED]) > 95 &&
                            (0xFF&buff[x+BLUE]) < 70 &&
                            (0xFF&buff[x+BLUE]) > 40 ){
                        	buff[x+RED] = (byte)originalRed;
                        	buff[x+GREEN] = (byte)originalGreen;
                        	buff[x+BLUE] = (byte)originalBlue;
                        }
                	}
                    ret.put(0, 0, buff);
                    imageData.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If an exception comes before ret is allocated, this makes the method return null.
            imageData = ret;
        }
		return imageData;
	}
	
	/**
	 * Builds a 256-entry table, out = (i/255)^(1/gamma)·255, and applies it to every channel,
	 * alpha included; 0 and 255 map to themselves, so fully transparent and fully opaque alpha are
	 * unchanged. gamma must be positive.
	 */
	protected synchronized Mat gammaFilter(Mat src, double gamma){
		Mat result = new Mat();
		src.copyTo(result);

		// LUTを作る
		Mat lut = new Mat(1, 256, CvType.CV_8UC1);
		lut.setTo(new Scalar(0));

		// LUTを更新する
		assert(gamma > 0);
		double gm = 1.0 / gamma;
	    for (int i = 0; i < 256; i++)
	    {
	    	lut.put(0, i, new double[]{Math.pow(i / 255.0, gm) * 255.0});
	    }

	    // LUT変換
	    Core.LUT( src, lut, result );
        return result;
	}
}
