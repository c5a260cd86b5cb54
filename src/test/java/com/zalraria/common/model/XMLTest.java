/*
 * Exercises the XML wrapper over a W3C DOM document: building a new tree, parsing text with and
 * without a named charset, reading elements by tag name, and walking and editing through a
 * current-node cursor. The cursor starts at the root element after construction or parsing, and
 * adding a child moves it to the new child. getXMLDataString writes a declaration without an
 * encoding, while toString includes UTF-8.
 */
package com.zalraria.common.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.w3c.dom.Node;

public class XMLTest {

    @Test
    public void buildsAndWritesNewDocument() {
        // The no-argument constructor names the root element root.
        XML xml = new XML();
        xml.addChildFromNode(xml.rootNode, "item");
        xml.addValueFromCurrentNode("a");
        // An element with no content is written as an open and close tag pair, not self-closed.
        xml.addChildFromNode(xml.rootNode, xml.createElement("empty"));
        assertEquals("<?xml version=\"1.0\"?><root><item>a</item><empty></empty></root>", xml.getXMLDataString());

        XML named = new XML("list");
        named.addValueFromCurrentNode("x");
        ((org.w3c.dom.Element) named.rootNode).setAttribute("id", "1");
        assertEquals("list", named.getFirstNodeName());
        assertTrue(named.toString().endsWith("<list id=\"1\">x</list>"));
        assertTrue(named.toString().contains("encoding=\"UTF-8\""));
    }

    @Test
    public void parsesTextAndReadsByTag() {
        XML xml = new XML();
        xml.setXMLDataString("<shop><fruit>apple</fruit><fruit>pear</fruit></shop>");
        assertEquals("shop", xml.getFirstNodeName());
        assertEquals(2, xml.getElementCountByTagName("fruit"));
        assertEquals(0, xml.getElementCountByTagName("nut"));
        assertEquals("pear", xml.getNodeValue(xml.getElementsByTagName("fruit").item(1)));

        // With the named charset, é comes back as the same character.
        xml.setXMLDataString("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><c>caf\u00e9</c>", "ISO-8859-1");
        assertEquals("caf\u00e9", xml.getCurrentNodeValue());
    }

    @Test
    public void walksAndEditsWithCursor() {
        XML xml = new XML();
        xml.setXMLDataString("<r><a k=\"v\" m=\"n\">1</a><b>2</b></r>");
        xml.moveToFirstChild();
        assertEquals("a", xml.getCurrentNodeName());
        assertEquals("ELEMENT_NODE", xml.getCurrentNodeTypeString());
        assertEquals(2, xml.getAttributeCount());
        assertEquals("k", xml.getAttributeName(0));
        assertEquals("n", xml.getAttributeValue(1));
        assertEquals("v", xml.getAttributeValueByName("k"));
        // Attribute indexes outside the range, such as 2 or -1 here, give an empty string.
        assertEquals("", xml.getAttributeName(2));
        assertEquals("", xml.getAttributeValue(-1));

        xml.moveToNextSibling();
        // For an element, the current node value is the text it holds.
        assertEquals("2", xml.getCurrentNodeValue());
        xml.setCurrentNodeValue("3");
        assertEquals("3", xml.getCurrentNodeValue());
        // The element's first child is its text node, which has no children of its own.
        xml.moveToFirstChild();
        assertEquals(Node.TEXT_NODE, xml.getCurrentNodeType());
        assertFalse(xml.isCurrentNodeHasChildNodes());

        // Two steps up: from the text node to b, then from b to r.
        xml.moveToParentNode();
        xml.moveToParentNode();
        assertEquals("r", xml.getCurrentNodeName());
        xml.removeCurrentChild(xml.getFirstChildFromCurrentNode());
        assertEquals("<?xml version=\"1.0\"?><r><b>3</b></r>", xml.getXMLDataString());
    }

    @Test
    public void stringValuesByTagGiveEachElementsText() {
        XML xml = new XML();
        xml.setXMLDataString("<root><a>x</a><a>y</a></root>");
        assertArrayEquals(new String[] {"x", "y"}, xml.getStringArrayNodeValueTagName("a"));
    }

    @Test
    public void malformedTextLeavesNoDocumentAndGoodTextParsesAfter() {
        XML xml = new XML();
        xml.setXMLDataString("<root>");
        // The unclosed tag fails to parse and leaves no document, so the count is -1, unlike 0 for
        // a tag that is absent.
        assertEquals(-1, xml.getElementCountByTagName("root"));
        xml.setXMLDataString("<r><a>1</a></r>");
        assertEquals(1, xml.getElementCountByTagName("a"));
        // A successful parse after a failed one puts the cursor back on the new root.
        assertEquals("r", xml.getCurrentNodeName());
    }
}
