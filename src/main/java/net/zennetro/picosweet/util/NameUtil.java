/*
 * Holds fixed layout dimensions as public int constants for two screens, an information screen and
 * a top screen, with no methods or state. Each element gets a group of WIDTH, HEIGHT and MARGIN
 * values, and one group also has PADDING. Callers read these values directly by name. The values
 * relate to one another only through arithmetic, so changing one element's size can mean adjusting
 * the neighbours placed relative to it.
 */
package net.zennetro.picosweet.util;

import net.zennetro.picosweet.container.Singleton;

public class NameUtil implements Singleton {
	/*
	 * Information サイズ
	 */
	static public final int INFO_HEADER_WIDTH = 320;
	/**
	 * The header is 50 high, and the scroll content's top margin below is also 50, so the content
	 * begins where the header ends; change both together.
	 */
	static public final int INFO_HEADER_HEIGHT = 50;
	static public final int INFO_HEADER_MARGIN_LEFT = 0;
	static public final int INFO_HEADER_MARGIN_RIGHT = 0;
	static public final int INFO_HEADER_MARGIN_BOTTOM = 0;
	static public final int INFO_HEADER_MARGIN_TOP = 0;
	/**
	 * The back button is a 50 by 50 square matching the header height, so it fills the header's
	 * full height.
	 */
	static public final int INFO_BACK_BUTTON_WIDTH = 50;
	static public final int INFO_BACK_BUTTON_HEIGHT = 50;
	static public final int INFO_BACK_BUTTON_MARGIN_LEFT = 0;
	static public final int INFO_BACK_BUTTON_MARGIN_RIGHT = 0;
	static public final int INFO_BACK_BUTTON_MARGIN_BOTTOM = 0;
	static public final int INFO_BACK_BUTTON_MARGIN_TOP = 0;
	static public final int INFO_SCROLL_CONTENT_WIDTH = 320;
	static public final int INFO_SCROLL_CONTENT_HEIGHT = 0;
	static public final int INFO_SCROLL_CONTENT_MARGIN_LEFT = 0;
	static public final int INFO_SCROLL_CONTENT_MARGIN_RIGHT = 0;
	static public final int INFO_SCROLL_CONTENT_MARGIN_BOTTOM = 0;
	static public final int INFO_SCROLL_CONTENT_MARGIN_TOP = 50;
	/**
	 * The three 30-wide social icons share top margin 440 and are placed by right margins 85, 50
	 * and 15. This one spans 85 to 115 from the right edge, Twitter spans 50 to 80 and LINE spans
	 * 15 to 45, leaving a gap of 5 between each, so moving one means re-spacing the others.
	 */
	static public final int INFO_FACEBOOK_WIDTH = 30;
	static public final int INFO_FACEBOOK_HEIGHT = 30;
	static public final int INFO_FACEBOOK_MARGIN_LEFT = 0;
	static public final int INFO_FACEBOOK_MARGIN_RIGHT = 85;
	static public final int INFO_FACEBOOK_MARGIN_BOTTOM = 0;
	static public final int INFO_FACEBOOK_MARGIN_TOP = 440;
	static public final int INFO_TWITTER_WIDTH = 30;
	static public final int INFO_TWITTER_HEIGHT = 30;
	static public final int INFO_TWITTER_MARGIN_LEFT = 0;
	static public final int INFO_TWITTER_MARGIN_RIGHT = 50;
	static public final int INFO_TWITTER_MARGIN_BOTTOM = 0;
	static public final int INFO_TWITTER_MARGIN_TOP = 440;
	static public final int INFO_LINE_WIDTH = 30;
	static public final int INFO_LINE_HEIGHT = 30;
	static public final int INFO_LINE_MARGIN_LEFT = 0;
	static public final int INFO_LINE_MARGIN_RIGHT = 15;
	static public final int INFO_LINE_MARGIN_BOTTOM = 0;
	static public final int INFO_LINE_MARGIN_TOP = 440;

