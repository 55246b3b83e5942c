/*
 * Holds one editor event: an integer code taken from the constants below, up to three target
 * objects, an optional SBEventProperty and a list of SBEventReferenceHistory entries that is built
 * on first use. The constructors fix the code, which has no setter, while the targets and the
 * property can be replaced later through setters. Reference histories build up through
 * addReferenceHistories and are released one by one when dispose runs. BEGIN_EVENT_GROUP and
 * END_EVENT_GROUP are the only negative codes, and isBeginEventGroup and isEndEventGroup test for
 * them. int2str maps each code back to the name of its constant.
 */
package jp.garsaza.celldesigner;

import java.util.Collection;
import java.util.Vector;

/**
 * One recorded edit: a code plus up to three targets, an optional property, and any reference
 * histories attached to it.
 */
public class SBEvent {

	/**
	 * Codes 1 through 30 and the two negative group markers are all distinct, so int2str can match
	 * each of them with one equality test.
	 */
	public static final int ADD_ELEMENT = 1;
	public static final int ADD_ELEMENT_VECTOR = 2;
	public static final int PASTE_ELEMENT_VECTOR = 3;
	/**
	 * 一つのElementの削除を行う。
	 */
	public static final int REMOVE_ELEMENT = 4;
	/**
	 * Elementの削除を行う。
	 * この時、それにendpointしてるLinkも陽に削除する必要はなく同時に削除されるとみなしてよい。
	 */
	public static final int REMOVE_ELEMENT_VECTOR = 5;
	/**
	 * Elementの同時の削除と追加を時に使用。Vectorが空の場合は対応するメソッドの代用品として利用可。
	 */
	public static final int ADD_AND_REMOVE_ELEMENT_VECTOR = 6;
	public static final int MOVE_ELEMENT = 7;
	public static final int MOVE_ELEMENT_VECTOR = 8;
	public static final int RESIZE_ELEMENT = 9;
	
	public static final int CHANGE_SPECIESALIAS_ACTIVITY = 10;
	public static final int CHANGE_SPECIES_PROPERTY = 11;
	public static final int CHANGE_COMPARTMENTALIAS_TYPE = 12;
	public static final int CHANGE_COMPARTMENT_PROPERTY = 13;
	public static final int UPDATE_PROTEIN = 14;
	public static final int CHANGE_LINK_PROPERTY = 15;
	public static final int CHANGE_MODEL_INFO = 16;
	
	public static final int CHANGE_SPECIES_PAINTING = 17;
	public static final int CHANGE_SPECIES_PAINTING_VECTOR = 18;
	public static final int CHANGE_COMPARTMENT_PAINTING = 19;
	public static final int CHANGE_COMPARTMENT_PAINTING_VECTOR = 20;
	public static final int CHANGE_LINK_PAINTING = 21;


	public static final int BEGIN_REFORM_SQUARE_LINES = 22;
	public static final int END_REFORM_SQUARE_LINES = 23;
	public static final int CHANGE_SQUARE_LINES_DIRECTION = 24;
	
	public static final int CHANGE_COMPLEX_VIEW = 25;
	
	public static final int UPDATE_GENE = 26;
	public static final int UPDATE_RNA = 27;
	public static final int UPDATE_ANTISENSERNA = 28;
	
	/**
	 * BEGIN ～ END で囲まれている間のイベント（Elementの移動、サイズ変更、なにかの編集を記憶）は
	 * GroupChageCommandという、REDOでBEGIN ～ END のグループ処理を一つの処理とみなせるようにする。
	 */
	public static final int BEGIN_EVENT_GROUP = -1;
	public static final int END_EVENT_GROUP = -2;
	/**
	 * AUTO_LAYOUT is declared after the group markers but takes 29, so the positive numbering
	 * continues from UPDATE_ANTISENSERNA at 28.
	 */
	public static final int AUTO_LAYOUT = 29;
	/**
	 * プラグインを起動させる。ユーザは自前のイベントコードを指定可能。
	 */
	public static final int START_PLUGIN = 30;
	
	
	
	/**
	 * Stays 0 when no code is given, and int2str reports 0 as NONE.
	 */
	private int code = 0;
	/**
	 * Targets are untyped. Only a target that is a Collection gets special handling, when dispose
	 * clears it.
	 */
	private Object target = null;
	private Object target2 = null;
	private Object target3 = null;
	private SBEventProperty property = null;

