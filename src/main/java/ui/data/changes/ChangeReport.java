package ui.data.changes;

import java.util.List;

import ui.data.common.OwnedWrapper;
import ui.data.common.utils;
import ui.data.common.filter.StringList;

/**
 * Wrapper of a native report of why a design or run is out of date: general messages and one
 * entry per change.
 */
public class ChangeReport extends OwnedWrapper
{
  public ChangeReport()
  {
    super(utils.new_ChangeReport(), true);
  }

  @Override
  public void releaseNative()
  {
    utils.delete_ChangeReport(handle);
  }

  public ChangeIterator getChanges()
  {
    return new ChangeIterator(utils.ChangeReport_createIter(handle), this);
  }

  public boolean hasMessages()
  {
    return !getMessages().isEmpty();
  }

  /** The general messages of the report. */
  public List<String> getMessages()
  {
    return new StringList(utils.ChangeReport_getMessages(handle), true).toArrayList();
  }

  /** The report in one sentence, as the out-of-date banner shows it. */
  public String getSummary()
  {
    String s = utils.ChangeReport_getSummary(handle);
    return s == null ? "" : s;
  }

  public String getMessage()
  {
    return getSummary();
  }
}
