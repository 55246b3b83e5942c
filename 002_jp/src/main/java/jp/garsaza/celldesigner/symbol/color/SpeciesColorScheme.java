/*
 * Keeps per-species drawing settings in static maps keyed by each species class's CODENAME string:
 * a fill color, a paint scheme class and a line width. The maps are filled from the parallel
 * default arrays when the class loads. The plain getters fall back to fixed unspecified values for
 * unknown codes. The getDefault and reset methods look up the code's slot in codeToIndex, so they
 * need a code that initialize registered. serialize turns the current settings into text.
 */
package jp.garsaza.celldesigner.symbol.color;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;

import jp.caldatra.graphics.draw.ColorPaint;
import jp.caldatra.graphics.draw.PaintScheme;

public class SpeciesColorScheme {
	
	protected static HashMap codeToColor = new HashMap();
	protected static HashMap codeToPainter = new HashMap();
	protected static HashMap codeToLineWidth = new HashMap();
	/**
	 * Maps a code to its position in ClassNames, which is also its slot in all three default
	 * arrays.
	 */
	protected static HashMap codeToIndex = new HashMap();
	
	protected static String packageName = "jp.garsaza.celldesigner.symbol.species";
	/**
	 * Holds 15 names; entry i must line up with entry i of DefaultColors, DefaultPainters and
	 * DefaultLineWidths.
	 */
	protected static final String[] ClassNames = {
		"Generic",
		"Receptor",
		"IonChannel",
		"Truncated",
		"Gene",
		"RNA",
		"AntiSenseRNA",
		"Phenotype",
        "Ion",
        "SimpleMolecule",
		"Unknown",
		"Complex",
		"ComplexBrief",
		"GeneralBrief",
        "Degraded"
	};
	
	/**
	 * The fourth component is alpha: Unknown is 127 and GeneralBrief 63, and every other entry is
	 * opaque at 255.
	 */
	protected static final Color[] DefaultColors = {
		new Color(204, 255, 204, 255),
		new Color(255, 255, 204, 255),
		new Color(204, 255, 255, 255),
		new Color(255, 204, 204, 255),
		new Color(255, 255, 102, 255),
		new Color(102, 255, 102, 255),
		new Color(255, 102, 102, 255),
		new Color(204, 153, 255, 255),
		new Color(153, 153, 255, 255),
        new Color(204, 255, 102, 255),
		new Color(204, 204, 204, 127),
		new Color(247, 247, 247, 255),
		new Color(247, 247, 247, 255),
		new Color(255, 0, 0, 63),
		new Color(255, 204, 204, 255)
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
        new ColorPaint(),
		new ColorPaint(),
		new ColorPaint(),
		new ColorPaint(),
		new ColorPaint(),
		new ColorPaint()
		};

	protected static final Double[] DefaultLineWidths = {
		new Double( 1.0 ),
		new Double( 1.0 ),
		new Double( 1.0 ),
		new Double( 1.0 ),
		new Double( 1.0 ),
		new Double( 1.0 ),
		new Double( 1.0 ),
		new Double( 1.0 ),
        new Double( 1.0 ),
        new Double( 1.0 ),
		new Double( 0.0 ),
		new Double( 2.0 ),
		new Double( 2.0 ),
		new Double(0.0),
		new Double( 1.0 )
	};

	protected static final Color unpecifiedColor = new Color(127, 127, 127);
	protected static final PaintScheme unspecifiedScheme = new ColorPaint();
	protected static final Double unspecifiedLineWidth = new Double( 1.0 );
	
	static {
		// Runs once when the class loads, so the maps are filled before any static method is
		// reached.
		initialize();
	}
	
	/**
	 * Loads each class from packageName and reads its public static CODENAME as the key. Any
	 * failure is printed and skips only that entry, which leaves its code unregistered. Calling
	 * this again writes the defaults back over values set since.
	 */
	public static void initialize() {
		for(int i = 0; i < ClassNames.length; i++) {
			try {
				Class clazz = Class.forName(packageName + "." + ClassNames[i]);
				Field field = clazz.getField("CODENAME");
				String code = (String)field.get(null);
				codeToColor.put( code, DefaultColors[i]);
				codeToPainter.put( code, DefaultPainters[i]);
				codeToLineWidth.put( code, DefaultLineWidths[i]);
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
	 * A code with no entry, or one set to null, falls back to gray 127,127,127; the result is
	 * always a new Color with the same four components.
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
	 * constructor, so fields set on the stored object are lost. If construction fails, the stored
	 * object itself is returned.
	 */
	public static PaintScheme getScheme(String code) {
		PaintScheme scheme = (PaintScheme)codeToPainter.get(code);
		if(scheme == null) scheme = unspecifiedScheme;
		try {
			scheme = (PaintScheme)scheme.getClass().newInstance();
		}
		catch(Exception e) {
			System.out.println("SpeciesColorScheme.getScheme() " + e.getMessage());
		}
		
		return scheme;
	}
	
	public static PaintScheme getDefaultScheme(String code) {
		int index = ((Integer)codeToIndex.get(code)).intValue();
		try {
			return (PaintScheme)DefaultPainters[index].getClass().newInstance();
		}
		catch(Exception e) {
			System.out.println("SpeciesColorScheme.getDefaultScheme() " + e.getMessage());
		}
		// Reached only when construction fails, and then the shared fallback instance is returned.
		return unspecifiedScheme;
	}
	
	public static PaintScheme resetScheme(String code) {
		int index = ((Integer)codeToIndex.get(code)).intValue();
		codeToPainter.put( code, DefaultPainters[index]);
		try {
			return (PaintScheme)DefaultPainters[index].getClass().newInstance();
		}
		catch(Exception e) {
			System.out.println("SpeciesColorScheme.getDefaultScheme() " + e.getMessage());
		}
		return unspecifiedScheme;
	}
	
	public static void setLineWidth(String code, double lineWidth) {
		codeToLineWidth.put(code, new Double( lineWidth ));
	}
	
	/**
	 * A code with no entry reads as 1.0.
	 */
	public static double getLineWidth(String code) {
		Double width = (Double)codeToLineWidth.get(code);
		if(width == null) width = unspecifiedLineWidth;
		return width.doubleValue();
	}

	public static double getDefaultLineWidth(String code) {
		int index = ((Integer)codeToIndex.get(code)).intValue();
		return DefaultLineWidths[index].doubleValue();
	}
	
	public static double resetLineWidth(String code) {
		int index = ((Integer)codeToIndex.get(code)).intValue();
		codeToLineWidth.put( code, DefaultLineWidths[index]);
		return DefaultLineWidths[index].doubleValue();
	}
	
	/**
	 * Writes one line per code in HashMap order, with no newline after the last line. The default
	 * Generic entry ends "204,255,204,255,jp.caldatra.graphics.draw.ColorPaint,1.0". A code in the
	 * color map that lacks a scheme or width entry throws NullPointerException here.
	 */
	public static String serialize() {
		Object[] codes = codeToColor.keySet().toArray();
		StringWriter sw = new StringWriter();
		BufferedWriter bw = new BufferedWriter( sw );
		for(int i = 0; i < codes.length; i++) {
			
			Color color = (Color)codeToColor.get(codes[i]);
			PaintScheme scheme = (PaintScheme)codeToPainter.get(codes[i]);
			Double width = (Double)codeToLineWidth.get(codes[i]);

			try {
				bw.write((String)codes[i] + " ");
				bw.write(color.getRed() + "," + color.getGreen() + "," + color.getBlue() + "," + color.getAlpha());
				bw.write("," + scheme.getClass().getName());
				bw.write("," + width.toString());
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
