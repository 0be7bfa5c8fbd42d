package cs.cluster.discovery;

import cs.cluster.exceptions.InvalidHostException;

import org.junit.Test;

public class ServiceBeaconTest {
	@Test(expected = InvalidHostException.class)
	public void refusesAnAddressThatIsNotMulticast() throws Exception {
		new ServiceBeacon("Slave Node", "127.0.0.1", 17385, 17386);
	}
}
