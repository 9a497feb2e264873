package ui.data.timing.constraint.node;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.common.NativeWrapper;
import ui.data.common.SourceInfo;
import ui.data.constr.sconstr_i;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintType2;
import ui.utils.StringUtils2;

/**
 * A timing command as the design holds it, read through sconstr_i with the native handle. Nodes
 * are read-only views; edits go through an editable copy linked to the node.
 */
public abstract class ClockNode extends NativeWrapper implements ConstraintSource
{
  private ConstraintChange editState = ConstraintChange.COMMITTED_UNMODIFIED;
  private int sortOrder = -1;

  protected ClockNode(long nativeId)
  {
    super(nativeId);
  }

  /**
   * The engine's id of the command, shared by every node read for it.
   */
  public long getObjectId()
  {
    return sconstr_i.SdcCmd_getObjectId(handle);
  }

  /**
   * The command's position in the design's command list.
   */
  public int getIndex()
  {
    return sconstr_i.SdcCmd_getIndex(handle);
  }

  @Override
  public String getName()
  {
    return getType().getName();
  }

  @Override
  public String getCmdStr()
  {
    return sconstr_i.SdcCmd_getCmdStr(handle);
  }

  @Override
  public String[] getTokens()
  {
    String cmd = getCmdStr();
    return StringUtils2.hasText(cmd) ? cmd.trim().split("\\s+") : new String[0];
  }

  /**
   * Until set, the sort order is the position in the design's list.
   */
  @Override
  public int getSortOrder()
  {
    return sortOrder < 0 ? getIndex() : sortOrder;
  }

  @Override
  public void setSortOrder(int index)
  {
    sortOrder = index;
  }

  @Override
  public long getUid()
  {
    return getObjectId();
  }

  @Override
  public int getKey()
  {
    return (int) getObjectId();
  }

  @Override
  public int getTypeId()
  {
    return sconstr_i.SdcCmd_getTypeId(handle);
  }

  @Override
  public ConstraintType2 getType()
  {
    return ConstraintType2.fromId(getTypeId());
  }

  @Override
  public boolean isLocked()
  {
    return isReadOnly();
  }

  @Override
  public boolean isValid()
  {
    return sconstr_i.SdcCmd_isValid(handle);
  }

  @Override
  public boolean isSelected()
  {
    return false;
  }

  @Override
  public boolean isReadOnly()
  {
    return sconstr_i.SdcCmd_isReadOnly(handle);
  }

  @Override
  public boolean isEditable()
  {
    return !isReadOnly();
  }

  @Override
  public boolean isUserDefined()
  {
    return editState.isUserDefined();
  }

  @Override
  public ConstraintChange getEditState()
  {
    return editState;
  }

  @Override
  public void setEditState(ConstraintChange editState)
  {
    this.editState = editState;
  }

  @Override
  public SourceInfo getSrcInfo()
  {
    long info = sconstr_i.SdcCmd_getSrcInfo(handle);
    return info == 0 ? null : new SourceInfo(info, false);
  }

  @Override
  public String getDescription()
  {
    return null;
  }

  @Override
  public String getSelectableName(Object context)
  {
    return getName();
  }

  @Override
  public ObjectType2 getObjectType()
  {
    return ObjectType.XDC_COMMAND;
  }

  @Override
  public String getInfo(boolean details)
  {
    return getCmdStr();
  }

  @Override
  public String toString()
  {
    return getCmdStr();
  }
}
