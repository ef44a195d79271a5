package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the hosts that the program reaches over HTTP, none of which exists here. The
 * JVM's settings http.proxyHost and http.proxyPort point the program at it, so it sees each
 * whole URL, host included, and answers
 * - a GET as the program's own web host, with the file of perfviz/ named by the URL's last
 *   path segment, or 404;
 * - a SOAP POST as the measurement archive (MA) at the URL's host, from the interfaces and
 *   samples that stubs/ma-data.txt lists for that host. Every reply is computed from the request.
 */
public class StandInServer implements HttpHandler {
	static final String BASE = "http://ggf.org/ns/nmwg/base/2.0/";
	static final String TOPOLOGY = "http://ggf.org/ns/nmwg/topology/2.0/";
	static final String UTILIZATION = "http://ggf.org/ns/nmwg/characteristic/utilization/2.0/";
	static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";

	File files;
	/** MA host to the Vector of its interfaces, each {address, host name, capacity}. */
	Hashtable interfaces = new Hashtable();
	/** "MA host address direction" to the Vector of its samples, each {time, value}. */
	Hashtable samples = new Hashtable();

	public StandInServer(File root) throws IOException {
		files = new File(root, "perfviz");
		BufferedReader br = new BufferedReader(new FileReader(new File(root, "stubs/ma-data.txt")));
		String line;
		while((line = br.readLine()) != null){
			String[] f = line.trim().split("\\s+");
			if(f[0].equals("interface")) list(interfaces, f[1]).addElement(new String[]{f[2], f[3], f[4]});
			else if(f[0].equals("sample")) list(samples, f[1] + " " + f[2] + " " + f[3]).addElement(new String[]{f[4], f[5]});
		}
		br.close();
	}

	static Vector list(Hashtable table, String key){
		if(table.get(key) == null) table.put(key, new Vector());
		return (Vector) table.get(key);
	}

	/** Starts the stand-in on the port (0 for any free one), serving the files under root. */
	public static HttpServer start(int port, File root) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", new StandInServer(root));
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Stand-in server on port " + server.getAddress().getPort());
	}

	public void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		byte[] body = null;
		int code = 200;
		try{
			if(exchange.getRequestMethod().equals("POST")){
				String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host").split(":")[0];
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				Document request = factory.newDocumentBuilder().parse(exchange.getRequestBody());
				body = serialize(answer((Element) request.getElementsByTagNameNS(BASE, "message").item(0), host));
				exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			}else{
				String path = uri.getPath();
				File file = new File(files, path.substring(path.lastIndexOf('/') + 1));
				if(file.isFile()) body = Files.readAllBytes(file.toPath());
				else{ code = 404; body = ("No file " + path).getBytes(); }
			}
		}catch(Exception e){
			code = 500;
			body = e.toString().getBytes();
		}
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The SOAP envelope of the MA's reply to the request message. */
	Document answer(Element request, String host) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element envelope = add(doc, doc, SOAP, "soapenv:Envelope", null);
		Element message = add(doc, add(doc, envelope, SOAP, "soapenv:Body", null), BASE, "nmwg:message", null);
		String type = request.getAttribute("type");
		message.setAttribute("type", type.replace("Request", "Response"));
		Vector held = (Vector) interfaces.get(host);
		NodeList metadata = request.getElementsByTagNameNS(BASE, "metadata");
		for(int i = 0; i < metadata.getLength(); i++){
			Element meta = (Element) metadata.item(i);
			String eventType = text(meta, BASE, "eventType");
			if(!eventType.equals("utilization") && !eventType.equals(UTILIZATION) && !(eventType + "/").equals(UTILIZATION))
				return error(doc, message, "error.ma.event_type", "Event type '" + eventType + "' is not served by " + host);
			if(held == null)
				return error(doc, message, "error.ma.storage", host + " holds no interfaces");
			if(type.equals("MetadataKeyRequest")){
				for(int j = 0; j < held.size(); j++)
					metadata(doc, message, "meta" + j, (String[]) held.elementAt(j), eventType);
			}else if(type.equals("SetupDataRequest")){
				String address = text(meta, TOPOLOGY, "ifAddress");
				String direction = text(meta, TOPOLOGY, "direction");
				if(direction.equals("")) direction = "in";
				String[] iface = null;
				for(int j = 0; j < held.size(); j++)
					if(((String[]) held.elementAt(j))[0].equals(address)) iface = (String[]) held.elementAt(j);
				if(iface == null)
					return error(doc, message, "error.ma.storage", host + " holds no interface " + address);
				String id = meta.getAttribute("id");
				metadata(doc, message, id, iface, eventType);
				Element data = add(doc, message, BASE, "nmwg:data", null);
				data.setAttribute("id", "data" + i);
				data.setAttribute("metadataIdRef", id);
				Vector values = list(samples, host + " " + address + " " + direction);
				for(int j = 0; j < values.size(); j++){
					Element datum = add(doc, data, BASE, "nmwg:datum", null);
					datum.setAttribute("timeType", "unix");
					datum.setAttribute("timeValue", ((String[]) values.elementAt(j))[0]);
					datum.setAttribute("value", ((String[]) values.elementAt(j))[1]);
				}
			}else{
				return error(doc, message, "error.ma.message_type", "Message type '" + type + "' is not served");
			}
		}
		return doc;
	}

	void metadata(Document doc, Element message, String id, String[] iface, String eventType){
		Element meta = add(doc, message, BASE, "nmwg:metadata", null);
		meta.setAttribute("id", id);
		Element element = add(doc, add(doc, meta, UTILIZATION, "netutil:subject", null), TOPOLOGY, "nmwgt:interface", null);
		add(doc, element, TOPOLOGY, "nmwgt:ifAddress", iface[0]).setAttribute("type", "ipv4");
		add(doc, element, TOPOLOGY, "nmwgt:hostName", iface[1]);
		add(doc, element, TOPOLOGY, "nmwgt:capacity", iface[2]);
		add(doc, meta, BASE, "nmwg:eventType", eventType);
	}

	/** Replaces what the message holds with a status report: a metadata without subject. */
	Document error(Document doc, Element message, String eventType, String why){
		while(message.getFirstChild() != null) message.removeChild(message.getFirstChild());
		Element meta = add(doc, message, BASE, "nmwg:metadata", null);
		meta.setAttribute("id", "error");
		add(doc, meta, BASE, "nmwg:eventType", eventType);
		Element data = add(doc, message, BASE, "nmwg:data", null);
		data.setAttribute("metadataIdRef", "error");
		add(doc, data, BASE, "nmwg:datum", why);
		return doc;
	}

	static Element add(Document doc, Node parent, String ns, String name, String text){
		Element element = doc.createElementNS(ns, name);
		if(text != null) element.setTextContent(text);
		parent.appendChild(element);
		return element;
	}

	static String text(Element parent, String ns, String name){
		NodeList list = parent.getElementsByTagNameNS(ns, name);
		return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
	}

	static byte[] serialize(Document doc) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
		return out.toByteArray();
	}
}
