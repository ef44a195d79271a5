package org.ggf.ns.nmwg.base.v2_0;

import java.util.Vector;

/**
 * Stand-in for the NMWG binding: the message element of the base namespace.
 */
public class Message extends NmwgElement {
	public static final String NAMESPACE = "http://ggf.org/ns/nmwg/base/2.0/";

	public Message(){
		super(NAMESPACE, "nmwg", "message");
	}

	public void setType(String type){
		setAttribute("type", type);
	}

	/**
	 * Adds one metadata to the message.
	 */
	public void setMetadata(Metadata metadata){
		addChild(metadata);
	}

	/**
	 * Adds one data to the message.
	 */
	public void setData(Data data){
		addChild(data);
	}

	public Metadata[] getMetadataArray(){
		Vector metadata = getChildren("metadata");
		return (Metadata[]) metadata.toArray(new Metadata[metadata.size()]);
	}

	public Data[] getDataArray(){
		Vector data = getChildren("data");
		return (Data[]) data.toArray(new Data[data.size()]);
	}
}
