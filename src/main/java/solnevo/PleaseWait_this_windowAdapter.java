/*
 * Forwards the dialog's window-closing event to PleaseWait.this_windowClosing, whose empty body
 * leaves the dialog open.
 */
package solnevo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PleaseWait_this_windowAdapter extends WindowAdapter {
  PleaseWait adaptee;

  PleaseWait_this_windowAdapter(PleaseWait adaptee) {
    this.adaptee = adaptee;
  }

  public void windowClosing(WindowEvent e) {
    adaptee.this_windowClosing(e);
  }
}
