/*
 * Swing panel that draws a traceroute's links as a JUNG directed graph, with zoom and mouse-mode
 * controls beneath it. The constructor first fills the graph through addLinks, which calls addLink
 * per link. addLink keeps one vertex per node name in the nodes table, attaches the Node object
 * and a label, and adds an edge each way between the endpoints. Only then are the vertices read to
 * build an icon map keyed by vertex, held by one image-and-shape function that the renderer and
 * the pick listener share. Layout, viewer, picking, tooltips and zoom buttons are then wired
 * around one VisualizationViewer.
 */
package org.branono.client.viz;

import edu.uci.ics.jung.graph.Edge;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.graph.decorators.EdgeShape;
import edu.uci.ics.jung.graph.decorators.EllipseVertexShapeFunction;
import edu.uci.ics.jung.graph.decorators.PickableVertexPaintFunction;
import edu.uci.ics.jung.graph.decorators.StringLabeller;
import edu.uci.ics.jung.graph.decorators.VertexPaintFunction;
import edu.uci.ics.jung.graph.impl.DirectedSparseEdge;
import edu.uci.ics.jung.graph.impl.DirectedSparseGraph;
import edu.uci.ics.jung.graph.impl.SparseVertex;
import edu.uci.ics.jung.utils.UserDataContainer;
import edu.uci.ics.jung.visualization.DefaultGraphLabelRenderer;
import edu.uci.ics.jung.visualization.FRLayout;
import edu.uci.ics.jung.visualization.GraphZoomScrollPane;
import edu.uci.ics.jung.visualization.PickedState;
import edu.uci.ics.jung.visualization.PluggableRenderer;
import edu.uci.ics.jung.visualization.ShapePickSupport;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.control.CrossoverScalingControl;
import edu.uci.ics.jung.visualization.control.DefaultModalGraphMouse;
import edu.uci.ics.jung.visualization.control.ScalingControl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.branono.client.element.Link;
import org.branono.client.element.Node;
import org.branono.client.tools.Traceroute;
import org.branono.client.topoviz.graph.LayeredIcon;
import org.branono.client.topoviz.graph.PickWithIconListener;
import org.branono.client.topoviz.graph.TopoEdgePaintFunction;
import org.branono.client.topoviz.graph.TopoRenderer;
import org.branono.client.topoviz.graph.TopoTooltipFunction;
import org.branono.client.topoviz.graph.TopoVertexImageShapeFunction;

public class TopoPane extends JPanel {

	Graph graph;
	VisualizationViewer vv;
	StringLabeller stringLabeller;
	Traceroute traceroute;
	/**
	 * Node name to its Vertex; addLink checks it before creating a vertex, so a name seen in
	 * several links maps to one vertex.
	 */
	Hashtable nodes = new Hashtable();
	String[] iconNames = new String[] { "router.jpg" };
	
	
	/**
	 * Copies the graph's vertex set into a typed array, in the set iterator's order.
	 */
	public Vertex[] getVertices(Graph g) {
		Object[] ver = g.getVertices().toArray();
		Vertex[] vertices = new Vertex[ver.length];
	    for (int i=0; i<ver.length; i++) {
	    	vertices[i] = (Vertex)ver[i];
	    }
	    return vertices;
		
	}

