/*
 * Keeps a Swing combo box model in step with one parameter of an XPG_JModel. The constructor
 * builds the item list from the parameter's range, fills the combo model while the updating flag
 * is set, registers itself as a model listener and runs onUpdate once to prepare the tooltip. On
 * each model pre-update it rebuilds the items, refills the combo model, restores the selection and
 * then calls the ParamCellEditor3 callback. setSelection writes a chosen item back through the
 * model's controller, but only when its text differs from the current value.
 */
package ui.data.coregen.editors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

import ui.xpeguajni.GuiWidgetType;
import ui.xpeguajni.PairStringString;
import ui.xpeguajni.XPG_ContinousFloatRange;
import ui.xpeguajni.XPG_ContinousRange;
import ui.xpeguajni.XPG_DiscreteRange;
import ui.xpeguajni.XPG_GuiParam;
import ui.xpeguajni.XPG_JModel;
import ui.xpeguajni.XPG_Range;
import ui.xpeguajni.XpgParameterValue;

public class ComboParamController implements XPG_JModel.Listener {

	XPG_JModel model;
	XPG_GuiParam param;
	/**
	 * The item whose value matches the parameter's current value, or the item last passed to
	 * setSelection; null makes getSelectedItem fall back to the first item.
	 */
	Object selected;
	List items;
	DefaultComboBoxModel comboModel;
	/**
	 * True only while the combo model is being refilled, which isUpdating reports.
	 */
	boolean updating;
	/**
	 * Assigned last in the constructor, so it is still null during the first onUpdate call.
	 */
	ParamCellEditor3 onChange;

	public ComboParamController(XPG_JModel model, XPG_GuiParam param, DefaultComboBoxModel cModel,
			ParamCellEditor3 onChange) {

		assert (model != null);
		assert (param != null);

		this.model = model;
		this.param = param;
		// buildItems also sets selected as a side effect, to the item matching the current value.
		this.items = buildItems();
		if (items == null) {
			items = Collections.EMPTY_LIST;
		}

		updating = true;
		comboModel = cModel;
		for (Object item : items.toArray()) {
			comboModel.addElement(item);
		}
		updating = false;

		this.model.addListener(this);

		// Setting the flag first makes the onUpdate call below wrap the plain tooltip in html
		// tags.
		getParam().setTooltipUpdated(true);
		onUpdate(this.model);

		this.onChange = onChange;

	}

	public boolean isUpdating() {
		return updating;
	}

	/**
	 * An EntryListItem contributes the first string of its entry, any other object its toString,
	 * and null an empty string.
	 */
	public void setSelection(Object item) {
		selected = item;

		String value = "";
		XpgParameterValue pv = getParam().getParamValue(getParam().getName());
		if (selected instanceof EntryListItem) {
			value = ((EntryListItem) selected).getEntry().getFirst();
		} else if (selected != null) {
			value = selected.toString();
		}
		// Skipping an unchanged value keeps the controller from being called when the selection
		// only moves to what is already set.
		if (value.compareTo(pv.getCurrentValue()) != 0) {
			model.getController().setParamValue(getParam().getName(), value);
		}
	}

	@Override
	public void onPreUpdate(XPG_JModel m) {
		items = buildItems();

		updating = true;
		comboModel.removeAllElements();
		for (Object obj : items.toArray()) {
			comboModel.addElement(obj);
		}
		// Restores the match found by buildItems, or element 0 when no item matched the current
		// value.
		comboModel.setSelectedItem(getSelectedItem());
		updating = false;
		if (onChange != null) {
			onChange.actionPerformed(null);
		}
	}

	@Override
	public void onUpdate(XPG_JModel m) {
		// In a valid state the tooltip is wrapped once and the flag cleared, so repeated updates
		// do not stack html tags; an invalid state shows the error text, if any, and sets the flag
		// so the next valid update wraps the tooltip again.
		XpgParameterValue pv = getParam().getParamValue(getParam().getName());
		if (pv != null) {
			if (pv.isValidState()) {
				if (getParam().isTooltipUpdated()) {
					String helpText = getParam().getTooltip();
					getParam().setTooltip("<html> " + helpText + " </html>");
					getParam().setTooltipUpdated(false);
				}
			} else {
				String tooltip = getParam().getErrorText();
				if (tooltip != null && tooltip.length() > 0) {
					getParam().setTooltip("<html> " + tooltip + " </html>");
				}
				getParam().setTooltipUpdated(true);
			}
		}
	}

