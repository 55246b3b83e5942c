/*
 * Modal dialog that edits a max and a min number and three colors (max, mid and min), and shows
 * the mid value as the average of max and min. Typed numbers are checked and stored only when OK
 * is pressed. Each "Change Color" button opens a shared SimpleColorSettingWinFrm and puts the
 * chosen color into the current color. Cancel and the window close button both reset the current
 * colors to the initial ones and close the dialog. Callers read the results through the getters
 * after the dialog closes, and can use the isBeenUsing flag to avoid opening it twice.
 */
package jp.garsaza.celldesigner.plugin.InfoCenter.InfoUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jp.garsaza.celldesigner.SimpleColorSettingWinFrm;

/**
 * Modal dialog for setting the max, mid and min values and their colors.
 */
public class MappingArrayMassShowerConfigWinFrm extends JDialog {

	// default dialog size
	private static final Dimension dimFrmDefaultInWinOS = new Dimension(290, 320);

	private JPanel jContentPane = null;
	private JButton jButtonOK = null;
	private JButton jButtonCancel = null;
	private JLabel jLabelMax = null;
	private JLabel jLabelMid = null;
	private JLabel jLabelMin = null;
	private JTextField jTextFieldMax = null;
	private JTextField jTextFieldMid = null;
	private JTextField jTextFieldMin = null;
	private JButton jButtonChangeMaxColor = null;
	private JButton jButtonChangeMidColor = null;
	private JButton jButtonChangeMinColor = null;
	private JPanel jPanelPreviewMax = null;
	private JPanel jPanelPreviewMid = null;
	private JPanel jPanelPreviewMin = null;
	/**
	 * Only set by callers through setIsWinBeenUsing; OK and cancel clear it after disposing.
	 */
	private boolean isBeenUsing = false; // does the window be using?

	/**
	 * Initial colors are what doCancelClose restores; only the non-"Directly" setters change them.
	 */
	private Color colorInitMax = MappingArrayMassShowerMainWinFrm.colorDefaultMax;
	private Color colorInitMid = MappingArrayMassShowerMainWinFrm.colorDefaultMid;
	private Color colorInitMin = MappingArrayMassShowerMainWinFrm.colorDefaultMin;
	private Color colorMax = colorInitMax;
	private Color colorMid = colorInitMid;
	private Color colorMin = colorInitMin;

	private double lMax = 100;
	private double lMin = 0;
	/**
	 * Mid is always the average of max and min; with the defaults it is (100 + 0) / 2 = 50.
	 */
	private double lMid = (lMax + lMin) / 2.0d;

	/**
	 * Created lazily and reused by all three color buttons, so they share its in-use flag.
	 */
	private SimpleColorSettingWinFrm sclrsetWin = null;

	/**
	 *  Is this window be using
	 */
	public boolean IsWinBeenUsing(){ return isBeenUsing;}

	public void setIsWinBeenUsing(boolean bo){this.isBeenUsing = bo;}

	/**
	 * Lazy getter: the first call creates the color window and later calls return that same
	 * instance.
	 */
	public SimpleColorSettingWinFrm getSimpleColorSettingWinFrm(){
		if (sclrsetWin == null){
			sclrsetWin = new SimpleColorSettingWinFrm();
		}
		return sclrsetWin;
	}

	public Color getMaxVauleColor(){return colorMax;}

	/**
	 * Sets the current max color without changing the color restored on cancel.
	 */
	public void setMaxVauleColorDirectly(Color color){
		// A null color is ignored, so the current color never becomes null through this setter.
		if (color != null){
			this.colorMax = color;
			repaintPreviewColor();
		}
	}

	/**
	 * Sets both the current and the initial max color.
	 */
	public void setMaxVauleColor(Color color){
		// Setting the initial color as well means a later cancel returns to this color, not to the
		// default.
		if (color != null){
			this.colorInitMax = color;
			this.colorMax = this.colorInitMax;
			repaintPreviewColor();
		}
	}

