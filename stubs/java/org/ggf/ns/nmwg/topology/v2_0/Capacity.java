package org.ggf.ns.nmwg.topology.v2_0;

import org.ggf.ns.nmwg.base.v2_0.NmwgElement;

/**
 * Stand-in for the NMWG binding: the capacity of an interface, held as its text.
 */
public class Capacity extends NmwgElement {

	public Capacity(){
		super(Interface.NAMESPACE, "nmwgt", "capacity");
	}

	public String getCapacity(){
		return getText();
	}
}
