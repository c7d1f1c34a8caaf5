/*
 * Checks the ChangeIPAddress dialog in two ways: its field document on its own, and the dialog as
 * a user drives it. The helper ok sets one field and presses OK on the event thread, then answers
 * the message box from the test thread through Windows. The dialog and fields it uses are set by
 * the dialog test before its first call.
 */
package solnevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.Test;

public class ChangeIPAddressTest {
    private ChangeIPAddress dialog;
    private List<JTextField> fields;

    @Test
    public void fieldsTakeAtMostThreeDigits() throws Exception {
        Document doc = new ChangeIPAddress.ValidatingDocument(null);
        doc.insertString(0, "12", null);
        doc.insertString(2, "a", null);
        // Inserting 34 after 12 would make four characters, so none of it is kept, just as the
        // non-digit a was dropped; 5 then makes 125, and the later 6 is refused the same way.
        doc.insertString(2, "34", null);
        assertEquals("12", doc.getText(0, doc.getLength()));
        doc.insertString(2, "5", null);
        doc.insertString(3, "6", null);
        assertEquals("125", doc.getText(0, doc.getLength()));
    }

    /**
     * Sets one field, presses OK and answers the message that shows, which it returns.
     */
    private String ok(final int field, final String text, String title) throws Exception {
        // invokeLater, not invokeAndWait: OK opens a message box that holds the event thread until
        // answer closes it, so waiting here would never return.
        SwingUtilities.invokeLater(() -> {
            fields.get(field).setText(text);
            dialog.OK_actionPerformed(null);
        });
        String message = Windows.answer(title, JOptionPane.NO_OPTION);
        // Gives the dialog time to react to the answer before its state is checked.
        Thread.sleep(200);
        assertTrue(dialog.isShowing());
        return message;
    }

    @Test(timeout = 30000)
    public void okKeepsTheDialogOpenUntilEveryFieldIsValid() throws Exception {
        // Created on the event thread without waiting, and then found by its title once it shows.
        SwingUtilities.invokeLater(() -> new ChangeIPAddress(new JFrame(), "Change", true,
                "192.168.77.20", "255.255.255.0"));
        dialog = (ChangeIPAddress) Windows.waitFor("Change");
        fields = Windows.fields(dialog);
        // Field 6 is the last address part and field 7 the last mask part, by the layout
        // Windows.fields returns.
        assertEquals("20", fields.get(6).getText());
        assertEquals("0", fields.get(7).getText());

        assertTrue(ok(6, "", "Error").startsWith("Invalid IP address."));
        // 256 gets past the three-digit document and is refused only by OK, while 255 is let
        // through to the warning below.
        assertTrue(ok(6, "256", "Error").startsWith("Invalid IP address."));
        fields.get(6).setText("21");
        assertTrue(ok(7, "300", "Error").startsWith("Invalid IP mask."));
        fields.get(7).setText("0");
        // a last part of 255 asks first, and No keeps the dialog open
        ok(6, "255", "Warning");

        // No message box shows this time, so invokeAndWait returns once OK has closed the dialog.
        SwingUtilities.invokeAndWait(() -> {
            fields.get(6).setText("21");
            dialog.OK_actionPerformed(null);
        });
        assertFalse(dialog.isShowing());
        assertTrue(dialog.ipAddressChanged());
        // The mask field is back at its first value 0, so only the address counts as changed.
        assertFalse(dialog.ipMaskChanged());
        assertEquals("192.168.77.21", dialog.getNewIpAddress());
    }
}
