/*
 * Builds a demo window with a toolbar of buttons above a scrollable canvas that shows one document
 * model through a single DocumentVCImpl. Every button listener works on that same view-controller.
 * The shape, line and link buttons install a new placer whose overrides report a main model class
 * name and a map from model class names to view-controller class names. The other buttons switch
 * to the pointer placer, or delete, group, ungroup, print or dump the current state. Class objects
 * are resolved with Class.forName on first use and cached in static fields shared by all placers,
 * and a failed lookup surfaces as NoClassDefFoundError.
 */
package jp.co.bridelio.star.gui.samples;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import jp.co.bridelio.star.gui.gef.swing.LinkPlacerByClick;
import jp.co.bridelio.star.gui.gef.swing.ShapePlacerByClick;
import jp.co.bridelio.star.gui.gef.swing.ShapePlacerByDrag;
import jp.co.bridelio.star.gui.gef.swing.ShapePlacerPointer;

public class AppMain1
{
	/**
	 * Base for every toolbar listener: it hands the shared view-controller to anonymous subclasses
	 * through vc. Its own actionPerformed does nothing, so each subclass overrides it to do the
	 * button's work.
	 */
	class MyActionListener implements ActionListener
	{
		/**
		 * Set once in the constructor; all listeners in this file receive the same docVC1
		 * instance.
		 */
		protected DocumentVCImpl vc;
		public MyActionListener(DocumentVCImpl vc)
		{
			this.vc = vc;
		}

		public void actionPerformed(ActionEvent e)
		{
		}
	}

	/**
	 * Lazily filled caches, one model/VC pair per shape kind, null until a placer first asks for
	 * that class. They are static and shared across buttons, so for example rect:click, rect:drag
	 * and anchor:click all read and fill the same shapeWithHandle pair.
	 */
	static Class shapeWithHandleModelClass = null;
	static Class shapeWithHandleVCClass = null;
	static Class circleModelClass = null;
	static Class circleVCClass = null;
	static Class roundRectModelClass = null;
	static Class roundRectVCClass = null;
	static Class arrowWithHandleModelClass = null;
	static Class arrowWithHandleVCClass = null;
	static Class lineWithHandleModelClass = null;
	static Class lineWithHandleVCClass = null;
	static Class manhattanLinkModelClass = null;
	static Class manhattanLinkVCClass = null;

