/*
 * A Swing dialog that sets the value of an operator. It shows one text field, checks each edit
 * through OperatorModel.checkValue, and on ok either renames the existing OperatorValueModel or
 * asks the OperatorPlacer to create one. removeWhenCancel marks a newly placed operator: the field
 * then opens with the operator's default value string, validity alone enables ok, and cancel
 * removes the operator. Otherwise, when a value model exists, the field opens with its name, ok
 * needs valid text that differs from it, and cancel hands that name back to checkValue. Both ok
 * and cancel dispose the dialog.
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

import jp.garsaza.celldesigner.blockDiagram.diagram.OperatorModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.OperatorPlacer;
import jp.garsaza.celldesigner.blockDiagram.diagram.OperatorValueModel;

@SuppressWarnings("serial")
public class OperatorValueDialog extends JDialog{
    /**
     * Operator being given a value; it supplies the default text, validates input, and is removed
     * on cancel when removeWhenCancel is set.
     */
    private OperatorModel om;
    /**
     * Existing value model or null; the first ok that finds it null replaces it with the one the
     * placer creates.
     */
    private OperatorValueModel ovm;
    private boolean removeWhenCancel;
    /**
     * Used only in ok, to build a value model when none exists yet.
     */
    private OperatorPlacer placer;

    public OperatorValueDialog( Dialog d, OperatorPlacer placer, OperatorModel om, OperatorValueModel ovm, boolean removeWhenCancel ) throws HeadlessException {
        super( d );
        this.placer = placer;
        this.om = om;
        this.ovm = ovm;
        this.removeWhenCancel = removeWhenCancel;
        myInit();
    }

    public OperatorValueDialog( Frame f, OperatorPlacer placer, OperatorModel om, OperatorValueModel ovm, boolean removeWhenCancel ) throws HeadlessException {
        super( f );
        this.placer = placer;
        this.om = om;
        this.ovm = ovm;
        this.removeWhenCancel = removeWhenCancel;
        myInit();
    }

    private void myInit(){
        setupPane();
        pack();
    }

    private JButton jButtonOK = new JButton();
    private JTextField jTextField1 = new JTextField();
    private JButton jButtonCancel = new JButton();
    /**
     * Stays "" unless an existing value model is edited, so with no model any non-empty text
     * differs from it.
     */
    private String initialStr = "";

    private void setupPane(){
		JPanel panel1 = new JPanel();
		GridBagLayout gridBagLayout1 = new GridBagLayout();
		JPanel jPanel1 = new JPanel();
		JPanel jPanel2 = new JPanel();
		GridBagLayout gridBagLayout2 = new GridBagLayout();
		GridBagLayout gridBagLayout3 = new GridBagLayout();

		panel1.setLayout(gridBagLayout1);
		jPanel1.setLayout(gridBagLayout3);
        // There are three opening states. With removeWhenCancel, the field holds the default
        // string. Otherwise it holds an existing model's name, or, when there is no model, the
        // default string while initialStr stays "".
        if( removeWhenCancel ){
            String str = om.getDefaultValueString();
            jTextField1.setText( str );
            jTextField1.setSelectionStart( 0 );
            jTextField1.setSelectionEnd( str.length() );
        }else{
            if( ovm != null ){
                initialStr = ovm.getName();
                jTextField1.setText( initialStr );
                jTextField1.setSelectionStart( 0 );
                jTextField1.setSelectionEnd( initialStr.length() );
            }else{
                String str = om.getDefaultValueString();
                jTextField1.setText( str );
                jTextField1.setSelectionStart( 0 );
                jTextField1.setSelectionEnd( str.length() );
            }
        }
        jTextField1.addActionListener( new ActionListener(){
            public void actionPerformed( ActionEvent e){
                jTextField1_actionPerformed( e );
            }
        });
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
        // Disabled only when editing an existing value, since the field then equals initialStr. In
        // the other cases ok starts enabled, so the default text can be accepted as shown without
        // an edit first passing the check.
        if( !removeWhenCancel && ovm != null )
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
            new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140)),"Specify Operator Value"
        ));
		this.getContentPane().add(panel1);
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
     * Enter commits only when the check that drives the ok button passes.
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
     * Example: with removeWhenCancel the result is checkValue alone, so an unchanged default is
     * accepted if valid. Without it, opening name "x" rejects "x". With no value model, initialStr
     * is "", so an empty field always gives false. A failed read gives false.
     */
    private boolean jTextField1CheckValue(){
        Document doc = jTextField1.getDocument();
        try{
            int n = doc.getLength();
            String str = doc.getText( 0, n );
            boolean check = om.checkValue( str );
            if( removeWhenCancel )
                return check;
            if( check && !str.equals( initialStr ) )
                return true;
            else
                return false;
        }catch( BadLocationException err ){
            return false;
        }
    }

    /**
     * The value model is created on the first commit or renamed on later ones. If reading the text
     * fails, neither happens, but the dialog still closes.
     */
    private void ok(){
    Document doc = jTextField1.getDocument();
        try{
            int n = doc.getLength();
            String str = doc.getText( 0, n );
            if( ovm == null ){
                ovm = placer.createOperatorValueModel( om, str ); 
            }else{
                ovm.setName( str );
            }
        }catch( BadLocationException err ){
        }
        this.dispose();
    }

    /**
     * With removeWhenCancel the whole operator is removed. Otherwise the opening text goes back
     * through checkValue and its result is dropped.
     */
    private void cancel(){
        if( removeWhenCancel ){
            om.remove();
        }else{
            om.checkValue( initialStr );
        }
        this.dispose();

    }

    /**
     * Closing the window takes the same cancel path once standard handling has run.
     */
    protected void processWindowEvent( WindowEvent e ){
        super.processWindowEvent( e );
        if( e.getID() == WindowEvent.WINDOW_CLOSING )
            cancel();
    }
}
