/*
 * Pairs each named piece of interface text with a dotted key built as pdm.<owner>.<lower-case
 * suffix>, where the constant name is the owner and the upper-case suffix joined by an underscore.
 * For example, PdmTitledPanel_INFO carries pdm.PdmTitledPanel.info. The text itself is resolved
 * elsewhere: getDescription and toString defer to Descriptions, and fromKey asks Descriptions to
 * search values() by key. getResourceId derives an id from the constant name rather than from the
 * key.
 */
package ui.pdm.menu.resource;

import ui.frmwork.resource.Resource2;
import ui.resources.help.Descriptions;

/**
 * Resource2 is the type this enum shares with PdmCommand, so constants of both can be handled
 * through getKey, getDescription and getResourceId without knowing which enum they come from.
 */
public enum PdmResource implements Resource2 {
	PdmClearRecentMenuItem_CLEAR_LIST("pdm.PdmClearRecentMenuItem.clear_list"),
	PdmConstant_SELECTED_K26_PART_K26_AVAILABLE("pdm.PdmConstant.selected_k26_part_k26_available"),
	PdmDashboardGadget_FEATURE_UNAVAILABLE("pdm.PdmDashboardGadget.feature_unavailable"),
	PdmDeviceSelectionPanel_SELECTED_DEVICE_TEXT_FIELD("pdm.PdmDeviceSelectionPanel.selected_device_text_field"),
	PdmGenericTreeTablePanel_EXPORT_TO_SPREADSHEET("pdm.PdmGenericTreeTablePanel.export_to_spreadsheet"),
	PdmGettingStartedView_DOCUMENTATION("pdm.PdmGettingStartedView.documentation"),
	PdmGettingStartedView_EA_LOUNGE("pdm.PdmGettingStartedView.ea_lounge"),
	PdmGettingStartedView_FEEDBACK("pdm.PdmGettingStartedView.feedback"),
	PdmGettingStartedView_NEW_PROJECT("pdm.PdmGettingStartedView.new_project"),
	PdmGettingStartedView_OPEN_PROJECT("pdm.PdmGettingStartedView.open_project"),
	PdmGettingStartedView_OPEN_RECENT("pdm.PdmGettingStartedView.open_recent"),
	PdmGettingStartedView_RECENT_LIST("pdm.PdmGettingStartedView.recent_list"),
	PdmGettingStartedView_RESOURCES("pdm.PdmGettingStartedView.resources"),
	PdmGettingStartedView_START("pdm.PdmGettingStartedView.start"),
	PdmMainWindowMenuMgr_DEVELOPER("pdm.PdmMainWindowMenuMgr.developer"),
	PdmMainWindowMenuMgr_FILE("pdm.PdmMainWindowMenuMgr.file"),
	PdmMainWindowMenuMgr_HELP("pdm.PdmMainWindowMenuMgr.help"),
	PdmMainWindowMenuMgr_INTERNAL("pdm.PdmMainWindowMenuMgr.internal"),
	PdmMainWindowMenuMgr_PROJECT("pdm.PdmMainWindowMenuMgr.project"),
	PdmMainWindowMenuMgr_RUN("pdm.PdmMainWindowMenuMgr.run"),
	PdmMainWindowMenuMgr_TOOLS("pdm.PdmMainWindowMenuMgr.tools"),
	PdmMainWindowMenuMgr_VIEW("pdm.PdmMainWindowMenuMgr.view"),
	PdmMainWindowMenuMgr_WINDOW("pdm.PdmMainWindowMenuMgr.window"),
	PdmNavigableReportTab_INCREMENTAL_CALCULATE("pdm.PdmNavigableReportTab.incremental_calculate"),
	PdmNavigableReportTab_PDMNAVIGATABLE_REPORT_TABLE_FOCUS_TIMER("pdm.PdmNavigableReportTab.pdmnavigatable_report_table_focus_timer"),
	PdmNavigableReportTab_POWER_OUT_OF_DATE_PLEASE_RUN("pdm.PdmNavigableReportTab.power_out_of_date_please_run"),
	PdmNavigableReportTab_REPORT_NAVIGATION_TREE("pdm.PdmNavigableReportTab.report_navigation_tree"),
	PdmNavigationReportHolder_SHOW_ERRORS_ONLY("pdm.PdmNavigationReportHolder.show_errors_only"),
	PdmNewProjectCompletionPage_PART("pdm.PdmNewProjectCompletionPage.part"),
	PdmNewProjectNamePage_CHOOSE_XPE_FILE("pdm.PdmNewProjectNamePage.choose_xpe_file"),
	PdmNewProjectNamePage_ENTER_NAME_FOR_YOUR_PROJECT_AND_SPECIFY("pdm.PdmNewProjectNamePage.enter_name_for_your_project_and_specify"),
	PdmNewProjectNamePage_IMPORT_XPE_FILE("pdm.PdmNewProjectNamePage.import_xpe_file"),
	PdmNewProjectNamePage_IS_NOT_WRITABLE_PLEASE_CHECK_YOUR("pdm.PdmNewProjectNamePage.is_not_writable_please_check_your"),
	PdmNewProjectNamePage_PATH_TO_XPE_FILE("pdm.PdmNewProjectNamePage.path_to_xpe_file"),
	PdmNewProjectPartChooserPage_CHOOSE_DEFAULT_XILINX_PART_FOR_YOUR("pdm.PdmNewProjectPartChooserPage.choose_default_xilinx_part_for_your"),
	PdmNewProjectWelcomePage_CREATE_NEW("pdm.PdmNewProjectWelcomePage.create_new"),
	PdmNewProjectWelcomePage_THIS_WIZARD_WILL_GUIDE_YOU_THROUGH("pdm.PdmNewProjectWelcomePage.this_wizard_will_guide_you_through"),
	PdmRecentMenu_OPEN_RECENT("pdm.PdmRecentMenu.open_recent"),
	PdmSaveProjectAsDialog_INCLUDE_USER_GUI_SETTINGS("pdm.PdmSaveProjectAsDialog.include_user_gui_settings"),
	PdmSaveProjectAsDialog_IS_NOT_WRITABLE_PLEASE_CHECK_YOUR("pdm.PdmSaveProjectAsDialog.is_not_writable_please_check_your"),
	PdmSettingsDialog_CLEAR_SEARCH("pdm.PdmSettingsDialog.clear_search"),
	PdmSettingsDialog_OPTIONS_TREE("pdm.PdmSettingsDialog.options_tree"),
	PdmSettingsDialog_RESTORE("pdm.PdmSettingsDialog.restore"),
	PdmSettingsDialog_SETTINGS_PAGE_LIST("pdm.PdmSettingsDialog.settings_page_list"),
	PdmSettingsDisplayPage_DISPLAY_DENSITY("pdm.PdmSettingsDisplayPage.display_density"),
	PdmSettingsDisplayPage_USER_DEFINED("pdm.PdmSettingsDisplayPage.user_defined"),
	PdmSettingsDisplayPage_USER_DEFINED_SCALE_FACTOR("pdm.PdmSettingsDisplayPage.user_defined_scale_factor"),
	PdmSettingsDisplayPage_USE_OS_FONT_SCALING("pdm.PdmSettingsDisplayPage.use_os_font_scaling"),
	PdmSettingsGeneralPage_NUMBER_OF_RECENT_PROJECTS_TO_LIST("pdm.PdmSettingsGeneralPage.number_of_recent_projects_to_list"),
	PdmSettingsGeneralPage_RESTORE_LAST_PROJECT_ON_STARTUP("pdm.PdmSettingsGeneralPage.restore_last_project_on_startup"),
	PdmSettingsGeneralPage_SPECIFY_DIRECTORY_AS_DEFAULT_DIRECTORY("pdm.PdmSettingsGeneralPage.specify_directory_as_default_directory"),
	PdmSettingsGeneralPage_USE_LAST_DIRECTORY_AS_DEFAULT_DIRECTORY("pdm.PdmSettingsGeneralPage.use_last_directory_as_default_directory"),
	PdmSettingsGeneralPage_USE_WORKING_DIRECTORY_AS_DEFAULT("pdm.PdmSettingsGeneralPage.use_working_directory_as_default"),
	PdmSettingsGeneralPage_USE_YOUR_DESKTOP_DIRECTORY_AS_DEFAULT("pdm.PdmSettingsGeneralPage.use_your_desktop_directory_as_default"),
	PdmSettingsGeneralPage_USE_YOUR_HOME_DIRECTORY_AS_DEFAULT_DIRECTORY("pdm.PdmSettingsGeneralPage.use_your_home_directory_as_default_directory"),
	PdmSettingsWindowBehaviorAlertsPage_ALERT_WHEN_RUNNING_ON_UNSUPPORTED("pdm.PdmSettingsWindowBehaviorAlertsPage.alert_when_running_on_unsupported"),
	PdmSettingsWindowBehaviorWarningsPage_SHOW_WARNING_DIALOG_BEFORE_EXITING("pdm.PdmSettingsWindowBehaviorWarningsPage.show_warning_dialog_before_exiting"),
	PdmTitledPanel_COLLAPSE_ALL("pdm.PdmTitledPanel.collapse_all"),
	PdmTitledPanel_EXPAND_ALL("pdm.PdmTitledPanel.expand_all"),
	PdmTitledPanel_INFO("pdm.PdmTitledPanel.info"),
	PdmTitledPanel_SHOW_SEARCH("pdm.PdmTitledPanel.show_search"),
	PdmUtils_VIEWER("pdm.PdmUtils.viewer"),
	PdmViewType_GETTING_STARTED("pdm.PdmViewType.getting_started"),
	PdmViewType_POWER_DESIGN_MANAGER("pdm.PdmViewType.power_design_manager");
	/**
	 * Set by the constructor from the constant's argument. It is not final, so setKey can replace
	 * it for every user of that constant.
	 */
	private String key;
	
