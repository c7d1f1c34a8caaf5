package solnevo;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Starts stand-in trackers (stubs/smx/tracker/TrackerStandIn) as processes, once it has made sure
 * that the test runs inside the private network namespace of stubs/netns.sh, so that no multicast
 * leaves the machine.
 */
class StandInTrackers {
    private List<Process> processes = new ArrayList<Process>();

    StandInTrackers() throws Exception {
        List<String> names = new ArrayList<String>();
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            names.add(ni.getName());
        }
        Collections.sort(names);
        // Sorted so the check does not depend on enumeration order; any other set of interfaces
        // fails before a tracker starts.
        assertEquals("run the tests inside stubs/netns.sh", "[lo, v0, v1]", names.toString());
    }

    void start(String ipAddress, String ipMask, String serial) throws Exception {
        // Runs the tracker on the test's own JVM, loading it from target/classes.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", "target/classes", "smx.tracker.TrackerStandIn", ipAddress, ipMask, serial)
                .redirectErrorStream(true).start();
        processes.add(p);
        // it says it is listening once it has joined the group
        new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
    }

    void stop() throws InterruptedException {
        // The list is never cleared, so later calls also wait on trackers already stopped, which
        // returns at once. Waiting means no stopped tracker still answers.
        for (Process p : processes) {
            p.destroy();
            p.waitFor();
        }
    }
}
