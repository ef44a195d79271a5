package org.branono.client.viz.events;

import java.awt.GridLayout;

import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.ggf.ns.nmwg.topology.v2_0.Interface;
import org.branono.client.util.TopoUtility;
import org.branono.client.viz.InterfaceTable;
import org.branono.client.viz.MAFrame;

/**
 * Make the interface table (with data to plot), after a router is selected
 */

public class RouterItemSelected implements ListSelectionListener{

    public void valueChanged(ListSelectionEvent ie) {

        MAFrame frame = MAFrame.getInstance();
        JTextArea status = frame.statusArea;

        // The source is the routers list registered in MAFrame.
        JList list = (JList) ie.getSource();

        // Clearing the selection also fires this event; with no address selected there is nothing to show.
        if(list.getSelectedValue() == null) return;
        String ip = list.getSelectedValue().toString();
        Interface iface = TopoUtility.getInterface(ip);

        if(iface == null) {
            status.append("No interface Objects found for " + ip + "\n");
            return;
        }

        InterfaceTable iTable = new InterfaceTable(iface);

        // Set the table in the panel for showing
        frame.chartPanel.removeAll();
        // One row with any number of columns, so the table fills the whole chart panel.
        frame.chartPanel.setLayout(new GridLayout(1, 0));
        frame.chartPanel.add(iTable);

        // Content changed after layout, so validate before repaint to lay out the new table.
        frame.chartPanel.validate();
        frame.chartPanel.repaint();
        frame.validate();
        frame.repaint();
    }

    public static void main(String[] args) {

    }
}
