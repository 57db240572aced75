/*
 * Loads a sticker catalogue from a JSON asset into sheets (tabs) and their stickers, then answers
 * lookups by sheet index, sheet id or sticker id. The constructor reads the asset through
 * JsonFileHelper. importJsonObject pairs the i-th "tabs" object with the i-th "sheets" array to
 * build each SheetEntity and its StickerEntity entries, and registers them in an ordered array and
 * in id maps. Image paths are built as baseDir + dir + file and decoded by createBitmap, which
 * tries the APK assets first and then the Xapk mounted directory. SheetEntity combines its lock
 * type, the monthly-pay flag and unlock state saved in SharedPreferences into button and click
 * decisions.
 */
package net.zennetro.picosweet.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.zennetro.picosweet.helper.JsonFileHelper;
import net.zennetro.picosweet.xapk.Xapk;

import org.json.JSONArray;
import org.json.JSONObject;

public class StickerBox3 {
	private static final String TAG = "StickerBox3";
	/**
	 * Catalogue asset read by the constructor; this relative path is handed to
	 * JsonFileHelper.getJsonFileString.
	 */
	private final String ASSETS_PATH = "common/data/data-hearts.json";
	private Context mContext;
	/**
	 * Sheets in JSON "tabs" order; null until an import reaches the array allocation, so
	 * sheetCount and getSheet(int) need a successful import first.
	 */
	private SheetEntity[] mSheets;
	/**
	 * Maps a sheet id (the SKU minus its package prefix) to its sheet; the map below does the same
	 * for sticker ids across all sheets, and a repeated id keeps the last one imported.
	 */
	private HashMap<String, SheetEntity> mSheetsMap = new HashMap<String, SheetEntity>();
	private HashMap<String, StickerEntity> mStickersMap = new HashMap<String, StickerEntity>();
	/**
	 * Sheet access modes, derived by SheetEntity.getLockType from the "purchase" flag and the
	 * "locktype" string.
	 */
	public enum LockType {
		FREE,
		REVIEW,
		SHARE,
		WEBPAGE,
		PURCHASE,
	}

	//
	// コンストラクタ
	// 
	public StickerBox3(Context i_context) {
		mContext = i_context;
		readAssets(ASSETS_PATH);
	}
	
	/**
	 * Any failure in reading or parsing is only logged, so the instance keeps whatever was
	 * imported before the failure.
	 */
	public void readAssets(String i_path) {
		try {
		    JsonFileHelper jfh = new JsonFileHelper(mContext);
		    String buf = jfh.getJsonFileString(i_path);

			JSONObject jroot = new JSONObject(buf);
			importJsonObject(jroot);
		} catch (Exception e) {
			Log.e(TAG, "readAssets:" + e.toString());
		}
	}
	
