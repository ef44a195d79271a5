package org.branono.client.topoviz.graph;

import java.awt.Image;

import samples.graph.VertexImageShaperDemo;

/**
 * A vertex image with icons, such as a Checkmark, drawn one over another on it.
 */
public class LayeredIcon extends VertexImageShaperDemo.LayeredIcon {

	/**
	 * The given image is the base layer that added icons are drawn over.
	 */
	public LayeredIcon(Image image) {
		super(image);
	}
}
