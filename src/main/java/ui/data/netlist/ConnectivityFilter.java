package ui.data.netlist;

import java.util.ArrayList;
import java.util.List;

import ui.data.ahier.AHBusInstTerm;
import ui.data.ahier.AHInstTerm;
import ui.data.ahier.AHNetBundle;
import ui.data.ahier.BusNet;
import ui.data.ahier.Net;
import ui.data.ahier.Terminal;

/**
 * Keeps, of a list of targets, those that a connection can be made to: nets other than power and
 * ground nets, pins, ports and buses.
 */
public final class ConnectivityFilter
{
  /**
   * Lets another thread stop a running filter and wait until it has ended.
   */
  public static class CancelToken
  {
    private volatile boolean started;
    private volatile boolean finished;
    private volatile boolean cancelled;

    public boolean isStarted()
    {
      return started;
    }

    public boolean isFinished()
    {
      return finished;
    }

    public boolean isCancelled()
    {
      return cancelled;
    }

    public void cancel()
    {
      cancelled = true;
    }
  }

  private ConnectivityFilter()
  {
  }

  /**
   * The connectable targets, in order. A cancelled token stops the filter, which then gives what
   * it kept so far; a null token never stops it.
   */
  public static List<Object> filterConnectable(List<Object> targets, CancelToken token)
  {
    List<Object> result = new ArrayList<Object>();
    if (token != null)
    {
      token.started = true;
    }
    try
    {
      for (Object target : targets)
      {
        if (token != null && token.cancelled)
        {
          break;
        }
        if (isConnectable(target))
        {
          result.add(target);
        }
      }
    }
    finally
    {
      if (token != null)
      {
        token.finished = true;
      }
    }
    return result;
  }

  private static boolean isConnectable(Object target)
  {
    if (target instanceof Net)
    {
      Net net = (Net) target;
      return !net.isPower() && !net.isGround();
    }
    return target instanceof AHInstTerm || target instanceof Terminal || target instanceof BusNet
        || target instanceof AHBusInstTerm || target instanceof AHNetBundle;
  }
}
