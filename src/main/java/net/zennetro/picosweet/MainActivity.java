/*
 * Runs the start screen: a full-screen activity hosting one fragment whose buttons open a camera
 * or album picker, a new-templates screen, an info screen and a recommendations web page. The
 * activity holds two launch values, a deco source and a deco string, read from the launch intent
 * or from saved state. Once its activity is created, the fragment checks the source and may show a
 * confirm dialog whose Cancel button clears both values. A successful pick comes back through
 * onActivityResult, which stores the static picture URI and then starts DecoActivity with that URI
 * and the deco string. The centre area shows text, an ad or one of two intro panels, as picked by
 * a decision table. A download panel appears only while the expansion-file feature is on and no
 * file exists.
 */
package net.zennetro.picosweet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ad_stir.AdstirTerminate;
import com.flurry.android.FlurryAgent;
import com.parse.ParseAnalytics;

import java.text.SimpleDateFormat;

import net.zennetro.picosweet.app.WebViewActivity;
import net.zennetro.picosweet.container.SingletonContainer;
import net.zennetro.picosweet.deco.DecoActivity;
import net.zennetro.picosweet.entity.AdstirEntity;
import net.zennetro.picosweet.helper.DevicesHelper;
import net.zennetro.picosweet.util.AdUtil;
import net.zennetro.picosweet.util.ApplicationConfig;
import net.zennetro.picosweet.util.BannerTypeDecisionTable;
import net.zennetro.picosweet.util.BitmapUtil;
import net.zennetro.picosweet.util.IntentFactory;
import net.zennetro.picosweet.util.Log;
import net.zennetro.picosweet.util.NameUtil;
import net.zennetro.picosweet.xapk.Xapk;
import net.zennetro.picosweet.xapk.XapkDownloaderActivity;

public class MainActivity extends FragmentActivity {
	
	final static String TAG = "MainActivity";
	/**
	 * Values of the DECO_SOURCE extra that onActivityCreated answers with a dialog; any other
	 * value, including "", shows no dialog.
	 */
	public static final String DECO_SOURCE_DECO_SHARE = "DECO_SHARE";
	public static final String DECO_SOURCE_NEW_TEMPLATES = "NEW_TEMPLATES";
	/**
	 * Never null, because both setters map null to "", so the equals calls in onActivityCreated
	 * cannot throw.
	 */
	private String mDecoSource = "";
	private String mDecoString = "";
	
	/**
	 * Static, so every instance shares one URI and it outlives a recreated activity in the same
	 * process; onActivityResult assigns it just before action_DecoActivity_from_camera reads it.
	 */
	private static Uri mOutputFileUri = null;
	
    @Override
    protected void onStart() {
        super.onStart();
        // Parse tracking runs only when the config flag is on, while ga_send below runs on every
        // start.
        if (ApplicationConfig.parse_enabled) {
            // Send data to Parse.com for tracking
            ParseAnalytics.trackAppOpened(getIntent());
        }

        ((MyApplication)getApplication()).ga_send("MainActivity");
    }
    
    @Override
    protected void onRestart() {
    	// onStart also runs after onRestart, so returning to this activity reaches ga_send from
    	// both methods with the same name.
    	super.onRestart();
    	((MyApplication)getApplication()).ga_send("MainActivity");
    }    
	
