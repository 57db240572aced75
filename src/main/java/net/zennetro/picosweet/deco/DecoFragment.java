/*
 * Runs the photo decoration screen: a square editor holds the user's photo as layer 0, and footer
 * panels add templates, backgrounds, stickers and extra photos, while a filter strip and centre
 * tools act on the selected layer. Each editor layer has an AddStickerEntity in mAddStickerList,
 * which is appended and cleared in step with MainEditView.mImages and read by the same index.
 * Footer taps keep one panel open and move the footer arrow, and selection changes decide which
 * centre tools respond. deco_export and deco_import turn the layers into a compact string and
 * back, and saving captures the editor frame to a file before opening the share screen.
 */
package net.zennetro.picosweet.deco;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import net.zennetro.picosweet.MainActivity;
import net.zennetro.picosweet.MyApplication;
import net.zennetro.picosweet.R;
import net.zennetro.picosweet.ShareActivity;
import net.zennetro.picosweet.entity.AddStickerEntity;
import net.zennetro.picosweet.entity.AdstirEntity;
import net.zennetro.picosweet.entity.JsonCodeEntity;
import net.zennetro.picosweet.entity.JsonStickerInfoEntity;
import net.zennetro.picosweet.entity.selectStickerEntity;
import net.zennetro.picosweet.helper.DevicesHelper;
import net.zennetro.picosweet.helper.JsonFileHelper;
import net.zennetro.picosweet.iab.util.SkuDetails;
import net.zennetro.picosweet.util.AdUtil;
import net.zennetro.picosweet.util.ApplicationConfig;
import net.zennetro.picosweet.util.ApplicationVars;
import net.zennetro.picosweet.util.BackgroundBox;
import net.zennetro.picosweet.util.BitmapAdapter;
import net.zennetro.picosweet.util.BitmapUtil;
import net.zennetro.picosweet.util.DecoFilterMenuAdapter;
import net.zennetro.picosweet.util.FileFactory;
import net.zennetro.picosweet.util.FilterBox;
import net.zennetro.picosweet.util.GridListMaker;
import net.zennetro.picosweet.util.IntentFactory;
import net.zennetro.picosweet.util.Log;
import net.zennetro.picosweet.util.MyFlurryAgent;
import net.zennetro.picosweet.util.SocialUtil;
import net.zennetro.picosweet.util.StickerBox3;
import net.zennetro.picosweet.view.DecoCenterButtonImageView;
import net.zennetro.picosweet.view.DecoFooterButtonImageView;
import net.zennetro.picosweet.view.GlassView;
import net.zennetro.picosweet.view.MainEditView;
import net.zennetro.picosweet.view.PressableImageView;
import net.zennetro.picosweet.view.WebCacheImageView;
import net.zennetro.picosweet.xapk.Xapk;
import net.zennetro.picosweet.xapk.XapkDownloaderActivity;

/**
 * One fragment serves as click listener for background tabs, free sticker slots and sheet
 * thumbnails, and as touch listener that drags layers; every handler assumes onCreateView has
 * already filled the view and helper fields it reads.
 */