	/**
	 * Tabs and sheets are matched by position: tabs[0] describes sheets[0], and so on. An
	 * exception partway (a missing "baseDir", a shorter "sheets" array, a non-object entry) stops
	 * the loop, leaving later slots of mSheets null while earlier sheets stay registered. The maps
	 * are not cleared, so a second import adds to or overwrites their entries while mSheets is
	 * replaced.
	 */
	public void importJsonObject(JSONObject i_jroot) {
		try {
			String base_dir = i_jroot.getString("baseDir");

			JSONArray jtabs = i_jroot.getJSONArray("tabs");
			JSONArray jsheets = i_jroot.getJSONArray("sheets");
			mSheets = new SheetEntity[jtabs.length()];
			for (int ti = 0; ti < jtabs.length(); ++ti) {
				SheetEntity sheet = new SheetEntity(mContext, ti, base_dir, (JSONObject)(jtabs.get(ti)));
				Log.v(TAG, "sheet.mId : " + sheet.mId);
				mSheets[ti] = sheet;
				// The sheet is registered before its sticker loop, so a sheet whose stickers fail
				// to parse can still be found by id.
				mSheetsMap.put(sheet.mId, sheet);
				
				JSONArray jstickers = (JSONArray)(jsheets.get(ti));
				
				mSheets[ti].mStickers = new StickerEntity[jstickers.length()];
				
				for (int si = 0; si < jstickers.length(); ++si) {
					StickerEntity sticker = new StickerEntity(sheet, si, base_dir, (JSONObject)(jstickers.get(si)));
					mSheets[ti].mStickers[si] = sticker;
					mSheets[ti].mStickersMap.put(sticker.mId, sticker);
					mStickersMap.put(sticker.mId, sticker);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "importJsonObject:" + e.toString());
			e.printStackTrace();
		}
	}
	
	public int sheetCount() {
		return mSheets.length;
	}
	
	/**
	 * The sheet id must be one that was imported; mSheetsMap.get gives null otherwise and the
	 * field access throws.
	 */
	public int stickerCount(String i_sheet_id) {
		return mSheetsMap.get(i_sheet_id).mStickers.length;
	}
	
	public StickerEntity getSticker(String i_sheet_id, int i_index) {
		return mSheetsMap.get(i_sheet_id).mStickers[i_index];
	}
	
	public StickerEntity getSticker(String i_stk_id) {
		return mStickersMap.get(i_stk_id);
	}

	public SheetEntity getSheet(String i_sheet_id) {
		return mSheetsMap.get(i_sheet_id);
	}
	
	public SheetEntity getSheet(int i_index) {
		return mSheets[i_index];
	}
	
	/**
	* アセットまたはマウントパスからBitmapを取得
	* 
	* @param i_path   アセットパス
	* @param i_resources   リソース
	* @return ビットマップ
	*/
	public static Bitmap createBitmap(String i_path, Resources i_resources) {
		Bitmap bm = BitmapUtil.decodeBitmapFromAssetsOriginal(i_path, i_resources);
		if (bm == null) {
			String path = convertXapkMountedPath( i_path );
			bm = BitmapUtil.decodeBitmapFromFileOriginal(path, i_resources);
		}
		return bm;
	}

	/**
	* アセットパスからマウントパス取得
	*このメソッドは、アセットパスを マウントパスに変換（置換）します。
	* 
	* @param i_assets_path   アセットパス
	* @return 	マウントパス
	*/
	public static String convertXapkMountedPath(String i_assets_path) {
		Xapk xapk = Xapk.getInstance();
		String mnt_path = xapk.getMountedPath();
		return i_assets_path.replace("common/images", mnt_path);
	}
	/**
	* 購入可能なシートのsku id を取得
	* 
	*このメソッドは、購入可能なシートの各SKUを取得します。
	* 
	* @return	購入可能なシートのSKUリスト
	*/
	public List<String> getAllPurchaseSkus() {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < mSheets.length; i++) {
			if (mSheets[i].mPurchase) {
				list.add(mSheets[i].mSkuId);
			}
		}
		return list;
	}
	
	/**
	 * Represents one sticker tab with its JSON settings. The banner getters choose Japanese or
	 * English by locale, and the lock, button and click methods combine getLockType, unlocked()
	 * and ApplicationConfig.isMonthlyPay.
	 */
	public class SheetEntity {
		public int mIndex = -1;
		public String mBaseDir = "";
		public String mId = "";
		public String mSkuId = ""; // In-App Billing
		public String mDir = "";
		public boolean mPurchase = false; // In-App Billing 購入後（可）状態
		public String mSample = "";
		private String mSampleURL = "";
		public String mFooterFree = "";
		public boolean mIsNew = false; // ＜ステッカーシート＞NEW表示
		public boolean mIsPopular = false; // ＜ステッカーシート＞人気表示
		public String mLockType = ""; // ＜ステッカーシート＞ロックタイプ
		public String mHeadBannerJP = "";
		public String mHeadBannerEN = "";
		private String mHeadBannerURLJP = "";
		private String mHeadBannerURLEN = "";
		public String mFootBannerJP = "";
		public String mFootBannerEN = "";
		private String mFootBannerURLJP = "";
		private String mFootBannerURLEN = "";
		public StickerEntity[] mStickers;
		public HashMap<String, StickerEntity> mStickersMap = new HashMap<String, StickerEntity>();
		private Context mContext;
		
