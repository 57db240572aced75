/*
 * Sets up the app process once at start: it loads ApplicationConfig, then turns on Flurry, Parse
 * push and Facebook according to config flags, and creates the Xapk object and calls unmount on
 * it. Google Analytics trackers are built lazily, one per TrackerName, and kept in a map that
 * getTracker fills and ga_send reads through it. The remaining methods compare package names or
 * query launcher activities to tell which store build this is or which other apps are present.
 */
package net.zennetro.picosweet;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.facebook.FacebookSdk;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.Parse;
import com.parse.ParseInstallation;
import com.parse.PushService;

import java.util.HashMap;
import java.util.List;

import net.zennetro.picosweet.util.ApplicationConfig;
import net.zennetro.picosweet.util.ApplicationVars;
import net.zennetro.picosweet.util.Log;
import net.zennetro.picosweet.xapk.Xapk;

public class MyApplication extends Application {
	static final String TAG = "MyApplication";
	public enum TrackerName {
		APP_TRACKER,	// Tracker used only in this app.
		GLOBAL_TRACKER,	// Tracker used by all the apps from a company. eg: roll-up tracking.
		ECOMMERCE_TRACKER
	}
	/**
	 * Cache of trackers keyed by kind; it is filled and read only through getTracker, which is
	 * synchronized.
	 */
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Assigned in onCreate, so it stays null until the application's onCreate has run.
	 */
	public Xapk mXapk;

	@Override
	public void onCreate(){
		super.onCreate();

		// load custom config
		ApplicationConfig.init(this);
		// setup monthly pay
		if(ApplicationConfig.isMonthlyPay){
			// Reads a flag loaded by ApplicationConfig.init above, so the init call has to come
			// first.
			ApplicationVars.mMonthlyPay = 1;
		}
		if(ApplicationConfig.is_debug){
			FlurryAgent.setLogLevel(android.util.Log.VERBOSE);
			FlurryAgent.setLogEnabled(true);
		}
		// flurry
		FlurryAgent.init(this, ApplicationConfig.flurry_api_key);
		// Parse
		if(ApplicationConfig.parse_enabled){
			Parse.setLogLevel(android.util.Log.VERBOSE);
			// Parse.initialize has to come before the push callback and the installation save,
			// which both use the initialized client.
			Parse.initialize(this, ApplicationConfig.parse_app_id, ApplicationConfig.parse_client_key);
			PushService.setDefaultPushCallback(this, MainActivity.class);
			// saveEventually queues the save and retries it later when offline, so startup does
			// not wait on the network.
			ParseInstallation.getCurrentInstallation().saveEventually();
		}
		// facebook
		if(ApplicationConfig.facebook_enabled){
			FacebookSdk.sdkInitialize(this);
		}
		// xapk
		mXapk = Xapk.createInstance(this);
		// delete mount
		mXapk.unmount();
	}

	/**
	 * Builds a tracker the first time a kind is asked for and returns the cached one afterwards;
	 * synchronization keeps two threads from each building one for the same kind. APP_TRACKER
	 * takes the property id from config, while GLOBAL_TRACKER and every other kind load an XML
	 * tracker resource.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId){
		if(!mTrackers.containsKey(trackerId)){
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t;
			if(trackerId == TrackerName.APP_TRACKER){
				t = analytics.newTracker(ApplicationConfig.ga_property_id);
			} else if(trackerId == TrackerName.GLOBAL_TRACKER){
				t =  analytics.newTracker(R.xml.global_tracker);
			} else {
				t =  analytics.newTracker(R.xml.ecommerce_tracker);
			}
			mTrackers.put(trackerId, t);
		}
		return mTrackers.get(trackerId);
	}
	public void ga_send(String i_screenName){
		Log.v(TAG, "ga_send:" + i_screenName);
		Tracker t = getTracker(TrackerName.APP_TRACKER);
		// The screen name stays set on the shared app tracker, so later hits sent through it carry
		// this name until it is changed.
		t.setScreenName(i_screenName);
		t.send(new HitBuilders.AppViewBuilder().build());
	}
	// 配布先がgoogleplayか判定。
	public boolean isGooglePlayVersion(){
		return this.isGooglePlayVersion(this.getPackageName());
	}
	public boolean isGooglePlayVersion(String i_pkgname){
		// Exact, case-sensitive match against the Play package name; a null argument throws.
		return i_pkgname.equals("net.zennetro.picosweet");
	}
	public boolean foundAuMarcketApk(){	return this.foundByPackageName("com.kddi.market");	}
	public boolean foundSbAppPassApk(){ return this.foundByPackageName("com.mobiroo.xgen");	}
	/**
	 * Returns true when the package has at least one MAIN/LAUNCHER activity, so a package that is
	 * installed but has no launcher entry counts as not found.
	 */
	public boolean foundByPackageName(String i_pkgname){
		boolean f = false;
		// インストールされているアプリケーション情報を取得
		PackageManager pm = this.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory( Intent.CATEGORY_LAUNCHER );
		intent.setPackage(i_pkgname);
		List<ResolveInfo> appsInfo = pm.queryIntentActivities(intent, 0);
		if(1 <= appsInfo.size()){	f = true;	}
		return f;
	}
	public void debugInstalledApplications(){
		// インストールされているアプリケーション情報を取得
		PackageManager pm = this.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory( Intent.CATEGORY_LAUNCHER );
		List<ResolveInfo> appsInfo = pm.queryIntentActivities(intent, 0);
		// アプリ情報をログに出力
		for ( ResolveInfo info : appsInfo ) {
			CharSequence labelSeq = info.loadLabel( pm );
			// Falls back to the activity class name when no label loads.
			String label = labelSeq != null ? labelSeq.toString() : info.activityInfo.name;
			Log.i(TAG, info.activityInfo.packageName + ", " + label);
		}
	}
}
