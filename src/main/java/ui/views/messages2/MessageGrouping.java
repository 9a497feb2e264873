package ui.views.messages2;

/**
 * The ways messages are grouped in the message view; each has one bit of the grouping mask.
 */
public enum MessageGrouping {
  /** Messages of the same id are grouped under the first one. */
  groupMessages(0x01),
  /** Messages about the same file are grouped under the file. */
  groupFiles(0x02);

  private final byte mask;

  private MessageGrouping(int mask) {
    this.mask = (byte) mask;
  }

  /** @return the bit of the grouping in a grouping mask */
  public byte getMask() {
    return mask;
  }
}
