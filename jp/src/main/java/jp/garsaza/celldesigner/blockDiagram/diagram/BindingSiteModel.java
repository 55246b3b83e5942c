/*
 * Model of a 16 by 16 rectangle that marks a binding site on a block and also serves as a node in
 * the diagram's internal operation. It keeps sets of incoming and outgoing internal links. It
 * computes its value from the table's state for its protein, then passes that initial value with
 * an output value of 1.0 to InternalOperation. The placer supplies the companion link, name label
 * and group through setRelatedModels, and must do so before setRemovable runs. It sets the protein
 * state and canvas model together only for a site made from a saved protein, and that is when
 * isPredefined returns true.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.co.bridelio.star.gui.gef.swing.NameModelImpl;
import jp.co.bridelio.star.gui.gef.swing.RectangleModel;
import jp.garsaza.celldesigner.blockDiagram.table.ProteinInstanceState;
import jp.garsaza.celldesigner.blockDiagram.table.ProteinState;
import jp.garsaza.celldesigner.blockDiagram.table.TableColumnValue;

/**
 * 結合部位のモデルです。
 */
public class BindingSiteModel extends RectangleModel implements InternalOperationalModel
{
	// *** フィールド ***

	// 以下の3フィールドが設定される。

	// ProTeinのリンク
	private BindingSiteLinkModel tailm;

	// ProTein Symbolの名前部
	private ExternalNameForBidingSiteModel namem;

	// これら3つのオブジェクトを含むグループ
	private BindingSiteWithLinkModel groupm;

	// 対応するタンパク質の状態
	private ProteinState proteinState;

	// 親のキャンバスモデル
	private CanvasModel canvasModel;

	/**
	 * Sets hold each link once, so adding the same link twice has no further effect; the getters
	 * hand out read-only views.
	 */
	private Set outputLinkSet = new HashSet();
	private Set inputLinkSet = new HashSet();

	// default サイズ
	private static final int DEFAULT_WIDTH = 16;
	private static final int DEFAULT_HEIGHT = 16;

	// *** Public methods ***

	public void addOutputLink(InternalLinkModel linkm)
	{
		outputLinkSet.add(linkm);
	}
	public void removeOutputLink(InternalLinkModel linkm)
	{
		outputLinkSet.remove(linkm);
	}
	public void addInputLink(InternalLinkModel linkm)
	{
		inputLinkSet.add(linkm);
	}
	public void removeInputLink(InternalLinkModel linkm)
	{
		inputLinkSet.remove(linkm);
	}
	public Set getInputLinkSet()
	{
		return Collections.unmodifiableSet(inputLinkSet);
	}
	public Set getOutputLinkSet()
	{
		return Collections.unmodifiableSet(outputLinkSet);
	}

	// *** Protected methods ***

	protected int getDefaultHeight()
	{
		return getDefaultHeightStatic();
	}
	protected int getDefaultWidth()
	{
		return getDefaultWidthStatic();
	}
	protected static int getDefaultWidthStatic()
	{
		return DEFAULT_WIDTH;
	}
	protected static int getDefaultHeightStatic()
	{
		return DEFAULT_HEIGHT;
	}

	/**
	 * 関連モデルを設定する。
	 */
	protected void setRelatedModels(BindingSiteLinkModel tailm,
			ExternalNameForBidingSiteModel namem, BindingSiteWithLinkModel groupm)
	{
		this.tailm = tailm;
		this.namem = namem;
		this.groupm = groupm;
	}

	/**
	 * 削除不可能かどうかを設定する。
	 */
	protected void setRemovable(boolean flag)
	{
		// All three related models must already be set through setRelatedModels, otherwise this
		// throws a NullPointerException.
		setDirectRemovable(flag);
		tailm.setDirectRemovable(flag);
		namem.setDirectRemovable(flag);
		groupm.setDirectRemovable(flag);
	}


	public void setProteinState(ProteinState ps)
	{
		this.proteinState = ps;
	}

	public void setCanvasModel(CanvasModel cm)
	{
		this.canvasModel = cm;
	}

	/**
	 * canvasModel and proteinState are set only for a site taken from the process diagram.
	 */
	public double getOperatedValue(InternalOperatorTraceStack parent)
			throws InternalOperationalException
	{
		// Initial value by case: with no protein state, or with none stored for this species
		// column, it is 0.0. Only the first instance state counts: if its nmer is 0, the value is
		// 0.0. If nmer is above 0 with no residues, it is 1.0, and with residues it is NaN, which
		// VerifyAction reports as undeterminable.
		String sid = parent.getSpeciesId();
		// a site placed by hand (no protein state) is bound in no species of the table
		ProteinState ps = null;
		if(proteinState != null)
		{
			// Relies on canvasModel being set whenever proteinState is, and on the table having a
			// column for the species.
			TableColumnValue tcv = canvasModel.getTableValues().getTalbeColumnValue(sid );
			ps = tcv.getProteinState(proteinState.getProtein().getId());
		}

		double initialValue ;
		if(ps == null)
		{
			initialValue = 0.0;
		}
		else
		{
			List list = ps.getProteinInstanceStateList();
			if(list.isEmpty())
			{
				initialValue = 0.0;
			}
			else
			{
				ProteinInstanceState pis = (ProteinInstanceState) list.iterator().next();
				if(pis.getNmer() > 0)
				{
					if(pis.getResidueCount() > 0)
					{
						initialValue = Double.NaN;
					}
					else
					{
						initialValue = 1.0;
					}
				}
				else
				{
					initialValue = 0.0;
				}
			}
		}

		double outputValue = 1.0;
		// The output value is fixed at 1.0; InternalOperation decides how it combines with the
		// initial value and the input links.
		return InternalOperation.getOperatedValueOrWithInitialValue(this, parent, initialValue, outputValue);
	}

	public ProteinState getProteinState()
	{
		return this.proteinState;
	}

	public NameModelImpl getNameModel()
	{
		return this.namem;
	}

	/**
	 * 該当する保存済みproteinがあるかどうか。
	 */
	public boolean isPredefined()
	{
		// True exactly when a saved protein state has been assigned.
		if(proteinState != null )
		{
			return true;
		}
		return false;
	}
}
