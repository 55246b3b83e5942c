/*
 * Builds PaintScheme objects from a class name or a short code, and every one it returns is a
 * fresh instance. A static block registers one prototype of each known scheme in two maps: class
 * name to prototype, and code to class name. The create methods look up a prototype, fall back to
 * the GradationPaint default when none is found, and instantiate its class reflectively, so each
 * scheme needs an accessible no-argument constructor.
 */
package jp.caldatra.graphics.draw;

import java.util.HashMap;

public class PaintSchemeFactory {

    private static final PaintScheme defaultScheme = new GradationPaint();

    private static HashMap nameToScheme = new HashMap();
    private static HashMap codeToName = new HashMap();

    private static final PaintScheme[] schemes = new PaintScheme[] {
        new ColorPaint(), new GradationPaint()
    };

    static {
        // If two schemes report the same code, the later one in the array replaces the earlier one
        // in codeToName.
        for (int i = 0; i < schemes.length; i++) {
            nameToScheme.put(schemes[i].getClass().getName(), schemes[i]);
            codeToName.put(schemes[i].getCode(), schemes[i].getClass().getName());
        }
    }

    public static PaintScheme create(String schemename) {
        try {
            PaintScheme ps;
            ps = (PaintScheme)(nameToScheme.get(schemename));
            if (ps == null) {
                ps = defaultScheme;
            }
            // Returns a new object of the prototype's class, never the shared prototype itself.
            // Any reflection failure lands in the catch, which prints the message and returns
            // null.
            ps = (PaintScheme)ps.getClass().newInstance();
            return ps;
        } catch (Exception e) {
            System.out.println("PaintSchemeFactory.create()" + e.getMessage());
            return null;
        }
    }

    public static PaintScheme createByCode(String code) {
        try {
            // An unknown code gives a null name, and HashMap.get(null) then finds nothing, so the
            // default scheme is built.
            String schemename = (String)(codeToName.get(code));
            PaintScheme ps;
            ps = (PaintScheme)(nameToScheme.get(schemename));
            if (ps == null) {
                ps = defaultScheme;
            }
            ps = (PaintScheme)ps.getClass().newInstance();
            return ps;
        } catch (Exception e) {
            System.out.println("PaintSchemeFactory.createByCode()" + e.getMessage());
            return null;
        }
    }

    public static PaintScheme createDefault() {
        try {
            return (PaintScheme)defaultScheme.getClass().newInstance();
        } catch (Exception e) {
            System.out.println("PaintSchmeFactory.createDefault()" + e.getMessage());
            return null;
        }
    }

    /**
     * Returns null for an unregistered code.
     */
    public static String getName(String code) {
        return (String)(codeToName.get(code));
    }

}
