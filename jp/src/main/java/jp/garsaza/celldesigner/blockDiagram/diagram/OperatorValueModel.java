/*
 * Models the label holding an argument value of a function-expression operator, tied to one
 * OperatorModel that judges each value. Values come in through setName; once the operator accepts
 * one, the label counts as placed and the operator model is told. Before that, moving or removing
 * the label does not mark the canvas edited, but after it every move or removal does.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.awt.Font;

import jp.co.bridelio.star.gui.gef.swing.NameModelImpl;

/**
 * 関数式のオペレータの引数値のModel
 *
 */
public class OperatorValueModel extends NameModelImpl {
    private boolean predefined;
    private OperatorModel operatorModel;
    private boolean loaded;
    protected boolean placed = false;

    private boolean needToSetNameInitially;

    public OperatorValueModel(OperatorModel om,
            boolean predefined, boolean loaded) {
        super(2);
        operatorModel = om;
        this.predefined = predefined;
        this.loaded = loaded;
        // A name must be asked for at creation only for a fresh label, one neither predefined nor
        // loaded.
        needToSetNameInitially=(!predefined && !loaded);
    }

    public void setNeedToSetNameInitially(boolean flag) {
        needToSetNameInitially = flag;
    }

    protected boolean needToSetNameInitially() {
        return needToSetNameInitially;
    }

    /**
     * One 9-point plain font shared by all value labels.
     */
    private static Font font = new Font("Default", Font.PLAIN, 9);
    protected Font getFont() {
        return font;
    }

    public OperatorModel getOperatorModel() {
        return operatorModel;
    }

    public void move(int dx, int dy, int aspect) {
        super.move(dx, dy, aspect);
        // Unplaced labels leave the canvas edit state untouched.
        if(placed) { ((CanvasModel)canvas).setEdited(); }
    }
    public void remove() {
        if(placed) { ((CanvasModel)canvas).setEdited(); }
        super.remove();
    }
    public void setName(String name) {
        super.setName(name);
        // Only a value the operator model accepts marks the canvas edited, sets placed and calls
        // setPlaced; a rejected name is still stored by super.setName.
        if(operatorModel.checkValue(name)) {
            ((CanvasModel)canvas).setEdited();
            placed = true;
            operatorModel.setPlaced();
        }
    }
}
