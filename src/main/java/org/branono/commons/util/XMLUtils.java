/*
 * Turns an NMWG Message into a DOM Document, and a Document back into Message objects. The outward
 * path replays the message's own SAX events from toXML into a TransformerHandler that fills a
 * DOMResult. The inward path loads, once per URL, a table from namespace and element name to
 * class, and keeps it in the static objects cache that every later call shares. It then walks the
 * DOM from its root, making one object per mapped element.
 */
package org.branono.commons.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Hashtable;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;

import org.ggf.ns.nmwg.base.v2_0.Message;
import org.ggf.ns.nmwg.base.v2_0.NmwgElement;
import org.branono.service.commons.exceptions.BranoNoException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.helpers.NamespaceSupport;

/**
 * Converts NMWG messages to DOM documents and back.
 */
public class XMLUtils {
	/**
	 * The objects configuration of each URL, read on its first use.
	 */
	static Hashtable objects = new Hashtable();

	/**
	 * Builds a namespace aware document from the message's own XML.
	 */
	public static Document convertMessageToDOM(Message message) throws BranoNoException {
		if(message == null) throw new BranoNoException("There is no message to convert");
		try{
			// The cast needs a SAX capable factory; if the default one isn't, the
			// ClassCastException is wrapped by the catch below.
			TransformerHandler handler = ((SAXTransformerFactory) TransformerFactory.newInstance()).newTransformerHandler();
			DOMResult result = new DOMResult();
			// The result has to be set before startDocument, because the handler sends every event
			// to it.
			handler.setResult(result);
			handler.startDocument();
			// A fresh NamespaceSupport per call keeps one message's prefix declarations out of the
			// next.
			message.toXML(handler, new NamespaceSupport());
			handler.endDocument();
			return (Document) result.getNode();
		}catch(Exception e){
			throw new BranoNoException("The message can't be converted: " + e);
		}
	}

	/**
	 * Builds the message tree of the document. The objects configuration at objectsUrl names, on
	 * each line, a namespace, an element name and the class that stands for that element;
	 * elements it doesn't name are left out with what they hold.
	 */
	public static Message convertToMessage(Document document, String objectsUrl) throws BranoNoException {
		if(document == null) throw new BranoNoException("There is no document to convert", "Action not completed");
		Hashtable classes = (Hashtable) objects.get(objectsUrl);
		if(classes == null){
			classes = new Hashtable();
			try{
				BufferedReader br = new BufferedReader(new InputStreamReader(new URL(objectsUrl).openStream()));
				String line;
				while((line = br.readLine()) != null){
					// Splitting on any run of whitespace lets tabs or spaces separate the
					// namespace, the element name and the class name.
					String[] parts = line.trim().split("\\s+");
					// Blank lines, lines starting with # and lines with other than three fields
					// are skipped. A repeated namespace and name keeps the class from its last
					// line.
					if(parts.length == 3 && !parts[0].startsWith("#"))
						classes.put(parts[0] + " " + parts[1], Class.forName(parts[2]));
				}
				br.close();
			}catch(Exception e){
				// Nothing is cached on failure, so the next call with this URL reads it again.
				throw new BranoNoException("The objects configuration can't be read from " + objectsUrl + ": " + e);
			}
			objects.put(objectsUrl, classes);
		}
		NmwgElement message = convert(document.getDocumentElement(), classes);
		// An unmapped root makes convert return null, which fails this test as well.
		if(!(message instanceof Message))
			throw new BranoNoException("The document is no message: " + document.getDocumentElement().getNodeName());
		return (Message) message;
	}

	private static NmwgElement convert(Element node, Hashtable classes) throws BranoNoException {
		// Without namespace awareness the local name is null, so the qualified name is used. The
		// namespace is then null too, and the key starts with the word null.
		String name = node.getLocalName() == null ? node.getNodeName() : node.getLocalName();
		Class type = (Class) classes.get(node.getNamespaceURI() + " " + name);
		// An unmapped element is dropped together with everything under it.
		if(type == null) return null;
		NmwgElement element = null;
		try{
			// The class needs an accessible constructor with no arguments.
			element = (NmwgElement) type.getDeclaredConstructor().newInstance();
		}catch(Exception e){
			throw new BranoNoException("No object can stand for " + name + ": " + e);
		}
		NamedNodeMap attributes = node.getAttributes();
		for(int i = 0; i < attributes.getLength(); i++){
			Node attribute = attributes.item(i);
			// Namespace declarations are skipped because the element's URI already carries its
			// namespace. Attributes are keyed by local name, so their prefix is dropped.
			if(!attribute.getNodeName().startsWith("xmlns"))
				element.setAttribute(attribute.getLocalName() == null ? attribute.getNodeName() : attribute.getLocalName(), attribute.getNodeValue());
		}
		for(Node child = node.getFirstChild(); child != null; child = child.getNextSibling()){
			if(child.getNodeType() == Node.ELEMENT_NODE){
				NmwgElement converted = convert((Element) child, classes);
				if(converted != null) element.addChild(converted);
			}else if(child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE){
				// Each text or CDATA node is added on its own and trimmed, so whitespace between
				// child elements arrives as empty strings. Comments and processing instructions
				// are ignored.
				element.addText(child.getNodeValue().trim());
			}
		}
		return element;
	}
}