		public SheetEntity() {
		}

		/**
		 * "id" and "dir" are required; if either is missing, the exception is logged and every
		 * optional field keeps its default. Likewise, a wrongly typed optional value stops reading
		 * of the fields after it.
		 */
		public SheetEntity(Context i_context, int i_index, String i_baseDir, JSONObject i_jo) {
			mContext = i_context;
			mIndex = i_index;
			mBaseDir = i_baseDir;
			try {
				// IDはSKUからパッケージ接頭辞を除いたもの
				mId = i_jo.getString("id").replace("net.zennetro.picosweet.item.", "");
				// mSkuId keeps the full id, e.g. "net.zennetro.picosweet.item.s01" gives mId "s01"
				// and mSkuId the whole string.
				mSkuId = i_jo.getString("id");
				mDir = i_jo.getString("dir");
				if (i_jo.has("purchase")) { mPurchase = i_jo.getBoolean("purchase"); }
				if (i_jo.has("sample")) { mSample = i_jo.getString("sample"); }
				if (i_jo.has("sampleURL")) { mSampleURL = i_jo.getString("sampleURL"); }
				if (i_jo.has("footerfree")) { mFooterFree = i_jo.getString("footerfree"); }
				if (i_jo.has("new")) { mIsNew = i_jo.getBoolean("new"); }
				if (i_jo.has("popular")) { mIsPopular = i_jo.getBoolean("popular"); }
				if (i_jo.has("locktype")) { mLockType = i_jo.getString("locktype"); }
				if (i_jo.has("headBannerJP")) { mHeadBannerJP = i_jo.getString("headBannerJP"); }
				if (i_jo.has("headBannerEN")) { mHeadBannerEN = i_jo.getString("headBannerEN"); }
				if (i_jo.has("headBannerURLJP")) { mHeadBannerURLJP = i_jo.getString("headBannerURLJP"); }
				if (i_jo.has("headBannerURLEN")) { mHeadBannerURLEN = i_jo.getString("headBannerURLEN"); }
				if (i_jo.has("footBannerJP")) { mFootBannerJP = i_jo.getString("footBannerJP"); }
				if (i_jo.has("footBannerEN")) { mFootBannerEN = i_jo.getString("footBannerEN"); }
				if (i_jo.has("footBannerURLJP")) { mFootBannerURLJP = i_jo.getString("footBannerURLJP"); }
				if (i_jo.has("footBannerURLEN")) { mFootBannerURLEN = i_jo.getString("footBannerURLEN"); }
				
			} catch (Exception e) {
				Log.w(TAG, "SheetEntity:" + e.toString());
			}
		}
		
		public StickerEntity getSticker(int i_index) {
			return mStickers[i_index];
		}
		public StickerEntity getSticker(String i_sticker_id) {
			return mStickersMap.get(i_sticker_id);
		}
		
		public String headBanner() {
			return headBanner(Locale.getDefault().toString());
		}
		/**
		 * Only the exact string "ja_JP" selects Japanese, which falls back to the English banner;
		 * any other locale uses English only. Example: locale "ja_JP", empty JP, EN "head.png",
		 * base "common/images/", dir "s01/" gives "common/images/s01/head.png". An empty result
		 * means no banner is set.
		 */
		public String headBanner(String i_locale) {
	        String path = "";
			if (i_locale.equals("ja_JP")) {
		        if (!mHeadBannerJP.equals("")) {
		        	path = mBaseDir + mDir + mHeadBannerJP;
		        } else if (!mHeadBannerEN.equals("")) {
		        	path = mBaseDir + mDir + mHeadBannerEN;
		        }
			} else {
		        if (!mHeadBannerEN.equals("")) {
		        	path = mBaseDir + mDir + mHeadBannerEN;
		        }
			}
	        return path;
		}
		
