/*
 * Plain holder for a reaction link's drawn line: the process node index, a midpoint, the line's
 * points, its member list and a line-type string. Fields are set and read only through the paired
 * getters and setters. Nothing is copied, so the two Vectors and the Point2D are shared with
 * whoever passed them in.
 */
package jp.garsaza.celldesigner.plugin.DataObject;

import java.awt.geom.Point2D;
import java.util.Vector;

public final class PluginRealLineInformationDataObjOfReactionLink
{
	/**
	 * -1 means no process node index has been set yet.
	 */
	private int iProcessNodeIdx = -1;
	private Point2D.Double midPointInLine = null;
	private Vector vectPointsInLine = null;
	private Vector vectReactionLinkMembers = null;
	private String strTypeOfLine = null;
	
	public PluginRealLineInformationDataObjOfReactionLink()
	{
		
	}
	public int getProcessNodeIdx()
	{
		return iProcessNodeIdx;
	}
	public void setProcessNodeIdx( int idx )
	{
		iProcessNodeIdx = idx;
	}
	public Point2D.Double getMidPointInLine()
	{
		return midPointInLine;
	}
	public void setMidPointInLine( Point2D.Double pnt )
	{
		midPointInLine = pnt;
	}
	public Vector getPointsInLine()
	{
		return vectPointsInLine;
	}
	public void setPointsInLine( Vector vect )
	{
		vectPointsInLine = vect;
	}
	public Vector getReactionLinkMembers()
	{
		return vectReactionLinkMembers;
	}
	public void setReactionLinkMembers( Vector vect )
	{
		vectReactionLinkMembers = vect;
	}
	public String getTypeOfLine()
	{
		return strTypeOfLine;
	}
	public void setTypeOfLine( String str )
	{
		strTypeOfLine = str;
	}
}
