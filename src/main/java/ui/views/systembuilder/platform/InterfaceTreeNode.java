/*
 * Wraps an anchor node as a tree row that spans all columns and is labelled with the node's name,
 * with column 0 yielding the row itself.
 */
package ui.views.systembuilder.platform;

import ui.data.SelectableObject;
import ui.data.addr.AnchorNode;

public class InterfaceTreeNode extends AbstractPlatformSetupView
{
	private final String m_name;
	private AnchorNode item;

	public InterfaceTreeNode(AnchorNode item)
	{
		this.item = item;
		// The name is read once here, so the label does not change if the node is later renamed.
		m_name = item.getName();
	}

	public AnchorNode getItem()
	{
		return item;
	}

	@Override
	public String getLabel(final boolean detailed)
	{
		return m_name;
	}

	@Override
	public Object getRawValue(int column)
	{
		return column == 0 ? this : null;
	}

	@Override
	public SelectableObject getValue2()
	{
		return item;
	}

	@Override
	public boolean isFullSpan()
	{
		return true;
	}
}
