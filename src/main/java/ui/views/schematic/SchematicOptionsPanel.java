/*
 * Provides the schematic options side panel, with a Display tab of check-box options and a Colors
 * tab for editing schematic colors, plus Reset and Close buttons. OptionsTableModel merges the
 * registered property tags from a DbTagManager with a fixed list of display switches, and each
 * toggle stores a boolean preference in ColorScheme. It then either runs a per-row action that
 * changes the schematic view or sets the group's active tags and reruns the attribute update under
 * a progress dialog. ColorTableModel writes edited colors to ColorScheme and repaints every open
 * BusPathGroup. ResetAction restores chosen defaults after asking through ResetOptionsDialog.
 */
package ui.views.schematic;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.BooleanCheckBoxCellRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.AppWindow;
import ui.PlanAhead;
import ui.data.DbTagManager;
import ui.data.common.FeatureFlags;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.strategy.OptionsDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.frmwork.Task;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.collections.tuples.Triple;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.components.titled.LabeledPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.layout.VerticalFlowLayout;
import ui.utils.swing.options2.OptionsFrame;
import ui.utils.swing.options2.OptionsSplitPane;
import ui.utils.swing.options2.TableScrollPanes;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.DockableView;
import ui.views.PlanaheadTab;
import ui.views.commands.VivadoSettingsCommand;

/**
 * The Options panel used to tune the settings of the schematic and attribute maps.
 */
public class SchematicOptionsPanel extends OptionsFrame {
	
	/** Name of the schematic options. **/
	private final static String SCHEMATIC_OPTIONS_KEY = "_schematic_options";
	/** Elide long text */
	private static final String ELIDE_LONG_TEXT_LABEL = "Elide long text";
	/** Bundle Nets */
	private static final String BUNDLE_NETS_LABEL = "Bundle nets";
	/** Group Connections */
	private static final String GROUP_CONNECTIONS_LABEL = "Group Connections";
	/** Bundle cells */
	private static final String BUNDLE_CELLS_LABEL = "Bundle cells";
	/** Split into Multiple Pages label */
	private static final String SPLIT_PAGES_LABEL = "Split into multiple pages";
	/** Label for autohiding */
	private static final String AUTOHIDE_HIERARCHY_LABEL = "Autohide pins of hierarchy";
	/** Label for primitive autohiding */
	private static final String AUTOHIDE_PRIMITIVES_LABEL = "Autohide pins of primitives";
	
	/** Indicates whether long text is elided. */
	private static boolean elideLongText = true;
	/** Indicates if the Schematic should display primitive hierarchies. */
	public boolean showPrimitiveHierarchy = true;
	/** Indicates whether or not cells need to be bundled */
	public boolean bundleCells = true;
	/** Indicates whether or not the schematic has split pages enabled **/
	public boolean splitPages = true;
	/** Indicates whether or not pins of hierarchical cells should be autohidden */
	public boolean autohidePinsHierarchy = true;
	/** Indicates whether or not pins of primitives should be autohidden */
	public boolean autohidePinsPrimitives = false;
	
	/** The check box that controls the reset of the colors */
	CheckBox colorsCheck;
	/** The check box that controls the reset of the display options */
	CheckBox displayCheck;
	
	/**
	 * Context whose isVisible3() result blocks the reset action.
	 */
	private PlanaheadTab parentContext;
	/**
	 * View whose schematic and commands every option change acts on, also used to decide which
	 * optional rows exist.
	 */
	private BusPathGroup schematicView;
	/**
	 * Created in createColorsPanel; only valid after initLayout has run.
	 */
	private ColorTableModel colorModel;
	/**
	 * Created in createAttributesPanel during construction; refreshOptions and the reset action
	 * rely on it being set.
	 */
	private OptionsTableModel optionsModel;
	/**
	 * Tag store owned by this panel; tag rows are read from it and toggling a tag row writes the
	 * group's active tags back to it.
	 */
	private DbTagManager propertyStore = new DbTagManager();
	/**
	 * Default true; overwritten by a stored "Bundle nets" preference in loadPreferences and
	 * restored to true by a display reset.
	 */
	private boolean bundleNets = true;
	/**
	 * Only reachable through the table when the view supports group connections; reset puts it
	 * back to false.
	 */
	private boolean groupConnections = false;
	/** The number of tag entries at the start of the options list. */
	private int builtinOptionCount;
	
	/**
	 * The constructor builds all tabs immediately, so both table models exist once it returns.
	 */
	public SchematicOptionsPanel(OptionsSplitPane splitPane, PlanaheadTab parentContext, BusPathGroup schematicView) {
		super("Layers", splitPane);
		this.parentContext = parentContext;
		this.schematicView = schematicView;
		// Width is 260 in wide layout and 250 otherwise, with height 150, all passed through the
		// UI scaling helper.
		setPreferredSize(ComponentUtils.scaledDimension(splitPane.isWideLayout() ? 260 : 250, 150));
		initLayout();
	}

