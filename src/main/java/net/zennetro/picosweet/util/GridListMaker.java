/*
 * Maps seven named template sheets ("Cute", "Simple2", "Simple", "Love2", "Love", "Fun2", "Fun")
 * to string ids and to lists of decoded drawable images, and also holds an events id array and
 * three background name arrays. A caller passes a sheet name to getTemplateList to get the images,
 * and passes the same name plus a position to getTemplateId to get the id string at that position.
 * For each of the seven names the id array and the image list have the same length, so one index
 * is valid in both. Only one image list is live at a time: every list builder first calls dispose,
 * which recycles and nulls the previous list's bitmaps. All decoding goes through getBitmap using
 * the Context given to the constructor.
 */
package net.zennetro.picosweet.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.util.ArrayList;

import net.zennetro.picosweet.R;

public class GridListMaker {
	/**
	 * Log tag; only getTemplateIdLove writes a log line with it.
	 */
	private static final String TAG = "GridListMaker";
	/**
	 * The single live image list, shared by every builder and by dispose. It is null before the
	 * first build and after dispose. The builders return this same object rather than a copy, so
	 * the caller and this class hold one list between them.
	 */
	private ArrayList<Bitmap> mList;
	/**
	 * Ids for the "Cute" sheet, 33 entries, the same count as the images getCuteList adds
	 * (positions 0 to 32).
	 */
	String[] mStringTemplateIdCute = {"tpl-4xl","tpl-4xL","tpl-5HI","tpl-5HJ","tpl-660","tpl-6tF","tpl-6tG","4mQ","49b","45s","3xj","3wE","3qR","3hF","35Q","35P","3Z0","3YZ","3VH","3T6","3TX","3SG","3P1","3Le","3Kj","3Io","3Ho","3Hn","3Gk","3Gj","3FF","3EN","3Cm"};
	
 
/**
 * Ids for the "Simple2" sheet, 60 entries, matching the 60 images getSimple2List adds (positions 0
 * to 59).
 */
String[] mStringTemplateIdSimple2 = {"tpl-5tF","tpl-5tH","tpl-5HK","4qh","4mT","4mL","4mK","4mJ","45r","43c","43N","400","3za","3y3","3y2","3y1","3xi","3xh","3xe","3ws","3wp","3wK","3wJ","3wF","3uP","3tB","3sD","3sC","3rL","3pa","3o4","3nT","3mf","3mb","3j6","3jS","3bX","37c","37b","368","34l","3YY","3YX","3T7","3TH","3Sw","3Su","3OY","3Nr","3Mb","3LE","3Kp","3IX","3Hm","3Ft","3F3","3EO","3Ce","3Cd","3A9"};
/**
 * Ids for the "Simple" sheet, 85 entries, matching the 85 images getSimpleList adds (positions 0
 * to 84). Entries without and with the "tpl-" prefix are mixed, and callers get the string exactly
 * as stored.
 */
String[] mStringTemplateIdSimple = {"tpl-30K","2xV","2sz","2rw","2qJ","2oi","2mG","2f9","2fR","2eG","2dk","2dA","2c3","2cT","2cS","2ax","2aP","2aK","279","26r","23y","21j","21C","204","2YW","2XE","2XD","2XB","2VE","2Uk","2Uj","2Rg","2Mz","2Mo","2Ln","2Ki","2Kf","2IY","2HW","2Gi","2Gc","2G7","2E0","2CM","2CL","2Bh","2Av","2AC","1ZP","1ZM","1Uz","1B8","1B2","1Au","tpl-1hp","tpl-1xz","tpl-1GH","tpl-1bP","tpl-1bs","tpl-17O","tpl-Bd","tpl-Bg","tpl-C9","tpl-Cf","tpl-Cj","tpl-DG","tpl-tp","tpl-tv","tpl-f004","tpl-003-01","tpl-mori-001-01","tpl-mori-001-06","tpl-mori-002-01","tpl-mori-002-02","tpl-mori-001-07","tpl-mori-002-07","tpl-mori-002-08","tpl-mori-002-10","tpl-mori-002-11","tpl-mori-002-13","tpl-mori-002-18","tpl-nbr-001-01","tpl-nbr-001-02","tpl-nbr-001-03","tpl-nbr-001-04"};
/**
 * Ids for the "Love2" sheet, 29 entries, matching the 29 images getLove2List adds (positions 0 to
 * 28).
 */
String[] mStringTemplateIdLove2 = {"tpl-4xK","tpl-65e","tpl-65X","tpl-65Z","483","3zb","3xg","3uh","3tF","3sq","3sE","3pT","3jT","3ix","3hI","3dY","3aO","36b","36a","34O","33o","32J","3Ys","3VD","3TG","3Ng","3NZ","3Mc","3Jm"};
/**
 * Ids for the "Love" sheet, 70 entries, matching the 70 images getLoveList adds (positions 0 to
 * 69).
 */
String[] mStringTemplateIdLove = {"tpl-30M","2y9","2xm","2vR","2vQ","2tA","2ru","2rX","2qL","2pe","2oo","2ok","2eo","2eH","2dx","2dh","2df","2c2","2bW","2bU","2aU","2aC","26X","26W","25y","25k","23q","226","21F","2Xm","2XC","2VI","2VG","2Rm","2Rk","2Mn","2Mm","2MB","2Kg","2EU","2ET","2BS","2Au","2A7","1BN","tpl-1A5","tpl-1GD","tpl-1GE","tpl-1bo","tpl-15i","tpl-17E","tpl-f001","tpl-f009","tpl-mori-002-03","tpl-mori-002-05","tpl-mori-002-06","tpl-mori-002-12","tpl-mori-003-01","tpl-003-08","tpl-003-09","tpl-r8","tpl-u1","tpl-w3","tpl-wb","tpl-wg","tpl-f003","tpl-f005","tpl-f013","tpl-mori-001-02","tpl-mori-001-05"};
/**
 * Ids for the "Fun2" sheet, 53 entries, matching the 53 images getFun2List adds (positions 0 to
 * 52).
 */
String[] mStringTemplateIdFun2 = {"tpl-4xM","tpl-4xO","tpl-5tE","tpl-5tI","4gQ","4f0","4dG","4ag","4af","4ae","47y","43R","43Q","42n","40l","40k","3zc","3z9","3wL","3uO","3sQ","3sN","3sB","3rP","3qm","3qS","3pb","3o2","3mQ","3bV","3aH","36S","36P","36O","33r","3VG","3T8","3TI","3Sx","3P0","3On","3O0","3OZ","3OX","3OV","3M9","3Lf","3Kn","3Ip","3Ic","3Hr","3Fs","3Aa"};
/**
 * Ids for the "Fun" sheet, 72 entries, matching the 72 images getFunList adds (positions 0 to 71).
 */
String[] mStringTemplateIdFun = {"tpl-30G","2y0","2yM","2xo","2xk","2xg","2sB","2sA","2qM","2mK","2mI","2mH","2eK","2dm","2dE","2cU","2bV","2aS","272","25F","23x","21A","20H","2Xz","2Xy","2Xx","2Ro","2Ri","2QS","2QL","2J2","2HQ","2HP","2GP","2F4","2AB","1xX","1i7","1i5","1Bo","1B4","1BH","1BA","tpl-1X1","tpl-1Ad","tpl-1GF","tpl-1GK","tpl-1br","tpl-15f","tpl-17K","tpl-mori-001-04","tpl-003-05","tpl-003-07","tpl-003-06","tpl-tP","tpl-eZ","tpl-003-03","tpl-qy","tpl-r4","tpl-rU","tpl-u3","tpl-wk","tpl-wV","tpl-CZ","tpl-f006","tpl-f007-02","tpl-f007","tpl-f008","tpl-003-02","tpl-f012","tpl-mori-001-03","tpl-mori-002-04"};
/**
 * Event ids, 18 entries, read only through getTemplateIdEvents. Neither getTemplateId nor
 * getTemplateList has an "Events" branch, so passing "Events" to them yields an empty string or
 * null.
 */
String[] mStringTemplateIdEvents = {"tpl-1yg","tpl-1hO","tpl-19R","tpl-1bN","tpl-12u","tpl-19r","tpl-ZF","tpl-19v","tpl-19w","tpl-19U","tpl-19A","tpl-12d","tpl-13S","tpl-19G","tpl-19I","tpl-tt","tpl-003-05","tpl-tJ"};


/**
 * Background colours as "#RRGGBB" strings, 130 entries. The first 100 form ten runs of ten, each
 * running from dark to light within one hue (greys first, ending with "#FFFFFF"). The last 30 are
 * six runs of five muted tones, also dark to light.
 */
String[] mStringBackgroundColor =  {"#000000","#191919","#333333","#494949","#666666","#777777","#999999","#BBBBBB","#DDDDDD","#FFFFFF","#220011","#660033","#990049","#CC0066","#FF0099","#FF33CC","#FF66CC","#FF99DD","#FFCCEE","#FFEEF0","#330000","#660000","#990000","#CC0000","#FF0000","#FF3333","#FF6666","#FF9999","#FFCCCC","#FFEEEE","#331100","#663300","#993300","#CC6600","#FF9900","#FFAA33","#FFCC66","#FFDD77","#FFEE99","#FFEECC","#333300","#666600","#999900","#CCCC00","#FFFF00","#FFFF33","#FFFF66","#FFFF99","#FFFFCC","#FFFFEE","#223300","#446600","#669900","#99CC00","#AAFF00","#AAFF33","#BBFF66","#CCFF88","#DDFF99","#EEFFAA","#003300","#006600","#009900","#00CC00","#00FF00","#33FF33","#66FF66","#99FF99","#CCFFCC","#EEFFEE","#003333","#006666","#009999","#00CCCC","#00FFFF","#33FFFF","#66FFFF","#99FFFF","#CCFFFF","#EEFFFF","#000033","#000066","#000099","#0000CC","#0000FF","#3333FF","#6666FF","#9999FF","#CCCCFF","#EEEEFF","#330033","#660066","#990099","#CC00CC","#FF00FF","#FF33FF","#FF66FF","#FF99FF","#FFCCFF","#FFEEFF","#332211","#665544","#998877","#CCBBAA","#FFEEDD","#333322","#666644","#999977","#CCCCAA","#FFFFDD","#223322","#446644","#779977","#AACCAA","#DDFFDD","#223333","#446666","#779999","#AACCCC","#DDFFFF","#222233","#444466","#777799","#AAAACC","#DDDDFF","#332233","#664466","#997799","#CCAACC","#FFDDFF"};
/**
 * Background pattern names, 63 entries, grouped by prefix with a two-digit suffix. Numbering
 * inside a group does not always start at 01; the check group runs from 06 to 14.
 */
String[] mStringBackgroundPattern = {"bg-dot2-01","bg-dot2-02","bg-dot2-03","bg-dot2-04","bg-dot2-05","bg-dot2-06","bg-dot2-07","bg-dot2-08","bg-dot2-09","bg-dot-01","bg-dot-02","bg-dot-03","bg-dot-04","bg-dot-05","bg-dot-06","bg-dot-07","bg-dot-08","bg-dot-09","bg-heart-01","bg-heart-02","bg-heart-03","bg-heart-04","bg-heart-05","bg-heart-06","bg-heart-07","bg-heart-08","bg-heart-09","bg-heart-10","bg-heart-11","bg-heart-12","bg-heart-13","bg-heart-14","bg-heart-15","bg-border-01","bg-border-02","bg-border-03","bg-border-04","bg-border-05","bg-border-06","bg-stripe-01","bg-stripe-02","bg-stripe-03","bg-stripe-04","bg-stripe-05","bg-stripe-06","bg-stripe-07","bg-gingham-01","bg-gingham-02","bg-gingham-03","bg-gingham-04","bg-gingham-05","bg-gingham-06","bg-gingham-07","bg-gingham-08","bg-check-06","bg-check-07","bg-check-08","bg-check-09","bg-check-10","bg-check-11","bg-check-12","bg-check-13","bg-check-14"};
/**
 * Other background names, 34 entries, grouped by prefix. The suffix numbers have gaps (the mat
 * group jumps from 07 to 12, and the flower group skips 02), so positions and suffixes do not line
 * up.
 */
String[] mStringBackgroundOthers = {"bg-suisai-01","bg-suisai-02","bg-suisai-03","bg-suisai-04","bg-suisai-05","bg-suisai-06","bg-suisai-07","bg-suisai-08","bg-suisai-09","bg-mat-02","bg-mat-03","bg-mat-04","bg-mat-05","bg-mat-06","bg-mat-07","bg-mat-12","bg-mat-13","bg-wood-01","bg-wood-02","bg-wood-03","bg-wood-04","bg-retro-01","bg-retro-02","bg-retro-03","bg-retro-04","bg-retro-05","bg-retro-06","bg-flower-01","bg-flower-03","bg-flower-04","bg-flower-05","bg-flower-06","bg-tex-01","bg-tex-02"};


		
	/**
	 * Used only by getBitmap to reach the app resources. It must be set before any list builder
	 * runs, or the decode call throws a NullPointerException.
	 */
	private Context mContext;

    
	/**
	 * Only stores the context; no images are decoded until one of the list builders is called.
	 */
	public GridListMaker(Context i_context){
        mContext	= i_context;
        
    }
	/**
	 * Returns the id stored at position i for the named sheet by forwarding to that sheet's
	 * getter. Names match exactly and case-sensitively. A name outside the seven returns the empty
	 * initial value, a null name throws NullPointerException, and an i outside the chosen array
	 * throws ArrayIndexOutOfBoundsException. For example, ("Love", 0) goes through
	 * getTemplateIdLove, which logs and returns "tpl-30M".
	 */
	public String getTemplateId(String i_temp_sheet_id, int i){
        String id = "";

        // Because equals compares whole strings, testing "Simple2" before "Simple" is not what
        // keeps them apart; the branches can be reordered without changing results.
        if ( i_temp_sheet_id.equals("Cute") ){
        	id = getTemplateIdCute(i);
        }
        else if ( i_temp_sheet_id.equals("Simple2") ){
           	id = getTemplateIdSimple2(i);
        }
        else if ( i_temp_sheet_id.equals("Simple") ){
           	id = getTemplateIdSimple(i);
        }
        else if ( i_temp_sheet_id.equals("Love2") ){
           	id = getTemplateIdLove2(i);
        }
        else if ( i_temp_sheet_id.equals("Love") ){
           	id = getTemplateIdLove(i);
        }
        else if ( i_temp_sheet_id.equals("Fun2") ){
           	id = getTemplateIdFun2(i);
        }
        else if ( i_temp_sheet_id.equals("Fun") ){
           	id = getTemplateIdFun(i);
        }


		// Only one branch can match, so id is either one array element or still the initial value.
		return id;
    }
	
