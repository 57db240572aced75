/*
 * Reads JSON files from the app's assets and turns them into entity objects: template lists, post
 * results and single decoration codes. A code string holds pipe-separated fields (version, OS,
 * stickers, background), the sticker field holds comma-separated stickers, and each sticker holds
 * semicolon-separated values with colon pairs for center, size and ratio. getParseJsonString
 * stores its result in the public jsonTemplatesList as well as returning it, so that field
 * reflects the latest parse. A bad number or a short field throws unchecked exceptions that pass
 * through the methods declaring only JSONException.
 */
package net.zennetro.picosweet.helper;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import net.zennetro.picosweet.entity.JsonCodeEntity;
import net.zennetro.picosweet.entity.JsonFileEntity;
import net.zennetro.picosweet.entity.JsonPostResultEntity;
import net.zennetro.picosweet.entity.JsonStickerInfoEntity;
import net.zennetro.picosweet.entity.JsonTemplatesEntity;
import net.zennetro.picosweet.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonFileHelper{

	
	private static final String TAG = "JsonFileHelper";
	/*テンプレート一覧*/
	public ArrayList<JsonTemplatesEntity> jsonTemplatesList;
	/**
	 * Source of the AssetManager used by readJsonFile.
	 */
	private Context context;

	/**
	 * コンストラクタ
	 * @param con
	 */
	public JsonFileHelper(Context con) {
		context = con;
	}

	/**
	 * jsonファイル分析
	 * @return
	 */
	public String getJsonFileString(String path) {
		return readJsonFile(path);
	}

	/**
	 * Json Stringから必要な情報をとる
	 * (1)JSONテンプレート解説
	 * @param jsonString
	 * @return
	 */
	public ArrayList<JsonTemplatesEntity> getParseJsonString(String jsonString) throws JSONException{

		// Returns the same list object that parseTemplateJson just put in jsonTemplatesList, not a
		// copy.
		parseTemplateJson(jsonString);
		return jsonTemplatesList;
	}
	/**
	 * Json String から必要な情報をとる(2)
	 * (2)投稿結果のJsonから値を取り出す
	 * @param str
	 * @return
	 * @throws JSONException
	 */
	public JsonPostResultEntity getParsePostResultJson(String str) throws JSONException{
		return parsePostResultJson(str);
	}

	/**
	 * 新規デコの値を解析する
	 * @return
	 */
    public JsonCodeEntity getParseNewTemplateResult(String str){
        return parseNewTemplateResult(str);
    }

	/** *************以下、それぞれのメソッド******************/
	/**
	 * Json ファイル読み込みメソッド。
	 * 文字列changeに変換して帰す
	 * @return
	 */
	private String readJsonFile(String path){

		AssetManager as = context.getResources().getAssets();  
		// 行末に改行付加したStringBuilder  
		StringBuilder sb = new StringBuilder();  
		BufferedReader  reader = null;  
		try {  
			// path is relative to the assets folder; no charset is given to the reader, so the
			// platform default decodes the bytes.
			InputStream  is =  as.open(path);  
			reader = new BufferedReader(new InputStreamReader(is));  
			String str;  
			while ((str = reader.readLine()) != null) {  

				// Every line, the last included, gets a \n, so \r\n endings come out as \n; e.g. a
				// file holding a\r\nb returns a\nb\n.
				sb.append(str +"\n");  
			}  
		}catch (IOException e) {  
			// On a read error the text read so far is still returned, and callers go on to parse
			// it.
			Log.e(TAG, "getParseNewTemplateResult:" +e.toString());
		} finally {
			try {
				if( reader != null ) {
					// Closing the BufferedReader also closes the asset stream beneath it.
					reader.close();
				}
			} catch (IOException e) {
				Log.e(TAG, "getParseNewTemplateResult:" +e.toString());
			}
		}
		return  sb.toString();  
	}

	/**
	 * JSONファイルを解析してデコ情報を取り出す
	 * サイズ、IDを取り出す
	 * @param jSONStr
	 * @throws JSONException
	 */
	private void parseTemplateJson(String jSONStr) throws JSONException
	{
		JSONObject jObject = new JSONObject(jSONStr);
		JsonFileEntity jsonFileEntity = new JsonFileEntity();
		// Replaced before any key is read, so a JSONException part-way leaves the field with the
		// entries parsed so far rather than the previous list.
		jsonTemplatesList = new ArrayList<JsonTemplatesEntity>();
		jsonFileEntity.type = jObject.getString("type");

		jsonFileEntity.purchase = jObject.getBoolean("purchase");
		jsonFileEntity.dir = jObject.getString("dir");
		jsonFileEntity.thumbDir = jObject.getString("thumbDir");
		// Each of these keys must exist with a fitting type, or the get call throws JSONException.
		jsonFileEntity.templates = jObject.getJSONArray("templates");

		//jsonファイル解析
		for (int i = 0; i < jsonFileEntity.templates.length(); i++) {

			// Entries are added in index order, so list position i matches template i.
			jsonTemplatesList.add(i, new JsonTemplatesEntity());

			if (jsonFileEntity.templates.getJSONObject(i).equals(null)) {
				Log.w(TAG, "jsonFileEntity.templates.getJSONObject(" + i + ")" + " is NULL");
			}

			//IDをいれる
			jsonTemplatesList.get(i).id = jsonFileEntity.templates.getJSONObject(i).getString("id");
			//画像ファイル名を入れる
			jsonTemplatesList.get(i).image = jsonFileEntity.templates.getJSONObject(i).getString("image");
			//ラベルを入れる
			jsonTemplatesList.get(i).label = jsonFileEntity.templates.getJSONObject(i).getString("label");
			//コードを入れる
			jsonTemplatesList.get(i).code = new ArrayList<JsonCodeEntity>();
			// The code must split into at least four pipe fields; String.split drops trailing
			// empty fields, so an empty background field leads to ArrayIndexOutOfBoundsException
			// when the background is read, and it escapes this method.
			String codeString = jsonFileEntity.templates.getJSONObject(i).getString("code");

			//区切り文字で文字列を分ける
			String[] s_SplitArray = codeString.split("\\|");

			// Each template gets exactly one JsonCodeEntity, at index 0; its versionNo is parsed
			// from the last character of the first field only, e.g. a first field of x12 gives 2.
			jsonTemplatesList.get(i).code.add(0,new JsonCodeEntity());
			//次のCodeEntityを作る
			//バージョン
			jsonTemplatesList.get(i).code.get(0).versionNo = Integer.parseInt(rightstring(s_SplitArray[0], 1));
			//OSの型
			jsonTemplatesList.get(i).code.get(0).osString = s_SplitArray[1];
			//背景画像のID
			jsonTemplatesList.get(i).code.get(0).backgroundId = s_SplitArray[3];

			//切り分けのスタート
			//カンマで切り分ける。
			jsonTemplatesList.get(i).code.get(0).stickerInfoArrayList = new ArrayList<JsonStickerInfoEntity>();

			// An empty sticker field means a template without stickers.
			String[] s_SplitArrayCom = s_SplitArray[2].isEmpty() ? new String[0] : s_SplitArray[2].split(",");

			//切り分けた文字列をそれぞれのエンティティに入れ込む
			for(int j = 0; j < s_SplitArrayCom.length; j++){
				// ArrayListにEntityを追加する
				jsonTemplatesList.get(i).code.get(0).stickerInfoArrayList.add(j, new JsonStickerInfoEntity());

				// Example: s1;100:200;45;80:60;1:1;3 gives stickerId s1, center 100,200, angle 45,
				// size 80 by 60, ratio 1 and 1, filterId 3; fewer than six parts or a missing
				// colon half throws ArrayIndexOutOfBoundsException, and a non-integer throws
				// NumberFormatException.
				String[] s_SplitArrayComBehind = s_SplitArrayCom[j].split(";");
				String[] centerXY = s_SplitArrayComBehind[1].split(":");
				String[] sizeWH = s_SplitArrayComBehind[3].split(":");
				String[] ratioWH = s_SplitArrayComBehind[4].split(":");

				jsonTemplatesList.get(i).code.get(0).stickerInfoArrayList.get(j).stickerId = s_SplitArrayComBehind[0];
				jsonTemplatesList.get(i).code.get(0).stickerInfoArrayList.get(j).centerX = Integer.parseInt(centerXY[0]);
				jsonTemplatesList.get(i).code.get(0).stickerInfoArrayList.get(j).centerY = Integer.parseInt(centerXY[1]);
				jsonTemplatesList.get(i).code.get(0).stickerInfoArrayList.get(j).angle = Integer.parseInt(s_SplitArrayComBehind[2]);
				jsonTemplatesList.get(i).code.get(0).stickerInfoArrayList.get(j).width = Integer.parseInt(sizeWH[0]);
				jsonTemplatesList.get(i).code.get(0).stickerInfoArrayList.get(j).Height = Integer.parseInt(sizeWH[1]);
				jsonTemplatesList.get(i).code.get(0).stickerInfoArrayList.get(j).widthRatio = Integer.parseInt(ratioWH[0]);
				jsonTemplatesList.get(i).code.get(0).stickerInfoArrayList.get(j).HeightRatio = Integer.parseInt(ratioWH[1]);
				jsonTemplatesList.get(i).code.get(0).stickerInfoArrayList.get(j).filterId = Integer.parseInt(s_SplitArrayComBehind[5]);
			}

		}
	}

	/**
	 * json 投稿結果解析用メソッド
	 * JsonPostResultEntityクラスに文字列を置き換えて返す
	 * @param str
	 * @return
	 * @throws JSONException
	 */
	private JsonPostResultEntity parsePostResultJson(String str) throws JSONException{
		JSONObject jObj = new JSONObject(str);
		JsonPostResultEntity jpre = new JsonPostResultEntity();

		// Keys are shortURL and longURL with upper-case URL; a missing key throws JSONException.
		jpre.shortUrl = jObj.getString("shortURL");
		jpre.longUrl = jObj.getString("longURL");
		return jpre;
	}

	/**
	 * 新規デコの座標・サイズをとる
	 * @return
	 */
	private JsonCodeEntity parseNewTemplateResult(String templaString){

		Log.v(TAG, String.format("templaString = %s", templaString));
		// Unlike parseTemplateJson, the background and sticker fields may be absent here, but the
		// version and OS fields must be present or the indexing below throws.
		String[] s_SplitArray = templaString.split("\\|");
		Log.v(TAG, String.format("splitArrayPipe 0 = %s", s_SplitArray[0]));
		Log.v(TAG, String.format("rightstring splitArrayPipe 0 = %s", rightstring(s_SplitArray[0], 1)));
		Log.v(TAG, String.format("splitArrayPipe 1 = %s", s_SplitArray[1]));

		JsonCodeEntity _jsonCodeEntity = new JsonCodeEntity();
		//バージョン
		_jsonCodeEntity.versionNo = Integer.parseInt(rightstring(s_SplitArray[0], 1));
		//OSの型
		_jsonCodeEntity.osString = s_SplitArray[1];

		// Index 3 is absent both when the field is missing and when it is empty, since split drops
		// trailing empty strings, e.g. v1|os|s splits into three parts.
		try{
			//背景画像のID
			Log.v(TAG, String.format("splitArrayPipe 3 = %s", s_SplitArray[3]));
			_jsonCodeEntity.backgroundId = s_SplitArray[3];

		}catch (ArrayIndexOutOfBoundsException e) {
			Log.v(TAG, "parseNewTemplateResult:" +e.toString());
			//背景が存在しないなら空にする
			_jsonCodeEntity.backgroundId = "";
		}

		//カンマで切り分ける。
		_jsonCodeEntity.stickerInfoArrayList = new ArrayList<JsonStickerInfoEntity>();
		// A decoration without stickers has an empty or, with no background either, a missing
		// sticker field.
		String[] s_SplitArrayCom = s_SplitArray.length < 3 || s_SplitArray[2].isEmpty() ? new String[0] : s_SplitArray[2].split(",");
		Log.v(TAG, String.format("splitArrayComma size = %d", s_SplitArrayCom.length));
		//切り分けた文字列をそれぞれのエンティティに入れ込む
		for(int j = 0; j < s_SplitArrayCom.length; j++){

			// ArrayListにEntityを追加する
			_jsonCodeEntity.stickerInfoArrayList.add(j, new JsonStickerInfoEntity());

			// Same six-part sticker layout as in parseTemplateJson; malformed parts throw out of
			// this method, since only the background lookup is guarded.
			String[] s_SplitArrayComBehind = s_SplitArrayCom[j].split(";");
			String[] centerXY = s_SplitArrayComBehind[1].split(":");
			String[] sizeWH = s_SplitArrayComBehind[3].split(":");
			String[] ratioWH = s_SplitArrayComBehind[4].split(":");

			//切り分けた文字列をそれぞれのエンティティに入れ込む
			//IDステッカーのID
			_jsonCodeEntity.stickerInfoArrayList.get(j).stickerId = s_SplitArrayComBehind[0];
			//中心座標
			_jsonCodeEntity.stickerInfoArrayList.get(j).centerX = Integer.parseInt(centerXY[0]);
			_jsonCodeEntity.stickerInfoArrayList.get(j).centerY = Integer.parseInt(centerXY[1]);
			//角度
			_jsonCodeEntity.stickerInfoArrayList.get(j).angle = Integer.parseInt(s_SplitArrayComBehind[2]);
			//サイズ
			_jsonCodeEntity.stickerInfoArrayList.get(j).width = Integer.parseInt(sizeWH[0]);
			_jsonCodeEntity.stickerInfoArrayList.get(j).Height = Integer.parseInt(sizeWH[1]);
			//サイズ割合
			_jsonCodeEntity.stickerInfoArrayList.get(j).widthRatio = Integer.parseInt(ratioWH[0]);
			_jsonCodeEntity.stickerInfoArrayList.get(j).HeightRatio = Integer.parseInt(ratioWH[1]);
			//フィルターID
			_jsonCodeEntity.stickerInfoArrayList.get(j).filterId = Integer.parseInt(s_SplitArrayComBehind[5]);

			Log.v(TAG, String.format("stickerId = %s", _jsonCodeEntity.stickerInfoArrayList.get(j).stickerId));
			Log.v(TAG, String.format("centerX = %d", _jsonCodeEntity.stickerInfoArrayList.get(j).centerX));
			Log.v(TAG, String.format("centerY = %d", _jsonCodeEntity.stickerInfoArrayList.get(j).centerY));
			Log.v(TAG, String.format("angle = %d", _jsonCodeEntity.stickerInfoArrayList.get(j).angle));
			Log.v(TAG, String.format("width = %d", _jsonCodeEntity.stickerInfoArrayList.get(j).width));
			Log.v(TAG, String.format("height = %d", _jsonCodeEntity.stickerInfoArrayList.get(j).Height));

		}
		// Returns a fresh entity and leaves jsonTemplatesList untouched.
		return _jsonCodeEntity;

	}


	//Strignの右側からn文字を切り取る
	public static String rightstring( String str, int count )
	{
		// Returns the last count characters, e.g. rightstring("x12", 1) is "2"; when str is
		// shorter than count it drops only the first character instead, so rightstring("ab", 3) is
		// "b". Any exception, such as from a null str, returns str unchanged.
		try {
			if(str.length() >= count) {
				return str.substring( str.length() - count );
			} else {
				return str.substring( 1 );
			}
		} catch( Exception e ) {
		}
		return str;
	}

	/**
	 * デコデータを返す
	 * @param　i_template_id
	 */
	public String getDecoString(String i_json_path,String i_template_id){
		// Stays empty when parsing fails, a key is missing or no template id matches.
		String deco = "";
		try {
			JSONObject jObject = new JSONObject(readJsonFile(i_json_path));
			for(int i=0;i< jObject.getJSONArray("templates").length();i++){
				// Ids are compared as exact, case-sensitive strings, and the first match wins.
				if(jObject.getJSONArray("templates").getJSONObject(i).getString("id").equals(i_template_id)){
					deco = jObject.getJSONArray("templates").getJSONObject(i).getString("code");
					break;
				}

			}
		} catch (Exception e) {
			// Any exception is logged and swallowed, so callers cannot tell a failure from a
			// missing id.
			Log.e(TAG, "getDeco"+ e.toString());
		}
		return deco;
	}

}
