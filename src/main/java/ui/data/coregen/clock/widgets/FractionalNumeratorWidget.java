/*
 * Custom widget that lets the user enter a requested reference clock frequency and press Calc to
 * have a Tcl procedure compute one value for the widget's hierarchical parameter. update enables
 * the field and button from an ALLOW_REQ meta parameter and then reruns the field's validator,
 * while validateFrequency checks the text against the GCLK_RANGE meta parameter and sets the
 * field's color, its tooltip and the button's enabled state. On Calc, actionPerformed writes the
 * text to a REQUESTED meta parameter, checks that the Calculate_ procedure exists, evaluates it
 * and writes a single-token result to the model; every failure turns the button red with an
 * explanatory tooltip.
 */
package ui.data.coregen.clock.widgets;

import com.jidesoft.swing.OverlayableUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.miginfocom.swing.MigLayout;

import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCJModel;
import ui.data.coregen.cell.CustomWidgetBase;
import ui.resources.PaResource;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.OverlayTextField2;
import ui.resources.help.Descriptions;

public class FractionalNumeratorWidget extends CustomWidgetBase implements ActionListener {

	private String hierParamName;
	private String widgetName;
	
	private RecordableLabel label;
	private OverlayTextField2 frequencyField;
	private ResourceJButton calcButton;
	
