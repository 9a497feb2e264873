/*
 * Lays out a single form row: the given component, then an optional text label, then an optional
 * range label built from start and end strings, with a trailing empty label. Each part takes the
 * next column of row 0, in that order. The margin setters fix the preferred widths of these parts
 * and skip any part that was not created.
 */
package ui.utils.swing;

import java.awt.Component;
import java.awt.Insets;

import ui.dlg.base.FormPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.swing.label.RecordableLabel;

/**
 * A component in one row, optionally followed by a label and a range label.
 */
public class LabeledFieldPanel extends FormPanel {

	private final Component component;

	private final Resource2 m_resource;

	private RecordableLabel labelComponent;

	private RecordableLabel valueComponent;

	private final String labelText;


	public LabeledFieldPanel(Component component, String labelText, Resource2 resource2) {
		// Empty range strings mean no range label is added.
		this(component, "", "", labelText, resource2);
	}
	
	public LabeledFieldPanel(Component component, String startRange, String endRange, Resource2 resource2) {
		// A null label text means no text label is added.
		this(component, startRange, endRange, null, resource2);
	}

	
	public LabeledFieldPanel(Component component, String startRange, String endRange, String labelText, Resource2 resource2) {
		// The extra 6 pixels on the right separate columns. The meaning of the boolean is defined
		// by FormPanel.
		super (false, new Insets(0, 0, 0, 6));

		setBorder(ComponentUtils.createEmptyBorder());

		m_resource = resource2;
		
		this.labelText = labelText;
		this.component = component;
		
		layout(startRange, endRange);
	}

	private void layout(String startRange, String endRange) {
		// dC advances once per added part, so columns stay contiguous when the label is left out.
		// dR stays at row 0.
		int dC = 0, dR = 0;
		
		addComponentRow(dC++, dR, component, false);
		if(StringUtils2.isNotEmpty(labelText)){
			labelComponent = addLabel(dC++, dR, labelText, false);
		}
		if(StringUtils2.isNotEmpty(startRange) || StringUtils2.isNotEmpty(endRange)){
			valueComponent = ComponentUtils.createRangeLabel(startRange, endRange);
			addComponentRow(dC++, dR, valueComponent, false);
			// Adds an empty label after the range label, passing true where the other calls pass
			// false.
			addLabel(dC++, dR, "", true);
		}
	}
	
	/**
	 * Margins are preferred widths, which lets several panels align their columns.
	 */
	public void setMargins(int marginComponent, int marginLabel, int marginValue){
		setComponentMargin(marginComponent);
		setLabelMargin(marginLabel);
		setValueMargin(marginValue);
	}

	public void setMarginsNoLabel(int marginComponent, int marginValue){
		setComponentMargin(marginComponent);
		setValueMargin(marginValue);
	}
	
	public void setMarginsNoValue(int marginComponent, int marginLabel){
		setComponentMargin(marginComponent);
		setLabelMargin(marginLabel);
	}
	
	public void setComponentMargin(int marginComponent) {
		ComponentUtils.setPreferredWidth(component, marginComponent);
	}
	
	/**
	 * Null checks are needed because the range label exists only when a range was given.
	 */
	private void setValueMargin(int marginValue) {
		if (valueComponent != null)
			ComponentUtils.setPreferredWidth(valueComponent, marginValue);
	}

	/**
	 * The label exists only when non-empty label text was given.
	 */
	private void setLabelMargin(int marginLabel) {
		if (labelComponent != null)
ComponentUtils.setPreferredWidth(labelComponent, marginLabel);
	}
	
	public Component getComponent() {
		return component;
	}
	
	public RecordableLabel getValueComponent() {
		return valueComponent;
	}

	public RecordableLabel getLabelComponent() {
		return labelComponent;
	}

}
