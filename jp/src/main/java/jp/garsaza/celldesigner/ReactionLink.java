/*
 * Models one reaction as a drawable link whose target slots are split in two ranges: reactant
 * (source) slots first, then product (destination) slots. The addSource and addDestination methods
 * fill each range through its own cursor, and the getters read the ranges back by index. The link
 * also holds the SBML Reaction it belongs to and mirrors its drawn shape as a symbol; many checks
 * here are type tests on that shape. The remaining methods build the right-click menu and act on
 * the shape: adding anchor points, squaring lines and toggling the connect policy, each ending in
 * a repaint of the touched area.
 */
package jp.garsaza.celldesigner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;

import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GLink;
import jp.caldatra.graphics.draw.GLinkConnectSchemeOwner;
import jp.caldatra.graphics.draw.GLinkPositionInfo;
import jp.caldatra.graphics.draw.GLinkTarget;
import jp.caldatra.graphics.draw.GLinkedCreaseLine;
import jp.caldatra.graphics.draw.GLinkedCurveAndLine;
import jp.caldatra.graphics.draw.GLinkedLine;
import jp.caldatra.graphics.draw.GLinkedLineIndex;
import jp.caldatra.graphics.draw.GLinkedShape;
import jp.caldatra.graphics.draw.GStructure;
import jp.caldatra.graphics.draw.GUtil;
import jp.garsaza.celldesigner.layer.LayerManager;
import jp.garsaza.celldesigner.symbol.reaction.AddProduct;
import jp.garsaza.celldesigner.symbol.reaction.AddReactant;
import jp.garsaza.celldesigner.symbol.reaction.DirectSingleLine;
import jp.garsaza.celldesigner.symbol.reaction.GLogicGate;
import jp.garsaza.celldesigner.symbol.reaction.StateTransition;
import jp.garsaza.celldesigner.symbol.reaction.mixednotation.LinkedCreaseLineMixedNotation;

import org.sbml.libsbml.Reaction;

/**
 *
 * ＜概要＞リンクの情報を編集するためのクラス
 *
 */
public class ReactionLink extends GLink implements SBSymbolized {

	/**
	 * （概要）コンストラクタ
   * （処理内容）メンバ変数の初期化
	 * @return なし
	 * @exception   なし
	 */
	public ReactionLink() {
		super();
	}

	/**
	 * （概要）コンストラクタ
   * （処理内容）メンバ変数の初期化
	 * @return なし
	 * @exception   なし
	 */
	public ReactionLink( int reactantSize, int productSize ) {
		// The superclass gets one slot per participant; for example, 2 reactants and 1 product
		// give slots 0 and 1 for sources and slot 2 for the destination.
		super( reactantSize + productSize );

		this.reactantSize = reactantSize;
		// Both fill cursors start at the front of their own range, so sources are written from
		// slot 0 and destinations from slot reactantSize.
		ri = 0;
		pi = reactantSize;
	}

	/**
	 * （概要）サイズ設定
   * （処理内容）サイズの設定
	 * @return なし
	 * @exception   なし
	 */
	public void setSizes( int reactantSize, int productSize ) {
		// Resizing also resets both cursors, so any later addSource or addDestination calls start
		// filling from the front of each range again.
		super.setTargetSize( reactantSize + productSize );
		this.reactantSize = reactantSize;
		ri = 0;
		pi = reactantSize;
	}

	/**
	 * （概要）親の反応を設定する。
   * （処理内容）親の反応を設定する
	 * @return なし
	 * @exception   なし
	 */
	public void setParentReaction( Reaction parentReaction ) {
		this.parentReaction = parentReaction;
	}

	/**
	 * （概要）親の反応を取得する。
   * （処理内容）親の反応取得
	 * @return 親の反応
	 * @exception なし
	 */
	public Reaction getParentReaction() {
		return parentReaction;
	}

	/**
	 * （概要）元々あったリアクションのインデックスを設定する。
   * （処理内容）インデックスの設定
	 * @return なし
	 * @exception なし
	 */
	public void setPrevReactionIndex( int i ) {
		prevReactionIndex = i;
	}

	/**
	 * （概要）元々あったリアクションのインデックスを取得する。
   * （処理内容）インデックスの取得
	 * @return 元々あったリアクションのインデックス
	 * @exception なし
	 */
	public int getPrevReactionIndex() {
		return prevReactionIndex;
	}

