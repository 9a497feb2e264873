/*
 * Supplies the cells of one DDR table row in two forms. A parameter row looks up its widget by id
 * in guiParams and takes its display name from the definition's "name" value. A combo row shows
 * the shared delay combo under a fixed name and has no parameter. Both answer NAME, PARAM and DESC
 * from the same fields.
 */
package ui.data.coregen.clockconfig;

import java.util.HashMap;

import javax.swing.JComponent;

import ui.customizerjni.HACGCJModel;
import ui.utils.swing.combo.ResourceComboBox;

public class DdrParamRow extends BaseRow {

	ParamWidget param;
	ResourceComboBox delayCombo;
	
	public DdrParamRow(HACGCJModel model, HashMap<String, ParamWidget> guiParams, String pName) {
		super(model, guiParams);
		// The widget returned by findParam is used directly, so the id must resolve to an existing
		// widget.
		loadParam(pName);
		delayCombo = null;
	}
	
	public DdrParamRow(HACGCJModel model, HashMap<String, ParamWidget> guiParams, ResourceComboBox delayCombo, String mName) {
		super(model, guiParams);
		this.delayCombo = delayCombo;
		m_name = mName;
		// With no parameter, this row's DESC column gives null and its tooltip is empty.
		param = null;
	}

	void loadParam(String name) {
		param = findParam(name);
		m_name = param.getDefinition().getValue("name");
	}

	@Override
	public JComponent createEditor(int column) {
		ColumnTableModel.ParamColumn col = ColumnTableModel.ParamColumn.getColumnList().get(column);
		switch (col) {
		case NAME:
			return null;
		case PARAM:
			// The combo takes precedence; otherwise the parameter's own widget edits the cell.
			if(delayCombo != null)
				return delayCombo;
			else
				return param.getComponent();
		case DESC:
			return null;
		default:
			return null;
		}
	}

	@Override
	public Object getValue(int column) {
		ColumnTableModel.ParamColumn col = ColumnTableModel.ParamColumn.getColumnList().get(column);
		switch (col) {
		case NAME:
			// The row itself is returned for the name cell, not a string.
			return this;
		case PARAM:
			if(delayCombo != null)
				return delayCombo.getSelectedItem();
			else
				return getParamValue(param);
		case DESC:
			if(param != null)
			{
				String description;
				// the clock frequency description is followed by its allowed range
				if(param.getDefinition().getParamId().equals(ClockRegisterIds.DDR_CLOCK_FREQ))
				{
					// The range label is inserted before the unit, so a description D with range R
					// becomes "D (R) MHz.".
					String range = rangeLabel(ClockRegisterIds.DDR_CLOCK_FREQ);
					description =  param.getDescription() + " (" + range + ") MHz.";
				}
				else
					description = param.getDescription();
				return description;
			}
			break;
		default:
			break;
		}

		return null;
	}
	
	@Override
	public String getFreezeModeText(String value) {
		return null;
	}

	@Override
	public boolean isEnabled() {
		// Every DDR row reports itself as enabled.
		return true;
	}

	@Override
	public String getTooltip() {
		if (param != null) {
			// The tooltip is the parameter's current error message; combo rows get an empty
			// string.
			return errorMessage(param);
		}
		return "";
	}

}
