package ui.data.physdb;

/**
 * The key of a physical net as route data names it; resolves to the net.
 */
public final class NetProxyRef
{
  private final long key;

  public NetProxyRef(long key)
  {
    this.key = key;
  }

  /** The physical net of the key, or null when the key names none. */
  public NetProxy resolve()
  {
    long handle = key != 0 ? physdbi.NetProxy_fromKey(key) : 0L;
    return handle != 0 ? new NetProxy(handle) : null;
  }
}
