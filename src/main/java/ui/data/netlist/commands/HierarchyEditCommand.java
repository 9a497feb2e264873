package ui.data.netlist.commands;

import ui.data.ahier.AHNetBundle;
import ui.data.common.OwnedWrapper;
import ui.data.netlist.netlisti;

/**
 * A native list of bus ports (bundles) that a command works on.
 */
public class HierarchyEditCommand extends OwnedWrapper
{
  public HierarchyEditCommand()
  {
    super(netlisti.new_BundleVector(), true);
  }

  @Override
  public void releaseNative()
  {
    netlisti.delete_BundleVector(handle);
  }

  public void addBundle(AHNetBundle bundle)
  {
    netlisti.BundleVector_push_back(handle, bundle.getPointer());
  }
}