		public String headBannerURL() {
			return headBannerURL(Locale.getDefault().toString());
		}
		/**
		 * Follows the same locale rule as headBanner, but returns the stored URL as is, with no
		 * path prefix.
		 */
		public String headBannerURL(String i_locale) {
	        String url = "";
			if (i_locale.equals("ja_JP")) {
		        if (!mHeadBannerURLJP.equals("")) {
		        	url = mHeadBannerURLJP;
		        } else if (!mHeadBannerURLEN.equals("")) {
		        	url = mHeadBannerURLEN;
		        }
			} else {
		        if (!mHeadBannerURLEN.equals("")) {
		        	url = mHeadBannerURLEN;
		        }
			}
	        return url;
		}
		
		public Bitmap getHeadBannerBitmap() {
			return StickerBox3.createBitmap( headBanner(), mContext.getResources() );
		}
		
		public String footBanner() {
			return footBanner(Locale.getDefault().toString());
		}
		/**
		 * Mirrors headBanner, using the footer banner fields.
		 */
		public String footBanner(String i_locale) {
	        String path = "";
			if (i_locale.equals("ja_JP")) {
		        if (!mFootBannerJP.equals("")) {
		        	path = mBaseDir + mDir + mFootBannerJP;
		        } else if (!mFootBannerEN.equals("")) {
		        	path = mBaseDir + mDir + mFootBannerEN;
		        }
			} else {
		        if (!mFootBannerEN.equals("")) {
		        	path = mBaseDir + mDir + mFootBannerEN;
		        }
			}
	        return path;
		}
		
		public String footBannerURL() {
			return footBannerURL(Locale.getDefault().toString());
		}
		public String footBannerURL(String i_locale) {
	        String url = "";
			if (i_locale.equals("ja_JP")) {
		        if (!mFootBannerURLJP.equals("")) {
		        	url = mFootBannerURLJP;
		        } else if (!mFootBannerURLEN.equals("")) {
		        	url = mFootBannerURLEN;
		        }
			} else {
		        if (!mFootBannerURLEN.equals("")) {
		        	url = mFootBannerURLEN;
		        }
			}
	        return url;
		}
		
		public Bitmap getFootBannerBitmap() {
			return StickerBox3.createBitmap( footBanner(), mContext.getResources() );
		}
		
		// フッター文言からタグを除去したもの
		public String signature() {
			String s = "";
			
			if (!mFooterFree.isEmpty()) {
				// The non-greedy pattern removes each tag on its own, e.g. "<b>Hello</b> world"
				// becomes "Hello world"; a greedy match would also drop the text between tags.
				s = mFooterFree.replaceAll("<.*?>", "");
			}
			
			return s;
		}
		
		public String getSamplePath() {
			String path = "";
			if (!mSample.isEmpty()) {
				// Empty when no "sample" was given, so the base directory alone is never returned.
				path = String.format("%s%s%s", mBaseDir, mDir, mSample);
			}
			return path;
		}
		
		/**
		 * Scales to exactly i_w by i_h without keeping the aspect ratio; null when the sample
		 * cannot be decoded.
		 */
		public Bitmap getSampleBitmap(int i_w, int i_h) {
			Bitmap bm = getSampleBitmap();
			if (bm != null) {
				bm = Bitmap.createScaledBitmap(bm, i_w, i_h, true);
			}
			return bm;
		}
		public String getSampleURL(){
			return mSampleURL;
		}
		public Bitmap getSampleBitmap() {
			return StickerBox3.createBitmap( getSamplePath(), mContext.getResources() );
		}
		
		public String getIconPath() {
			// Each sheet's tab icon is always "tab.png" inside its directory.
			return String.format("%s%s%s", mBaseDir, mDir, "tab.png");
		}
		
		public Bitmap getIconBitmap() {
			return StickerBox3.createBitmap( getIconPath(), mContext.getResources() );
		}
	    
		/**
		 * The "purchase" flag outranks "locktype". The values "review", "share" and "webpage" map
		 * to their types, and anything else, including an empty string, gives FREE. The st value
		 * only labels the branch in the log.
		 */
		public LockType getLockType() {
			LockType lock_type = LockType.FREE;
			HashMap<String, LockType> map = new HashMap<String, LockType>();
			map.put("review", LockType.REVIEW);
			map.put("share", LockType.SHARE);
			map.put("webpage", LockType.WEBPAGE);
			int st = 0;
			if (mPurchase) {
				st = 1;
				lock_type = LockType.PURCHASE;
			} else if (map.containsKey(mLockType)) {
				st = 2;
				lock_type = map.get(mLockType);
			} else {
				st = 3;
			}
			Log.v(TAG, String.format("getLockType:st=%d:lock_type=%s", st, lock_type));

			return lock_type;
		}
	    
