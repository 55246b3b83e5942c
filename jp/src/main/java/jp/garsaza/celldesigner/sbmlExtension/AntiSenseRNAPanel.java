/*
 * Swing panel that edits an antisense RNA's name, type and list of regions in place.
 * setAntiSenseRNA stores the RNA, and initPanel builds one Modification and one ModificationShape
 * per region, handing the shapes to a MASRShapesPanel for drawing. The type combo, the
 * add/edit/del buttons, mouse presses and drags on the shapes panel, and Delete/Backspace on the
 * parent dialog all change the RNA's region list and editingModifications directly. They share the
 * selected shape and are gated by isEnabled and isEditable, and each change is reported to an
 * optional listener. getAntiSenseRNA copies the name and type widgets back into the RNA; after
 * releaseAll the panel's references are nulled, so no other method may be called.
 */
package jp.garsaza.celldesigner.sbmlExtension;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.MouseInputAdapter;

import jp.caldatra.graphics.draw.PaintScheme;
import jp.garsaza.celldesigner.Preference;
import jp.garsaza.celldesigner.SBFactory;
import jp.garsaza.celldesigner.SpeciesSymbol;
import jp.garsaza.celldesigner.symbol.color.SpeciesColorScheme;

public class AntiSenseRNAPanel extends JPanel implements ActionListener {
    /**
     * Parent dialog; it carries the Delete/Backspace key listener and is repainted after every
     * visible change.
     */
    Dialog pDialog;

    /**
     * Region editor dialog, opened by the edit button and retargeted at whichever region is
     * selected while it is showing.
     */
    ModificationRegionDialog2 mDialog;

    /**
     * Optional callback; every notification below is guarded by a null check, so the panel works
     * without one.
     */
    AntiSenseRNAPanelListener listener = null; // FIXME:Nullable

    private JTextField antisensernaNameField;

    private JComboBox antisensernaTypeCombo;

    private JButton addResidueButton;

    private JButton editResidueButton;

    private JButton removeResidueButton;

    private MASRShapesPanel mShapesPanel;

    /**
     * The RNA being edited; regions are added to and removed from its own list, so the caller's
     * instance changes before getAntiSenseRNA is called.
     */
    private AntiSenseRNA editingAntiSenseRNA = null;

    /**
     * Holds one Modification per region, matched to the region by residue id equal to the region
     * id.
     */
    private Vector editingModifications = new Vector(); // Vector of
                                                        // Modification

    private Vector mShapes = new Vector(); // Vector of ModificationShape

    /**
     * Highlighted shape; while it is null the edit and del buttons stay disabled and the Delete
     * key does nothing.
     */
    private ModificationShape selected = null; // FIXME:Nullable

    private boolean isEnabled = true;

    private boolean isEditable = true;

    /**
     * Generates region ids of the form "tr" followed by a counter, kept in step with existing ids
     * by initPanel.
     */
    private ResidueNamespace residueNamespace = new ResidueNamespace();

    private MyMouseListener myMouseListener;

    private MyKeyListener myKeyListener;

    private PaintScheme painter = null; // FIXME:Nullable

