/*
 * Creates, in one click, a tag for a chosen species alias together with a line linking the two,
 * both on the layer with id LayerTag. doCreate reads the tag direction from posinfTargetTmp
 * through getTagdirection and sizes the tag from the TAG symbol's default size. It then works out
 * a footprint for the selected species, places the tag marginFromSelectToTag away on the side that
 * direction gives, and picks anchor positions on both ends. It returns the tag alias and a
 * TAG_LINE link and ends creation either way. Any exception, including a declined prompt or an
 * unknown direction, turns into a result flagged as an error.
 */
package jp.garsaza.celldesigner.symbol.creator;

import java.awt.geom.Rectangle2D;

import javax.swing.JOptionPane;

import jp.caldatra.graphics.draw.GCreater;
import jp.caldatra.graphics.draw.GCreaterResult;
import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GFramedShape;
import jp.caldatra.graphics.draw.GLinkPositionInfo;
import jp.garsaza.celldesigner.ComplexSpeciesShape;
import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.MonoSpeciesProperty;
import jp.garsaza.celldesigner.MonoSpeciesShape;
import jp.garsaza.celldesigner.ReactionSymbolCreater;
import jp.garsaza.celldesigner.SBFactory;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.layer.symbol.reaction.LayerReactionLink;
import jp.garsaza.celldesigner.layer.symbol.reaction.LayerTagFreeLineSymbol;
import jp.garsaza.celldesigner.layer.symbol.species.LayerMonoSpeciesShape;
import jp.garsaza.celldesigner.layer.symbol.species.LayerSpeciesAlias;
import jp.garsaza.celldesigner.layer.symbol.species.LayerSpeciesSymbol;
import jp.garsaza.celldesigner.layer.symbol.species.LayerTagSymbol;
import jp.garsaza.celldesigner.symbol.species.AntiSenseRNA;
import jp.garsaza.celldesigner.symbol.species.Degraded;
import jp.garsaza.celldesigner.symbol.species.Ion;
import jp.garsaza.celldesigner.symbol.species.RNA;
import jp.garsaza.celldesigner.symbol.species.Receptor;
import jp.garsaza.celldesigner.symbol.species.Truncated;

public class CreateLayerTagWithLine implements SBSymbol , ReactionSymbolCreater,GCreater{
	public static final String CODENAME = "AUTO_CREATE_TAG";
	/**
	 * Layer id given to every tag and link made here.
	 */
	public static final int LayerTag = -99;
    public static final String LayerForTag = "LayerForTag";
	private static final double  marginFromSelectToTag = 50.0;

	// タグとつなぎ先のターゲット位置
	private GLinkPositionInfo posinfTargetTmp = new GLinkPositionInfo(4,0.0);

	public GLinkPositionInfo getPosinfTargetTmp(){ return posinfTargetTmp; }
	public void setPosinfTargetTmp(GLinkPositionInfo pos){ posinfTargetTmp = pos; }

