/*
 * Opens TopoViz, plots a three-hop trace and checks the graph TopoPane builds. Hop nodes carry the
 * inbound and outbound utilization that was fetched for them, and edges get colours and tooltips.
 * Picking vertices adds charts and checkmarks. The viz and pane are static and shared, so pick
 * state carries over between statements.
 */
package org.branono.client.viz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import org.branono.client.element.Node;
import org.branono.client.topoviz.graph.TopoTooltipFunction;
import org.jfree.chart.ChartPanel;
import org.junit.BeforeClass;
import org.junit.Test;

import edu.uci.ics.jung.graph.Edge;
import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.visualization.PluggableRenderer;
import standin.StandIns;

public class TopoVizTest {
	/**
	 * The three hop addresses are the ones the archives in the other tests answer for.
	 */
	static final String TRACE = "traceroute to par-rt1.geant2.net (198.51.100.20), 30 hops max, 38 byte packets\n"
			+ "1  snv2sdn1-snv2mr1.es.net (203.0.113.93)  0.515 ms  0.374 ms  2.471 ms\n"
			+ "2  chic-cr1.es.net (203.0.113.9)  20.514 ms  20.480 ms  23.675 ms\n"
			+ "3  par-rt1.geant2.net (198.51.100.20)  120.849 ms  120.923 ms  120.803 ms";
	static TopoViz viz;
	static TopoPane pane;

	@BeforeClass
	public static void plot() throws Exception {
		StandIns.start();
		TopoViz.main(new String[0]);
		StandIns.waitFor(() -> TopoViz.getInstance() != null);
		viz = TopoViz.getInstance();
		SwingUtilities.invokeAndWait(() -> { viz.tracerouteInput.setText(TRACE); viz.plot.doClick(); });
		// The graph panel is read only after the plot click has run on the event thread.
		pane = (TopoPane) viz.graphPanel;
	}

	static Vertex vertex(String name){
		// pane.nodes maps a host name to its vertex.
		return (Vertex) pane.nodes.get(name);
	}

	static void pick(final String name, final boolean picked) throws Exception {
		SwingUtilities.invokeAndWait(() -> pane.vv.getPickedState().pick(vertex(name), picked));
	}

	static double chartTop(int i){
		// Gives the upper bound of the range axis on the chart at position i.
		return ((ChartPanel) viz.chartPanel.getComponent(i)).getChart().getXYPlot().getRangeAxis().getUpperBound();
	}

	@Test
	public void hopsGetTheirUtilizationAndEdgesTheirColour() throws Exception {
		assertTrue(viz.mainSplitPane.getRightComponent() == pane);
		// Four vertices for three hop lines.
		assertEquals(4, pane.graph.numVertices());
		Node chic = (Node) vertex("chic-cr1.es.net").getUserDatum("Node");
		assertEquals(0.2, chic.getInBoundUtilization().getPerfecentUtilization(), 1e-9);
		assertEquals(0.45, chic.getOutBoundUtilization().getPerfecentUtilization(), 1e-9);
		Edge edge = vertex("snv2sdn1-snv2mr1.es.net").findEdge(vertex("chic-cr1.es.net"));
		// The far node's outbound fraction is 0.45. That is above 0.4 and at most 0.5, so the edge
		// is magenta.
		assertEquals(Color.MAGENTA, ((PluggableRenderer) pane.vv.getRenderer()).getEdgePaintFunction().getDrawPaint(edge));
		// 0.2 matches the far node's inbound fraction.
		assertEquals("0.2", new TopoTooltipFunction().getToolTipText(edge));
		assertEquals("chic-cr1.es.net", new TopoTooltipFunction().getToolTipText(vertex("chic-cr1.es.net")));
		// The queries go on after the plot returns, so the test waits until the status shows the
		// last hop's query.
		StandIns.waitFor(() -> viz.status.getText().equals("Quering http://stats.geant2.net/branono/RRDMA-access/MeasurementArchiveService for 198.51.100.20 utilization"));
	}

	@Test
	public void pickedHopsGetACheckmarkAndChartsWithTheirRange() throws Exception {
		pick("chic-cr1.es.net", true);
		assertEquals(1, viz.chartPanel.getComponentCount());
		// The range top is the interface capacity in Mbit/s: 10000000000 bit/s gives 10000.
		assertEquals(10000.0, chartTop(0), 1e-9);
		Icon icon = ((PluggableRenderer) pane.vv.getRenderer()).getVertexIconFunction().getIcon(vertex("chic-cr1.es.net"));
		BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
		icon.paintIcon(pane, image.getGraphics(), 0, 0);
		boolean green = false;
		for(int x = 0; x < image.getWidth(); x++)
			for(int y = 0; y < image.getHeight(); y++)
				green |= new Color(image.getRGB(x, y)).getGreen() > 200;
		assertTrue("no checkmark", green);

		pick("chic-cr1.es.net", false);
		pick("snv2sdn1-snv2mr1.es.net", true);
		assertEquals(2, viz.chartPanel.getComponentCount());
		assertEquals(1000.0, chartTop(1), 1e-9);

		// Submitting a range sets the top of every chart shown.
		SwingUtilities.invokeAndWait(() -> { viz.maxRangeField.setText("600"); viz.submitRange.doClick(); });
		assertEquals(600.0, chartTop(0), 1e-9);
		assertEquals(600.0, chartTop(1), 1e-9);

		pick("chic-cr1.es.net", true);
		assertEquals(1, viz.chartPanel.getComponentCount());

		// A hop without outbound utilization is charted with its inbound one.
		((Node) vertex("par-rt1.geant2.net").getUserDatum("Node")).setOutBoundUtilization(null);
		pick("par-rt1.geant2.net", true);
		assertEquals(2, viz.chartPanel.getComponentCount());
	}
}