	protected XPG_GuiParam getParam() {
		return param;
	}

	public Object getSelectedItem() {
		if (selected == null) {
			return getItems().get(0);
		} else {
			return selected;
		}
	}

	/**
	 * Only the combo box, radio group and editable combo box types get items; any other widget
	 * type returns an empty list.
	 */
	private List<Object> buildItems() {
		XpgParameterValue pv = getParam().getParamValue(getParam().getName());

		List list = new ArrayList();
		GuiWidgetType paramType = getParam().getWidgetType();
		if (paramType.equals(GuiWidgetType.XPG_GUI_COMBO_BOX) || paramType.equals(GuiWidgetType.XPG_GUI_RADIO_GROUP)
				|| paramType.equals(GuiWidgetType.XPG_GUI_EDIT_COMBO_BOX)) {
			if (pv.getRange() != null) {

				selected = null;
				// The list has just been created empty, so this test is always true here.
				if (pv.isRangeUpdated() || list.size() == 0) {
					XPG_Range r = (XPG_Range) XPG_JModel.downcastRange(pv.getRange());

					if (r instanceof XPG_DiscreteRange) {
						XPG_DiscreteRange df = (XPG_DiscreteRange) r;
						for (int i = 0; i < df.size(); i++) {
							EntryListItem entry = new EntryListItem(df.getEntryAt(i));
							list.add(entry);
							// No break: with duplicate values the last matching entry becomes the
							// selection.
							if (entry.getEntry().getFirst().equals(pv.getCurrentValue())) {
								selected = entry;
							}
						}
					} else if (r instanceof XPG_ContinousFloatRange) {
						XPG_ContinousFloatRange cf = (XPG_ContinousFloatRange) r;

						// Steps by 1 from min to max, each formatted with %f, e.g. min 1.5 and max
						// 3.5 give 1.500000, 2.500000 and 3.500000; the current value must match
						// that text exactly to be selected.
						for (double i = cf.getMin(); i <= cf.getMax(); i++) {
							String val = String.format("%f", i);
							PairStringString p = new PairStringString();
							p.setSecond(val);
							p.setFirst(val);
							EntryListItem f = new EntryListItem(p);
							list.add(f);
							if (f.getEntry().getFirst().equals(pv.getCurrentValue())) {
								selected = f;
							}
						}
					} else {
						// Any range that is neither discrete nor float is cast as an integer
						// range, e.g. min 2 and max 4 give the items 2, 3 and 4.
						XPG_ContinousRange c = (XPG_ContinousRange) r;
						for (long i = c.getMin(); i <= c.getMax(); i++) {
							String val = String.format("%d", i);
							PairStringString p = new PairStringString();
							p.setSecond(val);
							p.setFirst(val);
							EntryListItem f = new EntryListItem(p);
							list.add(f);
							if (f.getEntry().getFirst().equals(pv.getCurrentValue())) {
								selected = f;
							}
						}
					}
					pv.setRangeUpdated(false);
				} else {
					for (int f = 0; f < list.size(); f++) {
						Object item = list.get(f);

						if (item instanceof EntryListItem) {
							if (((EntryListItem) item).getEntry().getFirst().equals(pv.getCurrentValue())) {
								selected = item;
								break;
							}
						} else {
							if (pv.getCurrentValue().equals(item)) {
								selected = item;
							}
						}
					}
				}
			}
			// An empty or missing range still yields one item, the current value, so
			// getSelectedItem has an element 0.
			if (list.isEmpty()) {
				list.add(pv.getCurrentValue());
			}
		}
		return list;
	}

	public List getItems() {
		return items;
	}

	public XPG_JModel getModel() {
		return model;
	}
}
