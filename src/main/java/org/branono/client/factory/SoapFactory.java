/*
 * Fetches interface utilization from a measurement archive over SOAP and returns it as NetUtil
 * objects keyed by time. The single-address getUtilization reads an XML request template over
 * HTTP, fills it with setTag, sends it through the shared SoapHandler and reads the reply with
 * fetchUtilDatum. The other queries build Message objects in code, write a copy with printDOM,
 * send them and pass each reply through checkResponse before reading it.
 */
package org.branono.client.factory;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.ggf.ns.nmwg.base.v2_0.Data;
import org.ggf.ns.nmwg.base.v2_0.Datum;
import org.ggf.ns.nmwg.base.v2_0.EventType;
import org.ggf.ns.nmwg.base.v2_0.Message;
import org.ggf.ns.nmwg.base.v2_0.Metadata;
import org.ggf.ns.nmwg.characteristic.utilization.v2_0.Subject;
import org.ggf.ns.nmwg.topology.v2_0.IfAddress;
import org.ggf.ns.nmwg.topology.v2_0.Interface;
import org.branono.client.axis.SoapHandler;
import org.branono.client.tools.NetUtil;
import org.branono.commons.util.XMLUtils;
import org.branono.service.commons.exceptions.BranoNoException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ContentHandler;
import org.xml.sax.helpers.NamespaceSupport;

/**
 * The class contains basic functionality to get Utilization Data from the
 * Measurement Archives using the SOAP handler.
 */

public class SoapFactory {
	static SoapHandler handle = new SoapHandler();
	/**
	 * The single-address getUtilization overwrites this with a progress text before it reads its
	 * template, so it holds only the latest query.
	 */
	public static String status = "Status Bar";
	/**
	 * Passed to every XMLUtils.convertToMessage call in this class when a reply is turned into a
	 * Message.
	 */
	public static String objectsUrl="http://perfviz.example/objects.config";

	/**
	 * Takes the end point of the MA, an interface IP and a direction, queries
	 * the MA and returns the Utilization Data to the calling function.
	 */
	public static NetUtil getUtilization(String endpoint, String ip, String direction) throws BranoNoException {
		Document request  =null;		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		DocumentBuilder builder = null;
		status = "Quering "+ endpoint + " for "+ ip +" utilization";
		
		try{
			// the request template is fetched remotely, so no DTDs or external entities
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			builder = factory.newDocumentBuilder();
			URL url = new URL("http://perfviz.example/Request_Utilization.xml");
			URLConnection conn = url.openConnection();
			conn.connect();
			// Any failure while configuring the builder, connecting or parsing ends up as a
			// BranoNoException carrying the cause's text.
			request = builder.parse(conn.getInputStream());
		}catch(Exception e){
			e.printStackTrace();
			throw new BranoNoException("The request template can't be read: " + e, "Action not completed");
		}			
		
		// Zero or several elements of that name make the method return null instead of throwing,
		// and setTag prints which case it was.
		if(!setTag(request, ip, "nmwgt:ifAddress")) return null;
		if(!setTag(request, direction, "nmwgt:direction")) return null;
		Document response  = handle.makeRequest(endpoint, request);
		
		Message message=null;
		try{
			message = XMLUtils.convertToMessage(response,objectsUrl);
		}catch(Exception e){
			e.printStackTrace();
			throw new BranoNoException(e.getMessage(), "Action not completed");
		}
		
		// Exactly one metadata block is accepted; a reply with none or with two is rejected before
		// any data is read.
		if(message.getMetadataArray().length!=1){
			throw new BranoNoException("There is not a single metadata in the response", "Action not completed");
		}
		Subject subject = (Subject) message.getMetadataArray()[0].getSubject();
		// With no subject, the metadata's event type text becomes the exception's message.
		if(subject == null){
		String error = message.getMetadataArray()[0].getEventType().getEventType();
		throw new BranoNoException(error, "Action not completed");
		}
		Interface iface = subject.getInterface();
		if(iface == null)
			throw new BranoNoException("There is no interface in the response", "Action not completed");
		// This returns null when the reply has no data blocks or several, and that null is passed
		// on to NetUtil.
		Hashtable utilization = fetchUtilDatum(message);
		NetUtil netutil = new NetUtil(iface, utilization);	    
	    return netutil;
	}

	/**
	 * Requests utilization data for each of the given interface addresses.
	 */

