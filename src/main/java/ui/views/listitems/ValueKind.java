package ui.views.listitems;

public interface ValueKind {
	enum Mode {
		/**
		 * the current value
		 */
		CURRENT,
		/**
		 * max value
		 */
		MAX,
		/**
		 * min value
		 */
		MIN;

		/**
		 * Needs the exact constant name. "MAX" parses, but "max" throws IllegalArgumentException
		 * and null throws NullPointerException.
		 */
		public static Mode parse(String text) {
			return Enum.valueOf(Mode.class, text);
		}
	}

	/**
	 * Is this item referring to the current value
	 */
	boolean isCurrent();

	/**
	 * Is this item referring to the minimum value
	 */
	boolean isMin();

	/**
	 * Is this item referring to the maximum value
	 */
	boolean isMax();

	/**
	 * Returns the value mode this item refers to 
	 */
	Mode getMode();

}