	public String getCode(){		return CODENAME;};
	/**
	 * Any species alias is accepted, mono or complex.
	 */
	public boolean isSelectable(GElement elem) {

		if(elem == null) return false;
		if(! (elem instanceof SpeciesAlias)){ return false; }
		return true;
	}
	public GCreaterResult doCreate(GElement ge) {
		try{

			// Declining the prompt throws, so the outer catch returns an error result.
			if(MainWindow.getLastInstance() != null && MainWindow.getLastInstance().getTargetControlPanelWindow() != null){
				int result = JOptionPane.showConfirmDialog( null, "It becomes impossible to take ControlPanel and adjustment. Is it all right?");
				if (result == JOptionPane.OK_OPTION){
					MainWindow win = MainWindow.getLastInstance();
					win.removeListOfCP(win.getTargetControlPanelWindow());
				}else{
					throw new Exception();
				}
			}
			SpeciesAlias selected = (SpeciesAlias)ge;
			MonoSpeciesProperty mselectedProperty = null;
			GFramedShape gfshp = selected.getGFramedShape();
			if ( gfshp instanceof MonoSpeciesShape){
				mselectedProperty = (MonoSpeciesProperty)((MonoSpeciesShape)gfshp).getProperty();
			}else if ( gfshp instanceof ComplexSpeciesShape){
				mselectedProperty = (MonoSpeciesProperty)((ComplexSpeciesShape)gfshp).getProperty();

			}

			// The tag name is the species property's name plus _tag when a property was found,
			// otherwise the alias name plus _tag.
			String name = selected.getName() + "_tag";
			if (mselectedProperty != null)
				name =  mselectedProperty.getName() + "_tag";

			LayerMonoSpeciesShape mono = new LayerMonoSpeciesShape("TAG");
		    LayerSpeciesAlias tag = new LayerSpeciesAlias();
			tag.setGFramedShape(mono);

		    LayerSpeciesSymbol briefSymbol01 = (LayerSpeciesSymbol)SBFactory.createSymbol("TAG") ;

			double frameWidth = briefSymbol01.defaultSize().width;
			double frameHeight = briefSymbol01.defaultSize().height;

			// For UP and DOWN the default frame is turned sideways, so a default width w and
			// height h become a frame h wide and w tall.
			String tagdirect = getTagdirection();
			if (  tagdirect.equals( "UP")  ||
					tagdirect.equals("DOWN") ){
				double tmp = frameWidth;
				frameWidth = frameHeight;
				frameHeight = tmp;
			}

			//選択種からのオフセット値を算出
			Rectangle2D.Double selectedBound = selected.getFrameBounds();
			double frameStartX = 0.0, frameStartY=0.0;
			GLinkPositionInfo linkPosition = new GLinkPositionInfo(4 , 0);
			// Starts as the full frame size; for mono species it is replaced by the drawn symbol's
			// size so that the tag lines up with the symbol rather than the frame.
			double selectedSpeciesWidth = selected.getFrameBounds().getWidth();
			double selectedSpeciesHeigth = selected.getFrameBounds().getHeight();
			double speciesWidth;
			double speciesHeight;
			double ionFrameWidth;
			if( selected.getGFramedShape() instanceof MonoSpeciesShape){

				speciesWidth = ((MonoSpeciesShape)selected.getGFramedShape()).getSpeciesSymbol().getSymbolBounds().getWidth();
				speciesHeight = ((MonoSpeciesShape)selected.getGFramedShape()).getSpeciesSymbol().getSymbolBounds().getHeight();
				// ionFrameWidth is the smaller frame side. For an Ion the width becomes frame
				// width minus that side plus the symbol width, e.g. a 40 by 20 frame with a 16
				// wide symbol gives 40 - 20 + 16 = 36. Degraded adds 10 to both width and height
				// on the same basis.
				ionFrameWidth = selectedSpeciesWidth < selectedSpeciesHeigth? selectedSpeciesWidth : selectedSpeciesHeigth;
				selectedSpeciesWidth = speciesWidth;
				selectedSpeciesHeigth = speciesHeight;
				if(((MonoSpeciesShape)selected.getGFramedShape()).getSpeciesSymbol() instanceof Ion){
					selectedSpeciesWidth = selected.getFrameBounds().getWidth() - ionFrameWidth + speciesWidth;
				}
				if(((MonoSpeciesShape)selected.getGFramedShape()).getSpeciesSymbol() instanceof Degraded){
					selectedSpeciesWidth = selected.getFrameBounds().getWidth() - ionFrameWidth + speciesWidth + 10;
					selectedSpeciesHeigth = speciesHeight + 10 ;
				}
			}
			//Selectedの上/ 下につける
			if ( tagdirect.equals( "UP")){ //上へ
								// Centres the tag horizontally on the species and puts it
								// marginFromSelectToTag past the species' bottom edge, since y
								// grows downward.
								frameStartX =selectedBound.getX() + selectedSpeciesWidth * 0.5 - frameWidth/2.0;
				frameStartY = selectedBound.getY() + selectedSpeciesHeigth + marginFromSelectToTag;

				// 選択種が MonoSpeciesShape でなければキャストで例外となり既定位置のまま
				try{
					if ( ((MonoSpeciesShape)gfshp).getSpeciesSymbol() instanceof Truncated){ //四角形 - 2/3
						// Works out to x + 0.533 times the width, e.g. with x = 0 and width 90 the
						// tag centre sits at 48 rather than 45.
						frameStartX = ( (selectedBound.getX() + selectedSpeciesWidth * 0.8) * 0.666666666666666  + selectedBound.getX() * 0.333333333333333 ) - frameWidth/2.0;
					} else if ( ((MonoSpeciesShape)gfshp).getSpeciesSymbol() instanceof RNA ){
						if( ((MonoSpeciesShape)gfshp).getSpeciesSymbol() instanceof AntiSenseRNA ){ //右
							// AntiSenseRNA centres the tag at x + (width + height)/2 and other RNA
							// at x + (width - height)/2, e.g. 80 wide and 20 high gives 50 or 30.
							frameStartX = (selectedBound.getX() + selectedSpeciesHeigth + (selectedSpeciesWidth - selectedSpeciesHeigth)/2.0) - frameWidth/2.0;
						}else{ //左
							frameStartX = (selectedBound.getX() + (selectedSpeciesWidth - selectedSpeciesHeigth)/2.0) - frameWidth/2.0;
						}
					}
				}
				catch (Exception e) {}

				// linkPosition is the anchor on the species and posinfTargetTmp the one on the
				// tag; UP uses 8 on the species and 0 on the tag.
				linkPosition = new GLinkPositionInfo(8 , 0);
				posinfTargetTmp = new GLinkPositionInfo(0 , 0);

			}else if ( tagdirect.equals( "DOWN")){//下へ

				frameStartX = selectedBound.getX() + selectedSpeciesWidth * 0.5 - frameWidth/2.0;
				// The tag sits marginFromSelectToTag above the species' top edge, centred
				// horizontally; the RNA offsets are the mirror of those for UP.
				frameStartY = selectedBound.getY() - marginFromSelectToTag - frameHeight;
				try{
					if( ((MonoSpeciesShape)gfshp).getSpeciesSymbol() instanceof RNA ){
						if( ((MonoSpeciesShape)gfshp).getSpeciesSymbol() instanceof AntiSenseRNA ){ //左
							frameStartX = (selectedBound.getX() + (selectedSpeciesWidth - selectedSpeciesHeigth)/2.0) - frameWidth/2.0;
						}else{ //右
							frameStartX = (selectedBound.getX() + selectedSpeciesHeigth + (selectedSpeciesWidth - selectedSpeciesHeigth)/2.0) - frameWidth/2.0;
						}
					}
				}
				catch (Exception e) {}
				linkPosition = new GLinkPositionInfo(0 , 0);
				posinfTargetTmp = new GLinkPositionInfo(8, 0);

			}else if ( tagdirect.equals("RIGHT")){ //右へ

				// RIGHT places the tag to the left of the species, centred vertically, with
				// receptors raised to 0.4 of the height.
				frameStartX = selectedBound.getX() - marginFromSelectToTag - frameWidth;
				frameStartY = selectedBound.getY() + selectedSpeciesHeigth * 0.5 - frameHeight/2.0;

				try{
					if( ((MonoSpeciesShape)gfshp).getSpeciesSymbol() instanceof Receptor ){ // 受容体 上へ
						frameStartY = selectedBound.getY() + selectedSpeciesHeigth * 0.4 - frameHeight/2.0;
					}
				}catch (Exception e) {}
				linkPosition = new GLinkPositionInfo(12 , 0);
				posinfTargetTmp = new GLinkPositionInfo(4 , 0);

			}else if ( tagdirect.equals("LEFT") ){ //左へ

				// LEFT places the tag to the right of the species, centred vertically except for
				// receptors at 0.4 and truncated shapes at 0.6 of the height.
				frameStartX = selectedBound.getX() + selectedSpeciesWidth + marginFromSelectToTag;
				//タグの位置調整
				frameStartY = selectedBound.getY() + selectedSpeciesHeigth * 0.5 - frameHeight/2.0;
				try{
					if( ((MonoSpeciesShape)gfshp).getSpeciesSymbol() instanceof Receptor ){ // 受容体 上へ
						frameStartY = selectedBound.getY() + selectedSpeciesHeigth * 0.4 - frameHeight/2.0;
					} else if( ((MonoSpeciesShape)gfshp).getSpeciesSymbol() instanceof Truncated ){ // 四角形
						frameStartY = selectedBound.getY() + selectedSpeciesHeigth * 0.6 - frameHeight/2.0;
					}
				}catch (Exception e) {}
				linkPosition = new GLinkPositionInfo(4 , 0);
				posinfTargetTmp = new GLinkPositionInfo(12 , 0);

			}else{
				// Reached when getTagdirection returns an empty string, which makes the whole call
				// an error result.
				throw new Exception();
			}

			tag.setFramePosition( frameStartX, frameStartY);
			tag.setFrameSize( frameWidth , frameHeight);
			// Both tag and link go to the LayerTag layer; the tag also keeps the selected alias as
			// its target.
			tag.setBelong_layer_id(LayerTag);
			tag.setName(name);
			tag.setText(name);
			tag.setTargetAlias( selected );
			tag.update();

			LayerTagSymbol tagSymbol = (LayerTagSymbol) mono.getSpeciesSymbol();
			// The symbol bounds are reset to the final frame and direction, which the default
			// frame size did not reflect.
			tagSymbol.resetSymbolBounds(frameStartX, frameStartY, frameWidth, frameHeight, tagdirect);

			SBSymbol rSymbol = SBFactory.createSymbol("TAG_LINE");
			if (rSymbol == null) throw new Exception();
			// The link is sized from the TAG_LINE symbol's source and destination counts; index 0
			// is the tag and index 1 the selected species.
			int s = ((LayerTagFreeLineSymbol)rSymbol).sourceSize();
			int t = ((LayerTagFreeLineSymbol)rSymbol).destinationSize();
			LayerReactionLink link = new LayerReactionLink(s,t);
			try{
				link.setSymbol(rSymbol);
				link.setTargetAt(tag, 0,posinfTargetTmp );
				link.setTargetAt(selected, 1,linkPosition);

				link.setBelong_layer_id(LayerTag);

			}
			catch(Exception e) { throw e; }

			link.setTmpInfo(CODENAME);//自動的に作られたLinkであることのフラグ

			// 結果を返す
			GCreaterResult rslt = new GCreaterResult();
			rslt.add(tag);
			rslt.add(link);

			rslt.setEndOfCreation(true);
			rslt.setEndedWithError(false);
			return rslt;

		}catch(Exception myErr){
			GCreaterResult rslt = new GCreaterResult();
			rslt.setEndOfCreation(true);
			rslt.setEndedWithError(true);
			return rslt;
		}
	}
	/**
	 * Holds no per-selection state, so there is nothing to clear.
	 */
	public GCreaterResult interrupt() {
		return null;
	}
	/**
	 * Maps the 0 to 15 anchor index in posinfTargetTmp to a side: 0, 1 and 15 give DOWN; 2 to 6
	 * give LEFT; 7 to 9 give UP; 10 to 14 give RIGHT. A null position gives RIGHT, and any other
	 * index gives an empty string.
	 */
	private String getTagdirection(){

		String tagdirect = "";
		// リンクの接続位置からタグの向きを決める
		if( posinfTargetTmp == null){
			tagdirect = "RIGHT";
		}else{
			int pos = posinfTargetTmp.getPosition();
			switch (pos){
				case 0:
				case 1:
				case 15:
					tagdirect = "DOWN";
					break;
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
					tagdirect = "LEFT";
					break;
				case 7:
				case 8:
				case 9:
					tagdirect = "UP";
					break;
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
					tagdirect = "RIGHT";
					break;
				default:
					tagdirect = "";

			}
		}
		return  tagdirect;
	}

}
