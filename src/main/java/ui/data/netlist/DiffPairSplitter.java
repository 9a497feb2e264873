package ui.data.netlist;

import ui.data.common.filter.StringList;
import ui.data.signal.Signal2;
import ui.data.signal.SignalTree;
import ui.data.signal.signali;

/**
 * Checks whether a differential pair can be split into two single ended ports. The engine adds
 * the reasons it cannot to the error list.
 */
public class DiffPairSplitter
{
  public boolean canSplit(SignalTree tree, Signal2 positive, Signal2 negative, StringList errors)
  {
    if (negative == null)
    {
      return false;
    }
    return signali.SigTree_canSplitDiffPair(tree.getPointer(), positive.getPointer(),
        negative.getPointer(), errors.getPointer());
  }
}
