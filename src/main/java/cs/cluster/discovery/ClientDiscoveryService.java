package cs.cluster.discovery;

import cs.cluster.events.ClientFoundEvent;
import cs.cluster.events.ClientFoundListener;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class runs a service that listens for incoming multicast packets. These multicast packets are broadcast using a beacon.
 * Each packet contains the name of the service that sent it; the sender's address is taken from the packet
 *
 */
public class ClientDiscoveryService implements Runnable {
	
	/**
	 * The port used for the ClientDiscoveryService
	 */
	public int port = 17385;
	
	/**
	 * The host address that packets are recieved on 
	 */
	public String host = "230.0.0.1";	
	
	/**
	 * A multicast socket used to recieve packets
	 */
	private MulticastSocket sock = null; 
	/**
	 * The InetAddress object that packets are received on
	 */
	private InetAddress group = null; 
	/**
	 * A collection of ClientFoundListeners that are notified when clients are found
	 */
	private ArrayList listeners = new ArrayList();
	/**
	 * Used to determine if the service should shutdown 
	 */
	private volatile boolean shutdown;	

	/**
	 * Initializes the ClientDiscoveryService
	 */
	public ClientDiscoveryService(){
		super();
		try {
			shutdown = false;
			sock = new MulticastSocket(port);	
			group = InetAddress.getByName(host);
			sock.joinGroup(group);
			System.out.println("Discovery service started");
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		while(!shutdown){
			byte[] buf = new byte[512];
			DatagramPacket packet = new DatagramPacket(buf,buf.length);
			try {
				sock.receive(packet);				
			} catch (IOException e) {
				e.printStackTrace();
			}
			InetAddress host = packet.getAddress();	
			String str = new String(packet.getData(), packet.getOffset(), packet.getLength());
			System.out.println(str);
			//determine what type of connection this is : is it a client or a dispatcher?
			if(str.equalsIgnoreCase("Slave Node")){
				dispatchClientFoundEvent(new ClientFoundEvent(host,0,ClientFoundEvent.CPU));
			}
			else if(str.equalsIgnoreCase("TaskDispatcher")){
				dispatchClientFoundEvent(new ClientFoundEvent(host,0,ClientFoundEvent.TASKDISPATCHER));
			}		  

		}
	}

	/**
	 * Adds a ClientFoundListener that is notified of incoming connections
	 * @param cfl
	 */
	public void addClientFoundListener(ClientFoundListener cfl ){
		listeners.add(cfl);
	}
	/**
	 * Sends ClientFoundEvents to registered listeners
	 * @param e
	 */
	public void dispatchClientFoundEvent(ClientFoundEvent e){
		Iterator i = listeners.iterator();
		while(i.hasNext()){
			try {
				((ClientFoundListener)i.next()).clientFound(e);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
	/**
	 * Begins listening for packets
	 */
	public void startListening(){
		new Thread(this).start();
	}
	/**
	 * Shuts down the service 
	 */
	public void shutdownService(){
		shutdown=true;
		sock.close();
	}

}
