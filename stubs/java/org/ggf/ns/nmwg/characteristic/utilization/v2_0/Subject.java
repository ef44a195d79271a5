package org.ggf.ns.nmwg.characteristic.utilization.v2_0;

import org.ggf.ns.nmwg.base.v2_0.NmwgElement;
import org.ggf.ns.nmwg.topology.v2_0.Interface;

/**
 * Stand-in for the NMWG binding: the subject of a utilization metadata, an interface.
 */
public class Subject extends NmwgElement {

	public Subject(){
		super("http://ggf.org/ns/nmwg/characteristic/utilization/2.0/", "netutil", "subject");
	}

	public void setInterface(Interface iface){
		setChild(iface);
	}

	public Interface getInterface(){
		return (Interface) getChild("interface");
	}
}
