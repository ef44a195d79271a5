package org.branono.client.topoviz.graph;

import edu.uci.ics.jung.graph.Edge;
import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.graph.decorators.DefaultToolTipFunction;

import org.branono.client.element.Link;
import org.branono.client.element.Node;
import org.branono.client.tools.NetUtil;

/**
 * Supplies hover text for the graph. A vertex shows its node's name, and an edge shows the inbound
 * utilization fraction of the node it leads to.
 */
public class TopoTooltipFunction extends DefaultToolTipFunction 
{
	public String getToolTipText(Vertex e) 
	{
		Node node = (Node)e.getUserDatum("Node");
		if ( node == null ) System.out.println("node is null");
		return node.getName();
	}
	
	public String getToolTipText(Edge e) 
	{
		Link link = (Link)e.getUserDatum("Link");
		if ( link == null ) System.out.println("Edge Node is Null");
		System.out.println("getToolTip for edge is requested");
		Node node = link.getTo();
		NetUtil util = node.getInBoundUtilization();
		// Unlike the edge paint, which uses outbound figures, this reads inbound ones. Without
		// them the text is "-1.0", and 0.25 shows as "0.25".
		double percent = ( util != null ) ? util.getPerfecentUtilization() : -1d;
		return (new Double(percent)).toString();
	}
	
	
	public static void main(String[] arg){}
}
