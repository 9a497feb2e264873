/*
 * Builds the collapsible options panel of the clock interaction view. It has two tabs: a Clock
 * Visibility tab with a check tree of source clocks and their derived clocks, and a Colors tab
 * with an editable color table. When the user checks or unchecks tree nodes, ClockNode.check
 * collects the changed nodes, the tree model reports them through viewChanged, and viewChanged
 * forwards the clock names to the host view as highlighted or not. Color edits go straight to the
 * shared ColorScheme and then refresh the host. The reset button opens a dialog whose two check
 * boxes, kept as fields of this class, pick which settings are restored.
 */
package ui.views.clockinteraction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.data.timing.ClockInteraction;
import ui.data.timing.TimingReport2;
import ui.dlg.base.FilterController;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.strategy.OptionsDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.data.state.CheckState;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.layout.VerticalFlowLayout;
import ui.utils.swing.options.CheckTreeNode;
import ui.utils.swing.options.OptionsTree;
import ui.utils.swing.options.CheckTreeCellEditor;
import ui.utils.swing.options.CheckTreeCellRenderer;
import ui.utils.swing.options.CheckTreeModel;
import ui.utils.swing.options.ViewEvent;
import ui.utils.swing.options.ViewEventListener;
import ui.utils.swing.options2.OptionsFrame;
import ui.utils.swing.options2.OptionsSplitPane;
import ui.utils.swing.options2.TableScrollPanes;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.commands.VivadoSettingsCommand;

/**
 * Options pane for the clock interaction report
 */
