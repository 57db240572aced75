/*
 * Wraps FlurryAgent event logging so a caller can pass one or two parameters as plain strings.
 */
package net.zennetro.picosweet.util;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class MyFlurryAgent {

	public static void logEventWithParameters(String i_eventId, String i_key, String i_value)
	{
		// An empty key logs the bare event, even when the id is empty. A non-empty key with an
		// empty id logs nothing. A null key throws NullPointerException.
		if( i_key.equals("") ){
			FlurryAgent.logEvent(i_eventId);
		} else {
			if( !i_eventId.equals("") ){
				Map<String, String> params = new HashMap<String, String>();
				params.put(i_key, i_value);
				FlurryAgent.logEvent(i_eventId, params);
				Log.v("MyFlurryAgent","logEventWithParameters:"+i_eventId+":"+params.toString());
			}
		}
	}
	public static void logEventWithParameters2(String i_eventId, String i_key1, String i_value1, String i_key2, String i_value2)
	{
		// Only the first key chooses between the two paths. If key2 equals key1, the HashMap keeps
		// only value2.
		if( i_key1.equals("") ){
			FlurryAgent.logEvent(i_eventId);
		} else {
			if( !i_eventId.equals("") ){
				Map<String, String> params = new HashMap<String, String>();
				params.put(i_key1, i_value1);
				params.put(i_key2, i_value2);
				FlurryAgent.logEvent(i_eventId, params);
				Log.v("MyFlurryAgent","logEventWithParameters2:"+i_eventId+":"+params.toString());
			}
		}
	}
	
}
