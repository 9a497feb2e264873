package ui.frmwork.cmd.custom;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import ui.CustomCommandManager;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandCategory;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;

/**
 * A custom command as the menus, the toolbar and the custom-commands dialog see it: a Tcl
 * command line or a script file that the user added under a menu name.
 * <p>
 * An entry made from a name alone takes the values it has not been given from the command
 * definition of that name that the CustomCommandManager holds.
 */
public class CommandEntry implements Command {

  private String name;
  private String displayName;
  private String runCommand;
  private String tclFile;
  private String iconPath;
  private String tooltip;
  private String enableCommand = "";
  private boolean useRun = true;
  private boolean onToolbar;
  private String index = "";
  private String id = "";
  private CommandArgs args;

  public CommandEntry(String name) {
    this.name = name;
  }

  /**
   * Loads an image file as an icon.
   */
  public static ImageIcon loadIcon(String path) {
    return new ImageIcon(path);
  }

  private CommandDefinition definition() {
    return name == null ? null : CustomCommandManager.getInstance().findCommand(name, false);
  }

  private static String orEmpty(String value) {
    return value == null ? "" : value;
  }

  public String getName() {
    return name;
  }

  public String getCommandName() {
    return name;
  }

  public void setCommandName(String name) {
    this.name = name;
  }

  public String getDisplayName() {
    if (displayName != null)
      return displayName;
    CommandDefinition d = definition();
    return d != null && !d.getDisplayName().isEmpty() ? d.getDisplayName() : name;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  /**
   * @return the Tcl command line the entry runs
   */
  public String getRunCommand() {
    if (runCommand != null)
      return runCommand;
    CommandDefinition d = definition();
    return d != null ? d.getCommandLine() : "";
  }

  public void setRunCommand(String runCommand) {
    this.runCommand = runCommand;
  }

  public String getCommandLine() {
    return getRunCommand();
  }

  /**
   * @return the script file the entry sources
   */
  public String getTclFile() {
    if (tclFile != null)
      return tclFile;
    CommandDefinition d = definition();
    return d != null ? d.getFilePath() : "";
  }

  public void setTclFile(String tclFile) {
    this.tclFile = tclFile;
  }

  public String getFilePath() {
    return getTclFile();
  }

  /**
   * @return true when the entry runs its command line, false when it sources its script file
   */
  public boolean isUseRun() {
    CommandDefinition d = definition();
    return runCommand == null && tclFile == null && d != null ? d.isCommand() : useRun;
  }

  public void setUseRun(boolean useRun) {
    this.useRun = useRun;
  }

  public boolean isCommand() {
    return isUseRun();
  }

  public String getWorkDir() {
    CommandDefinition d = definition();
    return d != null ? d.getWorkDir() : "";
  }

  public String getIconPath() {
    if (iconPath != null)
      return iconPath;
    CommandDefinition d = definition();
    return d != null ? d.getIconName() : "";
  }

  public void setIconPath(String iconPath) {
    this.iconPath = iconPath;
  }

  public String getIconName() {
    return getIconPath();
  }

  public String getTooltip() {
    if (tooltip != null)
      return tooltip;
    CommandDefinition d = definition();
    return d != null ? d.getTooltip() : "";
  }

  public void setTooltip(String tooltip) {
    this.tooltip = tooltip;
  }

  public String getHelp() {
    CommandDefinition d = definition();
    return d != null ? d.getHelp() : "";
  }

  public String getGroupName() {
    CommandDefinition d = definition();
    return d != null ? d.getGroup() : "";
  }

  public String getShortcut() {
    CommandDefinition d = definition();
    return d != null ? orEmpty(d.getShortcut()) : "";
  }

  public int getFlags() {
    CommandDefinition d = definition();
    return d != null ? d.getFlags() : 0;
  }

  public int getPosition() {
    CommandDefinition d = definition();
    if (d != null)
      return d.getPosition();
    try {
      return Integer.parseInt(index);
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  /**
   * @return the Tcl expression that decides whether the entry is enabled, or ""
   */
  public String getEnableCommand() {
    return enableCommand;
  }

  public void setEnableCommand(String enableCommand) {
    this.enableCommand = enableCommand == null ? "" : enableCommand;
  }

  public String getCondition() {
    return getEnableCommand();
  }

  /**
   * @return the condition under which the toolbar button is shown, the enable command
   */
  public String getRequirement() {
    return getEnableCommand();
  }

  public boolean isOnToolbar() {
    return onToolbar;
  }

  public void setOnToolbar(boolean onToolbar) {
    this.onToolbar = onToolbar;
  }

  public boolean isShownInToolbar() {
    return isOnToolbar();
  }

  public CommandArgs getArgs() {
    if (args == null) {
      CommandDefinition d = definition();
      args = d != null ? new CommandArgs(d.getArgumentGroup()) : new CommandArgs();
    }
    return args;
  }

  public void setArgs(CommandArgs args) {
    this.args = args;
  }

  public CommandArgs getArguments() {
    return getArgs();
  }

  public CommandArgs getArgumentGroup() {
    return getArgs();
  }

  public void setIndex(int index) {
    this.index = Integer.toString(index);
  }

  public void setIndex(String index) {
    this.index = index;
  }

  public void setId(String id) {
    this.id = id;
  }

  /**
   * @return the first letter of the display name, used as menu mnemonic
   */
  public char getMnemonic() {
    String label = getDisplayName();
    return label == null || label.isEmpty() ? 0 : label.charAt(0);
  }

  // Command

  @Override
  public String getFullName() {
    return getDisplayName();
  }

  @Override
  public String getDisplayName(boolean full) {
    return getDisplayName();
  }

  @Override
  public String getKey() {
    return name;
  }

  @Override
  public Resource2 getResource() {
    return null;
  }

  @Override
  public String getDescription() {
    return getTooltip();
  }

  @Override
  public String getLabel() {
    return getDisplayName();
  }

  @Override
  public String getToolTip() {
    return getTooltip();
  }

  @Override
  public Icon getIcon() {
    String path = getIconPath();
    return path != null && !path.isEmpty() && new File(path).isFile() ? loadIcon(path) : null;
  }

  @Override
  public Icons getIconType() {
    return null;
  }

  @Override
  public Icon getLargeIcon() {
    return getIcon();
  }

  @Override
  public Icon getSmallIcon() {
    return getIcon();
  }

  @Override
  public CommandCategory getCategory() {
    return CommandCategory.TOOLS;
  }
}
