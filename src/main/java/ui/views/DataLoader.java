/*
 * Contract for loading a list of items into a project design window, with subtypes fixed to
 * package pins and to signals.
 */
package ui.views;

import java.util.List;

import ui.data.device.packaging.PackagePin;
import ui.data.signal.Signal2;

public abstract interface DataLoader<T>
{
  public abstract void load(List<T> items, ProjectDesignWindow window);
  
  public static abstract interface DeviceLoader
    extends DataLoader<PackagePin>
  {}
  
  public static abstract interface SignalLoader
    extends DataLoader<Signal2>
  {}
}
