/*
 * Catalogues the backgrounds a brick sheet can offer in three ordered groups (solid colours,
 * patterns and other images) and turns them into preview bitmaps, colour strings or drawable
 * resource ids. init fills the colour, pattern and others maps in insertion order. It then merges
 * the pattern and others entries into one lookup map and copies each group's keys into an index
 * list, so getBackground can turn a sheet name and position into a background id. An id counts as
 * a colour when it starts with "#" or is "bg" plus six hex digits; any other id is an image whose
 * drawable name comes from the merged map. Colour previews are filled bitmaps sized from the
 * device ratio, and image previews decode the "_thumb_" variant of each drawable.
 */
package net.zennetro.picosweet.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import net.zennetro.picosweet.container.SingletonContainer;
import net.zennetro.picosweet.helper.DevicesHelper;

/**
 * Every constructor runs init, so the maps and lists are complete once an instance exists; nothing
 * in this class adds or removes entries afterwards.
 */
public class BackgroundBox {
	private static final String TAG = "BackgroundBox";
	//
	Context mContext;
	/**
	 * Shared instance created lazily by getInstance. The context passed on the first call is the
	 * one kept, and contexts passed on later calls are ignored.
	 */
	static BackgroundBox mInstance = null;
	//
	private LinkedHashMap<String, String> mColorMap    = new LinkedHashMap<String, String>();
	/**
	 * Keys of mColorMap in insertion order. Both this list and createBitmapList_color walk the
	 * same LinkedHashMap key order, so index i here names the i-th colour preview bitmap.
	 */
	private ArrayList<String>             mColorList   = new ArrayList<String>();
	/**
	 * Maps a pattern id such as "bg-dot2-01" to a drawable name containing "_origin_"; the
	 * thumbnail name is derived from that value when previews are built.
	 */
	private LinkedHashMap<String, String> mPatternMap  = new LinkedHashMap<String, String>();
	private ArrayList<String>             mPatternList = new ArrayList<String>();
	/**
	 * Same shape as mPatternMap, for the "others" sheet; mOthersList holds its keys in the same
	 * order.
	 */
	private LinkedHashMap<String, String> mOthersMap   = new LinkedHashMap<String, String>();
	private ArrayList<String>             mOthersList  = new ArrayList<String>();
	/**
	 * Union of the pattern and others maps used by getResourceName. Colour ids are never put here,
	 * so they resolve to an empty name and resource id 0.
	 */
	private LinkedHashMap<String, String> mOverallMap  = new LinkedHashMap<String, String>();