	public Color getMidVauleColor(){return colorMid;}

	public void setMidVauleColorDirectly(Color color){
		if (color != null){
			this.colorMid = color;
			repaintPreviewColor();
		}
	}

	public void setMidVauleColor(Color color){
		if (color != null){
			this.colorInitMid = color;
			this.colorMid = this.colorInitMid;
			repaintPreviewColor();
		}
	}

	public Color getMinVauleColor(){return colorMin;}

	public void setMinVauleColorDirectly(Color color){
		if (color != null){
			this.colorMin = color;
			repaintPreviewColor();
		}
	}

	public void setMinVauleColor(Color color){
		if (color != null){
			this.colorInitMin = color;
			this.colorMin = this.colorInitMin;
			repaintPreviewColor();
		}
	}

	/**
	 * @return the lMax
	 */
	public double getMaxVaule() {
		return lMax;
	}

	/**
	 * @param val the lMax to set
	 */
	public void setMaxVaule(double val) {
		this.lMax = val;
		// The field is updated along with the stored value, so a later OK re-parses this text;
		// StringBuilder.append(double) gives text like "100.0".
		getJTextFieldMax().setText(new StringBuilder().append(this.lMax).toString());
		// Uses the stored lMin, so the mid can be stale until both ends are set; the constructor's
		// setMaxVaule(10) then setMinVaule(2) gives mid 5.0 and then 6.0.
		autoupdateMidValue();
	}

	/**
	 * @return the lMid
	 */
	public double getMidVaule() {
		return lMid;
	}

	/**
	 * @return the lMin
	 */
	public double getMinVaule() {
		return lMin;
	}

