/*
 * Runs a daemon worker thread that takes command arrays from one ThreadComm channel, does the
 * network work over IPv4 multicast, and posts a two-element reply on another channel. Callers post
 * with sendCommand and read with receiveResponse; reply element 0 is any IOException and element 1
 * is the result. FIND_TRACKERS multicasts a query on each non-loopback IPv4 interface and gathers
 * tracker addresses from the replies. CHANGE_IP_ADDRESS_MASK multicasts a proposed setting and
 * waits for a success or failure reply, and SHUTDOWN ends the loop. After each reply is posted,
 * the single registered listener, if any, is notified on the worker thread.
 */
package solnevo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.TooManyListenersException;
import java.util.Vector;

import smx.utility.ThreadComm;

public class SolneVoThread  implements Runnable {
   public static final int FIND_TRACKERS=0;
   public static final int CHANGE_IP_ADDRESS_MASK=1;
   public static final int DEFAULT=2;
   public static final int SHUTDOWN=3;
   public static final int PACKET_LENGTH=64;
   public static final int TIMEOUT=5000;
   public static final int PORT=4000;
      
   /**
    * Carries arrays from callers to the worker: element 0 is an Integer code, and for
    * CHANGE_IP_ADDRESS_MASK element 1 is an Object[] of current address and proposed setting.
    */
   private ThreadComm command=new ThreadComm();
   private ThreadComm response=new ThreadComm();
   public boolean shutdown=false;
   /**
    * Tracker address strings gathered by addToList during one FIND_TRACKERS run.
    */
   Vector dpVectorList=new Vector(10);
   private ThreadListener listener=null;   
   private boolean stopReceiving=false;
   private InetAddress group=null;
   /**
    * When true, addToList keeps only trackers whose first two octets match the interface's.
    */
   private boolean checkboxSelected=true;
   /**
    * Shared by every receive. Replies longer than PACKET_LENGTH bytes are cut off. It is cleared
    * before each receive, so only zero bytes, which trim() drops, stay past a shorter reply.
    */
   byte[] receiveBuffer=new byte[PACKET_LENGTH];


   /**
    * The thread starts here and is a daemon, so it won't keep the JVM alive; sending SHUTDOWN ends
    * it.
    */
   public SolneVoThread() {
      Thread th=new Thread(this,"IPAddress Utility Thread");
      th.setDaemon(true);
      th.start();
   }

