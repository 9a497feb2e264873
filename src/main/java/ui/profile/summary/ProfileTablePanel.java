package ui.profile.summary;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import org.apache.commons.lang.WordUtils;

import ui.c.j.e.dialog.ConfigurableDialog;
import ui.data.vitis.protobuf.Profile;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filterbar.ToolBarPanel;

/**
 * Abstract class for profile table panels with a tool bar menu and
 * search capability.
 */
public abstract class ProfileTablePanel extends ConfigurableDialog implements ActionListener {
	protected ToolBarPanel menu;

	private Profile.ProfileSummary summary;

	protected ResourceToggleButton searchBox;

	/**
	 * Create the panel
	 *
	 * @param data the {@link Profile.ProfileSummary} of this panel
	 * @param style the style to use
	 */
	protected ProfileTablePanel(Profile.ProfileSummary data, Resource2 style) {
		super(style);
		summary = data;
	}

	protected Profile.ProfileSummary getSummary() {
		return summary;
	}

	public abstract ReportTableDefs.TableType getTableType();

	/**
	 * Returns the menu bar for this panel
	 * @return a {@link ToolBarPanel} instance
	 */
	public ToolBarPanel getMenu() {
		return menu;
	}

	/**
	 * Create the menu for this panel
	 */
	protected void createMenu() {
		menu = new ToolBarPanel(getTableName(), null, source);
		menu.setVisible(true);
	}

	protected void attachMenu() {
		// attachMenu and setupSearch may run in either order. Each creates the menu only if it is
		// still absent.
		if (menu == null) {
			createMenu();
		}

		// The show-percent toggle is kept as searchBox. actionPerformed and isSearchSelected both
		// test it.
		searchBox = menu.addShowPercentButton(this);
		menu.addSeparator();
	}

	/**
	 * Create the search component for this panel
	 */
	protected void setupSearch() {
		if (menu == null) {
			createMenu();
		}

		SearchPanel.createSearchAction(menu, this, "vitis_profile_table", false);
		menu.addSeparator();

		// Binds the button named "search" once the search action has been added to the menu above.
		SearchPanel.bindSearchButton(menu.getButton("search"), this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The rebuild is deferred to the event thread. Only events from the show-percent toggle
		// refire the table structure and reload the rows; events from any other source are
		// ignored.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if ((searchBox != null) && (e.getSource() == searchBox)) {
					((AbstractTableModel)table2.getModel()).fireTableStructureChanged();
					reloadRows();
				}
			}
		};

		SwingUtilities.invokeLater(runnable);
	}

	/**
	 * Indicates if the {@link #searchBox} toggle button is selected
	 *
	 * @return <code>true</code> if the button exists and is selected
	 */
	protected boolean isSearchSelected() {
		return ((searchBox != null) && searchBox.isSelected());
	}

	@Override
	public String getName() {
		// Example: CU_PORT_TRANSFER becomes "Cu Port Transfer".
		String tableType = getTableType().name();
		tableType = tableType.replace("_", " ");
		return WordUtils.capitalizeFully(tableType);
	}

	protected abstract AbstractTableModel getModel5();

	/**
	 * Returns the number of rows for this table
	 *
	 * @return an integer
	 */
	public int getRowCount() {
		// Returns 0 while no model has been set.
		if (getModel5() != null) {
			return getModel5().getRowCount();
		}
		return 0;
	}

	protected String getTableName() {
		// There is no separator before TABLE: CU_STALLS gives "VITIS_CU_STALLSTABLE".
		return "VITIS_" + getTableType().name() + "TABLE";
	}

}