	/**
	 * @param val the lMin to set
	 */
	public void setMinVaule(double val) {
		this.lMin = val;
		getJTextFieldMin().setText(new StringBuilder().append(this.lMin).toString());
		autoupdateMidValue();
	}

/**
 * This method initializes jButtonOK	
 * 	
 * @return javax.swing.JButton	
 */
private JButton getJButtonOK() {
	if (jButtonOK == null) {
		jButtonOK = new JButton();
		jButtonOK.setBounds(new Rectangle(20, 245, 110, 30));
		jButtonOK.setText("OK");
		jButtonOK.addActionListener(new java.awt.event.ActionListener() { 
			public void actionPerformed(java.awt.event.ActionEvent e) {    
				double dMax = 0;
				double dMin = 0;
				// The empty check trims spaces but the length check below does not, so "   " fails
				// here while " 5 " still passes on to parsing.
				if (getJTextFieldMax().getText().trim().equals("")){
					String Message = "Please input 'Max value' by number.";
					showNoticeMsg(Message, JOptionPane.ERROR_MESSAGE);
					return;
				}
				if (getJTextFieldMin().getText().trim().equals("")){
					String Message = "Please input 'Min value' by number.";
					showNoticeMsg(Message, JOptionPane.ERROR_MESSAGE);
					return;
				}

				// Caps the raw text at 18 characters before parsing.
				if (getJTextFieldMax().getText().length() > 18){
					String Message = "'Max value' is too long.";
					showNoticeMsg(Message, JOptionPane.ERROR_MESSAGE);
					return;
				}
				if (getJTextFieldMin().getText().length() > 18){
					String Message = "'Min value' is too long.";
					showNoticeMsg(Message, JOptionPane.ERROR_MESSAGE);
					return;
				}

				try {
					// parseDouble throws NumberFormatException for text like "abc", and the catch
					// reports it as not a number.
					dMax = Double.parseDouble(getJTextFieldMax().getText());
				} catch (Exception myErr) { // 数値ではない
					String Message = "Please input 'Max value' by number.";
					showNoticeMsg(Message, JOptionPane.ERROR_MESSAGE);
					return;
				}

				try {
					dMin = Double.parseDouble(getJTextFieldMin().getText());
				} catch (Exception myErr) { // 数値ではない
					String Message = "Please input 'Min value' by number.";
					showNoticeMsg(Message, JOptionPane.ERROR_MESSAGE);
					return;
				}
				
				// Equal values pass: max "5" and min "5" are stored and give mid 5.0; only max <
				// min is rejected, and in that case nothing is stored.
				if (dMax < dMin){
					String Message = "'Max value' must be not less than 'Min value'.";
					showNoticeMsg(Message, JOptionPane.ERROR_MESSAGE);
					return;
				}else{
					lMax = dMax;
					lMin = dMin;
					// Stores the mid value and rewrites the mid field from the accepted numbers
					// before closing.
					autoupdateMidValue();
				}
				
				// dispose ends the modal dialog; colors are not copied to the initial colors, so
				// OK keeps whatever current colors were chosen.
				dispose();
				isBeenUsing = false;
			}
		});
	}
	return jButtonOK;
}

/**
 * Recomputes the mid value from the stored max and min values.
 */
private void autoupdateMidValue(){
	// Stored mid is derived only from stored max and min, never from the typed text.
	lMid = (lMax + lMin) / 2.0d;
	getJTextFieldMid().setText(new StringBuilder().append(lMid).toString());
}

/**
 * Shows the mid value of the given texts; clears it if they are not numbers.
 */
private void autoupdateMidValue(String sMax, String sMin){
	// A null text falls back to the stored value, so only the non-null side is taken from the
	// input.
	double dMax = lMax;
	double dMin = lMin;
	try {
		if (sMax != null){
			dMax = Double.parseDouble(sMax);
		}
		if (sMin != null){
			dMin = Double.parseDouble(sMin);
		}

	} catch (Exception myErr) {
		// Invalid input blanks the mid field instead of showing a stale average; e.g. max "8" with
		// min "x" clears it, while "8" and "2" show "5.0".
		getJTextFieldMid().setText("");
		return;
	}
	
	// Only displays the average; lMid stays unchanged until OK or a value setter runs.
	getJTextFieldMid().setText(new StringBuilder().append((dMax + dMin) / 2.0d).toString());
}

/**
 * Shows a notice dialog.
 * 
 * @param Message
 * @param MsgType
 */
public void showNoticeMsg(String Message, int MsgType) {
	JOptionPane.showMessageDialog(this, Message, "Notice", MsgType);
}

/**
 * This method initializes jButtonCancel	
 * 	
 * @return javax.swing.JButton	
 */
private JButton getJButtonCancel() {
	if (jButtonCancel == null) {
		jButtonCancel = new JButton();
		jButtonCancel.setBounds(new Rectangle(150, 245, 110, 30));
		jButtonCancel.setText("Cancel");
		jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Shares the cancel path with the window close button.
				doCancelClose();
			}
		});
	}
	return jButtonCancel;
}

/**
 * This method initializes jTextFieldMax	
 * 	
 * @return javax.swing.JTextField	
 */
private JTextField getJTextFieldMax() {
	if (jTextFieldMax == null) {
		jTextFieldMax = new JTextField();
		jTextFieldMax.setBounds(new Rectangle(100, 10, 170, 20));
		jTextFieldMax.addFocusListener(new java.awt.event.FocusListener() {
			public void focusGained(java.awt.event.FocusEvent e) {
				// Blanks the mid while max is being edited, because the shown value would no
				// longer match the text.
				getJTextFieldMid().setText("");
			}
			public void focusLost(java.awt.event.FocusEvent e) {
				// Shows a preview average of the typed texts on focus loss without storing it.
				autoupdateMidValue(jTextFieldMax.getText(), jTextFieldMin.getText());
			}
		});
	}
	return jTextFieldMax;
}

/**
 * This method initializes jTextFieldMid	
 * 	
 * @return javax.swing.JTextField	
 */
