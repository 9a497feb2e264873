package ui.frmwork.cmd.custom;

import java.util.ArrayList;
import java.util.List;

/**
 * The custom commands, in menu order.
 */
public class CommandGroup {

  private final List<CommandEntry> entries = new ArrayList<CommandEntry>();

  public CommandGroup() {
  }

  public void addEntry(CommandEntry entry) {
    entries.add(entry);
  }

  public void removeCommand(CommandEntry entry) {
    entries.remove(entry);
  }

  public void clear() {
    entries.clear();
  }

  /**
   * @return the entry of that command name, or of that menu name when usingDisplayName is set;
   *         null when there is none
   */
  public CommandEntry findEntry(String name, boolean usingDisplayName) {
    for (CommandEntry entry : entries) {
      String key = usingDisplayName ? entry.getDisplayName() : entry.getName();
      if (key != null && key.equals(name))
        return entry;
    }
    // A component may carry the command name instead of the menu name.
    if (usingDisplayName)
      return findEntry(name, false);
    return null;
  }

  /**
   * @return the live list of entries
   */
  public List<CommandEntry> getEntries() {
    return entries;
  }

  public List<CommandEntry> getCommands() {
    return entries;
  }
}
