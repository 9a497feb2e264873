/*
 * A Swing dialog that lets the user choose which design items to automate, edit each item's
 * options, and then run the chosen automation. The constructor works out which targets start
 * hidden and which start checked, and records view positions and the data-panel selection.
 * createBodyComponent builds a checkbox tree from rebuildTree and an options pane beside it.
 * Selecting a leaf validates the options being edited and then shows that leaf's options, and
 * checking a leaf updates selectedAutomation and updateStatus. submit saves the options and
 * records the per-target assistance setting. It then runs a background Task that applies
 * automation to the checked leaves in tree order, while cancel discards the option editors; both
 * restore the saved selection, zoom and scroll.
 */
package ui.views.systembuilder;

import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ui.TclCommandManager;
import ui.bdcmd.BlockDesignCommands;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.addr.AnchorNode;
import ui.data.addr.Automation;
import ui.data.addr.BifPort;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockContainerData;
import ui.data.addr.BlockDesign;
import ui.data.addr.BlockPort;
import ui.data.addr.BusEndpoint;
import ui.data.addr.ConnectionFinder;
import ui.data.addr.DesignItem;
import ui.data.addr.InterfaceConnection;
import ui.data.addr.Net;
import ui.data.addr.Pin;
import ui.data.common.CommonOption;
import ui.data.common.CommonOptionSet;
import ui.data.common.DataValue;
import ui.data.common.NoneObject;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.dlg.base.FilterController;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.EventBus;
import ui.frmwork.OptionList;
import ui.frmwork.OptionPair;
import ui.frmwork.ParamListener;
import ui.frmwork.Task;
import ui.frmwork.layout.GuiDataPanel;
import ui.frmwork.metadata.MessageManager;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.data.state.CheckState;
import ui.utils.collections.tuples.Pair2;
import ui.utils.hints.OverlayPanel;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.components.titled.TitledPanel2;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.tree.model.CheckBoxTreeNode;
import ui.utils.swing.tree.FilterTree.TreeStateStore;
import ui.utils.swing.tree.tristate.TristateTree;
import ui.utils.swing.tree.tristate.TreeRenderers.FolderCellRenderer;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.designs.MainViewManager;
import ui.views.messages.CmdMessageDialog;
import ui.views.messages.MessageCollector;
import ui.resources.help.Descriptions;

/**
 * The dialog's maps keyed by DesignItem (optionsByBlock, optionEditors, pendingOptions) hold
 * per-item option state across tree selections until submit or cancel consumes it.
 */
public class RunAutomationDialog extends StandardDialog2
{
	/*
	 * Dialog title
	 */
	private static final String connectionRunTitle = "Run Connection Automation";
	private static final String blockRunTitle = "Run Block Automation";

	/*
	 * Scroll position and zoom of the open views, restored when the dialog closes
	 */
	transient HashMap<SystemBuilderView, Pair2<Point, Float>> savedPositions = new HashMap<>();

	/*
	 * Block design view containing the block design
	 */
	private transient BlockDesignView builder;

	/*
	 * The system to connect
	 */
	private transient BlockDesign system;

	/*
	 * Sets whether it is in interface connection mode or block pin connection mode.
	 * False is block pin connection mode. True is block interface connection mode
	 */
	private boolean interfaceMode;

	/*
	 * Tree model for Checkbox tree to display all automation block pins and interfaces
	 */
	private TristateTree checkTree;
	/**
	 * Created by the first rebuildTree call, before the tree exists; later rebuilds reuse its root
	 * so the tree keeps the same model.
	 */
	private DefaultTreeModel treeModel;

	/*
	 * List of all available targets to auto automate
	 */
	private transient ArrayList<DesignItem> targets;

	/*
	 * Options associated with the selected block
	 */
	private JPanel optionsPanel;
	/**
	 * Maps each option shown in the plain option editor to its input widget; it is cleared
	 * whenever a different item is shown, and validateOptions and saveOptionValues cast each
	 * widget according to the option's data type.
	 */
	private transient HashMap<CommonOption, JComponent> optionComponents = new HashMap<>();
	/**
	 * Option set of currentBlock; it can stay null when no options were found for the item's first
	 * rule.
	 */
	private transient CommonOptionSet selectedOptions;
	/**
	 * Item whose options are on screen, or null while the hint overlay is showing.
	 */
	private transient DesignItem currentBlock;

	private SearchPanel treePanel;
	private ToolBarPanel dialogState;

	private JPanel treeWrapper;

	/*
	 * List of the automation selected by the user
	 */
	private transient ArrayList<DesignItem> selectedAutomation = new ArrayList<>();
	/**
	 * Cache of option sets already looked up, so edits survive switching between items; submit's
	 * task reads it.
	 */
	private transient HashMap<DesignItem, CommonOptionSet> optionsByBlock = new HashMap<>();
	/**
	 * One GuiDataPanel per item, built on first display and reused; disposed on cancel or once
	 * submit has read its options.
	 */
	private transient HashMap<DesignItem, GuiDataPanel> optionEditors = new HashMap<>();
	/**
	 * ParamListener per automatable item, filled by loadPendingOptions; an item with an entry is
	 * edited and validated through its parameter set instead of optionComponents.
	 */
	private transient HashMap<DesignItem, ParamListener> pendingOptions = new HashMap<>();

	/**
	 * Root row label, renamed by updateStatus with the selected and visible counts.
	 */
	private NoneObject allAutomationItem;

	/*
	 * List of items to restore selection on dialog close
	 */
	private ArrayList<SelectableObject> sourceItems = new ArrayList<>();

	/*
	 * Checkbox for showing the designer assistance bar by default,.
	 * If it is not selected it will not show the Designer Assistance automatically.
	 */
	private CheckBox hideAssistanceCheck;

	/*
	 * List of hidden automation
	 */
	private transient ArrayList<DesignItem> hiddenAutomation = new ArrayList<>();
	/**
	 * Only created when at least one automation starts hidden, so it stays null otherwise.
	 */
	private CheckBox showHiddenCheck;
	private boolean showHidden = false;

	/**
	 * Paths of checked items computed by rebuildTree; they are turned into True check states once
	 * the tree can take them.
	 */
	private ArrayList<TreePath> pendingPaths = new ArrayList<>();

	/*
	 * List with skipped automation items
	 */
	private ArrayList<DesignItem> skippedBlocks = new ArrayList<>();

	/*
	 * The panel used for showing the hints
	 */
	private OverlayPanel hintOverlay;

	/**
	 * Set from the background task when an item has no options; onFinished shows it and resets it,
	 * and only the last such message survives.
	 */
	private String missingOptionsError = null;
	/**
	 * Cleared when the tree is rebuilt, on cancel, and when the automation task finishes.
	 */
	private EventBus manager;

	/**
	 * Turned off while the selection listener reverts a selection, so the revert does not validate
	 * and warn a second time.
	 */
	private boolean selectionEnabled = true;

