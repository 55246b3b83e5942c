/*
 * A modal dialog edits how one selected diagram element is drawn. For a species alias it edits
 * size, line width, color and paint scheme; for a compartment alias it edits membrane thickness,
 * outer and inner line widths, color and paint scheme; for a reaction link it edits line width and
 * color. setPanel(Object) loads the element into the matching panel and then swaps that panel into
 * the content pane and sizes the dialog to it. Each panel keeps working values that change as the
 * text fields, color chooser and paint chooser change, and its paint method redraws a preview from
 * them. Apply and OK compare the working values with the element and call the SBModel only when
 * they differ, first asking about scope when several aliases share the species or compartment;
 * Cancel clears the controls and disposes the dialog.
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
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import jp.caldatra.graphics.draw.GColoredShape;
import jp.caldatra.graphics.draw.GFramedShape;
import jp.caldatra.graphics.draw.GPointedShape;
import jp.caldatra.graphics.draw.PaintScheme;
import jp.caldatra.graphics.draw.PaintSchemeFactory;
import jp.garsaza.celldesigner.sbmlExtension.CompartmentAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation;
import jp.garsaza.celldesigner.symbol.color.CompartmentColorScheme;
import jp.garsaza.celldesigner.symbol.color.ReactionColorScheme;
import jp.garsaza.celldesigner.symbol.color.SpeciesColorScheme;
import jp.garsaza.celldesigner.symbol.compartment.Membrane;
import jp.garsaza.sbml.util.LibSBMLUtil;

import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.Species;

/**
 *
 * change default shape or color
 */
public class SBSymbolEditDialog extends JDialog{
    /**
     * Keys for the private setPanel(int) that choose which of the four panels is shown; only their
     * distinctness matters.
     */
    static private final int SPECIES_PANEL      = 1;
    static private final int GRID_SIZE_PANEL    = 2;
	static private final int NO_OPTION_PANEL	= 3;
	private static final int COMPARTMENT_PANEL	= 4;
	private static final int REACTION_PANEL		= 5;
	
	private JFrame owner = null;
	/**
	 * Model that receives applied changes; the nested panels reach it through their dialog
	 * reference.
	 */
	private SBModel sbmodel = null;

	/**
	 * One instance of each panel is built in the constructor and reused, and setPanel swaps them
	 * in and out of the content pane.
	 */
	private SpeciesPanel		speciesPanel = null;
	private CompartmentPanel	compartmentPanel = null;
	private ReactionPanel		reactionPanel = null;
	private NoOptionPanel       noOptionPanel = null;
	
	/**
	 * Cleared after the first show, so the dialog is placed at the top right of the screen only
	 * once and later shows keep wherever the user moved it.
	 */
	private boolean isFirstShowing = true;
	
    public SBSymbolEditDialog(JFrame owner, SBModel sbmodel, String title ) {
        super( owner );
		this.owner = owner;
		this.sbmodel = sbmodel;
		setResizable(false);
		setModal( true );
        setTitle(title);

		speciesPanel = new SpeciesPanel(this);
		speciesPanel.setOpaque (true);
		
		compartmentPanel = new CompartmentPanel(this);
		compartmentPanel.setOpaque(true);

        reactionPanel = new ReactionPanel(this);
		reactionPanel.setOpaque(true);

		noOptionPanel = new NoOptionPanel(this);
		noOptionPanel.setOpaque(true);

		// Makes the dialog displayable now, before any panel is added, so the frame insets read in
		// setPanel are available.
		super.addNotify();
    }

	/**
	 * The placement uses the dialog's current size, so setPanel should have sized it before the
	 * first show.
	 */
	public void show(){
		if(isFirstShowing){
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension me = this.getSize();
			// With a 1920-pixel-wide screen and a dialog 456 pixels wide, this puts the dialog at
			// x 1464, y 0, flush with the right edge.
			setLocation(screen.width - me.width, 0);
			isFirstShowing = false;
		}
		super.show();
	}
	
	/**
	 * Scope flags passed to the model's change methods: CHANGE_ALL after a Yes answer,
	 * CHANGE_ONE_IN_ALL after No, and CHANGE_ONE when the element has a single referring alias or
	 * the question box is closed.
	 */
	public static final int CHANGE_ALL = 1;
	public static final int CHANGE_ONE_IN_ALL = 2;
	public static final int CHANGE_ONE = 3;
	

    //アイコンの変更と色の変更を行うパネル
    static class SpeciesPanel extends JPanel{
        //container
        private final Insets      INSETS;//余白
        /**
         * Fixed layout sizes. The preview sits at the top left, and the Size, Line and Paint boxes
         * stack to its right for 50+50+60 = 160 pixels, matching the preview height. The color
         * chooser and button row then span the full 440-pixel width below.
         */
        private final Dimension   PREVIEW;//アイコン等のプレビューパネル
        private final Dimension   SIZE;
        private final Dimension   LINE;
        private final Dimension   PAINTER;
        private final Dimension   CHOOSER;  //カラーチューザのサイズ
        private final Dimension   BUTTONS;  //確定とかcancelボタンのサイズ
        //components
		KeyAdapter keyListener;
        JPanel previewPanel     = null;
        JPanel sizePanel = null;
		JPanel linePanel = null;
        PainterChooser painterPanel = null;
        MyColorChooser chooser         = null;
        JPanel buttonPanel      = null;
		
		/**
		 * Working copy of the alias's shape, made in setSpeciesAlias; the preview reshapes and
		 * restyles only this copy, so the diagram stays as it is until applyChange.
		 */
		MonoSpeciesShape monoshape = null;
		/**
		 * Alias being edited; applyChange compares against it and sends it to the model.
		 */
		SpeciesAlias editingAlias = null;
		
        /**
         * Working values shown in the preview and sent by applyChange; w, h and lineWidth are also
         * what the text fields revert to after bad input.
         */
        int w=0, h=0;
		Color color = null;
		PaintScheme painter = null;
		double lineWidth = 0;
		
		SBSymbolEditDialog dialog;

        private JTextField defaultWidthField;
        private JTextField defaultHeightField;
		private JTextField lineWidthField;
        private JButton initButton;
        private JButton applyButton;
        private JButton okButton     = new JButton("OK");
        private JButton cancelButton = new JButton("Cancel");

