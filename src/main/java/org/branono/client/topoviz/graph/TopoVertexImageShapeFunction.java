package org.branono.client.topoviz.graph;

import edu.uci.ics.jung.graph.decorators.VertexIconAndShapeFunction;
import edu.uci.ics.jung.graph.decorators.VertexShapeFunction;

/**
 * Gives each vertex its icon from the icon map, and the shape of that icon.
 */
public class TopoVertexImageShapeFunction extends VertexIconAndShapeFunction {

	/**
	 * The delegate shape function is handed to the superclass as given; nothing else is set here.
	 */
	public TopoVertexImageShapeFunction(VertexShapeFunction delegate) {
		super(delegate);
	}
}
