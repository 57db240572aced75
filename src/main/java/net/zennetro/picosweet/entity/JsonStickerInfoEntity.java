package net.zennetro.picosweet.entity;

/**
 * One comma-separated sticker record, in the form id;x:y;angle;w:h;wr:hr;filterId.
 */
public class JsonStickerInfoEntity {

	public String stickerId;
	/*中心座標*/
	public int centerX;
	public int centerY;
	/*角度*/
	public int angle;
	/*横幅*/
	public int width;
	/*縦幅*/
	public int Height;
	/*横幅の割合*/
	public int widthRatio;
	/*縦幅の割合*/
	public int HeightRatio;
	/*フィルタID*/
	public int filterId;

}