	/**
	 * Static so that code without a panel reference can read the shared elide setting; it is one
	 * value for all panels.
	 */
	public static boolean isElideLongText() {
		return elideLongText;
	}

	private void initLayout() {
		JPanel fakePanel = new JPanel(new VerticalFlowLayout());
		JPanel menuSheet = new LabeledPanel("Schematic Options", new RecordableLabel());
		menuSheet.setBorder(null);
		// The two panels created above are never added; only the tabbed pane from buildTabs goes
		// into this frame.
		buildTabs();
	}
	
	/** 
	 * Update the attributes in the Schematic, showing a progress dialog.
	 */
	private void confirmUpdateAttributes() {
		// The task runs in the foreground with no cancel option, so the progress dialog stays up
		// until the update command returns.
		Task task = new Task() {
			/** {@inheritDoc} */
			@Override
			public String getTitle() {
				return "Update attributes";
			}

			/** {@inheritDoc} */
			@Override
			public String getProgressText() {
				return "Updating Attributes";
			}

			/** {@inheritDoc} */
			@Override
			public boolean isCancelable() {
				return false;
			}

			/** {@inheritDoc} */
			@Override
			public void execute() {
				// Asks the schematic engine to recompute the displayed attributes after tag or
				// color changes.
				schematicView.view.sendCommandShow("ictrl update -attr");
			}
			
			/** {@inheritDoc} */
			@Override
			public void finished(int status) {
				// Called whatever status is passed, so listeners are told the tags changed even if
				// the update did not succeed.
				propertyStore.notifyTagsChanged();
			}

			/** {@inheritDoc} */
			@Override
			public boolean runInBackground() {
				return false;
			}

			/** {@inheritDoc} */
			@Override
			public boolean showDetails() {
				return false;
			}
		};
		// The dialog is parented to this panel's top-level window and starts the task right away.
		new ProgressDialog(getTopLevelAncestor(), task).start();
	}
	
	/**
	 * Refresh the contents of the options table. Used when settings are changed to updated their displayed values.
	 */
	public void refreshOptions() {
		// Rebuilds the rows from the tag store and the current fields, which also rebuilds the
		// row-to-action map.
		optionsModel.reloadEntries();
		repaint();
	}
	
	/**
	 * Reaches every BusPathGroup across all application windows, not only the view this panel
	 * belongs to.
	 */
	private void refreshSchematicViews() {
		// Find any active SchematicViews and call their update functions. Used when updating color settings.
		for (AppWindow window: PlanAhead.getInstance().getWindows()) {
			for (DockableView view: window.getDesignView().getViewList()) {
				if (view instanceof BusPathGroup) {
					((BusPathGroup) view).refreshColors();
				}
			}
		}
	}
	
	/**
	 * Reflects the table toggle, the stored preference, or the reset default, whichever happened
	 * last.
	 */
	public boolean isBundleNets() {
		return bundleNets;
	}
	
	public boolean isGroupConnections() {
		return groupConnections;
	}
	
	public boolean isShowPrimitiveHierarchy() {
		return showPrimitiveHierarchy;
	}
	
	public boolean isBundleCells() {
		return bundleCells;
	}
	
	public boolean isAutohidePinsHierarchy() {
		return autohidePinsHierarchy;
	}
	
	public boolean isAutohidePinsPrimitives() {
		return autohidePinsPrimitives;
	}
	
	public boolean isSplitPages() {
		return splitPages;
	}
	
	/**
	 * The first tab is Display and the second Colors; the Reset and Close buttons sit in the tab
	 * strip's trailing area.
	 */
	private void buildTabs() {
		String tabbedPaneTitle = "Tabbed Pane";
		ResourceTabbedPane tabbedPane = new ResourceTabbedPane(1,
				Strings2.SchOptionsView_TABBED_PANE);
		tabbedPane.addResourceTab("Display", createAttributesPanel(), Strings2.SchOptionsView_DISPLAY);
		tabbedPane.addResourceTab("Colors", createColorsPanel(), Strings2.SchOptionsView_COLORS);
		tabbedPane.setTabTrailingComponent(createButtonPanel());
		JPanel panel = new JPanel(new BorderLayout(0, 0));
		panel.add(tabbedPane);
		add(panel,BorderLayout.CENTER);
	}

