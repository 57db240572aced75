package net.zennetro.picosweet.entity;

import android.widget.ImageView;

/**
 * キーとステッカー画像の組
 */
public class selectStickerEntity {

	//キー
	public String pKeyString;
	//ImageView
	public ImageView pStickerImage; 


}
