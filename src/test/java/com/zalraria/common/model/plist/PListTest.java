/*
 * Checks the XML that PList.toString writes: a UTF-8 declaration, then one plist dict holding the
 * top-level entries as key and value pairs. Dicts and arrays nest inside it and markup characters
 * are escaped. Entries with a null key or value are left out, as are empty arrays and empty dicts.
 */
package com.zalraria.common.model.plist;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PListTest {

    @Test
    public void writesElementsDictsAndArraysAsPlistXml() {
        Dict item = new Dict();
        item.addElement("count", 3);
        item.addElement("size", 4L);
        // Integer and Long values both become integer elements, but this double is written as a
        // string.
        item.addElement("price", 1.5);
        item.addElement(null, "dropped");
        item.addElement("dropped", null);
        Array items = new Array("items");
        items.addDict(item);

        PList plist = new PList();
        plist.addElement("name", "list");
        plist.addArray(items);
        // An empty array and an empty dict add nothing to the output.
        plist.addArray(new Array("empty"));
        plist.addDict(new Dict());

        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist><dict>"
                + "<key>name</key><string>list</string>"
                + "<key>items</key><array><dict><key>count</key><integer>3</integer>"
                + "<key>size</key><integer>4</integer><key>price</key><string>1.5</string></dict></array>"
                + "</dict></plist>", plist.toString());
    }

    @Test
    public void escapesMarkupAndWritesOneKeyForAnArrayValue() {
        Dict item = new Dict();
        item.addElement("a&b", "<x>");
        Array items = new Array("list");
        items.addDict(item);
        PList plist = new PList();
        // The array's own name, list, is written as the key; the name passed here is not written.
        plist.addElement("wrapped", items);

        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist><dict><key>list</key><array><dict>"
                + "<key>a&amp;b</key><string>&lt;x&gt;</string></dict></array></dict></plist>", plist.toString());
    }
}
