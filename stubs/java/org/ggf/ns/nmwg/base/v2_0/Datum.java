package org.ggf.ns.nmwg.base.v2_0;

/**
 * Stand-in for the NMWG binding: one sample, or the text of a status report.
 */
public class Datum extends NmwgElement {

	public Datum(){
		super(Message.NAMESPACE, "nmwg", "datum");
	}

	public String getValue(){
		return getAttribute("value");
	}

	public String getTimeValue(){
		return getAttribute("timeValue");
	}

	public String getValueUnits(){
		return getAttribute("valueUnits");
	}

	public String getDatum(){
		return getText();
	}
}