	private FormPanel createColorsPanel() {
		FormPanel panel;
		FilterableTable2 table;
		panel = new FormPanel(false);
		colorModel = new ColorTableModel();
		table = new FilterableTable2(colorModel, Strings2.SchOptionsView_COLORS);
		table.configureTable();
		// Widens the color column to a scaled 100 so the swatch is readable.
		JTableUtils.setColumnPreferredWidth(table, ColorTableModel.COLOR_COLUMN, ComponentUtils.scaleFloat(100));
		panel.addComponent(TableScrollPanes.createConfiguredTablePanel(table, true, false));
		return panel;
	}

	private FormPanel createAttributesPanel() {
		FormPanel panel;
		FilterableTable2 table;
		TableCellEditor tableButtonEditor;
		panel = new FormPanel(false);
		optionsModel = new OptionsTableModel();
		String attributesTableTitle = "Attributes Table";
		// View column 1 is the Show column, so its booleans render as check boxes instead of
		// default text.
		table = new FilterableTable2(optionsModel, Strings2.SchOptionsView_ATTRIBUTES_TABLE) {
			@Override
			public TableCellRenderer createColumnRenderer(int viewColumn) {
				if (viewColumn == 1) {
					return new BooleanCheckBoxCellRenderer();
				}
				return super.createColumnRenderer(viewColumn);
			}
		};
		// Overriding configureCheckBox with an empty body keeps the editor's check box in its
		// default state so it matches the renderer.
		tableButtonEditor = new BooleanCheckBoxCellEditor() {
			// Keep the default check box configuration
			protected void configureCheckBox() { /*Do Nothing*/ }
		};
		// The editor is installed before configureTable so the configured table picks it up.
		table.getTableColumn(OptionsTableModel.SHOW_COLUMN).setCellEditor(tableButtonEditor);
		table.configureTable();
		panel.addComponent(TableScrollPanes.createConfiguredTablePanel(table, false, false));
		return panel;
	}
	
