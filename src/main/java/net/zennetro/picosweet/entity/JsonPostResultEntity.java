/*
 * Short and long URLs read from a post-result JSON by JsonFileHelper.
 */
package net.zennetro.picosweet.entity;

/**
 * 投稿結果のJSON用の
 * エンティティクラス
 */
public class JsonPostResultEntity {

	public String shortUrl;
	public String longUrl;
}
