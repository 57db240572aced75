/*
 * Builds the share screen for a decorated picture. It reads the picture's file path and a text
 * string from the host ShareActivity, inflates the layout, gives each icon a press effect and
 * sends every click through one onClick dispatcher to a share action. Most share actions put the
 * picture into an intent as a file URI; three of them pick a target app by matching a substring in
 * the resolved activities' class names. The URL button posts the text string to a shortening
 * endpoint on a background task, and onPostExecute shows the URL row and fills in the short URL
 * that the copy button later puts on the clipboard. onCreateView must run before any handler,
 * because it sets mDecoString, mDecoPicturePath and every view field those handlers use.
 */
package net.zennetro.picosweet.deco;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.talterel.sdk.AdcController;
import net.talterel.sdk.activity.AdcViewListActivity;
import net.talterel.sdk.exception.AdcSecurityException;
import net.zennetro.picosweet.MainActivity;
import net.zennetro.picosweet.MyApplication;
import net.zennetro.picosweet.R;
import net.zennetro.picosweet.ShareActivity;
import net.zennetro.picosweet.app.WebViewActivity;
import net.zennetro.picosweet.entity.AdstirEntity;
import net.zennetro.picosweet.entity.JsonPostResultEntity;
import net.zennetro.picosweet.helper.DevicesHelper;
import net.zennetro.picosweet.helper.JsonFileHelper;
import net.zennetro.picosweet.util.AdUtil;
import net.zennetro.picosweet.util.ApplicationConfig;
import net.zennetro.picosweet.util.BitmapUtil;
import net.zennetro.picosweet.util.Log;
import net.zennetro.picosweet.util.MyFlurryAgent;

import org.apache.http.HttpStatus;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * The fragment is the one click listener for the back button, URL and copy buttons, social icons
 * and bottom bar, so onClick tells them apart by view id. The touch listeners set up alongside
 * only change how a view looks, and they return false so the click still reaches onClick.
 */
public class ShareFragment extends Fragment implements View.OnClickListener {

	private static final String TAG = "ShareFragment";
	
	/**
	 * Kept so that setup_adstir_share_center and setup_adstir_share_footer, which run from inside
	 * onCreateView, can look up their views; it is assigned before either of them is called.
	 */
	private View pRootView;
	
	/**
	 * Sent as the "secret" form field with every shorten request that AsyncHttpRequest makes.
	 */
	private static final String SECRET_STRING = "YOUR_SHORTEN_SECRET";
	
	private RelativeLayout mTopBarRelativeLayout;
	private ImageView mTopBackImage;
	private TextView mShareTitle;
	
	private TextView mDecoshareText;
	private TextView mWhatIsDecoShare;
	private TextView mDecoshareGetURL;
	/**
	 * This URL row and the description below it are hidden when the view is built and shown only
	 * in onPostExecute, after a shorten request has returned.
	 */
	private LinearLayout mDecoshareUrl;
	/**
	 * Shows the short URL. do_short_url_copy copies whatever this view displays, so before any
	 * request has finished it copies the layout's own text.
	 */
	private TextView mDecoShareShortUrl;
	private TextView mDecoShareCopy;
	private TextView mDecoSahreDescription;
	
	/**
	 * Each social icon is wired by its own setup_social_* method, which gives it a normal bitmap,
	 * a smaller pressed bitmap and matching layout params.
	 */
	private ImageView mScocialIconMail;
	private ImageView mScocialIconFacebook;
	private ImageView mScocialIconTwitter;
	private ImageView mScocialIconLine;
	private ImageView mScocialIconInstagram;
	private ImageView mScocialIconOther;
	
	/**
	 * These two icons are wired only when their ApplicationConfig flag is on; otherwise they are
	 * made INVISIBLE.
	 */
	private ImageView mScocialIconTolot;
	private ImageView mScocialIconReco;
		
	private LinearLayout mBottomLayoutMoreApps;
	private LinearLayout mBottomLayoutMoreCute;
	private ImageView mBottomImageMoreApps;
	private TextView mBottomTextMoreApps;
	private ImageView mBottomImageMoreCute;
	private TextView mBottomTextMoreCute;
	private ImageView mBottomImageHome;
	
	/**
	 * Takes no arguments because onCreateView pulls all its data from the host activity, which
	 * must be a ShareActivity.
	 */
	public static ShareFragment newInstanceFragment() {
		return new ShareFragment();
	}
	
	/**
	 * Reports the screen name through MyApplication.ga_send on every start, so each return to this
	 * screen is counted again, not only the first creation.
	 */
	@Override
	public void onStart() {
		super.onStart();
		((MyApplication) getActivity().getApplication())
				.ga_send("ShareFragment");
	}

