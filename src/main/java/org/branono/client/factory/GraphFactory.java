package org.branono.client.factory;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Vector;

import org.branono.client.element.Node;
import org.branono.client.graph.TimeChart;
import org.branono.client.viz.TopoViz;

/**
 * Builds the utilization charts shown in the visualization.
 */
public class GraphFactory {

    /**
     * This creates the utilization graphs for the given nodes.
     * 
     * @param  utils The nodes for which utilization graph is to be made
     *
     */
    public static void plotUtilization(Vector utils){
        System.out.println("Graph Plotting is called");
        TopoViz viz = TopoViz.getInstance();
        // Old charts are dropped before rebuilding so repeated calls do not pile up panels.
        viz.chartPanel.removeAll();
        viz.chartwithOptionPanel.remove(viz.chartPanel);


        int selectedNodes = utils.size();

        // With no nodes the chart panel stays detached, leaving the area empty.
        if (selectedNodes == 0) {
          viz.validate();
          return;
        }

        // Rows round up to fit two charts per row: 5 nodes give 2.5 > 2, so 3 rows. For an even
        // count value equals temp, rows stays 0 and GridLayout sizes rows from the column count.
        double value = selectedNodes / 2.0;
        double temp = selectedNodes / 2;
        int rows = 0;
        if (value > temp) {
          rows = (int) temp + 1;
        }

        GridLayout layout = new GridLayout(rows, 2);
        viz.chartPanel.setLayout(layout);

        for (int i = 0; i < selectedNodes; i++) {
          Node node = (Node) utils.elementAt(i);
          TimeChart chart = new TimeChart();
          // skip nodes without inbound utilization data
          try {
            // Probes for null utilization; such nodes are skipped and leave no empty cell in the
            // grid.
            node.getInBoundUtilization().getUtlization();
          }
          catch (NullPointerException e) {
            System.out.println("Ht is Null");
            continue;
          }

          chart.addTimeSeries(node.getInBoundUtilization().getUtlization(),
                              "In");
          // A node without outbound utilization is charted with its inbound series alone.
          if (node.getOutBoundUtilization() != null) {
            chart.addTimeSeries(node.getOutBoundUtilization().getUtlization(),
                                "Out");
          }

          double upper = 0;
          String capacity = node.getInBoundUtilization().getInterface().
              getCapacityElement().getCapacity();
          // Capacity is divided by 10^6 to match the scaled utilization values: "1000000000" gives
          // an axis top of 1000.
          upper = new Double(capacity).doubleValue();
          upper = upper / 1000000.0;

          // The chart must be created before setYAxis, which reads it.
          chart.updateChart(node.getName());
          chart.setYAxis("Utilization (MB/s)", 0.0, upper);
          viz.chartPanel.add(chart.getChartPanel());
        }

        viz.chartwithOptionPanel.add(viz.chartPanel, BorderLayout.CENTER);
        viz.validate();
        viz.repaint();
        
    }
    
    
    public static void main(String[] arg) {
        
    }

}
