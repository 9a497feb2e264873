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
}
