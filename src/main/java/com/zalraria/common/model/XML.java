/*
 * Holds a DOM Document with a movable cursor, currentNode, and a rootNode reference, so callers
 * build or read XML by moving the cursor and adding children or text at it. A document comes from
 * a constructor, which creates an empty root element, or from createXMLDocument and the
 * setXMLDataString overloads, which parse text and reset both references to the document element.
 * Cursor methods act on currentNode, while tag-name lookups search the whole document.
 * getXMLDataString serializes from rootNode by hand; toString runs a Transformer over the whole
 * document.
 */
package com.zalraria.common.model;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * XML Class Support Function for read,create,update xml data
 *
 */
public class XML {

    /**
     * Package-private; rootNode and currentNode are public and can be reassigned from outside,
     * which changes what getXMLDataString writes and where the cursor methods act.
     */
    Document xmlDocument = null;
    public Node rootNode = null;
    public Node currentNode = null;

    //Create XML with Default Root Name <root></root>
    public XML() {
        try {
            xmlDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            rootNode = xmlDocument.createElement("root");
            currentNode = rootNode;
            xmlDocument.appendChild(rootNode);
        } catch (Exception ex) {
            // Reached when the builder or createElement fails; the fixed text is parsed through
            // createXMLDocument, which sets rootNode and currentNode from that parsed document.
            String xmlData = "<?xml version=\"1.0\"?><root></root>";
            createXMLDocument(new ByteArrayInputStream(xmlData.getBytes()));
            Logger.getLogger(XML.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    //Create XML with the given root element name
    public XML(String root) {
        try {
            xmlDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            rootNode = xmlDocument.createElement(root);
            currentNode = rootNode;
            xmlDocument.appendChild(rootNode);
        } catch (Exception ex) {
            // An invalid name such as "a b" makes createElement throw a DOMException, so the
            // document falls back to a root named root and the argument is dropped.
            String xmlData = "<?xml version=\"1.0\"?><root></root>";
            createXMLDocument(new ByteArrayInputStream(xmlData.getBytes()));
            Logger.getLogger(XML.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public Document getXMLDocument() {
        return xmlDocument;
    }

    /**
     * Replaces the whole document and resets rootNode and currentNode to the new document element.
     * A parse failure is only printed, leaving xmlDocument null and the cursor where it was.
     */
    public void createXMLDocument(InputStream is) {
        try {
            // Cleared first so a failed parse leaves null, which the methods that check
            // xmlDocument treat as no document.
            xmlDocument = null;
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            // do not resolve external entities or DTDs
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            xmlDocument = docBuilder.parse(is);
            // normalize() merges adjacent text nodes, so getNodeValue sees an element's whole text
            // in its first child.
            xmlDocument.normalize();
            rootNode = xmlDocument.getDocumentElement();
            currentNode = rootNode;
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    //Create XML with xml data in utf-8
    public void setXMLDataString(String xmlData) {
        try {
            createXMLDocument(new ByteArrayInputStream(xmlData.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(XML.class.getName()).log(Level.SEVERE, null, ex);
            createXMLDocument(new ByteArrayInputStream(xmlData.getBytes()));
        }
    }

    //Create XML with xml data by encoding type
    public void setXMLDataString(String xmlData, String encoding) {
        try {
            if (encoding == null) {
                // StringBufferInputStream reads each char as its low eight bits, so only chars up
                // to 255 reach the parser as written.
                createXMLDocument(new StringBufferInputStream(xmlData));
            } else {
                // An unknown encoding name throws UnsupportedEncodingException and the text is
                // re-encoded with the platform default charset instead.
                createXMLDocument(new ByteArrayInputStream(xmlData.getBytes(encoding)));
            }
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(XML.class.getName()).log(Level.SEVERE, null, ex);
            createXMLDocument(new ByteArrayInputStream(xmlData.getBytes()));
        }
    }

    //Normalize the document element
    public void setToFirstNode() {
        if (xmlDocument == null) {
            return;
        }
        // Leaves currentNode where it is; it only merges adjacent text nodes under the document
        // element.
        xmlDocument.getDocumentElement().normalize();
    }

    //Get Node Element List By Node Tag Name
    public NodeList getElementsByTagName(String name) {
        if (xmlDocument == null) {
            return null;
        }
        // Searches the whole document in document order regardless of currentNode; "*" matches
        // every element.
        return xmlDocument.getElementsByTagName(name);
    }

    //Count Element Nodes By Node Tag Name, -1 when there is no document
    public int getElementCountByTagName(String name) {
        NodeList nl = getElementsByTagName(name);
        if (nl == null) {
            return -1;
        }
        return nl.getLength();
    }

    public Document getDocument() {
        return xmlDocument;
    }

    //Get String Array of Node Value by Name
    public String[] getStringArrayNodeValueTagName(String name) {
        if (xmlDocument == null) {
            return null;
        }
        NodeList nl = xmlDocument.getElementsByTagName(name);
        // No match gives null rather than an empty array, as a missing document does.
        if (nl.getLength() <= 0) {
            return null;
        }
        String[] re = new String[nl.getLength()];
        for (int i = 0; i < re.length; i++) {
            // Each matched element needs a first child: <a/> has none and throws, and for
            // <a><b>x</b></a> the first child is an element, so the entry is null.
            re[i] = getNodeValue(nl.item(i));
        }
        return re;
    }

    public String getFirstNodeName() {
        setToFirstNode();
        // With no document, setToFirstNode returns early and this line throws
        // NullPointerException.
        return xmlDocument.getDocumentElement().getNodeName();
    }

    public Element createElement(String name) {
        // The element is created unattached; addChildFromNode(Node, Node) or
        // addChildFromCurrentNode places it.
        return xmlDocument.createElement(name);
    }

    // Create Item and add to Node
    public void addChildFromNode(Node node, String name) {
        Element ele = xmlDocument.createElement(name);
        node.appendChild(ele);
        // Moves the cursor to the new element so a following addValueFromCurrentNode writes into
        // it; the Node overload below leaves the cursor alone.
        currentNode = ele;

    }

    public void addChildFromNode(Node node, Node child) {
        node.appendChild(child);
    }

    public void addChildFromCurrentNode(Node child) {
        currentNode.appendChild(child);
    }

    public void addValueFromNode(Node node, String value) {
        Text ele = xmlDocument.createTextNode(value);
        node.appendChild(ele);
    }

    public void addValueFromCurrentNode(String value) {
        addValueFromNode(currentNode, value);
    }

    public String getNodeValue(Node node) {
        // Returns the first child's value: the text for <a>x</a>, null when the first child is an
        // element, and a NullPointerException for an empty node.
        return node.getFirstChild().getNodeValue();
    }

    public String getCurrentNodeValue() {
        return currentNode.getFirstChild().getNodeValue();
    }

    public void moveToFirstChild() {
        // Parsed whitespace counts: in "<a>\n <b/></a>" the first child of a is the text node "\n
        // ", not b. A move with nowhere to go (no child, no next sibling, or above the document
        // node) sets currentNode to null, after which the cursor methods throw.
        currentNode = currentNode.getFirstChild();
    }

    public void moveToNextSibling() {
        currentNode = currentNode.getNextSibling();
    }

    public void moveToParentNode() {
        currentNode = currentNode.getParentNode();
    }

    public String getCurrentNodeName() {
        return currentNode.getNodeName();
    }

    public Node getCurrentNode() {
        return currentNode;
    }

    public NodeList getCurrentChildNodeList() {
        return currentNode.getChildNodes();
    }

    public int getCurrentSiblingCount() {
        // Counts every child of the parent, text nodes and the current node itself included, so a
        // lone element under its parent gives 1.
        return currentNode.getParentNode().getChildNodes().getLength();
    }

    public void setCurrentNodeValue(String value) {
        // Only the first child is removed before the new text is appended at the end: <a><b/>x</a>
        // set to y becomes <a>xy</a>.
        if (currentNode.getFirstChild() != null) {
            currentNode.removeChild(currentNode.getFirstChild());
        }
        addValueFromNode(currentNode, value);

    }

    public void removeCurrentChild(Node node) {
        currentNode.removeChild(node);
    }

    public Node getFirstChildFromCurrentNode() {
        return currentNode.getFirstChild();
    }

    public Node getFirstChildFromNode(Node node) {
        return node.getFirstChild();
    }

    public boolean isHasChildNodes(Node node) {
        return node.hasChildNodes();
    }

    public boolean isCurrentNodeHasChildNodes() {
        return currentNode.hasChildNodes();
    }

    public int getNodeType(Node node) {
        return node.getNodeType();
    }

    public int getCurrentNodeType() {
        return currentNode.getNodeType();
    }

    public String getCurrentNodeTypeString() {
        return getNodeTypeString(this.currentNode);
    }

    public int getAttributeCount() {
        // getAttributes() is null for non-element nodes such as text, so the attribute methods
        // need currentNode on an element.
        return currentNode.getAttributes().getLength();
    }

    public String getAttributeName(int index) {
        // Any index below 0 or at or past the attribute count gives an empty string instead of
        // throwing.
        if (index >= 0) {
            if (index < currentNode.getAttributes().getLength()) {
                return currentNode.getAttributes().item(index).getNodeName();
            } else {
                return "";
            }
        }
        return "";
    }

    public String getAttributeValue(int index) {
        if (index >= 0) {
            if (index < currentNode.getAttributes().getLength()) {
                return currentNode.getAttributes().item(index).getNodeValue();
            } else {
                return "";
            }
        }
        return "";
    }

    public String getAttributeValueByName(String name) {
        // getNamedItem returns null for a missing attribute, so an absent name throws
        // NullPointerException here.
        return currentNode.getAttributes().getNamedItem(name).getNodeValue();
    }

    public String getNodeTypeString(Node node) {
        int t = node.getNodeType();
        // All twelve DOM node type constants are mapped; any other code keeps "unknow".
        String re = "unknow";
        switch (t) {
            case Node.ELEMENT_NODE:
                re = "ELEMENT_NODE";
                break;
            case Node.ATTRIBUTE_NODE:
                re = "ATTRIBUTE_NODE";
                break;
            case Node.TEXT_NODE:
                re = "TEXT_NODE";
                break;
            case Node.CDATA_SECTION_NODE:
                re = "CDATA_SECTION_NODE";
                break;
            case Node.ENTITY_REFERENCE_NODE:
                re = "ENTITY_REFERENCE_NODE";
                break;
            case Node.ENTITY_NODE:
                re = "ENTITY_NODE";
                break;
            case Node.PROCESSING_INSTRUCTION_NODE:
                re = "PROCESSING_INSTRUCTION_NODE";
                break;
            case Node.COMMENT_NODE:
                re = "COMMENT_NODE";
                break;
            case Node.DOCUMENT_NODE:
                re = "DOCUMENT_NODE";
                break;
            case Node.DOCUMENT_TYPE_NODE:
                re = "DOCUMENT_TYPE_NODE";
                break;
            case Node.DOCUMENT_FRAGMENT_NODE:
                re = "DOCUMENT_FRAGMENT_NODE";
                break;
            case Node.NOTATION_NODE:
                re = "NOTATION_NODE";
                break;
        }
        return re;
    }

    /**
     * Built by hand: attributes are not written, and text values are appended with &, < and >
     * escaped. Every non-text node becomes a tag of its node name, so a comment is written as
     * <#comment></#comment>.
     */
    public String getXMLDataString() {
        String xml = "<?xml version=\"1.0\"?>";

        // Starts at rootNode, not at the document, so a reassigned rootNode changes the output,
        // and a null one leaves just the declaration.
        xml = xml + XMLToString(rootNode);

        return xml;
    }

    @Override
    public String toString() {
        StringWriter sw = new StringWriter();
        try {
            TransformerFactory transfac = TransformerFactory.newInstance();
            Transformer trans = transfac.newTransformer();

            // Unlike getXMLDataString, this writes the whole document with attributes and the
            // Transformer's own escaping; an error is printed and whatever reached sw is returned.
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
            trans.setOutputProperty(OutputKeys.ENCODING, "UTF-8");

            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(xmlDocument);
            trans.transform(source, result);
        } catch (Exception err) {
            err.printStackTrace();
        }
        return sw.toString();
    }

    String XMLToString(Node node) {
        if (node == null) {
            return "";
        }
        String re = "";

        if (node.getNodeType() == Node.TEXT_NODE) {
            // Text parsed from <a>&lt;b</a> is "<b" and is written back as &lt;b. A CDATA section
            // is not a text node, so it becomes an empty <#cdata-section></#cdata-section> tag
            // because it has no children.
            re = node.getNodeValue().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        } else {
            String nodeName = node.getNodeName();
            re = "<" + nodeName + ">";
            for (int i = 0; i < node.getChildNodes().getLength(); i++) {
                re += XMLToString(node.getChildNodes().item(i));
            }
            re += "</" + nodeName + ">";
        }
        return re;
    }
}
