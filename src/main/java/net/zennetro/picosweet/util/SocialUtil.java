/*
 * Shares text and an optional attachment URI through email, Facebook, LINE or Twitter by building
 * Android intents and starting them from a given activity. Each overload without a URI passes an
 * empty string, which means no attachment. For Facebook and Twitter, search_installed_appli looks
 * for a matching activity and pins the intent to it. If nothing matches or the launch fails, and
 * for LINE whenever the launch fails, an install URL from ApplicationConfig opens instead. Each
 * four-argument method stores its activity in the static mActivity first, and
 * search_installed_appli depends on that.
 */
package net.zennetro.picosweet.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class SocialUtil {

	
	/**
	 * Shared static holding the most recent activity passed in; search_installed_appli and the
	 * fallback launches read it, so it must be set first.
	 */
	public static Activity mActivity;
	
	public static void email(Activity i_activity, String i_subject, String i_text) {
		email(i_activity, i_subject, i_text, "");
	}
	
	/*
	 * ソーシャルメディアにメール
	 */
	public static void email(Activity i_activity, String i_subject, String i_text, String i_uri) {

		mActivity = i_activity;
		
	    // ACTION_SENDTO with a mailto: URI limits the chooser to mail apps.
	    Intent intent = new Intent(Intent.ACTION_SENDTO);
	    intent.setType("application/image");
	    intent.setData( Uri.parse("mailto:") );

		intent.putExtra(Intent.EXTRA_SUBJECT, i_subject);
		intent.putExtra(Intent.EXTRA_TEXT, i_text);
		// i_uri must be non-null; an empty string skips the attachment.
		if (!i_uri.equals("")) {
			Uri uri = Uri.parse(i_uri);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
		}

		// No mail app is not an error the caller has to handle.
		try {
			i_activity. startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void facebook(Activity i_activity, String i_subject, String i_text) {
		facebook(i_activity, i_subject, i_text, "");
	}
	
	/*
	 * ソーシャルメディアにFaceBook
	 */
	public static void facebook(Activity i_activity, String i_subject, String i_text, String i_uri) {

		mActivity = i_activity;
		
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		if (i_uri.equals("")) {
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, i_subject);
			intent.putExtra(Intent.EXTRA_TEXT, i_text);
		} else {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_SUBJECT, i_subject);
			intent.putExtra(Intent.EXTRA_TEXT, i_text);
			Uri uri = Uri.parse(i_uri);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
		}

		boolean installed = search_installed_appli(intent, "facebook");

		boolean result = false;
		if (installed) {
			try {
				i_activity.startActivity(intent);
				result = true;
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}

		// Reached when no activity name contains facebook or its launch threw; this opens the
		// install URL, and any failure there is only printed.
		if (result == false) {
			// Facebookを起動できない場合はインストール用URLを開く
			try {
				mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(ApplicationConfig.social_facebook_install_url)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void line(Activity i_activity, String i_text) {
		line(i_activity, i_text, "");
	}
	
	/*
	 * ソーシャルメディアにLINE
	 */
	public static void line(Activity i_activity, String i_text, String i_uri) {

		mActivity = i_activity;
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		if (i_uri.equals("")) {
			Uri linkUri = Uri.parse("line://msg/text/" + i_text);
			intent.setData(linkUri);
		} else {
			Uri linkUri = Uri.parse("line://msg/image/" + i_uri);
			intent.setData(linkUri);
		}

		boolean result = false;
		try {
			mActivity.startActivity(intent);
			result = true;
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}

		if (result == false) {
			 try {
				 mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ApplicationConfig.social_line_install_url)));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}

	}

	public static void twitter(Activity i_activity, String i_subject, String i_text) {
		twitter(i_activity, i_subject, i_text, "");
	}
	
	/*
	 * ソーシャルメディアにTwitter
	 */
	public static void twitter(Activity i_activity, String i_subject, String i_text, String i_uri) {

		mActivity = i_activity;
		
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		intent.setType("image/*");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, i_subject);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, i_text);

		if (!i_uri.equals("")) {
			Uri uri = Uri.parse(i_uri);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
		}

		boolean installed = search_installed_appli(intent, "twitter");

		boolean result = false;
		if (installed) {
			try {
				i_activity.startActivity(intent);
				result = true;
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}

		if (result == false) {
			try {
				mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(ApplicationConfig.social_twitter_install_url)));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * インストール済みアプリケーションを検索し、見つかればIntentの送り先に設定
	 * 
	 */
	public static boolean search_installed_appli(Intent i_intent, String i_app_name) {
		// mActivity must already be set by one of the share methods, otherwise this dereferences
		// null. An empty result list returns false and leaves the intent unchanged.
		PackageManager packageManager = mActivity.getPackageManager();
		List<ResolveInfo> activityList = packageManager.queryIntentActivities(i_intent, 0);
		boolean appInstalled = false;

		for (int i = 0; i < activityList.size(); i++) {
			ResolveInfo app = activityList.get(i);
			// Matches the first activity whose class name contains the given text,
			// case-sensitively, in the order the package manager returns them. It mutates the
			// passed intent by setting the component, so the caller's intent changes.
			if (app.activityInfo.name.contains(i_app_name)) {
				// アプリけーションがインストールされている
				appInstalled = true;
				ActivityInfo activity = app.activityInfo;
				ComponentName name = new ComponentName(
						activity.applicationInfo.packageName, activity.name);
				i_intent.setComponent(name);
				break;
			}
		}
		return appInstalled;
	}
}
