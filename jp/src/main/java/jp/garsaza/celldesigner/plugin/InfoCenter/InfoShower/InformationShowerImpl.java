/*
 * Contract for a source of information displayers: it has an identifier, a display name, its
 * current displayers, and a visibility test against a model frame and graphic structure.
 */
package jp.garsaza.celldesigner.plugin.InfoCenter.InfoShower;

import java.util.Vector;

import jp.caldatra.graphics.draw.GStructure;
import jp.garsaza.celldesigner.SBModelFrame;

public interface InformationShowerImpl
{
	public String getInformationShowerReadOnlyPK();
	
	public String getInformationShowerName();
	
	public Vector getListOfDisplayers();
	
	public boolean isVisible(SBModelFrame sbfrm,GStructure gstrcture);
}
