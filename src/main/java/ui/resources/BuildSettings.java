/*
 * Holds the resource keys for the names of the menu and toolbar commands. Each constant keeps its
 * full key string from its constructor argument, and getKey hands it back unchanged.
 * getDescription asks Descriptions for the text on every call and caches nothing here. toString
 * forwards to getDescription. The two static lookups pass the whole constant array from values()
 * to Descriptions, so a key string read elsewhere can be turned back into a constant.
 */
package ui.resources;

import ui.frmwork.resource.Resource2;
import ui.resources.help.Descriptions;

/**
 * Keys of the command names of the <code>pa</code> catalog: the menu and toolbar commands. The key
 * of each constant is "PAResourceCommand." and the constant name, as in
 * "PAResourceCommand.PACommandNames_NEW_FILE"; the command is the part after the first underscore.
 */
public enum BuildSettings implements Resource2 {
	/**
	 * Constants appear in ASCII order of their names, so REPORTS_WINDOW sorts before
	 * REPORT_BUS_SKEW because 'S' comes before '_'. values() returns them in this declaration
	 * order to the key lookups below.
	 */
	PACommandNames_ADD_CONFIG_MEMORY("PAResourceCommand.PACommandNames_ADD_CONFIG_MEMORY"),
	PACommandNames_ADD_EXISTING_IP("PAResourceCommand.PACommandNames_ADD_EXISTING_IP"),
	PACommandNames_ARCHIVE_PROJECT("PAResourceCommand.PACommandNames_ARCHIVE_PROJECT"),
	PACommandNames_AUTO_CONNECT_TARGET("PAResourceCommand.PACommandNames_AUTO_CONNECT_TARGET"),
	PACommandNames_CHECK_TIMING("PAResourceCommand.PACommandNames_CHECK_TIMING"),
	PACommandNames_CONFIG_BITSTREAM("PAResourceCommand.PACommandNames_CONFIG_BITSTREAM"),
	PACommandNames_CREATE_DEBUG_CORE("PAResourceCommand.PACommandNames_CREATE_DEBUG_CORE"),
	PACommandNames_CREATE_DEBUG_PORT("PAResourceCommand.PACommandNames_CREATE_DEBUG_PORT"),
	PACommandNames_CREATE_HARDWARE_TARGET("PAResourceCommand.PACommandNames_CREATE_HARDWARE_TARGET"),
	PACommandNames_CREATE_HISTOGRAM("PAResourceCommand.PACommandNames_CREATE_HISTOGRAM"),
	PACommandNames_CREATE_USER_DEFINED_DEBUG_PROBE("PAResourceCommand.PACommandNames_CREATE_USER_DEFINED_DEBUG_PROBE"),
	PACommandNames_DEBUG_WIZARD("PAResourceCommand.PACommandNames_DEBUG_WIZARD"),
	PACommandNames_DISABLE_PLATFORM_INTERFACES("PAResourceCommand.PACommandNames_DISABLE_PLATFORM_INTERFACES"),
	PACommandNames_ELF_FILE_ASSOCIATION("PAResourceCommand.PACommandNames_ELF_FILE_ASSOCIATION"),
	PACommandNames_ENABLE_PARTIAL_RECONFIGURATION("PAResourceCommand.PACommandNames_ENABLE_PARTIAL_RECONFIGURATION"),
	PACommandNames_ENABLE_PLATFORM_INTERFACES("PAResourceCommand.PACommandNames_ENABLE_PLATFORM_INTERFACES"),
	PACommandNames_FED_SHOW_UNROUTED_NETS("PAResourceCommand.PACommandNames_FED_SHOW_UNROUTED_NETS"),
	PACommandNames_FIT_SELECTION("PAResourceCommand.PACommandNames_FIT_SELECTION"),
	PACommandNames_GENERAL_SETTINGS("PAResourceCommand.PACommandNames_GENERAL_SETTINGS"),
	PACommandNames_GENERATE_REPORTS("PAResourceCommand.PACommandNames_GENERATE_REPORTS"),
	PACommandNames_GOTO_IMPLEMENTED_DESIGN("PAResourceCommand.PACommandNames_GOTO_IMPLEMENTED_DESIGN"),
	PACommandNames_GOTO_NETLIST_DESIGN("PAResourceCommand.PACommandNames_GOTO_NETLIST_DESIGN"),
	PACommandNames_IP_PACKAGER_WIZARD("PAResourceCommand.PACommandNames_IP_PACKAGER_WIZARD"),
	PACommandNames_LANGUAGE_TEMPLATES("PAResourceCommand.PACommandNames_LANGUAGE_TEMPLATES"),
	PACommandNames_LOG_WINDOW("PAResourceCommand.PACommandNames_LOG_WINDOW"),
	PACommandNames_MESSAGE_WINDOW("PAResourceCommand.PACommandNames_MESSAGE_WINDOW"),
	PACommandNames_NEW_FILE("PAResourceCommand.PACommandNames_NEW_FILE"),
	PACommandNames_NEW_IP_LOCATION("PAResourceCommand.PACommandNames_NEW_IP_LOCATION"),
	PACommandNames_NEW_PROJECT("PAResourceCommand.PACommandNames_NEW_PROJECT"),
	PACommandNames_OPEN_CHECKPOINT("PAResourceCommand.PACommandNames_OPEN_CHECKPOINT"),
	PACommandNames_OPEN_EXAMPLE_PROJECT("PAResourceCommand.PACommandNames_OPEN_EXAMPLE_PROJECT"),
	PACommandNames_OPEN_FILE("PAResourceCommand.PACommandNames_OPEN_FILE"),
	PACommandNames_OPEN_HARDWARE_MANAGER("PAResourceCommand.PACommandNames_OPEN_HARDWARE_MANAGER"),
	PACommandNames_OPEN_IP_LOCATION("PAResourceCommand.PACommandNames_OPEN_IP_LOCATION"),
	PACommandNames_OPEN_PROJECT("PAResourceCommand.PACommandNames_OPEN_PROJECT"),
	PACommandNames_OPEN_REPORT("PAResourceCommand.PACommandNames_OPEN_REPORT"),
	PACommandNames_OPEN_SOURCE_FILE("PAResourceCommand.PACommandNames_OPEN_SOURCE_FILE"),
	PACommandNames_OPEN_TARGET_WIZARD("PAResourceCommand.PACommandNames_OPEN_TARGET_WIZARD"),
	PACommandNames_PACKAGER_CREATE_INTERFACE_DEFINITION("PAResourceCommand.PACommandNames_PACKAGER_CREATE_INTERFACE_DEFINITION"),
	PACommandNames_PACKAGER_CREATE_PARAMETER_DEFINITION("PAResourceCommand.PACommandNames_PACKAGER_CREATE_PARAMETER_DEFINITION"),
	PACommandNames_PACKAGER_OPEN_COMPONENT("PAResourceCommand.PACommandNames_PACKAGER_OPEN_COMPONENT"),
	PACommandNames_PARTIAL_RECONFIGURATION_WIZARD("PAResourceCommand.PACommandNames_PARTIAL_RECONFIGURATION_WIZARD"),
	PACommandNames_PROGRAM_FPGA("PAResourceCommand.PACommandNames_PROGRAM_FPGA"),
	PACommandNames_PROJECT_SETTINGS("PAResourceCommand.PACommandNames_PROJECT_SETTINGS"),
	PACommandNames_REPORTS_WINDOW("PAResourceCommand.PACommandNames_REPORTS_WINDOW"),
	PACommandNames_REPORT_BUS_SKEW("PAResourceCommand.PACommandNames_REPORT_BUS_SKEW"),
	PACommandNames_REPORT_CDC("PAResourceCommand.PACommandNames_REPORT_CDC"),
	PACommandNames_REPORT_CLOCK_INTERACTION("PAResourceCommand.PACommandNames_REPORT_CLOCK_INTERACTION"),
	PACommandNames_REPORT_DATASHEET("PAResourceCommand.PACommandNames_REPORT_DATASHEET"),
	PACommandNames_REPORT_EXCEPTIONS("PAResourceCommand.PACommandNames_REPORT_EXCEPTIONS"),
	PACommandNames_REPORT_IO("PAResourceCommand.PACommandNames_REPORT_IO"),
	PACommandNames_REPORT_PULSE_WIDTH("PAResourceCommand.PACommandNames_REPORT_PULSE_WIDTH"),
	PACommandNames_REPORT_TIMING("PAResourceCommand.PACommandNames_REPORT_TIMING"),
	PACommandNames_REPORT_TIMING_SUMMARY("PAResourceCommand.PACommandNames_REPORT_TIMING_SUMMARY"),
	PACommandNames_RUN_IMPLEMENTATION("PAResourceCommand.PACommandNames_RUN_IMPLEMENTATION"),
	PACommandNames_RUN_NOISE("PAResourceCommand.PACommandNames_RUN_NOISE"),
	PACommandNames_RUN_TRIGGER("PAResourceCommand.PACommandNames_RUN_TRIGGER"),
	PACommandNames_SAVE_CHECKPOINT("PAResourceCommand.PACommandNames_SAVE_CHECKPOINT"),
	PACommandNames_SAVE_CHECKPOINT_AS("PAResourceCommand.PACommandNames_SAVE_CHECKPOINT_AS"),
	PACommandNames_SAVE_DESIGN("PAResourceCommand.PACommandNames_SAVE_DESIGN"),
	PACommandNames_SAVE_DESIGN_AS("PAResourceCommand.PACommandNames_SAVE_DESIGN_AS"),
	PACommandNames_SAVE_PROJECT("PAResourceCommand.PACommandNames_SAVE_PROJECT"),
	/**
	 * The command part here is SAVE_PROJECT_AS. It is everything after the first underscore, so
	 * the underscores that follow stay in it.
	 */
	PACommandNames_SAVE_PROJECT_AS("PAResourceCommand.PACommandNames_SAVE_PROJECT_AS"),
	PACommandNames_SHOW_IO_NETS("PAResourceCommand.PACommandNames_SHOW_IO_NETS"),
	PACommandNames_SIMULATION_COMPILE_LIBRARIES("PAResourceCommand.PACommandNames_SIMULATION_COMPILE_LIBRARIES"),
	PACommandNames_TCL_STORE("PAResourceCommand.PACommandNames_TCL_STORE"),
	PACommandNames_TIMING_CONSTRAINTS_WINDOW("PAResourceCommand.PACommandNames_TIMING_CONSTRAINTS_WINDOW"),
	PACommandNames_TRIGGER_IMMEDIATE("PAResourceCommand.PACommandNames_TRIGGER_IMMEDIATE"),
	PACommandNames_VIEW_JOURNAL_FILE("PAResourceCommand.PACommandNames_VIEW_JOURNAL_FILE"),
	PACommandNames_VIEW_LOG_FILE("PAResourceCommand.PACommandNames_VIEW_LOG_FILE"),
	PACommandNames_WRITE_CHECKPOINT("PAResourceCommand.PACommandNames_WRITE_CHECKPOINT"),
	PACommandNames_WRITE_CONFIG_MEMORY_FILE("PAResourceCommand.PACommandNames_WRITE_CONFIG_MEMORY_FILE"),
	PACommandNames_WRITE_PROJECT_TCL("PAResourceCommand.PACommandNames_WRITE_PROJECT_TCL"),
	PACommandNames_X("PAResourceCommand.PACommandNames_X");

