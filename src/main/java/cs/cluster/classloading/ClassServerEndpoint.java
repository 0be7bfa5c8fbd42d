/*
 * Serves one accepted class-server connection on its own thread, reading class names and answering
 * each with a ClassContainer of the bytes from ClassServer.getBytes. Those bytes are null when no
 * class is found, so the peer must check for that.
 */
package cs.cluster.classloading;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.net.Socket;

class ClassServerEndpoint implements Runnable{
	ObjectInputStream in;
	ObjectOutputStream out;
	Socket sock;
	boolean runProxy = true;

	ClassServerEndpoint(Socket sock){
		this.sock = sock;
		try {
			// Building the output stream here writes its header at once, so the peer's
			// ObjectInputStream constructor, which blocks until it reads that header, can return.
			out = new ObjectOutputStream(sock.getOutputStream());
		} catch (IOException e) {
			e.printStackTrace();
		}
		new Thread(this).start();
	}

	public void run() {
		try {
			in = new ObjectInputStream(sock.getInputStream()) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// Only String is resolved, so any other serialized type is refused before an
					// object is built from it.
					if (String.class.getName().equals(desc.getName())) {
						return super.resolveClass(desc);
					}
					throw new InvalidClassException(desc.getName(), "Only class names are accepted on this stream");
				}

				@Override
				protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
					throw new InvalidClassException("Proxy classes are not accepted on this stream");
				}
			};
		} catch (IOException e) {
			e.printStackTrace();
		}

		while(runProxy){
			try {
				provideClass((String)in.readObject());
			} catch (IOException e) {
				e.printStackTrace();
				// An IO failure closes the socket and clears runProxy, which ends this loop.
				shutdown();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	public void provideClass(String name) throws IOException{
		try {
			out.writeObject(new ClassContainer(ClassServer.getBytes(name)));
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void shutdown(){
		runProxy = false;
		try {
			sock.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