	/**
	 * （概要）一時情報を設定する。
   * （処理内容）一時情報を設定
	 * @return なし
	 * @exception なし
	 */
	public void setTmpInfo( String info ) {
		tmpInfo = info;
	}

	/**
	 * （概要）一時情報を取得する。
   * （処理内容）一時情報を取得
	 * @return 一時情報
	 * @exception なし
	 */
	public String getTmpInfo() {
		return tmpInfo;
	}

	/**
	 * （概要）反応の各項目に関するドキュメントのリソースを設定する。
   * （処理内容）反応の各項目に関するドキュメントのリソース設定
	 * @return なし
	 * @exception なし
	 */
	public void setResourceOfDescriptionOfReaction( String resource ) {
		resourceOfDescriptionOfReaction = resource;
	}

	/**
	 * （概要）反応の各項目に関するドキュメントのリソースを取得する。
   * （処理内容）反応の各項目に関するドキュメントのリソース取得
	 * @return ドキュメントのリソース
	 * @exception なし
	 */
	public String getResourceOfDescriptionOfReaction() {
		return resourceOfDescriptionOfReaction;
	}

	public void setTagName(String t) {
		TagName = t;
	}

	public String getTagName() {
		return TagName;
	}

	/**
	 * （概要）リンクの種類を設定する
   * （処理内容）リンクの種類設置
	 * @return なし
	 * @exception Exception ReactionSymbol以外が指定された場合
	 */
	public void setSymbol( SBSymbol symbol ) throws Exception {
		// Only reaction symbols are accepted, and each is cast to a drawable shape. The symbol
		// field is set only after the superclass accepts that shape, so a rejected shape leaves
		// the old symbol in place.
		if( symbol instanceof ReactionSymbol ) {
			try {
				super.setGLinkedShape( (GLinkedShape)symbol );
			} catch( Exception e ) {
				throw e;
			}
			this.symbol = symbol;
		} else {
			throw new Exception( "symbol must be ReactionSymbol, code=" + symbol.getCode() );
		}
	}

	/**
	 * （概要）リンクの種類を取得する
   * （処理内容）リンクの種類取得
	 * @return リンクの種類
	 * @exception なし
	 */
	public SBSymbol getSymbol() {
		return symbol;
	}

	/**
	 * This override keeps the symbol field in step with shapes set directly, so symbol-based
	 * checks such as isLinkable see the same object as the drawing code.
	 */
	public void setGLinkedShape( GLinkedShape shape ) throws Exception {
		try {
			super.setGLinkedShape( shape );
		} catch( Exception e ) {
			throw e;
		}
		symbol = (SBSymbol)shape;
	}

	/**
	 * （概要）ここで元のLinkのパラメータを引き継いで新しいコピーのLinkを作る。
   * （処理内容）コピーのLink作成
	 * @return コピーのLink
	 * @exception なし
	 */
	public GElement createCopy() {
		// The copy gets an empty parent reaction: the cloned Reaction loses its id and all its
		// reactants, products and modifiers. The copy's own slots are then filled through its
		// cursors, which restart at 0 and reactantSize.
		ReactionLink crt = (ReactionLink)super.createCopy();
		crt.ri = 0;
		crt.reactantSize = reactantSize;
		crt.pi = reactantSize;
		Reaction r = parentReaction.cloneObject();
		try {
			r.setId( "" );
		} catch( Exception ex ) {}
		int count = (int)r.getNumReactants();
		for( int i = 0; i < count; i++ ) {
			// Element 0 is removed count times because each removal shifts the rest forward; the
			// count is read before the loop, so the shrinking list does not cut it short.
			r.getListOfReactants().remove( 0L );
		}
		count = (int)r.getNumProducts();
		for( int i = 0; i < count; i++ ) {
			r.getListOfProducts().remove( 0L );
		}
		count = (int)r.getNumModifiers();
		for( int i = 0; i < count; i++ ) {
			r.getListOfModifiers().remove( 0L );
		}
		crt.setParentReaction( r );
		crt.setTmpInfo( tmpInfo );
		crt.setResourceOfDescriptionOfReaction( new String( resourceOfDescriptionOfReaction ) );
		return crt;
	}

