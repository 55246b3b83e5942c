package jp.garsaza.celldesigner.sbmlExtension;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.PrintWriter;

import jp.garsaza.celldesigner.plugin.PluginBindingRegion;
import jp.garsaza.sbml.SId;
import jp.garsaza.sbml.SIdFormatException;
import jp.garsaza.sbml.SpecInfo;

import org.sbml.libsbml.Species;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * BindingRegion class
 * 
 */
public class BindingRegion extends Species      implements ModificationImpl {
    private String name="";

    private String type="";

    private double size;

    private double angle;
    private String proteinType;

    /**
     * Constructor
     */
    public BindingRegion() {
        super(2, 1);
        initAttributes();       
    }

    /**
     * Member variables initialize
     */
    private void initAttributes() {
        // An SIdFormatException here leaves the inherited id as it was. The defaults are size 0.4
        // and angle π.
        try {
            SId.check("");
            super.setId("");
        } catch (SIdFormatException e) {
        }
        name = "";
        type = "";
        size = 0.4;
        angle = Math.PI;                
    }

    /**
     * Provides a clone of a instance object.
     * 
     * @return object clone BindingRegion instance object
     */
    public Object clone() {
        // Copies the id, name, type, size, angle and annotation. proteinType is left unset on the
        // copy.
        BindingRegion r = new BindingRegion();
        try {
            r.setId(this.getId());
        } catch (Exception e) {
        }
        r.setName(name);
        r.setType(type);

        r.setSize(size);
        r.setAngle(angle);
        r.setAnnotation(this.getAnnotation());
        return r;
    }

    /**
     * compare to other BindingRegion instance object
     * 
     * @param target
     *            other BindingRegion instance object
     * @return boolean judgment result
     */
    public boolean equals(BindingRegion target) {
        // This overloads equals rather than overriding equals(Object), so collections that call
        // equals(Object) do not reach it. Doubles are compared exactly, and target must not be
        // null.
        if (!target.getId().equals(this.getId())) {
            return false;
        }
        if (!target.getName().equals(this.name)) {
            return false;
        }
        if (!target.getType().equals(this.type)) {
            return false;
        }
        if (target.getSize() != this.size) {
            return false;
        }
        if (target.getAngle() != this.angle) {
            return false;
        }
        return true;
    }
    public boolean equals(PluginBindingRegion target) {
        if (!target.getId().equals(this.getId())) {
            return false;
        }
        if (!target.getName().equals(this.name)) {
            return false;
        }
        if (!target.getType().equals(this.type)) {
            return false;
        }
        if (target.getSize() != this.size) {
            return false;
        }
        if (target.getAngle() != this.angle) {
            return false;
        }
        return true;
    }
    /**
     * Sets the name; null is stored as an empty string.
     *
     * @param name
     */
    public int setName(String name) {
        if (name == null) {
            this.name = "";
        } else {
            this.name = name;
        }
        return 0;
    }
    /**
     * @return name
     */
    public String getName() {
        return name;
    }
    /**
     * Sets the type; null is stored as an empty string.
     *
     * @param type
     */
    public void setType(String type) {
        if (type == null) {
            this.type = "";
        } else {
            this.type = type;
        }
    }

    public String getType() {
        return type;
    }
    /**
     * Sets the protein type; null is stored as an empty string.
     *
     * @param proteinType
     */

    public void setProteinType(String proteinType) {
        if (proteinType == null) {
            this.proteinType = "";
        } else {
            this.proteinType = proteinType;
        }
    }

    /**
     * Returns null until setProteinType is called, because initAttributes never sets it.
     */
    public String getProteinType() {
        return proteinType;
    }
    /**
     * Sets size information.
     * 
     * @param size
     *            size information
     */
    public void setSize(double size) {
        this.size = size;
    }

    /**
     * Gets size information.
     * 
     * @return size size information
     */
    public double getSize() {
        return size;
    }

    /**
     * Sets angle information on the circle.
     * 
     * @param angle
     *            angle information
     */
    public void setAngle(double angle) {
        this.angle = angle;
    }

    /**
     * Gets angle information on the circle.
     * 
     * @return angle angle information
     */
    public double getAngle() {
        return angle;
    }

