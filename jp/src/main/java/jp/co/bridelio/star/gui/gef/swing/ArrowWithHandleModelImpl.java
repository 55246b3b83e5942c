package jp.co.bridelio.star.gui.gef.swing;

/**
 * A line with an arrow head at its end, unless it is headless.
 */
public class ArrowWithHandleModelImpl extends LineWithHandleModelImpl {
	protected boolean headless = false;

	public ArrowWithHandleModelImpl() {
		super();
	}

	public ArrowWithHandleModelImpl(int num) {
		super(num);
	}

	public boolean isHeadless() {
		return headless;
	}

	public void setHeadless(boolean headless) {
		this.headless = headless;
	}
}
