package jp.garsaza.celldesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MainWindowTest {
	@Test
	public void startsWithItsMenus() throws Exception {
		MainWindow[] window = new MainWindow[1];
		SwingUtilities.invokeAndWait(() -> {
			window[0] = new MainWindow();
			window[0].setVisible(true);
		});
		assertSame(window[0], MainWindow.getLastInstance());
		JMenuBar bar = window[0].getJMenuBar();
		assertEquals("File", bar.getMenu(0).getText());
		assertEquals("Help", bar.getMenu(bar.getMenuCount() - 1).getText());
		SwingUtilities.invokeAndWait(() -> window[0].dispose());
	}
}
