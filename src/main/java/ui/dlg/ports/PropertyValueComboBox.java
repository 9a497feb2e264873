/*
 * A standalone combo box for one signal attribute, filled from a floorplan session's signal tree.
 * buildItems returns nothing when the tree says the attribute does not apply; otherwise it returns
 * the attribute's fixed value set. refreshItems rebuilds the list for a group of signals and
 * selects their common value, or the single default if there is none. setOdtItems is an ODT-only
 * variant driven by an I/O standard, a direction and a bank type. It empties and disables the box
 * when ODT is unavailable.
 */
package ui.dlg.ports;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

import ui.data.FloorplanSession;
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
import ui.data.device.iobank.IOStandard;
import ui.data.device.iobank.IOStdType;
import ui.data.device.iobank.IOBank.BankType;
import ui.data.signal.Signal2;
import ui.data.signal.Signal2.Attribute;
import ui.data.signal.SignalTree;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.combo.ResourceComboBox;

public class PropertyValueComboBox extends ResourceComboBox {
	private FloorplanSession floorplan;
	private Attribute attribute;

	public PropertyValueComboBox(FloorplanSession floorplan, Attribute attribute, Resource2 resource) {
		super(resource);
		// The floorplan is required because every item build and every default lookup goes through
		// its netlist.
		if (floorplan == null) {
			throw new IllegalArgumentException("must have Floorplan");
		}
		this.floorplan = floorplan;
		// Ten attributes are accepted. Unlike the table cell editor, this box rejects the
		// provider-backed ones such as DRIVE.
		if ((attribute == Attribute.DIRECTION || attribute == Attribute.PULLTYPE || attribute == Attribute.DC_BIAS
				|| attribute == Attribute.OUTPUT_IMPEDANCE || attribute == Attribute.ODT
				|| attribute == Attribute.OFFSET_CNTRL || attribute == Attribute.PRE_EMPHASIS
				|| attribute == Attribute.EQUALIZATION || attribute == Attribute.DIFF_TERM_ADV
				|| attribute == Attribute.LVDS_PRE_EMPHASIS)) {
			this.attribute = attribute;
		} else {
			throw new IllegalArgumentException(attribute + " is not supported");
		}
		// The first items are built with null signals, so only applicability without any selection
		// is checked.
		setModel(new DefaultComboBoxModel<Object>(buildItems(null)));
	}

	/**
	 * Returns the selection cast to clazz, or null if nothing is selected or it has another type.
	 * For example, asking for PullType.class on a DIRECTION box returns null.
	 */
	public <T> T getSelectedOfType(Class<T> clazz) {
		Object selected = getSelectedItem();
		if (!clazz.isInstance(selected)) {
			selected = null;
		}
		return clazz.isInstance(selected) ? clazz.cast(selected) : null;
	}

	public void refreshItems(Collection<Signal2> signals) {
		List<Object> items = new ArrayList<Object>();
		Collections.addAll(items, buildItems(signals));
		SignalTree ast = floorplan.getNetlistApi().getSigTree();
		// With null signals, or with no value common to the signals, the default value is
		// selected. The assert checks that there is exactly one default only when assertions are
		// enabled.
		Object selectedItem = signals != null ? ast.getCommonValue(floorplan, signals, attribute) : null;
		if (selectedItem == null) {
			Collection<?> defaults = ast.getDefaultValues(floorplan, null, attribute);
			assert defaults.size() == 1;
			selectedItem = defaults.iterator().next();
		}
		// A selected value outside the built items is inserted at index 0 so that the model can
		// show it. This also covers a non-applicable attribute, whose only entry is then that
		// value.
		if (!items.contains(selectedItem)) {
			items.add(0, selectedItem);
		}
		DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<Object>(items.toArray());
		model.setSelectedItem(selectedItem);
		setModel(model);
		// refreshItems always enables the box, unlike setOdtItems.
		setEnabled(true);
	}

	public void setOdtItems(IOStandard defaultStd, IOStdType stdType, Terminal.Direction direction,
			BankType bankType) {
		if (attribute != Attribute.ODT) {
			throw new IllegalArgumentException("only works for ODT");
		}
		SignalTree ast = floorplan.getNetlistApi().getSigTree();
		// When ODT is available, the full ODT value set is offered and the default ODT for this
		// standard, direction and bank type is preselected.
		if (ast.isOdtAvailable(floorplan, null, defaultStd, direction, bankType)) {
			DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<Object>(buildItems(null));
			model.setSelectedItem(ast.getDefaultOdt(defaultStd, direction, bankType));
			setModel(model);
			setEnabled(true);
		} else {
			setModel(new DefaultComboBoxModel<Object>(new Object[0]));
			setEnabled(false);
		}
	}

	private Object[] buildItems(Collection<Signal2> signals) {
		SignalTree ast = floorplan.getNetlistApi().getSigTree();
		if (!ast.isApplicable(floorplan, signals, attribute)) {
			return new Object[0];
		}
		switch (attribute) {
		case DIRECTION:
			return Terminal.Direction.getSignalDirections();
		// DRIVE shares the PULLTYPE values. The constructor does not accept DRIVE, so no box built
		// through it reaches this label.
		case DRIVE:
		case PULLTYPE:
			return PullType.values();
		case DC_BIAS:
			return DcBiasType.values();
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
		default:
			return new Object[0];
		}
	}

}
