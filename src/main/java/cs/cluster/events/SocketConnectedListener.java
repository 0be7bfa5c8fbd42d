package cs.cluster.events;

/**
 * This interface is used to notify parties that a new client has connected
 *
 */
public interface SocketConnectedListener {
	public void socketConnected(SocketConnectedEvent ev);
}
