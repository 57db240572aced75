/*
 * Pairs a media id with a spot number; the no-argument constructor starts them empty and zero.
 */
package net.zennetro.picosweet.entity;

public class AdstirEntity {
	
	//アドスタのID
	public String mMedia;
	
	//アドスタのスポットナンバー
	public int mSpot;
	
	public AdstirEntity(){
		mMedia = "";
		mSpot = 0;
	}
	
	public AdstirEntity (String i_media,int i_spot){
		mMedia = i_media;
		mSpot = i_spot;
	}
}
