package jp.garsaza.celldesigner;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JOptionPane;
import jp.caldatra.graphics.draw.GEditPoint;
import jp.caldatra.graphics.draw.GEditable;
import jp.caldatra.graphics.draw.GLinkTarget;
import jp.caldatra.graphics.draw.GLinkedCreaseLine;
import jp.caldatra.graphics.draw.GLinkedLine;
import jp.caldatra.graphics.draw.GLinkedLineComplex3;
import jp.caldatra.graphics.draw.GLinkedLineIndex;
import jp.caldatra.graphics.draw.GStructure;
import jp.caldatra.graphics.draw.GStructureListener;
import jp.caldatra.graphics.draw.GUtil;
import jp.garsaza.celldesigner.sbmlExtension.AntiSenseRNA;
import jp.garsaza.celldesigner.sbmlExtension.Modification;
import jp.garsaza.celldesigner.sbmlExtension.ModificationRegion;
import jp.garsaza.celldesigner.sbmlExtension.RNA;
import jp.garsaza.celldesigner.sbmlExtension.ReactionAnnotation;
import jp.garsaza.sbml.util.LibSBMLUtil;
import jp.garsaza.sbml.util.SBMLPanelLists;
import jp.garsaza.sbml.util.SBaseDialog;
import jp.garsaza.sbml.util.SBaseListPanel;
import jp.garsaza.sbml.util.SBaseListPanelListener;
import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Species;

public class SBModel implements GStructureListener {
	private SBModelFrame sbframe;
	private SBMLPanelLists sbmlPanelLists;
	private SBaseListPanel antisensernaListPanel;
	private GStructure gStructure;
	private ListOf listOfAntiSenseRNAs;
	private SBEventRecorder recorder;
	private SBModelNamespace namespace;
	private boolean isInCellDesignerApplication=true;
	private HashMap hashAntiSenseRNA;
	private boolean isAdded;

	public void updateRNA(RNA g, Vector aliases,Vector monos,RNA newValue, Vector newProperties){
		try{
			g.setId(newValue.getId());			
		}catch(Exception _e){
		}
		g.setName(newValue.getName());
		g.setType(newValue.getType());
		Vector pList=g.getListOfRegions();
		Vector newList=newValue.getListOfRegions();
		// Regions are cleared and refilled in place, so anything holding this same Vector sees the
		// new regions; the region objects themselves are shared with newValue, not copied.
		pList.clear();
		for (int i=0;i< newList.size();i++){
			pList.add(newList.get(i));
		}
		
		// Aliases are detached before their properties change and re-added afterwards, so
		// complexes are rebuilt from the new properties; swapping this order would rebuild them
		// from the old ones.
		for (int i=0;i<aliases.size();i++){
			SpeciesAlias alias=(SpeciesAlias)aliases.elementAt(i);
			if (alias instanceof ElementSpeciesAlias){
				speciesAliasRemovedAndChangeComplexProperty((ElementSpeciesAlias)alias);
			} else {
				complexSpeciesAliasRemoved((ComplexSpeciesAlias)alias);
			}
		}
		
		for (int i=0;i<monos.size();i++){
			MonoSpeciesShape mono=(MonoSpeciesShape)monos.elementAt(i);
			// monos and newProperties are matched by index and must have the same length.
			SpeciesProperty property=(SpeciesProperty)newProperties.elementAt(i);
			// A clone is set so the shape never shares the property object kept in newProperties.
			mono.setProperty(property.deepClone());
			mono.resetShape();
		}

		Vector listOfAddSpecies=new Vector();
		for (int i=0;i<aliases.size();i++){
			SpeciesAlias alias=(SpeciesAlias)aliases.elementAt(i);
			
			if (alias instanceof ElementSpeciesAlias){
				speciesAliasAddedAndChangeComplexProperty((ElementSpeciesAlias)alias);
			} else {
				complexSpeciesAliasAdded((ComplexSpeciesAlias)alias);
			}
			
			boolean isAdded=false;
			for (int k=0;k<listOfAddSpecies.size();k++){
				Species sp=(Species)listOfAddSpecies.get(k);
				if (sp.getId().equals(alias.getOriginalSpecies().getId())) {
					isAdded=true;
					break;
				}
			}
			if (! isAdded){
				listOfAddSpecies.add(alias.getOriginalSpecies());
			}
		}
		sbframe.repaintFrameContents();
	}
		
