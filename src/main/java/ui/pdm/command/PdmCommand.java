/*
 * Defines the fixed set of commands for the PDM menus and toolbar. Each constant carries a
 * category, a plain label, a key and a text resource, and these feed every naming method: the full
 * name adds the category label in front, the display name can be condensed, and the tooltip
 * combines the condensed name, the key and the resource description. Icons come from a static
 * command-to-icon map, which is built and filled the first time any icon getter asks for one, so
 * commands with no entry have no icon.
 */
package ui.pdm.command;

import static ui.pdm.menu.resource.PdmCommand.*;

import java.util.HashMap;

import javax.swing.Icon;

import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandCategory;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ToolTipUtils;
import ui.e.icon.Icons;

public enum PdmCommand implements Command {
	NEW_PROJECT(CommandCategory.FILE, "New...", "pdm_new_project", PdmCommand_NEW_PROJECT),
	OPEN_PROJECT(CommandCategory.FILE, "Open...", "pdm_open_project", PdmCommand_OPEN_PROJECT),
	SAVE_PROJECT(CommandCategory.FILE, "Save", "pdm_save_project", PdmCommand_SAVE_PROJECT),
	SAVE_AS_PROJECT(CommandCategory.FILE, "Save As...", "pdm_save_as_project", PdmCommand_SAVE_AS_PROJECT),
	CLOSE_PROJECT(CommandCategory.FILE, "Close", "pdm_close_project", PdmCommand_CLOSE_PROJECT),
	SETTINGS(CommandCategory.TOOLS, "Settings...", "pdm_settings", PdmCommand_SETTINGS),
	IMPORT_XPE_FILE(CommandCategory.FILE, "XPE File...", "pdm_import_xpe_file", PdmCommand_IMPORT_XPE_FILE),
	IMPORT_FILE(CommandCategory.FILE, "Import...", "pdm_import_file", PdmCommand_IMPORT_FILE),
	EXPORT_FILE(CommandCategory.FILE, "Export...", "pdm_export_file", PdmCommand_EXPORT_FILE),
	GOTO_SUMMARY(CommandCategory.VIEW, "Summary", "goto_summary", PdmCommand_GOTO_SUMMARY),
	AUTOFIT_COLUMNS(CommandCategory.VIEW, "Auto-Fit Table Columns", "autofit_columns", PdmCommand_AUTOFIT_COLUMNS),
	CLEAR_HIGHLIGHTS(CommandCategory.VIEW, "Clear Highlights", "clear_highlights", PdmCommand_CLEAR_HIGHLIGHTS),
	INCREMENTAL_CALCULATE(CommandCategory.RUN, "Incremental-Calculate", "incremental_calculate",
			PdmCommand_INCREMENTAL_CALCULATE),
	FULL_CALCULATE(CommandCategory.RUN, "Refresh", "full_calculate", PdmCommand_FULL_CALCULATE),
	DOCUMENTATION(CommandCategory.HELP, "Documentation", "help_documentation", PdmCommand_DOCUMENTATION),
	PRODUCT_PAGE(CommandCategory.HELP, "PDM Product Page", "help_product_page", PdmCommand_PRODUCT_PAGE),
	RESOURCES(CommandCategory.HELP, "PDM Resources", "help_resources", PdmCommand_RESOURCES),
	USER_GUIDE(CommandCategory.HELP, "PDM User Guide", "help_user_guide", PdmCommand_USER_GUIDE),
	QUICK_TAKE_VIDEOS(CommandCategory.HELP, "Quick Take Videos", "help_quick_take_videos", PdmCommand_QUICK_TAKE_VIDEOS),
	SUPPORTED_PRODUCTS(CommandCategory.HELP, "Supported Products", "help_supported_products",
			PdmCommand_SUPPORTED_PRODUCTS),
	POWER_SEQUENCING_DECOUPLING(CommandCategory.HELP, "Power Sequencing & Decoupling", "help_power_sequencing_decoupling",
			PdmCommand_POWER_SEQUENCING_DECOUPLING),
	THERMAL_DESIGN(CommandCategory.HELP, "Thermal Design", "help_thermal_design", PdmCommand_THERMAL_DESIGN),
	KRIA_SOM_PRODUCT(CommandCategory.HELP, "Kria SOM", "help_kria_som", PdmCommand_KRIA_SOM_PRODUCT),
	VERSAL_PRODUCT(CommandCategory.HELP, "Versal", "help_versal", PdmCommand_VERSAL_PRODUCT),
	LEAVE_FEEDBACK(CommandCategory.HELP, "Leave Feedback", "help_leave_feedback", PdmCommand_LEAVE_FEEDBACK),
	ABOUT(CommandCategory.HELP, "About " + AppEnvironment.getProductName() + "...", "help_about", PdmCommand_ABOUT),
	DUMP_PROTO_JSON(CommandCategory.DEVELOPER_INTERNAL, "Dump Protobuf JSON", "dump_protobuf_json",
			PdmCommand_DUMP_PROTO_JSON),
	SHOW_INTERNAL_CELLS(CommandCategory.DEVELOPER_INTERNAL, "Show Internal Cells", "show_internal_cells",
			PdmCommand_SHOW_INTERNAL_CELLS),
	GENERIC(CommandCategory.DEVELOPER_INTERNAL, "GUI-Engine handshake", "generic", PdmCommand_GENERIC);
	
