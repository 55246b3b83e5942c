/*
 * Holds a membrane's thickness and its outer and inner line widths, and checks them in two steps.
 * isAllHaveBeenInputed checks that three text entries are present and parse as numbers. isValid
 * checks the stored values against positivity and ordering rules. Both stop at the first failure
 * and can report it through a modal warning dialog from showNoticeMsg. All values start at zero,
 * so a default instance fails isValid until a constructor or the setters supply real values.
 */
package jp.garsaza.celldesigner.symbol.compartment;

import javax.swing.JOptionPane;

public class Membrane{
    private double thickness=0; 
    private double outerLineWidth=0;
    private double innerLineWidth=0;

    /**
     * Lower bound that isValid enforces on thickness.
     */
    public final double minimumThickness=2.0;

    /**
     * Creates a membrane with all values zero; set them by the setters.
     */
    public Membrane(){};

    /**
     * 
     * @param thickness
     * @param outerLineWidth
     * @param innerLineWidth
     * adaption of this guides are left to a user
     */
    public Membrane(double thickness,double outerLineWidth,double innerLineWidth){
	this.thickness        = thickness;
	this.outerLineWidth = outerLineWidth;
	this.innerLineWidth = innerLineWidth;
    }

    /**
     * Copies the three values into fields of their own, so later setter calls on either instance
     * leave the other unchanged.
     */
    public Membrane(Membrane m){
	this.thickness= m.thickness;
	this.outerLineWidth = m.outerLineWidth;
	this.innerLineWidth = m.innerLineWidth;
    }

    public void setThickness(double thickness){
	this.thickness=thickness;
    }

    public void setOuterLineWidth(double outerLineWidth){
	this.outerLineWidth=outerLineWidth;
    }

    public void setInnerLineWidth(double innerLineWidth){
	this.innerLineWidth=innerLineWidth;
    }

    public double getThickness(){
	return thickness;
    }

    public double getOuterLineWidth(){
	return outerLineWidth;
    }

    public double getInnerLineWidth(){
	return innerLineWidth;
    }
    
    /**
     * Joins the three values with commas, for example 3.0,2.0,1.0.
     */
    public String toString(){
    	return Double.toString(thickness)+","+Double.toString(outerLineWidth)+","+Double.toString(innerLineWidth);
    }
    /**
     * The membrane widths,thickness,outerLineWidth,innerLineWidth have positive numerical values, and
     * thickness>=minimumThickness
     * outerLineWidth>=innerLineWidth+1
     * thickness>=(outerLineWidth+innerLineWidth)/2+1
     * must be true.
     */
    public boolean isValid()
    {
    	return isValid(false);
    }

    public boolean isAllHaveBeenInputed( String thick_str, String w1_str, String w2_str, boolean bShowMessage )
	{
		// Null entries fail at once, with no dialog even when bShowMessage is true.
		if ( thick_str==null || w1_str==null || w2_str==null )
		{
			return false;
		}
		
		String Message = "";
		
		if ( thick_str.trim().equals( "" ) )
		{
            if(bShowMessage){
            	Message = "Please input 'Thickness' by the positive number.";
				showNoticeMsg( Message, JOptionPane.WARNING_MESSAGE );
            }
			return false;
		}
		if ( w1_str.trim().equals( "" ) )
		{
            if(bShowMessage){ 
				Message = "Please input 'Outer' by the positive number.";
				showNoticeMsg( Message, JOptionPane.WARNING_MESSAGE );
            }
			return false;
		}
		if ( w2_str.trim().equals( "" ) )
		{
            if(bShowMessage){
				Message = "Please input 'Inner' by the positive number.";
				showNoticeMsg( Message, JOptionPane.WARNING_MESSAGE );
            }
			return false;
		}
		
		double dNum = 0;
		
		// Only parsing is checked here, so a zero or negative entry passes; sign and range are
		// left to isValid. Double.parseDouble ignores surrounding whitespace.
		try 
		{
			dNum = Double.parseDouble( thick_str );
		}
		catch ( Exception myErr ) 
		{
            if(bShowMessage){
				Message = "Please input 'Thickness' by the positive number.";
				showNoticeMsg( Message, JOptionPane.WARNING_MESSAGE );
            }
			return false;
		}
		try 
		{
			dNum = Double.parseDouble( w1_str );
		}
		catch ( Exception myErr ) 
		{
            if(bShowMessage){
				Message = "Please input 'Outer' by the positive number.";
				showNoticeMsg( Message, JOptionPane.WARNING_MESSAGE );
            }
			return false;
		}
		try 
		{
			dNum = Double.parseDouble( w2_str );
		}
		catch ( Exception myErr ) 
		{
            if(bShowMessage){
				Message = "Please input 'Inner' by the positive number.";
				showNoticeMsg( Message, JOptionPane.WARNING_MESSAGE );
            }
			return false;
		}
		
		return true;
	}
    
