/*
 * Runs SoapFactory and SoapHandler against archive endpoints and checks both the values they
 * return and the BranoNoException messages they throw. StandIns.start runs once before every test.
 * SoapFactory.status and SoapFactory.objectsUrl are static and shared with other test classes; so
 * is perfviz/Request_Utilization.xml. Tests that change any of them put them back in finally
 * blocks, so later tests still find the working template and objects configuration.
 */
package org.branono.client.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;

import org.branono.client.axis.SoapHandler;
import org.branono.client.tools.NetUtil;
import org.branono.service.commons.exceptions.BranoNoException;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIns;

public class SoapFactoryTest {
	/**
	 * The endpoint that most queries here go to.
	 */
	static final String ESNET = "http://mea1.es.net:8080/axis/services/MeasurementArchiveService";

	@BeforeClass
	public static void standIns() throws Exception {
		StandIns.start();
	}

	@Test
	public void mainSendsItsThreeRequests() throws Exception {
		// Checks main's output as StandIns.output returns it, and the Request.xml that main leaves
		// in the working directory.
		String out = StandIns.output(() -> { SoapFactory.main(new String[0]); return null; });
		assertTrue(out, out.contains("Size of Data: 3\n") && out.contains("\n2\n"));
		assertTrue(out, out.contains("203.0.113.933\n203.0.113.93\n"));
		String request = new String(Files.readAllBytes(new File("Request.xml").toPath()));
		assertTrue(request, request.contains("<nmwgt:ifAddress>203.0.113.9</nmwgt:ifAddress>"));
		assertTrue(request, request.contains("type=\"SetupDataRequest\""));
	}

	@Test
	public void anAddressGivesItsUtilizationInMbitPerSecondByMillisecond() throws Exception {
		NetUtil util = SoapFactory.getUtilization(ESNET, "203.0.113.9", "out");
		// status holds the text of the last query, with the spelling the code uses.
		assertEquals("Quering " + ESNET + " for 203.0.113.9 utilization", SoapFactory.status);
		assertEquals("chic-cr1.es.net", util.getInterface().getHostNameElement().getHostName());
		Hashtable values = util.getUtlization();
		assertEquals(3, values.size());
		// Keys are millisecond timestamps held as Long. An Integer key would not be equal and
		// would find nothing.
		assertEquals(4050.0, ((Double) values.get(Long.valueOf(1170937700000L))).doubleValue(), 1e-9);
		// The average is taken as a fraction of the interface capacity: 0.45 here.
		assertEquals(0.45, util.getPerfecentUtilization(), 1e-9);

		// The full event type URI is what this endpoint answers to.
		Vector metadata = SoapFactory.getUtilizationMetadata("http://stats.geant2.net/branono/RRDMA-access/MeasurementArchiveService",
				"http://ggf.org/ns/nmwg/characteristic/utilization/2.0");
		assertEquals(2, metadata.size());
	}

	@Test
	public void errorRepliesAreThrownWithTheirReason() throws Exception {
		// Each slot keeps one call's message, so every call runs before any assertion. A call that
		// doesn't throw leaves its slot null and fails the checks below.
		String[] reasons = new String[5];
		try{
			SoapFactory.getUtilization(ESNET, "192.0.2.77", "in");
		}catch(BranoNoException e){
			reasons[0] = e.getMessage();
		}
		try{
			SoapFactory.getUtilizationMetadata(ESNET, "http://ggf.org/ns/nmwg/characteristic/bandwidth/2.0");
		}catch(BranoNoException e){
			reasons[1] = e.getMessage();
		}
		Vector addresses = new Vector();
		addresses.addElement("203.0.113.9");
		addresses.addElement("192.0.2.77");
		try{
			SoapFactory.getUtilization("http://archive.example/MeasurementArchiveService", addresses, "utilization");
		}catch(BranoNoException e){
			reasons[2] = e.getMessage();
		}
		// An unreadable request template or objects configuration is thrown too.
		File template = new File("perfviz/Request_Utilization.xml"), away = new File("target/Request_Utilization.xml");
		// Moving the template away makes reading it fail; the finally block puts it back even when
		// the call doesn't throw.
		Files.move(template.toPath(), away.toPath());
		try{
			SoapFactory.getUtilization(ESNET, "203.0.113.9", "in");
		}catch(BranoNoException e){
			reasons[3] = e.getMessage();
		}finally{
			Files.move(away.toPath(), template.toPath());
		}
		// The failing URL is never cached by XMLUtils, and the working one stays cached, so
		// restoring the field is enough for later tests.
		SoapFactory.objectsUrl = "http://perfviz.example/none.config";
		try{
			SoapFactory.getUtilization(ESNET, "203.0.113.9", "in");
		}catch(BranoNoException e){
			reasons[4] = e.getMessage();
		}finally{
			SoapFactory.objectsUrl = "http://perfviz.example/objects.config";
		}
		assertEquals("error.ma.storage", reasons[0]);
		assertTrue(reasons[1], reasons[1].startsWith("error.ma.event_type \nEvent type"));
		assertTrue(reasons[2], reasons[2].endsWith("archive.example holds no interface 192.0.2.77"));
		assertTrue(reasons[3], reasons[3].startsWith("The request template can't be read: java.io.FileNotFoundException"));
		assertTrue(reasons[4], reasons[4].startsWith("The objects configuration can't be read from http://perfviz.example/none.config"));
	}

	@Test
	public void soapHandlerMainSendsTheTemplateOfTheWorkingDirectory() throws Exception {
		File template = new File("Request_Utilization.xml");
		// SoapHandler.main reads the template by its bare name from the working directory, so a
		// copy is put there and deleted afterwards.
		Files.copy(new File("perfviz/Request_Utilization.xml").toPath(), template.toPath());
		try{
			String out = StandIns.output(() -> { SoapHandler.main(new String[0]); return null; });
			assertTrue(out, out.contains("time taken"));
		}finally{
			template.delete();
		}
	}
}
