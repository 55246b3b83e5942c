/*
 * Describes how a shape is filled and outlined for a given state. Variants cover half-transparent
 * fills, edges in the set color, edges in a default color, and default edges that are skipped at
 * zero line width.
 */
package jp.caldatra.graphics.draw;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * 図形の塗り方と縁の描き方。stateは 1:通常, 2:編集補助(選択中), 3:ハイライト。
 */
public interface PaintScheme {

	/** PaintSchemeFactoryで使う識別コード */
	public String getCode();

	public void setColor(Color color);

	public void setStroke(Stroke stroke);

	public void fillPaint(Graphics2D g2, Shape shape, int state);

	/** 半透明で塗る */
	public void fillHalfTransparentPaint(Graphics2D g2, Shape shape, int state);

	/** 設定した色にもとづく縁 */
	public void drawEdge(Graphics2D g2, Shape shape, int state);

	/** 設定した色によらない既定色の縁 */
	public void drawDefaultColorEdge(Graphics2D g2, Shape shape, int state);

	/** 既定色の縁。線幅0なら描かない */
	public void drawVanishableDefaultColorEdge(Graphics2D g2, Shape shape, int state);
}