        public SpeciesPanel(SBSymbolEditDialog dialog){
			this.dialog = dialog;
            INSETS    = new Insets(4, 4, 4, 4);
            PREVIEW   = new Dimension(234, 160);//アイコン等のプレビューパネル
            SIZE      = new Dimension(200, 50);//アイコン等のサイズ設定
            LINE      = new Dimension(200, 50);//線の設定
            PAINTER   = new Dimension(200, 60);//ペインタのサイズ設定
            CHOOSER   = new Dimension(440, 278);//カラーチューザのサイズ
            BUTTONS   = new Dimension(440, 34);//確定とかcancelボタンのサイズ
			// One listener shared by the three text fields; every key release re-parses all three
			// together, so the preview follows typing without pressing Enter.
			keyListener =  new KeyAdapter() {
				public void keyReleased(KeyEvent e)
				{
					updateSize();
				}
			};

			// Absolute layout: every child below is placed with setBounds, so the sizes above
			// fully decide the arrangement.
			super.setLayout(null);
				
			int x = INSETS.left;
			int y = INSETS.top;
			
			previewPanel = new JPanel();
			previewPanel.setBounds(new Rectangle(x, y, PREVIEW.width, PREVIEW.height));
			previewPanel.setBackground(Color.white);
			previewPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Preview"));
			this.add(previewPanel, null);
				
			// The right column starts 6 pixels past the preview, and y then steps down by each
			// box's height.
			x += PREVIEW.width + 6;
			sizePanel = new JPanel();
			sizePanel.setLayout(null);
			sizePanel.setOpaque(false);
			sizePanel.setBounds(new Rectangle(x, y, SIZE.width, SIZE.height));
			sizePanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Size"));
			this.add(sizePanel, null);
			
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
			linePanel.setBounds(x, y, LINE.width, LINE.height);
			linePanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Line"));
			this.add(linePanel, null);
			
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
			painterPanel.setBounds(x, y, PAINTER.width, PAINTER.height);
			painterPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Paint"));
			this.add(painterPanel, null);
			painterPanel.addPainterChangeListener(new PainterChangeListener(){
				public void painterChanged(String code){
					painter_painterChangeDetected(code);
				}
			});

			// Back to the left edge, just under the preview, for the color chooser and the button
			// row.
			x = INSETS.left ;
			y = INSETS.top + PREVIEW.height;
			chooser = new MyColorChooser();
			chooser.setBounds(x, y, CHOOSER.width, CHOOSER.height);
			chooser.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Color"));
			this.add(chooser, null);
			chooser.addColorChangeListener(new ColorChangeListener(){
					public void colorChanged(Color color) {
							chooser_colorChangeDetected(color);
					}
			});

			y += CHOOSER.height;
			buttonPanel = new JPanel();
			buttonPanel.setBounds(x, y, BUTTONS.width, BUTTONS.height);
			buttonPanel.setBorder(BorderFactory.createEmptyBorder());
			this.add(buttonPanel, null);
				
				// initButton
			initButton = new JButton("Default");
			initButton.setMnemonic((int)'D');
			initButton.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						initButton_actionPerformed(e);
					}
				});
			buttonPanel.add(initButton, null);

				// applyButton
			applyButton = new JButton("Apply");
			applyButton.setMnemonic((int)'A');
			applyButton.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						applyButton_actionPerformed(e);
					}
				});
			buttonPanel.add(applyButton, null);
				
				// OK
			okButton.setMnemonic((int)'O');
			okButton.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						okButton_actionPerformed(e);
					}
				});
			buttonPanel.add(okButton, null);
				
				// cancelButton
			cancelButton.setMnemonic((int)'C');
			cancelButton.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						cancelButton_actionPerformed(e);
					}
				});
			buttonPanel.add(cancelButton, null);
            // With the sizes above this is 4+4+440 = 448 wide and 4+4+160+278+34 = 480 tall;
            // setPanel adds the frame insets to it to size the dialog.
            setPreferredSize(new Dimension(INSETS.left + INSETS.right + CHOOSER.width,
										   INSETS.top + INSETS.bottom + PREVIEW.height + CHOOSER.height + BUTTONS.height));
        }
		
		/**
		 * Validates the three fields as a group and copies them into w, h and lineWidth only if
		 * all pass. An empty field ends the check silently, so the user can clear a field while
		 * retyping. A parse failure or out-of-range value shows a warning and rewrites all three
		 * fields from the last accepted values, so the bad keystroke is lost. For example, typing
		 * Width 0 warns and restores the fields to, say, 60, 40 and 1.0.
		 */
		final void updateSize(){
			String w_str = defaultWidthField.getText();
			String h_str = defaultHeightField.getText();
			String linew_str = lineWidthField.getText();
			
			if(w_str.equals("") || h_str.equals("") || linew_str.equals("")) return;
			
			int input_w = 0;
			int input_h = 0;
			double input_linew = 0;
			try{
				input_w = Integer.parseInt(w_str);
				input_h = Integer.parseInt(h_str);
				input_linew = Double.parseDouble(linew_str);
			}catch(NumberFormatException e){
				JOptionPane.showMessageDialog(this, "input must be a number.", "bad number", JOptionPane.WARNING_MESSAGE);
				defaultWidthField.setText("" + w);
				defaultHeightField.setText("" + h);
				lineWidthField.setText(Double.toString(lineWidth));
				return;
			}
			// Width and height must be positive integers. An editable line width must be at least 1,
			// the same floor initialize applies.
			if(input_w <= 0 || input_h <= 0){
				JOptionPane.showMessageDialog(this, "widht and height must be > 0.", "bad number", JOptionPane.WARNING_MESSAGE);
				defaultWidthField.setText("" + w);
				defaultHeightField.setText("" + h);
				lineWidthField.setText(Double.toString(lineWidth));
				return;
			}
			if(input_linew < 1 && lineWidthField.isEnabled()){
				JOptionPane.showMessageDialog(this, "line width must be >= 1.", "bad number", JOptionPane.WARNING_MESSAGE);
				defaultWidthField.setText("" + w);
				defaultHeightField.setText("" + h);
				lineWidthField.setText(Double.toString(lineWidth));
				return;
			}
			
			if(input_w > 0 && input_h > 0 && (input_linew >= 1 || !lineWidthField.isEnabled())){
				w = input_w;
				h = input_h;
				lineWidth = input_linew;
				// repaint redraws the whole panel, and paint rebuilds the preview shape from these
				// new values.
				repaint();
			}
		}

			/**
			 * Loads an alias for editing. The controls and working values are filled only when the
			 * alias's framed shape is a MonoSpeciesShape; for any other shape editingAlias
			 * changes, but the fields, monoshape and working values keep what the previous alias
			 * left.
			 */
			public void setSpeciesAlias(SpeciesAlias alias)
			{
				editingAlias = alias;
				if(!(alias.getGFramedShape() instanceof MonoSpeciesShape))
					return;
				
				MonoSpeciesShape shape = (MonoSpeciesShape)alias.getGFramedShape();
				try{
					painter = (PaintScheme)shape.getPaintScheme().getClass().newInstance();
				}catch(Exception e){
					System.out.println("SBSymbolEditDialog.setSpeciesAlias() :" + e.getLocalizedMessage());
				}
				Color color = shape.getColor();
				Stroke stroke = new BasicStroke((float)shape.getLineWidth(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
				painter.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()));
				painter.setStroke(stroke);
				// The symbol code decides in initialize whether the line width field is editable.
				String code = ((SBSymbol)shape.getSpeciesSymbol()).getCode();

				// The size comes from the alias frame rather than the shape and is truncated to
				// whole pixels when passed to initialize.
				Point2D.Double size = alias.getFrameSize();

				// Edits and the preview go to this duplicate, and the original's active state is
				// set on it so the preview draws the same state.
				monoshape = (MonoSpeciesShape)shape.duplicate();
				monoshape.setActive(shape.isActive());
				initialize((int)size.x, (int)size.y, monoshape.getLineWidth(), monoshape.getColor(),
						   monoshape.getPaintScheme(), code);
			}
		/**
		 * Sets the working values and pushes them into the controls without repainting; callers
		 * such as setPanel repaint afterwards.
		 */
		protected void initialize(int width, int height, double linewidth,
								  Color colorin, PaintScheme painterin, String code){
			w = width;
			h = height;
			defaultWidthField.setText("" + w);
			defaultHeightField.setText("" + h);
			
			color = colorin;
			chooser.setColor(color);

			painter = painterin;
			painterPanel.setSelected(painter.getCode());

			lineWidth = linewidth;
			// For the "UNKNOWN" symbol the line width field shows the current width but is
			// disabled. Other codes get a width of at least 1.
			if(code.equals("UNKNOWN")){
				lineWidthField.setText(Double.toString(lineWidth));
				lineWidthField.setEnabled(false);
			}else{
				// For example, a loaded width of 0.5 becomes 1.0, so the field shows 1.0 and
				// applyChange later sees a change against the shape's 0.5.
				if(lineWidth < 1) lineWidth = 1;
				lineWidthField.setText(Double.toString(lineWidth));
				lineWidthField.setEnabled(true);
			}
		}

			/**
			 * Draws the preview over the normal panel painting. The working copy is centered in
			 * the preview's inner area, which is inset 10 at the top and 5 on the other sides for
			 * the titled border. For example, a 234x160 preview at (4,4) with w=60 and h=40 gives
			 * x = 4+5+(234-10-60)/2 = 91 and y = 4+10+(160-15-40)/2 = 66.5.
			 */
			public void paint(Graphics g){
					super.paint(g);
					Graphics2D g2 = (Graphics2D)g;
					if(Preference.antialias)
							g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					else
							g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
					Dimension d = previewPanel.getSize();
					Rectangle bounds = previewPanel.getBounds();
					Insets i = new Insets(10, 5, 5, 5);
					Rectangle clipBounds = new Rectangle(bounds.x+i.left, bounds.y+i.top,
														 bounds.width-i.left-i.right, bounds.height-i.top-i.bottom);
					double x = bounds.x+i.left + (d.width-i.left-i.right-w)/2.;
					double y = bounds.y+i.top + (d.height-i.top-i.bottom-h)/2.;
					// Only the right and bottom edges, plus half the stroke, are pulled inside the
					// clip. A shape wider than the area, say w=300 against a clip ending at 233,
					// starts at 233-300-0.5 = -67.5, and the clip cuts its left side.
					if(x+w+lineWidth/2. > clipBounds.x+clipBounds.width){
						x = clipBounds.x+clipBounds.width-w-lineWidth/2.;
					}
					if(y+h+lineWidth/2. > clipBounds.y+clipBounds.height){
						y = clipBounds.y+clipBounds.height-h-lineWidth/2.;
					}
					// The working values are written into monoshape on every repaint, so the
					// handlers only need to update the fields and call repaint.
					monoshape.updateShape(x, y, w, h);
					monoshape.setColor(color);
					monoshape.setLineWidth(lineWidth);
					monoshape.setPaintScheme(painter);
					// Clipping to the inner area keeps the shape, drawn after the child
					// components, from covering the border title or the boxes beside the preview.
					g2.setClip(clipBounds);
					monoshape.drawShape(g2, 1);
			}

        // このクラスが持っているイベントハンドラ Button Event Handlers ==========//
        protected void initButton_actionPerformed(ActionEvent e){
			// Default resets every working value to the symbol's default size and to the color,
			// scheme and line width SpeciesColorScheme gives for its code. It updates only the
			// controls and preview; nothing reaches the model until Apply or OK.
			SpeciesSymbol symbol = monoshape.getSpeciesSymbol();
			Dimension d = symbol.defaultSize();
			String code = ((SBSymbol)symbol).getCode();

			w = d.width;
			h = d.height;
			color = SpeciesColorScheme.getColor(code);
			painter = SpeciesColorScheme.getScheme(code);
			lineWidth = SpeciesColorScheme.getLineWidth(code);
			
			defaultWidthField.setText("" + w);
			defaultHeightField.setText("" + h);
			chooser.setColor(color);
			painterPanel.setSelected(painter.getCode());
			lineWidthField.setText(Double.toString(lineWidth));
			repaint();
		}

        /**
         * Apply keeps the dialog open, and its result is ignored, so a cancelled scope question
         * just leaves the element as it was.
         */
        protected void applyButton_actionPerformed(ActionEvent e){
			applyChange();
		}

        /**
         * OK applies and closes; if the user cancelled the scope question, the dialog still closes
         * with nothing changed.
         */
        protected void okButton_actionPerformed(ActionEvent e){
			applyChange();
			dialog.dispose();
		}

        /**
         * Cancel blanks the controls and closes without calling the model; the next
         * setSpeciesAlias refills everything before the fields are read again.
         */
        protected void cancelButton_actionPerformed(ActionEvent e){
			defaultWidthField.setText("");
			defaultHeightField.setText("");
			chooser.setColor(null);
			painterPanel.setSelected(null);
			lineWidthField.setText("");
			
			dialog.dispose();
		}

        // このクラスが持っているイベントハンドラ Change Event Handlers ==========//
        final void chooser_colorChangeDetected(Color color){
			// Called by the chooser's listener; the color is stored as given and shown on the next
			// paint.
			this.color = color ;
			repaint();
        }
		
		/**
		 * Maps the paint chooser's code to a scheme name and builds a new PaintScheme through
		 * PaintSchemeFactory, so each choice gets its own instance rather than one shared with the
		 * shape.
		 */
		final void painter_painterChangeDetected(String code){
			String scheme = PaintSchemeFactory.getName(code);
			painter = PaintSchemeFactory.create(scheme);
			repaint();
		}

		
		/**
		 * Compares the working values with the alias's current frame and shape and calls the model
		 * only when something differs. Size is compared against the frame truncated to int, so a
		 * frame 60.7 wide and w=60 count as unchanged. Paint schemes are compared by class, not by
		 * instance. The method returns whether a change was sent, and returns false when the scope
		 * question is cancelled.
		 */
		private boolean applyChange(){
			MonoSpeciesShape shape = (MonoSpeciesShape)editingAlias.getGFramedShape();
			Rectangle2D.Double bounds = editingAlias.getFrameBounds();
			
			boolean isChanged = (w != (int)bounds.width
						|| h != (int)bounds.height
						|| lineWidth != shape.getLineWidth()
						|| !color.equals(shape.getColor())
						|| !painter.getClass().equals(shape.getPaintScheme().getClass()));

			if(isChanged){
				Species species = editingAlias.getOriginalSpecies();
				// The species annotation lists every alias that refers to this species; more than
				// one means the species appears several times in the diagram.
				SpeciesAnnotation sExt = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(species, null);

				//同じspeciesが複数存在する場合
				int flag = CHANGE_ONE;
				if(sExt.getReferingAliases().size() > 1){
					//メッセージ表示
					String title = "The same species exist.";
					String msg = "Change all the same species in this model?";
					// Yes changes every alias of the species, No changes this alias within the
					// group, and Cancel abandons the apply. Closing the box returns CLOSED_OPTION,
					// which matches no branch and leaves CHANGE_ONE.
					int ans = JOptionPane.showConfirmDialog(this, msg, title,
							JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null);
					if(ans == JOptionPane.CANCEL_OPTION) return false;
					else if(ans == JOptionPane.YES_OPTION) flag = CHANGE_ALL;
					else if(ans == JOptionPane.NO_OPTION) flag = CHANGE_ONE_IN_ALL;
				}
				
				// Size, line width, color and painter go to the model in one call together with
				// the chosen scope.
				dialog.sbmodel.changeSpeciesShapePainting(editingAlias, new Dimension(w, h),
						new SpeciesShapePainting(lineWidth, color, painter), flag);
			}
			return isChanged;
		}
    }
	
	/**
	 * Panel for compartment aliases. It edits the membrane's thickness and its outer and inner
	 * line widths, plus color and paint scheme, and previews a copy of the symbol.
	 */
	static class CompartmentPanel extends JPanel{
        //container
        private final Insets      INSETS;//余白
        /**
         * Same layout scheme as the species panel: the Membrane, Line Width and Paint boxes stack
         * beside the 160-pixel preview, and the color chooser and buttons span the width below.
         */
        private final Dimension   PREVIEW;//アイコン等のプレビューパネル
        private final Dimension   THICKNESS;
        private final Dimension   LINEWIDTH;
        private final Dimension   PAINTER;
        private final Dimension   CHOOSER;  //カラーチューザのサイズ
        private final Dimension   BUTTONS;  //確定とかcancelボタンのサイズ
        //components
		KeyAdapter	keyListener;
        JPanel		previewPanel = null;
        PainterChooser		painterPanel = null;
        MyColorChooser		chooser = null;
        JPanel		buttonPanel = null;
		/**
		 * Fixed preview box for framed compartment symbols; pointed symbols are laid out from the
		 * preview rectangle instead.
		 */
		final int width = 150;
		final int height = 100;
		
		/**
		 * Copy of the alias's symbol, used only for the preview. It stays as it was when the
		 * symbol is neither framed nor pointed, and paint draws nothing while it is null.
		 */
		CompartmentSymbol symbol = null;
		CompartmentAlias editingAlias = null;
		
		/**
		 * Working membrane; updateSize changes this object in place rather than replacing it.
		 */
		Membrane membrane = null;
		Color color = null;
		PaintScheme painter = null;
		
		SBSymbolEditDialog dialog;

        private JTextField defaultThicknessField;
        private JTextField outerLineWidthField;
		private JTextField innerLineWidthField;
        private JButton initButton;
        private JButton applyButton;
        private JButton okButton    = new JButton("OK");
        private JButton cancelButton = new JButton("Cancel");

        public CompartmentPanel(SBSymbolEditDialog dialog){
			this.dialog = dialog;
            INSETS    = new Insets(4, 4, 4, 4);
            PREVIEW   = new Dimension(234, 160);//アイコン等のプレビューパネル
            THICKNESS = new Dimension(200, 50);
            LINEWIDTH = new Dimension(200, 50);//線の設定
            PAINTER   = new Dimension(200, 60);//ペインタのサイズ設定
            CHOOSER   = new Dimension(440, 278);//カラーチューザのサイズ
            BUTTONS   = new Dimension(440, 34);//確定とかcancelボタンのサイズ
			// One listener for all three fields; each key release re-validates them as a group.
			keyListener =  new KeyAdapter() {
					public void keyReleased(KeyEvent e)
					{
							updateSize();
					}
				};

			super.setLayout(null);
				
			int x = INSETS.left;
			int y = INSETS.top;
			
			previewPanel = new JPanel();
			previewPanel.setBounds(x, y, PREVIEW.width, PREVIEW.height);
			previewPanel.setBackground(Color.white);
			previewPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Preview"));
			this.add(previewPanel, null);
				
			x += PREVIEW.width + 6;
			JPanel thicknessPanel = new JPanel(null);
			thicknessPanel.setBounds(x, y, THICKNESS.width, THICKNESS.height);
			thicknessPanel.setOpaque(false);
			thicknessPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Membrane"));
			this.add(thicknessPanel, null);
			
			JLabel labelThicknessField = new JLabel("Thickness");
			labelThicknessField.setBounds(10, 20, 50, 20);
			thicknessPanel.add(labelThicknessField, null);
			
			defaultThicknessField = new JTextField();
				defaultThicknessField.setBounds(60, 20, 40, 20);
				defaultThicknessField.setEditable(true);
				defaultThicknessField.addKeyListener(keyListener);
				thicknessPanel.add(defaultThicknessField, null);
			
			y += THICKNESS.height;
			JPanel lineWidthPanel = new JPanel(null);
				lineWidthPanel.setOpaque(false);
				lineWidthPanel.setBounds(x, y, LINEWIDTH.width, LINEWIDTH.height);
			lineWidthPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Line Width"));
			this.add(lineWidthPanel, null);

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
			
			y += LINEWIDTH.height;
			painterPanel = new PainterChooser();
			painterPanel.setOpaque(false);
			painterPanel.setBounds(x, y, PAINTER.width, PAINTER.height);
			painterPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Paint"));
			this.add(painterPanel, null);
			painterPanel.addPainterChangeListener(new PainterChangeListener(){
				public void painterChanged(String code){
					painter_painterChangeDetected(code);
				}
			});
				
			x = INSETS.left ;
			y = INSETS.top + PREVIEW.height;
			chooser = new MyColorChooser();
			chooser.setBounds(x, y, CHOOSER.width, CHOOSER.height);
			chooser.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Color"));
			this.add(chooser, null);
			chooser.addColorChangeListener(new ColorChangeListener(){
				public void colorChanged(Color color) {
					chooser_colorChangeDetected(color);
				}
			});
				
			y += CHOOSER.height;
			buttonPanel = new JPanel(new FlowLayout());
			buttonPanel.setBounds(x, y, BUTTONS.width, BUTTONS.height);
			buttonPanel.setBorder(BorderFactory.createEmptyBorder());
			this.add(buttonPanel, null);
				
				// initButton
			initButton = new JButton("Default");
			initButton.setMnemonic((int)'D');
			initButton.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						initButton_actionPerformed(e);
					}
				});
			buttonPanel.add(initButton, null);
				
				// applyButton
			applyButton = new JButton("Apply");
			applyButton.setMnemonic((int)'A');
			applyButton.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						applyButton_actionPerformed(e);
					}
				});
			buttonPanel.add(applyButton, null);
				
				// OK
			okButton.setMnemonic((int)'O');
			okButton.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						okButton_actionPerformed(e);
					}
				});
			buttonPanel.add(okButton, null);
				
				// cancelButton
			cancelButton.setMnemonic((int)'C');
			cancelButton.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						cancelButton_actionPerformed(e);
					}
				});
			buttonPanel.add(cancelButton, null);
            setPreferredSize(new Dimension(INSETS.left + INSETS.right + CHOOSER.width,
										   INSETS.top + INSETS.bottom + PREVIEW.height + CHOOSER.height + BUTTONS.height));
        }
		
		/**
		 * Applies the same group validation as the species panel, here for three doubles that must
		 * all be greater than 0. Before parsing, it reads the membrane's current values so that
		 * bad input can restore them, for example rewriting 12.0, 2.0 and 1.0 after Thickness 0 is
		 * typed. The rules relating thickness to the two widths are not checked here; Apply and OK
		 * check them through isValid.
		 */
		final void updateSize(){
			String thick_str = defaultThicknessField.getText();
			String w1_str = outerLineWidthField.getText();
			String w2_str = innerLineWidthField.getText();

			if(thick_str.equals("") || w1_str.equals("") || w2_str.equals("")) return;

			double thickness = membrane.getThickness();
			double outerLineWidth = membrane.getOuterLineWidth();
			double innerLineWidth = membrane.getInnerLineWidth();

			double input_thick = 0;
			double input_w1 = 0;
			double input_w2 =0;
			try{
				input_thick = Double.parseDouble(thick_str);
				input_w1 = Double.parseDouble(w1_str);
				input_w2 = Double.parseDouble(w2_str);
			}catch(NumberFormatException e){
				JOptionPane.showMessageDialog(this, "input must be a number.", "bad number", JOptionPane.WARNING_MESSAGE);
				defaultThicknessField.setText(thickness + "");
				outerLineWidthField.setText(outerLineWidth + "");
				innerLineWidthField.setText(innerLineWidth + "");
				return;
			}
			if(input_thick <= 0 || input_w1 <= 0 || input_w2 <= 0){
				JOptionPane.showMessageDialog(this, "input must be > 0.", "bad number", JOptionPane.WARNING_MESSAGE);
				defaultThicknessField.setText(thickness + "");
				outerLineWidthField.setText(outerLineWidth + "");
				innerLineWidthField.setText(innerLineWidth + "");
				return;
			}

			// Accepted values go straight into the working membrane, and the repaint shows them.
			membrane.setThickness(input_thick);
			membrane.setOuterLineWidth(input_w1);
			membrane.setInnerLineWidth(input_w2);
			repaint();
		}

		/**
		 * Copies the alias's symbol for the preview through whichever of the two shape types it
		 * implements, then loads membrane, color and scheme from a copy of its painting.
		 */
		public void setCompartmentAlias(CompartmentAlias alias)
		{
			editingAlias = alias;
			CompartmentSymbol csymbol = (CompartmentSymbol)alias.getSymbol();
			
			//シンボルを複製
			if(csymbol instanceof GFramedShape){
				symbol = (CompartmentSymbol)((GFramedShape)csymbol).createCopy();
			}else if(csymbol instanceof GPointedShape){
				symbol = (CompartmentSymbol)((GPointedShape)csymbol).createCopy();
			}else{
				System.err.println("ERROR: SBSymbolEditDialog.CompartmentPanel.setCompartmentAlias() : CompartmentSymbol cannot be classified either by GFramedShape or by GPointedShape");
			}
			
			// initialize works from a new CompartmentShapePainting built from the symbol's
			// painting, not from the symbol's painting object itself.
			CompartmentShapePainting painting = new CompartmentShapePainting(csymbol.getComparmentShapePainting());
			initialize(painting.getMembrane(), painting.getColor(), painting.getPaintScheme());
		}
		
		/**
		 * Installs the given membrane as the working membrane and shows its three values; no
		 * repaint happens here.
		 */
		private void initialize(Membrane membranein, Color colorin, PaintScheme painterin){
			membrane = membranein;
			defaultThicknessField.setText(Double.toString(membrane.getThickness()));
			outerLineWidthField.setText(Double.toString(membrane.getOuterLineWidth()));
			innerLineWidthField.setText(Double.toString(membrane.getInnerLineWidth()));

			color = colorin;
			chooser.setColor(color);

			painter = painterin;
			painterPanel.setSelected(painter.getCode());
		}
		
		/**
		 * Centers the preview copy in the preview's inner area, inset 8 at the top, 3 on the left
		 * and bottom and 4 on the right. Framed symbols get the fixed 150x100 box around that
		 * center, and pointed symbols get the center plus the inner rectangle. For example, a
		 * 234x160 preview at (4,4) gives cx = 4+3+227/2 = 120.5 and cy = 4+8+149/2 = 86.5, so a
		 * framed symbol spans x 45.5 to 195.5.
		 */
		public void paint(Graphics g){
			super.paint(g);
			if(symbol == null) return;
			Graphics2D g2 = (Graphics2D)g;
			if(Preference.antialias)
					g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			else
					g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			Dimension d = previewPanel.getSize();
			Insets i = new Insets(8, 3, 3, 4);
			Rectangle bounds = previewPanel.getBounds();
		   double cx = bounds.x+i.left + (d.width-i.left-i.right)/2.;
		   double cy = bounds.y+i.top + (d.height-i.top-i.bottom)/2.;

			// As in the species preview, the working values are written into the copy on every
			// repaint.
			symbol.setMembrane(membrane);
		   ((GColoredShape)symbol).setColor(color);
		   ((GColoredShape)symbol).setPaintScheme(painter);

		   if(symbol instanceof GFramedShape){
			   double x = cx - this.width/2.;
			   double y = cy - this.height/2.;
			   ((GFramedShape)symbol).updateShape(x, y, this.width, this.height);
			   ((GFramedShape)symbol).drawShape(g2, 1);
		   }else if(symbol instanceof GPointedShape){
			   Rectangle2D.Double rect = new Rectangle2D.Double();
			   rect.setFrame(bounds.x+i.left, bounds.y+i.top, d.width-i.left-i.right, d.height-i.top-i.bottom);
			   ((GPointedShape)symbol).updateShape(cx, cy, rect);
			   ((GPointedShape)symbol).drawShape(g2, 1);
		   }
		}

        // このクラスが持っているイベントハンドラ Button Event Handlers ==========//
        final void initButton_actionPerformed(ActionEvent e){
			// Default reloads membrane, color and scheme from CompartmentColorScheme for the
			// copied symbol's code, so it needs setCompartmentAlias to have produced that copy.
			String code = ((SBSymbol)symbol).getCode();
			initialize(CompartmentColorScheme.getMembrane(code), CompartmentColorScheme.getColor(code)
					   , CompartmentColorScheme.getScheme(code));
			repaint();
		}
		
        /**
         * Apply first checks the working membrane with isValid; if it fails, the rule is shown and
         * nothing is applied.
         */
        final void applyButton_actionPerformed(ActionEvent e){
			if(!membrane.isValid()){
				StringBuffer buffer = new StringBuffer();
				buffer.append("Must be ( outer line width >= inner line width ) and ( thickness >= ");
				buffer.append(2.0);
				buffer.append(" ). \n");
				buffer.append("The thickness must also be large enough to separate the outer and inner lines.");
				JOptionPane.showMessageDialog(this, buffer.toString(), "bad number", JOptionPane.WARNING_MESSAGE);
				return;
			}
			applyChange();
		}
		
        /**
         * OK makes the same check, so an invalid membrane keeps the dialog open; otherwise it
         * applies and closes, even when the scope question was cancelled.
         */
        final void okButton_actionPerformed(ActionEvent e){
			if(!membrane.isValid()){
				StringBuffer buffer = new StringBuffer();
				buffer.append("Must be ( outer line width >= inner line width ) and ( thickness >= ");
				buffer.append(2.0);
				buffer.append(" ). \n");
				buffer.append("The thickness must also be large enough to separate the outer and inner lines.");
				JOptionPane.showMessageDialog(this, buffer.toString(), "bad number", JOptionPane.WARNING_MESSAGE);
				return;
			}
			applyChange();
			dialog.dispose();
		}
		
        /**
         * Cancel blanks the controls and closes without calling the model.
         */
        final void cancelButton_actionPerformed(ActionEvent e){
			defaultThicknessField.setText("");
			outerLineWidthField.setText("");
			innerLineWidthField.setText("");
			chooser.setColor(null);
			painterPanel.setSelected(null);
			
			dialog.dispose();
		}

        // このクラスが持っているイベントハンドラ Change Event Handlers ==========//
        final void chooser_colorChangeDetected(Color color){
			this.color = color ;
			repaint();
        }
		
		final void painter_painterChangeDetected(String code){
			String scheme = PaintSchemeFactory.getName(code);
			painter = PaintSchemeFactory.create(scheme);
			repaint();
		}

		/**
		 * Compares with the original symbol's painting: the membrane and color by equals and the
		 * scheme by code, unlike the species panel's class comparison. A change is sent only on a
		 * difference, after the same three-way question when more than one alias refers to the
		 * compartment.
		 */
		private boolean applyChange(){
			CompartmentSymbol shape = (CompartmentSymbol)editingAlias.getSymbol();
			CompartmentShapePainting painting = shape.getComparmentShapePainting();
			
			boolean isChanged = (!membrane.equals(painting.getMembrane())
								 || !color.equals(painting.getColor())
								 || !painter.getCode().equals(painting.getPaintScheme().getCode()));

			if(isChanged){
				Compartment compartment = editingAlias.getOriginalCompartment();
				CompartmentAnnotation sExt = (CompartmentAnnotation)LibSBMLUtil.getAnnotation(compartment, null);

				//同じcompartmentが複数存在する場合
				int flag = CHANGE_ONE;
				if(sExt.getReferingAliases().size() > 1){
						//メッセージ表示
						String title = "The same compartments exist.";
						String msg = "Change all the same compartments in this model?";
						int ans = JOptionPane.showConfirmDialog(this, msg, title,
														   JOptionPane.YES_NO_CANCEL_OPTION,
														   JOptionPane.QUESTION_MESSAGE, null);
						// As with species, closing the question box matches no branch, so the flag
						// stays CHANGE_ONE.
						if(ans == JOptionPane.CANCEL_OPTION) return false;
						else if(ans == JOptionPane.YES_OPTION) flag = CHANGE_ALL;
						else if(ans == JOptionPane.NO_OPTION) flag = CHANGE_ONE_IN_ALL;
				}
				dialog.sbmodel.changeCompartmentShapePainting(editingAlias, new CompartmentShapePainting(membrane, color, painter), flag);
			}
			return isChanged;
		}
    }
	
	
	/**
	 * Panel for a reaction link. It edits only line width and color, and the preview is drawn by
	 * the reaction symbol matching the link's code.
	 */
	static class ReactionPanel extends JPanel{
        //container
        private final Insets      INSETS;//余白
        private final Dimension   PREVIEW;//アイコン等のプレビューパネル
        private final Dimension   LINE;
        private final Dimension   CHOOSER;  //カラーチューザのサイズ
        private final Dimension   BUTTONS;  //確定とかcancelボタンのサイズ
        //components
		KeyAdapter	keyListener;
        JPanel		previewPanel = null;
        JPanel		sizePanel = null;
		JPanel		linePanel = null;
        PainterChooser painterPanel = null;
        MyColorChooser chooser         = null;
        JPanel		buttonPanel = null;

		MonoSpeciesShape monoshape = null;
		SpeciesAlias editingAlias = null;
		
		/**
		 * Symbol found by the link's code and used only to draw the preview.
		 */
		ReactionSymbol symbol = null;
		/**
		 * Link being edited; applyChange compares against its linked shape and sends it to the
		 * model.
		 */
		ReactionLink link = null;
		
		Color color = null;
		double lineWidth = 0;
		
		SBSymbolEditDialog dialog;

		private JTextField lineWidthField;
        private JButton initButton;
        private JButton applyButton;
        private JButton okButton    = new JButton("OK");
        private JButton cancelButton = new JButton("Cancel");

        public ReactionPanel(SBSymbolEditDialog dialog){
			this.dialog = dialog;
            INSETS    = new Insets(4, 4, 4, 4);
            PREVIEW   = new Dimension(234, 160);//アイコン等のプレビューパネル
            LINE      = new Dimension(200, 50);//線の設定
            CHOOSER   = new Dimension(440, 278);//カラーチューザのサイズ
            BUTTONS   = new Dimension(440, 34);//確定とかcancelボタンのサイズ
			keyListener =  new KeyAdapter() {
					public void keyReleased(KeyEvent e)
					{
							updateSize();
					}
				};

			super.setLayout(null);

			int x = INSETS.left;
			int y = INSETS.top;
			previewPanel = new JPanel();
			previewPanel.setBounds(new Rectangle(x, y, PREVIEW.width, PREVIEW.height));
			previewPanel.setBackground(Color.white);
			previewPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Preview"));
			this.add(previewPanel, null);

			x += PREVIEW.width + 6;
			linePanel = new JPanel();
			linePanel.setLayout(null);
			linePanel.setOpaque(false);
			linePanel.setBounds(x, y, LINE.width, LINE.height);
			linePanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Line"));
			this.add(linePanel, null);
			
			JLabel labelLineWidthField = new JLabel("Width");
			labelLineWidthField.setBounds(10, 20, 40, 20);
			linePanel.add(labelLineWidthField, null);
			
			lineWidthField = new JTextField();
			lineWidthField.setBounds(50, 20, 40, 20);
			lineWidthField.setEditable(true);
			lineWidthField.addKeyListener(keyListener);
			linePanel.add(lineWidthField, null);

			x = INSETS.left ;
			y = INSETS.top + PREVIEW.height;
			chooser = new MyColorChooser();
			chooser.setBounds(x, y, CHOOSER.width, CHOOSER.height);
			chooser.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Color"));
			this.add(chooser, null);
			chooser.addColorChangeListener(new ColorChangeListener(){
				public void colorChanged(Color color) {
					chooser_colorChangeDetected(color);
				}
			});

			y += CHOOSER.height;
			buttonPanel = new JPanel();
			buttonPanel.setBounds(x, y, BUTTONS.width, BUTTONS.height);
			buttonPanel.setBorder(BorderFactory.createEmptyBorder());
			this.add(buttonPanel, null);
				
				// initButton
			initButton = new JButton("Default");
			initButton.setMnemonic((int)'D');
			initButton.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						initButton_actionPerformed(e);
					}
				});
			buttonPanel.add(initButton, null);

				// applyButton
			applyButton = new JButton("Apply");
			applyButton.setMnemonic((int)'A');
			applyButton.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						applyButton_actionPerformed(e);
					}
				});
			buttonPanel.add(applyButton, null);
				
				// OK
			okButton.setMnemonic((int)'O');
			okButton.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						okButton_actionPerformed(e);
					}
				});
			buttonPanel.add(okButton, null);
				
				// cancelButton
			cancelButton.setMnemonic((int)'C');
			cancelButton.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						cancelButton_actionPerformed(e);
					}
				});
			buttonPanel.add(cancelButton, null);
            setPreferredSize(new Dimension(INSETS.left + INSETS.right + CHOOSER.width,
										   INSETS.top + INSETS.bottom + PREVIEW.height + CHOOSER.height + BUTTONS.height));
        }

		/**
		 * Single-field version of the species check. Empty text is ignored, while a non-number or
		 * a width below 1 warns and restores the last accepted width; for example, typing 0.5
		 * after 1.0 warns and shows 1.0 again.
		 */
		final void updateSize(){
			String linew_str = lineWidthField.getText();
			
			if(linew_str.equals("")) return;
			
			double input_linew = 0;
			try{
				input_linew = Double.parseDouble(linew_str);
			}catch(NumberFormatException e){
				JOptionPane.showMessageDialog(this, "input must be a number.", "bad number", JOptionPane.WARNING_MESSAGE);
				lineWidthField.setText(Double.toString(lineWidth));
				return;
			}
			if(input_linew < 1){
				JOptionPane.showMessageDialog(this, "line width must be >= 1.", "bad number", JOptionPane.WARNING_MESSAGE);
				lineWidthField.setText(Double.toString(lineWidth));
				return;
			}
			
			if(input_linew >= 1){
				lineWidth = input_linew;
				repaint();
			}
		}

	/**
	 * Loads the link's current color and line width and finds the preview symbol by the link
	 * symbol's code through EditComponentsDialog2; no floor of 1 is applied to the loaded width.
	 */
	public void setReactionLink(ReactionLink link_object){
		link= link_object;
		String code = link.getSymbol().getCode();
		symbol = (ReactionSymbol) EditComponentsDialog2.getSymbolByCode(code);
		Color color = new Color(0,0,0);
		color = link.getGLinkedShape().getColor();
		lineWidth = link.getGLinkedShape().getLineWidth();
		initialize(lineWidth, color, code);
	}
		
	/**
	 * The line width field is shown in every case, but it is disabled for the UNKNOWN code.
	 */
	protected void initialize(double linewidth, Color colorin, String code){
		color = colorin;
		chooser.setColor(color);

		lineWidth = linewidth;
		lineWidthField.setText(Double.toString(lineWidth));
		if(code.equals("UNKNOWN")){
			lineWidthField.setEnabled(false);
		}else{
			lineWidthField.setEnabled(true);
		}
	}

	/**
	 * Shrinks the preview bounds by margins of 8 at the top, 3 on the left and bottom and 4 on the
	 * right, and lets the symbol draw its own preview with the working color and width. getBounds
	 * returns a new Rectangle, so adjusting it leaves the preview panel alone. For example, a
	 * 234x160 preview at (4,4) gives a drawing area at (7,12) that is 227x149.
	 */
	public void paint(Graphics g){
		super.paint(g);
		if(symbol == null) return;
		Graphics2D g2 = (Graphics2D)g;
		if(Preference.antialias)
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		else
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		Dimension d = previewPanel.getSize();
		Rectangle bounds = previewPanel.getBounds();
		Insets i = new Insets(8, 3, 3, 4);
		bounds.x += i.left;
		bounds.y += i.top;
		bounds.width = d.width - i.left - i.right;
		bounds.height = d.height - i.top - i.bottom;

		symbol.drawPreview((Graphics2D)g, bounds, color, lineWidth);
	}

        // このクラスが持っているイベントハンドラ Button Event Handlers ==========//
        protected void initButton_actionPerformed(ActionEvent e){
			// Default takes color and width from ReactionColorScheme for the link's code and
			// updates only the controls and preview.
			String code = link.getSymbol().getCode();

			color = ReactionColorScheme.getColor(code);
			lineWidth = ReactionColorScheme.getLineWidth(code);

			chooser.setColor(color);
			lineWidthField.setText(Double.toString(lineWidth));
			repaint();
		}

        protected void applyButton_actionPerformed(ActionEvent e){
			applyChange();
		}

        protected void okButton_actionPerformed(ActionEvent e){
			applyChange();
			dialog.dispose();
		}

        /**
         * Cancel clears the controls and closes without calling the model.
         */
        protected void cancelButton_actionPerformed(ActionEvent e){
			chooser.setColor(null);
			lineWidthField.setText("");
			
			dialog.dispose();
		}

        // このクラスが持っているイベントハンドラ Change Event Handlers ==========//
        final void chooser_colorChangeDetected(Color color){
			this.color = color ;
			repaint();
        }
		
		/**
		 * Sends the color and width to the model only when either differs from the linked shape.
		 * There is no scope question here, and the scope argument passed is null.
		 */
		private boolean applyChange(){
				boolean isChanged = (lineWidth != link.getGLinkedShape().getLineWidth()
						   || !color.equals(link.getGLinkedShape().getColor()));

				link.getParentReaction();

				if(isChanged){
						dialog.sbmodel.changeLinkPainting(link, lineWidth, color, null);
				}
				return isChanged;
		}
    }

	/**
	 * Placeholder shown for any object that is not a species alias, compartment alias or reaction
	 * link; it only paints a one-line notice.
	 */
	private static class NoOptionPanel extends JPanel{
		final SBSymbolEditDialog dialog;

		NoOptionPanel(SBSymbolEditDialog dialog){
			this.dialog = dialog;
		}

		public void paint(Graphics g){
			super.paint(g);
			// A baseline of 12 keeps the text's ascent below the panel's top edge.
			g.drawString("Selected tool has no option.", 0, 12);
		}
	}
	
	/**
	 * Entry point for callers. The object is loaded into its panel before that panel is shown, so
	 * the fields are filled before the dialog resizes and repaints. Dispatch goes by runtime type
	 * in the order species alias, compartment alias, reaction link, and anything else, including
	 * null, gets the no-option panel.
	 */
	public void setPanel(Object obj){
		if(obj instanceof SpeciesAlias){
			speciesPanel.setSpeciesAlias((SpeciesAlias)obj);
			setPanel(SPECIES_PANEL);
		}else if(obj instanceof CompartmentAlias){
			compartmentPanel.setCompartmentAlias((CompartmentAlias)obj);
			setPanel(COMPARTMENT_PANEL);
		}else if(obj instanceof ReactionLink){
				reactionPanel.setReactionLink((ReactionLink)obj);  
			setPanel(REACTION_PANEL);
		}else{
			setPanel(NO_OPTION_PANEL);
		}
	}
		
    /**
     * Swaps the content pane to the target panel. It first records which of the four panels are
     * present. Only if the target is absent does it remove the others, add the target in the
     * center and size the dialog to the panel's preferred size plus the frame insets; for example,
     * 448x480 with insets of 30 at the top and 4 elsewhere gives 456x514. A target already shown
     * is only revalidated and keeps its size.
     */
    private void setPanel(int target){
		Container c = this.getContentPane();
		boolean isSpeciesPanelAdded = false;
		boolean isCompartmentPanelAdded = false;
		boolean isReactionPanelAdded = false;
		boolean isNoOptionPanelAdded = false;
		
		//まず、今出ているパネルと交換
		Component[] comp = c.getComponents();
		for(int i=0; i<comp.length; i++){
			if(comp[i] == speciesPanel) isSpeciesPanelAdded = true;
			if(comp[i] == compartmentPanel)	isCompartmentPanelAdded = true;
			if(comp[i] == reactionPanel)	isReactionPanelAdded = true;
			if(comp[i] == noOptionPanel) isNoOptionPanelAdded = true;
		}
		
		switch(target){
		case SPECIES_PANEL:
			if(!isSpeciesPanelAdded){
				if(isCompartmentPanelAdded) c.remove(compartmentPanel);
				if(isReactionPanelAdded) c.remove(reactionPanel);
				if(isNoOptionPanelAdded) c.remove(noOptionPanel);
				c.add(speciesPanel, BorderLayout.CENTER);
				// pack brings the layout and frame insets up to date before they are read, and
				// setSize then replaces pack's own result.
				this.pack();
				Insets insets = getInsets();
				Dimension paneldim = speciesPanel.getPreferredSize();
				Dimension size = new Dimension(insets.left + insets.right + paneldim.width, insets.top + insets.bottom + paneldim.height);
				this.setSize(size);
			}
			validate();
			break;
		case COMPARTMENT_PANEL:
			if(!isCompartmentPanelAdded){
				if(isSpeciesPanelAdded) c.remove(speciesPanel);
				if(isReactionPanelAdded) c.remove(reactionPanel);
				if(isNoOptionPanelAdded) c.remove(noOptionPanel);
				c.add(compartmentPanel, BorderLayout.CENTER);
				this.pack();
				Insets insets = getInsets();
				Dimension paneldim = compartmentPanel.getPreferredSize();
				Dimension size = new Dimension(insets.left + insets.right + paneldim.width, insets.top + insets.bottom + paneldim.height);
				this.setSize(size);
			}
			validate();
			break;
		case REACTION_PANEL:
			if(!isReactionPanelAdded){	  
				if(isSpeciesPanelAdded) c.remove(speciesPanel);

				if(isCompartmentPanelAdded) c.remove(compartmentPanel);
				if(isNoOptionPanelAdded) c.remove(noOptionPanel);
				c.add(reactionPanel, BorderLayout.CENTER);
				this.pack();
				Insets insets = getInsets();
				Dimension paneldim = reactionPanel.getPreferredSize();
				Dimension size = new Dimension(insets.left + insets.right + paneldim.width, insets.top + insets.bottom + paneldim.height);
				this.setSize(size);
			}
			validate();
			break;
		case NO_OPTION_PANEL:
			// The no-option panel is added without resizing, so the dialog keeps the size of the
			// panel it replaces.
			if(!isNoOptionPanelAdded){
				if(isSpeciesPanelAdded) c.remove(speciesPanel);
				if(isCompartmentPanelAdded) c.remove(compartmentPanel);
				if(isReactionPanelAdded) c.remove(reactionPanel);
				c.add(noOptionPanel, BorderLayout.CENTER);
			}
			validate();
			break;
		default:
			break;
		}
		// Repaint in every case, so a panel that was already on screen shows the newly loaded
		// element's preview.
		this.repaint();
	}

}
