/*
 * Serializable wrapper that carries one Task between endpoints; its fixed Task type makes
 * HeadMessageEndpoint stamp the task's source before queueing it.
 */
package cs.cluster.messages;

import cs.cluster.task.Task;

import java.io.Serializable;

/**
 * A task message based off the Message interface
 *
 * TaskMessage.java
 */
public class TaskMessage implements Message, Serializable
{
    private Task task;

    public TaskMessage(Task task)
    {
        this.task = task;
    }

    public Task getTask()
    {
        return task;
    }

    public MessageType getMessageType()
    {
        return MessageType.Task;
    }

    public String getMessage()
    {
        return "New Task";
    }
}