	    public int getIndex() {
	    	return mIndex;
	    }
	    
	    public String getId() {
	    	return mId;
	    }

		/**
		 * Unlock flags live in the private preferences file "StickerUnlockInfo", keyed by the full
		 * SKU id, so they persist across launches and all sheets share the one file.
		 */
		public SharedPreferences getSharedPreferences() {
			SharedPreferences sp = 
		    		mContext.getSharedPreferences("StickerUnlockInfo", Context.MODE_PRIVATE);
			return sp;
		}
		
		public boolean unlocked() {
			boolean f = getSharedPreferences().getBoolean(mSkuId, false);
			return f;
		}

		/**
		 * commit() writes synchronously, so unlocked() sees true as soon as this returns.
		 */
		public void unlock() {
			SharedPreferences.Editor e = getSharedPreferences().edit();
			e.putBoolean(mSkuId, true);
			e.commit();
		}
		
		/**
		 * Returns an empty string whenever no button should show: always under monthly pay, and
		 * for FREE or PURCHASE sheets. For REVIEW, SHARE and WEBPAGE it returns the type name,
		 * with "_unlocked" appended once unlock() has run; e.g. an unlocked share sheet gives
		 * "share_unlocked".
		 */
		public String unlockButtonType() {
			String btn_type = "";
			int st = 0;
			
			if (ApplicationConfig.isMonthlyPay) {
				st = 1;
				btn_type = "";
			} else {
				LockType lock_type = getLockType();
				switch (lock_type) {
				default:
				case FREE:		st = 2; btn_type = "";				break;	// 表示なし
				case PURCHASE:	st = 3; btn_type = ""; 				break;	// 表示なし
				case REVIEW:	if (unlocked()) { st = 4; btn_type = "review_unlocked"; }
								else { st = 5; btn_type = "review"; } 	break;
				case SHARE:		if (unlocked()) { st = 6; btn_type = "share_unlocked"; }
								else { st = 7; btn_type = "share"; }	break;
				case WEBPAGE:	if (unlocked()) { st = 8; btn_type = "webpage_unlocked"; }
								else { st = 9; btn_type = "webpage"; }	break;
				}
			}
			
			Log.v(TAG, String.format("unlockButtonType:st=%d:btn_type=%s", st, btn_type));
			
			return btn_type;
		}
		
		/**
		 * True only for a PURCHASE sheet, outside monthly pay, that has not been unlocked.
		 */
		public boolean buyButtonVisible() {
			boolean visible = false;
			int st = 0;
			
			if (getLockType() != LockType.PURCHASE) {
				// PURCHASE以外の場合は非表示
				st = 1;
			} else {
				if (ApplicationConfig.isMonthlyPay) {
					// 定額表示専用
					st = 2;
				} else {
					if (unlocked()) {
						// 解除済みなので非表示に
						st = 3;
					} else {
						// 解除済みでないので表示
						st = 4;
						visible = true;
					}
				}
			}
			
			Log.v(TAG, String.format("buyButtonVisible:st=%d:visible=%s", st, visible));
			
			return visible;
		}

		/**
		 * Under monthly pay, PURCHASE sheets are usable only while ApplicationVars.mMonthlyPay
		 * equals 1, and every other sheet is usable. Otherwise a sheet is usable if it is FREE or
		 * unlocked, so a PURCHASE sheet also needs its unlock flag set.
		 */
		public boolean itemClickable() {
			boolean clickable;
			int st = 0;
			if (ApplicationConfig.isMonthlyPay) {
				if (getLockType() == LockType.PURCHASE) {
					if (ApplicationVars.mMonthlyPay == 1) { // 定額アクティベート中
						st = 1;
						clickable = true;
					} else {
						st = 2;
						clickable = false;
					}
				} else { // 定額なら全ステッカー選択可能
					st = 3; { clickable = true; }
				}
			} else {
				if (getLockType() == LockType.FREE) {
					st = 11;
					clickable = true;
				} else
				if (unlocked()) {
					st = 12;
					clickable = true;
				} else {
					st = 13;
					clickable = false;
				}
			}
			
			Log.v(TAG, String.format("itemClickable:st=%d:clickable=%s", st, clickable));
			
			return clickable;
		}
		
