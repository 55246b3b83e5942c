/*
 * Multiply operator, fixed to its type at construction. Evaluation always runs the shared multiply
 * operation, so its exceptions still propagate, but it returns the stored value when a value model
 * is attached.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

public class OperatorMultiplyModel extends OperatorModel {
//--Constructor
	public OperatorMultiplyModel() {
		super();
		setType(OperatorModel.OPERATOR_MULTIPLY);
	}

//--Normal Method&Hooker
	public double getOperatedValue(InternalOperatorTraceStack parent) throws InternalOperationalException {
		double ans = InternalOperation.getOperatedValueMultiply(this,
																												 parent);
		if(getValueModel() != null) {
			return getDoubleValue();
		}
		return ans;
	}

	public String getTypeString() {
		return OperatorModel.STR_OPERATOR_MULTIPLY;
	}
}
