package org.ggf.ns.nmwg.topology.v2_0;

import org.ggf.ns.nmwg.base.v2_0.NmwgElement;

/**
 * Stand-in for the NMWG binding: the hostName of an interface, held as its text.
 */
public class HostName extends NmwgElement {

	public HostName(){
		super(Interface.NAMESPACE, "nmwgt", "hostName");
	}

	public String getHostName(){
		return getText();
	}
}