	/**
	 * Entries are cast to SBEventReferenceHistory when dispose releases them, so anything else
	 * added here fails with a ClassCastException at that point.
	 */
	private Vector referenceHistories = null;

	/**
	 * Leaves all three targets, the property and the history list null, so each getter returns
	 * null until a setter fills it.
	 */
	public SBEvent(int code){
		this.code = code;	
	}
	/**
	 * target2 and target3 remain null with this constructor.
	 */
	public SBEvent(int code, Object target, SBEventProperty property) {
		this.code = code;
		this.target = target;
		this.property= property;
	}
	public SBEvent(int code, Object target, Object target2, SBEventProperty property) {
		this.code = code;
		this.target = target;
		this.target2 = target2;
		this.property= property;
	}
	public SBEvent(int code, Object target, Object target2, Object target3, SBEventProperty property) {
		this.code = code;
		this.target = target;
		this.target2 = target2;
		this.target3 = target3;
		this.property= property;
	}

	/**
	 * Collections held as targets are cleared, not just dropped. Any other holder of the same
	 * collection sees it emptied. A second call does nothing, because every field is already null.
	 */
	public void dispose(){
		// instanceof is false for null, so this test needs no separate null check before the cast.
		if(target instanceof Collection){
			((Collection)target).clear();
		}
		target = null;
		if(target2 != null && target2 instanceof Collection){
			((Collection)target2).clear();
		}
		target2 = null;
		if(target3 != null && target3 instanceof Collection){
			((Collection)target3).clear();
		}
		target3 = null;
		// The property gets its own dispose call before the reference to it is dropped.
		if(property != null){
			property.dispose();
		}
		property = null;
		if(referenceHistories != null){
			// Each stored entry is released in insertion order before the vector is emptied, so a
			// history added twice is released twice.
			for(int i = 0; i < referenceHistories.size(); i++){
				((SBEventReferenceHistory)referenceHistories.elementAt(i)).release();
			}
			referenceHistories.clear();
			referenceHistories = null;
		}
	}
	
	/**
	 * With no setter, the code passed to the constructor holds for the whole life of the event.
	 */
	public int getCode() {
		return code;
	}
	/**
	 * Replacing a target does not clear the old one. Only dispose clears collections, and only
	 * those still held at that time.
	 */
	public void setTarget(Object target) {
		this.target = target;
	}
	public Object getTarget() {
		return target;
	}
	public void setTarget2(Object target2) {
		this.target2 = target2;
	}
	public Object getTarget2() {
		return target2;
	}
	public void setTarget3(Object target3) {
		this.target3 = target3;
	}
	public Object getTarget3() {
		return target3;
	}
	/**
	 * The property being replaced is not disposed, so only the property held when dispose runs
	 * gets disposed.
	 */
	public void setSBEventProperty(SBEventProperty property) {
		this.property = property;
	}
	public SBEventProperty getSBEventProperty() {
		return property;
	}
	
	/**
	 * Null or empty input is ignored. The list is created on the first non-empty add, so
	 * getReferenceHistories returns null until then.
	 */
	public synchronized  void addReferenceHistories(Vector histories) {
		if(histories == null){
			return;
		}
		if(histories.size() == 0){
			return;
		}
		// Later calls append to the same list. Adding a vector of two histories and then one of
		// three leaves five entries.
		if(referenceHistories == null){
			referenceHistories = new Vector();
		}
		// Copies the elements, not the caller's vector. Clearing the caller's vector afterwards
		// leaves these entries in place.
		referenceHistories.addAll(histories);
	}
	public synchronized  Vector getReferenceHistories() {
		// Returns the live vector. Changes made through it affect what dispose releases.
		return referenceHistories;
	}
	
