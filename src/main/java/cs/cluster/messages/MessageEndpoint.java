package cs.cluster.messages;

import cs.cluster.classloading.ClassLoadingInputStream;
import cs.cluster.classloading.ClientClassloader;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.UUID;

/**
 * The basic messaging functionality for passing messages between endpoints.
 * Child classes of this object should extend functionality of how to process the message types.
 *
 * MessageEndpoint.java
 */
public abstract class MessageEndpoint implements Runnable
{
    protected Socket              sock = null;
    private ObjectInputStream   in;
    private ObjectOutputStream  out;
    private boolean listen = true;
    private boolean classloading = false;
    private UUID endpointID = UUID.randomUUID();

    /**
     * Creates an unitialized Message Endpoint. The Socket must be initalizced
     * using initializeEndpoint.
     * @param isClassloading Determines if this endpoint should use a classloader
     *                       for loading unknown classes dynamically.
     */
    public MessageEndpoint(boolean isClassloading)
    {
        classloading = isClassloading;
    }

    /**
     * Create a new Messaging Endpoint
     * @param s The socket through which to send the messages back and forth
     * @param isClassloading If true the System will create a client classloader
     *                       and s number of extra classes will be sent over the
     *                       connection between the classserver and client
     * NOTE: Any classes that the current Message endpoint will be sending through to the opposite socket must be
     *       available to javac.
     */
    public MessageEndpoint(Socket s, boolean isClassloading)
    {
        classloading = isClassloading;
        initializeEndpoint(s);
    }

    /**
     * Intializes the Socket that this endpoint will communicate to and starts
     * the listener thread.
     * @param s The Socket used to communicate.
     */
    public void initializeEndpoint(Socket s)
    {
        sock = s;
        try {
            out = new ObjectOutputStream(sock.getOutputStream());
            new Thread(this).start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the listener for the current message endpoint
     */
    public void run()
    {
        try {
            if (!classloading)
            {
                in = new ObjectInputStream(sock.getInputStream());
            } else {
                in = new ClassLoadingInputStream(
                    new ClientClassloader(ClassLoader.getSystemClassLoader(),
                        sock.getInetAddress(), 17300), sock.getInputStream());
            }
        } catch (IOException e) {
            e.printStackTrace();
            shutdownEndpoint();
            System.out.println("Message Endpoint Shutdown");
        }
        while (listen)
        {
            try {
                readMessage();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gets a message from the input stream and passes it to processMessage.
     * The endpoint is shut down if reading fails.
     * @throws ClassNotFoundException declared for subclasses of the read process
     */
    private void readMessage() throws ClassNotFoundException
    {
        Message message = null;
        try {
            message = (Message) in.readObject();
        } catch (IOException e) {
            shutdownEndpoint();
            e.printStackTrace();
            System.out.println("Endpoint Shutdown");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (message != null)
        {
            processMessage(message);
        }
    }

    /**
     * Override function to be called when a message is sent
     * @param m The message sent from the partner endpoint
     */
    public abstract void processMessage(Message m);

    /**
     * Sends a message to the partner endpoint
     * @param m The message to send to the partner endpoint
     */
    public void sendMessage(Message m)
    {
        synchronized (out)
        {
            try {
                out.writeObject(m);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shuts down the endpoint completely
     */
    public final void shutdownEndpoint()
    {
        listen = false;
        try {
            sock.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public ObjectInputStream getIn()
    {
        return in;
    }

    public ObjectOutputStream getOut()
    {
        return out;
    }

    public UUID getEndpointID() {
        return endpointID;
    }
}
