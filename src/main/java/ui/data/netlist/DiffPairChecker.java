package ui.data.netlist;

import ui.data.common.filter.StringList;
import ui.data.signal.Signal2;
import ui.data.signal.SignalTree;
import ui.data.signal.signali;

/**
 * Checks whether two ports can be made, or turned round as, a differential pair. The engine adds
 * the reasons a check fails to the error list.
 */
public class DiffPairChecker
{
  public boolean canCreate(SignalTree tree, Signal2 positive, Signal2 negative, StringList errors)
  {
    return signali.SigTree_canMakeDiffPair(tree.getPointer(), positive.getPointer(),
        negative.getPointer(), errors.getPointer());
  }

  /**
    Whether the existing pair can swap its positive and negative sides.
    */
  public boolean canReverse(SignalTree tree, Signal2 positive, Signal2 negative, StringList errors)
  {
    return signali.SigTree_canReverseDiffPair(tree.getPointer(), positive.getPointer(),
        negative.getPointer(), errors.getPointer());
  }
}
