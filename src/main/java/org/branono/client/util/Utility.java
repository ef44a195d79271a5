/*
 * Reads a table that maps names to measurement archive endpoints from a remote config file once,
 * when the class loads, and answers lookups against it. getMAEndPoint tries the exact name first
 * and then maps host-name suffixes to fixed keys of that table; getEventType gives the event type
 * text for the same fixed keys. convert and convertToXY turn latitude and longitude into
 * whole-number x and y positions, and both use the static east and north flags.
 */
package org.branono.client.util;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class can be thought of as reference class which maps *strings to another strings* at run time,
 * for example a domain name to its MA endpoint.
 */
public class Utility{
	
	/**
	 * Filled only by the static initializer; the keys are the names from the config file and the
	 * values their endpoint text.
	 */
	public static Hashtable ma_map = new Hashtable();
	/**
	 * Each convert or convertToXY call sets these afresh and reads them only within that call.
	 */
	static boolean east;
	static boolean north;

	static{
		URL url = null;
		URLConnection conn = null;
		try{
			url = new URL("http://perfviz.example/MAs.conf");
			conn = url.openConnection();
			conn.connect();
		}catch(Exception e){
			System.out.println("Hello I am here \n");
			e.printStackTrace();
		}
		String line = new String();
		try{
			BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			while ((line = br.readLine()) != null) {
				line.replace(";", ",");
				// At most three fields per line. The first, less any leading ';', is the key and
				// the second the endpoint; the rest is ignored. A repeated key keeps the last
				// line's endpoint. A line without an endpoint, such as a blank one, is skipped.
				String[] str = line.trim().split(",",3);
				if(str.length < 2) continue;
				if(str[0].startsWith(";")) str[0] = str[0].substring(1);
				ma_map.put(str[0], str[1]);
			}
			br.close();
		}catch(IOException e){
			System.err.println("Error: "+   e);
		}
	}

	public static Vector getMAs(){

		// The keys come back in Hashtable enumeration order, not in file order.
		return Utility.getKeys(ma_map);

	}



	public static Vector getKeys(Hashtable ht){
		Vector keys = new Vector();
		Enumeration enums = ht.keys();
		while(enums.hasMoreElements())
			keys.addElement(enums.nextElement());
		return keys;
	}