	/**
	 * リンクがリンク可能かどうか返す。
	 * 
	 * @param target
	 * 		linked target
	 * @param type
	 * 		linked point
	 * @return
	 * 		true if this link can link the target, false if not
	 */
	public boolean isLinkable( GLinkTarget target, int type ) {
		// With no symbol set, nothing can be linked; otherwise the decision belongs to the
		// reaction symbol.
		if( symbol == null ) {
			return false;
		}
		return ((ReactionSymbol)symbol).isLinkable( target, type );
	}

	/**
	 * 自身が基本リンクかどうかを返す。
	 * ターゲットにリンクが含まれていない時のみ基本リンクとみなす。
	 * 
	 * @return
	 * 		基本リンクならtrue、そうでなければfalseを返す。
	 */
	public boolean isBaseLink() {
		// A link with no targets counts as a base link. Any target that is itself a link, or any
		// failure reading a slot, makes it a non-base link.
		boolean rtn = true;
		for( int i = 0; i < targetSize(); i++ ) {
			try {
				GLinkTarget elem = getTargetAt( i );
				
				if( elem instanceof GLink ) {
					rtn = false;
					break;
				}
			} catch( Exception e ) {
				rtn = false;
				break;
			}
		}

		return rtn;
	}

	public boolean isAddReactantLink() {
		return( symbol instanceof AddReactant );
	}

	public boolean isAddProductLink() {
		return( symbol instanceof AddProduct );
	}

	/**
	 * （概要）リンクが修飾Linkかどうかを判定する
   * （処理内容）
	 * @return 修飾Linkならtrue
	 * @exception なし
	 */
	public boolean isModificationLink() {
		// A modification link is a non-base link that is neither an add-reactant nor an
		// add-product link.
		if( ( isBaseLink() == false ) && ( isAddReactantLink() == false ) && ( isAddProductLink() == false ) ) {
			return true;
		}
		return false;
	}

	/**
	 * （概要）送り側Vectorを返す
   * （処理内容）送り側Vectorを返す
	 * @return 送り側Vector
	 * @exception なし
	 */
	public Vector getSources() {
		Vector v = new Vector();
		for( int i = 0; i < targetSize(); i++ ) {
			if( this.isSourceIndex( i ) ) {
				try {
					// Normally only species aliases count as sources. For an add-product link, any
					// source target is returned, including another link.
					if( ( super.getTargetAt( i ) instanceof SpeciesAlias ) || ( this.getGLinkedShape() instanceof AddProduct ) ) {
						v.add( super.getTargetAt( i ) );
					}
				} catch( Exception ex ) {}
			}
		}
		return v;
	}

	public Vector getSourcesLinkPositionInfo() {
		Vector v = new Vector();
		for( int i = 0; i < targetSize(); i++ ) {
			if( this.isSourceIndex( i ) ) {
				try {
					// Exceptions are swallowed per slot, so a slot that fails to read is simply
					// left out and the result can be shorter than reactantSize.
					v.add( super.getTargetLinkPositionInfoAt( i ) );
				} catch( Exception ex ) {}
			}
		}
		return v;
	}

	/**
	 * （概要）受け側Vectorを返す
   * （処理内容）受け側Vectorを返す
	 * @return 受け側Vector
	 * @exception なし
	 */
	public Vector getDistinations() {
		Vector v = new Vector();
		for( int i = 0; i < targetSize(); i++ ) {
			if( this.isDestinationIndex( i ) ) {
				try {
					// Unlike getSources, this applies no type filter: every readable destination
					// slot is returned.
					v.add( super.getTargetAt( i ) );
				} catch( Exception ex ) {}
			}
		}
		return v;
	}

	public Vector getDistinationsLinkPositionInfo() {
		Vector v = new Vector();
		for( int i = 0; i < targetSize(); i++ ) {
			if( this.isDestinationIndex( i ) ) {
				try {
					v.add( super.getTargetLinkPositionInfoAt( i ) );
				} catch( Exception ex ) {}
			}
		}
		return v;
	}

	/**
	 * （概要）送り側かどうかを判定する
   * （処理内容）送り側かどうかを判定する
	 * @return 送り側ならtrue
	 * @exception なし
	 */
	public boolean isSourceIndex( int i ) {
		// Indices from 0 up to reactantSize - 1 are sources; negative indices and product slots
		// give false.
		if( ( 0 <= i ) && ( i < reactantSize ) ) {
			return true;
		}
		return false;
	}

