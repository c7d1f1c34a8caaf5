/*
 * Checks the main window, made on the event thread before each test and disposed after it: first
 * its starting texts, then a full find and address change against two tracker processes. The test
 * thread clicks buttons on the event thread, waits for each dialog by its title and answers
 * message boxes through Windows.
 */
package solnevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The main window as SolneVo.main opens it.
 */
public class SolneVoWindowTest {
    private SolneVo window;

    @Before
    public void open() throws Exception {
        SwingUtilities.invokeAndWait(() -> window = new SolneVo(new JFrame(), SolneVo.res.getString("SolneVo"), false));
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> window.dispose());
    }

    @Test
    public void startShowsTheBundlesTextsAndTheVersion() {
        assertEquals("SolneVo - Tracker IP Address Utility", window.getTitle());
        assertEquals("Available Trackers", window.titledBorder1.getTitle());
        assertTrue(window.columnheader.getText().contains("Serial Number"));
        assertEquals("Match the IP Address", window.checkBox.getText());
        assertTrue(window.checkBox.isSelected());
        assertEquals("Find Trackers", window.findTrackerButton.getText());
        assertFalse(window.ChangeIpAddress.isEnabled());
        assertEquals("Ready", window.statusBar.getText());
        // The trailing space is the empty type part, as for a v build in SolneVoVersionInfoTest.
        assertEquals("1.0.1.1 ", window.versionInfoLabel.getText());
    }

    @Test(timeout = 60000)
    public void findListsTheMatchingTrackerAndAChangeMarksItsRow() throws Exception {
        StandInTrackers trackers = new StandInTrackers();
        try {
            trackers.start("192.168.77.20", "255.255.255.0", "1234");
            trackers.start("10.1.2.3", "255.0.0.0", "5678");
            // The click returns while the search goes on; the Please Wait dialog shows, and the
            // loop waits until the button is enabled again.
            SwingUtilities.invokeAndWait(() -> window.findTrackerButton.doClick());
            Windows.waitFor("Please Wait");
            while (!window.findTrackerButton.isEnabled()) {
                Thread.sleep(100);
            }
            assertEquals(" 1 tracker(s) found", window.statusBar.getText());
            assertEquals(1, window.trackerList.getModel().getSize());
            // The list holds serial, address and mask joined by spaces, the form the renderer
            // splits at its tab stops, and shows the serial as 1234 though the worker's record
            // holds 0.0.4.210.
            assertEquals("1234 192.168.77.20 255.255.255.0", window.trackerList.getModel().getElementAt(0));

            SwingUtilities.invokeAndWait(() -> window.trackerList.setSelectedIndex(0));
            // Clicked without waiting, and the dialog it opens is then found by its title.
            SwingUtilities.invokeLater(() -> window.ChangeIpAddress.doClick());
            final JDialog dialog = Windows.waitFor("Change IP Address and IP Mask");
            final List<JTextField> fields = Windows.fields(dialog);
            // Field 4 is the third address part, 77.
            assertEquals("77", fields.get(4).getText());
            SwingUtilities.invokeLater(() -> {
                fields.get(6).setText("21");
                ((ChangeIPAddress) dialog).OK_actionPerformed(null);
            });
            assertTrue(Windows.answer("Information", JOptionPane.OK_OPTION).contains("reboot the tracker"));
            Object row = window.trackerList.getModel().getElementAt(0);
            assertEquals("1234 192.168.77.21 255.255.255.0", row);
            // The row is drawn unselected, so red can come only from the renderer's data-changed
            // index being 0.
            assertEquals(Color.RED, window.renderer.getListCellRendererComponent(window.trackerList, row, 0, false, false).getForeground());
        } finally {
            // The tracker processes loop forever, so they are stopped even when an assertion
            // fails.
            trackers.stop();
        }
    }
}
