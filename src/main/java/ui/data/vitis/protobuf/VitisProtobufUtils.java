/*
 * Maps the VitisUnit enums for time, frequency, data and power to short display labels. It also
 * converts unsigned 64-bit values held in a Java long into something displayable. Each getString
 * overload is a switch that starts from an empty string and overwrites it for each constant it
 * lists.
 */
package ui.data.vitis.protobuf;

public class VitisProtobufUtils
{
	/**
	 * Any constant without a case returns "". Passing null throws NullPointerException, because a
	 * switch on a null enum does that.
	 */
	public static String getString(VitisUnit.VitisTimeUnit value)
	{
		String str = "";
		switch (value) {
			case DAY:
				str = "days";
				break;
			case HOUR:
				str = "hours";
				break;
			case MINUTE:
				str = "minutes";
				break;
			case SECOND:
				str = "seconds";
				break;
			case MILLISECOND:
				str = "ms";
				break;
			case MICROSECOND:
				str = "us";
				break;
			case NANOSECOND:
				str = "ns";
				break;
			case PICOSECOND:
				str = "ps";
				break;
      case FEMTOSECOND:
        str = "fs";
        break;
		}
		return str;
	}

	/**
	 * Labels use mixed case, such as "Hertz" next to "KHz" and "MHz".
	 */
	public static String getString(VitisUnit.VitisFrequencyUnit value)
	{
		String str = "";
		switch (value) {
			case HERTZ:
				str = "Hertz";
				break;
			case KHZ:
				str = "KHz";
				break;
			case MHZ:
				str = "MHz";
				break;
			case GHZ:
				str = "GHz";
				break;
			case THZ:
				str = "THz";
				break;
		}
		return str;
	}

	/**
	 * SINGLEBYTE is labelled "bytes" while larger units use abbreviations such as "KB".
	 */
	public static String getString(VitisUnit.VitisDataUnit value)
	{
		String str = "";
		switch (value) {
			case SINGLEBYTE:
				str = "bytes";
				break;
			case KILOBYTE:
				str = "KB";
				break;
			case MEGABYTE:
				str = "MB";
				break;
			case GIGABYTE:
				str = "GB";
				break;
			case TERABYTE:
				str = "TB";
				break;
		}
		return str;
	}

	public static String getString(VitisUnit.VitisPowerUnit value)
	{
		String str = "";
		switch (value) {
			case KILOWATT:
				str = "kW";
				break;
			case WATT:
				str = "W";
				break;
			case MILLIWATT:
				str = "mW";
				break;
			case MICROWATT:
				str = "uW";
				break;
		}
		return str;
	}
  
  /**
   * A long with the top bit set is negative in Java but above Long.MAX_VALUE as an unsigned 64-bit
   * number. Such values are shown as "N/A" instead of a misleading negative number, while a value
   * such as 42 is returned boxed as a Long.
   */
  public static Object getValueForUint64(long value) {
	  // number is treated as unsigned
	  if (value >= 0) {
		  return value;
	  }
	  else {
		  return "N/A";
	  }
  }
}
