package ui.data.netlist.iter;

import ui.data.common.NativeStepIterator;
import ui.data.common.OwnedWrapper;
import ui.data.netlist.InstTerm;
import ui.data.netlist.lhier;

/**
 * Native iterator over instance pins, such as the pins of an instance or the sinks of a net.
 */
public class SinkIterator extends NativeStepIterator<InstTerm>
{
  public SinkIterator(long handle)
  {
    super(handle, true);
  }

  public SinkIterator(long handle, OwnedWrapper owner)
  {
    super(handle, owner);
  }

  @Override
  public void releaseNative()
  {
    lhier.delete_InstTermIter(handle);
  }

  @Override
  public boolean hasNext()
  {
    return lhier.InstTermIter_hasNext(handle);
  }

  /**
    Returns the next pin.
    */
  public InstTerm nextTerm()
  {
    long term = lhier.InstTermIter_next(handle);
    return (term != 0) ? new InstTerm(term) : null;
  }

  /** Same as nextTerm. */
  public InstTerm nextInstTerm()
  {
    return nextTerm();
  }

  @Override
  public InstTerm next()
  {
    return nextTerm();
  }

  /** Same as nextTerm. */
  public InstTerm nextPin()
  {
    return nextTerm();
  }

  /** Same as nextTerm. */
  public InstTerm nextSink()
  {
    return nextTerm();
  }
}