    @Override
    protected void onResume() {
    	super.onResume();
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.v(TAG, "onCreate");
		super.onCreate(savedInstanceState);
	    
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// requestWindowFeature has to come before setContentView, so the title is removed here and
		// the layout is set only afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		// The extras may be missing. The setters store "" for null. A recreated activity keeps
		// what its dialogs left, not the launch extras.
		if (savedInstanceState != null) {
			intent = new Intent().putExtras(savedInstanceState);
		}
		// The saved bundle holds the same two keys that onSaveInstanceState writes, so wrapping it
		// in an Intent lets one code path read either source.
		setDecoSource(intent.getStringExtra("DECO_SOURCE"));
		setDecoString(intent.getStringExtra("DECO_STRING"));

		setContentView(R.layout.activity_main);
		
		// Only a first creation adds the fragment; after recreation the fragment manager restores
		// the existing one, and adding again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, PlaceholderFragment.newInstanceFragment()).commit();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the current values, which a Cancel button in the fragment's dialogs may already
		// have cleared to "".
		outState.putString("DECO_SOURCE", mDecoSource);
		outState.putString("DECO_STRING", mDecoString);
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	    AdstirTerminate.init(this);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the down event of the menu key is consumed; its up event and every other key go on
		// to the default dispatch.
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_MENU:
				//メニュー無視
				return true;
			}
			break;
		}
		
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment implements OnClickListener {
		static final int REQUEST_CAPTURE_IMAGE = 100;
		static final int REQUEST_GALLARY = 200;
		/**
		 * Both the camera and the album launches use this one code, so onActivityResult handles
		 * their results the same way.
		 */
		static final int REQUEST_PICTURE_UTIL = 300;
        private DevicesHelper mDeviceHelper;
        /**
         * Assigned in onCreateView; the init helpers and XapkDownloadPanel find views through it,
         * so it must be set before either runs.
         */
        private View mRootView;
        /**
         * Kept by the button init methods so the animation starters in onActivityCreated have a
         * view to run on.
         */
        private ImageView mTopNewTemplate;
        private ImageView mTopCamera;
        private ImageView mTopAlbum;
		private XapkDownloadPanel mXapkDownloadPanel;
		
        @Override
        public void onStart() {
            super.onStart();
            ((MyApplication)getActivity().getApplication()).ga_send("MainFragment");
        }

        /**
         * The framework needs a public no-argument constructor to recreate the fragment after the
         * activity is destroyed.
         */
        public PlaceholderFragment() {
        }
        
        public static PlaceholderFragment newInstanceFragment() {
        	return new PlaceholderFragment();
        }
	
        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
        }

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			FlurryAgent.logEvent("showPage-index");
			Xapk xapk = Xapk.getInstance();
			xapk.unmount();
			
			View rootView = inflater.inflate(R.layout.fragment_main, container,	false);
			// Assigned before anything below, because the panel constructor and every init helper
			// look up views through mRootView.
			mRootView = rootView;
			
			mXapkDownloadPanel = new XapkDownloadPanel();
            // The container is initialised with the application context before the helper is
            // fetched; mDeviceHelper must be set before center_init, whose ad and text branches
            // read it.
            SingletonContainer.init(getActivity().getApplicationContext());
            mDeviceHelper = SingletonContainer.getInstance(DevicesHelper.class);			
			
			// The button inits store the three animated views; onCreateView runs before
			// onActivityCreated, so those fields are set before the animations start.
			newtemplate_button_init();
			logo_image_init();
			info_button_init();
			camera_button_init();
			camera_logo_init();
			album_button_init();
			album_logo_init();
			center_init();
			recommend_button_init();
			footer_ad_init();

			return rootView;
		}

        @Override
		public void onActivityCreated(Bundle savedInstanceState) {
			Log.v(TAG, "onActivityCreated");
			super.onActivityCreated(savedInstanceState);
			
			// Each starter needs its view field already set by the matching init method in
			// onCreateView.
			newtempalte_button_start_anim();
			camera_button_start_anim();
			album_button_start_anim();

			// The cast assumes the host is MainActivity. OK in either dialog keeps the values, so
			// a recreated activity shows the dialog again; Cancel clears them, so it does not.
			String deco_src = ((MainActivity)getActivity()).getDecoSource();
			if (deco_src.equals(DECO_SOURCE_DECO_SHARE)) { //「デコを紹介」から
				confirm_decoshare();
			}
			else if (deco_src.equals(DECO_SOURCE_NEW_TEMPLATES)) { //「新着テンプレート」から
				confirm_newtemplate();
			}
		}
		
		@Override
		public void onActivityResult(int i_requestCode, int i_resultCode, Intent i_data) {
			Log.v(TAG, "onActivityResult");
			super.onActivityResult(i_requestCode, i_resultCode, i_data);
			
			// Only a successful REQUEST_PICTURE_UTIL result is acted on; cancelled picks and other
			// codes pass through with no effect.
			if (REQUEST_PICTURE_UTIL == i_requestCode && i_resultCode == Activity.RESULT_OK) {
				// A null data intent or a null URI makes the calls below throw; the catch only
				// logs, so DecoActivity is not opened in that case.
				try {
					mOutputFileUri = i_data.getData();
					action_DecoActivity_from_camera();
				}
				catch (Exception e) {
					Log.e(TAG, "onActivityResult:" + e.toString());
				}
			}
		}

		@Override
		public void onClick(View v) {
			int res_id = v.getId();
			
			if (res_id == R.id.top_camera) {
				FlurryAgent.logEvent("btn-camera");
				action_CameraActivity_v2();
			}
			else if (res_id == R.id.top_album) {
				FlurryAgent.logEvent("btn-album");
				action_AlbumActivity_v2();
			}
			else if (res_id == R.id.top_recommend) {
			    FlurryAgent.logEvent("btn-moreapps");
				action_recommend();
			}
			else if (res_id == R.id.top_new_template) {
				FlurryAgent.logEvent("btn-new-templates");
				
				// With the flag off the templates screen opens at once; with it on, a dialog asks
				// first, using a message string looked up by name.
				if (!ApplicationConfig.confirm_before_outside) {
					action_newTemplate();
				}
				else {
					// Example: a suffix of "_x" gives the name top_dialog_newtemplate_message_x.
					// getIdentifier returns 0 when the package has no string of that name.
					String res_name = "top_dialog_newtemplate_message" + ApplicationConfig.confirm_message_suffix;
					String pkg_name = getActivity().getApplication().getPackageName();
					int mesg_id = getResources().getIdentifier(res_name, "string", pkg_name);
					confirm_before_newTemplate(mesg_id);

					// show does not block, so these log lines run as soon as the dialog appears,
					// not after the user answers.
					Log.v(TAG, String.format("res_name=%s", res_name));
					Log.v(TAG, String.format("pkg_name=%s", pkg_name));
					Log.v(TAG, String.format("mesg_id=%d", mesg_id));
				}
			}
			else if (res_id == R.id.top_info) {
				FlurryAgent.logEvent("btn-info");
				action_info();
			}
		}

		private void action_AlbumActivity_v2() {
			// IntentFactory builds the picker intent; the result comes back to onActivityResult
			// under REQUEST_PICTURE_UTIL.
			IntentFactory intent_factory = new IntentFactory(getActivity());
			Intent intent = intent_factory.albumUtil();
			startActivityForResult(intent, REQUEST_PICTURE_UTIL);			
		}
		
		private void action_CameraActivity_v2() {
			IntentFactory intent_factory = new IntentFactory(getActivity());
			Intent intent = intent_factory.cameraUtil();
			startActivityForResult(intent, REQUEST_PICTURE_UTIL);			
		}

		/**
		 * Requires mOutputFileUri to be set; it is called only from onActivityResult right after
		 * assignment. The deco string is "" when none was given or a dialog Cancel cleared it.
		 */
		private void action_DecoActivity_from_camera() {
			Intent intent = new Intent(getActivity(), DecoActivity.class);
			intent.putExtra("PICTURE_URI", mOutputFileUri.toString());
			intent.putExtra("DECO_STRING", ((MainActivity)getActivity()).getDecoString());
			startActivity(intent);			
		}
		
		private void action_info() {
			action_infoActivity();
		}

		private void action_infoActivity() {
			Intent intent = new Intent(getActivity(), InfoActivity.class);
			// overridePendingTransition has to follow startActivity directly to replace the
			// default transition for this launch.
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}

		final void action_newTemplate() {
			action_newTemplateActivity();
		}
		
		/**
		 * Started through the activity rather than the fragment, so no result comes back to this
		 * fragment.
		 */
		private void action_newTemplateActivity() {
			Intent intent = new Intent(getActivity(), NewTemplatesActivity.class);
	        getActivity().startActivity(intent);
	        getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);			
		}

		private void action_recommend() {
			action_recommendActivity();
		}
		
		private void action_recommendActivity_v2() {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-hh");
	        String url = 
	        	getString(R.string.recommend_url) 
	        	+ "&v=" 
	        	+ sdf.format(System.currentTimeMillis());
	        Log.i(TAG, "action_recommendActivity : url="+url);
	        
	        Intent intent = new Intent(Intent.ACTION_VIEW);
	        intent.setData(Uri.parse(url));
	        getActivity().startActivity(intent);
	        getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
		}
		
		/**
		 * The "v" value changes every hour and forces a fresh load. "HH" is the 24-hour field, so
		 * 01:xx and 13:xx on the same day give different values.
		 */
		private void action_recommendActivity() {
			//WebViewActivityに渡すURLはタイムスタンプ付きにして常にコンテンツを更新
			//その為のパラメータvにタイムスタンプ(yyyy-MM-dd-HH)を付加してコンテンツ更新する
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH");
	        // Example: with a recommend_url of base?a=1, the launched URL is base?a=1&v= followed
	        // by the date and hour; the resource must already hold a query, because the code
	        // appends with &.
	        String url = 
	        	getString(R.string.recommend_url) 
	        	+ "&v=" 
	        	+ sdf.format(System.currentTimeMillis());
	        Log.i(TAG, "action_recommendActivity : url="+url);
	        
	        // The extras give WebViewActivity the animations to use when it finishes; the override
	        // below sets only the opening transition.
	        Intent intent = new Intent(getActivity(), WebViewActivity.class);
	        intent.putExtra("url", url);
	        intent.putExtra("finish_enter_anim", R.anim.slide_in_top);
	        intent.putExtra("finish_exit_anim", R.anim.slide_out_bottom);
	        getActivity().startActivity(intent);
	        getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);			
		}
		
		/**
		 * i_mesg_id comes from getIdentifier in onClick. The dialog is not cancelable, so only its
		 * two buttons close it: OK opens the templates screen and Cancel just dismisses.
		 */
		private void confirm_before_newTemplate(int i_mesg_id) {
			Builder bld = new AlertDialog.Builder(getActivity());
			bld.setIcon(android.R.drawable.ic_dialog_alert);
			bld.setTitle(R.string.top_dialog_newtemplate_title);
			bld.setMessage(i_mesg_id);
			bld.setCancelable(false);
			bld.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					action_newTemplate();
				}
			});
			bld.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			bld.create().show();
		}
		
		/**
		 * Shown for DECO_SOURCE_DECO_SHARE. OK has no listener, so the dialog closes with both
		 * values kept for DecoActivity; Cancel clears both, so later launches pass "" as the deco
		 * string.
		 */
		private void confirm_decoshare() {
			Builder bld = new AlertDialog.Builder(getActivity());
			bld.setIcon(android.R.drawable.ic_dialog_alert);
			bld.setTitle(R.string.top_dialog_decoshare_title);
			bld.setMessage(R.string.top_dialog_decoshare_message1);
			bld.setCancelable(false);
			bld.setPositiveButton(android.R.string.ok, null);
			bld.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					((MainActivity)getActivity()).setDecoSource("");
					((MainActivity)getActivity()).setDecoString("");
					dialog.dismiss();
				}
			});
			bld.create().show();
		}

		/**
		 * Same flow as confirm_decoshare, but for DECO_SOURCE_NEW_TEMPLATES and with its own title
		 * and message.
		 */
		private void confirm_newtemplate() {
			Builder bld = new AlertDialog.Builder(getActivity());
			bld.setIcon(android.R.drawable.ic_dialog_alert);
			bld.setTitle(R.string.newtemplate_dialog_title);
			bld.setMessage(R.string.newtemplate_dialog_message);
			bld.setCancelable(false);
			bld.setPositiveButton(android.R.string.ok, null);
			bld.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					((MainActivity)getActivity()).setDecoSource("");
					((MainActivity)getActivity()).setDecoString("");
					dialog.dismiss();
				}
			});
			bld.create().show();
		}

		/**
		 * Builds both bitmaps and both param sets once, so each touch only swaps references. The
		 * pressed bitmap numbers are 5 below the raised 85 and 95.
		 */
		private void album_button_init() {
			Bitmap bm_up = BitmapUtil.convertToBitmapFromResource(85, 95, 
					R.drawable.top_album, 
					getResources());
			
			Bitmap bm_down = BitmapUtil.convertToBitmapFromResource(80, 90,
					R.drawable.top_album,
					getResources());
			
			RelativeLayout.LayoutParams params_up = BitmapUtil.setLayoutParamsForRelative(170, 190, 370, 390, 0, 0);
			RelativeLayout.LayoutParams params_down = BitmapUtil.setLayoutParamsForRelative(160, 180, 375, 395, 5, 5);
						
			ImageView v = (ImageView) mRootView.findViewById(R.id.top_album);
			
			v.setLayoutParams(params_up);
			v.setImageBitmap(bm_up);
			
			// Returns false so the event is not consumed and the click listener still fires on
			// release. CANCEL restores the raised look too, so an interrupted gesture does not
			// leave the button pressed.
			v.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					ImageView imgv = (ImageView)view;
					
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						imgv.setImageBitmap(bm_up);
						imgv.setLayoutParams(params_up);
						break;
					case MotionEvent.ACTION_DOWN:
						imgv.setImageBitmap(bm_down);
						imgv.setLayoutParams(params_down);
						break;
					}
					
					return false;
				}
			});
			
			// The fragment's onClick routes by view id, so every button shares one listener.
			v.setOnClickListener(this);
			
			// Stored for album_button_start_anim.
			mTopAlbum = v;
		}

        private void album_button_start_anim() {
        	final float ROT_ANG_FROM = 1.0f;
        	final float ROT_ANG_TO = -4.0f;
        	final int ROT_CYCLIC = 1500;
        	
            //アルバムボタンを回転させる
        	RotateAnimation rot_anim = new RotateAnimation(ROT_ANG_FROM, ROT_ANG_TO, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.1f);
            // Swings between 1 and -4 degrees around a pivot at half the width and a tenth of the
            // height. REVERSE with INFINITE runs each 1500 ms pass back the other way, so one full
            // back-and-forth takes 3000 ms.
            rot_anim.setDuration(ROT_CYCLIC);
            rot_anim.setRepeatMode(Animation.REVERSE);
            rot_anim.setRepeatCount(Animation.INFINITE);
            
            mTopAlbum.startAnimation(rot_anim);        	

        }
		
		private void album_logo_init() {
			ImageView v =  (ImageView) mRootView.findViewById(R.id.top_album_label);
			
			Bitmap bm = BitmapUtil.convertToBitmapFromResource(NameUtil.TOP_ALBUM_LABEL_WIDTH, NameUtil.TOP_ALBUM_LABEL_HEIGHT, 
					R.drawable.top_album_label,
					getResources());

			v.setImageBitmap(bm);
			
			RelativeLayout.LayoutParams params = 
				BitmapUtil.setRelativeLayoutParams(
						NameUtil.TOP_ALBUM_LABEL_MARGIN_LEFT, NameUtil.TOP_ALBUM_LABEL_MARGIN_TOP,
						NameUtil.TOP_ALBUM_LABEL_MARGIN_RIGHT, NameUtil.TOP_ALBUM_LABEL_MARGIN_BOTTOM);
						
			// Only the album label is aligned to the parent's right; the camera label keeps the
			// default alignment.
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			
			v.setLayoutParams(params);			
		}

		/**
		 * Same press effect as album_button_init and the same sizes; the horizontal number
		 * differs, 110 raised and 115 pressed against 370 and 375.
		 */
		private void camera_button_init() {
			Bitmap bm_up = BitmapUtil.convertToBitmapFromResource(85, 95, 
					R.drawable.top_camera, 
					getResources());
			
			Bitmap bm_down = BitmapUtil.convertToBitmapFromResource(80, 90,
					R.drawable.top_camera,
					getResources());
			
			RelativeLayout.LayoutParams params_up = BitmapUtil.setLayoutParamsForRelative(170, 190, 110, 390, 0, 0);
			RelativeLayout.LayoutParams params_down = BitmapUtil.setLayoutParamsForRelative(160, 180, 115, 395, 5, 5);
						
			ImageView v = (ImageView) mRootView.findViewById(R.id.top_camera);
			
			v.setLayoutParams(params_up);
			v.setImageBitmap(bm_up);
			
			v.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					ImageView imgv = (ImageView)view;
					
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						imgv.setImageBitmap(bm_up);
						imgv.setLayoutParams(params_up);
						break;
					case MotionEvent.ACTION_DOWN:
						imgv.setImageBitmap(bm_down);
						imgv.setLayoutParams(params_down);
						break;
					}
					
					return false;
				}
			});
			
			v.setOnClickListener(this);
			
			mTopCamera = v;
		}
		
		private void camera_button_start_anim() {
			final float ROT_ANG_FROM = -2.0f;
        	final float ROT_ANG_TO = 3.0f;
        	final int ROT_CYCLIC = 1100;
        	
            //カメラボタンを回転させる
        	RotateAnimation rot_anim = new RotateAnimation(ROT_ANG_FROM, ROT_ANG_TO, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.1f);
            // Swings from -2 to 3 degrees with 1100 ms per leg, which is 2200 ms per round trip.
            rot_anim.setDuration(ROT_CYCLIC);
            rot_anim.setRepeatMode(Animation.REVERSE);
            rot_anim.setRepeatCount(Animation.INFINITE);
            
            mTopCamera.startAnimation(rot_anim);        	

		}
		
		private void camera_logo_init() {
			ImageView v =  (ImageView) mRootView.findViewById(R.id.top_camera_label);
			
			Bitmap bm = BitmapUtil.convertToBitmapFromResource(NameUtil.TOP_CAMERA_LABEL_WIDTH, NameUtil.TOP_CAMERA_LABEL_HEIGHT, 
					R.drawable.top_camera_label, 
					getResources());
			
			v.setImageBitmap(bm);
			
			RelativeLayout.LayoutParams params = 
				BitmapUtil.setRelativeLayoutParams(
						NameUtil.TOP_CAMERA_LABEL_MARGIN_LEFT, NameUtil.TOP_CAMERA_LABEL_MARGIN_TOP,
						NameUtil.TOP_CAMERA_LABEL_MARGIN_RIGHT, NameUtil.TOP_CAMERA_LABEL_MARGIN_BOTTOM);
			
			v.setLayoutParams(params);			
		}
		
		private void center_init() {
			// The centre block is placed 310 down and centred horizontally before its content is
			// chosen.
			View v = mRootView.findViewById(R.id.top_center);
	        RelativeLayout.LayoutParams params = 
	        	BitmapUtil.setRelativeLayoutParams(
	        		0, 310, 0, 0);
	        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			v.setLayoutParams(params);			
			
            // The decision table gets all its inputs first; getBannerType is read only after
            // decide has run.
            final MyApplication app = (MyApplication) getActivity().getApplication();
            final BannerTypeDecisionTable decisionTable = new BannerTypeDecisionTable();
            decisionTable.setAdstirEnabled(ApplicationConfig.adstir_enabled);
            decisionTable.setSDK_INT(Build.VERSION.SDK_INT);
            decisionTable.setIsGooglePlayVersion(app.isGooglePlayVersion());
            decisionTable.setFoundAuMarketApk(app.foundAuMarcketApk());
            decisionTable.setFoundSbAppPassApk(app.foundSbAppPassApk());
            decisionTable.setRandomScore();
            
            decisionTable.decide();
            // Each case makes one hidden view visible; a type outside these four leaves the centre
            // empty.
            switch (decisionTable.getBannerType()) {
            case TEXT:
    			center_text_init();
    			break;
            case AD:
            	center_ad_init();
            	break;
            case INTRO_AU:
            	intro_au_init();
            	break;
            case INTRO_SB:
            	intro_sb_init();
            	break;
            default:
            	break;
		    }
		}

		private void center_ad_init() {
			// Ad settings come from the adstir_config entry keyed "home_center".
			AdstirEntity ae = ApplicationConfig.adstir_config.get("home_center");
			WebView wv = (WebView)mRootView.findViewById(R.id.adstir_home_center);

			AdUtil.init_adstir_webview(getActivity(), wv, ae);
			wv.setVisibility(View.VISIBLE);
			
			// The web view and its wrapping layout both start hidden, so both are made visible.
			mRootView.findViewById(R.id.adstir_home_center_layout).setVisibility(View.VISIBLE);

			//広告の幅にデバイス幅を設定
			ViewGroup.LayoutParams params = wv.getLayoutParams();
            // getLayoutParams returns the view's own params object; changing its width and passing
            // it back through setLayoutParams makes the view lay out again.
            params.width = mDeviceHelper.getDeviceWidth();
			wv.setLayoutParams(params);
			
		}

		private void center_text_init() {
			TextView v = (TextView) mRootView.findViewById(R.id.top_center_backgroud);
			// Example: a ratio of 1.5 gives 150, and 1.234 gives 123, because the cast drops the
			// fraction.
			int lineHeight = (int) (100 * mDeviceHelper.getDeviceRatioCompToIphone());
			v.setHeight(lineHeight);
			// The font file is read from assets each time this runs.
			v.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Chalkduster.ttf"));
        	v.setVisibility(View.VISIBLE);

		}
		
		private void footer_ad_init() {
			// Runs only with the ad flag on. INVISIBLE hides the bottom bar but keeps its space in
			// the layout.
			if (ApplicationConfig.adstir_enabled) {
				AdstirEntity ae = ApplicationConfig.adstir_config.get("home_footer");
				LinearLayout v = (LinearLayout)mRootView.findViewById(R.id.adstir_home_footer);

				AdUtil.addnew_adstirview(getActivity(), v, ae);
				//「下部のコンテンツボックス」を非表示にする
				mRootView.findViewById(R.id.top_bottom_bar).setVisibility(View.INVISIBLE);
			}
		}

		/**
		 * Same press pattern as the other buttons, 44 raised and 40 pressed. No field is kept
		 * because this button has no animation.
		 */
		private void info_button_init() {
			Bitmap bm_up = BitmapUtil.convertToBitmapFromResource(44, 44,
					R.drawable.top_info,
					getResources());
			
			Bitmap bm_down = BitmapUtil.convertToBitmapFromResource(40, 40,
					R.drawable.top_info,
					getResources());
			
			RelativeLayout.LayoutParams params_up = 
				BitmapUtil.setLayoutParamsForRelative(88, 88, 532, 328, 20, 0);
			RelativeLayout.LayoutParams params_down = 
				BitmapUtil.setLayoutParamsForRelative(80, 80, 536, 332, 24, 4);
						
			ImageView v = (ImageView) mRootView.findViewById(R.id.top_info);
			
			v.setLayoutParams(params_up);
			v.setImageBitmap(bm_up);
			
			v.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					ImageView imgv = (ImageView)view;
					
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						imgv.setImageBitmap(bm_up);
						imgv.setLayoutParams(params_up);
						break;
					case MotionEvent.ACTION_DOWN:
						imgv.setImageBitmap(bm_down);
						imgv.setLayoutParams(params_down);
						break;
					}
					
					return false;
				}
			});
			
			v.setOnClickListener(this);			
		}

		private void intro_au_init() {
			// Visible only when center_init picks INTRO_AU. A click starts the installed app if
			// present; otherwise it asks before opening the download page.
			LinearLayout v = (LinearLayout) mRootView.findViewById(R.id.intro_au);
			v.setVisibility(View.VISIBLE);
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					FlurryAgent.logEvent("btn-intro-au");
					IntentFactory ife = new IntentFactory(getActivity());
					if (ife.isInstalled("com.anjii.pass.picosweet")) {
						//auのピコスイートがインストール済の場合は自動起動
						FlurryAgent.logEvent("start-picosweet-au");
						Intent i = IntentFactory.auPicoSweet();
						startActivity(i);
					}
					else {
						//確認ダイアログ後にピコスイートのダウンロードページに飛ばす
						confirm_goto_au();
					}
				}				
				
			});
		}
		
		private void intro_sb_init() {
			// Sb counterpart of intro_au_init, used when center_init picks INTRO_SB.
			LinearLayout v = (LinearLayout) mRootView.findViewById(R.id.intro_sb);
			v.setVisibility(View.VISIBLE);
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					FlurryAgent.logEvent("btn-intro-sb");
					
					IntentFactory ife = new IntentFactory(getActivity());
					if (ife.isInstalled("com.mobiroo.n.andg.picosweet")) {
						//sbplusのピコスイートがインストール済の場合は自動起動
						FlurryAgent.logEvent("start-picosweet-sb");
						Intent i = ife.sbPicoSweet();
						startActivity(i);
					}
					else {
						//確認ダイアログ後にピコスイートのダウンロードページに飛ばす
						confirm_goto_sb();
					}
				}
				
			});
			
		}
		/**
		 * Unlike the deco dialogs, this one stays cancelable. Cancel has no listener and only
		 * closes it; OK starts the download-page intent.
		 */
		final void confirm_goto_au() {
			FlurryAgent.logEvent("showAlert-confirm-goto-au");
			Builder bld = new AlertDialog.Builder(getActivity());
			bld.setIcon(android.R.drawable.ic_dialog_alert);
			bld.setTitle(R.string.top_intro_au_title);
			bld.setMessage(R.string.top_intro_au_message);
			bld.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					FlurryAgent.logEvent("btn-confirm-goto-au-ok");
					
					Intent i = IntentFactory.auPicoSweetDownloadPage();
					startActivity(i);
				}
			});
			bld.setNegativeButton(android.R.string.cancel, null);
			bld.create().show();
		}
		
		/**
		 * Mirrors confirm_goto_au, with the sb strings, event names and intent.
		 */
		final void confirm_goto_sb() {
			FlurryAgent.logEvent("showAlert-confirm-goto-sb");
			Builder bld = new AlertDialog.Builder(getActivity());
			bld.setIcon(android.R.drawable.ic_dialog_alert);
			bld.setTitle(R.string.top_intro_sb_title);
			bld.setMessage(R.string.top_intro_sb_message);
			bld.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					FlurryAgent.logEvent("btn-confirm-goto-sb-ok");
					
					Intent i = IntentFactory.sbPicoSweetDownloadPage();
					startActivity(i);
				}
			});
			bld.setNegativeButton(android.R.string.cancel, null);
			bld.create().show();
		}		
		
		private void logo_image_init() {
			ImageView v =  (ImageView) mRootView.findViewById(R.id.top_logo);
			
			Bitmap bm = BitmapUtil.convertToBitmapFromResource(NameUtil.TOP_LOGO_WIDTH, NameUtil.TOP_LOGO_HEIGHT, 
					R.drawable.top_logo, 
					getResources());
			
			v.setImageBitmap(bm);			

			RelativeLayout.LayoutParams params = 
				BitmapUtil.setRelativeLayoutParams(
						NameUtil.TOP_LOGO_MARGIN_LEFT, NameUtil.TOP_LOGO_MARGIN_TOP, 
						NameUtil.TOP_LOGO_MARGIN_RIGHT, NameUtil.TOP_LOGO_MARGIN_BOTTOM);
			
			v.setLayoutParams(params);			
		}
		
		/**
		 * Same press pattern with larger images: 112 and 127 raised, 107 and 122 pressed.
		 */
		private void newtemplate_button_init() {
			Bitmap bm_up = BitmapUtil.convertToBitmapFromResource(112, 127,
					R.drawable.top_new_templates,
					getResources());
			
			Bitmap bm_down = BitmapUtil.convertToBitmapFromResource(107, 122,
					R.drawable.top_new_templates,
					getResources());
			
			RelativeLayout.LayoutParams params_up = BitmapUtil.setLayoutParamsForRelative(224, 254, 30, 70, 0, 0);
			RelativeLayout.LayoutParams params_down = BitmapUtil.setLayoutParamsForRelative(214, 244, 35, 75, 5, 5);
						
			ImageView v = (ImageView) mRootView.findViewById(R.id.top_new_template);
			
			v.setLayoutParams(params_up);
			v.setImageBitmap(bm_up);
			
			v.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					ImageView imgv = (ImageView)view;
					
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						imgv.setImageBitmap(bm_up);
						imgv.setLayoutParams(params_up);
						break;
					case MotionEvent.ACTION_DOWN:
						imgv.setImageBitmap(bm_down);
						imgv.setLayoutParams(params_down);
						break;
					}
					
					return false;
				}
			});
			
			v.setOnClickListener(this);
			
			mTopNewTemplate = v;
		}
				
		private void newtempalte_button_start_anim() {
			final float ROT_ANG_FROM = -1.0f;
			final float ROT_ANG_TO = 5.0f;
			final int ROT_CYCLIC = 2200;
			
			//「New Templates」ボタンを回転
			RotateAnimation rot_anim = new RotateAnimation(
				ROT_ANG_FROM, ROT_ANG_TO, 
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.1f);
			// Swings from -1 to 5 degrees with 2200 ms per leg, so 4400 ms per full swing, the
			// slowest of the three buttons.
			rot_anim.setDuration(ROT_CYCLIC);
			rot_anim.setRepeatMode(Animation.REVERSE);
			rot_anim.setRepeatCount(Animation.INFINITE);
			mTopNewTemplate.startAnimation(rot_anim);			
		}
		
		private void recommend_button_init() {
			Bitmap bm_up = BitmapUtil.convertToBitmapFromResource(280, 88,
					R.drawable.top_recommend,
					getResources());
			
			Bitmap bm_down = BitmapUtil.convertToBitmapFromResource(270, 78,
					R.drawable.top_recommend,
					getResources());
			
			RelativeLayout.LayoutParams params_up = BitmapUtil.setLayoutParamsForRelative(280, 88, 200, 800, 0, 0);
			RelativeLayout.LayoutParams params_down = BitmapUtil.setLayoutParamsForRelative(270, 78, 205, 805, 5, 5);
						
			ImageView v = (ImageView) mRootView.findViewById(R.id.top_recommend);
			
			v.setImageBitmap(bm_up);
			v.setLayoutParams(params_up);
			
			v.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					ImageView imgv = (ImageView)view;
					
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						imgv.setImageBitmap(bm_up);
						imgv.setLayoutParams(params_up);
						break;
					case MotionEvent.ACTION_DOWN:
						imgv.setImageBitmap(bm_down);
						imgv.setLayoutParams(params_down);
						break;
					}
					
					return false;
				}
			});
			
			v.setOnClickListener(this);
			// INVISIBLE keeps the button's space in the layout, and an invisible view gets no
			// touches, so its click branch cannot fire.
			if (ApplicationConfig.home_recommend_enabled) {
				v.setVisibility(View.VISIBLE);
			}
			else {
				v.setVisibility(View.INVISIBLE);
			}
		}
		
		@Override
		public void onResume() {
			super.onResume();
			// The panel is created in onCreateView, which runs before onResume. Checking again
			// here lets the panel's visibility change each time the screen comes back to the
			// front.
			mXapkDownloadPanel.onResume();
		}
		
		/**
		 * An inner class rather than static, because it reads the fragment's mRootView and
		 * getActivity; construct it only after mRootView is set.
		 */
		class XapkDownloadPanel {
			LinearLayout mView;
			Xapk mXapk;

			public XapkDownloadPanel() {
				init();
			}
			
			public void onResume() {
				if (visible()) {
					show();
				} else {
					hide();
				}
			}
			
			public void init() {
				mView = (LinearLayout) mRootView.findViewById(R.id.top_xapk_download_panel);
				// Adding the inflated widget to the tree is what lets the mRootView lookup below
				// find its button. Each call of init adds another copy; the constructor calls it
				// once.
				mView.addView(getActivity().getLayoutInflater().inflate(R.layout.widget_xapk, null));
				
				mRootView.findViewById(R.id.xapk_download_button).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(), XapkDownloaderActivity.class);
							startActivity(intent);
						}
					}
				);
				
				// mXapk must be set before visible(), which calls exists on it.
				mXapk = Xapk.getInstance();
				
				if (visible()) {
					show();
				} else {
					hide();
				}
				
			}
			
			/**
			 * Flag off gives false; flag on with the file present gives false; flag on with no
			 * file gives true.
			 */
			public boolean visible() {
				if (!ApplicationConfig.xapk_main_enabled) {
					return false;
				}
				
				if (mXapk.exists()) {
					return false; 
				}
				
				return true;
			}
			
			public void show() {
				mView.setVisibility(View.VISIBLE);
			}
			
			public void hide() {
				// INVISIBLE rather than GONE, so the panel's space stays reserved.
				mView.setVisibility(View.INVISIBLE);
			}
		}
	} // end of class PlaceholderFragment

	/**
	 * Private, yet the nested fragment can call it because the fragment is a member of this class;
	 * the value is never null.
	 */
	private String getDecoSource() {
		return mDecoSource;
	}
		
	/**
	 * Package-visible so the fragment's dialogs can clear it. Null becomes "", so callers can
	 * compare without checking for null.
	 */
	final void setDecoSource(String i_str) {
		mDecoSource = i_str == null ? "" : i_str;
	}
	
	private String getDecoString() {
		return mDecoString;
	}
		
	/**
	 * Same null rule as setDecoSource; the value becomes the DECO_STRING extra sent to
	 * DecoActivity.
	 */
	final void setDecoString(String i_str) {
		mDecoString = i_str == null ? "" : i_str;
	}
		
} // end of MainActivity