	/**
	 * Looks up by constant name, for example "PdmUtils_VIEWER", not by key such as
	 * "pdm.PdmUtils.viewer". Enum.valueOf throws IllegalArgumentException when no constant matches
	 * and NullPointerException for null.
	 */
	public static PdmResource fromName(String name) {
		return Enum.valueOf(PdmResource.class, name);
	}
	
	private PdmResource(String key) {
		this.key = key;
	}
	
	/**
	 * Returns the current key, which is the constructor value unless setKey has replaced it.
	 */
	@Override
	public String getKey() {
		return this.key;
	}
	/**
	 * Enum constants are shared single instances, so changing a key here affects every reference
	 * to that constant across the program.
	 */
	public void setKey(String key) {
		this.key = key;
	}
	@Override
	public String getDescription() {
		return Descriptions.getDescription(this);
	}
	/**
	 * Because toString returns the looked-up description rather than the constant name, code that
	 * needs the identifier for fromName should call name() instead.
	 */
	@Override
	public String toString() {
		return getDescription();
	}
	@Override
	public String getResourceId() {
		// The id prefix is the enum's simple name, so PdmTitledPanel_INFO yields
		// "PdmResource.PdmTitledPanel_INFO". It depends only on name(), so it stays the same if
		// setKey changes the key.
		return "PdmResource." + name();
	}
	
	/**
	 * values() returns a new array on each call, so every lookup searches a fresh copy of all
	 * constants in declaration order. What happens for an unmatched or null key is decided by
	 * Descriptions.fromKey.
	 */
	public static Resource2 fromKey(String key) {
		return Descriptions.fromKey(PdmResource.values(), key);
	}
}