public class ClockInteractionOptionPane extends OptionsFrame
		implements ViewEventListener {

	/**
	 * The same key is passed to the search action and to both expand/collapse buttons of the tree
	 * tool bar.
	 */
	private static final String LAYERS_KEY = "_cdc_layers";
	// Layers Tab
	private ToolBarPanel optionsToolBar;
	/**
	 * Set in createLayerTreePanel; ExpandCollapseAction does nothing while it is still null.
	 */
	private LayerTreePanel layerTreePanel;

	private ClockInteractionView host;
	private OptionsTree layerTree;
	private ResourceTabbedPane tabbedPane;
	/**
	 * Created in initTabs before the tree is built on it; this pane registers as its listener, so
	 * check changes come back through viewChanged.
	 */
	private ClockTreeModel treeModel;

	// Reset dialog components
	private CheckBox clockVisibilityBox;
	/**
	 * Both boxes are created by ResetOptionsDialog.createBodyComponent and read by showResetDialog
	 * after the dialog closes, so they stay null until a reset dialog has been built.
	 */
	private CheckBox colorsBox;

	/**
	 * The host must already be able to give its timing result and timing view, because initLayout
	 * builds the tree model and tool bar from them.
	 */
	public ClockInteractionOptionPane(OptionsSplitPane parent,
			ClockInteractionView host) {
		super("Options", parent);

		this.host = host;

		initLayout();

		setPreferredSize(ComponentUtils.scaledDimension(400, 150));
	}

	private void initLayout() {
		setLayout(new BorderLayout());
		initTabs();

		JPanel flow = new JPanel(new VerticalFlowLayout());

		add(tabbedPane, BorderLayout.CENTER);
	}

	/**
	 * The tree model must exist before createLayerTreePanel runs, since the tree is built on it;
	 * the reset and close buttons sit next to the tabs rather than inside one.
	 */
	private void initTabs() {
		treeModel = new ClockTreeModel(host);
		treeModel.addViewEventListener(this);

		tabbedPane = new ResourceTabbedPane(SwingConstants.NORTH,
				PaResource.ClockInteractionOptionPane_CLOCK_INTERACTION_OPTIONS_PANE_TABBED);
		tabbedPane.addResourceTab("Clock Visibility",
				createLayerTreePanel(),
				PaResource.ClockInteractionOptionPane_CLOCK_VISIBILITY);
		tabbedPane.addResourceTab("Colors",
				createColorPanel(),
				PaResource.ClockInteractionOptionPane_COLORS);
		JPanel buttons = createButtonPanel();
		tabbedPane.setTabTrailingComponent(buttons);
	}
	private JPanel createLayerTreePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		// The tool bar is built before LayerTreePanel, because that panel's constructor looks up
		// the search button on it through getSearchButton.
		panel.add(createToolBar(panel), BorderLayout.NORTH);

		// Create instance of specialized component for this panel.
		layerTree = new OptionsTree(treeModel,
				PaResource.ClockInteractionOptionPane_LAYER_TREE);
		layerTree.setCellRenderer(new ClockTreeCellRenderer());
		layerTree.setCellEditor(
				new CheckTreeCellEditor(new ClockTreeCellRenderer()));
		layerTree.setRootVisible(true);
		layerTree.setAutoExpand(false);
		layerTree.setDragEnabled(false);
		// Auto-expand is off, so the tree is expanded once here to show every derived clock at
		// start.
		layerTree.expandAll();
		setFocusCycleRoot(false);
		layerTree.setFocusCycleRoot(true);
		panel.add(layerTreePanel = new LayerTreePanel(layerTree),
				BorderLayout.CENTER);

		return panel;
	}

	private FormPanel createColorPanel() {
		FormPanel form = new FormPanel(false);
		FilterableTable2 optionTable = new FilterableTable2(
				new ColorTableModel(),
				PaResource.ClockInteractionOptionPane_OPTION_PANE_TABLE);
		optionTable.installDefaults();
		JTableUtils.setColumnPreferredWidth(optionTable,
				ColorTableModel.COLUMN_COLOR, ComponentUtils.scaleFloat(100));
		form.addComponent(TableScrollPanes.createConfiguredTablePanel(
				optionTable, true, false));

		return form;
	}

	/**
	 * Creates the tool bar for the tree.
	 *
	 * @return container for the tool bar
	 */
	private ToolBarPanel createToolBar(JComponent rootComponent) {
		optionsToolBar =
				new ToolBarPanel("ClockInteractionOptions", null,
						host.getTimingView());

		//----------------------------------
		// Search Button
		SearchPanel.createSearchAction(optionsToolBar, this, LAYERS_KEY);

		// One action instance serves both buttons and tells them apart by their action command.
		ExpandCollapseAction forAll = new ExpandCollapseAction();

		//----------------------------------
		// Collapse All Button
		optionsToolBar.addNamedButton("collapse_all",
				"Collapse All",
				PaResource.ClockInteractionOptionPane_COLLAPSE_ALL, this,
				forAll, LAYERS_KEY);

		//----------------------------------
		// Expand All Button
		optionsToolBar.addNamedButton("expand_all",
				"Expand All",
				PaResource.ClockInteractionOptionPane_EXPAND_ALL, this, forAll,
				LAYERS_KEY);


		optionsToolBar.addSeparator();

		optionsToolBar.refreshSeparators();

		return optionsToolBar;
	}

	@Override
	protected ResourceJideButton createTrailingButton() {
		return super.createCloseButton(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Closes the pane by collapsing the enclosing split pane and clearing the host's
				// toggle button so the two stay in step; if the pane is not inside an
				// OptionsSplitPane nothing happens.
				Container parent2 = SwingUtilities.getAncestorOfClass(
						OptionsSplitPane.class, ClockInteractionOptionPane.this);
				if (parent2 instanceof OptionsSplitPane) {
					OptionsSplitPane split = (OptionsSplitPane) parent2;
					split.setExpanded(false);
					host.getToggleButton().setSelected(false);
				}
			}
		});
	}

	@Override
	protected ResourceJideButton createLeadingButton() {
		return super.createResetButton(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent event) {
				showResetDialog();
			}
		});

	}

	/**
	 * Returns with no change if the dialog was cancelled; otherwise each checked box restores its
	 * setting, visibility first and then colors.
	 */
	private void showResetDialog() {
		ResetOptionsDialog resetDlg = new ResetOptionsDialog(
				ComponentUtils.getFrameAncestor(host));

		resetDlg.showDialog();
		if (!resetDlg.isFinished()) {
			return;
		}

		if (clockVisibilityBox.isSelected()) {
			resetLayerVisibility();
		}
		if (colorsBox.isSelected()) {
			resetColors();
		}
	}

	private void resetLayerVisibility() {
		// reset all clock visibility to enable
		layerTree.setAllChecked(true, 0);
		layerTree.collapseAll();
		layerTree.expandAll();
	}

	private void resetColors() {
		// reset color scheme.
		ColorScheme.getInstance()
				.setClockInteractionColors(ColorScheme.getInstance().getDefaultClockInteractionColors());
		refreshView();
	}

	private void refreshView() {
		host.refresh();
	}

	private AbstractButton getSearchButton() {
		// Looks up the button named search on the tool bar; getToolBar builds the tool bar first
		// if it does not exist yet.
		AbstractButton btn = getToolBar().getButton("search");

		if (btn == null) {
			createToolBar(this);
		}
		return btn;
	}

	private ToolBarPanel getToolBar() {
		if (optionsToolBar == null) {
			createToolBar(this);
		}
		return optionsToolBar;
	}

	/**
	 * This is called from the CheckTreeModel when a node changes. This
	 * occurs when the user checks or un-checks a node in the tree. Having
	 * this method here allows this tree to provide the view controls for
	 * the clock interaction view.
	 *
	 * @param event the change of the tree nodes
	 */
	@Override
	public void viewChanged(ViewEvent event) {
		// If this message is about a Viewable change...
		if (event.getKind() == ViewEvent.Kind.Viewable) {
			// Values are compared with Boolean.TRUE, so any other value, including FALSE, counts
			// as unchecked.
			boolean enabledOld =
					event.getOldValue().equals(Boolean.TRUE) ? true : false;
			boolean enabledNew =
					event.getNewValue().equals(Boolean.TRUE) ? true : false;

			// If the old is the same as the new, then no change actually took
			// place. Just return.
			if (enabledOld == enabledNew)
				return;

			// Apply the change to the clocks of the changed nodes.
			@SuppressWarnings("unchecked")
			Set layers = event.getNodes();
			// Example: nodes for clocks A and B change to checked while the host already selects
			// B, so only A goes into enableList and setHighlightedClocks gets [A] and true. Every
			// node in the set must be a ClockNode, or the cast fails.
			if (layers != null && layers.size() > 0) {
				// Skip clocks that are already in the host's selected set.
				HashSet dispNames = host.getSelectedClockNames();

				ArrayList enableList = new ArrayList(layers.size());
				for (Object layer : layers) {
					if (!dispNames.contains(((ClockNode)layer).getClockName()))
						enableList.add(((ClockNode)layer).getClockName());
				}

				host.setHighlightedClocks(enableList, enabledNew); 
			}
		}
	}

	/**
	 * Draws each node with a check icon taken from the tree's state for that row (Partial, True,
	 * else unchecked) and grays the text of clocks the owning view already has selected. It must
	 * render an OptionsTree, because it asks that tree for the row state.
	 */
	public static class ClockTreeCellRenderer extends CheckTreeCellRenderer {
		/** {@inheritDoc} */
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean selected, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, selected, expanded,
					leaf, row, hasFocus);
			assert tree instanceof OptionsTree;
			CheckState val = ((OptionsTree)tree).getRowCheckState(row);

			setIcon(val == CheckState.Partial ? partialIcon
					: (val == CheckState.True ? checkedIcon : uncheckedIcon));

			if (value instanceof ClockNode) {
				ClockNode cn = ((ClockNode)value);
				if (cn.getOwner().getSelectedClockNames().contains(
						cn.getClockName())) {
					setForeground(Color.GRAY);
				}
			}

			return this;
		}
	}
	private class ExpandCollapseAction extends AbstractAction {

		@Override
		public void actionPerformed(ActionEvent event) {
			// Any command other than the two button names, or a panel not built yet, leaves the
			// tree unchanged.
			boolean expand = "expand_all".equals(event.getActionCommand());
			boolean collapse = !expand
					&& "collapse_all".equals(event.getActionCommand());

			if ((expand || collapse) && layerTreePanel != null) {
				if (expand) {
					layerTreePanel.expandAll();
				} else {
					layerTreePanel.collapseAll();
				}
			}
		}
	}

	/**
	 * Wraps the tree in a scroll pane inside a search panel, with the tree acting as the filter
	 * controller that search works against.
	 */
	private class LayerTreePanel extends SearchPanel {

		private OptionsTree treeView;

		public LayerTreePanel(OptionsTree treeView) {
			super(treeView.getResource());
			this.treeView = treeView;
			add(new JScrollPane(treeView));
			// Works only because the tool bar was made before this panel in createLayerTreePanel.
			SearchPanel.bindSearchButton(getSearchButton(), this);
		}

		@Override
		public FilterController getFilterController() {
			return treeView;
		}

		public void expandAll() {
			treeView.expandAll();
		}

		public void collapseAll() {
			treeView.collapseAll();
		}
	}


	/**
	 * Builds the check tree from the host's timing result: the root holds every primary clock, and
	 * each clock holds its derived clocks, nested as deep as the data goes. With no result or no
	 * primary clocks, only the root exists.
	 */
	private class ClockTreeModel extends CheckTreeModel {

		private ClockInteraction timingData;

		private ClockInteractionView owner;

		public ClockTreeModel(ClockInteractionView owner) {
			this.owner = owner;
			TimingReport2 report = owner.getTimingResult();
			ClockInteraction data =
					(report == null) ? null : report.getClockInteraction();

			if (data != null) {
				setTimingData(data);
			}
		}

		private void setTimingData(ClockInteraction timingData) {
			this.timingData = timingData;

			StringList names = this.timingData.getPrimaryClockNames();
			if (names == null || names.size() <= 0)
				return;


			addClockChildren((ClockNode) getRootNode(), names);
		}

		/**
		 * Depth-first: a clock's derived children are added and registered before the clock itself
		 * is registered and attached to parent.
		 */
		private void addClockChildren(ClockNode parent, StringList clockNames) {
			for (NameIterator it = clockNames.nameIterator(); it.hasNext();) {
				String clockName = it.nextName();

				ClockNode child = new ClockNode(clockName, null, owner);
				StringList derivedClocksNames =
						timingData.getDerivedClockNames(clockName);

				if (derivedClocksNames != null
						&& derivedClocksNames.size() > 0) {
					addClockChildren(child, derivedClocksNames);
				}

				registerNode(child);
				parent.add(child);
			}
		}

		@Override
		protected CheckTreeNode createRootNode() {
			return new ClockNode(
					"Source Clocks", null,
					owner);
		}
	}

	/**
	 * Tree node for one clock, holding the clock name as its user object and the view whose
	 * selection decides the node's state in updateState and its color in the renderer.
	 */
	private class ClockNode extends CheckTreeNode {

		private ClockInteractionView owner;

		public ClockNode(String id, Icon icon, ClockInteractionView owner) {
			super(id, icon);
			this.owner = owner;
		}

		public String getClockName() {
			Object obj = getUserObject();
			return (obj == null) ? null : obj.toString();
		}

		public ClockInteractionView getOwner() {
			return owner;
		}

		/**
		 * If the node's state differs from the requested value, it adds itself to out and pushes
		 * the same value to every child before the base class finishes. Example: checking an
		 * unchecked clock with two unchecked derived clocks puts all three nodes in out.
		 */
		@SuppressWarnings("unchecked")
		/** {@inheritDoc} */
		@Override
		public void check(boolean checkValue, Set out) {
			if (((checkValue == true) && (checkState != CheckState.True))
					|| ((checkValue == false)
							&& (checkState != CheckState.False))) {
				out.add(this);

				for (Enumeration<?> enumeration = children();
						enumeration.hasMoreElements();) {
					ClockNode node = (ClockNode)enumeration.nextElement();
					node.check(checkValue, out);
				}
			}

			super.check(checkValue, out);
		}

		/** {@inheritDoc} */
		@SuppressWarnings("unchecked")
		@Override
		protected void updateState(CheckTreeNode start, Set endSet) {
			// Walks from start up to the root, setting each node's state and adding the related
			// nodes of any node whose state changed to endSet. Example: a clock the host selects,
			// with computed state False, becomes Partial; a clock the host does not select, with
			// computed False, stays False.
			if (start == null)
				return;

			// A node below the root keeps the computed state only where it
			// agrees with the view's state of its clock, else it is Partial.
			// The root keeps the computed state, or Partial if there is none.

			CheckState current = computeState(start);
			CheckState targetValue;
			if (start.getParentNode() != null) {
				if (host.isClockSelected(((ClockNode)start).getClockName()))
					targetValue = (current == CheckState.True)
							? CheckState.True: CheckState.Partial;
				else
					targetValue = (current == CheckState.False)
							? CheckState.False : CheckState.Partial;
			} else {
				targetValue = (current == null) ? CheckState.Partial : current;
			}

			// Set end set
			if (start.getCheckState() != targetValue)
				endSet.addAll(start.getRelatedNodes());

			// Set the state
			((ClockNode)start).checkState = targetValue;
			updateState(start.getParentNode(), endSet);

		}

		/**
		 * Hash and equality go by toString, so two nodes with the same text count as one entry in
		 * a set such as the one check fills.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 17;
			result = prime * result + toString().hashCode();
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			return (obj instanceof ClockNode
					&& obj.toString().equals(toString()));
		}
	}

	// Color setting table model
	private class ColorTableModel extends AbstractTableModel {

		// Column number constants
		static final int COLUMN_ITEM = 0;
		static final int COLUMN_COLOR = 1;
		static final int COLUMN_RESERVED = 2;

		// The column names
		private final String columnNames[] = {"Item",
				"Color"};

		// The items contained in the color table model with respect to the
		// ColorKeys.
		private ArrayList<ColorKey> colorItems = new ArrayList<>();

		/**
		 * The table's row order follows this list; row i shows and edits entry i.
		 */
		public ColorTableModel() {
			colorItems.add(ColorKey.CLOCK_INTERACTION_GRID);
			colorItems.add(ColorKey.CLOCK_INTERACTION_AXIS);
			colorItems.add(ColorKey.CLOCK_INTERACTION_TICK);
			colorItems.add(ColorKey.CLOCK_INTERACTION_SELECTION);
			colorItems.add(ColorKey.CLOCK_INTERACTION_NO_PATH);
			colorItems.add(ColorKey.CLOCK_INTERACTION_USER_IGNORED_PATHS);
			colorItems.add(ColorKey.CLOCK_INTERACTION_PARTIAL_FALSE_PATH); 
			colorItems.add(ColorKey.CLOCK_INTERACTION_PARTIAL_FALSE_PATH_UNSAFE); 
			colorItems.add(ColorKey.CLOCK_INTERACTION_TIMED); 
			colorItems.add(ColorKey.CLOCK_INTERACTION_TIMED_UNSAFE); 
			colorItems.add(ColorKey.CLOCK_INTERACTION_PAIR_DATAPATH_ONLY); 
		}

		@Override
		public int getRowCount() {
			return colorItems.size();
		}

		@Override
		public int getColumnCount() {
			return 2;
		}

		@Override
		public String getColumnName(int col) {
			if (col >= 0 && col < 2)
				return columnNames[col];

			return "";
		}

		@Override
		public Object getValueAt(int row, int col) {

			// The item column shows the key's name, and the color column reads the current color
			// for that key from the shared scheme.
			if (col == COLUMN_ITEM)
				return colorItems.get(row).getName();
			else if (col == COLUMN_COLOR)
				return ColorScheme.getInstance().getColor2(colorItems.get(row));

			return "";
		}

		@Override
		public void setValueAt(Object value, int row, int col) {
			// Only a Color written to the color column is stored; anything else is ignored. After
			// storing, the host is refreshed, and then AppEnvironment.isMergeSettings decides
			// whether the settings command closes the settings or OptionsDialog.resetPagesCreated
			// is called.
			if (col == ColorTableModel.COLUMN_COLOR) {
				if (value != null && value instanceof Color) {
					ColorScheme.getInstance().setColor(colorItems.get(row),
							((Color)value));
					refreshView();

					if (AppEnvironment.isMergeSettings())
						VivadoSettingsCommand.closeSettings();
					else
						OptionsDialog.resetPagesCreated();
				}
			}
		}

		@Override
		public Class getColumnClass(int col) {
			switch (col) {
				case COLUMN_ITEM:
					return String.class;
				case COLUMN_COLOR:
					return Color.class;
			}
			return null;
		}

		@Override
		public boolean isCellEditable(int row, int col) {
			if (col == ColorTableModel.COLUMN_COLOR)
				return true;

			return false;
		}
	}

	/**
	 * Dialog with two check boxes, both checked at start, that choose what showResetDialog
	 * restores.
	 */
	private class ResetOptionsDialog extends StandardDialog2 {

		private ResetOptionsDialog(Frame owner) {
			super(owner, "Reset Options");
			init();
			setPreferredWidth(ComponentUtils.scaleFloat(300));
		}

		@Override
		protected String getTitleText() {
			return "Choose options to reset.";
		}

		@Override
		protected Component createBodyComponent() {
			FormPanel panel = new FormPanel();
			panel.setBorder(
					new TitledBorder2("Options"));
			int row = 0;
			// Assigns the outer pane's fields, so showResetDialog reads the boxes of the most
			// recently built dialog.
			clockVisibilityBox = panel.addCheckBox(0, row++,
					"Clock visibility", true,
					PaResource.ClockInteractionOptionPane_CLOCK_VISIBILITY,
					true, true);
			colorsBox =
					panel.addCheckBox(0, row, "Colors",
							true, PaResource.ClockInteractionOptionPane_COLORS,
							true, true);
			return panel;
		}
	}
}
