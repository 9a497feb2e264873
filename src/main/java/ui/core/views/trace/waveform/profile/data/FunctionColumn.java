package ui.core.views.trace.waveform.profile.data;

/**
 * The columns of the function profile of an AI Engine trace, in table order. Declaration order is
 * the column order, because fromIndex indexes values(). Each percent column follows the time
 * column it is computed from. Times are in clock cycles.
 */
public enum FunctionColumn {

	FUNCTION_NAME_COL("Function", "Name of the function"),
	NUM_CALLS_COL("Calls", "Number of calls to the function"),
	TOTAL_FUNCTION_TIME_COL("<html>Total Function<br>Time (cycles)", "Total time spent in the function itself (in cycles)"),
	TOTAL_FUNCTION_TIME_PERCENT_COL("<html>Total Function<br>Time (%)", "Percent of the total time spent in the function itself"),
	TOTAL_FUNCTION_DESCENDANTS_TIME_COL("<html>Total Function + Descendants<br>Time (cycles)", "Total time spent in the function and the functions it calls (in cycles)"),
	TOTAL_FUNCTION_DESCENDANTS_TIME_PERCENT_COL("<html>Total Function + Descendants<br>Time (%)", "Percent of the total time spent in the function and the functions it calls"),
	MIN_FUNCTION_TIME_COL("<html>Min Function<br>Time (cycles)", "Minimum time of one call of the function (in cycles)"),
	AVG_FUNCTION_TIME_COL("<html>Avg Function<br>Time (cycles)", "Average time of one call of the function (in cycles)"),
	MAX_FUNCTION_TIME_COL("<html>Max Function<br>Time (cycles)", "Maximum time of one call of the function (in cycles)");

	private final String title;
	private final String tooltip;

	FunctionColumn(String title, String tooltip) {
		this.title = title;
		this.tooltip = tooltip;
	}

	public String getTitle() {
		return title;
	}

	public String getTooltip() {
		return tooltip;
	}

	/**
	 * An index outside the columns throws ArrayIndexOutOfBoundsException.
	 */
	public static FunctionColumn fromIndex(int index) {
		return values()[index];
	}
}