	private class AntiSenseRNAListPanelListener implements SBaseListPanelListener {
		AntiSenseRNAListPanelListener(){
		}
		
		public void elementAdded(SBase sbase){
			antisensernaAdded((AntiSenseRNA)sbase);
		}
		
		public void elementUpdated(SBase sbase,String[] attribute){
			sbframe.showErrorMessage("WARNING antisensernaUpdated listend by SBaseListDialogListener");
		}
		
		public void elementsRemoved(SBase[] sbase,int[] index){
			for (int i=0;i<sbase.length;i++) antisensernaRemoved((AntiSenseRNA)sbase[i]);
		}
		
		public void elementsSelected(SBase[] sbase){
		}
		
		public void elementsDeselected(){};
		public void elementsDeselectedByList(){};
		public void elementMousePressed(SBase sb){};
		
	}
	
	private void antisensernaAdded(AntiSenseRNA asrna){
		// A duplicate name undoes the addition by removing the element from both the list and the
		// hash; only a unique one gets a fresh id.
		if (rejectSameName(asrna.getName(),asrna)){
			LibSBMLUtil.removeSBase(asrna,listOfAntiSenseRNAs);
			hashAntiSenseRNA.remove(asrna);
		} else {
			String id=namespace.createNewGeneId();
			try{
				asrna.setId(id);
			}catch(Exception _e){
			}
			
		}
		if (isInCellDesignerApplication) antisensernaListPanel.updateDialog();
	}
	
	/**
	 * Returns true and warns the user when another AntiSenseRNA, other than skip, already has this
	 * name.
	 */
	private boolean rejectSameName(String name,AntiSenseRNA skip){
		AntiSenseRNA same=namespace.getCorrespondingAntiSenseRNA(name,skip);
		if (same!=null){
			SBaseDialog pDialog= antisensernaListPanel.getElementDialog();
			JOptionPane.showMessageDialog(pDialog,
				   "Same named AntiSenseRNA exits. please rename.",
											"same name exists",
											JOptionPane.WARNING_MESSAGE);
			return true;
		}
		return false;
	}

	private void antisensernaRemoved(AntiSenseRNA asrna){
	}
	
	/**
	 * Collects every mono shape that refers to asrna, either directly or inside a complex.
	 * References are compared by identity, not by id or name, and shapes of any other kind are
	 * passed over.
	 */
	private java.util.Vector getReferingMonoSpeciesShapes(AntiSenseRNA asrna) throws Exception{
		java.util.Vector rtn= new java.util.Vector();
		java.util.Vector aliases=asrna.getReferences();
		for (int i=0;i<aliases.size();i++){
			SpeciesAlias alias=(SpeciesAlias)aliases.elementAt(i);
			SpeciesShape shape=(SpeciesShape)alias.getGFramedShape();
			if (shape instanceof MonoSpeciesShape){
				MonoSpeciesProperty monoProperty=(MonoSpeciesProperty)shape.getProperty();
				// A direct mono reference must be of type ANTISENSE_RNA and point to this exact
				// object; anything else throws.
				if (! monoProperty.getType().equals("ANTISENSE_RNA")){
					throw new Exception("getReferingMonoSpeciesShapes(), type is not AntiSenseRNA at alias="+alias.getName());
				} else {
					AntiSenseRNA referred=monoProperty.getAntiSenseRNA();
					if (referred!=asrna){
						throw new Exception("getReferingMonoSpeciesShapes(), property.getAntiSenseRNA()!=AntiSenseRNA at alias="+alias.getName());															
					} else {
						rtn.add(shape);
					}
				}			
			} else if (shape instanceof ComplexSpeciesShape){
				ComplexSpeciesProperty complexProperty=(ComplexSpeciesProperty)shape.getProperty();
				Vector InnerAliases=complexProperty.getSpeciesAliases();
				boolean isAdded=false;
				for (int k=0;k<InnerAliases.size();k++){
					SpeciesAlias innerAlias=(SpeciesAlias)InnerAliases.elementAt(k);
					SpeciesShape mono=(SpeciesShape)innerAlias.getGFramedShape();
					MonoSpeciesProperty monoProperty=(MonoSpeciesProperty)mono.getProperty();
					if (monoProperty.getType().equals("ANTISENSE_RNA")){
						AntiSenseRNA referred=monoProperty.getAntiSenseRNA();
						if (referred==asrna){
							rtn.add(mono);
							isAdded=true;
						}
					}
				}
				// A complex must hold at least one inner alias referring to asrna, and every
				// matching inner mono is added, not just the first.
				if (! isAdded){
					throw new Exception("getReferingMonoSpeciesShapes(), complex contains no refering AntiSenseRNA at alias="+alias.getName());
				}
			}
		}
		return rtn;
	}


