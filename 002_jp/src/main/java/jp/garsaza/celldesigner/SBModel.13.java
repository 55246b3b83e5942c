package jp.garsaza.celldesigner;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JOptionPane;
import jp.caldatra.graphics.draw.GAtom;
import jp.caldatra.graphics.draw.GContainer;
import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GFramed;
import jp.caldatra.graphics.draw.GFramedContainer;
import jp.caldatra.graphics.draw.GPointed;
import jp.caldatra.graphics.draw.GStructure;
import jp.caldatra.graphics.draw.GStructureEditor;
import jp.caldatra.graphics.draw.GStructureListener;
import jp.garsaza.celldesigner.sbmlExtension.CompartmentAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.Protein;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation;
import jp.garsaza.sbml.util.LibSBMLUtil;
import jp.garsaza.sbml.util.SBMLPanelLists;
import jp.garsaza.sbml.util.SBaseDialog;
import jp.garsaza.sbml.util.SBaseListPanel;
import jp.garsaza.sbml.util.SBaseListPanelListener;
import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Species;

public class SBModel implements GStructureListener {
  /************************************************************
   *  Members
   ************************************************************ */
  private SBModelFrame sbframe;
  private SBMLPanelLists sbmlPanelLists;
  private SBaseListPanel proteinListPanel;
  private GStructure gStructure;
  private ListOf listOfProteins;
  private ListOf listOfGenes;
  private ListOf listOfRNAs;
  private ListOf listOfAntiSenseRNAs;
  private SBEventRecorder recorder;
  private GStructureEditor editor;
  private SBModelNamespace namespace;
  private boolean isInCellDesignerApplication = true;
  private HashMap hashProtein;
  private boolean isAdded;


  /************************************************************
   *  Change Species Activity
   ************************************************************ */
  /**
   * activityが変更可能なSpeciesAliasが１つ選択されている場合にのみ、
   * activityの変更処理、イベント記録処理を行う。
   * @return boolean 変更後のactivity（選択がなければfalse）
   */
  public boolean changeSelectedActivity() {
    SpeciesAlias alias = getSelectedActivatableSpeciesAlias();
    if (alias != null) {
      boolean newstate = changeSpeciesAliasActivity(alias);
      SBEvent event = new SBEvent(10, alias, null/*Vector histories*/);
      recorder.record(event);
      return newstate;
    }
    // Also returned when nothing is selected, so it cannot be told apart from "now inactive".
    return false;
  }

  public boolean changeSpeciesAliasActivity(SpeciesAlias alias) {
    boolean current = alias.isActive();
    alias.setActive( !current);
    alias.update();
    gStructure.updateLinks();
    sbframe.repaintFrameContents();
    return !current;
  }

  /************************************************************
   *  Change Complex View
   ************************************************************ */
  public void changeSelectedComplexView() {
    // Only selected complexes that contain at least one child are listed. With none, nothing
    // changes and no event is recorded.
    Vector complexes = getComplexWithChangableView();  // includes only Complex which has child
    if (complexes.size() == 0) return;

    // Parallel to complexes by index: views are read before and after the change so the event
    // holds both.
    int[] oldViews = new int[complexes.size()];
    int[] newViews = new int[complexes.size()];
    for (int i = 0; i < complexes.size(); i++) {
      oldViews[i] = ( (GAtom) complexes.elementAt(i)).getCurrentView();
    }

    Vector histories = changeComplexView(complexes);

    for (int i = 0; i < complexes.size(); i++) {
      newViews[i] = ( (GAtom) complexes.elementAt(i)).getCurrentView();
    }

    SBEventProperty ev_property = new SBEventProperty();
    ev_property.oldObject = oldViews;
    ev_property.newObject = newViews;
    SBEvent event = new SBEvent(25, complexes, ev_property);
    event.addReferenceHistories(histories);
    recorder.record(event);
  }