	public AppMain1()
	{
		// メインウィンドウ（default content layout は BorderLayout）を作る．
		JFrame frame = new JFrame("GEF Application Demo");
		// The window is placed at (10,10) and is 700x300. That is shorter than the 600x400 canvas
		// once the toolbar takes its share, so the scroll pane scrolls vertically.
		frame.setBounds(10, 10, 700, 300);
		// Closing the window ends the whole JVM, not just this frame.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		JPanel contentPane = (JPanel)frame.getContentPane();
		contentPane.setLayout(new BorderLayout());

		// ボタンを作る．
		JToolBar toolBar = new JToolBar();
		JButton button1 = new JButton("rect:click");
		JButton button2 = new JButton("rect:drag");
		JButton button3 = new JButton("line:click");
		JButton button4 = new JButton("line:drag");
		JButton button5 = new JButton("link");
		JButton button6 = new JButton("anchor:click");
		JButton buttonEdit = new JButton("edit");
		JButton buttonDelete = new JButton("delete");
		JButton buttonGroup = new JButton("group");
		JButton buttonUngroup = new JButton("ungroup");
		JButton buttonPrint = new JButton("print");
		JButton buttonDebug = new JButton("debug");
		toolBar.add(button1);
		toolBar.add(button2);
		toolBar.add(button3);
		toolBar.add(button4);
		toolBar.add(button5);
		toolBar.add(button6);
		toolBar.add(buttonEdit);
		toolBar.add(buttonDelete);
		toolBar.add(buttonGroup);
		toolBar.add(buttonUngroup);
		toolBar.add(buttonPrint);
		toolBar.add(buttonDebug);
		contentPane.add(toolBar, BorderLayout.NORTH);

		// GEFドキュメント
		DocumentModelImpl doc = new DocumentModelImpl();
		DocumentVCImpl docVC1 = new DocumentVCImpl();
		// The model is handed to the view-controller before its GUI component is fetched;
		// DocumentVCImpl throws IllegalArgumentException for anything but a DocumentModelImpl.
		docVC1.initializevc(doc);

		// GEFドキュメントのＧＵＩコンポーネント
		JComponent docC1 = docVC1.getGuiComponent();

		// Each press builds a fresh click placer and passes it to setPlacer. Unlike the other
		// shape buttons, its map lists three shape kinds, not only the main one.
		button1.addActionListener(new MyActionListener(docVC1){
			public void actionPerformed(ActionEvent e){
				vc.setPlacer(new ShapePlacerByClick(vc){
					public String getMainShapeModelClassName(){
						// Lookup pattern repeated throughout: use the cached Class if set,
						// otherwise resolve it by name and store it. The checked
						// ClassNotFoundException is rethrown as NoClassDefFoundError, an Error, so
						// the override needs no throws clause. getName returns the same fully
						// qualified string that was looked up.
						Class modelClass = AppMain1.shapeWithHandleModelClass;
						if (modelClass == null){
							try{
								modelClass = Class.forName(
										"jp.co.bridelio.star.gui.gef.swing.ShapeWithHandleModelImpl");
							}
							catch (ClassNotFoundException e){
								throw new NoClassDefFoundError(e.getMessage());
							}
							AppMain1.shapeWithHandleModelClass = modelClass;
						}
						return modelClass.getName();
					}
					// Builds three model-to-VC entries: ShapeWithHandle, Circle and RoundRect. The
					// keys are distinct class names, so no put overwrites another and the map ends
					// with three entries.
					public Map getShapeMVCClassNamesMap(){
						Map map = new HashMap();

						String modelClassName = null;
						// Repeats the lookup from getMainShapeModelClassName inline instead of
						// calling it; both paths fill the same static cache.
						Class modelClass = AppMain1.shapeWithHandleModelClass;
						if (modelClass == null){
							try{
								modelClass = Class.forName(
										"jp.co.bridelio.star.gui.gef.swing.ShapeWithHandleModelImpl");
							}
							catch (ClassNotFoundException e){
								throw new NoClassDefFoundError(e.getMessage());
							}
							AppMain1.shapeWithHandleModelClass = modelClass;
						}
						modelClassName = modelClass.getName();

						String vcClassName = null;
						Class vcClass = AppMain1.shapeWithHandleVCClass;
						if (vcClass == null){
							try{
								vcClass = Class.forName(
										"jp.co.bridelio.star.gui.gef.swing.ShapeWithHandleVCImpl");
							}
							catch (ClassNotFoundException e){
								throw new NoClassDefFoundError(e.getMessage());
							}
							AppMain1.shapeWithHandleVCClass = vcClass;
						}
						vcClassName = vcClass.getName();
						map.put(modelClassName, vcClassName);

						// The two locals are reset and reused for each further pair, and each pair
						// is put into the map before the next lookup overwrites them.
						modelClassName = null;
						modelClass = AppMain1.circleModelClass;
						if (modelClass == null){
							try{
								modelClass = Class.forName(
										"jp.co.bridelio.star.gui.gef.swing.CircleModel");
							}
							catch (ClassNotFoundException e){
								throw new NoClassDefFoundError(e.getMessage());
							}
							AppMain1.circleModelClass = modelClass;
						}
						modelClassName = modelClass.getName();

						vcClassName = null;
						vcClass = AppMain1.circleVCClass;
						if (vcClass == null){
							try{
								vcClass = Class.forName(
										"jp.co.bridelio.star.gui.gef.swing.CircleVC");
							}
							catch (ClassNotFoundException e){
								throw new NoClassDefFoundError(e.getMessage());
							}
							AppMain1.circleVCClass = vcClass;
						}
						vcClassName = vcClass.getName();
						map.put(modelClassName, vcClassName);

						modelClassName = null;
						modelClass = AppMain1.roundRectModelClass;
						if (modelClass == null){
							try{
								modelClass = Class.forName(
										"jp.co.bridelio.star.gui.gef.swing.RoundRectModel");
							}
							catch (ClassNotFoundException e){
								throw new NoClassDefFoundError(e.getMessage());
							}
							AppMain1.roundRectModelClass = modelClass;
						}
						modelClassName = modelClass.getName();

						vcClassName = null;
						vcClass = AppMain1.roundRectVCClass;
						if (vcClass == null){
							try{
								vcClass = Class.forName(
										"jp.co.bridelio.star.gui.gef.swing.RoundRectVC");
							}
							catch (ClassNotFoundException e){
								throw new NoClassDefFoundError(e.getMessage());
							}
							AppMain1.roundRectVCClass = vcClass;
						}
						vcClassName = vcClass.getName();
						map.put(modelClassName, vcClassName);

						return map;
					}
				});
			}
		});
		// Drag variant of the rectangle tool. Its map comes from getMainShapeModelClassName plus
		// the ShapeWithHandle VC, so it holds exactly one entry.
		button2.addActionListener(new MyActionListener(docVC1){
			public void actionPerformed(ActionEvent e){
				vc.setPlacer(new ShapePlacerByDrag(vc){
					public String getMainShapeModelClassName(){
						Class modelClass = AppMain1.shapeWithHandleModelClass;
						if (modelClass == null){
							try{
								modelClass = Class.forName(
										"jp.co.bridelio.star.gui.gef.swing.ShapeWithHandleModelImpl");
							}
							catch (ClassNotFoundException e){
								throw new NoClassDefFoundError(e.getMessage());
							}
							AppMain1.shapeWithHandleModelClass = modelClass;
						}
						return modelClass.getName();
					}
					public Map getShapeMVCClassNamesMap(){
						Map map = new HashMap();

						String modelClassName = getMainShapeModelClassName();

						String vcClassName = null;
						Class vcClass = AppMain1.shapeWithHandleVCClass;
						if (vcClass == null){
							try{
								vcClass = Class.forName(
										"jp.co.bridelio.star.gui.gef.swing.ShapeWithHandleVCImpl");
							}
							catch (ClassNotFoundException e){
								throw new NoClassDefFoundError(e.getMessage());
							}
							AppMain1.shapeWithHandleVCClass = vcClass;
						}
						vcClassName = vcClass.getName();
						map.put(modelClassName, vcClassName);
						return map;
					}
				});
			}
		});
		// Despite the "line" label, the click tool is wired to the ArrowWithHandle model and VC
		// classes, with a one-entry map.
		button3.addActionListener(new MyActionListener(docVC1){
			public void actionPerformed(ActionEvent e){
				vc.setPlacer(new ShapePlacerByClick(vc){
					public String getMainShapeModelClassName(){
						Class modelClass = AppMain1.arrowWithHandleModelClass;
						if (modelClass == null){
							try{
								modelClass = Class.forName(
										"jp.co.bridelio.star.gui.gef.swing.ArrowWithHandleModelImpl");
							}
							catch (ClassNotFoundException e){
								throw new NoClassDefFoundError(e.getMessage());
							}
							AppMain1.arrowWithHandleModelClass = modelClass;
						}
						return modelClass.getName();
					}
					public Map getShapeMVCClassNamesMap(){
						Map map = new HashMap();
						String modelClassName = getMainShapeModelClassName();

						String vcClassName = null;
						Class vcClass = AppMain1.arrowWithHandleVCClass;
						if (vcClass == null){
							try{
								vcClass = Class.forName(
										"jp.co.bridelio.star.gui.gef.swing.ArrowWithHandleVCImpl");
							}
							catch (ClassNotFoundException e){
								throw new NoClassDefFoundError(e.getMessage());
							}
							AppMain1.arrowWithHandleVCClass = vcClass;
						}
						vcClassName = vcClass.getName();
						map.put(modelClassName, vcClassName);
						return map;
					}
				});
			}
		});
		// The drag line tool uses the LineWithHandle model and VC classes, a separate cache pair
		// from the arrow classes used by line:click.
		button4.addActionListener(new MyActionListener(docVC1){
			public void actionPerformed(ActionEvent e){
				vc.setPlacer(new ShapePlacerByDrag(vc){
					public String getMainShapeModelClassName(){
						Class modelClass = AppMain1.lineWithHandleModelClass;
						if (modelClass == null){
							try{
								modelClass = Class.forName(
										"jp.co.bridelio.star.gui.gef.swing.LineWithHandleModelImpl");
							}
							catch (ClassNotFoundException e){
								throw new NoClassDefFoundError(e.getMessage());
							}
							AppMain1.lineWithHandleModelClass = modelClass;
						}
						return modelClass.getName();
					}
					public Map getShapeMVCClassNamesMap(){
						Map map = new HashMap();
						String modelClassName = getMainShapeModelClassName();

						String vcClassName = null;
						Class vcClass = AppMain1.lineWithHandleVCClass;
						if (vcClass == null){
							try{
								vcClass = Class.forName(
										"jp.co.bridelio.star.gui.gef.swing.LineWithHandleVCImpl");
							}
							catch (ClassNotFoundException e){
								throw new NoClassDefFoundError(e.getMessage());
							}
							AppMain1.lineWithHandleVCClass = vcClass;
						}
						vcClassName = vcClass.getName();
						map.put(modelClassName, vcClassName);
						return map;
					}
				});
			}
		});
		// Installs a link placer rather than a shape placer; its main model is the Manhattan link
		// model, mapped to its own VC in a one-entry map.
		button5.addActionListener(new MyActionListener(docVC1){
			public void actionPerformed(ActionEvent e){
				vc.setPlacer(new LinkPlacerByClick(vc){
					public String getMainShapeModelClassName(){
						Class modelClass = AppMain1.manhattanLinkModelClass;
						if (modelClass == null){
							try{
								modelClass = Class.forName(
										"jp.co.bridelio.star.gui.gef.swing.ManhattanLinkModelImpl");
							}
							catch (ClassNotFoundException e){
								throw new NoClassDefFoundError(e.getMessage());
							}
							AppMain1.manhattanLinkModelClass = modelClass;
						}
						return modelClass.getName();
					}
					public Map getShapeMVCClassNamesMap(){
						Map map = new HashMap();
						String modelClassName = getMainShapeModelClassName();

						String vcClassName = null;
						Class vcClass = AppMain1.manhattanLinkVCClass;
						if (vcClass == null){
							try{
								vcClass = Class.forName(
										"jp.co.bridelio.star.gui.gef.swing.ManhattanLinkVCImpl");
							}
							catch (ClassNotFoundException e){
								throw new NoClassDefFoundError(e.getMessage());
							}
							AppMain1.manhattanLinkVCClass = vcClass;
						}
						vcClassName = vcClass.getName();
						map.put(modelClassName, vcClassName);
						return map;
					}
				});
			}
		});
		// Same main model and VC classes as rect:click, but the map holds only the ShapeWithHandle
		// entry, without the Circle and RoundRect pairs.
		button6.addActionListener(new MyActionListener(docVC1){
			public void actionPerformed(ActionEvent e){
				vc.setPlacer(new ShapePlacerByClick(vc){
					public String getMainShapeModelClassName(){
						Class modelClass = AppMain1.shapeWithHandleModelClass;
						if (modelClass == null){
							try{
								modelClass = Class.forName(
										"jp.co.bridelio.star.gui.gef.swing.ShapeWithHandleModelImpl");
							}
							catch (ClassNotFoundException e){
								throw new NoClassDefFoundError(e.getMessage());
							}
							AppMain1.shapeWithHandleModelClass = modelClass;
						}
						return modelClass.getName();
					}
					public Map getShapeMVCClassNamesMap(){
						Map map = new HashMap();
						String modelClassName = getMainShapeModelClassName();

						String vcClassName = null;
						Class vcClass = AppMain1.shapeWithHandleVCClass;
						if (vcClass == null){
							try{
								vcClass = Class.forName(
										"jp.co.bridelio.star.gui.gef.swing.ShapeWithHandleVCImpl");
							}
							catch (ClassNotFoundException e){
								throw new NoClassDefFoundError(e.getMessage());
							}
							AppMain1.shapeWithHandleVCClass = vcClass;
						}
						vcClassName = vcClass.getName();
						map.put(modelClassName, vcClassName);
						return map;
					}
				});
			}
		});
		buttonEdit.addActionListener(new MyActionListener(docVC1){
			public void actionPerformed(ActionEvent e){
				// Switches back to selection and editing by installing a new pointer placer on
				// each press.
				vc.setPlacer(new ShapePlacerPointer(vc));
			}
		});
		buttonDelete.addActionListener(new MyActionListener(docVC1){
			public void actionPerformed(ActionEvent e){
				vc.deleteSelectedShapes();
			}
		});
		buttonGroup.addActionListener(new MyActionListener(docVC1){
			public void actionPerformed(ActionEvent e){
				// The composite model and VC class names are registered on vc right before
				// groupSelectedShapes is called, and each press registers them again.
				vc.setShapeMVCClassName(
						"jp.co.bridelio.star.gui.gef.swing.CompositeShapeModelImpl",
						"jp.co.bridelio.star.gui.gef.swing.CompositeShapeVCImpl");
				vc.groupSelectedShapes();
			}
		});
		buttonUngroup.addActionListener(new MyActionListener(docVC1){
			public void actionPerformed(ActionEvent e){
				vc.ungroupSelectedShapes();
			}
		});
		buttonPrint.addActionListener(new MyActionListener(docVC1){
			public void actionPerformed(ActionEvent e){
				try{
					// true is passed so that printCanvas throws a PrinterException, which is
					// reported to the user in a message dialog.
					vc.printCanvas(true);
				} catch (PrinterException e1){
					// The error dialog is parented on the canvas component, so it appears over the
					// drawing area and shows the exception message.
					JOptionPane.showMessageDialog(vc.getGuiComponent(),
							"Printing failed: " + e1.getMessage(),
							"print", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		buttonDebug.addActionListener(new MyActionListener(docVC1){
			public void actionPerformed(ActionEvent e){
				vc.debugPrint();
			}
		});

		// GEFドキュメントのＧＵＩコンポーネントの最大表示サイズを指定する．
		Dimension dim = new Dimension(600, 400);
		docC1.setPreferredSize(dim);
		docC1.setMaximumSize(dim);
		docC1.setMinimumSize(dim);

		// ＧＵＩコンポーネントにScrollPaneを付ける．
		JScrollPane panel = new JScrollPane(docC1);
		// Draws an etched border around the visible viewport area, not around the canvas itself.
		panel.setViewportBorder(
				BorderFactory.createEtchedBorder());

		// ＧＵＩをメインウィンドウに配置する．
		contentPane.add(panel, BorderLayout.CENTER);

		// Made visible only after every listener and component is attached, so the first paint
		// shows the complete layout.
		frame.show();
	}

	public static void main(String[] args)
	{
		// All setup is done in the constructor. The program keeps running after main returns,
		// until the window is closed.
		new AppMain1();
	}
}
