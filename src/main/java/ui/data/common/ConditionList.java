/*
 * Steps through native option sets: hasNext turns false once the handle is 0, and nextOptionSet
 * wraps each set as not owned by its wrapper.
 */
package ui.data.common;

/**
 * Iterates over the option sets whose conditions changed.
 */
public class ConditionList extends NativeIterator
{
  public ConditionList(long h, OwnedWrapper owner)
  {
    super(h, owner);
  }

  @Override
  public void releaseNative()
  {
    utils.delete_OptionSetIter(handle);
  }

  public boolean hasNext()
  {
    return handle != 0 && utils.OptionSetIter_hasNext(handle);
  }

  public CommonOptionSet nextOptionSet()
  {
    return new CommonOptionSet(utils.OptionSetIter_next(handle), false);
  }
}
