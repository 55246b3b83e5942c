/*
 * Holds a structural-state modification: a state label, which defaults to "empty", with an angle
 * in radians that defaults to π/2. It also carries a flag marking states added automatically in
 * the SBGN viewer. getNameBounds measures the label so it sits centred in the drawn ellipse.
 */
package jp.garsaza.celldesigner.sbmlExtension;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import jp.garsaza.celldesigner.plugin.PluginStructuralState;

/**
 * STRUCTURAL_STATE の modification
 */
public class StructuralState implements ModificationImpl {
	/** STATE:文字表現 */
	public static final String STR_EMPTY ="empty";
	public static final String STR_OPEN ="open";
	public static final String STR_CLOSED ="closed";
	public static final String STR_USER_DEFINED ="user defined text";
	public static final String STR_ACTIVED = "Active";
	
	/** State */
	private String state = "";
	/** default の角度 */
	public static final double StructuralStateDEFAULT_ANGLE = Math.PI/2;
	/** 角度 */
	private double angle = StructuralStateDEFAULT_ANGLE;

	public static final double activedStateShowOnlyInSBGNViewerDEFAULT_ANGLE = Math.PI*3/2;
	
	private boolean isAutoAddedInSBGNViewer=false;
	
	public StructuralState()
	{
		state = STR_EMPTY;
		angle = StructuralStateDEFAULT_ANGLE;
		isAutoAddedInSBGNViewer = false;
	}
	public StructuralState( String state, double angle, boolean flg )
	{
		this.state = state;
		this.angle = angle;
		this.isAutoAddedInSBGNViewer = flg;
	}
	
	public boolean isAutoAddedInSBGNViewer() {
		return isAutoAddedInSBGNViewer;
	}
	public void setIsAutoAddedInSBGNViewer(boolean flg) {
		isAutoAddedInSBGNViewer = flg;
	}
	/**
	 * The copy carries only state and angle; its SBGN flag stays false, as set by the no-arg
	 * constructor.
	 */
	public Object clone()
	{
		StructuralState s = new StructuralState();
		s.setState( state );
		s.setAngle( angle );
		return s;
	}
	public void clone(jp.garsaza.celldesigner.plugin.PluginStructuralState pstate)
	{
		setState( pstate.getState() );
		setAngle( pstate.getAngle() );
	}
	public boolean equals( StructuralState target )
	{
		return target.getState().equals(this.state);
	}
	/**
	 * A null target or a null state counts as empty, as does the "empty" label.
	 */
	public static boolean isEmptyState(StructuralState target)
	{
		if ( target==null )
			return true;
		if ( target.getState()==null )
			return true;
		return target.getState().equals(StructuralState.STR_EMPTY);
	}

	public void setState( String state )
	{
		this.state = state;
	}
	public String getState() {
		return state;
	}
	/**
	 * @param angle is Math.toRadians( double )
	 */
	public void setAngle( double angle )
	{
		this.angle = angle;
	}
	/**
	 * @return is Math.toRadians( double )
	 */
	public double getAngle() {
		return angle;
	}

	
	/**
	 * modificationを描く時の名前が入るとことの範囲を戻す
	 * @return 名前の範囲。state が空の場合は null
	 */
	public Rectangle2D.Double getNameBounds( ModificationShape mShape, Graphics2D g2, Ellipse2D.Double ellipse, Rectangle2D.Double rect )
	{
		// The font is set on g2 before the empty check, so it changes even when null is returned.
		g2.setFont(ModificationShape.getStructuralStateInnerLableFont(g2));
		FontMetrics fmOutside = g2.getFontMetrics();
		if ( state==null || state.equals("") )
		{
			return null;
		}
		int w = fmOutside.stringWidth( state );
		// Example: an ellipse at (10,20) sized 40×20, text width 16, ascent 10 and descent 2 give
		// h=8, x=22 and baseline y=34, so the box is at (22,26) sized 16×8, centred in the
		// ellipse.
		int h = fmOutside.getAscent()-fmOutside.getDescent();
		int x = (int)(ellipse.getX()+(ellipse.getWidth()-w)/2);
		int y = (int)(ellipse.getY()+(ellipse.getHeight()+h)/2);
		return new Rectangle2D.Double( x, y-h, w, h );
	}

	
	
}
