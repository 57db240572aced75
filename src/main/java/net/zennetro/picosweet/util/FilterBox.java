/*
 * Holds a fixed catalogue of sixteen photo filters in two parallel forms. One is the internal
 * filter names by index; the other is menu entries pairing an id, a display name and a thumbnail
 * asset path. Each entry's mId equals the index of its internal name, so the two forms line up.
 * The list form matches what DecoFilterMenuAdapter takes, and that adapter caches each thumbnail
 * bitmap on the entry.
 */
package net.zennetro.picosweet.util;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class FilterBox {
	
	static final String TAG = "FilterBox";
	private String[] filterNameString = {"00_originalPicture","greenhill01","shinnyhill02","shinny03","oldstory04","oldshinny05","fallwind06","wintersea07",
	        	"highcon08","f1977_ver2","brannan10_ver2","hefe14_ver2","12_Grayscale","load_kelvin13_ver2","nashville14",
	        	"x_pro15_ver2"};

    /**
     * num must be 0 to 15; any other value throws ArrayIndexOutOfBoundsException.
     */
    public String getFilterNameString(int num){
        return filterNameString[num];
    }

	
	
	
	/**
	 * This is an inner, non-static class, so an instance needs an enclosing FilterBox. mBm starts
	 * null and is filled lazily by the menu adapter.
	 */
	public class DecoFilterEntity {
		public int mId = -1;
		public String mName = "";
		public String mPath = "";
		
		public Bitmap mBm = null;
		
		public DecoFilterEntity(int i_id, String i_name, String i_path){
			mId = i_id;
			mName = i_name;
			mPath = i_path;
		}
		
	}
	
	
	/**
	 * Each call builds new entities, so bitmaps cached on an earlier set are not carried over. The
	 * paths are relative to the app's assets folder.
	 */
	public DecoFilterEntity[] getDecoFilters()
	{
		String dir = "common/images/editPhoto/filter/thumb/";
		DecoFilterEntity[] decoFilters = {
				new DecoFilterEntity(0,  "Original",    dir+"filter-Original.jpg"),
				new DecoFilterEntity(1,  "Greenhill",   dir+"filter-Greenhill.jpg"),
				new DecoFilterEntity(2,  "Shinnyhill",  dir+"filter-Shinnyhill.jpg"),
				new DecoFilterEntity(3,  "Shinny",      dir+"filter-Shinny.jpg"),
				new DecoFilterEntity(4,  "Oldstory",    dir+"filter-Oldstory.jpg"),
				new DecoFilterEntity(5,  "Oldshinny",   dir+"filter-Oldshinny.jpg"),
				new DecoFilterEntity(6,  "Fallwind",    dir+"filter-Fallwind.jpg"),
				new DecoFilterEntity(7,  "Wintersea",   dir+"filter-Wintersea.jpg"),
				new DecoFilterEntity(8,  "Highcon",     dir+"filter-Highcon.jpg"),
				new DecoFilterEntity(9,  "F1977",       dir+"filter-F1977.jpg"),
				new DecoFilterEntity(10, "Brannan",     dir+"filter-Brannan.jpg"),
				new DecoFilterEntity(11, "Hefe",        dir+"filter-Hefe.jpg"),
				new DecoFilterEntity(12, "Grayscale",dir+"filter-Grayscale.jpg"),
				new DecoFilterEntity(13, "LoadKelvin",  dir+"filter-LoadKelvin.jpg"),
				new DecoFilterEntity(14, "Nashville",dir+"filter-Nashville.jpg"),
				new DecoFilterEntity(15, "XPRO2",       dir+"filter-XPRO2.jpg")
		};
		return decoFilters;        
	}
	
	public ArrayList<DecoFilterEntity> getDecoFiltersArrayList()
	{
		ArrayList<DecoFilterEntity> arrlist = new ArrayList<DecoFilterEntity>();
		DecoFilterEntity[] decoFilters = getDecoFilters();
		for(int i=0; i<decoFilters.length;i++){
			// add(i, item) on a list whose size is i appends the item, which keeps the array
			// order.
			arrlist.add(i, decoFilters[i]);
		}
		return arrlist;
	}

    
}
