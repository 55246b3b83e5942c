/*
 * Keeps the default colour and line width for each reaction kind in two static maps shared by the
 * whole program, both keyed by the code string a reaction class publishes in its CODENAME field.
 * The class initializer fills both maps from a fixed list of class names, setters change single
 * entries, and the getters fall back to opaque black and width 1 for codes never stored. serialize
 * turns the colour map, with widths looked up by the same key, into text.
 */
package jp.garsaza.celldesigner.symbol.color;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Per-type reaction defaults for color and line width, keyed by each reaction class's CODENAME.
 */
public class ReactionColorScheme {
   /**
    * Holds Color values; any string is accepted as a key, including codes not found by initialize.
    */
   protected static HashMap codeToColor=new HashMap();
   protected static HashMap codeToLineWidth=new HashMap();

   protected static String packageName="jp.garsaza.celldesigner.symbol.reaction";

   /**
    * Names relative to packageName, so "mixednotation.MixedTrigger" loads the class MixedTrigger
    * from the mixednotation subpackage.
    */
   protected static final String[] ClassNames={
	      "StateTransition",
	      "KnownTransitionOmitted",
	      "UnknownTransition",
	      "Catalysis",
	      "UnknownCatalysis",
	      "Inhibition",
	      "UnknownInhibition",
	      "Transport",
	      "AddReactant",
	      "AddProduct",
	      "DimerFormation",
	      "Dissociation",
	      "Truncation",
	      "TranscriptionalActivation",
	      "TranscriptionalInhibition",
	      "TranslationalActivation",
	      "TranslationalInhibition",
	      "Activation",
	      "PhysicalStimulation",
	      "Modulation",
	      "Trigger",
	      "DirectSingleLine",
	      "GLogicGateAnd",
	      "GLogicGateOr",
	      "GLogicGateNot",
	      "GLogicGateUnknown",
	      "mixednotation.MixedPhysicalStimulation",
	      "mixednotation.MixedModulation",
	      "mixednotation.MixedTrigger",
	      "mixednotation.PositiveInference",
	      "mixednotation.NegativeInference",
	      "mixednotation.UnknownPhysicalStimulation",
	      "mixednotation.UnknownModulation",
	      "mixednotation.UnknownTrigger",
	      "mixednotation.UnknownPositiveInference",
	      "mixednotation.UnknownNegativeInference",
	   };

   /**
    * Every reaction is drawn black with width 1 unless the preferences say otherwise.
    */
   protected static final Color DefaultColor=new Color(0,0,0,255);
   protected static final Double DefaultLineWidth=new Double(1);

   /**
    * Codes not in the maps fall back to black and width 1.
    */
   protected static final Color unpecifiedColor=new Color(0,0,0);
   protected static final Double unspecifiedLineWidth=new Double(1);

   static {
      initialize();
   }

   /**
    * Can be called again later: it overwrites the entries of every listed code with the defaults,
    * but entries for other codes stay.
    */
   public static void initialize() {
      for(int i=0;i<ClassNames.length;i++){
         Class cl;
         try {
            // Any failure (class absent, no public CODENAME, a value that is not a String) is
            // caught below, and that name is skipped without a message.
            cl=Class.forName(packageName+"."+ClassNames[i]);
            Field fd=cl.getField("CODENAME");
            // CODENAME is static, so no instance is needed to read it.
            String code=(String)fd.get(null);
            codeToColor.put(code,DefaultColor);
            codeToLineWidth.put(code,DefaultLineWidth);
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
      // The caller receives a new Color with the same red, green, blue and alpha, not the stored
      // object.
      return new Color(color.getRed(),color.getGreen(),color.getBlue(),color.getAlpha());
   }

   public static Color resetColor(String code) {
      codeToColor.put(code,DefaultColor);
      return new Color(DefaultColor.getRed(),DefaultColor.getGreen(),DefaultColor.getBlue(),DefaultColor.getAlpha());
   }


   public static void setLineWidth(String code,double lineWidth) {
      codeToLineWidth.put(code,new Double(lineWidth));
   }

   public static double getLineWidth(String code) {
      Double width=(Double)codeToLineWidth.get(code);
      if (width==null) {
         width=unspecifiedLineWidth;
      }
      return width.doubleValue();
   }

   public static double resetLineWidth(String code) {
      codeToLineWidth.put(code,DefaultLineWidth);
      return DefaultLineWidth.doubleValue();
   }


   /**
    * Writes one line per code as "code r,g,b,a,width", with no trailing newline, the form
    * Preference reads back. Line order follows HashMap iteration. Every key in codeToColor must
    * also be present in codeToLineWidth.
    */
   public static String serialize() {
      // Only the codes in the colour map are written; a code that has a width but no colour is
      // left out.
      Object[] codes=codeToColor.keySet().toArray();
      StringWriter sw=new StringWriter();
      BufferedWriter bw=new BufferedWriter(sw);
      for(int i=0;i<codes.length;i++){
         Color color=(Color)codeToColor.get(codes[i]);
         Double width=(Double)codeToLineWidth.get(codes[i]);
         try {
            bw.write(((String)codes[i])+" ");
            bw.write(color.getRed()+","+color.getGreen()+","+color.getBlue()+","+color.getAlpha());
            // Double.toString writes the width 1 as "1.0", so a default entry becomes "code
            // 0,0,0,255,1.0".
            bw.write(","+width.toString());
            // A line break goes between lines but not after the last one; newLine writes the
            // platform line separator.
            if (i!=codes.length-1) {
               bw.newLine();
            }
         } catch (IOException e) {
         }
      }
      try {
         // Without the flush, text still in the BufferedWriter would not reach the StringWriter,
         // and the result could be short or empty.
         bw.flush();
      } catch (IOException e) {
      }
      return sw.toString();
   }
}
