/*
 * Lazily built singleton popup menu for compartment aliases whose items wrap actions owned by the
 * latest MainWindow. On first getInstance, initItems loads four MainWindow nested action classes
 * by name and asks the window for each action. It adds a menu item for each action found, records
 * it in menuReservoir keyed by class, and then relabels two items through setItemText. If no
 * MainWindow exists at that moment, the menu stays empty, menuReservoir stays null, and the
 * instance is still cached.
 */
package jp.garsaza.celldesigner;

import java.util.HashMap;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class CompartmentAliasPopupMenu extends JPopupMenu {
  /**
   * Shared instance, created and populated on the first getInstance call and reused afterwards.
   */
  private static CompartmentAliasPopupMenu uniqueInstance = null;

  private CompartmentAliasPopupMenu() {
  }

  // for access to classes inside MainWindow.
  static Class changeIdentityActionClass;
  /**
   * Class objects for MainWindow's nested action types, resolved by name only while still null.
   */
  static Class openSBMLEditDialogActionClass;
  static Class generalNotesActionClass;
  static Class changeColorAndShapeActionClass;
  
  public static CompartmentAliasPopupMenu getInstance() {
    // The instance is assigned before initItems runs, so item setup happens at most once.
    if (uniqueInstance == null) {
      uniqueInstance = new CompartmentAliasPopupMenu();
      uniqueInstance.initItems();
    }
    return uniqueInstance;
  }

  // reservoirs for all menu items.
  private HashMap menuReservoir = null;

  private void initItems() {
    // get mainwindow instance.
    MainWindow mw = MainWindow.getLastInstance();
    if(mw == null){
      return;
    }

    // list needed actions.
    Class[] actionClasses = null;
    if(changeIdentityActionClass == null){
      try{
        changeIdentityActionClass
          = Class.forName("jp.garsaza.celldesigner.MainWindow$ChangeIdentityAction");
      }catch(ClassNotFoundException cnfe){
        // Turns the checked lookup failure into an unchecked NoClassDefFoundError, so callers of
        // getInstance need no checked handling.
        throw new NoClassDefFoundError(cnfe.getMessage());
      }
    }
    if(openSBMLEditDialogActionClass == null){
      try{
        openSBMLEditDialogActionClass
          = Class.forName("jp.garsaza.celldesigner.MainWindow$OpenSBMLEditDialogAction");
      }catch(ClassNotFoundException cnfe){
        throw new NoClassDefFoundError(cnfe.getMessage());
      }
    }
    if(generalNotesActionClass == null){
      try{
        generalNotesActionClass
          = Class.forName("jp.garsaza.celldesigner.MainWindow$GeneralNotesAction");
      }catch(ClassNotFoundException cnfe){
        throw new NoClassDefFoundError(cnfe.getMessage());
      }
    }
    if(changeColorAndShapeActionClass == null){
      try{
        changeColorAndShapeActionClass
          = Class.forName("jp.garsaza.celldesigner.MainWindow$ChangeColorAndShapeAction");
      }catch(ClassNotFoundException cnfe){
        throw new NoClassDefFoundError(cnfe.getMessage());
      }
    }

    actionClasses = new Class[] {
      changeIdentityActionClass,
      openSBMLEditDialogActionClass,
      generalNotesActionClass,
      changeColorAndShapeActionClass,
    };

    // create and register its own menu items.
    menuReservoir = new HashMap();
    
    for (int i = 0; i < actionClasses.length; i++) {
      // Actions MainWindow doesn't supply are skipped: no item is created and no reservoir entry
      // is made.
      MainWindow.MyAbstractAction action = mw.getAction(actionClasses[i]);

      if(action != null){
        JMenuItem menu = new JMenuItem(action);
        add(menu);
        
        menuReservoir.put(actionClasses[i], menu);
      }

      // Separators follow the second and third entries whether or not their items were added,
      // giving identity and edit, then notes, then colour-and-shape.
      if(i==1 || i==2)
        addSeparator();
    }

    // reset menu texts.
    Class cl;
    cl = openSBMLEditDialogActionClass;
    if(cl == null){
      try{
        cl = Class.forName("jp.garsaza.celldesigner.MainWindow$OpenSBMLEditDialogAction");
      }catch(ClassNotFoundException cnfe){
        throw new NoClassDefFoundError(cnfe.getMessage());
      }
    }
    // Relabels the generic edit and notes items for compartments; setText changes the item's text
    // and leaves the shared action itself unchanged.
    setItemText(cl, "Edit Compartment...");
    
    cl = generalNotesActionClass;
    if(cl == null){
      try{
        cl = Class.forName("jp.garsaza.celldesigner.MainWindow$GeneralNotesAction");
      }catch(ClassNotFoundException cnfe){
        throw new NoClassDefFoundError(cnfe.getMessage());
      }
    }
    setItemText(cl, "Compartment Notes...");
  }

  /**
   * Does nothing for a class with no registered item.
   */
  public void setItemText(Class cl, String text){
    JMenuItem menu = (JMenuItem)menuReservoir.get(cl);
    if(menu !=null)
      menu.setText(text);
  }
  

}