	/**
	 * Only the constructor assigns this field and nothing in the enum changes it later, so each
	 * constant's key stays fixed for the life of the program.
	 */
	private String key;

	/**
	 * The key is stored exactly as written in the constant list; it is not built from name().
	 * Renaming a constant therefore leaves its key string as it was unless the string is edited
	 * too.
	 */
	BuildSettings(String key) {
		this.key = key;
	}

	@Override
	public String getKey() {
		// Returns the full prefixed key, not the command part. For PACommandNames_NEW_FILE this is
		// "PAResourceCommand.PACommandNames_NEW_FILE" rather than "NEW_FILE".
		return key;
	}

	/**
	 * The text comes from Descriptions on every call; a key without text describes itself by its
	 * key.
	 */
	@Override
	public String getDescription() {
		// Passes the constant itself, not its key string, so Descriptions receives the whole
		// Resource2 and the result is built there.
		return Descriptions.describe(this);
	}

	/**
	 * Returns the description, as the other catalogs do, so a constant that is printed or shown
	 * by a default renderer shows its text. Use name() for the identifier.
	 */
	@Override
	public String toString() {
		// Because toString gives the description text, Enum.valueOf and BuildSettings.valueOf
		// still need name(); a string from toString is not a constant name they accept.
		return getDescription();
	}

	/**
	 * @return the constant with the given key, or null
	 */
	public static Resource2 lookupByKey(String key) {
		// values() returns a new copy of the constant array on each call, so every lookup builds a
		// fresh array of all the constants before Descriptions searches it.
		return Descriptions.findByKey(values(), key);
	}

	/**
	 * @return the constant with the given key, such as "PAResourceCommand.PACommandNames_NEW_FILE", or null
	 */
	public static Resource2 fromKey(String key) {
		// The result is typed as Resource2, so a caller that needs a BuildSettings constant must
		// cast it after checking for null.
		return Descriptions.fromKey(values(), key);
	}
}
