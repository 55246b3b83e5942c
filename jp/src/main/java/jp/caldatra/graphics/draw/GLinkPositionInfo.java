/*
 * Describes where a link end attaches on an element: a position number, an arm, a name, the
 * squared distance from the pointer, and the element itself. Positions can nest: an info whose own
 * position is -1 defers to a child info that holds the real position and the inner id, and the
 * ForLink getters read through that child. hasActive decides whether the info can be attached to,
 * and clone copies the chain of child infos.
 */
package jp.caldatra.graphics.draw;

/**
 * <p>
 * 線のリンクポイントを表す
 * </p>
 */
public class GLinkPositionInfo {

	/**
	 * -1 means this level has no position of its own and the child carries it.
	 */
	private int position; // link position. closest one...

	private int arm; // arm number

	private String name;

	private double distanceSq;

	// 子要素に対するリンクポイント情報
	private GLinkPositionInfo childInfo;

	private GElement element;

	public String getInnerIdForLink() {
		if (childInfo != null)
			return childInfo.getName();
		else
			return "";
	}

	/**
	 * Example: new GLinkPositionInfo(3, "a") has position -1 and a child with position 3 named
	 * "a". This method then returns 3, and getInnerIdForLink returns "a".
	 */
	public int getPositionForLink() {
		if (childInfo != null)
			return childInfo.getPosition();
		else
			return position;
	}

	/**
	 * The check recurses down the child chain until it reaches a level that has a position. A
	 * missing child at a -1 level gives false.
	 */
	public boolean hasActive() {
		// エレメントが非活性の場合、falseを返す。
		if ((element instanceof GBasicAtom)
				&& ((GAtom) element).getCurrentView() == GAtom.BRIEF_VIEW)
			return false;

		// 自身がpositionを保持している場合、activeとする。
		if (position != -1) {
			return true;
		} else {
			// 自身がpositionを持っていない場合、子がactiveかどうかを返す。
			if (childInfo != null) {
				return childInfo.hasActive();
			}
		}
		return false;
	}

	public GLinkPositionInfo(int position, double distanceSq) {
		this.position = position;
		this.arm = -1;
		this.name = "";
		this.distanceSq = distanceSq;
		this.childInfo = null;
		this.element = null;
	}

	/**
	 * A null id makes a plain info. Otherwise the position moves into a new child named by the id,
	 * and this level gets -1.
	 */
	public GLinkPositionInfo(int position, String innerIdOfChild) {
		if (innerIdOfChild == null) {
			this.position = position;
			this.arm = -1;
			this.name = "";
			this.distanceSq = 0.0;
			this.childInfo = null;
			this.element = null;
		} else {
			this.position = -1;
			this.arm = -1;
			this.name = "";
			this.distanceSq = 0.0;
			this.childInfo = new GLinkPositionInfo(position, (String) null);
			this.childInfo.setName(innerIdOfChild);
			this.element = null;
		}
	}

	public String getName() {
		return name;
	}

	public int getPosition() {
		return position;
	}

	public double getDistanceSq() {
		return distanceSq;
	}

	public void setName(String name) {
		this.name = name;
	}

	public GLinkPositionInfo getChildInfo() {
		return childInfo;
	}

	public void setChildInfo(GLinkPositionInfo childInfo) {
		this.childInfo = childInfo;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public GElement getElement() {
		return element;
	}

	public void setElement(GElement element) {
		this.element = element;
	}

	/**
	 * Child infos are cloned recursively, while the element reference is shared with the original.
	 */
	public Object clone() {
		GLinkPositionInfo lpi = new GLinkPositionInfo(position, distanceSq);
		lpi.setArm(arm);
		lpi.setElement(element);
		lpi.setName(name);
		GLinkPositionInfo lpi1 = (childInfo == null) ? null
				: (GLinkPositionInfo) childInfo.clone();
		lpi.setChildInfo(lpi1);
		return lpi;
	}

	/**
	 * distanceSq and element are ignored. A null or non-GLinkPositionInfo argument ends in a
	 * caught exception and gives false.
	 */
	public boolean equals(Object obj) {
		try {
			GLinkPositionInfo another = (GLinkPositionInfo) obj;

			if (this.position != another.position)
				return false;

			if (this.arm != another.arm) {
				return false;
			}

			if (!this.name.equals(another.name)) {
				return false;
			}

			if (this.childInfo == null) {
				if (another.childInfo != null)
					return false;

			} else if (!this.childInfo.equals(another.childInfo))
				return false;

			return true;
		} catch (Exception e) {
			return false;
		}

	}

	public String getPositionStringForLink() {
		return GLinkPosition.getString(getPositionForLink());
	}

	public int getArm() {
		return arm;
	}

	public void setArm(int arm) {
		this.arm = arm;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append("[");
		sb.append("position=");
		sb.append(position);
		sb.append(", arm=");
		sb.append(arm);
		sb.append(", name=");
		sb.append(name);
		sb.append(", distanceSq=");
		sb.append(distanceSq);
		sb.append(", childInfo=");
		sb.append(childInfo);
		sb.append(", element=");
		sb.append(element);
		sb.append("]");
		return sb.toString();
	}
}
