package ui.data.traffic;

/**
 * The direction of a traffic requirement: read or write, with its request or response phase.
 */
public enum AccessMode
{
  READ,
  READ_REQ,
  WRITE,
  WRITE_RESP
}