	/**
	 * （概要）受け側かどうかを判定する
   * （処理内容）受け側かどうかを判定する
	 * @return 受け側ならtrue
	 * @exception なし
	 */
	public boolean isDestinationIndex( int i ) {
		// Destination slots run from reactantSize up to targetSize() - 1; with 2 reactants and 3
		// slots, only index 2 qualifies.
		if( ( reactantSize <= i ) && ( i < targetSize() ) ) {
			return true;
		}
		return false;
	}

	/**
	 * （概要）送り側リンクを表す
   * （処理内容）送り側リンクを表す
	 * @return なし
	 * @exception なし
	 */
	public void addSource( GLinkTarget source, GLinkPositionInfo info ) {
		try {
			// Once all reactant slots are filled, further sources are ignored and no error is
			// raised; a failed write also leaves ri unchanged.
			if( ri < reactantSize ) {
				setTargetAt( source, ri, info );
				ri++;
			}
		} catch( Exception ex ) {}
	}

	/**
	 * （概要）送り側リンクを表す（Shape用）
   * （処理内容）送り側リンクを表す
	 * @return なし
	 * @exception なし
	 */
	public void addSource( GLinkTarget source, GLinkedLineIndex index ) {
		try {
			if( ri < reactantSize ) {
				// When an add-product link starts from a state-transition link, the arm comes from
				// the line index and the position is forced to 1. If the index is null, this
				// branch is skipped and the general path below runs.
				if( ( this.getGLinkedShape() instanceof AddProduct ) && ( source instanceof GLink ) && ( ( (GLink)source ).getGLinkedShape() instanceof StateTransition ) ) {
					GLinkPositionInfo i = new GLinkPositionInfo( -1, 0.0d );
					if( index != null ) {
						i.setArm( index.arm );
						i.setPosition( index.line );
						if( i.getPosition() != 1 ) {
							i.setPosition( 1 );
						}
						setTargetAt( source, ri, i );
						ri++;
						return;
					}
				}
				if( index == null ) {
					setTargetAt( source, ri, (GLinkPositionInfo) null );
				} else {
					setTargetAt( source, ri, index );
				}
				ri++;
			}
		} catch( Exception ex ) {}
	}

	/**
	 * （概要）受け側リンクを表す
   * （処理内容）受け側リンクを表す
	 * @return なし
	 * @exception なし
	 */
	public void addDestination( GLinkTarget destination, GLinkPositionInfo info ) {
		try {
			// The cursor stops at targetSize(), so destinations past the last product slot are
			// dropped silently.
			if( pi < targetSize() ) {
				setTargetAt( destination, pi, info );
				pi++;
			}
		} catch( Exception ex ) {}
	}

	/**
	 * （概要）受け側リンクを表す
   * （処理内容）受け側リンクを表す
	 * @return なし
	 * @exception なし
	 */
	public void addDestination( GLinkTarget destination, GLinkedLineIndex index ) {
		try {
			if( pi < targetSize() ) {
				if( destination instanceof GLink ) {
					// A state-transition destination gets position info built from the line index.
					// For an add-reactant link the position is forced to 0, the mirror of the
					// forced 1 used in addSource.
					if( ( (GLink)destination ).getGLinkedShape() instanceof StateTransition ) {
						GLinkPositionInfo i = new GLinkPositionInfo( -1, 0.0d );
						i.setArm( index.arm );
						i.setPosition( index.line );

						if( ( this.getGLinkedShape() instanceof AddReactant ) && ( i.getPosition() != 0 ) ) {
							i.setPosition( 0 );
						}

						setTargetAt( destination, pi, i );
					} else {
						setTargetAt( destination, pi, index );
					}
				} else if( index == null ) {
					setTargetAt( destination, pi, (GLinkPositionInfo) null );
				} else {
					setTargetAt( destination, pi, index );
				}
				pi++;
			}
		} catch( Exception ex ) {}
	}

	/**
	 * リンクのPopupMenuを表示させるかどうかを返す。
	 * 
	 * @return 
	 * 		true if popup available, false if not available
	 */
	public boolean popupAvailable() {
		return true;
	}

