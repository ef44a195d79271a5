package org.branono.client.axis;

import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.message.SOAPBodyElement;
import org.w3c.dom.Document;

/**
 * Sends a document/literal SOAP request to a measurement archive
 * and returns the response document.
 */
public class SoapHandler {
    String endPoint = new String();
    Document request;
    String outputFile = "Response.xml";

    /**
    *
    * This method makes the actual call to the web service.  
    *
    */
   public Document makeRequest(String endPoint, Document request) {
     // Fields are overwritten on every call, so one shared instance is not safe to use from
     // several threads at once.
     this.endPoint = endPoint;
     this.request = request;

     // Stays null if the call fails or the reply is not a Vector of body elements; callers must
     // handle a null return.
     Document result = null;

     try {
       System.out.println("End point: " + endPoint);
       System.out.println("Response file: "+ outputFile);

   

       // Make a service
       Service service = new Service();


       // Now use the service to get a call object
       Call call = (Call) service.createCall();


       // Set the address of your target service
       call.setTargetEndpointAddress(new URL(endPoint));


       // Set the operation you wish to invoke on the target service.
       call.setOperationName(new QName("http://soapinterop.org/", "submit"));

       // Prepare the input parameters
       SOAPBodyElement requestMessage = new SOAPBodyElement(request.getDocumentElement());

       //the time taken to perform get!
       double startTime = System.currentTimeMillis();


       // Invoke the call.
       Object resultObject = call.invoke(new Object[] { requestMessage });

       // The elapsed time covers only the invoke round trip, not request building or response
       // parsing.
       double endTime = System.currentTimeMillis();

       // A failure to read the reply is reported here and the timing line below is still printed.
       try {
         //doclitdoclit takes in a vector of SOAPBodyElements where the element
         // at 0 will be a MessageElement
         SOAPBodyElement resultSBE = (SOAPBodyElement) ( (Vector) resultObject).get(0);
         // Only the first body element is kept; any further elements in the reply are ignored.
         result = resultSBE.getAsDocument();
       }
       catch (ClassCastException e) {
         e.printStackTrace();
         System.out.println("SOAPClient.makeRequest: " +
                            "We didn't get a Vector of SOAPBodyElements!");
       }
       catch (Exception e) {
         System.out.println("SOAPClient.makeRequest: " +
                            "General exception while retrieving report");
         e.printStackTrace();
       }

       System.out.println("time taken :" + (endTime - startTime) / 1000.0 +
                          " secs");

     }
     catch (Exception e) {
       System.err.println("SOAPClient.makeRequest: " +
                          "General exception encountered by client");
       e.printStackTrace();
     }

     return (result);

   }

   
   /**
    * The main entry point
    *
    * @param args
    */
   public static void main(String[] args) {
     try {

       SoapHandler doclitClient = new SoapHandler();

       Document request = null;
       DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
       factory.setNamespaceAware(true);
       DocumentBuilder builder=factory.newDocumentBuilder();
       // The request file is resolved against the working directory.
       request = builder.parse(new File("Request_Utilization.xml"));

       String endpoint =
           "http://archive.example:8080/axis/services/MeasurementArchiveService";

       doclitClient.makeRequest(endpoint, request);
     }
     catch (Exception e) {
       e.printStackTrace();
     }
   }

}
