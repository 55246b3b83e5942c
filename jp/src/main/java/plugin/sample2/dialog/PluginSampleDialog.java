/*
 * Shows the model selected in SamplePlugin2 as a non-modal dialog with one CommonSBaseViewingTab
 * per SBML component list, fourteen tabs in a fixed order. The model, plugin, tab pane and latest
 * dialog live in static fields, so the static updateTable can rebuild the tabs of the most
 * recently built dialog. Construction stores the plugin first, because the tab pane is filled from
 * plug.getSelectedModel() during init. The south buttons reload the model and tabs, print the
 * current diagram selection to standard output while recolouring selected reactions, or close the
 * dialog.
 */
package plugin.sample2.dialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import jp.garsaza.celldesigner.plugin.PluginCompartment;
import jp.garsaza.celldesigner.plugin.PluginListOf;
import jp.garsaza.celldesigner.plugin.PluginModel;
import jp.garsaza.celldesigner.plugin.PluginReaction;
import jp.garsaza.celldesigner.plugin.PluginSpeciesAlias;

import plugin.sample2.SamplePlugin2;

public class PluginSampleDialog extends JDialog {
  /**
   * Latest constructed dialog; updateTable passes it as the parent of every rebuilt tab.
   */
  public static PluginSampleDialog thisInstance;
  public static SamplePlugin2 plug;
  /**
   * Cached model shown in the tabs; null tells updateTable to fetch the plugin's selected model
   * again.
   */
  public static PluginModel model;

  /**
   * Synchronized button
   */
  private JButton buttonSynchronized;
  /** debug print button */
  private JButton buttonDebug;
  /** close button */
  private JButton buttonClose;

  /** codebase parameter */
  private JTextField textCodebase;
  /** application name parameter */
  private JTextField textAppName;
  /** vender name of server */
  private JTextField textVenderName;
  /** home page parameter */
  private JTextField textHPName;
  /** description of this plugin */
  private JTextField textDescreption;
  /** checkOfflineAllawed */
  private JCheckBox checkOfflineAllowed;
  /** argument parameters */
  private JTextField textArg1,  textArg2;

  /** serieSpeces*/
  public static final String SPECIES = "Species";
  /**
   * Each name is both the tab title and the label given to its tab; their add order fixes the tab
   * indexes tested in mouseClicked (0 Species up to 13 Events).
   */
  public static final String SPECIES_ALIAS = "SpeciesAlias";
  public static final String PROTEINS = "Proteins";
  public static final String GENES = "Genes";
  public static final String RNAS = "RNAs";
  public static final String AS_RNAS = "AsRNAs";
  /** seriePathway */
  public static final String REACTIONS = "Reactions";
  public static final String KINETICLAWS = "KineticLaws";
  public static final String LOCAL_PARAM = "Lacal_Parameter";
  /** serieCompartment */
  public static final String COMPARTMENTS = "Compartments";
  /** serieParameter */
  public static final String PARAMETERS = "Global_Parameters";
  /** serieFunction */
  public static final String FUNCTIONS = "Functions";
  /** serieUnitDefinition */
  public static final String UNIT_DEFINITIONS = "UnitDefinitions";
  public static final String UNITS = "Units";
  /** serieRule */
  public static final String RULES = "Rules";
  /** serieEvent */
  public static final String EVENTS = "Events";


  public static int idCount = 0;

  /**
   * Created in createRightPanel, so a dialog must be constructed before updateTable is called.
   */
  public static JTabbedPane tabPane;

  public PluginSampleDialog(SamplePlugin2 plug2){
	  
	// Must be set before init, since createRightPanel calls plug.getSelectedModel().
	plug = plug2;
    // Non-modal, so the other application windows stay usable while the dialog is open.
    setModal(false);
    this.thisInstance = this;
    init();

  }

  private void init() {
    this.setTitle("Sample Plugin2");
    this.setSize(750, 600);
    this.setResizable(true);
    // Tabs fill the centre; the button row goes to the south.
    this.getContentPane().add(createRightPanel(), java.awt.BorderLayout.CENTER);
    this.getContentPane().add(createSouthPanel(), java.awt.BorderLayout.SOUTH);
  }

