/*
 * OR operator, fixed to its type at construction. Evaluation passes the shared OR operation a
 * value of 1.0, or the stored value when a value model is attached.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

public class OperatorOrModel extends OperatorModel {
//--Constructor
	public OperatorOrModel() {
		super();
		setType(OperatorModel.OPERATOR_OR);
	}

//--Normal Method&Hooker
	public double getOperatedValue(InternalOperatorTraceStack parent) throws InternalOperationalException {
		double value = 1d;
		if (getValueModel() != null) {
			value = getDoubleValue();
		}
		return InternalOperation.getOperatedValueOr(this,
																								 parent,
																								 value);
	}

	public String getTypeString() {
		return OperatorModel.STR_OPERATOR_OR;
	}
}
