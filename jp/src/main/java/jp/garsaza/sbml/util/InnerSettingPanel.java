/*
 * Builds a Swing panel of radio buttons for choosing which one property of an SBML species,
 * reaction or compartment a popup shows, and turns that choice into text for a given libSBML
 * object. The panel's name decides which of three button sets init builds, by comparing it with
 * the PopupSettingDialog.listPanel entries. Every button in a set joins one ButtonGroup, so at
 * most one is selected, and a shared listener copies the clicked label into the matching
 * Preference field. On construction the stored preference selects its button, or "id" is selected
 * and written back. getSelectedRadioButtonString then formats the selected property of an SBase as
 * label, colon and value, and hands MIRIAM annotations to getMiriamDataFormat.
 */
package jp.garsaza.sbml.util;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import jp.garsaza.celldesigner.ComplexSpeciesAlias;
import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.MonoSpeciesProperty;
import jp.garsaza.celldesigner.SBModel;
import jp.garsaza.celldesigner.miriam.MiriamUtils;
import jp.garsaza.celldesigner.sbmlExtension.Notes;
import jp.garsaza.celldesigner.sbmlExtension.ReactionAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation;
import jp.garsaza.sbml.MiriamDefinition;
import jp.garsaza.sbml.MiriamSubDefinition;

import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Species;

/**
 * 右ペインのパネル
 */
class InnerSettingPanel extends JPanel{
    //	左端
    private static final int START_X = 10;
    //	右端
    private static final int END_X = 180;
    //	縦幅
    private final int HEIGHT = 20;
    //	縦アキ
    private final int SPACE = 20;
    //	パネルのサイズ
    private Dimension size;
    //	ボタングループ
    private ButtonGroup buttonGroup;
    //  リスナ
    private ActionListener al;

    /**
     * The name has to be set before init runs, because init picks the button set by calling
     * getName(); a name matching none of the three listPanel entries gives a panel with no buttons
     * and a null listener.
     */
    public InnerSettingPanel(String name){
        super();
        setName(name);
        init();
    }

    /**
     * Builds the button set for this panel's name, attaches the listener, restores the stored
     * selection and records the panel size; everything else reads the buttonGroup filled here.
     */
    private void init() {
        // Row counter for vertical placement: it starts at 1 so the first row sits one SPACE below
        // the top, and after the last button it holds the number of visible rows plus one, which
        // the final size calculation uses.
        int count = 1;

        // With no layout manager the bounds given to each button are used exactly as set, so every
        // visible button needs its own setBounds call or it will not appear.
        setLayout(null);

        //---３つのパネルにだいたい同じラジオボタンがある。

        // 3つのパネルを持ち、ラジオボタンにはリスナーを持つので、同じリスナーを共有する。
        buttonGroup = new ButtonGroup();

        // Species set: its listener and default handling write to Preference.speciesPopup, and its
        // labels are the keys getSelectedRadioButtonString matches in the Species branch.
        if(PopupSettingDialog.listPanel[0].equals(getName())    ){
            // The preference stores the button's label text, not an index, so renaming a label
            // here breaks both restoring the selection and matching the label when the text is
            // built.
            al = new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    AbstractButton aButton = (AbstractButton) e.getSource();
                    jp.garsaza.celldesigner.Preference.speciesPopup = aButton.getText();
                }
            };

            JRadioButton checkClass = new JRadioButton("class");
            // Rectangle takes x, y, width, height, so START_X is the left margin and END_X is
            // passed as the width; with count 1 this button gets (10, 20, 180, 20), and the
            // post-increment places the next one at y = 40.
            checkClass.setBounds(new Rectangle(START_X, SPACE*(count++), END_X, HEIGHT));
            this.add(checkClass);
            buttonGroup.add(checkClass);

            JRadioButton checkId = new JRadioButton("id");
            checkId.setBounds(new Rectangle(START_X, SPACE*(count++), END_X, HEIGHT));
            this.add(checkId);
            buttonGroup.add(checkId);

            JRadioButton checkSpeciesType = new JRadioButton("speciesType");
            checkSpeciesType.setBounds(new Rectangle(START_X, SPACE*(count++), END_X, HEIGHT));
            this.add(checkSpeciesType);
            buttonGroup.add(checkSpeciesType);

