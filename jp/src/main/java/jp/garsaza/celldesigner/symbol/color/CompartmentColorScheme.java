/*
 * Keeps per-compartment drawing settings in static maps keyed by each compartment class's
 * CODENAME: a fill color, a paint scheme class and a Membrane. The maps are filled from the
 * parallel default arrays when the class loads. For unknown codes the getters fall back to opaque
 * black, a GradationPaint and a 12.0, 2.0, 1.0 membrane. Colors and membranes are handed out as
 * new objects, and schemes as fresh instances of the stored class. The getDefault and reset
 * methods need a code that initialize registered, because they unbox its index from codeToIndex.
 */
package jp.garsaza.celldesigner.symbol.color;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;

import jp.caldatra.graphics.draw.ColorPaint;
import jp.caldatra.graphics.draw.GradationPaint;
import jp.caldatra.graphics.draw.PaintScheme;
import jp.garsaza.celldesigner.symbol.compartment.Membrane;

public class CompartmentColorScheme {
	
	protected static HashMap codeToColor = new HashMap();
	protected static HashMap codeToPainter = new HashMap();
	protected static HashMap codeToMembrane = new HashMap();
	/**
	 * Maps a code to its position in ClassNames, which is also its slot in all three default
	 * arrays.
	 */
	protected static HashMap codeToIndex = new HashMap();
	
	protected static String packageName = "jp.garsaza.celldesigner.symbol.compartment";

	/**
	 * Holds ten names; entry i must line up with entry i of DefaultColors, DefaultPainters and
	 * DefaultMembranes.
	 */
	protected static final String[] ClassNames = {
		"CompartmentSquare",
		"CompartmentOval",
		"CompartmentSquareNW",
		"CompartmentSquareNE",
		"CompartmentSquareSW",
		"CompartmentSquareSE",
		"CompartmentSquareN",
		"CompartmentSquareE",
		"CompartmentSquareW",
		"CompartmentSquareS"
	};
	
	protected static final Color[] DefaultColors = {
		new Color(204, 204, 0, 255),
		new Color(204, 204, 0, 255),
		new Color(204, 204, 0, 255),
		new Color(204, 204, 0, 255),
		new Color(204, 204, 0, 255),
		new Color(204, 204, 0, 255),
		new Color(204, 204, 0, 255),
		new Color(204, 204, 0, 255),
		new Color(204, 204, 0, 255),
		new Color(204, 204, 0, 255)
	};

	protected static final PaintScheme[] DefaultPainters = {
		new ColorPaint(),
		new ColorPaint(),
		new ColorPaint(),
		new ColorPaint(),
		new ColorPaint(),
		new ColorPaint(),
		new ColorPaint(),
		new ColorPaint(),
		new ColorPaint(),
		new ColorPaint()
	};

	/**
	 * Constructor arguments are read back by getThickness, getOuterLineWidth and getInnerLineWidth
	 * in that order whenever copies are made below.
	 */
	protected static final Membrane[] DefaultMembranes = {
		new Membrane( 12.0, 2.0, 1.0 ),
		new Membrane( 12.0, 2.0, 1.0 ),
		new Membrane( 12.0, 2.0, 1.0 ),
		new Membrane( 12.0, 2.0, 1.0 ),
		new Membrane( 12.0, 2.0, 1.0 ),
		new Membrane( 12.0, 2.0, 1.0 ),
		new Membrane( 12.0, 2.0, 1.0 ),
		new Membrane( 12.0, 2.0, 1.0 ),
		new Membrane( 12.0, 2.0, 1.0 ),
		new Membrane( 12.0, 2.0, 1.0 )
	};

	protected static final Color unpecifiedColor = new Color(0, 0, 0);
	/**
	 * Used only for codes without an entry; every registered default is a ColorPaint.
	 */
	protected static final PaintScheme unspecifiedScheme = new GradationPaint();
	protected static final Membrane unspecifiedMembrane = new Membrane( 12.0, 2.0, 1.0 );
	
	static {
		// Runs once when the class loads, so the maps are filled before any static method is
		// reached.
		initialize();
	}
	
