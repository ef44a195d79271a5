package org.branono.client.element;

/**
 * A link between two nodes of a traceroute, from the node nearer the source.
 */
public class Link {
    private Node from;
    private Node to;

    /**
     * Both ends are stored as given, and null is not rejected.
     */
    public Link(Node from, Node to){
        this.from = from;
        this.to = to;
    }

    public Node getFrom(){
        return from;
    }

    public Node getTo(){
        return to;
    }
}
