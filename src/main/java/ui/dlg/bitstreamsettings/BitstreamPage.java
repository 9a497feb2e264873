/*
 * Shows the bitstream or device image options of the project's primary run as an editable property
 * table, with a banner that opens further bitstream configuration for the open design. Edits flow
 * from the page to the run settings panel through syncProperties(false), and refresh plus
 * syncProperties(true) flow them back the other way. initContent must run before any sync, because
 * a null settingsTable makes syncProperties return at once. The host's settingsPanel and its
 * runPanel are the shared state: they are read here and written during syncs.
 */
package ui.dlg.bitstreamsettings;

import com.jidesoft.grid.ContextSensitiveTableTransferHandler;
import com.jidesoft.grid.Property;
import com.jidesoft.grid.PropertyTable;
import com.jidesoft.grid.PropertyTableModel;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.utils.BasicTransferable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ui.AppWindow;
import ui.PlanAhead;
import ui.data.DataTransferUtils;
import ui.data.common.CommonOptionSet;
import ui.data.device.arch.ArchitectureRef;
import ui.data.device.support.DeviceSupport;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentStage;
import ui.dlg.OptionPanel;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.PaddingBorder;
import ui.views.ActionItem;
import ui.views.BannerAction;
import ui.views.BannerPanel2;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;
import ui.views.designs.MainViewManager;

/**
 * Settings page for the bitstream (or device image) generation options.
 */
@SuppressWarnings("serial")
public class BitstreamPage extends SettingsPageBase {

	protected FormPanel gridPanel;
	protected boolean suppressChanges;
	/**
	 * Starts as the primary run when the page is built; refresh reads it again, so it follows a
	 * change of primary run.
	 */
	private Experiment settingsData = project.getPrimaryRun();
	private OptionPanel settingsTable;
	private Container notePanel;

	public BitstreamPage(SettingsDialog host, ProjectManager project) {
		super(host, project, labelFor(project));
	}

	/**
	 * runToUi true copies run panel values into this page's table, and false copies page values
	 * into the run panel. Properties are matched by category plus name with '*' stripped, so a
	 * starred and an unstarred name count as the same option.
	 */
	public void syncProperties(boolean runToUi) {
		if (host.settingsPanel.getOptionPanel() == null) {
			return;
		}
		if (settingsTable == null) {
			// Bitstream page is not loaded yet. So, there must be no change yet
			return;
		}

		PropertyTableModel runModel = host.settingsPanel.getOptionPanel().getPropertyTable().getPropertyTableModel();
		List<Property> runProperties = runModel.getProperties();

		if (runToUi) {
			refresh();
		}
		PropertyTableModel tableModel = settingsTable.getPropertyTable().getPropertyTableModel();
		List<Property> properties = tableModel.getProperties();

		if (runToUi) {
			for (Property runProperty : runProperties) {
				// i is the position of the candidate within properties and is used as its row;
				// column 1 holds the value.
				int i = 0;
				for (Property property : properties) {
					String cat1 = property.getCategory();
					String cat2 = runProperty.getCategory();
					String na1 = StringUtils2.stripChar(property.getName(), '*');
					String na2 = StringUtils2.stripChar(runProperty.getName(), '*');

					if (cat1.equals(cat2) && na1.equals(na2)) {
						// A match with a null value on either side is not taken, so the scan goes
						// on to later properties.
						if ((property.getValue() != null) && (runProperty.getValue() != null)) {
							if (!property.getValue().equals(runProperty.getValue())) {
								tableModel.setValueAt(runProperty.getValue(), i, 1);
								// Copying the run name carries its '*' marker across along with
								// the value.
								property.setName(runProperty.getName());
							}
							break;
						}
					}
					i++;
				}
			}
		} else {
			for (Property property : properties) {
				int i = 0;
				for (Property runProperty : runProperties) {
					String cat1 = property.getCategory();
					String cat2 = runProperty.getCategory();
					String na1 = StringUtils2.stripChar(property.getName(), '*');
					String na2 = StringUtils2.stripChar(runProperty.getName(), '*');

					if (cat1.equals(cat2) && na1.equals(na2)) {
						Object value = property.getValue();
						Object runValue = runProperty.getValue();

						// String or null values are compared by emptiness: when the page value is
						// non-empty and differs, it is written; when it is empty but the run value
						// is not, the empty page value is written over it; when both are empty,
						// nothing changes.
						if ((value instanceof String) || (value == null)) {
							if ((runValue instanceof String) || (runValue == null)) {
								if (StringUtils2.isNotEmpty(value)) {
									if (!value.equals(runValue)) {
										runModel.setValueAt(value, i, 1);
									}
								} else if (StringUtils2.isNotEmpty(runValue)) {
									runModel.setValueAt(value, i, 1);
								}
								break;
							}
						}
						// Other value types are written only when both sides are non-null and
						// unequal.
						if ((value != null) && (runValue != null)) {
							if (!value.equals(runValue)) {
								runModel.setValueAt(value, i, 1);
							}
							break;
						}
					}
					i++;
				}
			}
		}
	}