private JTextField getJTextFieldMid() {
	if (jTextFieldMid == null) {
		jTextFieldMid = new JTextField();
		jTextFieldMid.setBounds(new Rectangle(100, 90, 170, 20));
		// Read-only and disabled: the mid value can only be derived, never typed in.
		jTextFieldMid.setEnabled(false);
		jTextFieldMid.setEditable(false);
	}
	return jTextFieldMid;
}

/**
 * This method initializes jTextFieldMin	
 * 	
 * @return javax.swing.JTextField	
 */
private JTextField getJTextFieldMin() {
	if (jTextFieldMin == null) {
		jTextFieldMin = new JTextField();
		jTextFieldMin.setBounds(new Rectangle(100, 170, 170, 20));
		jTextFieldMin.addFocusListener(new java.awt.event.FocusListener() {
			public void focusGained(java.awt.event.FocusEvent e) {
				// Same blank-then-recompute behavior as the max field.
				getJTextFieldMid().setText("");
			}
			public void focusLost(java.awt.event.FocusEvent e) {
				autoupdateMidValue(jTextFieldMax.getText(), jTextFieldMin.getText());
			}
		});
	}
	return jTextFieldMin;
}

/**
 * This method initializes jButtonChangeMaxColor	
 * 	
 * @return javax.swing.JButton	
 */
private JButton getJButtonChangeMaxColor() {
	if (jButtonChangeMaxColor == null) {
		jButtonChangeMaxColor = new JButton();
		jButtonChangeMaxColor.setBounds(new Rectangle(130, 40, 140, 25));
		jButtonChangeMaxColor.setText("Change Color");
		jButtonChangeMaxColor.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Skips the click while the shared color window is already marked in use, so a
				// second picker is not opened on top of it.
				if (!getSimpleColorSettingWinFrm().IsWinBeenUsing()){
					getSimpleColorSettingWinFrm().setIsWinBeenUsing(true);
					// Drops this dialog's always-on-top status and raises the color window so it
					// shows above; the order is reversed at the end.
					setAlwaysOnTop(false);
					getSimpleColorSettingWinFrm().setAlwaysOnTop(true);
					// Starts the picker from the current max color, not the initial one.
					getSimpleColorSettingWinFrm().setInitColor(colorMax);
					getSimpleColorSettingWinFrm().setVisible(true);
					getSimpleColorSettingWinFrm().setEnabled(true);
					// A null selection is ignored by the Directly setter, so the current color is
					// kept in that case.
					setMaxVauleColorDirectly(getSimpleColorSettingWinFrm().getSelectedColor());
					repaintPreviewColor();
					getSimpleColorSettingWinFrm().setAlwaysOnTop(false);
					setAlwaysOnTop(true);
				}
			}
		});
	}
	return jButtonChangeMaxColor;
}

/**
 * This method initializes jButtonChangeMidColor	
 * 	
 * @return javax.swing.JButton	
 */
private JButton getJButtonChangeMidColor() {
	if (jButtonChangeMidColor == null) {
		jButtonChangeMidColor = new JButton();
		jButtonChangeMidColor.setBounds(new Rectangle(130, 120, 140, 25));
		jButtonChangeMidColor.setText("Change Color");
		jButtonChangeMidColor.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (!getSimpleColorSettingWinFrm().IsWinBeenUsing()){
					getSimpleColorSettingWinFrm().setIsWinBeenUsing(true);
					setAlwaysOnTop(false);
					getSimpleColorSettingWinFrm().setAlwaysOnTop(true);
					getSimpleColorSettingWinFrm().setInitColor(colorMid);
					getSimpleColorSettingWinFrm().setVisible(true);
					getSimpleColorSettingWinFrm().setEnabled(true);
					setMidVauleColorDirectly(getSimpleColorSettingWinFrm().getSelectedColor());
					repaintPreviewColor();
					getSimpleColorSettingWinFrm().setAlwaysOnTop(false);
					setAlwaysOnTop(true);
				}
			}
		});
	}
	return jButtonChangeMidColor;
}

/**
 * This method initializes jButtonChangeMinColor	
 * 	
 * @return javax.swing.JButton	
 */