	/**
	 * Plain array read with no range check of its own; valid i is 0 to 32.
	 */
	public String getTemplateIdCute(int i){
		return mStringTemplateIdCute[i];
	}
	/**
	 * Valid i is 0 to 59; anything else throws ArrayIndexOutOfBoundsException.
	 */
	public String getTemplateIdSimple2(int i){
		return mStringTemplateIdSimple2[i];
	}
	/**
	 * Valid i is 0 to 84.
	 */
	public String getTemplateIdSimple(int i){
		return mStringTemplateIdSimple[i];
	}
	/**
	 * Valid i is 0 to 28.
	 */
	public String getTemplateIdLove2(int i){
		return mStringTemplateIdLove2[i];
	}
	/**
	 * Valid i is 0 to 69. Unlike the other getters it logs the looked-up id at verbose level
	 * before returning it.
	 */
	public String getTemplateIdLove(int i){
		// The array is indexed while the log message is built, so an out-of-range i throws here,
		// before the return is reached.
		Log.v(TAG, String.format("stringTemplateIdLove i = %s", mStringTemplateIdLove[i]) );
		return mStringTemplateIdLove[i];
	}
	/**
	 * Valid i is 0 to 52.
	 */
	public String getTemplateIdFun2(int i){
		return mStringTemplateIdFun2[i];
	}
	/**
	 * Valid i is 0 to 71.
	 */
	public String getTemplateIdFun(int i){
		return mStringTemplateIdFun[i];
	}