    /**
     * Gets Tag name
     * 
     * @return tag name
     */
    protected String getTagName(SpecInfo spec) {
        return "celldesigner:bindingRegion";
    }

    /**
     * Provides attribute name list
     * 
     * @return String[] attribute name list
     */
    protected String[] getAttributeNames(SpecInfo spec) {
        // The order must match getAttributeValues, getAttributeShortNames, getAttributeColumnSizes
        // and the indexes read in setAttributeValues.
        return new String[] { "id", "name", "type", "size", "angle" };
    }

    /**
     * Provides short names of attributes
     * 
     * @return String[] attribute name list
     */
    protected String[] getAttributeShortNames() {
        return new String[] { "id", "name", "type", "size", "angle" };
    }

    protected int[] getAttributeColumnSizes() {
        return new int[] { 70, 150, 85, 10, 10 };
    }

    /**
     * Provides attribute values
     * 
     * @return String[] attribute values
     */
    protected String[] getAttributeValues(SpecInfo spec) {
        return new String[] { getId(), getName(), getType(),
                Double.toString(getSize()), Double.toString(getAngle()) };
    }

    /**
     * A fresh instance gives size "0.4" and angle Double.toString(Math.PI).
     */
    protected String[] getDefaultValues(SpecInfo spec) {
        BindingRegion initialBindingRegion = new BindingRegion();
        return initialBindingRegion.getAttributeValues(spec);
    }

    /**
     * Sets attribute values
     * 
     * @param values
     *            attribute values
     */
    protected void setAttributeValues(String[] values, SpecInfo spec)
            throws Exception {
        // Starting from defaults means an empty value keeps that attribute's default. values needs
        // at least five entries. A malformed number throws NumberFormatException.
        this.initAttributes();
        if (!values[0].equals("")) {
            try {
                SId.check(values[0]);
                super.setId(values[0]);
            } catch (SIdFormatException e) {
                throw e;
            }
        }
        if (!values[1].equals("")) {
            this.setName(values[1]);
        }
        if (!values[2].equals("")) {
            this.setType(values[2]);
        }
        if (!values[3].equals("")) {
            final String str = values[3];
            final double size = Double.parseDouble(str);
            this.setSize(size);
        }
        if (!values[4].equals("")) {
            final String str = values[4];
            final double angle = Double.parseDouble(str);
            this.setAngle(angle);
        }
    }

    protected void releaseAllMembers() {}

    protected boolean hasChildNodes() {
        return false;
    }

    protected void readChildNodes(Node node, SpecInfo spec) throws Exception {}

    protected void readChildNodesDOMTree(Element element, SpecInfo spec)
            throws Exception {}

    protected void writeChildNodes(String indent, PrintWriter pw, SpecInfo spec) {}

    protected void writeChildNodesDOMTree(Node node, SpecInfo spec) {}

    /**
     * Calculate a bounds of this modification protein name.
     */
    public Rectangle2D.Double getNameBounds(ModificationShape mShape, Graphics2D g2, Ellipse2D.Double ellipse, Rectangle2D.Double rect) {
        // Returns null when there is no name. Otherwise it returns a copy of the label bounds,
        // pushed out from rect along the direction of the region's angle.
        final FontMetrics fmOutside = g2.getFontMetrics();
        double angle=0;
        if (name != null && !name.equals("")) {
            // The padded local copy shadows the field, so this.name still holds the raw name.
            final String name = " " + this.name + " ";
            final int w = fmOutside.stringWidth(name);
            // Height is the ascent minus half the descent.
            final int h = (int) (fmOutside.getAscent() - fmOutside
                    .getDescent() * 0.5);
            final Rectangle2D.Double nameBounds = new Rectangle2D.Double(0, 0,
                    w, h);

            ModificationShape.calcBoundsXYWithWidthAndHeight(nameBounds, rect);

            angle = mShape.getRealAngle(this.angle);
            Point2D.Double dif = mShape.createDif(angle);
            final double dx = dif.x;
            final double dy = dif.y;
            // The step from createDif must be nonzero for this loop to end.
            while (rect.intersects(nameBounds)) {
                nameBounds.x -= dx;
                nameBounds.y -= dy;
            }
            
            return (Rectangle2D.Double) nameBounds.clone();
        }
        return null;
    }
}