	/**
	 * Constructs the dialog for running the automation of the given targets.
	 */
	public RunAutomationDialog(Component ownerComponent, BlockDesignView builder,
                               boolean interfaceMode, ArrayList<DesignItem> targets)
	{
		// The mode picks the dialog title; it also picks the hint, description and message texts
		// below.
		super(ownerComponent, interfaceMode ? connectionRunTitle : blockRunTitle);
		this.builder = builder;
		this.system = builder.getBlockDesign();

		manager = EventBus.getInstance();
		this.interfaceMode = interfaceMode;

		// Kept by reference; every later loop walks this list in its own order.
		this.targets = targets;
		// Initialize the hidden automation items
		for (DesignItem x : system.getAutomationSet().listAutomatable(system, !interfaceMode))
		{
			// A target starts hidden only when the automation set lists it for the opposite of
			// interfaceMode; the next loop un-hides any target present in the data panel.
			if (targets.contains(x))
			{
				hiddenAutomation.add(x);
			}
		}
		// Initializes the selection with the current selection in data panel
		for (SelectableObject t : this.builder.getProjectDataJ().getAllItems())
		{
			// Each DesignItem in the data panel is taken out of the hidden list and, if it is a
			// target, pre-checked.
			if (t instanceof DesignItem)
			{
				DesignItem x = (DesignItem) t;
				if (this.targets.contains(x))
				{
					selectedAutomation.add(x);
				}
				hiddenAutomation.remove(x);
			}
		}
		// Select the target if it is the only one
		if (this.targets.size() == 1 && !selectedAutomation.contains(this.targets.get(0)))
		{
			// A single target is always checked. With all targets hidden, showHidden becomes true
			// so the tree does not open empty; e.g. 3 targets and 3 hidden gives 3 == 3.
			selectedAutomation.add(this.targets.get(0));
		}
		//Show all hidden items if all are hidden
		showHidden = hiddenAutomation.size() == this.targets.size();

		// Snapshot of scroll point and zoom per view, restored by restoreSettings after the dialog
		// closes.
		for (SystemBuilderView k : this.builder.getDesignPanel2().getSystemBuilderViews())
		{
			Point point = k.getScrollPosition();
			Float zoom = k.getZoom();
			savedPositions.put(k, new Pair2<>(point, zoom));
		}
		// Captured before the tree selection listener starts selecting objects in the data panel,
		// so the original selection can be put back.
		sourceItems.addAll(this.builder.getProjectDataJ().getSourceItems());
		initDialog();
		// Called here as well because updateStatus returns early until the primary button exists.
		updateStatus();
	}