  public static void updateTable(){
	  System.out.println("PluginSampleDialog updateTable");
	  // The selected tab index is saved before removeAll and restored at the end, e.g. a user on
	  // Reactions (index 6) is still on Reactions after Synchronized.
	  int index = tabPane.getSelectedIndex();
	  tabPane.removeAll();
	  // The model is fetched again only when null, and the Synchronized button clears it first to
	  // force a reload. If no model is selected at that point, the pane is left empty.
	  if(model == null){
		  model = plug.getSelectedModel();
		  if(model == null){
			  return;
		  }
	  }


	  tabPane.add(new CommonSBaseViewingTab(thisInstance, SPECIES,
               model.getListOfSpecies()), SPECIES);

	  tabPane.add(new CommonSBaseViewingTab(thisInstance, SPECIES_ALIAS,
              model.getListOfAllSpeciesAlias()), SPECIES_ALIAS);

	  tabPane.add(new CommonSBaseViewingTab(thisInstance, PROTEINS,
              model.getListOfProteins()), PROTEINS);
  
	  tabPane.add(new CommonSBaseViewingTab(thisInstance, GENES,
			  model.getListOfGenes()), GENES);
	  
	  tabPane.add(new CommonSBaseViewingTab(thisInstance, RNAS,
			  model.getListOfRNAs()), RNAS);

	  tabPane.add(new CommonSBaseViewingTab(thisInstance, AS_RNAS,
			  model.getListOfAntiSenseRNAs()), AS_RNAS);
	  
	  tabPane.add(new CommonSBaseViewingTab(thisInstance, REACTIONS,
              model.getListOfReactions()), REACTIONS);
	
	  //			<KineticLaw>も出してくれよぉお
	  PluginListOf lol = new PluginListOf();
	  // One kinetic law is appended per reaction in reaction order, so item i of the KineticLaws
	  // tab belongs to reaction i.
	  for (int i = 0; i < model.getListOfReactions().getNumItems(); i++){
		lol.append(model.getReaction(i).getKineticLaw());
	  }
	  tabPane.add(new CommonSBaseViewingTab(thisInstance, KINETICLAWS,
               (lol)), KINETICLAWS);

	  tabPane.add(new CommonSBaseViewingTab(thisInstance, COMPARTMENTS,
              model.getListOfCompartments()), COMPARTMENTS);
	  
	  tabPane.add(new CommonSBaseViewingTab(thisInstance, PARAMETERS,
               model.getListOfParameters()), PARAMETERS);

	  tabPane.add(new CommonSBaseViewingTab(thisInstance, FUNCTIONS,
              model.getListOfFunctionDefinitions()), FUNCTIONS);

	  tabPane.add(new CommonSBaseViewingTab(thisInstance, UNIT_DEFINITIONS,
              model.getListOfUnitDefinitions()), UNIT_DEFINITIONS);

	  tabPane.add(new CommonSBaseViewingTab(thisInstance, RULES,
              model.getListOfRules()), RULES);

	  tabPane.add(new CommonSBaseViewingTab(thisInstance, EVENTS,
             model.getListOfEvents()), EVENTS);
	  // An empty pane gives -1 here, which JTabbedPane accepts as no selection.
	  tabPane.setSelectedIndex(index);


  }


