/*
 * Opens an OperatorValueDialog from its own thread, modal and centred over the given container.
 * run fetches the operator's current value model, builds the dialog with the owner type that
 * matches the container, and does nothing if the container is neither a Dialog nor a Frame. Since
 * the dialog is modal, show blocks this thread until the dialog closes.
 */
package jp.garsaza.celldesigner.blockDiagram.dialog;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;

import javax.swing.JDialog;

import jp.garsaza.celldesigner.blockDiagram.diagram.OperatorModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.OperatorPlacer;
import jp.garsaza.celldesigner.blockDiagram.diagram.OperatorValueModel;

public class OperatorValueDialogThread extends Thread{
    private Container top;
    private OperatorModel om;
    private OperatorPlacer placer;
    private boolean removeWhenCancel;

    public OperatorValueDialogThread( Container top, OperatorModel om, OperatorPlacer placer, boolean removeWhenCancel ) {
        this.top = top;
        this.om = om;
        this.placer = placer;
        this.removeWhenCancel = removeWhenCancel;
    }

    public void run(){
        JDialog d = null;
        OperatorValueModel ovm = om.getValueModel();
        if( top instanceof Dialog ){
            d = new OperatorValueDialog( (Dialog)top, placer, om, ovm, removeWhenCancel );
        }else if( top instanceof Frame ){
            d = new OperatorValueDialog( (Frame)top, placer, om, ovm, removeWhenCancel );
        }
        if( d != null ){
            Dimension dlgSize = d.getPreferredSize();
            Dimension frmSize = top.getSize();
            Point loc = top.getLocation();
            // Example: a container at (100, 50) sized 800x600 and a dialog preferring 300x100 give
            // (250+100, 250+50) = (350, 300).
            d.setLocation( (frmSize.width - dlgSize.width)/2 + loc.x, (frmSize.height - dlgSize.height)/2 + loc.y );
            d.setModal( true );
            d.show();
        }
    }
}
