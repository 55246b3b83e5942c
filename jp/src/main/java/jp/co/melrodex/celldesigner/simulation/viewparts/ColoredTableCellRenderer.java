/*
 * Renders table cells as labels: commas are stripped from the String value, colors depend on
 * selection and on whether the table is editable, and in the Species, Parameters and ParameterScan
 * tabs numbers are right-aligned and text left-aligned. The one label is returned for every cell,
 * so any setting not made on a call carries over from the previous cell.
 */
package jp.co.melrodex.celldesigner.simulation.viewparts;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import jp.co.melrodex.celldesigner.simulation.util.StringTool;

public class ColoredTableCellRenderer extends JLabel
		implements TableCellRenderer {

	private boolean editStatus;
	private String tabName;

	public ColoredTableCellRenderer( String tabName, boolean editStatus ) {
		this.editStatus = editStatus;
		this.tabName = tabName;
		setOpaque(true); //MUST do this for background to show up.
	}

	public Component getTableCellRendererComponent(
			final JTable table,
			Object val,
			final boolean isSelected,
			final boolean hasFocus,
			final int row,
			final int column ) {

		int RED = 0;
		int GREEN = 0;
		int BLUE = 120;
		// Alpha 25 of 255 gives unselected editable cells a faint blue tint over the table
		// background.
		int ALPHA = 25;
		boolean isNumeric = false;

		// 桁のカンマ表示を外す
		if( ((String)val).indexOf(",", 0) != -1 ){
			// Removing commas first lets "1,234" pass the numeric test below and be right-aligned.
			val = StringTool.replaceString( (String)val, ",", "");
		}

		setText((String) val);
		if( !editStatus ){
			if(isSelected){
				setForeground(Color.WHITE);
				setBackground(Color.BLUE);
			} else {
				setForeground(Color.BLACK);
				setBackground(Color.WHITE);
			}
		} else	if(isSelected){
			setForeground(Color.WHITE);
			setBackground(Color.BLUE);
		} else {
			setForeground( Color.BLACK );
			setBackground( new Color( RED, GREEN, BLUE, ALPHA ) );
		}

		// 数字か文字かの判定
		try {
			Double.parseDouble( ( String )val );
			isNumeric = true;
		} catch( Exception e ) {

		}

		if( tabName.equals( "Species" ) ){

			// 数値は右寄せ、文字列は左寄せ
			if( isNumeric ){
				setHorizontalAlignment( RIGHT );
			} else {
				setHorizontalAlignment( LEFT );
			}

		} else if( tabName.equals( "Parameters" ) ) {

			// 数値は右寄せ、文字列は左寄せ
			if( isNumeric ){
				setHorizontalAlignment(RIGHT);
			} else {
				setHorizontalAlignment(LEFT);
			}
		} else if( tabName.equals( "ParameterScan" ) ) {
			// パラメータ一覧の場合
			if( isNumeric ){
				setHorizontalAlignment(RIGHT);
			} else {
				setHorizontalAlignment(LEFT);
			}
		}
		validate();
		return this;
	}

}
