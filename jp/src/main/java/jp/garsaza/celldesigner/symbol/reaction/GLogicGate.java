/*
 * Wraps a modification line (a LinkedCreaseLine subclass chosen by a numeric modification type) as
 * a Boolean logic gate on the diagram, with a representative header point where the gate's line
 * begins. Most drawing, hit-testing, link and editing calls are forwarded to that line, while the
 * start-target and edit-point methods put the header point in place of the line's start. The gate
 * keeps a list of member links, the modification lines joined into it. Static helpers keep that
 * list in step as links are added or removed, reconnect members to the gate or to its end target,
 * and order the gate before its members in the structure and in the reaction annotation. Static
 * tables translate between line classes, code strings and type numbers. Construction and
 * setModificationType rebuild both the line and the header, so positioning must come after them.
 */
package jp.garsaza.celldesigner.symbol.reaction;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.Vector;

import jp.caldatra.graphics.draw.GCreasePoint;
import jp.caldatra.graphics.draw.GEditPoint;
import jp.caldatra.graphics.draw.GEditable;
import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GElementFactory;
import jp.caldatra.graphics.draw.GLink;
import jp.caldatra.graphics.draw.GLinkConnectSchemeOwner;
import jp.caldatra.graphics.draw.GLinkPositionInfo;
import jp.caldatra.graphics.draw.GLinkTarget;
import jp.caldatra.graphics.draw.GLinkedLine;
import jp.caldatra.graphics.draw.GLinkedLineIndex;
import jp.caldatra.graphics.draw.GLinkedLineIndexPossesive;
import jp.caldatra.graphics.draw.GLinkedShape;
import jp.caldatra.graphics.draw.GStructure;
import jp.garsaza.celldesigner.LinkedCreaseLine;
import jp.garsaza.celldesigner.LinkedCreaseLineModification;
import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.ReactionSymbol;
import jp.garsaza.celldesigner.SBModel;
import jp.garsaza.celldesigner.SBModelFrame;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.sbmlExtension.ReactionAnnotation;
import jp.garsaza.celldesigner.symbol.reaction.mixednotation.LinkedCreaseLineMixedNotation;
import jp.garsaza.celldesigner.symbol.reaction.mixednotation.MixedModulation;
import jp.garsaza.celldesigner.symbol.reaction.mixednotation.MixedPhysicalStimulation;
import jp.garsaza.celldesigner.symbol.reaction.mixednotation.MixedTrigger;
import jp.garsaza.celldesigner.symbol.reaction.mixednotation.NegativeInference;
import jp.garsaza.celldesigner.symbol.reaction.mixednotation.PositiveInference;
import jp.garsaza.celldesigner.symbol.reaction.mixednotation.UnknownModulation;
import jp.garsaza.celldesigner.symbol.reaction.mixednotation.UnknownNegativeInference;
import jp.garsaza.celldesigner.symbol.reaction.mixednotation.UnknownPhysicalStimulation;
import jp.garsaza.celldesigner.symbol.reaction.mixednotation.UnknownPositiveInference;
import jp.garsaza.celldesigner.symbol.reaction.mixednotation.UnknownTrigger;
import jp.garsaza.sbml.util.LibSBMLUtil;

import org.sbml.libsbml.Reaction;

/**
 * Boolean Logic Gate を実装するための基本クラス
 * GLogicGate は LinkedCreaseLine を基本属性として持つ。
 * 代表点(headerPoint)が必要。
 *
 */
public abstract class GLogicGate implements ReactionSymbol, SBSymbol, GLinkedShape, GEditable, GLinkedLineIndexPossesive, GLinkConnectSchemeOwner{
	
	//私の子供にあたるlink　このlistに属するlinkが変化した際には、このゲートの情報を変化させます
	//このvectorの順番はlinkのものを使用する
	private Vector childrenLink = new Vector();
	
	//ゲート自身のtype(search4Gateで使用されたtypeの数)
	private int modificationType = 1; 

	//ゲート自身の線分
	private LinkedCreaseLine realLine = null;
		
	//代表点
	GCreasePoint headerPoint = null;
	
	//Speciesも含めて保持する場合 ・・・リレーション
	private Vector relationSpecies = new Vector();

	//static 変数
	public final static double GATE_WIDTH = 11;
	public final static int GATETYPE_FontSize = 11;
	
	// true : Drawn in SBGNViewer
	// false : Drawn in CellDesigner as usual
	private boolean isInSBGNViewer = false;
	
	// set GATE_DIAMETER as the diameter of gate "NOT"
 	public static final double GATE_DIAMETER_InSBGNViewer = 24;
	
	
	
	/**
	 * The field initializer has already set type 1, so this builds a Catalysis line and a header
	 * point with no position yet. createCopy reaches this no-argument constructor through
	 * reflection on the runtime class.
	 */
	public GLogicGate()
	{
		initRealLine();	
	}
	
	/**
	 * Goes through setModificationType so the line built matches the given number; for example, 3
	 * gives an Inhibition line.
	 */
	public GLogicGate( int modificationType )
	{
		setModificationType( modificationType );	
	}
	

	/**
	 * A gate always reports one destination, whatever its line reports.
	 */
	public int destinationSize()
	{
		return 1;
	}

	

	public void drawPreview(Graphics2D g2d, Rectangle drawbounds, Color color, double linewidth)
	{
		((ReactionSymbol)realLine).drawPreview(g2d, drawbounds, color, linewidth);
	}

