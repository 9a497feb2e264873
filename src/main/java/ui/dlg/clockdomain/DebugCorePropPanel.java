/*
 * Property pages for a debug core: general information, its editable option set and the list of
 * its debug ports. onObjectSet binds the core and refreshes each page. Edits in the options table
 * set optionsChanged through a listener. Applying the options page validates them against the core
 * definition's option group and sends the changed options through DebugCoreManager, after which
 * the table is reloaded from the core.
 */
package ui.dlg.clockdomain;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.bdcmd.DebugCoreManager;
import ui.data.SelectableObject;
import ui.data.ahier.HierItem;
import ui.data.chipscope.DebugCoreInst;
import ui.data.common.CommonOptionSet;
import ui.dlg.OptionPanel;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

public class DebugCorePropPanel extends PropertyPanelsDialog {
	public static final int PAGE_GENERAL = 0;
	public static final int PAGE_OPTIONS = 1;
	public static final int PAGE_PORT = 2;
	public static final int PAGE_EXTRA = 3;

	private DebugCoreInst debugCore;

	private DebugPortTablePanel portListPanel;
	private ResourceTextField typeLabel, fullNameLabel;
	private JLabel warningLabel;
	private StatisticsTablePanel generalPanel;
	private OptionPanel optionsTable;
	private CommonOptionSet portOptions;

	/**
	 * True while the options table differs from the core's option set; isItemModified reports it
	 * for the options page.
	 */
	private boolean optionsChanged;

	public DebugCorePropPanel(ProjectDesignWindow view, Component parent) {
		super(view, parent);
	}

	/** Create all the property pages. */

	@Override
	protected void initContent() {
		createGeneralPanel();
		createOptionsPanel();
		createPortPanel();
	}

	private void createPortPanel() {
		// Reads debugCore, which onObjectSet assigns before it calls ensureInitialized().
		portListPanel = new DebugPortTablePanel(context2);
		portListPanel.loadPorts(debugCore.getDebugPorts().iterator());
		portListPanel.setParentComponent(parentComponent);
	}

