package jp.garsaza.celldesigner.sbmlExtension;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.PrintWriter;

import jp.garsaza.celldesigner.plugin.PluginModificationResidue;
import jp.garsaza.sbml.SId;
import jp.garsaza.sbml.SIdFormatException;
import jp.garsaza.sbml.SpecInfo;

import org.sbml.libsbml.Species;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Modification 부위에 관한 서열 정보을 관리.
 */
public class ModificationResidue extends Species implements ModificationImpl
{
    /** none */
    public static final String SIDE_NONE = "none";
    /** inside */
    public static final String SIDE_INSIDE = "inside";
    /** outside */
    public static final String SIDE_OUTSIDE = "outside";

    /** 타입 residue */
    public static final String TYPE_RESIDUE = "residue";
    /** 타입 binding region */
    public static final String TYPE_BINDINGREGION = "binding region";

    /** 이름 */
    private String name;

    /** 사이드 */
    private String side;

    /** 앵글 */
    private double angle;

    /** 타입 */
    private String type;

    /** 사이즈 */
    private double size;

	/**
	 * Every attribute starts at the defaults set in initAttributes.
	 */
	public ModificationResidue()
	{
		super(2, 1);
		initAttributes();
	}

	/**
     * stamp의 attribute를 초기화.<BR>
	 */
	private void initAttributes()
	{
		// An exception from the default id check is swallowed, so construction never fails on it.
		try {
			SId.check("");
			super.setId("");
		} catch (SIdFormatException e) {
		}
		this.name  = "";
		this.side  = SIDE_NONE;
		// The default angle is 180 degrees expressed in radians, which is π.
		this.angle = 180.0/180.0 * Math.PI;
		this.type  = "";
		this.size  = 0;
	}

	/**
	 * Builds a new residue and copies only id, the residue fields and the annotation. A failure to
	 * set the id is ignored.
	 */
	public Object clone()
	{
		ModificationResidue r = new ModificationResidue();
		try {
			r.setId( this.getId());
		} catch (Exception e) {
		}
		r.setName( this.name);
		r.setSide( this.side);
		r.setAngle( this.angle);
		r.setType( this.type);
		r.setSize( this.size);
		r.setAnnotation( this.getAnnotation());

		return r;
	}

	/**
	 * 모디피케이션 수정 부위 의 정보가 동일한지 여부 체크.<br>
	 * @param target 비교용 대상 오브젝트.
	 * @return 동일한지 여부.
	 */
	public boolean equals( ModificationResidue target)
	{
		// This overloads equals rather than overriding Object.equals. A null target throws. Angle
		// and size must match exactly.
		if ( !target.getId().equals( this.getId())) return false;
		if ( !target.getName().equals( this.name)) return false;
		if ( !target.getSide().equals( this.side)) return false;
		if ( target.getAngle() != this.angle)  return false;
		if ( !target.getType().equals( this.type)) return false;
		if ( target.getSize() != this.size)    return false;
		return true;
	}

	/**
	 * 모디피케이션 수정 부위 의 정보가 동일한지 여부 체크.<br>
	 * @param target 비교용 대상 오브젝트.
	 * @return 동일한지 여부.
	 */
	public boolean equals( PluginModificationResidue target)
	{
		if ( !target.getId().equals( this.getId())) return false;
		if ( !target.getName().equals( this.name)) return false;
		if ( !target.getSide().equals( this.side)) return false;
		if ( target.getAngle() != this.angle)  return false;
		if ( !target.getType().equals( this.type)) return false;
		if ( target.getSize() != this.size)    return false;
		return true;
	}

	/**
	 * name을 설정..
	 * @param name 이름.
	 */
	public int setName(String name) {
		// Null is stored as "", so getName never returns null. The type and side setters do the
		// same.
		if ( name == null) this.name = "";
		else  this.name = name;
		return 0;
	}

	/**
	 * 이름 값을 반환.
	 * @return 이름.
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * 타입을 설정.
	 * @param type 타입.
	 */
	public void setType(String type) {
		if ( type == null) this.type = "";
		else  this.type = type;
	}

	/**
	 * 타입 값을 반환.
	 * @return 타입.
	 */
	public String getType() {
		return this.type;
	}

	/**
	 * 사이즈를 설정.
	 * @param size 사이즈
	 */
	public void setSize(double size) {
		this.size = size;
	}

	/**
	 * 사이즈 값을 반환.
	 * @return 사이즈.
	 */
	public double getSize() {
		return this.size;
	}

	/**
	 * 사이드를 설정.
	 * @param side 사이드.
	 */
	public void setSide(String side) {
		if ( side == null) this.side = "";
		else  this.side = side;
	}

	/**
	 * 사이드 값을 반환.
	 * @return 사이드.
	 */
	public String getSide() {
		return this.side;
	}

