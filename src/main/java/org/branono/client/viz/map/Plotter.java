/*
 * Marks an interface's location on the shared map. Its host name is resolved to a latitude and
 * longitude by NetUtility and converted to a pixel point by Utility.convert, and a red dot is
 * drawn straight into MAFrame's image. Because the image itself changes, dots from earlier plots
 * stay, and the panel is rebuilt to show the updated picture.
 */
package org.branono.client.viz.map;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.ggf.ns.nmwg.topology.v2_0.Interface;
import org.branono.client.element.Location;
import org.branono.client.util.NetUtility;
import org.branono.client.util.Utility;
import org.branono.client.viz.MAFrame;

public class Plotter {

    public static void plotInterface(Interface inface) {
        MAFrame frame = MAFrame.getInstance();
        JPanel graphPanel = frame.graphPanel;
        // Without a map image (it could not be read) there is nothing to plot on.
        if(frame.image == null) return;
        Graphics g = frame.image.getGraphics();
        
        String interfaceName = inface.getHostNameElement().getHostName();

        Location loc = NetUtility.getLocation(interfaceName);

        System.out.println("Latitude: " + loc.getLatitude() + "\nLongitude: " + loc.getLongitude());
        Point point = Utility.convert(loc.getLatitude().toString(), loc.getLongitude().toString());

        g.setColor(Color.RED);
        // The point is the top-left corner of the 15-pixel box: (100, 50) fills 100 to 114 across
        // and 50 to 64 down.
        g.fillOval(point.x, point.y, 15, 15);
        g.dispose();

        graphPanel.removeAll();
        graphPanel.add(new JLabel(new ImageIcon(frame.image)));
        graphPanel.validate();

        System.out.println("Node plotted at point " + point.x + "," + point.y);
        frame.repaint();
        frame.validate();
    }

    public static void main(String[] args) {

    }
}
