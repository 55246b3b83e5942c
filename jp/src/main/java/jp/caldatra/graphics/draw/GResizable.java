package jp.caldatra.graphics.draw;

/**
 * サイズ変更用のハンドル(GResizeHandle)を持つ要素。
 */
public interface GResizable {

	/** ハンドルを活性(表示・操作可能)あるいは非活性にする */
	public void activateHandle(boolean active);

	/** (x,y)にあるハンドル、なければnull */
	public GResizeHandle getHandle(double x, double y);
}
