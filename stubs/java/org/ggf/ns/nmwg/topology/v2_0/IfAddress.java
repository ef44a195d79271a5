package org.ggf.ns.nmwg.topology.v2_0;

import org.ggf.ns.nmwg.base.v2_0.NmwgElement;

/**
 * Stand-in for the NMWG binding: the ifAddress of an interface, held as its text.
 */
public class IfAddress extends NmwgElement {

	public IfAddress(){
		super(Interface.NAMESPACE, "nmwgt", "ifAddress");
	}

	public void setIfAddress(String address){
		setText(address);
	}

	public String getIfAddress(){
		return getText();
	}
}
