/*
 * Wraps a root Dict in the XML declaration and a plist element. Each add method delegates to the
 * current root, so entries added before setRootDict stay in the replaced dict and are not output.
 */
package com.zalraria.common.model.plist;

import java.util.ArrayList;

public class PList{
	private ArrayList<Object> data = new ArrayList<Object>();
	private Dict root = new Dict();
	
	public void addDict(Dict d){
	  root.addDict(d);
    }
	
    public void addArray(Array a){
	  root.addArray(a);
    }
	
    public void addElement(Element a){
	  root.addElement(a);
	}
	  
	public void addElement(String key, Object value){
	  root.addElement(new Element(key, value));
	}
	
	public void setRootDict(Dict r){
		root = r;
	}
	
	public String toString()
	{
	   String plist = "";
	   plist = plist + "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	   plist = plist + "<plist>";
	   // An empty root renders as nothing, giving <plist></plist> after the declaration.
	   plist = plist + root;
	   plist = plist + "</plist>";   
	    
	   return plist;
	}
}