  protected Vector changeComplexView(Vector aliases) {
    Vector histories = new Vector();
    Vector moved = new Vector();
    for (int i = 0; i < aliases.size(); i++) {
      SpeciesAlias alias = (SpeciesAlias) aliases.elementAt(i);

      // change view
      Point2D.Double position = alias.getFramePosition();
      Point2D.Double oldsize = alias.getFrameSize();
      boolean activity = alias.isActive();
      alias.changeView();
      Point2D.Double newsize = alias.getFrameSize();
      // Keeps the complex centred on the same spot when the view changes its size: old size 100x60
      // and new size 40x20 move the corner by (+30,+20).
      alias.setFramePosition(position.x + (oldsize.x - newsize.x) / 2,
                             position.y + (oldsize.y - newsize.y) / 2);
      // The activity read before changeView is put back, so whatever changeView does to it,
      // switching the view leaves the active state as it was.
      alias.setActive(activity);
      alias.update(); // for the reset() method. For example, the parentPosition(Shape is still OLD in the below taken parentPosition)

      // set innerPosition for new view
      GContainer container = gStructure.getOutside(alias);
      if (container != null) {
        Point2D.Double containerpos = null;
        if (container instanceof GFramedContainer) {
          containerpos = ( (GFramed) container).getFramePosition();
        }
        else {
          containerpos = ( (GPointed) container).getPoint();
        }
        Point2D.Double targetpos = alias.getFramePosition();
        Point2D.Double innerPosition = new Point2D.Double(targetpos.x - containerpos.x,
            targetpos.y - containerpos.y);
        alias.setInnerPosition(innerPosition);
      }

      // set positions of daughters
      Point2D.Double parentPosition = alias.getFramePosition();
      Vector targets = ( (GContainer) alias).getTargets();
      for (int j = 0; j < targets.size(); j++) {
        GAtom element = (GAtom) targets.elementAt(j);
        Point2D.Double innerPosition = element.getInnerPosition();
        element.setFramePosition(parentPosition.x + innerPosition.x,
                                 parentPosition.y + innerPosition.y);
        element.update();
      }

      gStructure.reset(alias);
      // Histories from resetting the complex are kept so the event can restore references.
      Vector hist = resetElement(alias, 4);
      if (hist.size() > 0) histories.addAll(hist);

      // for updateLinksAfterShapesMoving
      moved.addElement(alias);
      moved.addAll(targets);
    }

    gStructure.updateLinksAfterShapesMoving(moved,false);
    sbframe.repaintFrameContents();

    // List panels and the tree are refreshed only when running inside the application.
    if (isInCellDesignerApplication) {
      sbmlPanelLists.getSBaseListPanel(3).updateDialog();
      sbmlPanelLists.getSBaseListPanel(6).updateDialog();
      setTreeNode();
    }

    return histories;
  }

  /**
   * 選択されているエレメントの内、ComplexSpeciesAliasかつinnerを持っているものをすべてリストアップする
   * @return Vector complexesリスト
   */
  protected Vector getComplexWithChangableView() {
    Vector complexes = new Vector();
    Vector selecteds = editor.getSelecteds();
    for (int i = 0; i < selecteds.size(); i++) {
      GElement element = (GElement) selecteds.elementAt(i);
      if (element instanceof ComplexSpeciesAlias) {
        if (((GContainer)element).getTargets().size()>0)
          complexes.addElement(element);
      }
    }

    return complexes;
  }



