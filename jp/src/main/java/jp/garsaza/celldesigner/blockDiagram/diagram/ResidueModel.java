/*
 * Models a residue circle whose type selects both its short label and a word form used for text
 * conversion. It keeps sets of incoming and outgoing internal links, its companion tail and name
 * models, and an optional ResidueState from the table. getOperatedValue reads the table column for
 * the species in the trace stack to decide whether this residue is set, then hands that 0 or 1 on
 * to InternalOperation. Edits mark the canvas edited unless the model was created for dragging.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Set;

import jp.co.bridelio.star.gui.gef.ModelImpl;
import jp.co.bridelio.star.gui.gef.swing.AnchoredShapeModelImpl;
import jp.co.bridelio.star.gui.gef.swing.CanvasModelImpl;
import jp.co.bridelio.star.gui.gef.swing.CircleModel;
import jp.garsaza.celldesigner.blockDiagram.table.ProteinInstanceState;
import jp.garsaza.celldesigner.blockDiagram.table.ProteinState;
import jp.garsaza.celldesigner.blockDiagram.table.ResidueState;
import jp.garsaza.celldesigner.blockDiagram.table.TableColumnValue;

/**
 * 残基のModel
 * 
 * 
 */
public abstract class ResidueModel extends CircleModel implements InternalOperationalModel{
    /**
     * Valid type codes run from 1 to 8; checkType accepts only these, and a new model keeps type 0
     * until setType is called.
     */
    public static final int PHOSPHORYLATED=1;
    public static final int ACETYLATED=2;
    public static final int UBIQUITINATED=3;
    public static final int METHYLATED=4;
    public static final int HYDROXYLATED=5;
    public static final int EMPTY=6;
    public static final int DONTCARE=7;
    public static final int UNKNOWN=8;

    private int type;
    private ResidueWithTailModel rtm;
    private ResidueTailModel tailm;
    private AnchoredShapeModelImpl tailbasem;
    private ResidueNameModel nameModel;
    private ResidueState residueState;

    private CanvasModel canvasModel;

    /**
     * Link sets are HashSets, so adding the same link twice keeps one entry.
     */
    private Set outputLinkSet;
    private Set inputLinkSet;

    private boolean editableForName = false;

    protected int getDefaultHeight(){return getDefaultHeightStatic();}
    protected int getDefaultWidth(){return getDefaultWidthStatic();}
    private static final int DEFAULT_WIDTH
            = 16;
    private static final int DEFAULT_HEIGHT
            = 16;
    protected static int getDefaultWidthStatic() {
        return DEFAULT_WIDTH;
    }
    protected static int getDefaultHeightStatic() {
        return DEFAULT_HEIGHT;
    }

    /**
     * The label starts as "P" although type stays 0, so getTypeString returns "unknown" until
     * setType runs.
     */
    public ResidueModel() {
        name = "P";
        outputLinkSet = new HashSet();
        inputLinkSet = new HashSet();
    }

    public void addOutputLink(InternalLinkModel linkm){
        outputLinkSet.add(linkm);
    }
    public void removeOutputLink(InternalLinkModel linkm){
        outputLinkSet.remove(linkm);
    }
    public void addInputLink(InternalLinkModel linkm){
        inputLinkSet.add(linkm);
    }
    public void removeInputLink(InternalLinkModel linkm){
        inputLinkSet.remove(linkm);
    }
    public Set getInputLinkSet(){
        // Callers get read-only views; later add or remove calls still show through them.
        return Collections.unmodifiableSet(inputLinkSet);
    }
    public Set getOutputLinkSet(){
        return Collections.unmodifiableSet(outputLinkSet);
    }

    public void setRelatedModels(ResidueWithTailModel rtm,
            ResidueTailModel tailm, AnchoredShapeModelImpl tailbasem){
        this.rtm = rtm;
        this.tailm = tailm;
        this.tailbasem = tailbasem;
    }

    public void setNameModel(ResidueNameModel namem){
        nameModel = namem;
        // Observing the name model lets update drop the reference when that model is removed.
        namem.addObserver(this);
    }
    /**
     * Needs setRelatedModels first, since all three companion models are changed along with this
     * one.
     */
    protected void setRemovable(boolean flag){
        setDirectRemovable(flag);
        rtm.setDirectRemovable(flag);
        tailm.setDirectRemovable(flag);
        tailbasem.setDirectRemovable(flag);
    }

    public int getType(){
        return type;
    }
    public void setType(int type){
        // An invalid code throws before anything changes; UNKNOWN passes the check and falls to
        // the "?" label.
        checkType(type);
        this.type = type;
        switch(type){
            case PHOSPHORYLATED:
                name="P";break;
            case ACETYLATED:
                name="Ac";break;
            case UBIQUITINATED:
                name="Ub";break;
            case METHYLATED:
                name="Me";break;
            case HYDROXYLATED:
                name="OH";break;
            case EMPTY:
                name = "";break;
            case DONTCARE:
                name = "*";break;
            default:
                name = "?";
        }
    }
    public static void checkType(int type){
        if(type!=PHOSPHORYLATED && type!=ACETYLATED && type!=UBIQUITINATED &&
                type!=METHYLATED && type!=HYDROXYLATED && type!=EMPTY &&
                type!=DONTCARE && type!=UNKNOWN){
            throw new IllegalArgumentException("unknown type:"+type);
        }
    }

    public void setResidueState(ResidueState rs){
        this.residueState = rs;
    }
    public void setCanvasModel(CanvasModel cm){
        canvasModel = cm;
    }
    
    
    
    
    
