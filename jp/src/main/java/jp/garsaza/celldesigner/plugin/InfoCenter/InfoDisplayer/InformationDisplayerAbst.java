/*
 * Partial base for plugin information displayers, which are graphic elements through
 * InformationElementImpl. It leaves position, size, inner paint, parent and bounds to subclasses.
 * It gives every other element method a do-nothing or negative default: not hit, not highlighted,
 * no popup, an empty name and no members. A subclass overrides only the behaviour it actually
 * supports.
 */
package jp.garsaza.celldesigner.plugin.InfoCenter.InfoDisplayer;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GStructure;

public abstract class InformationDisplayerAbst implements InformationElementImpl
{
	public abstract void setPosition(double x, double y);
	
	public abstract void setSize(double width, double height);

	/**
	 * Returns null, so this base class offers no way to copy a displayer.
	 */
	public GElement createCopy()
	{
		return null;
	}

	public boolean inShape(double x, double y)
	{
		return false;
	}

	public boolean onEdge(double x, double y)
	{
		return false;
	}

	public boolean intersects(Rectangle2D.Double rect)
	{
		return false;
	}

	public void setHighlighted(boolean b)
	{
		
	}

	public boolean isHighlighted()
	{
		return false;
	}

	public String getName()
	{
		return "";
	}

	public void setName(String strName)
	{
		
	}

	public void setOutterLineColor(Color colr)
	{
		
	}

	public abstract void setInnerPaintMode(String strMode);
	
	public abstract void setInnerPaintColor(Color colr00);
	
	public void setColor(String strMode,Color colr01,Color colr02)
	{
		
	}

	public abstract Object getParent();
	
	public abstract void setParent(Object obj);
	
	/**
	 * Uses the element's own bounds as its repaint area, so whatever a subclass returns from
	 * getBounds is also what gets repainted.
	 */
	public Rectangle2D.Double getRepaintBounds()
	{
		return getBounds();
	}

	public boolean popupAvailable()
	{
		return false;
	}

	public void showPopup(MouseEvent e, double x, double y, GStructure gsStructure)
	{
		
	}
	
	/**
	 * Member handling here ignores its input and getMembers returns null; a displayer that groups
	 * others must override all three.
	 */
	public void addMember(InformationDisplayerAbst disp)
	{
		
	}

	public void deleteMember(InformationDisplayerAbst disp)
	{
		
	}
	
	public Vector getMembers()
	{
		return null;
	}
}
