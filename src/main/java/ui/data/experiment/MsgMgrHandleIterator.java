package ui.data.experiment;

import ui.data.common.NativeStepIterator;

/**
 * Walks the message sources of a design.
 */
public class MsgMgrHandleIterator extends NativeStepIterator<Object>
{
  public MsgMgrHandleIterator(long handle)
  {
    super(handle, true);
  }
}
