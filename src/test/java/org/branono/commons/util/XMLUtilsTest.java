/*
 * Round-trips a hand-built NMWG message through XMLUtils, using the objects configuration at
 * SoapFactory.objectsUrl. The message's element types, attribute values and links between metadata
 * and data must all come back intact. The second test checks that a null document, a document
 * rooted in something other than a message, and a null message are each refused with
 * BranoNoException.
 */
package org.branono.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.xml.parsers.DocumentBuilderFactory;

import org.branono.client.factory.SoapFactory;
import org.branono.service.commons.exceptions.BranoNoException;
import org.ggf.ns.nmwg.base.v2_0.Data;
import org.ggf.ns.nmwg.base.v2_0.EventType;
import org.ggf.ns.nmwg.base.v2_0.Message;
import org.ggf.ns.nmwg.base.v2_0.Metadata;
import org.ggf.ns.nmwg.characteristic.utilization.v2_0.Subject;
import org.ggf.ns.nmwg.topology.v2_0.IfAddress;
import org.ggf.ns.nmwg.topology.v2_0.Interface;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

import standin.StandIns;

public class XMLUtilsTest {

	@BeforeClass
	public static void standIns() throws Exception {
		StandIns.start();
	}

	@Test
	public void aMessageComesBackFromItsDocumentWithItsTypes() throws Exception {
		// The message holds one metadata, identified as m1, with a subject, interface, address and
		// event type. It also holds one data element that refers back to m1.
		Message message = new Message();
		message.setType("SetupDataRequest");
		Metadata meta = new Metadata();
		meta.setId("m1");
		Subject subject = new Subject();
		Interface iface = new Interface();
		IfAddress address = new IfAddress();
		address.setIfAddress("192.0.2.1");
		iface.setIfAddressElement(address);
		subject.setInterface(iface);
		meta.setSubject(subject);
		EventType event = new EventType();
		event.setEventType("utilization");
		meta.setEventType(event);
		message.setMetadata(meta);
		Data data = new Data();
		data.setMetadataIdRef("m1");
		message.setData(data);

		Document document = XMLUtils.convertMessageToDOM(message);
		// The root element must keep the NMWG base namespace, which the objects configuration is
		// keyed by.
		assertEquals("http://ggf.org/ns/nmwg/base/2.0/", document.getDocumentElement().getNamespaceURI());
		Message back = XMLUtils.convertToMessage(document, SoapFactory.objectsUrl);
		Metadata backMeta = back.getMetadataArray()[0];
		assertEquals("m1", backMeta.getId());
		assertEquals("utilization", backMeta.getEventType().getEventType());
		// The subject must come back as the utilization Subject class that the configuration maps
		// it to.
		assertTrue(backMeta.getSubject() instanceof Subject);
		assertEquals("192.0.2.1", ((Subject) backMeta.getSubject()).getInterface().getIfAddressElement().getIfAddress());
		// No host name was set, so none comes back.
		assertNull(((Subject) backMeta.getSubject()).getInterface().getHostNameElement());
		assertEquals("m1", back.getDataArray()[0].getMetadataIdRef());
		// The data element had no datum children and gets none.
		assertEquals(0, back.getDataArray()[0].getDatum().size());
	}

	@Test
	public void aMissingDocumentOrOneThatIsNoMessageIsRefused() throws Exception {
		Document other = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		// A metadata root fails whether or not the configuration maps it: a mapped root is no
		// Message, and an unmapped one converts to null.
		other.appendChild(other.createElementNS("http://ggf.org/ns/nmwg/base/2.0/", "nmwg:metadata"));
		Document[] documents = { null, other };
		for(int i = 0; i < documents.length; i++){
			try{
				XMLUtils.convertToMessage(documents[i], SoapFactory.objectsUrl);
				// Reaching this line means no exception was thrown, which fails the test. The
				// empty catch accepts the expected exception.
				fail("no exception for document " + i);
			}catch(BranoNoException e){
			}
		}
		try{
			XMLUtils.convertMessageToDOM(null);
			fail("no exception for a null message");
		}catch(BranoNoException e){
		}
	}
}
