/*
 * Pairs a network interface with a table of utilization values. It caches the average of those
 * values, from MathUtil.getAverage, and that average as a fraction of the interface's capacity.
 * The constructor and setUtlization set the average before calling setPercent, which reads it.
 * setInterface recomputes neither figure.
 */
package org.branono.client.tools;

import java.util.Hashtable;

import org.ggf.ns.nmwg.topology.v2_0.Interface;
import org.branono.client.util.MathUtil;

public class NetUtil
{
	Interface iface;
	Hashtable valuePair = new Hashtable();
	double average = 0d;
	double percent = 0d;
	
	public NetUtil(Interface iFace, Hashtable valuepair)
	{
		this.iface = iFace;
		this.valuePair = valuepair;
		this.average = MathUtil.getAverage(valuePair);
		setPercent();
	}
	
	public Hashtable getUtlization()
	{
		return this.valuePair;
	}
	
	public Interface getInterface()
	{	
		return this.iface;
	}
	
	public void setUtlization(Hashtable ht)
	{
		valuePair = ht;
		average = MathUtil.getAverage(ht);
		setPercent();
	}
	
	public void setInterface(Interface i)
	{
		this.iface = i;
	}
	
	public double getAverage()
	{
		return average;
	}
	
	public double getPerfecentUtilization()
	{
		return percent;
	}
	
	public void setPercent()
	{
		// Capacity is divided by one million before the ratio, so 1000000000 becomes 1000 and an
		// average of 400 gives 0.4.
		double capacity = new Double(iface.getCapacityElement().getCapacity()).doubleValue();
		capacity = capacity/1000000d;
		percent = getAverage()/capacity;
	}
	
	
	public static void main(String[] arg) 
	{
	}
}
