package ui.data.ahier;

import ui.data.CellInstance;

/**
 * Wraps native hierarchy element pointers in the Java class of their kind. A zero pointer gives
 * null.
 */
public final class HierFactory
{
  private HierFactory()
  {
  }

  public static Net createNet(long handle)
  {
    return (handle != 0) ? new ui.data.netlist.Net(handle) : null;
  }

  public static Terminal createTerminal(long handle)
  {
    return (handle != 0) ? new ui.data.netlist.Terminal(handle) : null;
  }

  public static CellInstance createInstance(long handle)
  {
    return (handle != 0) ? new CellInstance(handle) : null;
  }

  public static ui.data.netlist.InstTerm createInstTerm(long handle)
  {
    return (handle != 0) ? new ui.data.netlist.InstTerm(handle) : null;
  }

  public static BusNet createBusNet(long handle)
  {
    return (handle != 0) ? new BusNet(handle) : null;
  }

  public static AHNetBundle createBundle(long handle)
  {
    return (handle != 0) ? new AHNetBundle(handle) : null;
  }

  /**
   * Wraps an element of unknown kind: the engine tells which kind the element is.
   */
  public static HierItem createItem(long handle)
  {
    if (handle == 0)
    {
      return null;
    }
    switch (ahieri.AHElement_getKind(handle))
    {
      case KIND_NET:
        return createNet(handle);
      case KIND_TERMINAL:
        return createTerminal(handle);
      case KIND_INST_TERM:
        return createInstTerm(handle);
      case KIND_BUS_NET:
        return createBusNet(handle);
      case KIND_BUNDLE:
        return createBundle(handle);
      default:
        return createInstance(handle);
    }
  }

  /** Element kinds as the engine numbers them; instances are kind 0. */
  private static final int KIND_INSTANCE = 0;
  private static final int KIND_NET = 1;
  private static final int KIND_TERMINAL = 2;
  private static final int KIND_INST_TERM = 3;
  private static final int KIND_BUS_NET = 4;
  private static final int KIND_BUNDLE = 5;
}
