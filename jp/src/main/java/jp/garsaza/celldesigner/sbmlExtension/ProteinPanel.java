/*
 * Swing panel that edits a protein's name, type and modification residues, drawing each residue as
 * a shape around the protein's species symbol in an MShapesPanel. setProtein loads a Protein and
 * builds two parallel vectors: one Modification and one ModificationShape per residue, matched by
 * residue id. Buttons, mouse presses and drags, and Delete/Backspace on the host dialog then
 * change the selection and the residue list, reporting to an optional ProteinPanelListener.
 * getProtein writes the name and type back and getModifications hands out the modifications. After
 * releaseAll the panel holds null references and cannot be used again.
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

public class ProteinPanel extends JPanel implements ActionListener{
  /**
   * Host dialog; it receives the key listener and is repainted after every visible change.
   */
  Dialog pDialog;
  /**
   * Editor for a single residue; it is opened by edit and follows the selection while it is
   * showing.
   */
  ModificationResidueDialog2 mDialog;
  
  private JTextField proteinNameField;
  private JComboBox  proteinTypeCombo;
  private JButton addResidueButton;
  private JButton editResidueButton;
  private JButton removeResidueButton;
  private MShapesPanel mShapesPanel;
  
  /**
   * Edited in place: adding or removing a residue changes this protein's own residue list at once,
   * while name and type are only written by getProtein.
   */
  private Protein editingProtein = null;
  /**
   * One Modification per residue, linked to it by residue id rather than by position.
   */
  private Vector editingModifications = new Vector();
  /**
   * Shapes in drawing order; mouse hit tests walk it from the end so the last shape added wins
   * overlaps.
   */
  private Vector mShapes = new Vector();
  private ModificationShape selected = null;
  private boolean isEnabled = true;
  private boolean isEditable = true;
  private ResidueNamespace residueNamespace = new ResidueNamespace();
  private MyMouseListener myMouseListener;
  private MyKeyListener myKeyListener;
  private PaintScheme painter = null;
  
  ProteinPanelListener listener = null;
  
  
  public void setProteinPanelListener(ProteinPanelListener listener){
    this.listener = listener;
  }

  /**
   * Issues residue ids of the form "rs" plus a counter. initResidueMaxId sets the counter to the
   * larger of the residue count and the biggest numeric suffix found, so the next id's number
   * exceeds every such suffix. Example: ids rs1, rs5 and x give count 3 and max 5, so the next id
   * is rs6. The first two characters are dropped whatever they are, ids shorter than two are
   * skipped, and suffixes that don't parse are ignored.
   */
  private class ResidueNamespace{
    private int residueCnt=0;
    private String residueNametag = "rs";
    public String createNewResidueId(){
      residueCnt++;
      return new StringBuffer(residueNametag).append(residueCnt).toString();
    }
    private void initResidueMaxId(Vector list){
      residueCnt = 0;
      int maxCnt = 0;
      for(int i=0;i<list.size();i++){
        ModificationResidue r = (ModificationResidue)list.get(i);
        residueCnt++;
        String id = r.getId();
        String cntStr = id.length() >= residueNametag.length() ? id.substring(residueNametag.length()) : "";
        if(cntStr.equals("")){
          continue;
        }
        try{
          int cnt = Integer.parseInt(cntStr);
          if(cnt > maxCnt){
            maxCnt = cnt;
          }
        }catch(Exception e){
          
        }
      }
      if(residueCnt<maxCnt){
        residueCnt=maxCnt;
      }
    }
  }
    
  public void setSymbolBounds(Rectangle2D.Double bounds){
    mShapesPanel.buildSymbolBounds(bounds);
  }
  public ProteinPanel(JDialog pDialog,ModificationResidueDialog2 mDialog) {
    this.pDialog = pDialog;
    this.mDialog = mDialog;
    // Absolute layout: every child below is placed by fixed pixel bounds inside a 320x160 area.
    setLayout(null);
    setSize(320,160);

    JLabel labelProteinName = new JLabel("name");
    labelProteinName.setBounds(new Rectangle(10, 4, 90, 20));
    add(labelProteinName, null);

    proteinNameField = new JTextField();
    proteinNameField.setBounds(new Rectangle(100, 4, 200, 20));
    // Only text inserts and removals notify the listener; changedUpdate reports attribute changes
    // and is ignored.
    proteinNameField.getDocument().addDocumentListener(
      new DocumentListener(){
        public void changedUpdate(DocumentEvent e){
        }
        public void insertUpdate(DocumentEvent e){
          if(listener != null){
            listener.panelStateChanged();
          }
        }
        public void removeUpdate(DocumentEvent e){
          if(listener != null){
            listener.panelStateChanged();
          }
        }
      }
    );
    add(proteinNameField, null);

    JLabel labelProteinType = new JLabel("type");
    labelProteinType.setBounds(new Rectangle(10, 28, 90, 20));
    add(labelProteinType, null);

    proteinTypeCombo = new JComboBox();
    proteinTypeCombo.setBounds(new Rectangle(100, 28, 200, 20));
    add(proteinTypeCombo, null);

    JLabel labelResidue = new JLabel("residues");
    labelResidue.setBounds(new Rectangle(10, 52, 114, 20));
    add(labelResidue, null);

    addResidueButton = new JButton();
    addResidueButton.setBounds(new Rectangle(10, 76, 80, 20));
    addResidueButton.setText("add..");
    add(addResidueButton, null);

    editResidueButton = new JButton();
    editResidueButton.setBounds(new Rectangle(10, 100, 80, 20));
    editResidueButton.setText("edit..");
    add(editResidueButton, null);
  
    removeResidueButton = new JButton();
    removeResidueButton.setBounds(new Rectangle(10, 128, 80, 20));
    removeResidueButton.setText("del..");
    add(removeResidueButton, null);

    mShapesPanel = new MShapesPanel(200,100);
    mShapesPanel.setBounds(new Rectangle(100, 56, 200, 100));

    add(mShapesPanel, null);

    // The combo lists only the GENERIC-compatible codes that SBFactory marks as proteins, in the
    // factory's order.
    Vector codes = SBFactory.getCompatibleSymbolCodes("GENERIC");
    int s = 0;
    for(int i=0;i<codes.size();i++){
      String code = (String)codes.elementAt(i);
      if(SBFactory.isProtein(code)){
        proteinTypeCombo.insertItemAt(code,s++);
      }
    }
    
    // The key listener sits on the dialog, not the panel, so releaseAll must remove it from that
    // same dialog.
    myKeyListener = new MyKeyListener(this);
    pDialog.addKeyListener(myKeyListener);
    // Attached after the items are inserted, so filling the list cannot reach
    // proteinTypeCombo_performed.
    proteinTypeCombo.addActionListener(this);
    addResidueButton.addActionListener(this);
    editResidueButton.addActionListener(this);
    removeResidueButton.addActionListener(this);
    myMouseListener = new MyMouseListener(this,this.mShapesPanel);
    mShapesPanel.addMouseListener(myMouseListener);
    mShapesPanel.addMouseMotionListener(myMouseListener);
  }
  public void setProteinName(String name){
    this.proteinNameField.setText(name);
  }
  public void setPaintScheme(PaintScheme scheme){
    this.painter = scheme;
    this.mShapesPanel.setPaintScheme(scheme);
  }
  /**
   * Detaches every listener added in the constructor and drops all references; a later setProtein
   * or event handler would meet null fields.
   */
  public void releaseAll(){
    mShapesPanel.removeMouseListener(myMouseListener);
    mShapesPanel.removeMouseMotionListener(myMouseListener);
    this.myMouseListener = null;
    
    removeResidueButton.removeActionListener(this);
    editResidueButton.removeActionListener(this);
    addResidueButton.removeActionListener(this);
    proteinTypeCombo.removeActionListener(this);
    pDialog.removeKeyListener(myKeyListener);
    this.myKeyListener = null;
    this.selected = null;
    this.residueNamespace = null;
    this.editingProtein = null;
    this.mShapes.clear();
    this.mShapes = null;
    mShapesPanel.releaseAll();
    mShapesPanel = null;
    this.mDialog = null;
    this.pDialog = null;
  }
  /**
   * Each source is tested separately; a given event matches at most one of them.
   */
  public void actionPerformed(ActionEvent e) {
    if(e.getSource().equals(proteinTypeCombo)){ 
      proteinTypeCombo_performed();
    }
    if(e.getSource().equals(addResidueButton)){
      addResidue_performed();
    }
    if(e.getSource().equals(editResidueButton)){
      editResidue_performed();
    }
    if(e.getSource().equals(removeResidueButton)){
      removeResidue_performed();
    }
  }
  /**
   * Does not call the superclass. Disabling clears the name, selects GENERIC, removes the symbol
   * and turns editing off; any combo action event this fires is ignored because isEnabled is
   * already false. Enabling leaves isEditable as it is, so setEditable(true) is needed to edit
   * again.
   */
  public void setEnabled(boolean isEnabled){
    this.isEnabled = isEnabled;
    proteinNameField.setEnabled(isEnabled);
    proteinTypeCombo.setEnabled(isEnabled);
    if(isEnabled == false){
      proteinNameField.setText("");
      proteinTypeCombo.setSelectedItem("GENERIC");
      mShapesPanel.setSpeciesSymbol(null);
      setEditable(false);
    }
  }
  public void setEditable(boolean isEditable){
    this.isEditable = isEditable;
    proteinNameField.setEnabled(isEditable);
    proteinTypeCombo.setEnabled(isEditable);
    setResidueRelatedEnability();
  }
  /**
   * Add needs only edit rights; edit and remove also need a selected shape.
   */
  private void setResidueRelatedEnability(){
    addResidueButton.setEnabled(isEditable);
    editResidueButton.setEnabled(isEditable && selected != null);
    removeResidueButton.setEnabled(isEditable && selected != null);
  }

  public void setProtein(Protein protein){
    // Touching the residue list makes a null protein or null list fail here, before any panel
    // state is replaced.
    protein.getListOfModificationResidues().size();
    this.editingProtein = protein;
    initPanel(null);
  }
  /**
   * Residues with a matching entry in initial_modifications reuse it; the rest get a fresh
   * Modification.
   */
  public void setProtein(Protein protein,Vector initial_modifications){
    protein.getListOfModificationResidues().size();
    this.editingProtein = protein;
    initPanel(initial_modifications);
  }
  /**
   * Rebuilds both vectors as new objects, so a vector obtained earlier from getModifications keeps
   * its old contents.
   */
  private void initPanel(Vector initial_modifications){
    
    if(this.editingProtein == null){
      return;
    }
    String name = editingProtein.getName();
    proteinNameField.setText(name);
    
    String type = editingProtein.getType();
    proteinTypeCombo.setSelectedItem(type);

    SpeciesSymbol symbol = (SpeciesSymbol)SBFactory.createSymbol(type);
    // painter is set only through setPaintScheme, which also passes it to mShapesPanel; without it
    // a per-type colour scheme is built here.
    if(painter == null){
      if(Preference.isDebug){
        System.out.println("ERROR : ProteinPanel.initPanel() : painter == null");
      }
      Color color = SpeciesColorScheme.getColor(type);
      PaintScheme fallback = SpeciesColorScheme.getScheme(type);
      fallback.setColor(color);
      mShapesPanel.setPaintScheme(fallback);
    }
    mShapesPanel.setSpeciesSymbol(symbol);
    
    editingModifications = new Vector();
    mShapes = new Vector();
    Vector residues = editingProtein.getListOfModificationResidues();
    residues.size();
    for(int i=0;i<residues.size();i++){
      ModificationResidue residue = (ModificationResidue)residues.get(i);
      String residueId = residue.getId();
      Modification m = null;
      if(initial_modifications != null){
        for(int k=0;k<initial_modifications.size();k++){
          Modification modification = (Modification)initial_modifications.elementAt(k);
          // The first modification whose residue id matches wins; getResidue must not return null.
          if(modification.getResidue().equals(residueId)){
            m = modification;
            break;
          }
        }
      }
      if(m == null){
        m = new Modification(residueId);
      }

      editingModifications.add(m);

      ModificationShape mShape = new ModificationShape();
      
      mShape.setModificationResidue(residue);
      mShape.setModification(m);
      mShapes.add(mShape);
    }
    mShapesPanel.setModificationShapes(mShapes);
    // Resets the id counter from the loaded residues so ids added afterwards continue past them.
    this.residueNamespace.initResidueMaxId(residues);
    // The selection is dropped without calling mShapeDeselected.
    this.selected = null;
    setResidueRelatedEnability();
    pDialog.repaint();
  }
  /**
   * Returns the same Protein that was passed in, now carrying the field and combo values.
   */
  public Protein getProtein(){
    String newName = this.proteinNameField.getText();
    editingProtein.setName(newName);
    String type = (String)this.proteinTypeCombo.getSelectedItem();
    editingProtein.setType(type);
    return editingProtein;
  }
  /**
   * The live vector, which later add and remove actions keep changing.
   */
  public Vector getModifications(){
    return editingModifications;
  }
  /**
   * Only swaps the drawn symbol; the protein's stored type changes only in getProtein. An empty
   * combo gives a null selection, which is ignored.
   */
  private void proteinTypeCombo_performed(){
    if(isEnabled == false || isEditable == false){
      return;
    }
    String type = (String)proteinTypeCombo.getSelectedItem();
    if(type == null){
      return;
    }
    SpeciesSymbol symbol = (SpeciesSymbol)SBFactory.createSymbol(type);
    mShapesPanel.setSpeciesSymbol(symbol);
    pDialog.repaint();
    if(listener!=null){
      listener.panelStateChanged();
    }
  }
  /**
   * The new residue is appended to the protein, the modifications and the shapes, becomes the
   * selection with deselect/select notices, and the edit dialog opens at once. Errors from setId
   * are swallowed.
   */
  private void addResidue_performed(){
    if(isEnabled == false || isEditable == false){
      return;
    }
    ModificationResidue rs = new ModificationResidue();
    String residueId = residueNamespace.createNewResidueId();
    try{
      rs.setId(residueId);
    }catch(Exception e){
    }

    // Runs before rs is added to the list, so soNear compares only against the residues already
    // present.
    rs.setAngle(changeAngle(rs));
    editingProtein.getListOfModificationResidues().add(rs);
    Modification m = new Modification(residueId);
    editingModifications.add(m);
    
    ModificationShape mShape = new ModificationShape();
    mShape.setModificationResidue(rs);
    mShape.setModification(m);
    mShapes.add(mShape);
    mShapesPanel.setModificationShapes(mShapes);
    if(selected!=null){
      selected.setSoloHighlighted(false);
      if(this.listener != null){
        listener.mShapeDeselected(selected);
      }
    }
    selected = mShape;
    selected.setSoloHighlighted(true);
    if(this.listener != null){
      listener.mShapeSelected(selected);
    }
    setResidueRelatedEnability();
    pDialog.repaint();
    editResidue_performed();
  }
  /**
   * Tries angles 0.1 rad apart, first downward from the residue's default while above 0, then
   * upward below 2π, and takes the first one at least 0.09 rad from every residue. Example:
   * residues at 1.0 and 0.95 with a start of 1.0 reject 1.0 and 0.9 and return 0.8. If nothing
   * fits, the start angle is kept.
   */
  private double changeAngle(ModificationResidue rs){
    double initialAngle = rs.getAngle();
    double d;
    for(d=initialAngle;d>0;d-=0.1){
      if(!soNear(d)){
        return d;
      }
    }
    for(d=initialAngle;d<2*Math.PI;d+=0.1){
      if(!soNear(d)){
        return d;
      }
    }
    return initialAngle;
  }
  private boolean soNear(double angle){
    Vector list =  editingProtein.getListOfModificationResidues();
    for(int i=0;i<list.size();i++){
      ModificationResidue rs = (ModificationResidue)list.get(i);
      double a = rs.getAngle();
      // A plain difference, so 0.05 and 6.25 count as far apart.
      double diff = Math.abs(angle - a);
      if(diff < 0.09){
        return true;
      }
    }
    return false;
  }
  private void editResidue_performed(){
    if(selected == null){
      return;
    }else if(isEnabled == false || isEditable == false){
      return;
    }
    ModificationResidue residue = selected.getModificationResidue();
    mDialog.setModificationResidue(residue);
    // The listener is notified only after show() returns.
    mDialog.show();
    if(listener!=null){
      listener.panelStateChanged();
    }
  }
  private void removeResidue_performed(){
    if(selected == null){
      return;
    }else if(isEnabled == false || isEditable == false){
      return;
    }
    // Removes the shape, the residue from the protein and the first modification with that residue
    // id, in that order.
    this.mShapes.remove(selected);
    ModificationResidue rs = selected.getModificationResidue();
    editingProtein.getListOfModificationResidues().remove(rs);
    if(editingModifications != null){
      for(int i=0;i<editingModifications.size();i++){
        Modification m = (Modification)(editingModifications.elementAt(i));
        if(m.getResidue().equals(rs.getId())){
          editingModifications.remove(m);
          break;
        }
      }
    }
    mShapesPanel.setModificationShapes(mShapes);
    if(listener!=null){
      listener.mShapeDeselected(selected);
    }
    selected = null;
    setResidueRelatedEnability();
    pDialog.repaint();
    // An open residue dialog is cleared so it no longer edits the residue just removed.
    if(this.mDialog.isShowing()){
      mDialog.setModificationResidue(null);
    }
    if(listener!=null){
      listener.panelStateChanged();
    }
  }
  /**
   * Static, so it reaches the panel's private state only through owner.
   */
  private static class MyMouseListener extends MouseInputAdapter{
    final ProteinPanel owner;
    int downX, downY;
    MShapesPanel mShapesPanel;
    public MyMouseListener(ProteinPanel protein,MShapesPanel mShapesPanel){
      owner = protein;
      downX = 0;
      downY = 0;
      this.mShapesPanel = mShapesPanel;
    }
    public void mousePressed(MouseEvent e){
      // Selection works when the panel is enabled but read-only; editing on click needs
      // isEditable.
      if(owner.isEnabled == false){ 
        return;
      }
      downX = e.getX();
      downY = e.getY();

      // The old selection is un-highlighted first; pressing the same shape again re-selects it and
      // sends no events.
      ModificationShape prevSelected = owner.selected;
      if(owner.selected != null){
        owner.selected.setSoloHighlighted(false);
        owner.selected = null;
      }
      for(int i=owner.mShapes.size()-1;i>=0;i--){
        ModificationShape mShape = (ModificationShape)owner.mShapes.elementAt(i);
        if(mShape.inShape(downX,downY) == true){
          owner.selected = mShape;
          owner.selected.setSoloHighlighted(true);
          break;
        }
      }
      owner.setResidueRelatedEnability();
      owner.pDialog.repaint();
      if(owner.selected != null && owner.isEditable){
        ModificationResidue rs = owner.selected.getModificationResidue();
        // An open dialog follows the new selection; otherwise a double click opens it.
        if(owner.mDialog.isShowing()){
          owner.mDialog.setModificationResidue(rs);
        }else if(e.getClickCount()>1){
          owner.editResidue_performed();
        }
      }
      // Events reflect only real changes: nothing to shape gives selected, shape to nothing gives
      // deselected, and one shape to another gives deselected then selected.
      if(owner.listener != null){
        if(prevSelected != null && owner.selected == null){
          owner.listener.mShapeDeselected(prevSelected);
        }else if(prevSelected == null && owner.selected != null){
          owner.listener.mShapeSelected(owner.selected);
        }else if(prevSelected != null && owner.selected != null && prevSelected != owner.selected){
          owner.listener.mShapeDeselected(prevSelected);
          owner.listener.mShapeSelected(owner.selected);
        }
      }
      prevSelected = null;
    }
    /**
     * Turns the pointer's offset from the symbol center into a residue angle. Offsets are scaled
     * by the symbol frame, so its diagonals map to odd multiples of π/4, and each sector is linear
     * in the scaled ratio rather than using atan. Screen y grows downward, so points above the
     * center give angles up to π.
     */
    public void mouseDragged(MouseEvent e){
      if(owner.selected != null && owner.isEnabled && owner.isEditable){
        //calculate angle
        Point2D.Double c = this.mShapesPanel.getSymbolCenter();
        double vx = e.getX() - c.x;
        double vy = e.getY() - c.y;

        Rectangle2D.Double rect = mShapesPanel.getSymbolFrame();
        double width = rect.width;
        double height = rect.height;

        if(vx == 0 && vy == 0){
          return;
        }
        double angle = 0.0;

        // Example: frame 200x100 and offset (100,-25) give 5000 < 10000, so angle = 5000/40000 =
        // 0.125, which is π/8 after the scaling below.
        if(vx>0 && vy<=0 && -vy*width<vx*height){
          //0 <= theta < PI/4
          angle = (-vy*width)/(4*vx*height);
        }else if(vy <0 && vy*width<vx*height && vx*height<= -vy*width){
          //PI/4 <= theta < PI*3/4
          angle = ((vx*height)/(4*vy*width))+0.5;
        }else if(vx<0 && vx*height<= vy*width && vy*width< -vx*height){
          //PI*3/4 <= theta < PI*5/4
          angle = (-vy*width)/(4*vx*height) + 1;
        }else if(vy>0 && -vy*width<=vx*height && vx*height<vy*width){
          //PI*5/4 <= theta < PI*7/4
          angle = ((vx*height)/(4*vy*width))+1.5;
        }else if(vx>0 && vx>=0 && vy*width<=vx*height){
          //PI*7/4 <= theta < PI*2
          angle = (-vy*width)/(4*vx*height)+2;
        }else{
          // An offset that fits none of the five sectors is reported on stderr and the drag step
          // is ignored.
          System.err.println("Not Reachable Condition Branch (vx,vy,width,height): "
                             +vx+","+vy+","+width+","+height);
          return;
        }
        
        // Units of π turned into radians, giving a range of 0 up to 2π.
        angle = angle*Math.PI;
        
        // Written straight into the residue, so the edited protein changes while dragging.
        owner.selected.getModificationResidue().setAngle(angle);
      
        
        owner.pDialog.repaint();
        if(owner.listener != null){
          owner.listener.panelStateChanged();
        }
      }
    }
  }
  private static class MyKeyListener extends KeyAdapter{
    final ProteinPanel owner;
    MyKeyListener(ProteinPanel protein){
      this.owner = protein;
    }
    /**
     * Delete or Backspace removes the selected residue, but only while the panel is enabled and
     * editable.
     */
    public void keyPressed(KeyEvent e){
      if(owner.selected != null && owner.isEnabled && owner.isEditable){
        if(e.getKeyCode() == KeyEvent.VK_DELETE ||
           e.getKeyCode() == KeyEvent.VK_BACK_SPACE){
          owner.removeResidue_performed();
        }
      }
    }
  }
}