  /************************************************************
   *  Show Species Property Dialog
   ************************************************************ */
  /**
   * プロパティダイアログが出せるのは、Complex以外のSpeciesAliasが１つ選択されている場合だけ。
   */
  protected void showSpeciesPropertyDialog(MonoSpeciesPropertyDialog monoDialog) {
    // Works only with exactly one selected alias, and that alias must not be a complex.
    if (editor.getSelecteds().size() != 1)
      return;
    if (editor.getSelecteds().elementAt(0) instanceof SpeciesAlias == false)
      return;
    SpeciesAlias alias = (SpeciesAlias) editor.getSelecteds().elementAt(0);
    SpeciesShape shape = (SpeciesShape) ( (GFramed) alias).getGFramedShape();
    if (shape instanceof ComplexSpeciesShape)
      return;

    monoDialog.setListOfProteins(listOfProteins);
    monoDialog.setListOfGenes(listOfGenes);
    monoDialog.setListOfRNAs(listOfRNAs);
    monoDialog.setListOfAntiSenseRNAs(listOfAntiSenseRNAs);

    // The dialog is shown only when setTarget accepts the alias.
    boolean isValid = monoDialog.setTarget(alias);
    if (isValid) {
      monoDialog.updateDialog();
      monoDialog.show();
    }
  }

  /************************************************************
   *  Change Species Property
   *  選択Shape以外に影響をうけたSpeciesAlias→Vector<SBEventReferenceHistory>に保存される。
   * @param alias SpeciesAlias
   * @param newSpeciesProperty savedSpeciesProperty
   * @param flag int
   */
  // flags 1 and 3 also change the other aliases referring to the species
  public void changeSpeciesProperty(SpeciesAlias alias,SpeciesProperty newSpeciesProperty,int flag) {
    // get original Species
    Species species = alias.getOriginalSpecies();
    if (species == null) {
      sbframe.showErrorMessage("original species of alias(" + alias.getName() + ") not found");
      return;
    }

    SpeciesAnnotation sExt = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(this, species, null);

    // for Event History
    SBEventProperty ev_property = new SBEventProperty();
    ev_property.oldSpeciesProperty = sExt.getSpeciesProperty();
    ev_property.newSpeciesProperty = newSpeciesProperty;
    boolean currentActive=alias.isActive();
    ev_property.oldBoolean = currentActive;

    // main-change
    if (flag==1 || flag==3){
      Vector aliases = sExt.getReferingAliases();
      Vector histories = changeSpeciesProperty(alias, species,aliases,newSpeciesProperty,currentActive);
      SBEvent event = new SBEvent(11, alias, species, aliases, ev_property);
      event.addReferenceHistories(histories);
      recorder.record(event);
    }
    else {
      // With any flag other than 1 or 3, only the selected alias gets the new property. The event
      // then carries no alias list.
      Vector histories = changeSpeciesProperty(alias, species,null,newSpeciesProperty,currentActive);
      SBEvent event = new SBEvent(11, alias, species, null /*aliases*/, ev_property);
      event.addReferenceHistories(histories);
      recorder.record(event);
    }

    // An alias that was active and is left with no inner protein references after the change is
    // switched off. newBoolean is read only after this step.
    if (currentActive)
      try {
        Vector prefs = alias.getInnerProteinRefs();
        if (prefs.size()==0)
          changeSpeciesAliasActivity(alias);
      }  catch (Exception e) {
        sbframe.showErrorMessage(e.getMessage());
      }

    // Records the final state, which differs from oldBoolean only when the switch-off above ran.
    ev_property.newBoolean = alias.isActive();
  }



