package ui.data.common;

/**
 * A native list that a reader fills with the messages it reports.
 */
public class MessageList extends OwnedWrapper
{
  public MessageList()
  {
    super(utils.new_StringList(), true);
  }

  @Override
  public void releaseNative()
  {
    utils.delete_StringList(handle);
  }
}