	/**
	 * Decides what the gate may link to: any SpeciesAlias, or a ReactionLink that passes one of
	 * the three tests below. Every other target is refused.
	 */
	public boolean isLinkable(GLinkTarget linktarget, int targetindex)
	{

		//biologicalElement 属性の場合,つながるが出来る
		if (linktarget instanceof SpeciesAlias )
		{
			return true;
		}
		
		//Reaction Link属性の場合,つながるが出来る
		if (linktarget instanceof ReactionLink )
		{
			ReactionLink linktarget_dash_=(ReactionLink)linktarget;
			
			//すでにゲートの場合はつながらない、でも、BaseLineならOKとするっ
			if (!(linktarget_dash_.getSymbol() instanceof GLogicGate)&&linktarget_dash_.isBaseLink())
			{
				return true;
			}

			// A modification that is still a single line can be taken in as a member of the gate,
			// as placeNewGate does.
			if (isModification(linktarget_dash_.getGLinkedShape()) && ((LinkedCreaseLine)linktarget_dash_.getGLinkedShape()).isSingleLine())
			{
				return true;
			}
			//型が同じゲートのみつなげられる
			if (linktarget_dash_.getGLinkedShape() instanceof GLogicGate && this.getLogicType() == ((GLogicGate)linktarget_dash_.getGLinkedShape()).getLogicType() )
			{
				return true;
			}
            
		}
					
		// Reached by non-base links of ordinary reactions, modifications already split into
		// several lines, gates of another logic type and every other kind of target.
		return false;
	}
	
	
	 
	/**
	 * 線形式が可逆であるかを返す
	 * @return
	 */
	public boolean isReversible()
	{
		return ((ReactionSymbol)realLine).isReversible();
	}


	/**
	 * 線形式の可逆を設定する。
	 */
	public void setReversible( boolean isReversible )
	{
		((ReactionSymbol)realLine).setReversible( isReversible );
	}
	
	

	
	/**
	 * 連結元(sourcePoint)の個数を返す。
	 * @return
	 */
	public int sourceSize()
	{
		return ((ReactionSymbol)realLine).sourceSize();
	}
	
	
	
	
	/**
	 * copyを作ります
	 */
	public GLinkedShape createCopy()
	{
		// The copy is built in three steps: a copy of the line, a fresh instance of the same
		// subclass with the same type number, then the copied line swapped in to replace the line
		// that setModificationType has just built.
		GLinkedShape copyreaction = realLine.createCopy();		
		try{
			//、、インスタンスを作る
			GLogicGate returngate = (GLogicGate)getClass().newInstance();
			
			//、、手動でcloneを実装
			returngate.setModificationType( modificationType ); 
			returngate.setRealLine(( LinkedCreaseLine )copyreaction);
			
			((LinkedCreaseLine)copyreaction).setLogicGateFlg( true );			
			((LinkedCreaseLine)copyreaction).setLogicGate( returngate );
			// The copied line is already marked as a gate line owned by the new gate.
			// setStartPoint gives the copy its own header at the same coordinates. A header with
			// no position yet throws here, and the copy comes back null.
			returngate.setStartPoint( new Point2D.Double( headerPoint.getPosition().x , headerPoint.getPosition().y ) );			
			return returngate;
		}catch(Exception ex){
				// Any failure, including a subclass without a public no-argument constructor,
				// yields null. Members and related species are not carried over: the copy starts
				// with empty lists.
				return null;
		}
				
	}
	
	public void drawShape(Graphics2D g2d){
		// The gate draws as its line only; the header point is not drawn here.
		realLine.drawLine(g2d);
	}
	
	public void drawWhiteBaseShape(Graphics2D g2d){
		realLine.drawWhiteBaseShape(g2d);
	}

	public Color getColor(){
		return realLine.getColor();
	}
	
	
	
	public int getCurveBindingIndex(){
		return realLine.getCurveBindingIndex();
	}
	public GLinkedLineIndex getGLinkedLineIndexAt(int i){
		return realLine.getGLinkedLineIndexAt(i);
	}	
	public double getLineWidth(){
		return realLine.getLineWidth();
	}
	public Point2D.Double getOffset(){
		return realLine.getOffset();
	}
	public GLinkPositionInfo getPointedLinkPosition(double x,double y){
		return realLine.getPointedLinkPosition(x,y);
	}
	public java.awt.geom.Rectangle2D.Double getShapeBounds(){
		return realLine.getShapeBounds();
	}
	public int getTargetIndex(GEditPoint gep){
		return realLine.getTargetIndex(gep);
	}
	public GLinkPositionInfo getTargetLinkPositionInfoAt(int tIndex){
		return realLine.getTargetLinkPositionInfoAt( tIndex );
	}	
	public void hideLinkAnchors(){		
		realLine.hideLinkAnchors();
	}
	/**
	 * Hit tests use the line only; the header is picked through getEditPoint.
	 */
	public boolean inShape(double mX , double mY){
		return realLine.inShape( mX, mY );
	}	
	public boolean inShapeAsTarget(double x,double y){
		return realLine.inShapeAsTarget(x,y);
	}	
	public boolean isMovable(){
		return realLine.isMovable();
	}	
	
	public void setColor(Color color){		
		realLine.setColor(color);
		
	}
	public void setLineWidth(double lineWidth){
		realLine.setLineWidth( lineWidth );
	}	
	public void setOffset( double offsetX,double offsetY){
		realLine.setOffset(offsetX,offsetY);
	}
	
	/**
	 * 途中の点も含めすべて呼ばれる。
	 */
	public void setTargetAt(GLinkTarget gener,int pointNum,GLinkPositionInfo destinationPoint)  throws Exception{
		// All three setTargetAt forms pass the target through lineTarget, so index 0 is tied to
		// the header point rather than to the species passed in.
		realLine.setTargetAt( lineTarget( gener , pointNum ) , pointNum , destinationPoint);
		

	}
	public void setTargetAt(GLinkTarget gener , int pointNum , double x , double y , GLinkPositionInfo destinationPoint)  throws Exception{
		realLine.setTargetAt(lineTarget( gener , pointNum ),pointNum,x,y,destinationPoint);		


	}	
	public void setTargetAt(GLinkTarget gener,int pointNum,GLinkedLineIndex gdli) throws Exception{
		realLine.setTargetAt(lineTarget( gener , pointNum ),pointNum,gdli);
	}

