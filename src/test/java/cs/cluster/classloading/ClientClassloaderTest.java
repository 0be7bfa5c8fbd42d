package cs.cluster.classloading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;

import org.junit.Test;

public class ClientClassloaderTest {
	/**
	 * A class that the platform class loader can't see
	 */
	static class Payload implements Serializable {
		int value;
		Payload(int value){
			this.value = value;
		}
		public String toString(){
			return "Payload " + value;
		}
	}

	@Test(timeout = 60000)
	public void loadsAMissingClassFromTheClassServer() throws Exception {
		ClassServer server = ClassServer.getInstance(17300);
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		ClientClassloader loader = new ClientClassloader(ClassLoader.getPlatformClassLoader(), loopback, 17300);

		Class<?> cls = loader.loadClass(Payload.class.getName());
		assertSame(loader, cls.getClassLoader());

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(new Payload(42));
		out.close();
		Object read = new ClassLoadingInputStream(loader, new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertSame(cls, read.getClass());
		assertEquals("Payload 42", read.toString());

		//a class that no class server has, or a request the server no longer answers, is a ClassNotFoundException
		assertNotFound(loader, "cs.cluster.classloading.NoSuchClass");
		server.stopClassServer();
		assertNotFound(loader, ClientClassloaderTest.class.getName());

		//once stopped the class server takes no more connections, as soon as its accept thread has let go of the socket
		//a few tries only: more would fill the backlog of a socket left open, and a connect that times out is a ConnectException too
		try {
			for (int tries = 0; ; tries++) {
				new Socket(loopback, 17300).close();
				if (tries == 10)
					fail("The class server still accepts connections");
				Thread.sleep(200);
			}
		} catch (ConnectException expected) {
		}
	}

	private static void assertNotFound(ClassLoader loader, String name) {
		try {
			loader.loadClass(name);
			fail(name + " was loaded");
		} catch (ClassNotFoundException expected) {
		}
	}
}