private JButton getJButtonChangeMinColor() {
	if (jButtonChangeMinColor == null) {
		jButtonChangeMinColor = new JButton();
		jButtonChangeMinColor.setBounds(new Rectangle(130, 200, 140, 25));
		jButtonChangeMinColor.setText("Change Color");
		jButtonChangeMinColor.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (!getSimpleColorSettingWinFrm().IsWinBeenUsing()){
					getSimpleColorSettingWinFrm().setIsWinBeenUsing(true);
					setAlwaysOnTop(false);
					getSimpleColorSettingWinFrm().setAlwaysOnTop(true);
					getSimpleColorSettingWinFrm().setInitColor(colorMin);
					getSimpleColorSettingWinFrm().setVisible(true);
					getSimpleColorSettingWinFrm().setEnabled(true);
					setMinVauleColorDirectly(getSimpleColorSettingWinFrm().getSelectedColor());
					repaintPreviewColor();
					getSimpleColorSettingWinFrm().setAlwaysOnTop(false);
					setAlwaysOnTop(true);
				}
			}
		});
	}
	return jButtonChangeMinColor;
}

/**
 * This method initializes jPanelPreviewMax	
 * 	
 * @return javax.swing.JPanel	
 */
private JPanel getJPanelPreviewMax() {
	if (jPanelPreviewMax == null) {
		jPanelPreviewMax = new JPanel();
		jPanelPreviewMax.setLayout(new GridBagLayout());
		// Small swatch beside the Change Color button; repaintPreviewColor sets its background to
		// the current color.
		jPanelPreviewMax.setBounds(new Rectangle(100, 40, 20, 25));
		jPanelPreviewMax.setOpaque(true);
	}
	return jPanelPreviewMax;
}

/**
 * This method initializes jPanelPreviewMid	
 * 	
 * @return javax.swing.JPanel	
 */
private JPanel getJPanelPreviewMid() {
	if (jPanelPreviewMid == null) {
		jPanelPreviewMid = new JPanel();
		jPanelPreviewMid.setLayout(new GridBagLayout());
		jPanelPreviewMid.setBounds(new Rectangle(100, 120, 20, 25));
		jPanelPreviewMid.setOpaque(true);
	}
	return jPanelPreviewMid;
}

/**
 * This method initializes jPanelPreviewMin	
 * 	
 * @return javax.swing.JPanel	
 */
private JPanel getJPanelPreviewMin() {
	if (jPanelPreviewMin == null) {
		jPanelPreviewMin = new JPanel();
		jPanelPreviewMin.setLayout(new GridBagLayout());
		jPanelPreviewMin.setBounds(new Rectangle(100, 200, 20, 25));
		jPanelPreviewMin.setOpaque(true);
	}
	return jPanelPreviewMin;
}

/**
 * Standalone launch with the default colors and the range 0 to 100.
 */
public static void main(String[] args) {
	SwingUtilities.invokeLater(new Runnable() {
		public void run() {
			MappingArrayMassShowerConfigWinFrm thisClass = new MappingArrayMassShowerConfigWinFrm(MappingArrayMassShowerMainWinFrm.colorDefaultMax, MappingArrayMassShowerMainWinFrm.colorDefaultMid, MappingArrayMassShowerMainWinFrm.colorDefaultMin, 100, 0);
			// Replaces the DO_NOTHING_ON_CLOSE set in initialize; processWindowEvent still runs
			// the cancel path on closing.
			thisClass.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			thisClass.setVisible(true);
			thisClass.repaintPreviewColor();
		}
	});
}

public MappingArrayMassShowerConfigWinFrm() {
	super();
	initialize();
}

/**
 * initialize must run first so the text fields and preview panels exist when the setters write to
 * them.
 */
