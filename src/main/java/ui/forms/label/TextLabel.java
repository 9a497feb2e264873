package ui.forms.label;

import java.awt.Color;

import ui.binding.Bindable;
import ui.binding.spec.BindingSpec.SpinnerSpec;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.spinner.ResourceSpinner;

/**
 * Implements a simple text label. Supports the value, tooltip, enabled state
 * and background color.
 *
 */
public class TextLabel extends ResourceSpinner implements Bindable {
	/**
	 * Stays null when the spec has no key, and getBindingKey then returns null.
	 */
	private String componentName;
	private String value;		// current value of the component (as string)
	
	
	public TextLabel(Resource2 resource) {
		super(resource);
	}
	

	/************************************************************************
	 * Initialization
	 ************************************************************************/
	public TextLabel(SpinnerSpec spec) {
		super((Resource2)null);

    	//---- get high-level display values from descriptor
		if (spec.hasKey()) {
			this.componentName = spec.getKey();
		}
		
		// The key is read before the model is applied; the name is set afterwards only when the
		// spec has no label.
		applyModel(spec);

    	//---- set component name when no label is given
		if (!spec.hasLabel() && this.componentName != null) {
			setName(this.componentName);
		}
	}
	
	
	/************************************************************************
	 * Apply Settings From UI "Model" (spec protobuf)
	 * 
	 * Updates the UI component based on the state of the "model" passed in. 
	 * The model parameter is a protocol buffer describing the display state
	 * of the UI element that should be reflected in the UI.
	 ************************************************************************/
	@Override
	public void applyModel(Object model) {
		SpinnerSpec spec = (SpinnerSpec)model;
		
		//---- get high-level display values from descriptor
		if (spec.hasValue())		this.value = spec.getValue();
		if (spec.hasTooltip())		setToolTipText(spec.getTooltip());
		
		//---- set enabled/readonly state
		if (spec.hasDisabled())			setEnabled(!spec.getDisabled());
		
		//---- set background color
		if (spec.hasBackgroundColor()) {
			// A non-opaque Swing component does not paint its background, so opacity is turned on
			// first. new Color(int) reads 0xRRGGBB, so 0x00FF00 is green.
			setOpaque(true);
			setBackground(new Color(spec.getBackgroundColor()));
		}
	}
	
	
	/************************************************************************
	 * Return the component key
	 ************************************************************************/
	@Override
	public String getBindingKey() {
		return this.componentName;
	}
	
	
	/************************************************************************
	 * Commit value; a label has nothing to commit.
	 ************************************************************************/
	@Override
	public void commitValue() {
		//nothing to do
	}
}
