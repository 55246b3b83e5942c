/*
 * Lets the user edit the text of a Notes object in a text area framed by fixed labels that show
 * the XHTML html and body start and end tags. Before calling showDialog, the caller hands over the
 * Notes with setEditingNotes and the changed SBase with setTarget. showDialog copies the notes
 * text into the area, centres the dialog over the owner the first time, and returns lastOption. OK
 * writes the area text back into the Notes, records APPROVE_OPTION, has the owner MainWindow
 * refresh its selection, disposes the dialog and reports the target as changed. Cancel and closing
 * the window clear the Notes and record CANCEL_OPTION, so isEditing turns false after either.
 */
package jp.garsaza.sbml.util;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.sbml.Notes;

import org.sbml.libsbml.SBase;

/**
 * NotesDialog.javaクラス
 * NOTESテキストエリアのダイアログ
 */
public class NotesDialog extends javax.swing.JDialog {
	
	/**
	 * XHTML namespace written into the opening html label, so the user sees the wrapper the notes
	 * text belongs in.
	 */
	public static final String URI_HTML = "http://www.w3.org/1999/xhtml";

    /**
     * 正常終了を返す定数
     * @see showDialog
     */
    public static final int APPROVE_OPTION = 1;
    /**
     * キャンセルされたことを返す定数
     * @see showDialog
     */
    public static final int CANCEL_OPTION = 2;

    //現在修正中のNoteオブジェクト
    private Notes editingNotes;

    /**
     * Used to centre the dialog on its first showing, and cast to MainWindow when OK is pressed,
     * so OK needs the owner to be a MainWindow; releaseAll sets it to null.
     */
    private Frame owner;

    //初回表示かどうかを判別するためのフラグ
    private boolean isFirstShowing ;
    //最後のshowDialogメソッドの返り値
    private int lastOption ;

    private javax.swing.JTextArea textArea;
    /**
     * The focus listeners created in initDialog read this field only when an event fires, so the
     * text area listener works even though it is registered before okButton is assigned.
     */
    JButton okButton;
    JButton cancelButton;

    /**
     * Kept by setText and getText on their own; showDialog and the OK handler use the text area
     * and the Notes instead.
     */
    private String notesString = "";

    /**
     * SBase passed to MainWindow.SBaseChanged after OK; it is whatever setTarget last stored,
     * possibly null.
     */
    private SBase target;

    public NotesDialog( Frame owner, String title ){
	// JDialog(Frame) makes a non-modal dialog whose parent is the given frame.
	super( owner );
	super.setTitle(title);
	isFirstShowing = true ;
	lastOption = 0 ;
	editingNotes = null ;
	this.owner = owner ;
	// Builds every component here, so textArea and both buttons exist before any public method can
	// use them.
	initDialog();
    }

    /**
     * ダイアログの内容を構成するGUIを初期化
     */    
    private void initDialog(){
	//Rootpane
	final javax.swing.JRootPane rootPane = getRootPane();
		
	// These labels only display the wrapper; what moves between the dialog and the Notes is just
	// the text area content.
	javax.swing.JLabel beginHtmlLabel = new JLabel("<html xmlns=\"" + URI_HTML + "\">");
	javax.swing.JLabel beginBodyLabel = new JLabel("<body>");
	javax.swing.JLabel endBodyLabel = new JLabel("</body>");
	javax.swing.JLabel endHtmlLabel = new JLabel("</html>");		
	javax.swing.JLabel[] labels = {beginHtmlLabel, beginBodyLabel, endBodyLabel, endHtmlLabel};
	// Leading alignment keeps each tag label at the left edge in the vertical box, lined up with
	// the scroll pane.
	for (int i=0; i<labels.length; i++) {
	    labels[i].setHorizontalAlignment(SwingConstants.LEADING);
	    labels[i].setHorizontalTextPosition(SwingConstants.LEADING);
	    labels[i].setIconTextGap(0);
	}
	
	//Notes Content TextArea (TextArea)
	textArea = new javax.swing.JTextArea();
	/* 
	 * テキストエリアがフォーカスを得るとDefaultButtonがOKになる.
	 */
	textArea.addFocusListener(new FocusAdapter(){
		// The default button follows focus: the text area and OK make OK the default, and Cancel
		// makes Cancel the default.
		public void focusGained(FocusEvent e){
		    rootPane.setDefaultButton(okButton);
		}
	    });
	//textArea用ScrollPane
	javax.swing.JScrollPane scrollPane = new JScrollPane(textArea);
	scrollPane.setAutoscrolls(true);
	JPanel notesPanel = new JPanel();
	notesPanel.setVisible(true);
	// PAGE_AXIS stacks the two opening tags, the scroll pane and the two closing tags from top to
	// bottom in the order they are added.
	notesPanel.setLayout(new BoxLayout(notesPanel, BoxLayout.PAGE_AXIS));
	notesPanel.add(beginHtmlLabel);
	notesPanel.add(beginBodyLabel);
	notesPanel.add(scrollPane);
	notesPanel.add(endBodyLabel);
	notesPanel.add(endHtmlLabel);
	notesPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		
	//okButton
	okButton = new JButton("OK");
	// Alt+O presses OK; Cancel uses Alt+C below.
	okButton.setMnemonic(KeyEvent.VK_O);
	okButton.addActionListener(new java.awt.event.ActionListener(){ 
		public void actionPerformed(ActionEvent e) {
		    okButton_selected();
		} 
	    }); 
	/* 
	 * OKボタンがフォーカスを得るとDefaultButtonがOKになる.
	 */
	okButton.addFocusListener(new FocusAdapter(){
		public void focusGained(FocusEvent e){
		    rootPane.setDefaultButton(okButton);
		}
	    });
		
	//cancelButton
	cancelButton = new JButton("Cancel");
	cancelButton.setMnemonic(KeyEvent.VK_C);
	cancelButton.addActionListener(new java.awt.event.ActionListener(){ 
		public void actionPerformed(ActionEvent e) {
		    cancelButton_selected();
		} 
	    }); 
	/* 
	 * Cancelボタンがフォーカスを得るとDefaultButtonがCancelになる.
	 */
	cancelButton.addFocusListener(new FocusAdapter(){
		public void focusGained(FocusEvent e){
		    rootPane.setDefaultButton(cancelButton);
		}
	    });
		
	//Button Pane
	JPanel buttonPane = new JPanel();
	buttonPane.add(okButton, null);
	buttonPane.add(cancelButton, null);
		
	//Content Pane
	Container contentPane = getContentPane();
	contentPane.add(notesPanel, BorderLayout.CENTER);
	contentPane.add(buttonPane, BorderLayout.PAGE_END);
	// The window is only hidden on close; the windowClosing listener below first runs the cancel
	// path, which disposes it.
	setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
	pack();
	// Called after pack, so this fixed 400x270 size replaces the packed size.
	setSize(400, 270);
		
	//CloseWindow Listener
	addWindowListener(new WindowAdapter(){
		// Closing the window counts as Cancel, so lastOption becomes CANCEL_OPTION and the Notes
		// is released.
		public void windowClosing(WindowEvent e){
		    cancelButton_selected();
		};	
	    });
		
    }

