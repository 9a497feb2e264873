/*
 * Builds a panel of RadioOptions for one parameter, joined in a ButtonGroup so at most one is
 * selected, laid out as a column or a row by the parameter's layout flag. Options come from the
 * listed option pairs or from each whole number between min and max, and syncSelection marks the
 * one matching the current value.
 */
package ui.frmwork.layout;

import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

import ui.dlg.base.FormPanel;
import ui.frmwork.HXGuiParam;
import ui.frmwork.OptionList;
import ui.frmwork.OptionPair;
import ui.frmwork.ParamConverter;
import ui.frmwork.ParamValue;
import ui.frmwork.resource.Resource2;

public class RadioGroup extends FormPanel {

	private HXGuiParam param;
	private ButtonGroup bg;
	private ActionListener listener;
	
	public RadioGroup(HXGuiParam param, ActionListener listener) {
		super(false);
		this.param = param;
		this.listener = listener;
		this.build();
	}

	private void build() {
		
		this.bg = new ButtonGroup();
		ParamValue pv = this.param.getParamValue();
		// True stacks options in column 0, one row each; false lines them up in row 0, one column
		// each.
		boolean vertical = this.param.getLayout();
		
		// With no range the group gets no options.
		if (pv.getRangeType() != ParamValue.RANGE_NONE) {
			if (pv.getRangeType() == ParamValue.RANGE_LIST) {
				OptionList optionList = pv.getOptions();
				int position = 0;
				for (int i = 0; i < optionList.size(); i++) {
					OptionPair op = optionList.get(i);
					RadioOption radioOption = new RadioOption(op.getFirst(), op.getSecond(), (Resource2) null);
					// Clicks go straight to the given listener, which reads the option's value
					// from the event source.
					radioOption.addActionListener(this.listener);
					this.bg.add(radioOption);

					if (vertical) {
						this.addComponentRow(0, position++, radioOption, false);
					} else {
						this.addComponentRow(position++, 0, radioOption, false);
					}
				}
			} else {
				// utilize first and last from max range
				long start = ParamConverter.convertStringToLong(pv.getMin());
				// Each whole number from min to max inclusive becomes an option whose value and
				// label are the same text, for example min 1, max 3 gives 1, 2 and 3; min above
				// max gives none.
				long finish = ParamConverter.convertStringToLong(pv.getMax());
				int position = 0;
				
				for (long i = start; i <= finish; i++) {
					String s = String.format("%d", i);
					RadioOption radioOption = new RadioOption(s, s, (Resource2) null);
					radioOption.addActionListener(this.listener);
					this.bg.add(radioOption);
					
					if (vertical) {
						this.addComponentRow(0, position++, radioOption, true);
					} else {
						this.addComponentRow(position++, 0, radioOption, true);
					}
				}
			}
		}
		
		this.syncSelection();
	}

	/**
	 * Selecting a grouped button deselects the rest; if no option's value equals the current
	 * value, the previous selection stays.
	 */
	protected void syncSelection() {
		Enumeration<AbstractButton> radioOptions = this.bg.getElements();
		while (radioOptions.hasMoreElements()) {
			RadioOption radioOption = (RadioOption) radioOptions.nextElement();
			if (radioOption.getValue().equals(this.param.getParamValue().getValue())) {
				radioOption.setSelected(true);
			}
		}
	}	
}
