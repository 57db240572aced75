/*
 * Public-field record for one placed sticker; FilterApiCallableTask matches each entry by index to
 * an edit-view image and keeps addFilterId, pFilterFlg and pOriginalPic in step with it.
 */
package net.zennetro.picosweet.entity;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class AddStickerEntity {
    public boolean pSelectFlg;
    
    public ImageView pArrowImageView;
    public ImageView pPicImageView;

    public int addAngle;
    public String addStickerId;
    public int addFilterId;
    
    public int addCenterX;
    public int addCenterY;
    
    public int addWidth;
    public int addHeight;
    public int addWidthRatio;
    public int addHeightRatio;

    public boolean pFlipFlg;
    public boolean pLockFlg;
    
    //現在のフィルタがかかっているかかっていないか
    public boolean pFilterFlg;

	public Bitmap pOriginalPic;

}