	@Override
	protected Component createBodyComponent()
	{
		// Must run before the CheckboxTree is constructed, since it creates treeModel and fills
		// pendingPaths, which are applied at the end of this method.
		rebuildTree();

		JPanel bodyPanel = new JPanel(new BorderLayout(5, 5));

		JideSplitPane panel = new ProportionalSplitPane(1);

		String checkboxTreeLabel = "Checkbox Tree";
		checkTree = new CheckboxTree(PaResource.ApplyRSBMultiAutomationDialog_CHECKBOX_TREE, treeModel);
		checkTree.addTreeSelectionListener(new TreeSelectionListener()
		{
			@Override
			public void valueChanged(TreeSelectionEvent e)
			{
				// Syncs the data panel, then validates the options of the item being left before
				// showing the new one; invalid options send the selection back to the old lead
				// path.
				TreePath selectionPath = e.getNewLeadSelectionPath();
				if (selectionPath != null && selectionEnabled)
				{
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectionPath.getLastPathComponent();
					// Update selected item in data panel.
					if (node.getUserObject() instanceof DesignItem)
					{
						builder.getProjectDataJ().selectObject((SelectableObject) node.getUserObject(), this);
					}

					//Only show option panel if it passes validation and it is the leaf string nodes
					if (validateOptions())
					{
						// Rows with children, which include anchor folders, and rows without a
						// DesignItem, such as headers and the root, clear the options panel.
						if (node.getChildCount() != 0 || !(node.getUserObject() instanceof DesignItem))
						{
							clearOptionsPanel();
						}
						else
						{
							showOptionsFor((DesignItem) node.getUserObject());
						}
					}
					else
					{
						// The revert fires this listener again; with selectionEnabled false that
						// nested call does nothing, and finally re-enables it even if
						// setSelectionPath throws.
						selectionEnabled = false;
						try
						{
							checkTree.setSelectionPath(e.getOldLeadSelectionPath());
						} finally
						{
							selectionEnabled = true;
						}
					}
				}
			}
		});

		checkTree.addStateChangeListener(new VetoableChangeListener()
		{
			@Override
			public void vetoableChange(PropertyChangeEvent event)
			{
				// The changed row's TreePath arrives as the propagation id of the state event.
				TreePath path = (TreePath) event.getPropagationId();
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
				// Only leaf rows are recorded in selectedAutomation; a folder's own check state is
				// not stored there.
				if (node.getChildCount() == 0)
				{
					setAutomationSelected((DesignItem) node.getUserObject(), event.getNewValue().equals(CheckState.True));
				}
			}
		});
		// The instance initializer puts the tree in a scroll pane, and the tree itself serves as
		// the filter controller for searching.
		treePanel = new SearchPanel(PaResource.ApplyRSBMultiAutomationDialog_CHECKBOX_TREE)
		{
			{
				add(new ScrollPane(checkTree));
			}

			@Override
			public FilterController getFilterController()
			{
				return checkTree;
			}
		};
		treeWrapper = new JPanel(new BorderLayout());
		// Must come after treePanel and treeWrapper exist, because it hands both to the search
		// action.
		initDialogState();

		treeWrapper.add(ComponentUtils.wrapWithHeader(dialogState, treePanel), BorderLayout.CENTER);

		optionsPanel = new JPanel(new BorderLayout(5, 5));
		ComponentUtils.setPreferredWidth(optionsPanel, ComponentUtils.scaleFloat(700f));

		// The overlay covers the options panel with the hint until showOptionsFor hides it.
		hintOverlay = new OverlayPanel(optionsPanel);
		hintOverlay.setBackground(ThemeColors.getOverlayColor());
		String hint = "Select " + (interfaceMode ? "an interface pin" : "a block")
				+ " on the left panel to view its options";
		hintOverlay.showMessage(hint);
		hintOverlay.setOverlayVisible(true);
		Border border = BorderFactory2.getPanelBorder();
		hintOverlay.setBorder(BorderFactory.createCompoundBorder(border,
				ComponentUtils.createEmptyInsetsBorder(10, 10, 10, 10)));

		// Both sides are flexible, so the split pane resizes the tree and the options
		// proportionally.
		panel.add(treeWrapper, "flexible");
		panel.add(hintOverlay, "flexible");

		bodyPanel.add(panel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new BorderLayout());
		hideAssistanceCheck = new CheckBox("Do not show Designer Assistance bar for these automation again", false, PaResource.ApplyRSBMultiAutomationDialog_DO_NOT_SHOW_DESIGNER_ASSISTANCE_BAR);
		hideAssistanceCheck.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				updateStatus();
			}
		});
		buttonPanel.add(hideAssistanceCheck, BorderLayout.NORTH);

		// The show-hidden box appears only when something is hidden, and its label carries the
		// count, e.g. "Show '2' hidden automation".
		if (hiddenAutomation.size() > 0)
		{
			String showHiddenLabel = "Show hidden automation";
			showHiddenCheck = new CheckBox("Show '" + hiddenAutomation.size() + "' hidden automation", showHidden, PaResource.ApplyRSBMultiAutomationDialog_SHOW_HIDDEN_AUTOMATION);
			buttonPanel.add(showHiddenCheck, BorderLayout.SOUTH);
			showHiddenCheck.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					onShowHiddenToggled();
				}
			});
		}

		// Every pending path is checked, but a row is selected only when exactly one is pending;
		// that selection fires the listener, which opens its options.
		for (TreePath path : pendingPaths)
		{
			checkTree.setState(path, CheckState.True);
			if (pendingPaths.size() == 1)
			{
				checkTree.getSelectionModel().setSelectionPath(path);
			}
		}
		// Cleared so later rebuilds start from a fresh list.
		pendingPaths.clear();

		return bodyPanel;
	}

	/**
	 * Returns the path of every leaf in depth-first, top-to-bottom order; submit runs automation
	 * in this order.
	 */
	private ArrayList<TreePath> collectLeafPaths()
	{
		ArrayList<TreePath> leaves = new ArrayList<>();
		collectLeaves(checkTree, null, leaves);
		return leaves;
	}

	/**
	 * A null parent starts at the root, so a tree holding only its root yields the root path. A
	 * leaf child is added when visited, and the recursive call on it finds it already listed and
	 * has no children, so no leaf is added twice.
	 */
	private void collectLeaves(JTree tree, TreePath parent, ArrayList<TreePath> leaves)
	{
		Object root = tree.getModel().getRoot();
		if (parent == null)
		{
			parent = new TreePath(root);
		}
		TreeNode node = (TreeNode) parent.getLastPathComponent();
		if (node.isLeaf() && !leaves.contains(parent))
		{
			leaves.add(parent);
			return;
		}
		for (Enumeration<?> e = node.children(); e.hasMoreElements(); )
		{
			TreeNode n = (TreeNode) e.nextElement();
			TreePath path = parent.pathByAddingChild(n);
			if (n.isLeaf() && !leaves.contains(path))
			{
				leaves.add(path);
			}
			collectLeaves(tree, path, leaves);
		}
	}


	/**
	 * Unticking removes hidden items from the selection so they cannot run unseen. Expanded paths
	 * are saved and restored around the rebuild because nodeStructureChanged resets expansion
	 * below the root.
	 */
	private void onShowHiddenToggled()
	{
		showHidden = showHiddenCheck.isSelected();
		if (!showHidden)
		{
			selectedAutomation.removeAll(hiddenAutomation);
		}
		checkTree.saveExpandedPaths();
		rebuildTree();
		checkTree.restoreExpandedPaths();
		// Re-checks the rebuilt rows of selected items; unlike createBodyComponent, no row is
		// selected here.
		for (TreePath path : pendingPaths)
		{
			checkTree.setState(path, CheckState.True);

		}
		updateStatus();
	}

	/**
	 * Sets up the expand all and collapse all actions of the tree panel.
	 */
	private void initDialogState()
	{
		// Handles only the expand-all and collapse-all commands; after a collapse the root is
		// expanded again so the top-level categories stay visible.
		ActionListener paramListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if ("expand_all".equals(e.getActionCommand()) ||
						"collapse_all".equals(e.getActionCommand()))
				{
					boolean expand = "expand_all".equals(e.getActionCommand());
					TreePath rootPath = new TreePath(checkTree.getModel().getRoot());
					TreeUtils2.expandOrCollapseAll(checkTree, rootPath, expand);
					if (!expand) checkTree.expandPath(rootPath);
				}
			}
		};


		// The search action and this listener are registered against treeWrapper under the same
		// key suffix.
		dialogState = new ToolBarPanel("ApplyRSBMultiAutomationDialog", null, null, 1);
		SearchPanel.createSearchAction(treePanel, dialogState, treeWrapper, "_rsb_multi_run_automation_dlg");
		dialogState.registerAction(paramListener, treeWrapper, "_rsb_multi_run_automation_dlg");
	}

	@Override
	protected String getTitleText()
	{
		// Header text; the two strings differ only in the words for interface or block.
		return interfaceMode ? "Automatically make connections in your design by checking the boxes of the interfaces to connect. Select an interface on the left to display its configuration options on the right." :
				"Automatically make connections in your design by checking the boxes of the blocks to connect. Select a block on the left to display its configuration options on the right.";
	}

	/**
	 * Folder rows use the builder's renderer icon for DesignItem rows and no icon for header or
	 * root rows.
	 */
	private class CheckboxTreeRenderer extends FolderCellRenderer
	{
		public CheckboxTreeRenderer(TristateTree tree)
		{
			super(tree);
		}

		@Override
		public Icon getFolderIcon(Object row, boolean selected, boolean expanded, int index)
		{
			DefaultMutableTreeNode rowNode = (DefaultMutableTreeNode) row;
			ImageIcon icon = null;
			if (rowNode.getUserObject() instanceof DesignItem)
			{
				icon = builder.getRenderer(
						(SelectableObject) rowNode.getUserObject()).getIcon();
			}
			return icon;
		}

		@Override
		public String getLabelText(Object row, boolean selected, boolean expanded, int index)
		{
			// Keeps the label supplied by FolderCellRenderer unchanged.
			String block = super.getLabelText(row, selected, expanded, index);
			return block;
		}
	}

	/**
	 * Tree with tristate check boxes whose states are kept per tree path.
	 */
	private class CheckboxTree extends TristateTree
	{
		/**
		 * Holds each row's check state keyed by TreePath; putState rejects null, and rows with no
		 * entry fall back to the default False.
		 */
		private HashMap<TreePath, Object> stateMap = new HashMap<>();

		private CheckboxTree(Resource2 prototype, DefaultTreeModel treeModel)
		{
			super(prototype);
			this.setCellRenderer(new CheckboxTreeRenderer(this));
			this.setDefaultState(CheckState.False);
			this.setStateStore(new TreeStateStore()
			{
				public Object getState(TreePath treePath)
				{
					return stateMap.get(treePath);
				}

				public Object putState(TreePath treePath, Object o)
				{
					if (o == null)
					{
						throw new NullPointerException("state is null");
					}
					return stateMap.put(treePath, o);
				}

				public void clear()
				{
					stateMap.clear();
				}
			});
			// The model is set after the renderer and state store so that expandAll opens the full
			// tree as first shown.
			this.setModel(treeModel);
			this.expandAll();
			this.setRootVisible(true);
			this.setShowsRootHandles(true);
			this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		}
	}

	/**
	 * Rebuild the tree from the targets and remember the paths of the selected items.
	 */
	private void rebuildTree()
	{
		// The tree is rebuilt from scratch each call; checked is a copy of the current selection
		// used to decide which new rows start checked.
		manager.clear();
		ArrayList<DesignItem> checked = new ArrayList<>();
		checked.addAll(selectedAutomation);
		pendingPaths.clear();
		// Get root Node
		CheckBoxTreeNode rootNode;
		// On the first call the root label is provisional; updateStatus overwrites it with visible
		// rather than total counts.
		if (treeModel == null)
		{
			String allLabel = "All Automation selected";
			allAutomationItem = new NoneObject(ObjectType.NONE, "All Automation (" + selectedAutomation.size() + " out of " + targets.size() + " selected)");
			allAutomationItem.setSelectable(false);
			rootNode = new CheckBoxTreeNode(allAutomationItem);
			treeModel = new DefaultTreeModel(rootNode);
		}
		else
		{
			rootNode = (CheckBoxTreeNode) treeModel.getRoot();
		}
		// Reusing the root while dropping its children keeps the model and tree attached across
		// rebuilds.
		rootNode.removeAllChildren();

		// Category headers are created only when the first item of their kind appears, so empty
		// categories never show.
		CheckBoxTreeNode portsNode = null;
		CheckBoxTreeNode interfaceNode = null;
		CheckBoxTreeNode connectionsNode = null;

		// Map each anchor or container to its tree row so items sharing an instance share one
		// folder; instances go under the root and containers under the connections header.
		HashMap<AnchorNode, CheckBoxTreeNode> instanceNodes = new HashMap<>();
		HashMap<AnchorNode, CheckBoxTreeNode> connectionNodes = new HashMap<>();

		boolean hasNets = false;
		boolean hasInterfaces = false;

		ArrayList<CheckBoxTreeNode> selectedPaths = new ArrayList<>();
		for (DesignItem targetItem : targets)
		{
			// Hidden targets get no row at all unless hidden automation is being shown.
			if (!showHidden && hiddenAutomation.contains(targetItem))
			{
				continue;
			}
			if (targetItem instanceof BusEndpoint)
			{
				// Add external interface node
				if (interfaceNode == null)
				{
					CheckBoxTreeNode interfaceHeader = new CheckBoxTreeNode(new NoneObject(ObjectType.NONE, "External Interface"));
					interfaceNode = interfaceHeader;
				}
				// Add child node to parent folder
				CheckBoxTreeNode itemNode = new CheckBoxTreeNode(targetItem);
				interfaceNode.add(itemNode);
				if (checked.contains(targetItem))
				{
					selectedPaths.add(itemNode);
				}
				itemNode.getTreePath();
			}
			else if (targetItem instanceof BlockPort)
			{
				// Add external ports node
				if (portsNode == null)
				{
					CheckBoxTreeNode externalPortsHeader = new CheckBoxTreeNode(new NoneObject(ObjectType.NONE, "External Ports"));
					portsNode = externalPortsHeader;
				}
				// Add child node to parent folder
				CheckBoxTreeNode itemNode = new CheckBoxTreeNode(targetItem);
				portsNode.add(itemNode);
				if (checked.contains(targetItem))
				{
					selectedPaths.add(itemNode);
				}
			}
			else if (targetItem instanceof Pin || targetItem instanceof BifPort || targetItem instanceof AnchorNode)
			{
				AnchorNode parentObject;
				if (targetItem instanceof Pin)
				{
					parentObject = ((Pin) targetItem).getNode();
				}
				else if (targetItem instanceof BifPort)
				{
					parentObject = ((BifPort) targetItem).getNode();
				}
				else
				{
					parentObject = (AnchorNode) targetItem;
				}
				CheckBoxTreeNode parentNode = instanceNodes.get(parentObject);
				if (parentNode == null)
				{
					ArrayList<AnchorNode> parents = new ArrayList<>();
					AnchorNode currentItem = parentObject;

					// Walks up until reaching an ancestor that already has a row or whose parent
					// is the root. E.g. a pin on C inside B inside top-level A gives parents [A,
					// B, C]: A under the root, B under A, C under B. A later pin on D under B
					// stops at B and adds only D.
					while (currentItem != null) // Trace all anchor node lineage for path reconstruction
					{
						if (instanceNodes.get(currentItem) != null)
						{
							break;
						}
						parents.add(0, currentItem);
						if (currentItem.getParent().isRoot())
						{
							break;
						}
						currentItem = currentItem.getParent().getOwner();
					}
					for (AnchorNode item : parents)
					{
						CheckBoxTreeNode nodeItem = new CheckBoxTreeNode(item);
						instanceNodes.put(item, nodeItem);
						if (item.getParent().isRoot())
						{
							rootNode.add(nodeItem);
						}
						else
						{
							instanceNodes.get(item.getParent().getOwner()).add(nodeItem);
						}
					}
					// The last entry is the item's own anchor, whose row receives the item.
					parentNode = instanceNodes.get(parents.get(parents.size() - 1));
				}
				// A checked anchor target is recorded through its folder row, since it has no
				// separate leaf.
				if (!(targetItem instanceof AnchorNode))
				{
					CheckBoxTreeNode itemNode = new CheckBoxTreeNode(targetItem);
					parentNode.add(itemNode);
					if (checked.contains(targetItem))
					{
						selectedPaths.add(itemNode);
					}
				}
				else if (checked.contains(targetItem))
				{
					selectedPaths.add(instanceNodes.get(((AnchorNode) targetItem)));
				}
			}
			else if (targetItem instanceof InterfaceConnection || targetItem instanceof Net)
			{
				// Connections are grouped by their parent container; those in the top container
				// sit directly under the header, and the rest mirror the container hierarchy the
				// same way as the instance walk above.
				BlockContainer item;
				if (targetItem instanceof InterfaceConnection)
				{
					item = ((InterfaceConnection) targetItem).getParent();
					hasInterfaces = true;
				}
				else
				{
					item = ((Net) targetItem).getParent();
					hasNets = true;
				}
				if (connectionsNode == null)
				{
					CheckBoxTreeNode connectionNode = new CheckBoxTreeNode(new NoneObject(ObjectType.NONE, "Interface and Net Connections"));
					connectionsNode = connectionNode;
				}

				CheckBoxTreeNode itemNode = new CheckBoxTreeNode(targetItem);
				if (item.equals(system.getTopContainer()))
				{
					connectionsNode.add(itemNode);
				}
				else
				{
					BlockContainerData t = item.getOwner();
					CheckBoxTreeNode parentNode = connectionNodes.get(t);
					if (parentNode == null)
					{
						ArrayList<AnchorNode> parents = new ArrayList<>();
						while (t != null)
						{
							if (connectionNodes.get(t) != null)
							{
								break;
							}
							parents.add(0, t);
							if (t.getParent().isRoot())
							{
								break;
							}
							t = t.getParent().getOwner();
						}
						for (AnchorNode item2 : parents)
						{
							CheckBoxTreeNode nodeItem = new CheckBoxTreeNode(item2);
							connectionNodes.put(item2, nodeItem);
							if (item2.getParent().isRoot())
							{
								connectionsNode.add(nodeItem);
							}
							else
							{
								connectionNodes.get(item2.getParent().getOwner()).add(nodeItem);
							}
						}
						parentNode = connectionNodes.get(parents.get(parents.size() - 1));
					}
					parentNode.add(itemNode);
				}
				if (checked.contains(targetItem))
				{
					selectedPaths.add(itemNode);
				}
			}
		}

		// The header keeps its combined title only when both interfaces and nets occur; otherwise
		// it names the one kind present.
		if (connectionsNode != null)
		{
			// Change title of category based on connections
			if (!hasNets || !hasInterfaces)
			{
				if (hasNets)
				{
					connectionsNode.setUserObject(new NoneObject(ObjectType.NONE, "Net Connections"));
				}
				else
				{
					connectionsNode.setUserObject(new NoneObject(ObjectType.NONE, "Interface Connections"));
				}
			}
		}

		// Instance folders are sorted first. Each header is then inserted at index 0, so the final
		// order is External Interface, External Ports, connections, then the sorted instances.
		rootNode.sort();
		if (connectionsNode != null)
		{
			connectionsNode.sort();
			rootNode.insert(connectionsNode, 0);
		}
		if (portsNode != null)
		{
			rootNode.insert(portsNode, 0);
			portsNode.sort();
		}
		if (interfaceNode != null)
		{
			interfaceNode.sort();
			rootNode.insert(interfaceNode, 0);
		}

		// Paths are taken after all inserts, so they reflect the final tree.
		for (CheckBoxTreeNode selectedNode : selectedPaths)
		{
			pendingPaths.add(selectedNode.getTreePath());
		}

		// checkTree is still null on the first call and gets the model through its constructor;
		// later calls must notify the tree.
		if (checkTree != null)
		{
			treeModel.nodeStructureChanged((DefaultMutableTreeNode) treeModel.getRoot());
		}

		loadPendingOptions();
	}

	/**
	 * Create the parameter listeners for the shown targets whose automation uses them.
	 */
	private void loadPendingOptions()
	{
		// For each visible target that the automation reports as automatable, and only while
		// AppEnvironment.isAlwaysTrueO2() returns true, stores a fresh ParamListener, replacing
		// any earlier one.
		ConnectionFinder finder = ConnectionFinder.forDesign(system);
		Automation automation = finder.getSession().getAutomation();
		for (DesignItem target : targets)
		{
			if (!showHidden && hiddenAutomation.contains(target))
			{
				continue;
			}
			if (AppEnvironment.isAlwaysTrueO2() && automation.isAutomatable(target))
			{
				pendingOptions.put(target, automation.getParamListener(target));
			}
		}
	}

	/**
	 * Record whether the automation of the given item is selected
	 * @param targetItem
	 */
	private void setAutomationSelected(DesignItem targetItem, boolean selected)
	{
		// The list never holds duplicates; each change refreshes the button, counts and texts.
		if (selected)
		{
			if (!selectedAutomation.contains(targetItem))
			{
				selectedAutomation.add(targetItem);
			}
		}
		else
		{
			selectedAutomation.remove(targetItem);
		}
		updateStatus();
	}

	/**
	 * Update the run set configuration status and enable/disable the OK button if at
	 * least one run set is selected or if the 'hide assistance' is checked.
	 */
	private void updateStatus()
	{
		// Called from the constructor before the dialog's buttons exist.
		if (getPrimaryButton() == null)
		{
			// The buttons are not created yet
			return;
		}
		// OK is usable when anything is checked, or when the user only wants to change the prompt
		// setting.
		getPrimaryButton().setEnabled(selectedAutomation.size() > 0 || hideAssistanceCheck.isSelected());
		// Visible count excludes hidden items unless they are shown, e.g. 5 targets with 2 hidden
		// gives 3.
		int visibleCount = targets.size();
		if (!showHidden)
		{
			visibleCount = targets.size() - hiddenAutomation.size();
		}
		// With one visible target and no options on screen, its row is selected so its options
		// open without a click.
		if (visibleCount == 1 && currentBlock == null)
		{
			for (DesignItem target : targets)
			{
				if (hiddenAutomation.contains(target) && !showHidden)
				{
					continue;
				}
				TreePath path2 = findTreePath((CheckBoxTreeNode) treeModel.getRoot(), target);
				checkTree.getSelectionModel().setSelectionPath(path2);
			}
		}
		allAutomationItem.setName("All Automation (" + selectedAutomation.size() + " out of " + visibleCount + " selected)");
		// With 5 targets, 2 hidden and 1 selected, this is 2. It counts the visible items that are
		// not selected, and any value of 0 or less disables the checkbox.
		int remainingCount = visibleCount - selectedAutomation.size();
		// E.g. 4 visible and 1 checked reads "remaining '3'"; nothing checked reads "these
		// automation", and 0 remaining overrides both with the short text.
		if (selectedAutomation.size() > 0)
		{
			if (remainingCount > 0)
			{
				hideAssistanceCheck.setText("Do not prompt 'Designer Assistance' for the remaining '" + (visibleCount - selectedAutomation.size()) + "' automation");
			}
		}
		else
		{
			hideAssistanceCheck.setText("Do not prompt 'Designer Assistance' for these automation");
		}
		if (remainingCount == 0)
		{
			hideAssistanceCheck.setText("Do not prompt 'Designer Assistance' ");
		}
		hideAssistanceCheck.setEnabled(remainingCount > 0);
	}

	/**
	 * Reverse lookup by equals in optionsByBlock; returns null for null options or a set that was
	 * never cached.
	 */
	private DesignItem findBlockForOptions(CommonOptionSet options)
	{
		for (Map.Entry<DesignItem, CommonOptionSet> entry : optionsByBlock.entrySet())
		{
			if (options != null && entry != null)
			{
				if (options.equals(entry.getValue()))
				{
					return entry.getKey();
				}
			}
		}
		return null;
	}

	private boolean validateOptions()
	{
		// Finds the item whose options are being edited; an item without a cached option set is
		// the current one. It is null when no options are showing.
		DesignItem block = findBlockForOptions(selectedOptions);
		if (block == null) block = currentBlock;
		// Items edited through a ParamListener are checked via their parameter set's error
		// messages; all others via the integer fields in optionComponents.
		if (pendingOptions.containsKey(block))
		{
			ParamListener listener = pendingOptions.get(block);
			StringList errors = new StringList();
			listener.getParamSet().getAllParamErrorMessages(errors);
			String errorMessage = errors.toText();
			if (StringUtils2.isNotEmpty(errorMessage))
			{
				HOptionPane.showTranslated(this, errorMessage, "Invalid option", JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		else
		{
			for (CommonOption option : optionComponents.keySet())
			{
				// Only INTEGER options are checked here. With range 1 to 16, "20" gives the range
				// message, "abc" the invalid-number message and "" the empty message, and the
				// first failure stops the check.
				if (option.getDataType() == DataValue.INTEGER)
				{
					ResourceTextField text = (ResourceTextField) optionComponents.get(option);
					String current = text.getText().trim();
					String errorMessage = "";
					if (current.isEmpty())
					{
						errorMessage = "Value for '" + option.getDescription() + "' cannot be empty.";
					}
					else
					{
						try
						{
							int currentValue = Integer.parseInt(current);
							if (option.hasRange())
							{
								if (currentValue < option.getRangeMin() || currentValue > option.getRangeMax())
								{
									errorMessage = "Invalid value '" + current + "' for '" + option.getDescription() + "'. Valid range is between " + option.getRangeMin() + " and " + option.getRangeMax() + ".";
								}
							}
						} catch (NumberFormatException ex)
						{
							errorMessage = "Invalid number '" + current + "' for '" + option.getDescription() + "'.";
						}
					}
					if (errorMessage.length() > 0)
					{
						HOptionPane.showTranslated(this, errorMessage, "Invalid option", JOptionPane.WARNING_MESSAGE);
						// Focus moves to the failing field so the user can correct it.
						text.requestFocus();
						return false;
					}
				}
			}
		}
		return true;
	}


	/**
	 * Save the modified options to the configuration
	 */
	private void saveOptionValues()
	{
		// Writes widget values into selectedOptions, the set of the item last shown; it must run
		// before optionComponents is replaced for another item.
		if (selectedOptions != null)
		{
			for (CommonOption option : optionComponents.keySet())
			{
				int option_type = option.getDataType();
				if (option_type == DataValue.LIST)
				{
					JComponent component = optionComponents.get(option);
					// A LIST value is written back only from a combo box.
					if (component instanceof ResourceComboBox)
					{
						ResourceComboBox combo = (ResourceComboBox) component;
						selectedOptions.setValue(option, (String) combo.getSelectedItem());
					}
				}
				if (option_type == DataValue.BOOLEAN)
				{
					CheckBox checkbox = (CheckBox) optionComponents.get(option);
					selectedOptions.setValue(option, checkbox.isSelected());
				}
				if (option_type == DataValue.INTEGER)
				{
					ResourceTextField text = (ResourceTextField) optionComponents.get(option);
					// parseInt relies on validateOptions having passed; an unparsable value would
					// throw here.
					selectedOptions.setValue(option, Integer.parseInt(text.getText().trim()));
				}
			}
		}
	}

	/**
	 * Clear the options panel and show the hint again.
	 */
	private void clearOptionsPanel()
	{
		// selectedOptions and optionComponents are left as they are, so the next showOptionsFor
		// still saves those edits before switching.
		optionsPanel.removeAll();
		optionsPanel.revalidate();

		hintOverlay.setOverlayVisible(true);

		// Resetting currentBlock lets the same item be shown again after a folder or header was
		// selected.
		currentBlock = null;
		repaint();
	}

	/**
	 * Fill the options panel with the options of the given block
	 * @param block
	 */
	private void showOptionsFor(DesignItem block)
	{
		// Reselecting the item already shown is a no-op, so its widgets and unsaved edits stay.
		if (block.equals(currentBlock))
		{
			return;
		}
		// Saves the previous item's edits while its widgets are still in optionComponents.
		saveOptionValues();

		ConnectionFinder finder = ConnectionFinder.forDesign(system);
		Automation automation = finder.getSession().getAutomation();
		ArrayList allRules = new ArrayList<>();
		ArrayList<String> rules = new ArrayList<>();
		// Only the first collected rule is used below, so the item needs at least one rule.
		automation.collectRules(block, allRules, rules);

		selectedOptions = optionsByBlock.get(block);
		optionComponents.clear();

		String missingTitle = "Missing Options";
		String missingOpt = missingTitle;
		if (selectedOptions == null)
		{
			// A found set is cached so later visits and submit reuse the edited object.
			selectedOptions = ConnectionFinder.forDesign(system).getSession().getAutomation().findOptions(block, rules.get(0));
			if (selectedOptions == null)
			{
				// The missing-options error is shown only for items without the ParamListener
				// editor path.
				if (!AppEnvironment.isAlwaysTrueO2() || !automation.isAutomatable(block))
				{
					missingOpt = "'" + block.getFullName() + "' block does not have options for rule '" + rules.get(0) + "'.";
					HOptionPane.showTranslated(this, missingOpt, missingTitle, JOptionPane.ERROR_MESSAGE);
				}
			}
			else
			{
				optionsByBlock.put(block, selectedOptions);
			}
		}
		currentBlock = block;

		StatisticsTablePanel statsPanel = new StatisticsTablePanel(false, new Insets(3, 3, 3, 3));
		statsPanel.getScrollPane().setBorder(ComponentUtils.createTitledBorder("Options"));
		FormPanel optPanel = statsPanel.getTable();

		// Automatable items use a GuiDataPanel over their ParamListener, kept in optionEditors so
		// edits persist between visits.
		if (AppEnvironment.isAlwaysTrueO2() && automation.isAutomatable(block))
		{
			ParamListener paramListener = pendingOptions.get(block);
			if (paramListener != null)
			{
				GuiDataPanel dataPanel;
				if (optionEditors.get(block) == null)
				{
					dataPanel = new GuiDataPanel(pendingOptions.get(block));
					optionEditors.put(block, dataPanel);
				}
				else
				{
					dataPanel = optionEditors.get(block);
				}
				optPanel.addComponentRow(0, 0, dataPanel, true);
			}
		}
		else
		{
			int opt_row = 0;
			int opt_col = 0;
			if (selectedOptions != null)
			{
				for (CommonOption option : selectedOptions.getOptions())
				{
					int option_type = option.getDataType();
					String option_label = option.getDescription() + ":";
					// E.g. rule "r:1" and option "mode" give the key "pa.OptGroup_r_1_mode", which
					// names the widget.
					OptionGroupKey groupKey = new OptionGroupKey(rules.get(0) + "_" + option.getName());
					String key_text = groupKey.getGroupName();
					ArrayList<String> combo_values = new ArrayList<>();
					if (option_type == DataValue.LIST)
					{
						NameIterator nameIterator = option.getValueIterator();
						while (nameIterator.hasNext())
						{
							String name = nameIterator.next();
							combo_values.add(name);
						}
						// A list with more than one value that is not required becomes a combo
						// box; otherwise it gets a text field.
						if (combo_values.size() > 1 && (!option.isRequired()))
						{
							ResourceComboBox combo = optPanel.addComboBoxWithLabel(opt_row, opt_col, option_label, (Resource2) null, combo_values.iterator(), false, false);
							String combo_text = selectedOptions.getValueText(option);
							// Short current values get a wider prototype so the combo is not too
							// narrow; choosing an item resets the prototype to the selected text.
							if (combo_text.length() < 10)
							{
								combo.setPrototypeDisplayValue("Select Value");
							}
							combo.addActionListener(new ActionListener()
							{
								@Override
								public void actionPerformed(ActionEvent e)
								{
									combo.setPrototypeDisplayValue(combo.getSelectedText());
								}
							});
							combo.setName(key_text);
							optPanel.addLabel(2, opt_col++, "", true);
							combo.setSelectedItem(combo_text);
							optionComponents.put(option, combo);
						}
						else
						{
							ResourceTextField textField = optPanel.addTextFieldWithLabel(opt_row, opt_col++, option_label, selectedOptions.getRawValue(option), (Resource2) null, (!option.isRequired()) && combo_values.size() == 0, true);
							textField.setName(key_text);
							optionComponents.put(option, textField);
						}
					}
					else if (option_type == DataValue.BOOLEAN)
					{
						optPanel.addLabel(opt_row, opt_col, option_label, false);
						CheckBox checkbox = optPanel.addCheckBox(opt_row + 1, opt_col, "", selectedOptions.getBoolValue(option), (Resource2) null, !option.isRequired(), false);
						checkbox.setName(key_text);
						optPanel.addLabel(2, opt_col++, "", true);
						optionComponents.put(option, checkbox);

					}
					else if (option_type == DataValue.INTEGER)
					{
						ResourceTextField textField = optPanel.addTextFieldWithLabel(opt_row, opt_col++, option_label, selectedOptions.getRawValue(option), (Resource2) null, !option.isRequired(), true);
						textField.setName(key_text);
						optionComponents.put(option, textField);
					}
					else if (option_type == DataValue.FLOAT)
					{
						ResourceTextField textField = optPanel.addTextFieldWithLabel(opt_row, opt_col++, option_label, selectedOptions.getNumericValue(option), (Resource2) null, !option.isRequired(), true);
						textField.setName(key_text);
						optionComponents.put(option, textField);
					}
				}
				// Every widget reports edits to onOptionChanged, which checks the item being
				// edited.
				for (JComponent component : optionComponents.values())
				{
					if (component instanceof ResourceComboBox)
					{
						ResourceComboBox combo = (ResourceComboBox) component;
						combo.addActionListener(new ActionListener()
						{
							@Override
							public void actionPerformed(ActionEvent e)
							{
								onOptionChanged();
							}
						});
					}
					else if (component instanceof ResourceTextField)
					{
						ResourceTextField textField = (ResourceTextField) component;
						textField.addKeyListener(new KeyAdapter()
						{
							@Override
							public void keyTyped(KeyEvent e)
							{
								onOptionChanged();
							}
						});
					}
					else if (component instanceof CheckBox)
					{
						CheckBox checkBox = (CheckBox) component;
						checkBox.addActionListener(new ActionListener()
						{
							@Override
							public void actionPerformed(ActionEvent e)
							{
								onOptionChanged();
							}
						});
					}
				}
			}
		}
		// The description falls back from the rule text to the option set's group name, and then
		// to missingOpt, which is "Missing Options" unless the error above replaced it.
		JPanel descPanel = new TitledPanel2("Description", new BorderLayout(5, 5));
		String rule_description = ConnectionFinder.forDesign(system).getSession().getAutomation().describeRule(block, rules.get(0));
		if (rule_description.length() == 0 && selectedOptions != null)
		{
			rule_description = selectedOptions.getGroupName();
		}
		HtmlTextPanel descTextArea = new HtmlTextPanel(rule_description.length() != 0 ? rule_description.trim() : missingOpt);
		descTextArea.setBorder(ComponentUtils.createEmptyInsetsBorder(3, 0, 7, 0));
		descPanel.add(descTextArea, BorderLayout.CENTER);
		// The hint overlay is hidden once an item's options are in place.
		hintOverlay.setOverlayVisible(false);

		optionsPanel.removeAll();
		Border border = BorderFactory2.getPanelBorder();
		optionsPanel.setBorder(BorderFactory.createCompoundBorder(border,
				ComponentUtils.createEmptyInsetsBorder(7, 7, 7, 7)));
		optionsPanel.add(descPanel, BorderLayout.NORTH);
		optionsPanel.add(statsPanel, BorderLayout.CENTER);

		optionsPanel.revalidate();
		invalidate();
	}

	private void onOptionChanged()
	{
		// Editing options of an unchecked item checks its tree row, so edited options are not left
		// out of the run.
		if (!selectedAutomation.contains(currentBlock))
		{
			TreePath path = findTreePath((CheckBoxTreeNode) treeModel.getRoot(), (SelectableObject) currentBlock);
			checkTree.setState(path, CheckState.True);
			updateStatus();
		}
	}

	/**
	 * Recursively find the path from the root to the node with target user object
	 * @param root
	 * @param targetItem
	 * @return the path, or null if no node holds the item
	 */
	private TreePath findTreePath(CheckBoxTreeNode root, SelectableObject targetItem)
	{
		// Depth-first search over the root's descendants; the root itself is never compared, each
		// row is tested before its children, and the first match wins.
		for (int i = 0; i < root.getChildCount(); i++)
		{
			CheckBoxTreeNode node = (CheckBoxTreeNode) root.getChildAt(i);
			if (node.getUserObject().equals(targetItem))
			{
				return node.getTreePath();
			}
			else if (node.getChildCount() > 0)
			{
				TreePath path = findTreePath(node, targetItem);
				if (path != null)
				{
					return path;
				}
			}
		}
		return null;
	}


	/**
	 * Zoom is applied before scroll, so each position is set at the zoom it was recorded with.
	 */
	private void restoreSettings()
	{
		// Restore selection of objects
		this.builder.getProjectDataJ().restoreSelection(sourceItems.iterator(), this);
		for (SystemBuilderView k : savedPositions.keySet())
		{
			k.setZoom(savedPositions.get(k).getSecond());
			k.setScrollPosition(savedPositions.get(k).getFirst());
		}
	}

	@Override
	public void cancel()
	{
		// Drops every target's listener and disposes its editor, then closes the dialog and
		// restores the views.
		for (DesignItem target : targets)
		{
			if (pendingOptions.containsKey(target))
			{
				pendingOptions.remove(target);
			}
			if (optionEditors.containsKey(target))
			{
				optionEditors.get(target).dispose();
				optionEditors.remove(target);
			}
		}
		manager.clear();
		super.cancel();
		restoreSettings();
	}

	/**
	 * Shown after a run when the collector caught messages; its cancel button is hidden.
	 */
	public class CriticalMessagesDialog extends CmdMessageDialog
	{
		public CriticalMessagesDialog(Component ownerComponent, MainViewManager viewManager,
                                      String dialogKey, MessageCollector collector)
		{
			super(ownerComponent, "Critical Messages", viewManager, dialogKey, collector, PaResource.ApplyRSBMultiAutomationDialog_CRITICAL_MESSAGES);
			addExtraButtons();
		}

		@Override
		protected void initCore()
		{
			// The title is built from the message summary plus the outer dialog's mode.
			title = buildSummary(true, false) + " while running "
					+ (interfaceMode ? "connection" : "block") + " automation.";
		}

		@Override
		protected void addExtraButtons()
		{
			cancelButton.setVisible(false);
		}
	}

	@Override
	public void submit()
	{
		// Invalid options keep the dialog open.
		if (!validateOptions())
		{
			// Need to fix options first
			return;
		}
		// Saves the edits in the current plain editor before they are read.
		saveOptionValues();
		boolean doNotPrompt = hideAssistanceCheck.isSelected();
		// Checked targets get disableAutomation. Unchecked ones get enableAutomation only when
		// do-not-prompt is ticked, and are otherwise left untouched.
		for (DesignItem target : targets)
		{
			if (selectedAutomation.contains(target) || !doNotPrompt)
			{
				if (selectedAutomation.contains(target))
				{
					system.getAutomationSet().disableAutomation(system, target);
				}
			}
			else
			{
				system.getAutomationSet().enableAutomation(system, target);
			}
		}

		super.submit();
		restoreSettings();

		// Leaves are read from the tree after it closes, so only rows that were visible can run,
		// in tree order.
		ArrayList<TreePath> leaves = collectLeafPaths();
		ArrayList<DesignItem> checkedBlocks = new ArrayList<>();
		for (TreePath path : leaves)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
			if (node.getUserObject() instanceof DesignItem)
			{
				checkedBlocks.add(((DesignItem) node.getUserObject()));
			}
		}

		// More than one checked item wraps the run in a single command group.
		final boolean multipleChanges = selectedAutomation.size() > 1;

		// Catches the messages produced while the automation is applied.
		final MessageCollector collector = new MessageCollector(true);
		Task t = new Task()
		{
			@Override
			public String getTaskTitle()
			{
				return RunAutomationDialog.this.getTitle();
			}

			@Override
			public String getProgressText()
			{
				return "Running automation...";
			}

			@Override
			public boolean canCancel()
			{
				return false;
			}

			@Override
			public void run()
			{
				// startSourcing and beginCommandGroup are paired with finishSourcing and
				// endCommandGroup in onFinished.
				TclCommandManager.getInstance().startSourcing();
				if (multipleChanges)
				{
					TclCommandManager.getInstance().beginCommandGroup();
				}
				ArrayList<String> rule_array = new ArrayList<>();
				ArrayList<DesignItem> block_array = new ArrayList<>();
				ArrayList<CommonOptionSet> options_array = new ArrayList<>();
				StringList optionsString = new StringList();
				for (DesignItem block : checkedBlocks)
				{
					// Unchecked leaves are skipped, and non-automatable ones go to skippedBlocks.
					if (!selectedAutomation.contains(block))
					{
						continue;
					}
					CommonOptionSet selectedOptions = optionsByBlock.get(block);
					ConnectionFinder finder = ConnectionFinder.forDesign(system);
					Automation automation = finder.getSession().getAutomation();
					ArrayList allRules = new ArrayList<>();
					ArrayList<String> rules = new ArrayList<>();
					boolean isAutomatable = automation.collectRules(block, allRules, rules);
					if (isAutomatable)
					{
						// Items without a ParamListener pass "NA". Otherwise each pair appends "
						// name {value}", e.g. (a, 1) and (b, x) give " a {1} b {x}", and the
						// editor and listener are then released.
						String optionString = new String("NA");
						if (pendingOptions.containsKey(block))
						{
							optionString = "";
							OptionList list = new OptionList();
							pendingOptions.get(block).getParamSet().collectOptions(list);
							if (!list.isEmpty())
							{
								for (int i = 0; i < list.size(); i++)
								{
									OptionPair pair = list.get(i);
									optionString += " " + pair.getFirst() + " {" + pair.getSecond() + "}";
								}
							}
							if (optionEditors.containsKey(block))
							{
								optionEditors.get(block).dispose();
							}
							pendingOptions.remove(block);
						}
						else
						{
							// Falls back to looking up options for the first rule; if none are
							// found the item is left out and its message is recorded.
							if (selectedOptions == null)
							{
								selectedOptions = ConnectionFinder.forDesign(system).getSession().getAutomation().findOptions(block, rules.get(0));
							}
							if (selectedOptions == null)
							{
								missingOptionsError = "'" + block.getFullName() + "' does not have options for rule '" + rules.get(0) + "'.";
								continue;
							}
						}
						// The four lists are filled together, so index i refers to the same item
						// in each.
						rule_array.add(rules.get(0));
						block_array.add(block);
						options_array.add(selectedOptions);
						optionsString.add(optionString);
					}
					else
					{
						skippedBlocks.add(block);
					}
				}
				// The collector listens only when something is applied, but onFinished removes it
				// either way.
				if (block_array.size() > 0)
				{
					MessageManager.getInstance().addListener(collector);
					BlockDesignCommands.applyAutomationAll(builder.getProject(), system, block_array, rule_array, options_array, skippedBlocks, optionsString);
				}
			}

			@Override
			public void onFinished(int result)
			{
				TclCommandManager.getInstance().finishSourcing();
				MessageManager.getInstance().removeListener(collector);
				manager.clear();
				if (multipleChanges)
				{
					TclCommandManager.getInstance().endCommandGroup();
				}
				// Changes are committed only when do-not-prompt was ticked.
				if (doNotPrompt)
				{
					system.commitChanges();
				}
				if (missingOptionsError != null)
				{
					HOptionPane.showTranslated(builder.getWindow(), missingOptionsError, "Missing Automation Options", JOptionPane.ERROR_MESSAGE);
					missingOptionsError = null;
				}
				if (collector.hasAnyMessages())
				{
					final CriticalMessagesDialog dialog = new CriticalMessagesDialog(builder.getWindow(),
							builder.getViewManager(), "SHOW_CW_MSG_DIALOG_DUMMY_ALWAYS_SHOW", collector);
					// The message dialog is opened later on the event thread.
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							dialog.showCentered();
						}
					});
				}
			}

			@Override
			public boolean showProgress()
			{
				return true;
			}

			@Override
			public boolean isBlocking()
			{
				return false;
			}
		};
		// The task runs under a progress dialog owned by the parent window.
		new ProgressDialog(getParent(), t).start();
	}

	/**
	 * Resource2 whose key and group name are the same "pa.OptGroup_" string; its description comes
	 * from Descriptions.
	 */
	private static class OptionGroupKey implements Resource2
	{
		private String optGroupKey;

		public OptionGroupKey(String optionPairKey)
		{
			// Build the key from the rule and option name, replacing ':' with '_'
			this.optGroupKey = "pa.OptGroup_" + optionPairKey.replace(':', '_');
		}

		@Override
		public String getKey()
		{
			return optGroupKey;
		}

		@Override
		public String getDescription()
		{
			return Descriptions.describe(this);
		}

		@Override
		public String getGroupName()
		{
			return optGroupKey;
		}
	}

}
