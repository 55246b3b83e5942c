/*
 * Bend point on a link that can be linked to only at its own position. It has no target bounds or
 * shape, refuses anchor display and picking with UnsupportedOperationException, and reports its
 * position as the link coordinate. Its owner, from GEditPoint, decides removal and connect-policy
 * questions.
 */
package jp.caldatra.graphics.draw;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/** 
	(ズレを)生じさせるその期待エッジとしてあるポイント
	****** ただ連動はしない
	***** コントロールポイントを実装しているので，連動すると，上のドラッグ供給機能に関して，
** 　　　好ましくない．
**/
public class GCreasePoint extends GEditPoint implements GLinkTarget {

/**
	--------------------- target 関連メソッド ---------------
*/

	public Rectangle2D.Double getBoundsAsTarget() {
		// Returns null, and inShapeAsTarget returns false, so this point offers no area for hit
		// tests.
		return null;
	}

	public boolean inShapeAsTarget(double x, double y) {
		return false;
	}

	public Point2D.Double targetPoint() {
		return super.getPosition();
	}


	public boolean isRemovable(){
		//linkCrease の場合は、対象となるLinkが
		// ログラフィカル連結のものは，削除しないように．
		Object owner = getOwner();
		// Points on a GLinkedLineComplex3, or on a GLinkedCreaseLine with the square policy, must stay.
		if( owner instanceof GLinkedLineComplex3 ) return false;
		else if ( owner instanceof GLinkedCreaseLine
			 && ((GLinkedCreaseLine)owner).getConnectPolicy()== GLinkedLine.CONNECT_POLICY_SQUARE) return false;
		else return true;	
	}

	public boolean isSquarePolicy(){
		//ownerの結合方式が四角結合かどうか
		Object owner2 = getOwner();	
		// True only when the owner implements GLinkConnectSchemeOwner and uses
		// CONNECT_POLICY_SQUARE.
		if( owner2 instanceof GLinkConnectSchemeOwner
			 && ((GLinkConnectSchemeOwner)owner2).getConnectPolicy()== GLinkedLine.CONNECT_POLICY_SQUARE) return true;
		else return false;
	}

	public boolean canTogglePolicy(GStructure gstructure){
		//　ownerに聞いて、切り替えが認められればとする。
		Object owner = getOwner();	
		// Owners that cannot report a connect scheme never allow toggling.
		if(owner instanceof GLinkConnectSchemeOwner){
			return ((GLinkConnectSchemeOwner)owner).canTogglePolicy(gstructure);
		}
		else return false;
	}
/**
	---------------------- 連結関係 -------------------

*/
	public void showLinkAnchors(GLinkPositionInfo lpi, boolean drawOnlyActive)
	{
			// 接続できないポイント
			throw new UnsupportedOperationException();
	}

	public void hideLinkAnchors() {
			// 接続できないポイント
			throw new UnsupportedOperationException();
	}        


   	public GLinkPositionInfo getPointedLinkPosition(double x, double y)	{
			// 接続できないポイント
			throw new UnsupportedOperationException();
	}

    
	public Point2D.Double getCoordinatesOfLinkPosition(GLinkPositionInfo lpi) {
        	return this.getPosition();
	}


}
