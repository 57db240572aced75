/*
 * Reads the display's pixel width and height once at construction and reports them along with the
 * width's ratio to a 640-pixel base; later rotation or resizing does not update the stored values.
 */
package net.zennetro.picosweet.helper;

import android.content.Context;
import android.util.DisplayMetrics;

import net.zennetro.picosweet.container.Singleton;

public class DevicesHelper implements Singleton  {

	//iphoneの基準横幅
	private final int IPHONE_BASE_WIDTH = 640;
	
	//デバイスの大きさ
	private int deviceHeight;
	private int deviceWidth;
	
	
	/**
	 * コンストラクタ＆初期化
	 * @param context
	 */
	public DevicesHelper(Context context){
		DisplayMetrics _display_metrics = context.getResources().getDisplayMetrics();
		deviceHeight = _display_metrics.heightPixels;
		deviceWidth = _display_metrics.widthPixels;
	}
	
	/**
	 * デバイスの縦の長さを返す
	 * @return
	 */
	public int getDeviceHeight(){
		return deviceHeight;
	}
	
	/**
	 * デバイスの横の長さを返す
	 * @return
	 */
	public int getDeviceWidth(){
		return deviceWidth;
	}
	
	/**
	 * iphoneと比較した割合を返す(double型)
	 * @return
	 */
	public double getDeviceRatioCompToIphone(){
		//iphone の幅で狭いほうの幅(横幅)
		return (double)deviceWidth / (double)IPHONE_BASE_WIDTH;
	}
	
	/**
	 * iphoneと比較した割合を返す(float型)
	 * @return
	 */
	public float getDeviceRationCompToIphonef(){
		// Example: a 1080-pixel-wide display gives 1080 / 640 = 1.6875; the double variant returns
		// the same ratio at higher precision.
		return (float)deviceWidth / (float)IPHONE_BASE_WIDTH;
	}
	

}
