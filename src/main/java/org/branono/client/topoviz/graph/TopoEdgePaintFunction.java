package org.branono.client.topoviz.graph;

import edu.uci.ics.jung.graph.Edge;
import edu.uci.ics.jung.graph.decorators.AbstractEdgePaintFunction;
import edu.uci.ics.jung.visualization.PickedInfo;

import java.awt.Color;
import java.awt.Paint;

import org.branono.client.element.Link;
import org.branono.client.element.Node;
import org.branono.client.tools.NetUtil;

/**
 * Colors graph edges. A picked edge gets the picked paint, and any other edge is colored by the
 * outbound utilization fraction of the node it leads to.
 */
public class TopoEdgePaintFunction extends AbstractEdgePaintFunction 
{
	protected PickedInfo pi;
    protected Paint draw_paint;
    protected Paint picked_paint;

    public TopoEdgePaintFunction(PickedInfo pi, Paint picked_paint) 
    {
        // getDrawPaint queries pi for every edge, so null is refused here.
        if (pi == null)
            throw new IllegalArgumentException("PickedInfo instance must be non-null");
        this.pi = pi;
        this.picked_paint = picked_paint;
    }

    public Paint getDrawPaint(Edge e) 
    {
    	// picked edge
        if ( pi.isPicked(e) )
            return picked_paint;
    
        // retrieve the link associated with this edge
    	Link link = (Link) e.getUserDatum("Link");
        Node node = link.getTo(); // node toward end-host
        
    	NetUtil util = node.getOutBoundUtilization();
    	// -1 marks missing utilization and falls through to black, as exactly zero does.
    	double d = -1d;
    	if ( util != null )
    	{
    		d = util.getPerfecentUtilization();
    	}
    	
    	// Thresholds run from highest down, so 0.45 skips red and becomes magenta, and 0.2 becomes
    	// green.
    	if ( d > 0.5)
    	{
    		return Color.RED;
    	}
    	else if ( d > 0.4)
    	{
    		return Color.MAGENTA;
    	}
    	else if ( d > 0.3)
    	{
    		return Color.ORANGE;
    	}
    	else if (d > 0.0)
    	{
    		return Color.GREEN;
    	}
    	else 
    	{
    		return Color.BLACK;
    	}
    }
  
    public static void main(String[] arg)
    {}

}
