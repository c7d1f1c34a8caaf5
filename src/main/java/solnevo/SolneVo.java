/*
 * Shows the trackers reported by a background command thread and lets the user change one
 * tracker's IP address and mask. Every command goes through doThreadTransaction to a
 * SolneVoThread. Find and change register a listener whose commandComplete reads the reply and
 * passes it to the Swing event thread with invokeLater, while shutdown waits for its reply. Raw
 * fixed-width records land in dpVectorList and are turned into space-joined display strings in
 * lbVectorList, which backs the JList. A successful change rewrites the selected entry in place,
 * using the selection state saved when the change dialog was opened.
 */
package solnevo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.ImageProducer;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.URL;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SolneVo extends JFrame {

    /**
     * Loaded once for the class, so main can fetch the window title before any instance exists.
     */
    static SafeResourceBundle res = SafeResourceBundle.getBundle("solnevo.SolneVoRes", Locale.getDefault());
    JPanel mainPanel = new JPanel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JPanel buttonPanel = new JPanel();
    JPanel listPanel = new JPanel();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    JList trackerList = new JList();
    ListSelectionModel listSelectionModel;
    JLabel trackerLabel = new JLabel();
    TitledBorder titledBorder1;
    JButton findTrackerButton = new JButton();
    JScrollPane jListScrollPane = new JScrollPane();
    JLabel columnheader = new JLabel();
    TabListCellRenderer renderer = new TabListCellRenderer();
    JPanel statusPanel = new JPanel();
    GridBagLayout gridBagLayout4 = new GridBagLayout();
    JLabel statusBar = new JLabel();
    JPanel checkBoxPanel = new JPanel();
    GridBagLayout gridBagLayout5 = new GridBagLayout();
    JCheckBox checkBox = new JCheckBox();
    JButton ChangeIpAddress = new JButton();
    JButton Close = new JButton();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    private Thread selfThread = null;
    private DatagramSocket datagramSocket = null;
    private DatagramPacket recvPacket = null;
    private PleaseWait pleaseWaitDialog = null;
    private FindCmdComplete findCmdComplete = new FindCmdComplete();
    private ChangeCmdComplete changeCmdComplete = new ChangeCmdComplete();
    private Timer aniTimer = null;
    private SolneVoThread commandThread = null;
    private String received = null;
    boolean stopReceiving = false;
    /**
     * Display strings of the form "serial ip mask", joined by separator; these are the JList's
     * data, and selection indices refer to positions here.
     */
    private Vector<String> lbVectorList = new Vector<String>(1, 1);
    /**
     * Raw fixed-width records from the last find reply; the find handler replaces the whole vector
     * and fillTrackerList reads it.
     */
    private Vector<String> dpVectorList = new Vector<String>(1, 1);
    private int animate = 1;
    private int[] threadLock = new int[1];
    private JFrame frame = null;
    private Component rootComponent = null;
    public int dataChangedIndex = -1;
    /**
     * Joins the tokens of each display entry and is also the delimiter changeIPAddress splits on,
     * so the two must stay the same.
     */
    private String separator = " ";
    private Timer timer = null;
    /**
     * Set when the change dialog closes and read later by updateTrackerList on the event thread,
     * after the change reply has arrived.
     */
    private boolean ipAddressChanged = false;
    private boolean ipMaskChanged = false;
    /**
     * Row chosen for the change in progress; updateTrackerList removes and re-inserts the entry at
     * this index.
     */
    private int cellIndex = -1;
    /**
     * Tokens of the selected entry, indexed by SERIALNO, IPADDRESS and IPMASK.
     */
    private String[] cellValues = null;
    private ChangeIPAddress changeIpAddressdlg = null;
    // token positions within a tracker list entry
    private static int SERIALNO = 0;
    private static int IPADDRESS = 1;
    private static int IPMASK = 2;
    /**
     * Size of cellValues; entries built by fillTrackerList have exactly this many tokens, and any
     * extra token would overrun the array in changeIPAddress.
     */
    private static int NO_OF_CELLS = 3;
    GridBagLayout gridBagLayout6 = new GridBagLayout();
    JLabel versionInfoLabel = new JLabel();
    Component component1 = Box.createHorizontalStrut(8);

    /**
     * The title and modal arguments are not used; the title comes from the resource bundle.
     * commandThread is created only after the window is shown, and every action handler relies on
     * it.
     */
    public SolneVo(JFrame aFrame, String title, boolean modal) {
        frame = aFrame;
        try {
            jbInit();
            pack();
            setLocationRelativeTo(aFrame);
            setTitle(res.getString("SolneVo"));
            setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        commandThread = new SolneVoThread();
    }

    public SolneVo() {
        this(null, "", false);
    }

    //Component initialization
    void jbInit() throws Exception {
        component1 = Box.createHorizontalStrut(8);
        // The window icon is set only when the resource exists, and its content is cast to an
        // ImageProducer to build the image.
        URL url = getClass().getResource("/solnevo/appsicon.gif");
        if (url != null) {
            setIconImage(createImage((ImageProducer)
                    url.getContent()));
        }
        titledBorder1
                = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), res.getString("Available_Trackers"));
        mainPanel.setLayout(gridBagLayout1);
        buttonPanel.setLayout(gridBagLayout2);
        listPanel.setLayout(gridBagLayout3);
        listPanel.setBorder(titledBorder1);
        trackerLabel.setLabelFor(trackerList);
        trackerLabel.setText(res.getString("Available_Trackers"));
        trackerLabel.setVisible(false);
        // The list uses single selection because a change always acts on exactly one entry.
        trackerList.setMaximumSize(new Dimension(300, 500));
        trackerList.setMinimumSize(new Dimension(300, 500));
        trackerList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        trackerList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                trackerList_mouseClicked(e);
            }
        });
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                this_windowClosing(e);
            }

            public void windowOpened(WindowEvent e) {
                findTrackerButton.requestFocus();
            }
        });

        mainPanel.setMinimumSize(new Dimension(400, 225));
        findTrackerButton.setMnemonic('F');
        findTrackerButton.setText(res.getString("Find_Trackers"));
        findTrackerButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                findTrackerButton_actionPerformed(e);
            }
        });
        // The scroll pane never scrolls horizontally, so the renderer's tab stops must fit the
        // visible width.
        jListScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jListScrollPane.setAutoscrolls(true);
        jListScrollPane.setBorder(BorderFactory.createEtchedBorder());
        jListScrollPane.setMaximumSize(new Dimension(375, 500));
        jListScrollPane.setMinimumSize(new Dimension(375, 100));
        listPanel.setEnabled(false);
        listPanel.setMinimumSize(new Dimension(275, 150));
        statusPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        statusPanel.setMinimumSize(new Dimension(250, 25));
        statusPanel.setLayout(gridBagLayout4);
        statusBar.setMaximumSize(new Dimension(35, 15));
        statusBar.setMinimumSize(new Dimension(35, 15));
        statusBar.setText(res.getString("Ready"));
        checkBoxPanel.setLayout(gridBagLayout5);
        checkBox.setText(res.getString("Match_the_IP_Address"));
        checkBox.setMnemonic('M');
        checkBox.setSelected(true);
        ChangeIpAddress.setEnabled(false);
        ChangeIpAddress.setMaximumSize(new Dimension(155, 27));
        ChangeIpAddress.setMinimumSize(new Dimension(155, 27));
        ChangeIpAddress.setMnemonic('I');
        ChangeIpAddress.setText("Change IP Address...");
        ChangeIpAddress.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ChangeIpAddress_actionPerformed(e);
            }
        });
        Close.setMnemonic('C');
        Close.setText("Close");
        Close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Close_actionPerformed(e);
            }
        });
        getContentPane().setLayout(gridBagLayout6);

        versionInfoLabel.setText("");
        // mainPanel stacks four rows: list 0, checkbox 1, status 2, buttons 3. Only the list row
        // has vertical weight, so it takes any extra height.
        listPanel.add(trackerLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        listPanel.add(jListScrollPane, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 97, 0));
        jListScrollPane.getViewport().add(trackerList, null);
        mainPanel.add(checkBoxPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
        mainPanel.add(listPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        mainPanel.add(statusPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        mainPanel.add(buttonPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(17, 0, 0, 0), 0, 0));
        checkBoxPanel.add(checkBox, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 12, 0), 0, 0));
        statusPanel.add(statusBar, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        buttonPanel.add(versionInfoLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        getContentPane().add(mainPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 12, 12, 12), 0, 0));
        // The strut in column 1 is the only cell with horizontal weight. It pushes Find, Change
        // and Close (columns 2 to 4) to the right, away from the version label in column 0.
        buttonPanel.add(component1, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        buttonPanel.add(ChangeIpAddress, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        buttonPanel.add(Close, new GridBagConstraints(4, 0, 1, 2, 0.0, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        buttonPanel.add(findTrackerButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        // Pixel tab stops at which the renderer starts the IP and mask columns of each entry.
        renderer.setTabs(new int[]{130, 260});
        trackerList.setCellRenderer(renderer);
        // Any selection enables the change button; enableButtons leaves that button alone.
        trackerList.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                ChangeIpAddress.setEnabled(true);
            }
        });
        columnheader.setText(res.getString("Serial_Number_IP_Address_Mask"));
        jListScrollPane.setColumnHeaderView(columnheader);
        versionInfoLabel.setText(SolneVoVersionInfo.getVersionInfo());
    }

    /**
     * Both the display list and the raw record list are cleared, and the checkbox state is passed
     * to the command thread before FIND_TRACKERS is sent. The reply is then read against fresh, empty
     * lists.
     */
    void findTrackerButton_actionPerformed(ActionEvent e) {
        enableButtons(false);
        // -1 clears the highlight of any row marked as changed by an earlier update.
        renderer.setDataChangedIndex(-1);
        lbVectorList.clear();
        dpVectorList.clear();
        // The empty list is shown at once, so old entries disappear while the search runs.
        trackerList.setListData(lbVectorList);
        // The checkbox value is handed to the thread before the command is sent, so the search
        // uses the current setting.
        commandThread.setCheckBoxSelection(checkBox.isSelected());
        pleaseWaitDialog = new PleaseWait(frame, res.getString("Please_Wait_Title"),
                res.getString("Please_Wait_Text"), null, true, true);
        doThreadTransaction(new Object[]{new Integer(SolneVoThread.FIND_TRACKERS)}, findCmdComplete);
    }

    /**
     * true restores the controls and shows the count, e.g. 3 entries gives " 3" followed by the
     * Trackers_found text. false greys the list and shows the finding message.
     */
    private void enableButtons(boolean enable) {
        if (enable) {
            statusBar.setText(" " + lbVectorList.size() + res.getString("Trackers_found"));
            trackerList.setForeground(Color.BLACK);
        } else {
            statusBar.setText(res.getString("Finding_Trackers"));
            trackerList.setForeground(Color.LIGHT_GRAY);
        }
        findTrackerButton.setEnabled(enable);
        checkBox.setEnabled(enable);
        trackerList.setEnabled(enable);
        Close.setEnabled(enable);
    }

    //Main method
    public static void main(String[] args) {
        try {
            // The property is set before any Swing component is created, so it applies to the
            // whole run.
            System.setProperty("sun.java2d.noddraw", "true");
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            // A hidden JFrame serves as the owner for positioning and for the dialogs.
            new SolneVo(new JFrame(), res.getString("SolneVo"), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns early on an empty reply. Otherwise each record must be at least 48 characters: chars
     * 0 to 15 hold the IP, 16 to 31 the mask and 32 to 47 the serial, each trimmed. Null records
     * are skipped.
     */
    private void fillTrackerList() {
        if (dpVectorList.size() <= 0) {
            return;
        }

        for (int i = 0; i < dpVectorList.size(); i++) {
            String rec = dpVectorList.elementAt(i);
            if (rec != null) {
                String strIPAddress = rec.substring(0, 16).trim();
                String strIPMask = rec.substring(16, 32).trim();
                String serial = rec.substring(32, 48).trim();
                lbVectorList.add(StringToLong(serial) + separator + strIPAddress + separator + strIPMask);
                trackerList.setListData(lbVectorList);
            }
        }
    }

    void trackerList_mouseClicked(MouseEvent e) {
        // A double click does the same as the change button.
        if (e.getClickCount() == 2) {
            changeIPAddress();
        }
    }

    /**
     * SHUTDOWN is sent synchronously, and the window is disposed only when element 0 of the reply
     * is null. The process exits in either case.
     */
    void this_windowClosing(WindowEvent e) {
        Object[] respData = doThreadTransaction(new Object[]{new Integer(SolneVoThread.SHUTDOWN)});
        if (respData[0] == null) {
            dispose();
        }
        System.exit(0);
    }

    /**
     * Synchronous form: blocks until the thread has a response and returns it.
     */
    public Object[] doThreadTransaction(Object[] cmdargs) {
        return doThreadTransaction(cmdargs, null);
    }

    /**
     * With a listener, the call returns null at once and the reply is read later in the listener's
     * commandComplete. Without one, it blocks on receiveResponse. The command is sent before the
     * listener is registered.
     */
    public Object[] doThreadTransaction(Object[] cmdargs, ThreadListener listener) {
        Object[] retdata = null;
        commandThread.sendCommand(cmdargs);
        if (listener != null) {
            try {
                commandThread.addThreadListener(listener);
            } catch (TooManyListenersException tooMany) {
                tooMany.printStackTrace();
            }
        } else {
            retdata = commandThread.receiveResponse();
        }
        return retdata;
    }

    /**
     * commandComplete runs on the notifying thread and only reads the reply. Its run method does
     * the UI work on the event thread.
     */
    private class FindCmdComplete implements ThreadListener, Runnable {

        Object[] respData = null;

        public void commandComplete() {
            // The handler removes itself before reading, because addThreadListener can throw
            // TooManyListenersException, so the next command can register its own handler.
            commandThread.removeThreadListener(findCmdComplete);
            respData = commandThread.receiveResponse();
            SwingUtilities.invokeLater(this);
        }

        public void run() {
            pleaseWaitDialog.dispose();
            pleaseWaitDialog = null;
            // A non-null element 0 means failure. Otherwise element 1 is the vector of raw
            // records.
            if (respData[0] != null) {
                JOptionPane.showMessageDialog(frame,
                        res.getString("Communications_Failure"),
                        res.getString("Error"), JOptionPane.ERROR_MESSAGE);
            } else {
                dpVectorList = (Vector<String>) respData[1];
                fillTrackerList();
            }
            // Runs on both paths, so the controls come back even after a communication failure.
            enableButtons(true);
        }
    }

    /**
     * Same flow as FindCmdComplete, but this command never disabled the controls, so it does not
     * re-enable them.
     */
    private class ChangeCmdComplete implements ThreadListener, Runnable {

        Object[] respData = null;

        public void commandComplete() {
            commandThread.removeThreadListener(changeCmdComplete);
            respData = commandThread.receiveResponse();
            SwingUtilities.invokeLater(this);
        }

        public void run() {
            pleaseWaitDialog.dispose();
            pleaseWaitDialog = null;
            if (respData[0] != null) {
                JOptionPane.showMessageDialog(frame,
                        res.getString("Communications_Failure"),
                        res.getString("Error"), JOptionPane.ERROR_MESSAGE);
            } else {
                String msg = (String) respData[1];
                boolean result = false;
                // Only this exact reply text counts as success. A null or any other text shows the
                // Change_Fail message.
                if (msg != null && msg.equals("Tracker IP Address Set Succeed")) {
                    result = true;
                    updateTrackerList();
                }
                if (!result) {
                    JOptionPane.showMessageDialog(frame,
                            res.getString("Change_Fail"),
                            res.getString("Error"), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    private void changeIPAddress() {
        // Returns when nothing is selected. Otherwise the entry's tokens fill cellValues as
        // serial, IP and mask.
        cellIndex = trackerList.getSelectedIndex();
        if (cellIndex < 0) {
            return;
        }

        String aStr = trackerList.getSelectedValue().toString();
        cellValues = new String[NO_OF_CELLS];
        StringTokenizer st = new StringTokenizer(aStr, separator);

        int i = 0;
        while (st.hasMoreTokens()) {
            cellValues[i] = st.nextToken();
            i++;
        }

        // open it
        changeIpAddressdlg = new ChangeIPAddress(this, res.getString("Change_IP_Address_IP_Mask"), true,
                cellValues[IPADDRESS], cellValues[IPMASK]);

        // The dialog is built with modal true, and its changed flags are read right after the
        // constructor returns. If neither value changed, no command is sent.
        ipAddressChanged = changeIpAddressdlg.ipAddressChanged();
        ipMaskChanged = changeIpAddressdlg.ipMaskChanged();

        if (ipAddressChanged || ipMaskChanged) {
            long ipaddr = StringToLong(changeIpAddressdlg.getNewIpAddress());
            long ipsubnet = StringToLong(changeIpAddressdlg.getNewIpMask());
            Object[] cmdArgs = new Object[2];
            // Element 0 is the tracker's current IP. Element 1 is the command text "Tracker IP
            // Address Set", serial, address and mask, joined by separator.
            cmdArgs[0] = cellValues[IPADDRESS];
            cmdArgs[1] = (new StringBuffer()).append("Tracker IP Address Set").append(separator).
                    append(cellValues[SERIALNO]).append(separator).
                    append(ipaddr).append(separator).
                    append(ipsubnet).toString();

            doThreadTransaction(new Object[]{new Integer(SolneVoThread.CHANGE_IP_ADDRESS_MASK), cmdArgs}, changeCmdComplete);

            pleaseWaitDialog = new PleaseWait(frame, res.getString("Please_Wait_Title"),
                    res.getString("Please_Wait_Change"), null, true, true);
        }

    }

    /**
     * Called only after a successful reply. The entry is replaced at the same index, with the new
     * address, the new mask or both, and the unchanged token taken from cellValues.
     */
    void updateTrackerList() {
        lbVectorList.removeElementAt(cellIndex);
        if (ipAddressChanged && ipMaskChanged) {
            lbVectorList.insertElementAt((new StringBuffer()).append(cellValues[SERIALNO]).append(separator).
                    append(changeIpAddressdlg.getNewIpAddress()).append(separator).
                    append(changeIpAddressdlg.getNewIpMask()).toString(), cellIndex);
        } else {
            if (ipAddressChanged) {
                lbVectorList.insertElementAt((new StringBuffer()).append(cellValues[SERIALNO]).append(separator).
                        append(changeIpAddressdlg.getNewIpAddress()).append(separator).
                        append(cellValues[IPMASK]).toString(), cellIndex);
            } else if (ipMaskChanged) {
                lbVectorList.insertElementAt((new StringBuffer()).append(cellValues[SERIALNO]).append(separator).
                        append(cellValues[IPADDRESS]).append(separator).
                        append(changeIpAddressdlg.getNewIpMask()).toString(), cellIndex);
            }
        }
        // The list data is set again so the JList shows the edit. The row stays selected and is
        // marked for the renderer to highlight.
        trackerList.setListData(lbVectorList);
        trackerList.setSelectedIndex(cellIndex);
        renderer.setDataChangedIndex(cellIndex);
        JOptionPane.showMessageDialog(this, res.getString("Reboot_Tracker"),
                res.getString("Information"), JOptionPane.INFORMATION_MESSAGE);
    }

    void ChangeIpAddress_actionPerformed(ActionEvent e) {
        changeIPAddress();
    }

    void Close_actionPerformed(ActionEvent e) {
        // this_windowClosing does not read its event, so null is passed.
        this_windowClosing(null);
    }

    private long StringToLong(String sIPAddress) {
        int[] array = new int[4];
        StringTokenizer tokens = new StringTokenizer(sIPAddress, ".");
        int i = 0;
        while (tokens.hasMoreTokens()) {
            array[i++] = Integer.parseInt(tokens.nextToken());
        }

        long result = 0;
        for (int j = 0; j < 4; j++) {
            // Math.pow returns a double and the compound assignment narrows back to long; values
            // up to 2^32 stay exact.
            result += array[3 - j] * Math.pow(256, j);
        }
        return result;
    }
}
