package cs.cluster.slave;

import cs.cluster.discovery.ServiceBeacon;
import cs.cluster.events.ResultsRecievedEvent;
import cs.cluster.events.SocketConnectedEvent;
import cs.cluster.events.SocketConnectedListener;
import cs.cluster.events.TaskRecievedEvent;
import cs.cluster.events.TaskRecievedListener;
import cs.cluster.exceptions.InvalidHostException;
import cs.cluster.task.Task;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * The main startup class for the SlaveNode. The slave node will
 * communicate with the cluster by sending and recieving tasks from
 * the head node.
 *
 * SlaveNode.java
 */
public class SlaveNode implements SocketConnectedListener, TaskRecievedListener {

    private ServiceBeacon echo;
    private SlaveMessageEndpoint mess;
    Executor exec = new ScheduledThreadPoolExecutor(1);


    public SlaveNode() throws InvalidHostException {

        int bPort = 17385;
        int rPort = 17386;
        String host = "230.0.0.1";
        echo = new ServiceBeacon("Slave Node", host, bPort, rPort);
        echo.addSocketConnectedListener(this);
        echo.startEchoService();

    }

    /**
     * Main class used for instantiating a SlaveNode
     */
    public static void main(String[] args) {
        try {
            new SlaveNode();
        } catch (InvalidHostException e) {
            e.printStackTrace();
        }
    }

    public void socketConnected(SocketConnectedEvent e) {
        mess = new SlaveMessageEndpoint(e.getSocket());
        mess.setTaskRecievedListener(this);
    }

    /**
     * Called when a task is recieved
     */
    public void taskRecieved(TaskRecievedEvent ev)
    {
        System.out.println("Working on a task");
        Task tsk= ev.getTask().getTask();
        tsk.setResultDelegate(mess);
        tsk.performTask();
        tsk.returnTaskResults(true);
    }

    /**
     * Called when a current task returns results
     */
    public void resultsRecieved(ResultsRecievedEvent ev)
    {
    }
}