	/**
	 * The gate's line starts at the representative point (its start handle is that point); the
	 * link's first target stays the input species. A gate not placed yet gets its point where that
	 * target is.
	 */
	private GLinkTarget lineTarget( GLinkTarget gener , int pointNum )
	{
		// Only the start index is redirected.
		if ( pointNum != 0 ) return gener;
		// First placement: the header takes the target's coordinates, copied into a new point so
		// that later moves of the target do not drag it along.
		if ( headerPoint.getPosition() == null )
		{
			Point2D.Double pt = gener.targetPoint();
			setStartPoint( new Point2D.Double( pt.x , pt.y ) );
		}
		// setStartPoint may have replaced headerPoint, so it is read after that call and the
		// current header is returned.
		return headerPoint;
	}

	

	/**
	 * 全てのlink元linkが設定されたときに呼ばれる。
	 */
	public void setupAfterAllTargetsSetted() {
		realLine.setupAfterAllTargetsSetted();
	}

	
	public void showLinkAnchors(GLinkPositionInfo destpointinfo,boolean draw_all)
	{
		realLine.showLinkAnchors(destpointinfo,draw_all);		
	}
	
	public int targetSize()
	{
		return realLine.targetSize();
	}
	
	
	public Rectangle2D.Double updateShape(){
		return realLine.updateShape();
	}
	
	public Rectangle2D.Double updateShape(boolean flag){
		return realLine.updateShape(flag);
	}
	
