/*
 * Finds a host's position from its DNS LOC record by running the system host command and parsing
 * the first line of its output into a Location. It returns null when the command can't be started
 * or that line doesn't have 14 tokens.
 */
package org.branono.client.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.branono.client.element.Location;

/*Class to get the geographical location of a host from its DNS LOC record*/

public class NetUtility{
	
	public static Location getLocation(String host){
		Location loc = null;		
		Process process = null;
		BufferedReader reader = null;
		try{
			process = Runtime.getRuntime().exec(new String[]{"host", "-t", "LOC", host});
		}catch(Exception e){
			e.printStackTrace();
		}
		if(process != null){
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line = new String();
			try{
				line = reader.readLine();
			}catch(Exception e){
				e.printStackTrace();
			}
			// Only the first line is needed; this also closes the process's streams.
			process.destroy();
			String[] tockens = line.split(" ");
			// Tokens 2–4 are latitude degrees, minutes and seconds and 5 is its hemisphere; 6–9 do
			// the same for longitude. For example 37, 23, 30.0, S gives −37.3917.
			if(tockens.length !=14) return null;
			Double lat = new Double(tockens[2].trim()) + new Double(tockens[3].trim())/60 + new Double(tockens[4].trim())/3600;
			if(tockens[5].trim().equals("S")){
				lat = lat*-1;
			}
			
			Double lon = new Double(tockens[6].trim()) + new Double(tockens[7].trim())/60 + new Double(tockens[8].trim())/3600;
			if(tockens[9].trim().equals("W")){
				lon = lon*-1;
			}
			loc = new Location(lat,lon);
			
			return loc;
		}
		return null;
	}
	
	public static void main(String[] arg){
		Location loc = getLocation("snv2sdn1-snv2mr1.es.net");
		System.out.println("Latitude: "+loc.getLatitude()+" \nLongitude: "+loc.getLongitude());
	}
}
