package org.ggf.ns.nmwg.base.v2_0;

/**
 * Stand-in for the NMWG binding: the event type of a metadata, held as its text.
 */
public class EventType extends NmwgElement {

	public EventType(){
		super(Message.NAMESPACE, "nmwg", "eventType");
	}

	public void setEventType(String eventType){
		setText(eventType);
	}

	public String getEventType(){
		return getText();
	}
}
