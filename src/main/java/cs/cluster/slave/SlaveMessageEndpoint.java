/*
 * Slave-side endpoint that hands each incoming Task message to its listener and sends task results
 * back as ResultMessages over the same socket. Classloading is always enabled, so task classes
 * unknown locally are fetched while reading.
 */
package cs.cluster.slave;

import cs.cluster.events.TaskRecievedEvent;
import cs.cluster.events.TaskRecievedListener;
import cs.cluster.messages.Message;
import cs.cluster.messages.MessageEndpoint;
import cs.cluster.messages.MessageType;
import cs.cluster.messages.ResultMessage;
import cs.cluster.messages.TaskMessage;
import cs.cluster.task.ResultDelegate;

import java.net.Socket;
import java.util.UUID;

/**
 * Message endpoint for the slave to handle communication
 *
 * SlaveMessageEndpoint.java
 */
public class SlaveMessageEndpoint extends MessageEndpoint implements ResultDelegate {
    private TaskRecievedListener listener;

    public SlaveMessageEndpoint(Socket s)
    {
        super(s, true);
    }

    @Override
    public void processMessage(Message m)
    {
        // Only Task messages reach the listener; every other type is ignored.
        if (m.getMessageType() == MessageType.Task)
        {
            listener.taskRecieved(new TaskRecievedEvent((TaskMessage)m));
            System.out.println("Task Recieved");
        }
    }

    /**
     * Called through ResultDelegate by a running task; sourceid carries the dispatcher ID the head
     * node forwards by.
     */
    public void returnResult(Object result, UUID taskID, UUID sourceid, boolean kill) {
        sendMessage(new ResultMessage(result, taskID, sourceid, kill));
    }

    public void setTaskRecievedListener(TaskRecievedListener node)
    {
        listener = node;
    }
}
