/*
 * Toolbar for the I/O page that adds a Conflict View toggle to PageToolbarView's buttons. The view
 * listens to the model and enables the toggle only while the model reports parameter errors, and
 * it turns filtering off whenever the errors clear. Turning the toggle on saves the tree's
 * expanded rows and swaps the table's model for a filter model whose rows match only invalid
 * ParamValue cells. Turning it off puts back the original model and the saved expansion.
 */
package ui.data.coregen.blockdesign;

import com.jidesoft.grid.QuickTableFilterField;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.table.TableModel;

import ui.customizerjni.HACGCJModel;
import ui.data.coregen.editors.Cell;
import ui.data.coregen.editors.ParamListener;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.swing.button.ResourceJideButton;
import ui.views.DockableView;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * 
 * class for the toolbar of the I/O page
 *
 */
public class IoConfigView extends PageToolbarView implements ParamListener {

	HACGCJModel model;
	ResourceJideButton conflictButton = null;
	ConflictFilterAction filterAction; // used to filter out errors
	/**
	 * Registers itself on the model so the model's update calls keep the conflict button current;
	 * createWithModel is the factory path that supplies a model.
	 */
	public IoConfigView(ParamTreePanel treePanel, DockableView container,
			HACGCJModel model) {
		super(treePanel, container);
		this.model = model;
		this.model.addListener(this);
		initConflictFilter();
	}

	private void initConflictFilter() {

		// Filter Conflicts button
		filterAction = new ConflictFilterAction(GROUP_VIEW_KEY,
				treeView.getTable3());
		conflictButton = addActionButtonWithIcon("errorsonly",//
				"Conflict View", //
				Icons.ERROR, //
				(Resource2) null, //
				container, //
				filterAction,//
				BROWSER_VIEW_KEY, //
				0);

		refreshAll();

		// Sets the button's initial enabled state from the model's current errors.
		updateConflictButton();
	}

	@Override
	public void apply(Cell cell, boolean immediately, boolean includePreviousChanges,
			boolean showErrorDialog, String baseID, String pinLoc, String ioStd) {
	}

	@Override
	public String getValueText() {

		return null;
	}
	 
	@Override
	public void update(HACGCJModel model) {
		updateConflictButton();
	}

	/**
	 * Does nothing without a model. With errors the button is enabled; without them it is
	 * disabled, and any active conflict filter is undone so the table returns to its normal view.
	 */
	private void updateConflictButton() {
		if ( model == null)
			return;
		
		if ( conflictButton != null) {
			if (!model.getParamErrorMessages().isEmpty())
				conflictButton.setEnabled(true);
			else  {
				conflictButton.setEnabled(false);
				filterAction.resetFilter();
			}
		}
	}

	@Override
	public void updateToolTip(HACGCJModel customizerModel) {
		
	}
	
	/**
	 * Class for the conflict view
	 * 
	 */
	private class ConflictFilterAction extends AbstractAction {
		
		ConflictFilterField filterField;
		/**
		 * Whether the filter model is currently installed in the table; each click flips it.
		 */
		boolean filtering = false;
		private String actionKey;
		FilterableTreeTable table;
		/**
		 * The table's own tree model, captured at construction so that turning the filter off can
		 * put it back.
		 */
		ExpandableTableModel defaultModel;
		
		public ConflictFilterAction(String actionKey,FilterableTreeTable table) {
			
			this.table = table;
			defaultModel = this.table.getTreeModel();
			filterField = new ConflictFilterField(table,table.getTreeModel());
			this.actionKey = actionKey;
			String longDesc = "Display Elements under conflict";
			if (this.actionKey == null) {
				putValue(AbstractAction.ACTION_COMMAND_KEY, "MIODisplayPanel.filterConflictAction");
				putValue(AbstractAction.SHORT_DESCRIPTION, "Filter List");
				putValue(AbstractAction.LONG_DESCRIPTION, Descriptions
						.getDescription(PAResource3.PSSToolBarMIOPage_FILTER_LIST));

			} else {// Conflict view button
				putValue(Action.ACTION_COMMAND_KEY, this.actionKey);
				putValue(Action.SMALL_ICON,Icons.ERROR.getIcon());
				putValue(Action.SHORT_DESCRIPTION, "Conflict View");
				putValue(Action.LONG_DESCRIPTION, Descriptions
						.getDescription(PAResource3.PSSToolBarMIOPage_CONFLICT_VIEW));

			}
		}
		
	
		@Override
		public void actionPerformed(ActionEvent e) {
			
			// Turning the filter on saves the expanded keys before swapping models, then expands
			// all rows so matches inside groups show. Turning it off restores the saved model and
			// expansion.
			filtering = !filtering;
			if (filtering) {
				conflictButton.setSelected(true);
				((ParamTreePanel) treeView).saveExpandedKeys();
				table.setModel(filterField.getDisplayTableModel());
				table.reloadRows();
				// compare ignores the filter text, so this placeholder only makes the field apply
				// its filter; setting empty text below turns it off again.
				filterField.setText("search");
				table.expandAll();
			} else {
				// Disable filtering
				conflictButton.setSelected(false);
				filterField.setText("");
				table.setModel(defaultModel); // restore table
				table.reloadRows();
				table.collapseAll();
				((ParamTreePanel) treeView).restoreExpandedKeys();
			}
			table.getTreeModel().refresh(); //update the table
		}
		
		/**
		 * Does the same as turning filtering off, but only while filtering is active, so
		 * updateConflictButton can call it on every model update.
		 */
		public void resetFilter() {
			if (filtering) {
				filtering = !filtering;
				conflictButton.setSelected(false);
				filterField.setText("");
				table.setModel(defaultModel); // restore table
				table.collapseAll();
				((ParamTreePanel) treeView).restoreExpandedKeys();
				table.reloadRows();
				table.getTreeModel().refresh();
			}
		}

		public class ConflictFilterField extends QuickTableFilterField {
		
	public ConflictFilterField(FilterableTreeTable treeTable, TableModel displayTableModel) {
		super(displayTableModel);
		setTable(treeTable);
		treeTable.setFilterEnabled(true);
		// Searches the first two columns.
		setColumnIndices(new int[]{0,1});
		setObjectConverterManagerEnabled(false);
	}

	/**
	 * Matches a cell only when it is a ParamValue that reports itself invalid. The filter string
	 * plays no part, so any non-empty text shows just the conflicting rows.
	 */
	protected boolean compare(Object value, String filter) {
		if ((value instanceof ParamValue) && !((ParamValue) value).isValid()){
			return true;
		}
		return false;
	}
}
	}
}
