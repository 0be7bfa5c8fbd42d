package cs.cluster.head;

import cs.cluster.events.ResultsRecievedEvent;
import cs.cluster.events.TaskRecievedEvent;
import cs.cluster.events.TaskRecievedListener;
import cs.cluster.messages.Message;
import cs.cluster.messages.MessageEndpoint;
import cs.cluster.messages.ResultMessage;
import cs.cluster.messages.TaskMessage;

import java.net.Socket;

/**
 * A Message endpoint to provide HeadNode communication
 *
 * HeadMessageEndpoint.java
 */
public class HeadMessageEndpoint extends MessageEndpoint
{
    private TaskRecievedListener listener;

    public HeadMessageEndpoint(Socket s, boolean classloading)
    {
        super(s, classloading);
    }

    /**
     * Creates an endpoint that starts reading once initializeEndpoint is called,
     * so its listener can be set first
     */
    public HeadMessageEndpoint(boolean classloading)
    {
        super(classloading);
    }

    /**
     * Called automatically when a message is sent to the Message Endpoint
     *  @param m The message recieved
     */
    @Override
    public void processMessage(Message m)
    {
        switch (m.getMessageType())
        {
            case Task:
                processTaskMessage(m);
                break;
            case Result:
                processResultMessage(m);
                break;
            default:
                break;
        }
    }

    private void processResultMessage(Message m)
    {
        listener.resultsRecieved(new ResultsRecievedEvent((ResultMessage) m, getEndpointID()));
    }

    private void processTaskMessage(Message m)
    {
        ((TaskMessage) m).getTask().setSource(getEndpointID()); // set the source for the task to follow back
        listener.taskRecieved(new TaskRecievedEvent((TaskMessage) m));
    }

    public void setTaskRecievedListener(TaskRecievedListener l)
    {
        listener = l;
    }
}
