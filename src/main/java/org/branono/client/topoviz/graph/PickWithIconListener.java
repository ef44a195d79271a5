/*
 * Toggles a picked vertex's node in a shared selection list and a checkmark on its layered icon,
 * and replots utilization for the whole list after each change.
 */
package org.branono.client.topoviz.graph;

import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.graph.decorators.DefaultVertexIconFunction;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.Icon;

import org.branono.client.element.Node;
import org.branono.client.factory.GraphFactory;

/**
 * An ItemListener which is notified
 * when a vertex is picked and toggles its checkmark.
 */
public class PickWithIconListener implements ItemListener {

	DefaultVertexIconFunction imager;
	Icon checked;
	/**
	 * Static, so every listener instance adds to and removes from the same list.
	 */
	static Vector nodes = new Vector(); // nodes to process
		
	public PickWithIconListener(DefaultVertexIconFunction imager) {
		this.imager = imager;
		checked = new Checkmark();
	}
	

	public void itemStateChanged(ItemEvent e) {

		if (e.getItem() instanceof Vertex) {
			
			Vertex v = (Vertex) e.getItem();
			Icon icon = imager.getIcon(v);
			if (icon instanceof LayeredIcon) {
				
				// Only SELECTED events on vertices with a LayeredIcon act; deselection changes
				// nothing.
				if (e.getStateChange() == ItemEvent.SELECTED) { 
										
					//add to nodes array
					Node node = (Node)v.getUserDatum("Node");
					// A node already in the list is removed instead, so picking a vertex a second
					// time undoes the first pick.
					if ( nodes.indexOf(node) == -1)
					{ 
						nodes.addElement(node);
						GraphFactory.plotUtilization(nodes);
						((LayeredIcon) icon).add(checked);				
				    }
					else 
					{
						//delete from nodes array and update
						nodes.remove(node);
						((LayeredIcon) icon).remove(checked);
						GraphFactory.plotUtilization(nodes);
					}
				}
			}
		}	
	}
	

	
	public static void main(String[] arg)
	{}

	
}
