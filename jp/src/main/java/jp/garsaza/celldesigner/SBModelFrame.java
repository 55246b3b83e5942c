/*
 * Shows one SBML model diagram in a zoomable, scrollable frame and turns user commands into
 * changes to that model's graphic structure. The frame registers itself as the structure's
 * painter. It paints a white model area, an optional grid and the model, then reports each paint
 * to the main window. Selection queries read the GStructureEditor given through
 * setGStructureEditor, while moves, alignments and searches act directly on the GStructure of the
 * SBModel. The isAbleTo… predicates follow the same selection rules as the matching do… and show…
 * actions. Keyboard handling, notes and property dialogs, image export and automatic layout all
 * start from the current selection, and releaseAll dismantles the dialogs and the model at the end
 * of the frame's life.
 */
package jp.garsaza.celldesigner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Writer;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import jp.caldatra.graphics.draw.GAtom;
import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GGroup;
import jp.caldatra.graphics.draw.GGroupTarget;
import jp.caldatra.graphics.draw.GMouseInterpreter;
import jp.caldatra.graphics.draw.GStructure;
import jp.caldatra.graphics.draw.GStructureEditor;
import jp.caldatra.graphics.draw.GStructurePainter;
import jp.caldatra.graphics.draw.GStructureReporter;
import jp.caldatra.graphics.draw.event.GEvent;
import jp.caldatra.graphics.multiwindow.StatusBar;
import jp.caldatra.graphics.multiwindow.ZoomFrame;
import jp.caldatra.io.util.FilePather;
import jp.caldatra.ui.DocumentDialog;
import jp.caldatra.util.Debug;
import jp.caldatra.util.StopWatch;
import jp.caldatra.util.WeakReferenceMonitor;
import jp.garsaza.celldesigner.sbmlExtension.AntiSenseRNA;
import jp.garsaza.celldesigner.sbmlExtension.Gene;
import jp.garsaza.celldesigner.sbmlExtension.Notes;
import jp.garsaza.celldesigner.sbmlExtension.Protein;
import jp.garsaza.celldesigner.sbmlExtension.RNA;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation;
import jp.garsaza.celldesigner.symbol.species.Degraded;
import jp.garsaza.sbml.autoLayout.y.CircularLayoutModule;
import jp.garsaza.sbml.autoLayout.y.HierarchicLayoutModule;
import jp.garsaza.sbml.autoLayout.y.IncrementalHierarchicLayoutModule;
import jp.garsaza.sbml.autoLayout.y.OrganicEdgeRouterModule;
import jp.garsaza.sbml.autoLayout.y.OrganicLayoutModule;
import jp.garsaza.sbml.autoLayout.y.OrthogonalEdgeRouterModule;
import jp.garsaza.sbml.autoLayout.y.OrthogonalLayoutModule;
import jp.garsaza.sbml.autoLayout.y.TreeLayoutModule;
import jp.garsaza.sbml.autoLayout.y.YAutoLayout;
import jp.garsaza.sbml.autoLayout.y.option.CircularLayoutDialog;
import jp.garsaza.sbml.autoLayout.y.option.ClassicOrganicLayoutDialog;
import jp.garsaza.sbml.autoLayout.y.option.HierarchicLayoutDialog;
import jp.garsaza.sbml.autoLayout.y.option.IncrementalHierarchicLayoutDialog;
import jp.garsaza.sbml.autoLayout.y.option.OptionHandler;
import jp.garsaza.sbml.autoLayout.y.option.OrganicEdgeRouterDialog;
import jp.garsaza.sbml.autoLayout.y.option.OrthogonalEdgeRouterDialog;
import jp.garsaza.sbml.autoLayout.y.option.OrthogonalLayoutDialog;
import jp.garsaza.sbml.autoLayout.y.option.SmartOrganicLayoutDialog;
import jp.garsaza.sbml.autoLayout.y.option.TreeLayoutDialog;
import jp.garsaza.sbml.autoLayout.y.option.YDialog;
import jp.garsaza.sbml.autoLayout.y.runtime.LayoutProgressMonitor;
import jp.garsaza.sbml.autoLayout.y.runtime.LayoutTask;
import jp.garsaza.sbml.autoLayout.y.runtime.ProgressMonitorDialog;
import jp.garsaza.sbml.util.LibSBMLUtil;
import jp.garsaza.sbml.util.NotesDialog;
import jp.garsaza.sbml.util.SBaseListPanel;

import org.apache.batik.anim.dom.SVGDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.fop.render.ps.EPSTranscoder;
import org.apache.fop.svg.PDFTranscoder;
import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Species;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;

/**
 * Serves two roles at once: a ZoomFrame that displays the model, and the GStructurePainter that
 * the structure calls back for drawing. The KeyListener role adds one-unit nudging, a temporary
 * mouse mode while S is held, multi-select with Shift, and debug dumps.
 */
