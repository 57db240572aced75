/*
 * Builds the info screen. onCreateView inflates the layout and stores it in mRootView, then runs a
 * fixed series of init methods; each one finds its views through that root and attaches images, a
 * font, text or listeners. Click handlers lead to the action methods, which close the screen, open
 * a mail app, share through SocialUtil, show the terms in WebViewActivity or open outside sites.
 * Outside sites go through an optional confirmation dialog. The sharing section and the footer ad
 * appear only when their ApplicationConfig flags are on when the view is created.
 */
package net.zennetro.picosweet.app;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.zennetro.picosweet.MyApplication;
import net.zennetro.picosweet.R;
import net.zennetro.picosweet.entity.AdstirEntity;
import net.zennetro.picosweet.util.AdUtil;
import net.zennetro.picosweet.util.ApplicationConfig;
import net.zennetro.picosweet.util.BitmapUtil;
import net.zennetro.picosweet.util.Log;
import net.zennetro.picosweet.util.NameUtil;
import net.zennetro.picosweet.util.SocialUtil;

public class InfoFragment extends Fragment {

    /**
     * Serves as the log tag and as the screen name sent to analytics in onStart.
     */
    static final String TAG = "InfoFragment";
    /**
     * Set in onCreateView before any init method runs; every init method and listener finds its
     * views through it.
     */
    private View mRootView;

    public static InfoFragment newInstanceFlagment() {
        return new InfoFragment();
    }

