/*
 * A mover that can be switched off and can limit drags to one axis. Handle view-controllers are
 * not built for handles whose mover is inactive.
 */
package jp.co.bridelio.star.gui.gef.swing;

public class SimpleMoverImpl extends MoverImpl {

    public final static int XY_DIRECTION = 0;
    public final static int X_DIRECTION_ONLY = 1;
    public final static int Y_DIRECTION_ONLY = 2;
    private int type;
    private boolean active;

    public SimpleMoverImpl() {
        type = XY_DIRECTION;
        active = true;
    }

    public SimpleMoverImpl(boolean active) {
        type = XY_DIRECTION;
        this.active = active;
    }

    public SimpleMoverImpl(int type) {
        // The type must be 0, 1 or 2.
        if (type < XY_DIRECTION || type > Y_DIRECTION_ONLY) {
            throw new IllegalArgumentException("invalid type:" + type);
        }
        this.type = type;
        active = true;
    }

    public SimpleMoverImpl(int type, boolean active) {
        if (type < XY_DIRECTION || type > Y_DIRECTION_ONLY) {
            throw new IllegalArgumentException("invalid type:" + type);
        }
        this.type = type;
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }


    /**
     * Edits dxdy in place rather than returning new values; XY_DIRECTION leaves both deltas
     * untouched.
     */
    public void restrictDxDyForDrag(ShapeVCImpl vc, DxDy dxdy) {
        switch(type) {
        case X_DIRECTION_ONLY:
            dxdy.dy = 0;
            break;
        case Y_DIRECTION_ONLY:
            dxdy.dx = 0;
            break;
        }
    }

}
