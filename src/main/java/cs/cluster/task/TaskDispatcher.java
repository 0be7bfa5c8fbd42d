/*
 * Lazily created singleton endpoint that sends tasks out and passes returned results to registered
 * listeners. Construction sets up a service beacon and a class server, then starts the beacon.
 * When the beacon reports a socket connection, the beacon is stopped and the endpoint is
 * initialized on that socket. Incoming Result messages are unwrapped and their results passed to
 * every listener in registration order, while other message types are ignored.
 */
package cs.cluster.task;

import cs.cluster.classloading.ClassServer;
import cs.cluster.discovery.ServiceBeacon;
import cs.cluster.events.SocketConnectedEvent;
import cs.cluster.events.SocketConnectedListener;
import cs.cluster.exceptions.InvalidHostException;
import cs.cluster.messages.Message;
import cs.cluster.messages.MessageEndpoint;
import cs.cluster.messages.MessageType;
import cs.cluster.messages.ResultMessage;
import cs.cluster.messages.TaskMessage;

import java.io.IOException;
import java.net.BindException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

public class TaskDispatcher extends MessageEndpoint 
            implements SocketConnectedListener{
    
    private ArrayList<ResultListener> listeners = 
            new ArrayList<ResultListener>();
    private ServiceBeacon echo;
    private ClassServer server;
    
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static TaskDispatcher dispatcher = null;
    
    private TaskDispatcher() throws InvalidHostException{
        super(false);
        
        int bPort = 17385;
        int rPort = 17386;
        
        String host = "230.0.0.1";
        echo = new ServiceBeacon("TaskDispatcher",host,bPort,rPort);
        echo.addSocketConnectedListener(this);
        
        // A BindException is logged as the class server already running, and server then stays
        // null.
        try {
            server = ClassServer.getInstance(17300);
        } catch (BindException ex){
            System.out.println("ClassServer Already Running");
        } catch (IOException e){
            e.printStackTrace();
        }
        
        echo.startEchoService();
    }
    
    public void dispatchTask(Task task){
        TaskMessage tsk = new TaskMessage(task);
        // Each dispatch gives the task a new random ID, replacing any earlier one.
        task.setTaskID(UUID.randomUUID());
        sendMessage(tsk);
   }
    
    public void addResultListener(ResultListener rl){
        this.listeners.add(rl);
    }
    
    public void dispatchResultRecieved(ResultRecievedEvent e){
        for (Iterator i = listeners.iterator(); i.hasNext(); ){
            ((ResultListener) i.next()).resultRecieved(e);
        }
    }

    public static TaskDispatcher getInstance() throws InvalidHostException{
        if (dispatcher == null){
            dispatcher = new TaskDispatcher();
        }
        
        return dispatcher;
    }
    
    /**
     * Stops the beacon before taking over the connected socket as this endpoint's link.
     */
    public void socketConnected(SocketConnectedEvent e){
        echo.stopEchoService();
        this.initializeEndpoint(e.getSocket());
        System.out.println("Task Dispatcher Connected");
    }

    @Override
    public void processMessage(Message m){
        if (m.getMessageType() == MessageType.Result){
            dispatchResultRecieved(new ResultRecievedEvent(
                    ((ResultMessage)m).getResults()));
        }
    }
}
