/*
 * Shows instantiation templates for selected source files. The command is visible and available
 * only when the selection contains an enabled, available source file that has a composite
 * extension and is not a netlist. generate opens one template view per file, in list order.
 */
package ui.views.commands;

import java.util.ArrayList;

import ui.bdcmd.DesignActions;
import ui.data.SelectableObject;
import ui.data.design.SrcFile;
import ui.frmwork.CommandId;
import ui.project.ProjectManager;
import ui.views.ProjectDesignWindow;

public class ViewInstTemplCommand extends AbstractDesignCommand
{
	public ViewInstTemplCommand(ProjectDesignWindow view)
	{
		super(view);
	}

	public String getHandlerName()
	{
		return "ViewInstTempl";
	}

	protected String getProgressMessage()
	{
		return "Viewing Instantiation Template...";
	}

	protected String getTitle()
	{
		return CommandId.VIEW_INST_TEMPL.getDisplayName(true);
	}

	public boolean isVisibleDefault()
	{
		for (final SelectableObject selectable : projectView.getProjectDataJ().getSelection())
		{
			// One matching file in the selection is enough. Null entries and objects that are not
			// source files are skipped.
			if (selectable != null && selectable instanceof SrcFile)
			{
				final SrcFile srcFile = (SrcFile) selectable;
				if (srcFile.hasCompositeExtension() && !srcFile.getFileType().isNetlist() && srcFile.isAvailable() && srcFile.isEnabled())
				{
					return true;
				}
			}
		}
		return false;
	}

	public boolean isAvailable()
	{
		return isVisibleState();
	}

	/**
	 * Opens one template view per file, in list order, against the given target project.
	 */
	protected void generate(ProjectManager targetProject, ArrayList<SrcFile> files)
	{
		for (SrcFile file : files)
		{
			DesignActions.viewInstTemplate(targetProject, file);
		}
	}
}
