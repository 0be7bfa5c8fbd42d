/*
 * Starts the cluster script as a child process with the test numbers as arguments, waits up to
 * three minutes, and then checks the merged log for a zero exit status and one correct sum line
 * per number.
 */
package cs.cluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Runs a head, two slaves and the example client on test hosts of their own with
 * scripts/local-cluster.sh (needs root and iproute2)
 */
public class LocalClusterTest {
	@Test
	public void everyTaskReturnsItsResultToTheClient() throws Exception {
		long[] numbers = { 1, 10, 100, 1000, 100000 };
		File log = new File("target/local-cluster.log");
		ProcessBuilder builder = new ProcessBuilder("bash", "scripts/local-cluster.sh");
		for (long n : numbers) {
			builder.command().add(Long.toString(n));
		}
		// Stderr is merged into the same log, so every failure message shows all the cluster's
		// output.
		Process cluster = builder.redirectErrorStream(true).redirectOutput(log).start();
		if (!cluster.waitFor(3, TimeUnit.MINUTES)) {
			// Waiting after destroy lets the process end before its log is read.
			cluster.destroy();
			cluster.waitFor();
			fail("No end within three minutes:\n" + Files.readString(log.toPath()));
		}
		String output = Files.readString(log.toPath());
		assertEquals(output, 0, cluster.exitValue());
		for (long n : numbers) {
			// For 100 the line is "Sum of 1..100 = 5050"; the newline stops a longer sum with the
			// same leading digits from matching.
			assertTrue(output, output.contains("Sum of 1.." + n + " = " + n * (n + 1) / 2 + "\n"));
		}
	}
}
