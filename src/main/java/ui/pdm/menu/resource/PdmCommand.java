/*
 * Maps a fixed set of command constants to dotted text keys of the form pdm.PdmCommand.<suffix>,
 * and exposes them through the Resource2 interface. No display text is stored here:
 * getDescription, describe and toString all pass the constant to Descriptions. fromKey and
 * fromKeyOrNull give Descriptions the full values() array to search by key, while lookups by
 * constant name go through fromName.
 */
package ui.pdm.menu.resource;

import ui.frmwork.resource.Resource2;
import ui.resources.help.Descriptions;

public enum PdmCommand  implements Resource2 {
	PdmCommand_NEW_PROJECT("pdm.PdmCommand.new_project"),
	PdmCommand_OPEN_PROJECT("pdm.PdmCommand.open_project"),
	PdmCommand_SAVE_PROJECT("pdm.PdmCommand.save_project"),
	PdmCommand_SAVE_AS_PROJECT("pdm.PdmCommand.save_as_project"),
	PdmCommand_CLOSE_PROJECT("pdm.PdmCommand.close_project"),
	PdmCommand_IMPORT_XPE_FILE("pdm.PdmCommand.import_xpe_file"),
	PdmCommand_IMPORT_FILE("pdm.PdmCommand.import_file"),
	PdmCommand_EXPORT_FILE("pdm.PdmCommand.export_file"),
	PdmCommand_SETTINGS("pdm.PdmCommand.settings"),
	PdmCommand_GOTO_SUMMARY("pdm.PdmCommand.goto_summary"),
	PdmCommand_AUTOFIT_COLUMNS("pdm.PdmCommand.autofit_columns"),
	PdmCommand_CLEAR_HIGHLIGHTS("pdm.PdmCommand.clear_highlights"),
	PdmCommand_INCREMENTAL_CALCULATE("pdm.PdmCommand.incremental_calculate"),
	PdmCommand_FULL_CALCULATE("pdm.PdmCommand.full_calculate"),
	/**
	 * This key and the keys from PdmCommand_SUPPORTED_PRODUCTS through PdmCommand_ABOUT carry a
	 * help_ prefix that the constant names lack, so these keys cannot be read off the constant
	 * name alone.
	 */
	PdmCommand_DOCUMENTATION("pdm.PdmCommand.help_documentation"),
	PdmCommand_PRODUCT_PAGE("pdm.PdmCommand.product_page"),
	PdmCommand_RESOURCES("pdm.PdmCommand.resources"),
	PdmCommand_USER_GUIDE("pdm.PdmCommand.user_guide"),
	PdmCommand_QUICK_TAKE_VIDEOS("pdm.PdmCommand.quick_take_videos"),
	PdmCommand_POWER_SEQUENCING_DECOUPLING("pdm.PdmCommand.power_sequencing_decoupling"),
	PdmCommand_THERMAL_DESIGN("pdm.PdmCommand.thermal_design"),
	PdmCommand_SUPPORTED_PRODUCTS("pdm.PdmCommand.help_supported_products"),
	PdmCommand_KRIA_SOM_PRODUCT("pdm.PdmCommand.help_kria_som_product"),
	PdmCommand_VERSAL_PRODUCT("pdm.PdmCommand.help_versal_product"),
	PdmCommand_LEAVE_FEEDBACK("pdm.PdmCommand.help_leave_feedback"),
	PdmCommand_ABOUT("pdm.PdmCommand.help_about"),
	PdmCommand_RELOAD_PDM_VIEW("pdm.PdmCommand.reload_pdm_view"),
	PdmCommand_DUMP_PROTO_JSON("pdm.PdmCommand.dump_proto_json"),
	PdmCommand_SHOW_INTERNAL_CELLS("pdm.PdmCommand.show_internal_cells"),
	PdmCommand_GENERIC("pdm.PdmCommand.generic");
	private String key;
	
	/**
	 * Expects the constant name, such as "PdmCommand_ABOUT", not the key or the toString text.
	 * Enum.valueOf throws IllegalArgumentException for an unknown name and NullPointerException
	 * for null.
	 */
	public static PdmCommand fromName(String name) {
		return Enum.valueOf(PdmCommand.class, name);
	}
	
	private PdmCommand(String key) {
		this.key = key;
	}
	
	@Override
	public String getKey() {
		return this.key;
	}
	/**
	 * Each constant exists once, so a key set here is what every later getKey call and key lookup
	 * sees for that constant.
	 */
	public void setKey(String key) {
		this.key = key;
	}
	@Override
	public String getDescription() {
		return Descriptions.getDescription(this);
	}
	public String describe(boolean descFirst) {
		return Descriptions.describe(this, descFirst);
	}
	@Override
	public String toString() {
		return getDescription();
	}
	@Override
	public String getResourceId() {
		// Built from name(), not the key, so PdmCommand_GENERIC gives
		// "PdmCommandResource.PdmCommand_GENERIC" even after setKey has changed the key.
		return "PdmCommandResource." + name();
	}
	
	public static Resource2 fromKey(String key) {
		return Descriptions.fromKey(PdmCommand.values(), key);
	}
	
	public static Resource2 fromKeyOrNull(String key) {
		return Descriptions.fromKeyOrNull(PdmCommand.values(), key);
	}
}