	private void createOptionsPanel() {
		PropertyChangeListener listener = new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// Recomputes the modified flag against the loaded option set on every edit. It
				// calls the base onItemChanged, not this class's override, which would reload the
				// options and discard the edit.
				Iterator options = Collections.singletonList(portOptions).iterator();
				optionsChanged = optionsTable.hasModifications(options);
				DebugCorePropPanel.super.onItemChanged(PAGE_OPTIONS);
			}
		};

		optionsTable = new OptionPanel(listener, null, PaResource.DebugCorePropPanels_OPTIONS_TABLE);
	}

	/** Create a panel showing the core type and full name.*/

	private void createGeneralPanel() {
		generalPanel = new StatisticsTablePanel();
		FormPanel table = generalPanel.getTable();
		int row = 0;

		typeLabel = table.addTextFieldWithLabel(0, row++, "Type: ", "", false);
		fullNameLabel = table.addTextFieldWithLabel(0, row++, "Full Name: ", "", false);
		// updateFields shows or hides this according to whether the core is locked.
		warningLabel = table.addMessageLabel(0, row, "This core and its parameters cannot be modified", true);
	}

	/** Set the input object of the dialog. */

	@Override
	protected void onObjectSet(SelectableObject o) {
		debugCore = (DebugCoreInst) o;
		ensureInitialized();
		updateFields();
		updateOptions();
		// The port list is refreshed for the newly set core on every call.
		portListPanel.loadPorts(debugCore.getDebugPorts().iterator());
	}

	/**
	 * Update the properties from the input.
	 */

	private void updateFields() {
		String fieldValue = debugCore.getDisplayName();
		typeLabel.setText(fieldValue);

		fieldValue = context2.getHierarchyModel().getFullName(debugCore.getHierItem());
		fullNameLabel.setText(fieldValue);

		if(debugCore.isLocked())
			warningLabel.setVisible(true);
		else
			warningLabel.setVisible(false);
	}

	/**
		* This function configures the options panel if the core has options.
		*/

	private void updateOptions() {
		// Reloading resets the modified flag. The table is editable only when the project is
		// writable and the core is not locked; a core without an option set leaves the table as it
		// was.
		optionsChanged = false;

		portOptions = debugCore.getOptionSet();
		if (portOptions != null) {
			Iterator options = Collections.singletonList(portOptions).iterator();
			optionsTable.loadSettings(options,!project.isReadOnly()  && !debugCore.isLocked());
		}
	}

	@Override
	public int getItemCount() {
		return 3;
	}

	@Override
	public JPanel createItemPanel(int page) {
		switch (page) {
			case PAGE_GENERAL:
				return generalPanel;
			case PAGE_OPTIONS:
				return optionsTable;
			case PAGE_PORT:
				return portListPanel;

			default:
				return super.createItemPanel(page);
		}
	}

	@Override
	public String getItemTitle(int page) {
		switch (page) {
			case PAGE_GENERAL:
				return "General";
			case PAGE_OPTIONS:
				return "Options";
			case PAGE_PORT:
				return "Port";
			default:
				return super.getItemTitle(page);
		}
	}

	@Override
	public Resource2 getItemLabelKey(int page) {
		Object name = "";
		Resource2 label;
		switch (page) {
			case PAGE_GENERAL:
				name = "General";
				label = PaResource.DebugCorePropPanels_GENERAL;
				break;
			case PAGE_OPTIONS:
				name = "Options";
				label = PaResource.DebugCorePropPanels_OPTIONS;
				break;

			case PAGE_PORT:
				name = "Port";
				label = PaResource.DebugCorePropPanels_PORT;
				break;
			default:
				label = super.getItemLabelKey(page);
		}

		return label;
	}

	@Override
	protected boolean supportsEditing() {
		return true;
	}

	/** Is the panel modified? */

	@Override
	public boolean isItemModified(int page) {
		switch (page) {
		case PAGE_OPTIONS:
			return optionsChanged;
		default:
			return super.isItemModified(page);
		}
	}

	/** Actions to be performed when a page is applied. */

	@Override
	public void onItemSelected(int page) {
		switch (page) {
		// Applies the options, then reloads them from the core when nothing is pending. After a
		// successful apply the flag is cleared, so the table shows the stored values; when
		// validation fails with edits pending, optionsChanged stays true and the user's edits
		// remain.
		case PAGE_OPTIONS:
			applyOptions();
			if (!optionsChanged) {
				updateOptions();
			}

			super.onItemChanged(PAGE_OPTIONS);
			break;
		default:
			super.onItemSelected(page);
			break;
		}
	}

	/**
	 * Notify us of a change in page so that we
	 * can properly update the panels
	 */

	@Override
	public void onItemChanged(int page) {
		switch (page) {
		case PAGE_OPTIONS:
			// Reloading discards any unapplied edits in the options table.
			updateOptions();
			break;
		default:
			break;
		}
	}

	/**
	 * Apply the options changes.  Only applicable in the Options Panel. 
	 */
		
	private void applyOptions() {
		// Ranges are checked against the definition's option group, and changes are then collected
		// against the core's current option set.
		Iterator ranges = Collections.singletonList(debugCore.getDefinition().getOptionGroup()).iterator();
		if (optionsTable.validateRanges(ranges) == false)
			return;

		CommonOptionSet optionSet = debugCore.getOptionSet();
		ranges = Collections.singletonList(optionSet).iterator();

		ArrayList options = optionsTable.collectChanges(ranges);
		// Nothing is sent when no option differs, and optionsChanged then keeps its value.
		if (options.size() > 0) {
			DebugCoreManager debugCoreManager = new DebugCoreManager();
			debugCoreManager.configDebugCore(context2.getProject(), context2.getProjectBase(), debugCore, options);
			optionsChanged = false;
		}
	}

	public static Integer defaultPageId() {
		return PAGE_OPTIONS;
	}	
	
}
