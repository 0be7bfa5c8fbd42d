/*
 * Receives each result event that TaskDispatcher passes to its listeners.
 */
package cs.cluster.task;

public interface ResultListener {
    public void resultRecieved(ResultRecievedEvent e);
}
