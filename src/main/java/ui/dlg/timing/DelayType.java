/*
 * Four delay modes, each pairing a lowercase display text with an integer read from timingi, plus
 * lookups by constant name, integer value or display text and a combo box factory.
 */
package ui.dlg.timing;

import ui.data.timing.timingi;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.combo.ResourceComboBox;

public enum DelayType
{
	NONE("none", timingi.get_DELAY_TYPE_NONE()), MIN("min", timingi
			.get_DELAY_TYPE_MIN()), MAX("max", timingi.get_DELAY_TYPE_MAX()), MIN_MAX(
			"min_max", timingi.get_DELAY_TYPE_MIN_MAX());

	public static DelayType fromName(String name)
	{
		// Matches the constant name such as MIN_MAX, not the display text; an unknown name throws
		// IllegalArgumentException.
		return Enum.valueOf(DelayType.class, name);
	}

	private String m_text;
	private int delayValue;

	private DelayType(String displayText, int value)
	{
		m_text = displayText;
		delayValue = value;
	}

	public String toString()
	{
		return m_text;
	}

	public int getDelayValue()
	{
		return delayValue;
	}

	public static ResourceComboBox createComboBox(Resource2 resource)
	{
		ResourceComboBox combo = new ResourceComboBox(resource);

		// Items follow declaration order, and NONE, the first, is preselected.
		for (DelayType dt : DelayType.values())
			combo.addItem(dt);

		combo.setSelectedIndex(0);
		combo.setEditable(false);

		return combo;
	}

	public static DelayType fromDelayValue(int value)
	{
		// Any value that matches none of MIN_MAX, MAX or MIN maps to NONE.
		if (value == MIN_MAX.delayValue)
			return MIN_MAX;

		if (value == MAX.delayValue)
			return MAX;

		if (value == MIN.delayValue)
			return MIN;

		return NONE;
	}

	public static DelayType fromText(String text)
	{
		// Matches display text such as "min_max"; unknown text gives NONE, and null text throws
		// NullPointerException.
		if( text.equals(MIN_MAX.m_text))
			return MIN_MAX;

		if( text.equals(MAX.m_text))
			return MAX;

		if( text.equals(MIN.m_text))
			return MIN;

		return NONE;
	}
}