   public void run() {
      Object[] cmdArgs=null;
      Object[] cmdObjArgs=null;
      
      while(!shutdown) {
         // Stays DEFAULT if the receive fails, so the switch does nothing and a reply of two nulls
         // is still posted.
         int cmd=DEFAULT;
         
         try {
            cmdArgs= (Object[]) command.receive();
            cmd=((Integer) cmdArgs[0]).intValue();
         } catch(IOException io) {
            io.printStackTrace();
         }

         Object[] responseArgs=new Object[2]; //First argument always the exception 
                                              //second argument is the command result
                                              
         responseArgs[0]=null;
         responseArgs[1]=null;
         
         try {
            group=InetAddress.getByName("224.0.0.40");
            
            switch(cmd) {
                case FIND_TRACKERS: {
                    
                    String msg="Tracker IP Address Identification";
                    // A new list for each find, so the caller's list is never changed later.
                    dpVectorList=new Vector(10);
                    //get the vector of InetAdresses
                    Vector vector=getNICsHostAddresses();
                    // With no usable IPv4 address, the IOException is caught below and returned in
                    // element 0 with a null result.
                    if(vector.size()==0) {
                        throw (new IOException());
                    }
                    
                    //query through every host address
                    for(int i=0;i<vector.size();i++) {
                        InetAddress ip=(InetAddress)vector.elementAt(i);
                        String strIp=ip.getHostAddress();
                        strIp=strIp.substring(0,strIp.lastIndexOf("."));
                        
                        // A fresh socket per interface, bound to port 4000, and setInterface picks
                        // the interface the query leaves through. Passing false to setLoopbackMode
                        // leaves loopback on, so the socket can read its own query. addToList
                        // ignores that packet because its first 16 characters are not the reply
                        // marker.
                        MulticastSocket ms=new MulticastSocket(PORT);
                        ms.setLoopbackMode (false);
                        ms.setInterface(ip);
                        ms.joinGroup(group);
                        ms.send(new DatagramPacket(msg.getBytes(),msg.length(),group,PORT));
                                                         
                        // Set after the send; the loop ends only when 5 seconds pass with no
                        // packet, so each interface takes at least that long.
                        ms.setSoTimeout(TIMEOUT);
                        
                        boolean stopReceiving=false;
                        while(!stopReceiving) {
                            try {
                                Arrays.fill(receiveBuffer, (byte)0);
                                DatagramPacket dp = new DatagramPacket(receiveBuffer, receiveBuffer.length);
                                ms.receive(dp);
                                if (dp!=null) {
                                    addToList(strIp, dp);
                                    dp=null;
                                }
                            }
                            catch (SocketTimeoutException to) {
                                stopReceiving=true;
                            }
                        }
                        ms.leaveGroup(group);
                        ms.close();
                    }
                    //set the response args
                    responseArgs[1]=dpVectorList;
                    break;
                }
                case CHANGE_IP_ADDRESS_MASK:{
                    cmdObjArgs=(Object[]) cmdArgs[1];

                    String currentIpAddr=cmdObjArgs[0].toString();
                    String proposedIpAddrMask=cmdObjArgs[1].toString();
                    
                    //get the vector of InetAdresses
                    Vector vector=getNICsHostAddresses();
                    if(vector.size()==0) {
                        throw (new IOException());
                    }

                    //send the request through every host address
                    for(int i=0;i<vector.size();i++) {
                        InetAddress ip=(InetAddress)vector.elementAt(i);
                        MulticastSocket ms=new MulticastSocket(PORT);
                        ms.setLoopbackMode (false);
                        ms.setInterface(ip);
                        ms.joinGroup(group);
                        ms.send(new DatagramPacket(proposedIpAddrMask.getBytes(),proposedIpAddrMask.length(),group,PORT));
                                                         
                        ms.setSoTimeout(TIMEOUT);
                        boolean stopReceiving=false;
                        while(!stopReceiving) {
                            try {
                                Arrays.fill(receiveBuffer, (byte)0);
                                DatagramPacket dp = new DatagramPacket(receiveBuffer, receiveBuffer.length);
                                ms.receive(dp);
                                if (dp!=null) {
                                    // trim() strips the zero padding. Any other packet, such as
                                    // this socket's own looped-back request, is ignored and the
                                    // wait goes on until the timeout.
                                    String msg=new String(dp.getData()).trim();
                                    if(msg.equals("Tracker IP Address Set Succeed") || msg.equals("Tracker IP Address Set Failed")) {
                                        // Every interface is still tried, so with several
                                        // interfaces the last matching reply wins; with none, the
                                        // result stays null.
                                        responseArgs[1]=msg;
                                        System.out.println(msg);
                                        dp=null;
                                        stopReceiving=true;
                                    }
                                }
                            }
                            catch (SocketTimeoutException to) {
                                stopReceiving=true;
                            }
                        }
                        ms.leaveGroup(group);
                        ms.close();
                    }
                    break;
                }
                // The reply to SHUTDOWN is still posted and the listener notified before the loop
                // exits.
                case SHUTDOWN:shutdown=true;break;
                default:break;        
            }
        } catch(IOException io) {
            io.printStackTrace();
            // Only IOException, including SocketException, is reported here; the reply is posted
            // either way.
            responseArgs[0]=io;
        }
        
        try {
            response.send(responseArgs);
        } catch(IOException io) {
            io.printStackTrace();
        }

        //Notify the registered listener
        if(listener!=null) listener.commandComplete();

      }

   }

