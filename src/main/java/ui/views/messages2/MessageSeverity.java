package ui.views.messages2;

/**
 * Severities of the messages shown in the message views. Each severity has one bit of a byte mask
 * (filters and collectors combine them); {@link #all} has the bits of every severity and
 * {@link #unknown}, used for plain text and omitted-message counts, has none.
 */
public enum MessageSeverity {
  status(0x01, "Status"),
  info(0x02, "Info"),
  advisory(0x04, "Advisory"),
  warning(0x08, "Warning"),
  critical_warning(0x10, "Critical Warning"),
  error(0x20, "Error"),
  unknown(0x00, "Unknown"),
  all(0x3F, "All");

  private final byte mask;
  private final String name;

  private MessageSeverity(int mask, String name) {
    this.mask = (byte) mask;
    this.name = name;
  }

  /** @return the bit of the severity in a severity mask */
  public byte getMask() {
    return mask;
  }

  /** Same as {@link #getMask()}. */
  public byte getBit() {
    return mask;
  }

  /** Same as {@link #getMask()}. */
  public byte getValue() {
    return mask;
  }

  /** @return the display name, for example "Critical Warning" */
  public String getName() {
    return name;
  }

  /**
   * @return the name of the matching message level, for example "CRITICAL_WARNING"
   */
  @Override
  public String toString() {
    return name().toUpperCase();
  }

  /**
   * @param levelName the name of a message level, in any case; fatal errors count as errors and
   *                  notes as info
   * @return the severity of the level, or {@link #unknown}
   */
  public static MessageSeverity fromName(String levelName) {
    if (levelName != null) {
      for (MessageSeverity severity : values()) {
        if (severity.name().equalsIgnoreCase(levelName) || severity.name.equalsIgnoreCase(levelName)) {
          return severity;
        }
      }
      if (levelName.equalsIgnoreCase("FATAL")) {
        return error;
      }
      if (levelName.equalsIgnoreCase("NOTE")) {
        return info;
      }
    }
    return unknown;
  }

  /**
   * @return the label of a count of messages, for example "3 Critical Warnings" or "1 Error"
   */
  public static String formatLabel(MessageSeverity severity, int count) {
    return count + " " + severity.getName() + (count == 1 ? "" : "s");
  }

  /** Same as {@link #formatLabel(MessageSeverity, int)}. */
  public static String formatText(MessageSeverity severity, int count) {
    return formatLabel(severity, count);
  }

  /** Same as {@link #formatLabel(MessageSeverity, int)}. */
  public static String getLabel(MessageSeverity severity, int count) {
    return formatLabel(severity, count);
  }
}
