package org.branono.client.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Utility {
	static Hashtable ma_map = new Hashtable();
	
	
	static {
		  URL url = null;
          URLConnection conn = null;
          try {
                  url= new URL("http://config.example/perfviz/MAs.conf");
                  conn = url.openConnection();
                  	
                  conn.connect();
            
          } catch (Exception e) {
                  System.out.println("Hello I am here \n");
          e.printStackTrace();
      }

          String line = new String();
          try {
          	 BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
              while((line = br.readLine()) != null) {
            	  line.replace(";", ",");
               	  String[] parts = line.trim().split(",",3);
               	  // strip a leading ';' from the key
               	  if (parts[0].startsWith(";"))
               		  parts[0]=parts[0].substring(1);
                  ma_map.put(parts[0],parts[1]);
              }
          } catch (IOException e) {
              System.err.println("Error: " + e);
          }
	}
    
    public static void main(String[] args) {
		
	}

	public static Vector getKeys(Hashtable ht) {
		Vector keys = new Vector();
	    Enumeration enums = ht.keys();
	    
	    while (enums.hasMoreElements()) {
	                keys.addElement(enums.nextElement());
	    }
	    
	    return keys;
	}
	
	public static String getMAEndPoint( String cannonical_name ) {
		if( cannonical_name.trim().toLowerCase().endsWith("es.net")) {
			return ma_map.get("ESNET").toString(); 
		}
		else if ( cannonical_name.trim().toLowerCase().endsWith("cesnet.cz") )
			return ma_map.get("CESNET").toString(); 
		else if ( cannonical_name.trim().toLowerCase().endsWith("fnal.gov"))
			return ma_map.get("FERMILAB").toString();
		else if ( cannonical_name.trim().toLowerCase().endsWith("geant2.net") )
			return ma_map.get("GEANT2").toString();
		else if ( cannonical_name.trim().toLowerCase().endsWith("garr.it") )
			return ma_map.get("GARR").toString();
		else if ( cannonical_name.trim().toLowerCase().endsWith("grnet.gr") )
			return ma_map.get("GRNET").toString();
		else if ( cannonical_name.trim().toLowerCase().endsWith("carnet.hr") )
			return ma_map.get("CARNET").toString();
		else if ( cannonical_name.trim().toLowerCase().endsWith("pionier.gov.pl") )
			return ma_map.get("PIONIER-RRD").toString();
		else if ( cannonical_name.trim().toLowerCase().endsWith("seeren.org") )
			return ma_map.get("SEEREN").toString();
		else if ( cannonical_name.trim().toLowerCase().endsWith("surfnet.nl") || cannonical_name.trim().toLowerCase().endsWith("surf.net") )
			return ma_map.get("SURFNET").toString();
		else if ( cannonical_name.trim().toLowerCase().endsWith("switch.ch") )
			return ma_map.get("SWITCH").toString();
		else if ( cannonical_name.trim().toLowerCase().endsWith("renater.fr") )
			return ma_map.get("RENATER").toString();
        else
        	return null;
	}


}
