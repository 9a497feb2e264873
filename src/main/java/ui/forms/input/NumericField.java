package ui.forms.input;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import ui.binding.Bindable;
import ui.binding.spec.BindingSpec.BinaryCode;
import ui.binding.spec.BindingSpec.TextSpec;
import ui.forms.support.FormUtils;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.textfield.ResourceTextField;

/**
 * Text edit field for a numeric value, checked against an optional
 * minimum and maximum. 
 *
 */
public class NumericField extends ResourceTextField implements Bindable {
	private String componentName;
	private String value = "";		// current value of the component (as string)
	private boolean accepted = false;
	private String fieldLabel;
	
	
	/**
	 * Float.MIN_VALUE is the smallest positive float, not the most negative one. It serves as the
	 * "no minimum" marker, and validate skips the lower bound while minValue still equals it.
	 */
	private float minValue = Float.MIN_VALUE;				
	/**
	 * Float.MAX_VALUE marks "no maximum" for decimal types. The integer branch tests against
	 * Integer.MAX_VALUE instead.
	 */
	private float maxValue = Float.MAX_VALUE;
	
	/**
	 * While this is null, validate accepts any text.
	 */
	BinaryCode.NumberType valueType = null;					// integer, float, etc
	
	
	public NumericField(Resource2 resource) {
		super(resource);
	}
	

	/************************************************************************
	 * Initialization
	 ************************************************************************/
	public NumericField(TextSpec spec) {
		super((Resource2)null);

    	//---- get high-level display values from descriptor
		if (spec.hasKey()) {
			this.componentName = spec.getKey();
		}
		
    	//---- set component name when no label is given
		if (!spec.hasLabel() && this.componentName != null) {
			setName(this.componentName);
		}		
		
		//---- set the model
		applyModel(spec);
	}
	
	
	/************************************************************************
	 * Apply Settings From UI "Model" (TextSpec protobuf)
	 * 
	 * Updates the UI component based on the state of the "model" passed in. 
	 * The model parameter is a protocol buffer describing the display state
	 * of the UI element that should be reflected in the UI.
	 ************************************************************************/
	@Override
	public void applyModel(Object model) {
		TextSpec spec = (TextSpec)model;
		
    	//---- process high-level display values from descriptor
		if (spec.hasValue()) {
			this.value = spec.getValue();
			setText(spec.getValue());
		}
		if (spec.hasTooltip()) {
			setToolTipText(spec.getTooltip());
		}
		
		if (spec.hasDisabled()) {
			setEnabled(!spec.getDisabled());
		}
		if (spec.hasEditable()) {
			boolean isEditable = spec.getEditable();
			if (!isEditable) {
				setLockedBorderEnabled(false);
			}
			setEditable(isEditable);
		}
		if (spec.hasBackgroundColor()) {
			setOpaque(true);
			setBackground(new Color(spec.getBackgroundColor()));
		}
		
		if (spec.hasColumns()) {
			setColumns(spec.getColumns());
		}
		
		if (spec.hasLabel()) {
			this.fieldLabel = spec.getLabel();
		}
		
		//---- min/max
		if (spec.hasMinValue()) {
			// Bounds and type persist across applyModel calls. A spec that omits them leaves the
			// earlier limits in force.
			this.minValue = spec.getMinValue();
		}
		
		if (spec.hasMaxValue()) {
			this.maxValue = spec.getMaxValue();
		}
		
		if (spec.hasValueType()) {
			this.valueType = spec.getValueType();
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
	 * Validate and commit the typed value if it changed
	 ************************************************************************/
	@Override
	public void commitValue() {
		String old_value = this.value;
		String new_value = getText();
		// If the text is unchanged, nothing is validated or fired, and accepted keeps its last
		// value.
		if (FormUtils.isSameText(old_value, new_value))	return;
		
		try {
			// validate shows its own error and rethrows on text that does not parse. The catch
			// below then puts the old text back.
			String error_msg = validate(new_value);
			if (!error_msg.isEmpty()) {
				//---- on validation failure, show error dialog and do not pass the value on
				accepted = false;
				// showError only displays inside a HelpDialog, so elsewhere the value is rejected
				// silently. Because this.value is unchanged, the next commit trigger validates the
				// text again.
				FormUtils.showError(this, error_msg);
				
			} else {
				//---- passed validation, pass to base class
				accepted = true;
				this.value = new_value;
				fireChange(new_value, false);
			}
			
		} catch (Exception e) {
			setText(old_value);
			setCaretPosition(old_value.length());
		}
	}
	
	
	/************************************************************************
	 * Create the keyboard/focus listeners and install them for this control,
	 * native listeners for this type of UI component.
	 ************************************************************************/
	@Override
	protected void installListeners() {
		//---- call base class first
		super.installListeners();
		
		//---- configure callback for key presses
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if ((e.getKeyCode() == KeyEvent.VK_ENTER) && (e.getID() == KeyEvent.KEY_PRESSED)) {
					commitValue();
					
					//---- if they accepted the changes, no need to pass the ENTER to the form for processing 
					if (accepted)	e.consume();					
				}
			}
		});
		