	////////////////////////////////////////////////////////////////////////
	public BackgroundBox() {
		// mContext stays null here. isColor, getColor, getBackground and the colour previews still
		// work, but image lookups need a context: getResourceId catches the resulting exception
		// and returns 0, while createBitmapList_image has no such catch.
		init();
	}
	//
	public BackgroundBox(Context i_context) {
		mContext = i_context;
		init();
	}
	/**
	 * Lazy creation with a plain null check on a static field; the first caller's context
	 * initialises the shared instance.
	 */
	public static BackgroundBox getInstance(Context i_context) {
		if (mInstance == null) {
			mInstance = new BackgroundBox(i_context);
		}
		return mInstance;
	}
    ////////////////////////////////////////////////////////////////////////
	public boolean isColor(String i_bg_id) {
		// "#FF0000" is accepted by the prefix test and "bgCC0066" by the pattern, but "bg-dot2-01"
		// fails both because of the hyphen. A string starting with "#" counts as a colour without
		// any check of what follows, and a null id throws.
		boolean f = false;
		if (i_bg_id.startsWith("#")) {
			//
			// for bg_id for color format 2. (cf. init_ColorMap().)
			//
			f = true;
		} else if (i_bg_id.matches("bg[0-9A-Fa-f]{6}")) {
			//
			// for bg_id for color format 3. (cf. init_ColorMap().)
			//
			f = true;
		}
		return(f);
	}
	//
	public boolean isImage(String i_bg_id) {
		// Anything not recognised as a colour counts as an image, including ids that appear in
		// none of the maps.
		return( ! isColor(i_bg_id));
	}
	//
	// getColor(i_bg_id)
	//
	public String getColor(String i_bg_id) {
		String color;
		// "#FF9900" is returned as is, while "bgFF9900" loses its first two characters and gains
		// "#", giving "#FF9900". The result is a colour string only when isColor holds, since
		// substring(2) is applied to whatever else is passed.
		if (i_bg_id.startsWith("#")) {
			// for bg_id for color format 2. (cf. init_ColorMap().)
			color = i_bg_id;
		} else {
			// for bg_id for color format 3. (cf. init_ColorMap().)
			color = "#" + i_bg_id.substring(2);
		}
		return(color);
	}
	// getResourceId(i_bg_id)
	public int getResourceId(String i_bg_id) {
		// 0 is the result whenever no drawable is found, and each failing case ends there.
		int res_id = 0;
		try {
			String res_name = getResourceName(i_bg_id);
			// An empty name means the id is not in the merged map (colour ids or unknown ids), so
			// no lookup is attempted. Otherwise the name is resolved by Resources.getIdentifier,
			// which itself yields 0 when no drawable of that name exists.
			if (!res_name.isEmpty()) {
				res_id = mContext.getResources().getIdentifier(
						res_name,
						"drawable",
						mContext.getPackageName());
			}
		} catch (Exception e) {
			// Any exception, such as one caused by a missing context, is logged and swallowed,
			// leaving res_id at 0.
			Log.e(TAG, "getResourceId:" + e.toString());
		}
		return(res_id);
	}
	//
	public String getResourceName(String i_bg_id) {
		String res_name = "";
		// Returns the "_origin_" drawable name, not the thumbnail name used for previews.
		if (mOverallMap.containsKey(i_bg_id)) {
			res_name = mOverallMap.get(i_bg_id);
		}
		return(res_name);
	}
	//
	public void init() {
		// The order matters: init_OverallMap copies from the pattern and others maps, so it must
		// run after both have been filled.
		init_ColorMap();
		init_PatternMap();
		init_OthersMap();
		init_OverallMap();
		// The index lists are built after the maps are complete. Calling init again would re-put
		// the same map entries but append every key to the lists a second time.
		for(Iterator<String> it = mColorMap.keySet().iterator(); it.hasNext(); ){
			mColorList.add(it.next());
		}
		for(Iterator<String> it = mPatternMap.keySet().iterator(); it.hasNext(); ){
			mPatternList.add(it.next());
		}
		for(Iterator<String> it = mOthersMap.keySet().iterator(); it.hasNext(); ){
			mOthersList.add(it.next());
		}
	}
	/////////////////////////////////////////////////////////
	//
	// init_ColorMap()
	//
	// color data for brick sheet.
	//  130 types.
	//
	private void init_ColorMap(){
		//
		// for color_grayscale.
		//
		// for bg_id for color format.
		//   1. #strings.
		//   2. strings for #string. (today, only strings for #color code.)
		//   3. bg + RGB hexcode. (ex. bg000000)
		//
		mColorMap.put("#000000","#000000");	//bg000000
		// Key and value are the same "#RRGGBB" string throughout this map. Only the keys are read,
		// by createBitmapList_color and mColorList, so getBackground("color", i) yields ids that
		// isColor accepts through the "#" prefix and that Color.parseColor can read.
		mColorMap.put("#191919","#191919");	//bg191919
		mColorMap.put("#333333","#333333");	//bg333333
		mColorMap.put("#494949","#494949");	//bg494949
		mColorMap.put("#666666","#666666");	//bg666666
		mColorMap.put("#777777","#777777");	//bg777777
		mColorMap.put("#999999","#999999");	//bg999999
		mColorMap.put("#BBBBBB","#BBBBBB");	//bgBBBBBB
		mColorMap.put("#DDDDDD","#DDDDDD");	//bgDDDDDD
		mColorMap.put("#FFFFFF","#FFFFFF");	//bgFFFFFF
		//
		// for color_red.
		//
		mColorMap.put("#220011","#220011");	//bg220011
		mColorMap.put("#660033","#660033");	//bg660033
		mColorMap.put("#990049","#990049");	//bg990049
		mColorMap.put("#CC0066","#CC0066");	//bgCC0066
		mColorMap.put("#FF0099","#FF0099");	//bgFF0099
		mColorMap.put("#FF33CC","#FF33CC");	//bgFF33CC
		mColorMap.put("#FF66CC","#FF66CC");	//bgFF66CC
		mColorMap.put("#FF99DD","#FF99DD");	//bgFF99DD
		mColorMap.put("#FFCCEE","#FFCCEE");	//bgFFCCEE
		mColorMap.put("#FFEEF0","#FFEEF0");	//bgFFEEF0
		mColorMap.put("#330000","#330000");	//bg330000
		mColorMap.put("#660000","#660000");	//bg660000
		mColorMap.put("#990000","#990000");	//bg990000
		mColorMap.put("#CC0000","#CC0000");	//bgCC0000
		mColorMap.put("#FF0000","#FF0000");	//bgFF0000
		mColorMap.put("#FF3333","#FF3333");	//bgFF3333
		mColorMap.put("#FF6666","#FF6666");	//bgFF6666
		mColorMap.put("#FF9999","#FF9999");	//bgFF9999
		mColorMap.put("#FFCCCC","#FFCCCC");	//bgFFCCCC
		mColorMap.put("#FFEEEE","#FFEEEE");	//bgFFEEEE
		//
		// for color_yellow.
		//
		mColorMap.put("#331100","#331100");	//bg331100
		mColorMap.put("#663300","#663300");	//bg663300
		mColorMap.put("#993300","#993300");	//bg993300
		mColorMap.put("#CC6600","#CC6600");	//bgCC6600
		mColorMap.put("#FF9900","#FF9900");	//bgFF9900
		mColorMap.put("#FFAA33","#FFAA33");	//bgFFAA33
		mColorMap.put("#FFCC66","#FFCC66");	//bgFFCC66
		mColorMap.put("#FFDD77","#FFDD77");	//bgFFDD77
		mColorMap.put("#FFEE99","#FFEE99");	//bgFFEE99
		mColorMap.put("#FFEECC","#FFEECC");	//bgFFEECC
		mColorMap.put("#333300","#333300");	//bg333300
		mColorMap.put("#666600","#666600");	//bg666600
		mColorMap.put("#999900","#999900");	//bg999900
		mColorMap.put("#CCCC00","#CCCC00");	//bgCCCC00
		mColorMap.put("#FFFF00","#FFFF00");	//bgFFFF00
		mColorMap.put("#FFFF33","#FFFF33");	//bgFFFF33
		mColorMap.put("#FFFF66","#FFFF66");	//bgFFFF66
		mColorMap.put("#FFFF99","#FFFF99");	//bgFFFF99
		mColorMap.put("#FFFFCC","#FFFFCC");	//bgFFFFCC
		mColorMap.put("#FFFFEE","#FFFFEE");	//bgFFFFEE
		//
		// for color_green.
		//
		mColorMap.put("#223300","#223300");	//bg223300
		mColorMap.put("#446600","#446600");	//bg446600
		mColorMap.put("#669900","#669900");	//bg669900
		mColorMap.put("#99CC00","#99CC00");	//bg99CC00
		mColorMap.put("#AAFF00","#AAFF00");	//bgAAFF00
		mColorMap.put("#AAFF33","#AAFF33");	//bgAAFF33
		mColorMap.put("#BBFF66","#BBFF66");	//bgBBFF66
		mColorMap.put("#CCFF88","#CCFF88");	//bgCCFF88
		mColorMap.put("#DDFF99","#DDFF99");	//bgDDFF99
		mColorMap.put("#EEFFAA","#EEFFAA");	//bgEEFFAA
		mColorMap.put("#003300","#003300");	//bg003300
		mColorMap.put("#006600","#006600");	//bg006600
		mColorMap.put("#009900","#009900");	//bg009900
		mColorMap.put("#00CC00","#00CC00");	//bg00CC00
		mColorMap.put("#00FF00","#00FF00");	//bg00FF00
		mColorMap.put("#33FF33","#33FF33");	//bg33FF33
		mColorMap.put("#66FF66","#66FF66");	//bg66FF66
		mColorMap.put("#99FF99","#99FF99");	//bg99FF99
		mColorMap.put("#CCFFCC","#CCFFCC");	//bgCCFFCC
		mColorMap.put("#EEFFEE","#EEFFEE");	//bgEEFFEE
		//
		// for color_blue.
		//
		mColorMap.put("#003333","#003333");	//bg003333
		mColorMap.put("#006666","#006666");	//bg006666
		mColorMap.put("#009999","#009999");	//bg009999
		mColorMap.put("#00CCCC","#00CCCC");	//bg00CCCC
		mColorMap.put("#00FFFF","#00FFFF");	//bg00FFFF
		mColorMap.put("#33FFFF","#33FFFF");	//bg33FFFF
		mColorMap.put("#66FFFF","#66FFFF");	//bg66FFFF
		mColorMap.put("#99FFFF","#99FFFF");	//bg99FFFF
		mColorMap.put("#CCFFFF","#CCFFFF");	//bgCCFFFF
		mColorMap.put("#EEFFFF","#EEFFFF");	//bgEEFFFF
		mColorMap.put("#000033","#000033");	//bg000033
		mColorMap.put("#000066","#000066");	//bg000066
		mColorMap.put("#000099","#000099");	//bg000099
		mColorMap.put("#0000CC","#0000CC");	//bg0000CC
		mColorMap.put("#0000FF","#0000FF");	//bg0000FF
		mColorMap.put("#3333FF","#3333FF");	//bg3333FF
		mColorMap.put("#6666FF","#6666FF");	//bg6666FF
		mColorMap.put("#9999FF","#9999FF");	//bg9999FF
		mColorMap.put("#CCCCFF","#CCCCFF");	//bgCCCCFF
		mColorMap.put("#EEEEFF","#EEEEFF");	//bgEEEEFF
		//
		// for color_purple.
		//
		mColorMap.put("#330033","#330033");	//bg330033
		mColorMap.put("#660066","#660066");	//bg660066
		mColorMap.put("#990099","#990099");	//bg990099
		mColorMap.put("#CC00CC","#CC00CC");	//bgCC00CC
		mColorMap.put("#FF00FF","#FF00FF");	//bgFF00FF
		mColorMap.put("#FF33FF","#FF33FF");	//bgFF33FF
		mColorMap.put("#FF66FF","#FF66FF");	//bgFF66FF
		mColorMap.put("#FF99FF","#FF99FF");	//bgFF99FF
		mColorMap.put("#FFCCFF","#FFCCFF");	//bgFFCCFF
		mColorMap.put("#FFEEFF","#FFEEFF");	//bgFFEEFF
		//
		// for color_brown.
		//
		mColorMap.put("#332211","#332211");	//bg332211
		mColorMap.put("#665544","#665544");	//bg665544
		mColorMap.put("#998877","#998877");	//bg998877
		mColorMap.put("#CCBBAA","#CCBBAA");	//bgCCBBAA
		mColorMap.put("#FFEEDD","#FFEEDD");	//bgFFEEDD
		mColorMap.put("#333322","#333322");	//bg333322
		mColorMap.put("#666644","#666644");	//bg666644
		mColorMap.put("#999977","#999977");	//bg999977
		mColorMap.put("#CCCCAA","#CCCCAA");	//bgCCCCAA
		mColorMap.put("#FFFFDD","#FFFFDD");	//bgFFFFDD
		mColorMap.put("#223322","#223322");	//bg223322
		mColorMap.put("#446644","#446644");	//bg446644
		mColorMap.put("#779977","#779977");	//bg779977
		mColorMap.put("#AACCAA","#AACCAA");	//bgAACCAA
		mColorMap.put("#DDFFDD","#DDFFDD");	//bgDDFFDD
		mColorMap.put("#223333","#223333");	//bg223333
		mColorMap.put("#446666","#446666");	//bg446666
		mColorMap.put("#779999","#779999");	//bg779999
		mColorMap.put("#AACCCC","#AACCCC");	//bgAACCCC
		mColorMap.put("#DDFFFF","#DDFFFF");	//bgDDFFFF
		mColorMap.put("#222233","#222233");	//bg222233
		mColorMap.put("#444466","#444466");	//bg444466
		mColorMap.put("#777799","#777799");	//bg777799
		mColorMap.put("#AAAACC","#AAAACC");	//bgAAAACC
		mColorMap.put("#DDDDFF","#DDDDFF");	//bgDDDDFF
		mColorMap.put("#332233","#332233");	//bg332233
		mColorMap.put("#664466","#664466");	//bg664466
		mColorMap.put("#997799","#997799");	//bg997799
		mColorMap.put("#CCAACC","#CCAACC");	//bgCCAACC
		mColorMap.put("#FFDDFF","#FFDDFF");	//bgFFDDFF
	}
	/////////////////////////////////////////////////////////
	//
	// init_PatternMap()
	//
	// pattern data for brick sheet.
	//  63 types.
	//
	private void init_PatternMap(){
		//
		// for pattern_dot2.
		//
		mPatternMap.put("bg-dot2-01","bg_pattern_origin_dot2_01");
		// Each value follows bg_pattern_origin_<kind>_<nn>. Previews replace "_origin_" with
		// "_thumb_", so every entry needs both drawables to exist. A repeated key would replace
		// the value but keep its first position in the map and the lists.
		mPatternMap.put("bg-dot2-02","bg_pattern_origin_dot2_02");
		mPatternMap.put("bg-dot2-03","bg_pattern_origin_dot2_03");
		mPatternMap.put("bg-dot2-04","bg_pattern_origin_dot2_04");
		mPatternMap.put("bg-dot2-05","bg_pattern_origin_dot2_05");
		mPatternMap.put("bg-dot2-06","bg_pattern_origin_dot2_06");
		mPatternMap.put("bg-dot2-07","bg_pattern_origin_dot2_07");
		mPatternMap.put("bg-dot2-08","bg_pattern_origin_dot2_08");
		mPatternMap.put("bg-dot2-09","bg_pattern_origin_dot2_09");
		//
		// for pattern_dot.
		//
		mPatternMap.put("bg-dot-01","bg_pattern_origin_dot_01");
		mPatternMap.put("bg-dot-02","bg_pattern_origin_dot_02");
		mPatternMap.put("bg-dot-03","bg_pattern_origin_dot_03");
		mPatternMap.put("bg-dot-04","bg_pattern_origin_dot_04");
		mPatternMap.put("bg-dot-05","bg_pattern_origin_dot_05");
		mPatternMap.put("bg-dot-06","bg_pattern_origin_dot_06");
		mPatternMap.put("bg-dot-07","bg_pattern_origin_dot_07");
		mPatternMap.put("bg-dot-08","bg_pattern_origin_dot_08");
		mPatternMap.put("bg-dot-09","bg_pattern_origin_dot_09");
		//
		// for pattern_heart.
		//
		mPatternMap.put("bg-heart-01","bg_pattern_origin_heart_01");
		mPatternMap.put("bg-heart-02","bg_pattern_origin_heart_02");
		mPatternMap.put("bg-heart-03","bg_pattern_origin_heart_03");
		mPatternMap.put("bg-heart-04","bg_pattern_origin_heart_04");
		mPatternMap.put("bg-heart-05","bg_pattern_origin_heart_05");
		mPatternMap.put("bg-heart-06","bg_pattern_origin_heart_06");
		mPatternMap.put("bg-heart-07","bg_pattern_origin_heart_07");
		mPatternMap.put("bg-heart-08","bg_pattern_origin_heart_08");
		mPatternMap.put("bg-heart-09","bg_pattern_origin_heart_09");
		mPatternMap.put("bg-heart-10","bg_pattern_origin_heart_10");
		mPatternMap.put("bg-heart-11","bg_pattern_origin_heart_11");
		mPatternMap.put("bg-heart-12","bg_pattern_origin_heart_12");
		mPatternMap.put("bg-heart-13","bg_pattern_origin_heart_13");
		mPatternMap.put("bg-heart-14","bg_pattern_origin_heart_14");
		mPatternMap.put("bg-heart-15","bg_pattern_origin_heart_15");
		//
		// for pattern_border.
		//
		mPatternMap.put("bg-border-01","bg_pattern_origin_border_01");
		mPatternMap.put("bg-border-02","bg_pattern_origin_border_02");
		mPatternMap.put("bg-border-03","bg_pattern_origin_border_03");
		mPatternMap.put("bg-border-04","bg_pattern_origin_border_04");
		mPatternMap.put("bg-border-05","bg_pattern_origin_border_05");
		mPatternMap.put("bg-border-06","bg_pattern_origin_border_06");
		//
		// for pattern_stripe.
		//
		mPatternMap.put("bg-stripe-01","bg_pattern_origin_stripe_01");
		mPatternMap.put("bg-stripe-02","bg_pattern_origin_stripe_02");
		mPatternMap.put("bg-stripe-03","bg_pattern_origin_stripe_03");
		mPatternMap.put("bg-stripe-04","bg_pattern_origin_stripe_04");
		mPatternMap.put("bg-stripe-05","bg_pattern_origin_stripe_05");
		mPatternMap.put("bg-stripe-06","bg_pattern_origin_stripe_06");
		mPatternMap.put("bg-stripe-07","bg_pattern_origin_stripe_07");
		//
		// for pattern_gingham.
		//
		mPatternMap.put("bg-gingham-01","bg_pattern_origin_gingham_01");
		mPatternMap.put("bg-gingham-02","bg_pattern_origin_gingham_02");
		mPatternMap.put("bg-gingham-03","bg_pattern_origin_gingham_03");
		mPatternMap.put("bg-gingham-04","bg_pattern_origin_gingham_04");
		mPatternMap.put("bg-gingham-05","bg_pattern_origin_gingham_05");
		mPatternMap.put("bg-gingham-06","bg_pattern_origin_gingham_06");
		mPatternMap.put("bg-gingham-07","bg_pattern_origin_gingham_07");
		mPatternMap.put("bg-gingham-08","bg_pattern_origin_gingham_08");
		//
		// for pattern_check.
		//
		mPatternMap.put("bg-check-06","bg_pattern_origin_check_06");
		mPatternMap.put("bg-check-07","bg_pattern_origin_check_07");
		mPatternMap.put("bg-check-08","bg_pattern_origin_check_08");
		mPatternMap.put("bg-check-09","bg_pattern_origin_check_09");
		mPatternMap.put("bg-check-10","bg_pattern_origin_check_10");
		mPatternMap.put("bg-check-11","bg_pattern_origin_check_11");
		mPatternMap.put("bg-check-12","bg_pattern_origin_check_12");
		mPatternMap.put("bg-check-13","bg_pattern_origin_check_13");
		mPatternMap.put("bg-check-14","bg_pattern_origin_check_14");
	}
	/////////////////////////////////////////////////////////
	//
	// init_OthersMap()
	//
	// others data for brick sheet.
	//  34 types.
	//
	private void init_OthersMap(){
		//
		// for suisai
		//
		mOthersMap.put("bg-suisai-01","bg_others_origin_suisai_01");
		// Values follow bg_others_origin_<kind>_<nn>, with the same "_origin_" to "_thumb_"
		// rewrite for previews. The hyphen after "bg" keeps these ids from ever matching the
		// colour pattern in isColor.
		mOthersMap.put("bg-suisai-02","bg_others_origin_suisai_02");
		mOthersMap.put("bg-suisai-03","bg_others_origin_suisai_03");
		mOthersMap.put("bg-suisai-04","bg_others_origin_suisai_04");
		mOthersMap.put("bg-suisai-05","bg_others_origin_suisai_05");
		mOthersMap.put("bg-suisai-06","bg_others_origin_suisai_06");
		mOthersMap.put("bg-suisai-07","bg_others_origin_suisai_07");
		mOthersMap.put("bg-suisai-08","bg_others_origin_suisai_08");
		mOthersMap.put("bg-suisai-09","bg_others_origin_suisai_09");
		//
		// for mat
		//
		mOthersMap.put("bg-mat-02","bg_others_origin_mat_02");
		mOthersMap.put("bg-mat-03","bg_others_origin_mat_03");
		mOthersMap.put("bg-mat-04","bg_others_origin_mat_04");
		mOthersMap.put("bg-mat-05","bg_others_origin_mat_05");
		mOthersMap.put("bg-mat-06","bg_others_origin_mat_06");
		mOthersMap.put("bg-mat-07","bg_others_origin_mat_07");
		mOthersMap.put("bg-mat-12","bg_others_origin_mat_12");
		mOthersMap.put("bg-mat-13","bg_others_origin_mat_13");
		//
		// for wood
		//
		mOthersMap.put("bg-wood-01","bg_others_origin_wood_01");
		mOthersMap.put("bg-wood-02","bg_others_origin_wood_02");
		mOthersMap.put("bg-wood-03","bg_others_origin_wood_03");
		mOthersMap.put("bg-wood-04","bg_others_origin_wood_04");
		//
		// for retro
		//
		mOthersMap.put("bg-retro-01","bg_others_origin_retro_01");
		mOthersMap.put("bg-retro-02","bg_others_origin_retro_02");
		mOthersMap.put("bg-retro-03","bg_others_origin_retro_03");
		mOthersMap.put("bg-retro-04","bg_others_origin_retro_04");
		mOthersMap.put("bg-retro-05","bg_others_origin_retro_05");
		mOthersMap.put("bg-retro-06","bg_others_origin_retro_06");
		//
		// for flower
		//
		mOthersMap.put("bg-flower-01","bg_others_origin_flower_01");
		mOthersMap.put("bg-flower-03","bg_others_origin_flower_03");
		mOthersMap.put("bg-flower-04","bg_others_origin_flower_04");
		mOthersMap.put("bg-flower-05","bg_others_origin_flower_05");
		mOthersMap.put("bg-flower-06","bg_others_origin_flower_06");
		//
		// for tex
		//
		mOthersMap.put("bg-tex-01","bg_others_origin_tex_01");
		mOthersMap.put("bg-tex-02","bg_others_origin_tex_02");
	}
	/////////////////////////////////////////////////////////
	//
	// init_OverallMap()
	//
	// patternMap, othersMap's data for brick sheet.
	//  97 types.
	//
	private void init_OverallMap(){
		// Pattern entries are copied first and others entries second, so if a key appeared in both
		// maps the others value would win. The two groups use different id prefixes, so nothing is
		// overwritten today.
		String key;
		String val;
		//
		// pattern map
		//
		for(Iterator<String> it = mPatternMap.keySet().iterator(); it.hasNext(); ){
			key = it.next();
			val = mPatternMap.get(key);
			mOverallMap.put(key, val);
		}
		//
		// others map
		//
		for(Iterator<String> it = mOthersMap.keySet().iterator(); it.hasNext(); ){
			key = it.next();
			val = mOthersMap.get(key);
			mOverallMap.put(key, val);
		}
	}
	/////////////////////////////////////////////////////////
	
