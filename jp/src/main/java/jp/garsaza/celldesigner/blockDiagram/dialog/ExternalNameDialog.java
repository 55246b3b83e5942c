/*
 * A Swing dialog with one text field and ok/cancel buttons that edits the name held by an
 * ExternalNameModel. The field opens with the model's current name, fully selected. Each insertion
 * or removal re-runs the model's checkValue, and ok is enabled only when the text passes and
 * differs from that opening name. ok (the button, or Enter when the text is valid) writes the text
 * with setName and disposes the dialog. Cancel (the button or closing the window) either removes
 * each shape in the model's remove set or hands the opening name back to checkValue, as chosen by
 * removeWhenCancel at construction, then disposes.
 */
package jp.garsaza.celldesigner.blockDiagram.dialog;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import jp.co.bridelio.star.gui.gef.swing.ShapeModelImpl;
import jp.garsaza.celldesigner.blockDiagram.diagram.ExternalNameModel;

@SuppressWarnings("serial")
public class ExternalNameDialog extends JDialog{

    /**
     * Model shown and edited here; its name is read in setupPane and written only in ok.
     */
    private ExternalNameModel nameModel;
    /**
     * When true, cancelling deletes the shapes the model lists for removal instead of reverting
     * through checkValue.
     */
    private boolean removeWhenCancel;

    /**
     * The fields must be assigned before myInit, because setupPane reads the model's name straight
     * away.
     */
    public ExternalNameDialog(Dialog d, ExternalNameModel namem, boolean removeWhenCancel) throws HeadlessException {
        super(d);
        this.nameModel = namem;
        this.removeWhenCancel = removeWhenCancel;
        myInit();
    }

    public ExternalNameDialog(Frame f, ExternalNameModel namem, boolean removeWhenCancel) throws HeadlessException {
        super(f);
        this.nameModel = namem;
        this.removeWhenCancel = removeWhenCancel;
        myInit();
    }

    /**
     * pack must follow setupPane so that the window is sized to the text field and buttons it
     * adds.
     */
    private void myInit(){
        setupPane();
        pack();
    }

    private JButton jButtonOK = new JButton();
    private JTextField jTextField1 = new JTextField();
    private JButton jButtonCancel = new JButton();
    /**
     * Name at opening, set in setupPane; ok stays disabled while the text equals it, and cancel
     * passes it back to the model.
     */
    private String initialStr;

    private void setupPane(){
		JPanel panel1 = new JPanel();
		GridBagLayout gridBagLayout1 = new GridBagLayout();
		JPanel jPanel1 = new JPanel();
		JPanel jPanel2 = new JPanel();
		GridBagLayout gridBagLayout2 = new GridBagLayout();
		GridBagLayout gridBagLayout3 = new GridBagLayout();

		panel1.setLayout(gridBagLayout1);
		jPanel1.setLayout(gridBagLayout3);
        // The name must not be null here, because its length is taken just below.
        initialStr = nameModel.getName();
        jTextField1.setText( initialStr );
        // Selecting the whole name lets the first keystroke replace it.
        jTextField1.setSelectionStart( 0 );
        jTextField1.setSelectionEnd( initialStr.length() );
        jTextField1.addActionListener( new ActionListener(){
            public void actionPerformed( ActionEvent e){
                jTextField1_actionPerformed( e );
            }
        });
        // Validation runs on every edit, so the ok button always reflects the current text.
        jTextField1.getDocument().addDocumentListener( new DocumentListener(){
        	// このイベントは使わない
            public void changedUpdate( DocumentEvent e ){}
            public void insertUpdate( DocumentEvent e ){
                jButtonOK.setEnabled( jTextField1CheckValue() );
            }
            public void removeUpdate( DocumentEvent e ){
                jButtonOK.setEnabled( jTextField1CheckValue() );
            }
        });
		jPanel2.setLayout(gridBagLayout2);
		jButtonOK.setText("ok");
        // Starts disabled because the field still holds initialStr, and jTextField1CheckValue
        // rejects text equal to it.
        jButtonOK.setEnabled( false );
        jButtonOK.addActionListener( new ActionListener(){
            public void actionPerformed( ActionEvent e){
                jButtonOK_actionPerformed( e );
            }
        });
		jButtonCancel.setText("cancel");

        jButtonCancel.addActionListener( new ActionListener(){
            public void actionPerformed( ActionEvent e){
                jButtonCancel_actionPerformed( e );
            }
        });
        panel1.setBorder(new TitledBorder(
            new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140)),"Specify Name"
        ));
		this.getContentPane().add(panel1);
		// Row 0 holds the text field's panel, stretched horizontally. Row 1 holds the button
		// panel, with ok in column 0 and cancel in column 1.
		panel1.add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(jTextField1, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		panel1.add(jPanel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel2.add(jButtonOK, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		jPanel2.add(jButtonCancel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    }

    /**
     * Enter commits only when the same check that enables ok passes; otherwise it is ignored.
     */
    private void jTextField1_actionPerformed( ActionEvent e ){
        boolean check = jTextField1CheckValue();
    	if( check )
            ok();
    }

    private void jButtonOK_actionPerformed( ActionEvent e ){
    	ok();
    }

    private void jButtonCancel_actionPerformed( ActionEvent e ){
    	cancel();
    }

    /**
     * Example: with opening name "A", the text "A" gives false even if the model accepts it, while
     * "B" gives true only if checkValue("B") is true. A failed read of the document gives false.
     */
    private boolean jTextField1CheckValue(){
        Document doc = jTextField1.getDocument();
        try{
            int n = doc.getLength();
            String str = doc.getText( 0, n );
            boolean check = nameModel.checkValue( str );
            if( check && !str.equals( initialStr ) )
                return true;
            else
                return false;
        }catch( BadLocationException err ){
            return false;
        }
    }

    /**
     * If reading the text fails, the name is left unchanged, but the dialog still closes.
     */
    private void ok(){
        Document doc = jTextField1.getDocument();
        try{
            int n = doc.getLength();
            String str = doc.getText( 0, n );
            nameModel.setName( str );
        }catch( BadLocationException err ){
        }
        this.dispose();
    }

    private void cancel(){
    	if (this.removeWhenCancel){
	        // Each element of the set is cast to ShapeModelImpl and removed, so the set must hold
	        // only such shapes.
	        Set set = nameModel.getRemoveShapesSet();
	        for( Iterator it = set.iterator(); it.hasNext(); )
	            ((ShapeModelImpl)it.next()).remove();
    	}else{
            // The opening name goes back through the model's check, and the result is discarded.
            nameModel.checkValue( initialStr );
    	}
        this.dispose();

    }

    /**
     * Standard window handling runs first; a closing window then takes the same path as the cancel
     * button.
     */
    protected void processWindowEvent( WindowEvent e ){
        super.processWindowEvent( e );
        if( e.getID() == WindowEvent.WINDOW_CLOSING )
            cancel();
    }
}