		/**
		 * A sheet is not editable exactly when its buy button shows, so this follows
		 * buyButtonVisible's conditions.
		 */
		public boolean editable() {
			boolean f = buyButtonVisible() ? false : true;
			return f;
		}
	}
	
	/**
	 * Represents one sticker image; its paths join the sheet's base directory with the sticker's
	 * own "dir" and "file".
	 */
	public class StickerEntity {
		public SheetEntity mSheet = null;
		public int mIndex = -1;
		public String mBaseDir = "";
		public String mId = "";
		public String mDir = "";
		public String mFile = "";
		public String mBg = "";
		public boolean mIsFilterLock = false;
		public int mWidth = 0;
		public int mHeight = 0;

		public StickerEntity() {
		}
		
		/**
		 * "id", "dir" and "file" are required. Any exception is swallowed, leaving the remaining
		 * fields at their defaults.
		 */
		public StickerEntity(SheetEntity i_sheet, int i_index, String i_baseDir, JSONObject i_jo) {
			mSheet = i_sheet;
			mIndex = i_index;
			mBaseDir = i_baseDir;
			try {
			mId = i_jo.getString("id");
			mDir = i_jo.getString("dir");
			mFile = i_jo.getString("file");
			if (i_jo.has("bg")) { mBg = i_jo.getString("bg"); }
			// NonFilterIcon対応
			if (i_jo.has("nonfilter")) { mIsFilterLock = i_jo.getBoolean("nonfilter"); }
			if (i_jo.has("width")) { mWidth = i_jo.getInt("width"); }
			if (i_jo.has("height")) { mHeight = i_jo.getInt("height"); }
			} catch (Exception e) {
			}
		}
		
		/**
		 * Example: base "common/images/", dir "s01/", file "a.png" gives
		 * "common/images/s01/thumb/a.png"; getOriginalPath uses "original/" instead of "thumb/".
		 */
		public String getThumbPath() {
			String path = "";
			try {
				path = String.format("%s%sthumb/%s", mBaseDir, mDir, mFile);
			} catch(Exception e) {
			}
			return path;
		}
		public String getOriginalPath() {
			String path = "";
			try {
				path = String.format("%s%soriginal/%s", mBaseDir, mDir, mFile);
			} catch(Exception e) {
			}
			return path;
		}
		
		public Bitmap getThumbBitmap() {
			String path = getThumbPath();
			// mContext here is the outer StickerBox3's context, because StickerEntity is an inner
			// class of StickerBox3 and not of SheetEntity.
			Bitmap bm = StickerBox3.createBitmap( path, mContext.getResources() );
			return bm;
		}
		public Bitmap getOriginalBitmap() {
			Bitmap bm = null;
			try {
				String path = getOriginalPath();
				bm = StickerBox3.createBitmap( path, mContext.getResources() );
				if (bm==null) {
					// オリジナルが無い場合はサムネイルを拡大して代用
					if( mWidth > 0 && mHeight > 0 ){
						// Reached only when the JSON gave a positive width and height; otherwise
						// the result stays null. Exceptions in this method are logged, and it
						// returns bm as it stood.
						bm = getThumbBitmap();
						bm = Bitmap.createScaledBitmap(bm, mWidth, mHeight, true);
					}
				}
			} catch(Exception e) {
				Log.w(TAG, "getOriginalBitmap:" + e.toString());
				e.printStackTrace();
			}
			return bm;
		}
	
		/**
		 * Delegates to the owning sheet, so every sticker in a sheet shares that sheet's editable
		 * state.
		 */
		public boolean editable() {
			return mSheet.editable();
		}

	}
	
}
