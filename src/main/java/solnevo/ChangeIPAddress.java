package solnevo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

///////////////////////////////////////////////////////////////////////////////
//This class is used to provide GUI for changing the Local IP Address
///////////////////////////////////////////////////////////////////////////////
public class ChangeIPAddress extends JDialog
{
	/**
	 * The resource bundle is shared with SolneVo, so every label and message key must
	 * exist there.
	 */
	static SafeResourceBundle res = SolneVo.res;
	private JPanel mainPanel = new JPanel();
	private JLabel IPAddLabel = new JLabel();
	private JTextField [] IPAdd = new JTextField[4];
	private JTextField [] IPMask = new JTextField[4];
	private JButton OK = new JButton();
	private JButton Cancel = new JButton();
	private JFrame frame = null;
	private String oldIPAddress = new String();
	private String newIPAddress = new String();
	private String oldIPMask = new String();
	private String newIPMask = new String();
	private static int FIELD1=0;
	private static int FIELD2=1;
	private static int FIELD3=2;
	private static int FIELD4=3;
	
	private static int NO_OF_FIELDS = 4;
	
	private boolean ipAddressChanged = false;
	private boolean ipMaskChanged = false;
	private SolneVoThread commandThread = null;

	MyDocumentListener myDocumentListener = new MyDocumentListener();
	private JLabel IPMaskLabel = new JLabel();
	