	/**
	 * 앵글을 설정.<BR>
	 *
	 * @param angle 앵글.
	 */
	public void setAngle( double angle) {
		this.angle = angle;
	}

	/**
	 * 앵글을 반환.<BR>
	 *
	 * @return 앵글.
	 */
	public double getAngle() {
		return this.angle;
	}

// ### Xml에 관한 메소드. ###
	protected String getTagName(SpecInfo spec)
	{
		return "celldesigner:modificationResidue";
	}

	protected String[] getAttributeNames(SpecInfo spec)
	{
		// The order must match getAttributeValues and the indices 0..5 read in setAttributeValues.
		return new String[] { "id", "name", "type", "size", "side", "angle" };
	}

    // 스페치스 정보 로그.
	protected String[] getAttributeShortNames()
	{
		return new String[] { "id", "name", "type", "size", "side", "angle" };
	}

    // 스페치스 정보 로그.
    protected int[] getAttributeColumnSizes() {
        return new int[]{ 70, 150, 85, 10, 10 };
    }

	protected String[] getAttributeValues(SpecInfo spec)
	{
		return new String[] { this.getId(),
							  this.getName(),
							  this.getType(),
							  Double.toString( this.getSize()),
							  this.getSide(),
							  Double.toString( this.getAngle()) };
	}

	// 디폴트 값을 반환.
	protected String[] getDefaultValues(SpecInfo spec)
	{
        // The defaults come from a fresh instance, so they always follow initAttributes.
        ModificationResidue initialResidue = new ModificationResidue();
        return initialResidue.getAttributeValues( spec);
    }

	protected void setAttributeValues( String[] values, SpecInfo spec)
		throws Exception
	{
		// Resets first, so any empty entry keeps its default value. An invalid id is rethrown, and
		// a non-numeric size or angle throws NumberFormatException.
		this.initAttributes();

		// id
		if ( !values[0].equals(""))
		{
			try {
				SId.check(values[0]);
				super.setId(values[0]);
			} catch (SIdFormatException e) {
				throw e;
			}
		}

		// name의 설정
		if ( !values[1].equals(""))
			this.setName(values[1]);
		// type
		if ( !values[2].equals(""))
			this.setType(values[2]);

		// size
		if ( !values[3].equals(""))
		{
			String str = new String(values[3]);
			double size = Double.parseDouble( str );
			this.setSize( size );
		}

		if ( !values[4].equals(""))
			this.setSide(values[4]);

		// angle
		if ( !values[5].equals(""))
		{
			String str = new String( values[5]);
			double angle = Double.parseDouble( str);
			this.setAngle( angle);
		}
	}

	protected boolean hasChildNodes() {
		return false;
	}

	protected void writeChildNodes(String indent, PrintWriter pw, SpecInfo spec)
	{
	}

	protected void readChildNodes(Node node, SpecInfo spec)
		throws Exception
	{
	}

	protected void writeChildNodesDOMTree(Node node, SpecInfo spec)
	{
	}

	protected void readChildNodesDOMTree(Element element, SpecInfo spec)
		throws Exception
	{
	}

	protected void releaseAllMembers()
	{
	}

	/**
	 * 라벨이 출력될 위치를 반환.<BR>
	 *
	 * @param mShape 모디피케이션.
	 * @param g2 graphics
	 * @param ellipse 쉐입의 타원.
	 * @param rect 사각형.
	 *
	 * @return 라벨이 출력될 위치.
	 */
	public Rectangle2D.Double getNameBounds( ModificationShape mShape, Graphics2D g2,
											 Ellipse2D.Double ellipse,Rectangle2D.Double rect) {
        // 外側のラベル用の矩形.
        FontMetrics fmOutside = g2.getFontMetrics();	// アウトサイドサークル外側書き込み用font
        // Returns null when there is no name to draw.
        if ( name == null || name.equals(""))  return null;

        // A space on each side pads the label. The height is the ascent minus half the descent.
        String name = " " + this.name + " ";
        int w = fmOutside.stringWidth( name );
        int h = (int)( fmOutside.getAscent() - fmOutside.getDescent() * 0.5 );
        Rectangle2D.Double nameBounds = new Rectangle2D.Double(
                                0.0,
                                0.0,
                                w,
                                h
                        );
        ModificationShape.calcBoundsXYWithWidthAndHeight( nameBounds, ellipse.getBounds2D());

        // 라벨을 타원 밖으로 옮길 방향.
        double a = mShape.getRealAngle( this.angle);
        Point2D.Double dif = mShape.createDif( a);
        double x = dif.x;
        double y = dif.y;
        // Steps the label against the angle's direction until it no longer touches the ellipse.
        while ( ellipse.intersects( nameBounds )) {
            nameBounds.x -= x;
            nameBounds.y -= y;
        }

        // Returns a copy of the bounds.
        return ( Rectangle2D.Double) nameBounds.clone();
	}
}
