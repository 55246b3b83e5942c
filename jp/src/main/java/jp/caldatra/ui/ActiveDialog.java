/*
 * A modal Swing dialog for editing a document's name, width and height, which are held by the
 * DocumentDialog passed in. createUI reads the current name and size from that object, places the
 * controls at fixed coordinates, and fills the width and height fields only when those values are
 * positive. OK checks that every field is filled, that the numbers parse and that they are above
 * zero. Only then does it write the name and size back, record option 1 and dispose the dialog.
 * Cancel records option 2 and disposes the dialog. Focus listeners move the root pane's default
 * button, so Enter triggers whichever button is in charge.
 */
package jp.caldatra.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class ActiveDialog extends javax.swing.JDialog
{
    DocumentDialog dd;
    private javax.swing.JTextField textfieldName;
    private javax.swing.JTextField textfieldWidth;
    private javax.swing.JTextField textfieldHeight;
    javax.swing.JButton okButton;
    javax.swing.JButton cancelButton;

    public ActiveDialog(DocumentDialog dd, String title)
    {
        // The implicit super constructor creates the dialog with no owner frame, so modality and
        // title are set here instead of through super.
        this.setModal(true);
        this.dd = dd;
        this.setTitle(title);
        createUI();
    }

    public ActiveDialog(DocumentDialog dd, Frame frame, String title)
    {
        super(frame, title, true);
        this.dd = dd;
        createUI();

        // Placed after createUI because createUI sets the final size, and centering on the frame
        // needs that size to be known.
        this.setLocationRelativeTo(frame);
    }

    private void createUI()
    {
    	String name = dd.getDocumentName();
    	Dimension docsize = dd.getDocumentSize();
    	final javax.swing.JRootPane rootPane = this.getRootPane();

       JPanel panel1 = new JPanel();
       javax.swing.JLabel labelName = new javax.swing.JLabel();
       javax.swing.JLabel labelWidth = new javax.swing.JLabel();
       javax.swing.JLabel labelHeight = new javax.swing.JLabel();
	   textfieldName = new javax.swing.JTextField();
	   textfieldWidth = new javax.swing.JTextField();
	   textfieldHeight = new javax.swing.JTextField();
	   okButton = new javax.swing.JButton();
	   cancelButton = new javax.swing.JButton();

       // With no layout manager, each setBounds rectangle below is used exactly as given, inside
       // the 290x150 window size set at the end.
       panel1.setLayout(null);
       labelName.setText("Name");
       labelName.setBounds(new Rectangle(20, 20, 40, 20));
       textfieldName.setBounds(new Rectangle(60, 20, 200, 20));
       textfieldName.setText(name);
       textfieldName.setEditable(true);
        textfieldName.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusGained(FocusEvent e)
            {
                // Makes OK the default button whenever a text field gains focus, so pressing Enter
                // while typing runs okButton_selected.
                rootPane.setDefaultButton(okButton);
            }
        });

       labelWidth.setText("Width");
       labelWidth.setBounds(new Rectangle(20, 45, 40, 20));
       textfieldWidth.setHorizontalAlignment(SwingConstants.RIGHT);
       // NumberDocument drops any insertion that contains a non-digit, so this field can only ever
       // hold digits, including text put in through setText.
       textfieldWidth.setDocument(new NumberDocument(this));
       textfieldWidth.setBounds(new Rectangle(60, 45, 50, 20));
	   // A zero or negative width is shown as an empty field, which OK then rejects until the user
	   // types a value.
	   String docWidth = "";
	   if(docsize.width >0)
	   {
		   docWidth = Integer.toString(docsize.width);
	   }
       textfieldWidth.setText(docWidth);
       textfieldWidth.setEditable(true);
        textfieldWidth.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusGained(FocusEvent e)
            {
                rootPane.setDefaultButton(okButton);
            }
        });

       labelHeight.setText("Height");
       labelHeight.setBounds(new Rectangle(120, 45, 40, 20));
       textfieldHeight.setHorizontalAlignment(SwingConstants.RIGHT);
       textfieldHeight.setDocument(new NumberDocument(this));
       textfieldHeight.setBounds(new Rectangle(160, 45, 50, 20));
	   String docHeight = "";
	   if(docsize.height >0)
	   {
		   docHeight = Integer.toString(docsize.height);
	   }
       textfieldHeight.setText(docHeight);
       textfieldHeight.setEditable(true);
        textfieldHeight.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusGained(FocusEvent e)
            {
                rootPane.setDefaultButton(okButton);
            }
        });

       okButton.setMnemonic(KeyEvent.VK_O);
       okButton.setText("OK");
       okButton.setBounds(new Rectangle(50, 80, 70, 25));
       okButton.addActionListener(new java.awt.event.ActionListener()
       {
           public void actionPerformed(ActionEvent e)
           {
               okButton_selected();
           }
       });
        okButton.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusGained(FocusEvent e)
            {
                rootPane.setDefaultButton(okButton);
            }
        });
                
       cancelButton.setMnemonic(KeyEvent.VK_C);
       cancelButton.setText("Cancel");
       cancelButton.setBounds(new Rectangle(130, 80, 120, 25));
       cancelButton.addActionListener(new java.awt.event.ActionListener()
       {
           public void actionPerformed(ActionEvent e)
           {
               cancelButton_selected();
           }
       });
        cancelButton.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusGained(FocusEvent e)
            {
                // Focus on Cancel makes it the default button, so Enter cancels while Cancel has
                // focus and confirms everywhere else.
                rootPane.setDefaultButton(cancelButton);
            }
        });

       
       getContentPane().add(panel1);
       panel1.add(labelName, null);
       panel1.add(labelWidth, null);
       panel1.add(labelHeight, null);
       panel1.add(textfieldName, null);
       panel1.add(textfieldWidth, null);
       panel1.add(textfieldHeight, null);
       panel1.add(okButton, null);
       panel1.add(cancelButton, null);
       
       this.setSize(290, 150);
       
    }
    
    private void cancelButton_selected()
    {
    	// Records 2 as the last option in dd, which tells it apart from the 1 set by a successful
    	// OK. No name or size is written.
    	dd.setLastOption(2);
        this.dispose();
    }

    private void okButton_selected()
    {
    	// The empty check runs first, so blank fields get the "Lack of input" message instead of
    	// the number-format one.
    	if(textfieldName.getText().equals("")
    	 || textfieldWidth.getText().equals("")
			|| textfieldHeight.getText().equals(""))
		{
			 JOptionPane.showMessageDialog(
				 	this,
				 	"Lack of input",
				 	"Cannot accept input",
				 	JOptionPane.WARNING_MESSAGE);
			 return;			
		}
    	
    	String name = textfieldName.getText();
		int width;
		int height;
    	// parsing width and height values
		try
		{
			// Only digits can reach these fields, but parseInt still throws on values beyond int
			// range, such as "99999999999". The catch below turns that into a warning.
			width = Integer.parseInt(textfieldWidth.getText());	
			height = Integer.parseInt(textfieldHeight.getText());	
			// Writes the parsed values back, which normalizes the text: "007" becomes "7".
			textfieldWidth.setText(String.valueOf(width));
			textfieldHeight.setText(String.valueOf(height));
		}
		catch(Exception e)
		{
			 JOptionPane.showMessageDialog(
				 	this,
				 	"Width and Height must be number",
				 	"Cannot accept input",
				 	JOptionPane.WARNING_MESSAGE);
			return;
		}

		// rejecting minus or zero value		
		if(width <=0 || height <=0)
		{
			 // Only zero can get here from typed input, because the fields accept digits only. For
			 // example, "00" parses to 0.
			 JOptionPane.showMessageDialog(
				 	this,
				 	"Width and Height must be over zero",
				 	"Cannot accept input",
				 	JOptionPane.WARNING_MESSAGE);
			return;
		}

		// set value to DocumentDialog
		dd.setDocumentName(name);
		// dd is changed only after every check has passed. Any rejected input leaves dd untouched
		// and the dialog still open.
		dd.setDocumentSize(new Dimension(width, height));
		dd.setLastOption(1);

    	this.dispose();
    }
    
    /**
     * A Document that accepts a typed or pasted string whole or not at all. "12a" inserts nothing,
     * while "12" inserts both characters.
     */
    private static class NumberDocument extends PlainDocument
    {
        final ActiveDialog dialog;
        NumberDocument(ActiveDialog ad)
        {
            this.dialog = ad;
        }
        public void insertString(int offset, String string, AttributeSet attributes) throws BadLocationException
        {
            // Null or empty insertions are ignored without calling the superclass.
            if( string==null || string.equals("")){ return; }

            for(int i=0; i<string.length(); i++)
            {
                if( !Character.isDigit( string.charAt(i) ) )
                {
                    return;
                }
            }
            super.insertString(offset, string, attributes);
        }
    }

    
    /**
     * Sets OK as the default button before the dialog appears, so Enter works even before any
     * field gets focus. For this modal dialog, super.show blocks until dispose is called.
     */
    public void show()
    {
        // Make Enterkey "Clicked" OKbutton
    	this.getRootPane().setDefaultButton( this.okButton );
    	super.show();
    }  
     
}
