/*
 * Lists the simulators a core declares in a sorted, searchable single-selection list inside a
 * close-only dialog. createBodyComponent collects the simulator names from the core into a
 * StringList and hands its iterator to SimulatorListPanel. The panel's doRemove clears the list
 * and fills it with display names, and a SortableListModel wrapper keeps them in comparator order.
 */
package ui.dlg.compatible;

import com.jidesoft.list.SortableListModel;

import java.awt.Component;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.ListSelectionModel;

import ui.data.SelectableObject;
import ui.data.common.filter.StringList;
import ui.data.coregen.CoreDefinition;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.base.TableDialog;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.views.ProjectDesignWindow;
import ui.views.simulation.mapping.SimulatorUtils.SimulatorNames;

/**
 * Displays the simulators that are compatible with a core.
 */
public class CompatibleSimulatorsDialog extends StandardDialog2 {

	private final CoreDefinition subject;
	ProjectDesignWindow projectView;

	public CompatibleSimulatorsDialog( ProjectDesignWindow projectView,
   			                           CoreDefinition core)
	{
		super(projectView.getWindow(), "Compatible Simulator",
		          BaseDialog.OptionType.CLOSE_OPTION);
		subject = core;
		this.projectView = projectView;
		init();
	}

	@Override
	protected String getTitleText() {
		return "List of compatible simulators.";
	}

	@Override
	protected Component createBodyComponent() {
		StringList collectedSims = new StringList();
		subject.collectSimulators(collectedSims);

		String title = "Simulator List";
		SimulatorListPanel simulatorListPanel = new
	         SimulatorListPanel(projectView, PaResource.CompatibleSimulatorsDialog_SIMULATOR_LIST);
		// Links the list panel to this dialog before its contents are applied.
		simulatorListPanel.setComponent(this);
		simulatorListPanel.applyRemoval(collectedSims.nameIterator());

		return simulatorListPanel;
	}

	private class SimulatorListPanel extends TableDialog {

		private DefaultListModel listModel4;

		public SimulatorListPanel(ProjectDesignWindow projectView, Resource2 resource2)
		{
			super(projectView, resource2);

			// The raw model that receives entries; the list shows it only through the sorting
			// wrapper.
			listModel4 = new DefaultListModel();

			SortableListModel sortModel4 = new SortableListModel(listModel4);
			sortModel4.setComparator(StringUtils2.getComparator());
			// Forces the comparator to be used, so the shown order does not depend on insertion
			// order.
			sortModel4.setAlwaysUseComparators(true);
			sortModel4.setSortOrder(1);
			this.setModel(sortModel4);

			setupSelection();
		}


		@Override
		public SelectableObject getItemAt(int index) {
			return null;
		}

		public int getItemCount3() {
			return listModel4.getSize();
		}

		public void clearItems() {
			listModel4.clear();
		}

		// Replaces the list contents with the display names of the given simulators
		@Override
		protected void doRemove(Iterator devIterator) {

			// Clearing first makes a repeated call replace the list instead of adding to it.
			this.clearItems();

			while (devIterator.hasNext()) {
				Object object = devIterator.next();
				String str = object.toString();
				// Each element is shown by its display name rather than its raw string form.
				listModel4.addElement(SimulatorNames.toDisplayName(str));
			}

			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			setSearchShown(true);
		}

	} // SimulatorListPanel class
} // class CompatibleSimulatorsDialog
