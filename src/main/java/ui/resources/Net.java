package ui.resources;

import ui.frmwork.resource.Resource2;
import ui.resources.help.Descriptions;

/**
 * Keys of the commands that the shared framework provides to every window (edit, layout, file and
 * waveform commands). The key of each constant is "RDIResourceCommand." and the constant name, as
 * in "RDIResourceCommand.RDICommands_COPY"; the command is the part after the first underscore.
 */
public enum Net implements Resource2 {
	RDICommands_COPY("RDIResourceCommand.RDICommands_COPY"),
	RDICommands_CUSTOM_COMMANDS("RDIResourceCommand.RDICommands_CUSTOM_COMMANDS"),
	RDICommands_CUT("RDIResourceCommand.RDICommands_CUT"),
	RDICommands_DELETE("RDIResourceCommand.RDICommands_DELETE"),
	RDICommands_DUMP_EDITOR_XREF_INFO("RDIResourceCommand.RDICommands_DUMP_EDITOR_XREF_INFO"),
	RDICommands_FIND("RDIResourceCommand.RDICommands_FIND"),
	RDICommands_HIDE_WORLD_VIEW("RDIResourceCommand.RDICommands_HIDE_WORLD_VIEW"),
	RDICommands_LINE_COMMENT("RDIResourceCommand.RDICommands_LINE_COMMENT"),
	RDICommands_OPTIONS("RDIResourceCommand.RDICommands_OPTIONS"),
	RDICommands_PASTE("RDIResourceCommand.RDICommands_PASTE"),
	RDICommands_PROPERTIES("RDIResourceCommand.RDICommands_PROPERTIES"),
	RDICommands_PROPERTY_EDITOR("RDIResourceCommand.RDICommands_PROPERTY_EDITOR"),
	RDICommands_REDO("RDIResourceCommand.RDICommands_REDO"),
	RDICommands_REDO_LAYOUT("RDIResourceCommand.RDICommands_REDO_LAYOUT"),
	RDICommands_RESET_LAYOUT("RDIResourceCommand.RDICommands_RESET_LAYOUT"),
	RDICommands_RUN_SCRIPT("RDIResourceCommand.RDICommands_RUN_SCRIPT"),
	RDICommands_SAVE_ALL_FILES("RDIResourceCommand.RDICommands_SAVE_ALL_FILES"),
	RDICommands_SAVE_FILE("RDIResourceCommand.RDICommands_SAVE_FILE"),
	RDICommands_SAVE_FILE_AS("RDIResourceCommand.RDICommands_SAVE_FILE_AS"),
	RDICommands_SAVE_LAYOUT_AS("RDIResourceCommand.RDICommands_SAVE_LAYOUT_AS"),
	RDICommands_SETTINGS("RDIResourceCommand.RDICommands_SETTINGS"),
	RDICommands_SHOW_WORLD_VIEW("RDIResourceCommand.RDICommands_SHOW_WORLD_VIEW"),
	RDICommands_SPACE_TO_TAB("RDIResourceCommand.RDICommands_SPACE_TO_TAB"),
	RDICommands_TAB_TO_SPACE("RDIResourceCommand.RDICommands_TAB_TO_SPACE"),
	RDICommands_TOGGLE_DESCRIPTION_AREA_DISPLAY("RDIResourceCommand.RDICommands_TOGGLE_DESCRIPTION_AREA_DISPLAY"),
	RDICommands_TRIM_LEADING_WHITESPACE("RDIResourceCommand.RDICommands_TRIM_LEADING_WHITESPACE"),
	RDICommands_TRIM_TRAILING_AND_LEADING_WHITESPACE("RDIResourceCommand.RDICommands_TRIM_TRAILING_AND_LEADING_WHITESPACE"),
	RDICommands_TRIM_TRAILING_WHITESPACE("RDIResourceCommand.RDICommands_TRIM_TRAILING_WHITESPACE"),
	RDICommands_UNDO("RDIResourceCommand.RDICommands_UNDO"),
	RDICommands_UNDO_LAYOUT("RDIResourceCommand.RDICommands_UNDO_LAYOUT"),
	RDICommands_UNSELECT_ALL("RDIResourceCommand.RDICommands_UNSELECT_ALL"),
	RDICommands_WAVEFORM_NEW_CONFIGURATION("RDIResourceCommand.RDICommands_WAVEFORM_NEW_CONFIGURATION"),
	RDICommands_WAVEFORM_OPEN_CONFIGURATION("RDIResourceCommand.RDICommands_WAVEFORM_OPEN_CONFIGURATION"),
	RDICommands_WAVEFORM_RENAME_OBJECT("RDIResourceCommand.RDICommands_WAVEFORM_RENAME_OBJECT"),
	RDICommands_WAVEFORM_SAVE_CONFIGURATION("RDIResourceCommand.RDICommands_WAVEFORM_SAVE_CONFIGURATION"),
	RDICommands_WAVEFORM_SAVE_CONFIGURATION_AS("RDIResourceCommand.RDICommands_WAVEFORM_SAVE_CONFIGURATION_AS");

	private String key;

	Net(String key) {
		this.key = key;
	}

	@Override
	public String getKey() {
		return key;
	}

	/**
	 * The text comes from Descriptions on every call; a key without text describes itself by its
	 * key.
	 */
	@Override
	public String getDescription() {
		return Descriptions.describe(this);
	}

	/**
	 * Returns the description, as the other catalogs do, so a constant that is printed or shown
	 * by a default renderer shows its text. Use name() for the identifier.
	 */
	@Override
	public String toString() {
		return getDescription();
	}

	/**
	 * @return the constant with the given key, such as "RDIResourceCommand.RDICommands_COPY", or null
	 */
	public static Resource2 fromKey(String key) {
		return Descriptions.fromKey(values(), key);
	}
}
