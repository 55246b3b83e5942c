/*
 * Edits a protein's id, name, type and modification residues and can open a block diagram editor
 * for it. The dialog shows a deep copy of the protein in a ProteinPanel. setObjectFromDialog
 * writes the panel's values into a target. OK and update build a fresh Protein from the panel and
 * pass it, with the current protein, to the model's proteinUpdated. When the shown object is a
 * Species, the protein is found through the SBModel by the species id, so those paths do nothing
 * until setSBModel is called. The block diagram classes are reached only by name through
 * reflection.
 */
package jp.garsaza.celldesigner.sbmlExtension;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import jp.caldatra.graphics.draw.PaintScheme;
import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.SBModel;
import jp.garsaza.celldesigner.symbol.color.SpeciesColorScheme;
import jp.garsaza.sbml.SId;
import jp.garsaza.sbml.SIdFormatException;
import jp.garsaza.sbml.util.LibSBMLUtil;
import jp.garsaza.sbml.util.SBaseDialog;

import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Species;

public class ProteinDialog2 extends SBaseDialog implements
		ProteinPanelListener, ActionListener
{
	/**
	 * Created in createDialogPanel, so every method that uses it assumes that method has already
	 * run.
	 */
	private ProteinPanel proteinPanel;
	protected ModificationResidueDialog2 mDialog;
	/**
	 * Stays null until setSBModel; while null, Species lookups find no protein and OK and update
	 * skip the model update.
	 */
	SBModel sbmodel = null;
	/**
	 * Stays null when the block diagram class cannot be loaded, so each use checks it first.
	 */
	protected JButton editBlockDiagramButton;

	public ProteinDialog2()
	{
		super();
	}

	public ProteinDialog2(Dialog owner)
	{
		super(owner);
	}

	public ProteinDialog2(Frame owner)
	{
		super(owner);
	}

	/**
	 * Sets only the name field of the panel; the panel must already exist.
	 */
	public void setDialogByArg(String name)
	{
		proteinPanel.setProteinName(name);
	}
	
	/**
	 * Uses absolute positions: the protein panel fills y 0 to 160 and the optional button sits
	 * below it. The residue dialog is created first because the panel's constructor receives it.
	 */
	protected JPanel createDialogPanel()
	{
		mDialog = new ModificationResidueDialog2(this);
		mainPanel = new JPanel();
		mainPanel.setLayout(null);

		proteinPanel = new ProteinPanel(this, mDialog);
		proteinPanel.setBounds(new Rectangle(0, 0, 320, 160));
		mainPanel.add(proteinPanel);
		proteinPanel.setProteinPanelListener(this);

		// the block diagram button is only offered when the block diagram
		// editor is available
		try
		{
			Class.forName("jp.garsaza.celldesigner.blockDiagram.BlockDiagramDialog");
			editBlockDiagramButton = new JButton("edit block diagram...");
		}
		catch (ClassNotFoundException e)
		{
		}
		if (editBlockDiagramButton != null)
		{
			// 164 places the button just under the 160-pixel-high protein panel.
			int y = 164;
			editBlockDiagramButton.setBounds(new Rectangle(10, y, 180, 20));
			mainPanel.add(editBlockDiagramButton);
			editBlockDiagramButton.addActionListener(this);
		}

		LABEL_WIDTH = 90;
		TEXT_WIDTH = 200;

		setLayoutConstants();
		// The extra button takes one more BASELINE_SKIP row, so the default buttons move down from
		// 7 rows to 8.
		if (editBlockDiagramButton != null)
			BUTTON_POSITION_Y = 10 + 8 * BASELINE_SKIP;
		else
			BUTTON_POSITION_Y = 10 + 7 * BASELINE_SKIP;

		setDefaultButtonsLayout();
		addDefaultButtonsToPanel();

		return mainPanel;
	}

	protected SBase createInitialObject()
	{
		return new jp.garsaza.celldesigner.sbmlExtension.Protein();
	}

	/**
	 * Returns without changes when the object is null, or when no protein is found because the
	 * model is unset or has no protein for the species id.
	 */
	protected void setDialogFromObject(SBase sbase)
	{
		if (sbase == null)
			return;
		jp.garsaza.celldesigner.sbmlExtension.Protein protein = null;
		if (sbase instanceof jp.garsaza.celldesigner.sbmlExtension.Protein)
		{
			protein = (jp.garsaza.celldesigner.sbmlExtension.Protein) sbase;
		}
		else if (sbase instanceof Species)
		{
			Species sp = (Species) sbase;
			// When given a Species, the protein is looked up in the model by the species id.
			if (sbmodel != null) protein = sbmodel.getProtein(sp.getId());
		}
		if (protein == null) return;
		// The panel edits a clone, so the stored protein changes only when OK or update writes the
		// values back.
		jp.garsaza.celldesigner.sbmlExtension.Protein copy = protein.deepClone();

		String code = protein.getType();
		Color color = SpeciesColorScheme.getColor(code);
		Stroke stroke = new BasicStroke((float) SpeciesColorScheme
				.getLineWidth(code), BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_ROUND);
		// The scheme for the type code receives the colour and line width for that same code; the
		// stroke uses butt caps and round joins.
		PaintScheme scheme = SpeciesColorScheme.getScheme(code);
		scheme.setColor(color);
		scheme.setStroke(stroke);
		proteinPanel.setPaintScheme(scheme);

		proteinPanel.setProtein(copy);
	}

	/**
	 * Throws ClassCastException if the target is not a Protein. The id is written first, so a bad
	 * id stops the method before name, type or residues change.
	 */
	protected void setObjectFromDialog(SBase sbase) throws Exception
	{
		if (sbase == null)
			return;
		Protein protein = (Protein) sbase;
		Protein edited = null;
		edited = proteinPanel.getProtein();
		try
		{
			// The id is validated before any field is written. A malformed id leaves the target
			// untouched, and the message is shown by the caller.
			// a new protein has no id yet: the model gives it one when the list adds it
			if (!edited.getId().equals("")) SId.check(edited.getId());
			protein.setId(edited.getId());
		}
		catch (SIdFormatException e)
		{
			e.printStackTrace();
			throw new Exception("malformed id string");
		}
		protein.setName(edited.getName());
		protein.setType(edited.getType());

		// The target's residue list is cleared and refilled, in order, with the edited protein's
		// residue objects themselves, not clones.
		Vector proteinResidues = protein.getListOfModificationResidues();
		Vector editedResidues = edited.getListOfModificationResidues();
		proteinResidues.clear();
		for (int i = 0; i < editedResidues.size(); i++)
		{
			SBase residue = (SBase) editedResidues.get(i);
			proteinResidues.add(residue);
		}
	}

	/**
	 * Locks the panel, the OK button and, if present, the block diagram button together.
	 */
	protected void setComponentsEnabled(boolean isEnabled)
	{
		proteinPanel.setEnabled(isEnabled);
		proteinPanel.setEditable(isEnabled);
		okButton.setEnabled(isEnabled);
		if (editBlockDiagramButton != null)
			editBlockDiagramButton.setEnabled(isEnabled);
	}

	protected void releaseAllMembers()
	{
	}

	protected boolean hasChildListDialog()
	{
		return false;
	}

	protected void setChildDialogMode(int mode)
	{
	}

	protected void updateChildDialog()
	{
	}

	public void mShapeSelected(ModificationShape mShape)
	{
	}

	public void mShapeDeselected(ModificationShape mShape)
	{
	}

	/**
	 * Any edit inside the panel marks the dialog as edited through the base class.
	 */
	public void panelStateChanged()
	{
		super.someFieldIsEdited();
	}

	/**
	 * Sets the object to be shown in this dialog. We override this public
	 * method to update the apply label as well.
	 */
	public void setObject(SBase sbase)
	{
		super.setObject(sbase);
		updateApproveLabel();

	}

	/**
	 * Sets the object this dialog as an empty object. We override this to add
	 * label changing.
	 */
	public void setNewObject()
	{
		super.setNewObject();
		updateApproveLabel();
	}

	public void show()
	{
		updateApproveLabel();
		super.show();
	}

	/**
	 * For an existing object, a new Protein is filled from the panel and passed to proteinUpdated
	 * with the current protein. The main window is then told about the new Protein. Any exception,
	 * including a malformed id, shows as a warning and stops the rest.
	 */
	protected void okButton_actionPerformed()
	{
		// a new protein is added through the list panel (SBaseDialog's create path)
		if (isEditingNewObject())
		{
			super.okButton_actionPerformed();
			return;
		}
		try
		{
			if (sbmodel != null)
			{

				jp.garsaza.celldesigner.sbmlExtension.Protein p = new jp.garsaza.celldesigner.sbmlExtension.Protein();
				setObjectFromDialog(p);
				// A Species is swapped for the model's protein with that id; setObject also
				// refreshes the approve label through the override.
				if (!(getObject() instanceof Protein)
						&& getObject() instanceof Species)
				{
					setObject(sbmodel
							.getProtein(((Species) getObject()).getId()));
					sbmodel
							.proteinUpdated(
									(jp.garsaza.celldesigner.sbmlExtension.Protein) super
											.getObject(), p);
				}
				else
				{
					sbmodel.proteinUpdated((jp.garsaza.celldesigner.sbmlExtension.Protein) getObject(),
							p);
				}
				System.out.println("PROTEIN CHANGED FROM DIALOG");
				MainWindow.getLastInstance().SBaseChanged(p);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.getMessage(), "Confirmation",
					JOptionPane.WARNING_MESSAGE);
		}
		updateApproveLabel();

	}

	/**
	 * Follows the OK path without the new-object branch and returns true on success, including
	 * when sbmodel is null and nothing runs. An exception shows a warning and returns false.
	 */
	public boolean update_actionPerformed()
	{
		boolean returnval = false;
		try
		{
			if (sbmodel != null)
			{
				jp.garsaza.celldesigner.sbmlExtension.Protein p = new jp.garsaza.celldesigner.sbmlExtension.Protein();
				setObjectFromDialog(p);
				if (!(getObject() instanceof Protein))
				{
					if (getObject() instanceof Species)
					{
						setObject(sbmodel
								.getProtein(((Species) getObject()).getId()));
					}
				}
				sbmodel.proteinUpdated(
						(jp.garsaza.celldesigner.sbmlExtension.Protein) getObject(), p);
			}
			returnval = true;
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(this, e.getMessage(), "Confirmation",
					JOptionPane.WARNING_MESSAGE);
			returnval = false;
		}
		updateApproveLabel();
		// Runs even after a failure and uses MainWindow's current model, not sbmodel.
		MainWindow.getLastInstance().SBaseChanged(getObject());
		// notify all reactions of the change
		ListOf listOfReaction = MainWindow.getLastInstance()
				.getCurrentModel().getSBModel().getModel()
				.getListOfReactions();
		// Each reaction of that model is passed to SBaseChanged in index order.
		for (int i = 0; i < listOfReaction.size(); i++)
		{
			MainWindow.getLastInstance().SBaseChanged(
					listOfReaction.get(i));
		}
		return returnval;
	}

	protected void cancelButton_actionPerformed()
	{
		super.cancelDialog();
	}

	public void setSBModel(SBModel sbmodel)
	{
		this.sbmodel = sbmodel;
	}

	public void actionPerformed(ActionEvent e)
	{
		Object s = e.getSource();
		if (editBlockDiagramButton != null && s == editBlockDiagramButton)
		{
			openBlockDiagramDialog();
		}
	}

	/**
	 * Finds the Protein for a Species, builds table values through a static factory, then reuses
	 * the dialog cached for this protein id or builds and caches a new one. sbmodel is used
	 * without a null check. Reflection failures only print a stack trace, and no dialog opens.
	 */
	protected void openBlockDiagramDialog()
	{
		SBase sb = getObject();
		if (!(sb instanceof jp.garsaza.celldesigner.sbmlExtension.Protein))
		{
			if (sb instanceof Species)
			{
				setObject(sbmodel
						.getProtein(((Species) getObject()).getId()));
				sb = getObject();
			}
		}

		Model model = sbmodel.getModel();
		ListOf reactions = model.getListOfReactions();
		ListOf sl = model.getListOfSpecies();
		ModelAnnotation annotation = (ModelAnnotation) LibSBMLUtil
				.getAnnotation(model, null);

		try
		{

			Object tv = null;
			Class tableValuesFactoryClass = Class
					.forName("jp.garsaza.celldesigner.blockDiagram.table.TableValuesFactory");

			// getMethod matches declared parameter types exactly, so these must equal the
			// factory's signature.
			Class[] paramTypes =
			{ SBase.class, ListOf.class, ListOf.class, SBModel.class };
			Method createTableValues = tableValuesFactoryClass.getMethod(
					"createTableValues", paramTypes);

			Object[] params =
			{ sb, reactions, sl, sbmodel };

			// The null target needs createTableValues to be static.
			tv = createTableValues.invoke(null, params);

			Object dialog = annotation
					.getBlockDiagramDialogByProteinId(((jp.garsaza.celldesigner.sbmlExtension.Protein) sb)
							.getId());

			if (dialog == null)
			{
				Window ownerOfProteinDialog2 = getOwner();
				Class blockDiagramDialogClass = Class
						.forName("jp.garsaza.celldesigner.blockDiagram.BlockDiagramDialog");
				// The owner's type is Frame or Dialog when the owner is one of these, otherwise
				// its runtime class. For example, a JFrame owner gives Frame.class. The other
				// types are the runtime classes of the arguments, with SBase for the protein.
				Class[] paramTypes1 =
				{ (ownerOfProteinDialog2 instanceof Frame ? (Class) Frame.class
						: ownerOfProteinDialog2 instanceof Dialog ? (Class) Dialog.class
								: ownerOfProteinDialog2.getClass()), tv
						.getClass(), annotation.getClass(),
						SBase.class,
						sbmodel.getClass() };
				Constructor ctor = blockDiagramDialogClass.getConstructor(paramTypes1);
				Object[] params1 =
				{ ownerOfProteinDialog2, tv, annotation, sb, sbmodel };
				dialog = ctor.newInstance(params1);
				// The new dialog is cached in the model annotation under the protein's id, so the
				// next open shows the same instance.
				annotation
						.setBlockDiagramDialogByProteinId(
								((Species) sb)
										.getId(), (JDialog) dialog);
			}
			((JDialog)dialog).show();
		} catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		} catch (SecurityException e)
		{
			e.printStackTrace();
		} catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		} catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		} catch (IllegalAccessException e)
		{
			e.printStackTrace();
		} catch (InvocationTargetException e)
		{
			e.printStackTrace();
		} catch (InstantiationException e)
		{
			e.printStackTrace();
		}

	}
}
