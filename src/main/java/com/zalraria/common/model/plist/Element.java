/*
 * Renders one key and value pair as plist XML, choosing the value tag from the value's runtime
 * type.
 */
package com.zalraria.common.model.plist;

public class Element{
	public String key = null;
	  public Object value = null;
	  
	  public Element(String k, Object v) {
	    key = k;
	    value = v;
	  }
	  
	  public String toString()
	  {
	    String plist = "";
	    // Both must be non-null even for an Array value, whose own key is the one written.
	    if ((value == null) || (key == null)) {
	      return plist;
	    }
	    
	    // Only Integer and Long become integer; any other non-container value is written as its
	    // escaped toString, so 3.5 gives <string>3.5</string>.
	    String dataType = "string";
	    
	    if ((value instanceof Integer) || (value instanceof Long)) {
	      dataType = "integer";
	    }
	    
	    // An Array writes its own key, so only the array's key is written for it.
	    if (!(value instanceof Array)) {
	      plist = plist + "<key>" + escape(key) + "</key>";
	    }
	    
	    if ((value instanceof Dict) || (value instanceof Array)) {
	      plist = plist + value;
	    } else {
	      plist = plist + "<" + dataType + ">" + escape(value.toString()) + "</" + dataType + ">";
	    }
	    
	    return plist;
	  }
	  
	  static String escape(String text) {
	    // Ampersands are replaced first so the ones added by &lt; and &gt; are not escaped again.
	    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	  }
}
