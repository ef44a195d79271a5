/*
 * Wraps a one-row JTable for an interface in a titled scroll pane, so a panel can add the whole
 * view as one component.
 */
package org.branono.client.viz;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

import org.ggf.ns.nmwg.topology.v2_0.Interface;

/**
 * Shows an interface as a table of its address, host name and capacity.
 */
public class InterfaceTable extends JScrollPane {

    public InterfaceTable(Interface iface) {
        // A missing address, host name or capacity element shows as an empty cell instead of
        // throwing. The three values line up with the column names that follow.
        super(new JTable(new Object[][] { {
                iface.getIfAddressElement() == null ? "" : iface.getIfAddressElement().getIfAddress(),
                iface.getHostNameElement() == null ? "" : iface.getHostNameElement().getHostName(),
                iface.getCapacityElement() == null ? "" : iface.getCapacityElement().getCapacity() } },
                new Object[] { "Address", "Host Name", "Capacity" }));
        setBorder(new TitledBorder("Interface"));
    }
}