public class DecoFragment extends Fragment 
						  implements OnClickListener, OnTouchListener {
	
	/**
	 * Takes no arguments, so the photo and any deco string are read from DecoActivity when the
	 * view is created.
	 */
	public static DecoFragment newInstanceFragment() {
		return new DecoFragment();
	}
	
	// ------------------------------------------------------------
	// Google Analytics
	// ------------------------------------------------------------
	@Override
	public void onStart() {
		// Reports the screen name through the application object each time the fragment starts,
		// after the superclass has run.
		super.onStart();
		((MyApplication)getActivity().getApplication()).ga_send("DecoFragment");
	}	
	// ------------------------------------------------------------
	
	
	static final String TAG = "DecoFragment";

	/**
     * Decoに使う全ての部品が乗っているレイアウト
     */
    private View mRootView;
    /**
     * ユーザーが選択して加工中の画像
     */
    private Bitmap mBasePicBitmap;

    // -------------------------------------------------------------------------
    // region deco ：デコ
    // -------------------------------------------------------------------------
    /**
     * 生成した画像のwidth
     */
    private final static int  PIC_WIDTH = 640 ;
    /**
     * 生成した画像のheight
     */
    private final static int  PIC_HEIGHT = 640 ;
    
    /**
     * 端末の画面サイズの取得に使う
     */
    private DevicesHelper mDevicesHelper;
    
    /**
     * 端末の横幅
     */
    private int mDeviceWidth;
    /**
     * 端末の縦幅
     */
    private int mDeviceHeight;
    
// -------------------------------------------------------------------------
    // endregion
    // -------------------------------------------------------------------------
    
    
    

    
// -------------------------------------------------------------------------
    // region deco : mainEditor
    // -------------------------------------------------------------------------
    /**
     * 加工画像を乗せるための親となるレイアウト
     */
    private FrameLayout mRootFrameLayout;
    /**
     * {@link #mRootFrameLayout}のwidth
     */
    private int mRootFrameLayoutWidth;
    /**
     * {@link #mRootFrameLayout}のheight
     */
    private int mRootFrameLayoutHeight;
    // -------------------------------------------------------------------------
    // endregion
    // -------------------------------------------------------------------------

    
    

// -------------------------------------------------------------------------
    // region deco : logo
    // -------------------------------------------------------------------------
    /**
     * デコアプリのロゴ画像
     */
    private ImageView mDecoLogo;
// -------------------------------------------------------------------------
    // endregion 
    // -------------------------------------------------------------------------


    
    
    // -------------------------------------------------------------------------
    // region filter effect
    // -------------------------------------------------------------------------
    public MainEditView mMainEditView;
    /**
     * Strip of filter choices. ChangeSelectFlgTrue/False and the effect button switch it between
     * VISIBLE and INVISIBLE, while opening the photo panel sets it GONE.
     */
    private HorizontalScrollView mDecoFiilterScrollView;
    /**
     * 「フィルター」ボタン
     */
    private DecoCenterButtonImageView mDecoCenterEffect;

    /**
     * Arrow under the filter strip; every path here shows or hides it together with
     * mDecoFiilterScrollView.
     */
    private ImageView mDecofillUnderArrow;
    /**
     * Filter ID of the current layer, used directly as the child position to highlight in the
     * filter grid. 0 is the unfiltered entry, since removeFilter resets IDs to 0.
     */
    private int mFilterMenuIndex = 0;
    
    /**
     * One entry per editor layer, with entry 0 created in onCreateView for the base photo. Code
     * here appends and clears it together with MainEditView.mImages and reads both by the same
     * index, so any new insert must keep the two lists aligned.
     */
    public ArrayList<AddStickerEntity> mAddStickerList 
    						   = new ArrayList<AddStickerEntity>();
    
    // -------------------------------------------------------------------------
    // endregion 
    // -------------------------------------------------------------------------
	
	
	
	
	
	
// -------------------------------------------------------------------------
    // region center ：センターUI
    // -------------------------------------------------------------------------
	
    /**
     * グリッドに表示するビットマップの一覧
     */
    private ArrayList<Bitmap> mGridBitmaps;
    
    /**
     * 反転ボタン
     */
    private DecoCenterButtonImageView mDecoCenterFlip;
    /**
     * ロックボタン
     */
    private DecoCenterButtonImageView mDecoCenterLock;
    /**
     * アップボタン
     */
    private DecoCenterButtonImageView mDecoCenterUp;
    /**
     * ダウンボタン
     */
    private DecoCenterButtonImageView mDecoCenterDown;
    /**
     * 削除ボタン
     */
    private DecoCenterButtonImageView mDecoCenterdelete;
    

    /**
     * テンプレートシートのタブ
     */
	class TemplateTab implements OnClickListener {
		/**
		 * テンプレートタブのID一覧
		 */
		private String[] mIds = {"Cute", "Simple2", "Simple", "Love2", "Love", "Fun2", "Fun"};
		/**
		 * タブIDごとのテンプレートJSONファイル名
		 */
		private HashMap<String, String> mFiles = new HashMap<String,String>();
		/**
		 * テンプレートタブのボタン
		 */
		private Button[] mButtons;
		/**
		 * テンプレートタブの初期化処理
		 */
		public TemplateTab() {
			// タブIDごとのテンプレートJSONファイル名を設定
			mFiles.put("Cute","template-cute.json");
			mFiles.put("Simple2","template-simple-02.json");
			mFiles.put("Simple","template-simple.json");
			mFiles.put("Love2","template-love-02.json");
			mFiles.put("Love","template-love.json");
			mFiles.put("Fun2","template-fun-02.json");
			mFiles.put("Fun","template-fun.json");
			
			// テンプレートタブを表示
			LinearLayout layout = (LinearLayout) mRootView.findViewById(R.id.deco_template_tab_hscrollview_linearlayout);
			mButtons = new Button[mIds.length];
			LayoutInflater inflater = getActivity().getLayoutInflater();
			for (int i = 0; i < mIds.length; i++) {
				LinearLayout v = (LinearLayout)inflater.inflate(R.layout.listitem_deco_template_tab, null);
				Button button = (Button)v.findViewById(R.id.deco_temp_tab_button);
				button.setText(mIds[i]);
				Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "Noteworthy-Bold.otf");
				button.setTypeface(typeFace);
				button.setOnClickListener(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layout.addView(v,params);
				mButtons[i] = button;
			}
			
			setCurrent(0);
		}		
		@Override
		public void onClick(View v) {
			Button b = (Button)v;
			String tab_id = (String)b.getText();
			
			MyFlurryAgent.logEventWithParameters("select-template-tab", "tabID", tab_id);
			
			template_sheet(tab_id);
		}
		public void setCurrent(int i_idx) {
			Resources resource = getResources();
			DisplayMetrics metrics = resource.getDisplayMetrics();
			float density = metrics.density;
			for (int i = 0; i < mButtons.length; i++) {
				Button v = mButtons[i];
				int h;
				if (i==i_idx) {
					v.setBackgroundColor(Color.parseColor("#FFFFFF"));
					h = (int)(50*density+0.5f);
				} else {
					v.setBackgroundColor(Color.parseColor("#A0E0C0"));
					h = (int)(45*density+0.5f);
				}
				ViewGroup.LayoutParams params = v.getLayoutParams();
				params.height = h;
				v.setLayoutParams(params);
			}
		}
		public void setCurrent(String i_template_id) {
			
			int idx = -1;
			for (int i = 0; i < mIds.length; i++) {
				if (mIds[i].equals(i_template_id)) {
					idx = i;
					break;
				}
			}
			
			Log.v(TAG, "setCurrent " + i_template_id);
			Log.v(TAG, "setCurrent " + String.valueOf(idx));
			if (0 <= idx) {
				setCurrent(idx);
			}
		}
	}
	/**
	 * Created in onCreateView after mRootView is set, because its constructor inflates tab buttons
	 * into the root layout.
	 */
	private TemplateTab mTemplateTab;
	
	/**
	 * Registry from thumbnail view to sticker ID for the sheet on screen; sticker_sheet_for_free
	 * and sticker_sheet_for_purchase clear and refill it, and onClick searches it.
	 */
	ArrayList<selectStickerEntity> mStkImageViewArray;
	
   
    // -------------------------------------------------------------------------
    // endregion
    // -------------------------------------------------------------------------
	
	private boolean mTemplateCutePrepared = false;
    
    
    
// -------------------------------------------------------------------------
    // region footer
    // -------------------------------------------------------------------------
    private DecoFooterButtonImageView mFooterBackImage;
    
    private DecoFooterButtonImageView mFooterTemplateImage;
    
    /**
     * Arrow image per footer panel, filled by footer_arrow_init; OFF has no entry, so loops over
     * the map touch only the four real arrows.
     */
    private HashMap<FooterArrow,ImageView> mFooterArrows = new HashMap<FooterArrow,ImageView>();
    /**
     * OFF means no arrow is shown; the other values name the footer panel whose arrow is up.
     */
    enum FooterArrow {OFF, TEMPLATE, BACKGROUND, STICKER, PHOTO};
    /**
     * Arrow shown now; each footer handler compares its own value against this to decide between
     * showing its arrow and clearing all of them.
     */
    private FooterArrow mFooterArrowIndex = FooterArrow.OFF;

    private DecoFooterButtonImageView mFooterBgImage;
    
    private DecoFooterButtonImageView mFooterStickerImage;
    
    private DecoFooterButtonImageView mFooterPhotoImage;
    
    private DecoFooterButtonImageView mFooterSaveImage;
    
    /**
     * テンプレートタブを表示するエリア
     */
    private RelativeLayout mTempLayout;
    
    /**
     * Tab strip above the sticker panel: one tab per StickerBox3 sheet plus a fixed index tab.
     * Each tab has an unselected image that takes clicks and a selected overlay shown on top;
     * clearCurrent hides every overlay and setCurrent shows one, so callers clear before setting,
     * as sticker_hide followed by a sheet render does.
     */
    class StickerTabMenu implements OnClickListener {
    	static final String TAG = "StickerTabMenu";
    	private HorizontalScrollView mStkTabScrollView;    	
    	private ImageView mStkTabIndex;
    	private ImageView mStkTabIndexOn;
    	private HashMap<String,StickerTab> mStkTabs = new HashMap<String,StickerTab>();
    	/**
    	 * Views of one sheet tab: the frame used to compute scroll positions, the clickable
    	 * unselected image and the selected overlay.
    	 */
    	private class StickerTab {
    		private FrameLayout mFrameLayout;
    		private ImageView mImage1;
    		private ImageView mImage2;
    	}
    	/**
    	 * Empty because the fragment field is built before any view exists; init does the work
    	 * once mRootView, mStickerBox3 and mDevicesHelper are ready.
    	 */
    	public StickerTabMenu() {
    	}
    	@Override
		public void onClick(View v) {
			String stk_sheet_id = String.valueOf(v.getTag());
		
			MyFlurryAgent.logEventWithParameters("select-stamp-tab", "tabID", stk_sheet_id);
			
			if (stk_sheet_id.equals("index")) {
				sticker_index_show();
			} else {
				sticker_sheet(stk_sheet_id);
			}
    	}
    	public void init() {
    		
    		View rootView = mRootView;
    		
    		// HorizontalScrollView
    		mStkTabScrollView = 
    				(HorizontalScrollView)rootView.findViewById(R.id.deco_sticker_tab_scrollview);
    		// Sizes here are given in units relative to the reference screen and multiplied by the
    		// device ratio; with a ratio of 2.0 the strip is 208 pixels tall.
    		mStkTabScrollView.getLayoutParams().height = (int)(104.0*mDevicesHelper.getDeviceRatioCompToIphone());
    		
    		// HorizontalScrollView の中身
    		LinearLayout layout1 = 
    				(LinearLayout)rootView.findViewById(R.id.deco_sticker_tab_scrollview_layout);
    		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
    				FrameLayout.LayoutParams.WRAP_CONTENT,
    				FrameLayout.LayoutParams.WRAP_CONTENT);
    		// スタンプシートごとにタブの View を追加
    		for (int i = 0; i < mStickerBox3.sheetCount(); i++) {
    			StickerBox3.SheetEntity sheet = mStickerBox3.getSheet(i);
    			FrameLayout item = 
    					(FrameLayout)getActivity().getLayoutInflater()
						    			.inflate(R.layout.listitem_deco_sticker_tab, null);
    			// 非選択時アイコン
    			ImageView bg1 = (ImageView)item.findViewById(R.id.deco_sticker_tab_bg1);
    			// Sheet ID stored as tag lets onClick route straight to sticker_sheet without a
    			// lookup.
    			bg1.setTag(sheet.mId);
    			bg1.setOnClickListener(this);
    			// アイコン
    			ImageView img = (ImageView)item.findViewById(R.id.deco_sticker_tab_icon);
    			img.setImageBitmap(sheet.getIconBitmap());
    			// HorizontalScrollView に追加
    			layout1.addView(item,params);
    			// タブコレクションに追加
    			StickerTab stk_tab = new StickerTab();
    			stk_tab.mFrameLayout = (FrameLayout)item.findViewById(R.id.deco_sticker_tab_framelayout);
    			stk_tab.mImage1 = bg1;
    			stk_tab.mImage2 = (ImageView)item.findViewById(R.id.deco_sticker_tab_bg2);
    			// Keyed by sheet ID; a repeated ID would replace the earlier entry in the map
    			// while both tab views stay in the strip.
    			mStkTabs.put(sheet.mId, stk_tab);
    		}
    		
    		// インデックスタブの背景
    		LinearLayout mStkTabIndexBack = 
    				(LinearLayout)rootView.findViewById(R.id.deco_sticker_index_backlayout);
    		// Backing area of the index tab is 166 by 104 scaled units, framing the 158-unit-wide
    		// images placed inside it.
    		mStkTabIndexBack
    		.setLayoutParams(
    				new LinearLayout.LayoutParams(
    						(int)(166.0*mDevicesHelper.getDeviceRatioCompToIphone()),
    						(int)(104.0*mDevicesHelper.getDeviceRatioCompToIphone())));
    		
    		// 非選択時アイコン
    		mStkTabIndex = 
    				(ImageView)rootView.findViewById(R.id.deco_sticker_index_bg1);
    		// Unselected index image is 76 units tall and the selected overlay 88, so the chosen
    		// tab rises above the others.
    		mStkTabIndex.getLayoutParams().width = (int)(158.0*mDevicesHelper.getDeviceRatioCompToIphone());
    		mStkTabIndex.getLayoutParams().height = (int)(76.0*mDevicesHelper.getDeviceRatioCompToIphone());
    		mStkTabIndex.setTag("index");
    		mStkTabIndex.setOnClickListener(this);
    		
    		// 選択時アイコン
    		mStkTabIndexOn = (ImageView)rootView.findViewById(R.id.deco_sticker_index_bg2);
    		mStkTabIndexOn.getLayoutParams().width = (int)(158.0*mDevicesHelper.getDeviceRatioCompToIphone());
    		mStkTabIndexOn.getLayoutParams().height = (int)(88.0*mDevicesHelper.getDeviceRatioCompToIphone());
    		mStkTabIndexOn.setTag("index");
    		mStkTabIndexOn.setOnClickListener(this);
		}
    	
    	/**
    	 * Scrolls only when the tab centre lies outside the visible range, then centres it,
    	 * clamped at 0. Example: a tab spanning 900 to 1100 has centre 1000; with scroll 0 and
    	 * width 720 the range is 0 to 720, so the new left becomes 1000 - 360 = 640. The ID must
    	 * be one registered by init.
    	 */
    	public void smoothScrollTo(String i_sticker_sheet_id) {
    		
    		// ターゲットのタブのセンターX座標を取得
    		View v = mStkTabs.get(i_sticker_sheet_id).mFrameLayout;
    		int v_center = (v.getLeft() + v.getRight()) / 2;

    		// タブが表示範囲外なら、タブが中央に来るようにスクロール
    		int sc_left = mStkTabScrollView.getScrollX();
    		int sc_right = mStkTabScrollView.getScrollX() + mStkTabScrollView.getWidth();
    		if (v_center < sc_left
    			|| sc_right <= v_center) {
    		
    			sc_left = v_center - mStkTabScrollView.getWidth() / 2;
    			
				// Tabs near the start would otherwise ask for a negative scroll position.
				if (sc_left < 0) sc_left = 0;

                mStkTabScrollView.smoothScrollTo(sc_left, 0);
    		}
    	}
    	
    	public void clearCurrent() {
    		mStkTabIndexOn.setVisibility(View.GONE);
    		
    		for (String sheet_id : mStkTabs.keySet()) {
    			mStkTabs.get(sheet_id).mImage2.setVisibility(View.GONE);
    		}
    	}
    	/**
    	 * Expects index or a sheet ID registered by init; it only shows an overlay and never hides
    	 * others, so clearCurrent must run first.
    	 */
    	public void setCurrent(String i_sticker_sheet_id) {
    		if (i_sticker_sheet_id.equals("index")) {
    			mStkTabIndexOn.setVisibility(View.VISIBLE);
    		} else {
    			mStkTabs.get(i_sticker_sheet_id).mImage2.setVisibility(View.VISIBLE);
    		}
    	}
    }

    /**
     * Background tab text views keyed by the sheet IDs color, pattern and others; bg_tab_current
     * restyles them.
     */
    private HashMap<String,TextView> mBgTabs = new HashMap<String,TextView>();

    /**
     * Background sheet shown now; empty until the first bg_sheet call, which is why bg_sheet()
     * falls back to color.
     */
    private String mBgSheetId = "";

    private ImageView mStkTabFree01;

    private ImageView mStkTabFree02;

    private ImageView mStkTabFree03;
    
	/**
	 * Large sample at the top of a free sheet; sticker_sheet_free_sample_link turns it into a link
	 * when the sheet has a sample URL.
	 */
	private ImageView mStkTabFreeSample;
    
	/**
	 * Sample of a purchase sheet; tapping it seven times reveals both buy widgets when monthly pay
	 * is off.
	 */
	private ImageView mStkTabPruchaseSample;

	private RelativeLayout mBgLayout;

    /**
     * Request code shared by the camera and album pickers; onActivityResult treats both results
     * the same way.
     */
    static final int REQUEST_PICTURE_UTIL = 112;

	private LinearLayout mPhotoLayout;

	private RelativeLayout mStickerLayout;

	private GridView mTemplateGridview;

	private GridListMaker mGridListMaker;

	/**
     * 背景の色が入る
     */
    private GridView mBgColorGridView;
    // 背景ビットマップがグリッドビューに描画される
    // @see bg_sheet #onItemClick
    // @see BitmapAdapter
    private BitmapAdapter mBitmapAdapter;

	

    /**
     * Container for the thumbnail rows of the current sheet; it is emptied before each rebuild and
     * rows are appended at its end.
     */
    private LinearLayout mStickerAddLayout;
    
    /**
     * スタンプインデックスのスクロールビュー
     */
    private ScrollView mStkIndexScrollView;
    /**
     * スタンプシートのスクロールビュー
     */
    private ScrollView mStkOterTabsScrollView;
    /**
     * スタンプインデックスのテキストビュー
     */
    private TextView mStkIndexTextVew;

    /**
     * Root of the free-sheet layout, made visible by sticker_sheet_free and hidden by
     * sticker_hide.
     */
    private LinearLayout mStkTabFreeLayout;

    /**
     * Root of the purchase-sheet layout, made visible by sticker_sheet_purchase and hidden by
     * sticker_hide.
     */
    private LinearLayout mStkTabPurchaseLayout;
    /**
     * スタンプシートのサムネイル画像
     */
	private ImageView mStkImageView;

    private LinearLayout mStkUnderPurchaseLayout;
    
    /**
     * スタンプシートの署名を表示
     */
    private TextView mStkTabSignature;
    
    // region {PressableImageView}
    /**
     * シートID → インデックスのサンプル画像
     */
    private HashMap<String,PressableImageView> mStkIndexSamples 
	    						= new HashMap<String,PressableImageView>();
    // endregion
    
    // region {StickerTabMenu}
    private StickerTabMenu mStickerTabMenu = new StickerTabMenu();
    // endregion


    
    // region Sticker index : xapk
    private Xapk mXapk = null;
    /**
     * sticker index画面で見つからないビットマップのカウント
     */
    private int mBmpNotFoundCount = 0;
    /**
     * index画面用のxapkダウンロードボタン
     */
    private XapkButton mStickerIndexXapkButton;
    /**
     * スタンプシート画面用のxapkダウンロードボタン
     */
    private XapkButton mStickerSheetXapkButton;
    // endregion
    
    // region Sticker Sheet View
    private BillingHelper mBillingHelper = null;
    // endregion

	private String mBackGroundString;

	/**
	 * Buy and restore buttons above the sheet; sticker_sheet_buy_button and the seven-tap handler
	 * show and hide it together with mFooterWidgetBuy.
	 */
	private WidgetBuy mHeaderWidgetBuy;
	/**
	 * フッターの購入ウィジェット
	 */
	private WidgetBuy mFooterWidgetBuy;
	/**
	 * ステッカーが入る
	 * */
	public StickerBox3 mStickerBox3;
	
	/**
	 * 表示中のスタンプシートID
	 * */
	public String mStickerSheetId = "";

	/**
	 * Shared press effect for sheet thumbnails and the three free slots, created in
	 * sticker_sheet_init; it must exist before any thumbnail row is built, or the rows get a null
	 * touch listener.
	 */
	public View.OnTouchListener mStikerImage_OnTouchListener;

    /**
     * Sets up everything the other methods read, so the order matters: billing callbacks and the
     * mount come first, mRootView is stored before any helper calls findViewById, the editor is
     * built before the layer-0 entry is filled, and StickerBox3 exists before the sticker index,
     * sheets and tab strip are built from it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	
    	FlurryAgent.logEvent("showPage-editPhoto");
    	
    	mXapk = Xapk.getInstance();
    	// Mount happens before any sticker bitmap is loaded below; onResume mounts again after the
    	// user returns from other screens.
    	mXapk.mount();
    	
    	// Takes the activity's billing helper and registers callbacks that touch views; those
    	// callbacks need mRootView, which is set a few lines later.
    	BillingHelper_init();
    	
        View rootView = inflater.inflate(R.layout.fragment_deco, container, false);
        mRootView = rootView;
        
        // 戻るキー・メニューキーを処理
        rootView.setFocusableInTouchMode(true);
        // The root must hold focus for its key listener to receive Back and Menu.
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
		        boolean f = false;
		        // Only key-down is handled: Back opens the leave-editing dialog, Menu is
		        // swallowed, and any other key returns false and passes on.
		        if (event.getAction() == KeyEvent.ACTION_DOWN) {
		        	switch (keyCode) {
		        	case KeyEvent.KEYCODE_BACK:
		        		footer_back_button_onClick(v);
		        		f = true;
				        break;
		        	case KeyEvent.KEYCODE_MENU:
		        		Log.v(TAG, "82");
						f = true;
		        		break;
		        	}
		        }
		        return f;
			}
		});
        
        mDevicesHelper = new DevicesHelper(getActivity());
        mDeviceWidth = mDevicesHelper.getDeviceWidth();
        mDeviceHeight = mDevicesHelper.getDeviceHeight();
        Log.i(TAG, String.format("device w*h=%d*%d", mDeviceWidth, mDeviceHeight));
        
        // The base photo must come from DecoActivity before maineditor_init, which loads it into
        // the editor.
        mBasePicBitmap = ((DecoActivity)getActivity()).getPictureBmp();
        Log.d(TAG, String.format("mBasePicBitmap w*h=%d*%d", mBasePicBitmap.getWidth(), mBasePicBitmap.getHeight()));
        
        Log.d(TAG, "OnCreateView:mAddStickerList.size() = " + mAddStickerList.size());
        // 0番目は元の写真
        mAddStickerList.add(0, new AddStickerEntity());
        // Builds the editor after entry 0 exists and before its fields are set; entry 0 describes
        // the base photo centred at half the device width, 340 pixels down, at 640 by 640,
        // selected and unfiltered.
        maineditor_init();
        mAddStickerList.get(0).pSelectFlg = true;
        mAddStickerList.get(0).addStickerId = "";
        mAddStickerList.get(0).addCenterX = mDeviceWidth / 2;
        mAddStickerList.get(0).addCenterY = 340;
        mAddStickerList.get(0).addAngle = 0;
        mAddStickerList.get(0).addWidth = 640;
        mAddStickerList.get(0).addHeight = 640;
        mAddStickerList.get(0).addWidthRatio = 1;
        mAddStickerList.get(0).addHeightRatio = 1;
        mAddStickerList.get(0).addFilterId = 0;
        // No background chosen yet; deco_export then writes an empty background field.
        mBackGroundString = "";
        
        mDecoFiilterScrollView = (HorizontalScrollView)rootView.findViewById(R.id.deco_filter_selecter);
        
        // ロゴ
        mDecoLogo = (ImageView)rootView.findViewById(R.id.deco_logo);
        Bitmap bm = BitmapUtil.convertToBitmapFromResource(120, 44, R.drawable.top_logo, getResources());
        mDecoLogo.setImageBitmap(bm);
        
        // センターUI
        center_button_init();
        center_effect_button_init();
        center_flip_button_init();
        center_lock_button_init();
        center_up_button_init();
        center_down_button_init();
        center_delete_button_init();
        
        // Filter grid is filled before the strip's arrow is looked up; both are toggled together
        // afterwards.
        filter_menu_init();
        mDecofillUnderArrow = (ImageView)rootView.findViewById(R.id.deco_filter_under_arrow);
        
        // フッター
        footer_back_button_init();
        footer_template_button_init();
        footer_bg_button_init();
        footer_sticker_button_init();
        footer_photo_button_init();
        footer_save_button_init();
        // Arrow map is filled after the footer buttons; footer_arrow_clear and
        // footer_arrow_current rely on it.
        footer_arrow_init();
        
        // テンプレート
        mTempLayout = (RelativeLayout)rootView.findViewById(R.id.deco_temp_layout);
        // Each panel recomputes its scroll view height on every layout pass so the list ends where
        // the tab spacer starts.
        mTempLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				adjust_scrollview_height(R.id.deco_temp_scrollview,
										 R.id.deco_template_above_tab_space);
			}
		});
        mGridListMaker = new GridListMaker(getActivity().getApplicationContext());
        mTemplateGridview = (GridView)rootView.findViewById(R.id.deco_temp_gridview);
        // The constructor only builds and highlights tabs; mTemplateGridview and mGridListMaker,
        // set just above, are used later when a tab is clicked.
        mTemplateTab = new TemplateTab();
        
        // 背景
        mBgLayout = (RelativeLayout)rootView.findViewById(R.id.deco_bg_layout);
        mBgLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				adjust_scrollview_height(R.id.deco_bg_scrollview,
										 R.id.deco_background_above_tab_space);
			}
		});
        mBgColorGridView = (GridView)rootView.findViewById(R.id.deco_bg_color_gridview);
        bg_tab_init();
        
        // スタンプ
        mStickerBox3 = new StickerBox3(getActivity());
        mStickerLayout = (RelativeLayout)rootView.findViewById(R.id.deco_sticker_layout);
        mStickerLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				adjust_scrollview_height(R.id.deco_sticker_index_view,
										 R.id.deco_sticker_above_tab_space);
				adjust_scrollview_height(R.id.deco_sticker_otertab_view,
										 R.id.deco_sticker_above_tab_space);
			}
		});
        // sticker_index_init builds the index samples, and sticker_sheet_init creates the buy
        // widgets, the download button and the thumbnail press listener.
        sticker_index_init();
        sticker_sheet_init();
        mStkIndexTextVew = (TextView)rootView.findViewById(R.id.deco_sticker_index_text);
        mStkIndexTextVew.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "angelina.TTF"));
        mStkIndexTextVew.setTextSize(18.0f);
        // Created before any sheet opens; sticker_sheet_for_free and sticker_sheet_for_purchase
        // clear and refill it.
        mStkImageViewArray = new ArrayList<selectStickerEntity>();
        
        // 写真追加
        mPhotoLayout = (LinearLayout)rootView.findViewById(R.id.deco_photo_layout);
        photo_camera_button_init();
        photo_album_button_init();
        
        // Tab strip is built last, once sheet data and the device helper exist.
        mStickerTabMenu.init();
        
        // Ad footers are added only when the flag is on; the sticker sheet header and footer
        // methods check the same flag.
        if (ApplicationConfig.adstir_enabled) {
        	template_sheet_footer_adstir();
        	bg_sheet_footer_adstir();
        	sticker_index_footer_adstir();
        	sticker_sheet_footer_adstir();
        }
        
        // Logs heap figures in kilobytes after setup.
        debug_memory_info();
        
        return rootView;
    }

	/**
	 * Builds one row of up to four thumbnails starting at sticker index i_ofs and appends it to
	 * mStickerAddLayout. Example: on a sheet of 10 stickers, i_ofs 7 fills slots 7, 8 and 9 and
	 * stops. Each thumbnail gets an entry in mStkImageViewArray linking the view to its sticker ID
	 * for onClick.
	 */
	private void sticker_sheet_thumb_row(String i_stk_tab_id, int i_ofs) {
		// スタンプシート画面の１行を生成
		// Linearlayout is listitem_sticker
		//
		LayoutInflater inflater = getActivity().getLayoutInflater();
		
		// スタンプシート画面の１行のレイアウトを生成
		LinearLayout addlayout =
				(LinearLayout)inflater
							.inflate(R.layout.listitem_sticker, null);
		
		int stk_cnt = mStickerBox3.stickerCount(i_stk_tab_id);
		
    	for (int i = 0; i < 4; i++) {
    		if (i_ofs + i < stk_cnt) {
    			StickerBox3.StickerEntity stk = mStickerBox3.getSticker(i_stk_tab_id, i_ofs + i);
            	if (stk != null) {
        			int stickerNum = mStkImageViewArray.size();
        			// The entry is added before the try block, so if building the view throws it
        			// remains with a null view; the lookup methods skip such entries.
        			mStkImageViewArray.add(stickerNum, new selectStickerEntity());
        			// The field is reused for each thumbnail and ends up pointing at the last one
        			// built.
        			mStkImageView = (ImageView)getActivity().getLayoutInflater()
        										.inflate(R.layout.listitem_template, null);
        			mStkImageView.setOnTouchListener(mStikerImage_OnTouchListener);
        			mStkImageView.setOnClickListener(this);
        			
        			Bitmap bm;
        			
        			try {
        	
        				 // A missing thumbnail shows a placeholder and raises mBmpNotFoundCount,
        				 // which decides whether the download button appears.
        				 bm = stk.getThumbBitmap();
	        				  
	    				 mStkImageView.setLayoutParams(
	    				 		BitmapUtil.setLayoutParamsForLinear(150, 150, 5, 5, 5, 5));
	    				 if (bm != null) {
	    					 mStkImageView.setImageBitmap(bm);
	    				 } else {
	        				 mStkImageView.setImageBitmap(
	        						 BitmapFactory.decodeResource(getResources(), R.drawable.icon_file_not_found));
	        				 mBmpNotFoundCount += 1;
	    				 }

        				// An empty background string means the sticker has no backing colour.
        				if (!stk.mBg.equals("")) {
        					mStkImageView.setBackgroundColor(Color.parseColor(stk.mBg));
        				}

        				addlayout.addView(mStkImageView);
        				mStkImageViewArray.get(stickerNum).pStickerImage = mStkImageView;
        				mStkImageViewArray.get(stickerNum).pKeyString = stk.mId;
  
                	} catch(Exception e){
                		Log.e(TAG, e.toString());
                	
                	}
            	}
            }
    	}
    	mStickerAddLayout.addView(addlayout,mStickerAddLayout.getChildCount());
	}
	
	/**
	 * Tells onClick whether a view is one of the current sheet's thumbnails; entries with a null
	 * view never match.
	 */
	public boolean sticker_sheet_thumb_is_clicked(View i_v) {
		boolean f = false;
		for (int i = 0; i < mStkImageViewArray.size(); i++) {
			if (mStkImageViewArray.get(i).pStickerImage != null
				&& mStkImageViewArray.get(i).pStickerImage.equals(i_v)) {
				f = true;
				break;
			}
		}
		return f;
	}
	
	/**
     * スタンプシート画面からステッカーを選択したときの処理
     * */
    private void sticker_sheet_thumb_onClick(View i_v) {
		// ----------------------------------------------------------------
		// @args v スタンプシートに配置されている画像
		// ----------------------------------------------------------------
		// mStkImageViewArray は StickerImage から StickerKey を得る辞書
    	int idx = -1;
		// Linear scan; the first matching entry supplies the sticker key, and a view that matches
		// none does nothing.
		for (int i = 0; i < mStkImageViewArray.size(); i++) {
			if (mStkImageViewArray.get(i).pStickerImage != null) {
				Log.v(TAG, "pStickerImage is not null");
				if (mStkImageViewArray.get(i).pStickerImage.equals(i_v)) {
					idx = i;
					break;
				}
			}
		}
		if (idx != -1) {
			sticker_sheet_thumb_onClick(i_v, mStkImageViewArray.get(idx).pKeyString);
		}
    }
	/**
	 * Adds the sticker only when the current sheet allows item clicks and the layer limit is not
	 * reached; on success the sticker panel closes and the footer arrow clears. Relies on
	 * mStickerSheetId naming the sheet on screen.
	 */
	private void sticker_sheet_thumb_onClick(View i_v, String i_key) {
    	
    	if (mStickerBox3.getSheet(mStickerSheetId).itemClickable()) {
    		
    		MyFlurryAgent.logEventWithParameters("select-stamp-item", "stampID", i_key);
	    	
	        	if (is_grater_equal_sticker_limit()) {
	        		dialog_sticker_limit();
	    		} else{		    		
	    			Log.v(TAG, "mStkImageViewArray.get(i).pKeyString = " + i_key);
		    				            
	    			// Inserting at the current size places the new layer on top.
	    			addStickerView(mAddStickerList.size(),i_key);
		                   
	    			mStickerLayout.setVisibility(View.GONE);
		            
		            footer_arrow_clear();
	    		}
    	}
    }
    
    /**
     * Loads the sticker's original bitmap into the editor as a new top layer and fills its entity
     * with a centred position; when the bitmap is missing nothing is added and both lists stay
     * unchanged.
     */
    private void addStickerView(int insertIndex,String stickerId){
	// ----------------------------------------------------------------
	// @args insertIndex 追加先のインデックス
	// @args stickerId ステッカーID
	// @description ステッカーをメインエディタに追加する
	// ----------------------------------------------------------------
    	Log.v(TAG, String.format("addStickerView(%d, %s)",insertIndex,stickerId));
    	
        StickerBox3.StickerEntity stk = mStickerBox3.getSticker(stickerId);
        
		boolean isFilterLock = stk.mIsFilterLock;
        Log.v(TAG, "isFilterLock : " + isFilterLock);
        Log.v(TAG, "stk.getOriginalPath : " + stk.getOriginalPath());
        
        Bitmap picBitmap = stk.getOriginalBitmap();
        if (picBitmap != null) {
        	// The entity is inserted at insertIndex, which callers pass as the current list size,
        	// so it is appended.
        	mAddStickerList.add(insertIndex, new AddStickerEntity());
        	mMainEditView.initSticker(getActivity(), picBitmap);
        	mMainEditView.loadStickerImages(getActivity(), picBitmap, stickerId, isFilterLock);
            mMainEditView.invalidate();
            
        	// Half the bitmap size, scaled from the 640-unit reference width to the device width.
        	// Example: a 400-pixel bitmap on a 1080-pixel device gives 400 / 2 * 1080 / 640 = 337.
        	int addPicWidth = picBitmap.getWidth() / 2 *  mDeviceWidth / 640;
    		int addPicHeight = picBitmap.getHeight() / 2 *  mDeviceWidth / 640;
    		
    		// The horizontal margin centres the sticker in the editor frame; vertically it sits 20
    		// pixels below the top.
    		int addPicMarginsX = (mRootFrameLayoutWidth - addPicWidth) / 2;
    		
    		mAddStickerList.get(insertIndex).addCenterX = addPicWidth / 2 + addPicMarginsX;
    		mAddStickerList.get(insertIndex).addCenterY = addPicHeight / 2 + 20;
    		mAddStickerList.get(insertIndex).addAngle = 0;
    		mAddStickerList.get(insertIndex).addWidth = addPicWidth;
    		mAddStickerList.get(insertIndex).addHeight = addPicHeight;
    		mAddStickerList.get(insertIndex).addWidthRatio = 1;
    		mAddStickerList.get(insertIndex).addHeightRatio = 1;
    		mAddStickerList.get(insertIndex).addFilterId = 0;
    		// Enables the centre tools for the new layer.
    		ChangeSelectFlgTrue(insertIndex);
        	
	    	// Keeps the dotted outline drawn, as deco_import also does after loading layers.
	    	mMainEditView.setInvalidateStrockAllow();
	    	mMainEditView.invalidate();
        }
    }
    
    /**
     * Builds the square editor frame and the MainEditView inside it. The side length is the device
     * width minus 20 scaled units; with width 1080 and a ratio of 3 that is 1020 pixels. Both
     * sides are computed from the width, so the frame stays square.
     */
    public void maineditor_init() {
        
        mRootFrameLayoutWidth = (int)(mDeviceWidth - (20 * mDevicesHelper.getDeviceRatioCompToIphone()));
        mRootFrameLayoutHeight = (int)(mDeviceWidth - (20 * mDevicesHelper.getDeviceRatioCompToIphone()));
        Log.d(TAG, String.format("mRootFrameLayout w*h=%d*%d",mRootFrameLayoutWidth,mRootFrameLayoutHeight));
        
        //元画像Bitmapを描画するmainView
        mRootFrameLayout = (FrameLayout)mRootView.findViewById(R.id.deco_root_framelayout);
        LinearLayout.LayoutParams mRootFrameLayoutLp = 
                          new LinearLayout.LayoutParams(mRootFrameLayoutWidth, mRootFrameLayoutHeight);
        // Leaves 20 pixels above the frame.
        mRootFrameLayoutLp.setMargins(0, 20, 0, 0);
        mRootFrameLayout.setLayoutParams(mRootFrameLayoutLp);
        mRootFrameLayout.setBackgroundColor(Color.parseColor("#221100"));
        // Sizes are known only after layout, so this listener logs them then; the log at the end
        // of the method runs before layout.
        mRootFrameLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                        int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Log.d(TAG, String.format("mMainEditView w*h=%d*%d",mMainEditView.getWidth(),mMainEditView.getHeight()));
            }
        });
        // mainView ↓
        mMainEditView = new MainEditView(getActivity());
        FrameLayout.LayoutParams params
                                        = new FrameLayout.LayoutParams(mRootFrameLayoutWidth, mRootFrameLayoutHeight);
        params.setMargins(0, 0, 0, 0);
        mMainEditView.setLayoutParams(params);
        mMainEditView.setPadding(1, 1, 1, 1);
       
        mMainEditView.init(getActivity(),mBasePicBitmap);
        mMainEditView.loadPhotoImage(getActivity().getApplicationContext(), mBasePicBitmap);
        mRootFrameLayout.addView(mMainEditView);
        mMainEditView.initAllowDrawable(getActivity());
        mMainEditView.setDecoFragment(this);
        Log.d(TAG, String.format("mMainEditView w*h=%d*%d",mMainEditView.getWidth(),mMainEditView.getHeight()));
    }
    
    /**
     * Colour IDs set a parsed colour and clear any resource; image IDs set the resource and clear
     * the colour, so the two never stack. An image ID with no resource, where getResourceId gives
     * 0, leaves both the background and mBackGroundString unchanged.
     */
    public void maineditor_set_background(String i_bg_id) {
    	// ----------------------------------------------------------------
    	// 背景を色またはリソース画像に設定する
    	// ----------------------------------------------------------------
    	BackgroundBox bgbox = BackgroundBox.getInstance(getActivity());
    	boolean isColor = bgbox.isColor(i_bg_id);
    	if (isColor) {
    		String color = bgbox.getColor(i_bg_id);
    		mRootFrameLayout.setBackgroundResource(0);
			mRootFrameLayout.setBackgroundColor(Color.parseColor(color));
    		mBackGroundString = i_bg_id;
		} else {
			int res_id = bgbox.getResourceId(i_bg_id);
			if (res_id != 0) {
				mRootFrameLayout.setBackgroundColor(0);
				mRootFrameLayout.setBackgroundResource(res_id);
	    		mBackGroundString = i_bg_id;
			}
		}
    }
    
    /**
     * Looks up the index views and builds the sample grid; the download button starts hidden and
     * sticker_index_rest decides on it.
     */
    public void sticker_index_init() {

		// region 「ステッカーの追加」ボタン
	    mStickerAddLayout = (LinearLayout) mRootView.findViewById(R.id.deco_stk_add_layout);
	    mStkIndexScrollView = (ScrollView)mRootView.findViewById(R.id.deco_sticker_index_view);
	    mStickerIndexXapkButton = new XapkButton(R.id.deco_stk_index_xapk);
	    mStickerIndexXapkButton.setVisible(false);
	    // endregion 「ステッカーの追加」ボタン

    	sticker_index_add_samples();
    }
	
    /**
     * Purchase sheets get a full-width row; free sheets are paired two per row, and a free sheet
     * followed by a purchase sheet sits alone. Example: free A, free B, paid C, free D, paid E
     * give rows A+B, C, D and E. Each sample is registered in mStkIndexSamples by sheet ID, and
     * bitmaps are filled in later by sticker_index.
     */
    public void sticker_index_add_samples() {
    	View.OnClickListener on_click_lilstener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String stk_sheet_id = String.valueOf(v.getTag());
				MyFlurryAgent.logEventWithParameters("btn-stampindex-item", "tabID", stk_sheet_id);
				sticker_sheet(stk_sheet_id);
			}
		};
    	
		// deco_sticker_index レイアウトに stamp_sheet_id ごとに index_sample を追加してゆく
		
		LinearLayout layout1 = 
				(LinearLayout)mRootView.findViewById(R.id.deco_sticker_index);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < mStickerBox3.sheetCount(); i++) {
			StickerBox3.SheetEntity sheet = mStickerBox3.getSheet(i);
			if (sheet.mPurchase) {
				LinearLayout item = 
						(LinearLayout)getActivity().getLayoutInflater()
										.inflate(R.layout.listitem_deco_sticker_index_purchase, null);
				layout1.addView(item, params);

				PressableImageView img = (PressableImageView)item.findViewById(R.id.deco_stk_index_img);
				img.setTag(sheet.mId);
				sticker_index_sample_set_full_width(img);
				img.setOnClickListener(on_click_lilstener);
				
				mStkIndexSamples.put(sheet.mId, img);
				
	            // New takes precedence over popular, so at most one badge shows per sample.
	            if (sheet.mIsNew) {
	                item.findViewById(R.id.deco_stk_index_new).setVisibility(View.VISIBLE);
	            } else if (sheet.mIsPopular) {
	                item.findViewById(R.id.deco_stk_index_popular).setVisibility(View.VISIBLE);
	            }
			
			} else {
				
				LinearLayout item = 
						(LinearLayout)getActivity().getLayoutInflater()
								.inflate(R.layout.listitem_deco_sticker_index_free, null);
				layout1.addView(item, params);
				
				// 最初のステッカー
				{
					PressableImageView img1 = (PressableImageView)item.findViewById(R.id.deco_stk_index_img1);
					img1.setTag(sheet.mId);
					img1.setOnClickListener(on_click_lilstener);
					sticker_index_sample_set_half_width(img1);
					mStkIndexSamples.put(sheet.mId, img1);
					
					if (sheet.mIsNew) {
						item.findViewById(R.id.deco_stk_index_new1).setVisibility(View.VISIBLE);
					} else if (sheet.mIsPopular) {
						item.findViewById(R.id.deco_stk_index_popular1).setVisibility(View.VISIBLE);
					}
				}

				// 二つ目のステッカー
				if (i + 1 < mStickerBox3.sheetCount()) {
					sheet = mStickerBox3.getSheet(i + 1);
					if (!sheet.mPurchase) {
						i += 1;

						PressableImageView img2 = (PressableImageView)item.findViewById(R.id.deco_stk_index_img2);
						img2.setTag(sheet.mId);
						img2.setOnClickListener(on_click_lilstener);
						img2.setVisibility(View.VISIBLE);
						
						sticker_index_sample_set_half_width(img2);
						mStkIndexSamples.put(sheet.mId, img2);
						
						if (sheet.mIsNew) {
				            item.findViewById(R.id.deco_stk_index_new2).setVisibility(View.VISIBLE);
						} else if (sheet.mIsPopular) {
				            item.findViewById(R.id.deco_stk_index_popular2).setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	}
	
    /**
     * レイアウト定義済みのビューからインデックスのサンプル画像を登録する
     */
    public void sticker_index_register_layout_samples() {

		for (int i = 0; i < mStickerBox3.sheetCount(); i++) {
			StickerBox3.SheetEntity sheet = mStickerBox3.getSheet(i);
			
			// The view ID name comes from the sheet directory with slashes dropped and hyphens
			// turned into underscores, so a directory pack-01/ looks up deco_stk_index_pack_01.
			// getIdentifier gives 0 when no such ID exists.
			String dirKey = sheet.mDir.replace("/", "").replace("-", "_");
			String name = String.format("deco_stk_index_%s", dirKey);
	
			int res_id = getResources().getIdentifier(name, "id", getActivity().getPackageName());
			
			PressableImageView imgview = (PressableImageView)mRootView.findViewById(res_id);
			// Same sizing rule as the built rows: full width for purchase sheets, half width for
			// free ones.
			if (sheet.mPurchase) {
				sticker_index_sample_set_full_width(imgview);
			} else {
				sticker_index_sample_set_half_width(imgview);
			}
			
			mStkIndexSamples.put(sheet.mId, imgview);
		}
    }
    
    /**
     * The first 12 samples load now and the rest are posted to the main-thread queue, so they load
     * after the current handler returns and the index can appear before every bitmap is decoded.
     */
    public void sticker_index() {
    	sticker_index_first();
    	Handler handler = new Handler();
    	handler.post(new Runnable() {
			@Override
			public void run() {
		    	sticker_index_rest();
			}
		});
    }
    
    /**
     * Resets the missing-bitmap count; sticker_index_rest adds to it and then decides on the
     * download button, so the two must run in this order.
     */
    public void sticker_index_first() {
    	// 最初の12個のスタンプカテゴリーにスタンプを設定
    	mBmpNotFoundCount = 0;
    	int cnt = mStickerBox3.sheetCount();
    	for (int i = 0; i < 12 && i < cnt; i++) {
    		sticker_index_setBitmap(i);
    	}
    }
    
    public void sticker_index_rest() {
    	// 残りのスタンプカテゴリーにスタンプを設定
    	int cnt = mStickerBox3.sheetCount();
    	for (int i = 12; i < cnt; i++) {
    		sticker_index_setBitmap(i);
    	}
    	
    	// True only when expansion downloads are enabled and at least one sample was missing.
    	boolean xapk_btn = !(!ApplicationConfig.xapk_main_enabled
    							|| !(0 < mBmpNotFoundCount));
    	mStickerIndexXapkButton.setVisible(xapk_btn);
    }
    
    /**
     * Samples are requested at 240 by 240. A missing one shows a placeholder and becomes
     * unclickable, so its sheet cannot be opened from the index. The sheet must have a sample
     * registered in mStkIndexSamples.
     */
    public void sticker_index_setBitmap(int i_index) {
		StickerBox3.SheetEntity sheet = mStickerBox3.getSheet(i_index);
		PressableImageView v = mStkIndexSamples.get(sheet.mId);
		Bitmap bm = sheet.getSampleBitmap(240, 240);
		if (bm != null) {
			v.setImageBitmap(bm);
			v.setClickable(true);
		} else {
	    	v.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_file_not_found));
	    	v.setClickable(false);
			mBmpNotFoundCount += 1;
		}
    }

    /**
     * Clearing mStickerSheetId marks the index as the current view, so a later sticker_sheet call
     * with any real ID rebuilds that sheet and the footer button reopens the index.
     */
    public void sticker_index_show() {
    	mStickerSheetId = "";
    	sticker_index_scrollview_up();
    	sticker_index();
    	sticker_hide();
    	// スタンプビューのスクロールインデックスを表示
    	mStkIndexScrollView.setVisibility(View.VISIBLE);
    	mStickerTabMenu.setCurrent("index");
    }
	/**
	 * Square at half the device width, for example 540 by 540 on a 1080-pixel screen.
	 */
	public void sticker_index_sample_set_half_width(View i_view) {
    	i_view.getLayoutParams().width = mDeviceWidth/2;
    	i_view.getLayoutParams().height = mDeviceWidth/2;
	}
	/**
	 * Full width and half as tall, for example 1080 by 540.
	 */
	public void sticker_index_sample_set_full_width(View i_view) {
    	i_view.getLayoutParams().width = mDeviceWidth;
    	i_view.getLayoutParams().height = mDeviceWidth/2;
	}
    
    /**
     * Highlights the tab, scrolls to the top and fills the grid with this tab's template
     * thumbnails. A tap resolves the tab's JSON file and the template ID at that position, then
     * asks for confirmation before deco_import replaces every current layer.
     */
    public void template_sheet(String i_temp_sheet_id) {
    	
    	MyFlurryAgent.logEventWithParameters("show-template-sheet", "tabID", i_temp_sheet_id);
    	
		mTemplateTab.setCurrent(i_temp_sheet_id);
    	template_sheet_scrollview_up();
		mGridBitmaps = mGridListMaker.getTemplateList(i_temp_sheet_id);
		BitmapAdapter templateAdapter = new BitmapAdapter(getActivity().getApplicationContext(),
														 R.layout.listitem_template,
														 mGridBitmaps);
		mTemplateGridview.setAdapter(templateAdapter);
		
		mTemplateGridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Lookup by tab ID; every tab label is one of the keys of mFiles.
				String json_path = mTemplateTab.mFiles.get(i_temp_sheet_id);
				String template_id = mGridListMaker.getTemplateId(i_temp_sheet_id, position);
				
				MyFlurryAgent.logEventWithParameters("select-template-item", "templateID", template_id);
				
				confirm_deco(new Runnable() {
					@Override
					public void run() {
						JsonFileHelper jfh = new JsonFileHelper(getActivity());
						String deco_string = jfh.getDecoString(json_path, template_id);
						deco_import(deco_string);
					}
				});
			}

		});
    }
    
    /**
     * Runs after onCreateView, so the editor exists; a non-empty deco string from the activity
     * replaces the default single-photo layout, including entry 0.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    
    	String deco_str = 
    			((DecoActivity)getActivity()).getDecoString();

    	if (!deco_str.isEmpty()) {
    		deco_import(deco_str);
    	}
    }

    /**
     * Handles both camera and album results. The picked Uri's path is decoded directly as a file
     * at 32-bit ARGB, and any failure is printed while the editor stays as it was.
     */
    @Override
    public void onActivityResult(int i_requestCode, int i_resultCode,
                                 Intent i_data) {
        if(REQUEST_PICTURE_UTIL == i_requestCode && i_resultCode == Activity.RESULT_OK){
            try {
                Uri pic_uri = i_data.getData();
                String path = pic_uri.getPath();

                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap bm = BitmapFactory.decodeFile(path, opts);

                // The entity is appended once the layer exists, so a photo that cannot be decoded
                // leaves the list as it was.
                mMainEditView.initAddPhoto(getActivity(), bm);
                mAddStickerList.add(mAddStickerList.size(), new AddStickerEntity());

                mMainEditView.loadAddPhotoImage(getActivity(),bm);
                mMainEditView.invalidate();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Forwarded to the superclass whatever the request code.
        super.onActivityResult(i_requestCode, i_resultCode, i_data);
    }
    
    /**
     * Drag state for onTouch: set to NOT_MOVED on finger down and MOVED on the first move, so a
     * release can tell a tap from a drag.
     */
    private static final int NOT_MOVED = 0;
    private static final int MOVED = 1;
    
    private int mMoveState;
    
    /**
     * The view's last left and top and the last raw finger position, carried between the touch
     * events of one drag.
     */
    int mCurrentX;
    int mCurrentY;
    int mOffsetX;
    int mOffsetY;
    
    
    /**
     * Mounts again on every resume, for instance after coming back from the downloader screen.
     */
    @Override
    public void onResume() {
    	Log.v(TAG, "onResume");
        super.onResume();

        mXapk.mount();
    }

    /**
     * For each layer whose image or arrow view is the touched view: unlocked layers drag and
     * toggle selection, locked layers only toggle selection on release. Always returns true, so
     * the touched view receives the whole gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event){
    	
        for(int i = 0; i<mAddStickerList.size(); i++){
            if(mAddStickerList.get(i).pPicImageView.equals(v) && mAddStickerList.get(i).pLockFlg == false){
                final int touchIndex = i;
                
                
                switch (event.getAction()) {
	                case MotionEvent.ACTION_DOWN:
	                    Log.v(TAG, "i=" + String.valueOf(touchIndex) + " is Action_Down");
	                    mMoveState = NOT_MOVED;
	                    
	                    // Start of a drag: the view's position and the raw screen finger position
	                    // are stored; raw coordinates stay valid while the view itself moves.
	                    mCurrentX = v.getLeft();
	                    mCurrentY = v.getTop();
	                    mOffsetX = (int)event.getRawX();
	                    mOffsetY = (int)event.getRawY();
	                    
	                    break;
	                    
	                case MotionEvent.ACTION_UP:
	                    Log.v(TAG, "No" + String.valueOf(touchIndex) + " is Action_Up");
	                    
	                    // A release without movement toggles selection; after a drag the layer
	                    // stays selected.
	                    if (NOT_MOVED == mMoveState) {
	                    	
	                    	if (mAddStickerList.get(touchIndex).pSelectFlg == true) {
	                    		ChangeSelectFlgFalse(touchIndex);
	                    	} else {
	                    		ChangeSelectFlgTrue(touchIndex);
	                    	}
	                    } else if (MOVED == mMoveState) {
	                    	ChangeSelectFlgTrue(touchIndex);
	                    }
	                   
	                    for(int j = 0; j<mAddStickerList.size(); j++){
	                        Log.v(TAG,"SelectedFlg("+ j +")= " +mAddStickerList.get(j).pSelectFlg);
	                    }
	                break;
	                
	                case MotionEvent.ACTION_MOVE:   
	                	// Dragging an unselected layer first enables its tools.
	                	if (mAddStickerList.get(touchIndex).pSelectFlg == false) {
	                		ChangeSelectFlgTrue(touchIndex);
                        }
	                	
	                	mMoveState = MOVED;
	                	
	                    // The offset is the previous minus the current finger position and is then
	                    // subtracted, so the view follows the finger. Example: the finger moving
	                    // from 300 to 320 gives diffX -20 and moves the view 20 pixels right.
	                    final int diffX = mOffsetX - (int)event.getRawX();
	                    final int diffY = mOffsetY - (int)event.getRawY();
	                    mCurrentX -= diffX;
	                    mCurrentY -= diffY;
	                    v.layout(mCurrentX, mCurrentY, mCurrentX + v.getWidth(), mCurrentY + v.getHeight());
	                    
	                    // The arrow handle is recentred on the image's top-right corner.
	                    mAddStickerList.get(touchIndex).pArrowImageView.layout(mCurrentX + v.getWidth() - mAddStickerList.get(touchIndex).pArrowImageView.getWidth()/2, mCurrentY - mAddStickerList.get(touchIndex).pArrowImageView.getHeight()/2
	                            , mCurrentX + v.getWidth() + mAddStickerList.get(touchIndex).pArrowImageView.getWidth()/2, mCurrentY + mAddStickerList.get(touchIndex).pArrowImageView.getHeight()/2);
	                    
	                    // Stores the new centre in the layer's entity.
	                    saveParams(v, touchIndex,diffX,diffY);
	                    // The next move is measured from here.
	                    mOffsetX = (int)event.getRawX();
	                    mOffsetY = (int)event.getRawY();
	                    break;
                }
            } else if (mAddStickerList.get(i).pPicImageView.equals(v) && mAddStickerList.get(i).pLockFlg == true) {
                int touchIndex = i;
                
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.v(TAG, "No" + String.valueOf(touchIndex) + " is Action_Down");
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.v(TAG, "No" + String.valueOf(touchIndex) + " is Action_Up");
                        if(mAddStickerList.get(touchIndex).pSelectFlg == true) {
                            ChangeSelectFlgFalse(touchIndex);
                        } else {
                            ChangeSelectFlgTrue(touchIndex);
                        }
                        break;
                }
            } else if (mAddStickerList.get(i).pArrowImageView.equals(v) && mAddStickerList.get(i).pLockFlg == false) {
            	Log.v(TAG, "mArrowImageView");
                final int touchIndex = i;
                
                switch (event.getAction()) {
	                case MotionEvent.ACTION_DOWN:
	                    Log.v(TAG, "No" + String.valueOf(touchIndex) + " is Action_Down");
	                    mMoveState = NOT_MOVED;
	                    
	                    mCurrentX = v.getLeft();
	                    mCurrentY = v.getTop();
	                    mOffsetX = (int)event.getRawX();
	                    mOffsetY = (int)event.getRawY();
	                    
	                    break;
	                    
	                case MotionEvent.ACTION_UP:
	                    Log.v(TAG, "No" + String.valueOf(touchIndex) + " is Action_Up");
	                    
	                    if (NOT_MOVED == mMoveState) {
	                    	
	                    	if (mAddStickerList.get(touchIndex).pSelectFlg == true) {
	                    		ChangeSelectFlgFalse(touchIndex);
	                    	} else {
	                    		ChangeSelectFlgTrue(touchIndex);
	                    	}
	                    } else if (MOVED == mMoveState) {
	                    	ChangeSelectFlgTrue(touchIndex);
	                    }
	                   
	                    for(int j = 0; j<mAddStickerList.size(); j++){
	                        Log.v(TAG,"SelectedFlg("+ j +")= " +mAddStickerList.get(j).pSelectFlg);
	                    }
	                break;
	                
	                case MotionEvent.ACTION_MOVE:   
	                	if (mAddStickerList.get(touchIndex).pSelectFlg == false) {
	                		ChangeSelectFlgTrue(touchIndex);
                        }
	                	
	                	mMoveState = MOVED;
	                	
	                    int diffX = mOffsetX - (int)event.getRawX();
	                    int diffY = mOffsetY - (int)event.getRawY();
	                    mCurrentX -= diffX;
	                    mCurrentY -= diffY;
	                    v.layout(mCurrentX, mCurrentY, mCurrentX + v.getWidth(), mCurrentY + v.getHeight());
	                    
	                    mAddStickerList.get(touchIndex).pArrowImageView.layout(mCurrentX + v.getWidth() - mAddStickerList.get(touchIndex).pArrowImageView.getWidth()/2, mCurrentY - mAddStickerList.get(touchIndex).pArrowImageView.getHeight()/2
	                            , mCurrentX + v.getWidth() + mAddStickerList.get(touchIndex).pArrowImageView.getWidth()/2, mCurrentY + mAddStickerList.get(touchIndex).pArrowImageView.getHeight()/2);
	                    
	                    saveParams(v, touchIndex,diffX,diffY);
	                    mOffsetX = (int)event.getRawX();
	                    mOffsetY = (int)event.getRawY();
	                    break;
                }
            }
        }
        return true;
    }

	/**
	 * Dispatch by view ID: background tabs, the three fixed free-sheet slots mapped to sticker
	 * positions 0, 1 and 2 of the current sheet, and otherwise sheet thumbnails found in
	 * mStkImageViewArray. Views matching none of these are ignored.
	 */
	@Override
	public void onClick(View v) {
		
		int res_id = v.getId();
		
		if (res_id == R.id.deco_bg_tab_color_text) {
			MyFlurryAgent.logEventWithParameters("select-background-tab", "tabID", "color");
			bg_sheet("color");
		} else if (res_id == R.id.deco_bg_tab_pattern_text) {
			MyFlurryAgent.logEventWithParameters("select-background-tab", "tabID", "pattern");
			Log.v(TAG, "Clicked Bacground PatternTab");
			bg_sheet("pattern");
		} else if (res_id == R.id.deco_bg_tab_others_text) {
			MyFlurryAgent.logEventWithParameters("select-background-tab", "tabID", "others");
			Log.v(TAG, "Clicked Bacground OthersTab");
			bg_sheet("others");
		
		} else if (res_id == R.id.deco_stk_tab_free01) {
	        String stk_id = mStickerBox3.getSticker(mStickerSheetId, 0).mId;
	        sticker_sheet_thumb_onClick(v, stk_id);
			
		} else if (res_id == R.id.deco_stk_tab_free02) {
	        String stk_id = mStickerBox3.getSticker(mStickerSheetId, 1).mId;
	        sticker_sheet_thumb_onClick(v, stk_id);
			
		} else if (res_id == R.id.deco_stk_tab_free03) {
	        String stk_id = mStickerBox3.getSticker(mStickerSheetId, 2).mId;
	        sticker_sheet_thumb_onClick(v, stk_id);
			
		} else if (sticker_sheet_thumb_is_clicked(v)) {
			
			sticker_sheet_thumb_onClick(v);
		}
	}

	




	/**
	 * Makes a panel's scroll view end where its spacer starts by setting its height to the
	 * spacer's top. Called from layout listeners; the inequality check stops it from requesting
	 * another layout once the values match, since each setLayoutParams triggers the listener
	 * again.
	 */
	public void adjust_scrollview_height(int i_scroll_id, int i_spacer_id) {
		ScrollView sv = (ScrollView)mRootView.findViewById(i_scroll_id);
		View spacer = mRootView.findViewById(i_spacer_id);
		int h = sv.getBottom();
		int y = spacer.getTop();
		if (h != y) {
			ViewGroup.LayoutParams params = sv.getLayoutParams();
			params.height = y;
			sv.setLayoutParams(params);
		}
	}
	

	/**
	 * Adds the ad web view to the template footer using the temp_footer config entry.
	 */
	public void template_sheet_footer_adstir() {
		
		AdstirEntity ae = ApplicationConfig.adstir_config.get("temp_footer");
		
		LinearLayout v = (LinearLayout)mRootView.findViewById(R.id.adstir_temp_footer);
		
		AdUtil.addnew_adstir_webview(getActivity(), v, ae);
	}
    
    /**
     * Reopens the last background sheet, or color the first time.
     */
    public void bg_sheet() {
    	if (mBgSheetId.isEmpty()) {
    		bg_sheet("color");
    	} else {
    		bg_sheet(mBgSheetId);
    	}
    }

    /**
     * Does nothing when this sheet is already shown, keeping the grid and its listener. The colour
     * sheet uses 5 columns and reports bgType color; other sheets use 3 and report image.
     */
    public void bg_sheet(final String i_bg_sheet_id) {
    	if (!mBgSheetId.equals(i_bg_sheet_id)) {
	
	    	MyFlurryAgent.logEventWithParameters("show-background-sheet", "tabID", i_bg_sheet_id);
	    	
	    	bg_sheet_scrollview_up();
	
	    	String bg_type;
	    	if (i_bg_sheet_id.equals("color")) {
	    		mBgColorGridView.setNumColumns(5);
	    		bg_type = "color"; 
	        } else {
	            mBgColorGridView.setNumColumns(3);
	            bg_type = "image";
	        }
	    	// Also updates mBgSheetId, which is what the same-sheet check above reads.
	    	bg_tab_current(i_bg_sheet_id);
	        final String bgTypeName = bg_type;
	        BackgroundBox bgbox = BackgroundBox.getInstance(getActivity());
	        mGridBitmaps = bgbox.createBitmapList(i_bg_sheet_id);
	        mBitmapAdapter = new BitmapAdapter(getActivity().getApplicationContext(),
	                R.layout.listitem_template, mGridBitmaps);
	
	        mBgColorGridView.setAdapter(mBitmapAdapter);
	        mBgColorGridView.setOnItemClickListener(new OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view,
	                                    int position, long id) {
	            	// A tap applies the background, closes the panel and clears the arrow.
	            	String bg_id = bgbox.getBackground(i_bg_sheet_id, position);
	
	            	MyFlurryAgent.logEventWithParameters2("select-background-item", "bgType", bgTypeName, "bgID", bg_id);
	            	
	            	maineditor_set_background(bg_id);
	
	                mBgLayout.setVisibility(View.GONE);
	                
	                footer_arrow_clear();
	            }
	        });
    	}
    }

    /**
     * Map order does not matter here: each tab gets the same font and this fragment as click
     * listener, which routes by view ID.
     */
    public void bg_tab_init() {
    	// 背景タブにフォントとクリックリスナーを設定
    	
    	HashMap<String,Integer> map = new HashMap<String,Integer>();
    	map.put("color", R.id.deco_bg_tab_color_text);
    	map.put("pattern", R.id.deco_bg_tab_pattern_text);
    	map.put("others", R.id.deco_bg_tab_others_text);
    	
    	for (String bg_sheet_id : map.keySet()) {
    		int res_id = map.get(bg_sheet_id);
    		TextView v = (TextView)mRootView.findViewById(res_id);
    		Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "Noteworthy-Bold.otf");
    		v.setTypeface(font);
    		v.setOnClickListener(this);	
    		mBgTabs.put(bg_sheet_id, v);
    	}
    }


    /**
     * アルバムから写真を選んで追加する
     */
    public void photo_album_button_init() {
        ImageView imgv = (ImageView)mRootView.findViewById(R.id.deco_photo_album_button);
        imgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photo_album_button_onClick(v);
            }
        });        
    }

    /**
     * Checks the layer limit before launching the picker; the result comes back to
     * onActivityResult with REQUEST_PICTURE_UTIL.
     */
    public void photo_album_button_onClick(View v) {
    	FlurryAgent.logEvent("btn-add-photo-album");
        Log.v(TAG, "click deco_photo_album_layout");

        if (is_grater_equal_sticker_limit()) {
            dialog_sticker_limit();
        } else {
            IntentFactory intent_factory = new IntentFactory(getActivity());
            Intent intent = intent_factory.albumUtil();
            startActivityForResult(intent, REQUEST_PICTURE_UTIL);
        }
    }
    public void photo_camera_button_init() {
    	ImageView imgv = (ImageView)mRootView.findViewById(R.id.deco_photo_camera_button);
        imgv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photo_camera_button_onClick(v);
			}
        });
    }
    /**
     * Same flow as the album button, with the camera intent.
     */
    public void photo_camera_button_onClick(View v) {
    	FlurryAgent.logEvent("btn-add-photo-camera");
    	Log.v(TAG, "click deco_photo_camera_layout");
        if (is_grater_equal_sticker_limit()) {
        	dialog_sticker_limit();
        } else {
        	IntentFactory intent_factory = new IntentFactory(getActivity());
        	Intent intent = intent_factory.cameraUtil();
        	startActivityForResult(intent, REQUEST_PICTURE_UTIL);
        }
    }
    
    /**
     * 選択したフィルターを選択中の画像に適用する
     */
    public void filter_menu_onClick(View i_view) {
    	
    	// The grid item's tag holds the filter entity set by the adapter; the task receives the
    	// progress view ID, the layer list, the filter ID and this fragment.
    	FilterBox.DecoFilterEntity item = (FilterBox.DecoFilterEntity)i_view.getTag();
    	
		MyFlurryAgent.logEventWithParameters("select-filter-item", "filterID", item.mName);
    	
        new FilterApiCallableTask(getActivity(),R.id.main_progressview,mAddStickerList,item.mId,this).execute();
    }
    
    /**
     * フィルター結果をメインエディタに反映する
     */
    public void afterFilteringDoSuccess(Drawable apiResult){
        // Swaps the filtered drawable into the editor's current image and redraws.
        mMainEditView.changeImage(getActivity(), apiResult);
        mMainEditView.invalidate();
    }
    
    /**
     * 選択中のフィルター画像をOriginalのBitmapへ戻す
     */
    public void removeFilter() {
    	// For each selected editor image, restores its saved drawable and resets the filter ID to
    	// 0 in both the editor entry and the layer entity at the same index, relying on the two
    	// lists being aligned.
    	for (int i = 0; i < mMainEditView.mImages.size(); i++) {
    		if (mMainEditView.mImages.get(i).pSelectFlg == true) {
    			filter_menu_redraw();
                mMainEditView.changeImage(getActivity(), mMainEditView.mImages.get(i).tmpDrawable);
                mMainEditView.mImages.get(i).addFilterId = 0;
                mMainEditView.invalidate();
                
                mAddStickerList.get(i).pOriginalPic = null;
                mAddStickerList.get(i).pFilterFlg = false;
                mAddStickerList.get(i).addFilterId = 0;
                
                
    		}
    	}
    }
    
    /**
     * Applies a filter ID to selected layers. An unfiltered layer first saves its current bitmap
     * as pOriginalPic; an already filtered layer with a different ID gets pOriginalPic put back
     * first. Either way the filter menu highlight follows. The raw resource ID is only logged
     * here.
     */
    private void changeFilter(int i_filterId) {
    	// フィルター名から raw リソースIDを取得する
    	String filterNamgeString = new FilterBox().getFilterNameString(i_filterId);
    	int rawId = getResources().getIdentifier(filterNamgeString, "raw", getActivity().getPackageName()); 
    	Log.v(TAG, String.format("changeFilter:rawId = %d",rawId));
    	for (int i = 0; i < mAddStickerList.size(); i++) {
    		if (mAddStickerList.get(i).pFilterFlg == true) {
    			if (mAddStickerList.get(i).addFilterId != i_filterId && mAddStickerList.get(i).pSelectFlg == true) {
    				Bitmap bitmap = mAddStickerList.get(i).pOriginalPic;
    				mAddStickerList.get(i).pPicImageView.setImageBitmap(bitmap);
    				
    				mAddStickerList.get(i).addFilterId = i_filterId;
    				
    				filter_menu_current(i);
                    mAddStickerList.get(i).pFilterFlg = true;
    			}
    		} else {
    			if (mAddStickerList.get(i).pSelectFlg == true) {
    				// Assumes the layer's image view holds a BitmapDrawable.
    				BitmapDrawable bitmapDrawable = (BitmapDrawable)mAddStickerList.get(i).pPicImageView.getDrawable();
    				Bitmap bitmap = bitmapDrawable.getBitmap();
    				mAddStickerList.get(i).pOriginalPic = bitmap;
    				mAddStickerList.get(i).pPicImageView.setImageBitmap(bitmap);
	                
    				mAddStickerList.get(i).addFilterId = i_filterId;
    				
    				filter_menu_current(i);
                    mAddStickerList.get(i).pFilterFlg = true;                	
                }
    		
    		}
    	}
    }
    
    /**
     * One column per filter lays every filter out in a single row inside the horizontal strip;
     * item taps go to filter_menu_onClick.
     */
    public void filter_menu_init() {
    	FilterBox fb = new FilterBox();
		ArrayList<FilterBox.DecoFilterEntity> arrlist = fb.getDecoFiltersArrayList();
		DecoFilterMenuAdapter adapter = new DecoFilterMenuAdapter(getActivity(), R.layout.listitem_deco_filter_menu, arrlist);
		
        GridView v = (GridView)mRootView.findViewById(R.id.deco_filter_menu);
        v.setNumColumns(arrlist.size());
        v.setAdapter(adapter);
        
        v.setOnItemClickListener(new OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view, int position,
    				long id) {
    			filter_menu_onClick(view);
    		}
    
    	});
    
        // 指を離したときにメニューを再描画する
        v.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
            	// Returning false lets the grid still handle the touch and deliver item clicks;
            	// this listener only restores the highlight on release or cancel.
            	boolean f = false;
            	switch (e.getAction()) {
            	case MotionEvent.ACTION_UP:
            	case MotionEvent.ACTION_CANCEL:
            		filter_menu_redraw();
            		break;
            	}
            	return f;
            }});
    }
    
    /**
     * Restyles only the children currently laid out. The child at mFilterMenuIndex is highlighted,
     * the rest darkened, and every icon's scale is reset to 1.
     */
    public void filter_menu_redraw() {

        GridView gv = (GridView)mRootView.findViewById(R.id.deco_filter_menu);
        for (int i = 0; i < gv.getChildCount(); i++) {
            if (i == mFilterMenuIndex) {
                gv.getChildAt(mFilterMenuIndex).setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                gv.getChildAt(i).setBackgroundColor(Color.parseColor("#111111"));
            }
            float scale = 1.0F;
            ImageView imgv = (ImageView)gv.getChildAt(i).findViewById(R.id.deco_filter_menu_imageview);
            imgv.setScaleX(scale);
            imgv.setScaleY(scale);
        }
    }
    
    /**
     * Takes the filter ID of the given layer, ignoring indexes past the list end, then redraws.
     */
    public void filter_menu_current(int i_stk_idx) {
    	if (i_stk_idx < mAddStickerList.size()) {
    		mFilterMenuIndex = mAddStickerList.get(i_stk_idx).addFilterId;
    	}
    	filter_menu_redraw();
    }

    public void footer_arrow_init() {
    	HashMap<FooterArrow,Integer> map = new HashMap<FooterArrow,Integer>();
    	map.put(FooterArrow.TEMPLATE, R.id.deco_footer_arraw_template);
    	map.put(FooterArrow.BACKGROUND, R.id.deco_footer_arraw_background);
    	map.put(FooterArrow.STICKER, R.id.deco_footer_arraw_sticker);
    	map.put(FooterArrow.PHOTO, R.id.deco_footer_arraw_photo);
    	
    	for (FooterArrow key : map.keySet()) {
    		mFooterArrows.put(key, (ImageView)mRootView.findViewById(map.get(key)));
    	}
    }

    /**
     * Resetting mFooterArrowIndex lets the next footer tap show its own arrow.
     */
    public void footer_arrow_clear() {
		mFooterArrowIndex = FooterArrow.OFF;
		for (FooterArrow key : mFooterArrows.keySet()) {
			mFooterArrows.get(key).setVisibility(View.INVISIBLE);
		}
    }
    
    public void footer_arrow_current(FooterArrow i_key) {
		mFooterArrowIndex = i_key;
		for (FooterArrow key : mFooterArrows.keySet()) {
			if (key == i_key) {
				mFooterArrows.get(key).setVisibility(View.VISIBLE);
			} else {
				mFooterArrows.get(key).setVisibility(View.INVISIBLE);
			}
		}
    }
    
    /**
     * フッターの「戻る」ボタン
     */
    public void footer_back_button_init() {
        mFooterBackImage = (DecoFooterButtonImageView) mRootView
                .findViewById(R.id.deco_footer_back);
        mFooterBackImage.init(R.drawable.deco_footer_back,R.drawable.deco_footer_back_on);
        mFooterBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                footer_back_button_onClick(v);
            }
        });
    }
    
    /**
     * Asks before leaving: OK starts MainActivity with CLEAR_TOP, closing the activities above it,
     * and the edit is not saved; Back or tapping outside cannot dismiss the dialog.
     */
    public void footer_back_button_onClick(View v) {
    	FlurryAgent.logEvent("btn-clearCanvas");
    	Log.v(TAG, "Clicked Footer Back.");
        AlertDialog.Builder backbuilder = new AlertDialog.Builder(
        		getActivity());
        backbuilder.setIcon(android.R.drawable.ic_dialog_alert);
        backbuilder.setTitle(R.string.deco_dialog_back_title);
        backbuilder.setMessage(R.string.deco_dialgo_back_message);
        backbuilder.setCancelable(false);
        backbuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
	            Intent intent = new Intent(getActivity(),MainActivity.class);
	            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        	startActivity(intent);
	        }
        });
        backbuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();
	        }
	    });
	    AlertDialog backdialog = backbuilder.create();
	    backdialog.show();
	}
	
	public void footer_template_button_init() {
		mFooterTemplateImage = (DecoFooterButtonImageView) mRootView
                .findViewById(R.id.deco_footer_template);
        mFooterTemplateImage.init(R.drawable.deco_footer_template, R.drawable.deco_footer_template_on);
        mFooterTemplateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                footer_template_button_onClick(v);
            }
        });
	}
	
	/**
	 * Toggles the footer arrow and the template panel and closes the other three panels. The Cute
	 * sheet loads only on the first open; later opens keep whatever tab was last shown.
	 */
	public void footer_template_button_onClick(View v) {

    	FlurryAgent.logEvent("btn-template");
    	Log.v(TAG, "Clicked Footer Tempalates.");
        
        if (mFooterArrowIndex != FooterArrow.TEMPLATE)
        	footer_arrow_current(FooterArrow.TEMPLATE);
        else
        	footer_arrow_clear();
            
        if (!mTemplateCutePrepared) {
        	template_sheet("Cute");
        	mTemplateCutePrepared = true;
        }
        
        if (mTempLayout.getVisibility() == View.VISIBLE)
            mTempLayout.setVisibility(View.GONE);
        else
            mTempLayout.setVisibility(View.VISIBLE);

        mBgLayout.setVisibility(View.GONE);

        //スタンプ選択のImageLayoutを非表示
        mStickerLayout.setVisibility(View.GONE);
        //写真追加ボタンを非表示
        mPhotoLayout.setVisibility(View.GONE);
    }
	
	public void footer_bg_button_init() {
		mFooterBgImage = (DecoFooterButtonImageView) mRootView
                .findViewById(R.id.deco_footer_background);
		mFooterBgImage.init(R.drawable.deco_footer_background,R.drawable.deco_footer_background_on);
        mFooterBgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                footer_bg_button_onClick(v);
            }
        });
	}
	
	/**
	 * Like the template button, but closing the panel clears the arrow a second time, and bg_sheet
	 * runs on every tap, reusing the sheet already shown.
	 */
	public void footer_bg_button_onClick(View v) {

    	FlurryAgent.logEvent("btn-background");
    	Log.v(TAG, "Clicked Footer Backgrounds.");
        
        if (mFooterArrowIndex != FooterArrow.BACKGROUND)
        	footer_arrow_current(FooterArrow.BACKGROUND);
        else
        	footer_arrow_clear();

        mTempLayout.setVisibility(View.GONE);
        
        if (mBgLayout.getVisibility() == View.VISIBLE) {
            mBgLayout.setVisibility(View.GONE);
            footer_arrow_clear();
        } else {
            mBgLayout.setVisibility(View.VISIBLE);
        }
        //スタンプ選択のレイアウトをGONE
        mStickerLayout.setVisibility(View.GONE);
        //写真追加ボタンを非表示
        mPhotoLayout.setVisibility(View.GONE);
        
        bg_sheet();
    }
	
    /**
     * Heights come from two reference views in the layout, so the styling can change in XML. Also
     * records the sheet ID used by bg_sheet's same-sheet check.
     */
    public void bg_tab_current(String i_bg_sheet_id) {
    	
    	mBgSheetId = i_bg_sheet_id;
    
    	int h_current = mRootView.findViewById(R.id.deco_bg_tab_current).getLayoutParams().height;
    	int h_normal = mRootView.findViewById(R.id.deco_bg_tab_normal).getLayoutParams().height;
		
		for (String id : mBgTabs.keySet()) {
			String bgcolor;
			int height;
			if (id.equals(i_bg_sheet_id)) {
				bgcolor = "#FFFFFF";
				height = h_current;
			} else {
				bgcolor = "#AADDFF";
				height = h_normal;
			}
			TextView v = mBgTabs.get(id);
			v.setBackgroundColor(Color.parseColor(bgcolor));
			ViewGroup.LayoutParams params = v.getLayoutParams();
			params.height = height;
			v.setLayoutParams(params);
		}
    }
    
	/**
	 * Adds the ad web view to the background footer using the bg_footer config entry.
	 */
	public void bg_sheet_footer_adstir() {
		
		AdstirEntity ae = ApplicationConfig.adstir_config.get("bg_footer");
		
		LinearLayout v = (LinearLayout)mRootView.findViewById(R.id.adstir_bg_footer);
		
		AdUtil.addnew_adstir_webview(getActivity(), v, ae);
	}
	
	/**
	 * The index and the sheet footers share the sticker_footer config entry but fill different
	 * containers.
	 */
	public void sticker_index_footer_adstir() {
		
		AdstirEntity ae = ApplicationConfig.adstir_config.get("sticker_footer");
		
		LinearLayout v = (LinearLayout)mRootView.findViewById(R.id.adstir_sticker_footer1);
		
		AdUtil.addnew_adstir_webview(getActivity(), v, ae);
	}
	
	public void sticker_sheet_footer_adstir() {
		
		AdstirEntity ae = ApplicationConfig.adstir_config.get("sticker_footer");
		
		LinearLayout v = (LinearLayout)mRootView.findViewById(R.id.adstir_sticker_footer2);
		
		AdUtil.addnew_adstir_webview(getActivity(), v, ae);
	}
	
	public void footer_sticker_button_init() {
		mFooterStickerImage = (DecoFooterButtonImageView) mRootView
                .findViewById(R.id.deco_footer_sticker);
		mFooterStickerImage.init(R.drawable.deco_footer_sticker,R.drawable.deco_footer_sticker_on);
        mFooterStickerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                footer_sticker_button_onClick(v);
            }
        });
	}
	
	/**
	 * Counts all editor images including the base photo; true once the count reaches
	 * ApplicationConfig.STICKER_LIMIT. Example: with a limit of 20 and 20 images, nothing more can
	 * be added.
	 */
	private boolean is_grater_equal_sticker_limit() {
		int limit = ApplicationConfig.STICKER_LIMIT;
		int count = mMainEditView.mImages.size();
		return limit <= count;
	}
	
	/**
	 * Shown by every add path when the limit is reached; it cannot be dismissed except with OK.
	 */
	private void dialog_sticker_limit() {
		 FlurryAgent.logEvent("overItemMax");
         AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
         builder.setIcon(android.R.drawable.ic_dialog_alert);
         builder.setTitle(R.string.sticker_limit_title);
         builder.setMessage(R.string.sticker_limit_message);
         builder.setCancelable(false);
         builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Opening the panel shows the index when no sheet was chosen, else calls sticker_sheet with
	 * the current ID, which returns without redrawing, so the sheet views built earlier remain as
	 * they were.
	 */
	public void footer_sticker_button_onClick(View v) {
		
        FlurryAgent.logEvent("btn-overlay");
        Log.v(TAG,"Clicked Footer Sticker.");
        
        if (mFooterArrowIndex != FooterArrow.STICKER)
        	footer_arrow_current(FooterArrow.STICKER);
        else
        	footer_arrow_clear();
            
        
        mTempLayout.setVisibility(View.GONE);
        //背景選択のレイアウトを非表示
        mBgLayout.setVisibility(View.GONE);
        //スタンプ選択のレイアウトの表示を切り替える
        if (mStickerLayout.getVisibility() == View.VISIBLE) {
            mStickerLayout.setVisibility(View.GONE);
        } else {
            mStickerLayout.setVisibility(View.VISIBLE);
            if (mStickerSheetId.isEmpty()) {
            	sticker_index();
            } else {
            	sticker_sheet(mStickerSheetId);
            }
        }
        //写真追加ボタンを非表示
        mPhotoLayout.setVisibility(View.GONE);
	}
    
	public void footer_photo_button_init() {
		mFooterPhotoImage = (DecoFooterButtonImageView) mRootView
                .findViewById(R.id.deco_footer_photo);
		mFooterPhotoImage.init(R.drawable.deco_footer_photo,R.drawable.deco_footer_photo_on);
        mFooterPhotoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                footer_photo_button_onClick(v);
            }
        });
	}
	
	/**
	 * Opening the photo panel also sets the filter strip GONE, which the effect button cannot
	 * toggle back; ChangeSelectFlgTrue sets it VISIBLE again.
	 */
	public void footer_photo_button_onClick(View v) {
		
		FlurryAgent.logEvent("btn-addPhoto");
    	Log.v(TAG, "Clicked Footer Photo.");
    	
        if (mFooterArrowIndex != FooterArrow.PHOTO)
        	footer_arrow_current(FooterArrow.PHOTO);
        else
        	footer_arrow_clear();
        
        mTempLayout.setVisibility(View.GONE);
        //背景選択のレイアウトを非表示
        mBgLayout.setVisibility(View.GONE);
        //スタンプ選択のレイアウトをGONE
        mStickerLayout.setVisibility(View.GONE);
        //写真追加ボタンの表示を切り替える
        if (mPhotoLayout.getVisibility() == View.VISIBLE) {
            mPhotoLayout.setVisibility(View.GONE);
        } else {
            mPhotoLayout.setVisibility(View.VISIBLE);
            mDecoFiilterScrollView.setVisibility(View.GONE);
        }
	}
    
	public void footer_save_button_init() {
		mFooterSaveImage = (DecoFooterButtonImageView) mRootView
                .findViewById(R.id.deco_footer_save);
		mFooterSaveImage.init(R.drawable.deco_footer_save,R.drawable.deco_footer_save_on);
        mFooterSaveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                footer_save_button_onClick(v);
            }
        });
	}
	
	/**
	 * Saving goes through the confirmation dialog in save_photo.
	 */
	public void footer_save_button_onClick(View v) {
		save_photo();
	}
	
    // region center
    /**
     * センターUI
     */
    public void center_button_init() {

    }
    
    // ------------------------------------------
    // region カスタマイズ [センターエフェクトボタン]
    // ------------------------------------------
    public void center_effect_button_init() {
        
        mDecoCenterEffect = (DecoCenterButtonImageView) mRootView
                .findViewById(R.id.deco_center_effect);
        mDecoCenterEffect.init(R.drawable.deco_center_effect,R.drawable.deco_center_effect_on);
                               
        mDecoCenterEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                center_effect_button_onClick(v);
            }
        });
    }
    
    /**
     * A nofilter tag shows an info dialog, notouch does nothing, and otherwise the strip and its
     * arrow flip between VISIBLE and INVISIBLE. A GONE strip is left GONE.
     */
    public void center_effect_button_onClick(View v) {
    	
    	MyFlurryAgent.logEventWithParameters("btn-tools", "button", "btn-filter");
        Log.v(TAG, "Clicked CenterUI EffectButton.");
        Object tag = mDecoCenterEffect.getTag();
        if (tag != null && tag.toString().equals("nofilter")) {
            AlertDialog.Builder infoBuilder = new AlertDialog.Builder(
    	        	getActivity());
            infoBuilder.setTitle(R.string.Info);
            infoBuilder.setMessage(R.string.deco_this_item_cant_use_filter_effect);
            infoBuilder.setCancelable(false);
            infoBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
            AlertDialog infoDialog = infoBuilder.create();
            infoDialog.show();
        } else if (tag == null || !tag.toString().equals("notouch")) {
            if (mDecoFiilterScrollView.getVisibility() == View.VISIBLE) {
                mDecoFiilterScrollView.setVisibility(View.INVISIBLE);
                mDecofillUnderArrow.setVisibility(View.INVISIBLE);
            } else if (mDecoFiilterScrollView.getVisibility() == View.INVISIBLE) {
                mDecoFiilterScrollView.setVisibility(View.VISIBLE);
                mDecofillUnderArrow.setVisibility(View.VISIBLE);
            }
        }
    }
    // ------------------------------------------
    // endregion カスタマイズ [センターエフェクトボタン]
    // ------------------------------------------

    // ------------------------------------------
    // region カスタマイズ [センターフリップボタン]
    // ------------------------------------------
    public void center_flip_button_init() {
        
        mDecoCenterFlip = (DecoCenterButtonImageView) mRootView
                .findViewById(R.id.deco_center_flip);
        mDecoCenterFlip.init(R.drawable.deco_center_flip,R.drawable.deco_center_flip_on);
                               
        mDecoCenterFlip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                center_flip_button_onClick(v);
            }
        });
    }
    
    /**
     * Flips through the editor unless the last selection marked the tools notouch.
     */
    public void center_flip_button_onClick(View v) {
    	
    	MyFlurryAgent.logEventWithParameters("btn-tools", "button", "btn-flipItem");
    	
        Log.v(TAG, "Clicked CenterUI FlipButton.");
        Object tag = mDecoCenterFlip.getTag();
        if (tag == null || !tag.toString().equals("notouch")) {
        	mMainEditView.setFlip();
            mMainEditView.invalidate();
        }
    }
    // ------------------------------------------
    // endregion カスタマイズ [センターフリップボタン]
    // ------------------------------------------
    
    // ------------------------------------------
    // region カスタマイズ [センターロックボタン]
    // ------------------------------------------
    public void center_lock_button_init() {
        
        mDecoCenterLock = (DecoCenterButtonImageView) mRootView
                .findViewById(R.id.deco_center_lock);
        mDecoCenterLock.init(R.drawable.deco_center_lock,R.drawable.deco_center_lock_on);
            
        mDecoCenterLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                center_lock_button_onClick(v);
            }
        });
    }
    
    /**
     * Lock state is kept in the editor; center_lock_button_on and center_lock_button_off only swap
     * the icon pair.
     */
    public void center_lock_button_onClick(View v) {
    	
    	MyFlurryAgent.logEventWithParameters("btn-tools", "button", "btn-lockItem");
    	
        Log.v(TAG, "Clicked CenterUI LockButton.");
        Object tag = mDecoCenterLock.getTag();
        if (tag == null || !tag.toString().equals("notouch")) {
            mMainEditView.lockObject();
        }
    }
    
    public void center_lock_button_on() {
        mDecoCenterLock.init(R.drawable.deco_center_unlock,R.drawable.deco_center_unlock_on);
    }
    
    public void center_lock_button_off() {
        mDecoCenterLock.init(R.drawable.deco_center_lock,R.drawable.deco_center_lock_on);
    }
    // ------------------------------------------
    // endregion カスタマイズ [センターロックボタン]
    // ------------------------------------------
    
    // ------------------------------------------
    // region カスタマイズ [センターアップボタン]
    // ------------------------------------------
    public void center_up_button_init() {
        
        mDecoCenterUp = (DecoCenterButtonImageView) mRootView
                .findViewById(R.id.deco_center_up);
        mDecoCenterUp.init(R.drawable.deco_center_up,R.drawable.deco_center_up_on);
        
        mDecoCenterUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                center_up_button_onClick(v);
            }
        });
    }
    
    /**
     * Moves the selected layer up in the editor's stack unless the tools are tagged notouch.
     */
    public void center_up_button_onClick(View v) {
    	
    	MyFlurryAgent.logEventWithParameters("btn-tools", "button", "btn-upItem");
    	
        Log.v(TAG, "Clicked CenterUI UpButton.");
        Object tag = mDecoCenterUp.getTag();
        if (tag == null || !tag.toString().equals("notouch")) {
            mMainEditView.goUpSticker();
        }
    }
    // ------------------------------------------
    // endregion カスタマイズ [センターアップボタン]
    // ------------------------------------------
    
    // ------------------------------------------
    // region カスタマイズ [センターダウンボタン]
    // ------------------------------------------
    public void center_down_button_init() {
    
        mDecoCenterDown = (DecoCenterButtonImageView) mRootView
                .findViewById(R.id.deco_center_down);
        mDecoCenterDown.init(R.drawable.deco_center_down,R.drawable.deco_center_down_on);
            
        mDecoCenterDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                center_down_button_onClick(v);
            }
        });
    }
    
    /**
     * Moves the selected layer down in the editor's stack unless the tools are tagged notouch.
     */
    public void center_down_button_onClick(View v) {
    	
    	MyFlurryAgent.logEventWithParameters("btn-tools", "button", "btn-downItem");
    	
        Log.v(TAG, "Clicked CenterUI DownButton.");
        Object tag = mDecoCenterDown.getTag();
        if (tag == null || !tag.toString().equals("notouch")) {
            mMainEditView.goDownSticker();
        }
    }
    // ------------------------------------------
    // endregion カスタマイズ [センターダウンボタン]
    // ------------------------------------------
    
    // ------------------------------------------
    // region カスタマイズ [センター削除ボタン]
    // ------------------------------------------
    public void center_delete_button_init() {
        
        mDecoCenterdelete = (DecoCenterButtonImageView) mRootView
                .findViewById(R.id.deco_center_delete);
        mDecoCenterdelete.init(R.drawable.deco_center_delete,
        		               R.drawable.deco_center_delete_on);
        
        mDecoCenterdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                center_delete_button_onClick(v);
            }
        });
    }
    
    /**
     * Deletion happens only after OK in the confirmation dialog.
     */
    public void center_delete_button_onClick(View v) {

    	MyFlurryAgent.logEventWithParameters("btn-tools", "button", "btn-removeItem");
    	
        Log.v(TAG, "Clicked CenterUI DeleteButton.");
        Object tag = mDecoCenterdelete.getTag();
        if (tag == null || !tag.toString().equals("notouch")) {
            AlertDialog.Builder deletebuilder = new AlertDialog.Builder(
	        	getActivity());
		    deletebuilder.setIcon(android.R.drawable.ic_dialog_alert);
		    deletebuilder.setTitle(R.string.deco_dialog_delete_title);
		    deletebuilder.setMessage(R.string.deco_dialgo_delete_message);
		    deletebuilder.setCancelable(false);
		    deletebuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface arg0, int arg1) {
		    		mMainEditView.deleteSelectedObject();
		    	}
		    });
		    deletebuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
		        	public void onClick(DialogInterface dialog, int which) {
		            dialog.dismiss();
		        }
		    });
		    AlertDialog deletedialog = deletebuilder.create();
		    deletedialog.show();
            }
    }
    // ------------------------------------------
    // endregion カスタマイズ [センター削除ボタン]
    // ------------------------------------------
    // endregion center
    
    
    public void template_sheet_scrollview_up() {
    	ScrollView sv = (ScrollView)mRootView.findViewById(R.id.deco_temp_scrollview);
    	sv.scrollTo(0,0);
    }

    public void bg_sheet_scrollview_up() {
    	ScrollView sv = (ScrollView)mRootView.findViewById(R.id.deco_bg_scrollview);
    	sv.scrollTo(0,0);
    }
    
    public void sticker_index_scrollview_up() {
    	ScrollView sv = (ScrollView)mRootView.findViewById(R.id.deco_sticker_index_view);
    	sv.scrollTo(0,0);
    }

    public void sticker_sheet_scrollview_up() {
    	ScrollView sv = (ScrollView)mRootView.findViewById(R.id.deco_sticker_otertab_view);
    	sv.scrollTo(0,0);
    }

	/**
	 * Prepares the editor for capture before asking: every selected layer is deselected, all
	 * panels close and the dotted outline is removed, because action_save captures the frame as
	 * drawn. Cancelling leaves the editor in this state.
	 */
	public void save_photo() {
        FlurryAgent.logEvent("btn-savePhoto");
        Log.v(TAG, "btn-savePhoto");

        // アクティブなステッカーの選択を解除
        for(int i = 0; i < mAddStickerList.size(); i++){
        	if (mAddStickerList.get(i).pSelectFlg == true) {
                ChangeSelectFlgFalse(i);
           }
        }

        // 各シートのレイアウトを強制的に非表示
        mTempLayout.setVisibility(View.GONE);
        mBgLayout.setVisibility(View.GONE);
        mStickerLayout.setVisibility(View.GONE);
        mPhotoLayout.setVisibility(View.GONE);
        footer_arrow_clear();
        
        // 点線を消す
        mMainEditView.setRemoveStrockAllow();

        AlertDialog.Builder savebuilder = new AlertDialog.Builder(
    		getActivity());
        savebuilder.setIcon(android.R.drawable.ic_dialog_alert);
        savebuilder.setTitle(R.string.deco_dialog_save_title);
        savebuilder.setMessage(R.string.deco_dialgo_save_message);
        savebuilder.setCancelable(false);
        savebuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	action_save_and_shareActivity();
            }
        });
        savebuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();
	        }
	    });
	    AlertDialog saevdialog = savebuilder.create();
	    saevdialog.show();
    }

    /**
     * デコ文字列を生成し、画像を保存してシェア画面を表示する<br>
     * 内容は
     * <li>{@link DecoFragment#deco_export}</li>
     * <li>{@link DecoFragment#action_save}</li>
     * <li>{@link DecoFragment#action_shareActivity}</li>
     */
    private void action_save_and_shareActivity(){
    	String deco_str = deco_export();
    	File file = action_save();
    	// A failed save stays in the editor, so the share screen never reports it as saved.
    	if (file != null) {
    		action_shareActivity(deco_str,file);
    	}
    }
    
    /**
     * 編集中の画面をBitmapにして保存する
     * @return 保存先のファイル
     */
    private File action_save() {
        
        // Disabling and re-enabling the cache discards any earlier cached drawing, so the capture
        // reflects the current state.
        mRootFrameLayout.setDrawingCacheEnabled(false);
        mRootFrameLayout.setDrawingCacheEnabled(true);
        // The capture has the frame's on-screen pixel size.
        Bitmap bm = Bitmap.createBitmap(mRootFrameLayout.getDrawingCache());
        return saveBitmapToSd(bm);
    }
    
    /**
     * 編集内容をデコ文字列に変換する
     * @return デコ文字列
     */
    private String deco_export() {
        // Builds the share string from the editor images, converting screen values back to the
        // 640-unit reference space. Each item is sticker ID; centreX:centreY; angle; width:height;
        // widthRatio:heightRatio; filter ID, ended by a comma, and the items are followed by the
        // background ID with # replaced by bg. addTemplateView applies the inverse scaling.
        ArrayList<MainEditView.Img> mImages = mMainEditView.mImages;
        String templateString = "";
        
        for (int i = 0; i < mImages.size()-1; i++) {
            
            String stickerId = "";
            if (mImages.get(i).addStickerId != null && !mImages.get(i).addStickerId.isEmpty()) {
                stickerId = mImages.get(i).addStickerId;
            }
            // Halved, scaled from device width to 640 and then by 640/620, with integer division
            // at each step. Example: centreX 540 on a 1080-pixel device gives 270 * 640 / 1080 =
            // 160, then 160 * 640 / 620 = 165.
            int centerX = (int)mImages.get(i).centerX /2 * 640 / mDeviceWidth * 640 / 620;
            int centerY = (int)mImages.get(i).centerY /2 * 640 / mDeviceWidth * 640 / 620;
            // Radians to whole degrees, truncated; 1.5708 gives 90.
            int angle = (int)(mImages.get(i).angle * 180.0f / (float)Math.PI);
            // Size includes the layer's scale and uses float arithmetic before the final
            // truncation.
            int picWidth = (int)(mImages.get(i).scaleX * mImages.get(i).width / 2.0f * 640.0f / mDeviceWidth * 640.0f / 620.0f);
            int picHeight = (int)(mImages.get(i).scaleY * mImages.get(i).height / 2.0f * 640.0f / mDeviceWidth * 640.0f / 620.0f);
            int picWidthRatio;
            // A flipped layer is written with width ratio -1, which addTemplateView reads back as
            // flipped.
            if (mImages.get(i).flipFlg) {
                picWidthRatio = -1;
            } else {
                picWidthRatio = 1;
            }
            
            int picHeightRatio = 1;
            int filterId = mImages.get(i).addFilterId;
            // Both sides become the larger one, so exported sizes are always square; 200 by 150 is
            // written as 200:200.
            if (picWidth < picHeight) {
                picWidth = picHeight;
            } else if (picHeight < picWidth) {
                picHeight = picWidth;
            }
            
            String itemString = stickerId + ";" + String.valueOf(centerX)+ ":" + String.valueOf(centerY) + ";"
            + String.valueOf(angle) + ";" + String.valueOf(picWidth)+ ":" + String.valueOf(picHeight) + ";" 
            + String.valueOf(picWidthRatio)+ ":" + String.valueOf(picHeightRatio) + ";" + String.valueOf(filterId) + ",";
            
            templateString = templateString + itemString;
        }
        
        // An empty background ID gives an empty last field.
        String bg = mBackGroundString.replace("#", "bg");
        String deco_str = "http://share.example/pico/?tpl=1|a" + "|" + templateString + "|" + bg;
        Log.v(TAG, "deco_str" + deco_str);
        return deco_str;
     }
    
    /**
     * シェア画面を表示する
     * @param i_deco_str デコ文字列
     * @param i_file 保存先のファイル
     */
    private void action_shareActivity(String i_deco_str,File i_file){
    	// Passes the deco string and saved path under DECO_STRING and DECO_PICTURE_PATH; starting
    	// through the activity with request code 3 sends the result to the activity rather than
    	// this fragment.
    	Intent i = new Intent(getActivity(),ShareActivity.class);
        i.putExtra("DECO_STRING", i_deco_str);
        i.putExtra("DECO_PICTURE_PATH", i_file.toString());
        getActivity().startActivityForResult(i, 3);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    	
    /**
 	 * Bitmapを保存してギャラリーに登録する
 	 * @param mBitmap 保存する画像
 	 * @return 保存先のファイル
 	 */
     private File saveBitmapToSd(Bitmap mBitmap){
    	 // The file location comes from FileFactory; the bitmap is written there and then
    	 // registered with the gallery, and an exception at any step gives null.
    	 Log.v(TAG, "saveBitmapToSd");
 	 	   FileFactory file_fac = new FileFactory(getActivity());
          // On failure null is returned, and no share screen opens.
          File path=null;
		try {
			path = file_fac.decoImage();
		
          BitmapUtil.saveImage(path, mBitmap);

          BitmapUtil.addGarally(path, getActivity());
          		 
		} catch (Exception e) {
			Log.e(TAG,"saveBitmapToSd:" + e.toString());
			path = null;
		}

          return path;
     }

    /**
     * Wires three callbacks: show the wait overlay, hide it, and redraw the current sticker sheet.
     * They touch views, so they need mRootView, which onCreateView sets after this call.
     */
    private void BillingHelper_init() {
    	
    	mBillingHelper = ((DecoActivity)getActivity()).getBillingHelper();

		Runnable runWaitScreenOn = new Runnable() {
    		@Override
    		public void run() {
    			setWaitScreen(true);
    		}
    	};
		Runnable runWaitScreenOff = new Runnable() {
    		@Override
    		public void run() {
    			setWaitScreen(false);
    		}
    	};
		Runnable runUpdateUi = new Runnable() {
			@Override
			public void run() {
				sticker_sheet_redraw();
			}
		};
		
    	mBillingHelper.setCallbacks(runWaitScreenOn,
    								runWaitScreenOff,
    								runUpdateUi);
    }
    
    

    /**
     * Reports total, free, used and maximum heap in kilobytes.
     */
    void debug_memory_info() {
        Runtime runtime = Runtime.getRuntime();
        Log.i(TAG, "totalMemory[KB] = " + (int)(runtime.totalMemory() / 1024));
        Log.i(TAG, "freeMemory[KB] = " + (int)(runtime.freeMemory() / 1024));
        Log.i(TAG, "usedMemory[KB] = " + (int)((runtime.totalMemory() - runtime.freeMemory()) / 1024));
        Log.i(TAG, "maxMemory[KB] = " + (int)(runtime.maxMemory() / 1024));
    }
    
    /**
     * Hides all five unlock views, then shows the one the sheet's unlockButtonType asks for and
     * tags it with the sheet ID, which the unlock dialogs read back. Returns true when a button is
     * shown; webpage_unlocked shows the banner but returns false, and any other type shows
     * nothing.
     */
    public boolean sticker_sheet_unlock_button(String i_stk_sheet_id) {
    	
    	View btn_review = mRootView.findViewById(R.id.deco_stk_unlock_review_button);
    	View btn_share = mRootView.findViewById(R.id.deco_stk_unlock_share_button);
    	View btn_webpage = mRootView.findViewById(R.id.deco_stk_unlock_webpage_button);
    	View txt = mRootView.findViewById(R.id.deco_stk_unlock_webpage_comment);
    	View bnr_webpage = mRootView.findViewById(R.id.deco_stk_unlock_webpage_banner);
    	
    	btn_review.setVisibility(View.GONE);
    	btn_share.setVisibility(View.GONE);
    	btn_webpage.setVisibility(View.GONE);
    	txt.setVisibility(View.GONE);
    	bnr_webpage.setVisibility(View.GONE);
    	
    	StickerBox3.SheetEntity sheet = mStickerBox3.getSheet(i_stk_sheet_id);
    	
    	String btn_type = sheet.unlockButtonType();
    	
    	boolean visible = false;
    	if (btn_type == "review") {
    		btn_review.setTag(i_stk_sheet_id);
    		btn_review.setVisibility(View.VISIBLE);
    		visible = true;
    		FlurryAgent.logEvent("show-unlockByReviewBtn");
    	} else if (btn_type == "share") {
    		btn_share.setTag(i_stk_sheet_id);
    		btn_share.setVisibility(View.VISIBLE);
    		visible = true;
    		FlurryAgent.logEvent("show-unlockByShareBtn");
    	} else if (btn_type == "webpage") {
    		btn_webpage.setTag(i_stk_sheet_id);
    		btn_webpage.setVisibility(View.VISIBLE);
    		txt.setVisibility(View.VISIBLE);
    		visible = true;
    		FlurryAgent.logEvent("show-unlockByWebaccessBtn");
    	} else if (btn_type == "webpage_unlocked") {
    		WebCacheImageView v = (WebCacheImageView)bnr_webpage;
    		// The banner image loads from a URI held in a string resource.
    		v.setUri(getString(R.string.unlock_webpage_banner));
    		v.show();
    	}
    	
    	return visible;
    }

    /**
     * Unlocks the sheet in StickerBox3, then refreshes its unlock buttons.
     */
    public void unlock_sticker(String i_stk_sheet_id) {
    	mStickerBox3.getSheet(i_stk_sheet_id).unlock();
    	
    	sticker_sheet_unlock_button(i_stk_sheet_id);
    }
    
    /**
     * On OK, opens the review page and schedules the unlock 5 seconds later on the main thread,
     * using the sheet ID from the clicked view's tag. Cancel only logs, and the dialog can be
     * dismissed.
     */
    public void dialog_unlock_review(final View i_v) {
    	AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
    	
        b.setTitle(R.string.dialog_unlock_review_title);
        b.setMessage(R.string.dialog_unlock_review_message);

        b.setCancelable(true);
        b.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				FlurryAgent.logEvent("btn-unlockByReview-cancel");
			}
		});
        b.setPositiveButton(R.string.dialog_unlock_review_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Log.d(TAG, "review:" + i_v.getTag());
                FlurryAgent.logEvent("btn-unlockByReview-yes");
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
					@Override
					public void run() {
		                unlock_sticker(i_v.getTag().toString());
					}
				}, 5000);
               show_website(ApplicationConfig.unlock_review_url);
                
            }
        });
        
        AlertDialog dlg = b.create();
        dlg.show();
    }
     
    /**
     * Offers the four share targets and Cancel. Picking a target schedules the unlock 5 seconds
     * later, then sends the share intent; the unlock does not wait for the share to finish.
     */
    public void dialog_unlock_share(final View i_v) {

    	Log.v(TAG, "dialog_unlock_share:" + i_v.getTag());
    	
    	AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        
    	b.setTitle(R.string.dialog_unlock_share_title);
        
        CharSequence[] items = new CharSequence[] {
        		"Twitter",
        		"Facebook",
        		"LINE",
        		getString(R.string.email),
        		getString(android.R.string.cancel),
        };
        
        b.setCancelable(true);
        
        b.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            	Log.v(TAG, "onClick:" + arg1 + ":" + i_v.getTag());
            	// Position 4 is the Cancel entry in items, so it schedules no unlock.
            	if (arg1 != 4) {
	            	Handler h = new Handler();
	            	h.postDelayed(new Runnable() {
	            		@Override
	            		public void run() {
			                unlock_sticker(i_v.getTag().toString());
	            		}
	            	}, 5000);
            	}
            	switch (arg1) {
            	case 0:
        			FlurryAgent.logEvent("btn-unlockByShare-twitter");
            		SocialUtil.twitter(getActivity(),
                    				   getString(R.string.unlock_share_twitter_subject),
            		           		   getString(R.string.unlock_share_twitter_text));
            		break;
	            case 1:
        			FlurryAgent.logEvent("btn-unlockByShare-facebook");
            		SocialUtil.facebook(getActivity(),
            							getString(R.string.unlock_share_facebook_subject),
                						getString(R.string.unlock_share_facebook_text));
            		break;
            	case 2:
        			FlurryAgent.logEvent("btn-unlockByShare-LINE");
            		SocialUtil.line(getActivity(),
                    				getString(R.string.unlock_share_line_text));
            		break;
            	case 3:
        			FlurryAgent.logEvent("btn-unlockByShare-mail");
            		SocialUtil.email(getActivity(),
                    				 getString(R.string.unlock_share_email_subject),
                    				 getString(R.string.unlock_share_email_text));
                	break;
            	case 4:
        			FlurryAgent.logEvent("btn-unlockByShare-cancel");
                	break;
            	}
            }
        });
        
        AlertDialog dlg = b.create();
        dlg.show();
    }
    
    /**
     * On OK, opens the unlock web page and schedules the unlock 5 seconds later from the clicked
     * view's tag; Cancel only logs.
     */
    public void dialog_unlock_webpage(final View i_v) {
    	AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
    	
        b.setTitle(R.string.dialog_unlock_webpage_title);
        b.setMessage(R.string.dialog_unlock_webpage_message);

        b.setCancelable(true);
        b.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				FlurryAgent.logEvent("btn-unlockByWebaccess-cancel");
			}
		});
        b.setPositiveButton(R.string.dialog_unlock_webpage_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Log.v(TAG, "webpage:" + i_v.getTag());
                FlurryAgent.logEvent("btn-unlockByWebaccess-yes");
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
					@Override
					public void run() {
		                unlock_sticker(i_v.getTag().toString());
					}
				}, 5000);
                show_website(getString(R.string.unlock_webpage_url));
            }
        });
        AlertDialog dlg = b.create();
        dlg.show();
    }
	
    /**
     * スタンプシートのヘッダーバナーを表示する
     */
    public void sticker_sheet_header(String i_stk_sheet_id) {
    	
    	// Only with the ad flag on: the header banner shows when both its image and URL are set,
    	// and a tap opens the URL kept in the tag. A decoding failure is logged and leaves the
    	// view as it was.
    	if (ApplicationConfig.adstir_enabled) {
    		StickerBox3.SheetEntity sheet = mStickerBox3.getSheet(i_stk_sheet_id);
    		
    		String head_banner_img = sheet.headBanner();
    		String head_banner_url = sheet.headBannerURL();
    		
    		boolean f = !head_banner_img.isEmpty()
        				 && !head_banner_url.isEmpty();
    	
    		ImageView imgv = (ImageView)mRootView.findViewById(R.id.deco_stk_header_banner);
    		if (!f) {
    			imgv.setVisibility(View.GONE);
    		} else {
    			try {

        			Bitmap bm = sheet.getHeadBannerBitmap();
        			
        			imgv.setImageBitmap(bm);
        			imgv.setTag(head_banner_url);
        			Log.v(TAG, "head_banner_url=" + head_banner_url);
        			imgv.setVisibility(View.VISIBLE);
        			imgv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.v(TAG, "onClick:tag=" + v.getTag().toString());
							show_website(v.getTag().toString());
						}
					});

    			} catch(Exception e){
				    Log.e(TAG, e.toString());
    			}

    		}
    	}
    }

    /**
     * The sample becomes a link only when the sheet has a sample URL; an empty URL leaves the
     * view's listener untouched.
     */
    private void sticker_sheet_free_sample_link(String i_stk_sheet_id) {
    	
    	if (ApplicationConfig.adstir_enabled) {
    		StickerBox3.SheetEntity sheet = mStickerBox3.getSheet(i_stk_sheet_id);
    		
    		String sample_url = sheet.getSampleURL();
    		if (!sample_url.isEmpty()) {
    			ImageView imgv = (ImageView)mRootView.findViewById(R.id.deco_stk_tab_free_sample);
    			imgv.setTag(sample_url);
    			imgv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.v(TAG, "onClick:tag=" + v.getTag().toString());
						show_website(v.getTag().toString());
					}
				});
    		}
    	}
    }


    /**
     * Chooses between the ad view and the sheet's own footer banner. With the ad showing, a sheet
     * banner replaces it (st 2) or nothing changes (st 1). With the ad hidden, no banner brings
     * the ad back and hides the banner (st 3), while a banner either stays (st 4, tag already
     * matching) or is reloaded (st 5).
     */
    public void sticker_sheet_footer(String i_stk_sheet_id) {
    	
    	if (ApplicationConfig.adstir_enabled) {
    	
    		StickerBox3.SheetEntity sheet = mStickerBox3.getSheet(i_stk_sheet_id);
    		
    		String foot_banner_img = sheet.footBanner();
    		String foot_banner_url = sheet.footBannerURL();
    		
    		ImageView imgv = (ImageView)mRootView.findViewById(R.id.deco_sticker_footer_banner);
    		View ad = mRootView.findViewById(R.id.adstir_sticker_footer2);
    		
    		// ad_cmd / bn_cmd : 0=非表示, 1=表示, -1=変更なし
    		int st;
    		int ad_cmd = -1;
    		int bn_cmd = -1;
    		if (ad.getVisibility() == View.VISIBLE) {
    			if (foot_banner_img.equals("")) {
    				st = 1;
    			} else {
    				st = 2;
    				ad_cmd = 0;
    				bn_cmd = 1;
    			}
    		} else {
    			if (foot_banner_img.equals("")) {
    				st = 3;
    				ad_cmd = 1;
    				bn_cmd = 0;
    			} else {
    				if (imgv.getTag() != null
    					&& imgv.getTag().equals(foot_banner_img)) {
        				st = 4;
    				} else {
        				st = 5;
    					bn_cmd = 1;
    				}
    			}
    		}
    		
    		Log.v(TAG, String.format("st=%d, ad_cmd=%s, bn_cmd=%s", st, ad_cmd, bn_cmd));
    		
    		switch (ad_cmd) {
    		case 0:
    			ad.setVisibility(View.GONE);	
    			break;
    		case 1:
    			// The ad view is rebuilt before being shown again.
    			sticker_sheet_footer_adstir();
    			ad.setVisibility(View.VISIBLE);
    			break;
    		}
    		
    		switch (bn_cmd) {
    		case 0:
    			imgv.setVisibility(View.GONE);
    			break;
    		case 1:
    			try {
        			Bitmap bm = sheet.getFootBannerBitmap();
        			imgv.setImageBitmap(bm);
        			imgv.setTag(foot_banner_url);
        			Log.v(TAG, "foot_banner_url=" + foot_banner_url);
        			imgv.setVisibility(View.VISIBLE);
        			imgv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.v(TAG, "onClick:tag=" + v.getTag().toString());
							show_website(v.getTag().toString());
						}
					});
    			} catch(Exception e){
				    Log.e(TAG, e.toString());
    			}
    			break;
    		}
    	}
    }

	/**
	 * Used by the billing callbacks; true shows the overlay and locks it, false hides and unlocks
	 * it.
	 */
	public void setWaitScreen(boolean f) {
		GlassView gv = (GlassView)mRootView.findViewById(R.id.main_wait_screen);
		if (f) {
			gv.setVisibility(View.VISIBLE);
			gv.setLocked(true);
		} else {
			gv.setVisibility(View.GONE);
			gv.setLocked(false);
		}
	}
	/**
	 * Opens the URL with an ACTION_VIEW intent started from this fragment.
	 */
	private void show_website(String i_url) {

		Log.v(TAG, "show_website:" + i_url);
		
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(i_url));
        startActivity(i);
    }
	
	/**
	 * The neutral OK button has no listener and only dismisses the dialog.
	 */
	private void alert(int i_title_id, int i_message_id) {
		AlertDialog.Builder bld = new AlertDialog.Builder(getActivity());
		bld.setIcon(android.R.drawable.ic_dialog_alert);
		bld.setTitle(i_title_id);
		bld.setMessage(i_message_id);
		bld.setNeutralButton(android.R.string.ok, null);
		bld.create()
		    .show();
    }

	private void alert(String i_title, String i_message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(getActivity());
		bld.setIcon(android.R.drawable.ic_dialog_alert);
		bld.setTitle(i_title);
		bld.setMessage(i_message);
		bld.setNeutralButton(android.R.string.ok, null);
		bld.create()
		    .show();
    }
	
	/**
	 * Runs the action only on OK; the dialog cannot be dismissed with Back or by tapping outside.
	 */
	private void confirm_deco(final Runnable i_runnable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle(R.string.dialog_title);
        builder.setMessage(R.string.dialog_message);
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				i_runnable.run();
			}
		});
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
        builder.create()
            .show();
	}
	
	/**
	 * Counts editor images from index 1, skipping the base photo, that are not editable; always 0
	 * under monthly pay.
	 */
	private int not_purchased_item_count() {
		int cnt = 0;
		if (ApplicationConfig.isMonthlyPay) {
			cnt = 0;
		} else {
			for (int i = 1; i < mMainEditView.mImages.size(); i++) {
				if (!mMainEditView.mImages.get(i).mEditable) {
					cnt += 1;
				}
			}
		}
		return cnt;
	}

	/**
	 * Counts template stickers whose ID is non-empty but unknown to StickerBox3; empty IDs stand
	 * for the base photo and are skipped.
	 */
	public int item_count_of_not_have(JsonCodeEntity i_jce) {
		int cnt = 0;
		for (int i = 0; i < i_jce.stickerInfoArrayList.size(); i++) {
			String stk_id = i_jce.stickerInfoArrayList.get(i).stickerId;
			if (stk_id.isEmpty())
				continue;
			if (mStickerBox3.getSticker(stk_id) == null) {
				cnt += 1;
			}
		}
		return cnt;
	}
	
	/**
	 * Replaces every layer, including the base-photo entry, with those decoded from the deco
	 * string, then applies the background and selects the top layer. addTemplateView skips unknown
	 * sticker IDs, and up to two alerts follow: one for missing stickers and one for stickers not
	 * purchased.
	 */
	public void deco_import(String i_deco) {
    	
    	JsonFileHelper jsonFileHelper = new JsonFileHelper(getActivity());
    	JsonCodeEntity jsonCodeEntity = jsonFileHelper.getParseNewTemplateResult(i_deco);
    	
    	String templateBackGround = jsonCodeEntity.backgroundId;
    					
		// 現在のステッカーを削除
    	mAddStickerList.clear();
    	// Both lists are cleared together so the indexes stay aligned while addTemplateView
    	// appends.
    	mMainEditView.mImages.clear();


    	for (int i = 0; i < jsonCodeEntity.stickerInfoArrayList.size(); i++) {
    		addTemplateView(jsonCodeEntity.stickerInfoArrayList.get(i),
    						jsonCodeEntity.backgroundId);
    	}
    	
    	// addTemplateView only records the background ID; this call draws it, once after all
    	// layers.
    	maineditor_set_background(templateBackGround);
    	
    	mMainEditView.setSelectFlg_at_Top();
    	mMainEditView.initAllowDrawable(getActivity());
    	
    	//Strock線を維持
        mMainEditView.setInvalidateStrockAllow();
    	mMainEditView.invalidate();
        
        mTempLayout.setVisibility(View.GONE);
        filter_menu_redraw();
        footer_arrow_clear();

        
        if (item_count_of_not_have(jsonCodeEntity) > 0) {
        	alert(R.string.deco_import_item_not_exists_title,
        			R.string.deco_import_item_not_exists_message);
        }
        if (not_purchased_item_count() > 0) {
        	alert(R.string.deco_import_not_purchased_item_title,
        			R.string.deco_import_not_purchased_item_message);
        }
    }

	/**
	 * Appends one layer from a template entry, scaling positions and sizes from the 640-unit
	 * reference space to the device. Entries with a non-empty ID unknown to StickerBox3 are
	 * skipped entirely, and an empty ID places the base photo. Example: stored centre 165 on a
	 * 1080-pixel device gives 165 * 2 * 1080 / 640 = 556, then 556 * 620 / 640 = 538, close to the
	 * 540 that deco_export started from.
	 */
	private void addTemplateView(JsonStickerInfoEntity stickerInfo, String backgroundString) {
		
		if (stickerInfo.stickerId.isEmpty()
    			|| mStickerBox3.getSticker(stickerInfo.stickerId) != null) {
	
	    	int newIndex = mAddStickerList.size();
	    	
	    		Log.d(TAG,"addTemplateView mAddStickerList.size() "+ mAddStickerList.size());
	    	   String stickerId = stickerInfo.stickerId;
	            int centerX = stickerInfo.centerX * 2 * mDeviceWidth / 640 * 620 / 640;
	            int centerY = stickerInfo.centerY * 2 * mDeviceWidth / 640 * 620 / 640;
	            int angle = stickerInfo.angle;
	            int Width = stickerInfo.width * 2 * mDeviceWidth / 640 * 620 / 640;
	            int Height = stickerInfo.Height * 2 * mDeviceWidth / 640 * 620 / 640;
	            boolean flipFlag = false;
	            
	            //widthRatio が -1 のとき反転
	            if (stickerInfo.widthRatio == -1){
	                flipFlag = true;
	            }
                
                //-1->1
                int widthRatio = Math.abs(stickerInfo.widthRatio);
                int HeightRatio = Math.abs(stickerInfo.HeightRatio);
	            int filterId = stickerInfo.filterId;
				String templateBackgroundString = backgroundString;
	            
				
	           // The entity is appended before the bitmap is checked and is filled in below either
	           // way.
	           mAddStickerList.add(newIndex, new AddStickerEntity());
	            
				Log.v(TAG, String.format("stickerId = %s", stickerId));
				
				StickerBox3.StickerEntity stk = mStickerBox3.getSticker(stickerId);
	            Log.v(TAG, String.format("centerX = %d, centerY = %d", centerX,centerY));
	            Log.v(TAG, String.format("widthRatio = %d, HeightRatio = %d", widthRatio,HeightRatio));
	            Log.v(TAG, String.format("flipFlag = %b", flipFlag));
				
	            // Given the guard above, only an empty ID reaches this point without a sticker.
	            if (stk == null) {
	
	            	//ステッカーIDが無い場合は元の写真を配置する
	                Bitmap mPicBitmap = mBasePicBitmap;
	                // In the positions the call below uses for isFilterLock and editable, the base
	                // photo gets false and true.
	                mMainEditView.initFromTemplate(getActivity(), mPicBitmap);
	            	mMainEditView.loadImagesFormTemplate(getActivity(),
	            										 mPicBitmap,
	            										 angle, 
	            										 centerX, 
	            										 centerY, 
	            										 widthRatio,
	            										 HeightRatio,
	            										 Width, 
	            										 Height, 
	            										 filterId,
	            										 stickerId,
	            										 flipFlag,false,true);
	            	mAddStickerList.get(newIndex).addStickerId = stickerId;
	
	            } else {
	            	
	            	boolean isFilterLock = stk.mIsFilterLock;
	            	
	            	// Non-editable stickers are the ones not_purchased_item_count later counts.
	            	boolean editable = stk.editable();
	            	
					Bitmap mPicBitmap = stk.getOriginalBitmap();
					
					Log.v(TAG, String.format("stk.getOriginalPath = %s", stk.getOriginalPath()));
					Log.v(TAG, String.format("stk.editable = %b", stk.editable()));

		            if (mPicBitmap != null) {
		            	
		            	mMainEditView.initFromTemplate(getActivity(), mPicBitmap);
		            	mMainEditView.loadImagesFormTemplate(getActivity(), 
								  	mPicBitmap, angle, centerX, centerY, 
									widthRatio, HeightRatio, Width, Height,
									filterId,stickerId, flipFlag, isFilterLock, editable);
		                mAddStickerList.get(newIndex).addStickerId = stickerId;
		            }
	            }
	            mAddStickerList.get(newIndex).addCenterX = centerX;
	            mAddStickerList.get(newIndex).addCenterY = centerY;
	            mAddStickerList.get(newIndex).addAngle = angle;
	            mAddStickerList.get(newIndex).addWidth = Width;
	            mAddStickerList.get(newIndex).addHeight = Height;
	            mAddStickerList.get(newIndex).addWidthRatio = widthRatio;
	            mAddStickerList.get(newIndex).addHeightRatio = HeightRatio;
	            mAddStickerList.get(newIndex).addFilterId = filterId;
	
	            mBackGroundString = templateBackgroundString;
	            
	            
	            
	            // Each appended layer becomes current, so after the import loop the tool state of
	            // the last layer remains.
	            ChangeSelectFlgTrue(newIndex);
                // Non-zero filter IDs are reapplied through changeFilter.
                if (mAddStickerList.get(newIndex).addFilterId != 0) {
                    Log.d(TAG,"addFilterId = " + mAddStickerList.get(newIndex).addFilterId);
                    changeFilter(mAddStickerList.get(newIndex).addFilterId);
                }
	    	}
	}
	/**
	 * Enables the centre tools for the layer at index. Up and down depend on its place in
	 * mAddStickerList: index 0 has no down and the last index no up. With 3 entries, 0 gets up
	 * only, 1 both and 2 down only; a single entry gets neither.
	 */
	private void ChangeSelectFlgTrue(int index) {
		Log.v(TAG, "ChangeSelectFlogTrue count=" + index);
		{
			mDecoFiilterScrollView.setVisibility(View.VISIBLE);
			mDecofillUnderArrow.setVisibility(View.VISIBLE);
			mDecoCenterEffect.setClickable(true);
			mDecoCenterFlip.setClickable(true);
			mDecoCenterLock.setClickable(true);
	
			if (index == 0 && mAddStickerList.size() == 1) {
				Log.v(TAG, "Change got here 1");
				mDecoCenterDown.setClickable(false);
				mDecoCenterUp.setClickable(false);
			} else if (index == 0 && mAddStickerList.size() > 1) {
				Log.v(TAG, "Change got here 2");
				mDecoCenterDown.setClickable(false);
				mDecoCenterUp.setClickable(true);
			} else if (index > 0 && mAddStickerList.size() > 1 && mAddStickerList.size() - 1 != index) {
				Log.v(TAG, "Change got here 3");
				mDecoCenterDown.setClickable(true);
				mDecoCenterUp.setClickable(true);
			} else if (index > 0 && mAddStickerList.size() > 1 && mAddStickerList.size() - 1 == index) {
				Log.v(TAG, "Change got here 4");
				mDecoCenterDown.setClickable(true);
				mDecoCenterUp.setClickable(false);
			}
			mDecoCenterdelete.setClickable(true);
	
			// Choosing a layer closes the photo panel and its arrow.
			if (mPhotoLayout.getVisibility() == View.VISIBLE) {
				mPhotoLayout.setVisibility(View.GONE);
				footer_arrow_clear();
			}
		}
	}
	/**
	 * Clears the layer's flag, disables every centre tool and hides the filter strip; the tags
	 * left by the last selection are kept.
	 */
	private void ChangeSelectFlgFalse(int index) {
		Log.v(TAG, "ChangeSelectFlgFalse count=" + index);
		// 選択フラグを落とす
		mAddStickerList.get(index).pSelectFlg = false;
		// フィルターボタンのスクロールビューを隠す
		mDecoFiilterScrollView.setVisibility(View.INVISIBLE);
		mDecofillUnderArrow.setVisibility(View.INVISIBLE);
		// ステッカーが選択されていない場合はセンターUIのボタンはクリックできない
		// フィルター
		mDecoCenterEffect.setClickable(false);
		// フリップ
		mDecoCenterFlip.setClickable(false);
		// ロック
		mDecoCenterLock.setClickable(false);
		// ダウン
		mDecoCenterDown.setClickable(false);
		// アップ
		mDecoCenterUp.setClickable(false);
		// 削除
		mDecoCenterdelete.setClickable(false);
		
		if (mPhotoLayout.getVisibility() == View.VISIBLE) {
			mPhotoLayout.setVisibility(View.GONE);
			footer_arrow_clear();
		}
	}
	/**
	 * Variant taking the stack size and flags from the caller. Writes run in order, so the
	 * filter-lock branch overrides the effect tag set for isTouch, and isTouch false finally
	 * overrides everything with notouch and hides the strip. Index 0 with size 1 matches no branch
	 * and leaves up and down as they were.
	 */
	public void ChangeSelectFlgTrue(int index, int size, boolean isFilterLock, boolean isTouch) {
		Log.v(TAG,String.format("ChangeSelectFlogTrue count=%d, size=%d, isFilterLock=%b, isTouch=%b",
		      index, size, isFilterLock, isTouch));
		{
			if(isTouch == true) {
				mDecoFiilterScrollView.setVisibility(View.VISIBLE);
				mDecofillUnderArrow.setVisibility(View.VISIBLE);
				mDecoCenterEffect.setTag("touch");
				mDecoCenterFlip.setTag("touch");
				mDecoCenterLock.setTag("touch");
				mDecoCenterDown.setTag("touch");
				mDecoCenterUp.setTag("touch");
				mDecoCenterdelete.setTag("touch");
				
			}

			if (isFilterLock == true) {
				mDecoFiilterScrollView.setVisibility(View.INVISIBLE);
				mDecoCenterEffect.setTag("nofilter");
				mDecofillUnderArrow.setVisibility(View.INVISIBLE);
				
			} else {
				mDecoFiilterScrollView.setVisibility(View.VISIBLE);
				mDecoCenterEffect.setTag("filter");
				mDecofillUnderArrow.setVisibility(View.VISIBLE);
			}
			
			// Highlights this layer's filter in the menu; the index refers to mAddStickerList.
			filter_menu_current(index);
			mDecoCenterEffect.setClickable(true);
		    mDecoCenterFlip.setClickable(true);
		    mDecoCenterLock.setClickable(true);
		    mDecoCenterdelete.setClickable(true);
		    
		    // Here size counts one more than the movable stack, so the top index is size - 2. With
		    // size 3: index 0 can go up only, index 1 can go down only.
		    if (index == 0 && size == 2) {
		            Log.d(TAG, "Got here 1!!!!!!");
		            mDecoCenterDown.setClickable(false);
		            mDecoCenterUp.setClickable(false);
		        } else if (index == 0 && size > 1 && size != 2) {
		            Log.d(TAG, "Got here 2!!!!!!");
		            mDecoCenterDown.setClickable(false);
		            mDecoCenterUp.setClickable(true);
		        } else if(index > 0 && size > 1 && (size - 2) != index) {
		            Log.d(TAG, "Got here 3!!!!!");
		            mDecoCenterDown.setClickable(true);
		            mDecoCenterUp.setClickable(true);
		        } else if(index > 0 && size > 1 && (size - 2) == index) {
		            Log.d(TAG, "Got here 4!!!!!!");
		            mDecoCenterDown.setClickable(true);
		            mDecoCenterUp.setClickable(false);
		        }
			
			if (isTouch == false) {
				mDecoFiilterScrollView.setVisibility(View.INVISIBLE);
				mDecofillUnderArrow.setVisibility(View.INVISIBLE);
				mDecoCenterEffect.setTag("notouch");
				mDecoCenterFlip.setTag("notouch");
				mDecoCenterLock.setTag("notouch");
				mDecoCenterDown.setTag("notouch");
				mDecoCenterUp.setTag("notouch");
				mDecoCenterdelete.setTag("notouch");
		    }
		    
			if (mPhotoLayout.getVisibility() == View.VISIBLE) {
				mPhotoLayout.setVisibility(View.GONE);
				footer_arrow_clear();
			}
		}
	}
	
	/**
	 * The centre is taken from the view's current bounds. Example: left 100 and width 200 give
	 * centre X 200.
	 */
	private void saveParams(View v, int index, int diffX, int diffY) {
		mAddStickerList.get(index).addCenterX = v.getLeft() + v.getWidth() / 2;
	    mAddStickerList.get(index).addCenterY = v.getTop() + v.getHeight() / 2;
	}

    /**
     * Builds the free-sheet extras and thumbnails. mStickerSheetId is set first because
     * sticker_sheet_buy_button reads it. Stickers 0 to 2 sit in the fixed slots, so rows start at
     * index 3: with 10 stickers, rows begin at 3 and 7.
     */
    private void sticker_sheet_for_free(String i_stk_sheet_id) {

    	Log.v(TAG, "sticker_sheet_for_free:" + i_stk_sheet_id);    	
    	
    	mStickerSheetId = i_stk_sheet_id;
    	
    	// Header
    	sticker_sheet_header(i_stk_sheet_id);
    	// サンプル画像のリンク
    	sticker_sheet_free_sample_link(i_stk_sheet_id);
    	// 解除ボタン
    	sticker_sheet_unlock_button(i_stk_sheet_id);
    	// 購入ボタン
    	sticker_sheet_buy_button();
    	
		mStkImageViewArray.clear();
		if (0 != mStickerAddLayout.getChildCount()) {
        	mStickerAddLayout.removeAllViews();
    	}
    	
    	int stk_cnt = mStickerBox3.stickerCount(i_stk_sheet_id);
    	
        // スタンプコレクションの四個目から、行ごとに四つのアイコンとしてレイアウトに結合
    	for (int i = 3; i < stk_cnt; i += 4) {
    		sticker_sheet_thumb_row(i_stk_sheet_id, i);
    	}
    	
    	sticker_sheet_footer(i_stk_sheet_id);
    }
    
    /**
     * Like the free variant, but without header, sample link or footer, and rows start at sticker
     * 0. A monthly pay state of 2 shows an error toast whose string is looked up by name.
     */
    private void sticker_sheet_for_purchase(String i_stk_sheet_id) {


        	mStickerSheetId = i_stk_sheet_id;
        	
        	// 解除ボタン
        	sticker_sheet_unlock_button(i_stk_sheet_id);
        	
        	sticker_sheet_buy_button();

    		mStkImageViewArray.clear();
    		if (0 != mStickerAddLayout.getChildCount()) {
            	mStickerAddLayout.removeAllViews();
        	}
        	
        	switch (ApplicationVars.mMonthlyPay) {
        	case 2:
            	int res_id = getResources().getIdentifier("alml_error_dialog_message","string"
                                                          ,getActivity().getPackageName());
                Toast.makeText(getActivity(), res_id, Toast.LENGTH_LONG).show();
        		break;
        	}
        	
        	int stk_cnt = mStickerBox3.stickerCount(i_stk_sheet_id);
        	for (int i = 0; i < stk_cnt; i += 4) {
            	sticker_sheet_thumb_row(i_stk_sheet_id, i);
            }
        }
    
    /**
     * Creates the download button and buy widgets, both starting hidden, and the thumbnail press
     * listener, which must exist before any row is built.
     */
    public void sticker_sheet_init() {
    	
        View rootView = mRootView;
        
        mStickerSheetXapkButton =
        		new XapkButton(R.id.deco_stk_sheet_xapk);
        mStickerSheetXapkButton.setVisible(false);
    	
        sticker_sheet_buy_button_init();

    	//スタンプシート画面のスクロールビュー
    	mStkOterTabsScrollView = (ScrollView)rootView.findViewById(R.id.deco_sticker_otertab_view);
    	sticker_sheet_unlock_button_init();

    	mStkTabFreeLayout = (LinearLayout)rootView.findViewById(R.id.deco_stk_tab_free_view);
    	mStkTabPurchaseLayout = (LinearLayout)rootView.findViewById(R.id.deco_stk_tab_purchase_view);
    	
    	mStikerImage_OnTouchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
    	        switch (event.getAction()) {
    	        case MotionEvent.ACTION_DOWN:
    	        	// Press shrinks the view to 130 with 15-pixel margins and release restores 150
    	        	// with 5, so the 160-pixel slot never changes size. Returning false lets the
    	        	// click still fire.
    	        	v.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(130, 130, 15, 15, 15, 15));
    	        	break;
                case MotionEvent.ACTION_UP:
    	        case MotionEvent.ACTION_CANCEL:
    	    	   	v.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(150, 150, 5, 5, 5, 5));
	        		break;
    	        }
				return false;
			}
		};
    	mStkTabFreeSample = (ImageView)rootView.findViewById(R.id.deco_stk_tab_free_sample);
	    // The sample is fixed at 468 square with 5-pixel margins.
	    mStkTabFreeSample.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(468,468,5,5,5,5));
    	mStkTabFree01 = (ImageView)rootView.findViewById(R.id.deco_stk_tab_free01);
    	mStkTabFree02 = (ImageView)rootView.findViewById(R.id.deco_stk_tab_free02);
    	mStkTabFree03 = (ImageView)rootView.findViewById(R.id.deco_stk_tab_free03);
    	mStkTabFree01.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(150,150,5,5,5,5));
    	mStkTabFree02.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(150,150,5,5,5,5));
    	mStkTabFree03.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(150,150,5,5,5,5));
        mStkTabFree01.setOnTouchListener(mStikerImage_OnTouchListener);
        mStkTabFree02.setOnTouchListener(mStikerImage_OnTouchListener);
        mStkTabFree03.setOnTouchListener(mStikerImage_OnTouchListener);
        mStkTabFree01.setOnClickListener(this);
        mStkTabFree02.setOnClickListener(this);
        mStkTabFree03.setOnClickListener(this);
    	mStkTabPruchaseSample = (ImageView)rootView.findViewById(R.id.deco_stk_tab_purchase_sample);
    	mStkUnderPurchaseLayout = (LinearLayout)rootView.findViewById(R.id.deco_stk_under_purchase);
    	mStkUnderPurchaseLayout.setVisibility(View.GONE);
    	mStkTabSignature = (TextView)rootView.findViewById(R.id.deco_stk_tab_signature);
    	mStkTabSignature.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Noteworthy-Bold.otf"));
    	mStkTabSignature.setTextColor(Color.parseColor("#666666"));
    }
    
    /**
     * Rebuilds the shown sheet even when its ID is unchanged, unlike sticker_sheet; does nothing
     * while the index is shown.
     */
    public void sticker_sheet_redraw() {
    	
    	int st = -1;
    	
    	if (mStickerSheetId.isEmpty()) {
    		st = 1;
    	} else {
    		st = 2;
    	}

    	switch (st) {
    	case 2:
    		String stk_sheet_id = mStickerSheetId;
    		if (mStickerBox3.getSheet(stk_sheet_id).mPurchase){
    			sticker_sheet_purchase(stk_sheet_id);
    		} else {
    			sticker_sheet_free(stk_sheet_id);
    		}
    		break;
    	}
	}
    
    /**
     * With the current ID, sticker_sheet returns without redrawing.
     */
    public void sticker_sheet() {
    	sticker_sheet(mStickerSheetId);
    }
    
    /**
     * Three cases: the current ID does nothing, an empty ID only clears the current sheet, and any
     * other ID becomes current and is drawn as a purchase or free sheet by its purchase flag.
     */
    public void sticker_sheet(String i_stk_sheet_id) {
    	
    	int st = -1;
    	
    	if (i_stk_sheet_id.equals(mStickerSheetId)) {
    		st = 1;
    	} else if (i_stk_sheet_id.isEmpty()) {
    		st = 2;
    	} else {
    		st = 3;
    	}

    	switch (st) {
    	case 2:
    		mStickerSheetId = i_stk_sheet_id;
    		break;

    	case 3:
    		mStickerSheetId = i_stk_sheet_id;
    		
    		if (mStickerBox3.getSheet(i_stk_sheet_id).mPurchase){
    			sticker_sheet_purchase(i_stk_sheet_id);
    		} else {
    			sticker_sheet_free(i_stk_sheet_id);
    		}
    		break;
    	}
    }
    
    /**
     * Scrolls the tab strip to the sheet, hides the other views, marks the tab and fills the
     * sample and three fixed slots from stickers 0 to 2, counting missing bitmaps.
     * sticker_sheet_for_free then builds the remaining rows, and the download button shows if any
     * bitmap was missing.
     */
    public void sticker_sheet_free(String i_stk_sheet_id) {
    	
    	MyFlurryAgent.logEventWithParameters("show-stamp-sheet", "tabID", i_stk_sheet_id);
    	
		mStickerTabMenu.smoothScrollTo(i_stk_sheet_id);
		
    	sticker_sheet_scrollview_up();
    	sticker_hide();
        // スクロールビュー表示
        mStkOterTabsScrollView.setVisibility(View.VISIBLE);
        mStickerTabMenu.setCurrent(i_stk_sheet_id);
        // 無料スタンプのレイアウト表示
        mStkTabFreeLayout.setVisibility(View.VISIBLE);
		// The count restarts for this sheet; the row builds add to it, and the download button
		// decision at the end reads it.
		mBmpNotFoundCount = 0;
    	
    	StickerBox3.SheetEntity sheet = mStickerBox3.getSheet(i_stk_sheet_id);
    	
    	{
    		Bitmap bm = sheet.getSampleBitmap();
    		if (bm != null) {
    			mStkTabFreeSample.setImageBitmap(bm);	
    		} else {
    			mStkTabFreeSample.setImageBitmap(
    								BitmapFactory.decodeResource(getResources(), R.drawable.icon_file_not_found));
				mBmpNotFoundCount += 1;
    		}
    	}

    	{
    	   	StickerBox3.StickerEntity stk = sheet.getSticker(0);
    	   	Bitmap bm = stk.getThumbBitmap();
    	   	if (bm != null) {
    	    	mStkTabFree01.setImageBitmap(bm);
    	   	} else {
				mStkTabFree01.setImageBitmap(
						BitmapFactory.decodeResource(getResources(), R.drawable.icon_file_not_found));
				mBmpNotFoundCount += 1;
    	   	}
    	   	// A backing colour is set only when the sticker defines one; sticker_hide resets it to
    	   	// transparent beforehand.
    	   	if (!stk.mBg.isEmpty())
    	   		mStkTabFree01.setBackgroundColor(Color.parseColor(stk.mBg));
    	}
    	
    	{
        	StickerBox3.StickerEntity stk = sheet.getSticker(1);
        	Bitmap bm = stk.getThumbBitmap();
		   	if (bm != null) {
		   		mStkTabFree02.setImageBitmap(bm);
		   	} else {
				mStkTabFree02.setImageBitmap(
						BitmapFactory.decodeResource(getResources(), R.drawable.icon_file_not_found));
				mBmpNotFoundCount += 1;
		   	}
    	   	if (!stk.mBg.isEmpty())
    	   		mStkTabFree02.setBackgroundColor(Color.parseColor(stk.mBg));
    	}
    	
    	{
        	StickerBox3.StickerEntity stk = sheet.getSticker(2);
        	Bitmap bm = stk.getThumbBitmap();
		   	if (bm != null) {
		   		mStkTabFree03.setImageBitmap(bm);	
		   	} else {
				mStkTabFree03.setImageBitmap(
						BitmapFactory.decodeResource(getResources(), R.drawable.icon_file_not_found));
				mBmpNotFoundCount += 1;
		   	}
    	   	if (!stk.mBg.isEmpty())
    	   		mStkTabFree03.setBackgroundColor(Color.parseColor(stk.mBg));
    	}
    	
		sticker_sheet_for_free(i_stk_sheet_id);
		sticker_sheet_signature(i_stk_sheet_id);

		boolean xapk_btn = !(!ApplicationConfig.xapk_main_enabled
				|| !(0 < mBmpNotFoundCount));
		mStickerSheetXapkButton.setVisible(xapk_btn);
    }
    
    /**
     * Same steps as the free sheet for a purchase sheet. The sample gets a fresh listener on each
     * render, so the seven-tap count starts over whenever the sheet is drawn again; under monthly
     * pay no new listener is set.
     */
    public void sticker_sheet_purchase(String i_stk_sheet_id) {

    	MyFlurryAgent.logEventWithParameters("show-stamp-sheet", "tabID", i_stk_sheet_id);

    	mStickerTabMenu.smoothScrollTo(i_stk_sheet_id);
    	
    	sticker_sheet_scrollview_up();
    	sticker_hide();
        // スクロールビュー表示
        mStkOterTabsScrollView.setVisibility(View.VISIBLE);
        mStickerTabMenu.setCurrent(i_stk_sheet_id);
        // 購入スタンプのレイアウト表示
        mStkTabPurchaseLayout.setVisibility(View.VISIBLE);
        // スタンプの署名表示
        mStkTabSignature.setVisibility(View.VISIBLE);

    	StickerBox3.SheetEntity sheet = mStickerBox3.getSheet(i_stk_sheet_id);
		mBmpNotFoundCount = 0;

    	Bitmap bm = sheet.getSampleBitmap();
    	if (bm != null) {
    		mStkTabPruchaseSample.setImageBitmap(bm);

    		// サンプル画像を7回タップすると購入ウィジェットを表示する
    		if (!ApplicationConfig.isMonthlyPay) {
	    		mStkTabPruchaseSample.setOnClickListener(new OnClickListener() {
	    			private int cnt = 0;
	    			@Override
	    			public void onClick(View v) {
	    				cnt += 1;
	    				// The seventh tap or any later one shows both buy widgets, unless the
	    				// header widget is already showing.
	    				if (7 <= cnt
	    					&& !mHeaderWidgetBuy.isVisible()) {
	    					mHeaderWidgetBuy.show();
	    					mFooterWidgetBuy.show();
	    					Log.i(TAG, "mHeaderWidgetBuy.show");
	    				}
	    			}
	    		});
    		}

    		
    	} else {
    		mStkTabPruchaseSample.setImageBitmap(
	    						BitmapFactory.decodeResource(getResources(), R.drawable.icon_file_not_found));
				mBmpNotFoundCount += 1;
    	}
		// Full width and half as tall, like a purchase row in the index.
		sticker_index_sample_set_full_width(mStkTabPruchaseSample);
		sticker_sheet_for_purchase(i_stk_sheet_id);
		sticker_sheet_signature(i_stk_sheet_id);

		boolean xapk_btn = !(!ApplicationConfig.xapk_main_enabled
				|| !(0 < mBmpNotFoundCount));
		mStickerSheetXapkButton.setVisible(xapk_btn);
    }
    

    /**
     * INVISIBLE keeps the space of an empty signature in the layout.
     */
    public void sticker_sheet_signature(String i_stk_sheet_id) {
    	String signature = mStickerBox3.getSheet(i_stk_sheet_id).signature();
    	if (signature.isEmpty()) {
        	mStkTabSignature.setVisibility(View.INVISIBLE);
    	} else {
    		mStkTabSignature.setText(signature);
        	mStkTabSignature.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * Uses the SKU of the sheet in mStickerSheetId, so it must only run while a sheet is shown.
     */
    public void sticker_sheet_restore_item() {
		StickerBox3.SheetEntity sheet = mStickerBox3.getSheet(mStickerSheetId);
		String sku_id = sheet.mSkuId;
		mBillingHelper.restoreItem(sku_id);
    }

    /**
     * Same requirement as the restore path: the SKU comes from the sheet in mStickerSheetId.
     */
    public void sticker_sheet_buy_item() {
		StickerBox3.SheetEntity sheet = mStickerBox3.getSheet(mStickerSheetId);
		String sku_id = sheet.mSkuId;
		mBillingHelper.buyItem(sku_id);
    }

    /**
     * Buy and restore buttons inflated into the container with the given ID. It tracks its own
     * visibility in mVisible, which the purchase-sample tap handler reads through isVisible.
     */
    class WidgetBuy {
    	
    	private LinearLayout mParentView;
    	private Button mRestoreButton;
    	private Button mBuyButton;
    	private boolean mVisible = false;

		public WidgetBuy(int i_res_id) {
	    	ViewGroup.LayoutParams params
							= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
														 ViewGroup.LayoutParams.WRAP_CONTENT);
			mParentView = (LinearLayout)mRootView.findViewById(i_res_id);
	    	mParentView.addView(getActivity().getLayoutInflater().inflate(R.layout.widget_buy, null), 
					  			params);
	    	
	    	// Dims a button to 70% while pressed; returning false keeps click handling.
	    	OnTouchListener onTouchListener = new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
	    	        switch (event.getAction()) {
	    	        case MotionEvent.ACTION_DOWN:
	    				v.setAlpha(0.7f);
	    	        	break;
	                case MotionEvent.ACTION_UP:
	    	        case MotionEvent.ACTION_CANCEL:
	    				v.setAlpha(1.0f);
	        			break;
	    	        }
					return false;
				}
			};
			mBuyButton = (Button)mParentView.findViewById(R.id.widget_buy_buy_button);
			mBuyButton.setOnTouchListener(onTouchListener);
			mBuyButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					sticker_sheet_buy_item();
				}
			});
			
			mRestoreButton = (Button)mParentView.findViewById(R.id.widget_buy_restore_button);
			mRestoreButton.setOnTouchListener(onTouchListener);
			mRestoreButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					sticker_sheet_restore_item();
				}
			});
			
			// Every widget starts hidden.
			hide();
		}
		public void show() {
			mParentView.setVisibility(View.VISIBLE);
			mVisible  = true;
		}
    	/**
    	 * Sets the buy label from a string resource, then shows the widget.
    	 */
    	public void show(final String i_price) {
    		
    		final String text = getString(R.string.deco_sticker_buy);
    		
    		mBuyButton.setText(text);

			mParentView.setVisibility(View.VISIBLE);
			mVisible  = true;
    	}
		public void hide() {
			mParentView.setVisibility(View.GONE);
			mVisible = false;
		}
		boolean isVisible() {
			return mVisible;
		}
	}
    
    /**
     * 拡張ファイルのダウンロードボタン
     */
    class XapkButton {
    	
    	private LinearLayout mParentView;
    	private Button mButton;
    	
    	/**
    	 * Inflates the download widget into the container. A tap opens XapkDownloaderActivity and
    	 * then calls footer_sticker_button_onClick, which toggles the sticker panel and its arrow
    	 * just as a footer tap would.
    	 */
    	public XapkButton(int i_res_id) {
    		mParentView = (LinearLayout)mRootView.findViewById(i_res_id);
    		mParentView.addView(getActivity().getLayoutInflater().inflate(R.layout.widget_xapk, null));
    		mButton = (Button)mParentView.findViewById(R.id.xapk_download_button);
    		mButton.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				Intent intent = new Intent(getActivity(), XapkDownloaderActivity.class);
    				startActivity(intent);
    				footer_sticker_button_onClick(null);
    			}
    		});
    	}
    	public void setVisible(boolean f) {
    		if (f) {
    			mParentView.setVisibility(View.VISIBLE);
    		} else {
    			mParentView.setVisibility(View.GONE);
    		}
    		mParentView.invalidate();
    	}
    }
    
    /**
     * Header and footer widgets that sticker_sheet_buy_button shows and hides together.
     */
    public void sticker_sheet_buy_button_init() {
    	mHeaderWidgetBuy = new WidgetBuy(R.id.deco_stk_header_widget_buy);
    	mFooterWidgetBuy = new WidgetBuy(R.id.deco_stk_footer_widget_buy);
    }
    
    /**
     * Decides whether the current sheet shows buy widgets: hidden when the sheet has no buy button
     * (st 1) or the SKU is already purchased (st 2), shown otherwise (st 3). The price is fetched
     * when SKU details exist.
     */
    public void sticker_sheet_buy_button() {
    	
    	int st = -1;
    	
    	String price = "";
    	boolean vis;
    	
    	StickerBox3.SheetEntity sheet = mStickerBox3.getSheet(mStickerSheetId);
    	String sku_id = sheet.mSkuId;
    	
    	// スタンプシートに購入ボタンをつけるか？の判定
    	{
        	SkuDetails sku = mBillingHelper.getSkuDetails(sku_id);
        	if (sku != null) {
        		price = sku.getPrice();
        	}
	    	if (!sheet.buyButtonVisible()) {
	    		st = 1;
	    		vis = false;
	    	} else if (mBillingHelper.hasPurchase(sku_id)) {
	    		st = 2;
	    		vis = false;
	    	} else {
	    		st = 3;
	    		vis = true;
	    	}
    	}
    	
    	Log.v(TAG, "sticker_sheet_buy_button:st=" + st);
    	
    	if (vis) {
    		mHeaderWidgetBuy.show(price);
    		mFooterWidgetBuy.show(price);		
    	} else {
    		mHeaderWidgetBuy.hide();
    		mFooterWidgetBuy.hide();
    	}
    }

    /**
     * Resets the sticker panel to a blank state before the index or a sheet is shown: both scroll
     * views and sheet layouts hidden, fixed-slot backgrounds cleared, signature gone and no tab
     * selected.
     */
    private void sticker_hide() {
    	
        mStkIndexScrollView.setVisibility(View.GONE);
        
    	mStkOterTabsScrollView.setVisibility(View.GONE);

        mStkTabFreeLayout.setVisibility(View.GONE);
        
        mStkTabPurchaseLayout.setVisibility(View.GONE);
        
        mStkTabFree01.setBackgroundColor(Color.TRANSPARENT);
        mStkTabFree02.setBackgroundColor(Color.TRANSPARENT);
        mStkTabFree03.setBackgroundColor(Color.TRANSPARENT);
        
        mStkUnderPurchaseLayout.setVisibility(View.GONE);
    	
    	mStkTabSignature.setVisibility(View.GONE);
    	
    	mStickerTabMenu.clearCurrent();
	}
    
    /**
     * Each unlock button logs the current sheet ID and opens its dialog with itself as the view,
     * so the tag set in sticker_sheet_unlock_button carries the sheet ID onward. The banner opens
     * the unlock web page directly.
     */
    public void sticker_sheet_unlock_button_init() {
    	View v;
    	v = mRootView.findViewById(R.id.deco_stk_unlock_review_button);
    	v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				MyFlurryAgent.logEventWithParameters("btn-unlockByReview", "tabID", mStickerSheetId);
				
				dialog_unlock_review(v);
			}
		});
    	v = mRootView.findViewById(R.id.deco_stk_unlock_share_button);
    	v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				MyFlurryAgent.logEventWithParameters("btn-unlockByShare", "tabID", mStickerSheetId);
				
				dialog_unlock_share(v);
			}
		});
    	v = mRootView.findViewById(R.id.deco_stk_unlock_webpage_button);
    	v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				MyFlurryAgent.logEventWithParameters("btn-unlockByWebaccess", "tabID", mStickerSheetId);
				
				dialog_unlock_webpage(v);
			}
		});
    	v = mRootView.findViewById(R.id.deco_stk_unlock_webpage_banner);
    	v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v(TAG, "deco_stk_unlock_webpage_banner.onClick");
				show_website(getString(R.string.unlock_webpage_url));
			}
		});
    }
    
}
