/*
 * Shows a residue's name label in a fixed small font and, on a double-click, starts a
 * ResidueNameDialogThread with the enclosing window, the residue model behind the name model, and
 * the placer. The placer must be set through setPlacer beforehand, or the dialog receives null.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.awt.Container;
import java.awt.Font;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import jp.co.bridelio.star.gui.gef.swing.NameVCImpl;
import jp.garsaza.celldesigner.blockDiagram.dialog.ResidueNameDialogThread;

/**
 * 残基に名前を付けるNameViewControllerのクラス
 * 名前を編集するダイアログを出す。
 *
 */
public class ResidueNameVC
        extends NameVCImpl
    {
    private ResiduePlacer placer;

    /**
     * The model class is looked up by name once and cached in the static field; a missing class
     * becomes NoClassDefFoundError.
     */
    protected Class getExpectedModelClass(){
        if(modelClass==null){
            try {
                modelClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.ResidueNameModel");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        return modelClass;
    }

    
    private static Font font = new Font("Default", Font.PLAIN, 9);
    protected Font getFont() {
        return font;
    }

    public void setPlacer(ResiduePlacer placer) {
        this.placer = placer;
    }

    public void mouseClicked(MouseEvent e) {
        if(e.getClickCount()==2) {
            showDialog(false);
        }
    }

    protected void showDialog(boolean removeWhenCancel){
        JComponent jc = getGuiComponent();
        
        Container top = jc.getTopLevelAncestor();
        ResidueNameModel rnm = (ResidueNameModel)getModel();
        // The residue model comes from the name model's back link, so it is null if
        // setResidueModel was never called.
        ResidueModel rm = rnm.getResidueModel();
        
        (new ResidueNameDialogThread(top, rm, placer)).start();
    }

    static Class modelClass;

}