	/*
	 * TOPサーフェスのボタン類
	 */
	static public final int TOP_LOGO_WIDTH = 180;
	/**
	 * The flower, bar and bar-bottom elements are 320 wide, the same as the info header and scroll
	 * content, so they span the full layout width.
	 */
	static public final int TOP_LOGO_HEIGHT = 69;
	static public final int TOP_LOGO_MARGIN_LEFT = 150;
	static public final int TOP_LOGO_MARGIN_RIGHT = 0;
	static public final int TOP_LOGO_MARGIN_BOTTOM = 0;
	static public final int TOP_LOGO_MARGIN_TOP = 92;
	static public final int TOP_FLOWER_WIDTH = 320;
	static public final int TOP_FLOWER_HEIGHT = 107;
	static public final int TOP_FLOWER_MARGIN_LEFT = 0;
	static public final int TOP_FLOWER_MARGIN_RIGHT = 0;
	static public final int TOP_FLOWER_MARGIN_BOTTOM = 0;
	static public final int TOP_FLOWER_MARGIN_TOP = 0;
	static public final int TOP_BAR_WIDTH = 320;
	static public final int TOP_BAR_HEIGHT = 14;
	static public final int TOP_BAR_MARGIN_LEFT = 0;
	static public final int TOP_BAR_MARGIN_RIGHT = 0;
	static public final int TOP_BAR_MARGIN_BOTTOM = 0;
	static public final int TOP_BAR_MARGIN_TOP = 0;
	static public final int TOP_BAR_BOTTOM_WIDTH = 320;
	static public final int TOP_BAR_BOTTOM_HEIGHT = 15;
	static public final int TOP_BAR_BOTTOM_MARGIN_LEFT = 0;
	static public final int TOP_BAR_BOTTOM_MARGIN_RIGHT = 0;
	static public final int TOP_BAR_BOTTOM_MARGIN_BOTTOM = 0;
	static public final int TOP_BAR_BOTTOM_MARGIN_TOP = 0;
	static public final int TOP_BLACK_BOARD_WIDTH = 72;
	static public final int TOP_BLACK_BOARD_HEIGHT = 50;
	static public final int TOP_BLACK_BOARD_MARGIN_LEFT = 0;
	static public final int TOP_BLACK_BOARD_MARGIN_RIGHT = 0;
	static public final int TOP_BLACK_BOARD_MARGIN_BOTTOM = 0;
	static public final int TOP_BLACK_BOARD_MARGIN_TOP = 310;
	/**
	 * The 15 left and right padding leaves 72 - 30 = 42 of the black board's width for its
	 * contents.
	 */
	static public final int TOP_BLACK_BOARD_PADDING_LEFT = 15;
	static public final int TOP_BLACK_BOARD_PADDING_RIGHT = 15;
	static public final int TOP_BLACK_BOARD_PADDING_BOTTOM = 0;
	static public final int TOP_BLACK_BOARD_PADDING_TOP = 0;
	static public final int TOP_NEWTEMPLATE_WIDTH = 112;
	static public final int TOP_NEWTEMPLATE_HEIGHT = 127;
	static public final int TOP_NEWTEMPLATE_MARGIN_LEFT = 15;
	static public final int TOP_NEWTEMPLATE_MARGIN_RIGHT = 0;
	static public final int TOP_NEWTEMPLATE_MARGIN_BOTTOM = 0;
	static public final int TOP_NEWTEMPLATE_MARGIN_TOP = 35;
	static public final int TOP_RECOMMEND_WIDTH = 280;
	static public final int TOP_RECOMMEND_HEIGHT = 88;
	static public final int TOP_RECOMMEND_MARGIN_LEFT = 200;
	static public final int TOP_RECOMMEND_MARGIN_RIGHT = 0;
	static public final int TOP_RECOMMEND_MARGIN_BOTTOM = 0;
	static public final int TOP_RECOMMEND_MARGIN_TOP = 800;
	/**
	 * The info button is a 44 square anchored 10 from the right edge at top 164, above the camera
	 * and album row at top 195.
	 */
	static public final int TOP_INFO_WIDTH = 44;
	static public final int TOP_INFO_HEIGHT = 44;
	static public final int TOP_INFO_MARGIN_LEFT = 0;
	static public final int TOP_INFO_MARGIN_RIGHT = 10;
	static public final int TOP_INFO_MARGIN_BOTTOM = 0;
	static public final int TOP_INFO_MARGIN_TOP = 164;
	/**
	 * Camera and album mirror each other: camera sits 55 from the left and album 55 from the
	 * right, both 85 by 95 at top 195, so their bottoms sit at 195 + 95 = 290.
	 */
	static public final int TOP_CAMERA_WIDTH = 85;
	static public final int TOP_CAMERA_HEIGHT = 95;
	static public final int TOP_CAMERA_MARGIN_LEFT = 55;
	static public final int TOP_CAMERA_MARGIN_RIGHT = 0;
	static public final int TOP_CAMERA_MARGIN_BOTTOM = 0;
	static public final int TOP_CAMERA_MARGIN_TOP = 195;
	static public final int TOP_ALBUM_WIDTH = 85;
	static public final int TOP_ALBUM_HEIGHT = 95;
	static public final int TOP_ALBUM_MARGIN_LEFT = 0;
	static public final int TOP_ALBUM_MARGIN_RIGHT = 55;
	static public final int TOP_ALBUM_MARGIN_BOTTOM = 0;
	static public final int TOP_ALBUM_MARGIN_TOP = 195;
	/**
	 * Each label is 72 wide with an offset of 61 from its side, 6 further in than the button's 55.
	 * On an 85-wide button its centre therefore lands at 61 + 36 = 97, against the button's 55 +
	 * 42.5 = 97.5. Top 270 places the label over the lower 20 of the button's 195 to 290 span.
	 */
	static public final int TOP_ALBUM_LABEL_WIDTH = 72;
	static public final int TOP_ALBUM_LABEL_HEIGHT = 20;
	static public final int TOP_ALBUM_LABEL_MARGIN_LEFT = 0;
	static public final int TOP_ALBUM_LABEL_MARGIN_RIGHT = 61;
	static public final int TOP_ALBUM_LABEL_MARGIN_BOTTOM = 0;
	static public final int TOP_ALBUM_LABEL_MARGIN_TOP = 270;
	static public final int TOP_CAMERA_LABEL_WIDTH = 72;
	static public final int TOP_CAMERA_LABEL_HEIGHT = 20;
	static public final int TOP_CAMERA_LABEL_MARGIN_LEFT = 61;
	static public final int TOP_CAMERA_LABEL_MARGIN_RIGHT = 0;
	static public final int TOP_CAMERA_LABEL_MARGIN_BOTTOM = 0;
	static public final int TOP_CAMERA_LABEL_MARGIN_TOP = 270;
}
