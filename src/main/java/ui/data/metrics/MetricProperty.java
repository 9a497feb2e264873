package ui.data.metrics;

import java.util.Arrays;

import ui.utils.StringUtils2;
import ui.utils.debug.DebugLog;

/*
 * This class describes a property of a metric
 * (metadata including type, default value, and range of allowed values).
 */
public abstract class MetricProperty<T> {
	
	/**
	 * Constant names match the wrapper class names. parse needs an exact, case-sensitive match and
	 * throws IllegalArgumentException for any other text.
	 */
	public enum MetricType {
		Boolean, Integer, Float, String;
		public static MetricType parse(String text) {
			return Enum.valueOf(MetricType.class, text);
		}};

	
    /**
     * assign and clear are the only outside access to the private setters.
     */
    public static <T> void assign(MetricProperty<T> property, T newValue)
    {
        property.setValue(newValue);
    }


    public static void clear(MetricProperty property)
    {
        property.clearValue();
    }


	/**
	 * Logs and returns null for an unsupported class, for a missing range on a non-number type, or
	 * when initialValue is outside range. A new property never has an explicit value.
	 */
	public static <T> MetricProperty create(String name, Class<T> classType,
			String description,
			boolean readOnly,
			T [] range,
			T initialValue,
			T rangeMinValue,
			T rangeMaxValue,
			boolean editable,
			boolean visible, 
			String units)
	{
		
		// The class is abstract, so instances are anonymous subclasses, and clone goes through
		// copy.
		MetricProperty mProperty = new MetricProperty<T>() {
			 @Override
			 public Object clone() throws CloneNotSupportedException { 
		    	  return super.copy(); 
		     }
		};

		if (classType == Boolean.class)
			mProperty.type = MetricType.Boolean;
		else if (classType == Integer.class)
			mProperty.type = MetricType.Integer;
		else if (classType == Float.class)
			mProperty.type = MetricType.Float;
		else if (classType == String.class)
			mProperty.type = MetricType.String;
		else {
			DebugLog.logError("don't know that type for MetricProperty " + name, true);
			return null;
		}
		
		mProperty.m_name = name;
		mProperty.value = null;
		mProperty.description = description;
		mProperty.readOnly = readOnly;
		mProperty.hasValue = false; // there's no initial value

		mProperty.hasRange = range != null;
		// A null range means open-ended, which is allowed only for Integer and Float. Boolean and
		// String properties must be given a range array.
		mProperty.isOpenEnded = range == null;
		
		if (mProperty.isOpenEnded) {
			if (mProperty.getType() != MetricType.Integer && mProperty.getType() != MetricType.Float) {
				DebugLog.logError("range set MetricProperty must be a number type", true);
				return null;
			}
		}
		
		mProperty.min = rangeMinValue;
		mProperty.max = rangeMaxValue;
			
		// A non-empty range overrides the passed bounds with its first and last elements, so it
		// must be ordered. Example: range {1, 5, 10} gives min 1 and max 10. An empty array keeps
		// the passed bounds.
		if (range != null && range.length > 0) {
			mProperty.min = range[0];
			mProperty.max = range[range.length - 1];
		}

		mProperty.defaultValue = initialValue;
		if (initialValue != null && range != null) {
			if (!Arrays.asList(range).contains(initialValue)) {
				DebugLog.logError("MetricProperty range does not contain " + initialValue, true);
				return null;
			}
		}

		mProperty.hasDefault = mProperty.defaultValue != null;
		mProperty.editable = editable;

		mProperty.visible = visible;

		// Keeps the caller's array itself rather than a copy.
		mProperty.allowedValues = range;
		mProperty.units = units;
		mProperty.unitsSet = units != null;

		return mProperty;
	}

    private MetricType type;

	private String m_name;					// the name of this property.
	private T value;						// the value of this property.
	private T min;							// the minimum allowed value for this property.
	private T max;							// the maximum allowed value for this property.
	private T defaultValue;					// the default value that is used if no explicit value is set.
	private T [] allowedValues;				// the set of values allowed for this property.
	private String description;				// a description of the purpose of this property.
	private boolean readOnly;				// indicates whether this property can be written to.
	private boolean hasValue;				// indicates whether this property has its value set.
	private boolean hasRange;				// indicates whether this property has a range set.
	private boolean isOpenEnded;			// indicates whether this property's range is open-ended.
	private boolean hasDefault;				// indicates whether this property has a default value.
	private boolean editable;				// indicates whether this property can be edited in the UI.
	private boolean visible;				// indicates whether this property should be visible in the UI.
	private String units;					// the units of this property.
	private boolean unitsSet;				// indicates whether this property's units are set.
	

	
    private void setValue(T value)
	{
		this.value = value;
		this.hasValue = true;
	}

	
	
