package cs.cluster.classloading;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.HashMap;

/**
 * 
 *This classloader is responsible for finding and loading classes which are then 
 * passed to a Task to be executed
 */
public class ClientClassloader extends ClassLoader{
	
	/**
	 * The connection to the remote node
	 */
	private Socket sock ;
	/**
	 * The stream used to send objects
	 */
	private ObjectOutputStream out;
	/**
	 * The stream used to read data from 
	 */
	private ObjectInputStream in;
	/**
	 * The cache contains all the classes that have been loaded
	 */
	private HashMap<String,Class<?>> classCache = new HashMap<String,Class<?>>();
	/**
	 * The ClientClassloader must be supplied with a parent to search the class path
	 * @param parent
	 */
	public ClientClassloader(ClassLoader parent, InetAddress remoteAddress, int port){
		super(parent);
		initializeSocket(remoteAddress,port);
	}
	/**
	 * Initializes the streams for a remote location using the supplied ip address and port
	 * @param address InetAddress The Inet address of the remote host
	 * @param port The port that the class server is running on 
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
	
	
	/* (non-Javadoc)
	 * @see java.lang.ClassLoader#findClass(java.lang.String)
	 */
	@Override
	protected  synchronized Class<?> findClass(String name) throws ClassNotFoundException {
		if(classCache.get(name) != null)
			return classCache.get(name);
		
		byte[] clsData;
		try {
			out.writeObject(name);
			out.flush();
			clsData = ((ClassContainer)in.readObject()).getClassData();
			if(clsData == null)
				throw new ClassNotFoundException(name);
			System.out.println("Class :" +name + " loaded with Length "+ clsData.length);
		} catch (IOException e) {
			throw new ClassNotFoundException(name, e);
		} 
		ClassServer.cacheClass(name, clsData);
		Class<?> cls = super.defineClass(name, clsData, 0, clsData.length);
		classCache.put(name, cls);
		return cls;
	}
}
