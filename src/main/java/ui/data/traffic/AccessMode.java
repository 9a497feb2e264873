package ui.data.traffic;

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
}
