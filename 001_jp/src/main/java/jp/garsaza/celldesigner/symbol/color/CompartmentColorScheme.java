/*
 * Keeps process-wide drawing settings for compartment symbols (a fill color, a paint scheme and a
 * membrane) in static maps keyed by a code string. At class load, initialize finds each listed
 * class by reflection, reads its CODENAME and stores the defaults from the same array position,
 * recording that position in codeToIndex. The get methods fall back to fixed values for unknown
 * codes and return new objects, while the getDefault and reset methods need a code that initialize
 * registered. serialize writes the current settings as text.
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
   protected static HashMap codeToColor=new HashMap();
   protected static HashMap codeToPainter=new HashMap();
   protected static HashMap codeToMembrane=new HashMap();
   protected static HashMap codeToIndex=new HashMap();

   protected static String packageName="jp.garsaza.celldesigner.symbol.compartment";
   
   /**
    * The three Default arrays are read at the same index as this array, so adding or reordering an
    * entry here needs the matching change in each of them.
    */
   protected static final String[] ClassNames={
      "CompartmentSquare",
      "CompartmentOval",
      "CompartmentSquareNW",
      "CompartmentSquareNE",
      "CompartmentSquareSW",
      "CompartmentSquareSE",
      "CompartmentSquareN",
      "CompartmentSquareE",
      "CompartmentSquareW",
      "CompartmentSquareS",
   };

   protected static final Color[] DefaultColors={
      new Color(204,204,0,255),
      new Color(204,204,0,255),
      new Color(204,204,0,255),
      new Color(204,204,0,255),
      new Color(204,204,0,255),
      new Color(204,204,0,255),
      new Color(204,204,0,255),
      new Color(204,204,0,255),
      new Color(204,204,0,255),
      new Color(204,204,0,255)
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
   };
   /**
    * Each Membrane(12,2,1) reads back as thickness 12, outer line width 2 and inner line width 1,
    * which is the order in which getMembrane passes the getters to the constructor.
    */
   protected static final Membrane[] DefaultMembranes={
      new Membrane(12,2,1),
      new Membrane(12,2,1),
      new Membrane(12,2,1),
      new Membrane(12,2,1),
      new Membrane(12,2,1),
      new Membrane(12,2,1),
      new Membrane(12,2,1),
      new Membrane(12,2,1),
      new Membrane(12,2,1),
      new Membrane(12,2,1),
   };
   /**
    * These are the fallbacks for codes with no entry, so an unknown code gets color 0,0,0 and a
    * new GradationPaint rather than the listed 204,204,0 and ColorPaint.
    */
   protected static final Color unpecifiedColor=new Color(0,0,0);
   protected static final PaintScheme unspecifiedScheme=new GradationPaint();
   protected static final Membrane unspecifiedMembrane=new Membrane(12,2,1);

   static {
      initialize();
   }
   
   /**
    * A class that cannot be loaded or has no public static CODENAME is skipped silently, so its
    * code is absent from all four maps. Running this again restores the defaults of registered
    * codes but keeps keys added by the setters.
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
            codeToMembrane.put(code,DefaultMembranes[i]);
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
      // Only codes registered by initialize have an index; for any other code the lookup yields
      // null and unboxing it throws a NullPointerException, as in the reset methods below.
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
         // A fresh object of the stored scheme's class is made through its no-argument
         // constructor, so state held on the stored instance is not carried over; if that fails,
         // the stored or fallback instance itself is returned.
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

   
   public static void setMembrane(String code,Membrane m) {
      codeToMembrane.put(code,m);
   }

   public static Membrane getMembrane(String code) {
      Membrane m=(Membrane)codeToMembrane.get(code);
      if (m==null) {
         m=unspecifiedMembrane;
      }
      return new Membrane(m.getThickness(),m.getOuterLineWidth(),m.getInnerLineWidth());
   }

   public static Membrane getDefaultMembrane(String code) {
      int index=((Integer)codeToIndex.get(code)).intValue();
      Membrane m=DefaultMembranes[index];
      return new Membrane(m.getThickness(),m.getOuterLineWidth(),m.getInnerLineWidth());
   }

   public static Membrane resetMembrane(String code) {
      int index=((Integer)codeToIndex.get(code)).intValue();
      codeToMembrane.put(code,DefaultMembranes[index]);
      Membrane m=DefaultMembranes[index];
      return new Membrane(m.getThickness(),m.getOuterLineWidth(),m.getInnerLineWidth());
   }


   public static String serialize() {
      // Keys come from codeToColor in unspecified HashMap order, and each one also needs a scheme
      // and a membrane entry; a default line reads "<code>
      // 204,204,0,255,jp.caldatra.graphics.draw.ColorPaint," plus the membrane's toString text.
      Object[] codes=codeToColor.keySet().toArray();
      StringWriter sw=new StringWriter();
      BufferedWriter bw=new BufferedWriter(sw);
      for(int i=0;i<codes.length;i++){
         Color color=(Color)codeToColor.get(codes[i]);
         PaintScheme scheme=(PaintScheme)codeToPainter.get(codes[i]);
         Membrane membrane=(Membrane)codeToMembrane.get(codes[i]);
         try {
            bw.write(((String)codes[i])+" ");
            bw.write(color.getRed()+","+color.getGreen()+","+color.getBlue()+","+color.getAlpha());
            bw.write(","+scheme.getClass().getName());
            bw.write(","+membrane.toString());
            // Skipping newLine after the last entry leaves no trailing line break; an empty map
            // yields an empty string.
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
