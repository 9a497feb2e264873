package ui.data.common;

import ui.utils.collections.tuples.Pair2;

/**
 * Steps through the property specifications of an object or object class. advance moves to the
 * next entry; getKey and getValue then read it.
 */
public class PropertyIterator extends OwnedWrapper
{
  public PropertyIterator(long h)
  {
    super(h, true);
  }

  @Override
  public void releaseNative()
  {
    utils.delete_SpecIter(handle);
  }

  public boolean hasNext()
  {
    return handle != 0 && utils.SpecIter_hasNext(handle);
  }

  public void advance()
  {
    utils.SpecIter_advance(handle);
  }

  /** The property name of the current entry. */
  public String getKey()
  {
    return utils.SpecIter_getKey(handle);
  }

  /** The specification of the current entry. */
  public CommonOption getValue()
  {
    return new CommonOption(utils.SpecIter_getSpec(handle));
  }

  /** Advances and gives the entry as name and specification. */
  public Pair2<String, CommonOption> nextEntry()
  {
    advance();
    return new Pair2<String, CommonOption>(getKey(), getValue());
  }

  public Pair2<String, CommonOption> nextPair()
  {
    return nextEntry();
  }
}
