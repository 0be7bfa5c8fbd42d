package cs.cluster.events;

/**
 * An interested party can register with an object that implements this interface to be notified of Tasks that have been
 * processed 
 *
 */
public interface TaskRecievedListener {

	/**
	 * A new task has been recieved from a client.
	 * @param recievedEvent
	 */
	public void taskRecieved(TaskRecievedEvent recievedEvent);

	/**
	 * A new set of result have been recieved from a client
	 * @param results
	 */
	public void resultsRecieved(ResultsRecievedEvent results);
}
