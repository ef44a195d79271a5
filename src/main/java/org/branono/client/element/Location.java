package org.branono.client.element;

/**
 * A geographical location in degrees; south and west are negative.
 */
public class Location{
	private Double latitude;
	private Double longitude;

	/**
	 * Values are stored as given, with no check against the ±90 and ±180 degree ranges.
	 */
	public Location(Double latitude, Double longitude){
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public Double getLatitude(){
		return latitude;
	}

	public Double getLongitude(){
		return longitude;
	}
}
