package jp.caldatra.graphics.draw;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import jp.caldatra.graphics.draw.event.GEventProperty;
import jp.caldatra.graphics.draw.event.GEventRecorder;
import jp.caldatra.util.LogFactory;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.symbol.reaction.GLogicGate;

public class GStructure{

  /**
   * Private and static, and no method here assigns it, so it stays false for every instance. move,
   * moveSelectedElements and resizeElement use it as their updateLinks choice, so they take the
   * branch that refreshes links afterwards through updateLinksAfterShapesMoving. decideMoveLinks
   * passes it to links that cannot simply be translated.
   */
  private static boolean moveLinkMode = false;
  /**
   * The five element lists. addElement chooses one by testing instanceof in a fixed order, so an
   * element is stored in at most one list. List order is the paint order within a list, and hit
   * tests walk each list from its end so the element painted last is found first.
   */
  private Vector atoms          = new Vector(); 
  private Vector containeratoms = new Vector(); 
  private Vector containers     = new Vector(); 
  private Vector links          = new Vector(); 
  private Vector groups         = new Vector(); 
  /**
   * Per-kind name counters. When addElement meets an element with an empty name, it increments the
   * counter and appends it to the tag: with atomCnt at 2, an unnamed atom becomes "atom3". The
   * set* loaders raise each counter to the largest numeric suffix they find, so generated names do
   * not repeat loaded ones.
   */
  private int atomCnt           = 0;
  private int containerAtomCnt  = 0;
  private int containerCnt      = 0;
  private int linkCnt           = 0; 
  private int groupCnt          = 0;
  /**
   * Name prefixes used with the counters above; the setters replace them, and the set* loaders use
   * the length of the current tag to cut off the numeric suffix.
   */
  private String atomTag          = "atom";         
  private String containerAtomTag = "complexAtom";     
  private String containerTag     = "container";   
  private String linkTag          = "link";        
  private String groupTag         = "group";       
  /**
   * Current selection in the order elements were selected. doSelect appends and doDeselect,
   * deselectAll and removeElement take elements out; getSelecteds hands out this same vector, not
   * a copy.
   */
  private Vector selectedVector = new Vector();
  /**
   * Temporary element painted on top of everything by draw but held in no list, so hit tests and
   * notifications ignore it; setTemporalGElement sets and clears it.
   */
  private GElement tmp = null; 
  /**
   * Drawing limit shared by reference with every GPointed element through setMaxArea, and used as
   * the bound in moveSelectedElements(double, double) and moveTargetsOf. After the field is
   * replaced, resetMaxArea must hand the new object to the point-shaped containers.
   */
  private Rectangle2D.Double maxArea = new Rectangle2D.Double(0.,0.,0.,0.); 
	private Rectangle2D selectRect = null;
	/**
	 * Vector of Vectors: each inner vector is one chain of links, starting with a link that
	 * targets no link, followed by the links that target a link already in that chain. draw walks
	 * it when isClossLineON is set.
	 */
	private Vector sortedLinks = new Vector(); 
  /**
   * When true, draw paints links chain by chain from sortedLinks, each chain with a white base
   * pass and then a normal pass; when false, it paints links straight from the links list.
   */
  private boolean isClossLineON = true;
  /**
   * Optional undo/history sink; while null, notifyChange only informs listeners.
   */
  private GEventRecorder recorder = null;   
  /**
   * Listener and painter registries. notifyChange walks listeners in order, so the one inserted at
   * index 0 by setReportingListener hears each event first.
   */
  private Vector listeners = new Vector();
  private Vector painters = new Vector();
	
	
  /**
   * Dashed one-pixel stroke (4 on, 4 off, butt caps) used by drawSelectRect for the rubber-band
   * rectangle.
   */
  public static final BasicStroke
    XOR_STROKE = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f,
                                 new float[]{4f,4f}, 0f);

  /*----
   *  定数
   *----*/
  protected static final int CREATED     = 0;  
  /**
   * Event kinds passed as the flag of notifyChange, whose switch picks the listener callback for
   * each; the VECTOR_ kinds carry a Vector of elements, and the others carry a single element.
   */
  protected static final int ADDED       = 1;  
  protected static final int REMOVED     = 2;  
  protected static final int VECTOR_ADDED = 3;  
  protected static final int VECTOR_REMOVED = 4;  
  protected static final int ADDED_AND_REMOVED = 5;  
  protected static final int SELECTED    = 6;  
  protected static final int DESELECTED  = 7;  
  protected static final int MOVED       = 8;  
  protected static final int VECTOR_MOVED = 9;  
  protected static final int RESIZED     = 10;  
  protected static final int VECTOR_PASTED = 11;  
  protected static final int REFORM_SQUARE_LINES_BEGAN = 12;  
  protected static final int REFORM_SQUARE_LINES_ENDED = 13;  
  protected static final int SQUARE_LINES_DIRECTION_CHANGED = 14;  
  
  /**
   * Negative so they can never coincide with the element event kinds, which run from 0 to 14.
   */
  protected final static int EVENT_GROUP_BEGAN = -1;
  protected final static int EVENT_GROUP_ENDED = -2;
  private Logger log = LogFactory.getLogger(GStructure.class);

  /**
   * True while a drag is in progress: updateLinksAfterShapesMoving then only updates the links
   * already in moveLinkList, and draw leaves those links out so drawLink can paint them
   * separately.
   */
  private boolean moveMode;
  /**
   * When true, draw leaves selected links out of the chain painting.
   */
  private boolean linkMoveMode;
  /**
   * drawSelectRect paints selectRect only while this is true.
   */
  private boolean selectMode;
  /**
   * Links chosen by decideMoveLinks to follow the current drag; cleared by deselectAll and by
   * setMoveMode(false), and painted by drawLink.
   */
  private ArrayList moveLinkList;//高速化のための移動するリンクリスト

  /**
   * Area of the last link update made during move mode, stored by updateLinksAfterShapesMoving for
   * the caller to read through getRepaintArea.
   */
  private Rectangle2D repaintArea;//再走査範囲

  /**
   * doMoveMainで移動中の要素。移動していないときはnull。
   */
  private GElement movingElement = null;

  /**
   * レイヤ(LayerManager)の一覧。
   */
  private Vector layers = new Vector();

  public GStructure() {
    moveMode = false;
    linkMoveMode = false;
    selectMode = false;
    moveLinkList = new ArrayList();
  }

  /**
   * 複数の要素を追加する。
   */
  public synchronized void add(Vector elements) {
    // Null or empty input does nothing. Elements that addElement rejects are skipped silently and
    // left out of the VECTOR_ADDED notice; a link whose targets are not yet all registered is
    // rejected, so a link must come after the elements it targets in the same vector.
    if(elements == null || elements.size() == 0){
      return;
    }

    Rectangle2D  redrawArea = null;
    Vector addElements = new Vector();
    for(int i=0; i<elements.size(); i++){
      GElement gelement = (GElement)elements.elementAt(i);
      if(gelement == null){
        continue;
      }
      try{
        redrawArea = GUtil.union(redrawArea,addElement(gelement,false));
        addElements.add(gelement);
      }catch(Exception e){
        continue;
      }
    }

    // When every entry was null or rejected, no link update, notice or repaint happens.
    if(addElements.size() != 0){
      // Updates every registered link, not only the new ones, and joins that area to the repaint.
      Rectangle2D redrawArea2 = updateLinks();
      redrawArea = GUtil.union(redrawArea, redrawArea2);

      notifyChange(addElements, VECTOR_ADDED, null); 
      notifyRepaint(redrawArea);
    }
  }

  /**
   * 要素を追加する。
   */
  public synchronized void add(GElement element) {
    // A null element is ignored without any notice.
    if(element == null){
      return;
    }
    Rectangle2D redrawArea = null;
    try{ 
      redrawArea = addElement(element, false);
    }catch(Exception e){
        // A rejected element, such as a link with an unregistered target, only prints the stack
        // trace; no listener or painter hears of it.
        e.printStackTrace();  
      return;
    }
    
    // Unlike the vector form, only the new link is updated here; other links are left as they
    // were.
    if(element instanceof GLink){
      redrawArea = GUtil.union(redrawArea, ((GLink)element).update());
    }
    
    notifyChange(element, ADDED, null);  
    notifyRepaint(redrawArea);
  }

  /**
   * 追加と削除を行なう。
   */
  public synchronized void addAndRemove(Vector addElements, Vector removeElements) {
    // Adds first and removes second, skipping null entries and failures in both steps, then sends
    // one ADDED_AND_REMOVED notice. The notice carries the caller's add vector as given, together
    // with the elements removeElement actually removed, which can include chained links.
    Rectangle2D  redrawArea = null;
    boolean add = false; 
    boolean remove = false; 

    if(addElements != null && addElements.size() != 0){
      add = true;
      for(int i=0; i<addElements.size(); i++){
      try{  
        GElement gelement = (GElement)addElements.elementAt(i);
        if(gelement == null){
            continue;
        } 
        redrawArea = GUtil.union(redrawArea,addElement(gelement,false));
      }catch(Exception e){
        continue;
      }
      }
    }
    
    // removeElement appends every element it takes out here, including links that were chained to
    // a removed target and logic gates removed with their last member.
    Vector removedElemns = new Vector();
    if(removeElements != null && removeElements.size() != 0){
      remove = true;
      for(int i=0; i<removeElements.size(); i++){
      try{  
        GElement gelement = (GElement)removeElements.elementAt(i);
        if(gelement == null){
            continue;
        }
        redrawArea = GUtil.union(redrawArea, removeElement(gelement,removedElemns));
      }catch(Exception e){
        continue;
      } 
      }
    }

    // Links are updated once, and only if either list had entries, so an all-empty call notifies
    // nothing.
    if(add||remove){
      Rectangle2D redrawArea2 = updateLinks();
      redrawArea = GUtil.union(redrawArea, redrawArea2);

      notifyChange(addElements, ADDED_AND_REMOVED, removedElemns);  
      notifyRepaint(redrawArea);
    }
  }

  /**
   * atomの連番を一つ進めて返す。
   */
  public int getAtomCnt(){
    // Pre-increments, so each call uses up one number that addElement will not hand out again:
    // with atomCnt at 4 this returns 5, and the next unnamed atom becomes "atom6".
    return ++atomCnt;
  }

  /**
   * 以降は更新系 selectの変更の時にはnotifyChange(),
   * add&remove Elementの時には notifyChange(),add&remove,selectに類する変更を
   * 行う時には実行するべきActionイベントをここから発信する。 
   */

  /**
   * 要素を追加する。
   * @param keepInclusionRelation true時、包含情報を変化させない。
   *                              false時、包含判定を行い、包含関係を再構築する
   */
  private Rectangle2D.Double addElement(GElement element, boolean keepInclusionRelation)
    throws Exception
  {
    // The result starts from the element's own repaint bounds; links and crease points widen it
    // below.
    Rectangle2D.Double  redrawArea = element.getRepaintBounds();
    // Because of this instanceof order, a type that is both a GGroup and a GContainer is filed as
    // a group, and anything matching no branch is not stored.
    if(element instanceof GBasicAtom){
      // Only an element whose name is the empty string gets a generated name; a non-empty name is
      // kept even if another element already has it.
      if(element.getName().equals("")){
        atomCnt++;
        element.setName(atomNametag()+atomCnt);
      }
      atoms.add(element);
    }else if(element instanceof GContainableAtom){
      if(element.getName().equals("")){
        containerAtomCnt++;
        element.setName(containerAtomtag()+containerAtomCnt);
      }
      containeratoms.add(element);
    }else if(element instanceof GGroup){
      if(element.getName().equals("")){
        groupCnt++;
        element.setName(groupNametag()+groupCnt);
      }
      groups.add(element);
    }else if(element instanceof GContainer){
      if(element.getName().equals("")){
        containerCnt++;
        element.setName(containerNametag()+containerCnt);
      } 
      containers.add(element);
    }else if(element instanceof GLink){ 
      // The thrown exception is the rejection signal: add(Vector), addAndRemove and paste catch it
      // and skip the element.
      if(!isAbleToAdd((GLink)element)){
        System.out.println("CAUTION !isAbleToAdd");
        throw new Exception();
      }
      if(element.getName().equals("")){
        linkCnt++;
        element.setName(linkNametag()+linkCnt);
      }
      links.add(element);
      // Appends the link to its chain in sortedLinks, then lets joinLogicGate connect it to a
      // Boolean gate or its members; the gate's repaint area is included.
      sortLinks((GLink) element);
      redrawArea = GUtil.union(redrawArea, joinLogicGate((GLink) element));
    }else if(element instanceof GCreasePointForUndo){
      // An undo record for a crease point is never stored in a list: the original point goes back
      // into its owning crease line at the saved index with the saved parameters. Nothing happens
      // when the owner is not a GLinkedCreaseLine.
      GCreasePoint cp = ((GCreasePointForUndo)element).getOriginal();
      GEditable owner = cp.getOwner();
      if(owner instanceof GLinkedCreaseLine){
        int index = ((GCreasePointForUndo)element).getIndex();
        Map paramMap = ((GCreasePointForUndo)element).getParamMap();
        Rectangle2D updateRect1 = ((GLinkedCreaseLine)owner).addCreasePointWithoutNotify(cp,this,index,paramMap);
        if(updateRect1!=null){
          redrawArea = GUtil.union(redrawArea, updateRect1);
        }
      }
    }else{
      // Other kinds are not stored and not updated, but no exception is thrown, so add(Vector)
      // still reports them as added.
      return null;
    }

    /*マックスエリアの設定*/
    if(element instanceof GPointed){
      ((GPointed)element).setMaxArea(maxArea);
    }

    /*位置に応じてエレメント間の親子関係を設定する*/ 
    if((inContainableState(element)) && !keepInclusionRelation) {
      // A container gathers every element geometrically inside it. paste passes
      // keepInclusionRelation as true, so the pasted containers keep the target lists they arrive
      // with.
      resetContainer((GContainer)element);
    }

    // The element itself is placed in the innermost container around it. This runs even when
    // keepInclusionRelation is true.
    if(element instanceof GContainerTarget){
      resetContainerOf((GContainerTarget)element);
    }

    // update runs last, after the element has its max area and container, and its result is not
    // added to the returned area.
    element.update();
    return redrawArea;
  }

  /**
   * 要素に変化があれば通知を受け取るリスナを登録する
   */
  public void addStructureListener(GStructureListener gstructurelistener){
    // Locks the list against concurrent registration; setReportingListener uses the same lock.
    synchronized(listeners){
      listeners.add(gstructurelistener);
    }
  }

  /**
   * 要素に変化があれば更新依頼を受け取るリスナを登録する
   */
  public void addStructurePainter(GStructurePainter gstructurepainter){
    synchronized(painters){
      painters.add(gstructurepainter);
    }
  }

  /**
   * atomのnameの頭に付けるタグを返す。デフォルトは"atom"
   */
  public String atomNametag(){
    return atomTag;
  }

  /**
   * containerAtomのnameの頭に付けるタグを返す。デフォルトは"complexAtom"
   */
  public String containerAtomtag(){
    return containerAtomTag;
  }

  /**
   * prevHighlightedsが膜指定状態の変更を受けたGContainerTargetの集合で、
   * newHighlightedsは最新の膜指定状態のGContainerTargetの集合だとすると、
   * その強調状態をnewHighlightedsと同じにする。 
   */
  private Rectangle2D.Double changeTargetHighlights(Vector prevHighlighteds,
      Vector newHighlighteds)
  {
    // Example: with prev {A, B} and new {B, C}, A loses its target highlight, C gains it, and B is
    // switched on only if it was off; the repaint covers A, C, and B only if B changed.
    Rectangle2D.Double redrawArea = null; 

    /* prevHighlighteds中、newHighlighteds中にないGContainerTargetはもう
     * 膜指定状態ではない。    
     * newHighlighteds中、prevHighlighteds中にないGContainerTargetは強調
     * 表示し直す。
     */
    for(int i=0;i<prevHighlighteds.size();i++){
      GContainerTarget containertarget1 = (GContainerTarget)prevHighlighteds.elementAt(i);
      if(newHighlighteds.contains(containertarget1)){
        if(!containertarget1.isHighlightedAsTarget()){
          containertarget1.setHighlightedAsTarget(true);
          redrawArea = GUtil.union(redrawArea,((GElement)containertarget1).getRepaintBounds());
        }
      }else{
        containertarget1.setHighlightedAsTarget(false);
        redrawArea = GUtil.union(redrawArea,((GElement)containertarget1).getRepaintBounds());
      }
    } 
    for(int i=0;i<newHighlighteds.size();i++){
      GContainerTarget containertarget2 = (GContainerTarget)newHighlighteds.elementAt(i);
      if(!prevHighlighteds.contains(containertarget2)){
        containertarget2.setHighlightedAsTarget(true);
        redrawArea = GUtil.union(redrawArea,((GElement)containertarget2).getRepaintBounds());
      }
    }

    return redrawArea; 
  }  

  /**
   * 指定したgcontainerの包含しているgcontainertargetについてその親情報を初期化する
   */
  private void clearContainer(GContainer container){
    // Each current target is first re-parented to the innermost container that getOutside finds
    // for it, or detached when there is none, and then removed from this container's target list.
    Vector targets = container.getTargets();
    for(int i=0; i<targets.size(); i++){
      GContainerTarget gcontainertarget = (GContainerTarget)targets.elementAt(i);  
      GContainer gcontainer = getOutside(gcontainertarget);
      if(gcontainer == null){
        clearContainerOf(gcontainertarget);
      }else{
        setContainerTarget(gcontainer, gcontainertarget);
      }
      container.removeTarget(gcontainertarget);
    }
  }

  /**
   * 指定したgcontainertargetのもつ親情報を初期化する
   */
  private void clearContainerOf(GContainerTarget gcontainertarget){
    // A target without a container is left untouched. Otherwise both sides of the link are
    // cleared, and the stored inner offset goes too, so moveTargetsOf will not carry it.
    GContainer gcontainer = gcontainertarget.getContainer();
    if(gcontainer != null){
      gcontainer.removeTarget(gcontainertarget);
      gcontainertarget.setContainer(null);
      gcontainertarget.setInnerPosition(null);
    }
  } 

  /**
   * containerのnameの頭に付けるタグを返す。デフォルトは"container"
   */
  public String containerNametag(){
    return containerTag;
  }

  /**
   * gelenementがすでに要素として登録されているかを調べる
   */
  public boolean contains(GElement gelement){
    // Looks only in the list for the element's kind, using Vector.contains, which compares with
    // equals. Crease-point undo records and unknown kinds give false.
    if(gelement instanceof GBasicAtom){
      if(atoms.contains(gelement)){
        return true;
      }
    }else if(gelement instanceof GContainableAtom){
      if(containeratoms.contains(gelement)){
        return true;
      }
    }else if(gelement instanceof GContainer){
      if(containers.contains(gelement)){
        return true;
      }
    }else if(gelement instanceof GLink){
      if(links.contains(gelement)){
        return true;
      } 
    }else if(gelement instanceof GGroup){
      if(groups.contains(gelement)){
        return true;
      }
    }

    return false;
  } 

  /**
   * selectedVectorよりgelementを外す。
   */
  public synchronized Rectangle2D deselect(GElement gelement){
    // Defaults: no repaint, and a DESELECTED notice with link re-highlighting.
    return deselect(gelement, false);
  }

  public synchronized Rectangle2D deselect(GElement gelement, boolean repaint){
    return deselect(gelement, repaint, true);  
  }

  public synchronized Rectangle2D deselect(GElement gelement, boolean repaint, boolean change){
    return deselect(gelement, repaint, change, true);  
  }

  public synchronized Rectangle2D deselect(GElement gelement, boolean repaint, boolean change, boolean highlight){
    // An empty rectangle, not null, comes back when the element is null or not registered.
    Rectangle2D redrawArea = new Rectangle2D.Double();

    if(gelement != null && contains(gelement)){
      redrawArea = doDeselect(gelement, highlight);
      // doDeselect has already sent one DESELECTED notice, so with change set, listeners receive a
      // second one.
      if(change){
        notifyChange(gelement, DESELECTED, null);   
      }
      if(repaint){
        notifyRepaint(redrawArea);  
      } 
    }

    return redrawArea;
  }

  /**
   * 選択状態を解除する。
   */
  private synchronized Rectangle2D doDeselect(GElement gelement){
    return doDeselect(gelement, true);
  }
  
  private synchronized Rectangle2D doDeselect(GElement gelement, boolean highlight){
    // Clears the element's highlight, its resize handles and, for a link, its shape's edit points.
    // Links are then re-highlighted, because a link shows highlighted while a target is
    // highlighted. A container's descendants lose their target highlight. Last, the element leaves
    // the selection and listeners get DESELECTED.
    Rectangle2D redrawArea = null;

    gelement.setHighlighted(false);
    if((gelement instanceof GResizable)){
      ((GResizable)gelement).activateHandle(false);
    }

    if((gelement instanceof GLink)){
      GLinkedShape glinkedshape = ((GLink)gelement).getGLinkedShape();
      if(glinkedshape instanceof GEditable){
        ((GEditable)glinkedshape).activateEditPoints(false);
      }
    }

    redrawArea = gelement.getRepaintBounds();

    // With highlight false, links that were highlighted because of this element stay highlighted
    // until a later recompute.
    if(highlight) {
      Rectangle2D redrawArea2 = highlightChainedLinks(gelement);
      redrawArea = GUtil.union(redrawArea, redrawArea2);
    }

    if(gelement instanceof GContainer){
      Rectangle2D redrawArea3 = highlightContainerTargets((GContainer)gelement, false);
      redrawArea = GUtil.union(redrawArea, redrawArea3);
    }
    
    selectedVector.remove(gelement);
    notifyChange(gelement, DESELECTED, null);

    return redrawArea;
  }

  /**
   * 選択されているオブジェクトのリストをリセットする
   */
  public synchronized void resetList(){
    // Walks a clone of the listener list, so a listener that registers or unregisters during
    // resetList does not disturb the loop; each one receives the live selection vector.
    Vector vector = (Vector)listeners.clone();
    for(int i=0; i<vector.size(); i++){
      GStructureListener gstructurelistener = (GStructureListener)vector.elementAt(i);
      gstructurelistener.resetList(selectedVector);
    }
  }
		
  public synchronized void deselectAll(){
    Rectangle2D.Double redrawArea = null;
    // Walks from the end and removes each entry while clearing its highlight, handles, edit points
    // and target highlights, with one DESELECTED notice per element.
    for(int i= selectedVector.size()-1; i>=0; i--){
      GElement gelement = (GElement)selectedVector.remove(i);
      gelement.setHighlighted(false);
      if((gelement instanceof GResizable)){
        ((GResizable)gelement).activateHandle(false);
      }

      if((gelement instanceof GLink)){
        GLinkedShape glinkedshape = ((GLink)gelement).getGLinkedShape();
        if(glinkedshape instanceof GEditable){
          ((GEditable)glinkedshape).activateEditPoints(false);
        }
      }

      redrawArea = GUtil.union(redrawArea, gelement.getRepaintBounds());

      if(gelement instanceof GContainer){
        Rectangle2D redrawArea2 = highlightContainerTargets((GContainer)gelement, false);
        redrawArea = GUtil.union(redrawArea, redrawArea2);
      }

      if(gelement instanceof GContainerTarget){
        ((GContainerTarget)gelement).setHighlightedAsTarget(false);
      }

      notifyChange(gelement, DESELECTED, null);
    }
    selectedVector.clear();

    // The drag link list no longer applies once nothing is selected.
    moveLinkList.clear();

    /* 高速化*/
    redrawArea = GUtil.union(deselect(links),redrawArea);

    notifyRepaint(redrawArea);
    // Sent with a null element: the selection is now empty, so notifyChange calls
    // elementSelected(null) on each listener.
    notifyChange(null, SELECTED, null);
  }

  /**
   * Used by deselectAll on the links list: anything still highlighted loses highlight, handles or
   * edit points, and any container target loses its target highlight. Only elements that changed
   * add to the returned area, which is null when none changed.
   */
  private Rectangle2D deselect(List elements){
    Rectangle2D rect=null;
    for(int i=0;i<elements.size();i++){
      GElement element = (GElement)elements.get(i);
      /*ハイライトしている場合は選択状態なので選択解除する*/
      if(element.isHighlighted()){
        element.setHighlighted(false);

        if((element instanceof GResizable)){
          ((GResizable)element).activateHandle(false);
        }else if((element instanceof GLink)){
          GLinkedShape linkedshape = ((GLink)element).getGLinkedShape();
          if(linkedshape instanceof GEditable){
            ((GEditable)linkedshape).activateEditPoints(false);
          }
        }

        rect=GUtil.union(element.getRepaintBounds(),rect);
      }

      /*ターゲットを強調している場合*/
      if(element instanceof GContainerTarget){
        GContainerTarget containerTarget=(GContainerTarget)element;
        /*ターゲット中である場合*/
        if(containerTarget.isHighlightedAsTarget()){
          containerTarget.setHighlightedAsTarget(false);
          rect = GUtil.union(element.getRepaintBounds(),rect);
        }
      }
    }
    return rect;
  }

  /**
   * 指定したelementがlinkTargetだった場合、それにつながる自分以下の
   * linkを選択解除する
   */
  private Rectangle2D deselectLowerChains(GElement gelement){
    // Walks links from the end. Each link attached to the element (isLinkOf) is deselected if
    // selected, and the method then recurses on that link, so links attached to links further down
    // the chain are reached too.
    Rectangle2D redrawArea = null;

    for(int i=links.size()-1;i>=0;i--){
      GLink glink = (GLink)links.get(i);

      if(gelement instanceof GLinkTarget && glink.isLinkOf((GLinkTarget)gelement)){
        if(selectedVector.contains(glink)){
          Rectangle2D r = doDeselect(glink);
          redrawArea = GUtil.union(redrawArea, r);
        }
        Rectangle2D r = deselectLowerChains(glink);
        redrawArea = GUtil.union(redrawArea, r);
      }
    }
    return redrawArea;
  }

  /** 
   * 指定したgcontainerが、選択されているtargetを持っていた場合、
   * それを選択解除する。再帰呼びだし。 
   */
  private Rectangle2D deselectLowerTargets(GContainer gcontainer){
    // Recurses through nested containers along the stored target lists. A selected target is
    // deselected, and so is a selected group that holds a target, so a container and anything
    // inside it cannot stay selected together.
    Rectangle2D redrawArea = null;

    Vector vector = gcontainer.getTargets();
    for(int i=0; i<vector.size(); i++){
      GElement gelement = (GElement)vector.get(i);
      if(selectedVector.contains(gelement)){
        Rectangle2D r = doDeselect(gelement);
        redrawArea = GUtil.union(redrawArea, r);
      }
      
      if(gelement instanceof GGroupTarget){
        GGroup ggroup = getParentGroup(gelement);
        if(ggroup != null){
          if(selectedVector.contains(ggroup)){
            Rectangle2D r = doDeselect(ggroup);
            redrawArea = GUtil.union(redrawArea, r);
          } 
        }
      }

      if(gelement instanceof GContainer){
        Rectangle2D r = deselectLowerTargets((GContainer)gelement);
        redrawArea = GUtil.union(redrawArea, r);
      }
    }

    return redrawArea;
  }

  /**
   * 指定したGLinkがtargetとしていることで選択状態のlinkを外す。再帰
   */
  private Rectangle2D deselectUpperChains(GLink glink){
    // Goes the other way from deselectLowerChains: it visits the targets this link points at,
    // deselecting selected ones, and recurses through targets that are themselves links.
    Rectangle2D redrawArea = null;

    GLinkTarget[] targets = glink.getTargets();
    for(int i=0; i<targets.length; i++){
      GLinkTarget glinktarget = targets[i];
      if(selectedVector.contains(glinktarget)){
        Rectangle2D r = doDeselect((GElement)glinktarget);
        redrawArea = GUtil.union(redrawArea, r);
      }

      if(glinktarget instanceof GLink){
        Rectangle2D r = deselectUpperChains((GLink)glinktarget);
        redrawArea = GUtil.union(redrawArea, r);
      }
    }

    return redrawArea;
  }

  /**
   * 指定したgcontainertargetが上部containerを持っていた場合、
   * そのcontainerが選択されているものであれば選択解除する。再帰
   */
  private Rectangle2D deselectUpperContainers(GContainerTarget gcontainertarget){
    // Climbs the stored container chain from the target to the outermost container, deselecting
    // each selected container on the way.
    Rectangle2D redrawArea = null;

    GContainer gcontainer = gcontainertarget.getContainer();
    if(gcontainer != null){
      if(selectedVector.contains(gcontainer)){
        Rectangle2D r = doDeselect((GElement)gcontainer);
        redrawArea = GUtil.union(redrawArea, r);
      }
      
      if(gcontainer instanceof GContainerTarget){
        Rectangle2D r = deselectUpperContainers((GContainerTarget)gcontainer);
        redrawArea = GUtil.union(redrawArea, r);
      }
    }

    return redrawArea;
  }

  /**
   * エレメントをdisposeする。
   */
  public void dispose(){
    // Empties and drops the lists, listeners, painters and recorder. Afterwards any method that
    // calls into those fields throws NullPointerException, so the instance must not be used again.
    painters.clear();
    painters = null;
    listeners.clear();
    listeners = null;
    recorder = null;
    selectedVector.clear();
    selectedVector = null;
    groups.clear();
    groups = null;
    links.clear();
    links = null;
    sortedLinks.clear();
    sortedLinks = null;
    containers.clear();
    containers = null;
    containeratoms.clear();
    containeratoms = null;
    atoms.clear();
    atoms = null;
    tmp = null;
    selectRect = null;
    maxArea = null;
  }

  /**
   * 指定したGElementを移動する
   */
  protected Rectangle2D doMoveMain(GElement element, double x, double y){
    return doMoveMain(element, x, y, false);
  }

  /**
   * movingElement is set for the duration of the move and restored in finally, so getMovingElement
   * shows the element while it moves and the earlier value returns afterwards, even when the move
   * throws.
   */
  protected Rectangle2D doMoveMain(GElement element, double x, double y, boolean updateLinks){
    GElement previousMovingElement = movingElement;
    movingElement = element;
    try{
      return doMoveMainBody(element, x, y, updateLinks);
    }finally{
      movingElement = previousMovingElement;
    }
  }

  private Rectangle2D doMoveMainBody(GElement element, double x, double y, boolean updateLinks){
    Vector contained1 = null;
    // Snapshot of the elements geometrically inside a container before it moves, needed below to
    // work out which target highlights change.
    boolean containableState = inContainableState(element);
    if(containableState){
      contained1 = getInsides((GContainer)element);
    }
     
    /*要素を移動*/
    if(element instanceof GFramed){
      ((GFramed)element).setFramePosition(x, y);
    }else if(element instanceof GPointed){
      ((GPointed)element).setPoint(x, y);
    }else if(element instanceof GLink){
      ((GLink)element).setRepresentPosition(x, y);
    }

    // update's own area is preferred; the element's repaint bounds stand in when update returns
    // null.
    Rectangle2D redrawArea = element.update();
    if(redrawArea == null){
      redrawArea = element.getRepaintBounds();
    }
    
    // Targets follow the container using their stored inner offsets. For a point-shaped container,
    // framed targets are then pushed back inside maxArea.
    if(containableState){
      boolean gpointed = element instanceof GPointed;
      Rectangle2D tempRedrawArea = moveTargetsOf((GContainer)element, x, y, gpointed);
      redrawArea = GUtil.union(redrawArea, tempRedrawArea);
    }

    // A link handle point moves through its own processing, and only its link is refreshed, by
    // updateLinksAfterShapesMoving; updateLinks is forced off so the all-links update below is
    // skipped.
    if(element instanceof GLinkHandlePointForUndo){
      ((GLinkHandlePointForUndo)element).processForMove(x,y);
      updateLinks = false;

      Vector v = new Vector();
      v.addElement(((GLinkHandlePointForUndo)element).getTargetGLink());
      Rectangle2D tempRedrawArea = updateLinksAfterShapesMoving(v, false);
      redrawArea = GUtil.union(redrawArea, tempRedrawArea);
    }else if(element instanceof GEditPoint){
      GEditable geditable = ((GEditPoint)element).getOwner();
      if(geditable != null){
        Rectangle2D.Double tempRedrawArea = geditable.moveEditPoint((GEditPoint)element, x, y);
        redrawArea = GUtil.union(redrawArea, tempRedrawArea); 
      }
    }
    
    // Full update of every link, only when the caller asked for it.
    if(updateLinks){
      Rectangle2D tempRedrawArea = updateLinks();
      redrawArea = GUtil.union(redrawArea, tempRedrawArea);
    }
    
    /*包含するエレメント群の強調表示を更新*/
    if(containableState
        && element.isHighlighted()
        && !(element instanceof GContainableAtom && 
              ((GAtom)element).getCurrentView() == GAtom.BRIEF_VIEW)){
      // Skipped for a containable atom in the brief view and for an unhighlighted container, because their
      // contents show no target highlight.
      Vector contained2 = getInsides((GContainer)element);
      // Compares the contents before and after the move and switches target highlights for
      // elements that entered or left.
      Rectangle2D tempRedrawArea = changeTargetHighlights(contained1, contained2);
      redrawArea = GUtil.union(redrawArea, tempRedrawArea);
    }
    
    return redrawArea;
  }
		
  /* GPaintOrderの指定に従ってelementvec内の描画順を上下に並べ替える
   * @param elementvec 移動対象となる元のベクトル
   */
  private void  reOrderShapes(Vector elementvec){
    // GPaintOrder supplies the elements to reorder and a flag. Flag 2 moves an element to index 0,
    // so it is painted first and lies beneath the rest; any other flag moves it to the end, so it
    // is painted last. An element not found in this list is left alone.
    Vector elvec = GPaintOrder.getOrderedElements();
    if (elvec.size() != 0){
      for (int elementIdx = 0; elementIdx < elvec.size(); elementIdx++){
        GElement element = (GElement)elvec.elementAt(elementIdx);
        // The flag is read again for each element, so it applies to the whole batch as it stands
        // at that moment.
        int orderFlag = GPaintOrder.getOrderFlg();

        //対象となるエレメントがグループならメンバーをまとめて移動
        if(element instanceof GGroup){
          GGroup group = (GGroup) element;
          Vector menbers = group.getMembers();

          Vector membersFound = new Vector();
          // A group's members are pulled out together. Example: with [a, m1, b, m2] and a group
          // {m1, m2}, the backward scan removes m2 and then m1 (membersFound = [m2, m1]); the
          // reversal below gives [m1, m2], keeping their relative order, and any flag other than 2
          // yields [a, b, m1, m2]. The group object itself is not moved.
          ListIterator li = elementvec.listIterator(elementvec.size());
          while(li.hasPrevious()){
            GElement el = (GElement)li.previous();
            for (int j = 0; j < menbers.size(); j++){
              if (menbers.elementAt(j) == el) {
                li.remove();
                membersFound.addElement(el);
                break;
              }
            }

          }

          int k;
          Vector addvector = new Vector(membersFound.size());
          for (k = membersFound.size() - 1; k >= 0; k--){
            addvector.addElement(membersFound.elementAt(k));
          }
          if(orderFlag == 2){
            elementvec.addAll(0, addvector);
          }else{
            elementvec.addAll(addvector);
          }
        }else{
          for (int i=0; i<elementvec.size(); i++) {
            GElement el = (GElement)elementvec.elementAt(i);
            if (el == element) {//エレメントが見つかったら
              elementvec.removeElementAt(i);
              if (orderFlag == 2) {
                elementvec.insertElementAt(el, 0);
              } else {
                elementvec.addElement(el);
              }
              break;
            }
          }
        } 
      } 
    } 
  }

  /**
   * 包含するGAtomよりダイヤグラムを描く。
   */
  public void draw(Graphics2D g2){
    /*並び替えの要求が出ている場合は、要素群を再整列*/
    if(GPaintOrder.checkOrderMode() == 2) {
      // Reorders once per request and resets the mode to 0, so later paints do not repeat the
      // reordering.
      reOrderShapes(containers);
      reOrderShapes(atoms);
      reOrderShapes(groups);
      GPaintOrder.setOrderMode(0);
    }

    // draw(g2, clip, list) throws when the clip is null, and Graphics.getClipBounds returns null
    // when no clip is set, so this method needs a Graphics with a clip.
    Rectangle2D clip = g2.getClipBounds();

    // Paint order, bottom to top: containers, containable atoms, atoms, groups, then links, then
    // the temporary element, then information displayers.
    draw(g2, clip, containers);
    draw(g2, clip, containeratoms);
    draw(g2, clip, atoms);
    draw(g2, clip, groups);
    // Per chain, every visible link first gets its white base, and then all of them are drawn
    // normally. A link's base therefore never covers the black line of a link in the same chain.
    if(isClossLineON){
      List linkList = new ArrayList();
      for(int i=0;i<sortedLinks.size();i++){
        List list = (List)sortedLinks.get(i);
        linkList.clear();
        //白く描画
        for(int j=0;j<list.size();j++){
          GLink glink = (GLink)list.get(j);
          // Visibility here uses getBounds, while the list form of draw uses getRepaintBounds.
          if(clip.intersects(glink.getBounds())){
            // Links following the current drag, and selected links in link-move mode, are left out
            // here; drawLink paints moveLinkList separately.
            if(moveMode && moveLinkList.contains(glink)){
              continue;
            }else if(linkMoveMode && selectedVector.contains(glink)){
              continue;
            }
            glink.drawWhiteBase(g2);
            linkList.add(glink);
          }
        }

        if(linkList.size() != 0){
          //黒く描画
          for(int j=0;j<linkList.size();j++){
            GLink glink = (GLink)linkList.get(j);
            glink.draw(g2);
          }
        }
      }
    }else{
      draw(g2, clip, links);
    }

    if(tmp != null){
      tmp.draw(g2);
    }
    if(informationDisplayers != null){
      draw(g2, clip, informationDisplayers);
    }
  }

  /**
   * 情報表示(InfoCenter)の表示物。図の上に描く。ないときはnull。
   */
  private Vector informationDisplayers = null;

  /**
   * これまでに渡した情報表示のID。
   */
  private Vector informationShowerIDs = new Vector();

  /**
   * idがすでに情報表示に渡されたかを返す。渡されていなければ、これを渡したものとして覚える。
   */
  public synchronized boolean havehadInformationShowerID(String id){
    // Test-and-record under the instance lock: the first call with an id returns false and stores
    // it, and every later call with that id returns true.
    if(informationShowerIDs.contains(id)){
      return true;
    }
    informationShowerIDs.add(id);
    return false;
  }

  /**
   * Mapping Array Massのデータ列iPtrの値を、行に結びつけた種のそばに色で表す表示物を作り直す。
   * データがnullなら表示物を消す。
   * @return 新しい表示物
   */
  public Vector recreateMappingArrayMassDisplayers(String[][] strInputDataFromFile, String[][] strInputAuxDatas,
      int percent, int iPtr, Color colorstart, Color colormid, Color colorend,
      double minControlValue, double maxControlValue){
    // A null in either input clears the displayers, so draw stops painting them. Otherwise they
    // are rebuilt from column iPtr and painted last by draw. The returned vector is the same
    // object the field now holds.
    if(strInputDataFromFile == null || strInputAuxDatas == null){
      informationDisplayers = null;
    }else{
      informationDisplayers = jp.garsaza.celldesigner.plugin.InfoCenter.InfoDisplayer.MappingArrayMassDisplayer
        .createDisplayers(this, strInputDataFromFile, strInputAuxDatas, iPtr,
                          colorstart, colormid, colorend, minControlValue, maxControlValue);
    }
    return informationDisplayers;
  }

  public void draw(Graphics2D g2, List elementList){
    // Uses the Graphics clip, so the same null-clip rule as draw(Graphics2D) applies.
    draw(g2, g2.getClipBounds(), elementList);
  }

  public void draw(Graphics2D g2, Rectangle2D clip, List elementList){
    // Elements whose repaint bounds miss the clip are not painted at all; size is read once, so
    // the list must not change while painting.
    if(clip == null){
      throw new IllegalArgumentException("clip bounds is null");
    }

    double x = clip.getX();
    double y = clip.getY();
    double w = clip.getWidth();
    double h = clip.getHeight();

    int size = elementList.size();
    for(int i=0;i< size;i++){
      GElement element = (GElement)elementList.get(i);
      if(element.getRepaintBounds().intersects(x,y,w,h)){
        element.draw(g2);
      }
    }
  }
	
  /**
   * 選択矩形を描画する
   */
  public void drawSelectRect(Graphics2D g2){
    // Paints only while select mode is on and a rectangle is set. The caller's stroke is restored
    // and setPaintMode ends any XOR mode; the colour stays blue.
    if(isSelectMode()&&selectRect != null){
      // 選択矩形の設定
      g2.setColor(Color.BLUE);
      Stroke tmpStroke = g2.getStroke();
      g2.setStroke(XOR_STROKE);
      g2.draw(selectRect);		
      g2.setPaintMode();
      g2.setStroke(tmpStroke);
    }
  }
	
  public void drawLink(Graphics2D g2, Rectangle2D clip){
    // Paints every link in moveLinkList, the links draw leaves out while moving.
    int size = moveLinkList.size();
    for(int i=0;i< size;i++){
      GLink link = (GLink)moveLinkList.get(i);
      link.draw(g2);
    }
  }	
  
  public void drawLoupeSymbol(Graphics2D graphics2d, double ratio){
    // Circles of radius 20, centred on each atom and each group, filled in the current colour, or
    // in HIGHLIGHTED_COLOR for highlighted ones, with the colour restored after each.
    int radius = 20;
    Color originalcolor = graphics2d.getColor();
    for (int i=0; i < atoms.size(); i++){
      GElement gelement = (GElement)atoms.elementAt(i);
      Rectangle2D.Double bounds = gelement.getBounds();
      float cx = (float)bounds.getCenterX();
      float cy = (float)bounds.getCenterY();
      if(gelement.isHighlighted()){
        graphics2d.setColor(GColor.HIGHLIGHTED_COLOR);
        graphics2d.fillOval((int)(cx - radius), (int)(cy - radius), radius * 2,radius * 2);
        graphics2d.setColor(originalcolor);
      }else{
        graphics2d.fillOval((int)(cx - radius), (int)(cy - radius), radius * 2,radius * 2);
      }
    }
    
    for(int i=0; i < groups.size(); i++){
      GElement gelement = (GElement)groups.elementAt(i);
      Rectangle2D.Double bounds = gelement.getBounds();
      float cx = (float)bounds.getCenterX();
      float cy = (float)bounds.getCenterY();
      if(gelement.isHighlighted()){
        graphics2d.setColor(GColor.HIGHLIGHTED_COLOR);
        graphics2d.fillOval((int)(cx - radius), (int)(cy - radius), radius * 2,radius * 2);
        graphics2d.setColor(originalcolor);
      }else{
        graphics2d.fillOval((int)(cx - radius), (int)(cy - radius), radius * 2,radius * 2);
      }
    }
  }

  public void drawLoupeSymbol(Graphics2D graphics2d, AffineTransform transform){
    // The radius follows the x scale and is kept at 1 or more. Example: scale 0.5 gives 10; scale
    // 0.02 gives 0.4, which truncates to 0 and is raised to 1.
    int radius = (int)(20*transform.getScaleX()); 
    if(radius < 1){
      radius = 1;
    }
    
    // 包含atom,非包含atomの順番で処理
    Vector[] allatoms = new Vector[] {containeratoms, atoms};
    Color originalcolor = graphics2d.getColor();
    int allIndex = 0;
    for( ; allIndex < allatoms.length; allIndex++){
      for(int i = 0;i < allatoms[allIndex].size();i++){
        GElement gelement = (GElement)allatoms[allIndex].elementAt(i);
        
        // Only plain atoms in the brief view are skipped. Containable atoms always get a circle.
        if(allIndex == 1 &&
          ((GAtom)gelement).getCurrentView() == GAtom.BRIEF_VIEW){
          continue;
        }
        
        Rectangle2D.Double bounds = gelement.getBounds();
        Point2D.Double p = new Point2D.Double(bounds.getCenterX(), bounds.getCenterY());
        // Centres are mapped into device space by the transform, so this overlay is painted
        // without scaling the Graphics.
        transform.transform(p,p);
        int cx = (int)p.x;
        int cy = (int)p.y;
        if (gelement.isHighlighted()){
          graphics2d.setColor(GColor.editAssistFG);
          graphics2d.fillOval(cx - radius, cy - radius, radius * 2,radius * 2);
          graphics2d.setColor(originalcolor);
        } else {
          graphics2d.fillOval(cx - radius, cy - radius, radius * 2,radius * 2);
        }
      }
    }
  }

  /**
   * 全てのGElementをダンプする。
   */
  public void dump(PrintStream printstream){
    // Prints one line per atom, container, link and group, with parent container, group, targets
    // or members by name. Each atom and container is cast to GContainerTarget, and a link target
    // that cannot be read prints the exception message instead of a name.
    printstream.println("[GStructure] start dump------------");  
    String text;
    GElement gelement; 
    int catoms;
    for(catoms=0;catoms<atoms.size();catoms++){
      gelement = (GElement)atoms.elementAt(catoms);
      text = "atoms("+catoms+") name="+gelement.getName();  

      GContainer gcontainer = ((GContainerTarget)gelement).getContainer();
      if(gcontainer != null){
        text = text+" parentContainer="+((GElement)gcontainer).getName(); 
      }

      GGroup ggroup = getParentGroup(gelement);
      if(ggroup != null){
        text = text+" parentGroup="+ggroup.getName(); 
      }

      printstream.println(text);
    }
    printstream.println("atoms size = "+catoms); 

    int ccontainers;
    GContainer elemAsContainer;
    Vector targets; 
    int targetSize;
    GElement target; 
    for(ccontainers=0;ccontainers<containers.size();ccontainers++){
      gelement = (GElement)containers.elementAt(ccontainers);
      text = "containers("+ccontainers+") name="+gelement.getName(); 
     
      GContainer parentcontainer = ((GContainerTarget)gelement).getContainer();
      if(parentcontainer != null){
        text = text+" parentContainer="+((GElement)parentcontainer).getName(); 
      }

      elemAsContainer = (GContainer)gelement;
      targets = elemAsContainer.getTargets();
      targetSize = targets.size();
      text = text+" targetSize="+targetSize+" target=";  
      for(int i=0;i<targets.size();i++){
        target = (GElement)targets.elementAt(i);
        text = text+" "+target.getName(); 
      }
      printstream.println(text);
    }
    printstream.println("containers size = "+ccontainers); 
    
    int clinks;
    GLink glink;
    for(clinks=0;clinks<links.size();clinks++){
      glink = (GLink)links.elementAt(clinks); 
      targetSize = glink.targetSize();
      text = "links("+clinks+") name="+glink.getName()+" targetSize="+targetSize+" target="; 
      for(int i=0;i<targetSize;i++){
        try{
          gelement = (GElement)glink.getTargetAt(i);  
          text = text+" "+gelement.getName();  
        }catch(Exception exception){
          text = text+" "+exception.getMessage();
        }
      }
      printstream.println(text);
    }
    printstream.println("links size = "+clinks);  

    int cgroup;
    GGroup elemAsGroup;
    Vector groupMember; 
    int membersize;
    GElement memeber; 
    for(cgroup=0;cgroup<groups.size();cgroup++){
      gelement = (GElement)groups.elementAt(cgroup);
      text = "groups("+cgroup+") name="+gelement.getName(); 
      
      elemAsGroup = (GGroup)gelement;
      groupMember = elemAsGroup.getMembers();
      membersize = groupMember.size();
      text = text+" membersSize="+membersize+" member=";  
      for(int i=0;i<groupMember.size();i++){
        memeber = (GElement)groupMember.elementAt(i);
        text = text+" "+memeber.getName(); 
      }
      printstream.println(text);
    }
    printstream.println("groups size = "+cgroup); 

    printstream.println("[GStructure] end dump------------");  
  }

  /**
   * atomsを返す
   */
  public Vector getAtoms(){
    // Returns the live list; changes made through it bypass naming, containment and notifications.
    return atoms;
  }

  /**
   * containerAtomsを返す
   */
  public Vector getContainableAtoms(){
    return containeratoms;
  }

  /**
   * containersを返す
   */
  public Vector getContainers(){
    return containers;
  }

  /**
   * 指定した座標(x, y)上にあるGElementをリストから探して返す。
   */
  protected GElement getElement(double x, double y){
    // Same search with nothing skipped.
    return getElement(x, y, null);
  }

  /**
   * 座標(x, y)で指されたリンク可能なatomの接続位置情報を返す。
   */
  private GLinkPositionInfo getPointedLinkableGAtom(double x, double y, Vector ignoreElementVec,
                                                    GLink creatingGLink, int linkedCnt){
    // Atoms are searched before containable atoms, each list from its last element (drawn on top)
    // downwards. The first element that reports a link position wins, and plain atoms in the brief view
    // are passed over.
    Vector[] allatoms = new Vector[] {atoms, containeratoms};
    GElement ge; 
    int i, j;
    for(j = 0; j < allatoms.length; j++){
      Vector oneatoms = allatoms[j];
      for(i = oneatoms.size()-1; i >= 0; i--){
        ge = (GElement)oneatoms.elementAt(i);
        if(!(ge instanceof GLinkTarget)){
          continue;
        }
        // A candidate must not be in the ignore list, and creatingGLink must accept it as target
        // number linkedCnt.
        if(!ignoreElementVec.contains(ge)
            && creatingGLink.isLinkable((GLinkTarget)ge, linkedCnt)){
          // ナローされてる場合
          if((ge instanceof GBasicAtom) &&
             ((GBasicAtom)ge).getCurrentView() == GAtom.BRIEF_VIEW){
            continue;
          }
          GLinkPositionInfo lpi =
              ((GLinkTarget)ge).getPointedLinkPosition(x, y);
          if(lpi != null){
            // Records which element was hit, so the caller gets the target and the anchor position
            // together.
            lpi.setElement(ge);
            return lpi;
          }
        }
      }
    }
    return null;
  }
  
  /**
   * リンク取得
   */
  private GLinkPositionInfo getPointedLinkableGLink(double x, double y, Vector ignoreElementVec,
                                                    GLink creatingGLink, int linkedCnt) {
    // ポイントされたOBJを返す
    GElement ge, gelement = null;
    // Scans from the last link, the one painted on top. The loop stops at the first link that
    // passes the checks and reports a position, so that link's info is returned with its element
    // set.
    GLinkPositionInfo lpi, lpi_g = null;
    int i, count = 0;

    for (i = links.size() - 1; i >= 0; i--){
      ge = (GElement)links.elementAt(i);

      if(!(ge instanceof GLinkTarget)){
        continue;
      }
      if(!ignoreElementVec.contains(ge)
        && creatingGLink.isLinkable((GLinkTarget)ge, linkedCnt)){
        lpi = ((GLinkTarget)ge).getPointedLinkPosition(x, y);
        if(lpi != null){
          gelement = ge;
          if(count++ == 0){
            lpi_g = lpi;
            lpi_g.setElement(gelement);
            // 最初の値をセットして終了
            break;
          }else{
            if(lpi.getDistanceSq() < lpi_g.getDistanceSq()){
              // 距離が近いリンクを格納する
              lpi_g = lpi;
              lpi_g.setElement(gelement);
            }
          }
        }
      }
    }
    return (lpi_g != null) ? lpi_g : null;
  }

  protected GLinkPositionInfo getPointedLinkableElement(double x, double y, Vector ignoreElementVec,
                                                        GLink creatingGLink, int linkedCnt){
    // A null ignore list is replaced by an empty one, so the two searches can call contains on it.
    if(ignoreElementVec == null){
    	ignoreElementVec = new Vector(0);
    }

    // Links are searched before atoms, so a point over both a link and an atom yields the link.
    GLinkPositionInfo lpi = getPointedLinkableGLink(x, y, ignoreElementVec, creatingGLink, linkedCnt);
    if(lpi != null){
      return lpi;
    }
    GLinkPositionInfo lpi2 = getPointedLinkableGAtom(x, y, ignoreElementVec, creatingGLink, linkedCnt);
    if(lpi2 != null){
      return lpi2;
    }
    return null;
  }

  /**
   * 指定した座標(x, y)上にあるGElementをリストから探して返す。
   * skipElementsに含まれる要素は対象からはずす。
   */
  protected GElement getElement(double x, double y, Vector skipElements){

    // Search order: handles and edit points of selected elements first, then links, then atoms,
    // then containable atoms (each from the top of its list), and last the edges of containers.
    // The first hit at each stage ends the search, with the group and edit-point substitutions
    // below.
    GElement gelement = null;

    /*ハンドルを優先チェック*/
    for(int i=0; i< selectedVector.size(); i++) {
      GElement selected = (GElement)selectedVector.elementAt(i);//ハンドルの取得

      // Edit points and resize handles of selected elements win over everything else, and
      // skipElements is not consulted for them.
      if(selected instanceof GLink){
        GLinkedShape linkedShape = ((GLink)selected).getGLinkedShape();
        if(linkedShape instanceof GEditable){
          GEditPoint geditpoint = ((GEditable)linkedShape).getEditPoint(x, y);
          if(geditpoint != null){
            gelement = geditpoint;
            break;
          }
        }
      }

      if(selected instanceof GResizable){
        GResizeHandle gresizehandle = ((GResizable)selected).getHandle(x, y);
        if(gresizehandle != null){
          gelement = gresizehandle;
          break;
        }
      }
    }
    if(gelement != null){
      return gelement;
    }

    /*ポイントされたコネクタを検索*/
    GElement link;
    for(int i=links.size() - 1; i >= 0; i--) {
      link = (GElement)links.elementAt(i);

      boolean skip = false;
      if(skipElements != null){
        for(int j=0; j<skipElements.size(); j++){
          GElement temp = (GElement)skipElements.elementAt(j);
          if(link == temp){
            skip = true;
            break;
          }
        }
      }

      // A link hit returns its group when all its targets share one group. Otherwise an edit point
      // of the link's shape under the point is returned in place of the link.
      if(!skip && gelement == null && link.inShape(x, y)) {
        gelement = link;
        GGroup ggroup = getSurroundingGroup((GLink)gelement);
        if(ggroup != null) {
          gelement = ggroup;
        }else{
          GLinkedShape glinkedshape = ((GLink)link).getGLinkedShape();
          if(glinkedshape instanceof GEditable){
            GEditPoint geditpoint = ((GEditable)glinkedshape).getEditPoint(x, y);
            if(geditpoint != null){
              gelement = geditpoint;
            }
          }
        }
        break;
      }
    }
    if(gelement != null){
      return gelement;
    }

    /*最下部のAtomから上に検索する*/
    for(int atomIdx=atoms.size() - 1; atomIdx>=0; atomIdx--) {
      GElement atom = (GElement)atoms.elementAt(atomIdx);
      // Atoms in the brief view cannot be picked.
      if(((GAtom)atom).getCurrentView() == GAtom.BRIEF_VIEW){
        continue;
      }

      boolean skip = false;
      if(skipElements != null){
        for(int j=0; j<skipElements.size(); j++){
          GElement temp = (GElement)skipElements.elementAt(j);
          if(atom == temp){
            skip = true;
            break;
          }
        }
      }

      // An atom inside a containable atom resolves to that container's group, and any other atom
      // to its own group; the group is used only if it is still registered in groups.
      if(!skip && gelement == null && atom.inShape(x, y)) {
        gelement = atom;
        // GAtomのコンテナが包含atomの場合はそのグループ
        GGroup ggroup = null;
        if(((GBasicAtom)atom).getContainer() instanceof GContainableAtom){
          ggroup= getParentGroup((GContainableAtom)((GBasicAtom)atom).getContainer());
        }else{
          // それ以外の場合はGAtom自身のグループ
          ggroup = getParentGroup(atom);
        }

        if(ggroup != null){
          if(groups.contains(ggroup)){
            gelement = ggroup;
          }
        }

        break;
      }
    }
    if(gelement != null){
      return gelement;
    }
    /*containeratomsを上から検索*/
    for(int containerAtomIdx=containeratoms.size() - 1;containerAtomIdx>=0;
        containerAtomIdx--) {
      GElement containeratom = (GElement)containeratoms.elementAt(containerAtomIdx);

      boolean skip = false;
      if(skipElements != null){
        for(int j=0; j<skipElements.size(); j++){
          GElement temp = (GElement)skipElements.elementAt(j);
          if(containeratom == temp){
            skip = true;
            break;
          }
        }
      }

      if(!skip && gelement == null && containeratom.inShape(x, y)) {
        gelement = containeratom;

        // A containable atom resolves to its group in the same way as atoms do.
        GGroup ggroup = getParentGroup(containeratom);
        if(ggroup != null){
          if(groups.contains(ggroup)){
            gelement = ggroup;
          }
        }

        break;
      }
    }
    if(gelement != null){
      return gelement;
    }

    /* containers を外形線で検索する。 */
    GElement container;
    // Containers are hit on their outline (onEdge), not their interior, so a click inside a
    // container's body selects nothing at this stage.
    for(int containerIdx=containers.size() - 1;containerIdx>=0;containerIdx--) {
      container = (GElement)containers.elementAt(containerIdx);

      boolean skip = false;
      if(skipElements != null){
        for(int j=0; j<skipElements.size(); j++){
          GElement temp = (GElement)skipElements.elementAt(j);
          if(container == temp){
            skip = true;
            break;
          }
        }
      }

      if(!skip && container.onEdge(x,y)) {
        if(gelement == null) {
          gelement = container;
        }else if(((GContainer)gelement).includes((GContainerTarget)container)>0) {
          //すでに見つかっているものが現在の要素を包含する場合は内側を優先する
          gelement = container;
        }
      }
    }

    return gelement;
  }

  /**
   * 選択矩形に重なった要素をすべて返す。
   */
  protected Vector getElements(Rectangle2D.Double selectArea, List skips) {
    // Collects links, atoms, containable atoms and containers that intersect the rectangle, in
    // that order and each list from its end. Skipped elements are matched by identity. An atom or
    // containable atom in a registered group is replaced by its group, which is added once; the
    // group is left out if the skip list holds it.
    Vector overwraps = new Vector();

    for(int i = links.size()-1 ; i>=0; i--) {
      GElement gelement =(GElement)links.elementAt(i);
      boolean skipflag = false;

      if(skips != null && !(skips.isEmpty())){
        for(int j = 0; j<skips.size();j++){
          GElement skipelement = (GElement)skips.get(j);
          if(gelement == skipelement){
            skipflag = true;
            break;
          }
        }
      }

      if(!skipflag){
        if(gelement.intersects(selectArea)){
          overwraps.add(gelement);
        }
      }
    }

    for(int i = atoms.size() - 1; i >= 0; i--) {
      GElement gelement = (GElement)atoms.elementAt(i);
      boolean skipflag = false;

      if(skips != null && !(skips.isEmpty())){
        for(int j = 0; j<skips.size();j++){
          GElement skipelement = (GElement)skips.get(j);
          if(gelement == skipelement){
            skipflag = true;
            break;
          }
        }
      }

      if(!skipflag){
        if(gelement.intersects(selectArea)){
          boolean inGroup = false;
          if(gelement instanceof GGroupTarget){
            GGroup group = getParentGroup(gelement);
            if(group != null){
              if(groups.contains(group)){
                inGroup = true;
                if(!overwraps.contains(group)){     
                  if(skips == null || !skips.contains(group)){     
                    overwraps.add(group);
                  }
                }
              }
            }
          }
          if(!inGroup){     
            overwraps.add(gelement);
          }
        }
      }
    }

    for(int i = containeratoms.size() - 1; i >= 0; i--) {
      GElement gelement = (GElement)containeratoms.elementAt(i);
      boolean skipflag = false;

      if(skips != null && !(skips.isEmpty())){
        for(int j = 0; j<skips.size();j++){
          GElement skipelement = (GElement)skips.get(j);
          if(gelement == skipelement){
            skipflag = true;
            break;
          }
        }
      }

      if(!skipflag){
        if(gelement.intersects(selectArea)){
          boolean inGroup = false;
          if(gelement instanceof GGroupTarget){
            GGroup group = getParentGroup(gelement);
            if(group != null){
              if(groups.contains(group)){
                inGroup = true;
                if(!overwraps.contains(group)){     
                  if(skips == null || !skips.contains(group)){     
                    overwraps.add(group);
                  }
                }
              }
            }
          }
          if(!inGroup){     
            overwraps.add(gelement);
          }
        }
      }
    }

    GElement gelement;
    for(int i = containers.size() - 1; i >= 0; i--) {
      gelement =(GElement)containers.elementAt(i);
      boolean skipflag = false;

      if(skips != null && !(skips.isEmpty())){
        for(int j = 0; j<skips.size();j++){
          GElement skipelement = (GElement)skips.get(j);
          if(gelement == skipelement){
            skipflag = true;
            break;
          }
        }
      }

      if(!skipflag){
        if(gelement.intersects(selectArea)){
          overwraps.add(gelement);
        }
      }
    }

    return overwraps;
  }

  /**
   * groupsを返す
   */
  public Vector getGroups(){
    return groups;
  }

  /**
   * 指定したgcontainerの包含するGContainerTargetのリストを返す。
   */
  public Vector getInsides(GContainer container){
    // Works from geometry, not from stored target lists, so it returns every container,
    // containable atom and atom that the container includes at any depth, but never the container
    // itself. Each element of the three lists must implement GContainerTarget.
    GContainerTarget target;
    Vector contained = new Vector(); 

    for(int i=0; i<containers.size(); i++){
      target = (GContainerTarget)containers.elementAt(i); 
      if(container != target && container.includes(target) != 0){
        contained.add(target); 
      } 
    }

    for(int i=0; i<containeratoms.size(); i++){
      target = (GContainerTarget)containeratoms.elementAt(i);
      if(container != target && container.includes(target) != 0){
        contained.add(target); 
      } 
    }

    for(int i=0; i<atoms.size(); i++){
      target = (GContainerTarget)atoms.elementAt(i);
      if(container.includes(target) != 0){
        contained.add(target); 
      } 
    }
    return contained;
  }

  /**
   * linksを返す
   */
  public Vector getLinks(){
    return links;
  }

  /**
   * gcontainerの内包するすべての子孫GElementのvectorを返す。
   */
  protected static Vector getLowerTargets(GContainer gcontainer){
    // Follows the stored target lists depth first, each parent before its descendants. Example: C
    // targets [A, D] and D targets [B], which gives [A, D, B].
    Vector lowers = new Vector();
    Vector targets = gcontainer.getTargets();
    for(int i=0; i<targets.size(); i++){
      GElement gelement = (GElement)targets.get(i);
      lowers.add(gelement);
      if(gelement instanceof GContainer){
        lowers.addAll(getLowerTargets((GContainer)gelement));
      }
    }
    return lowers;
  }

  /**
   * 最大描画範囲を返す
   */
  public Rectangle2D.Double getMaxDrawSize(){
    // The live rectangle, shared with the point-shaped elements.
    return maxArea;   
  }

  /**
   * gcontainertargetを包含している最も内側のGContainer
   * を返す。無ければnull
   */
  public GContainer getOutside(GContainerTarget gcontainertarget){
    GContainer gcontainer = null;
    GContainer container;

    if(gcontainertarget instanceof GBasicAtom){
      for(int i=containeratoms.size()-1; i>=0; i--){
        container = (GContainer)containeratoms.elementAt(i);
        if(container != gcontainertarget
            && container.includes(gcontainertarget) != 0){
          if(gcontainer == null){
            gcontainer = container;
          }else if(gcontainer.includes((GContainerTarget)container) != 0){
            gcontainer = container;
          }
        }
      }

      if(gcontainer != null){
        return gcontainer;
      }
    }

    for(int i=containers.size()-1; i>=0; i--){
      container = (GContainer)containers.elementAt(i);
      if(container != gcontainertarget
          && container.includes(gcontainertarget) != 0){
        if(gcontainer == null){
          gcontainer = container;
        }else if(gcontainer.includes((GContainerTarget)container) != 0){
          gcontainer = container;
        }
      }
    }

    return gcontainer;
  }

  /**
   * geditpointの所有者を形状に持つリンクを返す。
   * GLinkedLineComplex3の場合は構成する線も調べる。
   */
  public GLink getOwnerLink(GEditPoint geditpoint){
    // Matches the owner by identity against each link's shape, or against the sub-lines of a
    // GLinkedLineComplex3 shape. The first link in list order wins; null means no link owns it.
    GEditable geditable = geditpoint.getOwner();
    for(int i=0; i<links.size(); i++){
      GLink glink = (GLink)links.elementAt(i);
      GLinkedShape glinkedshape = glink.getGLinkedShape();
      if(glinkedshape == geditable){
        return glink;    
      }else if(glinkedshape instanceof GLinkedLineComplex3){
        GLinkedLine[] lines = ((GLinkedLineComplex3)glinkedshape).getLines();
        for(int j=0; j<lines.length; j++){
          if(lines[j] == geditable){
            return glink;
          }
        }
      }
    }    
    return null;
  }

  /**
   * shapeを形状に持つリンクを返す。
   * GLinkedLineComplex3の場合は構成する線も調べる。
   */
  public GLink getOwnerLink(GLinkedShape shape){
    // Same search as the edit-point form but compares with equals, and shape must be non-null.
    for(int i=0; i<links.size(); i++){
      GLink link = (GLink)links.get(i);
      GLinkedShape shape2 = link.getGLinkedShape();
      if(shape.equals(shape2)){
        return link;    
      }else if(shape2 instanceof GLinkedLineComplex3){
        GLinkedLine[] lines = ((GLinkedLineComplex3)shape2).getLines();
        for(int j=0; j<lines.length; j++){
          if(shape.equals(lines[j])){
            return link;
          }
        }
      }
    }
    return null;
  }
	
  /**
   * 指定した要素がグループ内のものだったらそのグループをかえす。
   * group内でなければnull
   */
  public GGroup getParentGroup(GElement gelement){
    // Only GGroupTarget elements can be in a group. The first group in list order whose members
    // contain the element is returned.
    if(!(gelement instanceof GGroupTarget)){
      return null;
    }
    GGroup ggroup = null;

    for(int i=0;i<groups.size();i++){
      GGroup group = (GGroup)groups.elementAt(i);
      Vector vector = group.getMembers();
      if(vector.contains(gelement)){
        ggroup = group;
        break;
      }
    }

    return ggroup;
  }

  /**
   * gelementの位置座標を返す。
   * 該当しない場合はnullを返す。
   */
  public static Point2D.Double getPosition(GElement gelement){
    // Returns a clone, so callers can keep it as an old position while the element moves. Elements
    // that are none of the four kinds give null, so the move helpers that dereference the result
    // need one of those kinds.
    if(gelement instanceof GFramed){
      return (Point2D.Double)((GFramed)gelement).getFramePosition().clone();
    }else if(gelement instanceof GPointed){
      return (Point2D.Double)((GPointed)gelement).getPoint().clone();
    }else if(gelement instanceof GLink){
      return (Point2D.Double)((GLink)gelement).getRepresentPosition().clone();
    }else if(gelement instanceof GEditPoint){
      return (Point2D.Double)((GEditPoint)gelement).getPosition().clone();
    }

    return null;
  }

  /**
   * 選択されたGElementのlistを返す。
   */
  public Vector getSelecteds(){
    return selectedVector;
  }

  /**
   * 指定したリンクのすべてのターゲットが同じグループに属する
   * 場合はそのGGroupを返す。そうでなければnullを返す。
   */
  private GGroup getSurroundingGroup(GLink glink){
    // Returns the single group shared by every target. A target outside any group, or two
    // different groups, gives null; a link with no targets gives null too, and targets that throw
    // when read are skipped.
    GGroup ggroup = null;
    GLinkTarget glinktarget;
    GGroup group;

    for(int i=0; i<glink.targetSize(); i++){
      try{
        glinktarget = glink.getTargetAt(i); 
        if(!(glinktarget instanceof GGroupTarget)){
          // ターゲットの中にグループ対象外が含まれる場合
          return null;
        }
        group = getParentGroup((GElement)glinktarget);
        if(group == null){
          // ターゲットの中にグループが無い場合
          return null;
        }else if(ggroup == null){
          ggroup = group;
        }else if(ggroup != group){
          // すべてのターゲットが同じグループに含まれない場合
          return null;
        }
      }catch(Exception e){
        continue;
      }
    }

    return ggroup;
  }

  /**
   * 指定したGLinkのtargetが一つでもリンクだったらそれをかえす。
   */
  private GLink getTargetLink(GLink glink){
    // sortLinks uses this to decide which chain a link joins; only the first link-valued target
    // counts.
    GLink targetlink = null;
    GLinkTarget glinktarget;

    for(int i=0; i<glink.targetSize(); i++){
      try{
        glinktarget = glink.getTargetAt(i);
        if(glinktarget instanceof GLink){
          targetlink = (GLink)glinktarget;
          return targetlink;
        }
      }catch(Exception exception){
        continue;
      }
    }

    return targetlink;
  }

  /**
   * groupのnameの頭に付けるタグを返す。デフォルトは"group"
   */
  public String groupNametag(){
    return groupTag;
  }
		
  protected Rectangle2D showLinkAnchors(GLinkTarget target, GLinkPositionInfo lpi, boolean drawOnlyActive){
    // Repaints by default.
    return showLinkAnchors(target, lpi, drawOnlyActive, true);  
            
  }

  protected Rectangle2D showLinkAnchors(GLinkTarget target, GLinkPositionInfo lpi, boolean drawOnlyActive, boolean repaint){
    target.showLinkAnchors(lpi, drawOnlyActive);
    Rectangle2D redrawArea = ((GElement)target).getRepaintBounds();
    if(repaint){
      notifyRepaint(redrawArea);
    }
    return redrawArea;
  }

  /**
   * Repaints by default.
   */
  protected Rectangle2D hideLinkAnchors(GLinkTarget target){
    return hideLinkAnchors(target, true);
  }

  protected Rectangle2D hideLinkAnchors(GLinkTarget target, boolean repaint){
    target.hideLinkAnchors();
    Rectangle2D redrawArea = ((GElement)target).getRepaintBounds();
    if(repaint){
      notifyRepaint(redrawArea);
    }
    return redrawArea; 
  }

  /**
   * Highlights and repaints by default.
   */
  protected Rectangle2D highlightAsTarget(GElement gelement){
    return highlightAsTarget(gelement, true);
  }
	
  protected Rectangle2D highlightAsTarget(GElement gelement, boolean flag){
    return highlightAsTarget(gelement, flag, true);
  }

  /**
   * 指定要素の強調表示を行なう。
   */
  protected Rectangle2D highlightAsTarget(GElement element, boolean highlight, boolean repaint){
    // Sets the normal highlight, not the container-target highlight that setHighlightedAsTarget
    // controls.
    Rectangle2D redrawArea = null;   
    element.setHighlighted(highlight);
    redrawArea = element.getRepaintBounds();

    if(repaint){
      notifyRepaint(redrawArea); 
    }
    return redrawArea;
  }
  
  /**
   * gelement以外のLinkの再強調表示を行なう。
   */
  private Rectangle2D highlightChainedLinks(GElement gelement){
    // A link, other than the given element, ends up highlighted when it is selected, when any
    // target is highlighted, or when a target atom sits in a highlighted containable atom. Only
    // links whose state changes add to the area. Example: a link between atom A and atom B with A
    // selected becomes highlighted, and it goes dark again once neither end is highlighted.
    Rectangle2D redrawArea = null;
    boolean highlightLinkTarget;
    GLink glink;
    boolean highlight;

    for(int i=0;i<links.size();i++){
      glink = (GLink)links.get(i);

      if(glink == gelement){
        continue;
      }

      highlight= glink.isHighlighted();
      highlightLinkTarget = false;
      if(!selectedVector.contains(glink)){
        GLinkTarget[] targets = glink.getTargets();
        int j;
        for(j=0; j<targets.length; j++){
          GElement linkTarget = (GElement)targets[j];
          if(linkTarget.isHighlighted()){
            highlightLinkTarget = true;
            break; 
          } 
          if(linkTarget instanceof GBasicAtom){
            GContainer containable = ((GBasicAtom)linkTarget).getContainer();
            if(containable != null && containable instanceof GContainableAtom){
              if(((GElement)containable).isHighlighted()){
                highlightLinkTarget = true;
                break;
              }
            }
          }
        }
      }else{
        highlightLinkTarget = true; 
      }

      if(highlightLinkTarget != highlight){
        glink.setHighlighted(highlightLinkTarget);
        redrawArea = GUtil.union(redrawArea, glink.getRepaintBounds()); 
      } 
    }

    return redrawArea;
  }
  
  /**
   * すべてのlinkの再強調表示を行なう。
   */
  public Rectangle2D highlightChainedLinks(){
    // Same rule over every link, except that selection is not consulted, so a selected link is
    // highlighted here only when a target or its containable atom is.
    Rectangle2D rect = null;
    for(int i=0;i<links.size();i++){
      GLink link = (GLink)links.get(i);
      GLinkTarget[] targets = link.getTargets();
      boolean highlight = link.isHighlighted();
      boolean highlightLinkTarget = false;
      for(int j=0;j<targets.length;j++){
        GElement element = (GElement) targets[j];
        if(element.isHighlighted()){
          highlightLinkTarget = true;
          break;
        }
        if(element instanceof GBasicAtom){
          GContainer containable = ((GBasicAtom)element).getContainer();
          if(containable != null && containable instanceof GContainableAtom){
              if(((GElement)containable).isHighlighted()){
                    highlightLinkTarget=true;
                    break;
              }
          }
        }
      }
      if(highlightLinkTarget!=highlight){
        link.setHighlighted(highlightLinkTarget);
        rect=GUtil.union(rect,link.getRepaintBounds());
      }
    }
    return rect;
  }
  
  /**
   * 指定したGContainerの内部に含まれるGContainerTargetの再強調
   * 表示を行なう。
   */
	private Rectangle2D highlightContainerTargets(GContainer gcontainer, boolean highlight){
    // Covers every stored descendant, found through getLowerTargets, not only the direct targets.
    Vector vector = getLowerTargets(gcontainer);
    return highlightContainerTargets(vector, highlight); 
  }

  /**
   * リスト中のGContainerTargetに対して再強調表示を行なう。
   */
  private Rectangle2D highlightContainerTargets(List targetList, boolean highlight){
    // Every element in the list must implement GContainerTarget; each one's repaint bounds are
    // included whether or not its state changed.
    Rectangle2D redrawArea = null;
    for(int i=0; i<targetList.size(); i++){
      GContainerTarget containertarget = (GContainerTarget)targetList.get(i);
      containertarget.setHighlightedAsTarget(highlight);
      Rectangle2D containerBounds = ((GElement)containertarget).getRepaintBounds();
      redrawArea = GUtil.union(redrawArea, containerBounds);
    }

    return redrawArea;
  }

  /**
   * glinkのtargetがすべて登録済みのときはtrue。
   * 登録されていないものを含むときはfalse
   */
  private boolean isAbleToAdd(GLink glink){
    // A target that cannot be read counts as missing. A link with no targets passes.
    for(int i=0; i<glink.targetSize(); i++){
      try{
        GElement gelement = (GElement)glink.getTargetAt(i); 
        if(!contains(gelement)){
          return false;
        }
      }catch(Exception exception){
        return false;
      }
    }
    return true;
  }
  
  /**
   * 交差線表示が有効ならtrue
   */
  public boolean isClossLineON(){
    return isClossLineON;
  }
  
  /**
   * glinkがglinktargetに直接、またはリンクの連鎖を介して
   * つながっていればtrue
   */
  private boolean isLowerChainedLink(GLinkTarget glinktarget, GLink glink){
    // True when the link attaches to the target directly, or through targets that are themselves
    // links, at any depth. Example: L2 targets L1 and L1 targets atom A, so isLowerChainedLink(A,
    // L2) is true through L1.
    if(glink.isLinkOf(glinktarget)){
      return true;
    }

    boolean lower = false;
    for(int i=0; i<glink.targetSize(); i++){
      try{
        GLinkTarget templinktarget = glink.getTargetAt(i); 

        if(templinktarget == glinktarget){
          lower = true;
          break;
        }else if(templinktarget instanceof GLink){
          lower = isLowerChainedLink(glinktarget, (GLink)templinktarget); 
          if(lower){
            break;
          }
        }
      }catch(Exception exception){
        continue;
      }
    }

    return lower;
  }

  /**
   * 指定GElementが選択されているかを判断する。
   */
  protected boolean isSelected(GElement gelement){
    return selectedVector.contains(gelement); 
  }

  /**
   * linkのnameの頭に付けるタグを返す。デフォルトは"link"
   */
  public String linkNametag(){
    return linkTag;
  }
  
  public Rectangle2D move(List elements, List positions){
    // Repaints by default.
    return move(elements, positions, true);  
  }

  public Rectangle2D move(List elements, List positions, boolean repaint){
    Rectangle2D redrawArea = null;

    // Both lists must have the same length; otherwise nothing moves, no notice is sent and null is
    // returned.
    if(elements.size() == positions.size()){
      Point2D.Double temppos;
      GElement gelement;
      boolean updateLinks = moveLinkMode;
      Vector moveElements = new Vector();
      Vector movePositions = new Vector();
      Object[] objects;

      for(int i=0, max=elements.size(); i<max; i++){
        gelement = (GElement)elements.get(i);
        temppos = (Point2D.Double)positions.get(i);

        objects = moveElement(gelement, temppos.x, temppos.y, updateLinks);

        // The first non-null area is copied into a fresh rectangle rather than kept as the object
        // moveElement returned.
        if(redrawArea != null){
          redrawArea = GUtil.union(redrawArea, (Rectangle2D)objects[2]);
        }else{
          Rectangle2D r = (Rectangle2D)objects[2];
          if(r != null){
            redrawArea = new Rectangle2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight());
          } 
        }

        // moveElement returns either a single element with its old position, or parallel vectors
        // when a container gained or lost targets; both forms are flattened into one VECTOR_MOVED
        // notice.
        if(objects[0] instanceof Vector){
          moveElements.addAll((Vector)objects[0]);
          movePositions.addAll((Vector)objects[1]);
        }else{
         moveElements.add(objects[0]);
         movePositions.add(objects[1]);
        } 
      } 

      // When links were not updated per element, they are updated once here for the whole moved
      // set.
      if(!updateLinks){
        redrawArea = GUtil.union(redrawArea, updateLinksAfterShapesMoving(elements, repaint));
      }

      if(repaint){
        notifyRepaint(redrawArea);
      }
      // A notice is sent even when repaint is false, always in the vector form.
      notifyChange(moveElements, VECTOR_MOVED, movePositions); 
    } 
    return redrawArea;
  }
  
  /**
   * 指定した要素と対応する位置へ再描画を伴って移動する
   */
  public void move(GElement gelement, double x, double y){
    // Repaints first and then notifies, with MOVED for a single element or VECTOR_MOVED when
    // container membership changed.
    boolean updateLinks = moveLinkMode;

    Object[] objects = moveElement(gelement, x, y, updateLinks);

    notifyRepaint((Rectangle2D)objects[2]);

    if(objects[0] instanceof Vector){
      notifyChange((Vector)objects[0], VECTOR_MOVED, (Vector)objects[1]);
    }else{
      notifyChange((GElement)objects[0], MOVED, (Point2D.Double)objects[1]);
    }
  }
  
  /**
   * 指定した要素と対応する位置へ移動する
   * @param element 移動要素
   * @param x x座標
   * @param y y座標
   * @param updateLinks リンクの更新を呼ぶかどうか
   */
  public Rectangle2D move(GElement element, double x, double y, boolean updateLinks){
    // Notifies but does not repaint; the caller gets the area to paint.
    Object[] objects = moveElement(element, x, y, updateLinks);

    if(objects[0] instanceof Vector){
      notifyChange((Vector)objects[0], VECTOR_MOVED, (Vector)objects[1]);
    }else{
      notifyChange((GElement)objects[0], MOVED, (Point2D)objects[1]);
    }

    return (Rectangle2D)objects[2];
  }

  /**
   * 指定した要素と対応する位置へ移動する
   * @param element 移動要素
   * @param x x座標
   * @param y y座標
   * @param updateLinks リンクの更新を呼ぶかどうか
   * @param elementList 移動要素リスト
   * @param pointList 前座標リスト
   */
  public Rectangle2D move(GElement element, double x, double y,
      boolean updateLinks, Vector elementList, Vector pointList){
      
    // Neither notifies nor repaints: moved elements and their previous positions are appended to
    // the caller's lists for one later notice.
    Object[] objects = moveElement(element, x, y, updateLinks);

    if(objects[0] instanceof Vector){
      elementList.addAll((Vector)objects[0]);
      pointList.addAll((Vector)objects[1]);
    }else{
      elementList.add(objects[0]);
      pointList.add(objects[1]);
    }

    return (Rectangle2D)objects[2];
  }
  
  private Object[] moveElement(GElement element, double x, double y, boolean updateLinks){
    // Returns {element or Vector, old position or Vector, repaint area}. Old positions of the
    // element and of a container's current targets are taken before anything moves, because they
    // are needed for the undo notice.
    Point2D position = getPosition(element);
    boolean movingContainerWithElem = false;
    Vector elementVector = null;
    Vector positionVector = null;
    Vector contained = null;
    Vector containedPosition = null; 

    if(element instanceof GContainer){
      elementVector = new Vector();
      positionVector = new Vector();

      contained = ((GContainer)element).getTargets(); 
      containedPosition = new Vector();
      for(int i=0; i<contained.size(); i++){
        containedPosition.add(getPosition((GElement)contained.elementAt(i)));
      }
    }

      Rectangle2D redrawArea = doMoveMain(element, x, y, updateLinks);

      /*要素を移動したことでelement内の要素が変わった場合は更新*/
      if(inContainableState(element)){
        // Moving can change what lies inside the container, so its target list is rebuilt from
        // geometry.
        resetContainer((GContainer)element);
      }

      /*移動したオブジェクトの膜への所属をリセット。*/
      if(element instanceof GContainerTarget){
        // The moved element finds its new innermost container, and group members are re-homed the
        // same way below.
        resetContainerOf((GContainerTarget)element);
      }

      /*グループの場合、メンバーの膜への所属をリセット*/
      if(element instanceof GGroup){
        Vector groupmember = ((GGroup)element).getMembers();
        for(int i=0; i<groupmember.size(); i++){
          GElement groupelem = (GElement)groupmember.elementAt(i);
          if(groupelem instanceof GContainerTarget){
            resetContainerOf((GContainerTarget)groupelem);
          }
        }
      }

      // Compares old and new targets. Example: C had [A, B] and now has [B, D], which gives
      // elements [A, D, C] with positions [A before, D now, C before]. The container is appended
      // last, and only when something changed.
      if(element instanceof GContainer){
        Vector containerTarget = ((GContainer)element).getTargets(); 
        GElement prevContained;
        for(int i=0; i<contained.size(); i++){
          prevContained = (GElement)contained.elementAt(i);
          if(!containerTarget.contains(prevContained)){
            elementVector.add(prevContained);
            positionVector.add(containedPosition.elementAt(i));
          } 
        } 

        GElement containedElem;
        for(int i=0; i<containerTarget.size(); i++){
          containedElem = (GElement)containerTarget.elementAt(i);
          if(!contained.contains(containedElem)){
            elementVector.add(containedElem);
            positionVector.add(getPosition(containedElem));
          }
        }

        if(elementVector.size() > 0){
          movingContainerWithElem = true;
          elementVector.add(element);
          positionVector.add(position);
        }
      }

      if(movingContainerWithElem){
        return new Object[] {elementVector, positionVector, redrawArea};
      }else{
        return new Object[] {element, position, redrawArea};
      }
  }

  /**
   * 指定したElementへの移動に従って選択Elementをすべて移動する。
   */
  protected Rectangle2D.Double moveSelectedElements(GElement element, double x, double y){
    // The delta comes from the given element's current position. Example: element at (10, 10) with
    // target (15, 12) gives dx 5 and dy 2, applied to every selected element. Containment is not
    // reset and nothing is notified.
    Point2D pos = getPosition(element);
    double dx = x - pos.getX(); 
    double dy = y - pos.getY();

    GElement e;
    Rectangle2D rect = null;
    Rectangle2D rect1;
    boolean updateLinks = moveLinkMode;

    for(int i=0; i<selectedVector.size(); i++){
      e = (GElement)selectedVector.get(i);
      pos = getPosition(e);

      rect1 = doMoveMain(e, pos.getX() + dx, pos.getY() + dy, updateLinks);
      rect = GUtil.union(rect, rect1);	
    }

    // In move mode the link area goes to repaintArea through setRepaintArea instead of the
    // returned rectangle.
    if(!updateLinks){
      Rectangle2D redrawArea = updateLinksAfterShapesMoving(selectedVector,false);
      if(!moveMode){
        rect = GUtil.union(rect, redrawArea);
      }
    }

    return (Rectangle2D.Double)rect;
  }

  public Rectangle2D notifyMoveSelecteds(GElement element, double x, double y) {
    // Repaints by default.
    return moveSelecteds(element, x , y, true);
  }

  protected Rectangle2D moveSelecteds(GElement element, double x, double y) {
    // Repaints by default.
    return moveSelecteds(element, x , y, true);
  }

  /**
   * 指定したElementの移動に従って選択されているものをすべて移動する。
   */
  protected Rectangle2D moveSelecteds(GElement element, double x, double y, boolean repaint) {
    // Converts the absolute target position into a delta and moves the whole selection by it.
    Point2D.Double position = getPosition(element); 
    double dx= x - position.x;
    double dy= y - position.y;

    return moveSelecteds2(dx, dy, repaint);
  }
  
  public Rectangle2D moveSelecteds2(double dx, double dy) {
    return moveSelecteds2(dx, dy, true);
  }

  public Rectangle2D moveSelecteds2(double dx, double dy, boolean repaint) {
   
    // New positions for all selected elements are computed before any moves, so each element moves
    // by exactly dx and dy from where it started. The live selection vector itself is passed to
    // move.
    Vector vector = new Vector();
    GElement element;
    for(int i=0; i<selectedVector.size(); i++) { 
      element = (GElement)selectedVector.get(i);
      Point2D pos = getPosition(element);
      vector.add(new Point2D.Double(pos.getX() + dx, pos.getY() + dy ));
    }
    
    return move(selectedVector, vector, repaint); 
  }

  /**
   * x and y are offsets here, not a position. Every element is checked against maxArea before
   * anything moves, and one failure cancels the whole move.
   */
  public void moveSelectedElements(double x, double y){
    Rectangle2D redrawArea = null;
    boolean updateLinks = moveLinkMode;
    GElement e;
    double xx,yy;
    Point2D pos;
    Rectangle2D rect;

    List elementList = new Vector();
    List posList = new Vector();

    boolean move = true;//このメソッドで移動制限クライテリア処理できる
    for(int i=0; i<selectedVector.size(); i++){
      e = (GElement)selectedVector.get(i);
      //リンクのエンドポイントはここでクライテリアチェック
      if(e instanceof GLink){
        // A link moves through its shape's edit points, and each point must stay within maxArea.
        GLinkedShape linkedShape = ((GLink)e).getGLinkedShape();
        if(linkedShape != null && linkedShape instanceof GEditable){
          GEditPoint[] editPoints = ((GEditable)linkedShape).getEditPoints();
          for (int j = 0; j < editPoints.length; j++){
            pos = editPoints[j].getPosition(); 
            xx = pos.getX() + x;
            yy = pos.getY() + y;
			      if((xx < maxArea.getX()) || (xx > maxArea.getMaxX())
					      || (yy < maxArea.getY()) || (yy > maxArea.getMaxY())){
              move = false;
              break;
            }else{
              elementList.add(editPoints[j]);
              posList.add(new Point2D.Double(pos.getX() + x, pos.getY() + y));
            }
          }
        }
      }else if(e instanceof GPointed){
        // Point-shaped elements are not bounds-checked here.
        pos = ((GPointed)e).getPoint(); 
        elementList.add(e);
        posList.add(new Point2D.Double(pos.getX() + x, pos.getY() + y));
      }else{   
        // A framed or other element must fit entirely. Example: maxArea (0, 0, 1000, 800) and a
        // 100-wide frame at x 950 moved by +10 gives 960 + 100 = 1060 > 1000, so nothing moves.
        pos = getPosition(e); 

        // 矩形で判断
        if(e instanceof GFramed){
          rect = ((GFramed)e).getFrameBounds();
        }else{
          rect = e.getBounds();
        }

        xx = pos.getX() + x;
        yy = pos.getY() + y;
			  if((xx < maxArea.getX()) || (xx + rect.getWidth() > maxArea.getMaxX())
					  || (yy < maxArea.getY()) || (yy + rect.getHeight() > maxArea.getMaxY())){
          move = false;
          break;
        }else{

          elementList.add(e);
          posList.add(new Point2D.Double(pos.getX() + x, pos.getY() + y));
        }
      }
    }

    if(move){
      redrawArea = move(elementList, posList);
    }
  }

  /**
   * 移動する要素に従って、同時に移動するリンクを決定して更新する。
   */
  private Rectangle2D decideMoveLinks(List shapesOrig){
    // The moving set is widened with every stored descendant of moving containers, with group
    // members, and with the targets of containable-atom members, so links attached to anything
    // carried along are found.
    Vector shapes = new Vector(shapesOrig);
    Vector vec,members;
    
    Iterator it=shapesOrig.iterator();
    while(it.hasNext()){
      Object object = it.next();
      GElement gelement = (GElement)object;
      if(gelement instanceof GContainer){
        vec = getLowerTargets((GContainer)gelement);
        shapes.addAll(vec);
      }else if(gelement instanceof GGroup){
        members = ((GGroup)gelement).getMembers();
        for(int i=0;i<members.size();i++){
          GElement mem=(GElement)members.get(i);
          if(mem instanceof GContainableAtom){
            shapes.addAll(((GContainableAtom)mem).getTargets());
          }
          shapes.add(mem);          
        }        
      }
    }
    
    // 同時移動リストの初期化
    moveLinkList.clear();
    
    Rectangle2D redrawArea = null;
    List moveLinks = new ArrayList();
    
    GLink link;
    for(int i=0; i<links.size(); i++) {
      link = (GLink)links.get(i);
      // Every link is first reset to the static default before the moving set is chosen.
      link.setMoveLinkMode(moveLinkMode);

      // A link moves when it is highlighted, is itself moving, or targets a moving shape or a link
      // already chosen earlier in list order.
      if(link.isHighlighted() || shapes.contains(link)){
        moveLinks.add(link);
      }else{
        // ターゲットが移動対象に含まれる場合は追加
        GLinkTarget[] targets = link.getTargets();
        for(int j=0;j< targets.length;j++){
          if(shapes.contains(targets[j])||moveLinks.contains(targets[j])){
            moveLinks.add(link);
            break;
          }
        }
      }
    }
    
    // 移動リンクをターゲットに持つリンクを追加
    for(int i=0; i < links.size(); i++) {
      link = (GLink)links.get(i);
      if (moveLinks.contains(link)) {continue;}
      GLinkTarget[] targets = link.getTargets();
      for(int j=0;j< targets.length;j++){
        if(moveLinks.contains(targets[j])){
          moveLinks.add(link);
          break;
        }
      }
   }

    // 移動リンクのモードを設定
    for(int i=0;i< moveLinks.size();i++){
      link = (GLink)moveLinks.get(i);
      link.setMoveLinkMode(true);
      GLinkTarget[] targets = link.getTargets();
      for(int j=0;j< targets.length;j++){
        int index = moveLinks.indexOf(targets[j]);
        if(index !=-1
          && !((GLink)moveLinks.get(index)).isMoveLinkMode()){
          link.setMoveLinkMode(moveLinkMode);
          break;
        }else if((!shapes.contains(targets[j]))
          && !(moveLinks.contains(targets[j]))){
          link.setMoveLinkMode(moveLinkMode);
          break;
        }
      }
      
      // 移動モードに応じて更新
      Rectangle2D r = link.update(link.isMoveLinkMode());
      redrawArea = GUtil.union(r, redrawArea);
      redrawArea = GUtil.union(link.getRepaintBounds(), redrawArea);

    }
    // Remembered so that later steps of the same drag only update these links.
    moveLinkList.addAll(moveLinks);
    
    return redrawArea;
  }
  
  /**
   * 指定したリンクを再計算する。
   */
  private Rectangle2D updateLinksWithMoveLinks(List moveLinks){
    // Each link is updated in the mode decideMoveLinks gave it; when update returns null, the
    // link's repaint bounds are used.
    Rectangle2D redrawArea = null;
    for(int i=0;i< moveLinks.size();i++){
      GLink link = (GLink)moveLinks.get(i);

      Rectangle2D r = link.update(link.isMoveLinkMode());
      redrawArea = GUtil.union(redrawArea, r);   
      if(r == null){
        redrawArea = GUtil.union(redrawArea, link.getRepaintBounds());
      }
    }
      
    return redrawArea;
  }
  
  /**
   * 移動中でなければ同時に移動するリンクを決定し、
   * 移動中であればそのリンクだけを更新する。
   */
  public Rectangle2D updateLinksAfterShapesMoving(List shapes, boolean repaint){
      // Outside move mode the moving link set is decided from the given shapes; in move mode the
      // stored set is just updated and the area is also stored for getRepaintArea.
      Rectangle2D rect = null;
      if(!isMoveMode()){
        rect = decideMoveLinks(shapes);
      }else{
        // 移動指定されたリンクを更新する
        rect = updateLinksWithMoveLinks(moveLinkList);
        setRepaintArea(rect); 
      }
      
      if(repaint){
        notifyRepaint(rect);
      }
      
      return rect;
  }
  
  /**
   * 指定した膜のターゲットを膜の位置に従って移動する。
   */
  private Rectangle2D moveTargetsOf(GContainer container, double x, double y, boolean gpointed) {
    // Each target goes to the container position plus its stored inner offset. Targets without a
    // stored offset are not handled here, because clearContainerOf sets the offset to null.
    Rectangle2D redrawArea = null;
    Vector contained = container.getTargets();
    for(int i=0;i<contained.size();i++){
      GElement element =(GElement)contained.get(i);
      Point2D.Double relativePosition = ((GContainerTarget)element).getInnerPosition();
      boolean fit = false;

      if(element instanceof GFramed){
        GFramed framed = (GFramed)element;
        framed.setFramePosition(x+relativePosition.x,y+relativePosition.y);
        //点で表される膜の場合、最大描画範囲からはみ出さないように調整
        if(gpointed){
          Rectangle2D r = framed.getFrameBounds();
          if(!maxArea.contains(r)){
				    double xx = r.getX(), yy = r.getY();
				    double ww = r.getWidth(), hh = r.getHeight();
				    if(xx < maxArea.getX()){
				      xx = maxArea.getX();
				    }else if(xx + ww > maxArea.getMaxX()){
					    xx = maxArea.getMaxX() - ww;
				    }
				    if(yy < maxArea.getY()){
					    yy = maxArea.getY();
				    }else if(yy + hh > maxArea.getMaxY()){
					    yy = maxArea.getMaxY() - hh;
				    }
            framed.setFramePosition(xx ,yy);
            fit=true;
          }
        }
      }else if(element instanceof GPointed ){ 
        ((GPointed)element).setPoint(x+relativePosition.x, y+relativePosition.y);
      }

      /*再描画*/
      redrawArea = GUtil.union(element.update(), redrawArea);

      /*位置関係が変わった可能性があるので、親のグループがあれば
       * 計算。その後更新
       */
      if(element instanceof GGroupTarget){
        // A moved target can change its group's extent, so the group recomputes its positions and
        // updates.
        GGroup ggroup = getParentGroup(element);
        if(ggroup != null){              
          ggroup.updatePositions();
          ggroup.update();
        }
      }

      /*container ならその下を計算*/
      if(element instanceof GContainer){
        //位置を調整した包含atomは調整後の位置を基準にする
		  	double x2 = x+relativePosition.x;
	  		double y2 = y+relativePosition.y;
        // A containable atom that was pushed back carries its own targets from its adjusted
        // position, not from the unadjusted one.
        if(fit&&(element instanceof GContainableAtom)){
			  	x2=((GFramed)element).getFramePosition().x;
		  		y2=((GFramed)element).getFramePosition().y;
        }

        Rectangle2D innerRedrawArea = moveTargetsOf((GContainer)element,x2,y2,gpointed);
        redrawArea = GUtil.union(innerRedrawArea, redrawArea);
      }
    }
    return redrawArea;
  }

  public void notifyChangeSelected(){
    // Listeners receive the whole selection when it is non-empty, otherwise elementSelected(null).
    notifyChange(null, SELECTED, null);
  }

  public void notifyChagenVectorMove(Vector elements, Vector positions){
    notifyChange(elements, VECTOR_MOVED, positions);  
  }

  /**
   * 登録されている GStructureListenerに変更を報せる。
   */
  protected void notifyChange(Object obj, int flag, Object param){

    // Each listener gets the callback matching the flag, in registration order; casts follow the
    // flag, so obj and param must match the kind.
    for(int i=0; i<listeners.size(); i++){
      GStructureListener gstructurelistener = (GStructureListener)listeners.get(i);
      switch(flag){
        case CREATED:
          gstructurelistener.elementCreated((GElement)obj);
          break;
        case ADDED:
          gstructurelistener.elementAdded((GElement)obj);
          break;
        case REMOVED:
          gstructurelistener.elementRemoved((GElement)obj);
          break;
        case VECTOR_ADDED:
          gstructurelistener.elementsAdded((Vector)obj);
          break;
        case ADDED_AND_REMOVED:
          gstructurelistener.elementsAddedAndRemoved((Vector)obj, (Vector)param);
          break;
        case VECTOR_REMOVED:
          gstructurelistener.elementsRemoved((Vector)obj);
          break;
        case SELECTED:
          // Any non-empty selection reports the whole vector, even when obj is a single element.
          if(selectedVector.size() >= 1){
            gstructurelistener.elementsSelected(selectedVector);
          }else{
            gstructurelistener.elementSelected((GElement)obj);
          }
          break;
        case DESELECTED:
          gstructurelistener.elementDeselected((GElement)obj);
          break;
        case MOVED:
          gstructurelistener.elementMoved((GElement)obj, (Point2D.Double)param);
          break;
        case VECTOR_MOVED:
          gstructurelistener.elementsMoved((Vector)obj, (Vector)param);
          break;
        case RESIZED:
          gstructurelistener.elementResized((GElement)obj, (Rectangle2D.Double)param);
          break;
        case VECTOR_PASTED:
          gstructurelistener.elementsPasted((Vector)obj, (Dimension)param);
          break;
  			case REFORM_SQUARE_LINES_BEGAN:
  				gstructurelistener.reformSquareLinesBegan((GElement)obj);
  				break;
  			case REFORM_SQUARE_LINES_ENDED:
  				gstructurelistener.reformSquareLinesEnded((GElement)obj);
  				break;
  			case SQUARE_LINES_DIRECTION_CHANGED:
  				gstructurelistener.squareLinesDirectionChanged((GElement)obj, (Vector)param);
  				break;
  			case EVENT_GROUP_BEGAN:
  				gstructurelistener.eventGroupBegan((GElement)obj);
          break;
  			case EVENT_GROUP_ENDED:
  				gstructurelistener.eventGroupEnded((GElement)obj);
          break;
      }
    }

    // The recorder gets a fixed numeric kind with each record. Creation, selection, square-line
    // and event-group kinds are not recorded.
    if(recorder != null){ 
      GElement  element;
      GEventProperty geventproperty;
      Point2D.Double oldPoint;
      Point2D.Double newPoint;
      Rectangle2D.Double oldBounds;

      switch(flag){
        case CREATED:
          break;
        case ADDED:
          recorder.record(1, (GElement)obj, null);
          break;
        case VECTOR_ADDED:
          recorder.record(2, (Vector)obj, null);
          break;
        case ADDED_AND_REMOVED:
          recorder.record(5, (Vector)obj, (Vector)param, null);
          break;
        case REMOVED:
          recorder.record(3, (GElement)obj, null);
          break;
        case VECTOR_REMOVED:
          recorder.record(4, (Vector)obj, null);
          break;
        case MOVED:
          element = (GElement)obj;
          oldPoint = (Point2D.Double)param;
          geventproperty = new GEventProperty();
          geventproperty.oldPoint = oldPoint;
          // The new position is read now, so a MOVED notice must be sent after the element has
          // moved.
          geventproperty.newPoint = getPosition(element); 
          recorder.record(6, element, geventproperty);

          break;
        case VECTOR_MOVED:
          Vector elements = (Vector)obj;
          Vector points = (Vector)param;
          geventproperty = new GEventProperty();
          geventproperty.oldVector = points;
          geventproperty.newVector = new Vector();
          // New positions are read per element now, so they pair by index with the old positions
          // in param.
          for(int j=0; j<elements.size(); j++){
            GElement gelement = (GElement)elements.elementAt(j); 
            Point2D.Double newPoint2 = getPosition(gelement);
            geventproperty.newVector.add(newPoint2); 
          }

          recorder.record(7, elements, geventproperty);
          break;

        case RESIZED:
          element = (GElement)obj;
          oldBounds = (Rectangle2D.Double)param;
          geventproperty = new GEventProperty();
          geventproperty.oldBounds = oldBounds;
          if(element instanceof GFramed){
            geventproperty.newBounds = ((GFramed)element).getFrameBounds(); 
          }
          // For an element that is both framed and point-shaped, the point form written last is
          // recorded as the new bounds.
          if(element instanceof GPointed){
            newPoint  = ((GPointed)element).getPoint();
            geventproperty.newBounds = new Rectangle2D.Double(newPoint.x, newPoint.y, 0., 0.);
          }
          recorder.record(8, element, geventproperty);

          break;

        case VECTOR_PASTED:
          recorder.record(9, (Vector)obj, null);
          break;
      }
    }
    
  }

  /**
   * 変更があった場合に、再走査範囲を登録されているpainterに通知する
   * @param logicalArea　変更範囲
   */
  protected void notifyRepaint(Rectangle2D logicalArea){
    // A null area is dropped, so callers can pass an area that built up from nothing.
    if(logicalArea != null){
      for(Iterator it = painters.iterator();it.hasNext();){
        GStructurePainter painter = (GStructurePainter)it.next();
        painter.needsRepaint(logicalArea);
      }
    }
  }

  protected void notifyRepaint(Rectangle2D logicalArea, boolean repaint){
    // Same as above, but passes the repaint flag through to each painter.
    if(logicalArea != null){
      for(Iterator it = painters.iterator();it.hasNext();){
        GStructurePainter painter = (GStructurePainter)it.next();
        painter.needsRepaint(logicalArea,repaint);
      }
    }
  }

  /**
   * ペーストするときに呼び出すメソッド
   */
  public synchronized void paste(Vector elements){
    // No size, with repaint.
    paste(elements, null, true);
  }

  /**
   * Pasted elements keep the target lists they arrive with (keepInclusionRelation true). Rejected
   * elements are skipped silently, and listeners get VECTOR_PASTED with the given size.
   */
  public synchronized void paste(Vector elements, Dimension size, boolean repaint){
    if(elements == null || elements.size() == 0){
      return;
    }

    Rectangle2D.Double  redrawArea = null; 
    Vector addElements = new Vector();
    for(int i=0; i<elements.size(); i++){
      GElement gelement = (GElement)elements.get(i);
      if(gelement != null){
        try{
          redrawArea = GUtil.union(redrawArea, addElement(gelement, true));
          addElements.add(gelement);
        }catch(Exception e){
        }
      }
    }

    if(addElements.size() != 0){
      redrawArea = GUtil.union(redrawArea, updateLinks());
      notifyChange(addElements, VECTOR_PASTED, size); 
      if(repaint){
        notifyRepaint(redrawArea);
      }
    }
  }

  /**
   * 強調表示を外す。
   */
  protected void releaseHighlight(){
    // Clears the normal highlight of every link, atom, containable atom and container, and
    // repaints the ones that were lit. Groups and selectedVector are left as they are.
    Rectangle2D.Double redrawArea = null;

    for(int i = links.size()-1; i>=0; i--) {
      GElement gelement =(GElement)links.elementAt(i);

      if(gelement.isHighlighted()){
        redrawArea = GUtil.union(redrawArea, gelement.getRepaintBounds());
      }
      gelement.setHighlighted(false);
    }

    for(int i = atoms.size() - 1; i >= 0; i--) {
      GElement gelement = (GElement)atoms.elementAt(i);

      if(gelement.isHighlighted()){
        redrawArea = GUtil.union(redrawArea, gelement.getRepaintBounds());
      }
      gelement.setHighlighted(false);
    }

    for(int i = containeratoms.size() - 1; i >= 0; i--) {
      GElement gelement = (GElement)containeratoms.elementAt(i);

      if(gelement.isHighlighted()){
        redrawArea = GUtil.union(redrawArea, gelement.getRepaintBounds());
      }
      gelement.setHighlighted(false);
    }

    for(int i = containers.size() - 1; i >= 0; i--) {
      GElement gelement = (GElement)containers.elementAt(i);

      if(gelement.isHighlighted()){
        redrawArea = GUtil.union(redrawArea, gelement.getRepaintBounds());
      }
      gelement.setHighlighted(false);
    }

    notifyRepaint(redrawArea);
  }

  /**
   * 指定した要素をすべて削除する。
   */
  public synchronized void remove(Vector elements){
    // Null or empty input does nothing. A VECTOR_REMOVED notice is sent even when nothing was
    // actually removed.
    if(elements == null || elements.size() == 0){
      return;
    }

    Vector removeElements = new Vector();
    Rectangle2D.Double  redrawArea = null; 
    for(int i=0; i<elements.size(); i++){
      GElement gelement = (GElement)elements.elementAt(i);
      // an element already removed with an earlier one (a logic gate with its member) is not
      // removed twice
      if(gelement == null || removeElements.contains(gelement)){
        continue;
      }

      redrawArea = GUtil.union(redrawArea, removeElement(gelement,
            removeElements));
    }

    notifyChange(removeElements, VECTOR_REMOVED, null);  
    notifyRepaint(redrawArea);
  }

  /**
   * 指定GElementがリスト中にあれば削除する。
   */
  public synchronized void remove(GElement gelement){
    // The notice is sent even for an element that was not registered, with an empty vector.
    if(gelement != null){
      Vector dummyvector = new Vector();
      Rectangle2D.Double redrawArea = removeElement(gelement, dummyvector);
      notifyChange(dummyvector, VECTOR_REMOVED, null); 
      notifyRepaint(redrawArea);
    }
  }

  /**
   * 指定GElementがリスト中にあれば削除する。
   * 削除した要素はremovedVectorに追加する。
   */
  private Rectangle2D.Double removeElement(GElement gelement, Vector removedVector){
    // Links chained to the element are removed first. Scanning from the end stops at the element
    // itself when it is a link, so for a link only the links after it in the list are examined.
    Rectangle2D.Double  redrawArea = null;
    GLink glink;

    for(int i=links.size()-1;i>=0;i--){
      glink = (GLink)links.elementAt(i);
      if(glink == gelement){
        break;
      }else if(gelement instanceof GLinkTarget
          && isLowerChainedLink((GLinkTarget)gelement, glink)){
        links.remove(glink);
        removedVector.add(glink);
        redrawArea = GUtil.union(redrawArea, glink.getRepaintBounds());

        // A chained link leaving the selection is reported as DESELECTED without the other steps
        // of doDeselect.
        if(selectedVector.remove(glink)){
          notifyChange(glink, DESELECTED, null); 
        }
      } 
    }

    /* 選択shapeの解除*/
    if(selectedVector.contains(gelement)){
      // Full deselection, including link re-highlighting and target highlight clearing.
      doDeselect(gelement);
    }

    /*リストから該当要素を削除*/
    if(gelement instanceof GBasicAtom){
      // Each list removes by equals. The removed element is recorded and repainted even when it
      // was not in the list.
      atoms.remove(gelement);
      removedVector.add(gelement);
      redrawArea = GUtil.union(redrawArea, gelement.getRepaintBounds());
    }else if(gelement instanceof GContainableAtom){
      containeratoms.remove(gelement);
      removedVector.add(gelement);
      redrawArea = GUtil.union(redrawArea, gelement.getRepaintBounds());
    }else if(gelement instanceof GGroup){
      groups.remove(gelement);
      removedVector.add(gelement);
      redrawArea = GUtil.union(redrawArea, gelement.getRepaintBounds());
    }else if(gelement instanceof GContainer){
      containers.remove(gelement);
      removedVector.add(gelement);
      redrawArea = GUtil.union(redrawArea, gelement.getRepaintBounds());
    }else if(gelement instanceof GLink){
      links.remove(gelement);
      removedVector.add(gelement);
      redrawArea = GUtil.union(redrawArea, gelement.getRepaintBounds());
    }

    // A member leaving its logic gate: when one member is left it takes the gate's place, and
    // the gate goes too.
    if(gelement instanceof GLink){
      // The gate is looked up before its member is detached by changeLinkBecauseGLogicGate; it is
      // then removed recursively, into the same vector.
      GLink gate = GLogicGate.getShouldBeRemovedGate((GLink)gelement);
      redrawArea = GUtil.union(redrawArea, GLogicGate.changeLinkBecauseGLogicGate((GLink)gelement, false));
      if(gate != null && links.contains(gate)){
        redrawArea = GUtil.union(redrawArea, removeElement(gate, removedVector));
      }
    }

    /*削除要素が膜なら包含している要素の親情報を初期化する*/
    if(gelement instanceof GContainer){
      // Targets of a removed container move up to the next container around them, or lose their
      // container.
      clearContainer((GContainer)gelement); 
    }

    /*削除要素が自分の親を持っていたら削除*/
    if(gelement instanceof GContainerTarget){
      // The removed element leaves its own container's target list.
      clearContainerOf((GContainerTarget)gelement); 
    }

    // Undoing a crease point removes it from its crease line at the saved index instead of from a
    // list.
    if(gelement instanceof GCreasePointForUndo){
      GCreasePoint cp = ((GCreasePointForUndo)gelement).getOriginal();
      GEditable owner = cp.getOwner();
      if(owner instanceof GLinkedCreaseLine){
        int index = ((GCreasePointForUndo)gelement).getIndex();
        Rectangle2D updateRect1 = ((GLinkedCreaseLine)owner).removeCreasePointWithoutNotify(cp,this,index);
        if(updateRect1!=null){
          redrawArea = GUtil.union(redrawArea, updateRect1);
        }
      }
    }
    
    // リンクの並びを作り直す
    sortLinks();
    
    return redrawArea;
  }

  /**
   * 要素に変化があれば通知を受け取るリスナを削除する
   */
  public void removeStructureListener(GStructureListener gstructurelistener){
    // Removes by equals without the lock used in addStructureListener.
    listeners.remove(gstructurelistener);  
  }

  /**
   * 要素に変化があれば更新依頼を受け取るリスナを削除する
   */
  public void removeStructurePainter(GStructurePainter gstructurepainter){
    // Only the first painter equal to the argument is removed.
    synchronized(painters){
      for(int i=0; i<painters.size(); i++){
        GStructurePainter structurepainter = (GStructurePainter)painters.elementAt(i);  
        if(structurepainter.equals(gstructurepainter)){
          painters.remove(structurepainter);
          break;
        }
      }
    }
  }

  /**
   * gelementに変更があった可能性があるときにこれを呼びだして、
   * 自分以下の関係を再計算する
   */
  public void reset(GElement gelement){
    // A container rebuilds its target list from geometry, and the element then finds its own
    // container again. Nothing is repainted or notified here.
    if(inContainableState(gelement)){
      Vector targetsBefore = (Vector)(((GContainer)gelement).getTargets()).clone();
    if(gelement.isHighlighted()){
        targetsBefore = ((GContainer)gelement).getTargets();
      }
      resetContainer((GContainer)gelement);
      if(gelement.isHighlighted()){
        Vector targetAfter = (Vector)(((GContainer)gelement).getTargets()).clone();
        changeTargetHighlights(targetsBefore, targetAfter);
      }
    }

    if(gelement instanceof GContainerTarget){
      resetContainerOf((GContainerTarget)gelement);
    }
  }

  /**
   * リストすべてを調べて指定したgcontainer内にある要素を
   * gcontainerのターゲットとして登録し直す。
   */
  private void resetContainer(GContainer gcontainer){
    // Starts by emptying the target list, then rescans the lists. An included element whose
    // current parent also lies inside this container stays with that nearer parent. Example: C
    // encloses D, which encloses atom A: A's parent D is in includeElements, so A stays in D while
    // D moves under C.
    clearContainer(gcontainer); 

    GContainer container;
    GContainerTarget gcontainertarget;
    // A containable atom takes only basic atoms as targets; other containable atoms inside it are
    // gathered only so their atoms are left with them.
    if(gcontainer instanceof GContainableAtom){
      Vector includeElements = new Vector();

      for(int i=0;i<containeratoms.size();i++){
        container = (GContainer)containeratoms.elementAt(i);
        if((container != gcontainer)
            && gcontainer.includes((GContainerTarget)container) != 0){
          includeElements.add(container);
        }
      }

      GContainer parent;
      GElement atom;
      for(int i=0;i<atoms.size();i++){
        atom = (GElement)atoms.elementAt(i);
        if(gcontainer.includes((GContainerTarget)atom) != 0){
          parent = ((GContainerTarget)atom).getContainer();
          if(parent == null){
            setContainerTarget(gcontainer,(GContainerTarget)atom);
          }else if(!includeElements.contains(parent)){/*さらに大きいコンテナの要素でなければ移す*/
            parent.removeTarget((GContainerTarget)atom);
            setContainerTarget(gcontainer, (GContainerTarget)atom);
          }
        }
      }
    }else{
      // A plain container takes containers, containable atoms and atoms.
      Vector includeElements = new Vector();
      for(int i=0;i<containers.size();i++){
        container = (GContainer)containers.elementAt(i);
        if((container != gcontainer)
            && gcontainer.includes((GContainerTarget)container) != 0){
          includeElements.add(container);
        }
      }

      for(int i=0;i<includeElements.size();i++){
        gcontainertarget = (GContainerTarget)includeElements.elementAt(i); 
        GContainer parent= gcontainertarget.getContainer();
        if(includeElements.contains(parent)){/*さらに大きいコンテナの要素*/
          continue;
        }else{
          if(parent != null){
            parent.removeTarget(gcontainertarget);
          }
          setContainerTarget(gcontainer, gcontainertarget);
        }
      }

      GContainer parent;
      GElement containeratom;
      for(int i=0;i<containeratoms.size();i++){
        containeratom = (GElement)containeratoms.elementAt(i);
        if(gcontainer.includes((GContainerTarget)containeratom) != 0){
          parent = ((GContainerTarget)containeratom).getContainer();
          if(parent == null){
            setContainerTarget(gcontainer, (GContainerTarget)containeratom);
          }else if(!includeElements.contains(parent)){/*さらに大きいコンテナの要素でなければ移す*/
            parent.removeTarget((GContainerTarget)containeratom);
            setContainerTarget(gcontainer, (GContainerTarget)containeratom);
          }
        }
      }

      GElement atom;
      for(int i=0;i<atoms.size();i++){
        atom = (GElement)atoms.elementAt(i);
        parent = ((GContainerTarget)atom).getContainer();
        // Atoms held by a containable atom are never taken by a plain container.
        if(parent instanceof GContainableAtom){
          // 包含atomの場合は対応しない
          continue;
        }else if(gcontainer.includes((GContainerTarget)atom) != 0){
          if(parent == null){
            setContainerTarget(gcontainer, (GContainerTarget)atom);
          }else if(!includeElements.contains(parent)){/*さらに大きいコンテナの要素でなければ移す*/
            parent.removeTarget((GContainerTarget)atom);
            setContainerTarget(gcontainer, (GContainerTarget)atom);
          }
        }
      }
    }
  }

  /**
   * gcontainertargetの親膜への所属を再設定する。
   */
  private void resetContainerOf(GContainerTarget gcontainertarget){
    /*自分が以前にいた膜からは自分を外す*/
    clearContainerOf(gcontainertarget);

    /*さらに包含するコンテナがないか検索*/
    GContainer gcontainer;

    // Innermost container by getOutside; containable atoms are preferred for basic atoms.
    gcontainer = getOutside(gcontainertarget); 
    if(gcontainer != null){
      setContainerTarget(gcontainer, gcontainertarget);
    }
  }

  /**
   * Same steps as resetContainerOf.
   */
  private void resetContainerOfForResetGroupMember(GContainerTarget gcontainertarget){
    /*自分が以前にいた膜からは自分を外す*/
    clearContainerOf(gcontainertarget);

    /*さらに包含するコンテナがないか検索*/
    GContainer gcontainer;

    gcontainer = getOutside(gcontainertarget); 
    if(gcontainer != null){
      setContainerTarget(gcontainer, gcontainertarget);
    }
  }


  /**
   * Canvasの最大描画サイズが更新された時に呼び出してもらい対応する。
   */
  private void resetMaxArea(){
    /*containersのうち点で表される要素に最大描画サイズを設定*/
    Object object;

    // Only point-shaped elements in the containers list get the new area here; other point-shaped
    // elements received maxArea when they were added.
    GPointed gpointed;
    for(int i=0;i<containers.size();i++){
      object =containers.elementAt(i);
      if(object instanceof GPointed){
        gpointed = (GPointed)object;
        gpointed.setMaxArea(maxArea);
        ((GElement)gpointed).update();
      } 
    }
  }

  /**
   * elementの位置と寸法を変更する。
   */
  public void resize(GElement element, double x, double y, double width, double height){
    // Previous bounds for the RESIZED notice: the frame, or for a point-shaped element a zero-size
    // rectangle at its point, which wins when both apply.
    Rectangle2D prevbounds = null;
    if(element instanceof GFramed){
      prevbounds = ((GFramed)element).getFrameBounds();
    }
    if(element instanceof GPointed){
      Point2D.Double prevpoints = ((GPointed)element).getPoint();
      prevbounds = new Rectangle2D.Double(prevpoints.x, prevpoints.y, 0, 0);
    }

    Rectangle2D redrawArea =  resizeElement(element, x, y, width, height); 
    // Repaints before containment is rebuilt, so the notice and recorded bounds follow the
    // repaint.
    notifyRepaint(redrawArea);

    if(inContainableState(element)) {
      resetContainer((GContainer)element);
    }
    if(element instanceof GContainerTarget){
      resetContainerOf((GContainerTarget)element);
    }

    /*グループの場合、member要素の親要素をくまなくリセット*/
    if(element instanceof GGroup){
      // Resizing a group moves its members, so each one finds its container again.
      Vector memeber = ((GGroup)element).getMembers();
      for(int i=0;i<memeber.size();i++){
        GElement elem = (GElement)memeber.elementAt(i);
        if(elem instanceof GContainerTarget){
          resetContainerOf((GContainerTarget)elem);
        }
      }
    }

    notifyChange(element, RESIZED, prevbounds);
  }
 
  protected Rectangle2D resizeElement(GElement element, double x, double y, double width, double height) {
    
    // Contents before the resize are taken from geometry so target highlights can be changed
    // afterwards.
    boolean updateLinks = moveLinkMode;
    
    Vector insideElements = null; 
    if(inContainableState(element)){
      insideElements = getInsides((GContainer)element);
    }

    // Position and size are both set for frames; point-shaped elements only get the position.
    if(element instanceof GFramed){
      ((GFramed)element).setFramePosition(x, y);
      ((GFramed)element).setFrameSize(width, height);
    }
    if(element instanceof GPointed ){ 
      ((GPointed)element).setPoint(x, y);
    }
    Rectangle2D elementUpdatedArea = element.update();

    Rectangle2D redrawArea = null;
    if(updateLinks){
      // リンクも改めて更新
      Rectangle2D linkUpdateArea = updateLinks();
      redrawArea = GUtil.union(elementUpdatedArea, linkUpdateArea);
    }else{
      redrawArea = elementUpdatedArea;
    }

    // 包含されたものたちのハイライトを更新
    if(element instanceof GContainer
      && element.isHighlighted()
      && inContainableState(element)){
      Vector insideElementsAfter = getInsides((GContainer)element);
      Rectangle2D containerUpdateArea = changeTargetHighlights(insideElements,insideElementsAfter);
      redrawArea = GUtil.union(redrawArea, containerUpdateArea);
    }
    
    //リンクを変更後の位置に合わせて更新
    if(!updateLinks){
      boolean repaint = false;
      Vector v = new Vector();
      v.add(element);
      Rectangle2D rect1 = updateLinksAfterShapesMoving(v, repaint);
      return GUtil.union(redrawArea,rect1);
    }

    return redrawArea;
  }

  /**
   * 全選択
   */
  public synchronized void selectAll(){
    // Clears the selection, then selects groups, then containable atoms that are not group
    // members, then remaining atoms. Anything inside a selected element, or belonging to a
    // selected group, is excluded. Containers are not selected, and links are only highlighted.
    // Only the SELECTED notice is sent; no repaint is requested.
    GElement element;    
    List deselectList = new ArrayList();

    // 選択された状態を元に戻す(deselect all)
    deselectAll();
    
    for(int i=0; i<groups.size(); i++){
      element = (GElement)groups.get(i);
      Vector members = ((GGroup)element).getMembers();
      deselectList.addAll(members);

      element.setHighlighted(true);

      // ハンドルを表示
      if(element instanceof GResizable){
        ((GResizable)element).activateHandle(true); 
      }
      /*selectedVectorに登録*/
      selectedVector.add(element); 
    }
    
    for(int i=0; i<containeratoms.size(); i++){
      element = (GElement)containeratoms.get(i);
      if(!deselectList.contains(element)){
        element.setHighlighted(true);

        // ハンドルを表示
        if(element instanceof GResizable){
          ((GResizable)element).activateHandle(true); 
        }

        /*今選択しようとする要素の包含しているものは 今後選択されないようにする*/
        List targetList = getLowerTargets((GContainer)element);
        // Descendants of a selected containable atom get the target highlight and are kept out of
        // the selection.
        highlightContainerTargets(targetList, true);
        deselectList.addAll(targetList);

        /*selectedVectorに登録*/
        selectedVector.add(element);
      }else{
        deselectList.addAll(getLowerTargets((GContainer)element));
      }
    }

    for(int i=0; i<atoms.size(); i++){
      element = (GElement)atoms.get(i);
      if(!deselectList.contains(element)){
        element.setHighlighted(true);

        // ハンドルを表示
        if(element instanceof GResizable){
          ((GResizable)element).activateHandle(true); 
        }

        /*selectedVectorに登録*/
        selectedVector.add(element);
      } 
    }

    for(int i=0; i<links.size(); i++){
      element = (GElement)links.get(i);
      ((GLink)element).setHighlighted(true);
    }

    // 一括に変更を上に通知
    notifyChange(null, SELECTED, null);
  }

  /**
   * 指定された要素を選択状態にする。
   * ただしすでにリストに存在する要素だけを選択する。
   */
  public synchronized Rectangle2D select(GElement gelement){
    // No repaint, with a notice and link highlighting.
    return select(gelement, false);
  }

  public synchronized Rectangle2D select(GElement gelement, boolean repaint){
    return select(gelement, repaint, true);
  } 

  public synchronized Rectangle2D select(GElement gelement, boolean repaint, boolean change){
    return select(gelement, repaint, change, true);
  } 

  /**
   * Only registered elements can be selected; for anything else null is returned and nothing
   * happens.
   */
  public synchronized Rectangle2D select(GElement element, boolean repaint, boolean change, boolean linkHighlight){
    Rectangle2D redrawArea = null;

    if(element != null && contains(element)){
      redrawArea = doSelect(element, linkHighlight);

      if(change){
        notifyChange(element, SELECTED, null);   
      }

      if(repaint){
        notifyRepaint(redrawArea);  
      }
    }

    return redrawArea; 
  }

  /**
   * 選択状態にしてハンドル表示をする。
   */
  private synchronized Rectangle2D doSelect(GElement gelement){
    return doSelect(gelement, true);
  }

  /**
   * 選択状態にしてハンドル表示をする。
   */
  private synchronized Rectangle2D doSelect(GElement gelement, boolean linkHighlight){
    // Ancestors, descendants and attached links of the element are deselected first, so the
    // selection never holds an element together with its container or its own link chain. Plain
    // atoms in the brief view are not selected, and null is returned for them.
    Rectangle2D redrawArea = null;

    /*上位の選択解除*/
    if(gelement instanceof GContainerTarget){
      /* 縮小表示中のatomは選択しない*/
      if(gelement instanceof GBasicAtom && ((GAtom)gelement).getCurrentView() == GAtom.BRIEF_VIEW){
        // Plain atoms in the brief view are not selected: nothing is deselected either, and null
        // is returned.
        return redrawArea;
      }
      // A selected container above this element is deselected.
      Rectangle2D r = deselectUpperContainers((GContainerTarget)gelement);
      redrawArea = GUtil.union(redrawArea, r);
    }

    /*自分より下位の選択解除*/
    if(gelement instanceof GContainer){
      // A container drops any selected descendants; a link drops selected links it points at.
      Rectangle2D r = deselectLowerTargets((GContainer)gelement);
      redrawArea = GUtil.union(redrawArea, r);
    }else if(gelement instanceof GLink){
      Rectangle2D r = deselectUpperChains((GLink)gelement);
      redrawArea = GUtil.union(redrawArea, r);
    }

    /*この要素につながるリンクの選択解除*/
    if(gelement instanceof GLinkTarget){
      // Links attached to this element, at any depth, leave the selection.
      Rectangle2D r = deselectLowerChains(gelement);
      redrawArea = GUtil.union(redrawArea, r);
    }

    if(gelement instanceof GGroup){
      // Containers above each group member are deselected, since selecting the group selects its
      // members.
      Vector member = ((GGroup)gelement).getMembers();
      for(int i=0;i<member.size();i++){
        GElement element = (GElement)member.get(i);
        if(element instanceof GContainerTarget){
          Rectangle2D r = deselectUpperContainers((GContainerTarget)element);
          redrawArea = GUtil.union(redrawArea, r);
        }
      }
    }

    gelement.setHighlighted(true);
    if(gelement instanceof GResizable){
      ((GResizable)gelement).activateHandle(true); 
    }

    // show select rect (without edit points)
    Rectangle2D r = gelement.getRepaintBounds();
    redrawArea = GUtil.union(redrawArea, r);

    // linked
    if(linkHighlight) {
      // Links attached to the newly highlighted element become highlighted too.
      r = highlightChainedLinks(gelement);
      redrawArea = GUtil.union(redrawArea, r);
    }

    // link or container
    if(gelement instanceof GLink){
      // A selected link is updated and its edit points are shown.
      r = ((GLink)gelement).update();
      redrawArea = GUtil.union(redrawArea, r);
      
      GLinkedShape glinkedshape = ((GLink)gelement).getGLinkedShape();
      if(glinkedshape instanceof GEditable){
        ((GEditable)glinkedshape).activateEditPoints(true);
      }
    }else if(gelement instanceof GContainer){
      // A container's stored descendants get the target highlight.
      r = highlightContainerTargets((GContainer)gelement, true);
      redrawArea = GUtil.union(redrawArea, r);
    }

    /*セレクテッドListに追加*/
    selectedVector.add(gelement); 

    return redrawArea;
  }

  /**
   * atomのnameの頭に付けるタグを指定する。
   * かぶらないように呼び出し元で調整。
   */
  public void setAtomNametag(String name){
    // Only names generated later, and later parsing in setAtoms, use the new tag; existing names
    // keep the old one.
    atomTag = name;
  }
  
  /**
   * containerAtomのnameの頭に付けるタグを指定する。
   * かぶらないように呼び出し元で調整。
   */
  public void setContainableAtomNametag(String name){
    // Affects only later generated names and later parsing in setContainableAtoms.
    containerAtomTag = name;
  }
  
  /**
   * Atomsを設定する。
   */
  public void setAtoms(Vector elements){
    GElement element;
    int number;
    String name;
    String serialNumber;

    // Replaces the list and sets the counter to the larger of the element count and the largest
    // numeric suffix. Example: names "atom2", "atom7" and "foo" give a count of 3 and a maximum of
    // 7, so the next unnamed atom is "atom8". The suffix is cut by tag length only, so the prefix
    // itself is not compared.
    synchronized(atoms){
      int countMax=0;//名前の番号の最大値
      atoms.clear();
      atomCnt = 0; 
      for(int i=0; i<elements.size(); i++){ 
        element = (GElement)elements.elementAt(i);
        atoms.add(element); 
        element.update();
        atomCnt++;
        name = element.getName(); 
        try{
          serialNumber = name.substring(atomNametag().length());
          number = Integer.parseInt(serialNumber);
          if(number>countMax)countMax = number;
        }catch(Exception exception){continue;}
      }
      if(atomCnt<countMax) atomCnt=countMax;//番号が重複しないように補正
      
      resetMaxArea();
    }
  }

  /**
   * containerAtomsを設定する。
   */
  public void setContainableAtoms(Vector elements){
    GElement element;
    int number;
    String name;
    String serialNumber;

    // Same counter rule as setAtoms, using the containable-atom tag.
    synchronized(containeratoms){
      int countMax=0;//名前の番号の最大値
      containeratoms.clear();
      containerAtomCnt = 0; 
      for(int i=0; i<elements.size(); i++){ 
        element = (GElement)elements.elementAt(i);
        containeratoms.add(element); 
        element.update();
        containerAtomCnt++;
        name = element.getName(); 
        try{
          serialNumber = name.substring(containerAtomtag().length());
          number = Integer.parseInt(serialNumber);
          if(number>countMax)countMax = number;
        }catch(Exception exception){continue;}
      }
      if(containerAtomCnt<countMax) containerAtomCnt=countMax;//番号が重複しないように補正
      
      resetMaxArea();
    }
  }
    
  /**
   * 交差線表示の有無を設定する。
   */
  public void setClossLineON(boolean crosslineon){
    // Switches draw between chain painting through sortedLinks and plain list painting.
    isClossLineON = crosslineon;
  }

  /**
   * containerのnameの頭に付けるタグを指定する。
   * かぶらないように呼び出し元で調整。
   */
  public void setContainerNametag(String name){
    // Affects only later names and later parsing in setContainers.
    containerTag = name;
  }

  /**
   * gcontainertargetの親登録を行う。
   */
  public static void setContainerTarget(GContainer gcontainer, GContainerTarget gcontainertarget){
    // Registers both sides and stores the target's offset from the container. Example: container
    // at (100, 50) and target at (130, 80) give (30, 30). When either position is unknown, the
    // offset is left unchanged. For point-shaped objects the point wins over the frame position.
    gcontainer.addTarget(gcontainertarget); 
    gcontainertarget.setContainer(gcontainer);

    Point2D.Double containerPosition = null;
    if(gcontainer instanceof GFramed){
      containerPosition = ((GFramed)gcontainer).getFramePosition();
    }
    if(gcontainer instanceof GPointed){
      containerPosition = ((GPointed)gcontainer).getPoint();
    }
    Point2D.Double targetPosition = null;
    if(gcontainertarget instanceof GFramed){
      targetPosition = ((GFramed)gcontainertarget).getFramePosition();
    }
    if(gcontainertarget instanceof GPointed){
      targetPosition = ((GPointed)gcontainertarget).getPoint();
    }

    if(containerPosition != null && targetPosition != null){
      Point2D.Double innerPosition
        = new Point2D.Double(targetPosition.x - containerPosition.x,
            targetPosition.y - containerPosition.y);

      gcontainertarget.setInnerPosition(innerPosition);
    }
  }

  /**
   * 既に登録されている包含ターゲットの位置からInnerPointを計算し直して登録する。
   */
	public void setContainerTargetInnerPoint(GContainerTarget target){
		// Recomputes the offset for a target that already has a container, as setContainerTarget
		// does; here a frame position is preferred over a point. Nothing happens without a
		// container.
		GContainer container = target.getContainer();
		if(container!=null){
			Point2D container_pos=null;
			if(container instanceof GFramed){
				container_pos = ((GFramed)container).getFramePosition();
			}else if(container instanceof GPointed){
				container_pos = ((GPointed)container).getPoint();
			}
			Point2D target_pos=null;
			if(target instanceof GFramed){
				target_pos = ((GFramed)target).getFramePosition();
			}else if(target instanceof GPointed){
				target_pos = ((GPointed)target).getPoint();
			}
			if(container_pos!=null&&target_pos!=null){
				Point2D.Double relative = new Point2D.Double(
					target_pos.getX() - container_pos.getX() ,
					target_pos.getY() - container_pos.getY() );
			
				target.setInnerPosition(relative);
			}
		}
	}
  /**
   * containersを設定する。
   */
  public void setContainers(Vector elements){
    GElement element; 
    int number;
    String name;
    String serialNumber;

    // Same counter rule as setAtoms, using the container tag, followed by resetMaxArea for
    // point-shaped containers.
    synchronized(containers){
      int countMax=0;//名前の番号の最大値
      containers.clear();
      containerCnt = 0;
      for(int i=0; i<elements.size(); i++){ 
        element = (GElement)elements.elementAt(i); 
        containers.add(element); 
        element.update();
        containerCnt++; 
        name = element.getName(); 
        try{
          serialNumber = name.substring(containerNametag().length());
          number = Integer.parseInt(serialNumber);
          if(number>countMax)countMax = number;
        }catch(Exception exception){continue;}
      }
      if(containerCnt<countMax) containerCnt=countMax;//番号が重複しないように補正

      resetMaxArea();
    }
  } 
  
  /**
   * groupのnameの頭に付けるタグを指定する。
   * かぶらないように呼び出し元で調整。
   */
  public void setGroupNametag(String name){
    // Affects only later names and later parsing in setGroups.
    groupTag = name;
  }
 
   /**
   * group を設定する
   */
  public void setGroups(Vector groupVector){
    GElement gelement;
    int numberInt;
    String numberString;
    String name;

    // Same counter rule as setAtoms, using the group tag; groups are not passed to resetMaxArea.
    synchronized(groups){
      int currentMax = 0;
      groups.clear();
      groupCnt = 0; 
      for(int i=0; i<groupVector.size(); i++){ 
        gelement = (GElement)groupVector.elementAt(i);
        groups.add(gelement); 
        gelement.update();
        groupCnt++;
        name = gelement.getName(); 
        try{
          numberString = name.substring(groupNametag().length());
          numberInt = Integer.parseInt(numberString);
          if(numberInt > currentMax){
            currentMax = numberInt; 
          }
        }catch(Exception exception){
          continue;
        }
      }
    
      if(groupCnt < currentMax){ 
        groupCnt = currentMax;
      }
    }
  }  

  /**
   * linkのnameの頭に付けるタグを指定する。
   * かぶらないように呼び出し元で調整。
   */
  public void setLinkNametag(String name){
    // Affects only later names and later parsing in setLinks.
    linkTag = name;
  }

  /**
   *  linksを設定する。
   */
  public void setLinks(Vector linksVector){
    GElement gelement;
    String name;
    String numberString;
    int numberInt;

    // Counter rule as in setAtoms. Gates are joined only after the whole list is loaded, so a gate
    // and its members can arrive in any order; chains are then rebuilt.
    synchronized(links){
      int currentMax = 0;
      links.clear();
      linkCnt = 0;
      for(int i=0; i<linksVector.size(); i++){ 
        gelement = (GElement)linksVector.elementAt(i);
        links.add(gelement); 
        gelement.update();
        linkCnt++;
        name = gelement.getName(); 
        try{
          numberString = name.substring(linkNametag().length());
          numberInt = Integer.parseInt(numberString);
          if(numberInt > currentMax){
            currentMax = numberInt; 
          }
        }catch(Exception exception){
          continue;
        }
      }

      if(linkCnt < currentMax){
        linkCnt = currentMax;
      }
      for(int i=0; i<linksVector.size(); i++){
        joinLogicGate((GLink)linksVector.elementAt(i));
      }
      sortLinks();
    
      resetMaxArea();
    }
  }

  /**
   * Keeps a Boolean logic gate and its member links together: a gate link joins each of its
   * members to its representative point and goes before them in the list; a member link ending
   * at a gate is registered with it.
   * @return the area to repaint, or null
   */
  public Rectangle2D joinLogicGate(GLink link){
    Rectangle2D redrawArea = null;
    GLinkedShape shape = link.getGLinkedShape();
    // a gate joins one member per call
    int n = (shape instanceof GLogicGate) ? ((GLogicGate)shape).getChildrenLink().size() : 1;
    // A gate with three child links calls changeLinkBecauseGLogicGate three times, once per
    // member; an ordinary link calls it once.
    for(int i=0; i<n; i++){
      redrawArea = GUtil.union(redrawArea, GLogicGate.changeLinkBecauseGLogicGate(link, true));
    }
    if(shape instanceof GLogicGate){
      // changeLinkOrder rearranges the links list, so the chains built from that order are
      // rebuilt.
      GLogicGate.changeLinkOrder(links, link);
      sortLinks();
    }
    return redrawArea;
  }

  /**
   * 最大描画範囲を設定する
   */
  public void setMaxDrawSize(Rectangle2D.Double area){
    // Keeps the caller's rectangle itself, and resetMaxArea hands it to the point-shaped
    // containers.
    maxArea = area;
    resetMaxArea();
  }
  
  // イベントの記録先を設定する
  public void setRecorder(GEventRecorder geventrecorder){
    // Null stops recording.
    this.recorder = geventrecorder;	  
  }

  /**
   * リスナを先頭に登録し、最初に通知を受け取るようにする。
   */
  protected void setReportingListener(GStructureListener gstructurelistener){
    synchronized(listeners){
      // Index 0 makes this listener the first one notifyChange calls.
      listeners.insertElementAt(gstructurelistener, 0);
    }
  }
	/*選択用矩形の設定
	 */
	protected void setSelectRect(Rectangle2D.Double area){
		// Painted only while select mode is on.
		selectRect = area;
	}
	/**
   * 選択矩形の寸法
   */
  public Rectangle2D getSelectRect(){
     return selectRect;
  }
	/**
   * テンポラリ要素を設定する。UIの一時的な表示用に使う。
   */
  protected void setTemporalGElement(GElement gelement){
    // A non-null element just replaces tmp, with no repaint. Null clears a previous element: its
    // area is repainted and elements inside it lose their target highlight. Null with no temporary
    // element does nothing.
    if(gelement != null){
      tmp = gelement;
    }else if(tmp != null){
      /*今までtmpに入っていたものが無くなるので再描画*/
      Rectangle2D.Double redrawArea = tmp.getRepaintBounds();

      // 再ハイライト
      if(tmp instanceof GContainer){
        Vector insideElems = getInsides((GContainer)tmp);
        Rectangle2D.Double changeHLArea = changeTargetHighlights(insideElems, new Vector());
        redrawArea = GUtil.union(redrawArea, changeHLArea);
      }
      tmp = null;
      notifyRepaint(redrawArea);
    }
  }

  /**
   * すべてのlinkを表す2次元リストsortedLinksを作り直す。
   * その中のリストにはそれぞれ連鎖するリンクが保持される。
   */
  private void sortLinks(){
    // Chains are built in list order: a link that targets another link is placed only if that link
    // is already in a chain, so it must come after that link in links.
    sortedLinks.removeAllElements();
    GLink glink;

    for(int i=0;i<links.size();i++){
      glink = (GLink)links.elementAt(i); 
      sortLinks(glink);  
    }
  }

  /**
   * 指定したLinkがリンクをターゲットに持つか調べ、その情報をsortedLinksに反映する。
   */
  private void sortLinks(GLink link){
    // Example: L1 targets two atoms, so it starts chain [L1]; L2 targets L1 and joins it as [L1,
    // L2]; L3 targets L2 and joins the same chain.
    GLink targetLink = getTargetLink(link);
    if(targetLink != null){
      for(int i=0; i<sortedLinks.size(); i++){
        Vector v = (Vector)sortedLinks.get(i);  
        if(v.contains(targetLink)){
          v.add(link);
          break;
        }
      }
    }else{
      Vector v = new Vector(); 
      v.add(link);
      sortedLinks.add(v);
    }
  }

  /**
   * すべてのリンクを更新し、再描画範囲を返す。
   */
  public Rectangle2D updateLinks(){
    // Updates every registered link and gathers their update areas.
    GElement gelement;
    Rectangle2D redrawArea = null;

    for(int i=0; i<links.size(); i++) {
      gelement = (GElement)links.get(i);
      Rectangle2D tempRedrawArea = gelement.update();
      redrawArea = GUtil.union(redrawArea, tempRedrawArea);
    }

    return redrawArea;
  }

  public Rectangle2D updateLinks(GLink link) {
    // Updates the link and the links that target it directly, one level only.
    Rectangle2D redrawArea = null;
    redrawArea = link.update();
    if( redrawArea == null ) {
      redrawArea = link.getRepaintBounds();
    }
    for(int i=0;i<links.size();i++){
      GLink link2 = (GLink)links.get(i);
      GLinkTarget[] targets = link2.getTargets();
      for(int j=0;j<targets.length;j++){
        if(link.equals(targets[j])){
          redrawArea = GUtil.union(link2.update(), redrawArea);
        } 
      } 
    }
    return redrawArea;
  }

  /**
   * gelementを構造に追加せず、生成の通知だけを行う。
   */
  public synchronized void create(GElement gelement){
    // Only listeners hear of the element; it is not stored, and the recorder ignores CREATED.
    if(gelement != null){
      notifyChange(gelement, CREATED, null);
    }
  }

  /*------------------------------
   * ↓ ↓ ↓ ↓ ↓ ↓ static fields, method
   *------------------------------*/
  /**
   * GContainable state of gelementならtrue
   */
  private static boolean inContainableState(GElement element){
    // Any GContainer, including containable atoms.
    if(element instanceof GContainer){
      return true;
    }
    return false;
  }

  /**
   * containerの包含要素とその位置を再帰的にリストへ追加する。
   */
  private void setContainerTarget(GContainer container,
                                  List elementList, List positionList){
    // Collects stored descendants, each nested container's contents before the container itself.
    // Example: C targets [D, A] and D targets [B], which gives [B, D, A], with positions in the
    // same order.
    List targets = container.getTargets();
    for(int i=0;i<targets.size();i++){
      GElement element =(GElement)targets.get(i);
      Point2D point = getPosition(element);

      /*コンテナ要素の場合は再帰的に処理をする*/
      if(element instanceof GContainer){
        setContainerTarget((GContainer)element,elementList,positionList);
      }
      elementList.add(element);
      positionList.add(point);
    }
  }

  /**
   * 選択されている要素より再走査矩形範囲を割り出す
   */
	public Rectangle2D getSelectedVectorRepaint(){
  	// Union of the repaint bounds of all selected elements; null when nothing is selected.
  	Rectangle2D rect = null;
    GElement e;
	  for(int i=0;i<selectedVector.size();i++){
	    e = (GElement)selectedVector.get(i);
	    rect = GUtil.union(e.getRepaintBounds(), rect);
	  }
		return rect;
	}

  public Rectangle2D getRepaintArea() {
    return repaintArea;
  }

  public void setRepaintArea(Rectangle2D repaintArea) {
    this.repaintArea = repaintArea;
  }

  public boolean isMoveMode() {
    return moveMode;
  }

  public void setMoveMode(boolean moveMode) {
    // Leaving move mode drops the chosen links, so the next updateLinksAfterShapesMoving chooses
    // again.
    this.moveMode = moveMode;
    if(!moveMode){
      moveLinkList.clear();
    }
  }

  public boolean isLinkMoveMode() {
    return linkMoveMode;
  }

  public void setLinkMoveMode(boolean linkMoveMode) {
    this.linkMoveMode = linkMoveMode;
  }

  public boolean isSelectMode() {
    return selectMode;
  }

  public void setSelectMode(boolean selectMode) {
    this.selectMode = selectMode;
  }

  public List getMoveLinkList() {
    return moveLinkList;
  }
  
  public Rectangle2D getBoundingBox(){
    // Union of getBounds over containers, containable atoms, atoms and links; groups and the
    // temporary element are not included, and the result is null when all lists are empty.
    Rectangle2D bounds = null;

    // container
    bounds = GUtil.union(getBoundingBox(containers), bounds);

    // containeratoms
    bounds = GUtil.union(getBoundingBox(containeratoms), bounds);

    // atoms
    bounds = GUtil.union(getBoundingBox(atoms), bounds);

    //  links
    bounds = GUtil.union(getBoundingBox(links), bounds);

    return bounds;
  }
  
  private Rectangle2D getBoundingBox(List list){
    Rectangle2D bounds = null;

    GElement e;
    for(int i=0; i<list.size(); i++){
      e = (GElement)list.get(i);
      bounds = GUtil.union(e.getBounds(), bounds);
    }

    return bounds;
  }
  
  public void setElementBounds(GElement element, Rectangle2D bounds){
    // Only framed elements are changed. A group reassigns its own members so they follow the new
    // frame, and a containable atom uses update2 in place of update.
    if(element instanceof GFramed){
      GFramed framed = (GFramed)element;
      framed.setFramePosition(bounds.getX(), bounds.getY());
      framed.setFrameSize(bounds.getWidth(), bounds.getHeight());

      // グループの場合、メンバーを設定し直す
      if(element instanceof GGroup){
        Vector v = ((GGroup)element).getMembers();
        ((GGroup)element).setMembers(v);
      }

      // 包含要素の場合はupdate2()で更新する
      if(element instanceof GContainableAtom){
        ((GContainableAtom)element).update2();
      }else{
        element.update();
      }
    }
  }
  
  /**
   * リンクの接続先、折れ点、接続ポリシーを設定し直す。
   */
  public void setLinkPosition(GLink link,
      int connectPolicy,
      List creasePoint,
      List positionInfo,
			Point2D midCreasePoint){
		
    // 逆向きの場合は折れ点の順序を反転する
    if(connectPolicy == GLinkedLine.CONNECT_POLICY_SQUARE){
      // The square policy reverses the crease points in the caller's list itself. A GLinkPositionInfo or
      // GLinkedLineIndex entry keeps the link's current target at that index. A GLinkTarget entry
      // replaces the target at that index and carries no position info. Crease points are re-added
      // one by one at their saved indexes, so their order matters. An exception is printed, and
      // steps already applied stay applied.
      Collections.reverse(creasePoint);
    }
    
    // Each shape kind applies the same per-index rule for positionInfo entries.
    GLinkedShape shape = link.getGLinkedShape();
    
    // Crease line: crease points are removed, targets are reset, the policy is set, then the saved
    // crease points are re-added through addElement, and square lines get their directions
    // initialised.
    if(shape instanceof GLinkedCreaseLine){
      // クリースポイントを削除する
      GLinkedCreaseLine line = ((GLinkedCreaseLine)shape);
      line.removeCreasePoint(this);
      try{
        for(int i = 0; i < positionInfo.size(); i++){
          Object obj = positionInfo.get(i);
          if(obj instanceof GLinkPositionInfo){
            line.setTargetAt(link.getTargetAt(i), i, (GLinkPositionInfo)obj);
          }else if(obj instanceof GLinkedLineIndex){
            line.setTargetAt(link.getTargetAt(i), i, (GLinkedLineIndex)obj);
          }else if(obj instanceof GLinkTarget){
            line.setTargetAt((GLinkTarget)obj, i, (GLinkPositionInfo)null);
          }
        }
        
        line.setConnectPolicy(connectPolicy);
        
        // クリースポイントを再セットする
        for(int i = 0; i < creasePoint.size(); i++){
          GCreasePointForUndo undo = (GCreasePointForUndo)creasePoint.get(i);
					addElement(undo, false); 
        }
				
				if(connectPolicy == GLinkedLine.CONNECT_POLICY_SQUARE){
					line.initLinesDirection();
				}
      }catch(Exception e){
        e.printStackTrace();
      }
    }else if(shape instanceof GLinkedLineComplex3){
      // クリースポイントを削除する
      GLinkedLineComplex3 line = ((GLinkedLineComplex3)shape);
      line.removeCreasePoint(this);
      try{
        for(int i = 0; i < positionInfo.size(); i++){
          Object obj = positionInfo.get(i);
          if(obj instanceof GLinkPositionInfo){
            line.setTargetAt(link.getTargetAt(i), i, (GLinkPositionInfo)obj);
          }else if(obj instanceof GLinkedLineIndex){
            line.setTargetAt(link.getTargetAt(i), i, (GLinkedLineIndex)obj);
          }else if(obj instanceof GLinkTarget){
            line.setTargetAt((GLinkTarget)obj, i, (GLinkPositionInfo)null);
          }
        }
				
				// 中間の折れ点を設定する
				try{line.setMidCreasePoint(midCreasePoint.getX(), midCreasePoint.getY());
				}catch(Exception e){e.printStackTrace();}
        
        // クリースポイントを再セットする
        for(int i = 0; i < creasePoint.size(); i++){
          GCreasePointForUndo undo = (GCreasePointForUndo)creasePoint.get(i);
					addElement(undo, false); 
        }
				
        line.setConnectPolicy(connectPolicy);
				
				if(connectPolicy == GLinkedLine.CONNECT_POLICY_SQUARE){
					line.initLinesDirection();
				}
      }catch(Exception e){
        e.printStackTrace();
      }
    }else if(shape instanceof GLinkedCurveAndLine){
      GLinkedCurveAndLine line = (GLinkedCurveAndLine)shape;
      try{
        for(int i = 0; i < positionInfo.size(); i++){
          Object obj = positionInfo.get(i);
          if(obj instanceof GLinkPositionInfo){
            line.setTargetAt(link.getTargetAt(i), i, (GLinkPositionInfo)obj);
          }else if(obj instanceof GLinkedLineIndex){
            line.setTargetAt(link.getTargetAt(i), i, (GLinkedLineIndex)obj);
          }else if(obj instanceof GLinkTarget){
            line.setTargetAt((GLinkTarget)obj, i, (GLinkPositionInfo)null);
          }
        }
      }catch(Exception e){
        e.printStackTrace();
      }
    }
  }

  /**
   * elementの上をクリックしたときに選ばれる要素を返す(getElementと同じ規則)。
   * 表示1(簡略表示)の要素はその容器をたどり、グループに属していればそのグループになる。
   */
  public GElement getEventAvailableNeastNodeFrom(GElement element){
    // Brief-view atoms climb to their container until a visible node is reached. The group rule of
    // getElement is then applied: an atom inside a containable atom maps to that container's
    // group, and anything else to its own group, if that group is registered.
    GElement node = element;
    while(node instanceof GAtom && ((GAtom)node).getCurrentView() == GAtom.BRIEF_VIEW
          && ((GAtom)node).getContainer() instanceof GElement){
      node = (GElement)((GAtom)node).getContainer();
    }
    GGroup ggroup;
    if(node instanceof GBasicAtom && ((GBasicAtom)node).getContainer() instanceof GContainableAtom){
      ggroup = getParentGroup((GContainableAtom)((GBasicAtom)node).getContainer());
    }else{
      ggroup = getParentGroup(node);
    }
    if(ggroup != null && groups.contains(ggroup)){
      return ggroup;
    }
    return node;
  }

  /**
   * doMoveMainで移動中の要素を返す。移動中でなければnull。
   */
  public GElement getMovingElement(){
    // Non-null only during doMoveMain.
    return movingElement;
  }

  /**
   * レイヤ(LayerManager)の一覧を返す。
   */
  public Vector getLayers(){
    return layers;
  }

  /**
   * 利用者の操作の結果として範囲を再描画させる。
   */
  public void callbyuserRepaint(Rectangle2D logicalArea){
    // Forwards to notifyRepaint, so a null area is ignored.
    notifyRepaint(logicalArea);
  }

  /**
   * linkにつながっているリンクを種類ごとに返す。
   * 0: 反応物を追加するリンク, 1: 生成物を追加するリンク,
   * 2: それ以外でlinkから出るリンク, 3: それ以外でlinkに入るリンク(修飾など)。
   */
  public Vector getReactionLinksWhichislinkingtoME(ReactionLink link){
    // Four buckets, each a new Vector. A link is placed at most once: add-reactant first, then
    // add-product; otherwise, finding link as target 0 gives bucket 2 and a later index gives
    // bucket 3. The local name hides the groups field.
    Vector groups = new Vector(4);
    for(int i=0; i<4; i++){
      groups.add(new Vector());
    }
    if(link == null){
      return groups;
    }
    for(int i=0; i<links.size(); i++){
      GLink glink = (GLink)links.elementAt(i);
      if(glink == link || !(glink instanceof ReactionLink)){
        continue;
      }
      ReactionLink rlink = (ReactionLink)glink;
      GLinkTarget[] targets = rlink.getTargets();
      if(targets == null){
        continue;
      }
      for(int j=0; j<targets.length; j++){
        if(targets[j] != link){
          continue;
        }
        int group;
        if(rlink.isAddReactantLink()){
          group = 0;
        }else if(rlink.isAddProductLink()){
          group = 1;
        }else if(j == 0){
          group = 2;
        }else{
          group = 3;
        }
        ((Vector)groups.elementAt(group)).add(rlink);
        break;
      }
    }
    return groups;
  }

  /**
   * linkの線の組み直し(折れ点の追加や直交化)の後に、linkにつながっているリンクを
   * 新しい線につなぎ直し、更新する。
   * @return 再描画の必要な範囲
   */
  public Rectangle2D autoAjustLinkLineConn(ReactionLink link){
    // Every link that targets link is reattached at the same index, with its saved position info
    // at zero offset or else its line index, and then updated. A link whose reattachment throws is
    // skipped without an update.
    Rectangle2D redrawArea = null;
    if(link == null){
      return null;
    }
    for(int i=0; i<links.size(); i++){
      GLink glink = (GLink)links.elementAt(i);
      GLinkTarget[] targets = glink.getTargets();
      if(glink == link || targets == null || glink.getGLinkedShape() == null){
        continue;
      }
      for(int j=0; j<targets.length; j++){
        if(targets[j] != link){
          continue;
        }
        try{
          GLinkPositionInfo lpi = glink.getLinkPositionInfos()[j];
          GLinkedLineIndex index = glink.getGLinkedShape().getGLinkedLineIndexAt(j);
          if(lpi != null){
            glink.setTargetAt(link, j, 0.0, 0.0, lpi);
          }else if(index != null){
            glink.setTargetAt(link, j, index);
          }
        }catch(Exception e){
          continue;
        }
        redrawArea = GUtil.union(redrawArea, glink.update());
      }
    }
    return redrawArea;
  }

  /**
   * linkと、linkにつながるリンク(その先につながるものも)を更新する。
   * @param repaint trueなら再描画も行う
   * @return 再描画の必要な範囲
   */
  public Rectangle2D repaintLinkandAllLinksWhichlinkingtome(ReactionLink link, boolean repaint){
    // Breadth-first over a growing list: each link reached is updated, and every link targeting it
    // is appended once. The contains check keeps a link from being visited twice, so the walk ends
    // even when links target each other in a loop.
    Rectangle2D redrawArea = null;
    if(link == null){
      return null;
    }
    Vector chain = new Vector();
    chain.add(link);
    for(int k=0; k<chain.size(); k++){
      GLink current = (GLink)chain.elementAt(k);
      redrawArea = GUtil.union(redrawArea, current.update());
      redrawArea = GUtil.union(redrawArea, current.getRepaintBounds());
      for(int i=0; i<links.size(); i++){
        GLink glink = (GLink)links.elementAt(i);
        if(chain.contains(glink) || glink.getTargets() == null){
          continue;
        }
        GLinkTarget[] targets = glink.getTargets();
        for(int j=0; j<targets.length; j++){
          if(targets[j] == current){
            chain.add(glink);
            break;
          }
        }
      }
    }
    if(repaint){
      notifyRepaint(redrawArea);
    }
    return redrawArea;
  }
}