	public static Vector getUtilization(String serviceUrl, Vector nodes, String eventType) throws BranoNoException{
		// Builds one SetupDataRequest that carries, for each address, a metadata whose id and
		// interface address are the address text, and a data element that refers back to that id.
		Vector result = new Vector();

		Message message = new Message();
		message.setType("SetupDataRequest");

		for(int i =0; i< nodes.size(); i++){
			Metadata meta = new Metadata();
			// Using the address as the id lets parseUtilizationData match each returned data block
			// to its interface; two equal addresses give two metadata with the same id.
			meta.setId(nodes.elementAt(i).toString());
			Subject subject = new Subject();
			Interface iface = new Interface();
			IfAddress address = new IfAddress();
			address.setIfAddress(nodes.elementAt(i).toString());
			iface.setIfAddressElement(address);
			subject.setInterface(iface);
			meta.setSubject(subject);
			EventType event = new EventType();
			event.setEventType(eventType);
			meta.setEventType(event);
			message.setMetadata(meta);
			Data data = new Data();
			data.setMetadataIdRef(meta.getId());
			message.setData(data);
		}

		// The request is copied to Request.xml before sending; printDOM only prints its own
		// failures, so the request is still sent.
		printDOM(message);
		Message response = null;
		try{
			Document temp =  handle.makeRequest(serviceUrl, XMLUtils.convertMessageToDOM(message));	
			response = XMLUtils.convertToMessage(temp,objectsUrl);
			checkResponse(response);
		}catch (BranoNoException e) {
			throw e;
		}
		result = parseUtilizationData(response);
		return result;
	}

	/**
	 * For each metadata, in reply order, takes the first data block whose metadataIdRef equals its
	 * id, converts it with fetchData and pairs it with that metadata's interface. A metadata with
	 * no matching block adds nothing, so the result can be shorter than the metadata array.
	 */
	private static Vector parseUtilizationData(Message response) {
		Vector result = new Vector();
		Metadata[] metadata = response.getMetadataArray();
		NetUtil util = null;
		for(int i = 0; i< metadata.length; i++){
			Metadata meta = metadata[i];
			Subject subject = (Subject) meta.getSubject();
			Interface inface = subject.getInterface();
			Data data[] = response.getDataArray();
			for(int j = 0; j<data.length; j++){
				Data d = data[j];
				if(d.getMetadataIdRef().equals(meta.getId())){					
					Hashtable ht = fetchData(d) ;
					util = new NetUtil(inface, ht);
					result.addElement(util);
					System.out.println(d.getMetadataIdRef() + ht.size());
					break;
				}                           
			}
		}	

		return result;
	}

	/**
	 * Maps each datum's time to its value scaled down by one million, first multiplied by 8 when
	 * any unit text is present. For example 2,500,000 becomes 2.5 without units and 20.0 with
	 * them. NaN values are skipped; a repeated time keeps the last value.
	 */
	private static Hashtable fetchData(Data data) {
		Hashtable ht = new Hashtable();
		Vector datums = data.getDatum();
		for(int i = 0; i< datums.size(); i++){
			Datum datum = (Datum) datums.elementAt(i);
			String unit = datum.getValueUnits();
			Double value;
			Long time;
			if(unit == null || unit.equals("")){
				value = new Double(datum.getValue());
				time = new Long(datum.getTimeValue());
				value = value/(1000*1000);

			}else{
				value = new Double(datum.getValue());
				time = new Long(datum.getTimeValue());
				value = value*8;
				value = value/(1000*1000);
			}
			if(!value.isNaN())
				ht.put(time, value);
		}        
		return ht;
	}

	/**
	 * Requests the interface metadata known to the given MA for the given event type.
	 */

	public static Vector getUtilizationMetadata(String serviceUrl, String eventType) throws BranoNoException{
		// Sends one MetadataKeyRequest with an empty interface subject and the given event type,
		// then returns the Interface of every metadata in the reply, in reply order.
		Vector result = new Vector();
		Message message = new Message();
		message.setType("MetadataKeyRequest");    
		Metadata metadata = new Metadata();
		Subject subject = new Subject();
		Interface iface = new Interface();
		subject.setInterface(iface);
		metadata.setSubject(subject);
		EventType event = new EventType();
		event.addText(eventType);    
		metadata.setEventType(event);
		message.setMetadata(metadata);
		Data data = new Data();
		data.setMetadataIdRef(metadata.getId());
		message.setData(data);    
		Document temp = null;
		Message response = null;

		try{
			Document req = XMLUtils.convertMessageToDOM(message);
			printDOM(message);
			temp =  handle.makeRequest(serviceUrl, req);
			response = XMLUtils.convertToMessage(temp,objectsUrl);
		}catch (BranoNoException e) {
			throw e;
		}    

		try{
			checkResponse(response);
		}catch(BranoNoException e){
			throw e;
		}

		Metadata[] meta = response.getMetadataArray();
		for(int i = 0; i < meta.length; i++){
			Subject responseSub = (Subject) meta[i].getSubject();
			Interface responseInterface = responseSub.getInterface();
			result.addElement(responseInterface);
		}    
		return result;    
	}

