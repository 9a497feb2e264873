package ui.core.actions.ids;

import java.util.Locale;

import javax.swing.Icon;

import ui.e.icon.Icons;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandCategory;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.swing.ToolTipUtils;

/**
 * The actions of the report analyzer: opening summaries, files and directories, the report kinds
 * that open in a tab, and the window, settings and help actions. Handlers, recent lists and
 * shortcuts are keyed by these ids.
 * <p>
 * Like the application commands, each id carries its category; the label is made from the
 * constant name in title case and the key is the constant name in lower case.
 */
public enum ActionId implements Command {

  // File
  OPEN_SUMMARY(CommandCategory.FILE),
  OPEN_RUN_SUMMARY(CommandCategory.FILE),
  OPEN_COMPILE_SUMMARY(CommandCategory.FILE),
  OPEN_LINK_SUMMARY(CommandCategory.FILE),
  OPEN_PACKAGE_SUMMARY(CommandCategory.FILE),
  OPEN_FLEXML_SUMMARY(CommandCategory.FILE),
  OPEN_AIE_COMPILE_SUMMARY(CommandCategory.FILE),
  OPEN_AIE_RUN_SUMMARY(CommandCategory.FILE),
  OPEN_BINARY_CONTAINER(CommandCategory.FILE),
  OPEN_PLATFORM(CommandCategory.FILE),
  OPEN_DIRECTORY(CommandCategory.FILE),
  IMPORT_XBUTILJSON_FILE(CommandCategory.FILE),
  ARCHIVE_SUMMARY(CommandCategory.FILE),
  CLOSE_ALL_FILES(CommandCategory.FILE),
  CLOSE_ALL_SOURCES(CommandCategory.FILE),
  CLOSE_ALL_REPORT_TABS(CommandCategory.FILE),

  // Reports and files shown in a report tab
  AIE_TRACE_REPORT(CommandCategory.REPORTS),
  APPLICATION_TIMELINE_REPORT(CommandCategory.REPORTS),
  AUTOMATION_SUMMARY_REPORT(CommandCategory.REPORTS),
  CHESS_REPORT(CommandCategory.REPORTS),
  GUIDANCE_REPORT(CommandCategory.REPORTS),
  HLS_REPORT(CommandCategory.REPORTS),
  KERNEL_ESTIMATE_REPORT(CommandCategory.REPORTS),
  LOG_REPORT(CommandCategory.REPORTS),
  OPERATION_TRACE_REPORT(CommandCategory.REPORTS),
  PROFILE_SUMMARY_REPORT(CommandCategory.REPORTS),
  SYSTEM_DIAGRAM_REPORT(CommandCategory.REPORTS),
  SYSTEM_ESTIMATE_REPORT(CommandCategory.REPORTS),
  TIMING_SUMMARY_REPORT(CommandCategory.REPORTS),
  UTILIZATION_REPORT(CommandCategory.REPORTS),
  VP_TRACE_REPORT(CommandCategory.REPORTS),
  WAVEFORM_REPORT(CommandCategory.REPORTS),
  HTML_FILE(CommandCategory.REPORTS),
  SOURCE_FILE(CommandCategory.REPORTS),
  TEXT_FILE(CommandCategory.REPORTS),

  // Window
  FRANK_CONSOLE(CommandCategory.WINDOW),
  TOGGLE_NAVIGATOR_WINDOW(CommandCategory.WINDOW),

  // Tools
  SETTINGS(CommandCategory.TOOLS),

  // Help
  ABOUT(CommandCategory.HELP),
  DOC_HELP(CommandCategory.HELP),
  DEVELOPER_HELP(CommandCategory.HELP),

  // Developer
  CHOOSE_TEST_LOCATION(CommandCategory.DEVELOPER_INTERNAL);

  private final CommandCategory category;
  private final String label;
  private final String key;

  private ActionId(CommandCategory category) {
    this.category = category;
    this.label = labelOf(name());
    this.key = name().toLowerCase(Locale.ENGLISH);
  }

  /**
   * Makes a label from a constant name: OPEN_RUN_SUMMARY gives "Open Run Summary".
   */
  private static String labelOf(String name) {
    StringBuilder sb = new StringBuilder();
    for (String word : name.split("_")) {
      if (sb.length() > 0)
        sb.append(' ');
      sb.append(word.charAt(0)).append(word.substring(1).toLowerCase(Locale.ENGLISH));
    }
    return sb.toString();
  }

  @Override
  public String getFullName() {
    return category.getLabel() + " | " + label;
  }

  @Override
  public String getDisplayName(boolean full) {
    return full ? StringUtils2.toDisplayText(label) : label;
  }

  @Override
  public String getKey() {
    return key;
  }

  /** The constant's name, e.g. OPEN_REPORT. */
  public String getKeyName() {
    return name();
  }

  @Override
  public Resource2 getResource() {
    return null;
  }

  @Override
  public String getDescription() {
    return "";
  }

  @Override
  public String getLabel() {
    return label;
  }

  /** Same as {@link #getDisplayName(boolean)}. */
  public String getLabel(boolean full) {
    return getDisplayName(full);
  }

  @Override
  public String getToolTip() {
    return ToolTipUtils.composeTip(getDisplayName(true), getKey(), getDescription());
  }

  @Override
  public Icon getIcon() {
    return null;
  }

  @Override
  public Icons getIconType() {
    return null;
  }

  @Override
  public Icon getLargeIcon() {
    return null;
  }

  @Override
  public Icon getSmallIcon() {
    return null;
  }

  @Override
  public CommandCategory getCategory() {
    return category;
  }
}
