/*
 * Builds a TopoPane from the text in the shared TopoViz traceroute input and swaps it into the
 * main split pane in place of the current graph panel.
 */
package org.branono.client.viz.events;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.branono.client.tools.Traceroute;
import org.branono.client.viz.TopoPane;
import org.branono.client.viz.TopoViz;

public class PlotEvent implements ActionListener {
	
	 public void actionPerformed(ActionEvent ae){
	     TopoViz viz = TopoViz.getInstance();
		Traceroute traceroute = new Traceroute();
	     traceroute.setRawOutput(viz.tracerouteInput.getText());
	     TopoPane pane = new TopoPane(traceroute);
	     // Remove before reassigning, while the field still refers to the old panel.
	     viz.mainSplitPane.remove(viz.graphPanel);
	     viz.graphPanel = pane;
	     viz.mainSplitPane.add(viz.graphPanel, 1);
	     viz.mainSplitPane.validate();
	     viz.validate();
	 }
	 
	 public static void main(String[] arg) {
	  }
}
