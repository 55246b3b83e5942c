/*
 * Opens a ResidueNameDialog from its own thread, modal and centred over the given container. run
 * fetches the residue's current name model, which may be null, builds the dialog with the owner
 * type that matches the container, and skips any other container. Because of modality, show blocks
 * this thread until the dialog closes.
 */
package jp.garsaza.celldesigner.blockDiagram.dialog;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;

import javax.swing.JDialog;

import jp.garsaza.celldesigner.blockDiagram.diagram.ResidueModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.ResidueNameModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.ResiduePlacer;

public class ResidueNameDialogThread extends Thread{
    private Container top;
    private ResidueModel rm;
    private ResiduePlacer placer;

    public ResidueNameDialogThread( Container top, ResidueModel rm, ResiduePlacer placer ) {
        this.top = top;
        this.rm = rm;
        this.placer = placer;
    }

    public void run(){
        JDialog d = null;
        ResidueNameModel rnm = rm.getNameModel();
        if( top instanceof Dialog ){
            d = new ResidueNameDialog( (Dialog)top, placer, rm, rnm );
        }else if( top instanceof Frame ){
            d = new ResidueNameDialog( (Frame)top, placer, rm, rnm );
        }
        if( d != null ){
            Dimension dlgSize = d.getPreferredSize();
            Dimension frmSize = top.getSize();
            Point loc = top.getLocation();
            // The offsets are halved differences of the sizes; a dialog wider than the container
            // gets a negative offset and starts left of it.
            d.setLocation( (frmSize.width - dlgSize.width)/2 + loc.x, (frmSize.height - dlgSize.height)/2 + loc.y );
            d.setModal( true );
            d.show();
        }
    }
}
