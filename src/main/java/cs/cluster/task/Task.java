/*
 * Contract for a unit of work that runs, reports results through a delegate, and carries task and
 * source IDs.
 */
package cs.cluster.task;

import java.util.UUID;

public interface Task {
    public void performTask();
    public void returnTaskResults(boolean complete);
    public void setResultDelegate(ResultDelegate delegate);
    public void setTaskID(UUID id);
    public UUID getTaskID();
    
    public void setSource(UUID id);
    public UUID getSource();
}
