package ui.utils.swing.spinner;

import javax.swing.SpinnerNumberModel;

import ui.frmwork.resource.Resource2;

/**
 * A spinner of Float values that takes a {@linkplain Resource2}.
 */
public class FloatSpinner extends ResourceSpinner{
	
	/**
	 * Minimal constructor
	 * @param resource
	 */
	public FloatSpinner(Resource2 resource){
		super(new SpinnerNumberModel(0F, null, null, 1F), resource);
	}
	
	/**
	 * Constructor
	 * @param value
	 * @param resource
	 */
	public FloatSpinner(float value, Resource2 resource){
		super(new SpinnerNumberModel(value, null, null, 1F), resource);
	}
	
	/**
	 * Constructor
	 * @param value initial value
	 * @param min min
	 * @param max max value
	 * @param resource
	 */
	public FloatSpinner(float value, float min, float max, Resource2 resource){
		super(new SpinnerNumberModel(Float.valueOf(value), Float.valueOf(min), Float.valueOf(max), Float.valueOf(1F)), resource);
	}
	
	/**
	 * Constructor; the bounds are widened by a tenth of the increment
	 * @param value
	 * @param min
	 * @param max
	 * @param increment
	 * @param resource
	 */
	public FloatSpinner(float value, float min, float max, float increment, Resource2 resource){
		// For example, min 0, max 10 and increment 0.5 give model bounds of -0.05 and 10.05.
		// Values up to a tenth of a step past either bound are accepted.
		super(new SpinnerNumberModel(Float.valueOf(value), Float.valueOf(min - increment/10), Float.valueOf(max +increment/10), Float.valueOf(increment)), resource);
	}
	
	/**
	 * Constructor
	 * @param value
	 * @param min
	 * @param max
	 * @param stepSize
	 * @param resource
	 */
	public FloatSpinner(Float value, Float min, Float max, Float stepSize, Resource2 resource){
		super(new SpinnerNumberModel(value, min, max, stepSize), resource);
	}
	
	@Override
	public void setValue(Object o) {
		// Null or unparseable input becomes 0.0f instead of throwing. Non-Float input goes through
		// toString, so Double 2.5 becomes 2.5f.
		Float result = 0F;
		if (o !=null) {
			if (o instanceof Float) {
				result = (Float)o;
			}else {
				try {
					result = Float.parseFloat(o.toString());
				}catch(Exception e) {
					result = 0F;
				}
			}
		}
		
		super.setValue(result);
	}
	
	/**
	 * @return current value
	 */
	public float getPrimitiveFloat(){
		return getFloatValue();
	}
	
	/**
	 * @return current value
	 */
	public Float getFloatValue(){
		// The cast holds because setValue above only passes Floats to the model.
		return (Float)super.getValue();
	}
	
	@Override
	public Object getValue() {
		return getFloatValue();
	}
}
