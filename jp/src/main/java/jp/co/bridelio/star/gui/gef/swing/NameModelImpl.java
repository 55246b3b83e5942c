/*
 * Holds a text label's model: a default name plus the side it is attached on. NameVCImpl reads the
 * side to decide which edge stays put when the label width changes.
 */
package jp.co.bridelio.star.gui.gef.swing;

public class NameModelImpl extends AnchoredShapeModelImpl {
    protected String defaultName;
    
    public static final int HORIZONTAL_ATTACHMENT_LEFT = 1;
    public static final int HORIZONTAL_ATTACHMENT_RIGHT = 2;
    protected int horizontalAttachType;
    
    /**
     * Only HORIZONTAL_ATTACHMENT_LEFT or HORIZONTAL_ATTACHMENT_RIGHT is accepted here; anything
     * else throws IllegalArgumentException.
     */
    public NameModelImpl(int horizontalAttachType) {
        if (horizontalAttachType != HORIZONTAL_ATTACHMENT_LEFT
                && horizontalAttachType != HORIZONTAL_ATTACHMENT_RIGHT)
        {
            throw new IllegalArgumentException(
                new StringBuffer("invalid horizontalAttachType:")
                    .append(horizontalAttachType)
                    .toString()
            );
        }
        this.horizontalAttachType = horizontalAttachType;
    }
    
    public String getDefaultName() {
        return this.defaultName;
    }
    
    public void setDefaultName(String name) {
        this.defaultName = name;
    }
    
    public int getHorizontalAttachType() {
        return horizontalAttachType;
    }
    
    public void setHorizontalAttachType(int type) {
        horizontalAttachType = type;
    }
}
