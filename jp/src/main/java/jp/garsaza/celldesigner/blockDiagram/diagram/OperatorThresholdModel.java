/*
 * Threshold operator model. Its value string carries a relational operator prefix (>=, <=, > or <)
 * followed by a number. Evaluation takes the value from InternalOperation.getOperatedValueAdd and
 * passes it through only when it satisfies that comparison against the number, otherwise it yields
 * 0. checkValue parses the prefix into relationalOperator and leaves the numeric check to the
 * superclass. Static helpers convert an operator code to its symbol and to a short type string,
 * and back.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

//閾値フィルタ
public class OperatorThresholdModel extends OperatorModel {
	public static final String  STR_GREATER_OR_EQUAL = "ge";
	public static final String  STR_GREATER_THAN = "gt";
	public static final String  STR_LESS_OR_EQUAL = "le";
	public static final String  STR_LESS_THAN = "lt";

	public static final int GREATER_OR_EQUAL = 1;
	public static final int GREATER_THAN = 2;
	public static final int LESS_OR_EQUAL = 3;
	public static final int LESS_THAN = 4;
	/**
	 * Within this class it is set only by checkValue; it stays 0 until then, and 0 matches no
	 * case, so evaluation returns 0.
	 */
	protected int relationalOperator;
	private static final String GE_OP_STRING = ">=";
	private static final String LE_OP_STRING = "<=";
	private static final String GT_OP_STRING = ">";
	private static final String LT_OP_STRING = "<";
	
	public OperatorThresholdModel(){
		super();
		setType(OperatorModel.OPERATOR_THRESHOLD);
	}
	
	public double getOperatedValue(InternalOperatorTraceStack parent) throws InternalOperationalException{
		double value1 = InternalOperation.getOperatedValueAdd(this,parent);
		// NaN is passed through unchanged instead of being compared.
		if(Double.isNaN(value1))
			return value1;
		
		// e.g. with >= and threshold 1.0, an input of 1.5 returns 1.5 and an input of 0.5 returns
		// 0.
		switch(relationalOperator){
			case GREATER_OR_EQUAL:
				if(value1 >= getDoubleValue())
					return value1;
				break;
			case GREATER_THAN:
				if(value1 > getDoubleValue())
					return value1;
				break;
			case LESS_OR_EQUAL:
				if(value1 <= getDoubleValue())
					return value1;
				break;
			case LESS_THAN:
				if(value1 < getDoubleValue())
					return value1;
				break;
			default:
				break;
		}
		return 0;
	}
	
	public boolean checkValue(String value) {
		String v = value.trim();
		int len = v.length();
		if(len <= 0) {
			return false;
		}
		
		String valueWithoutOperator = null;
		boolean next = false;
		// Two-character operators are tested first so that ">=5" is not read as ">" followed by
		// "=5".
		if(len >= 2) {
			String v2 = v.substring(0,2);
			if(v2.equals(GE_OP_STRING)){
				relationalOperator = GREATER_OR_EQUAL;
				valueWithoutOperator = v.substring(2);
				next = true;
			}else if(v2.equals(LE_OP_STRING)){
				relationalOperator = LESS_OR_EQUAL;
				valueWithoutOperator = v.substring(2);
				next = true;
			}
		}
		if(!next){
			if(len >= 1) {
				String v1 = v.substring(0,1);
				if(v1.equals(GT_OP_STRING)){
					relationalOperator = GREATER_THAN;
					valueWithoutOperator = v.substring(1);
					next = true;
				}else if(v1.equals(LT_OP_STRING)){
					relationalOperator = LESS_THAN;
					valueWithoutOperator = v.substring(1);
					next = true;
				}
			}
		}
		// A string without a recognised prefix, such as "5" alone, is rejected.
		if(!next) {
			return false;
		}
		// relationalOperator has already been changed at this point, even if the numeric part then
		// fails the check.
		return super.checkValue(valueWithoutOperator);
	}
	
	public String getDefaultValueString() {
		return GE_OP_STRING + "1.0";
	}
	
	public int getRelationalOperator(){
		return relationalOperator;
	}
	/**
	 * Unknown codes, including 0, fall back to "<".
	 */
	public static String getRelationalOperatorString(int ro) {
		switch(ro) {
			case GREATER_OR_EQUAL:
				return GE_OP_STRING;
			case GREATER_THAN:
				return GT_OP_STRING;
			case LESS_OR_EQUAL:
				return LE_OP_STRING;
			case LESS_THAN:
				return LT_OP_STRING;
			default:
				return LT_OP_STRING;
		}
	}
	public String getTypeString(){
		return "threshold";
	}
	public String getRelationalOperatorTypeString(){
		return getRelationalOperatorTypeString(relationalOperator);
	}
	/**
	 * As with the symbol mapping, any unknown code yields the less-than string.
	 */
	public static String getRelationalOperatorTypeString(int ro){
		switch(ro){
			case GREATER_OR_EQUAL:
				return STR_GREATER_OR_EQUAL;
			case GREATER_THAN:
				return STR_GREATER_THAN;
			case LESS_OR_EQUAL:
				return STR_LESS_OR_EQUAL;
			case LESS_THAN:
			default:
				return STR_LESS_THAN;
		}
	}
	/**
	 * Inverse of the type-string mapping; an unrecognised string throws IllegalArgumentException,
	 * and a null str throws NullPointerException.
	 */
	public static int getRelationalOperatorTypeStringFromString(String str){
		if(str.equals(STR_GREATER_OR_EQUAL)){
			return GREATER_OR_EQUAL;
		}
		if(str.equals(STR_GREATER_THAN)){
			return GREATER_THAN;
		}
		if(str.equals(STR_LESS_OR_EQUAL)){
			return LESS_OR_EQUAL;
		}
		if(str.equals(STR_LESS_THAN)){
			return LESS_THAN;
		}
		throw new IllegalArgumentException("unknown type:"+str);
	}
	
}
