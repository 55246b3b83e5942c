/*
 * Evaluates operator nodes from the values of their incoming links. Each evaluation checks for a
 * cycle against the trace stack, pushes the node onto a new stack frame, and asks each input link
 * for its value with that frame, so recursion through links and upstream nodes is tracked.
 * Activation inputs are combined by sum or by product, and any inhibition-type input with a
 * positive value forces 0. The Or and And forms turn a positive result into a fixed output value.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.util.Iterator;

public class InternalOperation{
  public InternalOperation(){
  }
  /**
   * Throws when the node is already on the trace, which means a cycle, or, when required, when it
   * has no input links.
   */
  private static void checkInput(InternalOperationalModel iom,InternalOperatorTraceStack parent,boolean checkInputSize)
  throws InternalOperationalException{
    if(parent != null && parent.contains(iom))
      throw new InternalOperationalException("internal operation loop detected.:iom="+iom);//loop
    if(checkInputSize && iom.getInputLinkSet().size() <= 0)
      throw new InternalOperationalException("undefined value because of no input.: iom="+iom);
  }

  private static double getOperatedValueAdd(double initialValue,InternalOperationalModel iom,InternalOperatorTraceStack parent,boolean checkInputSize)
  throws InternalOperationalException{
    checkInput(iom,parent,checkInputSize);
    // Upstream evaluations receive this extended trace, so meeting this node again is reported as
    // a loop.
    InternalOperatorTraceStack trace= new InternalOperatorTraceStack(parent,iom);
    double activationValue=initialValue;
    boolean inhibited=false;
    // Every input is evaluated even after an inhibition is seen, so errors upstream still surface.
    for(Iterator it=iom.getInputLinkSet().iterator();it.hasNext();){
      InternalLinkModel link=(InternalLinkModel)it.next();
      double linkValue=link.getOperatedValue(trace);
      switch(link.getType()){
        case InternalLinkModel.ACTIVATION:
        case InternalLinkModel.ABSOLUTE_ACTIVATION:    activationValue+=linkValue;
                                
                                               break;
        // Any kind other than the two activation kinds counts as inhibiting.
        default:                          if(linkValue>0.) inhibited=true;
      }
    }
    // Inhibition wins over everything, even a NaN sum. E.g. activations 2 and -0.5 with an
    // inhibitor at 0 give 1.5; raise the inhibitor to 0.1 and the result is 0.
    if(inhibited)
      return 0.;
    // NaN passes through; zero and negative sums clamp to 0.
    if(Double.isNaN(activationValue) ||activationValue > 0.)
      return activationValue;
    else
      return 0.;
  }

  public static double getOperatedValueAdd(InternalOperationalModel iom,InternalOperatorTraceStack parent)
  throws InternalOperationalException{
    boolean checkInputSize=true;
    return getOperatedValueAdd(0.,iom,parent,checkInputSize);
  }
  /**
   * No input check here, so a node with no inputs yields the initial value if it is positive or
   * NaN, else 0.
   */
  public static double getOperatedValueAddWithInitialValue(InternalOperationalModel iom,InternalOperatorTraceStack parent,double initialValue)
  throws InternalOperationalException{
    boolean checkInputSize=false;
    return getOperatedValueAdd(initialValue,iom,parent,checkInputSize);
  }

  public static double getOperatedValueOr(InternalOperationalModel iom,InternalOperatorTraceStack parent,double valueForOutput)
  throws InternalOperationalException{

    double value=getOperatedValueAdd(iom,parent);
    
    // E.g. a sum of 0.3 with valueForOutput 1 gives 1; a sum of 0 gives 0.
    if(value > 0.)
      return valueForOutput;
    else if(Double.isNaN(value))
      return value;
    else
      return 0.;
  }
  public static double getOperatedValueOrWithInitialValue(InternalOperationalModel iom,InternalOperatorTraceStack parent,double initialValue,double valueForOutput)
  throws InternalOperationalException{

    boolean checkInputSize=false;
    double value=getOperatedValueAdd(initialValue,iom,parent,checkInputSize);
    if(value > 0.)
      return valueForOutput;
    else if(Double.isNaN(value))
      return value;
    else
      return 0.;
    
  }

  public static double getOperatedValueMultiply(InternalOperationalModel iom,InternalOperatorTraceStack parent)
  throws InternalOperationalException{
    boolean checkInputSize=true;
    checkInput(iom,parent,checkInputSize);
    InternalOperatorTraceStack trace= new InternalOperatorTraceStack(parent,iom);
    // Starting at 1 means a node whose inputs are all inhibitors at or below 0 yields 1, while any
    // activation input of 0 makes the product 0.
    double activationValue=1.;
    boolean inhibited=false;
    for(Iterator it=iom.getInputLinkSet().iterator();it.hasNext();){
      InternalLinkModel link=(InternalLinkModel)it.next();
      double linkValue=link.getOperatedValue(trace);
      switch(link.getType()){
        case InternalLinkModel.ACTIVATION: 
        case InternalLinkModel.ABSOLUTE_ACTIVATION:    activationValue*=linkValue;
                                               break;
        default:                          if(linkValue>0.) inhibited=true;
      }
    }
    if(inhibited)
      return 0.;
    if(Double.isNaN(activationValue) || activationValue > 0.)
      return activationValue;
    else
      return 0.;
  }
  public static double getOperatedValueAnd(InternalOperationalModel iom,InternalOperatorTraceStack parent,double valueForOutput)
  throws InternalOperationalException{

    double value=getOperatedValueMultiply(iom,parent);
    if(value > 0.)
      return valueForOutput;
    else if(Double.isNaN(value))
      return value;
    else
      return 0.;
  }


}
