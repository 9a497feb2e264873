package ui.data.physdb;

/**
 * A reference of route data to a physical net, by the net's pointer.
 */
public final class PhysNetRef
{
  private final long pointer;

  public PhysNetRef(long pointer)
  {
    this.pointer = pointer;
  }

  /** The physical net referred to, or null for a null pointer. */
  public NetProxy getCell()
  {
    return pointer != 0 ? new NetProxy(pointer) : null;
  }
}
