package ui.dlg.block.config.port;

/**
 * Direction of a block port.
 */
public enum PortDirection {
  IN, OUT, INOUT;

  /**
   * The direction whose name equals the given one, ignoring case; null when none does.
   */
  public static PortDirection fromNameIgnoreCase(String name) {
    for (PortDirection direction : values()) {
      if (direction.name().equalsIgnoreCase(name)) {
        return direction;
      }
    }
    return null;
  }
}
