/*
 * Contract for a compartment symbol: a thickness value, whether its outline is closed, and get/set
 * access to its Membrane and its CompartmentShapePainting.
 */
package jp.garsaza.celldesigner;

import jp.garsaza.celldesigner.symbol.compartment.Membrane;

/**
 * Symbol for compartment
 */
public interface CompartmentSymbol {
  public abstract double getThickness();
  public abstract boolean isClosed();
  
	public abstract Membrane getMembrane();
	public abstract void setMembrane( Membrane membrane );

	public abstract CompartmentShapePainting getComparmentShapePainting();
	public abstract void setCompartmentShapePainting( CompartmentShapePainting comparmentShapePainting );

}
