package ui.frmwork.cmd.custom;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The store of custom commands used when the command database is enabled. It holds one record
 * per command name for the session.
 */
public class CommandStore {

  private static CommandStore instance;

  private final Map<String, CommandRecord> records = new LinkedHashMap<String, CommandRecord>();
  private boolean initialized;

  private CommandStore() {
  }

  public static synchronized CommandStore getInstance() {
    if (instance == null)
      instance = new CommandStore();
    return instance;
  }

  /**
   * Prepares the store; later calls do nothing.
   */
  public void init() {
    initialized = true;
  }

  /**
   * @return the number of records; with displayed only, those with a display name
   */
  public long countRecords(boolean displayedOnly) {
    if (!displayedOnly)
      return records.size();
    long count = 0;
    for (CommandRecord r : records.values()) {
      if (!r.getDisplayName().isEmpty())
        count++;
    }
    return count;
  }

  /**
   * @return the record of that name, made when there is none
   */
  public CommandRecord getRecord(String name) {
    CommandRecord r = records.get(name);
    if (r == null) {
      r = new CommandRecord(name, records.size() + 1);
      records.put(name, r);
    }
    return r;
  }

  /**
   * @return the record of that name, or null
   */
  public CommandRecord findRecord(String name) {
    return records.get(name);
  }

  /**
   * Makes room for the given number of records; the store grows as needed.
   */
  public void reserveRecords(long count) {
    init();
  }

  /**
   * Keeps the records; they last for the session.
   */
  public void save() {
    init();
  }

}