	//-----------------------------------------------------------------------------------
	//Constructor
	//-----------------------------------------------------------------------------------
	public ChangeIPAddress(JFrame frame, String title, boolean modal, String oldIPAddress1, String oldIPMask1)
	{
		super(frame, title, modal);
		try
		{
			oldIPAddress = oldIPAddress1;
			oldIPMask = oldIPMask1;
			this.frame = frame;
			jbInit();
			pack();
			setResizable(false);
			//center the dialog with the main parent
			setLocationRelativeTo(this.frame);
			// When the dialog is modal, this call blocks until dispose() runs, so the getters
			// return final values as soon as the constructor returns.
			setVisible(true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	//-----------------------------------------------------------------------------------
	//Constructor
	//-----------------------------------------------------------------------------------
	public ChangeIPAddress()
	{
		this(null, "", false, "", "");
	}

	//-----------------------------------------------------------------------------------
	//GUI construction
	//-----------------------------------------------------------------------------------
	private void jbInit() throws Exception
	{
		this.setSize(new Dimension(215, 120));
		OK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				OK_actionPerformed(e);
			}
		});
		
		Cancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Cancel_actionPerformed(e);
			}
		});
		
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		
		IPMaskLabel.setText(res.getString("IP_Mask"));
		IPMaskLabel.setBounds(new Rectangle(5, 40, 64, 18));
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		mainPanel.setLayout(null);
		mainPanel.setMaximumSize(new Dimension(230, 100));
		mainPanel.setMinimumSize(new Dimension(230, 100));
		mainPanel.setPreferredSize(new Dimension(230, 100));
		IPAddLabel.setText(res.getString("IP_Address"));
		IPAddLabel.setBounds(new Rectangle(5, 9, 68, 19));
		OK.setText(res.getString("OK"));
		OK.setBounds(new Rectangle(24, 70, 73, 27));
		mainPanel.add(IPAddLabel, null);
		mainPanel.add(IPMaskLabel, null);
		mainPanel.add(OK, null);
		mainPanel.add(Cancel, null);
		Cancel.setText(res.getString("Cancel"));
		Cancel.setBounds(new Rectangle(133, 70, 73, 27));
		
		// Fields start at x=75 and step by 40, giving columns at 75, 115, 155 and 195 for both
		// rows.
		int x=75;
		for(int i=0; i<NO_OF_FIELDS; i++)
		{
			//IP Address
			IPAdd[i] = new JTextField();
			mainPanel.add(IPAdd[i], null);
			IPAdd[i].setBounds(new Rectangle(x, 9, 31, 21));
			// Each field needs its own document; a shared one would make all four fields show the
			// same text.
			IPAdd[i].setDocument(new ValidatingDocument(this));
			IPAdd[i].getDocument().addDocumentListener(myDocumentListener);
			// This name is how MyDocumentListener tells which address field raised an event.
			IPAdd[i].getDocument().putProperty("name", "ipAdd"+i);
			
			//IP Mask
			IPMask[i] = new JTextField();
			mainPanel.add(IPMask[i], null);
			IPMask[i].setBounds(new Rectangle(x, 40, 31, 21));
			IPMask[i].setDocument(new ValidatingDocument(this));
			IPMask[i].getDocument().addDocumentListener(myDocumentListener);
			IPMask[i].getDocument().putProperty("name", "ipMask"+i);
			
			//gap between two field
			x += 40;
		}
		setIPAddressandMaskValues();
	}
	
	/**
	 * This method is used to set the dialog fields with the current local system IP Address and Mask
	 */
	private void setIPAddressandMaskValues()
	{
		//Set the ipaddress
		int i=0;
		// The trimmed value is kept, because changeIPAddressMask compares against this field
		// later.
		oldIPAddress = oldIPAddress.trim();
		StringTokenizer st = new StringTokenizer(oldIPAddress, ".");
		while(st.hasMoreTokens())
		{
			// Each dot-separated token fills the next field in order. The old address is expected
			// to have at most four parts; with fewer, the remaining fields stay empty.
			IPAdd[i++].setText(st.nextToken());
		}
		
		//Set the ip mask
		int j=0;
		oldIPMask = oldIPMask.trim();
		st = new StringTokenizer(oldIPMask, ".");
		while(st.hasMoreTokens())
		{
			IPMask[j++].setText(st.nextToken());
		}
	}
	
	/**
	 * OK button pressed code.
	 */
	void OK_actionPerformed(ActionEvent e)
	{
		//If the input data is incorrect, the dialog stays open
		if(!validateIPAddressFields()) return;
		// The mask is checked only after the address passes, so at most one error message is shown
		// per click.
		if(!validateIPMaskFields()) return;
	
		//Get the IP Address and Mask values.
		newIPAddress = IPAdd[FIELD1].getText() + "." +
					   IPAdd[FIELD2].getText() + "." +
					   IPAdd[FIELD3].getText() + "." +
					   IPAdd[FIELD4].getText();
		
		newIPMask = IPMask[FIELD1].getText() + "." +
					IPMask[FIELD2].getText() + "." +
					IPMask[FIELD3].getText() + "." +
					IPMask[FIELD4].getText();

		//Record which values changed and close the dialog.
		changeIPAddressMask();
	}

	//-----------------------------------------------------------------------------------
	//Cancel button pressed code.
	//-----------------------------------------------------------------------------------
	void Cancel_actionPerformed(ActionEvent e)
	{
		// On Cancel, both new values stay empty strings and both changed flags stay false.
		dispose();
	}

	//-----------------------------------------------------------------------------------
	//Get the New IP Address
	//-----------------------------------------------------------------------------------
	public String getNewIpAddress()
	{
		return newIPAddress;
	
	}
	
	//-----------------------------------------------------------------------------------
	//Get the New IP Mask
	//-----------------------------------------------------------------------------------
	public String getNewIpMask()
	{
		return newIPMask;
	}
	
	//-----------------------------------------------------------------------------------
	//Whether the entered IP Address differs from the old one
	//-----------------------------------------------------------------------------------
	public boolean ipAddressChanged()
	{
		return ipAddressChanged;
	}
	
	//-----------------------------------------------------------------------------------
	//Whether the entered IP Mask differs from the old one
	//-----------------------------------------------------------------------------------
	public boolean ipMaskChanged()
	{
		return ipMaskChanged;
	}
	
	/**
	 * Compare the entered IP Address and Mask with the old values, then close the dialog.
	 *
	 */
	private void changeIPAddressMask()
	{
		// Both flags are reset first, so they reflect only the latest OK.
		ipAddressChanged = false;
		ipMaskChanged = false;
		
		// This is a plain text comparison, so "010" and "10" count as different values.
		if(!((oldIPAddress).equals(newIPAddress)))
		{
			 ipAddressChanged = true;
		}
		if(!((oldIPMask).equals(newIPMask)))
		{
			 ipMaskChanged = true;
		}
		
		// Closing the dialog here ends the modal wait in the constructor.
		dispose();
	}
	
	/**
	 * Validate the IP Address fields. For a 3 digit number, on input completion focus is transfered
	 * to the next field, but for a two or one digit number, we have to use the TAB key to get focus to 
	 * the next field. This method checks that the values are between 0 and 255.
	 */
	private boolean validateIPAddressFields()
	{
		//Check that all entry fields have correct IP address values.
		for(int i=0; i < NO_OF_FIELDS; i++)
		{
			int value;
			try
			{
				value = Integer.valueOf(IPAdd[i].getText()).intValue();
			}
			catch (NumberFormatException nfe)
			{
				// An empty or unparsable field becomes -1, which fails the range check below.
				value = -1;
			}
			if((value < 0) || (value > 255))
			{
				ShowErrorMessage(res.getString("Invalid_IP_Address") + res.getString("Restriction"));
				return false;
			}
		}
		//Special check if the last IP address field is 0 or 255, then show warning messages.
		int value = Integer.valueOf(IPAdd[FIELD4].getText()).intValue();
		if((value == 0) || (value == 255))
		{
			// Ending the address in 0 or 255 is allowed, but only after the user confirms the
			// warning.
			int response = JOptionPane.showConfirmDialog(frame, res.getString("Invalid_Number_Warning"), 
							res.getString("Warning"), JOptionPane.YES_NO_OPTION);
			//Unless the response is yes, do not return True.
			if(response!=JOptionPane.YES_OPTION)
				return false;
		}
		return true;
	}
	
	/**
	 * Validate the IP Address Mask fields. Mask has to be between 0 and 255.
	 */
	private boolean validateIPMaskFields()
	{
		//Check that all entry fields have correct IP address values.
		for(int i=0; i < NO_OF_FIELDS; i++)
		{
			int value;
			try
			{
				value = Integer.valueOf(IPMask[i].getText()).intValue();
			}
			catch (NumberFormatException nfe)
			{
				value = -1;
			}
			if((value < 0) || (value > 255))
			{
				ShowErrorMessage(res.getString("Invalid_IP_Mask") + res.getString("Restriction"));
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Show the appropriate error message to the user
	 * @param message
	 */
    private void ShowErrorMessage(String message)
	{    
	    JOptionPane.showMessageDialog(frame, message,
	            res.getString("Error"), JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Validating document for the input fields.
	 */
	public static class ValidatingDocument extends PlainDocument 
	{
	    /**
	     * The three-digit limit matches the 0..255 range of one address part.
	     */
	    int maxCharacters;
	    private final ChangeIPAddress owner;

	    public ValidatingDocument(ChangeIPAddress owner) 
	    {
	        super();
	        this.owner = owner;
	        maxCharacters = 3;
	    }

		void parseValue(String value) throws NumberFormatException
		{
			Integer.parseInt(value);
		}

	    /**
	     * Insert characters into the text field.
	     */
	    public void insertString(int offset, String insertText, AttributeSet attributeSet) throws BadLocationException 
	    {
	        String textToInsert, originalText;
	        if (insertText == null) 
	        {
	            return;
	        }

	        //If the field is empty, the inserted text is the whole value.
	        if (getLength() == 0) 
	        {
	            // With an empty field the inserted text is the whole value and goes through the
	            // same parse check. Over three characters, it is emptied, which fails that check.
	            if (insertText.length() > maxCharacters) insertText = "";
	            textToInsert = insertText;
	        }
	        else 
	        {
	            originalText = getText(0, getLength());
	            // Each field holds at most three characters. An over-long insert is emptied rather
	            // than cut down, so none of it is kept.
	            if ((getLength() + insertText.length()) > maxCharacters) 
	            {
	                Toolkit.getDefaultToolkit().beep();
	                // Erase the insertText to skip attempts to add more characters 
	                // than maxCharacters.
	                insertText = "";
	            }
	            StringBuffer sb = new StringBuffer(originalText);
	            sb.insert(offset, insertText);
	            textToInsert = sb.toString();
	        }
	        try 
	        {
	            // The whole would-be value is parsed, not just the new characters. For example,
	            // "25" with "5" typed at the end is checked as "255". A non-numeric result is
	            // rejected with a beep and the field is left unchanged.
	            parseValue(textToInsert);
	          
	            // The original fragment is inserted, not textToInsert; textToInsert is only used
	            // to check that the whole resulting value would parse.
	            super.insertString(offset, insertText, attributeSet);
	        } 
	        catch (NumberFormatException nfe) 
	        {
	            Toolkit.getDefaultToolkit().beep();
	        }
	    }
	}
	
	/**
	 * Document listener implementation for events on the Text Fields.
	 */
	protected class MyDocumentListener implements DocumentListener 
	{ 
		/**
		 * Only insertions trigger auto-advance; deleting characters never moves focus.
		 */
		public void insertUpdate(DocumentEvent e) 
		{
			EvaluateIPAddress(e);
		}
		public void removeUpdate(DocumentEvent e) 
		{
		}
		public void changedUpdate(DocumentEvent e) 
		{
		}

		/**
		 * Assign focus to the next Text field
		 * @param i
		 */
		private void EvaluateValue(int i) 
		{
			String s = IPAdd[i].getText();
			int value = Integer.valueOf(s).intValue();
			//If text length is 3
			if(s.length() == 3)
			{
				// The fourth field has no next address field, so focus moves on in the normal
				// traversal order instead.
				if(i==FIELD4)
					IPAdd[i].transferFocus();
				else
				{
					// The next field's text is selected first, so typing there replaces its
					// current value.
					IPAdd[i+1].selectAll();	//select the next fields text.
					IPAdd[i+1].requestFocus();
				}
			}
		}
		
		private void EvaluateIPAddress(DocumentEvent e) 
		{
			Document doc = e.getDocument();
	
			for(int i = 0; i < NO_OF_FIELDS; i++)
			{
				// Fields are matched by the "name" property set in jbInit. Mask documents are
				// named "ipMask"+i, so they never match and mask fields do not auto-advance.
				if (doc.getProperty("name").equals("ipAdd"+i))
				{
					EvaluateValue(i);
				}
			}
		}
	}
}
