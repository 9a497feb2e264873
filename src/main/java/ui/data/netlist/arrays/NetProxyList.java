package ui.data.netlist.arrays;

import java.util.ArrayList;
import java.util.Collection;

import ui.data.common.OwnedWrapper;
import ui.data.netlist.netlisti;
import ui.data.physdb.NetProxy;

/**
 * A native list of net proxies (routed nets of the physical database).
 */
public class NetProxyList extends OwnedWrapper
{
  public NetProxyList()
  {
    super(netlisti.new_NetProxyVector(), true);
  }

  /** A new list holding the proxies, in order. */
  public NetProxyList(Collection<? extends NetProxy> proxies)
  {
    this();
    for (NetProxy proxy : proxies)
    {
      netlisti.NetProxyVector_push_back(handle, proxy.getPointer());
    }
  }

  @Override
  public void releaseNative()
  {
    netlisti.delete_NetProxyVector(handle);
  }

  /**
    The proxies, in order.
    */
  public ArrayList<NetProxy> getProxies()
  {
    int size = netlisti.NetProxyVector_size(handle);
    ArrayList<NetProxy> proxies = new ArrayList<NetProxy>(size);
    for (int i = 0; i < size; i++)
    {
      proxies.add(new NetProxy(netlisti.NetProxyVector_get(handle, i)));
    }
    return proxies;
  }
}
