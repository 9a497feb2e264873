/*
 * Holds the stored fields of one custom command and its arguments, kept in a list with one entry
 * per argument name. The name is fixed when the record is made; position, group and extra have
 * getters but no setters here. Arguments are looked up or added by name through getOrAddArgument
 * and walked in insertion order through getArgs.
 */
package ui.frmwork.cmd.custom;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom command as the command store keeps it.
 */
public class CommandRecord {

  private final String name;
  private int position;
  private String displayName = "";
  private String group = "";
  private String commandLine = "";
  private String filePath = "";
  private String workDir = "";
  private String tooltip = "";
  private String iconName = "";
  private String shortcut = "";
  private String label = "";
  private boolean command;
  private int flags;
  private int extra;
  private final List<ArgumentRecord> arguments = new ArrayList<ArgumentRecord>();

  /**
   * CommandStore.getRecord passes the store's size plus one, so the first record made gets
   * position 1.
   */
  CommandRecord(String name, int position) {
    this.name = name;
    this.position = position;
  }

  public String getName() { return name; }
  public int getPosition() { return position; }
  public String getDisplayName() { return displayName; }
  public void setDisplayName(String displayName) { this.displayName = displayName; }
  public String getGroup() { return group; }
  public String getCommandLine() { return commandLine; }
  public void setCommandLine(String commandLine) { this.commandLine = commandLine; }
  public String getFilePath() { return filePath; }
  public void setFilePath(String filePath) { this.filePath = filePath; }
  public String getWorkDir() { return workDir; }
  public void setWorkDir(String workDir) { this.workDir = workDir; }
  public String getTooltip() { return tooltip; }
  public void setTooltip(String tooltip) { this.tooltip = tooltip; }
  public String getIconName() { return iconName; }
  public void setIconName(String iconName) { this.iconName = iconName; }
  public String getShortcut() { return shortcut; }
  public void setShortcut(String shortcut) { this.shortcut = shortcut; }
  public String getLabel() { return label; }
  public void setLabel(String label) { this.label = label; }
  public boolean isCommand() { return command; }
  public void setCommand(boolean command) { this.command = command; }
  public int getFlags() { return flags; }
  public void setFlags(int flags) { this.flags = flags; }
  public int getExtra() { return extra; }

  /**
   * @return the stored arguments, or null when there are none
   */
  public CommandArgIterator getArgs() {
    // Null rather than an empty iterator when there are no arguments, so callers must test for
    // null; each call starts a fresh walk from the first argument.
    return arguments.isEmpty() ? null : new CommandArgIterator(arguments);
  }

  /**
   * @return the argument of that name, added when the record has none
   */
  public ArgumentRecord getOrAddArgument(String argName) {
    // Names compare exactly and case-sensitively; since this method is the only place the list
    // grows, each name appears at most once.
    for (ArgumentRecord a : arguments) {
      if (a.getName().equals(argName))
        return a;
    }
    // New arguments go to the end, so getArgs walks them in the order they were first asked for,
    // not by their order field.
    ArgumentRecord a = new ArgumentRecord(argName);
    arguments.add(a);
    return a;
  }
}
