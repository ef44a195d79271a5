package org.branono.client.tools.metadata;

import java.util.Vector;

import org.branono.client.element.Link;
import org.branono.client.element.Node;
import org.branono.client.factory.SoapFactory;
import org.branono.client.tools.NetUtil;
import org.branono.client.tools.Traceroute;
import org.branono.client.util.Utility;

public class TracerouteMetadata
{
	private String trace = new String(); // the original
	// traceroute
	
	private Vector missingHops = new Vector();
	private Vector checksumErrorNodes = new Vector();
	private Vector stutterNodes = new Vector();
	private Vector nodes = new Vector();
	private Vector links = new Vector();

	private Traceroute traceroute;
	
	
	private boolean isChecksumError = false;
	private boolean isMissingHop = false;
	private boolean isStutter = false;
	private boolean isAnnotation = false;
	private boolean isLastHopReachable = false;
	private boolean isUnknown = false;
	private boolean isOutput = false;
	
	
	public TracerouteMetadata()
	{
	}
	
	public TracerouteMetadata(String trace)
	{		
		this.trace = trace;
		traceroute = new Traceroute();
		parse();
	}	

	public TracerouteMetadata(Traceroute trace)
	{
		traceroute = trace;
		this.trace = traceroute.getRawOutput();
		parse();
	}
	
	
	public void parse()
	{
		String[] lines = trace.split("\n");
		Node currentNode = null;
		Node previousNode = null;
		
		
		// Check if the last hop is reachable
		int open = lines[0].indexOf("(");
		int close = lines[0].indexOf(")");
		// This is the IP in parentheses on the header line, or empty if none; a hop matching it
		// marks the destination as reached.
		String destinationIp = (open >= 0 && close > open) ? lines[0].substring(open+1, close) : "";
		
		// Output with only a header line parses no hops; it is flagged unknown only if that line
		// says "unknown".
		if ( lines.length <= 1 )
		{	
			if ( lines[0].contains("unknown")) {isUnknown = true; }
		}
		else
		{
		
		
			for ( int i  = 1; i < lines.length; i++)
			{
				isOutput = true;
				// A probe that got no answer ("*") is dropped from a line that names its host, so a
				// hop that answered two of three probes is read as that host.
				String[] items = (lines[i].contains("(") ? lines[i].replace("*", "") : lines[i]).trim().split("\\s+");
				
				// This is what a typical line looks like, this can be changed in future
				// Line : 1  hop-1.example (10.2.8.5)  2.265 ms  2.035 ms  2.364 ms
				
				if ( items.length == 9 || (items.length == 7 && lines[i].contains("*")))
				{
					String name = items[1];
					String ip = items[2].trim().substring(items[2].indexOf("(")+1,items[2].indexOf(")"));
					double rttFromSource = new Double(items[5].trim()).doubleValue();
					currentNode = new Node(name, ip, rttFromSource);
								
					// add inBoundUtilization and outBoundUtilization to the current node
					String endPoint = Utility.getMAEndPoint(name);
					// Utilization is fetched only for hosts with a known endpoint; a failed "in"
					// lookup still lets the "out" lookup run.
					if ( endPoint != null)
					{
						NetUtil util = null;
						
						try
						{
							util = SoapFactory.getUtilization(endPoint, ip, "in");
							
							currentNode.setInBoundUtilization(util);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						try
						{
							util = SoapFactory.getUtilization(endPoint, ip, "out");
							currentNode.setOutBoundUtilization(util);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
					
					nodes.addElement(currentNode);
					
					if ( previousNode != null )
					{
						Link link = new Link(previousNode, currentNode);
						links.addElement(link);
					}
					else
					{
						// The first hop gets a synthetic source node, so the links always start at
						// the source.
						String source = new String();
						
						if (traceroute.getSource() == null ) source = "source_machine";
						else source = traceroute.getSource();
						
						previousNode = new Node(source, "", 0d);
						previousNode.setSource();						
						Link link = new Link(previousNode, currentNode);
						links.addElement(link);										
					}
					
					if ( lines[i].contains("!")) isAnnotation = true;
					if ( checkStutter(currentNode))
					{
						stutterNodes.addElement(currentNode);
						isStutter = true;
					}
					
				}
				else if (lines[i].contains("Icmp checksum is wrong"))
				{
					// The checksum error is charged to the previous hop, since this line has no
					// node of its own.
					if ( previousNode != null )						
						checksumErrorNodes.addElement(previousNode);	
					isChecksumError = true;
				}
				else if (lines[i].contains("!"))
				{
					isAnnotation = true;
				}
				else if (lines[i].contains("*"))
				{
					isMissingHop = true;
					
					// missing Hops, we will have to create a dummy node in order to access this
					String name = "MISSING_HOP_" + items[0]; // hop number
					// A missing hop has an IP starting "HOP_", which checkStutter uses to skip it,
					// and an RTT of -1.
					currentNode = new Node(name, "HOP_" + items[0], -1d);
					nodes.addElement(currentNode);
					missingHops.addElement(currentNode);
					if ( previousNode != null)
					{
						// Create a link
						Link link = new Link(previousNode, currentNode);
						links.addElement(link);
					}
					else
					{
						previousNode = new Node(traceroute.getSource() == null ? "source_machine" : traceroute.getSource(), "", 0d);
						previousNode.setSource();						
						Link link = new Link(previousNode, currentNode);
						links.addElement(link);
					}
				}
				
				
				// A line that matches no branch before any hop leaves currentNode null; it is skipped.
				if ( currentNode == null) { System.out.println("Current node is null"); continue; }
				
				String ip = currentNode.getIp();
				if ( destinationIp.equals(ip)) isLastHopReachable=true;
				previousNode = currentNode;
			}
		}
		
		// create a dummy destinationNode
		currentNode = new Node(traceroute.getDestination(), "", 0d);
		currentNode.setDestination();
		Link link = new Link(previousNode, currentNode);
	}
	
	

	
/**
 * A node stutters when another non-missing node already in the list has the same IP; identity
 * comparison skips the node itself.
 */
public boolean checkStutter(Node node)
{
	// go through the whole list and check if this node already exists
	for ( int i = 0; i < nodes.size(); i++)
	{
		if ( nodes.elementAt(i) == node ) continue; // the node itself is already in the list
		String ip = ((Node)nodes.elementAt(i)).getIp();
		if ( ip.startsWith("HOP")) continue; // this is a missing hop thus not important
		if ( ip.equals(node.getIp()))
		{
			return true;
		}
		
	}
	return false;	
}


	// Accessors
	
	public boolean isUnknown()
	{
		return isUnknown;
	}
	
	public boolean isOutput()
	{
		return isOutput;
	}
	
	public boolean isLastHopReachable()
	{
		return isLastHopReachable;
	}
	
	public Vector getNodes() { return nodes; }
	public Vector getLinks() { return links;}
	public Vector getStutterNodes() { return stutterNodes; }
	public Vector getChecksumErrorNodes() { return checksumErrorNodes; }
	public Vector getMissingHops() { return missingHops; }
	public String getRawOutput() { return this.trace; }
	
	public boolean isStutter() { return this.isStutter; }
	public boolean isAnnotation() { return this.isAnnotation; }
	public boolean isChecksumError() { return this.isChecksumError; }
	public boolean isMissingHops() { return this.isMissingHop; }
	
	
	public static void main(String[] arg)
	{
		String trace = "traceroute to www.example (203.0.113.54), 30 hops max, 38 byte packets\n"+
			"1  rtr-core1.example (203.0.113.2)  0.515 ms  0.374 ms  2.471 ms\n" +
			"2  rtr-dmz1.example (203.0.113.15)  0.514 ms  0.480 ms  3.675 ms\n"+
			"3  gateway.example (203.0.113.83)  0.549 ms  0.558 ms  0.424 ms\n"+
			"4  border-rtr.example (203.0.113.134)  9.372 ms  1.369 ms  1.382 ms\n"+
			"5  www.example (203.0.113.54)  0.849 ms  0.923 ms  0.803 ms";
		
		TracerouteMetadata metadata= new TracerouteMetadata(trace);
		
		for ( int i = 0; i < metadata.links.size(); i++)
		{
			Link link = (Link)metadata.links.elementAt(i);
		}
	}
}
