package ui.data.signal;

/**
 * The root interface of the signal tree: it holds every port signal, bus and interface of the
 * design.
 */
public class SignalTreeRoot extends SignalInterface
{
  public SignalTreeRoot(long pointer)
  {
    super(pointer);
  }
}
