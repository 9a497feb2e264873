package ui.data.ssn;

import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.common.OwnedWrapper;

/**
 * Wrapper of native noise analysis results: a summary, messages and links as HTML, a tree of rows
 * by bank and port, and the table columns.
 */
public class SsnV7Entry extends OwnedWrapper implements SsnEntry
{
  /** The rows of the results. */
  public final class Model
  {
    public SsnNode getRootNode()
    {
      return new SsnNode(SsnV7Entry.this, ssni.SsnResults_getRootNode(handle));
    }
  }

  private CountNode columnRoot;

  public SsnV7Entry(long h)
  {
    super(h, false);
  }

  @Override
  public void releaseNative()
  {
    // owned by the analysis manager
  }

  @Override
  public String getDescription()
  {
    return ssni.SsnResults_getName(handle);
  }

  public String getSummaryHtml()
  {
    return ssni.SsnResults_getSummaryHtml(handle);
  }

  public String getMessagesHtml()
  {
    return ssni.SsnResults_getMessagesHtml(handle);
  }

  public String getLinksHtml()
  {
    return ssni.SsnResults_getLinksHtml(handle);
  }

  public int getMessageCount()
  {
    return ssni.SsnResults_getMessageCount(handle);
  }

  public boolean hasFatal()
  {
    return ssni.SsnResults_hasFatal(handle);
  }

  /** The number of issues found in the bank. */
  public int getIssueCount(int bankId)
  {
    return ssni.SsnResults_getIssueCount(handle, bankId);
  }

  /** The number of ports of the bank that the analysis used. */
  public int countUsesOf(int bankId)
  {
    return ssni.SsnResults_countUsesOf(handle, bankId);
  }

  public Model getTreeModel()
  {
    return new Model();
  }

  /** The column headings: the root's children are the columns, some of them groups. */
  public CountNode getColumnRoot()
  {
    if (columnRoot == null) {
      columnRoot = new CountNode(null, "", true);
      int n = ssni.SsnResults_getColumnCount(handle);
      CountNode group = null;
      for (int i = 0; i < n; i++) {
        String groupName = ssni.SsnResults_getColumnGroup(handle, i);
        String name = ssni.SsnResults_getColumnName(handle, i);
        boolean visible = ssni.SsnResults_isColumnVisible(handle, i);
        if (groupName == null || groupName.isEmpty()) {
          group = null;
          new CountNode(columnRoot, name, visible);
        } else {
          if (group == null || !group.getText().equals(groupName)) {
            group = new CountNode(columnRoot, groupName, true);
          }
          new CountNode(group, name, visible);
        }
      }
    }
    return columnRoot;
  }

  /** The design port a link of the messages names, or null. */
  public SelectableObject resolveLink(FloorplanSession session, String link)
  {
    return session.findTerminal(link, -1);
  }
}
