package ui.frmwork.naming;

/**
 * Checks the names of new projects: a name must not be empty and may hold only letters, digits,
 * '_', '-' and '.', and must not start with '-' or '.'.
 */
public class ProjectNameValidator {

	private ProjectNameValidator() {
	}

	/**
	 * @param name the project name
	 * @param errors receives the reason when the name is not valid
	 * @return whether the name is valid
	 */
	public static boolean isValid(String name, StringBuffer errors) {
		if (name == null || name.isEmpty()) {
			errors.append("the name is empty");
			return false;
		}
		char first = name.charAt(0);
		if (first == '-' || first == '.') {
			errors.append("the name must not start with '").append(first).append("'");
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_' && c != '-' && c != '.') {
				errors.append("the character '").append(c).append("' is not allowed");
				return false;
			}
		}
		return true;
	}
}