    @Override
    public void onStart() {
        // Runs on every start, so the screen name is reported each time the fragment comes back
        // into view, not only when it is created.
        super.onStart();

        // GA interface
        ((MyApplication)getActivity().getApplication()).ga_send(TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Passes false for attachToRoot because the fragment manager adds the returned view to the
        // container itself.
        View root_view = inflater.inflate(R.layout.fragment_info, container, false);
        mRootView = root_view;

        // Each init reads mRootView, so these calls must follow the assignment above. key_init
        // comes first so the root takes focus before the other views are set up.
        key_init();
        topbar_init();
        back_button_init();
        title_init();
        twitter_follow_init();
        social_init();
        website_url_button_init();
        terms_button_init();
        ad_mail_button_init();
        dev_url_button_init();
        version_init();
        footer_ad_init();

        return root_view;
    }

    //==============================================================================
	// action
	//==============================================================================
    // close info
    public void action_close() {

        // Closes the whole host activity. The slide is requested right after finish so it replaces
        // the default exit transition, matching the back key path in key_init.
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    // send mail for ad
    public void action_ad_mail() {
        // ACTION_SENDTO with mailto data limits the choice to mail apps. If none is installed, the
        // ActivityNotFoundException is only printed and the tap does nothing.
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:ad@mail.example"));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    // facebook sharing post
    private void action_share_facebook() {

    	// The three share actions differ only in the SocialUtil call and the string resource. The
    	// facebook and twitter calls take an extra second argument, which is passed as an empty
    	// string.
    	SocialUtil.facebook(getActivity(), "", getString(R.string.info_share_facebook_text));

        return;
    }

    // twitter sharing post
    private void action_share_twitter() {

    	SocialUtil.twitter(getActivity(), "", getString(R.string.info_share_twitter_text));

        return;
    }

    // line sharing post
    private void action_share_line() {
        SocialUtil.line(getActivity(), getString(R.string.info_share_line_text));

        return;
    }

    // show the terms
    public void action_show_terms() {
        try {
            // The terms URL is looked up by resource name at runtime. If no such string exists,
            // getIdentifier returns 0, getString throws, and the catch below leaves the user on
            // this screen.
            int res_id = getResources().getIdentifier("info_terms_url", "string", getActivity().getPackageName());
            String uri = getString(res_id);
            // WebViewActivity reads the URL from the "url" extra in onCreate. No finish animation
            // extras are set, so it closes with the default transition.
            Intent i = new Intent(getActivity(), WebViewActivity.class);
            i.putExtra("url", uri);
            getActivity().startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //==============================================================================
	// private
	//==============================================================================
    // footer ad
    public void footer_ad_init() {
        // With ads off, the footer container stays as the layout defines it.
        if (!ApplicationConfig.adstir_enabled)
            return;

        // Settings for this placement are stored under the "info_footer" key of the shared ad
        // config and are handed to AdUtil together with the footer container from the layout.
        AdstirEntity ae = ApplicationConfig.adstir_config.get("info_footer");

        LinearLayout v = (LinearLayout)mRootView.findViewById(R.id.adstir_info_footer);
        AdUtil.addnew_adstirview(getActivity(), v, ae);
    }

    // back button
	public void key_init() {
		// we need the focus for accepting key event
		mRootView.setFocusableInTouchMode(true);
		// Key events go only to the focused view, so the root must hold focus for the listener
		// below to see back and menu presses.
		mRootView.requestFocus();
		mRootView.setOnKeyListener(new View.OnKeyListener() {
    		public boolean onKey(View v, int key_code, KeyEvent event) {
    			boolean ret_val = false;

    			// Only key-down is acted on; the matching key-up falls through and returns false.
    			// A back press therefore calls action_close once, on the down event, and returns
    			// true so the default back handling does not also run. Menu presses are consumed
    			// and do nothing.
    			if(event.getAction() == KeyEvent.ACTION_DOWN){
    				switch (key_code) {
    	                case KeyEvent.KEYCODE_MENU:
    	                	ret_val = true;
    	                    break;
    	                case KeyEvent.KEYCODE_BACK:
    	                	ret_val = true; // consumed
    	                	action_close();
    	                    break;
    	            }
    			}

    			return ret_val;
            }
        });
	}

    // show the sharing section
	public void social_init() {
        // When sharing is disabled, the title and the row container keep their layout visibility;
        // this method only ever makes them visible.
        if (!ApplicationConfig.info_social_enabled)
            return;

        View txtv_title = mRootView.findViewById(R.id.info_share_text_title);
        txtv_title.setVisibility(View.VISIBLE);

        // One listener is shared by the three share rows. It turns a row light grey on press and
        // white again on release or cancel, and returns false so the event still reaches each
        // row's click listener.
        View.OnTouchListener OnTouchListener_share = new View.OnTouchListener(){
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setBackgroundColor(Color.parseColor("#EEEEEE"));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        break;
                }
                return false;
            }
        };

        View v;

        v = mRootView.findViewById(R.id.info_share_layout_facebook);
        v.setOnTouchListener(OnTouchListener_share);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action_share_facebook();
            }
        });

        v = mRootView.findViewById(R.id.info_share_layout_twitter);
        v.setOnTouchListener(OnTouchListener_share);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action_share_twitter();
            }
        });

        v = mRootView.findViewById(R.id.info_share_layout_line);
        v.setOnTouchListener(OnTouchListener_share);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action_share_line();
            }
        });


        // The container is shown only after all three rows have their listeners.
        View lv = mRootView.findViewById(R.id.info_share_layout);
        lv.setVisibility(View.VISIBLE);
    }

    // ad mail send button
	private void ad_mail_button_init() {

    	Button btn = (Button)mRootView.findViewById(R.id.info_ad_mail_button);
    	btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				action_ad_mail();
			}
        });
    }

	// back navigation button
    private void back_button_init() {

        // set the image
        Bitmap bm_up;
        // Two bitmaps are made from the same drawable: 50 by 50 for the resting state and 40 by 40
        // for the pressed state.
        Bitmap bm_down;

        //画像の設定
        bm_up   = BitmapUtil.convertToBitmapFromResource(50, 50, R.drawable.info_back, getResources());
        bm_down = BitmapUtil.convertToBitmapFromResource(40, 40, R.drawable.info_back, getResources());

        // 位置の設定
        final RelativeLayout.LayoutParams params_up = BitmapUtil.setLayoutParamsForRelative(100, 100, 0, 0, 0, 0);
        // The pressed parameters take the first two values from 100 to 80 and add 10 to each of
        // the four offsets, so 80 plus 10 on each side adds up to the resting 100 and the icon
        // shrinks in place. Both are final so the touch listener can capture them.
        final RelativeLayout.LayoutParams params_down = BitmapUtil.setLayoutParamsForRelative(80, 80, 10, 10, 10, 10);

        ImageView imgv = (ImageView)mRootView.findViewById(R.id.info_back);
        imgv.setImageBitmap(bm_up);
        imgv.setLayoutParams(params_up);

        // タッチのハンドラを追加し、タッチアップ、ダウン時の処理を実装する
        imgv.setOnTouchListener(new View.OnTouchListener() {
            // Swaps in the small bitmap and parameters on press and restores both on release or
            // cancel. Returns false so the click listener below still receives the tap.
            public boolean onTouch(View v, MotionEvent event) {

                ImageView imgv = (ImageView) v;

                switch (event.getAction()) {
                    // タッチダウンイベント
                    case MotionEvent.ACTION_DOWN:
                        imgv.setImageBitmap(bm_down);
                        imgv.setLayoutParams(params_down);
                        break;

                    // タッチアップイベント
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        imgv.setImageBitmap(bm_up);
                        imgv.setLayoutParams(params_up);
                        break;
                }

                // Returning true here would consume the touch, and the click handler that closes
                // the screen would never fire.
                return false;
            }
        });

        // イメージにクリックハンドラを追加。クリックされたら前画面に戻る
        imgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	action_close();
            }
        });

    }

    // confirm and then show the website if necessary
    private void confirm_as_necessary_and_show_website(final String i_url) {

        // confirm or not
        if (!ApplicationConfig.confirm_before_outside) {
            // When confirmation is turned off, the site opens at once with no dialog.
            show_website(i_url);

            return;
        }

        // make dialog
        int mesg_id = getResources().getIdentifier(
                "top_dialog_external_web_message" + ApplicationConfig.confirm_message_suffix, "string", getActivity().getPackageName());
        // The message resource is chosen by name: the fixed prefix plus
        // ApplicationConfig.confirm_message_suffix. A suffix of "_a" would look up
        // top_dialog_external_web_message_a. getIdentifier returns 0 when no such string exists,
        // and this log line shows that value.
        Log.v(TAG, String.format("mesg_id=%d", mesg_id));
        confirm_and_show_website(mesg_id, i_url);

        return;
    }

    // confirm and then show the website
    private void confirm_and_show_website(final int i_mesg_id, final String i_url) {
        // make dialog
        AlertDialog.Builder bld = new AlertDialog.Builder(getActivity());
        bld.setMessage(i_mesg_id);
        // Not cancelable, so back or an outside tap cannot dismiss the dialog; the user must
        // choose OK, which opens the site, or Cancel, which only closes the dialog.
        bld.setCancelable(false);

        bld.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                // show the website
                show_website(i_url);
            }
        });
        bld.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        bld.create().show();

        return;
    }

	// developer url button
	private void dev_url_button_init() {

		// Goes through the confirmation path, so ApplicationConfig decides whether a dialog
		// appears first.
		View btn = mRootView.findViewById(R.id.info_dev_url_button);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// show the website
                confirm_as_necessary_and_show_website("http://developer.example");
            }
        });

	}

    // show the website
    private void show_website(final String i_url) {
        // ACTION_VIEW with an http or https URI lets the system choose a browser; the site opens
        // outside this app.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(i_url));
        startActivity(i);
    }

    // terms button
    public void terms_button_init() {

        View v = mRootView.findViewById(R.id.info_terms_button);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action_show_terms();
			}
        });
    }

	// title setting
	private void title_init() {

		// Get the title
		TextView txtv = (TextView)mRootView.findViewById(R.id.info_text_title);

        // フォントを指定してセット
        txtv.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Noteworthy-Bold.otf"));

	}

	// set up the top bar here
    private void topbar_init() {

        // 画像の設定
        Bitmap bm = BitmapUtil.convertToBitmapFromResource(NameUtil.INFO_HEADER_WIDTH, NameUtil.INFO_HEADER_HEIGHT, R.drawable.info_header, getResources());

        // 位置の設定
        RelativeLayout.LayoutParams params = BitmapUtil.setRelativeLayoutParams(NameUtil.INFO_HEADER_MARGIN_LEFT,
                NameUtil.INFO_HEADER_MARGIN_TOP, NameUtil.INFO_HEADER_MARGIN_RIGHT, NameUtil.INFO_HEADER_MARGIN_BOTTOM);

        // イメージ部の設定
        ImageView imgv = (ImageView)mRootView.findViewById(R.id.info_top_bar);
        // The bitmap size and the margins come from NameUtil's INFO_HEADER constants. These
        // parameters replace whatever the layout set for this view, so the header is resized
        // through those constants.
        imgv.setImageBitmap(bm);
        imgv.setLayoutParams(params);

    }

    // twitter follow link
    private void twitter_follow_init() {

        // Unlike the website and developer buttons, this link calls show_website directly and
        // never shows the confirmation dialog.
        View tv_follow = mRootView.findViewById(R.id.info_follow_twitter);
        tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show the website
                show_website("https://twitter.com/example_app");
            }
        });
    }

    // website button
    private void website_url_button_init() {

        // Opens the site through the same optional confirmation as the developer button.
        Button btn = (Button)mRootView.findViewById(R.id.info_website_url);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // show the website
                confirm_as_necessary_and_show_website("http://website.example/app/");
            }
        });
    }

	// version setting
	private void version_init() {

		// Get the version text
		TextView txtv = (TextView)mRootView.findViewById(R.id.info_ver_num);

		// get the version name
		PackageInfo pkinfo = null;
		try {
			// Looks up this app's own package with flags 0, which returns only basic fields such
			// as versionName. On NameNotFoundException the error is logged and the text view keeps
			// its layout text.
			pkinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.toString());
		}
		if (pkinfo != null) {
			// A versionName of "1.2.0" is shown as "Version 1.2.0".
			txtv.setText(String.format("Version %s", pkinfo.versionName));
		}
	}
}
