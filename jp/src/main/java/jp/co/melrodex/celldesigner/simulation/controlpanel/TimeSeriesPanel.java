/*
 * Draws each series, times[n] against values[n], as a polyline over light grey grid lines at round
 * tick values, mapping the value range onto the height and the time range onto the width. The
 * range setters and resizing notify the change listeners, which can then call getXScaleData and
 * getYScaleData; these use the same ticks and the same toX and toY mapping as painting, so labels
 * line up with grid lines. A mouse press selects the nearest visible segment, repaints and
 * notifies the select listeners. Lines are matched by index across times, values, lineColor and
 * lineVisible, so those vectors must share one order.
 */
package jp.co.melrodex.celldesigner.simulation.controlpanel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 時系列データを折れ線で描くパネル。表示範囲(値の最小・最大、時間の最小・最大)の中だけを描き、
 * 軸の目盛の位置と文字列を求める。目盛が変わるとChangeListenerに、線の選択が変わると
 * SelectChangeListenerに通知する。線はクリックで選択できる(Ctrlで追加・解除)。
 */
public class TimeSeriesPanel extends JPanel {

	/** 時間の配列(double[])の並び。線ごとに一つ */
	private Vector times = new Vector();

	/** 値の配列(double[])の並び。線ごとに一つ */
	private Vector values = new Vector();

	/** 線の色(Color) */
	private Vector lineColor = new Vector();

	/** 線の表示/非表示(Boolean) */
	private Vector lineVisible = new Vector();

	/** 選択されている線の番号(Integer) */
	private Vector selectedData = new Vector();

	/** 種リストで先頭に選択されている線の番号。なければ-1 */
	private int selectionFirstVisibleLineIndex = -1;

	/**
	 * toY puts minRange at the bottom pixel row and maxRange at the top row.
	 */
	private double maxRange = 1.0;

	private double minRange = 0.0;

	/**
	 * toX puts minTimeOfDraw at x 0 and maxTimeOfDraw at x width-1.
	 */
	private double maxTimeOfDraw = 1.0;

	private double minTimeOfDraw = 0.0;

	private Vector changeListeners = new Vector();

	private Vector selectChangeListeners = new Vector();

	/**
	 * 目盛の数のおよその目安: at least 4 ticks result, as SimulationResultPanel's
	 * getIntervalX/YAxisValue measure the gaps between the inner labels.
	 */
	private static final int TICKS = 10;

	/** クリックが線に当たったとみなす距離(ピクセル) */
	private static final int HIT = 4;

