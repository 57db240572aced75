// Stand-in for the ad-stir web tag: the small HTML page a WebView ad slot loads, here a placeholder
// box that loads nothing from the network.
package com.ad_stir;

import android.text.TextUtils;

public class AdstirWebTag {
	public static String getHtml(String i_media, int i_spot) {
		String label = TextUtils.htmlEncode("AD " + i_media + "/" + i_spot);
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"></head>"
				+ "<body style=\"margin:0\"><div style=\"height:50px;line-height:50px;text-align:center;"
				+ "background:#FFE082;color:#000;font-family:sans-serif\">" + label + "</div></body></html>";
	}
}