    public boolean isValid(boolean bShowMessage)
    {
        String Message; 
    	
    	// Check to be positive values
        if(thickness<=0){
        	if(bShowMessage){
				Message = "Please input 'Thickness' by the positive number.";
				showNoticeMsg( Message, JOptionPane.WARNING_MESSAGE );
        	}
            return false; 
        }
        if(outerLineWidth<=0){
        	if(bShowMessage){
				Message = "Please input 'Outer' by the positive number.";
				showNoticeMsg( Message, JOptionPane.WARNING_MESSAGE );
        	}
            return false;
        }
        if(innerLineWidth<=0){
        	if(bShowMessage){
				Message = "Please input 'Inner' by the positive number.";
				showNoticeMsg( Message, JOptionPane.WARNING_MESSAGE );
        	}
            return false;
        }

        // Written as a negated >= so that a NaN thickness, which slips past the <= 0 test, still
        // fails here.
        if(!(thickness>=minimumThickness)){
        	if(bShowMessage){
				Message = "'Thickness' must be not less than '"+Double.toString(minimumThickness)+"' .";
				showNoticeMsg( Message, JOptionPane.WARNING_MESSAGE );
        	}
            return false;
        }

        if(!(outerLineWidth>=innerLineWidth+1)){
        	if(bShowMessage){
				Message = "The expression below is not satisfied.\n";
				Message += "[Outer >= (Inner + 1)] ?";
				showNoticeMsg( Message, JOptionPane.WARNING_MESSAGE );
        	}
        	return false;
        }
        // Worked example: thickness 3, outer 2, inner 1 passes, since 3 >= 1.5 + 1. Thickness 2,
        // outer 3, inner 1 fails, since (3 + 1) / 2 + 1 is 3.
        if(!(thickness>=(outerLineWidth+innerLineWidth)/2+1)){
        	if(bShowMessage){
				Message = "The expression below is not satisfied.\n";
				Message += "[Thickness >= (Outer + Inner) / 2 + 1] ?";
				showNoticeMsg( Message, JOptionPane.WARNING_MESSAGE );
        	}
            return false;
        }
        return true;
    }
    
    public void showNoticeMsg( String Message, int MsgType )
	{
		// The dialog has no parent window and blocks the caller until it is dismissed.
		JOptionPane.showMessageDialog( null, Message, "Bad Input", MsgType );
	}
    
    /**
     * Compares the three values with ==, so an instance holding NaN never matches, and 0.0 matches
     * -0.0. Instances of any Membrane subclass can also match.
     */
    public boolean equals(Object obj){
        if(!(obj instanceof Membrane)) return false;
        Membrane mem =(Membrane)obj; 

        if(thickness == mem.thickness){
            if(outerLineWidth==mem.outerLineWidth){
                if(innerLineWidth==mem.innerLineWidth){
                    return true;
                }
            }
        }
        return false;
    }

}