	/**
	 * Valid i is 0 to 17.
	 */
	public String getTemplateIdEvents(int i){
		return mStringTemplateIdEvents[i];
	}

	
	
	
	/**
	 * Builds and returns the image list for the named sheet using the same seven exact names as
	 * getTemplateId. The returned list is this object's mList, which stays valid only until the
	 * next build or dispose.
	 */
	public ArrayList<Bitmap>getTemplateList(String i_temp_sheet_id){
        // Stays null when the name matches no sheet. In that case no builder runs, so the
        // previously returned list is neither disposed nor replaced.
        ArrayList<Bitmap> ret = null;
        
        // Each matching branch decodes every image of its sheet synchronously on the calling
        // thread, from 29 decodes for "Love2" up to 85 for "Simple".
        if ( i_temp_sheet_id.equals("Cute") ){
        	ret = getCuteList();
        }
        else if ( i_temp_sheet_id.equals("Simple2") ){
        	ret = getSimple2List();
        }
        else if ( i_temp_sheet_id.equals("Simple") ){
        	ret = getSimpleList();
        }
        else if ( i_temp_sheet_id.equals("Love2") ){
        	ret = getLove2List();
        }
        else if ( i_temp_sheet_id.equals("Love") ){
        	ret = getLoveList();
        }
        else if ( i_temp_sheet_id.equals("Fun2") ){
        	ret = getFun2List();
        }
        else if ( i_temp_sheet_id.equals("Fun") ){
        	ret = getFunList();
        }
        
        // Either a freshly built list or null; callers must check for null when the name may come
        // from outside the seven.
        return ret;
    }

    /**
     * Releases the current image list. It recycles each bitmap in place and then drops the list.
     * Every builder calls it first, so a list handed out earlier ends up holding nulls once any
     * other list is built.
     */
    public void dispose(){
        // The null check makes repeated calls harmless: after the first call mList is null and
        // later calls do nothing.
        if ( mList != null ){
            for( int i=0; i < mList.size(); i++ ){
                // Recycling frees the bitmap's pixel memory, and a recycled bitmap can no longer
                // be drawn.
                mList.get(i).recycle();
                // The caller holds this same ArrayList object, so nulling the slot leaves the
                // caller with null entries at unchanged positions rather than recycled bitmaps.
                mList.set(i, null);
            }

            // Dropping the reference means a builder must create a new list afterwards; adding to
            // mList without that step would throw a NullPointerException.
            mList = null;
        }

    }

	/**
	 * Builds the "Cute" images: 33 decodes in the order given by the position comments, matching
	 * mStringTemplateIdCute position for position in count.
	 */
	public ArrayList<Bitmap> getCuteList(){
		// Disposing first keeps at most one sheet's bitmaps in memory at once and recycles
		// whatever the caller still holds from the previous list.
		dispose();

		// A fresh list is required because dispose left mList null; the old list object is not
		// reused.
		mList = new ArrayList<Bitmap>();
		mList.add( getBitmap(R.drawable.tpl_cute_141x1l) );//0
		mList.add( getBitmap(R.drawable.tpl_cute_141x0l) );//1
		mList.add( getBitmap(R.drawable.tpl_cute_150h0i) );//2
		mList.add( getBitmap(R.drawable.tpl_cute_150h0j) );//3
		mList.add( getBitmap(R.drawable.tpl_cute_161610) );//4
		mList.add( getBitmap(R.drawable.tpl_cute_161t0f) );//5
		mList.add( getBitmap(R.drawable.tpl_cute_161t0g) );//6
		mList.add( getBitmap(R.drawable.tpl_cute_141m0q) );//7
		mList.add( getBitmap(R.drawable.tpl_cute_14191b) );//8
		mList.add( getBitmap(R.drawable.tpl_cute_14151s) );//9

		mList.add( getBitmap(R.drawable.tpl_cute_131x1j) );//10
		mList.add( getBitmap(R.drawable.tpl_cute_131w0e) );//11
		mList.add( getBitmap(R.drawable.tpl_cute_131q0r) );//12
		mList.add( getBitmap(R.drawable.tpl_cute_131h0f) );//13
		mList.add( getBitmap(R.drawable.tpl_cute_13150q) );//14
		mList.add( getBitmap(R.drawable.tpl_cute_13150p) );//15
		mList.add( getBitmap(R.drawable.tpl_cute_130z10) );//16
		mList.add( getBitmap(R.drawable.tpl_cute_130y0z) );//17
		mList.add( getBitmap(R.drawable.tpl_cute_130v0h) );//18
		mList.add( getBitmap(R.drawable.tpl_cute_130t16) );//19

		mList.add( getBitmap(R.drawable.tpl_cute_130t0x) );//20
		mList.add( getBitmap(R.drawable.tpl_cute_130s0g) );//21
		mList.add( getBitmap(R.drawable.tpl_cute_130p11) );//22
		mList.add( getBitmap(R.drawable.tpl_cute_130l1e) );//23
		mList.add( getBitmap(R.drawable.tpl_cute_130k1j) );//24
		mList.add( getBitmap(R.drawable.tpl_cute_130i1o) );//25
		mList.add( getBitmap(R.drawable.tpl_cute_130h1o) );//26
		mList.add( getBitmap(R.drawable.tpl_cute_130h1n) );//27
		mList.add( getBitmap(R.drawable.tpl_cute_130g1k) );//28
		mList.add( getBitmap(R.drawable.tpl_cute_130g1j) );//29

		mList.add( getBitmap(R.drawable.tpl_cute_130f0f) );//30
		mList.add( getBitmap(R.drawable.tpl_cute_130e0n) );//31
		mList.add( getBitmap(R.drawable.tpl_cute_130c1m) );//32


		// Returns the internal list itself. Entries a caller removes will not be recycled by the
		// next dispose, and bitmaps a caller adds will be.
		return mList;
	}

