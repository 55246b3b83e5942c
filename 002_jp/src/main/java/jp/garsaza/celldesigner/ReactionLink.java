/*
 * Models one reaction line as a graph link whose target slots are split into two ranges: reactants
 * (sources) first, then products (destinations). The boundary is reactantSize, and
 * addSource/addDestination fill each range in order through the cursors ri and pi, which setSizes
 * or the sized constructor resets. The link also keeps a libSBML Reaction and a ReactionSymbol
 * that mirrors its linked shape, and the symbol's type decides the
 * AddReactant/AddProduct/modification classification. The right-click menu is a shared
 * ReactionLinkPopupMenu whose actions are reconfigured on every showPopup call from the link's
 * current connect policy and kind.
 */
package jp.garsaza.celldesigner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Action;

import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GLink;
import jp.caldatra.graphics.draw.GLinkConnectSchemeOwner;
import jp.caldatra.graphics.draw.GLinkPositionInfo;
import jp.caldatra.graphics.draw.GLinkTarget;
import jp.caldatra.graphics.draw.GLinkedLine;
import jp.caldatra.graphics.draw.GLinkedLineComplex3;
import jp.caldatra.graphics.draw.GLinkedLineIndex;
import jp.caldatra.graphics.draw.GLinkedShape;
import jp.caldatra.graphics.draw.GStructure;
import jp.garsaza.celldesigner.symbol.reaction.AddProduct;
import jp.garsaza.celldesigner.symbol.reaction.AddReactant;

import org.sbml.libsbml.Reaction;

//------------------------------------------------------------------------[ReactionLink]----
public class ReactionLink extends GLink implements SBSymbolized {

    /**
     * Starts at -1 and is only stored and returned by this class.
     */
    private int prevReactionIndex = -1;
    private Reaction parentReaction = null;
    /**
     * Slot boundary: indices below it are sources, the rest up to targetSize() are destinations;
     * e.g. rs=2, ps=3 gives five slots, sources 0..1 and destinations 2..4.
     */
    private int reactantSize;
    /**
     * Next free source slot; starts at 0 and stops advancing at reactantSize.
     */
    private int ri;
    /**
     * Next free destination slot; starts at reactantSize and stops advancing at targetSize().
     */
    private int pi;
    /**
     * Kept in step with the linked shape by setSymbol and setGLinkedShape; while null, isLinkable
     * refuses every target.
     */
    private SBSymbol symbol = null;
    private String tmpInfo = "";

    // cached Class objects of the popup actions, resolved lazily in showPopup()
    static Class addAnchorPointActionClass;
    static Class removeAnchorPointActionClass;
    static Class changeConnectionPolicyActionClass;

    public ReactionLink()
    {
        // reactantSize, ri and pi stay 0 here, so isSourceIndex is false and isDestinationIndex is
        // true for every slot until setSizes is called.
        super();
    }

    public ReactionLink(int rs, int ps)
    {
        super(rs + ps);
        this.reactantSize = rs;
        this.ri = 0;
        this.pi = rs;
    }

    public void setSizes(int rs, int ps)
    {
        // Resets both cursors, so the following add calls write again from slot 0 and from slot
        // rs.
        super.setTargetSize(rs + ps);
        this.reactantSize = rs;
        this.ri = 0;
        this.pi = rs;
    }

    public void setParentReaction(Reaction r)
    {
        this.parentReaction = r;
    }

    public Reaction getParentReaction()
    {
        return this.parentReaction;
    }

    public void setPrevReactionIndex(int idx)
    {
        this.prevReactionIndex = idx;
    }

    public int getPrevReactionIndex()
    {
        return this.prevReactionIndex;
    }

    public void setTmpInfo(String str)
    {
        this.tmpInfo = str;
    }

    public String getTmpInfo()
    {
        return this.tmpInfo;
    }

    public void setSymbol(SBSymbol s) throws Exception
    {
        // Only a ReactionSymbol is accepted; any other symbol throws with its code in the message.
        if (s instanceof ReactionSymbol)
        {
            // The superclass takes the shape first, so the symbol field changes only when that
            // call succeeds.
            try {super.setGLinkedShape((GLinkedShape)s);}
            catch (Exception e) {throw e;}
            this.symbol = s;
        } else
        {
            throw new Exception("symbol must be ReactionSymbol, code="+ s.getCode());
        }
    }

    public SBSymbol getSymbol()
    {
        return this.symbol;
    }