	/**
	 * 
	 * <code>ReactionLink</code>
	 *	リンクのポップアップメニューに表示されるアクション。
	 *
	 */
	private class AddCreasePointActionListener implements ActionListener {
		/**
		 * Each listener stores the click coordinates and the structure when it is built, so the
		 * action works on the state at popup time and not when it fires.
		 */
		private GStructure	structure;
		private double x, y;

		AddCreasePointActionListener( double x, double y, GStructure st ) {
			this.x = x;
			this.y = y;
			structure = st;
		}

		public void actionPerformed( ActionEvent e ) {
			addCreasePoint( x, y, structure );
		}
	}
	
	/**
	 * 
	 * <code>ReactionLink</code>
	 *	リンクのポップアップメニューに表示されるアクション。
	 *
	 */
	private class ReformActionListener implements ActionListener {
		private GStructure	structure;

		ReformActionListener( GStructure st ) {
			structure = st;
		}

		public void actionPerformed( ActionEvent e ) {
			reformSquareLines( structure );
		}
	}
	
	/**
	 * 
	 * <code>ReactionLink</code>
	 *	リンクのポップアップメニューに表示されるアクション。
	 *
	 */
	private class TogglePolicyActionListener implements ActionListener {
		private GStructure	structure;

		TogglePolicyActionListener( GStructure st ) {
			structure = st;
		}

		public void actionPerformed( ActionEvent e ) {
			toggleConnectPolicy( structure );
		}
	}

	/**
	 * 
	 * <code>ReactionLink</code>
	 *	リンクのポップアップメニューに表示されるアクション。
	 *
	 */
	private class ChangeColorShapeActionListener implements ActionListener {
		/**
		 * The change-shape dialog is opened on the current model of the most recent main window,
		 * not through this link.
		 */
		public void actionPerformed( ActionEvent e ) {
			MainWindow mw = MainWindow.getLastInstance();
			mw.getCurrentModel().showChangeShapeDialog( false );
		}
	}

	boolean isSquarePolicy() {
		boolean ret = false;

		GLinkedShape shape = getGLinkedShape();
		// Only shapes that own a connect scheme can be square. The square policy is the orthogonal
		// one, and the popup then offers the switch back to polyline.
		if( ( shape instanceof GLinkConnectSchemeOwner ) && ( ( (GLinkConnectSchemeOwner)shape ).getConnectPolicy() == GLinkedLine.CONNECT_POLICY_SQUARE ) ) {
			ret = true;
		}
		return ret;
	}

	/**
	 * Shapes that do not own a connect scheme can never toggle; otherwise the shape decides for
	 * the given structure.
	 */
	protected boolean canTogglePolicy( GStructure st ) {
		boolean ret = false;
		GLinkedShape shape = getGLinkedShape();
		if( shape instanceof GLinkConnectSchemeOwner ) {
			ret = ( (GLinkConnectSchemeOwner)shape ).canTogglePolicy( st );
		}
		return ret;
	}

