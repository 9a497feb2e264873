/*
 * Names the supported language kinds and maps each to its file extensions; UNKNOWN and any other
 * constant get an empty array.
 */
package ui.texteditor.lsp;

import ui.utils.check.FileFilters;

public enum LanguageType {
	C, HDL, UNKNOWN;

	/**
	 * Enum.valueOf throws IllegalArgumentException for an unknown name and NullPointerException
	 * for null.
	 */
	public static LanguageType fromName(String name) {
		return Enum.valueOf(LanguageType.class, name);
	}

	public static String[] getFileExtensions(LanguageType type) {
		switch (type) {
		case C:
			return FileFilters.cExtensions();
		case HDL:
			return FileFilters.hdlExtensions();
		default:
			return new String[0];
		}
	}

}
