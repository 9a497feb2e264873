/*
 * A combo-box table cell editor for one signal attribute that rebuilds its choice list each time
 * editing starts. The constructor accepts exactly fourteen attributes and throws
 * IllegalArgumentException for any other. Most attributes offer a fixed set of values. DRIVE, VOH,
 * SLEW and OFFCHIP_TERM get row-specific lists from the table when it implements
 * SignalListProvider, and an empty list otherwise.
 */
package ui.dlg.ports;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JTable;

import ui.data.ahier.Terminal;
import ui.data.device.DcBiasType;
import ui.data.device.EqualizationType;
import ui.data.device.LvdsPreEmphasisType;
import ui.data.device.OdtType;
import ui.data.device.OffsetCntrlType;
import ui.data.device.OutputImpedanceType;
import ui.data.device.PreEmphasisType;
import ui.data.device.PullType;
import ui.data.device.diff.DiffTermAdvType;
import ui.data.signal.Signal2.Attribute;
import ui.views.propertyeditor.TableCells;
import ui.views.signals.SignalListProvider;

public class PropertyValueCellEditor extends TableCells.ComboCellEditor {

	private Attribute attribute;

	public PropertyValueCellEditor(Attribute attribute) {
		// Any attribute outside this list, including null, is rejected here, so getChoices only
		// sees the fourteen cases it handles.
		if ((attribute != Attribute.DIRECTION && attribute != Attribute.PULLTYPE && attribute != Attribute.DC_BIAS
				&& attribute != Attribute.DRIVE && attribute != Attribute.VOH && attribute != Attribute.SLEW
				&& attribute != Attribute.OFFCHIP_TERM
				&& attribute != Attribute.OUTPUT_IMPEDANCE && attribute != Attribute.ODT
				&& attribute != Attribute.OFFSET_CNTRL && attribute != Attribute.PRE_EMPHASIS
				&& attribute != Attribute.EQUALIZATION && attribute != Attribute.DIFF_TERM_ADV
				&& attribute != Attribute.LVDS_PRE_EMPHASIS)) {
			throw new IllegalArgumentException(attribute + " is not supported");
		}
		this.attribute = attribute;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// The base editor prepares its component first. A new model with the current row's choices
		// then replaces the old one, with the cell's current value selected.
		Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<>(getChoices(table, row));
		model.setSelectedItem(value);
		setModel3(model);
		return c;
	}

	private Object[] getChoices(JTable table, int row) {
		// The provider is the table itself. It is asked by row index, so the same attribute can
		// offer different values in different rows.
		SignalListProvider prov = table instanceof SignalListProvider ? (SignalListProvider) table : null;
		switch (attribute) {
		case DIRECTION:
			return Terminal.Direction.getSignalDirections();
		case PULLTYPE:
			return PullType.values();
		case DC_BIAS:
			return DcBiasType.values();
		case DRIVE:
			return prov != null ? prov.getIntValues(row).toArray() : new Object[0];
		case VOH:
			return prov != null ? prov.getBankIndices(row).toArray() : new Object[0];
		case SLEW:
			return prov != null ? prov.getDevicePins(row).toArray() : new Object[0];
		case OFFCHIP_TERM:
			return prov != null ? prov.getPackagePins(row).toArray() : new Object[0];
		case OUTPUT_IMPEDANCE:
			return OutputImpedanceType.values();
		case ODT:
			return OdtType.values();
		case OFFSET_CNTRL:
			return OffsetCntrlType.values();
		case PRE_EMPHASIS:
			return PreEmphasisType.values();
		case EQUALIZATION:
			return EqualizationType.values();
		case DIFF_TERM_ADV:
			return DiffTermAdvType.values();
		case LVDS_PRE_EMPHASIS:
			return LvdsPreEmphasisType.values();
		// No attribute accepted by the constructor reaches this branch, so it only serves as an
		// empty fallback.
		default:
			return new Object[0];
		}
	}

}
