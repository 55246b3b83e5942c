/*
 * Non-modal options dialog that shows one of five panels in its content pane: grid snap size,
 * species defaults, compartment defaults, reaction defaults, or a plain notice. The owner calls
 * setPanel with a symbol, or showGridSizePanel with a mouse interpreter. That loads the chosen
 * panel's fields from the per-code stores (Preference and the three color-scheme classes), then
 * the private int overload swaps that panel in and resizes the dialog. Each editing panel keeps
 * working values in its own fields, checks them again on every key release and repaints a preview
 * from them. Apply writes those values to the stores, OK writes them and disposes the dialog, and
 * Cancel clears the inputs and disposes without touching the stores.
 */
package jp.garsaza.celldesigner;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import jp.caldatra.graphics.draw.GColoredShape;
import jp.caldatra.graphics.draw.GFramedShape;
import jp.caldatra.graphics.draw.GMouseInterpreter;
import jp.caldatra.graphics.draw.GPointedShape;
import jp.caldatra.graphics.draw.PaintScheme;
import jp.caldatra.graphics.draw.PaintSchemeFactory;
import jp.garsaza.celldesigner.symbol.color.CompartmentColorScheme;
import jp.garsaza.celldesigner.symbol.color.ReactionColorScheme;
import jp.garsaza.celldesigner.symbol.color.SpeciesColorScheme;
import jp.garsaza.celldesigner.symbol.compartment.Membrane;

public class SBSymbolPaletteDialog extends JDialog {
	/**
	 * Owner window; the grid panel's OK hands the new snap size to it when it is non-null.
	 */
	private MainWindow mainwindow = null;

	private static final String DEFAULT_TITLE = "Palette option";
	private SpeciesPanel speciesPanel = null;;
	private CompartmentPanel compartmentPanel = null;
	private ReactionPanel reactionPanel = null;
	private GridSizePanel gridSizePanel = null;
	private NoOptionPanel noOptionPanel = null;
	
	/**
	 * Makes show() position the dialog only the first time, so later showings keep wherever the
	 * user moved it.
	 */
	private boolean isFirstShowing = true;
	
	// model of this dialog
	private static final int SPECIES_PANEL = 1;
	/**
	 * Keys for the private setPanel(int) switch. Any other value falls to the empty default
	 * branch, which only repaints.
	 */
	private static final int GRID_SIZE_PANEL = 2;
	private static final int NO_OPTION_PANEL = 3;
	private static final int COMPARTMENT_PANEL = 4;
	private static final int REACTION_PANEL = 5;
	

	/**
	 * Builds all five panels up front and keeps them for the dialog's lifetime; setPanel only
	 * moves them in and out of the content pane, so each panel's widgets and listeners are created
	 * once.
	 */
	public SBSymbolPaletteDialog(MainWindow mainwindow) {
		super(mainwindow);
		this.mainwindow = mainwindow;
	

		setResizable(false);
		setModal(false);
		setTitle(DEFAULT_TITLE);

		speciesPanel = new SpeciesPanel(this);
		speciesPanel.setOpaque(true);
		compartmentPanel = new CompartmentPanel(this);
		reactionPanel = new ReactionPanel(this);
		gridSizePanel = new GridSizePanel(this);
		noOptionPanel = new NoOptionPanel(this);
		super.addNotify();
	}


	/**
	 * On the first showing, places the dialog in the top-right screen corner using its current
	 * size. For example, a 456x520 dialog on a 1920-wide screen goes to (1464, 0). That size comes
	 * from whatever panel setPanel has already packed.
	 */
	public void show(){
		if(isFirstShowing){
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension me = getSize();
			setLocation(screen.width-me.width, 0);
			isFirstShowing = false;
		}
		super.show();
	}
	
	
	//// grid panel
	static 	class GridSizePanel extends JPanel {
		/**
		 * Editor for the grid snap width and height. It has a preview strip drawn with grid lines,
		 * two integer fields, and Init, OK and Cancel buttons, all placed with absolute bounds
		 * because the layout is null.
		 */
		private final Insets INSETS = new Insets(4, 4, 4, 4);
		/**
		 * Preview strip size; the preferred size below adds the insets to this and to two rows of
		 * BUTTONS height, giving 248x186.
		 */
		private final Dimension PANEL = new Dimension(240, 100);
		private final Dimension BUTTONS = new Dimension(240, 34);
	
		/**
		 * Values restored by the Init button. Also the starting w and h before initPanel reads the
		 * real grid.
		 */
		static final int DEFAULT_W = 10;
		static final int DEFAULT_H = 10;
	
		/**
		 * Shared by both text fields, so every key release in either one re-runs updateSize.
		 */
		KeyAdapter keyListener;
		JPanel previewPanel;
		/**
		 * Last accepted grid cell size in pixels. paint uses it as the line spacing, and OK sends
		 * it to the main window.
		 */
		int w = DEFAULT_W;
		int h = DEFAULT_H;

		/**
		 * One line object reused for every grid line that paint draws.
		 */
		Line2D.Double line = new Line2D.Double();

		private JTextField defaultWidthField;
		private JTextField defaultHeightField;
	
		private JButton initButton;
		private JButton okButton = new JButton("OK");
		private JButton cancelButton = new JButton("Cancel");
		
		/**
		 * Enclosing dialog, needed because the class is static; used to reach the main window and
		 * to dispose.
		 */
		final SBSymbolPaletteDialog dialog;
	
		public GridSizePanel(SBSymbolPaletteDialog dialog){
			this.dialog = dialog;
			
			keyListener = new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					updateSize();
				}
			};
			
			// Null layout: every child below is positioned by the explicit setBounds calls.
			super.setLayout(null);
		
			int x = INSETS.left;
			int y = INSETS.top;
			previewPanel = new JPanel();
			previewPanel.setBounds(new Rectangle(x, y, PANEL.width, PANEL.height) );

			Border etched = BorderFactory.createEtchedBorder();
			previewPanel.setBorder(etched);
			add(previewPanel, null);

			// Moves down past the preview plus a 10-pixel gap, so the fields sit at y = 4 + 100 +
			// 10 = 114.
			y += PANEL.height + 10;

			JLabel labelWidthField = new JLabel("Width");
			labelWidthField.setBounds(new Rectangle(x+10, y, 40, 20));
			add(labelWidthField, null);
			
			defaultWidthField = new JTextField();
			defaultWidthField.setBounds(new Rectangle(x+50, y, 60, 20));
			defaultWidthField.setEditable(true);
			defaultWidthField.addKeyListener(keyListener);
			add(defaultWidthField, null);

			JLabel labelHeightField = new JLabel("Height");
			labelHeightField.setBounds(new Rectangle(x+130, y, 40, 20));
			add(labelHeightField, null);

			defaultHeightField = new JTextField();
			defaultHeightField.setBounds(new Rectangle(x+170, y, 60, 20));
			defaultHeightField.setEditable(true);
			defaultHeightField.addKeyListener(keyListener);
			add(defaultHeightField, null);

			// Button row starts one BUTTONS height lower, at y = 148, with three 80-pixel buttons
			// side by side filling the 240 width.
			y += BUTTONS.height;

