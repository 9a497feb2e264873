package ui.data.common;

/**
 * Steps through the attribute specifications of an object class.
 */
public class AttrSpecIterator extends PropertyIterator
{
  public AttrSpecIterator(long h)
  {
    super(h);
  }

  public AttrSpec getSpec()
  {
    return new AttrSpec(utils.SpecIter_getSpec(handle));
  }
}
