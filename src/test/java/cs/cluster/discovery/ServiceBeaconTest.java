package cs.cluster.discovery;

import cs.cluster.exceptions.InvalidHostException;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;

public class ServiceBeaconTest {
	@Test(expected = InvalidHostException.class)
	public void refusesAnAddressThatIsNotMulticast() throws Exception {
		new ServiceBeacon("Slave Node", "127.0.0.1", 17385, 17386);
	}

	@Test(expected = InvalidHostException.class)
	public void refusesAPortInUse() throws Exception {
		//taken on loopback, the port can't be bound on every address, so the beacon fails before it joins the group
		try (ServerSocket taken = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
			new ServiceBeacon("Slave Node", "230.0.0.1", 17385, taken.getLocalPort());
		}
	}
}
