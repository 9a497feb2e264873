/*
 * A button group that also carries the binding key and the selected value for a set of
 * RadioButtons. Each button writes its value here through setValue when it commits.
 */
package ui.d.choice;

import javax.swing.ButtonGroup;

import ui.binding.Bindable;
import ui.binding.spec.BindingSpec.RadioSpec;

public class RadioGroup extends ButtonGroup implements Bindable {
	/**
	 * Stays null when the spec has no key.
	 */
	private String key;
	private String value;
	
	public RadioGroup(final RadioSpec radio) {
		if (radio.hasKey()) {
			key = radio.getKey();
		}
		applyModel(radio);
	}
	
	
	public String getValue() {
		return value;
	}
	
	
	
	public void setValue(String value) {
		this.value = value;
	}



	@Override
	public String getBindingKey() {
		return key;
	}

	@Override
	public void applyModel(Object model) {
		final RadioSpec radio = (RadioSpec) model;
		if (radio.hasLabel()) {
			
		}
		
		
		int n = radio.getRadioButtonCount();
		if ( n > 0 ) {
			
		}
		
		// Seeds the selection from the spec. Without a selected value it stays null until a button
		// commits.
		if(radio.hasSelectedValue()) {
			setValue(radio.getSelectedValue());
		}
	}

	@Override
	public void commitValue() {
}			
			
			
}
