package ui.data.common;

/**
 * One choice of an enumerated option: its id, its value as the command line takes it, and the
 * label and description shown for it.
 */
public class EnumOption extends OwnedWrapper
{
  public EnumOption(long h)
  {
    super(h, false);
  }

  @Override
  public void releaseNative()
  {
    // owned by its option
  }

  public int getId()
  {
    return utils.EnumOption_getId(handle);
  }

  public String getValue()
  {
    return utils.EnumOption_getValue(handle);
  }

  public String getName()
  {
    return getValue();
  }

  public String getKey()
  {
    return getValue();
  }

  /** The label shown for the choice; the value when the choice has none. */
  public String getLabel()
  {
    String label = utils.EnumOption_getLabel(handle);
    return (label == null || label.isEmpty()) ? getValue() : label;
  }

  public String getDescription()
  {
    return utils.EnumOption_getDescription(handle);
  }

  public boolean isHidden()
  {
    return utils.EnumOption_isHidden(handle);
  }

  @Override
  public String toString()
  {
    return getLabel();
  }
}