			initButton = new JButton("Init");
			initButton.setMnemonic(KeyEvent.VK_I);
			initButton.setBounds(new Rectangle(x, y, 80, 25));
			initButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						initButton_actionPerformed(e);
					}
				});
			add(initButton, null);
		
			okButton.setMnemonic(KeyEvent.VK_O);
			okButton.setBounds(new Rectangle(x+80, y, 80, 25));
			okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						okButton_actionPerformed(e);
					}
				});
			add(okButton, null);
		
			cancelButton.setMnemonic(KeyEvent.VK_C);
			cancelButton.setBounds(new Rectangle(x+160, y, 80, 25));
			cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						cancelButton_actionPerformed(e);
					}
				});
			add(cancelButton, null);

			setPreferredSize(new Dimension(
							INSETS.left + INSETS.right + PANEL.width,
							INSETS.top + INSETS.bottom + PANEL.height + 2*BUTTONS.height + 10));
			
		}

	
		/**
		 * Checks both fields and, if they are acceptable, takes them as the new w and h and
		 * repaints the preview. Synchronizing on the panel matches paint and initPanel, so the
		 * preview never reads a width from one update with a height from another.
		 */
		final void updateSize(){
			synchronized (this) {
				String w_str = defaultWidthField.getText();
				String h_str = defaultHeightField.getText();
			
				// If either field is empty the user may still be typing, so it returns quietly and
				// keeps the old size.
				if(w_str.equals("") || h_str.equals("")) return;
			
				int input_w = 0;
				int input_h = 0;
				try{
					input_w = Integer.parseInt(w_str);
					input_h = Integer.parseInt(h_str);
				}
				catch(NumberFormatException e){
					JOptionPane.showMessageDialog(this, "input must be a number.", "bad number", JOptionPane.WARNING_MESSAGE);
					defaultWidthField.setText(w+"");
					defaultHeightField.setText(h+"");
					return;
				}
			
				// Zero or negative sizes are refused the same way. A zero step would also stop the
				// paint loops from ever advancing.
				if(input_w <= 0 || input_h <= 0) {
					JOptionPane.showMessageDialog(this, "input must be > 0.", "bad number", JOptionPane.WARNING_MESSAGE);
					defaultWidthField.setText(w+"");
					defaultHeightField.setText(h+"");
					return;
				}
			
				// The new values are taken only while the stored w and h are positive; after
				// initPanel or Init they are at least 1 unless the grid reported a smaller value.
				if(w > 0 && h > 0){
					w = input_w;
					h = input_h;
					repaint();
				}
			}
		}

		// get nessesary info and initialize
		public void initPanel(GMouseInterpreter mgl){
			// Copies the current snap size from the mouse interpreter. The cast truncates toward
			// zero, so a grid width of 12.7 shows as 12.
			synchronized (this) {
				w = (int)mgl.getGridWidth();        h = (int)mgl.getGridHeight();
				defaultWidthField.setText(w+"");   defaultHeightField.setText(h+"");
			}
		}

		/**
		 * Draws the grid preview on top of the normal painting. It clips to the preview strip less
		 * one pixel on each side so the etched border stays visible, fills that area white, then
		 * draws vertical lines every w pixels and horizontal lines every h pixels across the whole
		 * panel. The clip keeps only the part inside the strip.
		 */
		public void  paint(Graphics g) {
			synchronized (this) {
				super.paint(g);
			
				//clip
				Graphics2D g2 = (Graphics2D)g;
				Rectangle r = previewPanel.getBounds();
				// setClip replaces any clip Swing passed in. With the strip at (4,4,240,100) the
				// drawable area is (5,5,238,98).
				g2.setClip(r.x+1, r.y+1, r.width-2, r.height-2);

				//fill
				g2.setColor(Color.white);
				g2.fill(r);
			
				g2.setColor(SBModelFrame.GRID_COLOR);
				Dimension d = getSize();
			
				double maxX = d.width;
				double maxY = d.height;

				// Lines start at panel x = 0, not at the strip's edge. With w = 10 the first
				// visible vertical line is at x = 10, because 0 lies outside the clip.
				for(double x=0; x < maxX; x+=w) {
					line.setLine(x, 0, x, maxY);
					g2.draw(line);
				}
			
				for(double y=0; y < maxY; y+=h) {
					line.setLine(0, y, maxX, y);
					g2.draw(line);
				}
			}
		}

		/**
		 * Resets to the 10x10 defaults in both the fields and the preview only. Nothing reaches
		 * the main window until OK.
		 */
		final void initButton_actionPerformed(ActionEvent e){
			w = DEFAULT_W;
			h = DEFAULT_H;
			defaultWidthField.setText(w+"");
			defaultHeightField.setText(h+"");
			repaint();
		}
	
		/**
		 * Sends the last accepted w and h, not the raw field text, so a half-typed or rejected
		 * value is ignored.
		 */
		final void okButton_actionPerformed(ActionEvent e){
			if(dialog.mainwindow != null) dialog.mainwindow.changeGridSize(w, h);
			dialog.dispose();
		}
	
	
		/**
		 * Empties the fields and closes. The main window is not told, and w and h keep their
		 * values until the next initPanel.
		 */
		final void cancelButton_actionPerformed(ActionEvent e){
			defaultWidthField.setText("");
			defaultHeightField.setText("");
			dialog.dispose();
		}
	}
	
	
	
	//// species panel
	static class SpeciesPanel extends JPanel{
		/**
		 * Editor for one species symbol's default size, outline width, paint scheme and color. It
		 * has a centered preview, a right-hand column of Size, Line and Paint boxes, a color
		 * chooser below, and a button row.
		 */
		private final Insets INSETS = new Insets(4, 4, 4, 4);
		/**
		 * Layout boxes. The right column is SIZE + LINE + PAINTER = 160 high, matching PREVIEW.
		 * The preferred size comes to (4+4+440) x (4+4+160+278+34) = 448x480.
		 */
		private final Dimension PREVIEW = new Dimension(234, 160);
		private final Dimension SIZE    = new Dimension(200, 50);
		private final Dimension LINE    = new Dimension(200, 50);
		private final Dimension PAINTER = new Dimension(200, 60);
		private final Dimension CHOOSER = new Dimension(440, 278);
		private final Dimension BUTTONS = new Dimension(440, 34);
	
		KeyAdapter keyListener;
		JPanel previewPanel = null;
		JPanel sizePanel = null, linePanel = null;
		PainterChooser painterPanel = null;
		MyColorChooser chooser = null;
		JPanel buttonPanel = null;

		/**
		 * Symbol whose defaults are being edited; paint draws nothing until setSpeciesSymbol sets
		 * it.
		 */
		SpeciesSymbol symbol = null;
		/**
		 * Working values. They change as the user edits, are drawn by paint, and are written to
		 * Preference and SpeciesColorScheme only by Apply or OK.
		 */
		int w = 0, h = 0;
		Color color = null;
		PaintScheme painter = null;
		double lineWidth = 0;

		private JTextField defaultWidthField;
		private JTextField defaultHeightField;
		private JTextField lineWidthField;
		private JButton initButton;
		private JButton applyButton;
		private JButton okButton = new JButton("OK");
		private JButton cancelButton = new JButton("Cancel");
	
		final SBSymbolPaletteDialog dialog;

		public SpeciesPanel(SBSymbolPaletteDialog dialog){
			this.dialog = dialog;
			
			keyListener = new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					updateSize();
				}
			};

			super.setLayout(null);
		
			int x = INSETS.left;
			int y = INSETS.top;
			previewPanel = new JPanel();
			previewPanel.setBounds(new Rectangle(x, y, PREVIEW.width, PREVIEW.height) );
			previewPanel.setBackground(Color.white);
			previewPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(EtchedBorder.LOWERED),"Preview"));
			add(previewPanel, null);

			// The right column starts 6 pixels past the preview, at x = 4 + 234 + 6 = 244.
			x += PREVIEW.width + 6;
		
			sizePanel = new JPanel();
			sizePanel.setLayout(null);
			sizePanel.setOpaque(false);
			sizePanel.setBounds( new Rectangle(x, y, SIZE.width, SIZE.height) );
			sizePanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(EtchedBorder.LOWERED),"Size"));
			add(sizePanel, null);
		
			JLabel labelWidthField = new JLabel("Width");
			labelWidthField.setBounds(10, 20, 40, 20);
			sizePanel.add(labelWidthField, null);

			defaultWidthField = new JTextField();
			defaultWidthField.setBounds(50, 20, 40, 20);
			defaultWidthField.setEditable(true);
			defaultWidthField.addKeyListener(keyListener);
			sizePanel.add(defaultWidthField, null);
		
			JLabel labelHeightField = new JLabel("Height");
			labelHeightField.setBounds(110, 20, 40, 20);
			sizePanel.add(labelHeightField, null);
		
			defaultHeightField = new JTextField();
			defaultHeightField.setBounds(150, 20, 40, 20);
			defaultHeightField.setEditable(true);
			defaultHeightField.addKeyListener(keyListener);
			sizePanel.add(defaultHeightField, null);
		
			y += SIZE.height;
			linePanel = new JPanel();
			linePanel.setLayout(null);
			linePanel.setOpaque(false);
			linePanel.setBounds( new Rectangle(x, y, LINE.width, LINE.height) );
			linePanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(EtchedBorder.LOWERED),"Line"));
			add(linePanel, null);
		
			JLabel labelLineWidthField = new JLabel("Width");
			labelLineWidthField.setBounds(10, 20, 40, 20);
			linePanel.add(labelLineWidthField, null);
		
			lineWidthField = new JTextField();
			lineWidthField.setBounds(50, 20, 40, 20);
			lineWidthField.setEditable(true);
			lineWidthField.addKeyListener(keyListener);
			linePanel.add(lineWidthField, null);
		
			y += LINE.height;
			painterPanel = new PainterChooser();
			painterPanel.setOpaque(false);
			painterPanel.setBounds( new Rectangle(x, y, PAINTER.width, PAINTER.height) );
			painterPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(EtchedBorder.LOWERED),"Paint"));
			add(painterPanel, null);
			
			// Picking a paint style swaps in a freshly created PaintScheme; paint gives it the
			// current color and stroke each time.
			painterPanel.addPainterChangeListener(
					new PainterChangeListener(){
						public void painterChanged(String command){
							painter_painterChangeDetected(command);
						}
					});

		
			// The color chooser goes back to the left inset, directly under the preview, and spans
			// the full width.
			x = INSETS.left;
			y = INSETS.top + PREVIEW.height;
			chooser = new MyColorChooser();
			chooser.setBounds( new Rectangle(x, y, CHOOSER.width, CHOOSER.height) );
			chooser.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(EtchedBorder.LOWERED),"Color"));
			add(chooser, null);

			// Each color change stores the new color and repaints the preview. The store is not
			// touched until Apply or OK.
			chooser.addColorChangeListener(
					new ColorChangeListener(){
						public void colorChanged(Color colorin){
							chooser_colorChangeDetected(colorin);
						}
					});
		
			y += CHOOSER.height;
		
			buttonPanel = new JPanel();
			buttonPanel.setBounds( new Rectangle(x, y, BUTTONS.width, BUTTONS.height) );
			buttonPanel.setBorder(BorderFactory.createEmptyBorder());
			add(buttonPanel, null);
		
			initButton = new JButton("Restore Default");
			initButton.setMnemonic(KeyEvent.VK_D);
			initButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						initButton_actionPerformed(e);
					}
				});
			buttonPanel.add(initButton, null);
		
			applyButton = new JButton("Apply");
			applyButton.setMnemonic(KeyEvent.VK_A);
			applyButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						applyButton_actionPerformed(e);
					}
				});
			buttonPanel.add(applyButton, null);
		
		
			okButton.setMnemonic(KeyEvent.VK_O);
			okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						okButton_actionPerformed(e);
					}
				});
			buttonPanel.add(okButton, null);
		
			cancelButton.setMnemonic(KeyEvent.VK_C);
			cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						cancelButton_actionPerformed(e);
					}
				});
			buttonPanel.add(cancelButton, null);

			
			setPreferredSize(new Dimension(
							INSETS.left + INSETS.right + CHOOSER.width,
							INSETS.top + INSETS.bottom + PREVIEW.height + CHOOSER.height + BUTTONS.height));

		}
	
		/**
		 * Checks width, height and line width together and takes all three at once, so the preview
		 * never mixes a new width with an old height. Each failed check shows a warning and puts
		 * all three fields back to the last accepted values.
		 */
		final void updateSize(){
			String w_str = defaultWidthField.getText();
			String h_str = defaultHeightField.getText();
			String linew_str = lineWidthField.getText();
			// Any empty field means the user is mid-edit, so it waits for the next key release
			// without a warning.
			if(w_str.equals("") || h_str.equals("") || linew_str.equals("")) return;
		
			int input_w = 0;
			int input_h = 0;
			double input_linew = 0.0;
			try{
				input_w = Integer.parseInt(w_str);
				input_h = Integer.parseInt(h_str);
				input_linew = Double.parseDouble(linew_str);
			}
			catch(NumberFormatException e){
				JOptionPane.showMessageDialog(this, "input must be a number.", "bad number", JOptionPane.WARNING_MESSAGE);
				defaultWidthField.setText(w+"");
				defaultHeightField.setText(h+"");
				lineWidthField.setText(lineWidth+"");
				return;
			}
		
			// Width and height must be at least 1, while a line width of 0 is allowed; for
			// example, typing 0 into Line Width is kept.
			if(input_w <= 0 || input_h <= 0) {
				JOptionPane.showMessageDialog(this, "widht and height must be > 0.", "bad number", JOptionPane.WARNING_MESSAGE);
				defaultWidthField.setText(w+"");
				defaultHeightField.setText(h+"");
				lineWidthField.setText(lineWidth+"");
				return;
			}

			if(input_linew < 0.0){
				JOptionPane.showMessageDialog(this, "line width must be >= 0.", "bad number", JOptionPane.WARNING_MESSAGE);
				defaultWidthField.setText(w+"");
				defaultHeightField.setText(h+"");
				lineWidthField.setText(lineWidth+"");
				return;
			}

			
			// Always true once the three checks above have passed.
			if(input_w > 0 && input_h > 0 && input_linew >= 0.0){
				w = input_w;
				h = input_h;
				lineWidth = input_linew;
				repaint();
			}
		}


		// get nessesary info and initialize
		public void setSpeciesSymbol(SpeciesSymbol symbol){

			// Loads the editor for this symbol's code. Size comes from
			// Preference.defaultSpeciesSize if that map has an entry for the code, otherwise from
			// the symbol's own default size; line width, color and scheme come from
			// SpeciesColorScheme.
			this.symbol = symbol;
			String code = ((SBSymbol)symbol).getCode();

			// The cast assumes that map holds Dimension values.
			Dimension d = (Dimension)Preference.defaultSpeciesSize.get(code);
			if(d == null){
				d = symbol.defaultSize();
			}
			
			initialize(d.width, d.height,
					   SpeciesColorScheme.getLineWidth(code),
					   SpeciesColorScheme.getColor(code),
					   SpeciesColorScheme.getScheme(code), code);


		}

		/**
		 * Puts the given values into both the working fields and the widgets. The painter must be
		 * non-null because its code selects the paint choice.
		 */
		protected void initialize(int width, int height, double linewidth,
								  Color colorin,
								  PaintScheme painterin, String code){
			w = width;
			h = height;
			defaultWidthField.setText(w+"");
			defaultHeightField.setText(h+"");

			color = colorin;
			chooser.setColor(color);

			painter = painterin;
			painterPanel.setSelected(painter.getCode());

			lineWidth = linewidth;
			lineWidthField.setText(lineWidth+"");

			// For the "UNKNOWN" species code the line width box is disabled, so only the value
			// loaded here can be saved for it.
			if(code.equals("UNKNOWN")){
				lineWidthField.setEnabled(false);
			}
			else{
				lineWidthField.setEnabled(true);
			}
		}
		

		/**
		 * Draws the symbol centered in the preview's inner area, which is the preview bounds less
		 * insets of 10 on top and 5 elsewhere. It then nudges the symbol left or up only when its
		 * right or bottom edge, plus half the stroke, would pass that area. For example, with w =
		 * 70, h = 40 the symbol sits at (9 + (224-70)/2, 14 + (145-40)/2) = (86, 66.5).
		 */
		public void  paint(Graphics g) {
			super.paint(g);
			if(symbol != null){
				Graphics2D g2 = (Graphics2D)g;

				Dimension d = previewPanel.getSize();
				Rectangle bounds = previewPanel.getBounds();
				Insets i = new Insets(10, 5, 5, 5);

				Rectangle clipBounds = new Rectangle(bounds.x+i.left, bounds.y+i.top, 
				bounds.width-i.left-i.right, bounds.height-i.top-i.bottom);
				double x = bounds.x+i.left + ((d.width-i.left-i.right)-w)/2.0;
				double y = bounds.y+i.top  + ((d.height-i.top-i.bottom)-h)/2.0;

				// Right-edge case: with w = 230 and line width 2, x starts at 9 + (224-230)/2 = 6.
				// Since 6 + 230 + 1 > 233, x becomes 233 - 230 - 1 = 2. There is no matching
				// left-edge check, so an oversized symbol spills left and is cut by the clip.
				if(x+w+lineWidth/2.0 > clipBounds.x + clipBounds.width)
					x = clipBounds.x + clipBounds.width - w - lineWidth/2.0;
				if(y+h+lineWidth/2.0 > clipBounds.y + clipBounds.height)
					y = clipBounds.y + clipBounds.height - h - lineWidth/2.0;
				
				// The symbol object is repositioned and restyled on every paint, so the preview
				// always reflects the working values, not the stored ones.
				symbol.setSymbolBounds(x, y, w, h);

				painter.setColor(color);

				// Stroke width comes straight from lineWidth, with butt caps and round joins.
				painter.setStroke(new BasicStroke((float)lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
				
				symbol.setPaintScheme(painter);

				// The clip covers only the inner preview area, so nothing drawn spills over the
				// titled border.
				g2.setClip(clipBounds);

				symbol.drawInner(g2, 1);
			}
		}

	
		/**
		 * Restores the symbol's built-in defaults and reloads the widgets. The default size is put
		 * into Preference.defaultSpeciesSize at once, before Apply or OK. Color, scheme and line
		 * width come from the SpeciesColorScheme reset calls.
		 */
		protected void initButton_actionPerformed(ActionEvent e){
			Dimension d = symbol.defaultSize();
			String code = ((SBSymbol)symbol).getCode();

			w = d.width;
			h = d.height;
			Preference.defaultSpeciesSize.put(code, d);

			color = SpeciesColorScheme.resetColor(code);
			painter = SpeciesColorScheme.resetScheme(code);
			lineWidth = SpeciesColorScheme.resetLineWidth(code);

			defaultWidthField.setText(w+"");
			defaultHeightField.setText(h+"");
			chooser.setColor(color);
			painterPanel.setSelected(painter.getCode());
			lineWidthField.setText(lineWidth+"");

			repaint();
		}

		/**
		 * Writes the working size, color, scheme and line width for this code and leaves the
		 * dialog open. OK below does the same writes and then disposes.
		 */
		protected void applyButton_actionPerformed(ActionEvent e){
			String code = ((SBSymbol)symbol).getCode();

			Preference.defaultSpeciesSize.put(code, new Dimension(w, h));
			SpeciesColorScheme.setColor(code, color);
			SpeciesColorScheme.setScheme(code, painter);
			SpeciesColorScheme.setLineWidth(code, lineWidth);
		}
	
		protected void okButton_actionPerformed(ActionEvent e){
			String code = ((SBSymbol)symbol).getCode();

			Preference.defaultSpeciesSize.put(code, new Dimension(w, h));
			SpeciesColorScheme.setColor(code, color);
			SpeciesColorScheme.setScheme(code, painter);
			SpeciesColorScheme.setLineWidth(code, lineWidth);
			dialog.dispose();
		}
	
		/**
		 * Clears the widgets and closes without writing any store. The working fields keep their
		 * values until the next setSpeciesSymbol reloads them.
		 */
		protected void cancelButton_actionPerformed(ActionEvent e){
			defaultWidthField.setText("");
			defaultHeightField.setText("");
			chooser.setColor(null);
			painterPanel.setSelected(null);
			lineWidthField.setText("");
			dialog.dispose();
		}

		final void chooser_colorChangeDetected(Color colorin){
			color = colorin;
			repaint();
		}

		/**
		 * The chooser reports a scheme code, which is mapped to a scheme name and then built into
		 * a new PaintScheme. The new scheme's color and stroke are set by paint from the working
		 * fields.
		 */
		final void painter_painterChangeDetected(String code){
			String scheme = PaintSchemeFactory.getName(code);
			painter = PaintSchemeFactory.create(scheme);
			repaint();
		}

	}

	
	//// compartment panel
	static class CompartmentPanel extends JPanel{
		/**
		 * Editor for one compartment symbol's membrane (thickness and the outer and inner line
		 * widths), color and paint scheme. It has the same preview, right column, chooser and
		 * button layout as the species editor.
		 */
		private final Insets INSETS = new Insets(4, 4, 4, 4);
		private final Dimension PREVIEW = new Dimension(234, 160);
		private final Dimension THICKNESS  = new Dimension(200, 50);
		private final Dimension LINEWIDTH  = new Dimension(200, 50);
		private final Dimension PAINTER = new Dimension(200, 60);
		private final Dimension CHOOSER = new Dimension(440, 278);
		private final Dimension BUTTONS = new Dimension(440, 34);
	
		KeyAdapter keyListener;
		JPanel previewPanel = null;
		PainterChooser painterPanel = null;
		MyColorChooser chooser = null;
		JPanel buttonPanel = null;

		/**
		 * Fixed preview size for frame-shaped compartments. paint places it at (cx - 75, cy - 50),
		 * which centers exactly this 150x100 box.
		 */
		final int width = 150;
		final int height = 100;
		CompartmentSymbol symbol = null;
		/**
		 * Working membrane. updateSize writes straight into this object, and it is passed to
		 * CompartmentColorScheme only by Apply or OK, and only after isValid() passes.
		 */
		Membrane membrane;
		Color color = null;
		PaintScheme painter = null;
	
		private JTextField defaultThicknessField;
		private JTextField outerLineWidthField;
		private JTextField innerLineWidthField;

		private JButton initButton;
		private JButton applyButton;
		private JButton okButton = new JButton("OK");
		private JButton cancelButton = new JButton("Cancel");
	
		final SBSymbolPaletteDialog dialog;
	
		public CompartmentPanel(SBSymbolPaletteDialog dialog){
			this.dialog = dialog;

			keyListener = new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					updateSize();
				}
			};
			super.setLayout(null);
		
			int x = INSETS.left;
			int y = INSETS.top;
			previewPanel = new JPanel();
			previewPanel.setBounds(x, y, PREVIEW.width, PREVIEW.height);
			previewPanel.setBackground(Color.white);
			previewPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(EtchedBorder.LOWERED),"Preview"));
			add(previewPanel, null);

			// The right column starts at x = 244, like the species editor.
			x += PREVIEW.width + 6;

			{
				JPanel thicknessPanel = new JPanel(null);
				thicknessPanel.setBounds(x, y, THICKNESS.width, THICKNESS.height);
				thicknessPanel.setOpaque(false);
				thicknessPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(EtchedBorder.LOWERED),"Membrane"));
				add(thicknessPanel, null);
				JLabel labelThicknessField = new JLabel("Thickness");
				labelThicknessField.setBounds(10, 20, 50, 20);
				thicknessPanel.add(labelThicknessField, null);
				defaultThicknessField = new JTextField();
				defaultThicknessField.setBounds(60, 20, 40, 20);
				defaultThicknessField.setEditable(true);
				defaultThicknessField.addKeyListener(keyListener);
				thicknessPanel.add(defaultThicknessField, null);
			}
			y += THICKNESS.height;

			{
				JPanel lineWidthPanel = new JPanel(null);
				lineWidthPanel.setOpaque(false);
				lineWidthPanel.setBounds(x, y, LINEWIDTH.width, LINEWIDTH.height);
				lineWidthPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(EtchedBorder.LOWERED),
																		  "Line Width"));
				add(lineWidthPanel, null);
				JLabel labelThickWidthField = new JLabel("Outer");
				labelThickWidthField.setBounds(10, 20, 40, 20);
				lineWidthPanel.add(labelThickWidthField, null);

				outerLineWidthField = new JTextField();
				outerLineWidthField.setBounds(50, 20, 40, 20);
				outerLineWidthField.setEditable(true);
				outerLineWidthField.addKeyListener(keyListener);
				lineWidthPanel.add(outerLineWidthField, null);

				JLabel labelThinWidthField = new JLabel("Inner");
				labelThinWidthField.setBounds(110, 20, 40, 20);
				lineWidthPanel.add(labelThinWidthField, null);

				innerLineWidthField = new JTextField();
				innerLineWidthField.setBounds(150, 20, 40, 20);
				innerLineWidthField.setEditable(true);
				innerLineWidthField.addKeyListener(keyListener);
				lineWidthPanel.add(innerLineWidthField, null);
		
			}
			
			y += LINEWIDTH.height;
			painterPanel = new PainterChooser();
			painterPanel.setOpaque(false);
			painterPanel.setBounds( new Rectangle(x, y, PAINTER.width, PAINTER.height) );
			painterPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(EtchedBorder.LOWERED),"Paint"));
			add(painterPanel, null);
			
			painterPanel.addPainterChangeListener(
					new PainterChangeListener(){
						public void painterChanged(String command){
							painter_painterChangeDetected(command);
						}
					});

		
			x = INSETS.left;
			y = INSETS.top + PREVIEW.height;
			chooser = new MyColorChooser();
			chooser.setBounds( new Rectangle(x, y, CHOOSER.width, CHOOSER.height) );
			chooser.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(EtchedBorder.LOWERED),"Color"));
			add(chooser, null);

			chooser.addColorChangeListener(
					new ColorChangeListener(){
						public void colorChanged(Color colorin){
							chooser_colorChangeDetected(colorin);
						}
					});
		
			y += CHOOSER.height;
		
			// Explicit FlowLayout, which is also the default layout of a new JPanel, so the
			// buttons line up the same way as in the other editors.
			buttonPanel = new JPanel(new FlowLayout());
			buttonPanel.setBounds( new Rectangle(x, y, BUTTONS.width, BUTTONS.height) );
			buttonPanel.setBorder(BorderFactory.createEmptyBorder());
			add(buttonPanel, null);
		
			initButton = new JButton("Restore Default");
			initButton.setMnemonic(KeyEvent.VK_D);
			initButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						initButton_actionPerformed(e);
					}
				});
			buttonPanel.add(initButton, null);
		
			applyButton = new JButton("Apply");
			applyButton.setMnemonic(KeyEvent.VK_A);
			applyButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						applyButton_actionPerformed(e);
					}
				});
			buttonPanel.add(applyButton, null);
		
		
			okButton.setMnemonic(KeyEvent.VK_O);
			okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						okButton_actionPerformed(e);
					}
				});
			buttonPanel.add(okButton, null);
		
			cancelButton.setMnemonic(KeyEvent.VK_C);
			cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						cancelButton_actionPerformed(e);
					}
				});
			buttonPanel.add(cancelButton, null);

			setPreferredSize(new Dimension(
							INSETS.left + INSETS.right + CHOOSER.width,
							INSETS.top + INSETS.bottom + PREVIEW.height + CHOOSER.height + BUTTONS.height));


		}
	
		/**
		 * Checks thickness and both line widths and writes them into the membrane, then repaints.
		 * All three must be positive numbers, and on failure every field is reset from the
		 * membrane's current values.
		 */
		final void updateSize(){
			String thick_str = defaultThicknessField.getText();
			String w1_str = outerLineWidthField.getText();
			String w2_str = innerLineWidthField.getText();
			// Fields are empty until initialize fills them, so this early return keeps updateSize
			// away from the membrane before setCompartmentSymbol has supplied one.
			if(thick_str.equals("") || w1_str.equals("") || w2_str.equals("")) return;

			// Saved before parsing so that a rejected input can put back exactly what the membrane
			// holds.
			double thickness = membrane.getThickness();
			double outerLineWidth = membrane.getOuterLineWidth();
			double innerLineWidth = membrane.getInnerLineWidth();
			
			double input_thick = 0.0;
			double input_w1 = 0.0;
			double input_w2 = 0.0;
			try{
				input_thick = Double.parseDouble(thick_str);
				input_w1 = Double.parseDouble(w1_str);
				input_w2 = Double.parseDouble(w2_str);
			}
			catch(NumberFormatException e){
				JOptionPane.showMessageDialog(this, "input must be a number.", "bad number", JOptionPane.WARNING_MESSAGE);
				defaultThicknessField.setText(thickness+"");
				outerLineWidthField.setText(outerLineWidth+"");
				innerLineWidthField.setText(innerLineWidth+"");
				return;
			}
		
			// Unlike the species line width, zero is refused here for all three values. The
			// relation between outer, inner and thickness is checked later by isValid() in Apply
			// and OK, not here.
			if(input_thick <= 0.0 || input_w1 <= 0.0 || input_w2 <= 0.0) {
				JOptionPane.showMessageDialog(this, "input must be > 0.", "bad number", JOptionPane.WARNING_MESSAGE);
				defaultThicknessField.setText(thickness+"");
				outerLineWidthField.setText(outerLineWidth+"");
				innerLineWidthField.setText(innerLineWidth+"");
				return;
			}


			// The membrane is changed in place, so the preview shows the new values at once even
			// if they do not yet pass isValid().
			membrane.setThickness(input_thick);
			membrane.setOuterLineWidth(input_w1);
			membrane.setInnerLineWidth(input_w2);
			repaint();
		}


		// get nessesary info and initialize
		public void setCompartmentSymbol(CompartmentSymbol symbol){
			// Loads the membrane, color and paint scheme stored under this symbol's code into the
			// editor.
			this.symbol = symbol;
			String code = ((SBSymbol)symbol).getCode();

			initialize(CompartmentColorScheme.getMembrane(code),
					   CompartmentColorScheme.getColor(code),
					   CompartmentColorScheme.getScheme(code));
		}


		/**
		 * Fills the working values and widgets. The membrane and painter must be non-null because
		 * they are read right away.
		 */
		private void initialize(Membrane membranein, Color colorin, PaintScheme painterin){
			membrane = membranein;
			defaultThicknessField.setText(membrane.getThickness()+"");
			outerLineWidthField.setText(membrane.getOuterLineWidth()+"");
			innerLineWidthField.setText(membrane.getInnerLineWidth()+"");

			color = colorin;
			chooser.setColor(color);
			painter = painterin;
			painterPanel.setSelected(painter.getCode());
		}

		
	
		/**
		 * Draws the compartment centered in the preview's inner area, with insets of 8 on top, 3
		 * left, 3 bottom and 4 right. A frame shape gets the fixed 150x100 box around the center;
		 * a pointed shape gets the center point plus the whole inner rectangle. With the 234x160
		 * preview at (4,4), the center is (120.5, 86.5) and the rectangle is (7, 12, 227, 149).
		 */
		public void  paint(Graphics g) {
			super.paint(g);

			if(symbol != null){
				Graphics2D g2 = (Graphics2D)g;

				Dimension d = previewPanel.getSize();
				Insets i = new Insets(8, 3, 3, 4);
				Rectangle bounds = previewPanel.getBounds();
				double cx = bounds.x + i.left + (d.width-i.left-i.right)/2.0;
				double cy = bounds.y + i.top  + (d.height-i.top-i.bottom)/2.0;

				// The symbol object is restyled from the working membrane, color and scheme on
				// every paint.
				symbol.setMembrane(membrane);

				((GColoredShape)symbol).setColor(color);
				((GColoredShape)symbol).setPaintScheme(painter);

				// A symbol that is neither a frame nor a pointed shape gets its membrane and
				// colors set but is not drawn.
				if(symbol instanceof GFramedShape){
					double x = cx - 75;
					double y = cy - 50;
					((GFramedShape)symbol).updateShape(x, y, width, height);
					((GFramedShape)symbol).drawShape(g2, 1);
				}
				else if(symbol instanceof GPointedShape){
					Rectangle2D.Double rect = new Rectangle2D.Double();
					rect.setFrame(bounds.x+i.left, bounds.y+i.top, 
					d.width-i.left-i.right, d.height-i.top-i.bottom);
					((GPointedShape)symbol).updateShape(cx, cy,rect);
					((GPointedShape)symbol).drawShape(g2, 1);

				}
			}
		}
	
		/**
		 * Replaces the working membrane, color and scheme with the reset values from
		 * CompartmentColorScheme and reloads the fields.
		 */
		final void initButton_actionPerformed(ActionEvent e){
			String code = ((SBSymbol)symbol).getCode();

			membrane = CompartmentColorScheme.resetMembrane(code);
			color = CompartmentColorScheme.resetColor(code);
			painter = CompartmentColorScheme.resetScheme(code);

			defaultThicknessField.setText(membrane.getThickness()+"");
			outerLineWidthField.setText(membrane.getOuterLineWidth()+"");
			innerLineWidthField.setText(membrane.getInnerLineWidth()+"");
			chooser.setColor(color);
			painterPanel.setSelected(painter.getCode());

			repaint();
				
		}
	
		/**
		 * Refuses to store a membrane that fails isValid(). The warning leaves the dialog open so
		 * the user can correct the fields; otherwise it stores membrane, color and scheme under
		 * this code.
		 */
		final void applyButton_actionPerformed(ActionEvent e){
			if(!membrane.isValid()){
				JOptionPane.showMessageDialog(this, "Must be outer line width > inner line width and large thickness enough to separate the lines.", "bad number", JOptionPane.WARNING_MESSAGE);
				return;
			}

			String code = ((SBSymbol)symbol).getCode();

			CompartmentColorScheme.setMembrane(code, membrane);
			CompartmentColorScheme.setColor(code, color);
			CompartmentColorScheme.setScheme(code, painter);
		}
	
		/**
		 * Same check and writes as Apply, but disposes the dialog only after a successful write;
		 * an invalid membrane keeps it open.
		 */
		final void okButton_actionPerformed(ActionEvent e){
			
			if(!membrane.isValid()){
				JOptionPane.showMessageDialog(this, "Must be outer line width > inner line width and large thickness enough to separate the lines.", "bad number", JOptionPane.WARNING_MESSAGE);
				return;
			}

			String code = ((SBSymbol)symbol).getCode();

			CompartmentColorScheme.setMembrane(code, membrane);
			CompartmentColorScheme.setColor(code, color);
			CompartmentColorScheme.setScheme(code, painter);
			dialog.dispose();
		}
	
		/**
		 * Closes without storing. The membrane object may already hold values typed into the
		 * fields, because updateSize wrote them in place.
		 */
		final void cancelButton_actionPerformed(ActionEvent e){
			defaultThicknessField.setText("");
			outerLineWidthField.setText("");
			innerLineWidthField.setText("");
			chooser.setColor(null);
			painterPanel.setSelected(null);
		
			dialog.dispose();
		}

		final void chooser_colorChangeDetected(Color colorin){
			color = colorin;
			repaint();
		}

		final void painter_painterChangeDetected(String code){
			String scheme = PaintSchemeFactory.getName(code);
			painter = PaintSchemeFactory.create(scheme);
			repaint();
		}


	}
	
	
	
	//// reaction panel
	static class ReactionPanel extends JPanel{
		/**
		 * Editor for one reaction symbol's line color and width. It has a preview, a single Line
		 * box, a color chooser and a button row, with no paint-scheme choice.
		 */
		private final Insets INSETS = new Insets(4, 4, 4, 4);
		private final Dimension PREVIEW = new Dimension(234, 160);
		private final Dimension LINE    = new Dimension(200, 50);
		private final Dimension CHOOSER = new Dimension(440, 278);
		private final Dimension BUTTONS = new Dimension(440, 34);
	
		KeyAdapter keyListener;
		JPanel previewPanel = null;
		JPanel linePanel = null;
		MyColorChooser chooser = null;
		JPanel buttonPanel = null;
	
		ReactionSymbol symbol = null;
		Color color = null;
		/**
		 * Working line width. It is drawn by paint and is stored in ReactionColorScheme only by
		 * Apply or OK.
		 */
		double lineWidth = 0;
	
		private JTextField lineWidthField;
		private JButton initButton;
		private JButton applyButton;
		private JButton okButton = new JButton("OK");
		private JButton cancelButton = new JButton("Cancel");

		final SBSymbolPaletteDialog dialog;
	
		public ReactionPanel(SBSymbolPaletteDialog dialog){
			this.dialog = dialog;
			
			keyListener = new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					updateSize();
				}
			};
			super.setLayout(null);
		
			int x = INSETS.left;
			int y = INSETS.top;
			previewPanel = new JPanel();
			previewPanel.setBounds(new Rectangle(x, y, PREVIEW.width, PREVIEW.height) );
			previewPanel.setBackground(Color.white);
			previewPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(EtchedBorder.LOWERED),"Preview"));
			add(previewPanel, null);

			x += PREVIEW.width + 6;

			linePanel = new JPanel();
			linePanel.setLayout(null);
			linePanel.setOpaque(false);
			linePanel.setBounds( new Rectangle(x, y, LINE.width, LINE.height) );
			linePanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(EtchedBorder.LOWERED),"Line"));
			add(linePanel, null);
		
			JLabel labelLineWidthField = new JLabel("Width");
			labelLineWidthField.setBounds(10, 20, 40, 20);
			linePanel.add(labelLineWidthField, null);
		
			lineWidthField = new JTextField();
			lineWidthField.setBounds(50, 20, 40, 20);
			lineWidthField.setEditable(true);
			lineWidthField.addKeyListener(keyListener);
			linePanel.add(lineWidthField, null);
		

		
			x = INSETS.left;
			y = INSETS.top + PREVIEW.height;
			chooser = new MyColorChooser();
			chooser.setBounds( new Rectangle(x, y, CHOOSER.width, CHOOSER.height) );
			chooser.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(EtchedBorder.LOWERED),"Color"));
			add(chooser, null);

			chooser.addColorChangeListener(
					new ColorChangeListener(){
						public void colorChanged(Color colorin){
							chooser_colorChangeDetected(colorin);
						}
					});
		
			y += CHOOSER.height;
		
			buttonPanel = new JPanel();
			buttonPanel.setBounds( new Rectangle(x, y, BUTTONS.width, BUTTONS.height) );
			buttonPanel.setBorder(BorderFactory.createEmptyBorder());
			add(buttonPanel, null);
		
			initButton = new JButton("Restore Default");
			initButton.setMnemonic(KeyEvent.VK_D);
			initButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						initButton_actionPerformed(e);
					}
				});
			buttonPanel.add(initButton, null);
		
			applyButton = new JButton("Apply");
			applyButton.setMnemonic(KeyEvent.VK_A);
			applyButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						applyButton_actionPerformed(e);
					}
				});
			buttonPanel.add(applyButton, null);
		
		
			okButton.setMnemonic(KeyEvent.VK_O);
			okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						okButton_actionPerformed(e);
					}
				});
			buttonPanel.add(okButton, null);
		
			cancelButton.setMnemonic(KeyEvent.VK_C);
			cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						cancelButton_actionPerformed(e);
					}
				});
			buttonPanel.add(cancelButton, null);

			setPreferredSize(new Dimension(
							INSETS.left + INSETS.right + CHOOSER.width,
							INSETS.top + INSETS.bottom + PREVIEW.height + CHOOSER.height + BUTTONS.height));


		}
	
		/**
		 * Takes the line width once it parses as a double that is zero or more. A non-number or a
		 * negative value shows a warning and restores the last accepted width.
		 */
		final void updateSize(){
			String linew_str = lineWidthField.getText();
			if(linew_str.equals("")) return;
		
			double input_linew = 0.0;
			try{
				input_linew = Double.parseDouble(linew_str);
			}
			catch(NumberFormatException e){
				JOptionPane.showMessageDialog(this, "input must be a number.", "bad number", JOptionPane.WARNING_MESSAGE);
				lineWidthField.setText(lineWidth+"");
				return;
			}
		
			if(input_linew < 0.0){
				JOptionPane.showMessageDialog(this, "line width must be >= 0.", "bad number", JOptionPane.WARNING_MESSAGE);
				lineWidthField.setText(lineWidth+"");
				return;
			}

			
			// Always true once the negative check above has passed.
			if(input_linew >= 0.0){
				lineWidth = input_linew;
				repaint();
			}
		}


		// get nessesary info and initialize
		public void setReactionSymbol(ReactionSymbol symbol){

			// Loads the stored line width and color for this symbol's code.
			this.symbol = symbol;
			String code = ((SBSymbol)symbol).getCode();
			
			initialize(ReactionColorScheme.getLineWidth(code),
					   ReactionColorScheme.getColor(code), code);


		}

		protected void initialize(double linewidth,
								  Color colorin, String code){

			color = colorin;
			chooser.setColor(color);

			lineWidth = linewidth;
			lineWidthField.setText(lineWidth+"");

			// As in the species editor, the "UNKNOWN" code gets a disabled line width box.
			if(code.equals("UNKNOWN")){
				lineWidthField.setEnabled(false);
			}
			else{
				lineWidthField.setEnabled(true);
			}
		}
		

		/**
		 * Leaves the drawing to the symbol's own drawPreview, passing the preview's inner
		 * rectangle and the working color and width. With the insets (8, 3, 3, 4) that rectangle
		 * is (7, 12, 227, 149).
		 */
		public void  paint(Graphics g) {
			super.paint(g);
			if(symbol != null){
				Graphics2D g2 = (Graphics2D)g;

				Dimension d = previewPanel.getSize();
				// Component.getBounds returns a new Rectangle, so changing it below does not move
				// the preview panel.
				Rectangle bounds = previewPanel.getBounds();
				Insets i = new Insets(8, 3, 3, 4);
				bounds.x += i.left;
				bounds.y += i.top;
				bounds.width = d.width-i.left-i.right;
				bounds.height = d.height-i.top-i.bottom;
				symbol.drawPreview(g2, bounds, color, lineWidth);
			}
		}

	
		/**
		 * Reloads the color and line width from the ReactionColorScheme reset calls and repaints.
		 */
		protected void initButton_actionPerformed(ActionEvent e){

			String code = ((SBSymbol)symbol).getCode();

			color = ReactionColorScheme.resetColor(code);
			lineWidth = ReactionColorScheme.resetLineWidth(code);

			chooser.setColor(color);
			lineWidthField.setText(lineWidth+"");

			repaint();
		}

		protected void applyButton_actionPerformed(ActionEvent e){
			String code = ((SBSymbol)symbol).getCode();

			ReactionColorScheme.setColor(code, color);
			ReactionColorScheme.setLineWidth(code, lineWidth);
		}
	
		protected void okButton_actionPerformed(ActionEvent e){
			String code = ((SBSymbol)symbol).getCode();

			ReactionColorScheme.setColor(code, color);
			ReactionColorScheme.setLineWidth(code, lineWidth);
			dialog.dispose();
		}
	
		/**
		 * Clears the widgets and closes without writing to ReactionColorScheme.
		 */
		protected void cancelButton_actionPerformed(ActionEvent e){
			chooser.setColor(null);
			lineWidthField.setText("");
			dialog.dispose();
		}

		final void chooser_colorChangeDetected(Color colorin){
			color = colorin;
			repaint();
		}

	}
	
	
	
	//// no option panel
	private static class NoOptionPanel extends JPanel{
		/**
		 * Shown for any object setPanel does not recognize. It only draws a one-line notice at
		 * baseline y = 12, and the dialog reference is stored but not read here.
		 */
		final SBSymbolPaletteDialog dialog;
	
		NoOptionPanel(SBSymbolPaletteDialog dialog){
			this.dialog = dialog;
		}
		
		public void  paint(Graphics g) {
			super.paint(g);
			g.drawString("Selected tool has no option.", 0, 12);
		}
	}
	

	/**
	 * Switches to the grid editor: it sets the title, loads the current snap size from the mouse
	 * interpreter, then swaps the panel in. initPanel runs first so the fields are filled before
	 * the panel is shown.
	 */
	public void showGridSizePanel(GMouseInterpreter mgl){
		setTitle("Setting of grid snap size");
		gridSizePanel.initPanel(mgl);
		setPanel(GRID_SIZE_PANEL);
	}


	// choose and paint a pannel appropriate to given symbol 
	public void setPanel(Object obj){
		
		// The checks run in order, species then compartment then reaction, so an object that is
		// more than one kind gets the first matching editor. Each branch loads the editor before
		// swapping it in, so the first paint already has a symbol.
		if(obj instanceof SpeciesSymbol){
			speciesPanel.setSpeciesSymbol((SpeciesSymbol)obj);
			setTitle("Defaut setting of "+ ((SBSymbol)obj).getCode());
			// An int literal resolves to the private setPanel(int) overload rather than this
			// Object one. An Integer object passed from outside would instead land in the last
			// branch.
			setPanel(SPECIES_PANEL);
		}
		else if(obj instanceof CompartmentSymbol){
			compartmentPanel.setCompartmentSymbol((CompartmentSymbol)obj);
			setTitle("Defaut setting of "+((SBSymbol)obj).getCode());
			setPanel(COMPARTMENT_PANEL);
		}
		else if(obj instanceof ReactionSymbol){
			reactionPanel.setReactionSymbol((ReactionSymbol)obj);
			setTitle("Defaut setting of "+((SBSymbol)obj).getCode());
			setPanel(REACTION_PANEL);
		}
		else{
			setTitle("Palette option");
			setPanel(NO_OPTION_PANEL);
		}

	}
	

	/**
	 * Puts the target panel into the content pane and removes whichever other panels are there. It
	 * first scans the current children to see which are present, then rebuilds and resizes only
	 * when the target is missing; if it is already shown, it just revalidates and repaints.
	 */
	private void setPanel(int target){

		Container c = getContentPane();

		boolean isSpeciesPanelAdded = false;
		boolean isCompartmentPanelAdded = false;
		boolean isReactionPanelAdded = false;
		boolean isGridSizePanelAdded = false;
		boolean isNoOptionPanelAdded = false;


		Component[] comp = c.getComponents();
		for(int i=0; i < comp.length; i++){
			if(comp[i] == speciesPanel) isSpeciesPanelAdded = true;
			if(comp[i] == compartmentPanel) isCompartmentPanelAdded = true;
			if(comp[i] == reactionPanel) isReactionPanelAdded = true;
			if(comp[i] == gridSizePanel) isGridSizePanelAdded = true;
			if(comp[i] == noOptionPanel) isNoOptionPanelAdded = true;
		}

		
		switch(target){
		case SPECIES_PANEL:
			if(!isSpeciesPanelAdded){
				if(isCompartmentPanelAdded) c.remove(compartmentPanel);
				if(isReactionPanelAdded) c.remove(reactionPanel);
				if(isGridSizePanelAdded) c.remove(gridSizePanel);
				if(isNoOptionPanelAdded) c.remove(noOptionPanel);
				c.add(speciesPanel, BorderLayout.CENTER);
				
				// pack() lets the window compute its insets. The size is then set to those insets
				// plus the panel's preferred size. For example, 448x480 plus the frame's insets
				// gives the dialog's final size.
				pack();
				Insets insets = getInsets();
				Dimension paneldim = speciesPanel.getPreferredSize();
				Dimension size = new Dimension(insets.left+insets.right+paneldim.width,
											   insets.top+insets.bottom+paneldim.height);
				setSize( size );
			}
			validate();
			break;

		case COMPARTMENT_PANEL:
			if(!isCompartmentPanelAdded){
				if(isSpeciesPanelAdded) c.remove(speciesPanel);
				if(isReactionPanelAdded) c.remove(reactionPanel);
				if(isGridSizePanelAdded) c.remove(gridSizePanel);
				if(isNoOptionPanelAdded) c.remove(noOptionPanel);
				c.add(compartmentPanel, BorderLayout.CENTER);
				
				pack();
				Insets insets = getInsets();
				Dimension paneldim = compartmentPanel.getPreferredSize();
				Dimension size = new Dimension(insets.left+insets.right+paneldim.width,
											   insets.top+insets.bottom+paneldim.height);
				setSize( size );
			}
			validate();
			break;
			
		case REACTION_PANEL:
			if(!isReactionPanelAdded){
				if(isSpeciesPanelAdded) c.remove(speciesPanel);
				if(isCompartmentPanelAdded) c.remove(compartmentPanel);
				if(isGridSizePanelAdded) c.remove(gridSizePanel);
				if(isNoOptionPanelAdded) c.remove(noOptionPanel);
				c.add(reactionPanel, BorderLayout.CENTER);
				
				pack();
				Insets insets = getInsets();
				Dimension paneldim = reactionPanel.getPreferredSize();
				Dimension size = new Dimension(insets.left+insets.right+paneldim.width,
											   insets.top+insets.bottom+paneldim.height);
				setSize( size );
			}
			validate();
			break;

		case GRID_SIZE_PANEL:
			if(!isGridSizePanelAdded){
				if(isSpeciesPanelAdded) c.remove(speciesPanel);
				if(isCompartmentPanelAdded) c.remove(compartmentPanel);
				if(isReactionPanelAdded) c.remove(reactionPanel);
				if(isNoOptionPanelAdded) c.remove(noOptionPanel);
				c.add(gridSizePanel, BorderLayout.CENTER);
				
				pack();
				Insets insets = getInsets();
				Dimension paneldim = gridSizePanel.getPreferredSize();
				Dimension size = new Dimension(insets.left+insets.right+paneldim.width,
											   insets.top+insets.bottom+paneldim.height);
				setSize( size );
			}
			validate();
			break;

		case NO_OPTION_PANEL:
			if(!isNoOptionPanelAdded){
				if(isSpeciesPanelAdded) c.remove(speciesPanel);
				if(isCompartmentPanelAdded) c.remove(compartmentPanel);
				if(isReactionPanelAdded) c.remove(reactionPanel);
				if(isGridSizePanelAdded) c.remove(gridSizePanel);
				// The notice panel has no preferred size of its own, so this branch uses a fixed
				// 280x210 and does not pack.
				setSize(280, 210);
				c.add(noOptionPanel, BorderLayout.CENTER);
			}
			validate();
			break;
	    default:
		}

		// Runs after every switch, including when the target was already shown, so a reused panel
		// redraws with the values just loaded.
		repaint();
	}
	
}