    private void setComponentsEnabled()
    {
	textArea.setEditable(false);
	okButton.setEnabled(false);
    }

    public void releaseAll(){
	owner = null ;
    }

    public void setText(String txt){
	notesString = txt;
    }
    
    public String getText(){
	return notesString;
    }

    /**
     * このダイアログが編集するNotesを設定します.
     * @param notes このダイアログが編集するNotes.
     */
    public void setEditingNotes( Notes notes ){
	this.editingNotes = notes ;
    }

    /**
     * 編集中のNotesを表示し、ダイアログを開きます.
     * 初回表示時はオーナーの中央に配置します.
     */
    public int showDialog(){
	// setEditingNotes must have been called first, because the Notes text is read here.
	textArea.setText(editingNotes.getText());

	if( isFirstShowing ){
			Point ownerLocation = owner.getLocation();
			Dimension ownerSize = owner.getSize();
			Dimension dialogSize = getSize();
			// The dialog is centred on the owner; for an owner at (100,50) sized 800x600 and a
			// 400x270 dialog, x = 100+400/2 = 300 and y = 50+330/2 = 215.
			int x = ownerLocation.x + ( ownerSize.width - dialogSize.width ) / 2 ;
			int y = ownerLocation.y + ( ownerSize.height - dialogSize.height ) / 2 ;
			// A dialog larger than an owner near the screen origin gives a negative coordinate,
			// e.g. a 300-wide owner at x 0 gives -50, which is clamped to 0.
			if( x < 0 ){ x = 0; }
			if( y < 0 ){ y = 0; }
			setLocation( x, y );
			// Centring happens once only, and later showings keep wherever the dialog was last
			// left.
			isFirstShowing = false;
	}
	show();
	return lastOption;
    }

    public void show(){
	// Focus may have left Cancel as the default button, so every showing resets it to OK.
	getRootPane().setDefaultButton(okButton);
	super.show();
    }
    
    private void okButton_selected(){
	// Saves the area text into the Notes before the reference is dropped, and editingNotes must
	// still be set here.
	this.editingNotes.setText( textArea.getText() );
	//表示更新のため.
	this.editingNotes = null;
	lastOption = APPROVE_OPTION ;
	((MainWindow)owner).componentSelectionChanged();
	this.dispose(); 
	// Runs after dispose, on the last MainWindow instance rather than the owner, with the stored
	// target.
	MainWindow.getLastInstance().SBaseChanged(target);
    }
    
    final void cancelButton_selected(){
	// Dropping the Notes without writing to it discards the edit, and isEditing becomes false.
	this.editingNotes = null;
	lastOption = CANCEL_OPTION ;
	this.dispose(); 
    }

    public boolean isEditing() {
	if (editingNotes!=null) {
	    return true;
	} else {
	    return false;
	}
    }

	public SBase getTarget() {
		return target;
	}

	public void setTarget(SBase target) {
		this.target = target;
	}
}
