/*
 * Top-level fields of a template JSON file, filled by JsonFileHelper, which keeps templates as a
 * raw JSONArray.
 */
package net.zennetro.picosweet.entity;

import org.json.JSONArray;

/**
 *  JSON ファイルのベースエンティティクラス
 */
public class JsonFileEntity {

	public String type;
	public Boolean purchase;
	public String dir;
	public String thumbDir;
	public JSONArray templates;
}
