/*
 * Contract for model-listening parameter widgets that place their cells in a LayoutBuilder and
 * report their value as text.
 */
package ui.data.coregen.editors;

import ui.xpeguajni.XPG_JModel;

public interface ParamWidget extends XPG_JModel.Listener {

	void layoutWidget(LayoutBuilder builder, boolean valueOnly, boolean grow, boolean spanEndOfRow, String labelConstraint, String cellConstraints,
			String labelCellConstraints);

	String getValueText();
}
