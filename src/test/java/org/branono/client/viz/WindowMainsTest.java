/*
 * Runs the TimeChart and TopoPane main methods and finds each shown window by the type of its
 * first content component. It then checks the chart's title and data, and the graph's size.
 */
package org.branono.client.viz;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JFrame;

import org.branono.client.graph.TimeChart;
import org.jfree.chart.ChartPanel;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIns;

public class WindowMainsTest {

	@BeforeClass
	public static void standIns() throws Exception {
		StandIns.start();
	}

	/** The content of the shown window whose content is of the given type. */
	static Component window(Class type) throws Exception {
		// The array lets the polling lambda hand back what it finds.
		final Component[] found = { null };
		StandIns.waitFor(() -> {
			Frame[] frames = Frame.getFrames();
			for(int i = 0; i < frames.length; i++){
				// Only a showing JFrame with at least one content component is checked. If several
				// match, the last one found wins.
				if(frames[i] instanceof JFrame && frames[i].isShowing() && ((JFrame) frames[i]).getContentPane().getComponentCount() > 0
						&& type.isInstance(((JFrame) frames[i]).getContentPane().getComponent(0)))
					found[0] = ((JFrame) frames[i]).getContentPane().getComponent(0);
			}
			return found[0] != null;
		});
		return found[0];
	}

	@Test
	public void timeChartMainShowsItsSampleSeries() throws Exception {
		TimeChart.main(new String[0]);
		ChartPanel panel = (ChartPanel) window(ChartPanel.class);
		assertEquals("Hello", panel.getChart().getTitle().getText());
		// Series 0 of the chart's dataset has two items.
		assertEquals(2, panel.getChart().getXYPlot().getDataset().getItemCount(0));
	}

	@Test
	public void topoPaneMainShowsItsTraceroute() throws Exception {
		TopoPane.main(new String[0]);
		TopoPane pane = (TopoPane) window(TopoPane.class);
		assertEquals(6, pane.graph.numVertices());
		// The sample traceroute in TopoPane.main gives 6 vertices and 10 edges.
		assertEquals(10, pane.graph.numEdges());
	}
}
