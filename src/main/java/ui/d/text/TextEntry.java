/*
 * A label that shows the text of a TextItem and exposes the item's key for binding. It holds no
 * editable value, and commitValue does nothing.
 */
package ui.d.text;

import ui.binding.Bindable;
import ui.binding.spec.BindingSpec;
import ui.utils.swing.label.RecordableLabel;

public class TextEntry extends RecordableLabel implements Bindable {
	
	/**
	 * Null when the item has no key.
	 */
	private String key;
	private String value;
	
	public TextEntry() {
		super();
	}

	public TextEntry(final BindingSpec.TextItem property) {
		if (property.hasKey()) {
			key = property.getKey();
		}
		applyModel(property);
	}

	@Override
	public void applyModel(Object model) {
		final BindingSpec.TextItem property = (BindingSpec.TextItem) model;
		// Without a label in the item, the text set by the superclass constructor is kept.
		if (property.hasLabel()) {
			setText(property.getLabel());
		}
	}

	@Override
	public String getBindingKey() {
		return key;
	}

	@Override
	public void commitValue() {
		
	}
	

}
