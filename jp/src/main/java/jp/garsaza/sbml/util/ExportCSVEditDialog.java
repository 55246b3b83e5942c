/*
 * A modal dialog, kept as one shared instance, that shows one of twelve InnerSBasePanel check-box
 * panels at a time and records whether the user confirmed or cancelled. Callers get the instance
 * from getInstance and pick a panel by name with setSelectedIndex, which swaps the center
 * component, resizes the dialog and takes that panel's check-box list. They then show the dialog;
 * being modal, setVisible(true) blocks until OK, Close or the title-bar close hides it. After
 * that, isCancel and getListOfCheckBoxes give the outcome. Panels and the last selection live on
 * between uses because the instance is never replaced.
 */
package jp.garsaza.sbml.util;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class ExportCSVEditDialog extends JDialog {
	/**
	 * Created lazily by getInstance and then reused, so each panel's check-box state and the
	 * current selection carry over from one showing to the next.
	 */
	private static ExportCSVEditDialog instance=null;
	
	private JButton buttonOK;
	private JButton buttonReset;
	private JButton buttonClose;
	//============= InnerSBase Class ===============
	private InnerSBasePanel speciesPanel;
	private InnerSBasePanel proteinPanel;
	private InnerSBasePanel genesPanel;
	private InnerSBasePanel rnasPanel;
	private InnerSBasePanel asRNAsPanel;
	private InnerSBasePanel reactionsPanel;
	private InnerSBasePanel compartmentsPanel;
	private InnerSBasePanel parametersPanel;
	private InnerSBasePanel functionsPanel;
	private InnerSBasePanel unitsPanel;
	private InnerSBasePanel rulesPanel;
	private InnerSBasePanel eventsPanel;
	/**
	 * Name of the panel now in the center, null until the first setSelectedIndex; it tells
	 * setSelectedIndex which panel to remove before adding another.
	 */
	private String beforeSelected;
	/**
	 * Whatever the shown panel's getListOfCheckBoxes returned; it stays null until a name in
	 * listPanel has been selected.
	 */
	private ArrayList listOfCheckBoxes;
	/**
	 * Holds the outcome of the last showing; it starts false and is rewritten by OK, Close or the
	 * title-bar close.
	 */
	private boolean isCancel;
	
    /**
     * The index order must match createCenterPanel and both branch chains in setSelectedIndex:
     * listPanel[i] names the i-th panel created there.
     */
    protected static final String[] listPanel = new String[] {
        "Species", "Proteins", "Genes", "RNAs", "asRNAs", "Reactions", "Compartments", "Parameters", "Functions", "Units","Rules","Events",
    };

	private ExportCSVEditDialog() {
		super();
		// Modal, so the caller's setVisible(true) returns only after a button or the window close
		// hides the dialog.
		setModal(true);
		init();
	}
		
	public static ExportCSVEditDialog getInstance(){
		if(instance==null){
			instance=new ExportCSVEditDialog();
		}
		return instance;
	}
	
	private void init(){
		setTitle("Export Setting");
 		// Only a starting size, because setSelectedIndex resizes the dialog to the chosen panel.
 		setSize(220,400);
		setLayout(new BorderLayout());
		createCenterPanel();
		createSouthPanel();
		// Closing from the title bar cancels, as Close does.
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				isCancel = true;
			}
		});
	}
	/**
	 * The panels are only built here; none is added until setSelectedIndex puts one in
	 * BorderLayout.CENTER.
	 */
	private void createCenterPanel(){
		speciesPanel =	new InnerSBasePanel(listPanel[0]);
		proteinPanel =	new InnerSBasePanel(listPanel[1]);
		genesPanel =	new InnerSBasePanel(listPanel[2]);
		rnasPanel =	new InnerSBasePanel(listPanel[3]);
		asRNAsPanel =	new InnerSBasePanel(listPanel[4]);
		reactionsPanel =	new InnerSBasePanel(listPanel[5]);
		compartmentsPanel =	new InnerSBasePanel(listPanel[6]);
		parametersPanel =	new InnerSBasePanel(listPanel[7]);
		functionsPanel =	new InnerSBasePanel(listPanel[8]);
		unitsPanel =    new InnerSBasePanel(listPanel[9]);
		rulesPanel =	new InnerSBasePanel(listPanel[10]);
		eventsPanel =	new InnerSBasePanel(listPanel[11]);
	}
	
	private void createSouthPanel(){
		JPanel southPanel=new JPanel();
		JPanel innerSouthPanel=new JPanel();
		buttonOK=new JButton("OK");
		buttonOK.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				buttonOK_actionPerformed(e);
			}
		});
		buttonClose=new JButton("Close");
		buttonClose.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				buttonClose_actionPerformed(e);
			}
		});
		innerSouthPanel.add(buttonOK);
		innerSouthPanel.add(buttonClose);
		southPanel.add(innerSouthPanel,BorderLayout.CENTER);
		add(southPanel,BorderLayout.SOUTH);	
	}
	
	private void buttonOK_actionPerformed(ActionEvent e){
		// isCancel is set only here, in buttonClose_actionPerformed and when the window is closed
		// from its title bar.
		isCancel = false;
		setVisible(false);
	}

	private void buttonClose_actionPerformed(ActionEvent e){
		isCancel = true;
		setVisible(false);
	}

	
	/**
	 * Replaces the center panel with the panel of the given name
	 * and takes over its list of check boxes.
	 * @param   name  name of the panel to show.
	 */
	public void setSelectedIndex(String name){
		// Choosing the panel already shown returns at once, with no resize, no refresh of
		// listOfCheckBoxes and no validate.
		if(beforeSelected!=null){
			if(beforeSelected.equals(name)){
				return;
			}else{
				// The previous panel is removed first so the dialog holds only one panel; adding
				// to CENTER alone would leave the old one as a child of the content pane.
				if(beforeSelected.equals(listPanel[0])){
					remove(speciesPanel);
				}
				else if(beforeSelected.equals(listPanel[1])){
					remove(proteinPanel);
				}
				else if(beforeSelected.equals(listPanel[2])){
					remove(genesPanel);
				}
				else if(beforeSelected.equals(listPanel[3])){
					remove(rnasPanel);
				}
				else if(beforeSelected.equals(listPanel[4])){
					remove(asRNAsPanel);
				}
				else if(beforeSelected.equals(listPanel[5])){
					remove(reactionsPanel);
				}
				else if(beforeSelected.equals(listPanel[6])){
					remove(compartmentsPanel);
				}
				else if(beforeSelected.equals(listPanel[7])){
					remove(parametersPanel);
				}
				else if(beforeSelected.equals(listPanel[8])){
					remove(functionsPanel);
				}
				else if(beforeSelected.equals(listPanel[9])){
					remove(unitsPanel);
				}
				else if(beforeSelected.equals(listPanel[10])){
					remove(rulesPanel);
				}
				else if(beforeSelected.equals(listPanel[11])){
					remove(eventsPanel);
				}
			}
		}
        
		// This is recorded before the name is matched, so an unknown name (say "Foo" after
		// "Species") removes the Species panel, adds nothing and leaves listOfCheckBoxes pointing
		// at the Species list.
		beforeSelected = name;

		if(name.equals(listPanel[0])){
			add(speciesPanel, BorderLayout.CENTER);
			setSize(speciesPanel.getSize());
			listOfCheckBoxes = speciesPanel.getListOfCheckBoxes();
		}
		else if(name.equals(listPanel[1])){
			add(proteinPanel, BorderLayout.CENTER);
			setSize(proteinPanel.getSize());
			listOfCheckBoxes = proteinPanel.getListOfCheckBoxes();
		}
		else if(name.equals(listPanel[2])){
			add(genesPanel, BorderLayout.CENTER);
			setSize(genesPanel.getSize());
			listOfCheckBoxes = genesPanel.getListOfCheckBoxes();
		}
		else if(name.equals(listPanel[3])){
			add(rnasPanel, BorderLayout.CENTER);
			setSize(rnasPanel.getSize());
			listOfCheckBoxes = rnasPanel.getListOfCheckBoxes();
		}
		else if(name.equals(listPanel[4])){
			add(asRNAsPanel, BorderLayout.CENTER);
			setSize(asRNAsPanel.getSize());
			listOfCheckBoxes = asRNAsPanel.getListOfCheckBoxes();
		}
		else if(name.equals(listPanel[5])){
			add(reactionsPanel, BorderLayout.CENTER);
			setSize(reactionsPanel.getSize());
			listOfCheckBoxes = reactionsPanel.getListOfCheckBoxes();
		}
		else if(name.equals(listPanel[6])){
			add(compartmentsPanel, BorderLayout.CENTER);
			setSize(compartmentsPanel.getSize());
			listOfCheckBoxes = compartmentsPanel.getListOfCheckBoxes();
		}
		else if(name.equals(listPanel[7])){
			add(parametersPanel, BorderLayout.CENTER);
			setSize(parametersPanel.getSize());
			listOfCheckBoxes = parametersPanel.getListOfCheckBoxes();
		}
		else if(name.equals(listPanel[8])){
			add(functionsPanel, BorderLayout.CENTER);
			setSize(functionsPanel.getSize());
			listOfCheckBoxes = functionsPanel.getListOfCheckBoxes();
		}
		else if(name.equals(listPanel[9])){
			add(unitsPanel, BorderLayout.CENTER);
			setSize(unitsPanel.getSize());
			listOfCheckBoxes = unitsPanel.getListOfCheckBoxes();
		}
		else if(name.equals(listPanel[10])){
			add(rulesPanel, BorderLayout.CENTER);
			setSize(rulesPanel.getSize());
			listOfCheckBoxes = rulesPanel.getListOfCheckBoxes();
		}
		else if(name.equals(listPanel[11])){
			add(eventsPanel, BorderLayout.CENTER);
			setSize(eventsPanel.getSize());
			listOfCheckBoxes = eventsPanel.getListOfCheckBoxes();
		}
		// Re-lays out the content pane after the remove and add so the swapped panel is shown.
		validate();		
	}
	
	/**
	 * Meaningful once the modal dialog has been hidden; before any showing it is false.
	 */
	public boolean isCancel(){
		return this.isCancel;
	}

	/**
	 * Null until a name from listPanel has been passed to setSelectedIndex.
	 */
	public ArrayList getListOfCheckBoxes(){
		return this.listOfCheckBoxes;
	}
}
