/*
 * Opens one shared MAFrame through its main method and drives it on the Swing event thread. Each
 * test picks an MA in the combo box, waits for the address list and the status text, and then
 * checks the interface table, the plotted pixel and the error messages. The frame and its static
 * instance are shared by every test. The mapless test builds a second frame and points
 * MAFrame.maFrame back at the shared one afterwards.
 */
package org.branono.client.viz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Cursor;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.branono.client.viz.map.Plotter;
import org.ggf.ns.nmwg.topology.v2_0.Interface;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIns;

public class MAFrameTest {
	/**
	 * The frame that every test uses, set once the main method has shown it.
	 */
	static MAFrame frame;

	@BeforeClass
	public static void start() throws Exception {
		StandIns.start();
		MAFrame.main(new String[0]);
		// main returns before the frame exists, so the test polls for the instance.
		StandIns.waitFor(() -> MAFrame.getInstance() != null);
		frame = MAFrame.getInstance();
	}

	static void select(final String ma, final int addresses) throws Exception {
		// The selection runs on the event thread; the list fills later, so its size is polled.
		SwingUtilities.invokeAndWait(() -> frame.maCombo.setSelectedItem(ma));
		StandIns.waitFor(() -> frame.routersList.getModel().getSize() == addresses);
		// The combo box fires a deselection and a selection, and each one sets the list (which
		// clears its selection): wait until the list stays the same for two polls of MASelected.
		ListModel model;
		do{
			model = frame.routersList.getModel();
			Thread.sleep(1000);
		}while(model != frame.routersList.getModel());
	}

	static int count(String text){
		// A limit of -1 keeps trailing empty parts, so parts minus one is the number of matches.
		// For example, aXbX split on X gives a, b and an empty string: 3 - 1 = 2. The text is used
		// as a regular expression.
		return frame.statusArea.getText().split(text, -1).length - 1;
	}

	@Test
	public void anMAListsItsAddressesOnceAndAFailingOneShowsWhy() throws Exception {
		assertEquals("Select MA", frame.maCombo.getItemAt(0));
		// One placeholder plus the twelve MAs from the configuration.
		assertEquals(13, frame.maCombo.getItemCount());
		assertEquals(362, frame.image.getWidth());
		// Plot with no address selected does nothing.
		SwingUtilities.invokeAndWait(() -> { frame.routersList.clearSelection(); frame.plot.doClick(); });

		SwingUtilities.invokeAndWait(() -> frame.maCombo.setSelectedItem("CESNET"));
		StandIns.waitFor(() -> frame.statusArea.getText().contains("Error occured:\nerror.ma.storage \nma.cesnet.cz holds no interfaces"));
		SwingUtilities.invokeAndWait(() -> frame.maCombo.setSelectedItem("Select MA"));
		// Choosing the placeholder converts no document, and XMLUtils reports that as an error.
		StandIns.waitFor(() -> frame.statusArea.getText().contains("Error occured:\nThere is no document to convert"));

		select("ESNET", 3);
		assertEquals("203.0.113.93", frame.routersList.getModel().getElementAt(0));
		assertTrue(frame.statusArea.getText().contains("Query to ESNET for all Interfaces\n"));
		StandIns.waitFor(() -> frame.statusArea.getText().contains("Got response from ESNET of 3 values\n"));
		int queries = count("Query to ESNET");
		select("GEANT2", 2);
		select("ESNET", 3);
		// Going back to the first MA sends no new query, so each MA's addresses are fetched only
		// once.
		assertEquals(queries, count("Query to ESNET"));
	}

	@Test
	public void anAddressShowsItsTableAndIsPlottedWhereItsHostIs() throws Exception {
		select("ESNET", 3);
		SwingUtilities.invokeAndWait(() -> frame.routersList.setSelectedValue("203.0.113.9", false));
		InterfaceTable table = (InterfaceTable) frame.chartPanel.getComponent(0);
		JTable cells = (JTable) table.getViewport().getView();
		// Column 1 holds the host name and column 2 the capacity in bit/s.
		assertEquals("chic-cr1.es.net", cells.getValueAt(0, 1));
		assertEquals("10000000000", cells.getValueAt(0, 2));

		String out = StandIns.output(() -> { SwingUtilities.invokeAndWait(() -> frame.plot.doClick()); return null; });
		// chic-cr1.es.net is at 41 52 55 N 87 37 40 W: x = 180 - 88, y = 90 - 42.
		assertTrue(out, out.contains("Node plotted at point 92,48"));
		// The red pixel is read 7 pixels right of and below the plotted point.
		assertEquals(Color.RED.getRGB(), frame.image.getRGB(92 + 7, 48 + 7));

		// An MA that fails keeps the list of the one before, whose address it doesn't hold.
		final int failures = count("ma.cesnet.cz holds no interfaces");
		SwingUtilities.invokeAndWait(() -> frame.maCombo.setSelectedItem("CESNET"));
		StandIns.waitFor(() -> count("ma.cesnet.cz holds no interfaces") > failures);
		SwingUtilities.invokeAndWait(() -> frame.plot.doClick());
		// The address is still selected from the previous MA's list, so plotting finds no
		// interface for it.
		assertTrue(frame.statusArea.getText().contains("No interface Objects found for 203.0.113.9\n"));

		// Another MA's list clears the selected address, which must not end a thread in an exception.
		final Vector uncaught = new Vector();
		// Exceptions from any thread during the switch are collected and checked as an empty list.
		// The handler is reset so later tests run without it.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.addElement(e));
		select("GEANT2", 2);
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertEquals("[]", uncaught.toString());
		// The frame's cursor returns to the default once the work started by the switch ends.
		StandIns.waitFor(() -> frame.getCursor().getType() == Cursor.DEFAULT_CURSOR);
	}

	@Test
	public void withoutItsMapTheFrameIsBuiltAndPlotsNothing() throws Exception {
		File map = new File("perfviz/map.jpg"), away = new File("target/map.jpg");
		// Moving the map away makes the new frame load no image; the finally block restores both
		// the file and the static frame.
		Files.move(map.toPath(), away.toPath());
		final MAFrame[] mapless = { null };
		try{
			SwingUtilities.invokeAndWait(() -> {
				MAFrame.createAndShowGUI();
				mapless[0] = MAFrame.getInstance();
				// With no image, plotting an empty interface must not throw.
				Plotter.plotInterface(new Interface());
			});
		}finally{
			MAFrame.maFrame = frame;
			Files.move(away.toPath(), map.toPath());
		}
		assertNull(mapless[0].image);
		mapless[0].dispose();
	}
}
