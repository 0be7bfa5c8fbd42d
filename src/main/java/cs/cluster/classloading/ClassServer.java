package cs.cluster.classloading;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class creates a service that delivers compiled class data
 *
 */
public class ClassServer implements Runnable {
	/**
	 * This socket will listen for connections
	 */
	private ServerSocket serv = null ;
	/**
	 * Flag that keeps the accept loop running
	 */
	private boolean runServer ;
	/**
	 * The collection of ClassServerEndpoint Objects
	 */
	private ArrayList<Object> clients = new ArrayList<Object>();
	/**
	 * This map contains loaded classes
	 */
	private static Map<String, byte[]> classes = Collections.synchronizedMap(new HashMap<String, byte[]>()); 

	/**
	 * The singleton ClassServer instance
	 */
	private static ClassServer server = null;
	/**
	 * If a remote server is running then this is a connection to it
	 */
	private static Socket sock ;
	/**
	 * The output stream is used to write requests for classes to the remote server
	 */
	private static ObjectOutputStream out;
	/**
	 * The input stream is used to read the classes sent back by the remote server
	 */
	private static ObjectInputStream in;

	/**
	 * Returns the Singleton instance of the class server
	 * @return
	 * @throws Exception
	 */
	public static ClassServer getInstance() throws Exception{
		if(server == null){
			throw new Exception("Call getInstance(int port) first to create a class server");
		}
		return server;
	}
	/**
	 * Returns the Singleton instance of the class server
	 * @param port
	 * @return
	 * @throws IOException
	 */
	public static ClassServer getInstance(int port) throws IOException{
		if(server == null){
			server = new ClassServer(port);
		}

		return server;
	}
	/**
	 * Sets up the connection to a remote ClassServer that may be running and connects to it
	 * @param address
	 * @param port
	 */
	private void initializeSocket(InetAddress address, int port){
		try {
			sock = new Socket(address,port);
			out = new ObjectOutputStream(sock.getOutputStream());
			in = new ObjectInputStream(sock.getInputStream());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Private constructor to create ClassServer instance. ClassServer implements Runnable
	 * @param port
	 * @throws IOException
	 */
	private ClassServer(int port) throws IOException{
		serv = new ServerSocket(port);
		runServer = true;
		new Thread(this).start();
	}
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		while(runServer){
			try {
				clients.add(new ClassServerEndpoint(serv.accept()));
			} catch (IOException e) {
				e.printStackTrace();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}	
	}
	/**
	 * Returns class bytes for the class with name name
	 * @param name
	 * @return
	 */
	static byte[] getBytes(String name) {
		if(classes.containsKey(name)){
			return classes.get(name);
		}

		byte[] clsdata = null;
		String clName = name.replace(".", "/");
		InputStream stream = ClassLoader.getSystemResourceAsStream(clName+ ".class");
		if (stream != null) {
			try {
				clsdata = stream.readAllBytes();
				stream.close();
				classes.put(name,clsdata);
				System.out.println("Read the class bytes. Length: " +clsdata.length + " ClassName: "+name);
				return clsdata ;
			} catch(IOException e) {
				System.out.println("Failed to read classes from the input stream");
			} 
		} 
		//If byte code was not found on this machine then try to load it from a remote class server
		return loadRemoteResource(name);
	}

	/**
	 * Loads a class file from the remote class server added with addClassServerParent, one request at a time
	 * @param name
	 * @return the class bytes, or null if no remote server was added or it lacks the class
	 */
	private static synchronized byte[] loadRemoteResource(String name){
		if(out == null)
			return null;
		try {
			out.writeObject(name);
			out.flush();
			byte[] clsdata = ((ClassContainer)in.readObject()).getClassData();
			cacheClass(name, clsdata);
			return clsdata;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Add a class to a cache so it is not necessary to read data from the class path
	 * @param name
	 * @param data
	 */
	public static void cacheClass(String name, byte[] data){
		if(classes.containsKey(name))
			return;
		else
			classes.put(name, data);
	}

	/**
	 * Stops the ClassServer
	 */
	public void stopClassServer(){
		Iterator i = clients.iterator();
		while(i.hasNext()){
			ClassServerEndpoint endPoint = (ClassServerEndpoint)i.next();
			endPoint.shutdown();
		}
		runServer = false;
		try {
			serv.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Adds the address and port to the ClassServer so it can load classes from a remote location
	 * @param address
	 * @param classPort
	 */
	public void addClassServerParent(InetAddress address , int classPort){
		initializeSocket(address,classPort);
	}


}