            JRadioButton checkCompartment = new JRadioButton("compartment");
            checkCompartment.setBounds(new Rectangle(START_X, SPACE*(count++), END_X, HEIGHT));
            this.add(checkCompartment);
            buttonGroup.add(checkCompartment);

            JRadioButton checkIncluded = new JRadioButton("included");
            checkIncluded.setBounds(new Rectangle(START_X, SPACE*(count++), END_X, HEIGHT));
            this.add(checkIncluded);
            buttonGroup.add(checkIncluded);

            JRadioButton checkInistialQuantity = new JRadioButton("initialQuantity");
            checkInistialQuantity.setBounds(new Rectangle(START_X, SPACE*(count++), END_X, HEIGHT));
            this.add(checkInistialQuantity);
            buttonGroup.add(checkInistialQuantity);

            JRadioButton checkRateLaw = new JRadioButton("rateLaw");
            checkRateLaw.setBounds(new Rectangle(START_X, SPACE*(count++), END_X, HEIGHT));
            this.add(checkRateLaw);
            buttonGroup.add(checkRateLaw);

            JRadioButton checkSubstanceUnits = new JRadioButton("substanceUnits");
            checkSubstanceUnits.setBounds(new Rectangle(START_X, SPACE*(count++), END_X, HEIGHT));
            this.add(checkSubstanceUnits);
            buttonGroup.add(checkSubstanceUnits);

            // グループには入れるが、パネルには表示しない
            JRadioButton checkSpatialSizeUnits = new JRadioButton("spatialSizeUnits");
            // Because it is in the group, hasConfigName and getButtonByString still find this
            // label, so a stored "spatialSizeUnits" preference selects a button the user cannot
            // see; count is not advanced, so no empty row is left.
            buttonGroup.add(checkSpatialSizeUnits);

            JRadioButton checkHasOnlySubstanceUnits = new JRadioButton("hasOnlySubstanceUnits");
            checkHasOnlySubstanceUnits.setBounds(new Rectangle(START_X, SPACE*(count++), END_X, HEIGHT));
            this.add(checkHasOnlySubstanceUnits);
            buttonGroup.add(checkHasOnlySubstanceUnits);

            JRadioButton checkBoundaryCondition = new JRadioButton("b.c.");
            checkBoundaryCondition.setBounds(new Rectangle(START_X, SPACE*(count++), END_X, HEIGHT));
            this.add(checkBoundaryCondition);
            buttonGroup.add(checkBoundaryCondition);

            // グループには入れるが、パネルには表示しない
            JRadioButton checkCharge = new JRadioButton("charge");
            // Like spatialSizeUnits, "charge" stays selectable through a stored preference and is
            // formatted by the Species branch, but it has no bounds and takes no row.
            buttonGroup.add(checkCharge);

            JRadioButton checkConstants = new JRadioButton("constants");
            checkConstants.setBounds(new Rectangle(START_X, SPACE*(count++), END_X, HEIGHT));
            this.add(checkConstants);
            buttonGroup.add(checkConstants);

            JRadioButton checkNotes = new JRadioButton("notes");
            checkNotes.setBounds(new Rectangle(START_X, SPACE*(count++), END_X, HEIGHT));
            this.add(checkNotes);
            buttonGroup.add(checkNotes);

            JRadioButton checkMIRIAM = new JRadioButton("MIRIAM");
            checkMIRIAM.setBounds(new Rectangle(START_X, SPACE*(count++), END_X, HEIGHT));
            this.add(checkMIRIAM);
            buttonGroup.add(checkMIRIAM);