  /**
   * 選択されたaliasと（aliasesがあれば）同じSpeciesを参照する他のaliasに新しいpropertyを設定する。
   * @param species Species
   * @return Vector
   */
  protected Vector changeSpeciesProperty(SpeciesAlias alias, Species species, Vector aliases,
                                         SpeciesProperty property, boolean historicalActive) {

    Vector histories = new Vector();
    SBEventReferenceHistory history = new SBEventReferenceHistory();
    history.setAlias(alias);
    history.setPrevReference(alias.getOriginalSpecies());
    histories.add(history);

    // Each alias is removed under its old property before any property is replaced, and added back
    // afterwards, so that removal works on the state the alias was added with.
    if (alias instanceof ElementSpeciesAlias) {
      speciesAliasRemovedAndChangeComplexProperty( (ElementSpeciesAlias) alias);
    }
    else {
      complexSpeciesAliasRemoved( (ComplexSpeciesAlias) alias);
    }

    if (aliases!=null)
    for (int i = 0; i < aliases.size(); i++) {
      SpeciesAlias a = (SpeciesAlias) aliases.elementAt(i);
      // The selected alias was handled above and may also appear in the referring list.
      if (a==alias) continue;

      SBEventReferenceHistory h = new SBEventReferenceHistory();
      h.setAlias(a);
      h.setPrevReference(a.getOriginalSpecies());
      histories.add(h);

      if (a instanceof ElementSpeciesAlias) {
        speciesAliasRemovedAndChangeComplexProperty( (ElementSpeciesAlias) a);
      }
      else {
        complexSpeciesAliasRemoved( (ComplexSpeciesAlias) a);
      }
    }

    setNewProperty(alias,property);
    // The historical species is set only for the duration of this change when it was empty before.
    // A value that was already there is never overwritten and is not cleared at the end.
    boolean isFirstChange = alias.getHistoricalSpecies() == null;
    if (aliases!=null) {
      SpeciesProfile a_profile;
      // If the profile can't be built, an empty history list is returned. The aliases have already
      // been removed and set up again by then, and setSpeciesTo is skipped.
      try {
        a_profile = SpeciesProfile.createProfile(alias);
      }
      catch (Exception e) {
        sbframe.showErrorMessage(e.getMessage());
        return new Vector();
      }
      setSpeciesTo(species, a_profile);
      if (isFirstChange)
        alias.setHistoricalSpecies(species);
    }

    if (alias instanceof ElementSpeciesAlias) {
      speciesAliasAddedAndChangeComplexProperty( (ElementSpeciesAlias) alias);
    }
    else {
      complexSpeciesAliasAdded( (ComplexSpeciesAlias) alias);
    }

    if (aliases!=null)
    for (int i = 0; i < aliases.size(); i++) {
      SpeciesAlias a = (SpeciesAlias) aliases.elementAt(i);
      if (a==alias) continue;

      setNewProperty(a, property);
      if (a instanceof ElementSpeciesAlias) {
        speciesAliasAddedAndChangeComplexProperty( (ElementSpeciesAlias) a);
      }
      else {
        complexSpeciesAliasAdded( (ComplexSpeciesAlias) a);
      }
    }


    // Next references are read only after every alias has been re-added, so each history pairs the
    // species before the change with the one after it.
    for (int i = 0, n = histories.size(); i < n; i++) {
      SBEventReferenceHistory h = (SBEventReferenceHistory) histories.elementAt(i);
      SpeciesAlias a = (SpeciesAlias) h.getAlias();
      h.setNextReference(a.getOriginalSpecies());
    }

    if (isFirstChange)
      alias.setHistoricalSpecies(null);

    // Puts back the activity that the caller passed in, after the property change and the re-add.
    alias.setActive(historicalActive);
    alias.update();

    gStructure.updateLinks();
    sbframe.repaintFrameContents();

    if (isInCellDesignerApplication) {
      sbmlPanelLists.getSBaseListPanel(3).updateDialog();
      sbmlPanelLists.getSBaseListPanel(6).updateDialog();
      setTreeNode();
    }

    return histories;
  }

  private void setNewProperty(SpeciesAlias alias, SpeciesProperty newProperty) {
    SpeciesShape shape = (SpeciesShape) ( (GFramed) alias).getGFramedShape();
    // The shape gets a deep copy, so it never shares the caller's property object. The shape then
    // returns the bounds that the alias frame must take.
    Rectangle2D.Double newBounds = shape.setProperty(newProperty.deepClone());
    alias.setFramePosition(newBounds.x, newBounds.y);
    alias.setFrameSize(newBounds.width, newBounds.height);
    alias.update();

    gStructure.reset(alias);
    sbframe.needsRepaint(alias.getRepaintBounds());

    alias.update();
    sbframe.repaintFrameContents();
  }

