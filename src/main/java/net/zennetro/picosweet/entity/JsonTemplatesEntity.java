/*
 * One template entry; JsonFileHelper's template parsing puts exactly one JsonCodeEntity into code,
 * at index 0.
 */
package net.zennetro.picosweet.entity;

import java.util.ArrayList;

public class JsonTemplatesEntity {

	public String id;
	public String image;
	public String label;
	public ArrayList<JsonCodeEntity> code;
}
