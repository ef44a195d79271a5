/*
 * Static helpers that copy a Hashtable's keys into a Vector and average the table's values, each
 * of which must be a Double.
 */
package org.branono.client.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MathUtil {
	public static void main(String[] args) {

}
	
	public static Vector getKeys(Hashtable ht) {
		Vector keys = new Vector();
	    Enumeration enums = ht.keys();
	    
	    while (enums.hasMoreElements()) {
	                keys.addElement(enums.nextElement());
	    }
	    
	    return keys;
	}
	
	
	public static double getAverage(Hashtable ht) {
		double average=0, sum=0, value=0;
		Vector keys = getKeys(ht);
		for (int i =0; i< keys.size();i++) {
			value = ((Double)ht.get(keys.elementAt(i))).doubleValue();
			sum+=value;
		}
		// An empty table makes this 0.0/0, so the result is NaN rather than an exception.
		average = sum/keys.size();
		return average;

	}

}
