/*
 * Views and edits an operator argument value, opening a dialog for it on a double-click or when an
 * entered name is rejected. Name changes arrive through update: the value is checked by the
 * operator model before the usual refresh. Both paths go through showDialog, which hands the
 * enclosing window, the operator model and the placer to a new OperatorValueDialogThread.
 * setPlacer should run before any dialog opens, or the dialog gets a null placer.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.Observable;

import javax.swing.JComponent;

import jp.co.bridelio.star.gui.gef.ModelImpl;
import jp.co.bridelio.star.gui.gef.swing.NameVCImpl;
import jp.garsaza.celldesigner.blockDiagram.dialog.OperatorValueDialogThread;

/**
 * 関数式のオペレータの引数値のNameViewControllerのクラス
 * 名前を編集するダイアログを出す。
 *
 */
public class OperatorValueVC
        extends NameVCImpl
    {
    private OperatorPlacer placer;

    /**
     * Loads the model class by name once and caches it in the static modelClass; a missing class
     * is rethrown as NoClassDefFoundError.
     */
    protected Class getExpectedModelClass(){
        if(modelClass==null){
            try {
                modelClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.OperatorValueModel");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        return modelClass;
    }


    public void mouseClicked(MouseEvent e) {
        if(e.getClickCount()==2) {
            // A user-opened dialog passes false, so cancelling it keeps the value.
            showDialog(false);
        }
    }


    public void update(Observable observable, Object aspect) {
         switch(((ModelImpl.AspectWrapper)aspect).getAspectInt()) {
            // 名前が編集された
            case 13:
                OperatorValueModel m = (OperatorValueModel) getModel();
                String value = m.getName();
                if(!m.getOperatorModel().checkValue(value)){
                    // A rejected name reopens the dialog with removal on cancel, and the early
                    // return skips super.update so the view is not refreshed with that name.
                    showDialog(true);
                    return;
                }
                break;
        }
        super.update(observable, aspect);
    }



    protected void showDialog(boolean removeWhenCancel){
        JComponent jc = getGuiComponent();
        Container top = jc.getTopLevelAncestor();
        OperatorValueModel ovm = (OperatorValueModel)getModel();
        OperatorModel om = ovm.getOperatorModel();
        (new OperatorValueDialogThread(top, om, placer, removeWhenCancel)).start();
    }

    public void setPlacer(OperatorPlacer placer) {
        this.placer = placer;
    }

    static Class modelClass;

}
