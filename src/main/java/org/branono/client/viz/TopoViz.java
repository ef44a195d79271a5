/*
 * Main application window: a traceroute text area with Plot and Append buttons above a chart panel
 * with a Y-axis maximum field, and a graph panel to the right, all in one-touch split panes. Plot
 * and submit clicks are handled by PlotEvent and SubmitRangeEvent. A background thread copies
 * SoapFactory.status into the bottom label every second. main builds the single instance on the
 * event dispatch thread, stores it in the static topoViz, and getInstance returns it.
 */
package org.branono.client.viz;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.branono.client.factory.SoapFactory;
import org.branono.client.viz.events.PlotEvent;
import org.branono.client.viz.events.SubmitRangeEvent;

public class TopoViz extends JFrame {
	/**
	 * Assigned only in createAndShowGUI after the constructor returns, so getInstance returns null
	 * before that and during construction.
	 */
	public static TopoViz topoViz;
	public JButton plot = new JButton("Plot");
	public JButton append = new JButton("Append");
	public JLabel status = new JLabel("");
	public JPanel textPanel = new JPanel();
	public JPanel buttonPanel = new JPanel();
	
	public JPanel chartPanel = new JPanel();
	public JPanel chartOptionPanel = new JPanel();
	public JPanel chartwithOptionPanel= new JPanel();
	
	
	public JTextField maxRangeField = new	JTextField(10);
	public JButton submitRange = new JButton("submit");
	public JPanel graphPanel = new JPanel();
	public JSplitPane leftSplitPane;
	public JSplitPane mainSplitPane;
	public JTextArea tracerouteInput = new JTextArea ("",15,30);
	public JScrollPane textScrollPane;
	
	
	/**
	 * Private, so createAndShowGUI is the only place a window is built.
	 */
	private TopoViz() {
		super("Topology Visualization");
		this.textPanel.setLayout(new BorderLayout());
		this.buttonPanel.setLayout(new GridLayout(1,2));
		this.plot.addActionListener(new PlotEvent());
		this.submitRange.addActionListener(new SubmitRangeEvent());
		this.buttonPanel.add(plot);
		this.buttonPanel.add(append);
		this.textScrollPane = new JScrollPane( tracerouteInput);
		TitledBorder border = new TitledBorder("Traceroute");
		this.textScrollPane.setBorder(border);
		this.textPanel.add(textScrollPane,BorderLayout.CENTER);
		this.textPanel.add(buttonPanel, BorderLayout.SOUTH);

		
		chartwithOptionPanel.setLayout(new BorderLayout());
		this.chartwithOptionPanel.add(chartPanel,BorderLayout.CENTER);
		this.chartOptionPanel.add(new JLabel("Y-axis Max Value: "));
		this.chartOptionPanel.add(maxRangeField);
		this.chartOptionPanel.add(submitRange);
		this.chartwithOptionPanel.add(chartOptionPanel,BorderLayout.SOUTH);
		
		
		// Traceroute input sits above the chart, and this column sits left of the graph panel.
		leftSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,textPanel,  chartwithOptionPanel);
		leftSplitPane.setOneTouchExpandable(true);
		
		mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,leftSplitPane, graphPanel);
		mainSplitPane.setOneTouchExpandable(true);
		getContentPane().add(mainSplitPane,BorderLayout.CENTER);
		this.getContentPane().add(status,BorderLayout.SOUTH);
		this.setVisible(true);
		updateStatus();
	}
	
	public void updateStatus() {

		// Loops forever, refreshing the label from SoapFactory.status once a second; each call to
		// updateStatus starts one more such thread.
		Runnable runn = new Runnable() {
			public void run() {
				while(true) {
				status.setText(SoapFactory.status);
				status.repaint();
				try {
				Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
			}
		};
		Thread thread = new Thread(runn);
		thread.start();
		
		
	}
    public static TopoViz getInstance() {
    	return topoViz;
    }
	  
	private static void createAndShowGUI() {
	     //Create and set up the window.
	     setDefaultLookAndFeelDecorated(true);
	     topoViz = new TopoViz();
	     topoViz.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
	     topoViz.setExtendedState(JFrame.MAXIMIZED_BOTH);

	     //Display the window.
	     topoViz.pack();
	     topoViz.setVisible(true);
	  }
	  
	public static void main(String[] args) {

		// Builds the window on the Swing event dispatch thread rather than the main thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createAndShowGUI();
			}
		});
	}

}
