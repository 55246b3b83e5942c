/*
 * A Swing dialog that sets the name of a residue. The field opens with the existing
 * ResidueNameModel's name, or empty when there is none, and each edit is checked through
 * ResidueModel.checkValue. ok is enabled when the text passes and differs from the opening name.
 * On ok the text either renames the existing name model or is passed to the ResiduePlacer to
 * create one. Cancel, whether from the button or from closing the window, hands the opening name
 * back to checkValue. Both paths dispose the dialog, and the residue itself is never removed here.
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

import jp.garsaza.celldesigner.blockDiagram.diagram.ResidueModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.ResidueNameModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.ResiduePlacer;

@SuppressWarnings("serial")
public class ResidueNameDialog extends JDialog{
    /**
     * Residue being named; validates every edit and receives the opening name on cancel.
     */
    private ResidueModel rm;
    /**
     * Existing name model or null; set by ok when the placer creates one.
     */
    private ResidueNameModel rnm;
    /**
     * Used only in ok, to build a name model when none exists.
     */
    private ResiduePlacer placer;

    public ResidueNameDialog( Dialog d, ResiduePlacer placer, ResidueModel rm, ResidueNameModel rnm ) throws HeadlessException {
        super( d );
        this.placer = placer;
        this.rm = rm;
        this.rnm = rnm;
        myInit();
    }

    public ResidueNameDialog( Frame f, ResiduePlacer placer, ResidueModel rm, ResidueNameModel rnm ) throws HeadlessException {
        super( f );
        this.placer = placer;
        this.rm = rm;
        this.rnm = rnm;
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
     * Stays "" when there is no name model, so only non-empty text can then differ from it.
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
        // With a name model the field shows its name, fully selected so typing replaces it;
        // without one the field starts empty.
        if( rnm != null ){
            initialStr = rnm.getName();
            jTextField1.setText( initialStr );
            jTextField1.setSelectionStart( 0 );
            jTextField1.setSelectionEnd( initialStr.length() );
        }else{
            jTextField1.setText( "" );
        }
        jTextField1.addActionListener( new ActionListener(){
            public void actionPerformed( ActionEvent e){
                jTextField1_actionPerformed( e );
            }
        });
        // Every insertion or removal recomputes whether ok is allowed.
        jTextField1.getDocument().addDocumentListener( new DocumentListener(){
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
        // Disabled only when a name exists, since the field then equals initialStr. With no name
        // model, ok starts enabled on the empty field until the first edit runs the check.
        if( rnm != null )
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
     * Enter commits only when the current text passes the check.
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
     * Example: with opening name "K12", the text "K12" gives false and "K13" gives true only if
     * checkValue("K13") does. With no name model, empty text always gives false. A failed read
     * gives false.
     */
    private boolean jTextField1CheckValue(){
        Document doc = jTextField1.getDocument();
        try{
            int n = doc.getLength();
            String str = doc.getText( 0, n );
            boolean check = rm.checkValue( str );
            if( check && !str.equals( initialStr ) )
                return true;
            else
                return false;
        }catch( BadLocationException err ){
            return false;
        }
    }

    /**
     * The first commit creates the name model through the placer, and later ones rename it. If
     * reading the text fails, neither happens, but the dialog still closes.
     */
    private void ok(){
    Document doc = jTextField1.getDocument();
        try{
            int n = doc.getLength();
            String str = doc.getText( 0, n );
            if( rnm == null ){
                rnm = placer.createResidueNameModel( rm, str ); 
            }else{
                rnm.setName( str );
            }
        }catch( BadLocationException err ){
        }
        this.dispose();
    }

    /**
     * The residue is kept; the opening name goes back through checkValue, and its result is
     * dropped.
     */
    private void cancel(){
        rm.checkValue( initialStr );
        this.dispose();

    }

    /**
     * Standard window handling runs first, then closing is treated as cancel.
     */
    protected void processWindowEvent( WindowEvent e ){
        super.processWindowEvent( e );
        if( e.getID() == WindowEvent.WINDOW_CLOSING )
            cancel();
    }
}
