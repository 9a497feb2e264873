/*
 * JIDE RangeSlider with an extra boolean flag that every constructor sets to false and that only
 * callers read or change; the one-argument constructor uses 100 as the maximum.
 */
package ui.utils.swing;

import com.jidesoft.swing.RangeSlider;

public class ToggleRangeSlider extends RangeSlider
{
	private boolean flag;

	public ToggleRangeSlider()
	{
		super();
		flag = false;
	}
	
	public ToggleRangeSlider(int min)
	{
		super(min, 100);
		flag = false;
	}
	
	public ToggleRangeSlider(int min, int max)
	{
		super(min, max);
		flag = false;
	}
	
	public ToggleRangeSlider(int min, int max, int lv, int hv)
	{
		super(min, max, lv, hv);
		flag = false;
	}
	
	public void setFlag(boolean b)
	{
		flag = b;
	}
	
	public boolean isFlag(){
		return flag;
	}
}
