/*
 * Holds the shared state of a circular block-diagram operator: a type code with its string name, a
 * non-negative numeric value, input and output link sets, and an optional value model that it
 * observes. Subclasses fix the type in their constructor and supply the type string. Moving or
 * removing the operator marks the canvas edited only after setPlaced has run, and the canvas must
 * be a CanvasModel. When the observed value model reports aspect 3, assign and threshold operators
 * remove themselves, while the other operators just drop the reference.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.util.Collections;
import java.util.HashSet;
import java.util.Observable;
import java.util.Set;

import jp.co.bridelio.star.gui.gef.ModelImpl;
import jp.co.bridelio.star.gui.gef.swing.CircleModel;

abstract public class OperatorModel extends CircleModel implements InternalOperationalModel {
//--Constants public static final String
	public static final String STR_OPERATOR_AND = "and";
	public static final String STR_OPERATOR_OR = "or";
	public static final String STR_OPERATOR_ADD = "add";
	public static final String STR_OPERATOR_MULTIPLY =	"multiply";
	public static final String STR_OPERATOR_THRESHOLD = "threshold";
	public static final String STR_OPERATOR_AUTOACTIVATE = "autoActivate";
	public static final String STR_OPERATOR_ASSIGN = "assign";
//--Constants public static final int (operation type)
	public static final int OPERATOR_AND = 1;
	public static final int OPERATOR_OR = 2;
	public static final int OPERATOR_ADD = 3;
	public static final int OPERATOR_MULTIPLY = 4;
	public static final int OPERATOR_THRESHOLD = 5;
	public static final int OPERATOR_AUTOACTIVATE = 6;
	public static final int OPERATOR_ASSIGN = 7;

//--field
	private int type;
	private Set outputLinkSet;
	private Set inputLinkSet;
	protected OperatorValueModel valueModel;
	/**
	 * Stays false until setPlaced, so edits made before placement do not mark the canvas edited.
	 */
	private boolean placed = false;

//--Constants private static final
	private static final int DEFAULT_WIDTH = 16;
	private static final int DEFAULT_HEIGHT = 16;

	/**
	 * Written only by a successful checkValue, so it reads 0.0 and the string reads null until a
	 * value has been accepted.
	 */
	protected double doubleValue;
	protected String doubleValueString;

//--Constructor
	public OperatorModel() {
		super();
		outputLinkSet = new HashSet();
		inputLinkSet = new HashSet();
	}

