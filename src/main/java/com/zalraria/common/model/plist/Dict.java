/*
 * Holds Dict, Array and Element entries in insertion order and renders them inside one dict
 * element, each entry through its own toString. An empty dict renders as nothing, so it can nest
 * without output.
 */
package com.zalraria.common.model.plist;

import java.util.ArrayList;
import java.util.Iterator;

public class Dict {
	
	ArrayList<Object> data = new ArrayList<Object>();
	
	
	public void addDict(Dict d){
		data.add(d);
	}
	
	public void addArray(Array a){
		data.add(a);
	}
	
	  public void addElement(Element a)
	  {
	    data.add(a);
	  }
	  
	  public void addElement(String key, Object value)
	  {
	    data.add(new Element(key, value));
	  }
	  
	  public String toString()
	  {
	    String plist = "";
	    if (data.isEmpty()) {
	      return plist;
	    }
	    
	    Iterator<Object> element = data.iterator();
	    
	    plist = plist + "<dict>";
	   	while (element.hasNext()) {
	      Object ele = element.next();
	      // Entries that render empty still keep the dict tags; a Dict holding only a null-valued
	      // Element gives <dict></dict>.
	      plist = plist + ele;
	    }
	    plist = plist + "</dict>";
	    
	    return plist;
	  }
	  
}
