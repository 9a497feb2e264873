/*
 * Wraps a group object as a tree row that spans all columns, labelled with the group's name and,
 * in detailed mode, its count.
 */
package ui.views.systembuilder.platform;

import ui.data.SelectableObject;
import ui.data.common.NoneObject;

public class GroupTreeNode extends AbstractPlatformSetupView
{
	private NoneObject group;

	public GroupTreeNode(NoneObject group)
	{
		this.group = group;
	}

	@Override
	public String getLabel(final boolean detailed)
	{
		int count = group.getCount();
		String name = group.getName();
		// A negative count leaves the bare name; for example, name "Ports" with count 3 gives
		// "Ports (3)" when detailed.
		if (detailed && count >= 0)
			name += " (" + count + ")";
		return name;
	}

	@Override
	public Object getRawValue(int column)
	{
		return column == 0 ? this : null;
	}

	@Override
	public boolean isFullSpan()
	{
		return true;
	}

	@Override
	public SelectableObject getValue2()
	{
		return group;
	}
}
