/*
 * A numeric spinner panel made of a right-aligned text field in the center and two arrow buttons
 * in a sub-panel at the east edge. Typed text is committed on Enter or on focus loss through
 * commitText, and the arrows add or subtract the step rc from the current value. All of these
 * paths go through setValue, which clamps the value to the minimum and maximum, rewrites the text
 * with the shared DecimalFormat, and notifies ChangeListeners only when the stored value actually
 * differs. Orientation can be switched at any time, because setOrientation rebuilds the sub-panel
 * around the same two buttons.
 */
package jp.co.melrodex.celldesigner.simulation.controlpanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * 実数値のスピナ。テキスト欄と二つの矢印ボタンからなり、矢印で値を刻み幅(RC)ずつ増減する。
 * 値は最小値と最大値の間に収められ、変わるたびにChangeListenerに通知される。
 */
public class Spinner extends JPanel {

	/** 矢印を左右に置く */
	public static final int HORIZONTAL = 0;

	/** 矢印を上下に置く */
	public static final int VERTICAL = 1;

	private JTextField textField;

	private BasicArrowButton increase;

	private BasicArrowButton decrease;

	private JPanel buttonPanel;

	private double value = 0.0;

	private double minimum = -Double.MAX_VALUE;

	private double maximum = Double.MAX_VALUE;

	/** 刻み幅 */
	private double rc = 1.0;

	/**
	 * Locale.ROOT symbols keep the decimal separator a period, so the shown text can be read back
	 * by Double.parseDouble in commitText; with grouping off, 1234.5 shows as "1234.50".
	 */
	private DecimalFormat format = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.ROOT));

	private Vector listenerList = new Vector();

	public Spinner(int columns) {
		super(new BorderLayout());
		format.setGroupingUsed(false);
		textField = new JTextField(columns);
		textField.setHorizontalAlignment(JTextField.RIGHT);
		textField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				commitText();
			}
		});
		textField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				commitText();
			}
		});
		increase = new BasicArrowButton(SwingConstants.NORTH);
		increase.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clamping happens in setValue: with maximum 10, value 9.5 and rc 1.0, a click
				// gives 10, and a further click leaves 10 and fires no event.
				setValue(value + rc);
			}
		});
		decrease = new BasicArrowButton(SwingConstants.SOUTH);
		decrease.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setValue(value - rc);
			}
		});
		buttonPanel = new JPanel();
		add(textField, BorderLayout.CENTER);
		setOrientation(VERTICAL);
		showValue();
	}

	/**
	 * HORIZONTAL puts the decreasing arrow left and the increasing arrow right of the text,
	 * VERTICAL puts both, one above the other, at its right.
	 */
	public void setOrientation(int orientation) {
		// Removing the old sub-panel first keeps repeated calls from leaving stale panels among
		// the children; the constructor's call removes the empty placeholder.
		remove(buttonPanel);
		buttonPanel = new JPanel();
		if (orientation == HORIZONTAL) {
			increase.setDirection(SwingConstants.EAST);
			decrease.setDirection(SwingConstants.WEST);
			buttonPanel.setLayout(new GridLayout(1, 2));
			buttonPanel.add(decrease);
			buttonPanel.add(increase);
		} else {
			increase.setDirection(SwingConstants.NORTH);
			decrease.setDirection(SwingConstants.SOUTH);
			buttonPanel.setLayout(new GridLayout(2, 1));
			buttonPanel.add(increase);
			buttonPanel.add(decrease);
		}
		add(buttonPanel, BorderLayout.EAST);
		revalidate();
	}

	public double getValue() {
		return value;
	}

	/**
	 * The value is kept between the minimum and the maximum. Listeners are told when it changes.
	 */
	public void setValue(double d) {
		// NaN would pass through Math.max and Math.min unchanged, so it is rejected here and the
		// field just shows the current value again.
		if (Double.isNaN(d)) {
			showValue();
			return;
		}
		d = Math.max(minimum, Math.min(maximum, d));
		// The comparison comes after clamping, so typing 50 while already at a maximum of 10
		// redisplays 10 without an event.
		boolean changed = d != value;
		value = d;
		showValue();
		if (changed) {
			fireStateChanged();
		}
	}

	/**
	 * New bounds do not touch the current value until the next setValue.
	 */
	public void setMaximum(double maximum) {
		this.maximum = maximum;
	}

	public void setMinimum(double minimum) {
		this.minimum = minimum;
	}

	/**
	 * Minimum and maximum fraction digits are both set: 2 shows 1.5 as "1.50", and 0 shows it as
	 * "2".
	 */
	public void setMinimumFractionDigits(int digits) {
		format.setMaximumFractionDigits(digits);
		format.setMinimumFractionDigits(digits);
		showValue();
	}

	/**
	 * 刻み幅を設定する
	 */
	public void setRC(double rc) {
		this.rc = rc;
	}

	public double getRC() {
		return rc;
	}

	public void setBackground(Color bg) {
		super.setBackground(bg);
		// The JPanel constructor can reach setBackground while the look and feel installs colors,
		// which happens before textField is assigned.
		if (textField != null) {
			textField.setBackground(bg);
		}
	}

	public void addChangeListener(ChangeListener listener) {
		listenerList.add(listener);
	}

	public void removeChangeListener(ChangeListener listener) {
		listenerList.remove(listener);
	}

	protected void fireStateChanged() {
		ChangeEvent event = new ChangeEvent(this);
		// Notification iterates over a copy, so a listener can add or remove listeners without
		// disturbing the loop.
		for (Iterator itr = new Vector(listenerList).iterator(); itr.hasNext();) {
			((ChangeListener) itr.next()).stateChanged(event);
		}
	}

	private void showValue() {
		if (textField != null) {
			textField.setText(format.format(value));
		}
	}

	/**
	 * Takes the typed text as the new value; text that is not a number is replaced by the current
	 * value.
	 */
	private void commitText() {
		try {
			setValue(Double.parseDouble(textField.getText().trim()));
		} catch (NumberFormatException e) {
			showValue();
		}
	}
}
