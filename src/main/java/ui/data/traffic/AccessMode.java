package ui.data.traffic;

import ui.e.icon.Icons;

/**
 * The direction of a traffic requirement: read or write, with its request or response phase.
 */
public enum AccessMode
{
  READ,
  READ_REQ,
  WRITE,
  WRITE_RESP;

  /** The mode as shown: "Read", "Read Req", "Write" or "Write Resp". */
  public String getName()
  {
    String[] words = name().split("_");
    StringBuilder sb = new StringBuilder();
    for (String w : words) {
      if (sb.length() > 0) {
        sb.append(' ');
      }
      sb.append(w.charAt(0)).append(w.substring(1).toLowerCase());
    }
    return sb.toString();
  }

  /** Read requests and their data travel in the read direction. */
  public boolean isRead()
  {
    return this == READ || this == READ_REQ;
  }

  /** The icon of the direction: incoming for reads, outgoing for writes. */
  public Icons getIcon()
  {
    return isRead() ? Icons.PORT_INPUT : Icons.PORT_OUTPUT;
  }
}
