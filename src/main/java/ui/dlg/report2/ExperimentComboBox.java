/*
 * Fills a combo box with SynthNetlistSpec entries for a project and labels them for display. For
 * an RTL design, the first constructor adds one spec per non-hidden run from ExperimentRegistry
 * and preselects the project's current run; otherwise it adds a single spec built from the default
 * source set. The second constructor takes ready-made items instead. getItemText appends "
 * (active)" to the item whose text equals the secondary run's name, and getPreferredSize reserves
 * room for that suffix.
 */
package ui.dlg.report2;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;

import ui.data.design.FileSet;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentRegistry;
import ui.data.experiment.SynthNetlistSpec;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.utils.swing.combo.ResourceComboBox;
import ui.e.icon.Icons;

public class ExperimentComboBox extends ResourceComboBox
{
	private ProjectManager project;
	
	private static final String ACTIVE_SUFFIX = " (active)";

	public ExperimentComboBox(ProjectManager project, Resource2 prefixId) {
		super(prefixId);
		this.project = project;

		if (project.isRtlDesign())
		{
			for (Experiment run : ExperimentRegistry.getInstance().getRuns(project))
			{
				if (run.isHidden())
					continue;

				SynthNetlistSpec spec = new SynthNetlistSpec(run);
				addItem(spec);

				// If more than one run matches, the last one added stays selected.
				if (project.isCurrentRun(run))
					setSelectedItem(spec);
			}
		} else {
			FileSet fileSet = project.getDesigns().getDefaultSrcSet();
			SynthNetlistSpec spec = new SynthNetlistSpec(fileSet);
			addItem(spec);
		}
	}
	
	public ExperimentComboBox(ProjectManager project, Resource2 prefixId, Collection<Object> objects) {
		super(prefixId);
		this.project = project;
		
		for (Object o : objects) {
			addItem(o);
		}
		
	}

	/** The items of the combo, in list order, as a new collection the caller may change. */
	public Collection<Object> getChoices()
	{
		ArrayList<Object> choices = new ArrayList<Object>(getItemCount());
		for (int i = 0; i < getItemCount(); i++) {
			choices.add(getItemAt(i));
		}
		return choices;
	}

	public Object getSelectedObject()
	{
		return getSelectedItem();
	}

	@Override
	public Icons getItemDecoration(Object item)
	{
		return Icons.NETLIST_FILE;
	}

	@Override
	public String getItemText(Object item)
	{
		if (project.isRtlDesign() && item.toString().equals(project.getSecondaryRun().getName()))
		{
			return item.toString() + ACTIVE_SUFFIX;
		}
		else
		{
			return super.getItemText(item);
		}
	}

	@Override
	public Dimension getPreferredSize()
	{
		// The suffix width is added to every preferred width, whether or not any item carries it,
		// so a suffixed label is not cut off.
		int w = getFontMetrics(getFont()).stringWidth(ACTIVE_SUFFIX);
		return new Dimension(super.getPreferredSize().width + w, super.getPreferredSize().height);
	}
}