public MappingArrayMassShowerConfigWinFrm(Color colorMax, Color colorMid, Color colorMin, double lMax, double lMin) {
	super();
	initialize();
	setMaxVauleColor(colorMax);
	setMidVauleColor(colorMid);
	setMinVauleColor(colorMin);
	// Max is set before min, so the mid is first computed against the default min of 0, and then
	// recomputed.
	setMaxVaule(lMax);
	setMinVaule(lMin);

}

/**
 * This method initializes this
 * 
 * @return void
 */
private void initialize() {
	// The close button is handled by processWindowEvent instead of the default close action.
	this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
	// Modal, so setVisible(true) blocks the caller until OK, cancel or the close button disposes
	// the dialog.
	this.setModal(true);
	this.setSize(dimFrmDefaultInWinOS);
	this.setLocation(100, 100);
	this.setResizable(false);
	this.setContentPane(getJContentPane());
	this.setTitle("Value & Color Setting");
	this.addComponentListener(new java.awt.event.ComponentAdapter() {
		public void componentShown(java.awt.event.ComponentEvent e) {
			// When the dialog is shown, keyboard focus goes to the Cancel button.
			getJButtonCancel().requestFocusInWindow();
		}
	});
}

/**
 * This method initializes jContentPane
 * 
 * @return javax.swing.JPanel
 */
private JPanel getJContentPane() {
	if (jContentPane == null) {
		jLabelMin = new JLabel();
		jLabelMin.setBounds(new Rectangle(10, 170, 80, 20));
		jLabelMin.setText("Min Value");
		jLabelMid = new JLabel();
		jLabelMid.setBounds(new Rectangle(10, 90, 80, 20));
		jLabelMid.setText("Mid Value");
		jLabelMax = new JLabel();
		jLabelMax.setBounds(new Rectangle(10, 10, 80, 20));
		jLabelMax.setText("Max Value");
		jContentPane = new JPanel();
		// With a null layout, each component's setBounds gives its fixed position inside the
		// 290x320 dialog.
		jContentPane.setLayout(null);
		jContentPane.add(getJButtonOK(), null);
		jContentPane.add(getJButtonCancel(), null);
		jContentPane.add(jLabelMax, null);
		jContentPane.add(jLabelMid, null);
		jContentPane.add(jLabelMin, null);
		jContentPane.add(getJTextFieldMax(), null);
		jContentPane.add(getJTextFieldMid(), null);
		jContentPane.add(getJTextFieldMin(), null);
		jContentPane.add(getJButtonChangeMaxColor(), null);
		jContentPane.add(getJButtonChangeMidColor(), null);
		jContentPane.add(getJButtonChangeMinColor(), null);
		jContentPane.add(getJPanelPreviewMax(), null);
		jContentPane.add(getJPanelPreviewMid(), null);
		jContentPane.add(getJPanelPreviewMin(), null);
	}
	return jContentPane;
}

/**
 * Paints the preview panels with the current colors.
 */
public void repaintPreviewColor(){

	// Null checks let the color setters run before the panels are built without failing.
	if (jPanelPreviewMax != null){
		jPanelPreviewMax.setBackground(colorMax);
	}
	if (jPanelPreviewMid != null){
		jPanelPreviewMid.setBackground(colorMid);
	}
	if (jPanelPreviewMin != null){
		jPanelPreviewMin.setBackground(colorMin);
	}
	repaint();
}

/**
 * Restores the initial colors and closes the dialog.
 */
private void doCancelClose(){
	// Only the colors are restored; lMax and lMin are unchanged because they are stored only on OK
	// or through the setters.
	colorMax = colorInitMax;
	colorMid = colorInitMid;
	colorMin = colorInitMin;
	dispose();
	// The flag is cleared after dispose, so a caller that checks it sees the dialog as free only
	// once it is closed.
	isBeenUsing = false;
}

/**
 * Treats closing the window as cancel.
 */
public void processWindowEvent(WindowEvent e) {
	// Closing is handled as a cancel before the normal window event processing runs.
	if (e.getID() == WindowEvent.WINDOW_CLOSING){
		doCancelClose();
	}
	super.processWindowEvent(e);
}

}
