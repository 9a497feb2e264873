package ui.data.common;

/**
 * Wrapper of a native map from attribute name to value, as the attribute commands fill it.
 */
public class AttrMap extends OwnedWrapper
{
  public AttrMap()
  {
    super(utils.new_AttrMap(), true);
  }

  @Override
  public void releaseNative()
  {
    utils.delete_AttrMap(handle);
  }

  /** The value of the named attribute, or null when the map has none. */
  public DataValue getValue(String name)
  {
    long value = utils.AttrMap_get(handle, name);
    return value == 0 ? null : new DataValue(value, false);
  }

  public DataValue getAttribute(String name)
  {
    return getValue(name);
  }

  public void putValue(String name, DataValue value)
  {
    utils.AttrMap_put(handle, name, value.getPointer());
  }
}