	/**
	 * True only for code -1. isEndEventGroup does the same check for -2.
	 */
	public boolean isBeginEventGroup(){
		if(code == BEGIN_EVENT_GROUP){
			return true;		
		}
		return false;
	}
	public boolean isEndEventGroup(){
		if(code == END_EVENT_GROUP){
			return true;		
		}
		return false;
	}
	/**
	 * Any code without its own branch, including 0 and custom plugin codes, returns NONE.
	 */
	public static String int2str(int code){
		// Because every code is distinct, the order of the branches does not change the result.
		// For example, int2str(25) reaches the CHANGE_COMPLEX_VIEW branch even though it is tested
		// after the UPDATE_ tests.
		if(code == ADD_ELEMENT){
			return "ADD_ELEMENT";
		}else if(code == ADD_ELEMENT_VECTOR){
			return "ADD_ELEMENT_VECTOR";
		}else if(code == PASTE_ELEMENT_VECTOR){
			return "PASTE_ELEMENT_VECTOR";
		}else if(code == REMOVE_ELEMENT){
			return "REMOVE_ELEMENT";
		}else if(code == REMOVE_ELEMENT_VECTOR){
			return "REMOVE_ELEMENT_VECTOR";
		}else if(code == ADD_AND_REMOVE_ELEMENT_VECTOR){
			return "ADD_AND_REMOVE_ELEMENT_VECTOR";
		}else if(code == MOVE_ELEMENT){
			return "MOVE_ELEMENT";
		}else if(code == MOVE_ELEMENT_VECTOR){
			return "MOVE_ELEMENT_VECTOR";
		}else if(code == RESIZE_ELEMENT){
			return "RESIZE_ELEMENT";
		}else if(code == CHANGE_SPECIESALIAS_ACTIVITY){
			return "CHANGE_SPECIESALIAS_ACTIVITY";
		}else if(code == CHANGE_SPECIES_PROPERTY){
			return "CHANGE_SPECIES_PROPERTY";		
		}else if(code == CHANGE_COMPARTMENTALIAS_TYPE){
			return "CHANGE_COMPARTMENTALIAS_TYPE";		
		}else if(code == CHANGE_COMPARTMENT_PROPERTY){
			return "CHANGE_COMPARTMENT_PROPERTY";		
		}else if(code == UPDATE_PROTEIN){
			return "UPDATE_PROTEIN";
		}else if(code == CHANGE_LINK_PROPERTY){
			return "CHANGE_LINK_PROPERTY";
		}else if(code == CHANGE_MODEL_INFO){
			return "CHANGE_MODEL_INFO";
		}else if(code == CHANGE_SPECIES_PAINTING){
			return "CHANGE_SPECIES_PAINTING";		
		}else if(code == CHANGE_SPECIES_PAINTING_VECTOR){
			return "CHANGE_SPECIES_PAINTING_VECTOR";		
		}else if(code == CHANGE_COMPARTMENT_PAINTING){
			return "CHANGE_COMPARTMENT_PAINTING";		
		}else if(code == CHANGE_COMPARTMENT_PAINTING_VECTOR){
			return "CHANGE_COMPARTMENT_PAINTING_VECTOR";		
		}else if(code == CHANGE_LINK_PAINTING){
			return "CHANGE_LINK_PAINTING";		
		}else if(code == BEGIN_REFORM_SQUARE_LINES){
			return "BEGIN_REFORM_SQUARE_LINES";
		}else if(code == END_REFORM_SQUARE_LINES){
			return "END_REFORM_SQUARE_LINES";
		}else if(code == CHANGE_SQUARE_LINES_DIRECTION){
			return "CHANGE_SQUARE_LINES_DIRECTION";
		}else if(code == UPDATE_GENE){
			return "UPDATE_GENE";
		}else if(code == UPDATE_RNA){
			return "UPDATE_RNA";
		}else if(code == UPDATE_ANTISENSERNA){
			return "UPDATE_ANTISENSERNA";
		}else if(code == CHANGE_COMPLEX_VIEW){
			return "CHANGE_COMPLEX_VIEW";		
		}else if(code == BEGIN_EVENT_GROUP){
			return "BEGIN_EVENT_GROUP";		
		}else if(code == END_EVENT_GROUP){
			return "END_EVENT_GROUP";		
		}else if(code == AUTO_LAYOUT){
			return "AUTO_LAYOUT";
		}else if(code == START_PLUGIN){
			return "START_PLUGIN";
		}else{
			// For example, int2str(31), the first value past START_PLUGIN, ends here. So does
			// int2str(-3).
			return "NONE";
		}
	}
}
