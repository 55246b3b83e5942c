/*
 * Dialog for editing one RNA: createDialogPanel builds an RNAPanel and a
 * ModificationRegionDialog2. setDialogFromObject loads a deep clone into the panel, so edits do
 * not touch the model until they are applied. On OK or update, setObjectFromDialog copies the
 * panel's RNA into a new RNA, and sbmodel.rnaUpdated receives both the current object and that new
 * RNA. The model must be supplied through setSBModel; while it is null, species lookups and
 * updates are skipped.
 */
package jp.garsaza.celldesigner.sbmlExtension;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import jp.caldatra.graphics.draw.PaintScheme;
import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.SBModel;
import jp.garsaza.celldesigner.symbol.color.SpeciesColorScheme;
import jp.garsaza.sbml.SId;
import jp.garsaza.sbml.SIdFormatException;
import jp.garsaza.sbml.util.SBaseDialog;

import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Species;

/**
 * RNA
 *
 */
public class RNADialog2 extends SBaseDialog implements RNAPanelListener {
	// --------------------------------------------------------------------------
	//
	// ★パネル・子ダイアログ
	//
	// --------------------------------------------------------------------------
	/** RNAパネル */
	private RNAPanel rnaPanel;

	/** 子リージョン一覧ダイアログ */
	protected ModificationRegionDialog2 mDialog;
	
	/**
	 * Set only through setSBModel; while it is null, a plain Species cannot be resolved to its RNA
	 * and no update reaches the model.
	 */
	SBModel sbmodel=null;

	// --------------------------------------------------------------------------
	//
	// ★初期化・クラス内共通処理
	//
	// --------------------------------------------------------------------------

	public RNADialog2() {
		super();
	}

	public RNADialog2(Dialog owner) {
		super(owner);
	}

	public RNADialog2(Frame owner) {
		super(owner);
	}
	
	/**
	 * rnaPanel is assigned only in createDialogPanel, so this call needs that method to have run
	 * first.
	 */
	public void setDialogByArg(String name) {
		rnaPanel.setRNAName(name);
	}

	protected JPanel createDialogPanel() {

		// Created before rnaPanel because the panel takes it as a constructor argument.
		mDialog = new ModificationRegionDialog2(this);

		// 大枠となる縦パネル
		mainPanel = new JPanel();
		// A null layout means every component is placed with explicit bounds, such as the panel's
		// 320x160 rectangle.
		mainPanel.setLayout(null);

		rnaPanel = new RNAPanel(this, mDialog);
		rnaPanel.setBounds(new Rectangle(0, 0, 320, 160));
		mainPanel.add(rnaPanel);

		rnaPanel.setRNAPanelListener(this);

		// Label and text widths are set before setLayoutConstants, and the button row is placed
		// seven baseline steps plus 10 pixels down, below the panel.
		LABEL_WIDTH = 90;
		TEXT_WIDTH = 200;
		setLayoutConstants();

		BUTTON_POSITION_Y = BASELINE_SKIP * 7 + 10;

		setDefaultButtonsLayout();
		addDefaultButtonsToPanel();

		return mainPanel;
	}

	// --------------------------------------------------------------------------
	//
	// ★SBaseDialogInterface 基底処理
	//
	// --------------------------------------------------------------------------

	/**
	 * ターゲットRNAを作成して返す
	 */
	protected SBase createInitialObject() {
		return new RNA();
	}