	public void antisensernaUpdated(AntiSenseRNA asrna,AntiSenseRNA newAntiSenseRNA){
		// The name check and shape collection both come before any change, so a rejection or an
		// inconsistent reference leaves the model untouched.
		if (rejectSameName(newAntiSenseRNA.getName(),asrna)) return;
		java.util.Vector aliases=asrna.getReferences();
		java.util.Vector monos;
		try{
			monos=getReferingMonoSpeciesShapes(asrna);
		}catch(Exception _e){
			sbframe.showErrorMessage(_e.getMessage());
			return;
		}
		
		SBEventProperty property=new SBEventProperty();
		// Deep clone, so the old state kept in the event survives the in-place update below.
		property.oldAntiSenseRNA=asrna.deepClone();
		property.newAntiSenseRNA=newAntiSenseRNA;
		
		java.util.Vector histories=new java.util.Vector();
		for (int i=0;i<aliases.size();i++){
			SpeciesAlias alias=(SpeciesAlias)aliases.elementAt(i);
			Species s=alias.getOriginalSpecies();
			SBEventReferenceHistory history=new SBEventReferenceHistory();
			history.setAlias(alias);
			history.setPrevReference(s);
			histories.add(history);
			// The historical species is set only while the update runs; the prior reference is
			// kept in history, and the next reference is read after the update.
			alias.setHistoricalSpecies(s);
		}

		java.util.Vector oldProperties=new java.util.Vector();
		for (int i=0;i<monos.size();i++){
			MonoSpeciesShape mono=(MonoSpeciesShape)monos.elementAt(i);
			oldProperties.add(mono.getProperty().deepClone());
		}

		Vector newProperties=new Vector();
		Vector newTranscriptions=newAntiSenseRNA.getListOfRegions();
		// Each mono keeps only the modifications whose residue matches a region id in the new
		// list, in region order, with at most one per region. With modifications on r1 and r3 and
		// new regions r1 and r2, only the r1 modification remains.
		for (int i=0;i<oldProperties.size();i++){
			MonoSpeciesProperty oldProperty=(MonoSpeciesProperty)oldProperties.elementAt(i);
			MonoSpeciesProperty newProperty=(MonoSpeciesProperty)oldProperty.deepClone();
			Vector oldModifications=oldProperty.getModifications();
			Vector newModifications=new Vector();
			for (int k=0;k<newTranscriptions.size();k++){
				ModificationRegion rs=(ModificationRegion)newTranscriptions.get(k);
				String rsId=rs.getId();
				for (int s=0;s<oldModifications.size();s++){
					Modification m=(Modification)oldModifications.elementAt(s);
					if (m.getResidue().equals(rsId)){
						newModifications.add(m);
						break;
					}
				}
			}
			newProperty.setModifications(newModifications);
			newProperties.add(newProperty);
		}
			
		// This must run before the next references are read, because re-adding the aliases may
		// change their original species.
		updateAntiSenseRNA(asrna,aliases,monos,newAntiSenseRNA,newProperties);
			
		for (int i=0;i<histories.size();i++){
			SBEventReferenceHistory history=(SBEventReferenceHistory)histories.elementAt(i);
			SpeciesAlias alias=(SpeciesAlias)history.getAlias();
			history.setNextReference(alias.getOriginalSpecies());
		}
		for (int i=0;i<aliases.size();i++){
			SpeciesAlias alias=(SpeciesAlias)aliases.elementAt(i);
			alias.setHistoricalSpecies(null);
		}

		property.oldVector=oldProperties;
		property.newVector=newProperties;
		
		SBEvent event=new SBEvent(28,asrna,aliases,monos,property);
		event.addReferenceHistories(histories);

		// The event is recorded only after the update, so it holds both the old and new property
		// snapshots and reference histories.
		recorder.record(event);
	}
	