	/**
	 * Serializes the message through a SAX ContentHandler into Request.xml in the working
	 * directory, replacing it on each call. Every exception is printed and swallowed, so callers
	 * carry on whether or not the file was written.
	 */
	private static void printDOM(Message message) {
		File f = new File("Request.xml");
		if(!f.exists()){
			try{
				f.createNewFile();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		FileOutputStream fos = null;
		try{
			fos  = new FileOutputStream(f);
		}catch(Exception e){
			e.printStackTrace();
		}
		// Indent width 1, UTF-8. The stream is closed whether or not the message could be written.
		OutputFormat of = new OutputFormat("XML","UTF-8",true);
		of.setIndent(1);
		of.setIndenting(true);
		XMLSerializer serializer = new XMLSerializer(fos,of);
		ContentHandler cd = null;
		try{
			cd = serializer.asContentHandler();
		}catch(Exception e){
			e.printStackTrace();
		}
		NamespaceSupport nss = new NamespaceSupport();        
		try{
			cd.startDocument();
			cd = message.toXML(cd, nss);	 
			cd.endDocument();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				fos.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Throws NO_METADATA_IN_RESPONSE for a reply without metadata. With exactly one metadata whose
	 * event type starts with "error" or "warning", the message is that event type, a newline and
	 * the first datum of the first data block. Replies with two or more metadata pass unchecked.
	 */
	private static void checkResponse(Message response) throws BranoNoException {
		Metadata[] metas = response.getMetadataArray();
		if(metas.length == 0){
			throw new BranoNoException("NO_METADATA_IN_RESPONSE");
		}else{
			if(metas.length == 1){
				EventType eventType = metas[0].getEventType();
				String event = eventType.getEventType();
				if(event.startsWith("error") || event.startsWith("warning")){
					Data data = response.getDataArray()[0];
					String error = event+" \n";
					error += data.getDatum(0).getDatum();
					Datum datum = (Datum) data.getDatum().elementAt(0);
					System.out.println("Error is "+datum.getDatum());
					throw new BranoNoException(error);
				}
			}
		}
	}	


	/**
	 * Unlike fetchData, ignores units: each value is only divided by one million and each time is
	 * multiplied by 1000. For example time 1,200,000,000 with value 3,000,000 gives key
	 * 1,200,000,000,000 and value 3.0. NaN values are skipped.
	 */
	private static Hashtable fetchUtilDatum(Message message) {
		Hashtable utilization = new Hashtable();
		if(message.getDataArray().length != 1){
			System.out.println("Response have not one data element\n");
			return null;
		}
		Vector datums = message.getDataArray()[0].getDatum();
		for(int i = 0; i< datums.size(); i++){
			Datum datum = (Datum) datums.elementAt(i);
			Long epoch = new Long(datum.getTimeValue());
			Double util = new Double(datum.getValue());
			util = util/(1000*1000);
			if(!util.isNaN()){
				epoch = epoch*1000;
				utilization.put(epoch, util);
			}
		}        
		return utilization;
	}

	/**
	 * Sets the text of the single element with this qualified name, replacing all its children.
	 * With zero or several matches nothing changes, a note is printed and false is returned.
	 */
	public static boolean setTag(Document request, String value, String elementName){
		NodeList list = request.getElementsByTagName(elementName);
		if(list.getLength() == 1){
			Node ifadr = list.item(0);
			ifadr.setTextContent(value);
			return true;
		}else{
			if(list.getLength() == 0){
				System.out.println("There is no "+elementName+"element in metadata\n");
				return false;
			}else{
				System.out.println("There are more "+elementName+" entries in metadata\n");
				return false;
			}
		}    
	}

	public static void main(String[] arg){

		
        NetUtil util =null;
		try{
			util = SoapFactory.getUtilization("http://mea1.es.net:8080/axis/services/MeasurementArchiveService","203.0.113.93","in");
		}catch(Exception e){
			e.printStackTrace();
		}
		System.out.println("Size of Data: " + util.getUtlization().size());

		Vector v = new Vector();

		// getUtilizationMetadata Test
		try{
			v = SoapFactory.getUtilizationMetadata("http://stats.geant2.net/branono/RRDMA-access/MeasurementArchiveService","http://ggf.org/ns/nmwg/characteristic/utilization/2.0");
		}catch(Exception e){
			System.out.println("Hello ");
			e.printStackTrace();
		}
		System.out.println(v.size());

		// getUtilization test with more than one interface address
		v.removeAllElements();
		v.addElement("203.0.113.93");
		v.addElement("203.0.113.9");

		try{
			getUtilization("http://mea1.es.net:8080/axis/services/MeasurementArchiveService",v, "utilization");
		}catch(Exception e){
			e.printStackTrace();
		}




	}
}