	/**
	 * Loads each class from packageName and reads its public static CODENAME as the key. A
	 * failure, such as a missing class, a missing field or a default array shorter than
	 * ClassNames, is printed and skips only that entry. Calling this again writes the defaults
	 * back over any set values.
	 */
	public static void initialize() {
		for(int i = 0; i < ClassNames.length; i++) {
			try {
				Class clazz = Class.forName(packageName + "." + ClassNames[i]);
				Field field = clazz.getField("CODENAME");
				String code = (String)field.get(null);
				codeToColor.put( code, DefaultColors[i]);
				codeToPainter.put( code, DefaultPainters[i]);
				codeToMembrane.put( code, DefaultMembranes[i]);
				codeToIndex.put( code, new Integer(i));
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void setColor(String code, Color color) {
		codeToColor.put(code, color);
	}
	
	/**
	 * A code with no entry, or one set to null, falls back to opaque black 0,0,0.
	 */
	public static Color getColor(String code) {
		Color color = (Color)codeToColor.get(code);
		if(color == null) color = unpecifiedColor;
		return new Color(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
	}
	
	public static Color getDefaultColor(String code) {
		// For a code initialize did not register, get returns null and intValue throws
		// NullPointerException; every getDefault and reset method has this precondition.
		int index = ((Integer)codeToIndex.get(code)).intValue();
		Color color = DefaultColors[index];
		return new Color(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
	}

	public static Color resetColor(String code) {
		int index = ((Integer)codeToIndex.get(code)).intValue();
		codeToColor.put( code, DefaultColors[index]);
		Color color = DefaultColors[index];
		return new Color(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
	}

	public static void setScheme(String code, PaintScheme scheme) {
		codeToPainter.put(code, scheme);
	}
	
	/**
	 * Keeps only the stored scheme's class: it builds a fresh instance through the no-argument
	 * constructor, so state on the stored object is dropped. If construction fails, the stored
	 * object itself is returned.
	 */
	public static PaintScheme getScheme(String code) {
		PaintScheme scheme = (PaintScheme)codeToPainter.get(code);
		if(scheme == null) scheme = unspecifiedScheme;
		try {
			scheme = (PaintScheme)scheme.getClass().newInstance();
		}
		catch(Exception e) {
			System.out.println("CompartmentColorScheme.getScheme() " + e.getMessage());
		}
		
		return scheme;
	}
	
	/**
	 * If building the instance fails, the shared unspecifiedScheme, a GradationPaint, is returned
	 * instead of a ColorPaint.
	 */
	public static PaintScheme getDefaultScheme(String code) {
		int index = ((Integer)codeToIndex.get(code)).intValue();
		try {
			return (PaintScheme)DefaultPainters[index].getClass().newInstance();
		}
		catch(Exception e) {
			System.out.println("CompartmentColorScheme.getDefaultScheme() " + e.getMessage());
		}
		return unspecifiedScheme;
	}
	
	public static PaintScheme resetScheme(String code) {
		int index = ((Integer)codeToIndex.get(code)).intValue();
		// The map gets the shared default instance, while the caller gets a separate new instance
		// of the same class.
		codeToPainter.put( code, DefaultPainters[index]);
		try {
			return (PaintScheme)DefaultPainters[index].getClass().newInstance();
		}
		catch(Exception e) {
			System.out.println("SpeciesColorScheme.getDefaultScheme() " + e.getMessage());
		}
		return unspecifiedScheme;
	}
	
	public static void setMembrane(String code, Membrane membrane) {
		codeToMembrane.put(code, membrane);
	}
	
	/**
	 * Copies the three values into a new Membrane, so the returned object is separate from the one
	 * held in the map.
	 */
	public static Membrane getMembrane(String code) {
		Membrane membrane = (Membrane)codeToMembrane.get(code);
		if(membrane == null) membrane = unspecifiedMembrane;
		return new Membrane( 
			membrane.getThickness(), 
			membrane.getOuterLineWidth(), 
			membrane.getInnerLineWidth() );
	}
	
	public static Membrane getDefaultMembrane(String code) {
		int index = ((Integer)codeToIndex.get(code)).intValue();
		Membrane membrane = DefaultMembranes[index];
		return new Membrane( 
			membrane.getThickness(), 
			membrane.getOuterLineWidth(), 
			membrane.getInnerLineWidth() );
	}

	public static Membrane resetMembrane(String code) {
		int index = ((Integer)codeToIndex.get(code)).intValue();
		// The shared array instance goes into the map, but callers of this class only ever receive
		// copies of it.
		codeToMembrane.put( code, DefaultMembranes[index]);
		Membrane membrane = DefaultMembranes[index];
		return new Membrane( 
			membrane.getThickness(), 
			membrane.getOuterLineWidth(), 
			membrane.getInnerLineWidth() );
	}

	/**
	 * Writes one line per code in HashMap order, not ClassNames order, with no newline after the
	 * last line. A default entry reads "<code> 204,204,0,255,jp.caldatra.graphics.draw.ColorPaint,"
	 * followed by the membrane's toString. Codes come from the color map, so a code added only by
	 * setColor, or set to a null color, throws here.
	 */
	public static String serialize() {
		Object[] codes = codeToColor.keySet().toArray();
		StringWriter sw = new StringWriter();
		BufferedWriter bw = new BufferedWriter( sw );
		for(int i = 0; i < codes.length; i++) {
			
			Color color = (Color)codeToColor.get(codes[i]);
			PaintScheme scheme = (PaintScheme)codeToPainter.get(codes[i]);
			Membrane membrane = (Membrane)codeToMembrane.get(codes[i]);

			try {
				bw.write((String)codes[i] + " ");
				bw.write(color.getRed() + "," + color.getGreen() + "," + color.getBlue() + "," + color.getAlpha());
				bw.write("," + scheme.getClass().getName());
				bw.write("," + membrane.toString());
				if(i != codes.length - 1)
					bw.newLine();
			}
			catch(IOException e) {
				e.printStackTrace();
			}
		}
		
		try {
			// Without this flush, text still in the BufferedWriter buffer would be missing from
			// sw.
			bw.flush();
		}
		catch(IOException e) {
			e.printStackTrace();
		}
		return sw.toString();
	}
}