    /**
     * 残基が設定されているかを初期値としてOperationを適用した値を返す。
     */
    public double getOperatedValue(InternalOperatorTraceStack parent)
    throws InternalOperationalException {
        double initialValue, outputValue;
        
        // parentNodeからspeciesIdを取り出して、
        // TableColumnValueを得る。
        String sid = parent.getSpeciesId();
        // a residue placed by hand (no residue state) is set in no species of the table
        ProteinState ps = null;
        // Without a residue state the table is not read and ps stays null, so the initial value is
        // 0.
        if(residueState!=null){
            TableColumnValue tcv = canvasModel.getTableValues()
                    .getTalbeColumnValue(sid);
            ps = tcv.getProteinState(residueState.getProteinId());
        }
        
        //initialValue = 0 or 1 searching for siteState
        initialValue = 0;
        if(ps!=null){
            List list = ps.getProteinInstanceStateList();
            // Only the first instance state is examined; it counts only with an nmer above 0 and a
            // residue state equal by compareTo. Example: nmer 2 and a matching residue give 1.0,
            // while nmer 0 gives 0 even with a match.
            if(!list.isEmpty()){
                ProteinInstanceState pis = 
                    (ProteinInstanceState)list.iterator().next();
                if(pis.getNmer()>0){
                    boolean find = false;
                    for(Iterator it=pis.getResidueStateList().iterator();it.hasNext();){
                        ResidueState rs = (ResidueState)it.next();
                        int cmp = rs.compareTo(residueState);
                        if(cmp==0) {find = true; break;}
                    }
                    if(find) initialValue = 1.0;
                }
            }
        }
        
        // outputValueは常に1.0
        outputValue = 1.0;
        
        // initialValue, outputValueを使って更にOperationを適応して返す。
        return InternalOperation.getOperatedValueOrWithInitialValue(
                this, parent, initialValue, outputValue);
    }
    
    
    public ResidueState getResidueState() {
        return residueState;
    }

    public ResidueNameModel getNameModel(){
        return nameModel;
    }
    public void clearNameModel(){
        nameModel = null;
    }

    private static String STR_PHOSPHORYLATED = "phosphorylated";
    private static String STR_ACETYLATED = "acetylated";
    private static String STR_UBIQUITINATED = "ubiquitinated";
    private static String STR_METHYLATED = "methylated";
    private static String STR_HYDROXYLATED = "hydroxylated";
    private static String STR_EMPTY = "empty";
    private static String STR_DONTCARE = "dontcare";

    /**
     * The word forms pair with getTypeFromString, so UNKNOWN or type 0 yields "unknown", which
     * reads back as UNKNOWN.
     */
    public String getTypeString(){
        switch(type){
        case PHOSPHORYLATED:
            return STR_PHOSPHORYLATED;
        case ACETYLATED:
            return STR_ACETYLATED;
        case UBIQUITINATED:
            return STR_UBIQUITINATED;
        case METHYLATED:
            return STR_METHYLATED;
        case HYDROXYLATED:
            return STR_HYDROXYLATED;
        case EMPTY:
            return STR_EMPTY;
        case DONTCARE:
            return STR_DONTCARE;
        default:
            return "unknown";
        }
    }
    public static int getTypeFromString(String str){
        // str must not be null, since equals is called on it; any unmatched word returns UNKNOWN.
        if(str.equals(STR_PHOSPHORYLATED)){
            return PHOSPHORYLATED;
        }else if(str.equals(STR_ACETYLATED)){
            return ACETYLATED;
        }else if(str.equals(STR_UBIQUITINATED)){
            return UBIQUITINATED;
        }else if(str.equals(STR_METHYLATED)){
            return METHYLATED;
        }else if(str.equals(STR_HYDROXYLATED)){
            return HYDROXYLATED;
        }else if(str.equals(STR_EMPTY)){
            return EMPTY;
        }else if(str.equals(STR_DONTCARE)){
            return DONTCARE;
        }else{
            return UNKNOWN;
        }
    }
    public ResidueTailModel getTailModel(){
        return tailm;
    }




    public void initialize(CanvasModelImpl canvas, int x, int y,
            int w, int h, boolean forDrag) {
        super.initialize(canvas, x, y, w, h, forDrag);
        // Models created for dragging never mark the canvas edited, here or in move and remove.
        if(!this.forDrag) {
            ((CanvasModel)this.canvas).setEdited();
        }
    }
    public void move(int dx, int dy, int aspect) {
        super.move(dx, dy, aspect);
        if(!forDrag) { ((CanvasModel)canvas).setEdited();}
    }
    public void remove() {
        if(!forDrag) { ((CanvasModel)canvas).setEdited(); }
        super.remove();
    }
    /**
     * Accepts any non-null string of at least one character.
     */
    public boolean checkValue(String str) {
        if(str!=null && str.length()>0) return true;
        else return false;
    }
    
    
    public void update(Observable observable, Object aspect) {
        if(nameModel == observable) {
            switch(((ModelImpl.AspectWrapper)aspect).getAspectInt()) {
            // 名前のModelが削除された
            case 3:
                nameModel = null;
                break;
            }
        }
        else {
    		// Events from any other source go to the superclass handling.
    		super.update(observable, aspect);
        }
    }


    public void setEditableForName(boolean editable){
        editableForName = editable;
    }
    public boolean isEditableForName(){
        return editableForName;
    }
    
    /**
     * Predefined means the residue came with a table ResidueState and so is not hand-placed.
     */
    public boolean isPredefined(){
        if(residueState!=null) return true;
        else return false;
    }

}
