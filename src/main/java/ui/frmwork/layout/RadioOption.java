/*
 * Radio button that carries a string value apart from its shown label; selection and reporting use
 * the value, and setLabel changes only the stored field.
 */
package ui.frmwork.layout;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.radio.ResourceRadioButton;

public class RadioOption extends ResourceRadioButton {

	private String value;
	private String label;
	
	public RadioOption(String value, String label, Resource2 resource) {
		super(label, resource);
		this.value = value;
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