//--Getter
	protected int getDefaultHeight() { return getDefaultHeightStatic(); }
	protected int getDefaultWidth() { return getDefaultWidthStatic(); }

	protected static int getDefaultWidthStatic() { return DEFAULT_WIDTH; }
	protected static int getDefaultHeightStatic() { return DEFAULT_HEIGHT; }

	/**
	 * Accepts only the seven codes 1 through 7; any other code, such as 0 or 8, throws
	 * IllegalArgumentException.
	 */
	public static void checkType(int type) {
		switch (type) {
			case OPERATOR_AND:
			case OPERATOR_OR:
			case OPERATOR_ADD:
			case OPERATOR_MULTIPLY:
			case OPERATOR_THRESHOLD:
			case OPERATOR_AUTOACTIVATE:
			case OPERATOR_ASSIGN:
				break;
			default:
				throw new IllegalArgumentException("unknown type:" + type);
		}
		return;
	}

	public int getType() { return type; }
	/**
	 * The code is validated before it is stored, so a bad code leaves the type unchanged. Only
	 * AND, ADD and MULTIPLY set a display name; the other types keep whatever name was already
	 * there.
	 */
	public void setType(int type) {
		checkType(type);
		this.type = type;
		switch (type) {
			case OPERATOR_AND:
				name = "&";
				break;
			case OPERATOR_ADD:
				name = "+";
				break;
			case OPERATOR_MULTIPLY:
				name = "*";
				break;
			default:
				break;
		}
	}

	/**
	 * On a parse failure or a negative number it returns false and keeps the previous value and
	 * string. For example, "2.5" stores 2.5 with its text and returns true, while "-1" returns
	 * false. Zero is accepted.
	 */
	public boolean checkValue(String value) {
		try {
			double d = Double.parseDouble(value);
			if (d < 0) {
				return false;
			}
			doubleValue = d;
			doubleValueString = value;
			return true;
		} catch(NumberFormatException e) {
			return false;
		}
	}

	public String getDefaultValueString() {
		return "1.0";
	}

	public double getDoubleValue() {
		return doubleValue;
	}

	/**
	 * Retrieve type in String{@link #getType getType}.
	 *
	 * @return name in String
	 */
	abstract public String getTypeString();

	public OperatorValueModel getValueModel() {
		return valueModel;
	}

	/**
	 * Registers this operator as an observer so update receives the model's aspect changes; model
	 * must be non-null.
	 */
	public void setValueModel(OperatorValueModel model ) {
		valueModel = model;
		model.addObserver( this );
	}

	public String getDoubleValueString() {
		return doubleValueString;
	}

	/**
	 * Inverse of getTypeFromInt, matching the exact, case-sensitive names; any other text throws
	 * IllegalArgumentException.
	 */
	public static int getTypeFromString(String str) {
		if (str.equals(OperatorModel.STR_OPERATOR_AND)) {
			return OperatorModel.OPERATOR_AND;
		} else if (str.equals(OperatorModel.STR_OPERATOR_OR)) {
			return OperatorModel.OPERATOR_OR;
		} else if (str.equals(OperatorModel.STR_OPERATOR_ADD)) {
			return OperatorModel.OPERATOR_ADD;
		} else if (str.equals(OperatorModel.STR_OPERATOR_MULTIPLY)) {
			return OperatorModel.OPERATOR_MULTIPLY;
		} else if (str.equals(OperatorModel.STR_OPERATOR_THRESHOLD)) {
			return OperatorModel.OPERATOR_THRESHOLD;
		} else if (str.equals(OperatorModel.STR_OPERATOR_AUTOACTIVATE)) {
			return OperatorModel.OPERATOR_AUTOACTIVATE;
		} else if (str.equals(OperatorModel.STR_OPERATOR_ASSIGN)) {
			return OperatorModel.OPERATOR_ASSIGN;
		} else {
			throw new IllegalArgumentException("unknown type:" + str);
		}
	}
	public static String getTypeFromInt(int type) {
		if (type == OperatorModel.OPERATOR_AND) {
			return OperatorModel.STR_OPERATOR_AND;
		} else if (type == OperatorModel.OPERATOR_OR) {
			return OperatorModel.STR_OPERATOR_OR;
		} else if (type == OperatorModel.OPERATOR_ADD) {
			return OperatorModel.STR_OPERATOR_ADD;
		} else if (type == OperatorModel.OPERATOR_MULTIPLY) {
			return OperatorModel.STR_OPERATOR_MULTIPLY;
		} else if (type == OperatorModel.OPERATOR_THRESHOLD) {
			return OperatorModel.STR_OPERATOR_THRESHOLD;
		} else if (type == OperatorModel.OPERATOR_AUTOACTIVATE) {
			return OperatorModel.STR_OPERATOR_AUTOACTIVATE;
		} else if (type == OperatorModel.OPERATOR_ASSIGN) {
			return OperatorModel.STR_OPERATOR_ASSIGN;
		} else {
			throw new IllegalArgumentException("unknown type:" + type);
		}
	}

//--Normal Method&Hooker
	public void move(int dx, int dy, int aspect) {
		// Delegates the move first, then marks the canvas edited, but only once the operator has
		// been placed.
		super.move(dx, dy, aspect);
		if (placed) {
			((CanvasModel)canvas).setEdited();
		}
	}

	public void remove() {
		// The canvas is marked edited before removal is delegated to the superclass.
		if (placed) {
			((CanvasModel)canvas).setEdited();
		}
		super.remove();
	}

	public void setPlaced() {
		placed = true;
		((CanvasModel)canvas).setEdited();
	}

	/**
	 * Notifications from the value model must carry a ModelImpl.AspectWrapper, because the aspect
	 * is cast to one.
	 */
	public void update(Observable observable, Object aspect) {
		if (valueModel == observable) {
			switch (((ModelImpl.AspectWrapper)aspect).getAspectInt()) {
				case 3:
					// assign and threshold operators cannot exist without their value model
					if ((type != OperatorModel.OPERATOR_ASSIGN) && (type != OperatorModel.OPERATOR_THRESHOLD)) {
						// Other operator types only detach, so their evaluation falls back to its
						// default value.
						valueModel = null;
						break;
					}
					remove();
					break;
				default:
					break;
			}
		}
		else {
			// Notifications from any other observable go to the superclass handling.
			super.update(observable, aspect);
		}
	}

	/**
	 * Read-only views; changes go only through the add and remove methods, and the HashSet ignores
	 * duplicate links.
	 */
	public Set getInputLinkSet() {
		return Collections.unmodifiableSet(inputLinkSet);
	}

	public Set getOutputLinkSet() {
		return Collections.unmodifiableSet(outputLinkSet);
	}

	public void addOutputLink(InternalLinkModel linkm) {
		outputLinkSet.add(linkm);
	}

	public void removeOutputLink(InternalLinkModel linkm) {
		outputLinkSet.remove(linkm);
	}

	public void addInputLink(InternalLinkModel linkm) {
		inputLinkSet.add(linkm);
	}

	public void removeInputLink(InternalLinkModel linkm ){
		inputLinkSet.remove(linkm);
	}
}