	public void showPopup( MouseEvent e, double x, double y, GStructure structure ) {
		ReactionLinkPopupMenu popup = ReactionLinkPopupMenu.getInstance();
		int menucount = popup.getComponentCount();
		for( int i = 0; i < menucount; i++ ) {
			// The popup is a shared instance, so every item is made visible again to undo hiding
			// left over from an earlier call.
			popup.getComponent( i ).setVisible( true );
		}
		if( getGLinkedShape() instanceof DirectSingleLine ) {
			for( int i = 0; i < menucount; i++ ) {
				popup.getComponent( i ).setVisible( false );
			}
		

			// 色と形の変更メニューだけを表示する
			MenuElement[] senuElement = popup.getSubElements();

			// For a single direct line, everything is hidden except items whose action is the
			// color-and-shape change, and the popup is shown right away at the mouse position.
			for( int i = 0; i < senuElement.length; i++ ) {
				if(	( senuElement[i] instanceof JMenuItem )		&&
						( ( (JMenuItem)senuElement[i] ).getAction() instanceof MainWindow.ChangeColorAndShapeAction ) ) {
					( (JMenuItem)senuElement[i] ).setVisible( true );
				}
			}
			popup.show( e.getComponent(), e.getX(), e.getY() );
		}
		
		// Adding an anchor needs the click coordinates and structure for this link, so setUp runs
		// before the action is enabled.
		Action addanchor = popup.getAction( ReactionLinkPopupMenu.AddAnchorPointAction.class );
		if( isSquarePolicy() ) {
			// Squareポリシーの場合、アンカーポイントの追加は許可しない。
			addanchor.setEnabled( false );
		} else {
			( (ReactionLinkPopupMenu.AddAnchorPointAction)addanchor ).setUp( this, x, y, structure );
			addanchor.setEnabled( true );
		}

		Action removeanchor = popup.getAction( ReactionLinkPopupMenu.RemoveAnchorPointAction.class );
		removeanchor.setEnabled( false );

		// Policy の切り替え
		String text = ( isSquarePolicy() ) ? "To Polyline" : "To Orthogonal";
		popup.setItemText( MainWindow.ChangeReactionConnectionPolicyAction.class, text );
		Action connectionPolicy = popup.getAction( MainWindow.ChangeReactionConnectionPolicyAction.class );
		connectionPolicy.setEnabled( true );

		// The label text doubles as the square-policy flag: only square lines can be reformed, and
		// only they show "To Polyline".
		if( text.equals( "To Polyline" ) ) {
			// Squareポリシーの場合、アンカーポイントの削除は許可しない。
			removeanchor.setEnabled( false );
			popup.getAction( MainWindow.ReformReactionAction.class ).setEnabled( true );
		} else {
			// Outside the square policy, reform is disabled.
			popup.getAction( MainWindow.ReformReactionAction.class ).setEnabled( false );
			
			GLinkedShape shape = getGLinkedShape();
			// A non-square shape with line type 0 keeps the policy label but has its policy action
			// disabled.
			if( (shape instanceof GLinkedShape) && ( shape.getLineType() == 0 ) ) {
				// ラインタイプが0の時は接続ポリシーの変更を行わない。
				connectionPolicy.setEnabled( false );
			}
		}
		// The reaction-description dialog is enabled only for base links.
		if( !isBaseLink() ) {
			popup.resetResourceofDescriptionOfReactionDialog( false );
		} else {
			popup.resetResourceofDescriptionOfReactionDialog( true );
		}

		try {
			// UI type 2 gets its own action state reset. If reading the model fails, the method
			// returns without showing the popup.
			if( MainWindow.getLastInstance().getCurrentModel().getUIType() == 2 ){
				popup.resetActionStatas( MainWindow.getLastInstance().getCurrentModel().getUIType() );
			}
		} catch( Exception ex ) {
			return;
		}
		popup.show( e.getComponent(), e.getX(), e.getY() );
	}

	/**
	 * リンクにアンカーポイントを追加する。
	 * 
	 * @param x, y
	 * 		追加するポイントの座標
	 * @param structure
	 */
	public void addCreasePoint( double x, double y, GStructure structure ) {
		Rectangle2D updateRect = null;
		Rectangle2D updateRect1 = null;
		Rectangle2D updateRect2 = null;
		Rectangle2D updateRect3 = null;
		GLinkedShape glinkedshape = getGLinkedShape();
		// Each supported shape adds the crease point itself and returns the area it changed. Most
		// kinds then also get their link connections auto-adjusted; a logic gate adds the point to
		// its real line only.
		if( glinkedshape instanceof GLinkedCreaseLine ) {
			GLinkedCreaseLine glcln = (GLinkedCreaseLine)glinkedshape;
			updateRect1 = glcln.addCreasePoint( x, y, structure );
			updateRect2 = structure.autoAjustLinkLineConn( this );
		} else if( glinkedshape instanceof LinkedLineComplex3 ) {
			LinkedLineComplex3 cmp3ln = (LinkedLineComplex3)glinkedshape;
			updateRect1 = cmp3ln.addCreasePoint( x, y, structure );
			updateRect2 = structure.autoAjustLinkLineConn( this );
		} else if( glinkedshape instanceof GLogicGate ) {
			GLogicGate gate = (GLogicGate)glinkedshape;
			updateRect1 = gate.getRealLine().addCreasePoint( x, y, structure );
		} else if( glinkedshape instanceof GLinkedCurveAndLine ) {
			GLinkedCurveAndLine cmpglcl = (GLinkedCurveAndLine)glinkedshape;
			updateRect1 = cmpglcl.addCreasePoint( x, y, structure );
			updateRect2 = structure.autoAjustLinkLineConn( this );
			// Curve-and-line links also move their layer symbols, since those follow the link's
			// path.
			LayerManager.updateLayerSymbolLinkPostion( structure.getLayers(), this );
		} else {
			// Unsupported shapes return before any repaint, so nothing is redrawn.
			return;
		}

		// The dirty area is the union of the crease change, the connection adjustment and every
		// link attached to this one; then one user repaint covers it all.
		updateRect3 = structure.repaintLinkandAllLinksWhichlinkingtome( this, false );
		updateRect = GUtil.union( updateRect, updateRect1 );
		updateRect = GUtil.union( updateRect, updateRect2 );
		updateRect = GUtil.union( updateRect, updateRect3 );
		structure.callbyuserRepaint( updateRect );
	}