	/**
	 * Casts the host to ShareActivity, so any other host throws ClassCastException here. The two
	 * strings are read first because the share and URL handlers depend on them, and the views are
	 * wired before the view is returned.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Flurry
		FlurryAgent.logEvent("showPage-sharePhoto");
		
		// 変数設定
		mDecoString = ((ShareActivity)getActivity()).getDecoString();
		mDecoPicturePath = ((ShareActivity)getActivity()).getDecoPicturePath();
		
		View rootView = inflater.inflate(R.layout.fragment_share, container, false);
		// Must be stored before the adstir setup calls further down, which find their views
		// through pRootView rather than through the local rootView.
		this.pRootView = rootView;
		
		// バックボタンリスナー
        rootView.setFocusableInTouchMode(true);
        // The root view must be focusable and hold focus; otherwise its key listener never
        // receives the hardware back key.
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled. The key-up of the same press falls through to the
                // final return false, so back runs do_back once per press.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                    	do_back();
                        return true;
                    // Consuming the menu key stops the default menu handling, so that key does
                    // nothing on this screen.
                    case KeyEvent.KEYCODE_MENU:
                        return true;
                    default:
                        return false;
                    }
                }

                return false;
            }
        });
        
        // 変数定義
        // Common Bitmap
        Bitmap icon;
        // Declared final because the anonymous touch listener below captures them; this also holds
        // for the home-button bitmaps.
        final Bitmap topBackImage;
        final Bitmap topBackImagePress;
        
        final Bitmap imageHome;
        final Bitmap imageHomePress;

		// TopBar
		mTopBarRelativeLayout = (RelativeLayout)rootView.findViewById(R.id.share_top_bar_layout);
		mTopBarRelativeLayout.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(640, 90, 0, 0, 0, 0));
		
		mTopBackImage = (ImageView) rootView.findViewById(R.id.share_back_button);
		// The same drawable is decoded at 40x40 for normal and 35x35 for pressed, so swapping
		// bitmaps on touch makes the arrow look pushed in.
		topBackImage = BitmapUtil.convertToBitmapFromResource(40, 40, R.drawable.info_back, this.getResources());
		topBackImagePress = BitmapUtil.convertToBitmapFromResource(35, 35, R.drawable.info_back, this.getResources());
		
		mTopBackImage.setLayoutParams(BitmapUtil.setLayoutParamsForRelative(80, 80, 5, 5, 5, 5));
        mTopBackImage.setImageBitmap(topBackImage);
        // Only swaps the bitmap. It returns false, so the click listener set just after it still
        // gets the tap and calls do_back through onClick.
        mTopBackImage.setOnTouchListener(new View.OnTouchListener() {
        	public boolean onTouch(View v, MotionEvent event) {
        		switch (event.getAction()) {
        		case MotionEvent.ACTION_DOWN:
        			// タッチ
        			mTopBackImage.setImageBitmap(topBackImagePress);
        			break;
        		// ACTION_UP has no break and falls into ACTION_CANCEL, so both restore the normal
        		// bitmap. Other actions, such as move, leave the current bitmap as it is.
        		case MotionEvent.ACTION_UP:
        			// 離した
        		case MotionEvent.ACTION_CANCEL:
        			mTopBackImage.setImageBitmap(topBackImage);
        		}
        		return false;
        	}
        });    
        mTopBackImage.setOnClickListener(this);
        
        mShareTitle = (TextView) rootView.findViewById(R.id.share_title_text);
        mShareTitle.setText(R.string.share_title);
        mShareTitle.setTextSize(18f);
        // Typeface.createFromAsset loads the font file from assets on each call, and later views
        // load it again with their own calls.
        mShareTitle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"Chalkduster.ttf"));
        
        // mDecoshare
        mDecoshareText = (TextView) rootView.findViewById(R.id.share_decoshare_text);
        mDecoshareText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"Chalkduster.ttf"));
        
        mWhatIsDecoShare = (TextView)rootView.findViewById(R.id.share_what_is_decoshare);
		mWhatIsDecoShare.setOnClickListener(this);
	
        mDecoshareGetURL = (TextView) rootView.findViewById(R.id.share_get_url);
        // Press effect for the text button. On down, all four margins become 5 and the top and
        // bottom padding each drop by 5; on up or cancel, the margins go back to 0 and the padding
        // gains 5. For example, a top padding of 20 becomes 15 while pressed and 20 again on
        // release.
        mDecoshareGetURL.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// This cast needs the button's parent to be a LinearLayout. The params object is
				// changed in place and applied again after the switch, so a new layout pass picks
				// up the margins.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();		
				int leftPadding = v.getPaddingLeft();
				int topPadding = v.getPaddingTop();
				int rightPadding = v.getPaddingRight();
				int bottomPadding = v.getPaddingBottom();
				// Any action other than down, up or cancel matches no case, and the unchanged
				// params are simply set again.
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					// タッチ
					params.leftMargin = 5;
					params.topMargin = 5;
					params.rightMargin = 5;
					params.bottomMargin = 5;
					
					v.setPadding(leftPadding, topPadding - 5, rightPadding, bottomPadding - 5);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// 離した
					params.leftMargin = 0;
					params.topMargin = 0;
					params.rightMargin = 0;
					params.bottomMargin = 0;
					
					v.setPadding(leftPadding, topPadding + 5, rightPadding, bottomPadding + 5);
				}
				
				v.setLayoutParams(params);
				
				return false;
			}
        });
        // The touch listener above returns false, so this click listener still fires and onClick
        // starts do_get_url.
        mDecoshareGetURL.setOnClickListener(this);
        
        mDecoshareUrl = (LinearLayout) rootView.findViewById(R.id.share_url);
        mDecoShareShortUrl = (TextView) rootView.findViewById(R.id.share_short_url);
        mDecoShareShortUrl.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"Noteworthy-Bold.otf"));
        mDecoShareCopy = (TextView) rootView.findViewById(R.id.share_short_url_copy);
        mDecoShareCopy.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"Chalkduster.ttf"));
        // Same press effect as the URL button, but only the top and bottom margins change; the
        // left and right margins keep their layout values.
        mDecoShareCopy.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();				
				int leftPadding = v.getPaddingLeft();
				int topPadding = v.getPaddingTop();
				int rightPadding = v.getPaddingRight();
				int bottomPadding = v.getPaddingBottom();
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					// タッチ
					params.topMargin = 5;
					params.bottomMargin = 5;
					
					v.setPadding(leftPadding, topPadding - 5, rightPadding, bottomPadding - 5);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// 離した
					params.topMargin = 0;
					params.bottomMargin = 0;
					v.setPadding(leftPadding, topPadding + 5, rightPadding, bottomPadding + 5);
				}
				v.setLayoutParams(params);
				return false;
			}
        });
        mDecoShareCopy.setOnClickListener(this);

        mDecoSahreDescription = (TextView) rootView.findViewById(R.id.share_description);
        
        // Social
        mScocialIconMail = (ImageView)rootView.findViewById(R.id.share_social_icon_mail);
        mScocialIconFacebook = (ImageView)rootView.findViewById(R.id.share_social_icon_facebook);
        mScocialIconTwitter = (ImageView)rootView.findViewById(R.id.share_social_icon_twitter);
        mScocialIconLine = (ImageView)rootView.findViewById(R.id.share_social_icon_line);
        mScocialIconInstagram = (ImageView)rootView.findViewById(R.id.share_social_icon_instagram);
        mScocialIconOther = (ImageView)rootView.findViewById(R.id.share_social_icon_other);
        mScocialIconTolot = (ImageView)rootView.findViewById(R.id.share_social_icon_tolot);
        mScocialIconReco = (ImageView)rootView.findViewById(R.id.share_social_icon_reco);
        
        // 設定
        setup_social_mail();
        setup_social_facebook();
        setup_social_twitter();
        setup_social_line();
        setup_social_instagram();
        setup_social_other();
        // Each optional icon is set up only if its ApplicationConfig flag is on. INVISIBLE, unlike
        // GONE, keeps the icon's slot, so the other icons in the row stay where they are.
        if(ApplicationConfig.social_tolot_enabled) setup_social_tolot();
        else mScocialIconTolot.setVisibility(View.INVISIBLE);
        if(ApplicationConfig.social_recommend_enabled) setup_social_recommend();
        else mScocialIconReco.setVisibility(View.INVISIBLE);
        

        // Bottom
        mBottomLayoutMoreApps = (LinearLayout)rootView.findViewById(R.id.share_bottom_layout_more_apps);
        mBottomLayoutMoreApps.setOnClickListener(this);
        mBottomLayoutMoreCute = (LinearLayout)rootView.findViewById(R.id.share_bottom_layout_more_cute);
        mBottomLayoutMoreCute.setOnClickListener(this);
        mBottomImageMoreApps = (ImageView)rootView.findViewById(R.id.share_bottom_ui_image_more);
        // icon is reused for both bottom bitmaps. It is not final because no listener captures it.
        icon = BitmapUtil.decodeBitmapFromResourceOriginal(R.drawable.share_star, this.getResources());
        mBottomImageMoreApps.setImageBitmap(icon);
        mBottomTextMoreApps = (TextView)rootView.findViewById(R.id.share_bottom_ui_text_more);
        mBottomTextMoreApps.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"american_typewriter.ttf"));
        mBottomImageMoreCute = (ImageView)rootView.findViewById(R.id.share_bottom_ui_image_cute);
        icon = BitmapUtil.decodeBitmapFromResourceOriginal(R.drawable.share_heart_white, this.getResources());
        mBottomImageMoreCute.setImageBitmap(icon);
        mBottomTextMoreCute = (TextView)rootView.findViewById(R.id.share_bottom_ui_text_cute);
        mBottomTextMoreCute.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"american_typewriter.ttf"));
        // The center ad WebView is configured only when adstir is enabled;
        // setup_adstir_share_center looks it up through pRootView, which is why that field is set
        // early.
        if(ApplicationConfig.adstir_enabled) setup_adstir_share_center();
        
        mBottomImageHome = (ImageView)rootView.findViewById(R.id.share_bottom_ui_iamge_home);
        // Normal 125x38 and pressed 115x33 bitmaps of the same drawable. The touch listener also
        // switches between the 250, 76, ... params and the 230, 66, ... params.
        imageHome = BitmapUtil.convertToBitmapFromResource(125, 38, R.drawable.share_home, this.getResources());
        imageHomePress = BitmapUtil.convertToBitmapFromResource(115, 33, R.drawable.share_home, this.getResources());
        mBottomImageHome.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(250, 76, 16, 16, 374, 8));
        mBottomImageHome.setImageBitmap(imageHome);
        mBottomImageHome.setOnTouchListener(new View.OnTouchListener() {
        	public boolean onTouch(View v, MotionEvent event) {
        		switch (event.getAction()) {
        		case MotionEvent.ACTION_DOWN:
        			// タッチ
        			mBottomImageHome.setImageBitmap(imageHomePress);
        			// On down, the first two values drop from 250 and 76 to 230 and 66, and the
        			// next three each rise by 10 or 5, with the pressed bitmap shown alongside.
        			mBottomImageHome.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(230,66, 26, 21, 384, 8));
        			break;
        		case MotionEvent.ACTION_UP:
        			// 離した
        			mBottomImageHome.setImageBitmap(imageHome);
            		mBottomImageHome.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(250, 76, 16, 16, 374, 8));
        			break;
        		// Cancel restores the normal image and layout, as the up case does.
        		case MotionEvent.ACTION_CANCEL:
        			mBottomImageHome.setImageBitmap(imageHome);
            		mBottomImageHome.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(250, 76, 16, 16, 374, 8));
        		}
        		return false;
        	}
        }); 
        // The touch listener returns false, so this listener still gets the tap, and onClick opens
        // the go-home confirmation dialog.
        mBottomImageHome.setOnClickListener(this);

        // The footer ad is added after the rest of the bottom bar is set up, and only when adstir
        // is enabled.
        if(ApplicationConfig.adstir_enabled) setup_adstir_share_footer();
 
        // The URL row and the description start hidden and are shown only once a shorten request
        // has come back.
        mDecoshareUrl.setVisibility(View.GONE);
        mDecoSahreDescription.setVisibility(View.GONE);
        
        // トーストメッセージ
        Toast toast = Toast.makeText(getActivity(), R.string.share_first_message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        
		return rootView;
	}
	
	/**
	 * The two bitmaps are captured by the anonymous touch listener, so they must not be reassigned
	 * after the listener is created. The same pattern is repeated for every social icon below.
	 */
	protected void setup_social_mail(){
		Bitmap socialIconMail;
		Bitmap socialIconMailPress;
		
		socialIconMail = BitmapUtil.convertToBitmapFromResource(70, 70, R.drawable.share_writing_mail, this.getResources());
        socialIconMailPress = BitmapUtil.convertToBitmapFromResource(60, 60, R.drawable.share_writing_mail, this.getResources());
        // The pressed params used below shrink the first two values by 20 (140 to 120) and raise
        // each of the other four by 10 (16 to 26, 8 to 18).
        mScocialIconMail.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(140, 140, 16, 16, 8, 8));
        mScocialIconMail.setImageBitmap(socialIconMail);
        mScocialIconMail.setOnTouchListener(new View.OnTouchListener() {
        	public boolean onTouch(View v, MotionEvent event) {
        		switch (event.getAction()) {
        		// Down shows the 60x60 bitmap with the smaller params; up and cancel both restore
        		// the 70x70 bitmap and the params set above.
        		case MotionEvent.ACTION_DOWN:
        			// タッチ
        			mScocialIconMail.setImageBitmap(socialIconMailPress);
         			mScocialIconMail.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(120, 120, 26, 26, 18, 18));
        			break;
        		case MotionEvent.ACTION_UP:
        			// 離した
        			mScocialIconMail.setImageBitmap(socialIconMail);
        			mScocialIconMail.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(140, 140, 16, 16, 8, 8));
        			break;
        		case MotionEvent.ACTION_CANCEL:
        			mScocialIconMail.setImageBitmap(socialIconMail);
        			mScocialIconMail.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(140, 140, 16, 16, 8, 8));
        		}
        		return false;
        	}
        }); 
        mScocialIconMail.setOnClickListener(this);

	}
	
	protected void setup_social_facebook(){
		Bitmap socialIconFacebook;
		Bitmap socialIconFacebookPress;

        socialIconFacebook = BitmapUtil.convertToBitmapFromResource(70, 70, R.drawable.share_writing_facebook, this.getResources());
        socialIconFacebookPress = BitmapUtil.convertToBitmapFromResource(60, 60, R.drawable.share_writing_facebook, this.getResources());
        // The four trailing values differ from the mail icon's (8 first, not 16); the pressed
        // params again raise each of them by 10.
        mScocialIconFacebook.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(140, 140, 8, 16, 8, 8));
        mScocialIconFacebook.setImageBitmap(socialIconFacebook);
        mScocialIconFacebook.setOnTouchListener(new View.OnTouchListener() {
        	public boolean onTouch(View v, MotionEvent event) {
        		switch (event.getAction()) {
        		case MotionEvent.ACTION_DOWN:
        			// タッチ
        			mScocialIconFacebook.setImageBitmap(socialIconFacebookPress);
         			mScocialIconFacebook.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(120, 120, 18, 26, 18, 18));
        			break;
        		case MotionEvent.ACTION_UP:
        			// 離した
        			mScocialIconFacebook.setImageBitmap(socialIconFacebook);
        			mScocialIconFacebook.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(140, 140, 8, 16, 8, 8));
        			break;
        		case MotionEvent.ACTION_CANCEL:
        			mScocialIconFacebook.setImageBitmap(socialIconFacebook);
        			mScocialIconFacebook.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(140, 140, 8, 16, 8, 8));
        		}
        		return false;
        	}
        }); 
        mScocialIconFacebook.setOnClickListener(this);
        // Dims and disables the icon when no installed package name contains the given substring.
        // setClickable(false) has to come after setOnClickListener, because that call turns
        // clickable back on.
        if(!is_installed("facebook")){
            // The touch listener stays attached, so the icon still swaps to its pressed bitmap
            // when touched; only the click, and with it the share action, is blocked.
            mScocialIconFacebook.setClickable(false);
            mScocialIconFacebook.setPressed(false);
            // ImageView.setAlpha(int) takes 0 to 255, so 70 leaves the icon at roughly 27%
            // opacity.
            mScocialIconFacebook.setAlpha(70);
        }
	}

	protected void setup_social_twitter(){
		Bitmap socialIconTwitter;
		Bitmap socialIconTwitterPress;
		
        socialIconTwitter = BitmapUtil.convertToBitmapFromResource(70, 70, R.drawable.share_writing_twitter, this.getResources());
        socialIconTwitterPress = BitmapUtil.convertToBitmapFromResource(60, 60, R.drawable.share_writing_twitter, this.getResources());
        mScocialIconTwitter.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(140, 140, 8, 16, 8, 8));
        mScocialIconTwitter.setImageBitmap(socialIconTwitter);
        mScocialIconTwitter.setOnTouchListener(new View.OnTouchListener() {
        	public boolean onTouch(View v, MotionEvent event) {
        		switch (event.getAction()) {
        		case MotionEvent.ACTION_DOWN:
        			// タッチ
        			mScocialIconTwitter.setImageBitmap(socialIconTwitterPress);
         			mScocialIconTwitter.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(120, 120, 18, 26, 18, 18));
        			break;
        		case MotionEvent.ACTION_UP:
        			// 離した
        			mScocialIconTwitter.setImageBitmap(socialIconTwitter);
        			mScocialIconTwitter.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(140, 140, 8, 16, 8, 8));
        			break;
        		case MotionEvent.ACTION_CANCEL:
        			mScocialIconTwitter.setImageBitmap(socialIconTwitter);
        			mScocialIconTwitter.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(140, 140, 8, 16, 8, 8));
        		}
        		return false;
        	}
        }); 
        mScocialIconTwitter.setOnClickListener(this);
        // Same install check as for the facebook icon, using a different substring.
        if(!is_installed("twitter")){
            mScocialIconTwitter.setClickable(false);
            mScocialIconTwitter.setPressed(false);
            mScocialIconTwitter.setAlpha(70);
        }
	}
	
	protected void setup_social_line(){
		Bitmap socialIconLine;
		Bitmap socialIconLinePress;

        socialIconLine = BitmapUtil.convertToBitmapFromResource(70, 70, R.drawable.share_writing_line, this.getResources());
        socialIconLinePress = BitmapUtil.convertToBitmapFromResource(60, 60, R.drawable.share_writing_line, this.getResources());
        // This icon's third trailing value is 16, where most other icons use 8; pressing raises
        // each trailing value by 10 here as well.
        mScocialIconLine.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(140, 140, 8, 16, 16, 8));
        mScocialIconLine.setImageBitmap(socialIconLine);
        mScocialIconLine.setOnTouchListener(new View.OnTouchListener() {
        	public boolean onTouch(View v, MotionEvent event) {
        		switch (event.getAction()) {
        		case MotionEvent.ACTION_DOWN:
        			// タッチ
        			mScocialIconLine.setImageBitmap(socialIconLinePress);
         			mScocialIconLine.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(120, 120, 18, 26, 26, 18));
        			break;
        		case MotionEvent.ACTION_UP:
        			// 離した
        			mScocialIconLine.setImageBitmap(socialIconLine);
        			mScocialIconLine.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(140, 140, 8, 16, 16, 8));
        			break;
        		case MotionEvent.ACTION_CANCEL:
        			mScocialIconLine.setImageBitmap(socialIconLine);
        			mScocialIconLine.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(140, 140, 8, 16, 16, 8));
        		}
        		return false;
        	}
        }); 
        // There is no install check here. do_social_line instead falls back to an install page
        // when no app handles its URI.
        mScocialIconLine.setOnClickListener(this);
	}
	
	protected void setup_social_instagram(){
		Bitmap socialIconInsta;
		Bitmap socialIconInstaPress;
		
        socialIconInsta = BitmapUtil.convertToBitmapFromResource(70, 70, R.drawable.share_writing_instagram, this.getResources());
        socialIconInstaPress = BitmapUtil.convertToBitmapFromResource(60, 60, R.drawable.share_writing_instagram, this.getResources());
        mScocialIconInstagram.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(140, 140, 16, 16, 8, 8));
        mScocialIconInstagram.setImageBitmap(socialIconInsta);
        mScocialIconInstagram.setOnTouchListener(new View.OnTouchListener() {
        	public boolean onTouch(View v, MotionEvent event) {
        		switch (event.getAction()) {
        		case MotionEvent.ACTION_DOWN:
        			// タッチ
        			mScocialIconInstagram.setImageBitmap(socialIconInstaPress);
         			mScocialIconInstagram.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(120, 120, 26, 26, 18, 18));
        			break;
        		case MotionEvent.ACTION_UP:
        			// 離した
        			mScocialIconInstagram.setImageBitmap(socialIconInsta);
        			mScocialIconInstagram.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(140, 140, 16, 16, 8, 8));
        			break;
        		case MotionEvent.ACTION_CANCEL:
        			mScocialIconInstagram.setImageBitmap(socialIconInsta);
        			mScocialIconInstagram.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(140, 140, 16, 16, 8, 8));
        		}
        		return false;
        	}
        }); 
        // setOnClickListener makes the view clickable again, so it must come before disabling it
        mScocialIconInstagram.setOnClickListener(this);
        // Same substring-based install check as the other two filtered icons, applied after the
        // click listener is set.
        if(!is_installed("instagram")){
            mScocialIconInstagram.setClickable(false);
            mScocialIconInstagram.setPressed(false);
            mScocialIconInstagram.setAlpha(70);
        }
	}
	
	protected void setup_social_other(){
		Bitmap socialIconOther;
		Bitmap socialIconOtherPress;
		
        socialIconOther = BitmapUtil.convertToBitmapFromResource(70, 70, R.drawable.share_writing_tumblr, this.getResources());
        socialIconOtherPress = BitmapUtil.convertToBitmapFromResource(60, 60, R.drawable.share_writing_tumblr, this.getResources());
        // This icon is never disabled. do_social_other lets the system pick any app that accepts
        // an image.
        mScocialIconOther.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(140, 140, 8, 16, 8, 8));
        mScocialIconOther.setImageBitmap(socialIconOther);
        mScocialIconOther.setOnTouchListener(new View.OnTouchListener() {
        	public boolean onTouch(View v, MotionEvent event) {
        		switch (event.getAction()) {
        		case MotionEvent.ACTION_DOWN:
        			// タッチ
        			mScocialIconOther.setImageBitmap(socialIconOtherPress);
         			mScocialIconOther.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(120, 120, 18, 26, 18, 18));
        			break;
        		case MotionEvent.ACTION_UP:
        			// 離した
        			mScocialIconOther.setImageBitmap(socialIconOther);
        			mScocialIconOther.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(140, 140, 8, 16, 8, 8));
        			break;
        		case MotionEvent.ACTION_CANCEL:
        			mScocialIconOther.setImageBitmap(socialIconOther);
        			mScocialIconOther.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(140, 140, 8, 16, 8, 8));
        		}
        		return false;
        	}
        }); 
        mScocialIconOther.setOnClickListener(this);
	}
	
	protected void setup_social_tolot(){
		Bitmap socialIconTolot;
		Bitmap socialIconTolotPress;
		
        // Called only when ApplicationConfig.social_tolot_enabled is true; otherwise the icon is
        // left INVISIBLE.
        socialIconTolot = BitmapUtil.convertToBitmapFromResource(70, 70, R.drawable.share_writing_tolot, this.getResources());
        socialIconTolotPress = BitmapUtil.convertToBitmapFromResource(60, 60, R.drawable.share_writing_tolot, this.getResources());
        mScocialIconTolot.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(140, 140, 8, 16, 8, 8));
        mScocialIconTolot.setImageBitmap(socialIconTolot);
        mScocialIconTolot.setOnTouchListener(new View.OnTouchListener() {
        	public boolean onTouch(View v, MotionEvent event) {
        		switch (event.getAction()) {
        		case MotionEvent.ACTION_DOWN:
        			// タッチ
        			mScocialIconTolot.setImageBitmap(socialIconTolotPress);
        			mScocialIconTolot.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(120, 120, 18, 26, 18, 18));
        			break;
        		case MotionEvent.ACTION_UP:
        			// 離した
        			mScocialIconTolot.setImageBitmap(socialIconTolot);
        			mScocialIconTolot.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(140, 140, 8, 16, 8, 8));
        			break;
        		case MotionEvent.ACTION_CANCEL:
        			mScocialIconTolot.setImageBitmap(socialIconTolot);
        			mScocialIconTolot.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(140, 140, 8, 16, 8, 8));
        		}
        		return false;
        	}
        }); 
        mScocialIconTolot.setOnClickListener(this);
	}
	
	protected void setup_social_recommend(){
		Bitmap socialIconReco;
		Bitmap socialIconRecoPress;
		
        // Called only when ApplicationConfig.social_recommend_enabled is true. The icon is set up
        // exactly like the others, with the same 140 and 120 params as the line icon.
        socialIconReco= BitmapUtil.convertToBitmapFromResource(70, 70, R.drawable.share_writing_recommend, this.getResources());
        socialIconRecoPress = BitmapUtil.convertToBitmapFromResource(60, 60, R.drawable.share_writing_recommend, this.getResources());
        mScocialIconReco.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(140, 140, 8, 16, 16, 8));
        mScocialIconReco.setImageBitmap(socialIconReco);
        mScocialIconReco.setOnTouchListener(new View.OnTouchListener() {
        	public boolean onTouch(View v, MotionEvent event) {
        		switch (event.getAction()) {
        		case MotionEvent.ACTION_DOWN:
        			// タッチ
        			mScocialIconReco.setImageBitmap(socialIconRecoPress);
        			mScocialIconReco.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(120, 120, 18, 26, 26, 18));
        			break;
        		case MotionEvent.ACTION_UP:
        			// 離した
        			mScocialIconReco.setImageBitmap(socialIconReco);
        			mScocialIconReco.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(140, 140, 8, 16, 16, 8));
        			break;
        		case MotionEvent.ACTION_CANCEL:
        			mScocialIconReco.setImageBitmap(socialIconReco);
        			mScocialIconReco.setLayoutParams(BitmapUtil.setLayoutParamsForLinear(140, 140, 8, 16, 16, 8));
        		}
        		return false;
        	}
        }); 
        mScocialIconReco.setOnClickListener(this);
	}

	/**
	 * Looks up the "share_center" entry in ApplicationConfig.adstir_config and passes it, together
	 * with the layout's WebView, to AdUtil.init_adstir_webview. It then makes the WebView visible
	 * and stretches it to the device width.
	 */
	public void setup_adstir_share_center(){
		AdstirEntity ae;
		WebView wv;
		
		ae = ApplicationConfig.adstir_config.get("share_center");
		wv = (WebView)pRootView.findViewById(R.id.adstir_share_center);
		
		AdUtil.init_adstir_webview(getActivity(), wv, ae);
		
		wv.setVisibility(View.VISIBLE);
		// This cast needs the WebView's parent to be a LinearLayout. The width comes from
		// DevicesHelper, so the ad spans the full screen whatever width the layout gives it.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) wv.getLayoutParams();
		params.width = new DevicesHelper(getActivity()).getDeviceWidth();
		wv.setLayoutParams(params);
	}
	
	/**
	 * Uses the "share_footer" config entry; AdUtil.addnew_adstirview creates the ad view and adds
	 * it into this LinearLayout container.
	 */
	public void setup_adstir_share_footer(){
		AdstirEntity ae;
		LinearLayout v;
		
		ae = ApplicationConfig.adstir_config.get("share_footer");
		v = (LinearLayout)pRootView.findViewById(R.id.adstir_share_footer);
		
		AdUtil.addnew_adstirview(getActivity(), v, ae);
	}
	
	/**
	 * Dispatches by view id. Every branch logs an analytics event through FlurryAgent or
	 * MyFlurryAgent before it acts, and an id matching no branch does nothing.
	 */
	@Override
	public void onClick(View v) {
		int res_id = v.getId();
		
		if(res_id == R.id.share_back_button){
        	FlurryAgent.logEvent("btn-backToEditPhoto");
			do_back();
		}else if (res_id == R.id.share_what_is_decoshare) {
        	FlurryAgent.logEvent("btn-whats-decoshare");
			show_whats_decoshare();
		}else if (res_id == R.id.share_get_url) {
        	FlurryAgent.logEvent("btn-create-decoshare-url");
			do_get_url();
		}else if (res_id == R.id.share_short_url_copy) {
        	FlurryAgent.logEvent("btn-create-decoshare-url");
			do_short_url_copy();
		}else if (res_id == R.id.share_social_icon_mail) {
        	MyFlurryAgent.logEventWithParameters("btn-share", "button", "Mail");
			do_social_mail();
		}else if (res_id == R.id.share_social_icon_facebook) {
		    MyFlurryAgent.logEventWithParameters("btn-share", "button", "Facebook");
			do_social_facebook();
		}else if (res_id == R.id.share_social_icon_twitter) {
		    MyFlurryAgent.logEventWithParameters("btn-share", "button", "Twitter");
			do_social_twitter();
		}else if (res_id == R.id.share_social_icon_line) {
		    MyFlurryAgent.logEventWithParameters("btn-share", "button", "LINE");
			do_social_line();
		}else if (res_id == R.id.share_social_icon_instagram) {
        	MyFlurryAgent.logEventWithParameters("btn-share", "button", "Instagram");
			do_social_instagram();
		}else if (res_id == R.id.share_social_icon_other) {
        	MyFlurryAgent.logEventWithParameters("btn-share", "button", "OtherApps");
			do_social_other();
		}else if (res_id == R.id.share_social_icon_tolot) {
        	MyFlurryAgent.logEventWithParameters("btn-share", "button", "Tolot");
			do_social_tolot();
		}else if (res_id == R.id.share_social_icon_reco) {
        	MyFlurryAgent.logEventWithParameters("btn-share", "button", "recommend");
			do_social_recommend();
		}else if(res_id == R.id.share_bottom_layout_more_apps){
			// Dialog
			AlertDialog.Builder appsbuilder = new AlertDialog.Builder(getActivity());

			// Not cancelable, so the back key and taps outside do not close this dialog; the user
			// must press OK or cancel. The empty OK handler works because an AlertDialog button
			// closes the dialog on its own.
			appsbuilder.setIcon(android.R.drawable.ic_dialog_alert);
			appsbuilder.setTitle(R.string.share_dialog_title_apps);
			appsbuilder.setMessage(R.string.share_dialog_message_apps);
			appsbuilder.setCancelable(false);
			appsbuilder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});

			appsbuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			AlertDialog appsdialog = appsbuilder.create();
			appsdialog.show();
		}else if(res_id == R.id.share_bottom_layout_more_cute){
			// Dialog
			AlertDialog.Builder cutebuilder= new AlertDialog.Builder(getActivity());
			
			// Same dialog form as the more-apps branch: both buttons only close it.
			cutebuilder.setIcon(android.R.drawable.ic_dialog_alert);
			cutebuilder.setTitle(R.string.share_dialog_title_cute);
			cutebuilder.setMessage(R.string.share_dialog_message_cute);
			cutebuilder.setCancelable(false);
			cutebuilder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});

			cutebuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			AlertDialog cutedialog = cutebuilder.create();
			cutedialog.show();
		}else if(res_id == R.id.share_bottom_ui_iamge_home){
			// Flurry
			FlurryAgent.logEvent("btn-toHome");
			// Dialog
			AlertDialog.Builder homebuilder= new AlertDialog.Builder(getActivity());
			homebuilder.setIcon(android.R.drawable.ic_dialog_alert);
			homebuilder.setTitle(R.string.share_dialog_title_home);
			homebuilder.setMessage(R.string.share_dialog_message_home);
			homebuilder.setCancelable(false);
			// Only OK leaves the screen. FLAG_ACTIVITY_CLEAR_TOP means that, if MainActivity is
			// already in the task, the activities above it (this ShareActivity among them) are
			// closed, and the user is not left with a second copy.
			homebuilder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Intent intent = new Intent(getActivity(), MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});

			homebuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			AlertDialog homedialog = homebuilder.create();
			homedialog.show();
		}
	}
	
	/**
	 * finish must come first; overridePendingTransition then applies the slide animations to the
	 * transition that finish starts.
	 */
	public void do_back() {
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Opens WebViewActivity with the page URL from a string resource, passed under the "url" extra
	 * key.
	 */
	public void show_whats_decoshare() {
		Intent i = new Intent(getActivity(), WebViewActivity.class);
		i.putExtra("url", getString(R.string.share_decoshare_whats_url));
		getActivity().startActivity(i);
	}

	/**
	 * Starts a new request on every press. If several run at once, each one's onPostExecute
	 * updates the views, so the last to finish sets the text shown.
	 */
	public void do_get_url() {
		Log.v(TAG, String.format("DecoString = %s", mDecoString));
		new AsyncHttpRequest().execute(mDecoString);
	}

	/**
	 * Copies the displayed short URL and confirms with a dialog. Back closes the dialog because it
	 * is cancelable, but setCanceledOnTouchOutside(false), called after show, keeps outside taps
	 * from closing it.
	 */
	public void do_short_url_copy() {
		copyToClipboard(mDecoShareShortUrl.getText().toString());
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.getActivity());
        alertDialogBuilder.setTitle(android.R.string.copyUrl);
        alertDialogBuilder.setMessage(R.string.share_decoshare_copied_url);
        alertDialogBuilder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDialogBuilder.setCancelable(true);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
	}
	
	public void do_social_mail() {
		final String subject = "picosweet";
		String mailContent = "#PicoSweet http://links.example/picosweet/";
		String recepientEmail = "";

		// Uses ACTION_SENDTO with a mailto: URI that has no address, so the user fills in the
		// recipient in the mail app. The picture goes in EXTRA_STREAM as a file URI.
		Intent gmailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
		gmailIntent.setType("application/image");
		
		gmailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		gmailIntent.putExtra(android.content.Intent.EXTRA_TEXT, mailContent);
		
		Uri uri = Uri.parse("file://" + mDecoPicturePath);
		gmailIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);		
		
		gmailIntent.setData(Uri.parse("mailto:" + recepientEmail));
		// Uses request code 3, which do_social_other also uses.
		startActivityForResult(gmailIntent, 3);

	}
	
	public void do_social_facebook() {
		final String subject = "picosweet";
		String facebookContent = "#PicoSweet http://links.example/picosweet/";

		Intent facebook = new Intent(android.content.Intent.ACTION_SEND);  
		facebook.setType("image/*");
		facebook.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		facebook.putExtra(android.content.Intent.EXTRA_TEXT, facebookContent);
		Uri uriFacebook = Uri.parse("file://" + mDecoPicturePath);
		facebook.putExtra(android.content.Intent.EXTRA_STREAM, uriFacebook);
		
		List<ResolveInfo> a_list_facebook = getActivity().getPackageManager().queryIntentActivities(facebook, 0);  
		
		for(ResolveInfo app : a_list_facebook){
			if(app.activityInfo.name.contains("facebook")){
				ActivityInfo activity = app.activityInfo;
				ComponentName name=new ComponentName(activity.applicationInfo.packageName, activity.name);  
				// The explicit component skips the chooser. The new-task flags start the target in
				// its own task, not on top of this one.
				facebook.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);  
				facebook.setComponent(name);  
				getActivity().startActivity(facebook);
				break;  
			}  
		}  
	}
	
	public void do_social_twitter() {
		final String subject = "picosweet";
		String twitterContent = "#PicoSweet http://links.example/picosweet/";
		
		Intent twitter = new Intent(android.content.Intent.ACTION_SEND);  
		twitter.setType("image/*");
		twitter.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		twitter.putExtra(android.content.Intent.EXTRA_TEXT, twitterContent);
		Uri uriTwitter = Uri.parse("file://" + mDecoPicturePath);
		twitter.putExtra(android.content.Intent.EXTRA_STREAM, uriTwitter);
		
		// Same lookup as do_social_facebook with a different substring; the first match in the
		// list returned by queryIntentActivities is the one launched.
		List<ResolveInfo> a_list_twitter = getActivity().getPackageManager().queryIntentActivities(twitter, 0);
		
		for(ResolveInfo app : a_list_twitter){
			if(app.activityInfo.name.contains("twitter")){
				ActivityInfo activity = app.activityInfo;
				ComponentName name=new ComponentName(activity.applicationInfo.packageName, activity.name);  
				twitter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);  
				twitter.setComponent(name);  
				getActivity().startActivity(twitter);  
				break;  
			}  
		}  
	}
	
	public void do_social_line() {
		Intent line = new Intent();  
		line.setAction(Intent.ACTION_VIEW);
		Uri uriLine = Uri.parse("line://msg/image/" + mDecoPicturePath);
		line.setData(uriLine);
		try{
			// If no installed activity handles the URI, ActivityNotFoundException is caught and
			// the install URL from ApplicationConfig is opened instead.
			startActivity(line);
		}catch(ActivityNotFoundException ex){
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(ApplicationConfig.social_line_install_url)));
		}
	}

	public void do_social_instagram() {
		final String subject = "picosweet";
		String instaContent = "#PicoSweet http://links.example/picosweet/";
		
		Intent insta = new Intent(android.content.Intent.ACTION_SEND);  
		insta.setType("image/*");
		insta.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		insta.putExtra(android.content.Intent.EXTRA_TEXT, instaContent);
		Uri uriInstagram = Uri.parse("file://" + mDecoPicturePath);
		insta.putExtra(android.content.Intent.EXTRA_STREAM, uriInstagram);

		// Same lookup and launch pattern as the two methods above, using the instagram substring.
		List<ResolveInfo> a_list_insta = getActivity().getPackageManager().queryIntentActivities(insta, 0);
		
		for(ResolveInfo app : a_list_insta){
			if(app.activityInfo.name.contains("instagram")){
				ActivityInfo activity = app.activityInfo;
				ComponentName name=new ComponentName(activity.applicationInfo.packageName, activity.name);  
				insta.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);  
				insta.setComponent(name);  
				getActivity().startActivity(insta);  
				break;  
			}  
		}  
	}
	
	public void do_social_other() {
		final String subject = "picosweet";
		String otherContent = "#PicoSweet http://links.example/picosweet/";

		Intent other = new Intent(android.content.Intent.ACTION_SEND);  
		other.setType("image/*");
		other.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		other.putExtra(android.content.Intent.EXTRA_TEXT, otherContent);
		Uri uriOther = Uri.parse("file://" + mDecoPicturePath);
		other.putExtra(android.content.Intent.EXTRA_STREAM, uriOther);

		// Unlike the filtered methods, no component is set, so the system resolves any app that
		// accepts an image, which may mean showing a chooser.
		startActivityForResult(other, 3);
	}
	
	public void do_social_tolot() {
		Uri uriTolot = Uri.parse(mDecoPicturePath);
		Log.v(TAG, String.format("uriTolot = %s", uriTolot.toString()));
        // Passes the book as four string extras, info, book, page1 and content, all of which are
        // built below.
        Intent tolot = new Intent("com.tolot.android.action.CREATE_BOOK");
        
        /* info要素 */
        String info =
        		"<?xml version='1.0' encoding='UTF-8'?>" +
        		"<info>" +
        		"<version>1.0</version>" +
        		"<devCode>YOUR_TOLOT_DEV_CODE</devCode>" +
        		"<devName>Example Co., Ltd.</devName>" +
        		"<appCode>YOUR_TOLOT_APP_CODE</appCode>" +
        		"<appName>Pico Sweet</appName>" +
        		"</info>";
        tolot.putExtra("info", info);
        
        /* book要素 */
        Date date = new Date();
        // No Locale is given, so the default locale is used. The pattern gives a 24-hour
        // year/month/day hours:minutes string for createDate.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String dateString =  sdf.format(date);
        Log.v(TAG, String.format("dateString = %s", dateString));
        String book = 
        		"<?xml version='1.0' encoding='UTF-8'?>" +
        		"<book>" +
        		"<title></title>" +
        		"<subTitle></subTitle>" +
        		"<author></author>" +
        		"<description></description>" +
        		"<createDate>" + dateString  + "</createDate>" +
        		"<themeCode>1025</themeCode>" +
        		"</book>";
        tolot.putExtra("book", book);
        
        /* page要素(1枚目のページ) */
        String page1 = 
        		"<?xml version='1.0' encoding='utf-8' standalone='no'?>" +
        		"<!DOCTYPE html PUBLIC '-//W3C//DTD XHTML 1.1//EN' 'http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd'>" +
        		"<html><head></head>" +
        		"<body class='tolot' data-page-type='page' data-item-lock='false'>" +
        		"<article class='tolot' data-tag-type='item' data-item-type='image' >" +
        		"<img src='" + uriTolot + "'/>" +
        		"</article>" +
        		"</body>" +
        		"</html>";
        tolot.putExtra("page1", page1);
        
        /* content要素 */
        String content = 
        		"<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>" +
        		"<package xmlns='http://www.idpf.org/2007/opf' " +
        		"prefix='cc: http://creativecommons.org/ns# " +
        		"rendition: http://www.idpf.org/vocab/rendition/#' " +
        		"unique-identifier='BookId' version='2.0'>" +
        		"<spine toc='ncx'><itemref idref='page1'/></spine>" +
        		"</package>";
        tolot.putExtra("content", content);

        // If nothing handles the custom action, the catch opens a fixed web page with ACTION_VIEW
        // instead.
        try{
        	startActivity(tolot);
        }catch(ActivityNotFoundException ex){
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://pass.auone.jp/app/detail?app_id=4898500000001")));
        }
	}
	
	public void do_social_recommend(){
		try{
	        // An AdcSecurityException is ignored, and the isInstance check below decides whether
	        // anything opens. If initialization does not produce an instance, the tap has no
	        // visible effect.
	        AdcController.initialize(getActivity());
		}catch (AdcSecurityException asx){
		}
		
		if (AdcController.isInstance()){
		    // 推薦Web画面の表示  
		    Intent intent = new Intent(getActivity(), AdcViewListActivity.class);
		    startActivity(intent);
		}
	}
	
	/**
	 * These initializers run when the object is constructed, before onCreateView replaces both
	 * values with the host activity's data.
	 */
	private String mDecoString = "";
	private String mDecoPicturePath = "";
	private final String subject = "picosweet";

	/**
	 * Uses android.text.ClipboardManager. The clipboard service returns
	 * android.content.ClipboardManager, which extends that class, so the cast works and setText
	 * puts plain text on the clipboard.
	 */
	private void copyToClipboard(String i_text) {
		ClipboardManager clipboard = 
			    (ClipboardManager)this.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(i_text);
	}

	/**
	 * Returns true at the first installed package whose name contains i_app_name anywhere, so a
	 * partial match counts. It scans the whole installed-apps list on the calling thread, and
	 * onCreateView calls it three times.
	 */
	private boolean is_installed(String i_app_name){
		List<ApplicationInfo> packages = null;
		PackageManager pm = getActivity().getPackageManager();
        packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        
        boolean f = false;
        for (ApplicationInfo packageInfo : packages) {
        	if(packageInfo.packageName.contains(i_app_name)){
        		f = true;
        		break;
        	}
        }
        return f;
	}
	
	/**
	 * A non-static inner class, so its callbacks reach the fragment's views and getActivity().
	 * doInBackground runs on a worker thread and onPostExecute on the UI thread.
	 */
	class AsyncHttpRequest extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// HttpPost
			HttpClient httpclient = new DefaultHttpClient();
			// Posts a form with two fields, "secret" and "longurl"; params[0] is mDecoString, and
			// any further params are ignored.
			HttpPost httpPost = new HttpPost(ApplicationConfig.short_url_create_url);
			
			// 各フィールドとvalueを設定します
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("secret", SECRET_STRING));
			nameValuePairs.add(new BasicNameValuePair("longurl", params[0]));
			
			// Stays empty when the post throws an IOException, so the parse in onPostExecute fails
			// and the old text stays.
			String rerurnString = "";
			
			try {
				// HttpPostの文字コード設定
				httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");//charsetを指定
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
				HttpResponse response = httpclient.execute(httpPost);

				
				// The whole response body is buffered before the status is checked, so it is read
				// even for error responses.
				ByteArrayOutputStream a_bas = new ByteArrayOutputStream();
				
				// 書き出し
				response.getEntity().writeTo(a_bas);
				
				// レスポンスコードの確認
				if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
					// HTTP/1.1 200 OK
					Log.v("ShareFragment", "OK_PostRespons = " + a_bas.toString());
					// ByteArrayOutputStream.toString() decodes the bytes with the platform's
					// default charset.
					rerurnString = a_bas.toString();
				}else{
					Log.v("ShareFragment", "NG_PostRespons = " + response.getStatusLine());
					rerurnString = response.getStatusLine().toString();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return rerurnString;
		}
		
		/**
		 * Shows the URL row and the description before parsing, so they appear even when the
		 * result cannot be parsed.
		 */
		@Override
		protected void onPostExecute(String result) {
			mDecoshareUrl.setVisibility(View.VISIBLE);
			mDecoSahreDescription.setVisibility(View.VISIBLE);
			JsonFileHelper jsonFileHelper = new JsonFileHelper(getActivity());
			JsonPostResultEntity jsonPostResultEntity = null;

			try {
				// A JSONException is caught and leaves the entity null, so the short-URL view
				// keeps its previous text.
				jsonPostResultEntity = jsonFileHelper.getParsePostResultJson(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			if (jsonPostResultEntity != null) {
				Log.v(TAG, "shortURL = " + jsonPostResultEntity.shortUrl);
				Log.v(TAG, "longURL = " + jsonPostResultEntity.longUrl);
				// Only shortUrl is shown; longUrl is logged but not displayed.
				mDecoShareShortUrl.setText(jsonPostResultEntity.shortUrl);
			}

			super.onPostExecute(result);
		}
	}
	
}
