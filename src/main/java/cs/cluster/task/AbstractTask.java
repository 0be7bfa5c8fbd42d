/*
 * Base class for serializable, runnable tasks: run does the work, then reports the results as
 * complete, and subclasses supply both steps.
 */
package cs.cluster.task;

import java.io.Serializable;
import java.util.UUID;

public abstract class AbstractTask implements Task, Serializable, Runnable {
    /**
     * Transient, so serialization skips it and it is null after deserialization until
     * setResultDelegate is called.
     */
    protected transient ResultDelegate resultDelegate;
    private UUID source;
    private UUID taskID;
    
    public AbstractTask(){
        //generate taskid
        taskID = UUID.randomUUID();
    }
    
    public abstract void performTask();
    public abstract void returnTaskResults(boolean complete);

    public ResultDelegate getResultDelegate() {
        return resultDelegate;
    }

    public final void setResultDelegate(ResultDelegate resultDelegate) {
        this.resultDelegate = resultDelegate;
    }

    public UUID getTaskID() {
        return taskID;
    }

    /**
     * Results are reported only after performTask returns, so an exception thrown from it skips
     * the report.
     */
    public void run() {
        performTask();
        returnTaskResults(true);
    }

    public void setSource(UUID source) {
        this.source = source;
    }

    public UUID getSource() {
        return source;
    }

    public void setTaskID(UUID taskID) {
        this.taskID = taskID;
    }
}
