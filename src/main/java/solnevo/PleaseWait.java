/*
 * Shows a small dialog with a centered message, "Please Wait..." by default, and an optional Abort
 * button while a tracker command runs. The constructor builds the layout and then starts a
 * zero-delay Swing timer. The timer's handler makes the dialog visible, so a modal dialog blocks
 * on the event thread rather than in the constructor. Abort calls abort() on the given tracker and
 * disposes the dialog, and dispose also stops a pending timer. The window's close box does
 * nothing, so the dialog ends through Abort or a caller's dispose or hide.
 */
package solnevo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import javax.swing.border.Border;

import smx.tracker.Tracker;

/**
 * Dialog that displays "Please Wait..." (or a given text) while a
 * tracker command executes. An optional Abort button calls
 * abort() on the tracker and closes the dialog.
 */
public class PleaseWait extends JDialog {
    /**
     * Zero delay makes the timer fire as soon as the event thread reaches it, after the
     * constructor has returned.
     */
    private static final int VISIBLE_DELAY_TIME = 0;

  private Tracker trk=null;
  private Timer timer=null;
  private Tracker trkIntf = null;
  private boolean hideAbort = true;
  private String text="";

  protected void finalize() throws Throwable {
     
      super.finalize();
  }
  
  /**
   * The fields must be set before jbInit, which reads hideAbort and text. Passing true for hideAbt
   * hides the Abort button, and an empty txt shows "Please Wait...".
   */
  public PleaseWait(Frame parent,String title,String txt,Tracker tracker,boolean hideAbt,boolean modal) {
    
    super(parent,title,modal);
     
    trkIntf = tracker;
    hideAbort = hideAbt;
    text=txt;

    Dimension the_screen_size = Toolkit.getDefaultToolkit().getScreenSize();
    setLocation(the_screen_size.width/4,the_screen_size.height/4);
    
    // If building the layout throws, the stack trace is printed and no timer starts, so the dialog
    // is never shown by itself; pack and placement still run.
    try  {
      jbInit();
      trk = tracker;
      timer=new Timer(VISIBLE_DELAY_TIME, new ActionListener() {
          public void actionPerformed(ActionEvent e) {onTimer(e);}
      });
      timer.start();
      setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
    pack();
    // Replaces the quarter-screen position set above; with a null parent, Swing centers the dialog
    // on the screen.
    setLocationRelativeTo(parent);
  }
  
  public PleaseWait(Frame parent,String title,Tracker tracker,boolean modal) {
    this(parent,title,"",tracker,false,modal);
  }
  
  Border border1;
  JPanel panel1 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JButton Abort = new JButton();
  GridBagLayout gridBagLayout1 = new GridBagLayout();


  private void jbInit() throws Exception {
    border1 = BorderFactory.createRaisedBevelBorder();
    
    if (hideAbort==false)
        Abort.setVisible(true);
    else
        Abort.setVisible(false);
    this.addWindowListener(new PleaseWait_this_windowAdapter(this));
    panel1.setLayout(gridBagLayout1);
    panel1.setMaximumSize(new Dimension(263, 135));
    panel1.setMinimumSize(new Dimension(263, 135));
    panel1.setPreferredSize(new Dimension(263, 135));
    // A null text throws NullPointerException here, which the constructor's catch prints.
    if (text.equals(""))
        jLabel1.setText("Please Wait...");
    else
        jLabel1.setText(text);
    jLabel1.setForeground(Color.black);
    jLabel1.setMaximumSize(new Dimension(260, 18));
    jLabel1.setMinimumSize(new Dimension(260, 18));
    jLabel1.setPreferredSize(new Dimension(260, 18));
    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
    jLabel1.setVerticalAlignment(SwingConstants.CENTER);
    Abort.setText("Abort");
    Abort.addActionListener(new PleaseWait_Abort_actionAdapter(this));
    getContentPane().add(panel1);
    // The label fills row 0 across two columns with three quarters of the vertical weight, and
    // Abort sits at the bottom of row 1 with the rest; both keep a 10-pixel bottom inset.
    panel1.add(jLabel1,
               new GridBagConstraints(0, 0, 2, 1, 1.0, 0.75, GridBagConstraints.CENTER,GridBagConstraints.NONE,
                                      new Insets(0, 0, 10, 0), 0, 0));
    panel1.add(Abort,
               new GridBagConstraints(0, 1, 1, 1, 1.0, 0.25,
                                      GridBagConstraints.SOUTH,
                                      GridBagConstraints.NONE,
                                      new Insets(0, 0, 10, 0), 0, 0));
  }
  void onTimer(ActionEvent e) {
      setVisible(true);  // blocks here when modal
      // While a modal dialog was blocking above, dispose, run by Abort, may already have stopped
      // and cleared the timer.
      if (timer==null) return;
      timer.stop();
      timer=null;
  }
  /**
   * Stopping the timer first keeps it from showing the dialog again after disposal; clearing trk
   * releases the tracker.
   */
  public void dispose() {
      if (null != timer) {
          timer.stop();
          timer = null;
      }
      trk = null;

      super.dispose();
  }
  /**
   * Aborts the tracker command before closing; with no tracker, it only closes the dialog.
   */
  void Abort_actionPerformed(ActionEvent e) {
    if(trk != null) {
      trk.abort();
    }
    dispose();
  }
  void this_windowClosing(WindowEvent e) {
      
  }
}