    public void setGLinkedShape(GLinkedShape g) throws Exception
    {
        try {super.setGLinkedShape(g);}
        catch (Exception e) {throw e;}
        // g must also be an SBSymbol, otherwise this cast throws after the superclass has already
        // stored the shape.
        this.symbol = (SBSymbol)g;
    }

    public GElement createCopy()
    {
        // The copy keeps the same reactant/product split and gets a copied reaction with an empty
        // id and no species references, so it does not share the original's participants.
        ReactionLink l = (ReactionLink)super.createCopy();
        l.setSizes(reactantSize, (this.targetSize() - reactantSize));
        Reaction r = (Reaction)SBMLUtil.createCopy(this.parentReaction);
        // A failure to clear the id is ignored and the copy proceeds.
        try{r.setId("");}
        catch (Exception e) {;}
        // The count is read before the loop and index 0 is removed each time, because every
        // removal shrinks the list; e.g. 3 reactants means three removals at 0.
        int cnt = (int)r.getNumReactants();
        for (int i=0; i<cnt; i++) r.getListOfReactants().remove(0L);
        cnt = (int)r.getNumProducts();
        for (int i=0; i<cnt; i++) r.getListOfProducts().remove(0L);
        cnt = (int)r.getNumModifiers();
        for (int i=0; i<cnt; i++) r.getListOfModifiers().remove(0L);
        l.setParentReaction(r);
        l.setTmpInfo(this.tmpInfo);
        return l;
    }

    /**
     * Checks if linking target elem to port index is allowed.
     **/
    public boolean isLinkable(GLinkTarget elem, int index)
    {
        // Linkability is decided by the ReactionSymbol for the given port index.
        if(this.symbol == null)return false;
        ReactionSymbol rs = (ReactionSymbol)symbol;
        return rs.isLinkable(elem, index);
    }

    /**
     * This ReactionLink instance is 'base' (normal reaction line, "->").
     * 
     */
    public boolean isBaseLink()
    {
        // True only when no target is itself a GLink; zero targets gives true, and an exception
        // while reading any target gives false.
        boolean rtn = true;
        for (int targetIndex = 0; targetIndex < this.targetSize(); targetIndex++)
        {
            try
            {
                GLinkTarget elem = this.getTargetAt(targetIndex);
                if (elem instanceof GLink)
                {
                    rtn = false;
                    break;
                }
            } catch (Exception e)
            {
                System.err.println("[ReactionLink]isBaseLink(), exception = "
                        + e.getMessage());
                rtn = false;
                break;
            }
        }
        return rtn;
    }

    /**
     * This ReactionLink instance is 'AddReactant'
     * 
     */
    public boolean isAddReactantLink()
    {
        return (symbol instanceof AddReactant);
    }

    /**
     * This ReactionLink instance is 'AddProduct'
     * 
     */
    public boolean isAddProductLink()
    {
        return (symbol instanceof AddProduct);
    }

    /**
     * This ReactionLink instance is 'modification'
     * 
     */
    public boolean isModificationLink()
    {
        // Anything that is neither base nor an Add* link, e.g. a link with another link as a
        // target and some other ReactionSymbol.
        return (!isBaseLink() && !isAddReactantLink() && !isAddProductLink());
    }

    public Vector getSources()
    {
        // Collects source-slot targets in index order; slots whose read throws are skipped, so the
        // vector can be shorter than reactantSize.
        Vector v = new Vector();
        for (int i=0; i<this.targetSize(); i++)
        {
            if (isSourceIndex(i))
            {
                try {v.add(super.getTargetAt(i));}
                catch (Exception e) {;}
            }
        }
        return v;
    }
    public Vector getSourcesLinkPositionInfo()
    {
        // Same walk as getSources, returning the position info of each source slot instead of the
        // target.
        Vector v = new Vector();
        for (int i=0; i<this.targetSize(); i++)
        {
            if (isSourceIndex(i))
            {
                try {v.add(super.getTargetLinkPositionInfoAt(i));}
                catch (Exception e) {;}
            }
        }
        return v;
    }

    public Vector getDistinations()
    {
        // Mirrors getSources over the destination range reactantSize..targetSize()-1.
        Vector v = new Vector();
        for (int i=0; i<this.targetSize(); i++)
        {
            if (isDestinationIndex(i))
            {
                try {v.add(super.getTargetAt(i));}
                catch (Exception e) {;}
            }
        }
        return v;
    }
    public Vector getDistinationsLinkPositionInfo()
    {
        Vector v = new Vector();
        for (int i=0; i<this.targetSize(); i++)
        {
            if (isDestinationIndex(i))
            {
                try {v.add(super.getTargetLinkPositionInfoAt(i));}
                catch (Exception e) {;}
            }
        }
        return v;
    }

