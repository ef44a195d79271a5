package org.branono.client.util;

import java.util.Vector;

import org.ggf.ns.nmwg.topology.v2_0.Interface;
import org.branono.client.viz.MAFrame;

/**
 * This class contains method to get interface of the router using it's ip address. 
 */
public class TopoUtility{
	/**
	 * Searches only the interfaces of the MA currently selected in the frame's combo box. The
	 * first exact address match wins; null if there is none, or if that MA has no interfaces yet.
	 */
	public static Interface getInterface(String ip){
		Interface iface = new Interface();
		MAFrame frame = MAFrame.getInstance();
		Vector interfaces = (Vector) MAFrame.maRouters.get(frame.maCombo.getSelectedItem().toString());
		if(interfaces == null) return null;
		for(int i=0; i<interfaces.size(); i++){
			iface = (Interface)interfaces.elementAt(i);
			if(iface.getIfAddressElement().getIfAddress().equals(ip))
				return iface;
		}
		return null;
	}
}
