package ui.data.common;

import ui.data.ObjectType2;

/**
 * A folder in a tree that groups objects of one type, such as the RPMs of a pblock.
 */
public class TypedFolder extends NoneObject
{
  public TypedFolder(ObjectType2 type)
  {
    super(type, type.getName());
  }
}
