/*
 * Serializable Result message that a slave sends back and the head node forwards to the dispatcher
 * whose endpoint ID is in taskSource.
 */
package cs.cluster.messages;

import java.io.Serializable;
import java.util.UUID;

/**
 * A result message based off the Message interface
 *
 * ResultMessage.java
 */
public class ResultMessage implements Message, Serializable
{
    private Object results;
    private UUID taskID;
    /**
     * Endpoint ID of the dispatcher that sent the task; HeadNode uses it as the key to look up
     * where to forward this message.
     */
    private UUID taskSource;
    private boolean killTask = false;

    public ResultMessage(Object payload, UUID taskID, UUID sourceid, boolean kill)
    {
        results = payload;
        this.taskID = taskID;
        taskSource = sourceid;
        killTask = kill;
    }

    /**
     * Fixed to Result, so a HeadMessageEndpoint routes it to its result handler.
     */
    public MessageType getMessageType()
    {
        return MessageType.Result;
    }

    public String getMessage()
    {
        return "Results";
    }

    public Object getResults()
    {
        return results;
    }

    public UUID getTaskID()
    {
        return taskID;
    }

    public UUID getTaskSource()
    {
        return taskSource;
    }

    public boolean getKillTask()
    {
        return killTask;
    }

    public void setKillTask(boolean killTask)
    {
        this.killTask = killTask;
    }
}
