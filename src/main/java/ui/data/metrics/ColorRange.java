package ui.data.metrics;

import java.awt.Color;

/**
 * This class wraps the information that describes a range of a metric's values
 * (via its minimum, maximum, and color).
 */
public class ColorRange {												

	
	/**
	 * Bounds are not ordered: min may be larger than max, and contains accepts either order.
	 */
	public float min;
	public float max; 
    public Color color; //color for this range
    public boolean enabled;
    
    
    /*
     * Constructor - initialized with needed initial values  
     */
    public ColorRange(float min, float max, Color color, boolean enabled)
    {
    	this.min = min;
    	this.max = max;
    	this.color = color;
    	this.enabled = enabled;
    }
    
    /*
     * Copy constructor  
     */
    public ColorRange(ColorRange r)
    {
    	this (r.min, r.max, r.color, r.enabled);
    }
    
   	/*
   	 * Sets the range (the order of min and max is not tested here) 
   	 */
   	public void setRange(float min, float max)
   	{
   		this.min = min;
   		this.max = max;
   	}
    		
    /*
     * Sets color  
     */
    public void setColor(Color color)
    {
    	this.color = color;
    }

    /*
     * Sets enabled  
     */
    public void setEnabled(boolean enabled)
    {
    	this.enabled = enabled;
    }


	public float getMin() {return min;}

    public float getMax() {return max;}
    
    public Color getColor() {return color;}
    
    public boolean isEnabled() {return enabled;}
    
    
    /*
     * Returns true if the range contains the specified value.
     * Considers the range min > max possibility.
     */
    public boolean contains(float value)
    {
    	// Example: min 5 and max 2 accept 2 through 5 inclusive. When min equals max, the else
    	// branch matches only that single value.
    	if (min < max)	return (value >= min && value <= max);
    	else	return (value >= max && value <= min);
    }
        
    
    /*
     * Returns hash code of the object (overriding the inherited method) 
     */
   @Override public int hashCode()  {
	   int result = 0;
	   // color must be non-null, because both hashCode and equals dereference it.
	   result = 31 * result + color.hashCode();	// multiplied by prime 	   
	   result = 31 * result + Float.valueOf(min).hashCode();
	   result = 31 * result + Float.valueOf(max).hashCode();
	   result = 31 * result + Boolean.valueOf(enabled).hashCode();
	   return result;
   }
    
    
    
    /**
     * Equal only when color, both bounds and enabled all match. Bound order counts, so (2,5) and
     * (5,2) are unequal even though contains accepts the same values for both.
     */
    @Override public boolean equals(Object o) {
		if (! (o instanceof ColorRange)) 
			return false;
		else {
			ColorRange that = (ColorRange)o;
			if (! this.color.equals(that.color))
				return false;
			if (this.min != that.min)	return false;
			if (this.max != that.max)	return false;
			if (this.enabled != that.enabled)	return false;
		}
		return true;
	}

    
}