	/**
	 * Applies newValue to g in place and refreshes every referring alias and shape; the steps
	 * follow the same order as updateRNA.
	 */
	public void updateAntiSenseRNA(AntiSenseRNA g, Vector aliases,Vector monos,AntiSenseRNA newValue, Vector newProperties){
		try{
			g.setId(newValue.getId());			
		}catch(Exception _e){
		}
		g.setName(newValue.getName());
		g.setType(newValue.getType());
		Vector pList=g.getListOfRegions();
		Vector newList=newValue.getListOfRegions();
		pList.clear();
		for (int i=0;i< newList.size();i++){
			pList.add(newList.get(i));
		}
		
		for (int i=0;i<aliases.size();i++){
			SpeciesAlias alias=(SpeciesAlias)aliases.elementAt(i);
			if (alias instanceof ElementSpeciesAlias){
				speciesAliasRemovedAndChangeComplexProperty((ElementSpeciesAlias)alias);
			} else {
				complexSpeciesAliasRemoved((ComplexSpeciesAlias)alias);
			}
		}
		
		for (int i=0;i<monos.size();i++){
			MonoSpeciesShape mono=(MonoSpeciesShape)monos.elementAt(i);
			SpeciesProperty property=(SpeciesProperty)newProperties.elementAt(i);
			mono.setProperty(property.deepClone());
			mono.resetShape();
		}

		Vector listOfAddSpecies=new Vector();
		for (int i=0;i<aliases.size();i++){
			SpeciesAlias alias=(SpeciesAlias)aliases.elementAt(i);
			
			if (alias instanceof ElementSpeciesAlias){
				speciesAliasAddedAndChangeComplexProperty((ElementSpeciesAlias)alias);
			} else {
				complexSpeciesAliasAdded((ComplexSpeciesAlias)alias);
			}
			
			boolean isAdded=false;
			for (int k=0;k<listOfAddSpecies.size();k++){
				Species sp=(Species)listOfAddSpecies.get(k);
				if (sp.getId().equals(alias.getOriginalSpecies().getId())) {
					isAdded=true;
					break;
				}
			}
			if (! isAdded){
				listOfAddSpecies.add(alias.getOriginalSpecies());
			}
		}
		sbframe.repaintFrameContents();
	}
	