	public TopoPane(Traceroute traceroute) {
		this.traceroute = traceroute;
		graph = new DirectedSparseGraph();
		stringLabeller = StringLabeller.getLabeller(graph);
		// Must run before the vertices are read below; with an empty link list the graph has no
		// vertices and the icon map stays empty.
		addLinks();
		
		Vertex[] vertices = getVertices(graph);
		
		Map iconMap = new HashMap();
		
		
		
		// The three candidate URLs are the same string, so every vertex gets the same image
		// whatever its source or destination flag.
		for ( int i=0;i<vertices.length;i++ ) {
			String router = "http://config.example/perfviz/router.jpg";
			String source = "http://config.example/perfviz/router.jpg";
			String destination = "http://config.example/perfviz/router.jpg";
			String pic = new String();
			try {
			Node node = (Node) vertices[i].getUserDatum("Node");
			
			if (node.isDestination())
				pic = source;
			else if (node.isSource())
				pic = source;
			else
				pic = router;
			Icon icon = new LayeredIcon( new ImageIcon(new URL(pic)).getImage());
			iconMap.put(vertices[i], icon);
			} catch (Exception ex) {
				System.err.println(pic + " can't be found");
				ex.printStackTrace();

			}
			
		}
		
		PluggableRenderer pr = new TopoRenderer();

		pr.setVertexStringer(stringLabeller);
		// Outline black, fill white, and yellow for picked vertices.
		VertexPaintFunction vpf = new PickableVertexPaintFunction(pr,
				Color.black, Color.white, Color.yellow);
		pr.setVertexPaintFunction(vpf);

		pr.setEdgePaintFunction(new TopoEdgePaintFunction(pr,Color.cyan) );
		pr.setGraphLabelRenderer(new DefaultGraphLabelRenderer(Color.RED, Color.cyan));
		
		// One object, wrapping an ellipse shape function, is set as both shape and icon function
		// so both read the same iconMap.
		TopoVertexImageShapeFunction vertexImagerAndShapeFunction = new TopoVertexImageShapeFunction(new EllipseVertexShapeFunction());
		vertexImagerAndShapeFunction.setIconMap(iconMap);
		pr.setVertexShapeFunction(vertexImagerAndShapeFunction);
		pr.setVertexIconFunction(vertexImagerAndShapeFunction);
		
		
		FRLayout layout = new FRLayout(graph);

		// Caps the force-directed layout at 100 iterations, bounding the work it does.
		layout.setMaxIterations(100);
		vv = new VisualizationViewer(layout, pr, new Dimension(400, 400));
		vv.setPickSupport(new ShapePickSupport());

		pr.setEdgeShapeFunction(new EdgeShape.QuadCurve());
		vv.setBackground(Color.white);

		PickedState ps = vv.getPickedState();

		ps.addItemListener(new PickWithIconListener(vertexImagerAndShapeFunction) );
		vv.setToolTipFunction(new TopoTooltipFunction() );

		
		 setLayout(new BorderLayout());
		 GraphZoomScrollPane panel = new GraphZoomScrollPane(vv);
		 add(panel);
		

		final DefaultModalGraphMouse graphMouse = new DefaultModalGraphMouse();
		 
		vv.setGraphMouse(graphMouse);
		
		// Final so the anonymous button listeners below can capture it; both buttons scale about
		// the viewer's current center.
		final ScalingControl scaler = new CrossoverScalingControl();
		
		JButton plus = new JButton("+");
		plus.addActionListener(new ActionListener()
		{

		    public void actionPerformed(ActionEvent e)
		    {
		        scaler.scale(vv, 1.1f, vv.getCenter());
		    }
		});
		// start zoomed out by two steps
		scaler.scale(vv, 1/1.1f, vv.getCenter());
		// Two steps of 1/1.1 give an initial scale of 1/1.21, about 0.826.
		scaler.scale(vv, 1/1.1f, vv.getCenter());
		
		JButton minus = new JButton("-");
		minus.addActionListener(new ActionListener()
		{

		    public void actionPerformed(ActionEvent e)
		    {
		        scaler.scale(vv, 1/1.1f, vv.getCenter());
		    }
		});
		
		JComboBox modeBox = graphMouse.getModeComboBox();
        JPanel modePanel = new JPanel();
        modePanel.setBorder(BorderFactory.createTitledBorder("Mouse Mode"));
        modePanel.add(modeBox);
		
		// One row with zero columns lets GridLayout give + and - equal widths side by side.
		JPanel scaleGrid = new JPanel(new GridLayout(1,0));
		scaleGrid.setBorder(BorderFactory.createTitledBorder("Zoom"));
		
		JPanel controls = new JPanel();
		scaleGrid.add(plus);
		scaleGrid.add(minus);
		controls.add(scaleGrid);
		controls.add(modePanel);
		add(controls, BorderLayout.SOUTH);
		
	}

