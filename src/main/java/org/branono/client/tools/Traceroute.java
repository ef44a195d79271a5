/*
 * Holds one traceroute run: when it ran, the tool, source, destination and raw text output, plus
 * the metadata parsed from that text.
 */
package org.branono.client.tools;

import org.branono.client.tools.metadata.TracerouteMetadata;

/**
 * This class presents a traceroute measurement.
 * 
 * @see TracerouteMetadata
 * 
 */

public class Traceroute
{
	private long time;
	private String tools;
	private String source;
	private String destination;
	private String rawOutput;
	
	/**
	 * Stays null until setRawOutput is called.
	 */
	private TracerouteMetadata metadata = null;
	
	// Accessors
	public long getTime()
	{
		return time;
	}
	
	public void setTime(long t)
	{
		this.time = t;
	}
	
	public String getTools()
	{
		return tools;
	}
	
	public void setTools(String t)
	{
		this.tools = t;
	}
	
	public String getSource()
	{
		return source;
	}
	
	public void setSource(String src)
	{
		this.source = src;
	}
	
	public String getDestination()
	{
		return destination;
	}
	
	public void setDestination( String dest)
	{
		this.destination = dest;
	}
	
	public String getRawOutput()
	{
		return rawOutput;
	}
	
	public void setRawOutput( String output)
	{
		this.rawOutput = output;
		// Parsing runs on every call and reads getSource and getDestination, so set those first. A
		// null output fails when the parser splits it into lines.
		metadata = new TracerouteMetadata(this);
	}
	
	public TracerouteMetadata getMetadata()
	{
		return metadata;
	}
	
	public static void main(String[] arg)
	{
		System.out.println("Allah hu Akbar");
	}
}
