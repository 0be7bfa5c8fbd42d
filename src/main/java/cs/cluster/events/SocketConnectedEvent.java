package cs.cluster.events;

import java.net.Socket;

/**
 * A SocketConnectedEvent holds a reference to a newly established socket. This is used by interested parties to
 * notify them that a new connection has been established
 *
 */
public class SocketConnectedEvent {
	private Socket socket ;
	public SocketConnectedEvent(Socket s){
		this.socket = s;
	}
	public Socket getSocket(){
		return this.socket;
	}
}
