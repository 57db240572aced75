/*
 * Serializable result of parsing one pipe-separated decoration code: version digit, OS string,
 * background id and parsed sticker entries, filled by JsonFileHelper.
 */
package net.zennetro.picosweet.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class JsonCodeEntity implements Serializable{

	/**
	 * Json ファイルのCodeエンティティ
	 */
	private static final long serialVersionUID = 1L;
	/* バージョン */
	public int versionNo;
	/* OS 型 */
	public String osString;
	public String backgroundId;
	public ArrayList<JsonStickerInfoEntity> stickerInfoArrayList;

}
