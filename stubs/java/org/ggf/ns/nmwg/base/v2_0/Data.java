package org.ggf.ns.nmwg.base.v2_0;

import java.util.Vector;

/**
 * Stand-in for the NMWG binding: a data element and the datums it holds for a metadata.
 */
public class Data extends NmwgElement {

	public Data(){
		super(Message.NAMESPACE, "nmwg", "data");
	}

	public void setMetadataIdRef(String id){
		setAttribute("metadataIdRef", id);
	}

	public String getMetadataIdRef(){
		return getAttribute("metadataIdRef");
	}

	public Vector getDatum(){
		return getChildren("datum");
	}

	public Datum getDatum(int index){
		return (Datum) getDatum().elementAt(index);
	}
}
