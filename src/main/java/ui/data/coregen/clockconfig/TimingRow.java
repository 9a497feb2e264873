/*
 * Represents one row of the timing table, pairing a CS0 and a CS1 parameter widget looked up by
 * id. The CS0 and CS1 columns show the widgets' editors and values, and the cycle columns convert
 * those values using the SMC frequency read from the model when the row is built. Both chip-select
 * columns start disabled and stay empty until setCs0Enabled or setCs1Enabled is called. Text-field
 * editors get a verifier that puts back the current parameter value when the entry is negative or
 * not a number.
 */
package ui.data.coregen.clockconfig;

import java.util.HashMap;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

import ui.customizerjni.HACGCJModel;
import ui.data.coregen.clockconfig.TimingColumns.TimingColumn;
import ui.data.coregen.editors.ParamTextField3;
import ui.utils.swing.textfield.ResourceTextField;

public class TimingRow extends BaseRow {
	

	ParamWidget leftWidget, rightWidget;
	/**
	 * Holds the model's SMC_FREQUENCY value; toCycles divides each time by 1000 over this value.
	 */
	double cycleTime;
	boolean cs0Enabled, cs1Enabled;
	
	String description;
	
	public TimingRow(HACGCJModel model,
			HashMap<String, ParamWidget> widgets, String leftWidget,
			String rightWidget) {
		super(model, widgets);
		
		this.leftWidget = findParam(leftWidget);
		this.rightWidget = findParam(rightWidget);
		// The name and description come from the left widget when it exists, otherwise from the
		// right one; with neither widget, the name stays null.
		m_name = null;
		cs0Enabled = cs1Enabled = false;
		updateNameFromWidget();
		// Double.valueOf throws if the model's value is not numeric.
		cycleTime = Double.valueOf(model.getParamValue(ClockRegisterIds.SMC_FREQUENCY));
		
		if(this.leftWidget != null){
			JComponent component = this.leftWidget.getComponent();
			if (component instanceof ParamTextField3){
				((ParamTextField3)component).getTextField().setInputVerifier(new NonNegativeVerifier(this.leftWidget));
			}
		}
		
		if(this.rightWidget != null){
			JComponent component = this.rightWidget.getComponent();
			if (component instanceof ParamTextField3){
				((ParamTextField3)component).getTextField().setInputVerifier(new NonNegativeVerifier(this.rightWidget));
			}
		}
	}
	
	/**
	 * Fixed name and description with no widgets. The cycles argument is not stored, and both CS
	 * flags keep their default false, so only the name and description columns show anything.
	 */
	public TimingRow(HACGCJModel model,
			HashMap<String, ParamWidget> widgets, String name, String value, String cycles) {
		super(model, widgets);
		this.description = value;
		this.m_name = name;
	}

	private void updateNameFromWidget() {
		if (leftWidget != null){
			m_name = leftWidget.getLabel().getText();
			description = leftWidget.getDescription();
		}
		else if (rightWidget != null){
			m_name = rightWidget.getLabel().getText();
			description = rightWidget.getDescription();
		}
	}
	
	public void setCs0Enabled(boolean b) {
		this.cs0Enabled = b;
	}
		
	public void setCs1Enabled(boolean b) {
		this.cs1Enabled = b;
	}

	public ParamWidget getLeftWidget() {
		return leftWidget;
	}

	public ParamWidget getRightWidget() {
		return rightWidget;
	}

	/**
	 * cycles = ceil(ns / (1000 / f)). Example: with f = 100 and "25", the period is 10, 25 / 10 =
	 * 2.5, giving "3". Non-numeric text gives "0", and null, a non-String or "NA" gives an empty
	 * string. With f = 0 the divisor is infinite and the result is "0".
	 */
	private String toCycles(Object object) {
		String value = null;
		int cycle = 0; 
		if(object instanceof String)
			value = (String)object;
		
		if(value!= null && !value.equals("NA")) {
			try {
				cycle = (int) Math.ceil(Integer.valueOf(value)/(1/cycleTime * 1000));
			}
			catch (NumberFormatException e) {
			}
			return String.valueOf(cycle);
		}
		return new String("");
	}
	
	@Override
	public JComponent createEditor(int columnIndex) {
		// columnIndex must be 0 to 5, or the list lookup throws. Only CS0 and CS1 have editors,
		// and only while their flag is set; getComponent and readValue are inherited.
		TimingColumn col = TimingColumn.getAllColumns().get(columnIndex);
		switch (col) {
		case NAME: 	
			break;
		case CS0: 	if (cs0Enabled)
						return getComponent(leftWidget);
					break;
		case CS1: 	if (cs1Enabled)	
						return getComponent(rightWidget);
  		   			break;
		case CS0_C:
		case CS1_C:
		case DESC:	
			break;
		}
		return null;
	}
	
	
	@Override
	public Object getValue(int columnIndex) {
		TimingColumn col = TimingColumn.getAllColumns().get(columnIndex);
		switch (col) {
		// The name column returns the row itself, so the renderer gets the whole object.
		case NAME: 	return this;
		case CS0: 	if (cs0Enabled)
						return readValue(leftWidget);
					break;
		case CS1: 	if (cs1Enabled)
						return readValue(rightWidget);
					break;
		case CS0_C:if (cs0Enabled)
					return toCycles(readValue(leftWidget));
					break;
		case CS1_C:if (cs1Enabled)
					return toCycles(readValue(rightWidget));
					break;
		case DESC:	return description;
		}
		return null;
	}

	@Override
	public String getFreezeModeText(String name) {
		return null;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}
	
	private class NonNegativeVerifier extends InputVerifier {

		ParamWidget w;
		
		public NonNegativeVerifier(ParamWidget widget){
			w = widget;
		}
		@Override
	    public boolean verify(JComponent input) {
			ResourceTextField tf = (ResourceTextField) input;
			String value = tf.getText();
			try{
				if (Integer.valueOf(value) < 0)	{
					tf.setText(w.getCurrentValue2());
				}
			}
			catch (NumberFormatException e) {
					tf.setText(w.getCurrentValue2());
					return false;
			}
        	return true;
		}			
	}
}
