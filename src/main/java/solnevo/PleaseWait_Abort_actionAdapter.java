/*
 * Forwards Abort button clicks to PleaseWait.Abort_actionPerformed, which aborts the tracker and
 * disposes the dialog.
 */
package solnevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PleaseWait_Abort_actionAdapter implements ActionListener {
  PleaseWait adaptee;

  PleaseWait_Abort_actionAdapter(PleaseWait adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.Abort_actionPerformed(e);
  }
}
