/*
 * Drives SolneVoThread through sendCommand and receiveResponse, with two tracker processes started
 * before each test and stopped after it. find and change each send one command array and block for
 * its answer. Each record found comes back as fixed 16-character columns: address, mask, then the
 * serial in dotted form.
 */
package solnevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The worker's commands against two stand-in trackers, one on the namespace's network and one
 * on another, sent as SolneVo sends them.
 */
public class SolneVoThreadTest {
    private StandInTrackers trackers;
    /**
     * JUnit makes a new instance for each test, so each test has its own worker.
     */
    private SolneVoThread worker = new SolneVoThread();

    @Before
    public void startTrackers() throws Exception {
        trackers = new StandInTrackers();
        // Only this tracker is on the namespace's network, so a matching find lists just it.
        trackers.start("192.168.77.20", "255.255.255.0", "1234");
        trackers.start("10.1.2.3", "255.0.0.0", "5678");
    }

    @After
    public void stopTrackers() throws InterruptedException {
        trackers.stop();
    }

    private Vector find(boolean match) {
        worker.setCheckBoxSelection(match);
        worker.sendCommand(new Object[]{new Integer(SolneVoThread.FIND_TRACKERS)});
        Object[] resp = worker.receiveResponse();
        // Every find must answer with a null first slot; the list is in the second.
        assertNull(resp[0]);
        return (Vector) resp[1];
    }

    private Object change(String currentIp, String request) {
        worker.sendCommand(new Object[]{new Integer(SolneVoThread.CHANGE_IP_ADDRESS_MASK),
                new Object[]{currentIp, request}});
        return worker.receiveResponse()[1];
    }

    @Test(timeout = 30000)
    public void findListsMatchingTrackersOnlyWhenAsked() {
        Vector matching = find(true);
        assertEquals(1, matching.size());
        String rec = (String) matching.get(0);
        assertEquals("192.168.77.20", rec.substring(0, 16).trim());
        assertEquals("255.255.255.0", rec.substring(16, 32).trim());
        // 1234 is 4 times 256 plus 210, which the tracker writes as 0.0.4.210.
        assertEquals("0.0.4.210", rec.substring(32, 48).trim());
        assertEquals(2, find(false).size());
    }

    @Test(timeout = 30000)
    public void changeIsAnsweredByItsTrackerAndShownByTheNextFind() {
        // 192.168.77.21 and 255.255.0.0 as numbers
        assertEquals("Tracker IP Address Set Succeed",
                change("192.168.77.20", "Tracker IP Address Set 1234 3232255253 4294901760"));
        String rec = (String) find(true).get(0);
        assertEquals("192.168.77.21", rec.substring(0, 16).trim());
        assertEquals("255.255.0.0", rec.substring(16, 32).trim());

        // No tracker has serial 4321, so none replies, and the answer's second slot is null.
        assertNull(change("192.168.77.30", "Tracker IP Address Set 4321 3232255253 4294901760"));
    }

    @Test(timeout = 30000)
    public void aShorterReplyKeepsNothingOfALongerOneBefore() throws Exception {
        trackers.stop();
        trackers.start("192.168.77.30", "255.255.255.0", "123456789");
        find(true);
        trackers.stop();
        trackers.start("192.168.77.40", "255.255.255.0", "7");
        assertEquals("0.0.0.7", ((String) find(true).get(0)).substring(32, 48).trim());
    }

    @Test(timeout = 30000)
    public void shutdownIsAnsweredAndStopsTheWorker() {
        worker.sendCommand(new Object[]{new Integer(SolneVoThread.SHUTDOWN)});
        // The answer's first slot is null here as for find, and the worker's shutdown flag is set.
        assertNull(worker.receiveResponse()[0]);
        assertTrue(worker.shutdown);
    }
}