	// change name, type, reversibility, width and color of a link; a type change replaces its symbol
    public void changeLinkProperty(ReactionLink link,
								  String newName, 
								  String newType,
								  boolean newReversible,
								  double newLineWidth, 
								  Color newColor,
								  SBSymbol historicalSymbol){

		// Without a parent reaction nothing is changed and nothing is recorded.
		Reaction reaction=link.getParentReaction();
		if (reaction==null){
			sbframe.showErrorMessage("[SBModel]changeLinkProperty(), getParentReaction()==null, at link="+link.getName());
			return;
		}
		// Old values are captured before any change so the event can restore them.
		String oldName=reaction.getName();
		String oldType=link.getSymbol().getCode();
		boolean oldReversible=reaction.getReversible();
		double oldLineWidth=link.getGLinkedShape().getLineWidth();
		Color oldColor=link.getGLinkedShape().getColor();
		Rectangle2D rect=link.getRepaintBounds();
		
		SBEventProperty property=new SBEventProperty();
        property.oldName=oldName;
        property.oldType=oldType;
        property.oldBoolean=oldReversible;
        property.oldDouble=oldLineWidth;
        property.oldColor=oldColor;
        property.oldObject=link.getSymbol();

        property.newName=newName;
        property.newType=newType;
        property.newBoolean=newReversible;
        property.newDouble=newLineWidth;
        property.newColor=newColor;
		
		// Only a base link carries the reaction's name, kept both in the reaction and in its
		// annotation.
		if (link.isBaseLink()){
			reaction.setName(newName);
			ReactionAnnotation rAnnotation=(ReactionAnnotation)LibSBMLUtil.getAnnotation(this,reaction,null);
			rAnnotation.setReactionName(newName);
		}
		
		if (! oldType.equals(newType)){
			if (link.isBaseLink()){
				ReactionAnnotation rAnnotation=(ReactionAnnotation)LibSBMLUtil.getAnnotation(this,reaction,null);
				rAnnotation.setType(newType);
			}

			SBSymbol oldSymbol=link.getSymbol();
			SBSymbol newSymbol=null;
			// A given historicalSymbol is reused as is; otherwise a fresh symbol is made for
			// newType.
			if (historicalSymbol!=null){
				newSymbol=historicalSymbol;
			} else {
				newSymbol=SBFactory.createSymbol(newType);
				if (newSymbol instanceof GLinkedCreaseLine){
					// A crease line gets one more segment than the old symbol has edit points, for
					// example 2 points give 3 segments, so the points can be copied one to one
					// below.
					int oldPointsLength=((GEditable)oldSymbol).getEditPoints().length;
					((GLinkedCreaseLine)newSymbol).resetCreaseLineNumber(oldPointsLength+1);
				} else if (newSymbol instanceof LinkedLineComplex3){
					GLinkedLineComplex3 complex3=(GLinkedLineComplex3)oldSymbol;
					GLinkedLine lines[]=complex3.getLines();
					int [] num=new int[3];
					for (int i=0;i<num.length;i++) num[i]=((GEditable)lines[i]).getEditPoints().length;
					((GLinkedLineComplex3)newSymbol).resetCreaseLineNumber(num[0]+1,num[1]+1,num[2]+1);
				}
			}

			if (newSymbol==null){
				sbframe.showErrorMessage("createSymbol()==null type="+newType+"\nChange skipped");
				return;
			}

			try{
				link.setSymbol(newSymbol);
			}catch(Exception _e){
				sbframe.showErrorMessage("setting "+newType+" : "+_e.getMessage()+"\nChange skipped");
				return;
			}
			//correct target's end point
			if (link.isBaseLink()){
				Vector links=gStructure.getLinks();
				for (int i=0;i<links.size();i++){
					ReactionLink rl=(ReactionLink)links.elementAt(i);
					if  (isLinkTarget(rl,link)){
						SBSymbol modifiresSymbol=rl.getSymbol();
						
						if (modifiresSymbol instanceof GLinkedLine) {
							GLinkedLineIndex lineIndex=((GLinkedLine)modifiresSymbol).getEndLineIndex();
							// Modifiers attach at their end (index 1), but ADD_PRODUCT attaches at
							// its start (index 0).
							int index=1;
							if (modifiresSymbol.getCode().equals("ADD_PRODUCT")){
								lineIndex=((GLinkedLine)modifiresSymbol).getStartLineIndex();									
								index=0;
							}
							try{
								GLinkTarget target=rl.getTargetAt(index);
								((GLinkedLine)modifiresSymbol).setTargetAt(target,index,lineIndex);
							}catch(Exception _e){
								sbframe.showErrorMessage(_e.getMessage());	
							}
						}
						
						// For a three-line symbol, the line at index 2 carries the attachment to
						// this link.
						if (modifiresSymbol instanceof GLinkedLineComplex3){
							GLinkedLine gline=((GLinkedLineComplex3)modifiresSymbol).getLine(2);	
							GLinkedLineIndex lineIndex=gline.getEndLineIndex();
							try{
								GLinkTarget target=rl.getTargetAt(2);
								((GLinkedLineComplex3)modifiresSymbol).setTargetAt(target,2,lineIndex);
							}catch(Exception _e){
								sbframe.showErrorMessage(_e.getMessage());	
							}
						}
					}
				}
			} else {
				// A non-base link keeps its own target, re-attached to the new symbol using the
				// old symbol's end line index.
				if (oldSymbol instanceof GLinkedLine && newSymbol instanceof GLinkedLine){
					GLinkedLineIndex lineIndex=((GLinkedLine)oldSymbol).getEndLineIndex();
					try{
						GLinkTarget target=link.getTargetAt(1);
						((GLinkedLine)newSymbol).setTargetAt(target,1,lineIndex);
					}catch(Exception _e){
						sbframe.showErrorMessage(_e.getMessage());	
					}				
				}
				if (oldSymbol instanceof GLinkedLineComplex3 && newSymbol instanceof GLinkedLineComplex3){
					GLinkedLine gline=((GLinkedLineComplex3)oldSymbol).getLine(2);	
					GLinkedLineIndex lineIndex=gline.getEndLineIndex();
					try{
						GLinkTarget target=link.getTargetAt(2);
						((GLinkedLineComplex3)newSymbol).setTargetAt(target,2,lineIndex);	
					}catch(Exception _e){
						sbframe.showErrorMessage(_e.getMessage());	
					}	
				}
			}

			// copy points and active newSymbol

			if (oldSymbol instanceof GEditable && newSymbol instanceof GEditable){
				// updateLine(false) runs before copying so the new symbol's edit points exist to
				// receive the old positions.
				if (newSymbol instanceof GLinkedCreaseLine){
					((GLinkedCreaseLine)newSymbol).updateLine(false);
					GEditPoint[] oldPoints=((GEditable)oldSymbol).getEditPoints();
					GEditPoint[] newPoints=((GEditable)newSymbol).getEditPoints();
					for (int i=0;i<oldPoints.length; i++){
						Point2D innerPos=oldPoints[i].getLocalPosition();
						Point2D point=oldPoints[i].getPosition();
						// Positions are cloned so the old and new symbols share no point objects.
						newPoints[i].setLocalPosition((Point2D.Double)innerPos.clone());
						newPoints[i].setPosition((Point2D.Double)point.clone());
					}					
				} else if (newSymbol instanceof GLinkedLineComplex3){
					((GLinkedLineComplex3)newSymbol).updateShape(false);
					GLinkedLine[] lines1=((GLinkedLineComplex3)oldSymbol).getLines();
					GLinkedLine[] lines2=((GLinkedLineComplex3)newSymbol).getLines();
					for (int i=0;i<lines1.length;i++){
						GEditPoint[] op=((GEditable)lines1[i]).getEditPoints();
						GEditPoint[] np=((GEditable)lines2[i]).getEditPoints();
						for (int j=0;j<op.length;j++){
							Point2D innerPos=op[j].getLocalPosition();
							Point2D point=op[j].getPosition();
							np[j].setLocalPosition((Point2D.Double)innerPos.clone());
							np[j].setPosition((Point2D.Double)point.clone());
						}
					}			
					Point2D midPoint=((GLinkedLineComplex3)oldSymbol).getMidPoint();
					((GLinkedLineComplex3)newSymbol).setMidCreasePoint(midPoint.getX(),midPoint.getY());
				}
				((GEditable)oldSymbol).activateEditPoints(false);
				// A reused historical symbol keeps its edit points inactive; only a freshly
				// created one is activated.
				if (historicalSymbol==null) ((GEditable)newSymbol).activateEditPoints(true);
			}
		}
		// Reversibility belongs to the reaction, so it is applied only through the base link,
		// while width and color apply to any link.
		if (link.isBaseLink()){
			reaction.setReversible(newReversible);
			((ReactionSymbol)link.getSymbol()).setReversible(newReversible);
		}
		link.getGLinkedShape().setLineWidth(newLineWidth);
		link.getGLinkedShape().setColor(newColor);

		// Read after a possible symbol swap, so the event holds the symbol now in use.
		property.newObject=link.getSymbol();

		SBEvent event=new SBEvent(15,link,property);
		
		recorder.record(event);
		
		if (isInCellDesignerApplication){
			sbmlPanelLists.getSBaseListPanel(6).updateDialog();
			setTreeNode();
		}

		// The repaint area joins the bounds from before the change with those after it, so both
		// the old and new drawing are refreshed.
		rect=GUtil.union(gStructure.updateLinks(link),rect);
		sbframe.needsRepaint(rect);
		MainWindow.getLastInstance().SBaseChanged(reaction);
    }
}
