package org.branono.client.viz.events;

import java.awt.Cursor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextArea;

import org.ggf.ns.nmwg.topology.v2_0.Interface;
import org.branono.client.factory.SoapFactory;
import org.branono.client.util.Utility;
import org.branono.client.viz.MAFrame;

/**
 * What happen when a MA is selected
 */
public class MASelected implements ItemListener {
    /**
     * Names of MAs with a query in flight; doRun polls it to learn when a fetch finishes,
     * successfully or not.
     */
    public static Vector queryProgess = new Vector();

    /**
     * Method to be run by the thread
     */
    
    public void doRun() {

        MAFrame mainFrame  = MAFrame.getInstance();
        // Busy animation
        Cursor cursor  = new Cursor(Cursor.WAIT_CURSOR); // Busy Cursor

        // removeAll takes out child components, not list data; the old entries stay until
        // setListData runs below.
        mainFrame.routersList.removeAll();

        mainFrame.setCursor(cursor);

        // Status Area to view the progress
        final JTextArea status = mainFrame.statusArea;
        JComboBox box = mainFrame.maCombo;
        final String ma = box.getSelectedItem().toString();
        final String eventType = Utility.getEventType(ma);

        // Starts a fetch only if none is running and no result is cached, so repeated selections
        // of one MA share a single query.
        if(!queryProgess.contains(ma) && mainFrame.maRouters.get(ma) == null) {
            queryProgess.addElement(ma);
            Runnable r = new Runnable() {
                public void run() {
                    Vector result = new Vector();

                    try {
                        status.append("Query to " + ma + " for all Interfaces\n");
                        result = SoapFactory .getUtilizationMetadata( Utility.getMAEndPoint(ma), eventType);
                        status.append("Got response from " + ma + " of " + result.size() + " values\n\n");
                    } catch (Exception e) {
                        status.append("Error occured:\n" + e.getMessage());
                        e.printStackTrace();
                         
                        // Removed on failure too, so the waiting loop stops and finds no cached
                        // result.
                        queryProgess.removeElement(ma);
                        mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); // Reset cursor to default

                        return;
                    }
                     
                    // The result is cached before the flag is removed, so a poller that sees the
                    // flag gone always finds the result.
                    mainFrame.maRouters.put(ma, result);

                    queryProgess.removeElement(ma);
                }
            };
            // Run
            Thread thread = new Thread(r);
            thread.start();

        }

        status.append("Waiting for response\n");
        
        // Query for the interface addresses for selected MA
        int timeOut = 0;

        // Polls every 500 ms for at most 120000 ms, which is 240 polls or two minutes, although
        // the message says one minute.
        while(queryProgess.contains(ma)) {
            try {
                if(timeOut < 120000) {
                    Thread.sleep(500);
                    timeOut+= 500;
                }
                else {
                    status.append("Time Out: Service doesn't response in 1 min\n");
                    mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); // Reset cursor to default

                    return;
                }
            } catch ( Exception e) { e.printStackTrace(); }
        }

        // Extract the IP addresses for intefaces and display in the list
        Vector interfaces = (Vector) mainFrame.maRouters.get(ma);

        // The query failed, nothing to show
        if(interfaces == null) {
            mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); // Reset cursor to default
            return;
        }

        JList list = mainFrame.routersList;
        list.removeAll();

        Vector address = new Vector();
        // Each cached element is expected to be an Interface; the list shows only its address.
        for(int i = 0; i < interfaces.size(); i ++) {
            Interface iface = (Interface) interfaces.elementAt(i);
            address.addElement(iface.getIfAddressElement().getIfAddress());
        }
        list.setListData(address);

        mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); // Reset cursor to default

    }

    /**
     * Implements ItemListener interface
     * @param: the event the will triger this method
     */
    public void itemStateChanged(ItemEvent ie) {
        // Runs on a new thread because doRun sleeps while waiting, which would freeze the GUI if
        // done on the event thread.
        Runnable r = new Runnable() {
            public void run() {
                doRun();
            }
        };
        // run
        Thread thread = new Thread(r);
        thread.start();

    }

    public static void main(String args[]) {

    }
}