	/**
	 * リンクの接続ポイントをリセットする。
	 * 
	 * @param structure
	 */
	public void reformSquareLines( GStructure structure ) {
		GLinkedShape glinkedshape = getGLinkedShape();
		// Shapes without a connect scheme are left unchanged; the same rule holds in
		// toggleConnectPolicy.
		if( glinkedshape instanceof GLinkConnectSchemeOwner ) {
			GLinkConnectSchemeOwner link = (GLinkConnectSchemeOwner)glinkedshape;
			link.reformSquareLines( structure );
		}
	}

	public void toggleConnectPolicy( GStructure structure ) {
		GLinkedShape glinkedshape = getGLinkedShape();
		if( glinkedshape instanceof GLinkConnectSchemeOwner ) {
			GLinkConnectSchemeOwner link = (GLinkConnectSchemeOwner)glinkedshape;
			link.toggleConnectPolicy( structure );
		}
	}

	public Vector getBaseLinkGateSource() {
		int j;
		Vector v = new Vector();
		Vector memberLinks = getBaseLinkGateMembers();
		ReactionLink memberlink;

		for( j = 0; j < memberLinks.size(); j++ ) {
			memberlink = (ReactionLink)memberLinks.get( j );
			// Only the first source of each member link is taken, so every member must have at
			// least one source.
			v.add( memberlink.getSources().get( 0 ) );
		}
		return v;
	}

	public Vector getBaseLinkGateMembers() {
		Vector v = new Vector();
		GLinkedShape linkshp = getGLinkedShape();

		// Only a logic-gate shape has member links; any other shape gives an empty Vector.
		if( linkshp instanceof GLogicGate ) {
			GLogicGate gate = (GLogicGate)linkshp;
			v = gate.getChildrenLink();
		}
		return v;
	}

	public boolean isRealBaseLink(){
		// A real base link is a base link whose shape is not a logic gate or one of the two
		// modification crease-line kinds.
		if( this.isBaseLink() && 
			!(this.getGLinkedShape() instanceof GLogicGate ) &&
			!(this.getGLinkedShape() instanceof LinkedCreaseLineModification) &&
			!(this.getGLinkedShape() instanceof LinkedCreaseLineMixedNotation)) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isBaseLinkGate(){
		if( this.getGLinkedShape() instanceof GLogicGate && this.isBaseLink()){
			return true;
		}else{
			return false;
		}
	}
	
	public boolean isPartOfBaseLinkGate() {
		boolean bPartOfBaseLinkGate = false;

		// True as soon as any target is a reaction link acting as a base logic gate; targets that
		// fail to read are skipped.
		for( int i = 0; i < getTargets().length; i++ ) {
			try {
				GLinkTarget target = getTargetAt( i );
				if( ( target instanceof ReactionLink ) && ( ( (ReactionLink)target ).isBaseLinkGate() ) ) {
					bPartOfBaseLinkGate = true;
					break;
				}
			} catch( Exception e ) {}
		}
		return bPartOfBaseLinkGate;
	}

	/**
	 * -1 means no earlier reaction index has been recorded.
	 */
	private int prevReactionIndex = -1;
	private Reaction parentReaction = null;

	/**
	 * Boundary between source and destination slots. ri counts the sources written so far and pi
	 * is the next destination slot; both are reset by the sizing methods.
	 */
	private int reactantSize;
	private int ri;
	private int pi;
	private SBSymbol symbol = null;
	/**
	 * The strings start empty, not null, so createCopy can copy the description resource without a
	 * null check.
	 */
	private String tmpInfo = "";
	private String resourceOfDescriptionOfReaction = "";
	private String TagName = "";
}