	public FractionalNumeratorWidget(HACGCJModel model, HACGCGuiCustomWidget widget) {
		super(model, widget);
		widgetName = widget.getName();
		hierParamName = widget.getHierParamName();
		setLayout(new MigLayout());
		model.addListener(this);
		
		// setup the requested frequency textfield editor
		String labelString = "Requested reference clock (MHz)";
		// The html break splits the label over two lines to keep the row narrow.
		label = new RecordableLabel("<html>Requested reference<br>clock (MHz)</html>");
		frequencyField = new OverlayTextField2(PaResource.CalculateFractionalNumerator_REQUESTED_REFERENCE_CLOCK);
		// Starts the field with a default of 156.25 so it is not empty when first validated.
		frequencyField.getTextField().setText("156.25");
		// give it a fixed size... the editor... 
		RecordableLabel nodeLabel = new RecordableLabel("156.252345656565");
		// Sizes the field to the width a label needs for a long sample number, so the editor keeps
		// a fixed width however many digits are typed.
		int w = (int) nodeLabel.getPreferredSize().getWidth();
		Dimension d = new Dimension(w, frequencyField.getPreferredSize().height);
		frequencyField.setPreferredSize(d);
		
		// attach validator
		frequencyField.setValidator(new OverlayTextField2.Validator2() {
			@Override
			public boolean isStringValid(String text, OverlayTextField2 owner) {
				// validateFrequency has already set the tooltip, color and button state; this only
				// adds the attention overlay icon when the text is rejected.
				if (!validateFrequency(text)) {
					owner.getAttentionIcon().setIcon(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_attention.png"));
					return false;
				}
				return true;
			}
		});
		
		// attach the tooltip source that the validator will use...
		frequencyField.setToolTipProvider(new OverlayTextField2.ToolTipProvider() {
			@Override
			public String getToolTipText() {
				// Returns the tooltip that validateFrequency last wrote to the text field, so the
				// overlay shows the latest message.
				return frequencyField.getTextField().getToolTipText();
			}
		});
		
		// create the calculate button 
		String buttonString = "Calc";
		calcButton = new ResourceJButton(buttonString, PaResource.CalculateFractionalNumerator_CALC);
		calcButton.addActionListener(this);
		
		// assemble the above components into a widget
		add(label, "split 3, sg a");
		// The label, field and button share one row through the split 3 on the label, and wrap
		// ends that row.
		add(frequencyField, "spanx");
		add(calcButton, "wrap");
		
		// set the enable state of the above from queries to the hac model
    	update(model);
	}

	/**
	 * validates the requested frequency against the GCLK_RANGE meta param,
	 * updating the tooltip and text color of the field.
	 */
	private boolean validateFrequency(String value) {
		// Empty text is rejected at once, before the range meta parameter is read.
		if (value.isEmpty()) {
			String desc = Descriptions.getString(PaResource.CalculateFractionalNumerator_REQUESTED_CLOCK_FREQUENCY_VALUE_CANT);
			frequencyField.getTextField().setToolTipText(desc);
			frequencyField.getTextField().setForeground(Color.RED);
			calcButton.setEnabled(false);
			return false;
		}
		
		// try to change that Jtextfield red when bad value
		String range = getCustomizer2().getMetaParamValue("GCLK_RANGE", true);
		// The range is expected as two space-separated numbers; with any other token count the
		// text is accepted and the color and tooltip are left unchanged.
		String[] rangeList = range.split(" ");
		if (rangeList.length != 2) {
			calcButton.setEnabled(frequencyField.isEnabled());
			return true;
		}
		// The bounds are inclusive: with a range of "100 300", 156.25 passes and turns black,
		// while 50 or 300.5 turns red and disables the button.
		Double min = Double.parseDouble(rangeList[0]);
		Double max = Double.parseDouble(rangeList[1]);
		
		try {
			
			Double freq = Double.parseDouble(value);
			if (!(freq >= min && freq <= max)) {
				String desc = Descriptions.getString(PaResource.CalculateFractionalNumerator_REQUESTED_REFERENCE_CLOCK);
				frequencyField.getTextField().setToolTipText(desc);
				frequencyField.getTextField().setForeground(Color.RED);
				calcButton.setEnabled(false);
				return false;
			} else {
				String desc = Descriptions.getString(PaResource.CalculateFractionalNumerator_FOR_TRANSCEIVER_TYPES_AND_LINE);
				frequencyField.getTextField().setToolTipText(desc);
				frequencyField.getTextField().setForeground(Color.BLACK);
				// The button follows the field's enabled state, so a field disabled by update
				// keeps the button disabled even when the value is valid.
				calcButton.setEnabled(frequencyField.isEnabled());
				return true;
			}
			
		} catch (NumberFormatException e) {
			String desc = Descriptions.getString(PaResource.CalculateFractionalNumerator_REQUESTED_CLOCK_FREQUENCY_HAS_INVALID);
			frequencyField.getTextField().setToolTipText(desc);
			frequencyField.getTextField().setForeground(Color.RED);
			calcButton.setEnabled(false);
			return false;
		}
	}
	

	/**
	 * enables the editor and the button when the ALLOW_REQ_<name>_REFCLK meta param is set.
	 */
	@Override
	public void update(HACGCJModel model) {
		// The meta parameter name is built from the widget name, so a widget named X reads
		// ALLOW_REQ_X_REFCLK; only the exact string "1" enables the controls.
		String enable = getCustomizer2().getMetaParamValue("ALLOW_REQ_" + widgetName + "_REFCLK", true);
		if (enable.equals("1")) {
			frequencyField.setEnabled(true);
			calcButton.setEnabled(true);
		} else {
			frequencyField.setEnabled(false);
			calcButton.setEnabled(false);
		}
		
		// run the text field validation
		frequencyField.getTextField().validateText(false);

	}

	/**
	 * set the meta param REQUESTED_<name>_REFERENCE_CLOCK and calculate the fractional numerator
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		
		// set the requested frequency meta parameter
		String requestedFreq = frequencyField.getTextField().getText();
		// Builds the name the same way as update, so a widget named X writes
		// REQUESTED_X_REFERENCE_CLOCK.
		String metaParam = "REQUESTED_" + widgetName + "_REFERENCE_CLOCK";
		
		// A failed write stops here, so the Tcl procedure is never run with an old requested
		// frequency.
		Boolean calc = getCustomizer2().setMetaParamValue(metaParam, requestedFreq);
		if (!calc) {
			calcButton.setForeground(Color.RED);
			String d = Descriptions.getString(PaResource.CalculateFractionalNumerator_ERROR_IN_SETTING_METAPARAM);
			calcButton.setToolTipText(d + ": " + metaParam);
			return;
		}
		
		// evaluate the tcl proc Calculate_<hier param name>
		String tclProc = "Calculate_" + hierParamName;
		// Checking the procedure first lets a missing one get its own tooltip instead of an
		// evaluation error.
		boolean exists = getCustomizer2().getController().procExists(tclProc);
		if (!exists) {
			calcButton.setForeground(Color.RED);
			String d = Descriptions.getString(PaResource.CalculateFractionalNumerator_TCL_PROCEDURE_DOESNT_EXIST);
			calcButton.setToolTipText(d + ": " + tclProc);
			return;
		}
		
		String value = getCustomizer2().evaluateTclProcedure(tclProc);
		// An empty result means no value fits the requested frequency; the model is left
		// unchanged.
		if (value.isEmpty()) {
			calcButton.setForeground(Color.RED);
			String msg = "No possible values found with requested clock frequency";
			calcButton.setToolTipText("No possible values found for " +  hierParamName + " with requested clock frequency " + requestedFreq);
		} else {
			String[] items = value.split(" ");
			// Only a single space-free token counts as a result: "42" is written to the parameter,
			// while "a b" is reported as a Tcl error with the raw output in the tooltip.
			if (items.length != 1 ) {
				calcButton.setForeground(Color.RED);
				String d = Descriptions.getString(PaResource.CalculateFractionalNumerator_TCL_ERROR_FOUND_IN_PROCEDURE);
				calcButton.setToolTipText(d + ": " + tclProc + " ." + value);
			} else {
				// Only this success path resets the button to black, so a red mark from an earlier
				// failed Calc stays until a calculation succeeds.
				getHacModel().setParamValue(hierParamName, value);
				calcButton.setForeground(Color.BLACK);
				String d = Descriptions.getString(PaResource.CalculateFractionalNumerator_CALCULATE_VALUE_OF_FRACTIONAL_NUMERATOR);
				calcButton.setToolTipText(d);
			}
		}
	}
}
