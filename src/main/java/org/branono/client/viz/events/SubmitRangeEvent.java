/*
 * Gives every chart in the shared TopoViz chart panel a new Utilization axis from zero to the
 * maximum typed in the range field.
 */
package org.branono.client.viz.events;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.branono.client.viz.TopoViz;

public class SubmitRangeEvent implements ActionListener {
	
	 public void actionPerformed(ActionEvent ae){
	     System.out.println("Range submitted ");
	     TopoViz viz = TopoViz.getInstance();
	     // Text must parse as an integer or NumberFormatException aborts before any chart changes;
	     // " 80 " yields 0.0 to 80.0.
	     int maxRange =  new Integer(viz.maxRangeField.getText().trim()).intValue();
		JPanel panel = viz.chartPanel;
		int count = panel.getComponentCount();
		for(int i = 0; i < count; i++){
			// Every child must be a ChartPanel, else this cast throws.
			ChartPanel chartPanel = (ChartPanel) panel.getComponent(i);
			JFreeChart chart = chartPanel.getChart();
			XYPlot plot = chart.getXYPlot();
			NumberAxis valueAxis = new NumberAxis("Utilization");
			valueAxis.setRange(0.0,  maxRange);
			plot.setRangeAxis(valueAxis);
			plot.getRenderer();
		}
	 }
	 
	 public static void main(String[] arg) {
	  }
}