public class SBModelFrame extends ZoomFrame 
        implements KeyListener, GStructurePainter {

    //
    // variables
    //

    // owner frame
    private JFrame         ownerframe = null;
    /**
     * Model shown by this frame, nulled at the end of releaseAll; every method that reaches the
     * model fails after that.
     */
    private SBModel        sbmodel;
    /**
     * Source of the current selection for most queries; it stays null until setGStructureEditor
     * runs, so no selection-based method may be called before then.
     */
    private GStructureEditor editor;

    /**
     * The same dialog class is built twice: the instance created with true serves element species
     * and the one created with false serves complexes. showIdentityDialog picks the instance by
     * alias type.
     */
    private MonoSpeciesPropertyDialog monoPropertyDialog;
    private MonoSpeciesPropertyDialog monoPropertyDialogForComplex;
    private CompartmentAliasDialog caDlg;
    private ReactionLinkDialog rlDlg;
    private FindSpecieDialog findDialog;
    /**
     * There are three separate notes dialogs so that model notes, component notes and protein-like
     * notes keep their own state; each reports through its own isEditing… method near the end of
     * the class.
     */
    private NotesDialog modelNotesDialog;
    private NotesDialog notesDialog;
    private NotesDialog proteinNotesDialog;
    private SBSymbolEditDialog symbolShapeDialog;

    // グリッド描画のon/off
    private boolean isGridShowing = false;
    /**
     * Only stored here and echoed on the status bar; isGridSnaped lets other code read it.
     */
    private boolean isGridSnaped = false;
    /**
     * Supplies grid drawing, grid spacing and the mouse mode. keyPressed and keyReleased
     * dereference it, so setGMouseInterpreter must run before keys arrive.
     */
    private GMouseInterpreter mouseInterpreter = null;

    // グリッドの色
    public static final Color GRID_COLOR = new Color(0x66999999, true);

    private boolean isWindowDeactivatedIgnored = false;

    /**
     * Starts with reporting off; plain F3 switches it on and F4 off again. releaseAll disposes it.
     */
    private GStructureReporter reporter;

    boolean expandmodeh = false;
    boolean expandmodev = false;
    boolean initmodeflg = false;
    /**
     * Mouse mode saved when S switches to mode 1. keyReleased restores it and then sets it to 1.
     */
    int original_mode;
    boolean temporal_mode = false;


    //
    // constructor
    //
    public SBModelFrame(JFrame ownerframe, Dimension size,
                        SBModel sbmodel) {

        // The full editing constructor: the logical area starts at the given size, and
        // resizeZoomFrame can change it later.
        super(size.width, size.height);

        this.sbmodel = sbmodel;

        this.ownerframe = ownerframe;

        // The find and reaction dialogs are owned by this frame, and the species, compartment and
        // shape dialogs by the owner frame. Each dialog is built once and reused for every later
        // selection.
        findDialog     = new FindSpecieDialog(this, "Find species by name");
        monoPropertyDialog = new MonoSpeciesPropertyDialog(ownerframe,
                                                           sbmodel,
                                                           "Change identity of the species",
                                                           true);
        monoPropertyDialogForComplex = new MonoSpeciesPropertyDialog(ownerframe,
                                                                     sbmodel,
                                                                     "Change identity of the complex",
                                                                     false);
        caDlg          = new CompartmentAliasDialog(ownerframe, sbmodel, "Change identity of the compartment");
        rlDlg          = new ReactionLinkDialog(this, sbmodel, "Change properties of the reaction");
        // getMyFrame returns ownerframe, so the owner field must already be assigned above for the
        // notes dialogs to get an owner.
        modelNotesDialog = new NotesDialog(getMyFrame(), "Model Notes");
        notesDialog    = new NotesDialog(getMyFrame(), "Notes");
        proteinNotesDialog  = new NotesDialog(getMyFrame(), "Protein Notes");
        symbolShapeDialog = new SBSymbolEditDialog(ownerframe, sbmodel, "Change color and shape");

        // Back-link from the model to this frame, made before the structure is attached.
        sbmodel.setSBModelFrame(this);

        GStructure gStructure = sbmodel.getGStructure();
        // From here on the structure calls back into this frame for painting; releaseAll removes
        // the registration again.
        gStructure.addStructurePainter(this);

        reporter       = new GStructureReporter(gStructure);
        // The reporter watches the structure but stays silent until F3 is pressed.
        reporter.setReportON(false);
        //
        // set up listeners in this frame
        super.addKeyListener(this);

        super.setHandMoveEnabled(true);

        Debug.println("[SBModelFrame] constructed <" + super.toString() + ">");

        // Both scrollbar listeners have empty handlers, so scrolling triggers no extra action
        // here.
        addAdjustmentListenerH(new MyAdjustmentListenerH());
        addAdjustmentListenerV(new MyAdjustmentListenerV());

        // setStructure comes last, after the painter, reporter and listeners are in place.
        setStructure(gStructure);

    }

    /**
     * Bare constructor: zero logical size, no owner, no dialogs, and no key or scrollbar
     * listeners. Methods that open or release dialogs need the first constructor.
     */
    public SBModelFrame(SBModel sbmodel) {
        super(0d, 0d);

        this.sbmodel = sbmodel;

        GStructure gStructure = sbmodel.getGStructure();
        gStructure.addStructurePainter(this);

        reporter       = new GStructureReporter(gStructure);
        reporter.setReportON(false);

        Debug.println("[SBModelFrame] constructed <" + super.toString() + ">");

        setStructure(gStructure);

    }

    /**
     * Counts the editor's selection, so it needs setGStructureEditor to have run.
     */
    public int getSelectedNum() {
        return editor.getSelecteds().size();
    }
    
    //
    // method set
    //
    protected void setGStructureEditor(GStructureEditor editor) {
        // Must be called before any selection query or any do… or show… action that reads the
        // editor.
        this.editor = editor;
    }

    //
    // to release memories
    public void releaseAll() {

        // Dismantles in a fixed order: drop the owner, interpreter and editor references, detach
        // as key listener and painter, dispose the reporter and each dialog, release the model,
        // and release the superclass last. After this the frame cannot be used again.
        Debug.println("[SBModelFrame] releaseAll() <" + super.toString() + ">");
        // In debug mode the frame and the model are handed to the weak-reference monitor so that
        // their collection after release can be observed.
        if (Preference.isDebug) {
            WeakReferenceMonitor.monitor(this);
            WeakReferenceMonitor.monitor(sbmodel);
        }
        ownerframe = null;
        mouseInterpreter = null;
        editor = null;

        super.removeKeyListener(this);

        // The painter is removed while sbmodel is still set; the model itself is released only
        // further down.
        sbmodel.getGStructure().removeStructurePainter(this);
        reporter.dispose();
        reporter = null;

        // Each dialog is disposed and has its own release call, and its field is then nulled so
        // that the frame no longer holds it.
        modelNotesDialog.dispose();
        modelNotesDialog.releaseAll();
        modelNotesDialog = null;

        findDialog.dispose();
        findDialog.releaseFrame();
        findDialog = null;

        notesDialog.releaseAll();
        notesDialog.dispose();
        notesDialog = null;

        proteinNotesDialog.releaseAll();
        proteinNotesDialog.dispose();
        proteinNotesDialog = null;
        
        symbolShapeDialog.setPanel(null);
        symbolShapeDialog.dispose();
        symbolShapeDialog = null;
        
        // The two species property dialogs get only their own releaseAll, without a dispose call
        // here.
        monoPropertyDialog.releaseAll();
        monoPropertyDialog = null;
        monoPropertyDialogForComplex.releaseAll();
        monoPropertyDialogForComplex = null;

        caDlg.dispose();
        caDlg.releaseFrame();
        caDlg = null;

        rlDlg.dispose();
        rlDlg.releaseFrame();
        rlDlg = null;
        
        // The model is released after every step that reaches it through sbmodel, and the
        // superclass is released after the model.
        sbmodel.releaseAll();
        sbmodel = null;


        super.releaseAll();


    }
    
    /**
     * Logs the collection and delegates to the superclass; the catch rethrows, so any failure
     * propagates unchanged.
     */
    protected void finalize() throws Throwable{
        Debug.println("[SBModelFrame] finalize() <" + super.toString() + ">");
        try{
            super.finalize();
        }
        catch(Throwable t){
            throw t;
        }
    }

    public void resizeZoomFrame(Dimension size) {

        // Changes only the logical canvas size; the model's own size is kept elsewhere.
        super.setLogicalSize(size.width, size.height);

    }

    //
    public void saveDone() {

        // Clearing the recorder empties the undo history, so isAbleToUndo is false afterwards,
        // which is the value eventsCleared uses for the changed flag.
        sbmodel.getRecorder().clearEvents();
        super.getStatusBar().setString1("document saved.");

    }

    //
    public void paintLogicalContents(Graphics2D g2) {
        // Returns without drawing when either the graphics or the model size is null. The white
        // fill covers the whole model size, not just the visible view.
        Dimension d = sbmodel.getModelSize();
        if(g2 == null || d == null)     //null safe
            return;
        
        g2.setColor(Color.white);
        g2.fillRect(0, 0, d.width, d.height);

        // 背景の描画
        // 描画順の関係上、この作業は他の要素より先にすませておく
        if (isGridShowing && mouseInterpreter != null) {
            mouseInterpreter.drawGrids(g2);
        }

        // モデルのの描画
        sbmodel.getGStructure().draw(g2);

        // Every full paint ends with this notice, including the paints that exportImage makes into
        // files.
        notifyLogicalContentsRepainted();

    }
    /**
     * Loupe drawing scaled by a plain ratio. Both loupe overloads lock on the frame, so two loupe
     * paints never run at the same time.
     */
    public void paintSymbol(Graphics2D g2, double ratioval) {
        Dimension d = sbmodel.getModelSize();
        if(g2 == null || d == null)     //null safe
            return;
        
        // モデルのの描画
        synchronized(this){
            sbmodel.getGStructure().drawLoupeSymbol(g2, ratioval);
        }
    }
    /**
     * Same as the ratio version, but the structure draws through a full affine transform.
     */
    public void paintSymbol(Graphics2D g2, AffineTransform transform) {
        Dimension d = sbmodel.getModelSize();
        if(g2 == null || d == null)     //null safe
            return;
        
        // モデルのの描画
        synchronized(this){
            sbmodel.getGStructure().drawLoupeSymbol(g2, transform);
        }
    }
    
    public void setInitModeFlg(boolean val){}
    public double getZoomScale(){
        // Reads the scale from the superclass transformer; zoomFit and zoomReset change it.
        return transformer.getScalingVal();
    }

    /**
     * Casts mainwindowaccess without a null check, so painting requires a main window to be
     * attached.
     */
    public void notifyLogicalContentsRepainted() {
        ((MainWindowAccess)mainwindowaccess).logicalContentsRepainted(this);
    }

    //


    public void setGMouseInterpreter(GMouseInterpreter mouseInterpreter) {
        // Scroll steps follow the grid: one arrow click moves one grid cell and one page click
        // moves ten. A grid width of 12.5 gives a unit of 12 and a block of 120, because the int
        // cast happens before the multiplication.
        this.mouseInterpreter = mouseInterpreter;

        // グリッド間隔の設定
        scrollbarH.setUnitIncrement((int)mouseInterpreter.getGridWidth());
        scrollbarH.setBlockIncrement((int)mouseInterpreter.getGridWidth() * 10);
        
        scrollbarV.setUnitIncrement((int)mouseInterpreter.getGridHeight());
        scrollbarV.setBlockIncrement((int)mouseInterpreter.getGridHeight() * 10);
    }

    //
    // グリッド描画のon/off
    public void setGridShowing(boolean isShowing) {
        isGridShowing = isShowing;
    }

    public void setGridSnaped(boolean isSnaped) {
        // Only stored here; status bar slot 2 shows the new state.
        isGridSnaped = isSnaped;

        if (isGridSnaped) {
            super.getStatusBar().setString2("Grid Snap ON");
        } else {
            super.getStatusBar().setString2("Grid Snap OFF");
        }

    }

    //
    //
    public boolean isGridShowing() { return isGridShowing; }
    public boolean isGridSnaped() { return isGridSnaped; }

    //
    //
    public void setWindowDeactivatedIgnored(boolean b) {
        isWindowDeactivatedIgnored = b;
    }
    //
    public boolean isWindowDeactivatedIgnored() { return isWindowDeactivatedIgnored; }


    //
    //
    public void needsRepaint(Rectangle2D bounds) {
        // Short form that always asks for an immediate repaint.
        needsRepaint(bounds, true);
    }
    
    /**
     * Widens the caller's rectangle in place to whole numbers plus a 5-unit margin, so the caller
     * sees the changed bounds afterwards. A null rectangle is ignored.
     */
    public void needsRepaint(Rectangle2D bounds, boolean repaint) {
        // 整数の座標に広げ、さらに周囲に5の余白をとる
        if (bounds != null) {
            // Example: with x=10.4, width=5.2, y=20.6 and height=3.1, x becomes 10 and w becomes
            // ceil(15.6-10)=6, and y becomes 20 and h becomes 4. With the margin, the repainted
            // area is (5, 15, 16, 14).
            double x = Math.floor(bounds.getX());
            double y = Math.floor(bounds.getY());
            double w = Math.ceil(bounds.getX() + bounds.getWidth() - x);
            double h = Math.ceil(bounds.getY() + bounds.getHeight() - y);
            bounds.setRect(x - 5d, y - 5d, w + 10d, h + 10d);
            
            // The repaint flag is passed on as given; false only marks the area without forcing a
            // repaint now.
            repaintLogicalArea(bounds, repaint);
        }
    }

    ////
    //

    protected boolean isAbleToShowIdentityDialog() {
        // True for exactly one selected element that is not a group. showIdentityDialog can still
        // refuse it, for example a degradation symbol or a heterodimer.
        if (editor.getSelecteds().size() != 1) {
            return false;
        } else {
            Object obj = editor.getSelecteds().elementAt(0);
            if (obj instanceof GGroup) {
                return false;
            } else {
                return true;
            }
        }
    }
    
    public void showIdentityDialog() {
        // Acts only on a single selection. Species aliases with a mono shape open one of the two
        // species dialogs through the model, compartment aliases and reaction links open their own
        // dialogs, and other species shapes get a warning. Each opened dialog is followed by
        // deselectAll.
        Vector selecteds = editor.getSelecteds();
        if ( selecteds.size()==1 ) {
            Object selected = selecteds.elementAt(0);
            if (selected instanceof SpeciesAlias) {
                SpeciesShape shape =
                    (SpeciesShape)((SpeciesAlias)selected).getGFramedShape();
                if (shape instanceof MonoSpeciesShape) {
                    SpeciesAlias spa = (SpeciesAlias)selected;

                    // Degradation symbols are refused before any dialog opens and keep their
                    // selection.
                    if(((MonoSpeciesShape)shape).getSpeciesSymbol() instanceof Degraded){
                        String error = "Degradation symbol has no property to change.";
                        JOptionPane.showMessageDialog(this,
                                                      error,
                                                      "No property",
                                                      JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                    spa.getName();
                    // Element and complex aliases use different dialog instances. A mono alias of
                    // any other subtype opens no dialog but is still deselected below.
                    if(selected instanceof ElementSpeciesAlias){
                        sbmodel.showSpeciesPropertyDialog(monoPropertyDialog);
                        monoPropertyDialog.getNewName();
                    }
                    else if(selected instanceof ComplexSpeciesAlias){
                        sbmodel.showSpeciesPropertyDialog(monoPropertyDialogForComplex);
                        monoPropertyDialogForComplex.getNewName();
                    }
                    sbmodel.getGStructure().deselectAll();
                } else {
                    // Reached for species aliases whose shape is not mono.
                    String error = "Heterodimer has no property to change.";
                    JOptionPane.showMessageDialog(this,
                                                  error,
                                                  "No property",
                                                  JOptionPane.WARNING_MESSAGE);
                }
            } else if (selected instanceof CompartmentAlias) {
                // Compartments and reaction links are handed straight to their dialogs without
                // going through the model.
                caDlg.showAliasProperty((CompartmentAlias)selected);

                sbmodel.getGStructure().deselectAll();

            } else if (selected instanceof ReactionLink) {
                rlDlg.showLinkProperty((ReactionLink)selected);

                sbmodel.getGStructure().deselectAll();

            }

        }

    }

    public void editIdentityDialog(String tname) {
        // Applies the name tname without a dialog, to the first selected element only. It acts
        // only on compartments and reaction links; species, groups and an empty selection change
        // nothing.
        Vector selecteds = editor.getSelecteds();
        if (selecteds.size()>0) {
            Object selected = selecteds.elementAt(0);
            if (selected instanceof CompartmentAlias) {
                caDlg.setAliasProperty((CompartmentAlias)selected, tname);
            } else if (selected instanceof ReactionLink) {
                rlDlg.setLinkProperty((ReactionLink)selected, tname);
            }
        }
    }
    public Object getSelectedObject(){
        // Returns the first selected element when it is a species alias, compartment alias or
        // reaction link, whatever shape a species has. Anything else, or an empty selection, gives
        // null.
        Vector selecteds = editor.getSelecteds();
        if (selecteds.size()>0) {
            Object selected = selecteds.elementAt(0);
            if (selected instanceof SpeciesAlias) {
                SpeciesShape shape =
                    (SpeciesShape)((SpeciesAlias)selected).getGFramedShape();
                if (shape instanceof MonoSpeciesShape) {
                    return selected;
                }
                else{
                    return selected;
                }
            } else if (selected instanceof CompartmentAlias) {
                return selected;
            } else if (selected instanceof ReactionLink) {
                return selected;
            }

        }
        return null;
    }
    

    public void showFindDialog() {

        findDialog.show();

    }

    //

    public Dimension getModelSize(){
        return sbmodel.getModelSize();
    }
    public void showModelDialog() {
        // Opens a new dialog filled with the current name and size. Only a return value of 1
        // applies the edited name and size to the model.
        DocumentDialog dlg = new DocumentDialog();
        dlg.setDialogTitle("SBML Model Information");
        dlg.setDocumentName(sbmodel.getModelName());
        dlg.setDocumentSize(sbmodel.getModelSize());

        int rtn = dlg.showDialog(MainWindow.getLastInstance());

        if (rtn == 1) {
            sbmodel.changeModelInformation(dlg.getDocumentName(),
                                           dlg.getDocumentSize());
        }
    }

    public void showModelNotesDialog(){
        // Example title: 'Model Notes (id=m1; cell.xml)'. The notes go in before the dialog is
        // shown, and the model becomes the target after showDialog.
        Model model = sbmodel.getModel();
        Notes notes = (Notes)LibSBMLUtil.getNotes(model, null);
        modelNotesDialog.setTitle(ModelNotesTiltle+" (id="+model.getId()+"; "+getFilename()+")");
        modelNotesDialog.setEditingNotes(notes);
        modelNotesDialog.showDialog();
        modelNotesDialog.setTarget(model);
    }
    /**
     * Each title gets ' (id=…; file)' appended where it is used.
     */
    private static final String ModelNotesTiltle = "Model Notes";
    private static final String CompartmentNotesTitle = "Compartment Notes";
    private static final String SpeciesNotesTitle = "Species Notes";
    private static final String ReactionNotesTilte = "Reaction Notes";
    private static final String ProteinNotesTitle = "Protein Notes";
    private static final String GeneNotesTitle = "Gene Notes";
    private static final String RNANotesTitle = "RNA Notes";
    private static final String asRNANotesTitle = "asRNA Notes";
    public void showNotesDialog() {
        // The first selected element decides the kind. Several species aliases are accepted only
        // when all share one Species, several compartment aliases only when all share one
        // Compartment, and a reaction link only when it is alone. Any mismatch returns without
        // opening the dialog.
        Vector selected = editor.getSelecteds();
        if (selected==null||selected.size()==0) {
            return;
        }
        Notes notes = null;
        String title = null;
        Object obj = selected.elementAt(0);
        SBase target = null;
        if(obj instanceof SpeciesAlias){
            // all selected objects have to be same to the first object

            Species species = ((SpeciesAlias)obj).getOriginalSpecies();
            // Species are compared by reference: two aliases of one species pass, and an alias of
            // a different species stops the method.
            for(int i = 1; i < selected.size(); i++){
                obj = selected.elementAt(i);
                if(!(obj instanceof SpeciesAlias)){
                    return;
                }

                Species s = ((SpeciesAlias)obj).getOriginalSpecies();
                if(species != s){

                    return;
                }
            }
            notes = (Notes)LibSBMLUtil.getNotes(species, null);
            title = SpeciesNotesTitle+" (id="+species.getId()+"; "+getFilename()+")";
            target = species;
        }
        else if(obj instanceof CompartmentAlias){
            Compartment compartment = ((CompartmentAlias)obj).getOriginalCompartment();
            for(int i = 1; i < selected.size(); i++){
                obj = selected.elementAt(i);
                if(!(obj instanceof CompartmentAlias)){
                    return;
                }
                Compartment c = ((CompartmentAlias)obj).getOriginalCompartment();
                if(compartment != c){
                    return;
                }
            }
            notes = (Notes)LibSBMLUtil.getNotes(compartment, null);
            title = CompartmentNotesTitle+" (id="+compartment.getId()+"; "+getFilename()+")";
            target = compartment;
        }
        else if(obj instanceof ReactionLink){
            // Several reaction links are refused even when they belong to one reaction.
            if(selected.size() != 1){
                return;
            }

            Reaction reaction = ((ReactionLink)obj).getParentReaction();
            notes = (Notes)LibSBMLUtil.getNotes(reaction, null);
            title = ReactionNotesTilte+" (id="+reaction.getId()+"; "+getFilename()+")";
            target = reaction;
        }
        // When the first element is none of the three kinds, notes and target stay null, and the
        // dialog opens without a new title, new notes or a new target.
        if (notes != null) {
            notesDialog.setTitle(title);
            notesDialog.setEditingNotes(notes);
        }
        notesDialog.showDialog();
        if (target != null) {
            notesDialog.setTarget(target);
        }
    }
    public int getSelectedObjectSignature(){
        // Sorts the selection into one of the codes below. The local DIFFERENT has the same value,
        // 999, as MULTIPLE_SELECTED, so callers that test for MULTIPLE_SELECTED also catch mixed
        // selections.
        int DIFFERENT = 999;
        Vector selected = editor.getSelecteds();
        if (selected==null||selected.size()==0) {
            return NONE_SELECTED;
        }
        
        Object obj = selected.elementAt(0);
        if(obj instanceof SpeciesAlias){
            SpeciesAlias alias = (SpeciesAlias)obj;
            Species species = alias.getOriginalSpecies();
            // An alias without an original species counts as nothing selected, even when other
            // elements are selected.
            if(species == null)
                return NONE_SELECTED;

            if(selected.size() == 1){
                return SINGLE_SPECIES_SELECTED;
            }

            // p is the protein, gene, RNA or antisense RNA behind the first alias, or null for any
            // other species, such as a complex.
            boolean single_species = true;
            SpeciesAnnotation a = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(species, null);
            SpeciesProperty sp = a.getSpeciesProperty();
            SBase p = null;
            if(alias.isMonoProtein()){
                p = ((MonoSpeciesProperty)sp).getProtein();
            }
            else if(alias.isMonoGene()){
                p = ((MonoSpeciesProperty)sp).getGene();
            }
            else if(alias.isMonoRNA()){
                p = ((MonoSpeciesProperty)sp).getRNA();
            }
            else if(alias.isMonoAntiSenseRNA()){
                p = ((MonoSpeciesProperty)sp).getAntiSenseRNA();
            }
            
            // Aliases of the first species are skipped. Each alias of another species must resolve
            // to the very same p object; otherwise the result is DIFFERENT.
            for(int i = 1; i < selected.size(); i++){
                obj = selected.elementAt(i);
                if(!(obj instanceof SpeciesAlias)){
                    return DIFFERENT;
                }
                Species s = ((SpeciesAlias)obj).getOriginalSpecies();
                if(s != species){
                    single_species = false;
                    alias = (SpeciesAlias)obj;
                    a = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(s, null);
                    sp = a.getSpeciesProperty();
                    SBase p2 = null;
                    if(alias.isMonoProtein()){
                        p2 = ((MonoSpeciesProperty)sp).getProtein();
                    }
                    else if(alias.isMonoGene()){
                        p2 = ((MonoSpeciesProperty)sp).getGene();
                    }
                    else if(alias.isMonoRNA()){
                        p2 = ((MonoSpeciesProperty)sp).getRNA();
                    }
                    else if(alias.isMonoAntiSenseRNA()){
                        p2 = ((MonoSpeciesProperty)sp).getAntiSenseRNA();
                    }
                    if(p != p2){
                        return DIFFERENT;
                    }
                    
                }
            }
            // Example: two aliases of species S1 and one of S2, all mono proteins pointing at
            // protein P, end with single_species false and give 201. Two aliases of one complex
            // give SINGLE_SPECIES_SELECTED, and two different complexes (both with p null) give
            // DIFFERENT.
            if(single_species){
                return SINGLE_SPECIES_SELECTED;
            }
            else{
                if(p == null){
                    return DIFFERENT;
                }
                else if(p instanceof Protein){
                    return MULTIPLE_SPECIES_BUT_SINGLE_PROTEIN_SELECTED;
                }
                else if(p instanceof Gene){
                    return MULTIPLE_SPECIES_BUT_SINGLE_GENE_SELECTED;
                }
                else if(p instanceof RNA){
                    return MULTIPLE_SPECIES_BUT_SINGLE_RNA_SELECTED;
                }
                else if(p instanceof AntiSenseRNA){
                    return MULTIPLE_SPECIES_BUT_SINGLE_ASRNA_SELECTED;
                }
                else{
                    return DIFFERENT;
                }
            }
        }
        else if(obj instanceof CompartmentAlias){
            // Several compartment aliases still count as a single compartment when they share one
            // Compartment object.
            if(selected.size() == 1){
                return SINGLE_COMPARTMENT_SELECTED;
            }

            Compartment compartment = ((CompartmentAlias)obj).getOriginalCompartment();
            for(int i = 1; i < selected.size(); i++){
                obj = selected.elementAt(i);
                if(!(obj instanceof CompartmentAlias)){
                    return DIFFERENT;
                }
                Compartment c = ((CompartmentAlias)obj).getOriginalCompartment();
                if(compartment != c){
                    return DIFFERENT;
                }
            }
            return SINGLE_COMPARTMENT_SELECTED;
        }
        else if(obj instanceof ReactionLink){
            // Any number of reaction links gives MULTIPLE_REACTIONS_SELECTED; it is not checked
            // whether they share a reaction.
            if(selected.size() == 1){
                return REACTION_SELECTED;
            }
            for(int i = 1; i < selected.size(); i++){
                obj = selected.elementAt(i);
                if(!(obj instanceof ReactionLink)){
                    return DIFFERENT;
                }
            }
            return MULTIPLE_REACTIONS_SELECTED;
        }
        // A first element of any other type, such as a group, gives NONE_SELECTED regardless of
        // the rest of the selection.
        return NONE_SELECTED;
    }

    /**
     * Signature codes: 1–3 for single targets, 101–103 for several of one kind, 201–204 for
     * several species sharing one protein, gene, RNA or antisense RNA, and 999 for the remaining
     * multiple selections.
     */
    static final int NONE_SELECTED = 0;
    static final int SINGLE_COMPARTMENT_SELECTED = 1;
    static final int SINGLE_SPECIES_SELECTED = 2;
    static final int REACTION_SELECTED = 3;
    static final int MULTIPLE_COMPARTMENT_SELECTED = 101;
    static final int MULTIPLE_SPECIES_SELECTED = 102;
    static final int MULTIPLE_REACTIONS_SELECTED = 103;
    static final int MULTIPLE_SPECIES_BUT_SINGLE_PROTEIN_SELECTED = 201;
    static final int MULTIPLE_SPECIES_BUT_SINGLE_GENE_SELECTED = 202;
    static final int MULTIPLE_SPECIES_BUT_SINGLE_RNA_SELECTED = 203;
    static final int MULTIPLE_SPECIES_BUT_SINGLE_ASRNA_SELECTED = 204;
    static final int MULTIPLE_SELECTED = 999;
    
    public void showProteinNotesDialog(){
        // Inspects only the first selected element. It must be a species alias whose mono property
        // yields a protein, gene, RNA or antisense RNA; otherwise nothing opens. The title follows
        // the kind found, for example 'Gene Notes (id=g1; cell.xml)'.
        Vector selected = editor.getSelecteds();
        if (selected==null||selected.size()==0) {
            return;
        }
        Notes notes = null;
        Object obj = selected.elementAt(0);
        if(!(obj instanceof SpeciesAlias))
            return;
        SpeciesAlias sa = (SpeciesAlias)obj;
        SpeciesAnnotation a = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(sa.getOriginalSpecies(), null);
        SBase p = null;
        String title = "";
        String id = "";
        if(sa.isMonoProtein()){
            p = ((MonoSpeciesProperty)a.getSpeciesProperty()).getProtein();
            title = ProteinNotesTitle;
            if(p != null)
                id = ((Protein) p).getId();
        }
        else if(sa.isMonoGene()){
            p = ((MonoSpeciesProperty)a.getSpeciesProperty()).getGene();
            title = GeneNotesTitle;
            if(p != null)
                id = ((Gene) p).getId();
        }
        else if(sa.isMonoRNA()){
            p = ((MonoSpeciesProperty)a.getSpeciesProperty()).getRNA();
            title = RNANotesTitle;
            if(p != null)
                id = ((RNA) p).getId();
        }
        else if(sa.isMonoAntiSenseRNA()){
            p = ((MonoSpeciesProperty)a.getSpeciesProperty()).getAntiSenseRNA();
            title = asRNANotesTitle;
            if(p != null)
                id = ((AntiSenseRNA) p).getId();
        }
        if(p == null)
            return;
        notes = (Notes)LibSBMLUtil.getNotes(p, null);
        // If no notes come back, the dialog still opens with the entity as its target but keeps
        // its previous title and notes.
        if (notes != null) {
            proteinNotesDialog.setTitle(title+" (id="+id+"; "+getFilename()+")");
            proteinNotesDialog.setEditingNotes(notes);
        }
        proteinNotesDialog.showDialog();
        if(p != null){
            proteinNotesDialog.setTarget(p);
        }
        
    }
    public SBase getSelectedProteinEtc(){
        // Same lookup as showProteinNotesDialog, but returns the entity instead of opening a
        // dialog. The result is null for an empty selection, a first element that is not a species
        // alias, or a species that is not a mono protein, gene, RNA or antisense RNA.
        SBase rtnsbase = null;
        Vector selected = editor.getSelecteds();
        if (selected==null||selected.size()==0)
            return rtnsbase;
        Notes notes = null;
        Object obj = selected.elementAt(0);
        if(!(obj instanceof SpeciesAlias))
            return rtnsbase;
        SpeciesAlias sa = (SpeciesAlias)obj;
        SpeciesAnnotation a = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(sa.getOriginalSpecies(), null);
        SBaseListPanel listPanel = null;
        if(sa.isMonoProtein()){
            rtnsbase = ((MonoSpeciesProperty)a.getSpeciesProperty()).getProtein();
        }
        else if(sa.isMonoGene()){
            rtnsbase = ((MonoSpeciesProperty)a.getSpeciesProperty()).getGene();
        }
        else if(sa.isMonoRNA()){
            rtnsbase = ((MonoSpeciesProperty)a.getSpeciesProperty()).getRNA();
        }
        else if(sa.isMonoAntiSenseRNA()){
            rtnsbase = ((MonoSpeciesProperty)a.getSpeciesProperty()).getAntiSenseRNA();
        }
        return rtnsbase;
        
    }
    public String getSelectedObjectsName(){
        // The signature decides whose name is reported: the species, the compartment, the
        // reaction, or the shared protein for several species of one protein. Every other
        // signature gives an empty string, including the shared gene, RNA and antisense RNA cases
        // and several reactions.
        Vector selected = editor.getSelecteds();
        if (selected==null||selected.size()==0) {
            return "";
        }
        int signature = getSelectedObjectSignature();
        if(signature == NONE_SELECTED ||
           signature == MULTIPLE_SELECTED)
            return "";

        //

        String information = "";

        Object obj = selected.elementAt(0);
        if(signature == SINGLE_SPECIES_SELECTED){
            Species species = ((SpeciesAlias)obj).getOriginalSpecies();
            if(species == null)
                return "";
            information = species.getName();
        }
        else if(signature == SINGLE_COMPARTMENT_SELECTED){
            Compartment compartment = ((CompartmentAlias)obj).getOriginalCompartment();
            information = compartment.getName();
        }
        else if(signature == REACTION_SELECTED){
            Reaction reaction = ((ReactionLink)obj).getParentReaction();
            information = reaction.getName();
        }
        else if(signature == MULTIPLE_SPECIES_BUT_SINGLE_PROTEIN_SELECTED){
            Species species = ((SpeciesAlias)obj).getOriginalSpecies();
            if(species == null)
                return "";
            SpeciesAnnotation a = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(species, null);
            Protein p = ((MonoSpeciesProperty)a.getSpeciesProperty()).getProtein();
            information = p.getName();
        }
        return information;
    }
    public String getSelectedObjectsInfomation(){
        // Builds one header line per object, followed by its notes text. It uses the same
        // signature check as the name method but also covers the shared gene, RNA and antisense
        // RNA cases. Several reaction links end with an empty buffer.
        Vector selected = editor.getSelecteds();
        if (selected==null||selected.size()==0) {
            return "";
        }
        int signature = getSelectedObjectSignature();
        if(signature == NONE_SELECTED ||
           signature == MULTIPLE_SELECTED)
            return "";

        //

        StringBuffer information = new StringBuffer();

        Notes notes = null;
        Object obj = selected.elementAt(0);
        if(signature == SINGLE_SPECIES_SELECTED){
            Species species = ((SpeciesAlias)obj).getOriginalSpecies();
            if(species == null)
                return "";
            // Example for one species: 'Species (id=s1, name=A; cell.xml)', then the species notes
            // when they have a value, then a blank line and the underlying entity such as 'Protein
            // (id=p1, name=A)' with its notes.
            information.append("Species (id="+species.getId()+", name="+species.getName()+"; "+getFilename()+")\n");
            notes = (Notes)LibSBMLUtil.getNotes(species, null);
            if(notes.hasValue()){
                information.append(notes.getText().trim()).append("\n");
            }

            //
            SBase p = null;
            SpeciesAlias sa = (SpeciesAlias)obj;
            SpeciesAnnotation a = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(species, null);
            String type = "";
            String name = "";
            String id = "";
            if(sa.isMonoProtein()){
                p = ((MonoSpeciesProperty)a.getSpeciesProperty()).getProtein();
                if(p != null){
                    name = ((Protein) p).getName();
                    id = ((Protein) p).getId();
                }
                type = "Protein";
            }
            else if(sa.isMonoGene()){
                p = ((MonoSpeciesProperty)a.getSpeciesProperty()).getGene();
                if(p != null){
                    name = ((Gene) p).getName();
                    id = ((Gene) p).getId();
                }
                type = "Gene";
            }
            else if(sa.isMonoRNA()){
                p = ((MonoSpeciesProperty)a.getSpeciesProperty()).getRNA();
                if(p != null){
                    name = ((RNA) p).getName();
                    id = ((RNA) p).getId();
                }
                type = "RNA";
            }
            else if(sa.isMonoAntiSenseRNA()){
                p = ((MonoSpeciesProperty)a.getSpeciesProperty()).getAntiSenseRNA();
                if(p != null){
                    name = ((AntiSenseRNA) p).getName();
                    id = ((AntiSenseRNA) p).getId();
                }
                type = "asRNA";
            }
            // The entity block is added only when the alias is mono and its entity exists;
            // complexes stop after the species part.
            if(p != null){
                notes = (Notes)LibSBMLUtil.getNotes(p, null);
                information.append("\n"+type+" (id="+id+", name="+name+")\n"+notes.getText());
            }
                
        }
        else if(signature == SINGLE_COMPARTMENT_SELECTED){
            // Compartments and reactions always append their notes text, which may be empty.
            Compartment compartment = ((CompartmentAlias)obj).getOriginalCompartment();
            if(compartment == null)
                return "";

            notes = (Notes)LibSBMLUtil.getNotes(compartment, null);
            information.append("Compartment (id="+compartment.getId()+", name="+compartment.getName()+"; "+getFilename()+")\n"+notes.getText());
        }
        else if(signature == REACTION_SELECTED){
            Reaction reaction = ((ReactionLink)obj).getParentReaction();
            notes = (Notes)LibSBMLUtil.getNotes(reaction, null);
            information.append("Reaction (id="+reaction.getId()+", name="+reaction.getName()+"; "+getFilename()+")\n"+notes.getText());
        }
        else if(signature == MULTIPLE_SPECIES_BUT_SINGLE_PROTEIN_SELECTED){
            Species species = ((SpeciesAlias)obj).getOriginalSpecies();
            if(species == null)
                return "";

            SpeciesAnnotation a = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(species, null);
            // For the shared-entity signatures the first alias stands for all of them, because the
            // signature check proved they share one object.
            Protein p = ((MonoSpeciesProperty)a.getSpeciesProperty()).getProtein();
            notes = (Notes)LibSBMLUtil.getNotes(p, null);
            information.append("Protein (id="+p.getId()+", name="+p.getName()+")\n"+notes.getText());
        }
        else if(signature == MULTIPLE_SPECIES_BUT_SINGLE_GENE_SELECTED){
            Species species = ((SpeciesAlias)obj).getOriginalSpecies();
            if(species == null)
                return "";

            SpeciesAnnotation a = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(species, null);
            Gene p = ((MonoSpeciesProperty)a.getSpeciesProperty()).getGene();
            notes = (Notes)LibSBMLUtil.getNotes(p, null);
            information.append("Gene (id="+p.getId()+", name="+p.getName()+")\n"+notes.getText());
        }
        else if(signature == MULTIPLE_SPECIES_BUT_SINGLE_RNA_SELECTED){
            Species species = ((SpeciesAlias)obj).getOriginalSpecies();
            if(species == null)
                return "";

            SpeciesAnnotation a = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(species, null);
            RNA p = ((MonoSpeciesProperty)a.getSpeciesProperty()).getRNA();
            notes = (Notes)LibSBMLUtil.getNotes(p, null);
            information.append("RNA (id="+p.getId()+", name="+p.getName()+")\n"+notes.getText());
        }
        else if(signature == MULTIPLE_SPECIES_BUT_SINGLE_ASRNA_SELECTED){
            Species species = ((SpeciesAlias)obj).getOriginalSpecies();
            if(species == null)
                return "";

            SpeciesAnnotation a = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(species, null);
            AntiSenseRNA p = ((MonoSpeciesProperty)a.getSpeciesProperty()).getAntiSenseRNA();
            notes = (Notes)LibSBMLUtil.getNotes(p, null);
            information.append("asRNA (id="+p.getId()+", name="+p.getName()+")\n"+notes.getText());
        }
        return information.toString();
    }
    public boolean isAbleToShowProteinNotes(){
        // True when the first element is a mono protein alias and every other selected element is
        // one too, all resolving to the same Protein object. A single such alias always qualifies.
        Vector selected = editor.getSelecteds();
        if (selected==null||selected.size()==0) {
            return false;
        }
        Object obj = selected.elementAt(0);
        if(!(obj instanceof SpeciesAlias)){
            return false;
        }
        else if(!((SpeciesAlias)obj).isMonoProtein()){
            return false;
        }
        else{
            if(selected.size() == 1){
                return true;
            }
            
            SpeciesAnnotation a = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(((SpeciesAlias)obj).getOriginalSpecies(), null);
            Protein p = ((MonoSpeciesProperty)a.getSpeciesProperty()).getProtein();
            
            for(int i = 1; i < selected.size(); i++){
                obj = selected.elementAt(i);
                if(!(obj instanceof SpeciesAlias)){
                    return false;
                }
                if(!((SpeciesAlias)obj).isMonoProtein()){
                    return false;
                }
                a = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(((SpeciesAlias)obj).getOriginalSpecies(), null);
                Protein s = ((MonoSpeciesProperty)a.getSpeciesProperty()).getProtein();
                if(p != s){
                    return false;
                }
            }
        }
        return true;

    }
    public boolean isAbleToShowGeneNotes(){
        // Same rule as for proteins, using isMonoGene and getGene: two aliases of different
        // species sharing gene G qualify, while a gene alias together with a protein alias does
        // not.
        Vector selected = editor.getSelecteds();
        if (selected==null||selected.size()==0) {
            return false;
        }
        Object obj = selected.elementAt(0);
        if(!(obj instanceof SpeciesAlias)){
            return false;
        }
        else if(!((SpeciesAlias)obj).isMonoGene()){
            return false;
            }
        else{
            if(selected.size() == 1){
                return true;
            }
            
            SpeciesAnnotation a = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(((SpeciesAlias)obj).getOriginalSpecies(), null);
            Gene p = ((MonoSpeciesProperty)a.getSpeciesProperty()).getGene();
            
            for(int i = 1; i < selected.size(); i++){
                obj = selected.elementAt(i);
                if(!(obj instanceof SpeciesAlias)){
                    return false;
                }
                if(!((SpeciesAlias)obj).isMonoGene()){
                    return false;
                }
                a = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(((SpeciesAlias)obj).getOriginalSpecies(), null);
                Gene s = ((MonoSpeciesProperty)a.getSpeciesProperty()).getGene();
                if(p != s){
                    return false;
                }
            }
        }
        return true;

    }
    public boolean isAbleToShowRNANotes(){
        // RNA form of the same rule: every selected alias must be a mono RNA pointing at one RNA
        // object.
        Vector selected = editor.getSelecteds();
        if (selected==null||selected.size()==0) {
            return false;
        }
        Object obj = selected.elementAt(0);
        if(!(obj instanceof SpeciesAlias)){
            return false;
        }
        else if(!((SpeciesAlias)obj).isMonoRNA()){
            return false;
        }
        else{
            if(selected.size() == 1){
                return true;
            }
            
            SpeciesAnnotation a = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(((SpeciesAlias)obj).getOriginalSpecies(), null);
            RNA p = ((MonoSpeciesProperty)a.getSpeciesProperty()).getRNA();
            
            for(int i = 1; i < selected.size(); i++){
                obj = selected.elementAt(i);
                if(!(obj instanceof SpeciesAlias)){
                    return false;
                }
                if(!((SpeciesAlias)obj).isMonoRNA()){
                    return false;
                }
                a = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(((SpeciesAlias)obj).getOriginalSpecies(), null);
                RNA s = ((MonoSpeciesProperty)a.getSpeciesProperty()).getRNA();
                if(p != s){
                    return false;
                }
            }
        }
        return true;

    }
    public boolean isAbleToShowAntisenseRNANotes(){
        // Antisense RNA form of the same rule, comparing AntiSenseRNA objects by reference.
        Vector selected = editor.getSelecteds();
        if (selected==null||selected.size()==0) {
            return false;
        }
        Object obj = selected.elementAt(0);
        if(!(obj instanceof SpeciesAlias)){
            return false;
        }
        else if(!((SpeciesAlias)obj).isMonoAntiSenseRNA()){
            return false;
        }
        else{
            if(selected.size() == 1){
                return true;
            }
            
            SpeciesAnnotation a = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(((SpeciesAlias)obj).getOriginalSpecies(), null);
            AntiSenseRNA p = ((MonoSpeciesProperty)a.getSpeciesProperty()).getAntiSenseRNA();
            
            for(int i = 1; i < selected.size(); i++){
                obj = selected.elementAt(i);
                if(!(obj instanceof SpeciesAlias)){
                    return false;
                }
                if(!((SpeciesAlias)obj).isMonoAntiSenseRNA()){
                    return false;
                }
                a = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(((SpeciesAlias)obj).getOriginalSpecies(), null);
                AntiSenseRNA s = ((MonoSpeciesProperty)a.getSpeciesProperty()).getAntiSenseRNA();
                if(p != s){
                    return false;
                }
            }
        }
        return true;
    }



    // 選択されたアイコンの形変更
    public void showChangeShapeDialog() {
        // Opens the shape and color dialog only for exactly one selected element: a species alias
        // with a mono shape, a compartment alias or a reaction link. Any other selection,
        // including an empty one, opens nothing.
        Vector selected = editor.getSelecteds();
        if (selected==null) {
            return;
        }
        if (selected.size() == 1) {
            Object obj = selected.elementAt(0);
            if (obj instanceof SpeciesAlias) {
                SpeciesShape sshape = (SpeciesShape)((SpeciesAlias) obj).getGFramedShape();
                if(sshape instanceof MonoSpeciesShape){
                    // The panel is filled with the selected element before the dialog is shown.
                    symbolShapeDialog.setPanel(obj);
                    symbolShapeDialog.show();
                }
            } else if (obj instanceof CompartmentAlias) {
                symbolShapeDialog.setPanel(obj);
                symbolShapeDialog.show();
            } else if (obj instanceof ReactionLink) {
                symbolShapeDialog.setPanel(obj);
                symbolShapeDialog.show();
            }
        }
    }
    
    /**
     * The form the link popups call; the dialog opens for the selection as from the menu.
     */
    public void showChangeShapeDialog(boolean fromMenu) {
        showChangeShapeDialog();
    }

    public boolean isAbleToShowChangeShapeDialog() {
        // Uses the same conditions as showChangeShapeDialog, so true here means the dialog will
        // open.
        Vector selected = editor.getSelecteds();
        if (selected==null)
            return false;
        if (selected.size() != 1)
            return false;
        Object obj = selected.elementAt(0);
        if (obj instanceof SpeciesAlias) {
            if(((SpeciesAlias) obj).getGFramedShape() instanceof MonoSpeciesShape){
                return true;
            }
            else{
                return false;
            }
        } else if (obj instanceof CompartmentAlias) {
            return true;
        } else if (obj instanceof ReactionLink) {
            return true;
        } else {
            return false;
        }
    }
    
    //====================

    //
    //
    public void showErrorMessage(String msg) {
        String title = "Error";
        // Uses the warning icon despite the title 'Error', and is placed relative to this frame.
        JOptionPane.showMessageDialog(this, msg, title, JOptionPane.WARNING_MESSAGE);
    }

    //
    //
    public SBModel getSBModel() { return sbmodel; }

    //
    //

    //////////////////////////////////////
    //
    // GEvent receiving
    //
    //////////////////////////////////////

    //
    //
    public void eventRecorded(GEvent event) {
        //
        super.setChanged(sbmodel.getRecorder().isAbleToUndo());

        // ステータスバーの設定
        super.getStatusBar().setString1("");

    }

    //
    //
    public void undoPerformed(GEvent event) {
        //
        super.setChanged(sbmodel.getRecorder().isAbleToUndo());

        // ステータスバーの設定
        if (!sbmodel.getRecorder().isAbleToUndo()) {
            // The changed flag follows isAbleToUndo, so undoing every recorded step reports an
            // unchanged document; the status bar says when the start of the history has been
            // reached.
            super.getStatusBar().setString1("cannot undo more." );
        } else {
            super.getStatusBar().setString1("");
        }

    }

    //
    //
    public void redoPerformed(GEvent event) {
        //
        super.setChanged(sbmodel.getRecorder().isAbleToUndo());

        // ステータスバーの設定
        if (!sbmodel.getRecorder().isAbleToRedo()) {
            // Redo sets the changed flag from isAbleToUndo as well; the message depends on
            // isAbleToRedo.
            super.getStatusBar().setString1("cannot redo more." );
        } else {
            super.getStatusBar().setString1("");
        }

    }

    //
    //
    public void eventsCleared() {
        //
        super.setChanged(sbmodel.getRecorder().isAbleToUndo());

    }

    
    protected boolean isAbleToGetName() {
        // True for exactly one selected species alias, compartment alias or reaction link.
        if (editor.getSelecteds().size() != 1) {
            return false;
        } else {
            Object obj = editor.getSelecteds().elementAt(0);
            if (obj instanceof SpeciesAlias
                || obj instanceof CompartmentAlias
                || obj instanceof ReactionLink) {
                return true;
            } else {
                return false;
            }

        }
    }

    protected boolean isAbleToCopy() {
        // True only for a non-empty selection made entirely of species aliases and groups; one
        // compartment or reaction link makes it false.
        Vector v = editor.getSelecteds();
        if(v.size() == 0)
            return false;
        for(int i = 0 ; i < v.size() ; i++){
            Object obj = v.elementAt(i);
            if(!(obj instanceof SpeciesAlias) &&
               !(obj instanceof GGroup))
                return false;
        }
        return true;
    }

    protected void doCut() {
        // A selection that cannot be copied is ignored without a message here.
        if(isAbleToCopy())
            editor.cutSelecteds();
    }
    protected void doCopy() {
        if(isAbleToCopy())
            editor.copySelecteds();
        
    }
    protected boolean isAbleToPaste() {
        // Asks the static GStructureEditor.getCopies, not this frame's editor, whether anything is
        // waiting to be pasted.
        if (GStructureEditor.getCopies().size() > 0) {
            return true;
        } else {
            return false;
        }
    }
    
    
    protected void doPaste() {
        // Pastes into the part of the model that is currently in view.
        if(isAbleToPaste())
            editor.pasteCopies(super.getLogicalViewArea());
    }

    protected void releasePrevPasteArea() {
        editor.releasePrevPasteArea();
    }
    
    protected boolean isAbleToDelete() {
        if (editor.getSelecteds().size() > 0) {
            return true;
        } else {
            return false;
        }
    }
    
    protected void doDelete() {

        // When the main window has a target control panel open, the user must answer Yes. Any
        // other answer cancels the delete, and Yes closes that control panel before the delete
        // goes on.
        if(mainwindowaccess != null &&
            ((MainWindow)mainwindowaccess).getTargetControlPanelWindow() != null){
            if( JOptionPane.showConfirmDialog(null, "It becomes impossible to take ControlPanel and adjustment. ControlPanel is shutdown. Is it all right?") != JOptionPane.YES_OPTION )
                       return;
            MainWindow win = (MainWindow)mainwindowaccess;
            win.removeListOfCP(win.getTargetControlPanelWindow());
        }

        Vector v = editor.getSelecteds();
        // A single selected group target that belongs to a group blocks the whole delete, so
        // nothing at all is removed.
        for(int i = 0; i < v.size(); i++){
            if(v.elementAt(i) instanceof GGroupTarget){
                GGroup group = sbmodel.getGStructure().getParentGroup((jp.caldatra.graphics.draw.GElement)v.elementAt(i));
                if(group != null){
                    showErrorMessage("cannot delete members in a group");
                    return;
                }
            }
        }
        
        // Reached only when no selected group target has a parent group.
        editor.removeSelecteds();

    }

    /**
     * Results of getPossibleActionToGroup.
     */
    protected static final int NONE = 0;
    protected static final int CREATE_GROUP = 1;
    protected static final int RELEASE_GROUP = 2;
    protected int getPossibleActionToGroup(){
        // An empty selection gives NONE and one selected group gives RELEASE_GROUP. Two or more
        // elements give CREATE_GROUP only when each is a group target and no element species alias
        // sits inside a complex. Two free species aliases give CREATE_GROUP; a free alias together
        // with a complex member gives NONE.
        Vector v = editor.getSelecteds();
        if(v.size() < 1)
            return NONE;
            
        if(v.size() == 1){
            // A single element that is not a group gives NONE, because a group of one is never
            // created.
            if(v.elementAt(0) instanceof GGroup)
                return RELEASE_GROUP;
            else
                return NONE;
        }

        for(int i = 0; i < v.size(); i++){
            jp.caldatra.graphics.draw.GElement elem =
                (jp.caldatra.graphics.draw.GElement)v.elementAt(i);
            if(!(elem instanceof GGroupTarget))
                return NONE;
            else if(elem instanceof ElementSpeciesAlias){
                if(((ElementSpeciesAlias)elem).getContainer() instanceof ComplexSpeciesAlias){
                    return NONE;
                }
            }
        }
        return CREATE_GROUP;

    }

    protected void doCreateOrReleaseGroup() {
        // With NONE a warning is shown and nothing changes; otherwise the editor itself chooses
        // between creating and releasing.
        if(getPossibleActionToGroup() == NONE){
            JOptionPane.showMessageDialog
                (MainWindow.getLastInstance(),
                 "Cannot create a group of the selected elements.\n"+
                 "A group can include SpeciesAliases not contained in a Complex or in another group.",
                 "Cannot create a group",
                 JOptionPane.WARNING_MESSAGE);
            return;
        }
        else{
            editor.createOrReleaseGroup();
        }
    }

    /**
     * Both flags are set by the latest keyPressed and read by keyReleased. keyPressed clears both
     * first, so a release undoes only what the last press started.
     */
    boolean isAltPressed = false;
    boolean isShiftPressed = false;
    //
    // KeyListener
    public void keyPressed(KeyEvent e) {
        // to judge command key
        isShiftPressed = false;
        isAltPressed = false;
        // The modifiers must equal SHIFT_MASK exactly, so Shift combined with another modifier
        // does not enter multi-select. Shift returns early, so no key code is handled together
        // with it.
        if(e.getModifiers() == KeyEvent.SHIFT_MASK){
            if(!mouseInterpreter.isMultiSelectMode())
                    mouseInterpreter.setMultiSelectMode(true);
                isShiftPressed = true;
                return;
        } 
        if (e.getModifiers() == KeyEvent.CTRL_MASK) {

            // Ctrl+D dumps the structure to the debug stream, or to standard error when that
            // stream is null, and Ctrl+P dumps the proteins. No other Ctrl keys are handled in
            // this method.
            switch (e.getKeyCode()) {
                
                // debug
                case KeyEvent.VK_D:
                    PrintStream s = Debug.err;
                    if (s == null) {
                        s = System.err;
                    }
                    sbmodel.getGStructure().dump(s);
                    break;
                case KeyEvent.VK_P:
                    sbmodel.dumpProteins();
                    break;
            }
        }                                       
        else if(e.getModifiers() == 0){
            // Plain arrow keys nudge the selection by one unit; doFinetuning's codes 1 to 4 mean
            // up, down, right and left.
            switch (e.getKeyCode()) {
                case KeyEvent.VK_UP:
                    doFinetuning(1);
                    break;
                case KeyEvent.VK_DOWN:
                    doFinetuning(2);
                    break;
                case KeyEvent.VK_RIGHT:
                    doFinetuning(3);
                    break;
                case KeyEvent.VK_LEFT:
                    doFinetuning(4);
                    break;

                case KeyEvent.VK_S:
                    // Holding S switches to mouse mode 1. The previous mode is saved only when
                    // mode 1 is not already active, and keyReleased restores it.
                    if(mouseInterpreter.checkMode() != 1){
                        original_mode = mouseInterpreter.checkMode();
                        mouseInterpreter.setMode(1);
                    }
                    isAltPressed = true;
                    break;

                // debug
                case KeyEvent.VK_ENTER:
                    System.out.println("");
                    break;
                case KeyEvent.VK_F3:
                    // F3 and F4 turn the reporter on and off; F5 flips the global debug flag and
                    // repaints so that debug drawing appears or disappears.
                    reporter.setReportON(true);
                    break;

                case KeyEvent.VK_F4:
                    reporter.setReportON(false);
                    break;

                case KeyEvent.VK_F5:
                    Preference.isDebug = !Preference.isDebug;
                    repaintFrameContents();
                    break;
            }
        }
    }
    /**
     * A longer key map with Ctrl+Z and Ctrl+Y for undo and redo, Ctrl+X, C and V for the
     * clipboard, Ctrl+F for find, Ctrl+G for grouping, and plain Delete, Backspace and A. The
     * KeyListener interface calls keyPressed, not this method.
     */
    public void keyPressed_orgn(KeyEvent e) {

        // to judge command key
    
        if(e.getModifiers() == KeyEvent.SHIFT_MASK){
                if (!mouseInterpreter.isMultiSelectMode()) {
                    mouseInterpreter.setMultiSelectMode(true);
                }
                isShiftPressed = true;
        }
        
        if (e.getModifiers() == KeyEvent.CTRL_MASK) {

            switch (e.getKeyCode()) {

                // undo, redo
                case KeyEvent.VK_Z:
                    sbmodel.getRecorder().undo();
                    break;
                case KeyEvent.VK_Y:
                    sbmodel.getRecorder().redo();
                    break;


                // cut, copy, paste
                case KeyEvent.VK_X:
                    // Cut and copy show a message when the selection holds anything other than
                    // species aliases and groups; an empty selection is ignored.
                    if(editor.getSelecteds().size() > 0){
                        if (isAbleToCopy()) {
                            doCut();
                        } else {
                            showErrorMessage("cannot copy reactions and compartments");
                        }    
                    }
                    break;
                case KeyEvent.VK_C:
                    if(editor.getSelecteds().size() > 0){
                        if (isAbleToCopy()) {
                            doCopy();
                        } else {
                            showErrorMessage("cannot copy reactions and compartments");
                        }
                    }
                    break;
                case KeyEvent.VK_V:
                    doPaste();
                    break;

                // find the item by name
                case KeyEvent.VK_F:
                    showFindDialog();
                    break;

                // debug
                case KeyEvent.VK_D:
                    PrintStream s = Debug.err;
                    if (s == null) {
                        s = System.err;
                    }
                    sbmodel.getGStructure().dump(s);
                    break;
                // group/ungroup
                case KeyEvent.VK_G:
                    if(editor.getSelecteds().size() > 0){
                        // The action is checked first, so a selection that cannot be grouped gets
                        // this short message instead of doCreateOrReleaseGroup's longer warning.
                        if (getPossibleActionToGroup() != NONE) {
                            doCreateOrReleaseGroup();        
                        } else {
                            showErrorMessage("sorry, cannot perform your operation.");
                        }                            
                    }
                    break;

                
                //======================
                case KeyEvent.VK_P:
                    sbmodel.dumpProteins();
                    break;
            }
            // Ctrl combinations return here and skip the flag handling below.
            return;
        }                                       
        else if(e.getModifiers() == 0){
            switch (e.getKeyCode()) {
                // debug
                case KeyEvent.VK_ENTER:
                    System.out.println("");
                    break;

                case KeyEvent.VK_DELETE:
                case KeyEvent.VK_BACK_SPACE:
                    doDelete();
                    break;
                case KeyEvent.VK_A:
                    // Plain A passes the change of activity to the model for the selected
                    // elements.
                    sbmodel.changeSelectedActivity();
                    break;

                case KeyEvent.VK_F3:
                    reporter.setReportON(true);
                    break;

                case KeyEvent.VK_F4:
                    reporter.setReportON(false);
                    break;

                case KeyEvent.VK_F5:
                    Preference.isDebug = !Preference.isDebug;
                    break;
                
                    
            }
        }
        // Flag handling for keys without Ctrl. It matches keyPressed for Shift and S, but S here
        // sets the flag without saving or switching the mouse mode.
        isAltPressed = false;
        isShiftPressed = false;
        // to judge command key
        
        if(e.getModifiers() == KeyEvent.SHIFT_MASK){
            if (!mouseInterpreter.isMultiSelectMode()) {
                mouseInterpreter.setMultiSelectMode(true);
            }
            isShiftPressed = true;
        } 
        else if (e.getModifiers() == 0) {
            switch (e.getKeyCode()) {
                case KeyEvent.VK_S:
                    isAltPressed = true;
                    break;
            }
        }
        
    }
    public void keyReleased(KeyEvent e) {
        // Any key release ends multi-select if Shift started it, and restores the saved mouse mode
        // if S started it.
        if(isShiftPressed){
           if (mouseInterpreter.isMultiSelectMode()) {
               mouseInterpreter.setMultiSelectMode(false);
           }
        }
        if(isAltPressed){
            mouseInterpreter.setMode(original_mode);
            // Resetting to 1 means that a later S press made while mode 1 is already active
            // restores mode 1 on release.
            original_mode = 1;
        }
    }
    public void keyTyped(KeyEvent e) {}

    protected boolean isAbleToAlignmentOf2Points(){
        // Two-point alignment needs at least two selected elements, and three-point alignment at
        // least three.
        if(editor.getSelecteds().size() > 1)
            return true;
        else
            return false;
    }
    protected boolean isAbleToAlignmentOf3Points(){
        if(editor.getSelecteds().size() > 2)
            return true;
        else
            return false;
    }
    // 2点 or 3点 整列に関するメソッド

    //
    //
    // 左辺をそろえる
    public void doAlignmentLeft() {
        // Reads the selection from the structure, not from the editor. Each element keeps its y
        // and moves to the smallest x among the selected positions: x values 30, 10 and 50 all
        // become 10. All moves go to the structure in one call.
        GStructure gStructure = sbmodel.getGStructure();
        Vector selectedVector = gStructure.getSelecteds();
        Vector v = new Vector();
        for(int i = 0; i < selectedVector.size(); i++){
            GElement elem = (GElement)selectedVector.elementAt(i);
            Point2D.Double pos =
                GStructure.getPosition(elem);
            v.add(new Point2D.Double(pos.x, pos.y));
        }
        double minX = 0;
        for(int i = 0; i < v.size() ; i++){
            Point2D.Double pos = (Point2D.Double)v.elementAt(i);
            if(i == 0)
                minX = pos.x;
            else{
                if(minX > pos.x)
                    minX = pos.x;
            }
        }
        Vector vector = new Vector();
        for(int i = 0; i < selectedVector.size(); i++){
            GElement elem = (GElement)selectedVector.elementAt(i);
            Point2D.Double pos =
                GStructure.getPosition(elem);
            vector.add(new Point2D.Double( minX , pos.y));
        }
        
        gStructure.move(selectedVector, vector);
    }

    //
    //
    // 中心をそろえる
    public void doAlignmentHorizontalCenter() {
        // Finds the span from the smallest position x to the largest x plus width, then shifts
        // each element so that its bounds center lands on the middle of that span. A at x 0 with
        // width 20 and B at x 100 with width 40 give ctrX 70; if the bounds start at the position,
        // A moves to 60 and B to 50.
        GStructure gStructure = sbmodel.getGStructure();
        Vector selectedVector = gStructure.getSelecteds();
        Vector v1 = new Vector();
        Vector v2 = new Vector();
        
        for(int i = 0; i < selectedVector.size(); i++){
            GElement elem = (GElement)selectedVector.elementAt(i);
            Point2D.Double pos =
                GStructure.getPosition(elem);
            Rectangle2D.Double frm = elem.getBounds();
            v1.add(new Point2D.Double(pos.x, pos.y));
            v2.add(new Point2D.Double(pos.x + frm.width, pos.y + frm.height));
        }
        double minX = 0;
        double maxX = 0;
        for(int i = 0; i < v1.size() ; i++){
            Point2D.Double pos = (Point2D.Double)v1.elementAt(i);
            Point2D.Double frm = (Point2D.Double)v2.elementAt(i);
            if(i == 0){
                minX = pos.x;
                maxX = frm.x;
            }
            else{
                if(minX > pos.x)
                    minX = pos.x;
                if(maxX < frm.x)
                    maxX = frm.x;
            }
        }
        double ctrX = minX + (maxX - minX) * 0.5d;
        Vector vector = new Vector();
        for(int i = 0; i < selectedVector.size(); i++){
            GElement elem = (GElement)selectedVector.elementAt(i);
            Point2D.Double pos =
                GStructure.getPosition(elem);
            Rectangle2D.Double frm = elem.getBounds();
            vector.add(new Point2D.Double(pos.x +
                                          ctrX - frm.getCenterX(),
                                          pos.y));
        }
        gStructure.move(selectedVector, vector);
    }

    //
    //
    // 右辺をそろえる
    public void doAlignmentRight() {
        // Lines up the right edges on the largest x plus width; the target x reduces to maxX minus
        // the width. A at 0 with width 20 and B at 50 with width 40 give maxX 90, so A moves to 70
        // and B stays at 50.
        GStructure gStructure = sbmodel.getGStructure();
        Vector selectedVector = gStructure.getSelecteds();
        Vector v = new Vector();
        
        for(int i = 0; i < selectedVector.size(); i++){
            GElement elem = (GElement)selectedVector.elementAt(i);
            Point2D.Double pos =
                GStructure.getPosition(elem);
            Rectangle2D.Double frm = elem.getBounds();
            v.add(new Point2D.Double(pos.x + frm.width, pos.y + frm.height));
        }
        double maxX = 0;
        for(int i = 0; i < v.size() ; i++){
            Point2D.Double pos = (Point2D.Double)v.elementAt(i);
            if(i == 0)
                maxX = pos.x;
            else{
                if(maxX < pos.x)
                    maxX = pos.x;
            }
        }
        Vector vector = new Vector();
        for(int i = 0; i < selectedVector.size(); i++){
            GElement elem = (GElement)selectedVector.elementAt(i);
            Point2D.Double pos =
                GStructure.getPosition(elem);
            Rectangle2D.Double frm = elem.getBounds();
            vector.add(new Point2D.Double( pos.x + maxX - pos.x - frm.width , pos.y));
        }
        
        gStructure.move(selectedVector, vector);
    }

    //
    //
    // 上辺をそろえる
    public void doAlignmentTop() {
        // The left alignment on the y axis: every element moves to the smallest y among the
        // positions and keeps its x.
        GStructure gStructure = sbmodel.getGStructure();
        Vector selectedVector = gStructure.getSelecteds();
        Vector v = new Vector();
        for(int i = 0; i < selectedVector.size(); i++){
            GElement elem = (GElement)selectedVector.elementAt(i);
            Point2D.Double pos =
                GStructure.getPosition(elem);
            v.add(new Point2D.Double(pos.x, pos.y));
        }
        double minY = 0;
        for(int i = 0; i < v.size() ; i++){
            Point2D.Double pos = (Point2D.Double)v.elementAt(i);
            if(i == 0)
                minY = pos.y;
            else{
                if(minY > pos.y)
                    minY = pos.y;
            }
        }
        Vector vector = new Vector();
        for(int i = 0; i < selectedVector.size(); i++){
            GElement elem = (GElement)selectedVector.elementAt(i);
            Point2D.Double pos =
                GStructure.getPosition(elem);
            vector.add(new Point2D.Double(pos.x, minY));
        }
        
        gStructure.move(selectedVector, vector);

    }
    
    //
    //
    // 中辺をそろえる
    public void doAlignmentVerticalCenter() {
        // Vertical version of the center alignment: the span runs from the smallest y to the
        // largest y plus height, and each bounds center moves onto ctrY while x is kept.
        GStructure gStructure = sbmodel.getGStructure();
        Vector selectedVector = gStructure.getSelecteds();
        Vector v1 = new Vector();
        Vector v2 = new Vector();

        for(int i = 0; i < selectedVector.size(); i++){
            GElement elem = (GElement)selectedVector.elementAt(i);
            Point2D.Double pos =
                GStructure.getPosition(elem);
            Rectangle2D.Double frm = elem.getBounds();
            v1.add(new Point2D.Double(pos.x, pos.y));
            v2.add(new Point2D.Double(pos.x + frm.width, pos.y + frm.height));
        }
        double minY = 0;
        double maxY = 0;
        for(int i = 0; i < v1.size() ; i++){
            Point2D.Double pos = (Point2D.Double)v1.elementAt(i);
            Point2D.Double frm = (Point2D.Double)v2.elementAt(i);
            if(i == 0){
                minY = pos.y;
                maxY = frm.y;
            }
            else{
                if(minY > pos.y)
                    minY = pos.y;
                if(maxY < frm.y)
                    maxY = frm.y;
            }
        }
        double ctrY = minY + (maxY - minY) * 0.5d;
        Vector vector = new Vector();
        for(int i = 0; i < selectedVector.size(); i++){
            GElement elem = (GElement)selectedVector.elementAt(i);
            Point2D.Double pos =
                GStructure.getPosition(elem);
            Rectangle2D.Double frm = elem.getBounds();
            vector.add(new Point2D.Double(pos.x ,
                                          pos.y +
                                          ctrY - frm.getCenterY()));
        }
        gStructure.move(selectedVector, vector);

    }
    
    //
    //
    // 下辺をそろえる
    public void doAlignmentBottom() {
        // The target y reduces to maxY minus the height, which lines up the lower edges. A at y 10
        // with height 30 and B at y 0 with height 20 give maxY 40, so A stays at 10 and B moves to
        // 20.
        GStructure gStructure = sbmodel.getGStructure();
        Vector selectedVector = gStructure.getSelecteds();
        Vector v = new Vector();
        for(int i = 0; i < selectedVector.size(); i++){
            GElement elem = (GElement)selectedVector.elementAt(i);
            Point2D.Double pos = GStructure.getPosition(elem);
            Rectangle2D.Double frm = elem.getBounds();
            v.add(new Point2D.Double(pos.x + frm.width, pos.y + frm.height));
        }
        double maxY = 0;
        for(int i = 0; i < v.size() ; i++){
            Point2D.Double pos = (Point2D.Double)v.elementAt(i);
            if(i == 0)
                maxY = pos.y;
            else{
                if(maxY < pos.y)
                    maxY = pos.y;
            }
        }

        Vector vector = new Vector();
        for(int i = 0; i < selectedVector.size(); i++){
            GElement elem = (GElement)selectedVector.elementAt(i);
            Point2D.Double pos =
                GStructure.getPosition(elem);
            Rectangle2D.Double frm = elem.getBounds();
            vector.add(new Point2D.Double(pos.x,
                                          pos.y + maxY - pos.y - frm.height));
        }
        gStructure.move(selectedVector, vector);
    }
    
    //
    //
    // 水平
    public void doAlignmentHorizontal() {
        // Spreads the selection evenly along x: the outermost left and right edges stay where they
        // are, and the gaps between neighbours become equal. Each y is kept.
        GStructure gStructure = sbmodel.getGStructure();
        Vector selectedVector = gStructure.getSelecteds();
        Vector v1 = new Vector();
        Vector v2 = new Vector();
        Vector v3 = new Vector();
        Vector v4 = new Vector();
        for(int i = 0; i < selectedVector.size(); i++){
            GElement elem = (GElement)selectedVector.elementAt(i);
            Point2D.Double pos =
                GStructure.getPosition(elem);
            Rectangle2D.Double frm = elem.getBounds();
            v1.add(new Point2D.Double(pos.x, pos.y));
            v2.add(new Point2D.Double(pos.x + frm.width,
                                      pos.y + frm.height));
            v3.add(new Point2D.Double(pos.x + frm.width * 0.5,
                                      pos.y + frm.height * 0.5));
            v4.add(new Point2D.Double(frm.width, frm.height));
        }
            
        // minX and maxX become the outer left and right edges of the whole selection.
        double minX = java.lang.Double.MAX_VALUE;
        double maxX = java.lang.Double.MIN_VALUE;
        for(int i = 0; i < v1.size(); i++){
            Point2D.Double pos1 = (Point2D.Double)v1.elementAt(i);
            Point2D.Double pos2 = (Point2D.Double)v2.elementAt(i);
            if(minX > pos1.x)
                minX = pos1.x;
            if(maxX < pos2.x)
                maxX = pos2.x;
        }
        // Sorts by center x with exchange passes. Each swap moves the element, its center and its
        // size together so the three lists stay aligned, and selectedVector is reordered in place.
        for(int i = 0; i < v1.size(); i++){
            Point2D.Double ctr1 = (Point2D.Double)v3.elementAt(i);
            Point2D.Double frm1 = (Point2D.Double)v4.elementAt(i);
            
            GElement elm1 = (GElement)selectedVector.elementAt(i);
            for(int j = i; j < v1.size(); j++){
                Point2D.Double ctr2 = (Point2D.Double)v3.elementAt(j);
                Point2D.Double frm2 = (Point2D.Double)v4.elementAt(j);
                
                GElement elm2 = (GElement)selectedVector.elementAt(j);
                if(ctr1.x > ctr2.x){
                    v3.setElementAt(ctr2, i);
                    v3.setElementAt(ctr1, j);
                    v4.setElementAt(frm2, i);
                    v4.setElementAt(frm1, j);
                    selectedVector.setElementAt(elm2, i);
                    selectedVector.setElementAt(elm1, j);
                    ctr1 = ctr2;
                    frm1 = frm2;
                    elm1 = elm2;
                }
            }
        }
        double leng = 0;
        Point2D.Double frm1 = (Point2D.Double)v4.elementAt(0);
        Point2D.Double frm2 = (Point2D.Double)v4.elementAt(selectedVector.size() - 1);
        // v4 stores sizes, so frm1.x and frm2.x are the widths of the first and last element. leng
        // is the span minus all widths, divided by the number of gaps: widths 10, 20 and 10 in a
        // span from 0 to 100 give (100-10-10-20)/2 = 30.
        leng = maxX - frm2.x - minX - frm1.x;
        for(int i = 1; i < selectedVector.size() - 1; i++){
            GElement elem = (GElement)selectedVector.elementAt(i);
            Rectangle2D.Double frm = elem.getBounds();
            leng -= frm.width;
        }
        leng /= (double)(selectedVector.size() - 1);
        Vector vector = new Vector();
        double dstX = 0;
        // The first element goes to minX, the last to maxX minus its width, and each middle
        // element starts leng after the previous right edge; with the numbers above the three land
        // at 0, 40 and 90.
        for(int i = 0; i < selectedVector.size(); i++){
            GElement elem = (GElement)selectedVector.elementAt(i);
            Point2D.Double pos =
                GStructure.getPosition(elem);
            Rectangle2D.Double frm = elem.getBounds();
            if(i == 0){
                dstX = minX;
                vector.add(new Point2D.Double(dstX, pos.y));
                dstX += frm.width;
            }
            else if(i == selectedVector.size() - 1){
                dstX = pos.x + maxX - pos.x - frm.width;
                vector.add(new Point2D.Double(dstX, pos.y));
            }
            else{
                dstX += leng;
                vector.add(new Point2D.Double(dstX, pos.y));
                dstX += frm.width;
            }
        }
        gStructure.move(selectedVector, vector);

    }
    
    //
    //
    // 垂直
    public void doAlignmentVertical() {
        // Vertical version of the horizontal distribution: it sorts by center y, makes equal gaps
        // from the heights, and keeps each x.
        GStructure gStructure = sbmodel.getGStructure();
        Vector selectedVector = gStructure.getSelecteds();
        Vector v1 = new Vector();
        Vector v2 = new Vector();
        Vector v3 = new Vector();
        Vector v4 = new Vector();
        for(int i = 0; i < selectedVector.size(); i++){
            GElement elem = (GElement)selectedVector.elementAt(i);
            Point2D.Double pos =
                GStructure.getPosition(elem);
            Rectangle2D.Double frm = elem.getBounds();
            v1.add(new Point2D.Double(pos.x, pos.y));
            v2.add(new Point2D.Double(pos.x + frm.width,
                                      pos.y + frm.height));
            v3.add(new Point2D.Double(pos.x + frm.width * 0.5,
                                      pos.y + frm.height * 0.5));
            v4.add(new Point2D.Double(frm.width, frm.height));
            
        }
            
        double minY = java.lang.Double.MAX_VALUE;
        double maxY = java.lang.Double.MIN_VALUE;
        for(int i = 0; i < v1.size(); i++){
            Point2D.Double pos1 = (Point2D.Double)v1.elementAt(i);
            Point2D.Double pos2 = (Point2D.Double)v2.elementAt(i);
            if(minY > pos1.y)
                minY = pos1.y;
            if(maxY < pos2.y)
                maxY = pos2.y;
        }
        for(int i = 0; i < v1.size(); i++){
            Point2D.Double ctr1 = (Point2D.Double)v3.elementAt(i);
            Point2D.Double frm1 = (Point2D.Double)v4.elementAt(i);
            GElement elm1 = (GElement)selectedVector.elementAt(i);
            for(int j = i; j < v1.size(); j++){
                Point2D.Double ctr2 = (Point2D.Double)v3.elementAt(j);
                Point2D.Double frm2 = (Point2D.Double)v4.elementAt(j);
                GElement elm2 = (GElement)selectedVector.elementAt(j);
                if(ctr1.y > ctr2.y){
                    v3.setElementAt(ctr2, i);
                    v3.setElementAt(ctr1, j);
                    v4.setElementAt(frm2, i);
                    v4.setElementAt(frm1, j);
                    selectedVector.setElementAt(elm2, i);
                    selectedVector.setElementAt(elm1, j);
                    ctr1 = ctr2;
                    frm1 = frm2;
                    elm1 = elm2;
                }
            }
        }
        double leng = 0;
        Point2D.Double frm1 = (Point2D.Double)v4.elementAt(0);
        Point2D.Double frm2 = (Point2D.Double)v4.elementAt(selectedVector.size() - 1);
        // Here frm1.y and frm2.y are heights, so heights 10, 20 and 10 in a span from 0 to 100
        // give gaps of 30 and tops at 0, 40 and 90.
        leng = maxY - frm2.y - minY - frm1.y;
        for(int i = 1; i < selectedVector.size() - 1; i++){
            GElement elem = (GElement)selectedVector.elementAt(i);
            Rectangle2D.Double frm = elem.getBounds();
            leng -= frm.height;
        }
        leng /= (double)(selectedVector.size() - 1);

        Vector vector = new Vector();
        double dstY = 0;
        for(int i = 0; i < selectedVector.size(); i++){

            GElement elem = (GElement)selectedVector.elementAt(i);
            Point2D.Double pos =
                GStructure.getPosition(elem);
            Rectangle2D.Double frm = elem.getBounds();
            if(i == 0){
                dstY = minY;
                vector.add(new Point2D.Double(pos.x, dstY));
                dstY += frm.height;
            }
            else if(i == selectedVector.size() - 1){
                dstY = pos.y + maxY - pos.y - frm.height;
                vector.add(new Point2D.Double(pos.x, dstY));
            }
            else{
                dstY += leng;
                vector.add(new Point2D.Double(pos.x, dstY));
                dstY += frm.height;
            }
        }
        gStructure.move(selectedVector, vector);

    }

    protected boolean isAbleToFinetuning(){
        // Nudging needs a non-empty selection; doFinetuning checks the structure's own selection
        // again.
        if(editor.getSelecteds().size() > 0)
            return true;
        else
            return false;
    }
    
    // 1: up, 2: down, 3: right, 4: left
    public void doFinetuning(int e){
        // Moves every selected element by one logical unit in the given direction. Any code other
        // than 1 to 4 leaves the move at zero but still passes it to the structure, and the move
        // is timed under the 'key move' label.
        GStructure gStructure = sbmodel.getGStructure();
        Vector selecteds = gStructure.getSelecteds();
        if (selecteds.isEmpty()) {
            return;
        }

        double dx = 1;
        double dy = 1;

        //
        double x = 0d;
        double y = 0d;
        switch (e) {
        case 1:
            x = 0d;
            y = -dy;
            break;
        case 2:
            x = 0d;
            y = dy;
            break;
        case 3:
            x = dx;
            y = 0d;
            break;
        case 4:
            x = -dx;
            y = 0d;
            break;
        }

        // move
        StopWatch.start("key move");
        gStructure.moveSelectedElements(x, y);
        StopWatch.stop("key move");
    
    }
    
    /**
     * Selects everything, repaints, and then tells the model's listeners that the selection
     * changed.
     */
    public void doSelectAll() {
        GStructure structure = sbmodel.getGStructure();
        structure.selectAll();
        repaintFrameContents();
        sbmodel.fireComponentSelectionChanged();
    }

    /**
     * Clears the selection, then collects every atom whose species name matches. A complex matches
     * when any of its member aliases does. Layer texts among the atoms are skipped; every non-mono
     * property is cast to ComplexSpeciesProperty.
     */
    public void findSpecies(int matchFlag, String pattern) {
        GStructure gStructure = sbmodel.getGStructure();
        // The earlier selection is cleared even when nothing matches.
        gStructure.deselectAll();

        Vector atoms = gStructure.getAtoms();
        Vector matched = new Vector();
        for (int i = 0; i < atoms.size(); i++) {
            if (!(atoms.elementAt(i) instanceof SpeciesAlias)) continue; // a text of a layer
            SpeciesAlias alias = (SpeciesAlias)atoms.elementAt(i);
            SpeciesProperty property =
                ((SpeciesShape)alias.getGFramedShape()).getProperty();
            boolean isMatched = false;
            // Mono species are compared by the name createSpeciesName builds. For a complex, its
            // members are tried in order and the first match ends the inner loop.
            if (property instanceof MonoSpeciesProperty) {
                String name = property.createSpeciesName();
                isMatched = match(name, pattern, matchFlag);
            } else { // instanceof ComplexSpeciesProperty
                Vector aliases = ((ComplexSpeciesProperty)property).
                    getSpeciesAliases();
                for (int k = 0; k < aliases.size(); k++) {
                    SpeciesAlias a = (SpeciesAlias)aliases.elementAt(k);
                    SpeciesProperty sp =
                        ((SpeciesShape)a.getGFramedShape()).getProperty();
                    String name = sp.createSpeciesName();
                    isMatched = match(name, pattern, matchFlag);
                    if (isMatched) {
                        break;
                    }
                }

            }
            if (isMatched) {
                matched.add(alias);
            }
        }

        // Matches go to the find dialog. With none, the dialog reports it and the frame is
        // repainted after the deselection above.
        if (matched.size() > 0) {
            findDialog.setMatched(matched);
        } else {
            // 見つからなかったときの処理
            findDialog.showNotMatched();

            super.repaintFrameContents();
            super.repaint();

        }
    }

    /**
     * Returns the species aliases whose species id (bID) or species name matches searchfor in the
     * way pattern says ("include", "equal", "begin with" or "end with"), ignoring case unless
     * caseSensitive. The selection is cleared first; the dialog shows the matches.
     */
    public Vector findSpecies(String searchfor, boolean bID, boolean caseSensitive,
                              String pattern, boolean oneByOne) {
        // 'equal' maps to flag 0, 'begin with' to 2, 'end with' to 3, and any other text,
        // 'include' among them, to 1.
        int flag = pattern.equals("equal") ? 0 : pattern.equals("begin with") ? 2
                 : pattern.equals("end with") ? 3 : 1;
        // Case-insensitive search lowercases both sides, so 'ATP' with 'begin with' matches 'ATP
        // synthase'. Even flag 0 then compares lowercase strings.
        if (!caseSensitive) searchfor = searchfor.toLowerCase();
        GStructure gStructure = sbmodel.getGStructure();
        gStructure.deselectAll();
        Vector atoms = gStructure.getAtoms();
        Vector matched = new Vector();
        for (int i = 0; i < atoms.size(); i++) {
            if (!(atoms.elementAt(i) instanceof SpeciesAlias)) continue; // a text of a layer
            SpeciesAlias alias = (SpeciesAlias)atoms.elementAt(i);
            String name;
            if (bID) {
                // With bID the species id is searched; without it, the displayed name is searched.
                // An alias without a species is searched as an empty id.
                Species species = alias.getOriginalSpecies();
                name = species == null ? "" : species.getId();
            } else {
                name = ((SpeciesShape)alias.getGFramedShape()).getProperty().createSpeciesName();
            }
            if (!caseSensitive) name = name.toLowerCase();
            if (match(name, searchfor, flag)) {
                matched.add(alias);
            }
        }
        // Only returns the matches; unlike the other overload, this method passes nothing to the
        // find dialog.
        return matched;
    }

    // flag 0: exact match, 1: partial match, 2: prefix, 3: suffix
    private boolean match(String name, String pattern, int flag) {
        // Flag 0 compares exactly and case-sensitively, and flag 1 looks for pattern anywhere in
        // name; flags 2 and 3 test the prefix and the suffix. Any other flag never matches. Under
        // flag 1 an empty pattern matches every name.
        if (flag == 0) {
            if (name.equals(pattern)) {
                return true;
            }
        } else if (flag == 1) {
            // The length test only skips hopeless cases; indexOf decides, so 'kinase' in 'MAP
            // kinase' is found at index 4.
            if (name.length() >= pattern.length()) {
                if (name.indexOf(pattern) >= 0) {
                    return true;
                }
            }
        } else if (flag == 2) {
            return name.startsWith(pattern);
        } else if (flag == 3) {
            return name.endsWith(pattern);
        }
        return false;
    }
    

    //
    //
	public void scrollToShow(GElement element, boolean deselectflg) {
		GStructure gStructure = sbmodel.getGStructure();
		if (deselectflg) {
			gStructure.deselectAll();
		}
		// The element is selected before listeners are notified, so they see the new selection.
		gStructure.select(element);

		// 選択に変化があったことを通知
		getSBModel().fireComponentSelectionChanged();
		scrollToShow(element);
	}

	/**
	 * Scrolls the view so that the element is in sight, leaving the selection as it is.
	 */
	public void scrollToShow(GElement element) {
		// Scrolls by the smallest amount on each axis: a view from x 100 to 300 and an element
		// from 280 to 320 give a new left edge of 120. An element that starts left of the view is
		// aligned by its left edge. When nothing has to move, the frame is only repainted.
		java.awt.geom.Rectangle2D.Double elemRect = element.getBounds();
		java.awt.geom.Rectangle2D.Double viewRect = super.getLogicalViewArea();

		boolean toScroll = false;
		double x = viewRect.x;
		double y = viewRect.y;
		if (elemRect.x < viewRect.x) {

			// 範囲内に収める
			x = elemRect.x;

			//
			toScroll = true;
		} else if (elemRect.x + elemRect.width > viewRect.x + viewRect.width) {

			// 範囲内に収める
			x = elemRect.x + elemRect.width - viewRect.width;

			//
			toScroll = true;
		}

		if (elemRect.y < viewRect.y) {

			// 範囲内に収める
			y = elemRect.y;

			//
			toScroll = true;
		} else if (elemRect.y + elemRect.height > viewRect.y + viewRect.height) {

			// 範囲内に収める
			y = elemRect.y + elemRect.height - viewRect.height;

			//
			toScroll = true;
		}

		if (toScroll) {
			super.scrollView(x, y);
		} else {
			super.repaintFrameContents();
		}
	}

	public void exportImage(FilePather imageFilePather) {
		// The default file name is the model file name without its last extension, so 'net.v2.xml'
		// becomes 'net.v2'; a name without a dot is used whole.
		String modelname = this.getFilename();
		int dotposition = modelname.lastIndexOf(".");
		if(dotposition != -1)
		    modelname = modelname.substring(0,dotposition);
		String[] formats = ImageIO.getWriterFormatNames();
        File file = imageFilePather.getUserSelection(this, 2, new int[] {201, 200, 203, 202, 999}, modelname);
		if(file == null)
			return;
		String filepath = file.getPath();
		String extention = "";
		dotposition = filepath.lastIndexOf(".");
		if(dotposition != -1)
		    extention = filepath.substring(dotposition+1);
		boolean support = false;

		// Raster formats must match an ImageIO writer name exactly, case included, while svg, pdf
		// and eps are accepted in any case. An unsupported type only prints a message to standard
		// error.
		for(int i = 0 ; i < formats.length; i++){
			if(extention.equals(formats[i])){
				support = true;
				break;
			}
		}
        boolean isSVG = false;
        if(extention.matches("(s|S)(v|V)(g|G)")){
            support = true;
            isSVG = true;
        }
        boolean isPDF = false;
        if(extention.matches("(p|P)(d|D)(f|F)")){
            support = true;
            isPDF = true;
        }
        boolean isEPS = false;
        if(extention.matches("(e|E)(p|P)(s|S)")){
            support = true;
            isEPS = true;
        }
		if(!support){
			System.err.println("The selected file type is not suppored.");
			return;
        }
        // The export always covers the full model size from the origin, not just the visible view.
        Dimension d = sbmodel.getModelSize();
        Rectangle2D clip = new Rectangle2D.Double(0, 0, d.getWidth(), d.getHeight());
        if(!(isSVG) && !(isPDF) && !(isEPS)){
            BufferedImage img = null;
            // PNG gets premultiplied ARGB. Every other ImageIO format (jpg, jpeg, gif, bmp, ...)
            // gets plain RGB.
            if(extention.matches("(p|P)(n|N)(g|G)")){
                img = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_ARGB_PRE);
            }
            else{
                img = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
                
            }
            Graphics2D g2 = img.createGraphics();

            g2.setClip(clip);
            if(Preference.antialias)
                    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                           RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(Color.white);
            g2.fillRect(0, 0, d.width, d.height);
            // Uses the same painting as the screen, so the grid is exported too while it is
            // showing, and the main window is notified as after any paint.
            paintLogicalContents(g2);
            try {
                // ImageIO receives the extension as the format name; an IO failure is printed and
                // also reported in a dialog.
                ImageIO.write(img, extention, file);
            } catch (IOException e) {
                e.printStackTrace();
                showErrorMessage("Cannot write the image file: " + e.getMessage());
            }
        }else{
            //write svg file
            DOMImplementation domImpl =
                SVGDOMImplementation.getDOMImplementation();
            // Each vector format starts as SVG: the model is painted into Batik's SVGGraphics2D,
            // which is backed by a fresh SVG DOM document.
            String svgNS = "http://www.w3.org/2000/svg";
            Document doc = domImpl.createDocument(svgNS, "svg", null);
            SVGGraphics2D svg2 = new SVGGraphics2D(doc);
            svg2.setClip(clip);
            if(Preference.antialias)
                    svg2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                           RenderingHints.VALUE_ANTIALIAS_ON);
            svg2.setColor(Color.white);
            svg2.fillRect(0, 0, d.width, d.height);
            paintLogicalContents(svg2);
            
            boolean useCSS = true;
            if(isSVG){
                // The SVG is written as UTF-8 text with styling as CSS, and the writer is closed
                // in finally even after a failure.
                Writer out = null;
                try{
                    out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
                    svg2.stream(out, useCSS);
                    out.flush();
                }
                catch (IOException e) {
                    e.printStackTrace();
                    showErrorMessage("Cannot write the image file: " + e.getMessage());
                }
                finally {
                    if(out != null){
                        try{
                            out.close();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            else{
                // Set the outside size of the SVG Element.
                doc.getDocumentElement().setAttributeNS(null, "width", Integer.toString(d.width));
                doc.getDocumentElement().setAttributeNS(null, "height", Integer.toString(d.height));
                // Attach the root of the Batik tree to the DOM
                doc.getDocumentElement().appendChild(svg2.getRoot());
                // PDF and EPS are made by transcoding the DOM document. The stream is flushed and
                // closed in the inner finally, and errors while opening or closing reach the outer
                // catch.
                PDFTranscoder pdfTranscoder = new PDFTranscoder();
                EPSTranscoder epsTranscoder = new EPSTranscoder();
                try{
                    OutputStream outs = new FileOutputStream(file);
                    TranscoderInput input = new TranscoderInput(doc);
                    TranscoderOutput output = new TranscoderOutput(outs);
                    try {
                        if (isPDF)
                            pdfTranscoder.transcode(input, output);
                        else if (isEPS)
                            epsTranscoder.transcode(input, output);
                    } catch (TranscoderException te) {
                        te.printStackTrace();
                        showErrorMessage("Cannot write the image file: " + te.getMessage());
                    } finally {
                        outs.flush();
                        outs.close();
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                    showErrorMessage("Cannot write the image file: " + e.getMessage());
                }
            }
        }
		return;
	}
    public void printOut(){
        // Prints the whole structure at model size through PagePrinter.
        PagePrinter pp = new PagePrinter(sbmodel.getGStructure(), sbmodel.getModelSize());
        pp.printOut();
    }
    public StatusBar getStatusBar(){ return super.getStatusBar();}

    /**
     * The kind of user interface the frame serves: 1 for the editor. The popups of the reactions
     * reset their actions for kind 2.
     */
    public int getUIType(){ return uiType; }
    private int uiType = 1;

    public JFrame getMyFrame(){return ownerframe;}
	/**
	 * Returns quietly without a main window; inqSetNameFlg answers false in the same case.
	 */
	public void resetComboBox(){
            if(this.mainwindowaccess == null)
                return;
            ((MainWindowAccess)mainwindowaccess).resetComboBox();
	}
	public boolean inqSetNameFlg() {
            if(this.mainwindowaccess == null)
                return false;
            return ((MainWindowAccess)mainwindowaccess).inqSetNameFlg();
        }
        /**
         * The loupe calls go straight to the main window and need one attached.
         */
        public void        setViewSizeToLoupeDialog(Dimension size){
            ((MainWindowAccess)mainwindowaccess).setViewSizeToLoupeDialog(size);
        }
        public void        repaintLoupeDialog(){
            ((MainWindowAccess)mainwindowaccess).repaintLoupeDialog();
        }
        
        public boolean isLoupeDialogShowing(){
            return ((MainWindowAccess)mainwindowaccess).isLoupeDialogShowing();
        }
	/**
	 * Registered on the horizontal scrollbar by the editing constructor; the vertical class below
	 * is registered the same way.
	 */
	private class MyAdjustmentListenerH implements AdjustmentListener{
		public void adjustmentValueChanged(AdjustmentEvent ae){
		}
	}
	private class MyAdjustmentListenerV implements AdjustmentListener{
		public void adjustmentValueChanged(AdjustmentEvent ae){
		}
	}
    /**
     * Both zoom commands act on the superclass transformer, and getZoomScale reads the result.
     */
    public void zoomFit(){
        transformer.fitScale();
    }
    public void zoomReset(){
        transformer.resetScale();
    }
    /**
     * Each query asks its own dialog, so editing in one notes dialog does not show up in the
     * others.
     */
    public boolean isEditingNotesDialog(){
        return notesDialog.isEditing();
    }
    public boolean isEditingModelNotesDialog(){
        return modelNotesDialog.isEditing();
    }
    public boolean isEditingProteinNotesDialog(){
        return proteinNotesDialog.isEditing();
    }
    public boolean isComplexViewChangiable(){
        // True when the model reports at least one complex whose view can change.
        if(sbmodel.getComplexWithChangableView().size() > 0)
            return true;
        else
            return false;
    }
    /**
     * Refuses when a complex about to change view holds an alias that is also a group member,
     * naming both ids in the warning. Complexes already in the brief view are not checked.
     */
    public void changeSelectedComplexView(){
        if(!isComplexViewChangiable())
            return;

        Vector complexes = sbmodel.getComplexWithChangableView();
        
        Vector groups = sbmodel.getGStructure().getGroups();
        
        for(int i = 0; i < complexes.size(); i++){
            ComplexSpeciesAlias csa = (ComplexSpeciesAlias)complexes.elementAt(i);
            if(csa.getCurrentView() == GAtom.BRIEF_VIEW)
                continue;

            Vector targets = csa.getTargets();
            for(int j = 0; j < groups.size(); j++){
                GGroup group = (GGroup)groups.elementAt(j);
                Vector members = group.getMembers();
                for(int k = 0; k < targets.size(); k++){
                    // Membership uses Vector.contains. The first hit ends the method, so no
                    // complex changes view, including complexes that passed the check earlier.
                    if(members.contains(targets.elementAt(k))){
                        Species cs = csa.getOriginalSpecies();
                        Species es = ((SpeciesAlias)targets.elementAt(k)).getOriginalSpecies();

                        JOptionPane.showMessageDialog
                            (MainWindow.getLastInstance(),
                             "The selected Complex (id="+cs.getId()+", name="+cs.getName()+")"+
                             " includes a Species (id="+es.getId()+", name="+es.getName()+"),"+
                             " which is also a member of another group.\n"+
                             "Please release the group before changing view of the selected complex.",
                             "Cannot change complex view",
                             JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                }
            }
        }
        
        // Reached only when no complex outside the brief view has a grouped member.
        sbmodel.changeSelectedComplexView();

    }
    
    // Layout operation
    public void doIncrementalHierarchicLayout(){
      // Each layout command pairs its own option dialog with a layout module. The smart and
      // classic organic commands share OrganicLayoutModule and differ only in the dialog, and only
      // the orthogonal layout dialog receives the structure.
      doLayout(new IncrementalHierarchicLayoutDialog(ownerframe),
               new IncrementalHierarchicLayoutModule());
    }
    public void doHierarchicLayout(){
        doLayout(new HierarchicLayoutDialog(ownerframe),
                 new HierarchicLayoutModule());
    }
    public void doSmartOrganicLayout(){
      doLayout(new SmartOrganicLayoutDialog(ownerframe),
               new OrganicLayoutModule());
    }
    public void doOrganicLayout(){
      doLayout(new ClassicOrganicLayoutDialog(ownerframe),
               new OrganicLayoutModule());
    }
    public void doOrthogonalLayout(){
      doLayout(new OrthogonalLayoutDialog(ownerframe, sbmodel.getGStructure()),
               new OrthogonalLayoutModule());
    }
    public void doOrthogonalEdgeRouter(){
      doLayout(new OrthogonalEdgeRouterDialog(ownerframe),
               new OrthogonalEdgeRouterModule());
    }
    public void doOrganicEdgeRouter(){
      doLayout(new OrganicEdgeRouterDialog(ownerframe),
               new OrganicEdgeRouterModule());
    }
    public void doCircularLayout(){
      doLayout(new CircularLayoutDialog(ownerframe),
               new CircularLayoutModule());
    }
    public void doTreeLayout(){
      doLayout(new TreeLayoutDialog(ownerframe),
               new TreeLayoutModule());
    }
    private void doLayout(YDialog dialog, YAutoLayout layout){
        // Runs only when the option dialog returns 1. The chosen options, the module and this
        // frame go into a LayoutTask, which runs under a progress dialog that has the option
        // dialog's title.
        if(dialog.showDialog() == 1){
              OptionHandler oh = dialog.getOptionHandler();
              ProgressMonitorDialog monitorDialog = new ProgressMonitorDialog(this, dialog.getTitle());
              monitorDialog.setMonitor(new LayoutProgressMonitor(monitorDialog));
              monitorDialog.run(new LayoutTask(layout, oh, this));
        }
    }
           
}
