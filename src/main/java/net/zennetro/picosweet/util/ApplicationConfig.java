/*
 * Holds settings in public static fields that any class reads directly. init reads the asset text
 * through read_asset, parses it whole, then hands the object to apply, which copies each known key
 * onto its field. Because every opt call in apply passes the field's current value as its
 * fallback, a key missing from the file keeps whatever the field holds at that moment, whether it
 * is the initializer's value or one set earlier by code. Readers that run before init see the
 * initializers' values.
 */
package net.zennetro.picosweet.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.zennetro.picosweet.entity.AdstirEntity;

import org.json.JSONObject;

/**
 * The build's settings. Every field starts with a safe default (services and extras off, nothing
 * unlocked); init(Context) then overwrites the fields named in the JSON asset
 * config/application_config.json. A missing or broken file leaves the defaults.
 */
public class ApplicationConfig {

	private static final String TAG = "ApplicationConfig";
	public static final String CONFIG_ASSET = "config/application_config.json";

	// purchase / distribution
	public static boolean isMonthlyPay = false;
	public static String googleplay_publickey = "";

	// analytics and push
	public static boolean is_debug = false;
	public static String flurry_api_key = "";
	public static boolean parse_enabled = false;
	public static String parse_app_id = "";
	public static String parse_client_key = "";
	public static boolean facebook_enabled = false;
	public static String ga_property_id = "";

	// ads: slot name -> media id and spot
	public static boolean adstir_enabled = false;
	/**
	 * A lookup of a slot name that is not in the map gives null, which AdUtil treats as an absent
	 * slot and adds nothing.
	 */
	public static Map<String, AdstirEntity> adstir_config = new HashMap<String, AdstirEntity>();

	// screens
	public static int SPLASH_TIME_OUT = 2000;
	public static int STICKER_LIMIT = 20;
	public static boolean confirm_before_outside = true;
	public static String confirm_message_suffix = "";
	public static boolean home_recommend_enabled = false;
	public static boolean info_social_enabled = false;
	public static boolean social_tolot_enabled = false;
	public static boolean social_recommend_enabled = false;
	public static String social_facebook_install_url = "";
	public static String social_twitter_install_url = "";
	public static String social_line_install_url = "";
	public static String unlock_review_url = "";
	public static String short_url_create_url = "http://links.example/_pico/shorten.php";

	// expansion (OBB) file
	public static boolean xapk_main_enabled = false;
	public static int xapk_main_fileversion = 0;
	public static long xapk_main_filesize = 0;

	private ApplicationConfig() {
	}

	/**
	 * Reads the JSON asset. Keys absent from the file keep their current value.
	 */
	public static void init(Context i_context) {
		// The text is parsed completely before apply runs, so a missing asset (IOException) or
		// invalid JSON (JSONException) returns here having changed no field at all, never half of
		// them.
		JSONObject json;
		try {
			json = new JSONObject(read_asset(i_context, CONFIG_ASSET));
		} catch (Exception e) {
			Log.e(TAG, "init: " + CONFIG_ASSET + " not loaded, defaults kept: " + e.toString());
			return;
		}
		apply(json);
		Log.v(TAG, "init: loaded " + CONFIG_ASSET);
	}

	/**
	 * Each optX call falls back to the field's current value when the key is absent or its value
	 * can't be coerced to the type. For example, "STICKER_LIMIT": "30" becomes 30 through optInt,
	 * while "abc" keeps the previous 20.
	 */
	static void apply(JSONObject j) {
		isMonthlyPay = j.optBoolean("isMonthlyPay", isMonthlyPay);
		googleplay_publickey = j.optString("googleplay_publickey", googleplay_publickey);

		is_debug = j.optBoolean("is_debug", is_debug);
		flurry_api_key = j.optString("flurry_api_key", flurry_api_key);
		parse_enabled = j.optBoolean("parse_enabled", parse_enabled);
		parse_app_id = j.optString("parse_app_id", parse_app_id);
		parse_client_key = j.optString("parse_client_key", parse_client_key);
		facebook_enabled = j.optBoolean("facebook_enabled", facebook_enabled);
		ga_property_id = j.optString("ga_property_id", ga_property_id);

		adstir_enabled = j.optBoolean("adstir_enabled", adstir_enabled);
		// A new map is built and then assigned in one step, so readers never see a half-filled
		// map. An absent adstir_config key keeps the old map.
		JSONObject slots = j.optJSONObject("adstir_config");
		if (slots != null) {
			Map<String, AdstirEntity> map = new HashMap<String, AdstirEntity>();
			Iterator<String> keys = slots.keys();
			while (keys.hasNext()) {
				String name = keys.next();
				JSONObject slot = slots.optJSONObject(name);
				// A slot whose value is not an object is skipped, and missing fields default to
				// media "" and spot 0. For example, {"home":{"media":"M","spot":1},"bad":3} gives
				// a single entry, "home".
				if (slot != null) {
					map.put(name, new AdstirEntity(slot.optString("media", ""), slot.optInt("spot", 0)));
				}
			}
			adstir_config = map;
		}

		SPLASH_TIME_OUT = j.optInt("SPLASH_TIME_OUT", SPLASH_TIME_OUT);
		STICKER_LIMIT = j.optInt("STICKER_LIMIT", STICKER_LIMIT);
		confirm_before_outside = j.optBoolean("confirm_before_outside", confirm_before_outside);
		confirm_message_suffix = j.optString("confirm_message_suffix", confirm_message_suffix);
		home_recommend_enabled = j.optBoolean("home_recommend_enabled", home_recommend_enabled);
		info_social_enabled = j.optBoolean("info_social_enabled", info_social_enabled);
		social_tolot_enabled = j.optBoolean("social_tolot_enabled", social_tolot_enabled);
		social_recommend_enabled = j.optBoolean("social_recommend_enabled", social_recommend_enabled);
		social_facebook_install_url = j.optString("social_facebook_install_url", social_facebook_install_url);
		social_twitter_install_url = j.optString("social_twitter_install_url", social_twitter_install_url);
		social_line_install_url = j.optString("social_line_install_url", social_line_install_url);
		unlock_review_url = j.optString("unlock_review_url", unlock_review_url);
		short_url_create_url = j.optString("short_url_create_url", short_url_create_url);

		xapk_main_enabled = j.optBoolean("xapk_main_enabled", xapk_main_enabled);
		xapk_main_fileversion = j.optInt("xapk_main_fileversion", xapk_main_fileversion);
		// The size is a long, so optLong keeps values above 2^31-1 bytes (about 2 GB) that optInt
		// could not hold.
		xapk_main_filesize = j.optLong("xapk_main_filesize", xapk_main_filesize);
	}

	/**
	 * Collects all bytes in 4096-byte chunks and decodes once as UTF-8 at the end, so a multi-byte
	 * character split across two chunks still decodes correctly. The finally block closes the
	 * stream even when a read throws.
	 */
	private static String read_asset(Context i_context, String i_name) throws Exception {
		InputStream in = i_context.getAssets().open(i_name);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