	/**
	 * Delegates to Enum.valueOf, so the name must match a constant exactly, for example
	 * "SAVE_PROJECT"; an unknown name throws IllegalArgumentException and a null name throws
	 * NullPointerException.
	 */
	public static PdmCommand byName(String name) {
	    return PdmCommand.valueOf(PdmCommand.class, name);
	}
	
	/**
	 * Field initializers run before this body, so the assignments here overwrite the OTHER default
	 * for category_.
	 */
	PdmCommand(CommandCategory category, String label, String key, Resource2 resource, Icons icon) {
		category_ = category;
		label_ = label;
		key_ = key;
		this.m_resource = resource;
		this.icon_ = icon;
	}
	
	/**
	 * Leaves icon_ null; every constant above is built with a four-argument constructor of this
	 * kind.
	 */
	PdmCommand(CommandCategory category, String label, String key, Resource2 resource) {
		category_ = category;
		label_ = label;
		key_ = key;
		this.m_resource = resource;
	}
	
	/**
	 * Constructors without a category put the command in OTHER, so formatFullName returns its
	 * label with no prefix.
	 */
	PdmCommand(String label, String key, Resource2 resource, Icons icon) {
		category_ = CommandCategory.OTHER; // default category
		label_ = label;
		key_ = key;
		this.m_resource = resource;
		this.icon_ = icon;
	}
	
	PdmCommand(String label, String key, Resource2 resource) {
		category_ = CommandCategory.OTHER; // default category
		label_ = label;
		key_ = key;
		this.m_resource = resource;
	}

	private CommandCategory category_ = CommandCategory.OTHER;
	private String label_;     // The friendly name for a command without any category prefix. E.g. Settings.
	private String key_;
	private Resource2 m_resource;
	private Icons icon_;

	@Override
	public String getFullName()
	{
		return formatFullName(category_, label_);
	}

	/**
	 * For example, GOTO_SUMMARY gives VIEW's label + " | Summary", while an OTHER command named
	 * "Settings" stays "Settings".
	 */
	public static String formatFullName(CommandCategory category, String commandName)
	{
		return  category == CommandCategory.OTHER ?
				commandName : 
				category.getLabel() + " | " + commandName;
	}

	@Override
	public String getDisplayName(boolean condensed)
	{
		// An empty label short-circuits to "" so that condense never runs on it.
		if (!StringUtils2.isNotEmpty(label_))
		{
			return "";
		}
		return condensed ? StringUtils2.condense(label_) :  label_;
	}

