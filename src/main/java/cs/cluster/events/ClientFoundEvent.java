/*
 * Carries the address, port and type code of a discovered node. CPU (0) and TASKDISPATCHER (1) are
 * the type codes, and only the type can change after construction.
 */
package cs.cluster.events;

import java.net.InetAddress;

public class ClientFoundEvent {
	private InetAddress address;
	private int port;
	private int type;
	public static int CPU = 0;
	public static int TASKDISPATCHER = 1;
	
	public ClientFoundEvent(InetAddress addr, int port, int type){
		this.address = addr ;
		this.port = port;
		this.type = type;
	}
	
	public InetAddress getAddress(){
		return this.address;
	}
	
	public int getPort(){
		return this.port;
	}
	public int getType(){
		return this.type;
	}
	public void setType(int t){
		this.type = t;
	}
}
