/*
 * Opens a frame with one bordered panel nested inside another; each panel logs its mouse events to
 * standard output under its own name. A click also prints two button-mask values and calls
 * disableEvents on the clicked panel.
 */
package jp.co.bridelio.star.gui.samples;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class EventDemo2
{
	class MyJPanel extends JPanel implements MouseListener
	{
		protected String name;
		public MyJPanel(String name)
		{
			this.name = name;
			// Each panel registers itself as its own listener, so every log line carries that
			// panel's name.
			addMouseListener(this);
		}
		public void mouseClicked(MouseEvent e)
		{
			System.out.println(name+":mouseClicked");
			// InputEvent.BUTTON1_MASK is 16, so this prints mask1=16, and the shift on the next
			// line prints mask2=32.
			int mask1 = e.BUTTON1_MASK;
			System.out.println("mask1="+mask1);
			int mask2 = e.BUTTON1_MASK << 1;
			System.out.println("mask2="+mask2);

			disableEvents(0xFFFF);
			System.out.println(name+":mouse events disabled");
		}
		public void mouseEntered(MouseEvent e)
		{
			System.out.println(name+":mouseEntered");
		}
		public void mouseExited(MouseEvent e)
		{
			System.out.println(name+":mouseExited");
		}
		public void mousePressed(MouseEvent e)
		{
			System.out.println(name+":mousePressed");
		}
		public void mouseReleased(MouseEvent e)
		{
			System.out.println(name+":mouseReleased");
		}
	}

	public EventDemo2()
	{
		// メインウィンドウ（default content layout は BorderLayout）を作る．
		JFrame frame = new JFrame("Event propagation Demo");
		frame.setBounds(10, 10, 400, 300);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		Border b = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
		JComponent p1 = new MyJPanel("p1");
		p1.setBorder(b);
		frame.getContentPane().add(p1);
		JComponent p2 = new MyJPanel("p2");
		p2.setBorder(b);
		// p2 is nested inside p1 by p1's default layout. Both panels share one border instance,
		// which is allowed because a border holds no per-component state.
		p1.add(p2);

		frame.show();
	}

	public static void main(String[] args)
	{
		new EventDemo2();
	}
}
