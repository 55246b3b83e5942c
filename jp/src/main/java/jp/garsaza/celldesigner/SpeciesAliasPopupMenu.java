/*
 * Provides one shared right-click menu for species aliases, built the first time getInstance is
 * called. initItems asks the latest MainWindow for six actions. It wraps each action that is found
 * in a menu item and records the item under its action class, so setItemText can rename it later.
 * Action class literals are cached in static fields the first time they are needed.
 */
package jp.garsaza.celldesigner;

import java.util.HashMap;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class SpeciesAliasPopupMenu extends JPopupMenu{
	private static SpeciesAliasPopupMenu uniqueInstance = null;
	/**
	 * Maps each action Class to its JMenuItem; only actions that MainWindow returned appear here.
	 */
	private HashMap menuReservoir = new HashMap();
	
	private SpeciesAliasPopupMenu(){
		
	}

	/**
	 * The instance is stored here and never rebuilt, so if no MainWindow exists on the first call,
	 * the menu stays empty for the rest of the run.
	 */
	public static SpeciesAliasPopupMenu getInstance(){
		if (uniqueInstance == null){
			uniqueInstance = new SpeciesAliasPopupMenu();
			uniqueInstance.initItems();
		}
		return uniqueInstance;
	}

	private void initItems(){
		MainWindow mw = MainWindow.getLastInstance();
		
		if (mw == null)
			return;
		
		// Each slot takes the cached class, or first stores the class literal in its static field;
		// the slot order sets both the menu order and where the separators go.
		Class[] actionClasses = new Class[6];
		actionClasses[0] = changeIdentityActionClass != null ? changeIdentityActionClass : (changeIdentityActionClass = MainWindow.ChangeIdentityAction.class);
		actionClasses[1] = openSBMLEditDialogActionClass != null ? openSBMLEditDialogActionClass : (openSBMLEditDialogActionClass = MainWindow.OpenSBMLEditDialogAction.class);
		actionClasses[2] = openProteinEtcEditDialogActionClass != null ? openProteinEtcEditDialogActionClass : (openProteinEtcEditDialogActionClass = MainWindow.OpenProteinEtcEditDialogAction.class);
		actionClasses[3] = generalNotesActionClass != null ? generalNotesActionClass : (generalNotesActionClass = MainWindow.GeneralNotesAction.class);
		actionClasses[4] = proteinNotesActionClass != null ? proteinNotesActionClass : (proteinNotesActionClass = MainWindow.ProteinNotesAction.class);
		actionClasses[5] = changeColorAndShapeActionClass != null ? changeColorAndShapeActionClass : (changeColorAndShapeActionClass = MainWindow.ChangeColorAndShapeAction.class);
		
		menuReservoir = new HashMap();
		for (int i = 0; i < actionClasses.length; ++i) {
			MainWindow.MyAbstractAction action = mw.getAction(actionClasses[i]);
			if (action != null) {
				JMenuItem menu = new JMenuItem(action);
				this.add(menu);
				menuReservoir.put(actionClasses[i], menu);
			} 
			// Separators are placed by slot index even when the action in that slot was not found,
			// which splits the menu after the edit entries and after the notes entries.
			if (i == 2 || i == 4) // 編集系とノート系の後に区切り線を入れる
				this.addSeparator();
		}
		// Four of the labels are replaced after the items are built; the change-identity and color
		// entries keep the text their actions gave them.
		setItemText(openSBMLEditDialogActionClass != null ? openSBMLEditDialogActionClass : (openSBMLEditDialogActionClass = MainWindow.OpenSBMLEditDialogAction.class), "Edit Species...");
		setItemText(openProteinEtcEditDialogActionClass != null ? openProteinEtcEditDialogActionClass : (openProteinEtcEditDialogActionClass = MainWindow.OpenProteinEtcEditDialogAction.class), "Edit...");
		setItemText(generalNotesActionClass != null ? generalNotesActionClass : (generalNotesActionClass = MainWindow.GeneralNotesAction.class), "Species Notes...");
		setItemText(proteinNotesActionClass != null ? proteinNotesActionClass : (proteinNotesActionClass = MainWindow.ProteinNotesAction.class), "Notes...");
	}
    
	/**
	 * Renames the item for an action class; classes without an item in the menu are ignored.
	 */
	public void setItemText(Class actionClass, String str){
		JMenuItem menu = (JMenuItem)menuReservoir.get(actionClass);
		if (menu != null)
			menu.setText(str);
		return;
	}
    
	static Class changeIdentityActionClass;
	static Class openSBMLEditDialogActionClass;
	static Class openProteinEtcEditDialogActionClass;
	static Class generalNotesActionClass;
	static Class proteinNotesActionClass;
	static Class changeColorAndShapeActionClass;
}
