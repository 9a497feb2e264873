package ui.frmwork;

/**
 * Reads the numeric bounds of parameters, given as text in decimal, or in hexadecimal or binary
 * with a 0x or 0b prefix.
 */
public class ParamConverter {

	private ParamConverter() {
	}

	/**
	 * @return the value of the text; 0 when it is not a number
	 */
	public static long convertStringToLong(String text) {
		if (text == null)
			return 0;
		String t = text.trim().replace("_", "");
		try {
			if (t.startsWith("0x") || t.startsWith("0X"))
				return Long.parseLong(t.substring(2), 16);
			if (t.startsWith("0b") || t.startsWith("0B"))
				return Long.parseLong(t.substring(2), 2);
			return Long.parseLong(t);
		} catch (NumberFormatException e) {
			try {
				return (long) Double.parseDouble(t);
			} catch (NumberFormatException e2) {
				return 0;
			}
		}
	}

	/**
	 * @return the value of the text; 0 when it is not a number
	 */
	public static double convertStringToDouble(String text) {
		if (text == null)
			return 0;
		String t = text.trim();
		try {
			return Double.parseDouble(t);
		} catch (NumberFormatException e) {
			return convertStringToLong(t);
		}
	}
}