    public boolean isSourceIndex(int idx)
    {
        // With reactantSize 2, indices 0 and 1 are sources; negative indices are neither source
        // nor destination.
        if (0<=idx && idx < this.reactantSize) return true;
        else return false;
    }

    public boolean isDestinationIndex(int idx)
    {
        if (this.reactantSize <= idx && idx < this.targetSize()) return true;
        else return false;
    }

    public void addSource(GLinkTarget ge, GLinkPositionInfo lpi)
    {
    		// Once ri reaches reactantSize, further calls are silently ignored; if setTargetAt
    		// throws, ri is not advanced, so the next call reuses the same slot.
    		try {if (this.ri < this.reactantSize) {setTargetAt(ge, this.ri, lpi);this.ri++;}}
    		catch (Exception e) {;}
    }
    public void addSource(GLinkTarget ge, GLinkedLineIndex lpi)
    {
    		try
    		{
    			if (this.ri < this.reactantSize)
    			{
    				// The null cast selects the GLinkPositionInfo overload of setTargetAt instead
    				// of the GLinkedLineIndex one.
    				if (lpi == null) setTargetAt(ge, this.ri, (GLinkPositionInfo)null);
    				else setTargetAt(ge, this.ri, lpi);
    				this.ri++;
    			}
    		} catch (Exception e) {;}
    }

    public void addDestination(GLinkTarget ge, GLinkPositionInfo lpi)
    {
    		// Same rules as addSource, but the cursor pi is bounded by targetSize().
    		try {if (this.pi < this.targetSize()) {setTargetAt(ge, this.pi, lpi);this.pi++;}}
    		catch (Exception e) {;}
    }
    public void addDestination(GLinkTarget ge, GLinkedLineIndex lpi)
    {
    		try
    		{
    			if (this.pi < this.targetSize())
    			{
    				if (lpi == null) setTargetAt(ge, this.pi, (GLinkPositionInfo)null);
    				else setTargetAt(ge, this.pi, lpi);
    				this.pi++;
    			}
    		} catch (Exception e) {;}
    }


    //--------------------------------------------------------------------[popup menu]----

    public boolean popupAvailable() {return true;}

    /**
     * Captures the click point and structure when the listener is built, so the crease point goes
     * where the menu was opened.
     */
    private class AddCreasePointActionListener implements ActionListener
    {
        private GStructure structure;
        private double x;
        private double y;
        AddCreasePointActionListener(double x, double y, GStructure structure)
            {this.x = x; this.y = y; this.structure = structure;}
        public void actionPerformed(ActionEvent e) { addCreasePoint(x, y, structure); }
    }
    private class ReformActionListener implements ActionListener
    {
        private GStructure structure;
        ReformActionListener(GStructure structure)
            {this.structure = structure;}
        public void actionPerformed(ActionEvent e) { reformSquareLines(structure); }
    }

    private class TogglePolicyActionListener implements ActionListener
    {
        private GStructure structure;
        TogglePolicyActionListener(GStructure structure)
            {this.structure = structure;}
        public void actionPerformed(ActionEvent e) { toggleConnectPolicy(structure); }
    }

    private class ChangeColorShapeActionListener implements ActionListener
    {
        ChangeColorShapeActionListener() {;}
        public void actionPerformed(ActionEvent e)
        {
            // Acts on the current model of the most recent MainWindow, not on this link directly.
            MainWindow mw = MainWindow.getLastInstance();
            mw.getCurrentModel().showChangeShapeDialog();
        }
    }

