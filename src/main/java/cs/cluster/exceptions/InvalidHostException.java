package cs.cluster.exceptions;

/**
 * Thrown when a host address can't be used for the requested service, such as
 * a beacon address that isn't a multicast address, or a port of it is in use
 *
 */
public class InvalidHostException extends Exception {
	/**
	 * Creates a new InvalidHostException
	 * @param message Why the host is invalid
	 */
	public InvalidHostException(String message){
		super(message);
	}
}
