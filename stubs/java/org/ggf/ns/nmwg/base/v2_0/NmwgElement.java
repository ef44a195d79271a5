package org.ggf.ns.nmwg.base.v2_0;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.NamespaceSupport;

/**
 * Stand-in for the Java binding of the NMWG schema, which no registry serves: the part that
 * every element shares. An element knows its namespace, prefix and name, and holds its
 * attributes, its text and its child elements.
 */
public class NmwgElement {
	private String uri;
	private String prefix;
	private String localName;
	private Hashtable attributes = new Hashtable();
	private Vector children = new Vector();
	private StringBuffer text = new StringBuffer();

	protected NmwgElement(String uri, String prefix, String localName){
		this.uri = uri;
		this.prefix = prefix;
		this.localName = localName;
	}

	public String getAttribute(String name){
		return (String) attributes.get(name);
	}

	/**
	 * An attribute never set, or set to null, is left out of the element.
	 */
	public void setAttribute(String name, String value){
		if(value == null) attributes.remove(name);
		else attributes.put(name, value);
	}

	public void addChild(NmwgElement child){
		children.addElement(child);
	}

	public void addText(String value){
		if(value != null) text.append(value);
	}

	protected String getText(){
		return text.toString();
	}

	protected void setText(String value){
		text = new StringBuffer();
		addText(value);
	}

	protected Vector getChildren(String name){
		Vector result = new Vector();
		for(int i = 0; i < children.size(); i++){
			if(((NmwgElement) children.elementAt(i)).localName.equals(name))
				result.addElement(children.elementAt(i));
		}
		return result;
	}

	protected NmwgElement getChild(String name){
		Vector result = getChildren(name);
		return result.isEmpty() ? null : (NmwgElement) result.elementAt(0);
	}

	/**
	 * Replaces the child of the same name.
	 */
	protected void setChild(NmwgElement child){
		children.removeAll(getChildren(child.localName));
		addChild(child);
	}

	/**
	 * Writes this element and its children to the handler, declaring each prefix where it is
	 * not yet in scope, and returns the handler.
	 */
	public ContentHandler toXML(ContentHandler handler, NamespaceSupport nss) throws SAXException {
		nss.pushContext();
		boolean declare = !uri.equals(nss.getURI(prefix));
		if(declare){
			nss.declarePrefix(prefix, uri);
			handler.startPrefixMapping(prefix, uri);
		}
		AttributesImpl atts = new AttributesImpl();
		Enumeration names = attributes.keys();
		while(names.hasMoreElements()){
			String name = (String) names.nextElement();
			atts.addAttribute("", name, name, "CDATA", getAttribute(name));
		}
		String qName = prefix + ":" + localName;
		handler.startElement(uri, localName, qName, atts);
		if(text.length() > 0) handler.characters(getText().toCharArray(), 0, text.length());
		for(int i = 0; i < children.size(); i++)
			((NmwgElement) children.elementAt(i)).toXML(handler, nss);
		handler.endElement(uri, localName, qName);
		if(declare) handler.endPrefixMapping(prefix);
		nss.popContext();
		return handler;
	}
}
