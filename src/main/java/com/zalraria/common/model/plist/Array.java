/*
 * Renders a keyed list of Dict entries as a key followed by an array element. Renders nothing when
 * the list is empty or the key is null, so an empty array leaves no trace in its parent.
 */
package com.zalraria.common.model.plist;

import java.util.ArrayList;
import java.util.Iterator;

public class Array {
	
	public ArrayList<Dict> array = new ArrayList<Dict>();
	public String key = null;
	
	public Array(String k){
		key = k;
	}
	
	public void addDict(Dict dict){
		array.add(dict);
	}
	
	public String toString(){
		String plist = "";
		if(array.isEmpty() || key == null){
	    	return plist;
	    }
		
		Iterator<Dict> dict = array.iterator();
		// Each Dict renders itself, so an empty Dict adds nothing between the array tags.
		plist = plist + "<key>"+ Element.escape(key) +"</key>";
	    plist = plist + "<array>";
	    while (dict.hasNext())   {
	      Dict d = dict.next();
	      plist = plist + d;
	    }
	    plist = plist + "</array>";
	    
	    return plist;
	}
}
