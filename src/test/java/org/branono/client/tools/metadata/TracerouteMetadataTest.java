/*
 * Builds TracerouteMetadata from raw traceroute text and checks the nodes, links and flags it
 * derives. Cases cover a clean run, a run with a silent hop, a checksum error, a repeated address
 * and an annotation, a hop line that doesn't parse, and an unknown host. The last test only runs
 * both main methods.
 */
package org.branono.client.tools.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.branono.client.element.Link;
import org.branono.client.element.Node;
import org.branono.client.tools.Traceroute;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIns;

public class TracerouteMetadataTest {
	/**
	 * Every trace starts with this header line, followed by its hop lines.
	 */
	static final String HEADER = "traceroute to dst.example (192.0.2.9), 30 hops max, 38 byte packets\n";

	@BeforeClass
	public static void standIns() throws Exception {
		StandIns.start();
	}

	@Test
	public void hopsAreLinkedFromTheSourceToTheLastHopReached(){
		Traceroute traceroute = new Traceroute();
		traceroute.setSource("here.example");
		// Traceroute hands its source and raw output to the metadata it returns.
		traceroute.setRawOutput(HEADER
				+ "1  a.example (192.0.2.1)  0.515 ms  0.374 ms  2.471 ms\n"
				+ "2  dst.example (192.0.2.9)  1.549 ms  0.558 ms  0.424 ms");
		TracerouteMetadata metadata = traceroute.getMetadata();
		assertEquals(2, metadata.getNodes().size());
		Node first = (Node) metadata.getNodes().elementAt(0);
		assertEquals("192.0.2.1", first.getIp());
		// The first link goes from a source node named after setSource to the first hop. The next
		// link starts at that same hop, so the links form a chain.
		Link link = (Link) metadata.getLinks().elementAt(0);
		assertEquals("here.example", link.getFrom().getName());
		assertTrue(link.getFrom().isSource());
		assertEquals(first, link.getTo());
		assertEquals(first, ((Link) metadata.getLinks().elementAt(1)).getFrom());
		assertTrue(metadata.isLastHopReachable());
		assertTrue(metadata.isOutput());
		// A clean run raises none of the four problem flags.
		assertFalse(metadata.isMissingHops() || metadata.isStutter() || metadata.isChecksumError() || metadata.isAnnotation());
	}

	@Test
	public void flagsMissingHopStutterChecksumErrorAndAnnotation(){
		TracerouteMetadata metadata = new TracerouteMetadata(HEADER
				+ "1  a.example (192.0.2.1)  0.515 ms  0.374 ms  2.471 ms\n"
				+ "2  * * *\n"
				+ "3  b.example (192.0.2.2)  1.549 ms  0.558 ms  0.424 ms\n"
				+ "Icmp checksum is wrong\n"
				+ "4  a.example (192.0.2.1)  2.549 ms  2.558 ms  2.424 ms\n"
				+ "5  c.example (192.0.2.3)  3.0 ms !N");
		assertTrue(metadata.isMissingHops());
		// Hop 2 answered no probe and becomes a placeholder node named after its hop number. The
		// link into it keeps the chain unbroken.
		Node missing = (Node) metadata.getNodes().elementAt(1);
		assertEquals("MISSING_HOP_2", missing.getName());
		assertEquals(missing, ((Link) metadata.getLinks().elementAt(1)).getTo());
		assertTrue(metadata.isChecksumError());
		// The checksum line follows hop 3, and hop 3's address is the one flagged.
		assertEquals("192.0.2.2", ((Node) metadata.getChecksumErrorNodes().elementAt(0)).getIp());
		assertTrue(metadata.isStutter());
		assertEquals(1, metadata.getStutterNodes().size());
		// Hop 4 repeats hop 1's address, which gives exactly one stutter node.
		assertEquals("192.0.2.1", ((Node) metadata.getStutterNodes().elementAt(0)).getIp());
		assertTrue(metadata.isAnnotation());
		assertEquals(4, metadata.getNodes().size());
		assertFalse(metadata.isLastHopReachable());
	}

	@Test
	public void aHopThatAnsweredTwoProbesIsItsHostAndALineOfNoKnownFormIsSkipped(){
		TracerouteMetadata metadata = new TracerouteMetadata(HEADER
				+ "1  a.example (192.0.2.1)  0.515 ms b.example (192.0.2.5)  0.374 ms  2.471 ms\n"
				+ "2  c.example (192.0.2.3)  1.549 ms  *  0.424 ms\n"
				+ "3  dst.example (192.0.2.9)  2.0 ms  2.1 ms  2.2 ms");
		// Hop 1 names two hosts and is skipped without counting as missing. Hops 2 and 3 remain.
		assertEquals(2, metadata.getNodes().size());
		Node hop = (Node) metadata.getNodes().elementAt(0);
		assertEquals("192.0.2.3", hop.getIp());
		// 0.424 is both the smaller and the last of hop 2's two times.
		assertEquals(0.424, hop.getRttFromSource(), 1e-9);
		assertFalse(metadata.isMissingHops());
		assertTrue(metadata.isLastHopReachable());
	}

	@Test
	public void anUnknownHostGivesNoHops(){
		TracerouteMetadata metadata = new TracerouteMetadata("traceroute: unknown host nowhere.example");
		assertTrue(metadata.isUnknown());
		assertFalse(metadata.isOutput());
		assertEquals(0, metadata.getNodes().size());
	}

	@Test
	public void mainsRun() throws Exception {
		TracerouteMetadata.main(new String[0]);
		// Traceroute.main's trimmed output must match this fixed text.
		assertEquals("Allah hu Akbar", StandIns.output(() -> { Traceroute.main(new String[0]); return null; }).trim());
	}
}