	/** The Close button action */
	@Override protected ResourceJideButton createTrailingButton() {
		// Closing collapses the enclosing split pane and unselects the view's options toggle; if
		// the panel is not inside an OptionsSplitPane nothing happens.
		return super.createCloseButton(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Looks up the nearest OptionsSplitPane ancestor rather than the direct parent,
				// since the panel sits inside nested containers.
				Container container = SwingUtilities.getAncestorOfClass(OptionsSplitPane.class, SchematicOptionsPanel.this);
				if (container instanceof OptionsSplitPane) {
					((OptionsSplitPane) container).setExpanded(false);
					schematicView.getOptionsButton().setSelected(false);
				}
			}
		});
	}

	/** The Reset button action */
	@Override protected ResourceJideButton createLeadingButton() {
		// The reset button opens a dialog to choose between display and color resets.
		return super.createResetButton(new ResetAction());
	}
	
	/**
	 * Resets display options and/or colors according to the two check boxes of ResetOptionsDialog.
	 */
	private class ResetAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent event) {
			// Does nothing at all while parentContext.isVisible3() reports true.
			if (parentContext.isVisible3()) {
				return;
			}
			// Ask which options to reset.
			ResetOptionsDialog dialog = new ResetOptionsDialog(ComponentUtils.getFrameAncestor(schematicView));
			dialog.showDialog();
			// Cancelling the dialog leaves every option unchanged.
			if (!dialog.isAccepted()) {
				return;
			}
			// displayCheck and colorsCheck are assigned when the dialog builds its body, so they
			// are read only after showDialog.
			ColorScheme colorScheme = ColorScheme.getInstance();
			// Stored SCH_OPTION_ preferences are removed first so the next loadPreferences does
			// not bring back old values.
			if (displayCheck.isSelected()) {
				optionsModel.clearPreferences();
				elideLongText = true;
				bundleNets = true;
				groupConnections = false;
				// Old field values are tested before being overwritten, so the view is only
				// rebuilt for options that actually change.
				if (!splitPages) {
					schematicView.view.setSheetEnabled(true);
				}
				
				if (!showPrimitiveHierarchy) {
					// Turn primitive hierarchy back on
					schematicView.view.updateSchematic(false);
				}
				showPrimitiveHierarchy = true;
				
				// Passing false turns cell bundling back on, matching the toggle action, which
				// passes the inverse of bundleCells.
				if (!bundleCells) {
					schematicView.view.updateSchematicFilter(false);
				}
				bundleCells = true;
				splitPages = true;
				
				// Clear all active tags.
				propertyStore.clearAllActiveTags();
				
				// Turn off autohide and turn hide hierarchy pins back on.
				if (autohidePinsPrimitives || !autohidePinsHierarchy) {
					// Autohide is cleared and reapplied with the default pair, hierarchy pins
					// hidden and primitive pins shown.
					autohidePinsPrimitives = false;
					autohidePinsHierarchy = true;
					schematicView.view.clearAutoHidden();
					schematicView.view.applyAutoHide(autohidePinsHierarchy, autohidePinsPrimitives);
				}
				
				// Enable only value
				StringList newList = new StringList();
				// Only the tag named "Value" of the "Bus" tag type stays active after a display
				// reset, which the table shows as "Bus Value".
				newList.add("Value");
				propertyStore.setActiveTags(propertyStore.getTagType("Bus"), newList);
				propertyStore.notifyTagsChanged();
			}
			// Reloads the schematic colors through ColorScheme and repaints every open schematic.
			if (colorsCheck.isSelected()) {
				colorScheme.loadSchematicColors(true);
				refreshSchematicViews();
			}
			// Runs for both reset kinds; in merged settings mode the shared settings are closed,
			// otherwise the options pages are marked for recreation.
			PlanAhead.getInstance().updateWindows();
			if (AppEnvironment.isMergeSettings()) {
				VivadoSettingsCommand.closeSettings();
			} else {
				OptionsDialog.resetPagesCreated();
			}
		}
	}
	
	/** Model for the table of schematic colors */
	private class ColorTableModel extends AbstractTableModel {
		/**
		 * Column indexes shared by getValueAt, setValueAt and the width setup in
		 * createColorsPanel.
		 */
		static final int ITEM_COLUMN = 0;
		static final int COLOR_COLUMN = 1;
		static final int COLUMN_COUNT = 2;
		
		private final String[] columnNames = { 
				"Item",
				"Color"
		};
		
		/**
		 * Row order of the color table; row i always shows colorKeys.get(i).
		 */
		private ArrayList<ColorKey> colorKeys;
		
		/**
		 * Lists the eighteen schematic color keys in the order they appear to the user.
		 */
		public ColorTableModel() {
			colorKeys = new ArrayList<ColorKey>();
			colorKeys.add(ColorKey.SCHEM_BACKGROUND);
			colorKeys.add(ColorKey.SCHEM_FOREGROUND);
			colorKeys.add(ColorKey.SCHEM_SELECTION);
			colorKeys.add(ColorKey.SCHEM_CELL_TEXT);
			colorKeys.add(ColorKey.SCHEM_INSTANCE_TEXT);
			colorKeys.add(ColorKey.SCHEM_PIN_TEXT);
			colorKeys.add(ColorKey.SCHEM_PORT_TEXT);
			colorKeys.add(ColorKey.SCHEM_NET);
			colorKeys.add(ColorKey.SCHEM_BUS);
			colorKeys.add(ColorKey.SCHEM_PORT);
			colorKeys.add(ColorKey.SCHEM_ATTRIBUTE);
			colorKeys.add(ColorKey.SCHEM_NEG_SLACK);
			colorKeys.add(ColorKey.SCHEM_BUS_RIPPER);
			colorKeys.add(ColorKey.SCHEM_INST_0);
			colorKeys.add(ColorKey.SCHEM_INST_1);
			colorKeys.add(ColorKey.SCHEM_FILL_0);
			colorKeys.add(ColorKey.SCHEM_FILL_1);
			colorKeys.add(ColorKey.SCHEM_EXPANDED_HIER_FILL);
		}
		
		@Override
		public int getRowCount() {
			return colorKeys.size();
		}

		@Override
		public int getColumnCount() {
			return COLUMN_COUNT;
		}

		@Override
		public String getColumnName(int viewColumn) {
			// Out-of-range columns get an empty header rather than an array index exception.
			if (viewColumn < 0 || viewColumn >= COLUMN_COUNT) {
				return "";
			}
			return columnNames[viewColumn];
		}

		@Override
		public Object getValueAt(int row, int viewColumn) {
			// The Item column shows the key's name and the Color column its current color read
			// live from ColorScheme, so the model keeps no copy of colors.
			if (viewColumn == ITEM_COLUMN) {
				return colorKeys.get(row).getName();
			} else if (viewColumn == COLOR_COLUMN) {
				return ColorScheme.getInstance().getColor2(colorKeys.get(row));
			}
			return "";
		}
		
		@Override
		public void setValueAt(Object aValue, int row, int viewColumn) {
			// Values that are null or not a Color are ignored, as are edits to any column other
			// than Color.
			if (viewColumn != COLOR_COLUMN || aValue == null || !(aValue instanceof Color)) {
				return;
			}
			ColorScheme.getInstance().setColor(colorKeys.get(row), (Color) aValue);
			// Every open schematic repaints immediately with the new color.
			refreshSchematicViews();
			if (AppEnvironment.isMergeSettings()) {
				VivadoSettingsCommand.closeSettings();
			} else {
				OptionsDialog.resetPagesCreated();
			}
			// The negative slack color also needs the attribute update command, so changing it
			// starts the progress dialog.
			if (colorKeys.get(row).equals(ColorKey.SCHEM_NEG_SLACK)) {
				confirmUpdateAttributes();
			}
		}
		
		@Override
		public Class getColumnClass(int viewColumn) {
			switch (viewColumn) {
			case ITEM_COLUMN:
				return String.class;
			case COLOR_COLUMN:
				return Color.class;
			default:
				return null;
			}
		}
		
		@Override
		public boolean isCellEditable(int row, int viewColumn) {
			// Only the color swatches are editable; item names are fixed.
			return (viewColumn == COLOR_COLUMN);
		}
	}
	
	/**
	 * The table model responsible for containing the type-name structured display options.
	 */
	private class OptionsTableModel extends AbstractTableModel {
		/**
		 * Column indexes shared by the renderer, the editor and the value accessors.
		 */
		static final int PROPERTY_COLUMN = 0;
		static final int SHOW_COLUMN = 1;
		static final int COLUMN_COUNT = 2;
		
		/** The column names. */
		private final String[] columnNames = { 
				"Property",
				"Show"
		};
		
		/** Stores all the options entries. Each entry has a type, name, and value.*/
		private ArrayList<Triple<String,String,Boolean>> optionEntries = new ArrayList<Triple<String,String,Boolean>>();
		/** 
		 * Stores the actions that need to be done when a specific option is toggled.
		 * Options without an entry in this map set the active tags of their group
		 * and update the attributes instead.
		 */
		private HashMap<Integer,Runnable> applyActions = new HashMap<Integer,Runnable>();
		
		/**
		 * reloadEntries must run first because loadPreferences walks optionEntries and relies on
		 * builtinOptionCount.
		 */
		public OptionsTableModel() {
			reloadEntries();
			loadPreferences();
		}
		
		/**
		 * Reload the entries of this table. Will not do any loading or unloading.
		 */
		public void reloadEntries() {
			// Both lists are rebuilt together because the action map is keyed by row index and
			// stale indexes would hit the wrong row.
			optionEntries.clear();
			applyActions.clear();
			
			// Build Entries in the order displayed to the user.
			// Tag entries first
			StringList registeredTags = new StringList();
			// One group of rows per registered tag type, each row marked checked when its tag is
			// in that type's active list.
			propertyStore.getRegisteredTagTypes(registeredTags);
			for (NameIterator registeredTagsIter = registeredTags.nameIterator(); registeredTagsIter.hasNext(); ) {
				String groupName = registeredTagsIter.nextName();
				StringList activeTags = new StringList();
				int typeID = propertyStore.getTagType(groupName);
				propertyStore.getActiveTags(typeID, activeTags);
				ArrayList<String> activeTagsList = new ArrayList<String>();
				activeTags.copyTo(activeTagsList);
				// Iterates every tag name registered for the type, not only the active ones, so
				// inactive tags appear unchecked.
				for (NameIterator registeredValiter = propertyStore.getTagNameIter(typeID); registeredValiter.hasNext(); ) {
					String tagName = registeredValiter.nextName();
					if (tagName.equals("Cell Ref")) {
						continue; // We do not allow hiding of the Cell Ref tag
					}
					// Each tag row stores the group name as its first value, which setValueAt
					// later uses to collect the group's tags.
					Triple<String, String, Boolean> tagEntry = new Triple<String,String,Boolean>(groupName, tagName, activeTagsList.contains(tagName));
					optionEntries.add(tagEntry);
				}
			}
			
			// Rows below this index are tag rows; rows at or above it are the switches added next.
			// For example with three tag rows, builtinOptionCount is 3, elide is row 3 and bundle
			// nets row 4.
			builtinOptionCount = optionEntries.size();
			
			// Each following option records its row index for its action
			// elideLongText
			int elideIndex = optionEntries.size();
			// Each action reads its row's value at run time, so it sees the Triple that setValueAt
			// has just put in place.
			Runnable elideAction = new Runnable() {
				@Override
				public void run() {
					elideLongText = optionEntries.get(elideIndex).getThird();
					propertyStore.notifyTagsChanged();
				}
			};
			// Indexes are captured before the entry is added so that the key equals the row the
			// entry lands in.
			applyActions.put(elideIndex,elideAction);
			optionEntries.add(new Triple<String,String,Boolean>("Instance", ELIDE_LONG_TEXT_LABEL, elideLongText));
			
			// bundleNets
			int bundleNetsIndex = optionEntries.size();
			// Changing bundle nets only updates the field and notifies tag listeners; it does not
			// call setBundling, which only loadPreferences does.
			Runnable bundleNetsAction = new Runnable() {
				@Override
				public void run() {
					bundleNets = optionEntries.get(bundleNetsIndex).getThird();
					propertyStore.notifyTagsChanged();
				}
			};
			applyActions.put(bundleNetsIndex,bundleNetsAction);
			optionEntries.add(new Triple<String,String,Boolean>("Instance", BUNDLE_NETS_LABEL, bundleNets));
			
			// groupConnections
			if (schematicView.supportsGroupConnections()) {
				// This row and the bundle cells row are optional, so the indexes of all later rows
				// shift by one for each one left out.
				int groupConnectionsIndex = optionEntries.size();
				Runnable groupConnectionsAction = new Runnable() {
					@Override
					public void run() {
						groupConnections = optionEntries.get(groupConnectionsIndex).getThird();
						// Highlights are only updated when the view is a NetHighlightSchematic;
						// otherwise only the field changes.
						if (schematicView.view instanceof NetHighlightSchematic) {
							((NetHighlightSchematic) schematicView.view).updateHighlights(groupConnections, true);
						}
					}
				};
				applyActions.put(groupConnectionsIndex,groupConnectionsAction);
				optionEntries.add(new Triple<String,String,Boolean>("Instance", GROUP_CONNECTIONS_LABEL, groupConnections));
			}
			
			// bundleCells
			if (schematicView.supportsCellBundling()) {
				// Passing the inverse of bundleCells to updateSchematicFilter means a checked row
				// turns the filter off.
				int bundleCellsIndex = optionEntries.size();
				Runnable cellBundleAction = new Runnable() {
					@Override
					public void run() {
						bundleCells = optionEntries.get(bundleCellsIndex).getThird();
						schematicView.view.updateSchematicFilter(!bundleCells);
					}
				};
				// With non-default layers the starting value is taken from whether the layer list
				// contains "glayer".
				if (!schematicView.hasDefaultLayers()) {
					// Read the cell bundling state from the active layers.
					bundleCells = schematicView.sendCommandArgs3("ictrl", "layer", "*", "list").contains("glayer");
				}
				// Registered after the layer check so the row shows the value read from the view.
				applyActions.put(bundleCellsIndex,cellBundleAction);
				optionEntries.add(new Triple<String,String,Boolean>("Instance", BUNDLE_CELLS_LABEL, bundleCells));			
			}
			
			// showPrimitiveHierarchy, taken from the active layers.
			showPrimitiveHierarchy = !schematicView.sendCommandArgs3("ictrl","layer","*","list").contains("hfilter");
			// The field is recomputed from the layer list on every reload even when the feature
			// flag hides the row.
			if (FeatureFlags.isPrimitiveHierarchyEnabled()) {
				int showPrimitiveIndex = optionEntries.size();
				Runnable showPrimitiveAction = new Runnable() {
						@Override
						public void run() {
						showPrimitiveHierarchy = optionEntries.get(showPrimitiveIndex).getThird();
						schematicView.view.updateSchematic(!showPrimitiveHierarchy);
					}
				};
				applyActions.put(showPrimitiveIndex,showPrimitiveAction);
				optionEntries.add(new Triple<String,String,Boolean>("Instance", "Show hierarchy for primitives", showPrimitiveHierarchy));
			}
			
			// The split pages row is always present and toggles sheet mode on the view directly.
			int splitIndex = optionEntries.size();
			Runnable splitAction = new Runnable() {
				@Override
				public void run() {
					splitPages = optionEntries.get(splitIndex).getThird();
					schematicView.view.setSheetEnabled(splitPages);
				}
			};
			applyActions.put(splitIndex,splitAction);
			optionEntries.add(new Triple<String,String,Boolean>("Instance", SPLIT_PAGES_LABEL, splitPages));
			
			// Autohiding hierarchical instance pins
			int autohideHierarchyIndex = optionEntries.size();
			// Autohidden pins are cleared before applying the new pair so that pins hidden by the
			// previous setting reappear.
			Runnable hierarchyAutohideAction = new Runnable() {
				@Override
				public void run() {
					// Both autohide actions pass the two current flags together, so changing one
					// keeps the other in force.
					schematicView.view.clearAutoHidden();
					autohidePinsHierarchy = optionEntries.get(autohideHierarchyIndex).getThird();
					schematicView.view.applyAutoHide(autohidePinsHierarchy,autohidePinsPrimitives);
					// Only the hierarchy autohide refits the page afterwards; the primitive
					// autohide action does not.
					schematicView.fitToPage();
				}
			};
			applyActions.put(autohideHierarchyIndex,hierarchyAutohideAction);
			optionEntries.add(new Triple<String,String,Boolean>("Instance", AUTOHIDE_HIERARCHY_LABEL, autohidePinsHierarchy));
			// Autohiding primitive instance pins
			int autohidePrimitivesIndex = optionEntries.size();
			// Same clear-then-apply sequence as the hierarchy row, for primitive pins.
			Runnable primitiveAutohideAction = new Runnable() {
				@Override
				public void run() {
					schematicView.view.clearAutoHidden();
					autohidePinsPrimitives = optionEntries.get(autohidePrimitivesIndex).getThird();
					schematicView.view.applyAutoHide(autohidePinsHierarchy,autohidePinsPrimitives);
				}
			};
			applyActions.put(autohidePrimitivesIndex,primitiveAutohideAction);
			optionEntries.add(new Triple<String,String,Boolean>("Instance", AUTOHIDE_PRIMITIVES_LABEL, autohidePinsPrimitives));
		}
		
		/**
		 * Applies stored preferences over the rows just built; rows with no stored preference keep
		 * their current value.
		 */
		private void loadPreferences() {
			// Starts from whether the view supports bundling, replacing the layer-based value from
			// reloadEntries unless a stored preference follows.
			bundleCells = schematicView.supportsCellBundling();			
			// Create a temporary set to accumulate the groups needing updating.
			HashSet<String> updateGroups = new HashSet<String>();
			// Preference keys come from the row's label with spaces turned into underscores, for
			// example "Bundle nets" becomes "SCH_OPTION_Bundle_nets".
			for (int i = 0; i < optionEntries.size(); i++) {
				Triple<String,String,Boolean> entryGroup = optionEntries.get(i);
				String preferenceName = "SCH_OPTION_" + entryGroup.getSecond().replace(" ", "_");
				if (ColorScheme.getInstance().containsPreference(preferenceName)) {
					boolean enabled = ColorScheme.getInstance().getBooleanPreference(preferenceName, false);
					// Only tag rows whose stored value differs from the tag store's current state
					// mark their group for an update.
					if (i < builtinOptionCount && enabled != entryGroup.getThird()) {
						updateGroups.add(entryGroup.getFirst());
					}
					// The row is changed in place so the table shows the stored value; the
					// matching field is set below for switch rows.
					entryGroup.setThird(enabled);
					// Establish state for UI components
					if (entryGroup.getSecond().equals(ELIDE_LONG_TEXT_LABEL)) {
						elideLongText = enabled;
					} else if (entryGroup.getSecond().equals(BUNDLE_CELLS_LABEL)) {
						bundleCells = enabled;
					} else if (entryGroup.getSecond().equals(BUNDLE_NETS_LABEL)) {
						bundleNets = enabled;
						// Bundle nets is the one switch pushed to the view here, since the view
						// keeps its own bundling state.
						schematicView.getView().setBundling(bundleNets);
					} else if (entryGroup.getSecond().equals(GROUP_CONNECTIONS_LABEL)) {
						groupConnections = enabled;
					} else if (entryGroup.getSecond().equals(AUTOHIDE_HIERARCHY_LABEL)) {
						autohidePinsHierarchy = enabled;
					} else if (entryGroup.getSecond().equals(AUTOHIDE_PRIMITIVES_LABEL)) {
						autohidePinsPrimitives = enabled;
					} 
				}
			}
			// Autohide is applied only when at least one flag is set, leaving the view untouched
			// when both are off.
			if (autohidePinsHierarchy || autohidePinsPrimitives) {
				schematicView.view.applyAutoHide(autohidePinsHierarchy,autohidePinsPrimitives);
			}
			// Each marked group gets its whole active list rebuilt from its checked tag rows. For
			// example, Bus with Value checked and a stored true for a second tag becomes active
			// with both tags.
			for (String groupPriority: updateGroups) {
				StringList userEnabledGroups = new StringList();
				int itemIndex = 0;
				for (Triple<String,String,Boolean> entry: optionEntries) {
					// The index check keeps switch rows, all in group "Instance", out of any tag
					// list even if a tag type shares that name.
					if (entry.getFirst().equals(groupPriority) && entry.getThird() && itemIndex < builtinOptionCount) {
						userEnabledGroups.add(entry.getSecond());
					}
					itemIndex++;
				}
				// Writes the active tags once per group rather than once per changed row.
				propertyStore.setActiveTags(propertyStore.getTagType(groupPriority), userEnabledGroups);
			}
		}
		
		/**
		 * Remove the stored preferences of all options of this panel from the ColorScheme.
		 */
		public void clearPreferences() {
			// Only keys for rows that exist right now are removed; preferences of rows not
			// currently shown remain.
			for (Triple<String,String,Boolean> entryGroup: optionEntries) {
				String preferenceName = "SCH_OPTION_" + entryGroup.getSecond().replace(" ", "_");
				if (ColorScheme.getInstance().containsPreference(preferenceName)) {
					ColorScheme.getInstance().removePreference(preferenceName);
				}
			}
		}
		
		@Override
		public int getRowCount() {
			return optionEntries.size();
		}

		@Override
		public int getColumnCount() {
			return COLUMN_COUNT;
		}

		@Override
		public String getColumnName(int viewColumn) {
			if (viewColumn < 0 || viewColumn >= COLUMN_COUNT) {
				return "";
			}
			return columnNames[viewColumn];
		}

		@Override
		public Object getValueAt(int row, int viewColumn) {
			if (viewColumn == PROPERTY_COLUMN) {
				// Only the displayed label changes; preference keys and tag names still use
				// "Value".
				String tag = optionEntries.get(row).getSecond();
				if (tag.equals("Value")) {
					tag = "Bus Value";
				}
				return tag;
			} else if (viewColumn == SHOW_COLUMN) {
				// The boolean is returned as-is so the check box renderer can draw it.
				return optionEntries.get(row).getThird();
			}
			return "";
		}
		
		@Override
		public void setValueAt(Object aValue, int row, int viewColumn) {
			// Edits outside the Show column or with a non-Boolean value are ignored and nothing is
			// stored.
			if (viewColumn != SHOW_COLUMN || aValue == null || !(aValue instanceof Boolean)) {
				return;
			}
			String groupName = optionEntries.get(row).getFirst();
			String optionName = optionEntries.get(row).getSecond();
			// The preference is written before any action runs, so a reload later picks up the new
			// value.
			String preferenceKey = "SCH_OPTION_" + optionName.replace(" ", "_");
			ColorScheme.getInstance().putBooleanPreference(preferenceKey, (Boolean) aValue);
			Triple<String,String,Boolean> newEntry = new Triple<String,String,Boolean>(groupName, optionName, (Boolean) aValue);
			// The row is replaced before the active list is built and before the action runs,
			// since both read the row back from optionEntries.
			optionEntries.set(row, newEntry);
			StringList activeTags = new StringList();
			
			// Determine the status of all of the tags belonging to this group.
			for (int i = 0; i < builtinOptionCount; i++) {
				// Collects every checked tag row of the edited row's group, for example Bus rows
				// Value checked and a newly checked second tag give both names.
				Triple<String,String,Boolean> optionEntry = optionEntries.get(i);
				if (optionEntry.getFirst().equals(groupName)) {
					if (optionEntry.getThird()) {
						activeTags.add(optionEntry.getSecond());
					}
				}
			}
			// Now adjust -these- tags in the group as necessary.
			if (applyActions.containsKey(row)) {
				// Switch rows run their own action and the collected tag list is not used.
				applyActions.get(row).run();
			} else {
				// Tag rows replace the group's active tags and then rerun the attribute update
				// under the progress dialog.
				propertyStore.setActiveTags(propertyStore.getTagType(groupName), activeTags);
				confirmUpdateAttributes();
			}
			// Same settings follow-up as the color edits and the reset action.
			if (AppEnvironment.isMergeSettings()) {
				VivadoSettingsCommand.closeSettings();
			} else {
				OptionsDialog.resetPagesCreated();
			}
		}
		
		@Override
		public Class getColumnClass(int viewColumn) {
			switch (viewColumn) {
			case PROPERTY_COLUMN:
				return String.class;
			case SHOW_COLUMN:
				return Boolean.class;
			default:
				return null;
			}
		}
		
		@Override
		public boolean isCellEditable(int row, int viewColumn) {
			// The Show column is read-only when the application is in read-only mode.
			return (viewColumn == SHOW_COLUMN && AppEnvironment.isReadOnlyMode() == false);
		}
	}
	
	/**
	 * The Reset Options Dialog. 
	 */
	private class ResetOptionsDialog extends StandardDialog2 {
		/**
		 * Uses the given component to parent the dialog and fixes a scaled preferred width of 250.
		 */
		private ResetOptionsDialog(Component startup) {
			super(startup, "Reset Options");
			init();
			setPreferredWidth(ComponentUtils.scaleFloat(250));
	    }
	
		/** {@inheritDoc} */
		@Override
	    protected String getTitleText() {
	    	return "Choose options to reset.";
	    }
	
		/** {@inheritDoc} */
		@Override
	    protected Component createBodyComponent() {
	    	FormPanel panel;
			panel = new FormPanel();
			panel.setBorder(new TitledBorder2("Options"));
			int rowIndex = 0;
			// Both check boxes start selected, so accepting without changes resets display options
			// and colors together.
			displayCheck = panel.addCheckBox(0, rowIndex++, "Display", true, Strings2.SchOptionsView_DISPLAY, true, true);
			// Assigning to the outer panel's fields is what lets ResetAction read the choices
			// after the dialog closes.
			colorsCheck = panel.addCheckBox(0, rowIndex++, "Colors", true, Strings2.SchOptionsView_COLORS, true, true);
			return panel;
	    }
	 }
}
