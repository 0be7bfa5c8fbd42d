/*
 * Callback a task uses to hand back results with its IDs.
 */
package cs.cluster.task;

import java.util.UUID;

public interface ResultDelegate {
    public void returnResult(Object result, UUID taskID, final UUID source, boolean complete);
}