	/**
	 * Links are added in metadata order; getMetadata must return metadata with a links Vector, or
	 * this throws.
	 */
	public void addLinks() {
		Vector links = traceroute.getMetadata().getLinks();
		for (int j = 0; j < links.size(); j++) {
			Link link = (Link) links.elementAt(j);
			addLink(link);
		}

	}

  /**
   * Looks up or creates the vertex for each endpoint by name, then adds a directed edge each way
   * unless one already exists, both edges carrying the same Link.
   */
  public void addLink(Link link) {
		Vertex from = null;
		Vertex to = null;
		String nodeFromName = link.getFrom().getName();
		String nodeToName = link.getTo().getName();

		// if node is not there, add it
		if (nodes.get(nodeFromName) == null) {
			from = graph.addVertex(new SparseVertex());
			from.setUserDatum("Node", link.getFrom(),
					new UserDataContainer.CopyAction.Shared());
			nodes.put(nodeFromName, from);

			try {
				// A labelling failure only prints a stack trace; the vertex stays in the graph and
				// in nodes, just without a label.
				stringLabeller.setLabel(from, nodeFromName);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			from = (Vertex) nodes.get(nodeFromName);
		}

		if (nodes.get(nodeToName) == null) {
			to = graph.addVertex(new SparseVertex());
			to.setUserDatum("Node", link.getTo(),
					new UserDataContainer.CopyAction.Shared());
			nodes.put(nodeToName, to);

			try {
				stringLabeller.setLabel(to, nodeToName);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			to = (Vertex) nodes.get(nodeToName);
		}

		Edge edge = new DirectedSparseEdge(from, to);
		// The edge is built first and dropped if from already precedes to; e.g. links A-B then B-A
		// add A→B and B→A on the first call and nothing on the second.
		if (!from.isPredecessorOf(to)) {

			edge.setUserDatum("Link", link,
					new UserDataContainer.CopyAction.Shared());
			graph.addEdge(edge);
		}
		// The reverse edge makes every link show in both directions regardless of how it was
		// recorded.
		edge = new DirectedSparseEdge(to, from);
		if (!to.isPredecessorOf(from)) {

			edge.setUserDatum("Link", link,
					new UserDataContainer.CopyAction.Shared());
			graph.addEdge(edge);
		}
	}
	public static void main(String[] args) {
		String trace = "traceroute to www7.site.example (203.0.113.54), 30 hops max, 38 byte packets"
				+ "\n"
				+ "1  rtr-core1-pub6 (203.0.113.2)  0.515 ms  0.374 ms  2.471 ms"
				+ "\n"
				+ "2  rtr-dmz1-ger (203.0.113.15)  0.514 ms  0.480 ms  3.675 ms"
				+ "\n"
				+ "3  i2-gateway.site.example (203.0.113.83)  0.549 ms  0.558 ms  0.424 ms"
				+ "\n"
				+ "4  bbra-rtr.site.example (203.0.113.134)  9.372 ms  1.369 ms  1.382 ms"
				+ "\n"
				+ "5  www7.site.example (203.0.113.54)  0.849 ms  0.923 ms  0.803 ms";
		Traceroute traceroute = new Traceroute();
		traceroute.setRawOutput(trace);
		// The returned metadata is not kept here; the pane calls getMetadata again in addLinks.
		traceroute.getMetadata();

        
		JFrame topoViz = new JFrame();
		topoViz.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
		 JFrame.setDefaultLookAndFeelDecorated(true);
		TopoPane pane = new TopoPane(traceroute);
		topoViz.getContentPane().add(pane);
        topoViz.pack();
        topoViz.setVisible(true);

	}
}