	/**
	 * Looks the name up exactly and case-sensitively first. Otherwise the trimmed, lower-cased
	 * name is checked against each suffix in order, so capitals or surrounding spaces still match.
	 * The test is a plain string suffix, so any name ending in those letters matches, not only
	 * subdomains. No match gives null.
	 */
	public static String getMAEndPoint(String cannonical_name){
		if(ma_map.get(cannonical_name) != null)
			return ma_map.get(cannonical_name).toString();

		if(cannonical_name.trim().toLowerCase().endsWith("es.net"))
			return ma_map.get("ESNET").toString();

		else if(cannonical_name.trim().toLowerCase().endsWith("cesnet.cz"))
			return ma_map.get("CESNET").toString();

		else if(cannonical_name.trim().toLowerCase().endsWith("fnal.gov"))
			return ma_map.get("FERMILAB").toString();

		else if(cannonical_name.trim().toLowerCase().endsWith("geant2.net"))
			return ma_map.get("GEANT2").toString();

		else if(cannonical_name.trim().toLowerCase().endsWith("garr.it"))
			return ma_map.get("GARR").toString();

		else if(cannonical_name.trim().toLowerCase().endsWith("grnet.gr"))
			return ma_map.get("GRNET").toString();

		else if(cannonical_name.trim().toLowerCase().endsWith("carnet.hr"))
			return ma_map.get("CARNET").toString();

		else if(cannonical_name.trim().toLowerCase().endsWith("pionier.gov.pl")){
			return ma_map.get("PIONIER-RRD").toString();
		}
		else if(cannonical_name.trim().toLowerCase().endsWith("seeren.org")){
			return ma_map.get("SEEREN").toString();
		}
		else if(cannonical_name.trim().toLowerCase().endsWith("surfnet.nl") || cannonical_name.trim().toLowerCase().endsWith("surf.net")){
			return ma_map.get("SURFNET").toString();
		}
		else if(cannonical_name.trim().toLowerCase().endsWith("switch.ch"))
			return ma_map.get("SWITCH").toString();

		else if(cannonical_name.trim().toLowerCase().endsWith("renater.fr")){
			return ma_map.get("RENATER").toString();
		}        
		else{
			return null;
		}
	}
	/**
	 * Compares the trimmed name case-sensitively with the same fixed keys; each gets either the
	 * short form "utilization" or the full namespace URI, and any other name gets null.
	 */
	public static String getEventType(String cannonical_name){ 
		if(cannonical_name.trim().equals("ESNET"))
			return "utilization";

		else if(cannonical_name.trim().equals("CESNET"))
			return "utilization";

		else if(cannonical_name.trim().equals("FERMILAB"))
			return "utilization";

		else if(cannonical_name.trim().equals("GEANT2"))
			return "http://ggf.org/ns/nmwg/characteristic/utilization/2.0";

		else if(cannonical_name.trim().equals("GARR")){
			return "utilization";
		}   

		else if(cannonical_name.trim().equals("GRNET"))
			return "http://ggf.org/ns/nmwg/characteristic/utilization/2.0";

		else if(cannonical_name.trim().equals("CARNET"))
			return "http://ggf.org/ns/nmwg/characteristic/utilization/2.0";

		else if(cannonical_name.trim().equals("PIONIER-RRD")){
			return "utilization";
		}
		else if(cannonical_name.trim().equals("SEEREN")){
			return "http://ggf.org/ns/nmwg/characteristic/utilization/2.0";
		} 

		else if(cannonical_name.trim().equals("SURFNET")){
			return "http://ggf.org/ns/nmwg/characteristic/utilization/2.0";
		}

		else if(cannonical_name.trim().equals("SWITCH"))
			return "utilization"; 

		else if(cannonical_name.trim().equals("RENATER")){
			return "http://ggf.org/ns/nmwg/characteristic/utilization/2.0";
		}

		else{
			return null;
		}  

	}

	/**
	 * Rounds both values to whole degrees. Then x is lon + 181 for east (zero included) and 180 −
	 * |lon| for west, and y is 90 − lat for north and 90 + |lat| for south. For example 48.8, −2.3
	 * rounds to 49, −2 and gives x 178, y 41; −0.5 rounds to 0 and counts as east or north.
	 */
	public static Point convert(String latitude, String longitude){
		Point p = new Point();

		int lat = 0;
		int lon = 0;

		// Text that isn't a number throws NumberFormatException.
		lat = Math.round(Float.parseFloat(latitude));
		lon = Math.round(Float.parseFloat(longitude));


		if (lat < 0) {lat *= -1; north = false;} else north=true;
		if (lon < 0) {lon *= -1; east = false;} else east=true;

		if (east) { p.x = lon + 181;} else { p.x = 180 - lon;}

		if (north) { p.y = 90 - lat;} else { p.y = 90 + lat; }
		
		return p;
	}
	
	public static Point convertToXY(Double latitude, Double longitude){
		Point p = new Point();

		int lat = 0;
		int lon = 0;

		// Math.round on a double returns a long, so the result is cast; the mapping is the same as
		// in convert.
		lat = (int)Math.round(latitude);
		lon = (int)Math.round(longitude);


		if (lat < 0) {lat *= -1; north = false;} else north=true;
		if (lon < 0) {lon *= -1; east = false;} else east=true;

		if (east) { p.x = lon + 181;} else { p.x = 180 - lon;}

		if (north) { p.y = 90 - lat;} else { p.y = 90 + lat; }
		
		return p;
	}
	
	public static void main(String[] arg){
		
	}
}