    /**
     * A connect policy of 1 is what this code counts as square; showPopup then labels the policy
     * item "To Polyline".
     */
    boolean isSquarePolicy()
    {
        GLinkedShape glink = getGLinkedShape();
        if (glink instanceof GLinkConnectSchemeOwner)
        {
            GLinkConnectSchemeOwner gg = (GLinkConnectSchemeOwner)glink;
            int policy = gg.getConnectPolicy();
            if (policy==1) return true;
        }
        return false;
    }
    /**
     * Shapes without a connect scheme can never toggle.
     */
    protected boolean canTogglePolicy(GStructure st)
    {
        GLinkedShape glink = getGLinkedShape();
        if (glink instanceof GLinkConnectSchemeOwner)
        {
            GLinkConnectSchemeOwner gg = (GLinkConnectSchemeOwner)glink;
            return gg.canTogglePolicy(st);
        }
        return false;
    }
    public void showPopup(MouseEvent e, double x, double y, GStructure structure)
    {
        // The menu is a shared instance, so every action state set below must be set on each call
        // or it would carry over from the previous link.
        ReactionLinkPopupMenu popup = ReactionLinkPopupMenu.getInstance();
            ///// addAnchorPoint
    		Class clazz;
    		// The Class object is resolved once and cached in a static field; a missing class is
    		// rethrown as NoClassDefFoundError.
    		if ((clazz=addAnchorPointActionClass) == null)
    		{	
    			try {clazz = Class.forName("jp.garsaza.celldesigner.ReactionLinkPopupMenu$AddAnchorPointAction");}
	    		catch(ClassNotFoundException e1) {throw new NoClassDefFoundError(e1.getMessage());}
	    		addAnchorPointActionClass = clazz;
    		} 
   		Action addAnchorPointAction = popup.getAction(clazz);
        // Anchor points are refused for square-policy lines and Add* links; otherwise the action
        // is bound to this link and click point before it is enabled.
        if (isSquarePolicy() || isAddProductLink() || isAddReactantLink())
        {
            addAnchorPointAction.setEnabled(false);
        }
        else
        {
			((ReactionLinkPopupMenu.AddAnchorPointAction)addAnchorPointAction).setUp(this, x, y, structure);
			addAnchorPointAction.setEnabled(true);
		}
            ///// RemoveAnchorPoint
		if ((clazz=removeAnchorPointActionClass) == null)
		{	
			try {clazz = Class.forName("jp.garsaza.celldesigner.ReactionLinkPopupMenu$RemoveAnchorPointAction");}
    		catch(ClassNotFoundException e1) {throw new NoClassDefFoundError(e1.getMessage());}
			removeAnchorPointActionClass = clazz;
    	}
		Action removeAnchorPointAction = popup.getAction(clazz);
		// Removal is always disabled when the popup is opened on the line itself.
		removeAnchorPointAction.setEnabled(false);
        
        	//-- setup for ChangeConnectionPolicyAction
        String text = (isSquarePolicy()) ? "To Polyline" : "To Orthogonal";
		// The label names the policy the toggle would switch to, so it flips with
		// isSquarePolicy().
		if ((clazz=changeConnectionPolicyActionClass) == null)
		{	
			try {clazz = Class.forName("jp.garsaza.celldesigner.MainWindow$ChangeReactionConnectionPolicyAction");}
    		catch(ClassNotFoundException e1) {throw new NoClassDefFoundError(e1.getMessage());}
			changeConnectionPolicyActionClass = clazz;
    	}
		popup.setItemText(clazz, text);
        // Shown at the mouse position relative to the component that received the event.
        popup.show(e.getComponent(), e.getX(), e.getY());
    }

    public void addCreasePoint(double x, double y, GStructure structure)
    {
        // Only the two line shape types support crease points; for any other shape the call does
        // nothing.
        GLinkedShape glink = getGLinkedShape();
        if (glink instanceof GLinkedLine)
        {
            GLinkedLine g = (GLinkedLine)glink;
            g.addCreasePoint(x, y, structure);
        } else if (glink instanceof GLinkedLineComplex3)
        {
            GLinkedLineComplex3 g = (GLinkedLineComplex3)glink;
            g.addCreasePoint(x, y, structure);
        } else return;
    }

    public void reformSquareLines(GStructure structure)
    {
        // Lines are only reformed through a shape that owns a connect scheme; other shapes are
        // left unchanged.
        GLinkedShape glink = getGLinkedShape();
        if (glink instanceof GLinkConnectSchemeOwner)
        {
            GLinkConnectSchemeOwner g = (GLinkConnectSchemeOwner)glink;
            g.reformSquareLines(structure);
        } else return;
    }

    public void toggleConnectPolicy(GStructure structure)
    {
        // Toggling is delegated to the shape; shapes without a connect scheme ignore it.
        GLinkedShape glink = getGLinkedShape();
        if (glink instanceof GLinkConnectSchemeOwner)
        {
            GLinkConnectSchemeOwner g = (GLinkConnectSchemeOwner)glink;
            g.toggleConnectPolicy(structure);
        } else return;
    }

}
