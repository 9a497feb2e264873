package ui.views.systembuilder.platform;

import ui.data.addr.Interface;
import ui.data.common.CommonOption;
import ui.data.common.CommonOptionSet;

public class ParamLookup
{
	/**
	 * Returns -1 when the interface has no option set or no option with that name.
	 */
	public static int getParamIndex(Interface intf, String parameterName)
	{
		CommonOptionSet os = intf.getOptionSet();
		if (os != null)
		{
			CommonOption param = os.findOption(parameterName);
			if (param != null)
			{
				return os.indexOf(param);
			}
		}
		return -1;
	}

	/**
	 * Returns false, not an error, when the option set or the option is absent.
	 */
	public static boolean isParamSet(Interface intf, String parameterName)
	{
		CommonOptionSet os = intf.getOptionSet();
		if (os != null)
		{
			CommonOption param = os.findOption(parameterName);
			if (param != null)
			{
				return os.isSet(param);
			}
		}
		return false;
	}

	/**
	 * Returns an empty string, never null, when the option set or the option is absent.
	 */
	public static String getParamValue(Interface intf, String parameterName)
	{
		CommonOptionSet os = intf.getOptionSet();
		if (os != null)
		{
			CommonOption param = os.findOption(parameterName);
			if (param != null)
			{
				return os.getValue(param);
			}
		}
		return "";
	}
	/**
	 * The option's value as text, or null when the interface has no option set or no option with
	 * that name.
	 */
	public static String getStringOption(Interface intf, String parameterName)
	{
		CommonOptionSet os = intf.getOptionSet();
		if (os != null)
		{
			CommonOption param = os.findOption(parameterName);
			if (param != null)
			{
				return os.getValue(param);
			}
		}
		return null;
	}

	/**
	 * The option's value as a number; -1 when the option is absent or not a number.
	 */
	public static int getIntegerOption(Interface intf, String parameterName)
	{
		String value = getStringOption(intf, parameterName);
		if (value == null)
		{
			return -1;
		}
		try
		{
			return Integer.parseInt(value.trim());
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	/**
	 * True when the option's value is "true" or "1", ignoring case; false when it is absent.
	 */
	public static boolean getBooleanOption(Interface intf, String parameterName)
	{
		String value = getStringOption(intf, parameterName);
		return value != null && ("true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim()));
	}
}
