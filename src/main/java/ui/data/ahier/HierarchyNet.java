package ui.data.ahier;

/**
 * A net as the routing and net collection code sees it: any net of the hierarchy, whichever view
 * it was read from.
 */
public interface HierarchyNet
{
  String getName();

  long getPointer();
}
