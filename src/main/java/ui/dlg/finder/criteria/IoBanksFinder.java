/*
 * Configures the base finder for I/O banks: one preset property, NAME, the get_iobanks list
 * command and the iobank type used to load entries. forceAll is set after the base constructor has
 * already built the first row.
 */
package ui.dlg.finder.criteria;

import findusages.FindObjectsDialog;
import ui.views.ProjectDesignWindow;

public class IoBanksFinder extends CriteriaFinder
{

	private static final String[] TYPE_NAMES =
	{
		"NAME"
	};

	public IoBanksFinder(ProjectDesignWindow view, FindObjectsDialog owner)
	{
		super(view, owner);
		forceAll = true;
	}

	@Override
	public String[] getTypeNames()
	{
		return TYPE_NAMES;
	}

	@Override
	public String getDisplayName()
	{
		return "I/O Banks";
	}

	@Override
	public String getListCommand()
	{
		return "get_iobanks";
	}

	@Override
	public String getObjectType()
	{
		return "iobank";
	}
}