	public TimeSeriesPanel() {
		super();
		// A resize moves the tick positions even when no range changes, so the listeners are told
		// to read the scale again.
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				fireStateChanged();
			}
		});
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				selectLineAt(e.getX(), e.getY(), e.isControlDown());
			}
		});
	}

	/**
	 * The vectors are kept as given, not copied, and nothing is repainted or fired here, so the
	 * caller must request a repaint.
	 */
	public void setData(Vector times, Vector values) {
		this.times = times;
		this.values = values;
	}

	public void setLineColor(Vector lineColor) {
		this.lineColor = lineColor;
	}

	public void setLineVisible(Vector lineVisible) {
		this.lineVisible = lineVisible;
	}

	/**
	 * @return a copy of the indices of the selected lines
	 */
	public Vector getSelectedData() {
		return new Vector(selectedData);
	}

	public void setSelectedData(Vector selectedData) {
		// A null argument gives an empty selection; copying keeps later changes to the caller's
		// vector out of this panel.
		this.selectedData = (selectedData == null) ? new Vector() : new Vector(selectedData);
	}

	public void clearSelected() {
		// Neither repaints nor notifies the select listeners.
		selectedData.clear();
	}

	public void setSelectionFirstVisibleLineIndex(int index) {
		selectionFirstVisibleLineIndex = index;
		repaint();
	}

	/**
	 * Sets the whole drawn range at once.
	 */
	public void setMaxMinValue(double maxRange, double minRange, double maxTime, double minTime) {
		this.maxRange = maxRange;
		this.minRange = minRange;
		this.maxTimeOfDraw = maxTime;
		this.minTimeOfDraw = minTime;
		// Fires once for all four values rather than once for each.
		fireStateChanged();
	}

	public void setMaxRange(double maxRange) {
		this.maxRange = maxRange;
		fireStateChanged();
	}

	public void setMinRange(double minRange) {
		this.minRange = minRange;
		fireStateChanged();
	}

	public void setMaxTimeOfDraw(double maxTime) {
		this.maxTimeOfDraw = maxTime;
		fireStateChanged();
	}

	public void setMinTimeOfDraw(double minTime) {
		this.minTimeOfDraw = minTime;
		fireStateChanged();
	}

	/**
	 * @return the ticks of the time axis: positions on the bottom edge of this panel
	 */
	public Vector getXScaleData() {
		Vector scale = new Vector();
		double[] ticks = ticks(minTimeOfDraw, maxTimeOfDraw);
		for (int i = 0; i < ticks.length; i++) {
			// Each tick sits at its time's x on the bottom edge.
			scale.add(new ScaleData(new Point(toX(ticks[i]), getHeight()), label(ticks[i], ticks)));
		}
		return scale;
	}

	/**
	 * @return the ticks of the value axis: positions on the left edge of this panel
	 */
	public Vector getYScaleData() {
		Vector scale = new Vector();
		double[] ticks = ticks(minRange, maxRange);
		for (int i = 0; i < ticks.length; i++) {
			scale.add(new ScaleData(new Point(0, toY(ticks[i])), label(ticks[i], ticks)));
		}
		return scale;
	}

	public void addChangeListener(ChangeListener listener) {
		changeListeners.add(listener);
	}

	public void addSelectChangeListener(ChangeListener listener) {
		selectChangeListeners.add(listener);
	}

	/**
	 * Tells the change listeners that the scale (range or size) has changed.
	 */
	public void fireStateChanged() {
		fire(changeListeners);
	}

	private void fire(Vector listeners) {
		ChangeEvent event = new ChangeEvent(this);
		// Iterating over a copy lets a listener add listeners while being notified.
		for (Iterator itr = new Vector(listeners).iterator(); itr.hasNext();) {
			((ChangeListener) itr.next()).stateChanged(event);
		}
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int w = getWidth();
		int h = getHeight();
		g2.setColor(Color.LIGHT_GRAY);
		double[] xt = ticks(minTimeOfDraw, maxTimeOfDraw);
		for (int i = 0; i < xt.length; i++) {
			g2.drawLine(toX(xt[i]), 0, toX(xt[i]), h);
		}
		double[] yt = ticks(minRange, maxRange);
		for (int i = 0; i < yt.length; i++) {
			g2.drawLine(0, toY(yt[i]), w, toY(yt[i]));
		}
		g2.setColor(Color.BLACK);
		g2.drawRect(0, 0, w - 1, h - 1);
		// Without data only the grid and border are drawn.
		if (times == null || values == null) {
			return;
		}
		Stroke normal = g2.getStroke();
		Stroke bold = new BasicStroke(3.0f);
		for (int n = 0; n < values.size() && n < times.size(); n++) {
			if (!isLineVisible(n)) {
				continue;
			}
			double[] t = (double[]) times.get(n);
			double[] v = (double[]) values.get(n);
			// A missing or null colour falls back to blue.
			Color color = (lineColor != null && n < lineColor.size() && lineColor.get(n) != null)
					? (Color) lineColor.get(n) : Color.BLUE;
			g2.setColor(color);
			// A line is drawn bold when it is in selectedData or is the first line selected in the
			// species list.
			boolean selected = selectedData.contains(Integer.valueOf(n)) || n == selectionFirstVisibleLineIndex;
			g2.setStroke(selected ? bold : normal);
			for (int i = 1; i < t.length && i < v.length; i++) {
				// A NaN or infinite value at either end drops that segment, so the line shows a
				// gap there.
				if (Double.isNaN(v[i - 1]) || Double.isNaN(v[i]) || Double.isInfinite(v[i - 1]) || Double.isInfinite(v[i])) {
					continue;
				}
				// Only segments lying wholly before or after the time window are skipped; a
				// segment that crosses an edge is drawn and the part outside the panel is clipped.
				if (t[i] < minTimeOfDraw || t[i - 1] > maxTimeOfDraw) {
					continue;
				}
				g2.drawLine(toX(t[i - 1]), toY(v[i - 1]), toX(t[i]), toY(v[i]));
			}
		}
		g2.setStroke(normal);
	}

	private boolean isLineVisible(int n) {
		// Lines without a visibility entry are shown.
		if (lineVisible == null || n >= lineVisible.size() || lineVisible.get(n) == null) {
			return true;
		}
		return ((Boolean) lineVisible.get(n)).booleanValue();
	}

	private int toX(double t) {
		double span = maxTimeOfDraw - minTimeOfDraw;
		// With an empty or reversed time range every point goes to x 0.
		if (span <= 0) {
			return 0;
		}
		// For example, times 0 to 10 on a 101 pixel wide panel put t = 5 at 5 / 10 * 100 = 50.
		return (int) Math.round((t - minTimeOfDraw) / span * (getWidth() - 1));
	}

	private int toY(double v) {
		double span = maxRange - minRange;
		// With an empty, reversed or non-finite value range every point goes to the bottom row.
		if (span <= 0 || Double.isNaN(span) || Double.isInfinite(span)) {
			return getHeight() - 1;
		}
		// Screen y grows downwards, so the value is measured up from the bottom: range 0 to 1 on a
		// 101 pixel high panel puts v = 0.25 at 100 - 25 = 75.
		double y = (getHeight() - 1) - (v - minRange) / span * (getHeight() - 1);
		// Points far outside the range are held near the panel, where clipping hides them.
		return (int) Math.round(Math.max(-10 * getHeight(), Math.min(11 * getHeight(), y)));
	}

	/**
	 * Evenly spaced round values (steps of 1, 2 or 5 times a power of ten) from min to max.
	 */
	private static double[] ticks(double min, double max) {
		double span = max - min;
		// The negated test also rejects a NaN span, so no ticks are returned.
		if (!(span > 0) || Double.isInfinite(span)) {
			return new double[0];
		}
		// Example: min 0, max 1 gives rough 0.1, power 0.1 and step 0.1 (the ratio 1 is not above
		// 1); first is 0 and count is 11, giving 0, 0.1 up to 1.0.
		double rough = span / TICKS;
		double power = Math.pow(10, Math.floor(Math.log10(rough)));
		double step = power;
		if (rough / power > 5) {
			step = 10 * power;
		} else if (rough / power > 2) {
			step = 5 * power;
		} else if (rough / power > 1) {
			step = 2 * power;
		}
		// The first tick is the smallest multiple of step not below min; the 1E-9 keeps max itself
		// as a tick when rounding leaves the quotient just under a whole number.
		double first = Math.ceil(min / step) * step;
		int count = (int) Math.floor((max - first) / step + 1E-9) + 1;
		double[] ticks = new double[Math.max(count, 0)];
		for (int i = 0; i < ticks.length; i++) {
			ticks[i] = first + i * step;
		}
		return ticks;
	}

	/**
	 * The tick value with as many decimals as the step needs; it parses as a double.
	 */
	private static String label(double value, double[] ticks) {
		int decimals = 0;
		// With a single tick there is no step, so the label has no decimals.
		if (ticks.length > 1) {
			double step = ticks[1] - ticks[0];
			// A step of 0.1 gives -floor(-1) = 1 decimal; a step of 10 or more gives 0.
			decimals = Math.max(0, (int) -Math.floor(Math.log10(step) + 1E-9));
		}
		// Rounding to the step's decimals turns a tick such as 3 * 0.1 = 0.30000000000000004 into
		// "0.3".
		return new BigDecimal(value).setScale(decimals, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * Selects the visible line passing nearest to (x, y), within HIT pixels; with add, the line is
	 * added to or removed from the selection.
	 */
	private void selectLineAt(int x, int y, boolean add) {
		int hit = -1;
		// A segment wins only when its distance is below HIT + 1 pixels and below every earlier
		// one.
		double best = HIT + 1;
		for (int n = 0; values != null && n < values.size() && n < times.size(); n++) {
			if (!isLineVisible(n)) {
				continue;
			}
			double[] t = (double[]) times.get(n);
			double[] v = (double[]) values.get(n);
			for (int i = 1; i < t.length && i < v.length; i++) {
				// The same toX and toY as painting are used, so the test matches the drawn pixels.
				double d = distance(x, y, toX(t[i - 1]), toY(v[i - 1]), toX(t[i]), toY(v[i]));
				if (d < best) {
					best = d;
					hit = n;
				}
			}
		}
		if (!add) {
			// A plain press clears the selection first, so pressing away from every line deselects
			// all.
			selectedData.clear();
		}
		if (hit >= 0) {
			Integer index = Integer.valueOf(hit);
			// With Ctrl a line already selected is removed, otherwise it is added once.
			if (add && selectedData.contains(index)) {
				selectedData.remove(index);
			} else if (!selectedData.contains(index)) {
				selectedData.add(index);
			}
		}
		repaint();
		// The select listeners are notified even when the selection did not change.
		fire(selectChangeListeners);
	}

	private static double distance(int px, int py, int x1, int y1, int x2, int y2) {
		double dx = x2 - x1;
		double dy = y2 - y1;
		double len2 = dx * dx + dy * dy;
		// u is the projection of the point onto the segment, clamped to 0..1 so the nearest point
		// stays on it; a zero-length segment uses its endpoint. For (5,3) and segment
		// (0,0)-(10,0), u = 0.5 and the distance is 3.
		double u = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((px - x1) * dx + (py - y1) * dy) / len2));
		double cx = x1 + u * dx - px;
		double cy = y1 + u * dy - py;
		return Math.sqrt(cx * cx + cy * cy);
	}
}