  /************************************************************
   *  Compartment Alias
   ************************************************************ */
  public CompartmentAlias getSelectedClosedCompartmentAlias() {
    // Returns null unless exactly one closed compartment alias is selected and it has a symbol.
    if (editor.getSelecteds().size() != 1)
      return null;
    if (editor.getSelecteds().elementAt(0) instanceof ClosedCompartmentAlias == false)
      return null;
    CompartmentAlias alias = (CompartmentAlias) editor.getSelecteds().elementAt(0);
    if (alias.getSymbol() != null)
      return alias;
    else
      return null;
  }

  /************************************************************
   *  Change Compartment Type
   ************************************************************ */
  public void changeSelectedCompartmentAliasType() {
    CompartmentAlias alias = getSelectedClosedCompartmentAlias();
    if (alias != null) {
      SBEvent event = new SBEvent(12, alias, null);
      Vector histories = changeCompartmentAliasType(alias);
      event.addReferenceHistories(histories);
      recorder.record(event);
    }
  }

  protected Vector changeCompartmentAliasType(CompartmentAlias alias) {
    // Toggles between SQUARE and OVAL; any other code becomes SQUARE.
    String type = alias.getSymbol().getCode();
    String newType = "SQUARE";
    if (type.equals(newType))
      newType = "OVAL";

    SBSymbol newSymbol = SBFactory.createSymbol(newType);
    // If no symbol is created, the symbol is left as it was, but the reset below still runs.
    if (newSymbol != null) {
      try {
        alias.setSymbol(newSymbol);
        ( (GElement) alias).update();
      }
      catch (Exception e) {
        sbframe.showErrorMessage(e.getMessage() + "\nChange skipped");
        return new Vector();
      }
    }

    // after successful set.
    gStructure.reset( (GElement) alias);

    // reset the outside and both the current and the previous inners
    resetOutsideOf(alias);
    // The clone lets previous inners be added without changing the container's own target list.
    Vector currentAndPrevInners = (Vector)(((GContainer) alias).getTargets()).clone();
    Vector prevInners = getPreviousInners(alias);
    // Builds the union of current and previous inners with no duplicates, so elements that left
    // the compartment when the shape changed are reassigned too.
    for (int i = 0; i < prevInners.size(); i++) {
      Object obj = prevInners.elementAt(i);
      if (currentAndPrevInners.contains(obj) == false)
        currentAndPrevInners.add(obj);
    }

    Vector histories = resetCompartmentOrOutsideOf(currentAndPrevInners);

    sbframe.repaintFrameContents();

    return histories;
  }

  /************************************************************
   *  Change Compartment Property
   *  選択Shape以外に影響をうけたCompartmentAlias→Vector<SBEventReferenceHistory>に保存される。
   * @param alias CompartmentAlias
   * @param newName String
   * @param flag int
   */
  public void changeCompartmentProperty(CompartmentAlias alias, String newName, int flag) {
    // get original Compartment
    Compartment compartment = alias.getOriginalCompartment();
    if (compartment == null) {
      sbframe.showErrorMessage("original compartment of alias(" + ((GElement) alias).getName() + ") not found");
      return;
    }

    CompartmentAnnotation cExt = (CompartmentAnnotation) LibSBMLUtil.getAnnotation(this, compartment, null);

    // for Event History
    SBEventProperty ev_property = new SBEventProperty();
    ev_property.oldName = cExt.getCompartmentName();
    ev_property.newName = newName;

    // main-change
    if (flag==1 || flag==3){
      Vector aliases = cExt.getReferingAliases();
      Vector histories = changeCompartmentProperty(alias, compartment, aliases, newName);
      SBEvent event = new SBEvent(13, alias, compartment, aliases, ev_property);
      event.addReferenceHistories(histories);
      recorder.record(event);
    }
    else{
      Vector histories = changeCompartmentProperty(alias, compartment, null, newName);
      SBEvent event = new SBEvent(13, alias, compartment, null, ev_property);
      event.addReferenceHistories(histories);
      recorder.record(event);
    }
  }

