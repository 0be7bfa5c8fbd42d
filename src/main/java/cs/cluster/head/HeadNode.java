package cs.cluster.head;

import cs.cluster.classloading.ClassServer;
import cs.cluster.discovery.ClientDiscoveryService;
import cs.cluster.events.ClientFoundEvent;
import cs.cluster.events.ClientFoundListener;
import cs.cluster.events.ResultsRecievedEvent;
import cs.cluster.events.TaskRecievedEvent;
import cs.cluster.events.TaskRecievedListener;
import cs.cluster.messages.MessageEndpoint;
import cs.cluster.messages.ResultMessage;
import cs.cluster.messages.TaskMessage;

import java.io.IOException;
import java.net.Socket;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The main startup class for the head node. It performs all the dispatching between CPU's
 * and Clients.
 *
 * HeadNode.java
 */
public class HeadNode implements ClientFoundListener, TaskRecievedListener, Runnable
{
    /**
     * Starts a new head node
     * @param argv Unused
     */
    public static void main(String[] argv)
    {
        try {
            new HeadNode();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int messagePort = 17386;
    public int classPort   = 17300;

    private ClassServer classServer;
    private ClientDiscoveryService finder     = new ClientDiscoveryService();
    private Queue<MessageEndpoint> readyCPUs  = new LinkedList<MessageEndpoint>();
    private Queue<MessageEndpoint> busyCPUs   = new LinkedList<MessageEndpoint>();
    private Queue<TaskMessage>     taskQueue  = new ConcurrentLinkedQueue<TaskMessage>();
    private Map<UUID, MessageEndpoint> dispatchers = new ConcurrentHashMap<UUID, MessageEndpoint>();
    private Map<UUID, MessageEndpoint> workers = new ConcurrentHashMap<UUID, MessageEndpoint>();
    private boolean run = true;

    /**
     * The constructor for the head node
     * @throws java.io.IOException if there is a problem with creating new sockets
     */
    public HeadNode() throws IOException
    {
        new Thread(this).start();
        classServer = ClassServer.getInstance(classPort);
        finder.addClientFoundListener(this);
        finder.startListening();
    }

    /**
     * This method waits to be called by the client discovery service, which tells when
     * clients are found
     * @param e The event describing the found client
     */
    public void clientFound(ClientFoundEvent e) throws IOException
    {
        System.out.println("Client connected from: " + e.getAddress());
        if (e.getType() == ClientFoundEvent.CPU)
        {
            createCPU(e);
        } else {
            createDispatcher(e);
        }
    }

    private void createDispatcher(ClientFoundEvent e) throws IOException
    {
        Socket sock = new Socket(e.getAddress(), messagePort);
        HeadMessageEndpoint endpoint = new HeadMessageEndpoint(true);
        dispatchers.put(endpoint.getEndpointID(), endpoint);
        classServer.addClassServerParent(e.getAddress(), classPort);
        endpoint.setTaskRecievedListener(this);
        endpoint.initializeEndpoint(sock);
    }

    public void createCPU(ClientFoundEvent e) throws IOException
    {
        Socket sock = new Socket(e.getAddress(), messagePort);
        HeadMessageEndpoint endpoint = new HeadMessageEndpoint(false);
        workers.put(endpoint.getEndpointID(), endpoint);
        endpoint.setTaskRecievedListener(this);
        endpoint.initializeEndpoint(sock);
        addNewCPU(endpoint);
    }

    /**
     * Gets the current number of available CPUs
     * @return The current number of available CPUs
     */
    public int getAvailableCPUs()
    {
        return readyCPUs.size();
    }

    public MessageEndpoint getAvailableCPU()
    {
        MessageEndpoint mep = readyCPUs.remove();
        busyCPUs.offer(mep);
        return mep;
    }

    /**
     * Adds a new CPU to the queue of available CPUs
     * @param mep The CPU to add
     */
    public void addNewCPU(MessageEndpoint mep)
    {
        synchronized (readyCPUs)
        {
            readyCPUs.offer(mep);
            readyCPUs.notify();
        }
    }

    /**
     * Returns a CPU based on the Message Endpoint
     * @param mep The MessageEndpoint to return to the queue
     */
    public void returnCPU(MessageEndpoint mep)
    {
        synchronized (readyCPUs)
        {
            busyCPUs.remove(mep);
            readyCPUs.offer(mep);
            readyCPUs.notify();
        }
    }

    /**
     * Adds the given task to the queue
     * @param ev The TaskRecievedEvent to add the task
     */
    public void taskRecieved(TaskRecievedEvent ev)
    {
        taskQueue.offer(ev.getTask());
        synchronized(taskQueue)
        {
            taskQueue.notify();
        }
    }

    private void testTask()
    {
        for (int i = 0; i < readyCPUs.size(); i++)
        {
        }
    }

    public void dispose()
    {
        classServer.stopClassServer();
        classServer = null;
    }

    private void dispatchTask(TaskMessage tsk)
    {
        getAvailableCPU().sendMessage(tsk);
    }

    /**
     * Loop which waits on the queue to be populated and dispatches each task to an available CPU
     */
    public void run()
    {
        while (run)
        {
            synchronized(taskQueue)
            {
                while (taskQueue.isEmpty())
                {
                    try {
                        taskQueue.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            synchronized(readyCPUs)
            {
                while (readyCPUs.isEmpty())
                {
                    try {
                        readyCPUs.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                dispatchTask(taskQueue.remove());
            }
        }
    }

    /**
     * Called when the tasks are done and have results to send back
     *
     * @param ev The ResultsRecievedEvent
     */
    public synchronized void resultsRecieved(ResultsRecievedEvent ev)
    {
        returnCPU(workers.get(ev.getSourceID()));
        ResultMessage rm = ev.getMessage();
        dispatchers.get(rm.getTaskSource()).sendMessage(rm);
    }
}
