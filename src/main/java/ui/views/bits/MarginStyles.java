/*
 * Shared colors and helpers for result text in resource text fields: PASS or FAIL text with its
 * color, a bold borderless result style, and a foreground chosen from the field's current text.
 */
package ui.views.bits;

import java.awt.Color;
import java.awt.Font;

import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.textfield.ResourceTextField;

public class MarginStyles {

	/**
	 * Each color is computed once, when the class loads, from a base color and a factor.
	 */
	public static final Color PASS_COLOR = ThemeColors.deriveColor(Color.GREEN, 0.4f);
	public static final Color FAIL_COLOR = ThemeColors.deriveColor(Color.RED, 0.3f);
	public static final Color WARNING_COLOR = ThemeColors.deriveColor(Color.ORANGE, 0.3f);
	public static final Color CAUTION_COLOR = ThemeColors.deriveColor(Color.YELLOW, 0.3f);
	public static final Color IN_PROGRESS_COLOR = ThemeColors.deriveColor(Color.BLUE, 0.3f);

	public static void setPassFail(ResourceTextField label, boolean pass) {
		if (pass) {
			label.setText("PASS");
			label.setForeground(MarginStyles.PASS_COLOR);
		} else {
			label.setText("FAIL");
			label.setForeground(MarginStyles.FAIL_COLOR);
		}
	}

	public static void styleResultLabel(ResourceTextField textField) {
		textField.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 0));
		textField.setFont(textField.getFont().deriveFont(Font.BOLD));
	}

	public static void applyStatusColor(ResourceTextField textField) {
		// Matching ignores case through toUpperCase, so "running" gets PASS_COLOR just as
		// "RUNNING" does; null, empty or unlisted text leaves the foreground as it was.
		if (textField != null && StringUtils2.isNotEmpty(textField.getText())) {
			switch (textField.getText().toUpperCase()) {
				case "PASS":
				case "GOOD":
				case "RUNNING":
					textField.setForeground(PASS_COLOR);
					break;
				case "WARNING":
				case "NOT RUNNING":
					textField.setForeground(WARNING_COLOR);
					break;
				case "IN-PROGRESS":
					textField.setForeground(IN_PROGRESS_COLOR);
					break;
				case "FAIL":
				case "ERROR":
				case "SYSTEM ERROR":
				case "POST-CAL ERROR":
				case "UNDERFLOW":
				case "OVERFLOW":
				case "UNDERFLOW AND OVERFLOW":
					textField.setForeground(FAIL_COLOR);
					break;
			}
		}
	}
}
