/*
 * Selectable folder whose name, selectable name, info text and string form are all the name given
 * at construction, and whose object type is CORE_FOLDER.
 */
package ui.data.coregen.clockconfig;

import ui.data.ObjectType;
import ui.data.SelectableObject;

/**
 * A selectable folder object of type "MIO Folder".
 */
public class MioFolder implements SelectableObject
{
    String m_name;

    public MioFolder(String name)
    {

        m_name = name;
    }

    @Override
    public String getName()
    {
        return m_name;
    }

    @Override
    public String getSelectableName(Object node)
    {
        return getName();
    }

    @Override
    public ObjectType getObjectType()
    {
        return ObjectType.CORE_FOLDER;
    }

    @Override
    public String getTypeName()
    {
        return "MIO Folder";
    }

    @Override
    public String getInfo(boolean computeWarnings)
    {
        return getName();
    }

	@Override
	public String toString()
	{
	    return getName();
	}
}