		//---- configure callback for focus loss
		addFocusListener(new FocusAdapter() {
		    public void focusLost(FocusEvent e) {
		    	commitValue();
		    	
		    	//---- if they accepted the change, pass the focus loss on
		    	if (accepted)	super.focusLost(e);
		    }
		});
		
		// Leaving the field with the mouse also commits, even without Enter or focus loss.
		addMouseListener(new MouseAdapter() {
			public void mouseExited(MouseEvent e) {
				commitValue();
				super.mouseExited(e);
			}
		});

	}
	
	
	/************************************************************************
	 * Returns an error message for a value out of range, or an empty string
	 * if the value is acceptable. Unparsable input shows an error and rethrows.
	 ************************************************************************/
	private String validate(String value) {
		String error = "";
		
		//---- nothing to validate when unset
		if (this.valueType==null)		return error;
		
		// INTEGER and INTEGER_POSITIVE are both parsed as int, and every other type as float.
		// INTEGER_POSITIVE adds no sign check of its own beyond minValue.
		if (this.valueType.equals(BinaryCode.NumberType.INTEGER) || this.valueType.equals(BinaryCode.NumberType.INTEGER_POSITIVE)) {
			try {
				// parseInt rejects decimals and values outside the int range. For example, "2.5"
				// and "3000000000" both throw NumberFormatException.
				int intval = Integer.parseInt(value);
				// The lower bound is skipped when minValue is either -Integer.MAX_VALUE or the
				// Float.MIN_VALUE marker. The int is widened to float for the comparison.
				if (this.minValue!=-Integer.MAX_VALUE && this.minValue!=Float.MIN_VALUE && intval < this.minValue) {
					error = "Please enter a valid " + this.fieldLabel + " value greater than or equal to " + (int)this.minValue;
				} else if (this.maxValue!=Integer.MAX_VALUE && intval > this.maxValue) {
					// The bound is cast to int for the message, which truncates it. For example, a
					// maximum of 9.7 reads as 9.
					error = "Please enter a valid " + this.fieldLabel + " value less than or equal to " + (int)this.maxValue;
				} else if (this.minValue!=-Integer.MAX_VALUE && this.minValue!=Float.MIN_VALUE && this.maxValue!=Integer.MAX_VALUE && (intval < this.minValue || intval > this.maxValue)) {
					error = "Please enter a " + this.fieldLabel + " value in the range : [" + (int)this.minValue + " , " + (int)this.maxValue + "]" ;
				}
			} catch (Exception e) {
				// The message is shown here, then the exception is rethrown so commitValue
				// restores the previous text.
				FormUtils.showError(this, "Please enter a valid integer value for " + this.fieldLabel);
				throw e;
			}		
		} else {
			try {
			// parseFloat also accepts forms such as "1e3" and "NaN". NaN compares false against
			// both bounds, so it produces no range error.
			float floatval = Float.parseFloat(value);
			if (this.minValue!=Float.MIN_VALUE && floatval < this.minValue) {
				error = "Please enter a valid " + this.fieldLabel + " value greater than or equal to " + this.minValue;
			} else if (this.maxValue!=Float.MAX_VALUE && floatval > this.maxValue) {
				error = "Please enter a valid " + this.fieldLabel + " value less than or equal to " + this.maxValue;
			} else if (this.minValue!=Float.MIN_VALUE && this.maxValue!=Float.MAX_VALUE && (floatval < this.minValue || floatval > this.maxValue)) {
				error = "Please enter a " + this.fieldLabel + " value in the range : [" + this.minValue + " , " + this.maxValue + "]" ;
			}
			} catch (Exception e) {
				FormUtils.showError(this, "Please enter a valid decimal value for " + this.fieldLabel);
				throw e;
			}				
		}
			
		// An empty string means the value is accepted.
		return error;
	}
}
