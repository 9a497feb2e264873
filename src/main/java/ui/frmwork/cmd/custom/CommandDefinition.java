/*
 * Turns a custom command into one line of text and back. toString writes the position first and
 * the other fields after it in a fixed order. parseValue splits a line on unescaped '|' and reads
 * the fields back in that order, skipping the position field when the version is below 2. Short
 * lines leave the later fields empty. Numbers that do not parse leave the position as it was or
 * set flags to 0. The argument group and flagsExtra stay outside the text form.
 */
package ui.frmwork.cmd.custom;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored form of a custom command: its position in the menu, names, what it runs (a Tcl
 * command line or a script file), where, and how it is shown.
 * <p>
 * The text form, written by {@link #toString()} and read by {@link #parseValue(String, int)}, is
 * the fields separated by '|', with '|' and '\' in values escaped by '\'. In version 1 the first
 * field is the name; from version 2 on the first field is the position.
 */
public class CommandDefinition {

  private int position;
  private String name = "";
  private String displayName = "";
  private String commandLine = "";
  private String filePath = "";
  private String workDir = "";
  private String tooltip = "";
  private String help = "";
  private String iconName = "";
  private String group = "";
  private String shortcut = "";
  private boolean command;
  private String label = "";
  private int flags;
  private int flagsExtra;
  /**
   * Never null after construction: the full constructor puts an empty list in place of null, and
   * there is no setter.
   */
  private CommandArgs argumentGroup = new CommandArgs();

  public CommandDefinition() {
  }

  public CommandDefinition(int position, String name, String displayName, String commandLine, String filePath, String workDir,
      String tooltip, String help, String iconName, String group, String shortcut, boolean command, String label, int flags,
      CommandArgs argumentGroup) {
    this.position = position;
    this.name = name;
    this.displayName = displayName;
    this.commandLine = commandLine;
    this.filePath = filePath;
    this.workDir = workDir;
    this.tooltip = tooltip;
    this.help = help;
    this.iconName = iconName;
    this.group = group;
    this.shortcut = shortcut;
    this.command = command;
    this.label = label;
    this.flags = flags;
    this.argumentGroup = argumentGroup != null ? argumentGroup : new CommandArgs();
  }

  /**
   * @return the position part of a key of the commands file, the key itself without spaces
   */
  public static String parseKey(String key) {
    // Only outer whitespace goes: " 3 " gives "3", while inner spaces stay.
    return key.trim();
  }

  /**
   * Takes the fields from their text form.
   */
  public void parseValue(String value, int version) {
    List<String> f = split(value);
    int i = 0;
    // From version 2 the first field is the position: "7|run|..." sets position 7 and name "run",
    // while version 1 reads the same line as name "7".
    if (version >= 2 && f.size() > i) {
      try {
        position = Integer.parseInt(f.get(i).trim());
      } catch (NumberFormatException e) {
        // keep the position given by the key
      }
      // The index moves on even when the number fails to parse, so a bad position field is never
      // read as the name.
      i++;
    }
    name = field(f, i++);
    displayName = field(f, i++);
    commandLine = field(f, i++);
    filePath = field(f, i++);
    workDir = field(f, i++);
    tooltip = field(f, i++);
    help = field(f, i++);
    iconName = field(f, i++);
    group = field(f, i++);
    shortcut = field(f, i++);
    // Only "true" in any letter case gives true; an empty or missing field gives false.
    command = Boolean.parseBoolean(field(f, i++));
    label = field(f, i++);
    try {
      // A missing field comes back as "", which fails to parse and so also gives 0.
      flags = Integer.parseInt(field(f, i++).trim());
    } catch (NumberFormatException e) {
      flags = 0;
    }
  }

  /**
   * Indexes past the end give "" rather than throwing, so lines with fewer fields still load.
   */
  private static String field(List<String> fields, int index) {
    return index < fields.size() ? fields.get(index) : "";
  }

  private static List<String> split(String value) {
    List<String> fields = new ArrayList<String>();
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      // A backslash takes the next character as is, so "a\|b|c" splits into "a|b" and "c"; a
      // backslash at the very end is kept as an ordinary character.
      if (c == '\\' && i + 1 < value.length()) {
        sb.append(value.charAt(++i));
      } else if (c == '|') {
        fields.add(sb.toString());
        sb.setLength(0);
      } else {
        sb.append(c);
      }
    }
    // The last field is added after the loop, so "a|" gives "a" and "", and an empty line gives
    // one empty field.
    fields.add(sb.toString());
    return fields;
  }

  private static String escape(String value) {
    // Backslashes are doubled before '|' is escaped, so the backslash added for '|' is not doubled
    // again: "a|b\c" becomes "a\|b\\c". Null is written as an empty field.
    return value == null ? "" : value.replace("\\", "\\\\").replace("|", "\\|");
  }

  @Override
  public String toString() {
    String[] fields = { Integer.toString(position), name, displayName, commandLine, filePath, workDir, tooltip, help, iconName, group,
        shortcut, Boolean.toString(command), label, Integer.toString(flags) };
    StringBuilder sb = new StringBuilder();
    for (String field : fields) {
      // This works as a separator test because the position text is never empty, so the builder
      // already has text once the first field is in.
      if (sb.length() > 0)
        sb.append('|');
      sb.append(escape(field));
    }
    return sb.toString();
  }

  public int getPosition() { return position; }
  public void setPosition(int position) { this.position = position; }
  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public String getDisplayName() { return displayName; }
  public void setDisplayName(String displayName) { this.displayName = displayName; }
  public String getCommandLine() { return commandLine; }
  public void setCommandLine(String commandLine) { this.commandLine = commandLine; }
  public String getFilePath() { return filePath; }
  public void setFilePath(String filePath) { this.filePath = filePath; }
  public String getWorkDir() { return workDir; }
  public void setWorkDir(String workDir) { this.workDir = workDir; }
  public String getTooltip() { return tooltip; }
  public void setTooltip(String tooltip) { this.tooltip = tooltip; }
  public String getHelp() { return help; }
  public String getIconName() { return iconName; }
  public void setIconName(String iconName) { this.iconName = iconName; }
  public String getGroup() { return group; }
  public void setGroup(String group) { this.group = group; }
  public String getShortcut() { return shortcut; }
  public void setShortcut(String shortcut) { this.shortcut = shortcut; }
  public boolean isCommand() { return command; }
  public void setCommand(boolean command) { this.command = command; }
  public String getLabel() { return label; }
  public void setLabel(String label) { this.label = label; }
  public int getFlags() { return flags; }
  public void setFlags(int flags) { this.flags = flags; }
  public void setFlagsExtra(int flagsExtra) { this.flagsExtra = flagsExtra; }
  public CommandArgs getArgumentGroup() { return argumentGroup; }
}
