/*
 * Keeps process-wide drawing settings for species symbols (a fill color, a paint scheme and a line
 * width) in static maps keyed by a code string. When the class loads, initialize resolves each
 * listed species class by reflection, reads its CODENAME and maps it to the defaults at the same
 * array position, storing that position in codeToIndex. Getters fall back to fixed values for
 * codes with no entry, while the getDefault and reset methods rely on codeToIndex and need a
 * registered code. serialize writes the current settings as text.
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
   protected static HashMap codeToColor=new HashMap();
   protected static HashMap codeToPainter=new HashMap();
   protected static HashMap codeToLineWidth=new HashMap();
   /**
    * codeToIndex is filled only by initialize, whereas the setters can add codes that appear in a
    * single map.
    */
   protected static HashMap codeToIndex=new HashMap();
   
   protected static String packageName="jp.garsaza.celldesigner.symbol.species";

   /**
    * The three Default arrays are indexed in step with this list of seventeen names, so any change
    * in order or length must be mirrored in each of them.
    */
   protected static final String[] ClassNames={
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
	      "Drug",
	      "Unknown",
	      "Tag",
	      "Complex",
	      "ComplexBrief",
	      "GeneralBrief",
	      "Degraded",
	   };

   /**
    * Entries 11 and 15 carry alpha 127 and 63, so those fills are partly transparent; the others
    * are opaque at 255.
    */
   protected static final Color[] DefaultColors={
      new Color(204,255,204,255),
      new Color(255,255,204,255),
      new Color(204,255,255,255),
      new Color(255,204,204,255),
      new Color(255,255,102,255),
      new Color(102,255,102,255),
      new Color(255,102,102,255),
      new Color(204,153,255,255),
      new Color(153,153,255,255),
      new Color(204,255,102,255),
      new Color(255,0,255,255),
      new Color(204,204,204,127),
      new Color(0,255,150,255),
      new Color(247,247,247,255),
      new Color(247,247,247,255),
      new Color(255,0,0,63),
      new Color(255,204,204,255)
   };
   protected static final PaintScheme[] DefaultPainters={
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
      new ColorPaint(),
      new ColorPaint(),
      new ColorPaint(),
   };
   /**
    * Entries 11 and 15 are 0 and entries 13 and 14 are 2; all others are 1.
    */
   protected static final Double[] DefaultLineWidths={
      new Double(1),
      new Double(1),
      new Double(1),
      new Double(1),
      new Double(1),
      new Double(1),
      new Double(1),
      new Double(1),
      new Double(1),
      new Double(1),
      new Double(1),
      new Double(0),
      new Double(1),
      new Double(2),
      new Double(2),
      new Double(0),
      new Double(1),
   };
   
   /**
    * These are the fallbacks for codes with no entry: gray 127,127,127, a new ColorPaint, and
    * width 1.
    */
   protected static final Color unpecifiedColor=new Color(127,127,127);
   protected static final PaintScheme unspecifiedScheme=new ColorPaint();
   protected static final Double unspecifiedLineWidth=new Double(1);
   
   static {
      initialize();
   }
   
   /**
    * Codes whose class fails to load or lacks a public static CODENAME are skipped silently and
    * are absent from every map. Calling this again restores the defaults for registered codes but
    * keeps entries for other keys.
    */
   public static void initialize() {
      for(int i=0;i<ClassNames.length;i++){
         Class cl;
         try {
            cl=Class.forName(packageName+"."+ClassNames[i]);
            Field fd=cl.getField("CODENAME");
            String code=(String)fd.get(null);
            codeToColor.put(code,DefaultColors[i]);
            codeToPainter.put(code,DefaultPainters[i]);
            codeToLineWidth.put(code,DefaultLineWidths[i]);
            codeToIndex.put(code,new Integer(i));
         } catch (Exception e) {
         }
      }
   }

   
   public static void setColor(String code,Color color) {
      codeToColor.put(code,color);
   }

   public static Color getColor(String code) {
      Color color=(Color)codeToColor.get(code);
      if (color==null) {
         color=unpecifiedColor;
      }
      return new Color(color.getRed(),color.getGreen(),color.getBlue(),color.getAlpha());
   }

   public static Color getDefaultColor(String code) {
      // For a code that initialize did not register, the lookup yields null and unboxing it throws
      // a NullPointerException; the default and reset methods for schemes and line widths share
      // this.
      int index=((Integer)codeToIndex.get(code)).intValue();
      Color color=DefaultColors[index];
      return new Color(color.getRed(),color.getGreen(),color.getBlue(),color.getAlpha());
   }
   
   public static Color resetColor(String code) {
      int index=((Integer)codeToIndex.get(code)).intValue();
      codeToColor.put(code,DefaultColors[index]);
      Color color=DefaultColors[index];
      return new Color(color.getRed(),color.getGreen(),color.getBlue(),color.getAlpha());
   }

   
   public static void setScheme(String code,PaintScheme scheme) {
      codeToPainter.put(code,scheme);
   }

   public static PaintScheme getScheme(String code) {
      PaintScheme scheme=(PaintScheme)codeToPainter.get(code);
      if (scheme==null) {
         scheme=unspecifiedScheme;
      }
      try {
         // The caller receives a new instance of the stored scheme's class, made with its
         // no-argument constructor, so no state from the stored object carries over; if
         // construction fails, the stored or fallback instance is returned as is.
         scheme=(PaintScheme)scheme.getClass().newInstance();
      } catch (Exception e) {
      }
      return scheme;
   }
   
   public static PaintScheme getDefaultScheme(String code) {
      int index=((Integer)codeToIndex.get(code)).intValue();
      try {
         return (PaintScheme)DefaultPainters[index].getClass().newInstance();
      } catch (Exception e) {
         return unspecifiedScheme;
      }
   }

   public static PaintScheme resetScheme(String code) {
      int index=((Integer)codeToIndex.get(code)).intValue();
      codeToPainter.put(code,DefaultPainters[index]);
      try {
         return (PaintScheme)DefaultPainters[index].getClass().newInstance();
      } catch (Exception e) {
         return unspecifiedScheme;
      }
   }

   
   public static void setLineWidth(String code,double lineWidth) {
      // The width is boxed as a Double, and getLineWidth returns 1 for codes with no entry.
      codeToLineWidth.put(code,new Double(lineWidth));
   }

   public static double getLineWidth(String code) {
      Double width=(Double)codeToLineWidth.get(code);
      if (width==null) {
         width=unspecifiedLineWidth;
      }
      return width.doubleValue();
   }

   public static double getDefaultLineWidth(String code) {
      int index=((Integer)codeToIndex.get(code)).intValue();
      return DefaultLineWidths[index];
   }

   public static double resetLineWidth(String code) {
      int index=((Integer)codeToIndex.get(code)).intValue();
      codeToLineWidth.put(code,DefaultLineWidths[index]);
      return DefaultLineWidths[index];
   }


   public static String serialize() {
      // Keys come from codeToColor in unspecified HashMap order, and each one also needs a scheme
      // and a width entry; with defaults, the Generic entry gives "<code>
      // 204,255,204,255,jp.caldatra.graphics.draw.ColorPaint,1.0", with the width written by
      // Double.toString.
      Object[] codes=codeToColor.keySet().toArray();
      StringWriter sw=new StringWriter();
      BufferedWriter bw=new BufferedWriter(sw);
      for(int i=0;i<codes.length;i++){
         Color color=(Color)codeToColor.get(codes[i]);
         PaintScheme scheme=(PaintScheme)codeToPainter.get(codes[i]);
         Double width=(Double)codeToLineWidth.get(codes[i]);
         try {
            bw.write(((String)codes[i])+" ");
            bw.write(color.getRed()+","+color.getGreen()+","+color.getBlue()+","+color.getAlpha());
            bw.write(","+scheme.getClass().getName());
            bw.write(","+width.toString());
            // Lines are joined with the platform separator and the last one has no trailing break;
            // with no codes the string is empty.
            if (i!=codes.length-1) {
               bw.newLine();
            }
         } catch (IOException e) {
         }
      }
      try {
         bw.flush();
      } catch (IOException e) {
      }
      return sw.toString();
   }
}