	/////////////////////////////////////////////////////////
	//
	// getBackground()
	//
	public String getBackground(String i_bg_sheet_id, int i) {
		// An unknown sheet name returns "". An index outside the list throws
		// IndexOutOfBoundsException from ArrayList.get. Example: getBackground("pattern", 9) skips
		// the nine dot2 entries at 0..8 and returns "bg-dot-01".
		String bg = "";
		if (i_bg_sheet_id.equals("color")) {
			bg = mColorList.get(i);
		} else if (i_bg_sheet_id.equals("pattern")) {
			bg = mPatternList.get(i);
		} else if (i_bg_sheet_id.equals("others")) {
			bg = mOthersList.get(i);
		}
		return(bg);
	}
	/////////////////////////////////////////////////////////
	//
	// createBitmapList()
	//
	public ArrayList<Bitmap> createBitmapList(String i_bg_sheet_id) {
		// Returns null, not an empty list, for a sheet name other than "color", "pattern" or
		// "others". Colours are drawn in code, while patterns and others are decoded from
		// drawables.
		ArrayList<Bitmap> list = null;
		if (i_bg_sheet_id.equals("color")) {
			list = createBitmapList_color(mColorMap);
		} else if (i_bg_sheet_id.equals("pattern")) {
			list = createBitmapList_image(mPatternMap);
		} else if (i_bg_sheet_id.equals("others")) {
			list = createBitmapList_image(mOthersMap);
		}
		return(list);
	}
	//
	// createBitmapList_color()
	//
	public ArrayList<Bitmap> createBitmapList_color(LinkedHashMap<String, String> i_map) {
		ArrayList<Bitmap> list = new ArrayList<Bitmap>();
		// DevicesHelper comes from SingletonContainer, so its ratio must be available before
		// colour previews are built.
		DevicesHelper dev = SingletonContainer.getInstance(DevicesHelper.class);
		// The preview side is 110 scaled by the device ratio and truncated to int. A ratio of 1.5
		// gives 165 by 165, and a ratio of 2.0 gives 220 by 220; both dimensions always use the
		// same formula, so previews are square.
		int w = (int) (dev.getDeviceRatioCompToIphone() * 110.0);
		int h = (int) (dev.getDeviceRatioCompToIphone() * 110.0);
		for(Iterator<String> it = i_map.keySet().iterator(); it.hasNext(); ){
			String color = it.next();
			// Each colour gets its own RGB_565 bitmap, which has no alpha channel. eraseColor then
			// fills every pixel with the parsed colour, and Color.parseColor throws
			// IllegalArgumentException for a key it cannot read.
			Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
			bm.eraseColor(Color.parseColor(color));
			list.add(bm);
		}
		return(list);
	}
	//
	// createBitmapList_image()
	//
	// loads the thumbnail drawable for each entry.
	//
	public ArrayList<Bitmap> createBitmapList_image(LinkedHashMap<String, String> i_map) {
		ArrayList<Bitmap> list = new ArrayList<Bitmap>();
		Resources res = mContext.getResources();
		String pkg_name = mContext.getPackageName();
		// The list follows the map's insertion order, so bitmap i matches index i of the
		// corresponding id list.
		for(Iterator<String> it = i_map.keySet().iterator(); it.hasNext(); ) {
			String bg_id = it.next();
			String res_name = i_map.get(bg_id);
			// The thumbnail name is derived from the stored drawable name; for example,
			// "bg_pattern_origin_dot2_01" becomes "bg_pattern_thumb_dot2_01". The id then comes
			// from getIdentifier and is 0 when no such drawable exists.
			res_name = res_name.replace("_origin_", "_thumb_");
			int res_id = res.getIdentifier(res_name, "drawable", pkg_name);
			// Logs each derived name with its resolved id at verbose level; an id of 0 shows a
			// thumbnail drawable that could not be found.
			Log.v(TAG, String.format("res_name=%s, %d", res_name, res_id));
			Bitmap bm = createBitmap(res_id);
			list.add(bm);
		}
		return(list);
	}
	//
	// createBitmap()
	//
	private Bitmap createBitmap(int i_res_id) {
		// Thumbnails are decoded at their resource density by BitmapFactory.decodeResource, with
		// RGB_565 asked for as the preferred pixel format. That format uses two bytes per pixel
		// instead of four and drops transparency, which matches the colour previews.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		return(BitmapFactory.decodeResource(mContext.getResources(), i_res_id, opts));
	}
  	////////////////////////////////////////////////////////////////////////
}
