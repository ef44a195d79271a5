package org.ggf.ns.nmwg.topology.v2_0;

import org.ggf.ns.nmwg.base.v2_0.NmwgElement;

/**
 * Stand-in for the NMWG binding: a network interface with its address, host name and capacity.
 */
public class Interface extends NmwgElement {
	public static final String NAMESPACE = "http://ggf.org/ns/nmwg/topology/2.0/";

	public Interface(){
		super(NAMESPACE, "nmwgt", "interface");
	}

	public void setIfAddressElement(IfAddress address){
		setChild(address);
	}

	public IfAddress getIfAddressElement(){
		return (IfAddress) getChild("ifAddress");
	}

	public HostName getHostNameElement(){
		return (HostName) getChild("hostName");
	}

	public Capacity getCapacityElement(){
		return (Capacity) getChild("capacity");
	}
}
