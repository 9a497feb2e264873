package ui.data.common;

/**
 * Wrapper of a native vector of option sets, one per target of a command; an empty entry means
 * the target takes its defaults.
 */
public class CommonOptionSetVec extends OwnedWrapper
{
  public CommonOptionSetVec()
  {
    super(utils.new_OptionSetVec(), true);
  }

  @Override
  public void releaseNative()
  {
    utils.delete_OptionSetVec(handle);
  }

  public void add(CommonOptionSet set)
  {
    utils.OptionSetVec_push_back(handle, set.getPointer());
  }

  public void addEmpty()
  {
    utils.OptionSetVec_push_back(handle, 0);
  }
}