	/**
	 * Builds the "Simple2" images: 60 decodes, positions 0 to 59, the same count as
	 * mStringTemplateIdSimple2.
	 */
	public ArrayList<Bitmap> getSimple2List(){
		// Recycles the previous list before decoding so both sets are never resident together.
		dispose();
		// New list needed because dispose left mList null.
		mList = new ArrayList<Bitmap>();

		mList.add( getBitmap(R.drawable.tpl_simple_02_151t0f) );//0
		mList.add( getBitmap(R.drawable.tpl_simple_02_151t0h) );//1

		mList.add( getBitmap(R.drawable.tpl_simple_02_150h0k) );//2

		mList.add( getBitmap(R.drawable.tpl_simple_02_141q1h) );//3
		mList.add( getBitmap(R.drawable.tpl_simple_02_141m0t) );//4
		mList.add( getBitmap(R.drawable.tpl_simple_02_141m0l) );//5
		mList.add( getBitmap(R.drawable.tpl_simple_02_141m0k) );//6
		mList.add( getBitmap(R.drawable.tpl_simple_02_141m0j) );//7
		mList.add( getBitmap(R.drawable.tpl_simple_02_14151r) );//8
		mList.add( getBitmap(R.drawable.tpl_simple_02_14131c) );//9

		mList.add( getBitmap(R.drawable.tpl_simple_02_14130n) );//10
		mList.add( getBitmap(R.drawable.tpl_simple_02_141010) );//11

		mList.add( getBitmap(R.drawable.tpl_simple_02_131z1a) );//12
		mList.add( getBitmap(R.drawable.tpl_simple_02_131y13) );//13
		mList.add( getBitmap(R.drawable.tpl_simple_02_131y12) );//14
		mList.add( getBitmap(R.drawable.tpl_simple_02_131y11) );//15

		mList.add( getBitmap(R.drawable.tpl_simple_02_131x1i) );//16
		mList.add( getBitmap(R.drawable.tpl_simple_02_131x1h) );//17
		mList.add( getBitmap(R.drawable.tpl_simple_02_131x1e) );//18

		mList.add( getBitmap(R.drawable.tpl_simple_02_131w1s) );//19
		mList.add( getBitmap(R.drawable.tpl_simple_02_131w1p) );//20
		mList.add( getBitmap(R.drawable.tpl_simple_02_131w0k) );//21
		mList.add( getBitmap(R.drawable.tpl_simple_02_131w0j) );//22
		mList.add( getBitmap(R.drawable.tpl_simple_02_131w0f) );//23

		mList.add( getBitmap(R.drawable.tpl_simple_02_131u0p) );//24

		mList.add( getBitmap(R.drawable.tpl_simple_02_131t0b) );//25
		mList.add( getBitmap(R.drawable.tpl_simple_02_131s0d) );//26
		mList.add( getBitmap(R.drawable.tpl_simple_02_131s0c) );//27
		mList.add( getBitmap(R.drawable.tpl_simple_02_131r0l) );//28

		mList.add( getBitmap(R.drawable.tpl_simple_02_131p1a) );//29
		mList.add( getBitmap(R.drawable.tpl_simple_02_131o14) );//30
		mList.add( getBitmap(R.drawable.tpl_simple_02_131n0t) );//31

		mList.add( getBitmap(R.drawable.tpl_simple_02_131m1f) );//32
		mList.add( getBitmap(R.drawable.tpl_simple_02_131m1b) );//33

		mList.add( getBitmap(R.drawable.tpl_simple_02_131j16) );//34
		mList.add( getBitmap(R.drawable.tpl_simple_02_131j0s) );//35

		mList.add( getBitmap(R.drawable.tpl_simple_02_131b0x) );//36
		mList.add( getBitmap(R.drawable.tpl_simple_02_13171c) );//37
		mList.add( getBitmap(R.drawable.tpl_simple_02_13171b) );//38
		mList.add( getBitmap(R.drawable.tpl_simple_02_131618) );//39
		mList.add( getBitmap(R.drawable.tpl_simple_02_13141l) );//40

		mList.add( getBitmap(R.drawable.tpl_simple_02_130y0y) );//41
		mList.add( getBitmap(R.drawable.tpl_simple_02_130y0x) );//42
		mList.add( getBitmap(R.drawable.tpl_simple_02_130t17) );//43
		mList.add( getBitmap(R.drawable.tpl_simple_02_130t0h) );//44
		mList.add( getBitmap(R.drawable.tpl_simple_02_130s1w) );//45
		mList.add( getBitmap(R.drawable.tpl_simple_02_130s1u) );//46

		mList.add( getBitmap(R.drawable.tpl_simple_02_130o0y) );//47
		mList.add( getBitmap(R.drawable.tpl_simple_02_130n1r) );//48

		mList.add( getBitmap(R.drawable.tpl_simple_02_130m1b) );//49

		mList.add( getBitmap(R.drawable.tpl_simple_02_130l0e) );//50
		mList.add( getBitmap(R.drawable.tpl_simple_02_130k1p) );//51
		mList.add( getBitmap(R.drawable.tpl_simple_02_130i0x) );//52
		mList.add( getBitmap(R.drawable.tpl_simple_02_130h1m) );//53

		mList.add( getBitmap(R.drawable.tpl_simple_02_130f1t) );//54
		mList.add( getBitmap(R.drawable.tpl_simple_02_130f13) );//55

		mList.add( getBitmap(R.drawable.tpl_simple_02_130e0o) );//56
		mList.add( getBitmap(R.drawable.tpl_simple_02_130c1e) );//57
		mList.add( getBitmap(R.drawable.tpl_simple_02_130c1d) );//58
		mList.add( getBitmap(R.drawable.tpl_simple_02_130a19) );//59



		// Same ownership as every builder: the caller receives mList and loses it on the next
		// build or dispose.
		return mList;
	}




	
	/**
	 * Builds the "Simple" images: 85 decodes, positions 0 to 84, the same count as
	 * mStringTemplateIdSimple. This is the largest sheet and the slowest to build.
	 */
	public ArrayList<Bitmap> getSimpleList(){
		// Recycles whatever list is current, whichever sheet it came from.
		dispose();
		// New list needed because dispose left mList null.
		mList = new ArrayList<Bitmap>();

		mList.add( getBitmap(R.drawable.tpl_simple_13100k) );//0
					        
		mList.add( getBitmap(R.drawable.tpl_simple_121x0v) );//1
		mList.add( getBitmap(R.drawable.tpl_simple_121s1z) );//2
		mList.add( getBitmap(R.drawable.tpl_simple_121r1w) );//3
		mList.add( getBitmap(R.drawable.tpl_simple_121q0j) );//4

		mList.add( getBitmap(R.drawable.tpl_simple_121o1i) );//5
		
		mList.add( getBitmap(R.drawable.tpl_simple_121m0g) );//6

		mList.add( getBitmap(R.drawable.tpl_simple_121f19) );//7
		mList.add( getBitmap(R.drawable.tpl_simple_121f0r) );//8
		mList.add( getBitmap(R.drawable.tpl_simple_121e0g) );//9

		mList.add( getBitmap(R.drawable.tpl_simple_121d1k) );//10
		mList.add( getBitmap(R.drawable.tpl_simple_121d0a) );//11

		mList.add( getBitmap(R.drawable.tpl_simple_121c13) );//12
		mList.add( getBitmap(R.drawable.tpl_simple_121c0t) );//13
		mList.add( getBitmap(R.drawable.tpl_simple_121c0s) );//14

		mList.add( getBitmap(R.drawable.tpl_simple_121a1x) );//15
		mList.add( getBitmap(R.drawable.tpl_simple_121a0p) );//16
		mList.add( getBitmap(R.drawable.tpl_simple_121a0k) );//17

		mList.add( getBitmap(R.drawable.tpl_simple_121719) );//18

		mList.add( getBitmap(R.drawable.tpl_simple_12161r) );//19

		mList.add( getBitmap(R.drawable.tpl_simple_12131y) );//20

		mList.add( getBitmap(R.drawable.tpl_simple_12111j) );//21
		mList.add( getBitmap(R.drawable.tpl_simple_12110c) );//22
		mList.add( getBitmap(R.drawable.tpl_simple_121014) );//23
		mList.add( getBitmap(R.drawable.tpl_simple_120y0w) );//24
		mList.add( getBitmap(R.drawable.tpl_simple_120x0e) );//25
		mList.add( getBitmap(R.drawable.tpl_simple_120x0d) );//26
		mList.add( getBitmap(R.drawable.tpl_simple_120x0b) );//27
		mList.add( getBitmap(R.drawable.tpl_simple_120v0e) );//28
		mList.add( getBitmap(R.drawable.tpl_simple_120u1k) );//29
		mList.add( getBitmap(R.drawable.tpl_simple_120u1j) );//30

		mList.add( getBitmap(R.drawable.tpl_simple_120r1g) );//31
		mList.add( getBitmap(R.drawable.tpl_simple_120m1z) );//32
		mList.add( getBitmap(R.drawable.tpl_simple_120m1o) );//33
		mList.add( getBitmap(R.drawable.tpl_simple_120l1n) );//34
		mList.add( getBitmap(R.drawable.tpl_simple_120k1i) );//35
		mList.add( getBitmap(R.drawable.tpl_simple_120k1f) );//36

		mList.add( getBitmap(R.drawable.tpl_simple_120i0y) );//37
		mList.add( getBitmap(R.drawable.tpl_simple_120h0w) );//38
		mList.add( getBitmap(R.drawable.tpl_simple_120g1i) );//39
		mList.add( getBitmap(R.drawable.tpl_simple_120g1c) );//40
		mList.add( getBitmap(R.drawable.tpl_simple_120g17) );//41

		mList.add( getBitmap(R.drawable.tpl_simple_120e10) );//42

		mList.add( getBitmap(R.drawable.tpl_simple_120c0m) );//43
		mList.add( getBitmap(R.drawable.tpl_simple_120c0l) );//44

		mList.add( getBitmap(R.drawable.tpl_simple_120b1h) );//45
		mList.add( getBitmap(R.drawable.tpl_simple_120a1v) );//46
		mList.add( getBitmap(R.drawable.tpl_simple_120a0c) );//47


		mList.add( getBitmap(R.drawable.tpl_simple_110z0p) );//48
		mList.add( getBitmap(R.drawable.tpl_simple_110z0m) );//49
		mList.add( getBitmap(R.drawable.tpl_simple_110u1z) );//50

		mList.add( getBitmap(R.drawable.tpl_simple_110b18) );//51
		mList.add( getBitmap(R.drawable.tpl_simple_110b12) );//52

		mList.add( getBitmap(R.drawable.tpl_simple_110a1u) );//53

		mList.add( getBitmap(R.drawable.tpl_simple_111h1p) );//54
		mList.add( getBitmap(R.drawable.tpl_simple_111x1z) );//55
		mList.add( getBitmap(R.drawable.tpl_simple_110g0h) );//56

		mList.add( getBitmap(R.drawable.tpl_simple_111b0p) );//57
		mList.add( getBitmap(R.drawable.tpl_simple_111b1s) );//58

		mList.add( getBitmap(R.drawable.tpl_simple_11170o) );//59

		mList.add( getBitmap(R.drawable.tpl_simple_0b1d) );//60

		mList.add( getBitmap(R.drawable.tpl_simple_0b1g) );//61
		mList.add( getBitmap(R.drawable.tpl_simple_0c19) );//62
		mList.add( getBitmap(R.drawable.tpl_simple_0c1f) );//63
		mList.add( getBitmap(R.drawable.tpl_simple_0c1j) );//64
		mList.add( getBitmap(R.drawable.tpl_simple_0d0g) );//65

		mList.add( getBitmap(R.drawable.tpl_simple_1t1p) );//66
		mList.add( getBitmap(R.drawable.tpl_simple_1t1v) );//67

		mList.add( getBitmap(R.drawable.tpl_simple_f004) );//68
						        
		mList.add( getBitmap(R.drawable.tpl_simple_f010_sample_me) );//69

		mList.add( getBitmap(R.drawable.tpl_simple_mori_001_01) );//70
		mList.add( getBitmap(R.drawable.tpl_simple_mori_001_06) );//71

		mList.add( getBitmap(R.drawable.tpl_simple_mori_002_01) );//72
		mList.add( getBitmap(R.drawable.tpl_simple_mori_002_02) );//73
		mList.add( getBitmap(R.drawable.tpl_simple_mori_001_07) );//74
		mList.add( getBitmap(R.drawable.tpl_simple_mori_002_07) );//75
		mList.add( getBitmap(R.drawable.tpl_simple_mori_002_08) );//76
		mList.add( getBitmap(R.drawable.tpl_simple_mori_002_10) );//77
		mList.add( getBitmap(R.drawable.tpl_simple_mori_002_11) );//78
		mList.add( getBitmap(R.drawable.tpl_simple_mori_002_13) );//79
		mList.add( getBitmap(R.drawable.tpl_simple_mori_002_18) );//80

		mList.add( getBitmap(R.drawable.tpl_simple_nbr_001_01) );//81
		mList.add( getBitmap(R.drawable.tpl_simple_nbr_001_02) );//82
		mList.add( getBitmap(R.drawable.tpl_simple_nbr_001_03) );//83
		mList.add( getBitmap(R.drawable.tpl_simple_nbr_001_04) );//84



		// The caller receives the internal list, valid until the next build or dispose.
		return mList;
	}





	
	/**
	 * Builds the "Love2" images: 29 decodes, positions 0 to 28, the same count as
	 * mStringTemplateIdLove2.
	 */
	public ArrayList<Bitmap> getLove2List(){
		// Recycles the previous list first, keeping a single sheet resident.
		dispose();
		// New list needed because dispose left mList null.
		mList = new ArrayList<Bitmap>();

		mList.add( getBitmap(R.drawable.tpl_love_02_141x0k) );//0
		mList.add( getBitmap(R.drawable.tpl_love_02_16151e) );//1
		mList.add( getBitmap(R.drawable.tpl_love_02_16150x) );//2
		mList.add( getBitmap(R.drawable.tpl_love_02_16150z) );//3
		mList.add( getBitmap(R.drawable.tpl_love_02_141813) );//4

		mList.add( getBitmap(R.drawable.tpl_love_02_131z1b) );//5
		mList.add( getBitmap(R.drawable.tpl_love_02_131x1g) );//6
		mList.add( getBitmap(R.drawable.tpl_love_02_131u1h) );//7
		mList.add( getBitmap(R.drawable.tpl_love_02_131t0f) );//8
		mList.add( getBitmap(R.drawable.tpl_love_02_131s1q) );//9

		mList.add( getBitmap(R.drawable.tpl_love_02_131s0e) );//10
		mList.add( getBitmap(R.drawable.tpl_love_02_131p0t) );//11
		mList.add( getBitmap(R.drawable.tpl_love_02_131j0t) );//12
		mList.add( getBitmap(R.drawable.tpl_love_02_131i1x) );//13
		mList.add( getBitmap(R.drawable.tpl_love_02_131h0i) );//14

		mList.add( getBitmap(R.drawable.tpl_love_02_131d0y) );//15
		mList.add( getBitmap(R.drawable.tpl_love_02_131a0o) );//16
		mList.add( getBitmap(R.drawable.tpl_love_02_13161b) );//17
		mList.add( getBitmap(R.drawable.tpl_love_02_13161a) );//18
		mList.add( getBitmap(R.drawable.tpl_love_02_13140o) );//19

		mList.add( getBitmap(R.drawable.tpl_love_02_13131o) );//20
		mList.add( getBitmap(R.drawable.tpl_love_02_13120j) );//21
		mList.add( getBitmap(R.drawable.tpl_love_02_130y1s) );//22
		mList.add( getBitmap(R.drawable.tpl_love_02_130v0d) );//23
		mList.add( getBitmap(R.drawable.tpl_love_02_130t0g) );//24

		mList.add( getBitmap(R.drawable.tpl_love_02_130n1g) );//25
		mList.add( getBitmap(R.drawable.tpl_love_02_130n0z) );//26
		mList.add( getBitmap(R.drawable.tpl_love_02_130m1c) );//27
		mList.add( getBitmap(R.drawable.tpl_love_02_130j1m) );//28


		
		// Internal list returned, not a copy.
		return mList;
	}


	
	
	
	/**
	 * Builds the "Love" images: 70 decodes, positions 0 to 69, the same count as
	 * mStringTemplateIdLove.
	 */
	public ArrayList<Bitmap> getLoveList(){
		// Recycles the previous list first.
		dispose();
		// New list needed because dispose left mList null.
		mList = new ArrayList<Bitmap>();

		mList.add( getBitmap(R.drawable.tpl_love_13100m) );//0

		mList.add( getBitmap(R.drawable.tpl_love_121y19) );//1
		mList.add( getBitmap(R.drawable.tpl_love_121x1m) );//2
		mList.add( getBitmap(R.drawable.tpl_love_121v0r) );//3
		mList.add( getBitmap(R.drawable.tpl_love_121v0q) );//4
		mList.add( getBitmap(R.drawable.tpl_love_121t0a) );//5

		mList.add( getBitmap(R.drawable.tpl_love_121r1u) );//6
		mList.add( getBitmap(R.drawable.tpl_love_121r0x) );//7
		mList.add( getBitmap(R.drawable.tpl_love_121q0l) );//8
		mList.add( getBitmap(R.drawable.tpl_love_121p1e) );//9

		mList.add( getBitmap(R.drawable.tpl_love_121o1o) );//10
		mList.add( getBitmap(R.drawable.tpl_love_121o1k) );//11

		mList.add( getBitmap(R.drawable.tpl_love_121e1o) );//12
		mList.add( getBitmap(R.drawable.tpl_love_121e0h) );//13
		mList.add( getBitmap(R.drawable.tpl_love_121d1x) );//14
		mList.add( getBitmap(R.drawable.tpl_love_121d1h) );//15
		mList.add( getBitmap(R.drawable.tpl_love_121d1f) );//16

		mList.add( getBitmap(R.drawable.tpl_love_121c12) );//17

		mList.add( getBitmap(R.drawable.tpl_love_121b0w) );//18
		mList.add( getBitmap(R.drawable.tpl_love_121b0u) );//19

		mList.add( getBitmap(R.drawable.tpl_love_121a0u) );//20
		mList.add( getBitmap(R.drawable.tpl_love_121a0c) );//21

		mList.add( getBitmap(R.drawable.tpl_love_12160x) );//22

		mList.add( getBitmap(R.drawable.tpl_love_12160w) );//23
		mList.add( getBitmap(R.drawable.tpl_love_12151y) );//24
		mList.add( getBitmap(R.drawable.tpl_love_12151k) );//25

		mList.add( getBitmap(R.drawable.tpl_love_12131q) );//26
		mList.add( getBitmap(R.drawable.tpl_love_121216) );//27

		mList.add( getBitmap(R.drawable.tpl_love_12110f) );//28

		mList.add( getBitmap(R.drawable.tpl_love_120x1m) );//29
		mList.add( getBitmap(R.drawable.tpl_love_120x0c) );//30
		mList.add( getBitmap(R.drawable.tpl_love_120v0i) );//31
		mList.add( getBitmap(R.drawable.tpl_love_120v0g) );//32
		mList.add( getBitmap(R.drawable.tpl_love_120r1m) );//33
		mList.add( getBitmap(R.drawable.tpl_love_120r1k) );//34

		mList.add( getBitmap(R.drawable.tpl_love_120m1n) );//35
		mList.add( getBitmap(R.drawable.tpl_love_120m1m) );//36
		mList.add( getBitmap(R.drawable.tpl_love_120m0b) );//37

		mList.add( getBitmap(R.drawable.tpl_love_120k1g) );//38
		mList.add( getBitmap(R.drawable.tpl_love_120e0u) );//39
		mList.add( getBitmap(R.drawable.tpl_love_120e0t) );//40
		mList.add( getBitmap(R.drawable.tpl_love_120b0s) );//41
		mList.add( getBitmap(R.drawable.tpl_love_120a1u) );//42
		mList.add( getBitmap(R.drawable.tpl_love_120a17) );//43

		mList.add( getBitmap(R.drawable.tpl_love_110b0n) );//44

		mList.add( getBitmap(R.drawable.tpl_love_110a15) );//45
		mList.add( getBitmap(R.drawable.tpl_love_110g0d) );//46
		mList.add( getBitmap(R.drawable.tpl_love_110g0e) );//47

		mList.add( getBitmap(R.drawable.tpl_love_111b1o) );//48
		mList.add( getBitmap(R.drawable.tpl_love_11151i) );//49

		mList.add( getBitmap(R.drawable.tpl_love_11170e) );//50

		mList.add( getBitmap(R.drawable.tpl_love_f001) );//51
		mList.add( getBitmap(R.drawable.tpl_love_f009) );//52
		mList.add( getBitmap(R.drawable.tpl_love_mori_002_03) );//53
		mList.add( getBitmap(R.drawable.tpl_love_mori_002_05) );//54
		mList.add( getBitmap(R.drawable.tpl_love_mori_002_06) );//55
		mList.add( getBitmap(R.drawable.tpl_love_mori_002_12) );//56
		mList.add( getBitmap(R.drawable.tpl_love_mori_003_01) );//57

		mList.add( getBitmap(R.drawable.tpl_love_1910) );//58
		mList.add( getBitmap(R.drawable.tpl_love_191d) );//59
		mList.add( getBitmap(R.drawable.tpl_love_1r18) );//60

		mList.add( getBitmap(R.drawable.tpl_love_1u11) );//61
		mList.add( getBitmap(R.drawable.tpl_love_1w13) );//62
		mList.add( getBitmap(R.drawable.tpl_love_1w1b) );//63
		mList.add( getBitmap(R.drawable.tpl_love_1w1g) );//64
		mList.add( getBitmap(R.drawable.tpl_love_f003) );//65
		mList.add( getBitmap(R.drawable.tpl_love_f005) );//66
		mList.add( getBitmap(R.drawable.tpl_love_f013) );//67

		mList.add( getBitmap(R.drawable.tpl_love_mori_001_02) );//68
		mList.add( getBitmap(R.drawable.tpl_love_mori_001_05) );//69
		
		
		// Internal list returned, valid until the next build or dispose.
		return mList;
	}




	
	
	
	/**
	 * Builds the "Fun2" images: 53 decodes, positions 0 to 52, the same count as
	 * mStringTemplateIdFun2.
	 */
	public ArrayList<Bitmap> getFun2List(){
		// Recycles the previous list first.
		dispose();
		// New list needed because dispose left mList null.
		mList = new ArrayList<Bitmap>();

		mList.add( getBitmap(R.drawable.tpl_fun_02_141x0m) );//0
		mList.add( getBitmap(R.drawable.tpl_fun_02_141x0o) );//1
		mList.add( getBitmap(R.drawable.tpl_fun_02_151t0e) );//2
		mList.add( getBitmap(R.drawable.tpl_fun_02_151t0i) );//3
		mList.add( getBitmap(R.drawable.tpl_fun_02_141g0q) );//4

		mList.add( getBitmap(R.drawable.tpl_fun_02_141f10) );//5
		mList.add( getBitmap(R.drawable.tpl_fun_02_141d0g) );//6
		mList.add( getBitmap(R.drawable.tpl_fun_02_141a1g) );//7
		mList.add( getBitmap(R.drawable.tpl_fun_02_141a1f) );//8
		mList.add( getBitmap(R.drawable.tpl_fun_02_141a1e) );//9

		mList.add( getBitmap(R.drawable.tpl_fun_02_14171y) );//10
		mList.add( getBitmap(R.drawable.tpl_fun_02_14130r) );//11
		mList.add( getBitmap(R.drawable.tpl_fun_02_14130q) );//12
		mList.add( getBitmap(R.drawable.tpl_fun_02_14121n) );//13
		mList.add( getBitmap(R.drawable.tpl_fun_02_14101l) );//14
		mList.add( getBitmap(R.drawable.tpl_fun_02_14101k) );//15

		mList.add( getBitmap(R.drawable.tpl_fun_02_131z1c) );//16
		mList.add( getBitmap(R.drawable.tpl_fun_02_131z19) );//17

		mList.add( getBitmap(R.drawable.tpl_fun_02_131w0l) );//18

		mList.add( getBitmap(R.drawable.tpl_fun_02_131u0o) );//19

		mList.add( getBitmap(R.drawable.tpl_fun_02_131s0q) );//20
		mList.add( getBitmap(R.drawable.tpl_fun_02_131s0n) );//21
		mList.add( getBitmap(R.drawable.tpl_fun_02_131s0b) );//22

		mList.add( getBitmap(R.drawable.tpl_fun_02_131r0p) );//23

		mList.add( getBitmap(R.drawable.tpl_fun_02_131q1m) );//24
		mList.add( getBitmap(R.drawable.tpl_fun_02_131q0s) );//25

		mList.add( getBitmap(R.drawable.tpl_fun_02_131p1b) );//26
		mList.add( getBitmap(R.drawable.tpl_fun_02_131o12) );//27

		mList.add( getBitmap(R.drawable.tpl_fun_02_131m0q) );//28

		mList.add( getBitmap(R.drawable.tpl_fun_02_131b0v) );//29
		mList.add( getBitmap(R.drawable.tpl_fun_02_131a0h) );//30

		mList.add( getBitmap(R.drawable.tpl_fun_02_13160s) );//31
		mList.add( getBitmap(R.drawable.tpl_fun_02_13160p) );//32
		mList.add( getBitmap(R.drawable.tpl_fun_02_13160o) );//33

		mList.add( getBitmap(R.drawable.tpl_fun_02_13131r) );//34

		mList.add( getBitmap(R.drawable.tpl_fun_02_130v0g) );//35
		mList.add( getBitmap(R.drawable.tpl_fun_02_130t18) );//36
		mList.add( getBitmap(R.drawable.tpl_fun_02_130t0i) );//37
		mList.add( getBitmap(R.drawable.tpl_fun_02_130s1x) );//38
		
		mList.add( getBitmap(R.drawable.tpl_fun_02_130p10) );//39
		mList.add( getBitmap(R.drawable.tpl_fun_02_130o1n) );//40
		mList.add( getBitmap(R.drawable.tpl_fun_02_130o10) );//41
		mList.add( getBitmap(R.drawable.tpl_fun_02_130o0z) );//42

		mList.add( getBitmap(R.drawable.tpl_fun_02_130o0x) );//43
		mList.add( getBitmap(R.drawable.tpl_fun_02_130o0v) );//44

		mList.add( getBitmap(R.drawable.tpl_fun_02_130m19) );//45

		mList.add( getBitmap(R.drawable.tpl_fun_02_130l1f) );//46
		mList.add( getBitmap(R.drawable.tpl_fun_02_130k1n) );//47
		mList.add( getBitmap(R.drawable.tpl_fun_02_130i1p) );//48
		mList.add( getBitmap(R.drawable.tpl_fun_02_130i1c) );//49
		mList.add( getBitmap(R.drawable.tpl_fun_02_130h1r) );//50
		mList.add( getBitmap(R.drawable.tpl_fun_02_130f1s) );//51
		mList.add( getBitmap(R.drawable.tpl_fun_02_130a1a) );//52
		

		
		// Internal list returned, not a copy.
		return mList;
	}
	
	
	
	
	
	
	/**
	 * Builds the "Fun" images: 72 decodes, positions 0 to 71, the same count as
	 * mStringTemplateIdFun.
	 */
	public ArrayList<Bitmap> getFunList(){
		// Recycles the previous list first.
		dispose();
		// New list needed because dispose left mList null.
		mList = new ArrayList<Bitmap>();

		mList.add( getBitmap(R.drawable.tpl_fun_13100g) );//0

		mList.add( getBitmap(R.drawable.tpl_fun_121y10) );//1
		mList.add( getBitmap(R.drawable.tpl_fun_121y0m) );//2

		mList.add( getBitmap(R.drawable.tpl_fun_121x1o) );//3
		mList.add( getBitmap(R.drawable.tpl_fun_121x1k) );//4
		mList.add( getBitmap(R.drawable.tpl_fun_121x1g) );//5

		mList.add( getBitmap(R.drawable.tpl_fun_121s0b) );//6
		mList.add( getBitmap(R.drawable.tpl_fun_121s0a) );//7

		mList.add( getBitmap(R.drawable.tpl_fun_121q0m) );//8

		mList.add( getBitmap(R.drawable.tpl_fun_121m0k) );//9
		mList.add( getBitmap(R.drawable.tpl_fun_121m0i) );//10
		mList.add( getBitmap(R.drawable.tpl_fun_121m0h) );//11

		mList.add( getBitmap(R.drawable.tpl_fun_121e0k) );//12

		mList.add( getBitmap(R.drawable.tpl_fun_121d1m) );//13
		mList.add( getBitmap(R.drawable.tpl_fun_121d0e) );//14

		mList.add( getBitmap(R.drawable.tpl_fun_121c0u) );//15

		mList.add( getBitmap(R.drawable.tpl_fun_121b0v) );//16

		mList.add( getBitmap(R.drawable.tpl_fun_121a0s) );//17

		mList.add( getBitmap(R.drawable.tpl_fun_121712) );//18

		mList.add( getBitmap(R.drawable.tpl_fun_12150f) );//19

		mList.add( getBitmap(R.drawable.tpl_fun_12131x) );//20

		mList.add( getBitmap(R.drawable.tpl_fun_12110a) );//21
		mList.add( getBitmap(R.drawable.tpl_fun_12100h) );//22
		
		
		mList.add( getBitmap(R.drawable.tpl_fun_120x1z) );//23
		mList.add( getBitmap(R.drawable.tpl_fun_120x1y) );//24
		mList.add( getBitmap(R.drawable.tpl_fun_120x1x) );//25

		mList.add( getBitmap(R.drawable.tpl_fun_120r1o) );//26
		mList.add( getBitmap(R.drawable.tpl_fun_120r1i) );//27

		mList.add( getBitmap(R.drawable.tpl_fun_120q0s) );//28
		mList.add( getBitmap(R.drawable.tpl_fun_120q0l) );//29

		mList.add( getBitmap(R.drawable.tpl_fun_120j12) );//30

		mList.add( getBitmap(R.drawable.tpl_fun_120h0q) );//31
		mList.add( getBitmap(R.drawable.tpl_fun_120h0p) );//32

		mList.add( getBitmap(R.drawable.tpl_fun_120g0p) );//33

		mList.add( getBitmap(R.drawable.tpl_fun_120f14) );//34

		mList.add( getBitmap(R.drawable.tpl_fun_120a0b) );//35

		mList.add( getBitmap(R.drawable.tpl_fun_111x0x) );//36

		mList.add( getBitmap(R.drawable.tpl_fun_111i17) );//37

		mList.add( getBitmap(R.drawable.tpl_fun_111i15) );//38

		mList.add( getBitmap(R.drawable.tpl_fun_110b1o) );//39

		mList.add( getBitmap(R.drawable.tpl_fun_110b14) );//40

		mList.add( getBitmap(R.drawable.tpl_fun_110b0h) );//41
		mList.add( getBitmap(R.drawable.tpl_fun_110b0a) );//42

		mList.add( getBitmap(R.drawable.tpl_fun_110x11) );//43

		mList.add( getBitmap(R.drawable.tpl_fun_110a1d) );//44

		mList.add( getBitmap(R.drawable.tpl_fun_110g0f) );//45
		mList.add( getBitmap(R.drawable.tpl_fun_110g0k) );//46

		mList.add( getBitmap(R.drawable.tpl_fun_111b1r) );//47

		mList.add( getBitmap(R.drawable.tpl_fun_11151f) );//48

		mList.add( getBitmap(R.drawable.tpl_fun_11170k) );//49

		mList.add( getBitmap(R.drawable.tpl_fun_mori_001_04) );//50

		mList.add( getBitmap(R.drawable.tpl_fun_1918) );//51
		mList.add( getBitmap(R.drawable.tpl_fun_1911) );//52

		mList.add( getBitmap(R.drawable.tpl_fun_1914) );//53

		mList.add( getBitmap(R.drawable.tpl_fun_1t0p) );//54

		mList.add( getBitmap(R.drawable.tpl_fun_1e0z) );//55
		mList.add( getBitmap(R.drawable.tpl_fun_1k1l) );//56
		mList.add( getBitmap(R.drawable.tpl_fun_1q1y) );//57
		mList.add( getBitmap(R.drawable.tpl_fun_1r14) );//58
		mList.add( getBitmap(R.drawable.tpl_fun_1r0u) );//59

		mList.add( getBitmap(R.drawable.tpl_fun_1u13) );//60

		mList.add( getBitmap(R.drawable.tpl_fun_1w1k) );//61
		mList.add( getBitmap(R.drawable.tpl_fun_1w0v) );//62

		mList.add( getBitmap(R.drawable.tpl_fun_0c0z) );//63
		
		mList.add( getBitmap(R.drawable.tpl_fun_f006) );//64

		mList.add( getBitmap(R.drawable.tpl_fun_f007_02) );//65
		mList.add( getBitmap(R.drawable.tpl_fun_f007) );//66
		mList.add( getBitmap(R.drawable.tpl_fun_f008) );//67
		mList.add( getBitmap(R.drawable.tpl_fun_f011_sample_m5) );//68
		mList.add( getBitmap(R.drawable.tpl_fun_f012) );//69

		mList.add( getBitmap(R.drawable.tpl_fun_mori_001_03) );//70
		mList.add( getBitmap(R.drawable.tpl_fun_mori_002_04) );//71
		

		
		// Internal list returned, valid until the next build or dispose.
		return mList;
	}

	
	/**
	 * Decodes one drawable resource into a bitmap through the context's Resources. Every image in
	 * every list passes through here, so any decode setting changed here changes all sheets.
	 */
	private Bitmap getBitmap(int i_res_id){
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Asks for 16-bit RGB_565 pixels with no alpha channel: 2 bytes per pixel instead of 4 for
		// ARGB_8888. A 200 by 200 image then takes 80,000 bytes rather than 160,000, but any
		// transparency in the resource is not kept. This is a preference, and the decoder may
		// still pick another config.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		// decodeResource returns null when the resource cannot be decoded, and that null is added
		// to the list unchanged.
		return BitmapFactory.decodeResource(mContext.getResources(), i_res_id, opts);
	}


	
}