  private JTabbedPane createRightPanel() {
    tabPane = new JTabbedPane();
    tabPane.addMouseListener(
    		new MouseListener(){

				public void mouseClicked(MouseEvent event) {
				  // Indexes 1–6, 11 and 13 are SpeciesAlias, Proteins, Genes, RNAs, AsRNAs,
				  // Reactions, UnitDefinitions and Events; clicking while one of them is selected
				  // enables the edit buttons, any other tab disables them.
				  if(tabPane.getSelectedIndex() == 1
						  
					|| tabPane.getSelectedIndex() == 6
					 || tabPane.getSelectedIndex() == 11
					 || tabPane.getSelectedIndex() == 13
					 || tabPane.getSelectedIndex() == 2
					 || tabPane.getSelectedIndex() == 3
					 || tabPane.getSelectedIndex() == 4
					 || tabPane.getSelectedIndex() == 5
					){
					  // Every BaseTabPanel in the pane is switched, not just the selected one, so
					  // all tabs share one edit state.
					  for(int i=0;i<tabPane.getComponentCount();i++){
							Component comp = tabPane.getComponent(i);
							if(comp instanceof BaseTabPanel){
								((BaseTabPanel)comp).setEditButtonEnable(true);
							}
					  }
				  }else{
					  for(int i=0;i<tabPane.getComponentCount();i++){
							Component comp = tabPane.getComponent(i);
							if(comp instanceof BaseTabPanel){
								((BaseTabPanel)comp).setEditButtonEnable(false);
							}
					  }
				  }
				}
				public void mousePressed(MouseEvent event) {
					}
				public void mouseReleased(MouseEvent event) {
					}
				public void mouseEntered(MouseEvent event) {
					}
				public void mouseExited(MouseEvent event) {
					}
			});

	  // The model is fetched once at construction; when none is selected the empty pane is
	  // returned and Synchronized can fill it later.
	  model = plug.getSelectedModel();
		if(model == null){
			return tabPane;
		}

	  // this is passed here while updateTable uses thisInstance; they are the same object, because
	  // the constructor sets thisInstance before init.
	  tabPane.add(new CommonSBaseViewingTab(this, SPECIES,
              model.getListOfSpecies()), SPECIES);

	  tabPane.add(new CommonSBaseViewingTab(this, SPECIES_ALIAS,
              model.getListOfAllSpeciesAlias()), SPECIES_ALIAS);

	  tabPane.add(new CommonSBaseViewingTab(this, PROTEINS,
              model.getListOfProteins()), PROTEINS);

	  tabPane.add(new CommonSBaseViewingTab(this, GENES,
			  model.getListOfGenes()), GENES);

	  tabPane.add(new CommonSBaseViewingTab(this, RNAS,
			  model.getListOfRNAs()), RNAS);

	  tabPane.add(new CommonSBaseViewingTab(this, AS_RNAS,
			  model.getListOfAntiSenseRNAs()), AS_RNAS);
	  
	  tabPane.add(new CommonSBaseViewingTab(this, REACTIONS,
              model.getListOfReactions()), REACTIONS);

	  //			<KineticLaw>も出してくれよぉお
	  PluginListOf lol = new PluginListOf();
	  // Same per-reaction kinetic law list as in updateTable, so both builds show identical tabs.
	  for (int i = 0; i < model.getListOfReactions().getNumItems(); i++){
		lol.append(model.getReaction(i).getKineticLaw());
	  }
	  tabPane.add(new CommonSBaseViewingTab(this, KINETICLAWS,
               (lol)), KINETICLAWS);

	  tabPane.add(new CommonSBaseViewingTab(this, COMPARTMENTS,
              model.getListOfCompartments()), COMPARTMENTS);

	  tabPane.add(new CommonSBaseViewingTab(this, PARAMETERS,
               model.getListOfParameters()), PARAMETERS);

	  tabPane.add(new CommonSBaseViewingTab(this, FUNCTIONS,
              model.getListOfFunctionDefinitions()), FUNCTIONS);

	  tabPane.add(new CommonSBaseViewingTab(this, UNIT_DEFINITIONS,
              model.getListOfUnitDefinitions()), UNIT_DEFINITIONS);

	  tabPane.add(new CommonSBaseViewingTab(this, RULES,
              model.getListOfRules()), RULES);

	  tabPane.add(new CommonSBaseViewingTab(this, EVENTS,
             model.getListOfEvents()), EVENTS);

    return tabPane;
  }


