/*
 * Pairs a criterion name with a changeable integer position, which collectItems passes on when it
 * builds a criterion for that name.
 */
package ui.dlg.finder.criteria;

public class FinderItem
{
	private String name;
	private int position;

	public FinderItem(String name, int position)
	{
		this.name = name;
		this.position = position;
	}

	public String getName()
	{
		return name;
	}

	public void setPosition(int position)
	{
		this.position = position;
	}

	public int getPosition()
	{
		return position;
	}
}
