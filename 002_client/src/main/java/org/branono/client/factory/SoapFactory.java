package org.branono.client.factory;

import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ggf.ns.nmwg.base.v2_0.Datum;
import org.ggf.ns.nmwg.base.v2_0.Message;
import org.ggf.ns.nmwg.characteristic.utilization.v2_0.Subject;
import org.ggf.ns.nmwg.topology.v2_0.Interface;
import org.branono.client.axis.SoapHandler;
import org.branono.client.tools.NetUtil;
import org.branono.commons.util.XMLUtils;
import org.branono.service.commons.exceptions.BranoNoException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class converts the branono qurey to the soap request and also
 * converts the soap response to the information that can be used by the 
 * topoviz project. 
 */
public class SoapFactory {
	/**
	 * One handler is shared by every call, so requests through it should not run concurrently.
	 */
	static SoapHandler handle = new SoapHandler();
    public static String status = "Status Bar";
    
    
    public static NetUtil getUtilization(String endpoint, String ip, String direction) throws BranoNoException{
    	Document request = null;
    	String req_file_location = "http://config.example/perfviz/Request_Utilization.xml";
    	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        DocumentBuilder builder = null;
        
        // Public static status text is overwritten on each query for display elsewhere.
        status= "Quering "+ endpoint + " for "+ ip +" utilization";
        
        try {
            // the request template is fetched remotely, so no DTDs or external entities
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            builder = factory.newDocumentBuilder();
            URL url = new URL(req_file_location);
        	URLConnection conn = url.openConnection();
        	conn.connect();
        	
        	// If the fetch or parse fails, request stays null and setTag below will fail on it.
        	request = builder.parse(conn.getInputStream());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        
        // The template must hold exactly one ifAddress and one direction element, or null is
        // returned.
        if(setTag(request, ip, "nmwgt:ifAddress") == false){
        	
        	return null;
        }
        
        if(setTag(request, direction, "nmwgt:direction") == false){
        	
        	return null;
        }
        
        Document response = (Document)handle.makeRequest(endpoint, request);
        
        //now convert the response to a Message
        Message message = null;
        try {
			// On conversion failure message stays null and the checks below fail on it.
			message = (Message) XMLUtils.convertToMessage(response, "http://config.example/perfviz/objects.config");
		} 
        catch (Exception e) {
            e.printStackTrace();
		}
        
        if(message.getMetadataArray().length != 1){
            throw new BranoNoException("There is not a single metadata in the response", "Action not completed");
        }
        
        // A metadata without a subject is treated as an error reply, and its event type text
        // becomes the exception message.
        if(message.getMetadataArray()[0].getSubject() == null){
        	String error = message.getMetadataArray()[0].getEventType().getEventType();
        	 throw new BranoNoException( error, "Action not completed");
        }
 
        Subject subject = null;
        subject = (Subject) message.getMetadataArray()[0].getSubject();
        
        Interface iface = subject.getInterface();
        if(iface== null){
        	 throw new BranoNoException("There is no interface in the response", "Action not completed");
        }
	   
        Hashtable utilization = new Hashtable();
        // May return null when the reply does not hold exactly one data element.
        utilization = fetchUtilDatum(message);
        
        
        NetUtil netutil =  new NetUtil(iface, utilization);
        
        return netutil;
    }
    
    
    public static Hashtable fetchUtilDatum(Message message){
    	
    	// Keys are epoch milliseconds, values utilization divided by 10^6.
    	Hashtable utilization = new Hashtable<Long, Double>() ;
    	
    	if(message.getDataArray().length != 1){
    		System.out.println("Response have not one data element\n");
    		return null;
    	}
    	
    	Vector datums  = message.getDataArray()[0].getDatum();
    	
    	for(int i=0; i< datums.size(); i++){
    	   Datum datum = (Datum) datums.elementAt(i);
    	   Long epoch = new Long(datum.getTimeValue());
    	   Double util = new Double(datum.getValue());
    	   // 2500000 becomes 2.5.
    	   util = (util / 1000000.); //scale down by 10^6
    	   
    	  // NaN samples are dropped, so gaps appear instead of zeros.
    	  if(!util.isNaN()){
    	    // Seconds become milliseconds for java.util.Date: 1170937700 becomes 1170937700000.
    	    epoch = epoch * 1000;
    	    utilization.put(epoch, util);
    	  }
    	}
    	
    	return utilization;
    }
        
    /**
     * This method just sets the tag to the value.
     * 
     *
     *  @param   request     The document in which the tag is set
     *  @param   value       The value of the tag that is to be set
     *  @param   elementName The name of tag that needs to be set
     */
    static public boolean setTag(Document request, String value, String elementName){
        
        NodeList list = request.getElementsByTagName(elementName);
        // Only a single match is set, so an ambiguous template is rejected instead of partly
        // filled.
        if(list.getLength() == 1){
            Node ifadr = (Node) list.item(0);
            ifadr.setTextContent(value);
            return true;
        }else if(list.getLength() == 0){
        	System.out.println("There is no " + elementName + "element in metadata\n");
            return false;
        }
        else{
        	System.out.println("There are more " + elementName + " entries in metadata\n");
            return false;
        }
        
    }
    
    
    public static void main(String[] arg) {
       
    	NetUtil util = null;
    	try {
    		util = getUtilization("http://archive.example:8080/axis/services/MeasurementArchiveService", "203.0.113.93", "in");
		} 
    	catch (Exception e) {
			e.printStackTrace();
		}
        
        // util is null when the query failed, which makes this line throw.
        System.out.println("Size of Data: "+ util.getUtlization().size());
    }

}
