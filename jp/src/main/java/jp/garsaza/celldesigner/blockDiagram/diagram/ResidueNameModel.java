/*
 * Models the name label attached to a residue, linked back through setResidueModel. Every move,
 * removal or name change marks the canvas edited, whatever the name is. A name must be asked for
 * at creation only when the label is neither predefined nor loaded, and setNeedToSetNameInitially
 * can override that.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import jp.co.bridelio.star.gui.gef.swing.NameModelImpl;

/**
 * 残基に名前を付けるModel
 *
 */
public class ResidueNameModel extends NameModelImpl {
    private boolean predefined;
    private boolean loaded;
    private ResidueModel residueModel;


    private boolean needToSetNameInitially;

    public ResidueNameModel(boolean predefined, boolean loaded){
        super(2);
        this.predefined = predefined;
        this.loaded = loaded;
        needToSetNameInitially=(!predefined && !loaded);
    }

    protected boolean needToSetNameInitially() {
        return needToSetNameInitially;
    }

    public ResidueModel getResidueModel(){
        return residueModel;
    }
    public void setResidueModel(ResidueModel model){
        residueModel = model;
    }


    public void move(int x, int y, int aspect) {
        super.move(x, y, aspect);
        ((CanvasModel)canvas).setEdited();
    }
    public void remove() {
        ((CanvasModel)canvas).setEdited();
        super.remove();
    }
    public void setName(String name) {
        super.setName(name);
        ((CanvasModel)canvas).setEdited();
    }

    public void setNeedToSetNameInitially(boolean flag) {
        needToSetNameInitially=flag;
    }



}
