/*
 * Shows three fixed function names beside an image panel that displays "<name>.png" for the
 * current choice. Choosing any entry other than "NonPredefinedFunction" opens a shared
 * KineticLawPredefinedFunctionsDialog. beforeSelected holds the current name and
 * beforeSelectedFunction the name before it, and both the list callback and the setListSelected
 * methods update them. User changes are ignored while the parent's editingSBase is null.
 */
package jp.garsaza.sbml.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class KineticLawDialogFunctionPanel extends JPanel {

	private KineticLawDialog parent;

	/**
	 * Index 0 is the fallback in setListSelected(String), and each name doubles as an image file
	 * base name.
	 */
	private String[] listData = {	"NonPredefinedFunction",
									"Mass_Action_Kinetics",
									"Irreversible_Simple_Michaelis-Menten" };

	private JScrollPane scroll;
	private ImagePanel imagePanel;
	private JList list;

	/**
	 * An empty string means nothing is chosen yet, so no previous function is recorded from it.
	 */
	private String beforeSelected;
	private String beforeSelectedFunction;

	private KineticLawPredefinedFunctionsDialog functionDialog;

	/**
	 * constructor<br>
	 * @param parent KineticLawDialog
	 */
	public KineticLawDialogFunctionPanel(KineticLawDialog parent){

		this.parent = parent;
		init();
	}

	/**
	 * method to initialize panel<br>
	 */
	private void init(){

		beforeSelected = "";
		beforeSelectedFunction = "";

		this.setSize(390,130);
		this.setLayout(new BorderLayout());

		this.setBorder(new TitledBorder("             Predefined Functions"));

		createImagePanel();
		createListPanel();
	}

	/**
	 * method to create ImagePanel<br>
	 */
	private void createImagePanel(){

		imagePanel = new ImagePanel(130,130);
		imagePanel.setPreferredSize(new Dimension(130,130));
		imagePanel.setBackground(Color.white);

		this.add("West",imagePanel);
	}

	/**
	 * method to create JList as predefined function list<br>
	 */
	private void createListPanel(){

		scroll = new JScrollPane();
		list = new JList(listData);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(new ListSelectionListener(){

			public void valueChanged(ListSelectionEvent event){
				list_valueChanged(event);
			}
		});
		list.setSelectionForeground(Color.white);
		list.setSelectionBackground(Color.black);
		scroll.getViewport().add(list);
		this.add("Center",scroll);
	}

	/**
	 * JList value changed event method<br>
	 * @param event
	 */
	private void list_valueChanged(ListSelectionEvent event){

		// A selection event whose value equals beforeSelected returns early.
		// setListSelected(String) sets beforeSelected before selecting, so it never opens the
		// dialog.
		if(parent.editingSBase == null) return;

		JList list = (JList)event.getSource();
		String temp = (String)list.getSelectedValue();

		if(temp == null || temp.equals(beforeSelected)) return;

		// The old choice becomes the previous function only if there was one.
		if(!beforeSelected.equals("")) beforeSelectedFunction = beforeSelected;
		beforeSelected = temp;

		updateImage();

		String imageId = beforeSelected + ".png";
		// in case "NonPredefinedFunction" is selected
		if(beforeSelected.equals("NonPredefinedFunction")){
			if(functionDialog != null && functionDialog.isShowing())
				functionDialog.setVisible(false);
			return;
		}

		// The dialog is created on first use and then reused.
		if(functionDialog == null)
			functionDialog = new KineticLawPredefinedFunctionsDialog(parent, this);
		functionDialog.updateDisplay(imageId);
		if(!functionDialog.isShowing()){
			updateJListView();
			functionDialog.setVisible(true);
		}
	}

	/**
	 * method to repaint list<br>
	 */
	public void updateJListView(){

		list.paintImmediately(0,0,list.getWidth(),list.getHeight());
	}

	/**
	 * method to set selected the JList<br>
	 * @param index
	 */
	public void setListSelected(int index){

		// Blanking beforeSelected and clearing the selection make setSelectedIndex fire a change
		// that list_valueChanged fully handles, even when the index is already selected.
		if(!beforeSelected.equals("")) beforeSelectedFunction = beforeSelected;
		beforeSelected = "";
		list.clearSelection();
		list.setSelectedIndex(index);
	}

	/**
	 * method to set selected the JList<br>
	 * @param id String
	 */
	public void setListSelected(String id){

		for(int i=0;i<listData.length;i++){
			String temp = listData[i];
			if(temp.equals(id)){

				beforeSelected = temp;
				list.setSelectedIndex(i);
				updateImage();
				return;
			}
		}

		// An unknown id falls back to the first entry.
		beforeSelected = listData[0];
		list.setSelectedIndex(0);
		updateImage();
	}

	/**
	 * method to get selected String<br>
	 * @return String
	 */
	public String getSelectedFunction(){

		return beforeSelected;
	}

	/**
	 * method to update image<br>
	 */
	public void updateImage(){

		imagePanel.setImage(beforeSelected + ".png");
		// Called after setImage so the panel redraws with the new picture.
		imagePanel.updateUI();
	}

	/**
	 * method to get selected String in before<br>
	 * @return String
	 */
	public String getBeforeSelectedFunction(){

		return beforeSelectedFunction;
	}
}
