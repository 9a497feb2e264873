package ui.forms.support;

import java.awt.Component;

import javax.swing.JOptionPane;

import ui.help.dialog.HelpDialog;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.HOptionPane;

/**
 * Helper class for working with the editable form fields.
 *
 */
public class FormUtils {

	
	/************************************************************************
	 * Check if the two strings hold exactly the same text
	 ************************************************************************/
	public static boolean isSameText(String old_value, String new_value) {
		// The comparison is case-sensitive. Two unset values count as equal.
		return isSameTextCase(old_value, new_value, false);
	}


	/************************************************************************
	 * Check if the two strings hold the same text, with case-sensitive note
	 ************************************************************************/
	public static boolean isSameTextCase(String old_value, String new_value, boolean allow_diff_case) {
		//---- if the first is set, compare the text, ignoring case if allowed
		if (StringUtils2.isSet(old_value)) {
			// When old_value is set, the text is compared directly. A null new_value then yields
			// false.
			return (allow_diff_case) ? old_value.equalsIgnoreCase(new_value) : old_value.equals(new_value);

		} else if (!StringUtils2.isSet(new_value)) {
			//---- neither is set, so they are equal
			return true;
		}

		//---- only the second is set
		return false;
	}

	
	/************************************************************************
	 * Check if the two booleans hold the same value, treating anything
	 * other than Boolean.TRUE as false
	 ************************************************************************/
	public static boolean isSameBool(Boolean old_value, Boolean new_value) {
		// Comparison is by identity with Boolean.TRUE. null and Boolean.FALSE both count as false,
		// so null against FALSE gives true.
		return (old_value==Boolean.TRUE) == (new_value==Boolean.TRUE);
	}
	
	
	/**
	 * Display an error when the component lies inside a HelpDialog. This is used to warn
	 * the user that the data has not been accepted and why
	 * @param component
	 * @param message
	 */
	public static void showError(Component component, String message) {
		Component window = ComponentFinder.findAncestor(component, HelpDialog.class);
		// Without a HelpDialog ancestor, no dialog appears and the message is dropped.
		if (window!=null && window instanceof HelpDialog) {
			HOptionPane.showMessageDialog(window, message, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

}
