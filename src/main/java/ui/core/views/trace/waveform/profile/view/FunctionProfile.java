package ui.core.views.trace.waveform.profile.view;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ui.core.views.trace.waveform.profile.data.FunctionColumn;
import ui.core.views.trace.waveform.profile.data.FunctionRecord;

/**
 * The function profile of an AI Engine trace: one row of records per function, one record per
 * column, and the color each charted column is drawn in.
 */
public class FunctionProfile {

	private static final Color[] COLUMN_COLORS = {
		new Color(0x4F81BD), new Color(0xC0504D), new Color(0x9BBB59), new Color(0x8064A2),
		new Color(0x4BACC6), new Color(0xF79646), new Color(0x2C4D75), new Color(0x772C2A),
		new Color(0x5F7530)
	};

	private final ProfileData profileData = new ProfileData();

	public ProfileData getProfileData() {
		return profileData;
	}

	/** Each column keeps one color, so a chart of that column always has the same color. */
	public Color getColumnColor(FunctionColumn column) {
		return COLUMN_COLORS[column.ordinal() % COLUMN_COLORS.length];
	}

	/**
	 * The rows of the profile with the totals the percent columns divide by.
	 */
	public static class ProfileData {

		private final List<FunctionRecord[]> records = new ArrayList<>();

		/** Sum of the function times of all rows, in cycles. */
		public int totalTime;

		/** Sum of the function-plus-descendants times of all rows, in cycles. */
		public int totalDescendantsTime;

		public List<FunctionRecord[]> getRecords() {
			return records;
		}

		/**
		 * The value of the column for each function, keyed by function name in row order.
		 */
		public Map<String, Integer> getValuesByName(FunctionColumn column) {
			Map<String, Integer> values = new LinkedHashMap<>();
			for (FunctionRecord[] row : records) {
				values.put(row[FunctionColumn.FUNCTION_NAME_COL.ordinal()].getName(), row[column.ordinal()].getValue());
			}
			return values;
		}

		/** The largest value of the column, 0 when there are no rows. */
		public int getMaxValue(FunctionColumn column) {
			int max = 0;
			for (FunctionRecord[] row : records) {
				max = Math.max(max, row[column.ordinal()].getValue());
			}
			return max;
		}
	}
}
