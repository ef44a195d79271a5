/*
 * Builds the single topology window and holds, in public fields, the components and state that
 * event handlers reach through getInstance. The left side stacks a Measurement Archive combo box,
 * an address list and Plot/Append buttons above a chart panel. The right side scrolls a map image
 * read from a URL, and a status text area sits below both. Choosing an MA makes MASelected query
 * it and cache its interfaces in maRouters. Selecting an address makes RouterItemSelected show its
 * table in chartPanel, and Plot makes Plotter draw onto image. main schedules createAndShowGUI on
 * the event dispatch thread, which sets maFrame; until then getInstance returns null.
 */
package org.branono.client.viz;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.branono.client.util.Utility;
import org.branono.client.viz.events.MASelected;
import org.branono.client.viz.events.PlotInterfaceEvent;
import org.branono.client.viz.events.RouterItemSelected;

/**
 * Graphical User Interface for a topology
 */

public class MAFrame extends JFrame {
    /**
     * Set only by createAndShowGUI; each call replaces it with a new frame.
     */
    public static MAFrame maFrame;
    /**
     * Keyed by the MA name as shown in the combo box, each value is the Vector of Interface
     * objects that MASelected fetched; a present entry makes MASelected skip a new query.
     */
    public static Hashtable maRouters = new Hashtable(); // Cache

    // Plotting status
    public JButton plot = new JButton("Plot");
    public JButton append = new JButton("Append");
    public JLabel status = new JLabel("");
    public JPanel comboPanel = new JPanel();
    public JPanel buttonPanel = new JPanel();

    public JComboBox maCombo;
    public JList routersList;
    public JPanel chartPanel = new JPanel();
    public JPanel chartwithOptionPanel = new JPanel();
    public JTextArea statusArea = new JTextArea();
    public JPanel graphPanel = new JPanel();
    public JSplitPane leftSplitPane ;
    public JSplitPane mainSplitPane ;
    public JSplitPane statusSplitPane;

    public JTextArea tracerouteInput = new JTextArea("", 15, 30);
    public JScrollPane textScrollPane;
    public JScrollPane graphScrollPane ;

    /**
     * Map read in the constructor, or null if reading failed; Plotter draws markers onto it.
     */
    public BufferedImage image ;

    /**
     * An interface to get the instance of MAFrame
     * @return: the instance of MAFrame
     */
    public static MAFrame getInstance() {
        // Returns null until createAndShowGUI has built the frame.
        return maFrame;
    }

    /**
     * Construct the GUI with default parameters
     */

    private MAFrame() {
        super("Topology Visualization");

        comboPanel.setLayout(new BorderLayout());
        buttonPanel.setLayout(new GridLayout(1, 2));

        plot.addActionListener(new PlotInterfaceEvent());

        buttonPanel.add(plot);
        buttonPanel.add(append);

        // combo box listing out different MA locations
        Vector mas = Utility.getMAs();
        // Placeholder at index 0, so the combo box starts on it rather than on a real MA; the item
        // listener is attached afterwards, so that initial selection triggers no query.
        mas.add(0, "Select MA");
        maCombo = new JComboBox(mas);
        maCombo.addItemListener(new MASelected());
        TitledBorder comboBorder = new TitledBorder("Measurement Archive");
        maCombo.setBorder(comboBorder);

        // Routers List for the first MA
        routersList = new JList();
        routersList.setVisibleRowCount(15);
        routersList.addListSelectionListener(new RouterItemSelected());
        textScrollPane = new JScrollPane(routersList);
        TitledBorder border = new TitledBorder("Interface Address(es)");
        textScrollPane.setBorder(border);

        comboPanel.add(maCombo, BorderLayout.NORTH);
        comboPanel.add(textScrollPane, BorderLayout.CENTER);
        comboPanel.add(buttonPanel, BorderLayout.SOUTH);

        // Chart panel
        chartwithOptionPanel.setLayout(new BorderLayout());
        chartwithOptionPanel.add(chartPanel, BorderLayout.CENTER);

        // panel for user input and option
        leftSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, comboPanel, chartwithOptionPanel);
        leftSplitPane.setOneTouchExpandable(true);
        // Divider positions here and below are in pixels from the top or left edge.
        leftSplitPane.setDividerLocation(400);

        // Graph Panel
        String url  = "http://maps.example/map.jpg";
	URL iUrl = null;

        try{
		 // A malformed URL leaves iUrl null as well as image.
		 iUrl = new URL(url);
		 // If reading fails the exception is only printed and image stays null: the frame is
		 // built without a map to plot on.
		 image = ImageIO.read(iUrl);
        }catch(Exception e){
                e.printStackTrace();
        }

	if(image != null) System.out.println("Width: " + image.getWidth() + " Height: " + image.getHeight() + "\n");
        // The label loads the picture separately from the URL, so it shows its own image object
        // rather than image; Plotter later swaps in a label built from image.
        graphPanel.add(new JLabel(new ImageIcon(iUrl)));

        graphScrollPane = new JScrollPane(graphPanel);

        mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftSplitPane, graphScrollPane);
        mainSplitPane.setOneTouchExpandable(true);
        mainSplitPane.setDividerLocation(200);

        //Status Area
        JScrollPane statusScrollPane = new JScrollPane(statusArea);
        TitledBorder statusBorder = new TitledBorder ("Status");
        statusScrollPane.setBorder(statusBorder);

        statusSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, mainSplitPane, statusScrollPane);
        statusSplitPane.setOneTouchExpandable(true);
        statusSplitPane.setDividerLocation(570);

        this.getContentPane().add(statusSplitPane, BorderLayout.CENTER);
        this.setVisible(true);
    }

    /**
     * Create and show GUI for the topology
     */
    static void createAndShowGUI() {
        //Create and set up the window.
        maFrame = new MAFrame();
        // Closing the window ends the whole JVM, not only this frame.
        maFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        maFrame.setDefaultLookAndFeelDecorated(true);

        maFrame.setExtendedState(MAFrame.MAXIMIZED_BOTH);

        maFrame.pack();
        maFrame.setVisible(true);
    }

    public static void main(String[] args) {
         //Schedule a job for the event-dispatching thread:
         //creating and showing this application's GUI.
         javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                createAndShowGUI();
            }
         });
    }
}
