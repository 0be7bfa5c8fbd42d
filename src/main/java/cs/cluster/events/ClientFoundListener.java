package cs.cluster.events;

import java.io.IOException;

/**
 * Used to notify a new IP address has been discovered 
 *
 */
public interface ClientFoundListener {
	/**
	 * A client has been found so notify the listeners!
	 * @param evt
	 * @throws IOException 
	 */
	public void clientFound(ClientFoundEvent evt ) throws IOException;

}