    /**
     * Lays out with absolute bounds; the widest caption "residues/regions" is measured so every
     * label fits, and input fields start 20 pixels to its right.
     */
    public AntiSenseRNAPanel(JDialog pDialog, ModificationRegionDialog2 mDialog) {
        final JLabel labelMax = new JLabel("residues/regions"); // To measure the
                                                          // width of captions
        final int maxWidth = (int) labelMax.getPreferredSize().getWidth();
        final int inputX = maxWidth + 20; // indent of input fields

        this.pDialog = pDialog;
        this.mDialog = mDialog;

        // A null layout means each child below is placed only by its setBounds call.
        setLayout(null);
        setSize(inputX + 200, 160);

        final JLabel labelAntiSenseRNAName = new JLabel("name");
        labelAntiSenseRNAName
                .setBounds(new Rectangle(10, 4, maxWidth, 20));
        this.add(labelAntiSenseRNAName, null);

        antisensernaNameField = new JTextField();
        antisensernaNameField.setBounds(new Rectangle(inputX, 4, 200, 20));
        // Every insert or removal in the name field notifies the listener, so it sees each
        // keystroke; changedUpdate covers attribute changes only and is ignored.
        antisensernaNameField.getDocument().addDocumentListener(
                new DocumentListener() {

                    public void changedUpdate(DocumentEvent e) {
                    }

                    public void insertUpdate(DocumentEvent e) {
                        if (listener != null) {
                            listener.panelStateChanged();
                        }
                    }

                    public void removeUpdate(DocumentEvent e) {
                        if (listener != null) {
                            listener.panelStateChanged();
                        }
                    }
                });
        this.add(antisensernaNameField, null);

        final JLabel labelAntiSenseRNAType = new JLabel("type");
        labelAntiSenseRNAType
                .setBounds(new Rectangle(10, 28, maxWidth, 20));
        this.add(labelAntiSenseRNAType, null);

        antisensernaTypeCombo = new JComboBox();
        antisensernaTypeCombo.setBounds(new Rectangle(inputX, 28, 200, 20));
        this.add(antisensernaTypeCombo, null);

        final JLabel labelResidue = new JLabel("regions");
        labelResidue.setBounds(new Rectangle(10, 52, maxWidth, 20));
        this.add(labelResidue, null);

        addResidueButton = new JButton("add..");
        addResidueButton.setBounds(new Rectangle(10, 76, maxWidth, 20));
        this.add(addResidueButton, null);

        editResidueButton = new JButton("edit..");
        editResidueButton.setBounds(new Rectangle(10, 100, maxWidth, 20));
        this.add(editResidueButton, null);

        removeResidueButton = new JButton("del..");
        removeResidueButton.setBounds(new Rectangle(10, 128, maxWidth, 20));
        this.add(removeResidueButton, null);

        mShapesPanel = new MASRShapesPanel(200, 100);
        mShapesPanel.setBounds(new Rectangle(inputX, 56, 200, 100));
        this.add(mShapesPanel, null);

        // Only the compatible codes that SBFactory.isAntiSenseRNA accepts are offered; s counts
        // the inserted items so they keep their order.
        Vector codes = SBFactory.getCompatibleSymbolCodes("ANTISENSE_RNA");
        int s = 0;
        for (int i = 0; i < codes.size(); i++) {
            String code = (String) codes.elementAt(i);
            if (SBFactory.isAntiSenseRNA(code)) {
                antisensernaTypeCombo.insertItemAt(code, s++);
            }
        }

        // AddListener
        myKeyListener = new MyKeyListener();
        // The key listener hangs on the parent dialog rather than on this panel, and releaseAll
        // must remove it from the same dialog.
        pDialog.addKeyListener(myKeyListener);
        antisensernaTypeCombo.addActionListener(this);
        addResidueButton.addActionListener(this);
        editResidueButton.addActionListener(this);
        removeResidueButton.addActionListener(this);

        myMouseListener = new MyMouseListener(mShapesPanel);
        mShapesPanel.addMouseListener(myMouseListener);
        mShapesPanel.addMouseMotionListener(myMouseListener);
    }

    public void setAntiSenseRNAName(String name) {
        antisensernaNameField.setText(name);
    }

    public void setPaintScheme(PaintScheme scheme) {
        this.painter = scheme;
        mShapesPanel.setPaintScheme(scheme);
    }

    /**
     * Undoes every listener registration made in the constructor and drops references; afterwards
     * most methods would dereference null fields, so call it only when discarding the panel.
     */
    public void releaseAll() {
        mShapesPanel.removeMouseListener(myMouseListener);
        mShapesPanel.removeMouseMotionListener(myMouseListener);
        myMouseListener = null;

        removeResidueButton.removeActionListener(this);
        editResidueButton.removeActionListener(this);
        addResidueButton.removeActionListener(this);
        antisensernaTypeCombo.removeActionListener(this);
        pDialog.removeKeyListener(myKeyListener);
        myKeyListener = null;

        selected = null;
        residueNamespace = null;
        editingAntiSenseRNA = null;

        mShapes.clear();
        mShapes = null;

        mShapesPanel.releaseAll();
        mShapesPanel = null;

        mDialog = null;
        pDialog = null;
    }