  protected Vector changeCompartmentProperty(CompartmentAlias alias, Compartment compartment, Vector aliases, String name) {
    Vector histories = new Vector();

    SBEventReferenceHistory history = new SBEventReferenceHistory();
    history.setAlias( (GElement) alias);
    history.setPrevReference(alias.getOriginalCompartment());
    histories.add(history);

    removeCompartmentOf(alias);

    if (aliases!=null)
    for (int i = 0; i < aliases.size(); i++) {
      CompartmentAlias a = (CompartmentAlias) aliases.elementAt(i);
      if (a==alias) continue;

      SBEventReferenceHistory h = new SBEventReferenceHistory();
      h.setAlias( (GElement) a);
      h.setPrevReference(a.getOriginalCompartment());
      histories.add(h);

      removeCompartmentOf(a);
    }

    setNewName(alias, name);
    // Same rule as for species: the historical compartment is set only while it was empty and is
    // cleared again at the end.
    boolean isFirstChange = alias.getHistoricalCompartment() == null;

    if (aliases!=null) {
      setCompartmentTo(compartment, name);
      if (isFirstChange)
        alias.setHistoricalCompartment(compartment);
    }

    setCompartmentOf(alias);

    if (aliases!=null)
    for (int i = 0; i < aliases.size(); i++) {
      CompartmentAlias a = (CompartmentAlias) aliases.elementAt(i);
      if (a==alias) continue;

      setNewName(a, name);
      setCompartmentOf(a);
    }

    for (int i = 0; i < histories.size(); i++) {
      SBEventReferenceHistory h = (SBEventReferenceHistory) histories.elementAt(i);
      CompartmentAlias a = (CompartmentAlias) h.getAlias();
      h.setNextReference(a.getOriginalCompartment());
    }

    if (isFirstChange)
      alias.setHistoricalCompartment(null);

    // selected-innersのreset
    Vector v1 = resetCompartmentOrOutsideOf(((GContainer) alias).getTargets());
    histories.addAll(v1);

    if (aliases!=null)
    // others-innersのreset
    for (int i = 0; i < aliases.size(); i++) {
      CompartmentAlias a = (CompartmentAlias) aliases.elementAt(i);
      if (a==alias) continue;

      Vector v2 = resetCompartmentOrOutsideOf(((GContainer) a).getTargets());
      histories.addAll(v2);
    }

    if (isInCellDesignerApplication) {
      sbmlPanelLists.getSBaseListPanel(3).updateDialog();
      sbmlPanelLists.getSBaseListPanel(2).updateDialog();
      sbmlPanelLists.getSBaseListPanel(6).updateDialog();
      setTreeNode();
    }

    // Notifies the main window even when the application panels were not updated.
    MainWindow.getLastInstance().SBaseChanged(compartment);

    return histories;
  }

  /**
   *
   * @param alias CompartmentAlias (selected alias)
   * @param name String 新しいCompartmentName
   */
  public void setNewName(CompartmentAlias alias, String name) {
    alias.setCompartmentName(name);
    ( (GElement) alias).update();
    sbframe.needsRepaint( ( (GElement) alias).getRepaintBounds());
  }

  /************************************************************
   *   protein listの変更をmodelに反映させる
   ************************************************************ */
  /**
   * Protein Creation/Deletion/Changement Listner
   */
  private class ProteinListPanelListener
      implements SBaseListPanelListener {
    ProteinListPanelListener() {}

    public void elementAdded(SBase sbase) {
      proteinAdded( (Protein) sbase);
    }

    public void elementUpdated(SBase sbase, String[] oldValues) {
      // Updates reaching this listener only show a warning, and the model is not changed.
      sbframe.showErrorMessage("WARNING proteinUpdated listend by SBaseListDialogListener");
    }

    public void elementsRemoved(SBase[] sbases, int[] index) {
      for (int i = 0; i < sbases.length; i++)
        proteinRemoved( (Protein) sbases[i]);
    }

    public void elementsSelected(SBase[] sbases) {;
    }

    public void elementsDeselected() {;
    }

    public void elementsDeselectedByList() {;
    }

    public void elementMousePressed(SBase sb) {;
    }
  }

