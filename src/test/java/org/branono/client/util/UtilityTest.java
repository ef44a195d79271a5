/*
 * Checks Utility's lookups in the MA configuration, its mapping from degrees to map pixels, and
 * NetUtility's location of a host, after StandIns.start has run.
 */
package org.branono.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Point;

import org.branono.client.element.Location;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIns;

public class UtilityTest {

	@BeforeClass
	public static void standIns() throws Exception {
		StandIns.start();
	}

	@Test
	public void maNamesMapToTheirEndpointsAndEventTypes(){
		// MAs.conf ends in a blank line, which is skipped.
		assertEquals(12, Utility.getMAs().size());
		String esnet = "http://mea1.es.net:8080/axis/services/MeasurementArchiveService";
		assertEquals(esnet, Utility.getMAEndPoint("ESNET"));
		// A host name, padded and in mixed case, resolves to the same endpoint as its MA's name.
		assertEquals(esnet, Utility.getMAEndPoint(" chic-cr1.ES.net "));
		assertEquals("http://stats.geant2.net/branono/RRDMA-access/MeasurementArchiveService", Utility.getMAEndPoint("ams-rt1.geant2.net"));
		// A host under no known MA has no endpoint.
		assertNull(Utility.getMAEndPoint("a.example"));
		assertEquals("utilization", Utility.getEventType("ESNET"));
		assertEquals("utilization", Utility.getEventType("FERMILAB"));
		assertEquals("http://ggf.org/ns/nmwg/characteristic/utilization/2.0", Utility.getEventType("GEANT2"));
		// The combo box's placeholder entry has no event type.
		assertNull(Utility.getEventType("Select MA"));
	}

	@Test
	public void degreesMapToOnePixelEachOnTheMap(){
		// Latitude maps to y = 90 minus the latitude, so 45 gives 45 and -45 gives 135. Longitude
		// -10 gives x 170, while 10 and 10.4 both give 191.
		assertEquals(new Point(191, 45), Utility.convert("45", "10"));
		assertEquals(new Point(170, 135), Utility.convert("-45", "-10"));
		assertEquals(new Point(191, 135), Utility.convertToXY(Double.valueOf(-45), Double.valueOf(10.4)));
	}

	@Test
	public void aHostIsLocatedFromItsLocRecord(){
		Location loc = NetUtility.getLocation("snv2sdn1-snv2mr1.es.net");
		// The expected value is degrees, minutes and seconds in decimal: 37 23 30.9 N gives about
		// 37.3919.
		assertEquals(37 + 23 / 60.0 + 30.9 / 3600, loc.getLatitude(), 1e-9);
		// West longitudes come back negative: 121 59 30.0 W gives about -121.9917.
		assertEquals(-(121 + 59 / 60.0 + 30.0 / 3600), loc.getLongitude(), 1e-9);
		assertEquals(4.9, NetUtility.getLocation("ams-rt1.geant2.net").getLongitude(), 1e-9);
		// A host with no location gives null.
		assertNull(NetUtility.getLocation("nowhere.example"));
	}
}