    private void clearValue()
	{
		this.value = null;
		this.hasValue = false;
	}


	
	/*
	 * Properties
	 */
	public String getName() {return m_name;}
	public MetricType getType() {return type;}
	public T getValue() {return value;}
	public String getDescription() {return description;}
	public boolean isReadOnly() {return readOnly;}
	public boolean hasValueSet() {return hasValue;}
	public boolean hasRangeSet() {return hasRange;}
	public boolean isOpenRange() { return isOpenEnded; }
	public T getMin() {return min;}
	public T getMax() {return max;}
	public boolean hasDefaultValue() {return hasDefault;}
	public T getDefaultValue() {return defaultValue;}
	public boolean isEditable() {return editable;}
	public boolean isVisible() {return visible;}
	public T [] getAllowedValues() {return allowedValues;}
	public String getUnits() {return units;}
	public boolean hasUnits() {return unitsSet;}


	/** Default Constructor. <p>
	 */
	private MetricProperty()		{		}	
	
	

	// Creates a new property with the same metadata and explicit value.
	public MetricProperty<T> copy() throws CloneNotSupportedException
	{
		Class classType;

		if (this.getType() == MetricType.Integer)
			classType = Integer.class;
		else if (this.getType() == MetricType.Float)
			classType = Float.class;
		else if (this.getType() == MetricType.String)
			classType = String.class;
		else if (this.getType() == MetricType.Boolean)
			classType = Boolean.class;
		else 
			throw new CloneNotSupportedException("unknown type");

		
		// Rebuilding through create applies the same validation to the copy as to the original.
		MetricProperty newProp = MetricProperty.create(
				this.getName(), 
				classType,
				this.getDescription(),
				this.isReadOnly(),
				this.getAllowedValues(),
				this.getDefaultValue(),
				this.getMin(),
				this.getMax(),
				this.isEditable(),
				this.isVisible(),
				this.getUnits());

		// Only an explicit value is carried over. Otherwise the copy falls back to the default,
		// just as the original does.
		if (this.hasValueSet())
			newProp.setValue(this.getValue());	

		return newProp;
	}

	
	
	/*
	 * Returns true if the effective properties of these two properties are equal, false otherwise.
	 */
	public static <T> boolean valuesEqual(MetricProperty<T> a, MetricProperty<T> b)
	{
		T value1 = getEffectiveValue(a);
		T value2 = getEffectiveValue(b);
		// For String, a missing value and an empty one compare equal. The type is taken from a
		// only.
		if (a.getType() == MetricType.String) {
			if (StringUtils2.isNotEmpty(value1))
				return value1.equals(value2);
			else
				return !StringUtils2.isNotEmpty(value2);
		}
		else if (value1 != null)
			return value1.equals(value2);
		else
			return value2 == null;
	}
	
	
	/*
	 * Returns the effective value of this property (its explicit value if set, otherwise the default value).
	 */
	public static <T> T getEffectiveValue(MetricProperty<T> property)
	{
		// An explicit null set through assign still wins over a default value.
		if (property.hasValueSet())
			return property.getValue();
		else if (property.hasDefaultValue())
			return property.getDefaultValue();
		else
			return null;
	}


	/*
	 * Returns java class (wrapper) type of property 
	 */
	public static Class getJavaType(MetricProperty property)
    {       
        switch (property.getType()) 
        {
        	case String:
	            return String.class;

        	case Integer:
        		return Integer.class;

        	case Float:
        		return Float.class;

        	case Boolean:
        		return Boolean.class;

	       default:
	            throw new IllegalArgumentException("can't find type");
        }

    }

	
    /*
     * Returns an object coerced to be of the type of this property.
     * @param property The metric property.
     * @param value The value to be coerced.
     * @return An object of the property type (zero if a number cannot be parsed), or null if value is null.
     */
    public static Object coerce(MetricProperty property, Object value)
    {
        // An unparseable number becomes zero instead of failing. Example: "2.5" coerced to Integer
        // gives 0, because parseInt rejects decimals. For Boolean, any text other than "true"
        // (ignoring case) gives false.
        if (value == null)        return null;
        Class propertyType = getJavaType(property);
        
        if (propertyType == Integer.class) {
        	if (value instanceof Integer)
        		return (Integer)value;
        	else   {
	        	try {
					return Integer.parseInt(value.toString());
				} 
				catch (NumberFormatException e) {
					return 0;
				}	  
        	}
        } 
        else if (propertyType == Float.class) {
        	if (value instanceof Float)
				return (Float)value;
			else  {
				try {
					return Float.parseFloat(value.toString());
				}
				catch (NumberFormatException e) {
					return 0f;
				}
			}	      	
        }
        else if (propertyType == Boolean.class) {
			if (value instanceof Boolean)
				return (Boolean)value;
			else
				return Boolean.parseBoolean(value.toString());
		}
        else
        	return value.toString();
    }
    
	
    /**
     * Builds the clone through copy, not Object.clone, so the class does not need Cloneable.
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return this.copy();
    }

    /** The allowed values as text; empty when any value is allowed. */
    public String[] getRangeSet() {
        T[] allowed = getAllowedValues();
        if (allowed == null) {
            return new String[0];
        }
        String[] texts = new String[allowed.length];
        for (int i = 0; i < allowed.length; i++) {
            texts[i] = String.valueOf(allowed[i]);
        }
        return texts;
    }
}
