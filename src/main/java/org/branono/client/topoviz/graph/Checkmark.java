package org.branono.client.topoviz.graph;

import samples.graph.VertexImageShaperDemo;

/**
 * The checkmark put on the icon of a picked vertex.
 */
public class Checkmark extends VertexImageShaperDemo.Checkmark {
}
