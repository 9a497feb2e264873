/*
 * A radio button built from a RadioItem that, when its selection changes, pushes its own value
 * into a shared RadioGroup. The RadioGroup holds the binding key and the selected value for the
 * whole set. The group is passed to the constructor and is read directly by getBindingKey and
 * commitValue.
 */
package ui.d.choice;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

import ui.binding.Bindable;
import ui.binding.spec.BindingSpec.RadioItem;
import ui.forms.support.FormUtils;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.radio.ResourceRadioButton;

public class RadioButton extends ResourceRadioButton implements Bindable {
	
	/**
	 * This is the value the button stands for. It is taken only from the item's label, so it stays
	 * null when the item has no label.
	 */
	private String value;
	RadioGroup group;
	
	public RadioButton(Resource2 resource0) {
		super(resource0);
	}

	public RadioButton(final RadioItem item, final RadioGroup group) {
		super((Resource2) null);
		this.group = group;
		applyModel(item);
		
	}
	
	@Override
	public void applyModel(Object model) {
		final RadioItem item = (RadioItem) model;
		if (item.hasLabel()) {
			value = item.getLabel();
			setText(item.getLabel());
		}
		if (item.hasTooltip()) {
			this.setToolTipText(item.getTooltip());
		}
		
		if(item.hasReadOnly()) {
			setEnabled(!item.getReadOnly());
		}
		
	}

	@Override
	public String getBindingKey() {
		return group.getBindingKey();
	}

	@Override
	public void commitValue() {

		// Returning early when the group already holds this value keeps repeated item events from
		// firing duplicate changes.
		if (FormUtils.isSameText(value, group.getValue()))
			return; // no changes!
		
		group.setValue(value);
		fireChange(value, true);
	}

	
	
	@Override
	protected void installListeners() {
		super.installListeners();
		addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// The commit is deferred with invokeLater so it runs after the current item event
				// finishes. It runs on deselection as well as selection.
				SwingUtilities.invokeLater(() -> commitValue());
			}
		});
	}
	
}
