/*
 * Customizer listener that also takes a cell's settings through apply and supplies value text.
 */
package ui.data.coregen.editors;

import ui.customizerjni.HACGCJModel;

public interface ParamListener extends HACGCJModel.HACGCJCustomizerListener {
		void apply(Cell cell, boolean constant, boolean registered, boolean active, String width, String constValue, String activeValue);
		String getValueText();
	}
