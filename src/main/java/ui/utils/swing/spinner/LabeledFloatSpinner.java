package ui.utils.swing.spinner;

import ui.frmwork.resource.Resource2;
import ui.utils.NumberUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.LabeledFieldPanel;

/**
 * A FloatSpinner in a labeled panel that shows its bounds.
 */
public class LabeledFloatSpinner extends LabeledFieldPanel {
	
	/**
	 * constructor
	 * @param value 
	 * @param boundType text passed on to the panel
	 * @param resource
	 */
	public LabeledFloatSpinner(float value, String boundType, Resource2 resource ){
		// Float.MIN_VALUE and Float.MAX_VALUE act as markers for "no bounds". createSpinner then
		// builds an unbounded spinner, and formatBound shows both bounds as empty text.
		this(value, Float.MIN_VALUE, Float.MAX_VALUE, boundType, resource);
	}
	
	/**
	 * constructor
	 * @param value 
	 * @param min minimum value
	 * @param max maximum value
	 * @param resource
	 */
	public LabeledFloatSpinner(float value, float min, float max, Resource2 resource ){
		this(value, min, max, null, resource);
	}
	
	/**
	 * constructor
	 * @param value 
	 * @param min minimum value
	 * @param max maximum value
	 * @param boundType text passed on to the panel
	 * @param resource
	 */
	public LabeledFloatSpinner(float value, float min, float max, String boundType, Resource2 resource){
		// The step size defaults to 1.
		this(value, min, max, 1, boundType, resource);
	}

	/**
	 * constructor
	 * @param value
	 * @param min
	 * @param max
	 * @param stepSize the step size of the spinner
	 * @param boundType
	 * @param resource
	 */
	public LabeledFloatSpinner(float value, float min, float max, float stepSize, String boundType, Resource2 resource){
		super(createSpinner(value, min, max, stepSize, resource), formatBound(min), formatBound(max), boundType, resource);
	}
	
	/**
	 * Creates the spinner; it is unbounded when min and max are Float.MIN_VALUE and Float.MAX_VALUE
	 * @param value 
	 * @param min minimum value
	 * @param max maximum value
	 * @param stepSize the step size
	 * @param resource
	 */
	private static FloatSpinner createSpinner(float value, float min, float max, float stepSize, Resource2 resource){
		// Only the exact pair of markers counts as unbounded. A single marker next to a real bound
		// still builds a bounded spinner, with the marker used as a limit. The bounded path widens
		// both bounds by a tenth of stepSize.
		boolean isBounded = (min == Float.MIN_VALUE && max == Float.MAX_VALUE) == false;		
		return isBounded ? new FloatSpinner(value, min, max, stepSize, resource): new FloatSpinner(value, resource);
	}
	
	private static String formatBound(float boundValue){
		// Either marker value shows as an empty bound. Any other value is formatted for display.
		return (boundValue == Float.MIN_VALUE || boundValue == Float.MAX_VALUE) ? "" : NumberUtils.getFormat(0).format(boundValue);
	}
	
	/**
	 * @return easy access to the FloatSpinner
	 */
	public FloatSpinner getSpinner(){
		// The cast assumes the panel's component is the spinner built by createSpinner.
		return (FloatSpinner)getComponent();
	}

	public void setLabelText(String text){
		// This does nothing when the panel has no value component.
		if (getValueComponent() != null){
			getValueComponent().setText(ComponentUtils.formatLowerBound(text));
		}
	}
	
	public void setFormattedLabelText(String text, String suffix){
		if (getValueComponent() != null){
			getValueComponent().setText(ComponentUtils.formatStringRange(text, suffix));
		}
	}
}
