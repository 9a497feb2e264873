package ui.data.memdata;

import ui.data.common.OwnedWrapper;
import ui.e.icon.Icons;

/**
 * A processor or memory instance of the design that memory contents can be loaded into.
 */
public class MemInstance extends OwnedWrapper
{
  public MemInstance(long h)
  {
    super(h, false);
  }

  @Override
  public void releaseNative()
  {
    // owned by its tree
  }

  /** The kind of source the instance's contents come from, such as "ELF". */
  public String getSrcFileType()
  {
    return memdatai.MemInstance_getSrcFileType(handle);
  }

  public MemAssocIter getAssociations()
  {
    return new MemAssocIter(memdatai.MemInstance_createAssocIter(handle), this);
  }

  /** The icon of an instance with memory contents. */
  public Icons getIcon()
  {
    return Icons.CLOSED_FOLDER;
  }
}