	@Override
	public String getKey() {
		return key_;
	}

	@Override
	public Resource2 getResource() {
		return this.m_resource;
	}

	@Override
	public String getDescription() {
		// A command with no resource gets an empty description instead of failing, which keeps
		// getToolTip usable.
		return this.m_resource == null ? "" : this.m_resource.getDescription();
	}


	@Override
	public String getLabel()
	{
		return getDisplayName(false);
	}

	@Override
	public String getToolTip() {
		// The tooltip uses the condensed form of the display name, while getLabel and toString use
		// the full label.
		return ToolTipUtils.composeTip(getDisplayName(true), getKey(), getDescription());
	}

	@Override
	public Icon getIcon()
	{
		// The icon comes from the static map and not from icon_; a command with no entry there,
		// such as CLOSE_PROJECT, returns null.
		Icons type = getIconType();
		return type == null ? null : type.getIcon();
	}

	private Icons getAssignedIcon() {
		return icon_;
	}

	/**
	 * Get the icon type for this command. 
	 * Might return null.
	 * @return the icon type
	 */
	@Override
	public Icons getIconType()
	{
		return lookupIcon(this);
	}
	
	@Override
	public Icon getLargeIcon() {
		Icons type = getIconType();
		return type == null ? null : type.getLargeIcon();
	}

	@Override
	public Icon getSmallIcon() {
		Icons type = getIconType();
		return type == null ? null : type.getSmallIcon();
	}
	
	@Override
	public CommandCategory getCategory() {
		return category_;
	}

	@Override
	public String toString() {
		// Gives the plain label with no category prefix, unlike getFullName.
		return getLabel();
	}

	// ///////////////////////////////
	// Commands to icons
	// ///////////////////////////////

	private static HashMap<Command,Icons> iconMap = null;

	/**
	 * The map is created and filled on the first lookup from any command, and later lookups just
	 * read it; HashMap.get returns null for an unregistered command.
	 */
	private static Icons lookupIcon(Command cmd)
	{
		if (iconMap == null)
		{
			iconMap = new HashMap<Command, Icons>();
			registerIcons();
		}
		return iconMap.get(cmd);
	}

	/**
	 * Relies on iconMap already existing, which lookupIcon ensures before it calls registerIcons;
	 * registering a command a second time replaces its icon.
	 */
	public static void registerIcon(Command cmd, Icons type)
	{
		iconMap.put(cmd, type);
	}

	/**
	 * Both import commands share one icon, while several FILE commands and all HELP and RUN
	 * commands other than FULL_CALCULATE get no entry.
	 */
	private static void registerIcons()
	{
		registerIcon(PdmCommand.FULL_CALCULATE, Icons.PDM_REFRESH);
		registerIcon(PdmCommand.NEW_PROJECT, Icons.PDM_NEW_PROJECT);
		registerIcon(PdmCommand.OPEN_PROJECT, Icons.PDM_OPEN_PROJECT);
		registerIcon(PdmCommand.SAVE_PROJECT, Icons.PDM_SAVE_PROJECT);
		registerIcon(PdmCommand.SETTINGS, Icons.PDM_SETTINGS);
		registerIcon(PdmCommand.GOTO_SUMMARY, Icons.PDM_SUMMARY);
		registerIcon(PdmCommand.AUTOFIT_COLUMNS, Icons.PDM_AUTOFIT);
		registerIcon(PdmCommand.CLEAR_HIGHLIGHTS, Icons.UNHIGHLIGHT);
		registerIcon(IMPORT_XPE_FILE, Icons.PDM_IMPORT);
		registerIcon(IMPORT_FILE, Icons.PDM_IMPORT);
		registerIcon(EXPORT_FILE, Icons.PDM_EXPORT);
	}

}
