/*
 * Combo box whose items come from a parameter's value range: one ComboItem per listed option, or
 * one per whole step from min to max. It then selects the item whose value text equals the
 * parameter's current value; refresh repeats this after the parameter changes.
 */
package ui.frmwork.layout;

import java.util.Collection;

import ui.frmwork.HXGuiParam;
import ui.frmwork.OptionList;
import ui.frmwork.OptionPair;
import ui.frmwork.ParamConverter;
import ui.frmwork.ParamValue;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.combo.ResourceComboBox;

public class ParamComboBox extends ResourceComboBox {
	
	private HXGuiParam param;
	
	public ParamComboBox(HXGuiParam param, Resource2 res) {
		super(res);
		this.param = param;
		this.populate();
	}

	private void populate() {
		ParamValue pv = this.param.getParamValue();
		if (pv.getRangeType() != ParamValue.RANGE_NONE) {
			this.removeAllItems();
			if (pv.getRangeType() == ParamValue.RANGE_LIST) {
				OptionList optionList = pv.getOptions();
				for (int i = 0; i < optionList.size(); i++) {
					OptionPair op = optionList.get(i);
					ComboItem ci = new ComboItem(op.getFirst(), op.getSecond());
					this.addItem(ci);
				}
			} else {
				// utilize first and last from max range
				
				if (pv.getDataType() == ParamValue.TYPE_DOUBLE) {
					double start = ParamConverter.convertStringToDouble(pv.getMin());
					double finish = ParamConverter.convertStringToDouble(pv.getMax());
					// Steps by 1.0 from min while not past max, labelled with Double.toString; for
					// example min 1.5, max 3 gives 1.5 and 2.5.
					for (double d = start; d <= finish; d++) {
						ComboItem ci = new ComboItem(d, Double.toString(d));
						this.addItem(ci);
					}
				} else {
					long start = ParamConverter.convertStringToLong(pv.getMin());
					long finish = ParamConverter.convertStringToLong(pv.getMax());
					
					for (long i = start; i <= finish; i++) {
						String s = String.format("%d", i);
						// Value and label are the same decimal text, for example min 2, max 4
						// gives 2, 3 and 4.
						ComboItem ci = new ComboItem(s, s);
						this.addItem(ci);
					}
				}
			}
		}
		
		// With no range, an empty option list or min above max, the current value becomes the only
		// item, so the box is never left empty.
		if (getItemCount() < 1) {
			ComboItem ci = new ComboItem(pv.getValue(), pv.getValue());
			this.addItem(ci);
		}
		this.selectCurrentValue();
	}
	
	protected void refresh() {
		this.populate();
		this.selectCurrentValue();
	}
	
	private void selectCurrentValue() {
		Collection<Object> items = this.getItemsSet();
		// Every item is checked without stopping, so if several match the last stays selected;
		// with no match the selection is unchanged.
		for (Object item : items) {
			ComboItem ci  = (ComboItem) item;
			if (ci.getValue().toString().equals(this.param.getParamValue().getValue())) {
				this.setSelectedItem(item);
			}
		}
	}
			
}
