package org.branono.client.topoviz.graph;

import edu.uci.ics.jung.visualization.PluggableRenderer;

/**
 * The renderer of the topology graph, configured by TopoPane.
 */
public class TopoRenderer extends PluggableRenderer {
}