  /************************************************************
   *  Check Protein
   ************************************************************ */
  private boolean rejectSameName(String name, Protein skip) {
    // The protein being checked is passed as skip so it does not match its own name.
    Protein same = namespace.getCorrespondingProtein(name, skip);
    if (same != null) {

      SBaseDialog pDialog = proteinListPanel.getElementDialog();
      JOptionPane.showMessageDialog(pDialog,
                                    "Same named protein exits. please rename.",
                                    "same name exists",
                                    JOptionPane.WARNING_MESSAGE);
      return true;
    }
    return false;
  }

  private void proteinAdded(Protein protein) {
    // A protein with a duplicate name is taken out of both the list and the hash. Otherwise it
    // gets a freshly created id, and if setId throws, the exception is ignored.
    if (rejectSameName(protein.getName(), protein) == true) {
      LibSBMLUtil.removeSBase(protein, listOfProteins);
      hashProtein.remove(protein);
    }
    else {
      String id = namespace.createNewProteinId();
      try {
        protein.setId(id);
      }
      catch (Exception e) {}
    }

    if (isInCellDesignerApplication) {
      proteinListPanel.updateDialog();
    }
  }

  /**
   * To get the MonoSpeciesShapes referring to the protein
   * (single molecules, or the inner molecules of complexes).
   *
   * @param protein Protein
   * @return Vector of MonoSpeciesShape
   * @throws Exception if a referring alias does not hold the protein
   */
  private Vector getReferingMonoSpeciesShapes(Protein protein) throws Exception {
    Vector rtn = new Vector();
    Vector aliases = protein.getReferences();
    for (int i = 0; i < aliases.size(); i++) {
      SpeciesAlias alias = (SpeciesAlias) aliases.elementAt(i);
      SpeciesShape shape = (SpeciesShape) alias.getGFramedShape();
      if (shape instanceof MonoSpeciesShape) {
        MonoSpeciesProperty monoProperty = (MonoSpeciesProperty) shape.getProperty();
        if (monoProperty.getType().equals("PROTEIN") == false) {
          throw new Exception("getReferingMonoSpeciesShapes(), type is not Protein at alias=" +
              alias.getName());
        }
        Protein p = monoProperty.getProtein();
        if (p != protein) {
          throw new Exception("getReferingMonoSpeciesShapes(), property.getProtein()!=protein at alias=" +
              alias.getName());
        }
        rtn.add(shape);
      }
      else if (shape instanceof ComplexSpeciesShape) {
        ComplexSpeciesProperty complexProperty = (ComplexSpeciesProperty) shape.getProperty();
        Vector InnerAliases = complexProperty.getSpeciesAliases();
        // This local shadows the field of the same name.
        boolean isAdded = false;
        for (int k = 0; k < InnerAliases.size(); k++) {
          SpeciesAlias a = (SpeciesAlias) InnerAliases.elementAt(k);
          SpeciesShape mono = (SpeciesShape) a.getGFramedShape();
          // Every inner alias of a complex is cast to a mono property; an inner of any other kind
          // throws ClassCastException.
          MonoSpeciesProperty monoProperty = (MonoSpeciesProperty) mono.getProperty();
          if (monoProperty.getType().equals("PROTEIN") == false) {
            // Inner aliases that are not proteins are not checked, and they don't count toward
            // isAdded.
            continue; // skip this checking
          }
          Protein p = monoProperty.getProtein();
          if (p == protein) {
            rtn.add(mono);
            isAdded = true;
          }
        }
        if (!isAdded) {
          throw new Exception(
              "getReferingMonoSpeciesShapes(), complex contains no refering protein at alias=" +
              alias.getName());
        }
      }
    }
    return rtn;
  }
}