            //	選択された物がない場合、デフォルト値（id）のボタンを選択状態にする。
            addActionListenerToAllButton();
            // The listener loop has to run after every button, hidden ones included, is in the
            // group, or later buttons would not update the preference. A null or unknown stored
            // value matches no label and gives null here.
            JRadioButton rb = getButtonByString(jp.garsaza.celldesigner.Preference.speciesPopup);
            if(rb != null){
                rb.setSelected(true);
            } else {
                // setSelected does not fire ActionListeners, so the default "id" would not reach
                // the preference through the listener; the next line writes it directly so the
                // stored value matches what the panel shows.
                checkId.setSelected(true);
                jp.garsaza.celldesigner.Preference.speciesPopup = checkId.getText();
            }

        } else if(PopupSettingDialog.listPanel[1].equals(getName())    ){
            // Reaction set: the same pattern, but the listener writes Preference.reactionPopup.
            al = new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    AbstractButton aButton = (AbstractButton) e.getSource();
                    jp.garsaza.celldesigner.Preference.reactionPopup = aButton.getText();
                }
            };

            JRadioButton checkType = new JRadioButton("type");
            checkType.setBounds(new Rectangle(START_X, SPACE*(count++), END_X, HEIGHT));
            this.add(checkType);
            buttonGroup.add(checkType);

            JRadioButton checkId = new JRadioButton("id");
            checkId.setBounds(new Rectangle(START_X, SPACE*(count++), END_X, HEIGHT));
            this.add(checkId);
            buttonGroup.add(checkId);

            JRadioButton checkReversible = new JRadioButton("reversible");
            checkReversible.setBounds(new Rectangle(START_X, SPACE*(count++), END_X, HEIGHT));
            this.add(checkReversible);
            buttonGroup.add(checkReversible);

            JRadioButton checkFast = new JRadioButton("fast");
            checkFast.setBounds(new Rectangle(START_X, SPACE*(count++), END_X, HEIGHT));
            this.add(checkFast);
            buttonGroup.add(checkFast);

            JRadioButton checkReactants = new JRadioButton("reactants");
            checkReactants.setBounds(new Rectangle(START_X, SPACE*(count++), END_X, HEIGHT));
            this.add(checkReactants);
            buttonGroup.add(checkReactants);

            JRadioButton checkProducts = new JRadioButton("products");
            checkProducts.setBounds(new Rectangle(START_X, SPACE*(count++), END_X, HEIGHT));
            this.add(checkProducts);
            buttonGroup.add(checkProducts);

            JRadioButton checkModifiers = new JRadioButton("modifiers");
            checkModifiers.setBounds(new Rectangle(START_X, SPACE*(count++), END_X, HEIGHT));
            this.add(checkModifiers);
            buttonGroup.add(checkModifiers);

            JRadioButton checkMath = new JRadioButton("math");
            checkMath.setBounds(new Rectangle(START_X, SPACE*(count++), END_X, HEIGHT));
            this.add(checkMath);
            buttonGroup.add(checkMath);

            JRadioButton checkNotes = new JRadioButton("notes");
            checkNotes.setBounds(new Rectangle(START_X, SPACE*(count++), END_X, HEIGHT));
            this.add(checkNotes);
            buttonGroup.add(checkNotes);

            JRadioButton checkMIRIAM = new JRadioButton("MIRIAM");
            checkMIRIAM.setBounds(new Rectangle(START_X, SPACE*(count++), END_X, HEIGHT));
            this.add(checkMIRIAM);
            buttonGroup.add(checkMIRIAM);

            //	選択された物がない場合、デフォルト値（id）のボタンを選択状態にする。
            addActionListenerToAllButton();
            // Restores the stored reaction choice; with no match the else branch falls back to
            // "id" and saves it.
            JRadioButton rb = getButtonByString(jp.garsaza.celldesigner.Preference.reactionPopup);
            if(rb != null){
                rb.setSelected(true);
            } else {
                checkId.setSelected(true);
                jp.garsaza.celldesigner.Preference.reactionPopup = checkId.getText();
            }
        } else if(PopupSettingDialog.listPanel[2].equals(getName())    ){
            // Compartment set: its listener writes Preference.compartmentPopup.
            al = new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    AbstractButton aButton = (AbstractButton) e.getSource();
                    jp.garsaza.celldesigner.Preference.compartmentPopup = aButton.getText();
                }
            };

            JRadioButton checkId = new JRadioButton("id");
            checkId.setBounds(new Rectangle(START_X, SPACE*(count++), END_X, HEIGHT));
            this.add(checkId);
            buttonGroup.add(checkId);

            JRadioButton checkName = new JRadioButton("name");
            checkName.setBounds(new Rectangle(START_X, SPACE*(count++), END_X, HEIGHT));
            this.add(checkName);
            buttonGroup.add(checkName);

            JRadioButton checkCompartmentType = new JRadioButton("compartmentType");
            checkCompartmentType.setBounds(new Rectangle(START_X, SPACE*(count++), END_X, HEIGHT));
            this.add(checkCompartmentType);
            buttonGroup.add(checkCompartmentType);

            JRadioButton checkSpatialDimensions = new JRadioButton("spatialDimensions");
            checkSpatialDimensions.setBounds(new Rectangle(START_X, SPACE*(count++), END_X, HEIGHT));
            this.add(checkSpatialDimensions);
            buttonGroup.add(checkSpatialDimensions);

            JRadioButton checkSize = new JRadioButton("size");
            checkSize.setBounds(new Rectangle(START_X, SPACE*(count++), END_X, HEIGHT));
            this.add(checkSize);
            buttonGroup.add(checkSize);

            JRadioButton checkUnits = new JRadioButton("units");
            checkUnits.setBounds(new Rectangle(START_X, SPACE*(count++), END_X, HEIGHT));
            this.add(checkUnits);
            buttonGroup.add(checkUnits);

            JRadioButton checkOutside = new JRadioButton("outside");
            checkOutside.setBounds(new Rectangle(START_X, SPACE*(count++), END_X, HEIGHT));
            this.add(checkOutside);
            buttonGroup.add(checkOutside);

            JRadioButton checkConstant = new JRadioButton("constant");
            checkConstant.setBounds(new Rectangle(START_X, SPACE*(count++), END_X, HEIGHT));
            this.add(checkConstant);
            buttonGroup.add(checkConstant);

            JRadioButton checkNotes = new JRadioButton("notes");
            checkNotes.setBounds(new Rectangle(START_X, SPACE*(count++), END_X, HEIGHT));
            this.add(checkNotes);
            buttonGroup.add(checkNotes);

            JRadioButton checkMIRIAM = new JRadioButton("MIRIAM");
            checkMIRIAM.setBounds(new Rectangle(START_X, SPACE*(count++), END_X, HEIGHT));
            this.add(checkMIRIAM);
            buttonGroup.add(checkMIRIAM);

            //	選択された物がない場合、デフォルト値（id）のボタンを選択状態にする。
            addActionListenerToAllButton();
            // Restores the stored compartment choice, falling back to "id" as in the other two
            // sets.
            JRadioButton rb = getButtonByString(jp.garsaza.celldesigner.Preference.compartmentPopup);
            if(rb != null){
                rb.setSelected(true);
            } else {
                checkId.setSelected(true);
                jp.garsaza.celldesigner.Preference.compartmentPopup = checkId.getText();
            }
        }

        // Width is 180 + 10*4 = 220. Height is 20*count + 20 + 70: the species set has 13 visible
        // rows, so count is 14 and the height is 370. The reaction and compartment sets have 10
        // rows each, giving 310, and a panel with no set gives 110.
        setSize(new Dimension(END_X+START_X*4, 20*count+SPACE+70));
    }

    /**
     * 引数の名前を持つ設定情報があるかどうかを判定する
     */
       public boolean hasConfigName(String name){
           // Scans every button in the group, hidden ones included, and compares labels exactly; a
           // null name matches nothing and gives false.
           for(Enumeration e=buttonGroup.getElements();e.hasMoreElements();){
               JRadioButton b = (JRadioButton)e.nextElement();
               if(b.getText().equals(name)){
                   return true;
               }
           }
           return false;
       }

    //	全てのボタンにリスナーを追加する
    public void addActionListenerToAllButton(){
        // Adds the one shared listener to each grouped button; each call adds it again, so one
        // call per panel is what init makes.
        for(Enumeration e=buttonGroup.getElements();e.hasMoreElements();){
            JRadioButton b = (JRadioButton)e.nextElement();
            if(al != null){
                    b.addActionListener(al);
            }
        }
    }
    //  指定したボタングループの中から引数の文字列を持つボタンを取得する
    public JRadioButton getButtonByString(String str){
        // Returns the first button whose label equals str, in the order the buttons were added to
        // the group; labels are distinct within each set, and null or an unknown string gives
        // null.
        for(Enumeration e=buttonGroup.getElements();e.hasMoreElements();){
            JRadioButton b = (JRadioButton)e.nextElement();
            if(b.getText().equals(str)){
                return b;
            }
        }
        return null;
    }

    /**
     * Returns the size stored by setSize in init; it does not report the component's laid-out
     * bounds.
     */
    public Dimension getSize() {
        return size;
    }


    /**
     * Only stores the dimension and does not call the superclass, so calling it does not resize
     * the component itself.
     */
    public void setSize(Dimension d) {
        size = d;
    }

    //	選択されているラジオボタンの文字列を取得する
    public  String getSelectedRadioButtonString(SBase sbase){
        // A null object gives an empty string instead of a label with no value.
        if(sbase == null){
            return "";
        }
        StringBuffer buf = new StringBuffer();


        // Only the selected button gets past the check below, and the break at the end of the loop
        // body stops after it, so the result describes at most one property; with nothing selected
        // the result is empty.
        for(Enumeration e=buttonGroup.getElements();e.hasMoreElements();){
            JRadioButton b = (JRadioButton)e.nextElement();
            if(!b.isSelected()){
                continue;
            }

            // Dispatches on the runtime type of the object. A label that belongs to another type's
            // set, such as "type" for a Species, matches no branch and adds nothing, and so does
            // an object of any other type.
            if(sbase instanceof Species)    {
                Species sp = (Species)sbase;
                // Reads the species class from the CellDesigner species annotation and its species
                // property, not from a libSBML field.
                if(b.getText().equals("class")){
                    SpeciesAnnotation anno = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(sp,null);
                    MonoSpeciesProperty p = (MonoSpeciesProperty)anno.getSpeciesProperty();
                    buf.append("class");
                    buf.append(":");
                    buf.append(p.getType());
                } else if(b.getText().equals("id")){
                    buf.append("id");
                    buf.append(":");
                    buf.append(sp.getId());
                } else if(b.getText().equals("speciesType"))    {
                    buf.append("speciesType");
                    buf.append(":");
                    buf.append(sp.getSpeciesType());
                } else if(b.getText().equals("compartment"))    {
                    buf.append("compartment");
                    buf.append(":");
                    buf.append(sp.getCompartment());
                } else if(b.getText().equals("included"))    {
                    SpeciesAnnotation anno = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(sp,null);
                    String strIncluded = "";
                    // Any exception while looking up the first referring alias, for example when
                    // there is none, is caught and turns into an empty value, so the text becomes
                    // "included:".
                    try {
                        strIncluded = ComplexSpeciesAlias.getMembersRelationStr(anno.getReferingAliases().get(0));
                    }catch(Exception myErr){
                        strIncluded = "";
                    }
                    buf.append("included");
                    buf.append(":");
                    buf.append(strIncluded);
                } else if(b.getText().equals("initialQuantity"))    {
                    buf.append("initialQuantity");
                    buf.append(":");
                    // An initial amount takes priority over an initial concentration: a species
                    // with amount 5.0 gives "initialQuantity:5.0", and one with neither set gives
                    // "initialQuantity:Undefined".
                    if(sp.isSetInitialAmount()){
                        buf.append(sp.getInitialAmount());
                    }
                    else if(sp.isSetInitialConcentration()){
                        buf.append(sp.getInitialConcentration());
                    }
                    else{
                        buf.append("Undefined");
                    }
                } else if(b.getText().equals("substanceUnits"))    {
                    buf.append("substanceUnits");
                    buf.append(":");
                    buf.append(sp.getSubstanceUnits());
                } else if(b.getText().equals("spatialSizeUnits"))    {
                    buf.append("spatialSizeUnits");
                    buf.append(":");
                    buf.append(sp.getSpatialSizeUnits());
                } else if(b.getText().equals("hasOnlySubstanceUnits"))    {
                    buf.append("hasOnlySubstanceUnits");
                    buf.append(":");
                    buf.append(sp.getHasOnlySubstanceUnits());
                } else if(b.getText().equals("b.c."))    {
                    buf.append("b.c.");
                    buf.append(":");
                    buf.append(sp.getBoundaryCondition());
                } else if(b.getText().equals("charge"))    {
                    buf.append("charge");
                    buf.append(":");
                    buf.append(sp.getCharge());
                } else if(b.getText().equals("constants"))    {
                    buf.append("constants");
                    buf.append(":");
                    buf.append(sp.getConstant());
                } else if(b.getText().equals("notes"))    {
                    // The notes text comes from LibSBMLUtil.getNotes on the species, cast to this
                    // package's Notes type.
                    Notes notes = (Notes)LibSBMLUtil.getNotes(sp,null);
                    buf.append("notes");
                    buf.append(":");
                    buf.append(notes.getText());
                } else if(b.getText().equals("MIRIAM")){
                    buf.append("MIRIAM");
                    buf.append(":");
                    // The MIRIAM entries are appended as formatted by getMiriamDataFormat, which
                    // starts each entry with three spaces.
                    buf.append(getMiriamDataFormat(sp));
                } else if(b.getText().equals("rateLaw"))    {
                    // Unlike the other labels there is no "rateLaw:" prefix: a species with id s1
                    // gives "ds1/dt = " followed by the text the current model's SBModel
                    // generates. This needs MainWindow's last instance to have a current model.
                    buf.append("d" + sp.getId() + "/dt = ");
                    SBModel sbModel = MainWindow.getLastInstance().getCurrentModel().getSBModel();
                    buf.append(sbModel.generateRateLawString(sp));
                }
            }
            else if(sbase instanceof Reaction)    {
                Reaction re = (Reaction)sbase;
                if(b.getText().equals("type")){
                    // Reads the reaction type from the CellDesigner reaction annotation, not from
                    // libSBML.
                    ReactionAnnotation anno = (ReactionAnnotation)LibSBMLUtil.getAnnotation(re,null);
                    buf.append("type");
                    buf.append(":");
                    buf.append(anno.getType());
                } else if(b.getText().equals("id")){
                    buf.append("id");
                    buf.append(":");
                    buf.append(re.getId());
                } else if(b.getText().equals("reversible"))    {
                    buf.append("reversible");
                    buf.append(":");
                    buf.append(re.getReversible());
                } else if(b.getText().equals("fast"))    {
                    buf.append("fast");
                    buf.append(":");
                    buf.append(re.getFast());
                } else if(b.getText().equals("reactants"))    {
                    buf.append("reactants");
                    buf.append(":");
                    // Joins species ids with commas and none after the last one: reactants A, B
                    // and C give "reactants:A,B,C", and no reactants give "reactants:".
                    for(int i = 0;i<re.getNumReactants();i++){
                        buf.append(re.getReactant(i).getSpecies());
                        if(i+1 < re.getNumReactants()){
                            buf.append(",");
                        }
                    }
                    // This break leaves the enumeration loop at once, the same effect as the break
                    // at the end of the loop body.
                    break;
                } else if(b.getText().equals("products"))    {
                    buf.append("products");
                    buf.append(":");
                    // Products are joined the same way as reactants, with a comma only between
                    // entries.
                    for(int i = 0;i<re.getNumProducts();i++){
                        buf.append(re.getProduct(i).getSpecies());
                        if(i+1 < re.getNumProducts()){
                            buf.append(",");
                        }
                    }
                    break;
                } else
                    if(b.getText().equals("modifiers"))    {
                        buf.append("modifiers");
                        buf.append(":");
                        // Modifiers are joined the same way, with the comma check using
                        // getNumModifiers.
                        for(int i = 0;i<re.getNumModifiers();i++){
                            buf.append(re.getModifier(i).getSpecies());
                            if(i+1 < re.getNumModifiers()){
                                buf.append(",");
                            }
                        }
                        break;
                    } else if(b.getText().equals("math"))    {
                        // This label uses a colon and a space, unlike the others; with no kinetic
                        // law the text is just "math: ".
                        buf.append("math");
                        buf.append(": ");
                        if(re.getKineticLaw() != null){
                            buf.append(re.getKineticLaw().getFormula());
                        }
                    } else if(b.getText().equals("notes"))    {
                    // Reaction notes come through the same LibSBMLUtil.getNotes call as species
                    // notes.
                    Notes notes = (Notes)LibSBMLUtil.getNotes(re,null);
                    buf.append("notes");
                    buf.append(":");
                    buf.append(notes.getText());
                } else if(b.getText().equals("MIRIAM")){
                    buf.append("MIRIAM");
                    buf.append(":");
                    buf.append(getMiriamDataFormat(re));
                }
            }
            else if(sbase instanceof Compartment)    {
                Compartment cm = (Compartment)sbase;
                // Compartment labels map one to one onto the Compartment getters below, and every
                // value is appended after "label:".
                if(b.getText().equals("id")){
                    buf.append("id");
                    buf.append(":");
                    buf.append(cm.getId());
                } else if(b.getText().equals("name")){
                    buf.append("name");
                    buf.append(":");
                    buf.append(cm.getName());
                } else if(b.getText().equals("compartmentType"))    {
                    buf.append("compartmentType");
                    buf.append(":");
                    buf.append(cm.getCompartmentType());
                } else if(b.getText().equals("spatialDimensions"))    {
                    buf.append("spatialDimensions");
                    buf.append(":");
                    buf.append(cm.getSpatialDimensions());
                } else if(b.getText().equals("size"))    {
                    buf.append("size");
                    buf.append(":");
                    buf.append(cm.getSize());
                } else if(b.getText().equals("units"))    {
                    buf.append("units");
                    buf.append(":");
                    buf.append(cm.getUnits());
                } else if(b.getText().equals("outside"))    {
                    buf.append("outside");
                    buf.append(":");
                    buf.append(cm.getOutside());
                } else if(b.getText().equals("constant"))    {
                    buf.append("constant");
                    buf.append(":");
                    buf.append(cm.getConstant());
                } else if(b.getText().equals("notes"))    {
                    // Compartment notes are read the same way as species and reaction notes.
                    Notes notes = (Notes)LibSBMLUtil.getNotes(cm,null);
                    buf.append("notes");
                    buf.append(":");
                    buf.append(notes.getText());
                } else if(b.getText().equals("MIRIAM")){
                    buf.append("MIRIAM");
                    buf.append(":");
                    buf.append(getMiriamDataFormat(cm));
                }
            }
            // Ends the loop after the first selected button, whether or not a branch matched its
            // label.
            break;
        }



        return buf.toString();
    }
    
    /**
     * Builds one run of text from the MIRIAM definitions in the object's annotation. A null
     * object, or no definitions found, gives an empty buffer.
     */
    public static StringBuffer getMiriamDataFormat(SBase sbase){
        StringBuffer miriam = new StringBuffer();
        if(sbase == null){
            return miriam;
        }
        
        // Each element is cast to MiriamDefinition below, so the list must hold only those.
        Vector vMiriam = LibSBMLUtil.getMiriamDatasFromAnnotationOfSBase(sbase);
        if(vMiriam == null){
            return miriam;
        }
        for(int i=0;i<vMiriam.size();i++){
                MiriamDefinition def = (MiriamDefinition)vMiriam.elementAt(i);
                // The relation is converted once per definition and repeated before every data
                // entry of that definition.
                String strRelation = MiriamUtils.changeMiriamIdFormat(def.getRelation(),false);
                Vector vData = def.getDatas();
                // A definition with no data entries adds nothing. Entries are not separated by
                // line breaks, only by a three-space lead, so a relation R with two entries gives
                // "   R: T1: I1   R: T2: I2".
                for(int j=0;j<vData.size();j++){
                            miriam.append("   ");
                        MiriamSubDefinition subDef = (MiriamSubDefinition)vData.elementAt(j);
                        // The data type and id are converted with the same MiriamUtils call and
                        // the same false flag as the relation.
                        String strDataType = MiriamUtils.changeMiriamIdFormat(subDef.strDataType,false);
                        String strId = MiriamUtils.changeMiriamIdFormat(subDef.strId,false);
                        miriam.append(strRelation);
                        miriam.append(": ");
                        miriam.append(strDataType);
                        miriam.append(": ");
                        miriam.append(strId);
                  }
        }
        // Returns the buffer itself; callers such as getSelectedRadioButtonString append it to
        // their own text.
        return miriam;
        
    }
}
