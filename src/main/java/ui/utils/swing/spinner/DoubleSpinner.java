package ui.utils.swing.spinner;

import javax.swing.SpinnerNumberModel;

import ui.frmwork.resource.Resource2;

/**
 * A spinner of Double values that takes a {@linkplain Resource2}.
 */
public class DoubleSpinner extends ResourceSpinner{
	
	/**
	 * Minimal constructor
	 * @param resource
	 */
	public DoubleSpinner(Resource2 resource){
		// A null minimum and maximum leave the model unbounded. The step is 1.
		super(new SpinnerNumberModel(0D, null, null, 1D), resource);
	}
	
	/**
	 * Constructor
	 * @param value
	 * @param resource
	 */
	public DoubleSpinner(Double value, Resource2 resource){
		super(new SpinnerNumberModel(value.doubleValue(), null, null, 1D), resource);
	}
	
	/**
	 * Constructor
	 * @param value initial value
	 * @param min min
	 * @param max max value
	 * @param resource
	 */
	public DoubleSpinner(Double value, Double min, Double max, Resource2 resource){
		super(new SpinnerNumberModel(value.doubleValue(), min.doubleValue(), max.doubleValue(), 1D), resource);
	}
	
	/**
	 * Constructor
	 * @param value
	 * @param min
	 * @param max
	 * @param stepSize
	 * @param resource
	 */
	public DoubleSpinner(Double value, Double min, Double max, Double stepSize, Resource2 resource){
		super(new SpinnerNumberModel(value.doubleValue(), min.doubleValue(), max.doubleValue(), stepSize.doubleValue()), resource);
	}
	
	@Override
	public void setValue(Object o) {
		// Null or unparseable input becomes 0.0 instead of throwing. Non-Double input goes through
		// toString, so Integer 5 becomes 5.0 and "abc" becomes 0.0.
		Double result = 0D;
		if (o !=null) {
			if (o instanceof Double) {
				result = (Double)o;
			}else {
				try {
					result = Double.parseDouble(o.toString());
				}catch(Exception e) {
					result = 0D;
				}
			}
		}
		
		super.setValue(result);
	}
	
	/**
	 * @return current value
	 */
	public Double getDoubleValue(){
		// The cast holds because setValue above only passes Doubles to the model.
		return (Double)super.getValue();
	}
	
	@Override
	public Object getValue() {
		return getDoubleValue();
	}
}