	/**
	 * ダイアログ上にオブジェクトから値をセットします。
	 * @param sbase 編集するオブジェクト
	 */
	protected void setDialogFromObject(SBase sbase) {
		if (sbase == null) return;
		RNA rna = null;
		// Accepts an RNA directly, or a Species whose id is looked up in sbmodel; anything else
		// leaves the dialog unchanged.
		if(sbase instanceof RNA) {
			rna = (RNA)sbase;	
		} else if (sbase instanceof Species){
			Species sp = (Species)sbase;
			if (sbmodel != null) rna = sbmodel.getRNA(sp.getId());
		}
		if (rna == null) return;
		// The panel receives a copy, so cancelling leaves the model's RNA untouched.
		RNA copy = rna.deepClone();
		
		// The type string selects the colour, line width and paint scheme used to draw the RNA in
		// the panel.
		String code = rna.getType();
		Color color = SpeciesColorScheme.getColor(code);
		Stroke stroke = new BasicStroke((float)SpeciesColorScheme.getLineWidth(code), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
		
		PaintScheme scheme = SpeciesColorScheme.getScheme(code);
		scheme.setColor(color);
		scheme.setStroke(stroke);
		rnaPanel.setPaintScheme(scheme);
		
		rnaPanel.setRNA(copy);
	}

	/**
	 * オブジェクトにダイアログ上の値をセットします。
	 *
	 */
	protected void setObjectFromDialog(SBase sbase) throws Exception {
		if (sbase == null) return;
		RNA rna = (RNA)sbase;
		RNA edited = rnaPanel.getRNA();

		// id のセット
		try {
			// An empty id skips the format check and is stored as empty; a non-empty malformed id
			// becomes a generic Exception.
			if (!edited.getId().equals("")) SId.check(edited.getId());
			rna.setId(edited.getId());
		} catch (SIdFormatException e) {
			// id として必須となるインスタンスIDが誤っている場合。
			throw new Exception("malformed id string");
		}
		rna.setName(edited.getName());
		rna.setType(edited.getType());

		// 子リストの設定
		Vector rnaResidues = rna.getListOfRegions();
		Vector editedResidues = edited.getListOfRegions();
		// The target's regions are replaced by the panel's region objects themselves, not copies,
		// so both RNAs share these instances.
		rnaResidues.clear();
		for (int i = 0; i < editedResidues.size(); i++) {
			SBase residue = (SBase)editedResidues.get(i);
			rnaResidues.add(residue);
		}
	}

	/**
	 * ダイアログ上のコンポーネントの有効・無効化を切り替えます。
	 * @param isEnabled 有効にするときtrue
	 */
	protected void setComponentsEnabled(boolean isEnabled) {
		// Disabling turns off panel input and the OK button together.
		rnaPanel.setEnabled(isEnabled);
		rnaPanel.setEditable(isEnabled);
		okButton.setEnabled(isEnabled);
	}

	/**
	 * 内部で保持しているリソースの参照を切ります。
	 */
	protected void releaseAllMembers() {
	}

	// --------------------------------------------------------------------------
	//
	// ★子リストダイアログ 幾分か共通処理
	//
	// --------------------------------------------------------------------------
	protected boolean hasChildListDialog() {
		// No child-list dialog is used, so the two child-dialog hooks below do nothing.
		return false;
	}

	protected void setChildDialogMode(int mode) {
	}

	protected void updateChildDialog() {
	}

	// --------------------------------------------------------------------------
	//
	// ★ユーザーアクション:RNAPanelListener
	//
	// --------------------------------------------------------------------------
	public void mShapeSelected(ModificationShape mShape) {
	}

	public void mShapeDeselected(ModificationShape mShape) {
	}
	
	// --------------------------------------------------------------------------
	//
	// ★イベント
	//
	// --------------------------------------------------------------------------

	public void panelStateChanged() {
		// Any panel change marks the dialog as edited.
		super.someFieldIsEdited();
	}
	
	public void setObject(SBase sbase) {
		super.setObject(sbase);
		// The approve label is refreshed after each new object, after a new-object reset and
		// before showing.
		updateApproveLabel();
	}

	// --------------------------------------------------------------------------
	//
	// ★イベントリスナ
	//
	// --------------------------------------------------------------------------
	public void setNewObject() {
		super.setNewObject();
		updateApproveLabel();
	}

	public void show() {
		updateApproveLabel();
		super.show();
	}

	/**
	 * OKボタンが押されたときの呼び出されるメソッドです。
	 *
	 */
	protected void okButton_actionPerformed() {
		// a new RNA is added through the list panel (SBaseDialog's create path)
		if (isEditingNewObject()) { super.okButton_actionPerformed(); return; }
		try {
			if (sbmodel != null) {
				// The dialog values go into a fresh RNA, and rnaUpdated receives the model's
				// current RNA together with this edited one.
				RNA p = new RNA();
				setObjectFromDialog(p);
				// A plain Species is first swapped for the model's RNA with the same id, so the
				// cast to RNA succeeds.
				if( !(getObject() instanceof RNA) && getObject() instanceof Species) {
					setObject(sbmodel.getRNA( ((Species)getObject()).getId() ));
					sbmodel.rnaUpdated((RNA)super.getObject(), p);
				} else {
					sbmodel.rnaUpdated((RNA)getObject(), p);
				}
			}
		} catch (Exception e) {
			// An error only shows a warning; the change notifications below still run.
			JOptionPane.showMessageDialog(this, e.getMessage(), "Confirmation",
					JOptionPane.WARNING_MESSAGE);
		}
		updateApproveLabel();
		// Notifies the edited object and then each reaction of MainWindow's current model, which
		// may differ from sbmodel.
		MainWindow.getLastInstance().SBaseChanged(getObject());
		ListOf listOfReaction = MainWindow.getLastInstance().getCurrentModel().getSBModel().getModel().getListOfReactions();
		for(int i=0;i<listOfReaction.size();i++) {
			MainWindow.getLastInstance().SBaseChanged(listOfReaction.get(i));
		}
	}

	/**
	 * Returns true when no exception occurs, including when sbmodel is null and nothing is
	 * updated.
	 */
	public boolean update_actionPerformed() {
		boolean returnval;
		try {
			if (sbmodel != null) {
				RNA p = new RNA();
				setObjectFromDialog(p);
				if( !(getObject() instanceof RNA) && getObject() instanceof Species) {
					setObject(sbmodel.getRNA( ((Species)getObject()).getId() ));
				}
				sbmodel.rnaUpdated((RNA)super.getObject(), p);
				System.out.println("RNA CHANGED FROM DIALOG");
				MainWindow.getLastInstance().SBaseChanged(getObject());
			}
			returnval= true;
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), "Confirmation",
					JOptionPane.WARNING_MESSAGE);
			returnval= false;
		}
		updateApproveLabel();
		
		return returnval;
	}

	/**
	 * キャンセルボタンが押されたときの呼び出されるメソッドです。
	 *
	 */
	protected void cancelButton_actionPerformed() {
		// Cancel only closes through the base class; the model is never written on this path.
		super.cancelDialog();
	}
	// --------------------------------------------------------------------------
	//
	// ★public アクセッサ
	//
	// --------------------------------------------------------------------------
	/**
	 * @param sbmodel モデル
	 */
	public void setSBModel(SBModel sbmodel) {
		this.sbmodel = sbmodel;
	}
	
}
