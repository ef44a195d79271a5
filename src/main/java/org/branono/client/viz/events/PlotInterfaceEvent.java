package org.branono.client.viz.events;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;
import javax.swing.JTextArea;

import org.ggf.ns.nmwg.topology.v2_0.Interface;
import org.branono.client.util.TopoUtility;
import org.branono.client.viz.MAFrame;
import org.branono.client.viz.map.Plotter;

/**
 * Class to plot interface on the graph
 */
public class PlotInterfaceEvent implements ActionListener {

    public void actionPerformed(ActionEvent ae) {
        MAFrame frame = MAFrame.getInstance();
        JTextArea status = frame.statusArea;

        JList list = frame.routersList;

        // With no address selected there is nothing to plot.
        if(list.getSelectedValue() == null) return;
        String ip = list.getSelectedValue().toString();
        Interface iface = TopoUtility.getInterface(ip);

        // The interface is looked up by its address string among those of the selected MA.
        if(iface == null) {
            status.append("No interface Objects found for " + ip + "\n");
            return;
        }
        Plotter.plotInterface(iface);
    }

    public static void main(String[] args) {

    }
}
