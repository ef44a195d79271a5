/*
 * Holds one network node's name, IP address, round-trip time from the source, source and
 * destination flags, and inbound and outbound utilization records. All state is set through the
 * constructors or setters and read back unchanged.
 */
package org.branono.client.element;

import org.branono.client.tools.NetUtil;

/**
 * A network node with its address, RTT from the source and
 * inbound/outbound utilization.
 */
public class Node {
    private String name = new String(); 
    private String ip = new String();
    /**
     * -1.0 marks an RTT that was never given; the no-argument and two-argument constructors leave
     * it at that value.
     */
    private double rttFromSource = -1.0;
    /**
     * Both flags start false and can only be raised; no method clears them.
     */
    private boolean isSource= false;
    private boolean isDestination = false;
    /**
     * Both utilization records stay null until their setters run, so readers must check for null.
     */
    private NetUtil in_util;
    private NetUtil out_util;
    
    public Node() {
    }
    
    
    public Node(String name, String ip){
       this.name = name;
       this.ip = ip;
    }
    
    public Node(String name, String ip, double rtt){
        // Reuses the two-argument constructor for name and ip, then sets only the RTT.
        this(name, ip);    
        rttFromSource = rtt;
     }
    
   
    public void setInBoundUtilization(NetUtil util){
        in_util = util;
    }
    
    public NetUtil getInBoundUtilization(){
        return in_util;
    }
    
    public void setOutBoundUtilization(NetUtil util){
        out_util = util;
    }
    
    public NetUtil getOutBoundUtilization(){
        return out_util;
    }
            
    public boolean isSource(){
        return isSource;
    }
    
    public void setSource(){
        isSource= true;
    }
    
    public boolean isDestination(){
        return isDestination;
    }
    
    public void setDestination(){
        isDestination= true;
    }
    
    public void setName(String name){
        this.name = name;
    }

    public String getName(){
        return name;
    }
      
    public void setIp(String ip){
        this.ip = ip;
    }
    
    public String getIp(){
        return ip;
    }   
   
    public double getRttFromSource(){
        return rttFromSource;
    }
    
    public void setRttFromSource(double d){
        rttFromSource =d;
    }
    
    
  
    public static void main(String[] arg) {
        
    }

}