	public Point2D.Double targetPoint() {
		// This is the line's start, which setStartPoint set to the header coordinates; links that
		// end on the gate aim at this point.
		return realLine.getStartPoint();
	}
	
	
	public Point2D.Double getCoordinatesOfLinkPosition( GLinkPositionInfo lpi )
	{
		// Link positions on the gate are resolved on the header point, not on the line.
		if(headerPoint != null)
		{
			return headerPoint.getCoordinatesOfLinkPosition(lpi);
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * ゲートのcodeを返します（抽象メソッド）
	 */
	public abstract String getCode();
	
	public abstract int getLogicType();
	
	public int getModificationType()
	{
		return modificationType;
	}
	
	public LinkedCreaseLine getRealLine()
	{
		return realLine;
	}
	
	public void setRealLine( LinkedCreaseLine arg )
	{
		// Only the reference is swapped. The new line's logic-gate flag, owner and start point are
		// left to the caller, as createCopy sets them itself.
		realLine = arg;
	}
	
	/**
	 * ゲートの型（search4Gateで使用されているtypeを使用）を設定し、線分も作り直します。
	 * @param type
	 */
	public void setModificationType( int type )
	{
		// A new type discards the old line with its targets and the header's position, so a gate
		// that was already placed must be retargeted and positioned again.
		modificationType = type;
		initRealLine();		
		
	}
	
	public void setStartPoint( Point2D.Double pt )
	{
		// The line's start and the header get the same point object, so both begin at the same
		// coordinates. Passing null leaves the header unplaced until lineTarget fills it.
		realLine.setStartPoint( pt );
		
		// A new header object is made on every call, so anything still holding the previous header
		// keeps a point this gate no longer uses.
		headerPoint = new GCreasePoint();
		headerPoint.setPosition( pt );
		headerPoint.setLocalPosition( pt );
		
		// The owner is set to this gate, as getEditPoint does for the line's own points.
		headerPoint.setOwner( this );
		
	}
	

	
	public GCreasePoint getHeaderPoint()
	{
		return headerPoint;
	}
	
	public void setHeaderPoint( GCreasePoint pt )
	{
		// Takes over ownership of the given point but leaves the line's start where it was.
		headerPoint = pt;
		if ( headerPoint.getOwner() != this )
			headerPoint.setOwner( this );
	}
	
	
	
	
	
	/**
	 * GLinkedShape属性のインスタンスが修飾タイプののかを判定します。
	 * @param shape
	 * @return
	 */
	public static boolean isModification( GLinkedShape shape )
	{
		// Uses instanceof on the plain modification base class and the mixed-notation base class,
		// so subclasses of either count too.
		if ( shape instanceof LinkedCreaseLineModification ||       
        		shape instanceof LinkedCreaseLineMixedNotation)
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * GLinkedShape属性のインスタンスのタイプを返します。数値はsearch4Gateでの数値が割り当てられます。
	 * @param shape
	 * @return
	 */
	public static int getModificationType( GLinkedShape shape )
	{
		// Compares exact classes, so a subclass of a listed class falls through to the default.
		// The numbers match initRealLine's switch and getModificationTypeString.
		if(shape.getClass() == Catalysis          .class ){ return 1 ;}
		if(shape.getClass() == UnknownCatalysis   .class ){ return 2 ;}
		if(shape.getClass() == Inhibition         .class ){ return 3 ;}
		if(shape.getClass() == UnknownInhibition  .class ){ return 4 ;}
		if(shape.getClass() == PhysicalStimulation.class ){ return 5 ;}
		if(shape.getClass() == Modulation         .class ){ return 6 ;}
		
		// Gene-expression variants fold into the plain kinds: both inhibitions give 3 and both
		// activations give 1, so a gate never builds these classes itself.
		if(shape.getClass() == TranscriptionalInhibition  .class ){ return 3 ;}
		if(shape.getClass() == TranslationalInhibition      .class ){ return 3 ;}
		if(shape.getClass() == TranscriptionalActivation        .class ){ return 1 ;}
		if(shape.getClass() == TranslationalActivation .class ){ return 1 ;}
		
		if(shape.getClass() == Trigger            .class ){ return 11 ;}
		if(shape.getClass() == MixedPhysicalStimulation.class){ return 14;}
		if(shape.getClass() == UnknownPhysicalStimulation.class){ return 19;}
		if(shape.getClass() == MixedModulation.class){ return 15;}
		if(shape.getClass() == UnknownModulation.class){ return 20;}
		if(shape.getClass() == MixedTrigger.class){ return 16;}
		if(shape.getClass() == UnknownTrigger.class){ return 21;}
		if(shape.getClass() == NegativeInference         .class  ){ return 13 ;}
		if(shape.getClass() == UnknownNegativeInference.class  ){ return 18;}
		if(shape.getClass() == PositiveInference         .class  ){ return 12 ;}
		if(shape.getClass() == UnknownPositiveInference.class  ){ return 17 ;}
		 
		// Any other class, including shapes that are not modifications, is treated as catalysis.
		return 1 ;
	
	}

	
	/**
	 * search4Gateで使用されているに、数値を対応させます
	 * @param code
	 * @return
	 */
	public static int getModificationTypeByString( String code )
	{
		// String form of the same table; a null code throws on the first comparison.
		if ( code.equals("CATALYSIS") )
		{
			return 1;
		}else if ( code.equals("UNKNOWN_CATALYSIS") )
		{
			return 2;
		}else if ( code.equals("INHIBITION") )
		{
			return 3;
		}else if ( code.equals("UNKNOWN_INHIBITION") )
		{
			return 4;
		}else if ( code.equals("PHYSICAL_STIMULATION") )
		{
			return 5;
		}else if ( code.equals("MODULATION") )
		{
			return 6;
		}else if ( code.equals("TRANSCRIPTIONAL_INHIBITION"))
		{
			// Same folding as the class table: the four gene-expression codes map to 3 or 1.
			return 3; 
		}else if ( code.equals("TRANSLATIONAL_INHIBITION"))
		{
			return 3;
		}else if ( code.equals("TRANSCRIPTIONAL_ACTIVATION"))
		{
			return 1; 
		}else if ( code.equals("TRANSLATIONAL_ACTIVATION"))
		{
			return 1;
		}else if ( code.equals("TRIGGER") )
		{
			return 11;
		}else if ( code.equals("REDUCED_PHYSICAL_STIMULATION") )
		{
			return 14;
		}else if ( code.equals("UNKNOWN_REDUCED_PHYSICAL_STIMULATION") )
		{
			return 19;
		}else if ( code.equals("REDUCED_MODULATION") )
		{
			return 15;
		}else if ( code.equals("UNKNOWN_REDUCED_MODULATION") )
		{
			return 20;
		}else if ( code.equals("REDUCED_TRIGGER") )
		{
			return 16;
		}else if ( code.equals("UNKNOWN_REDUCED_TRIGGER") )
		{
			return 21;
		}else if ( code.equals("NEGATIVE_INFLUENCE") )
		{
			return 13;
		}else if ( code.equals("UNKNOWN_NEGATIVE_INFLUENCE") )
		{
			return 18;
		}else if ( code.equals("POSITIVE_INFLUENCE") )
		{
			return 12;
		}else if ( code.equals("UNKNOWN_POSITIVE_INFLUENCE") )
		{
			return 17;
		}
		// Unrecognised codes fall back to catalysis, like the class table.
		return 1;
	}
	
	/**
	 * 数値に、search4Gateで使用されているに、数値を対応させます
	 * @param type
	 * @return
	 */
	public static String getModificationTypeString( int type )
	{
		// Inverse of the tables above, except for the folded kinds: TRANSLATIONAL_INHIBITION gives
		// 3, and 3 gives back INHIBITION.
		switch ( type )
		{
			case 1:
				return "CATALYSIS";
			case 2:
				return "UNKNOWN_CATALYSIS";
			case 3:
				return "INHIBITION";
			case 4:
				return "UNKNOWN_INHIBITION";
			case 5:
				return "PHYSICAL_STIMULATION";
			case 6:
				return "MODULATION";
			case 11:
				return "TRIGGER";
			case 14:
				return "REDUCED_PHYSICAL_STIMULATION";
			case 19:
				return "UNKNOWN_REDUCED_PHYSICAL_STIMULATION";
			case 15:
				return "REDUCED_MODULATION";
			case 20:
				return "UNKNOWN_REDUCED_MODULATION";
			case 16:
				return "REDUCED_TRIGGER";
			case 21:
				return "UNKNOWN_REDUCED_TRIGGER";
			case 13:
				return "NEGATIVE_INFLUENCE";
			case 18:
				return "UNKNOWN_NEGATIVE_INFLUENCE";
			case 12:
				return "POSITIVE_INFLUENCE";
			case 17:
				return "UNKNOWN_POSITIVE_INFLUENCE";
		}
		
		// Numbers outside the table, such as 7 to 10, give CATALYSIS.
		return "CATALYSIS";
	}

	
	
	/**
	 * changeLinkBecauseGLogicGateメソッド
	 * 何か変更があった場合、ここ(Structure)に登録する。
	 * 何もなければnull
	 * 
	 * １．LogicGate追加
	 * ３．LinkedCreaseLineの終わりと、論理ゲートの複数リンク連結を取り消す
	 * 		元々はGLinkedShapeのchangeLinkBecauseGLogicGate()でChild→親としてたどって変更してたが、
	 * 	   GLink→ゲートと一番外のリンクからたどることでのみ変更を行うことにする。
	 */
	public static Rectangle2D.Double changeLinkBecauseGLogicGate( GLink element , boolean isAdded )
	{
		// Called with a link that has just been added or removed. For a gate link it draws members
		// onto the gate; for a split modification it updates the gate's member list and may fall
		// back to a single line. Returns the bounds to repaint, or null when nothing changed or
		// anything failed.
		GLinkedShape shape = element.getGLinkedShape();
		if ( shape instanceof GLogicGate )
		{
			
			try{
				GLogicGate gate = ( GLogicGate )shape;
				Vector v = gate.getChildrenLink();
				int childLinkSize = v.size();
				for ( int i = 0; i < childLinkSize ; i++ )
				{
					GLink link = ( GLink )v.elementAt(i);
					LinkedCreaseLine line = ( LinkedCreaseLine )link.getGLinkedShape();
					// Acts only on addition, and only for a member that does not already end on
					// this gate link.
					if ( isAdded && line.getEndTarget() != element )
					{				
						// Position index 0 with ratio 0.0 on the gate link, with the link recorded
						// as the element.
						GLinkPositionInfo gatePointInfo = new GLinkPositionInfo(0,0.0);
						gatePointInfo.setElement( element );						
						// The member's end (index 1) is pinned at the header coordinates.
						link.setTargetAt( element , 1 , gate.getHeaderPoint().getPosition().x , gate.getHeaderPoint().getPosition().y , gatePointInfo );
						// Returns after reconnecting the first member that needed it, so any later
						// members are left for further calls.
						return (Rectangle2D.Double)link.update();
					}
				}
				
			}catch(Exception ex){
				return null;
			}
			
		}
		else if ( isModification( shape ) )
		{
			//複数本に分かれた線の場合のみ処理をする
			LinkedCreaseLine line = ( LinkedCreaseLine )shape;
			// A modification still drawn as one line has no gate behind it and is ignored.
			if ( !line.isSingleLine() )
			{
				try{
					// The split line's end is expected to be the gate link; any other end makes a
					// cast fail, and the method returns null.
					GLink link = ( GLink )line.getEndTarget();
					GLogicGate gate = ( GLogicGate )link.getGLinkedShape();

					// v is the gate's own list, so its size below already reflects the removal.
					Vector v = gate.getChildrenLink();
					if(isAdded){
						// addChildLink does not check for repeats, so this test keeps each member
						// in the list once.
						if(!v.contains( element ))
						{
							gate.addChildLink( element );
						}				
					}
					else
					{
						if(v.contains( element ))
						{
							gate.removeChildLink( element );
						}				
						// Example: removing one of three members leaves two and returns null;
						// removing one of two leaves one, which is reconnected below.
						if(v.size()!= 1){
							return null;
						}
						//残りが１本になったら、そのリンクをゲートの終点へつなぎ直す
						GLink childLastLink = ( GLink )v.elementAt( 0 );
						LinkedCreaseLine gateLine = gate.getRealLine();
						GLinkPositionInfo lnkPosInfoOld = gateLine.getEndLinkPositionInfo();
						GLinkPositionInfo lnkPosInfo = null;
						// The clone keeps the member from sharing a position-info object with the
						// gate's line; a null stays null.
						if(lnkPosInfoOld!=null)
							lnkPosInfo = (GLinkPositionInfo )lnkPosInfoOld.clone();									
						childLastLink.setTargetAt( gateLine.getEndTarget(),1, gateLine.getEndPoint().x,gateLine.getEndPoint().y,lnkPosInfo);
						return (Rectangle2D.Double)childLastLink.update();
					}
					
				}catch(Exception ex){
						return null;
				}
				
			}
		}		
		return null;
	}
	
	/**
	 * （Structure)addRelation( ( ReactionLink )element );(Structure) removeRelation( ( ReactionLink )element );
	 * この辺で呼ばれるメソッドです。
	 * @return
	 */
	public static GLink getShouldBeRemovedGate( GLink removingElement )
	{
		
		// Returns the gate link that must go along with removingElement. That happens only when
		// the element is a split modification member of a gate with exactly two members, since
		// removing it would leave a gate with one input. Otherwise returns null.
		GLinkedShape shape = removingElement.getGLinkedShape();
		if ( isModification( shape ) )
		{
			//複数本に分かれた線の場合のみ処理をする
			LinkedCreaseLine line = ( LinkedCreaseLine )shape;
			if ( !line.isSingleLine() )
			{
				try{
					GLink link = ( GLink )line.getEndTarget();
					GLogicGate gate = ( GLogicGate )link.getGLinkedShape();
					Vector v = gate.getChildrenLink();
					if(v.size() != 2){
						//３本以上の連結
						return null;
					}			
					if( !v.contains( removingElement ) )
					{
						//自分が連結には含まれていませんが。。。
						return null;
					}					
					return link;
				}catch(Exception ex){
						return null;
				}
				
			}
		}		
		return null;
	}
	
	public static void changeLinkOrder( Vector structureLinks , GLink element )
	{
		// Reorders structureLinks in place so that a gate link comes before each of its members
		// that the list holds. A link that is not a gate leaves the list untouched.
		GLinkedShape shape = element.getGLinkedShape();
		if ( ! ( shape instanceof GLogicGate ) )
		{
			return;
		}
		
		GLogicGate gate = ( GLogicGate )shape;
		Vector childrenLinks = gate.getChildrenLink();
		int linkSize = childrenLinks.size();
		for ( int i = 0; i < linkSize; i++ )
		{
			// Members missing from the list, or a gate missing from it, are skipped.
			if ( structureLinks.contains( childrenLinks.elementAt( i ) ) && structureLinks.contains( element ) )
			{
				int childLinkPos = structureLinks.indexOf( childrenLinks.elementAt( i ) );
				int gateLinkPos = structureLinks.indexOf( element );				
				// Swaps when the gate is later. Example: [A, C, B, G] with member C at 1 and gate
				// G at 3 becomes [A, G, B, C]. The gate only moves forward and each swapped member
				// lands where the gate was, so members checked earlier stay after it.
				if ( gateLinkPos > childLinkPos )
				{
					//ゲートのリンクを子リンクの位置に持って来る
					structureLinks.insertElementAt( element , childLinkPos );
					// The insert shifted the member one place right; this drops it.
					structureLinks.removeElementAt( childLinkPos + 1 );
					
					//このリンクがあった場所に、子リンクを入れる
					structureLinks.insertElementAt( childrenLinks.elementAt( i ) , gateLinkPos );
					// Drops the gate from its old slot, which the insert has also shifted one
					// place right.
					structureLinks.removeElementAt( gateLinkPos + 1 );
											
				}
			}
		}		
	}
	
	
	/**
	 * A gate placed from the palette links its input species (target 0) to what it acts on
	 * (target 1). Placed on a single modification line, the gate acts where that line acts and
	 * takes the line in as a member. The representative point goes halfway between the inputs and
	 * the end of the gate's line. Called before the gate link is added.
	 */
	public static void placeNewGate( GLink gateLink )
	{
		try{
			// The link's shape must be a gate; otherwise the cast fails and the method does
			// nothing, as with any other failure.
			GLogicGate gate = ( GLogicGate )gateLink.getGLinkedShape();
			Point2D.Double p = gateLink.getTargetAt( 0 ).targetPoint();
			double x = p.x;
			double y = p.y;
			GLinkTarget target = gateLink.getTargetAt( 1 );
			if ( target instanceof GLink && isModification( ( ( GLink )target ).getGLinkedShape() ) )
			{
				GLink line = ( GLink )target;
				gate.addChildLink( line );
				p = line.getTargetAt( 0 ).targetPoint();
				// Example: an input at (0,0) and a member line starting at (100,0) give a base
				// point of (50,0).
				x = ( x + p.x ) / 2.0;
				y = ( y + p.y ) / 2.0;
				// The gate takes over the member's target 1 and its position there.
				gateLink.setTargetAt( line.getTargetAt( 1 ) , 1 , line.getTargetLinkPositionInfoAt( 1 ) );
			}
			// Updating first makes the gate line's end point reflect its new target before the
			// midpoint is taken.
			gateLink.update();
			Point2D.Double end = gate.getRealLine().getEndPoint();
			// Continuing the example with the line ending at (50,100), the header goes to (50,50).
			Point2D.Double pt = new Point2D.Double( ( x + end.x ) / 2.0 , ( y + end.y ) / 2.0 );
			// The existing header is moved rather than replaced, so targets already bound to it
			// follow.
			gate.getHeaderPoint().setPosition( pt );
			gate.getHeaderPoint().setLocalPosition( pt );
			// The second update redraws the line from the moved header.
			gateLink.update();
		}catch(Exception ex){
		}
	}

	/**
	 * After a new gate link is added: a member line of the gate's modification from the input
	 * species, added where the gate acts (at the gate itself when the gate is a reaction of its
	 * own) so that it belongs to the same reaction; then it and any line the gate took in are
	 * joined to the gate, which goes before them in the structure and in its reaction.
	 */
	public static void addMembersOfNewGate( GStructure structure , GElementFactory factory , GLink gateLink )
	{
		try{
			// Any failure ends the method silently, leaving the steps already done in place.
			GLogicGate gate = ( GLogicGate )gateLink.getGLinkedShape();
			// The member is created from the gate line's code, so it is the same modification kind
			// as the gate.
			ReactionLink member = ( ReactionLink )factory.createObject( ( ( SBSymbol )gate.getRealLine() ).getCode() );
			// A base link means the gate is a reaction of its own.
			boolean ownReaction = ( ( ReactionLink )gateLink ).isBaseLink();
			member.setTargetAt( gateLink.getTargetAt( 0 ) , 0 , gateLink.getTargetLinkPositionInfoAt( 0 ) );
			// For its own reaction, the member ends on the gate link itself with no position info;
			// otherwise it ends on the gate's target 1 with that target's position.
			member.setTargetAt( ownReaction ? gateLink : gateLink.getTargetAt( 1 ) , 1 ,
					ownReaction ? null : gateLink.getTargetLinkPositionInfoAt( 1 ) );
			// The member is registered with the gate before the structure add and the join below.
			gate.addChildLink( member );
			structure.add( member );
			// The bounds returned by joinLogicGate go straight to the repaint.
			structure.callbyuserRepaint( structure.joinLogicGate( gateLink ) );
			// in the reaction the members follow the gate, so that reading finds the gate before them
			Reaction r = ( ( ReactionLink )gateLink ).getParentReaction();
			// Needs a current model frame; without one this throws and the reordering is skipped.
			SBModel sbmodel = MainWindow.getLastInstance().getCurrentModel().getSBModel();
			Vector modifications = ( ( ReactionAnnotation )LibSBMLUtil.getAnnotation( sbmodel , r , null ) ).getModificationLinks();
			modifications.removeAll( gate.getChildrenLink() );
			// Example: [M1, G, X] with members M1 and M2 becomes [G, X] after the removal, then
			// [G, M1, M2, X] after inserting at G's index plus one. A gate link missing from the
			// list gives index -1, so the members go to the front.
			modifications.addAll( modifications.indexOf( gateLink ) + 1 , gate.getChildrenLink() );
		}catch(Exception ex){
		}
	}

	/**
	 * Accepts the seventeen codes that getModificationTypeString can return. The four
	 * gene-expression codes are not among them, although getModificationTypeByString maps them. A
	 * null code throws.
	 */
	public static boolean isModificationType( String code )
	{
		if ( code.equals("CATALYSIS") ||
				code.equals("UNKNOWN_CATALYSIS")  ||
				code.equals("INHIBITION") ||
				code.equals("UNKNOWN_INHIBITION") ||
				code.equals("PHYSICAL_STIMULATION") ||
				code.equals("MODULATION") ||
				code.equals("TRIGGER")  ||
				code.equals("REDUCED_PHYSICAL_STIMULATION") ||
				code.equals("UNKNOWN_REDUCED_PHYSICAL_STIMULATION") ||
				code.equals("REDUCED_MODULATION") || 
				code.equals("UNKNOWN_REDUCED_MODULATION") || 
				code.equals("REDUCED_TRIGGER") || 
				code.equals("UNKNOWN_REDUCED_TRIGGER") ||
				code.equals("NEGATIVE_INFLUENCE")  ||
				code.equals("UNKNOWN_NEGATIVE_INFLUENCE")  ||
				code.equals("POSITIVE_INFLUENCE")  ||
				code.equals("UNKNOWN_POSITIVE_INFLUENCE") )
		{
			return true;		
		}else
		{
			return false;
		}
	}
	

	public static boolean isGLogicGateType( String code )
	{
		// Null-safe, unlike isModificationType; recognises the four gate codes.
		if ( code != null && 
				( code.equals("BOOLEAN_LOGIC_GATE_NOT") ||
				  code.equals("BOOLEAN_LOGIC_GATE_UNKNOWN")  ||
				  code.equals("BOOLEAN_LOGIC_GATE_OR")  ||
				  code.equals("BOOLEAN_LOGIC_GATE_AND") ) )
		{
			return true;
		}else
		{
			return false;
		}
	}
	
	private void initRealLine()
	{
		// The cases cover the seventeen type numbers of getModificationTypeString, with the same
		// number-to-kind pairing as the tables above.
		switch( modificationType )
		{
			case 1:
				realLine = new Catalysis();				
				break;
			case 2:
				realLine = new UnknownCatalysis();				
				break;
			case 3:
				realLine = new Inhibition();	
				break;
			case 4:
				realLine = new UnknownInhibition();	
				break;
			case 5:
				realLine = new PhysicalStimulation();				
				break;
			case 6:
				realLine = new Modulation();
				break;
			case 11:
				realLine = new Trigger();
				break;
			case 14:
				realLine = new MixedPhysicalStimulation();				
				break;
			case 19:
				realLine = new UnknownPhysicalStimulation();				
				break;
			case 15:
				realLine = new MixedModulation();
				break;
			case 20:
				realLine = new UnknownModulation();
				break;
			case 16:
				realLine = new MixedTrigger();
				break;
			case 21:
				realLine = new UnknownTrigger();
				break;
			case 13:
				realLine = new NegativeInference();
				break;
			case 18:
				realLine = new UnknownNegativeInference();
				break;
			case 12:
				realLine = new PositiveInference();
				break;
			case 17:
				realLine = new UnknownPositiveInference();
				break;
		
		}
		// Each rebuilt line starts with the default connect policy.
		realLine.setConnectPolicy( GLinkedLine.getDefaultConnectPolicy() );		
		//折れ線をデフォルトより一本余計に作ります
		realLine.resetCreaseLineNumber( GLinkedLine.getDefaultCreasePointNumber() + 1 );

		// The line is marked as a gate line and points back to this gate.
		realLine.setLogicGateFlg( true );			
		realLine.setLogicGate( this );
		// Also replaces the header with an unplaced one; lineTarget or placeNewGate gives it
		// coordinates later.
		setStartPoint( null );
		
		
	}
	
	
	/** 論理ゲートに連結しているlinkの vectorを返す (Glink) */
	public Vector getChildrenLink()
	{
		// Returns the live list, not a copy. The static helpers read it after changing membership,
		// and its order is the order in which members are placed in the reaction annotation.
		return childrenLink;
	}
	
	public void addChildLink( GLink link )
	{
		// No repeat check; callers that may repeat a link test contains first.
		childrenLink.add( link );
	}
	
	public void addChildrenLink(Vector links){
		
		// Every element must be a GLink; a wrong element throws partway through, after the earlier
		// ones have been added.
		int linksize = links.size();
		GLink link ;
		for(int i=0;i<linksize;i++){
			link = (GLink)links.elementAt(i);
			addChildLink(link);
		}
	}
	
	
	public void removeChildLink( GLink link )
	{
		childrenLink.remove( link );
	}
	
	public void removeChildrenLink()
	{
		childrenLink.clear();
	}
	
	
	

	
	/**
	 * GEditPointを保有する。
	 */
	
		
	
	public void activateEditPoints( boolean val )
	{
		realLine.activateEditPoints(val);
		// The header is toggled with the line's points, since it is one of the gate's edit points.
		headerPoint.setActive( val );
	}
	
	public void appendAdditionalMovingPointAndPosition( GEditPoint gep , Vector startXYVec )
	{
		realLine.appendAdditionalMovingPointAndPosition(gep,startXYVec);
	}
	
	public void appendMovingPointAndPosition( GEditPoint ep1 , Vector startXYVec )
	{
		realLine.appendMovingPointAndPosition( ep1 , startXYVec );
	}
	
	public boolean contains( GEditPoint editpoint )
	{
		if ( realLine.contains( editpoint ) ) return true;		
		// Also matches the header, which the line itself does not hold.
		if ( headerPoint == editpoint ) return true;
				
		return false;
	}
	
	public GEditPoint getEditPoint( double x , double y )
	{
		// The header is tested first, so it wins where it overlaps a line handle.
		if ( headerPoint.inShape( x , y ) )
		{
			return headerPoint;
		}
		GEditPoint pt = realLine.getEditPoint( x , y );		
		if (  pt == null ) return pt;		
		// Line points are handed out as owned by the gate.
		pt.setOwner( this );		
		if ( pt == realLine.getStartHandlePoint() )
		{
			//線の始点のハンドルは代表点として扱う
			return headerPoint;
		}		
		return pt;
	}
	
	public GEditPoint[] getEditPoints()
	{
		GEditPoint[] temp = realLine.getEditPoints();
		
		// Makes one slot more than the line's points and puts the header last, so 4 line points
		// give an array of 5 with the header at index 4.
		GEditPoint[] geditpoints = new GEditPoint[ temp.length + 1 ];
		for ( int i = 0; i < temp.length; i++ )
		{
			geditpoints[ i ] = temp[ i ];	
		}
		geditpoints[ temp.length ] = headerPoint;
		
		return geditpoints;
	}
	
	public java.awt.geom.Rectangle2D.Double moveEditPoint(GEditPoint editpoint, double dx, double dy)
	{
		// Points of the line are moved by the line itself, which returns the bounds to repaint.
		if ( realLine.contains( editpoint ) )
		{
			return 	realLine.moveEditPoint( editpoint , dx , dy );
		};
		
		if ( headerPoint == editpoint )
		{									
			// For the header, the two arguments are used as its new position, not as an offset.
			Point2D.Double pos1 = new Point2D.Double( dx , dy );
			headerPoint.setLocalPosition( pos1 );
			headerPoint.setPosition( pos1 );
			// This passes true unless the header itself is the element being dragged. A gate read
			// from a file is placed while no model is shown yet.
			SBModelFrame frame = MainWindow.getLastInstance().getCurrentModel();
			return updateShape( frame == null || frame.getSBModel().getGStructure().getMovingElement() != headerPoint );
		}	
		// A point that belongs to neither the line nor the header moves nothing and gives null.
		return null;
	}
	
	

	
	
	

	public void restrictEditPointMoveVector(GEditPoint ep1, GEditPoint ep2,
			Point2D.Double dxdy) {
		realLine.restrictEditPointMoveVector( ep1 , ep2 , dxdy );
		
	}

	public Vector setMovedElementPosition(double dx, double dy, Vector startXYVec) {
		return realLine.setMovedElementPosition(dx,dy,startXYVec);
	}

	/**
	 * GLinkedLineIndexPossesiveを保有する。
	 */

	

	
	
	

	public GLinkedLineIndex getDefaultLineIndex() {
		return realLine.getDefaultLineIndex();
	}


	public GLinkedLine getLine(GLinkedLineIndex lineindex) {
		return realLine.getLine( lineindex );
	}

	public GLinkedLineIndex getLineIndex(double ptx , double pty) {
		return  realLine.getLineIndex( ptx , pty );
	}



	public boolean canTogglePolicy(GStructure structure) {
		return realLine.canTogglePolicy( structure );
	}

	public int getConnectPolicy() {
		return realLine.getConnectPolicy();
	}

	public GLink getReactionLink(GStructure structure) {
		// Linear search for the structure link whose shape is this very gate; null if there is
		// none.
		Vector links = structure.getLinks();
		Iterator it = links.iterator();
		GLink rl;
		GLinkedShape link;
		while( it.hasNext() ){
			rl = ( GLink )it.next();
			link = rl.getGLinkedShape(); 
			if( link instanceof GLogicGate )
			{
				if (link==this){
					return rl;
				}
			}
		}
		return null;
	}

	public void initLinesDirection() {
		realLine.initLinesDirection();
	}

	public void reformSquareLines(GStructure structure) {
		realLine.reformSquareLines( structure );

	}

	public void setConnectPolicy(int policy) {
		realLine.setConnectPolicy( policy );

	}

	public void setlinesDirection(Vector vec) {
		realLine.setlinesDirection( vec );
	}

	public void toggleConnectPolicy(GStructure structure) {
		realLine.toggleConnectPolicy( structure );
	}

	


	public GLinkedLine[] getLines() {

		return realLine.getLines();
	}
	

	/**
	 * ゲートが連結しているspeciesを返します。
	 * @return
	 */
	public Vector getTargetElement()
	{
		// Collects the start target of each member line in member order, so the result has one
		// entry per member.
		Vector v = new Vector();
		int size = getChildrenLink().size();
		
		for ( int i = 0; i < size; i++ )
		{
			GLink link = ( GLink )getChildrenLink().elementAt( i );
			GLinkTarget target = ( ( LinkedCreaseLine )link.getGLinkedShape() ).getStartTarget();
			
			v.addElement( target );			
		}
		
		return v;
	}
	
	public void addSpecies( GElement gl )
	{
		// A plain list: the same element can be added twice, and removeSpecies drops only one
		// occurrence.
		relationSpecies.add( gl );
	}
	
	public void removeSpecies( GElement gl )
	{
		relationSpecies.remove( gl );
	}
	
	public boolean containSpecies( GElement gl )
	{
		return relationSpecies.contains( gl );
	}
	

	

	public int getLineType() {
		// Always 1; no line type is kept on the gate.
		return 1;
	}


	public void setLineType( int mode )
	{
		//LineTypeの変更は、Gateに連結したLineに対して行う
		return;
	}

	public void setIsInSBGNViewer( boolean flag )
	{
		this.isInSBGNViewer = flag;
	}
	
	public boolean isInSBGNViewer()
	{
		return isInSBGNViewer;
	}
	
	public static final boolean isLogicGateInSBGNViewer( LinkedCreaseLine parentLine )
	{
		// True only when the line exists, is marked as a gate line, has its gate set, and that
		// gate is in SBGNViewer mode.
		if ( parentLine != null           &&
		     parentLine.isLogicGate()     &&
		     parentLine.getLogicGate() != null &&
		     parentLine.getLogicGate().isInSBGNViewer() )
			return true;
   else
   	return false;
	}
	
	
	
//  SBGNViewer
	
	public static final String getLogicGateTypeInSBGNViewer( int gatetype )
	{
		String s = "";
		
		// Logic type numbers map as 1 AND, 2 OR, 3 the question mark and 4 NOT; other numbers get
		// no label.
		switch( gatetype )
		{
			case 1:
				return "AND";
			case 2:
				return "OR";
			case 4:
				return "NOT";
			case 3:
				return "?";
		}
		return s;		
	}
	
	public String getModificationTypeString()
	{
		// Code string for this gate's own type number.
		return getModificationTypeString( modificationType );
	}
	
	/**
	 * MIXED NOTATIONのタイプでデフォルトとするもの。
	 * REDUCED_TRIGGER
	 */
  public static final int getDefaultMixedNotationType()
  {
	  // 16 is REDUCED_TRIGGER in the type tables.
	  return 16;
  }
  /**
   * 　MIXED NOTATIONタイプのものかを判定します。
   * @param code
   * @return
   */
  public static final boolean isMixedNotationModificationType(String code)
  {
          // Null-safe. The ten codes accepted are those of type numbers 12 to 21; TRIGGER, number
          // 11, is not one of them.
          if ( code == null) return false;
          if ( code.equals("REDUCED_PHYSICAL_STIMULATION") ||
                          code.equals("UNKNOWN_REDUCED_PHYSICAL_STIMULATION") ||
                          code.equals("REDUCED_MODULATION") ||
                          code.equals("UNKNOWN_REDUCED_MODULATION") ||
                          code.equals("REDUCED_TRIGGER") ||
                          code.equals("UNKNOWN_REDUCED_TRIGGER") ||
                          code.equals("NEGATIVE_INFLUENCE") ||
                          code.equals("UNKNOWN_NEGATIVE_INFLUENCE")  ||
                          code.equals("POSITIVE_INFLUENCE")  ||
                          code.equals("UNKNOWN_POSITIVE_INFLUENCE") )
                  return true;
          else
                  return false;
  }
	
	
}
