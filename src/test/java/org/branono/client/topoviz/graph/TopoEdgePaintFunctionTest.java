/*
 * Checks NetUtil's average and capacity fraction, and the colour TopoEdgePaintFunction gives an
 * edge from the outbound utilization of the link's far node. The picked colour takes precedence.
 * The bands tested are: above 0.5 red, above 0.4 magenta, above 0.3 orange, above 0 green, and 0
 * or none black.
 */
package org.branono.client.topoviz.graph;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.util.Hashtable;

import org.branono.client.element.Link;
import org.branono.client.element.Node;
import org.branono.client.tools.NetUtil;
import org.ggf.ns.nmwg.topology.v2_0.Capacity;
import org.ggf.ns.nmwg.topology.v2_0.Interface;
import org.junit.Test;

import edu.uci.ics.jung.graph.Edge;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.graph.impl.DirectedSparseEdge;
import edu.uci.ics.jung.graph.impl.DirectedSparseGraph;
import edu.uci.ics.jung.graph.impl.SparseVertex;
import edu.uci.ics.jung.utils.UserDataContainer;
import edu.uci.ics.jung.visualization.PickedInfo;

public class TopoEdgePaintFunctionTest {

	/** A NetUtil of two samples averaging the given Mbit/s on a 1000 Mbit/s interface. */
	static NetUtil util(double average){
		Interface iface = new Interface();
		Capacity capacity = new Capacity();
		// Capacity is given in bit/s, so 1000000000 is 1000 Mbit/s.
		capacity.addText("1000000000");
		iface.addChild(capacity);
		Hashtable values = new Hashtable();
		// The two samples sit 10 on either side of the requested value, so they differ while their
		// average is exact.
		values.put(Long.valueOf(1), Double.valueOf(average - 10));
		values.put(Long.valueOf(2), Double.valueOf(average + 10));
		return new NetUtil(iface, values);
	}

	@Test
	public void netUtilAveragesItsValuesAsAFractionOfTheCapacity(){
		NetUtil util = util(250);
		assertEquals(250, util.getAverage(), 1e-9);
		// 250 Mbit/s over 1000 Mbit/s gives 0.25.
		assertEquals(0.25, util.getPerfecentUtilization(), 1e-9);
	}

	@Test
	public void anEdgeTakesTheColourOfItsFarNodesOutFraction(){
		final Graph graph = new DirectedSparseGraph();
		Vertex from = graph.addVertex(new SparseVertex());
		Vertex to = graph.addVertex(new SparseVertex());
		Edge edge = graph.addEdge(new DirectedSparseEdge(from, to));
		// An array lets the anonymous PickedInfo see the later change to the pick state.
		final boolean[] picked = { false };
		TopoEdgePaintFunction paint = new TopoEdgePaintFunction(new PickedInfo(){
			public boolean isPicked(edu.uci.ics.jung.graph.ArchetypeVertex v){ return false; }
			public boolean isPicked(edu.uci.ics.jung.graph.ArchetypeEdge e){ return picked[0]; }
		}, Color.cyan);
		Node far = new Node("far", "192.0.2.1");
		// The paint function reads the link under the key Link, and uses its to node, far, for the
		// colour.
		edge.setUserDatum("Link", new Link(new Node(), far), new UserDataContainer.CopyAction.Shared());

		// Before far has any utilization, the edge is black.
		assertEquals(Color.BLACK, paint.getDrawPaint(edge));
		// Each pair straddles a band edge. For example, 500 is 0.5 and still magenta, while 510 is
		// 0.51 and red.
		double[] averages = { 510, 500, 410, 400, 310, 300, 10, 0 };
		Color[] colours = { Color.RED, Color.MAGENTA, Color.MAGENTA, Color.ORANGE, Color.ORANGE, Color.GREEN, Color.GREEN, Color.BLACK };
		for(int i = 0; i < averages.length; i++){
			far.setOutBoundUtilization(util(averages[i]));
			assertEquals("average " + averages[i], colours[i], paint.getDrawPaint(edge));
		}
		picked[0] = true;
		// A picked edge takes the colour given to the constructor, whatever its utilization.
		assertEquals(Color.cyan, paint.getDrawPaint(edge));
	}
}