   /**
    * Returns the two-element reply, or null if reading the response channel fails.
    */
   public Object[] receiveResponse() {
      Object[] temp=null;
      
      try {
         temp=(Object[]) response.receive();
      } catch(IOException io) {
         temp=null;
      }

      return(temp);
   }


   /**
    * synchronized keeps concurrent callers from interleaving. response.flush() runs before the
    * command is posted, so it cannot discard this command's reply. Send failures are dropped
    * silently.
    */
   public synchronized void sendCommand(Object[] cmd) {
      try {
         response.flush();
         command.send(cmd);
      } catch(IOException io) {
      }
   }
   
   /**
    * Holds one listener; a second add throws TooManyListenersException until the first is removed.
    */
   public void addThreadListener (ThreadListener listener) 
            throws TooManyListenersException {
        if (null != this.listener) {
            throw new TooManyListenersException ();
        }
        this.listener = listener;
    }
    
    /**
     * Clears only if the same listener object is passed; any other leaves the current one in
     * place.
     */
    public void removeThreadListener(ThreadListener listener) {
        if (listener == this.listener) {
            this.listener = null;
        }
    }

   /**
    * Returns every non-loopback IPv4 address on every interface. IPv6 addresses are left out: the
    * group is an IPv4 one, and FIND_TRACKERS cuts each address at its '.'s.
    */
   public Vector getNICsHostAddresses() throws SocketException {
       InetAddress ipaddr;
       Vector vector=new Vector(10, 1);
       
       try {
           for (Enumeration nifaces=NetworkInterface.getNetworkInterfaces(); nifaces.hasMoreElements();) {
               
               for (Enumeration addresses=((NetworkInterface)nifaces.nextElement()).getInetAddresses(); addresses.hasMoreElements();) {
                   ipaddr=(InetAddress)addresses.nextElement();
                   if (!ipaddr.isLoopbackAddress() && ipaddr instanceof Inet4Address) {
                       vector.addElement(ipaddr);
                   }
               }
           }
           return vector;
       }    
       catch (SocketException se) {
           throw se;   
       }
   }
    
    /**
     * Sets the subnet filter that addToList applies to the replies it handles afterwards.
     */
    public void setCheckBoxSelection(boolean b) {
        checkboxSelected=b;
    }
    
    public void addToList(String ip, DatagramPacket dp) {
        boolean addIp=false;
        String trackerIpOctet=null;
        // ip arrives with three octets from FIND_TRACKERS; cutting again leaves two, e.g.
        // "192.168.1" becomes "192.168".
        ip=ip.substring(0,ip.lastIndexOf("."));
        
        //the first 16 chars hold the response marker,
        //the ip address of the tracker follows
        String data=new String(dp.getData());
        // The whole buffer is decoded, not just the packet's length, so a short reply is still
        // zero-padded to the buffer's size.
        String responseMarker=data.substring(0,16).trim();
        // Runs to the end of the buffer, so the stored string keeps its width, with zero bytes
        // past a shorter reply, and is not trimmed.
        String trackerIP=data.substring(16,data.length());
        System.out.println(data);
        
        if(responseMarker.equals("Tracker IP Resp")) {
            if(checkboxSelected) {
                //compare the first two octets only
                String trackerAddr=trackerIP.substring(0,16);
                trackerIpOctet=trackerAddr.substring(0,trackerAddr.lastIndexOf("."));
                trackerIpOctet=trackerIpOctet.substring(0,trackerIpOctet.lastIndexOf("."));
            
                if(ip.equals(trackerIpOctet))
                    addIp=true;
            }
            else {
                // With the filter off, every reply carrying the marker is kept.
                addIp=true;
            }
        }
        if(addIp) {
           // A tracker that answers twice, or on two interfaces, is listed twice.
           dpVectorList.add(trackerIP);
        }        

    }
}