	public static String labelFor(ProjectManager project) {
		// This label also serves as the page name passed to selectPageByName in initContent.
		return !project.isI2Arch() ? "Bitstream" : "Generate Device Image";
	}

	private boolean isDeviceImage() {
		return project.isI2Arch();
	}

	protected ExperimentStage getSettingsSource() {
		if (isDeviceImage()) {
			return settingsData.getStages().getDeviceImageStage();
		} else {
			return settingsData.getStages().getBitstreamStage();
		}
	}

	@Override
	protected void initContent() {
		// Selecting the Implementation page and then this page again leaves this page selected
		// once the run panel has been loaded.
		if (host.settingsPanel.runPanel == null) {
			// load settings panel
			host.selectPageByName("Implementation");
			host.selectPageByName(labelFor(project));
		}
		CommonOptionSet data = settingsData.getOptionSet(getSettingsSource());

		PropertyChangeListener listener = new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent pce) {
				if (suppressChanges) {
					return;
				}
				// The push to the run panel is deferred through invokeLater, while onOk runs at
				// once.
				refreshSettings(true);
				onOk();
			}
		};

		MouseAdapter popupMenuListener = new MouseAdapter() {

			// Both press and release are checked because Swing platforms differ on which one is
			// the popup trigger.
			public void mouseReleased(MouseEvent evt) {
				showContextMenu(evt);
			}

			public void mousePressed(MouseEvent evt) {
				showContextMenu(evt);
			}

			private void showContextMenu(MouseEvent evt) {
				if (evt.isPopupTrigger()) {

					final TreeTable propertyTable = settingsTable.getPropertyTable();

					if (propertyTable.equals(evt.getSource())) {
						String text = "";
						JPopupMenu popup = new ResourcePopupMenu();

						Point p = evt.getPoint();
						int row = propertyTable.rowAtPoint(p);
						int col = propertyTable.columnAtPoint(p);
						// A click outside any cell leaves the popup empty, so it is not shown.
						if ((row >= 0) && (row < propertyTable.getRowCount()) && (col >= 0) && (col < propertyTable.getColumnCount())) {
							// Selects the clicked cell first so that the copy and paste actions
							// work on it.
							propertyTable.changeSelection(row, col, false, true);

							text = "Copy";
							popup.add(new ResourceMenuItem(DataTransferUtils.createCopyActionFor(propertyTable), Strings2.SettingsProjectBitstreamPage_COPY));
							// Paste is offered only on editable cells, and copy on every valid
							// cell.
							if (propertyTable.isCellEditable(row, col)) {
								text = "Paste";
								popup.add(new ResourceMenuItem(DataTransferUtils.createPasteActionFor(propertyTable), Strings2.SettingsProjectBitstreamPage_PASTE));
							}
						}
						if (popup.getComponentCount() > 0) {
							popup.show(propertyTable, p.x, p.y);
						}
					}
				}
			}
		};

		String tableTitle = "Build Settings Table";
		settingsTable = new OptionPanel(listener, popupMenuListener, Strings2.SettingsProjectBitstreamPage_BUILD_SETTINGS_TABLE) {
			@SuppressWarnings("all")
			public void onEditingChanged() {
				// onOk runs before the superclass handles the change.
				onOk();
				super.onEditingChanged();
			}

			@SuppressWarnings("all")
			public void stopCellEditing3() {
				super.stopCellEditing3();
				// sync up with run
				refreshSettings(false);
				onOk();
			}
		};
		final PropertyTable propertyTable = settingsTable.getPropertyTable();
		propertyTable.setTransferHandler(new ContextSensitiveTableTransferHandler() {

			{
				// Enables paste into the table through this handler.
				setAcceptImport(true);

			}

			// Copies only the lead cell, as plain text and as the same text wrapped in html; with
			// no valid lead cell the default table transfer is used.
			protected Transferable createTransferable(JComponent comp) {
				int row = propertyTable.getSelectionModel().getLeadSelectionIndex();
				int col = propertyTable.getColumnModel().getSelectionModel().getLeadSelectionIndex();
				if ((row >= 0) && (row < propertyTable.getRowCount()) && (col >= 0) && (col < propertyTable.getColumnCount())) {
					Object value = propertyTable.getValueAt(row, col);
					String text = convertElementToString(propertyTable, row, col, value);
					return new BasicTransferable(text, "<html>" + text + "</html>");
				} else {
					return super.createTransferable(comp);
				}
			}

		});

		// The initial load uses the stage's option set from settingsData, while refresh loads from
		// the run panel when it exists.
		Iterator<CommonOptionSet> it = Collections.singletonList(data).iterator();
		settingsTable.loadSettings(it, true);

		final StatisticsTablePanel statsTableLeftPanel = new StatisticsTablePanel(true, false);
		statsTableLeftPanel.getScrollPane().setBorder(ComponentUtils.createEmptyBorder());
		gridPanel = statsTableLeftPanel.getTable();

		notePanel = new Container();
		notePanel.setLayout(new BorderLayout());
		notePanel.add(createAdditionalSettingsPanel());
		// The note banner is kept inside notePanel so that refresh can swap it without touching
		// the grid.
		gridPanel.addComponentRow(0, 0, notePanel, true);

		// Reserve some extra vertical space
		settingsTable.setPreferredSize(ComponentUtils.scaledDimension(settingsTable.getPreferredSize().width, settingsTable.getPreferredSize().height + 100));
		PaddingBorder stablePaddingBorder = new PaddingBorder(4, 4, 4, 4);
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(stablePaddingBorder);
		panel.add(settingsTable);
		
		gridPanel.addComponentRow(0, 1, panel, true);

		host.settingsPanel.scheduleRefresh();
		// Only the statistics panel becomes the page body; gridPanel is its inner table.
		this.bodyPanel = statsTableLeftPanel;
	}

	@Override
	protected String getDescription() {
		return "Specify various settings related to writing " + labelFor(project);
	}

	private Component createAdditionalSettingsPanel() {
		// The design and its architecture are looked up again on each click, so the action
		// reflects the design active at that moment rather than when the banner was built.
		BannerAction action = new BannerAction() {

			@SuppressWarnings("all")
			public void actionPerformed(ActionEvent e) {
				ProjectDesignWindow dview = PlanAhead.getInstance().getActiveDesign();
				FloorplanView fview = dview != null ? dview.asDebuggableView() : null;
				Design design = (fview != null && fview.getDesignData() != null) ? fview.getCurrentDesign() : null;
				AppWindow focusOwner = dview != null ? dview.getAppWindow() : null;
				// Uses the debuggable view's design package when there is one, otherwise the
				// window's current design package, otherwise null.
				ArchitectureRef arch = design != null ? design.getPackage() : (dview != null && dview.getCurrentDesign() != null) ? dview.getCurrentDesign().getPackage() : null;
				// An unknown architecture (null) is treated as supported, so the only check left
				// is whether a floorplan is open.
				if (arch == null || DeviceSupport.supportsBitstreamConfig(arch)) {
					if (design != null && design.getFloorplanHandle() != null) {
						CommandHandler handler = fview.getCommandHandler(CommandId.CONFIG_BITSTREAM);
						assert (handler != null && handler.isExecutable() && handler.isVisibleState()) : "should never hit this";
						handler.execute();
					} else {
						HOptionPane.showTranslated(focusOwner, "Open a design with a netlist before changing these bitstream properties.", "Unable to find open Design", JOptionPane.INFORMATION_MESSAGE);
					}
				} else {
					HOptionPane.showTranslated(focusOwner, "Cannot change netlist-related bitstream properties for '" + arch.getFamilyName() + "' devices. Try a different device family.", "Cannot Configure Bitstream Design Properties", JOptionPane.INFORMATION_MESSAGE);
				}
			}
		};

		ProjectDesignWindow dview = PlanAhead.getInstance().getActiveDesign();
		FloorplanView fview = dview != null ? dview.asDebuggableView() : null;
		Design design = (fview != null && fview.getDesignData() != null) ? fview.getCurrentDesign() : null;
		boolean enableBitSettings = false;
		// Set once, when the banner is built; refresh rebuilds the banner to pick up a design
		// opened later.
		if (design != null && design.getFloorplanHandle() != null) {
			enableBitSettings = true;// enabled
		}
		ActionItem item = null;
		BannerPanel2 panel = new BannerPanel2(false);
		if (enableBitSettings) {
			item = new ActionItem("Configure additional bitstream settings.", action, Strings2.SettingsProjectBitstreamPage_CONFIGURE_ADDITIONAL_BITSTREAM_SETTINGS);
		} else {
			item = new ActionItem("Note: Additional bitstream settings will be available once you open an implemented design.", Strings2.SettingsProjectBitstreamPage_NOTE_ADDITIONAL_BITSTREAM_SETTINGS);
		}
		panel.setActionItems(new ArrayList<ActionItem>(Arrays.asList(item)));
		panel.setStyle(BannerPanel2.BannerStyleKind.STATUS);
		return panel;
	}

	public void bindProject(SettingsDialog host, ProjectManager project, MainViewManager viewManager) {
	}

	@Override
	protected boolean isActive() {
		return true;
	}

	public OptionPanel getSettingsTable() {
		return settingsTable;
	}

	/**
	 * Rebuilds the note banner and reloads the table. Options come from the run panel when it
	 * exists, otherwise from the primary run's option groups, with device image or bitstream
	 * options chosen by the architecture.
	 */
	public void refresh() {
		// The banner is rebuilt even before the table exists.
		if (notePanel != null) {
			notePanel.removeAll();
			notePanel.add(createAdditionalSettingsPanel());
		}
		if (settingsTable == null) {
			return;
		}

		settingsData = project.getPrimaryRun();

		Iterator<CommonOptionSet> it;
		if ((getDialog().settingsPanel != null) && (getDialog().settingsPanel.runPanel != null)) {
			if (isDeviceImage()) {
				it = getDialog().settingsPanel.runPanel.getRunOptions().getDeviceImageOptions();
			} else {
				it = getDialog().settingsPanel.runPanel.getRunOptions().getBitstreamOptions();
			}
		} else if (isDeviceImage()) {
			it = settingsData.getOptionGroups().getDeviceImageOptions();
		} else {
			it = settingsData.getOptionGroups().getBitstreamOptions();
		}
		settingsTable.loadSettings(it, true);
	}

	@Override
	protected void refresh5() {
		refresh();
	}

	/**
	 * runLater true defers the push to the event queue so the current change event can finish
	 * first.
	 */
	protected void refreshSettings(boolean runLater) {
		if (!runLater) {
			refreshQuietly();
			return;
		}
		SwingUtilities.invokeLater(() -> refreshQuietly());
	}

	// Pushes the page values to the run settings while that panel ignores change events.
	private void refreshQuietly() {
		host.settingsPanel.suppressChanges = true;
		// sync up with run
		syncProperties(false);
		host.settingsPanel.suppressChanges = false;
	}

}
