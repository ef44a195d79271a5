package org.ggf.ns.nmwg.base.v2_0;

/**
 * Stand-in for the NMWG binding: a metadata with its id, subject and event type.
 */
public class Metadata extends NmwgElement {

	public Metadata(){
		super(Message.NAMESPACE, "nmwg", "metadata");
	}

	public void setId(String id){
		setAttribute("id", id);
	}

	public String getId(){
		return getAttribute("id");
	}

	public void setSubject(NmwgElement subject){
		setChild(subject);
	}

	/**
	 * The subject of whichever characteristic the metadata names, or null for a status report.
	 */
	public NmwgElement getSubject(){
		return getChild("subject");
	}

	public void setEventType(EventType eventType){
		setChild(eventType);
	}

	public EventType getEventType(){
		return (EventType) getChild("eventType");
	}
}
