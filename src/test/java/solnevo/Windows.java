package solnevo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Finds the dialogs that the program opens, as a user would see them.
 */
class Windows {

    /**
     * Polls every 50 ms with no limit of its own; only the test's timeout ends a wait for a dialog
     * that never shows.
     */
    static JDialog waitFor(String title) throws InterruptedException {
        while (true) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(50);
        }
    }

    /**
     * Answers the option pane dialog with this title, and returns its message.
     */
    static String answer(String title, final int option) throws InterruptedException {
        // A dialog made by JOptionPane holds the pane as its content pane's first component.
        final JOptionPane pane = (JOptionPane) waitFor(title).getContentPane().getComponent(0);
        // Setting the value on the event thread closes the dialog with that answer.
        SwingUtilities.invokeLater(() -> pane.setValue(new Integer(option)));
        return pane.getMessage().toString();
    }

    /**
     * The ChangeIPAddress dialog's fields: address part i at 2 * i, mask part i at 2 * i + 1.
     */
    static List<JTextField> fields(JDialog dialog) {
        List<JTextField> fields = new ArrayList<JTextField>();
        // Only direct children of the first panel are taken, in the order the panel holds them.
        for (Component c : ((Container) dialog.getContentPane().getComponent(0)).getComponents()) {
            if (c instanceof JTextField) {
                fields.add((JTextField) c);
            }
        }
        return fields;
    }
}
