package cs.cluster.discovery;

import cs.cluster.events.SocketConnectedEvent;
import cs.cluster.events.SocketConnectedListener;
import cs.cluster.exceptions.InvalidHostException;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * This service periodically broadcasts a message on a multicast address. It is used to 
 * advertise the services that this node provides
 *
 */
public class ServiceBeacon implements Runnable {
	/**
	 * The port that the data will be broadcast on 
	 */
	private int broadcastPort;
	/**
	 * The port that clients will connect to 
	 */
	private int recievePort;
	/**
	 * The host address that data is sent to 
	 */
	private String host;
	/**
	 * The name of the service that is broadcast
	 */
	private String serviceName;
	/**
	 * Multicast socket that sends broadcast data to the multicast address
	 */
	private MulticastSocket sock = null; 
	/**
	 * The address that all broadcasts are sent to
	 */
	private InetAddress group = null; 
	/**
	 * Used to stop  the service 
	 */
	private boolean stop = false;
	/**
	 * Socket for incoming connections from clients of the services
	 */
	private ServerSocket serv ;
	/**
	 * collection of SocketConnectedListener's that are notified when a connection is established
	 */
	private ArrayList<SocketConnectedListener> listeners = new ArrayList<SocketConnectedListener>();
	/**
	 * Creates a new ServiceBeacon with the specified details
	 * @param name The name of the service this part of 
	 * @param mCastIP The IP to broadcast on
	 * @param broadcast The port to broadcast on
	 * @param recieve The port to recieve connections on
	 * @throws InvalidHostException If the IP isn't a multicast address, or the sockets can't be opened on this host
	 */
	public ServiceBeacon( String name ,String mCastIP, int  broadcast, int recieve ) throws InvalidHostException{
		host = mCastIP ;
		broadcastPort = broadcast ;
		recievePort = recieve;
		serviceName = name;	
		try {
			//Makes sure the IP Address is multicast compliant
			group = InetAddress.getByName(host);
			if(!group.isMulticastAddress()){
				throwMulticastException();
			}
			serv = new ServerSocket(recievePort);
			sock = new MulticastSocket(broadcastPort);
			sock.joinGroup(group);
		} catch (SocketException e) {
			throw new InvalidHostException(e.toString());
		} catch (UnknownHostException e) {
			throw new InvalidHostException(e.toString());
		} catch (IOException e) {
			throw new InvalidHostException(e.toString());
		}

	}

	/**
	 * Throws an exception if the ip supplied isn't a multicast address
	 * @throws InvalidHostException If the ip address isn't a multicast address  
	 */
	private void throwMulticastException() throws InvalidHostException {
		throw new InvalidHostException("The Host must be a multicast IP address");
	}

	/**
	 * Starts broadcasting data on the multicast address
	 */
	public void startEchoService(){
		new Thread(new Runnable() {

			public void run() {
				waitForResponse();
			}

		}).start();
		stop = false;
		new Thread(this).run();
	}

	/**
	 * Synchronized check to determine if the echo service should be stopped
	 * @return
	 */
	private synchronized boolean getStop(){
		return stop;
	}

	/**
	 * Determines if the echo service is running
	 * @return True if the echo service is running
	 */
	public boolean isRunning(){
		return !stop;
	}
	/**
	 * Stops the echo service
	 */
	public synchronized void stopEchoService(){
		this.stop = true;
	}

	/**Repeatedly sends the service name to the multicast address until stopped
	 * 
	 */
	public void run() {
		while(!getStop()){
			if(this.getStop()){
				return;
			}

			DatagramPacket dp = new DatagramPacket(this.serviceName.getBytes(),serviceName.getBytes().length,group,broadcastPort);
			try {
				sock.send(dp);
				System.out.println(this.serviceName + " Message");
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**Waits on the Server Socket for an incoming connection. Runs on a thread of its own,
	 * started by startEchoService
	 * 
	 */
	private void waitForResponse() {
		try {
			Socket host = serv.accept();			
			stopEchoService();
			System.out.println(this.serviceName + " connection established");
			dispatchSocketConnectedEvent(new SocketConnectedEvent(host));
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Adds a new listener that is triggered whenever a SocketConnectedEvent occurs
	 * @param l The listener that is added
	 */
	public void addSocketConnectedListener(SocketConnectedListener l){
		this.listeners.add(l);
	}
	/**
	 * Notifies the listeners that a connection has been established.
	 * @param ev The event that has occured
	 */
	private void dispatchSocketConnectedEvent(SocketConnectedEvent ev ){
		Iterator i = this.listeners.iterator();
		while(i.hasNext()){
			((SocketConnectedListener)i.next()).socketConnected(ev);
		}
	}

}