  private JPanel createSouthPanel(){
    JPanel southPanel = new JPanel();
    JPanel innerSouthPanel = new JPanel();



    // Synchronized discards the cached model and rebuilds every tab from the current selection.
    buttonSynchronized = new JButton("Synchronized");
    buttonSynchronized.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
    	  buttonSynchronized_actionPerformed(event);
      }
    });

	  // Writes the current diagram selection to standard output and recolours selected reactions
	  // as a side effect.
	  buttonDebug = new JButton("debug print");
	  buttonDebug.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
    	  buttonDebug_actionPerformed(event);
      }
    });


    buttonClose = new JButton("Close");
    buttonClose.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        buttonClose_actionPerformed(event);
      }
    });


    innerSouthPanel.add(buttonSynchronized);
    innerSouthPanel.add(buttonDebug);
    innerSouthPanel.add(buttonClose);
    southPanel.add(innerSouthPanel, java.awt.BorderLayout.CENTER);

    return southPanel;
  }

  private void buttonSynchronized_actionPerformed(ActionEvent event) {
    // The cache must be cleared first; otherwise updateTable would rebuild the tabs from the old
    // model.
    model = null;
    updateTable();
  }
  private void buttonDebug_actionPerformed(ActionEvent event) {
	  System.out.println("---------debug print start");
		// Items of the selected species list are cast to PluginSpeciesAlias, and each one's alias
		// ID and name are printed.
		PluginListOf listOf = plug.getSelectedSpeciesNode();
	    if(listOf != null){
	    	for (int i = 0; i < listOf.getNumItems(); i++){
	    		PluginSpeciesAlias speciesAlias = (PluginSpeciesAlias)listOf.get(i);
	    		System.out.println("selected SpeciesNode = "+speciesAlias.getAliasID());
	    		System.out.println("selected name = "+speciesAlias.getName());
	    		
    	    }
	    }
		// The cached model is passed to the plugin; each selected reaction's line colour is set to
		// blue and the reaction is then passed to notifySBaseChanged.
		PluginListOf listOfR = plug.getSelectedReactionNode(model);
		if(listOfR != null){
			for (int i = 0; i < listOfR.getNumItems(); i++){
				((PluginReaction)listOfR.get(i)).setLineColor(Color.BLUE);
				System.out.println("selected ReactionNode = "+((PluginReaction)listOfR.get(i)).getId());
				System.out.println("selected setLineColor = "+((PluginReaction)listOfR.get(i)).getLineColor());
				plug.notifySBaseChanged(listOfR.get(i));
    	    }
		}
		// Selected compartments are printed and passed to notifySBaseChanged without being
		// changed.
		PluginListOf listOfC = plug.getSelectedCompartmentNode(model);
		if(listOfC != null){
			for (int i = 0; i < listOfC.getNumItems(); i++){
				System.out.println("selected CompartmentNode = "+((PluginCompartment)listOfC.get(i)).getId());
				plug.notifySBaseChanged(listOfC.get(i));
        	}
		}
		// Asks the plugin for the selected model again rather than using the cached one, so the
		// printed id, name and notes reflect the current selection.
		PluginModel pmodel = plug.getSelectedModel();
		if(pmodel != null){
			System.out.println("selected model id = "+pmodel.getId());
			System.out.println("selected model name = "+pmodel.getName());
			System.out.println("selected model notes = "+pmodel.getNotes());
		}
	 
	  System.out.println("---------debug print end");
	  
  }

  /**
   * Checks codebase, then argument 1, then argument 2; the first empty field shows a warning
   * dialog and returns false, and true is returned only when all three are filled.
   */
  private boolean isValidData() {
    if (textCodebase.getText().equals("")) {
      JOptionPane.showMessageDialog( null, "Please input Codabase.", "Warning", JOptionPane.INFORMATION_MESSAGE );
      return false;
    } else if (textArg1.getText().equals("")) {
      JOptionPane.showMessageDialog( null, "Please input Argument1.", "Warning", JOptionPane.INFORMATION_MESSAGE );
      return false;
    } else if (textArg2.getText().equals("")) {
      JOptionPane.showMessageDialog( null, "Please input Argument2.", "Warning", JOptionPane.INFORMATION_MESSAGE );
      return false;
    }
    return true;
  }

  private void buttonClose_actionPerformed(ActionEvent event){
    this.setVisible(false);
    // Hides the dialog, then releases its window resources.
    this.dispose();
  }

  protected void processWindowEvent(WindowEvent e){
    // Closing from the window frame does the same as the Close button; other window event types
    // are not acted on here.
    if(e.getID() == WindowEvent.WINDOW_CLOSING) {
      this.setVisible(false);
      this.dispose();
    }
  }

}