    /** Event Handler */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(antisensernaTypeCombo)) {
            antisensernaTypeCombo_performed();
        }
        if (e.getSource().equals(addResidueButton)) {
            addResidue_performed();
        }
        if (e.getSource().equals(editResidueButton)) {
            editResidue_performed();
        }
        if (e.getSource().equals(removeResidueButton)) {
            removeResidue_performed();
        }
    }

    public void setAntiSenseRNAPanelListener(AntiSenseRNAPanelListener listener) {
        this.listener = listener;
    }

    // //////////////////////////
    private class ResidueNamespace {
        private int residueCnt = 0;
        private String residueNametag = "tr";

        public ResidueNamespace() {
        }

        /**
         * The counter is incremented before use, so after syncing to an empty region list the
         * first id is "tr1".
         */
        public String createNewResidueId() {
            residueCnt++;
            return residueNametag + residueCnt;
        }

        /**
         * Sets the counter to the larger of the region count and the biggest numeric suffix.
         * Example: ids "tr2", "tr7", "abc" give a count of 3; "abc" yields "c", which fails to
         * parse and is skipped, so the counter becomes 7 and the next id is "tr8".
         */
        private void initResidueMaxId(Vector list) {
            residueCnt = 0;
            int maxCnt = 0;

            for (int i = 0; i < list.size(); i++) {
                ModificationRegion r = (ModificationRegion) list.get(i);
                residueCnt++;
                String id = r.getId();
                // Only the first two characters are cut off, whatever they are; ids shorter than
                // the prefix give an empty suffix and are skipped.
                String cntStr = id.length() >= residueNametag.length() ? id.substring(residueNametag.length()) : "";
                if (cntStr.equals("")) {
                    continue;
                }
                try {
                    int cnt = Integer.parseInt(cntStr);
                    if (cnt > maxCnt) {
                        maxCnt = cnt;
                    }
                } catch (Exception e) {
                }
            }
            if (residueCnt < maxCnt) {
                residueCnt = maxCnt;
            }
        }
    }

    // /////////////////////
    public void setSymbolBounds(Rectangle2D.Double bounds) {
        mShapesPanel.buildSymbolBounds(bounds);
    }

    /**
     * Disabling clears the name, resets the type to ANTISENSE_RNA, removes the symbol preview and
     * forces non-editable mode; enabling does not restore editability, which needs a separate
     * setEditable(true).
     */
    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
        antisensernaNameField.setEnabled(isEnabled);
        antisensernaTypeCombo.setEnabled(isEnabled);
        if (!isEnabled) {
            antisensernaNameField.setText("");
            antisensernaTypeCombo.setSelectedItem("ANTISENSE_RNA");
            mShapesPanel.setSpeciesSymbol(null);
            setEditable(false);
        }
    }

    /**
     * Sets the two input fields from isEditable alone, then recomputes the region buttons.
     */
    public void setEditable(boolean isEditable) {
        this.isEditable = isEditable;
        antisensernaNameField.setEnabled(isEditable);
        antisensernaTypeCombo.setEnabled(isEditable);
        setResidueRelatedEnability();
    }

    /**
     * Adding needs only editability, while edit and del also need a selected shape.
     */
    private void setResidueRelatedEnability() {
        addResidueButton.setEnabled(isEditable); // Add button needs no
                                                    // selection.
        editResidueButton.setEnabled(isEditable && selected != null);
        removeResidueButton.setEnabled(isEditable && selected != null);
    }

    // //////////////////////

    public void setAntiSenseRNA(AntiSenseRNA rna) {
        // With no initial modifications, initPanel gives every region a fresh Modification.
        final Vector initial_regions = rna.getListOfRegions();
        final int size = initial_regions.size();
        editingAntiSenseRNA = rna;
        initPanel(null);
    }

    public void setAntiSenseRNA(AntiSenseRNA rna, Vector initial_modifications) {
        final Vector initial_regions = rna.getListOfRegions();
        final int size = initial_regions.size();
        editingAntiSenseRNA = rna;
        initPanel(initial_modifications);
    }

    /**
     * Returns early if no RNA is set. Otherwise it fills the widgets, sets the symbol and paint
     * scheme, and rebuilds the modification and shape lists in region order.
     */
    private void initPanel(Vector initial_modifications) {
        if (editingAntiSenseRNA == null) {
            return;
        }
        String name = editingAntiSenseRNA.getName();
        antisensernaNameField.setText(name);

        String type = editingAntiSenseRNA.getType();
        antisensernaTypeCombo.setSelectedItem(type);

        final SpeciesSymbol symbol = (SpeciesSymbol) SBFactory
                .createSymbol(type);
        // When no scheme was supplied through setPaintScheme, one is derived from the type's
        // colour scheme and kept for later calls.
        if (painter == null) {
            if(Preference.isDebug) System.out.println("ERROR : AntiSenseRNAPanel.initPanel() : painter == null");
			Color color = SpeciesColorScheme.getColor(type);
			painter = SpeciesColorScheme.getScheme(type);
			painter.setColor(color);
			mShapesPanel.setPaintScheme(painter);
        }
        mShapesPanel.setSpeciesSymbol(symbol);

        // Create ModificationRegions
        editingModifications = new Vector();
        mShapes = new Vector();
        Vector regions = editingAntiSenseRNA.getListOfRegions();
        int r_size = regions.size();
        for (int i = 0; i < regions.size(); i++) {
            ModificationRegion region = (ModificationRegion) regions.get(i);
            final String regionId = region.getId();

            Modification m = null;
            if (initial_modifications != null) {
                // The first modification whose residue equals the region id is reused; unmatched
                // modifications are dropped.
                for (int k = 0; k < initial_modifications.size(); k++) {
                    Modification modification = (Modification) initial_modifications
                            .elementAt(k);
                    if (modification.getResidue().equals(regionId)) {
                        m = modification;
                        break;
                    }
                }
            }
            if (m == null) {
                m = new Modification(regionId);
            }

            editingModifications.add(m);
            ModificationShape mShape = new ModificationShape();
            mShape.setModificationRegion(region);
            mShape.setModification(m);
            mShapes.add(mShape);
        }
        mShapesPanel.setModificationShapes(mShapes);
        // The id counter is synced only after the region list is final, so ids from added regions
        // cannot collide with loaded ones.
        residueNamespace.initResidueMaxId(regions);

        // The selection is reset without sending mShapeDeselected to the listener.
        selected = null;
        setResidueRelatedEnability();
        pDialog.repaint();
    }

    /**
     * Precondition: setAntiSenseRNA must have been called, since the widget values are written
     * into editingAntiSenseRNA and that same instance is returned.
     */
    public AntiSenseRNA getAntiSenseRNA() {
        // Read edits from panel gui

        String newName = antisensernaNameField.getText();
        editingAntiSenseRNA.setName(newName);

        String type = (String) antisensernaTypeCombo.getSelectedItem();
        editingAntiSenseRNA.setType(type);

        return editingAntiSenseRNA;
    }

    /**
     * Returns the live vector that add and remove mutate, not a copy.
     */
    public Vector getModifications() {
        return editingModifications;
    }

    // ////////////////

    private void antisensernaTypeCombo_performed() {
        if (isEnabled && isEditable) {
            String type = (String) antisensernaTypeCombo.getSelectedItem();
            if (type == null) {
                return;
            }
            SpeciesSymbol symbol = (SpeciesSymbol) SBFactory
                    .createSymbol(type);
            mShapesPanel.setSpeciesSymbol(symbol);
            pDialog.repaint();
            if (listener != null) {
                listener.panelStateChanged();
            }
        }
    }

    private void addResidue_performed() {
        if (isEnabled && isEditable) {
            // A new region gets the next "tr" id, type CodingRegion, and size and position 0.3 as
            // fractions of the track; it is appended to the RNA and paired with a new Modification
            // and shape.
            ModificationRegion rs = new ModificationRegion();
            // fix id
            final String regionId = residueNamespace.createNewResidueId();
            try {
                rs.setId(regionId);
            } catch (Exception e) {
            }

            rs.setType("CodingRegion");
            rs.setSize(0.3); // tentative size
            rs.setPos(0.3); // tentative position
            editingAntiSenseRNA.getListOfRegions().add(rs);

            final Modification m = new Modification(regionId);
            editingModifications.add(m);
            ModificationShape mShape = new ModificationShape();
            mShape.setModificationRegion(rs);
            mShape.setModification(m);
            mShapes.add(mShape);
            mShapesPanel.setModificationShapes(mShapes);

            // The previous selection is unhighlighted and reported as deselected before the new
            // shape is selected, so the listener always sees deselect before select.
            if (selected != null) {
                selected.setSoloHighlighted(false);
                if (listener != null) {
                    listener.mShapeDeselected(selected);
                }
            }
            selected = mShape;
            selected.setSoloHighlighted(true);
            if (listener != null) {
                listener.mShapeSelected(selected);
            }
            setResidueRelatedEnability();
            pDialog.repaint();
            // Opens the region editor straight away on the newly added region.
            editResidue_performed();
        }
    }

    private void editResidue_performed() {
        // The dialog combo is set for RNA before the selected region is passed in; the listener is
        // told of a change once show returns.
        if (selected != null && isEnabled && isEditable) {
            mDialog.setComboItemForRNA();
            final ModificationRegion region = selected.getModificationRegion();
            mDialog.setModificationRegion(region);
            mDialog.show();
            if (listener != null) {
                listener.panelStateChanged();
            }
        }
    }

    private void removeResidue_performed() {
        if (selected != null && isEnabled && isEditable) {
            // The shape, the region and the first modification with the region's id are removed
            // together, keeping the three lists aligned.
            mShapes.remove(selected);
            ModificationRegion rs = selected.getModificationRegion();

            editingAntiSenseRNA.getListOfRegions().remove(rs);

            if (editingModifications != null) {
                for (int i = 0; i < editingModifications.size(); i++) {
                    Modification m = (Modification) editingModifications
                            .elementAt(i);
                    if (m.getResidue().equals(rs.getId())) {
                        // Removing inside the loop is only safe because the loop breaks
                        // immediately afterwards.
                        editingModifications.remove(m);
                        break;
                    }
                }
            }

            mShapesPanel.setModificationShapes(mShapes);
            if (listener != null) {
                listener.mShapeDeselected(selected);
            }
            selected = null;
            setResidueRelatedEnability();
            pDialog.repaint();
            // A showing editor is cleared so it no longer points at the removed region.
            if (mDialog.isShowing()) {
                mDialog.setModificationRegion(null);
            }
            if (listener != null) {
                listener.panelStateChanged();
            }
        }
    }

    // ///////////

    private class MyMouseListener extends MouseInputAdapter {
        /**
         * Press coordinates, used for hit-testing the shapes.
         */
        int downX = 0;

        int downY = 0;

        MASRShapesPanel mShapesPanel;

        public MyMouseListener(MASRShapesPanel mShapesPanel) {
            this.mShapesPanel = mShapesPanel;
        }

        /**
         * Hit-tests from the end of the list backwards, so where shapes overlap, the one latest in
         * the list is selected; a press on empty space clears the selection.
         */
        public void mousePressed(MouseEvent e) {
            if (isEnabled == false) {
                return; // escape just in case
            }
            downX = e.getX();
            downY = e.getY();

            ModificationShape prevSelected = selected;

            if (selected != null) {
                selected.setSoloHighlighted(false);
                selected = null;
            }

            for (int i = mShapes.size() - 1; i >= 0; i--) {
                ModificationShape mShape = (ModificationShape) mShapes
                        .elementAt(i);
                if (mShape.inShape(downX, downY)) {
                    selected = mShape;
                    selected.setSoloHighlighted(true);
                    break;
                }
            }

            setResidueRelatedEnability();
            pDialog.repaint();

            // While the editor is open a press retargets it; otherwise a double click opens it.
            if (selected != null && isEditable) {
                ModificationRegion rs = selected.getModificationRegion();
                if (mDialog.isShowing()) {
                    mDialog.setModificationRegion(rs);
                } else if (e.getClickCount() > 1) {
                    editResidue_performed();
                }
            }
            // Pressing the already selected shape again sends no notification, and a change of
            // shape sends deselect then select.
            if (listener == null) {
                ;
            } else if (prevSelected != null && selected == null) {
                listener.mShapeDeselected(prevSelected);
            } else if (prevSelected == null && selected != null) {
                listener.mShapeSelected(selected);
            } else if (prevSelected != null && selected != null
                    && prevSelected != selected) {
                listener.mShapeDeselected(prevSelected);
                listener.mShapeSelected(selected);
            }
            prevSelected = null;
        }

        /**
         * Converts the cursor x into a fraction of the moving range, centring the region on the
         * cursor. Example: range 10 to 210 (w = 200), size 0.3, cursor at 110 gives 100/200 − 0.15
         * = 0.35; a cursor at 200 gives 0.8, clamped to maxPos 0.7.
         */
        public void mouseDragged(MouseEvent e) {
            if (selected != null && isEnabled && isEditable) {
                Point2D.Double[] range = mShapesPanel.getMovingRange();
                double w = range[1].x - range[0].x;
                double size = selected.getModificationRegion().getSize();
                double maxPos = 1 - size;

                double pos = 0;
                pos = (e.getX() - range[0].x) / w - size / 2.0;
                // Clamping keeps the whole region inside the track, between position 0 and 1 −
                // size.
                if (pos > maxPos) {
                    pos = maxPos;
                }
                if (pos < 0) {
                    pos = 0;
                }
                selected.getModificationRegion().setPos(pos);
                pDialog.repaint();
                if (listener != null) {
                    listener.panelStateChanged();
                }
            }
        }
    }

    /**
     * Either Delete or Backspace removes the selected region, under the same gating as the del
     * button.
     */
    private class MyKeyListener extends KeyAdapter {
        public void keyPressed(KeyEvent e) {
            if (selected != null && isEnabled && isEditable
                    && (e.getKeyCode() == KeyEvent.VK_DELETE || (e.getKeyCode() == KeyEvent.VK_BACK_SPACE))) {
                removeResidue_performed();
            }
        }
    }

}
