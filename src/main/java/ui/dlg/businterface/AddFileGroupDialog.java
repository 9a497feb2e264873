/*
 * Lists the file groups that can be added to an IP under two fixed category rows, Standard and
 * Advanced, and shows the selected group's description in a pane below the tree.
 * createBodyComponent builds the tree, a toolbar with a filter and expand/collapse buttons, and a
 * vertical split holding the tree and the description area. groupTree and fileGroupPanel are
 * fields shared with addExpandCollapseButtons, so both must exist before the buttons are added. On
 * submit, each selected row that wraps a Documentation is passed to IpCatalog.createGroupFor for
 * the packager view's current IP, and category rows are skipped.
 */
package ui.dlg.businterface;

import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.JideScrollPane;
import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import ui.data.coregen.Component2;
import ui.data.coregen.CoregenObject;
import ui.data.coregen.Documentation;
import ui.data.coregen.IconProperties;
import ui.dlg.base.StandardDialog2;
import ui.dlg.base.TreeViewPanel;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.busycursor.ipdialog.IpCatalog;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.textfield.ResourceTextArea;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.model.CheckBoxTreeNode;
import ui.utils.swing.tree.model.ComponentTreeModel;
import ui.utils.swing.tree.TreeUtils2.StyledCellRenderer;
import ui.views.ProjectDesignWindow;
import ui.views.packager.IpPackagerView;
import ui.e.icon.Icons;

public class AddFileGroupDialog extends StandardDialog2
{
	private static final String TITLE = "Add File Group";
	private final IpPackagerView view;
	private static final int PREFERRED_WIDTH = 725;
	private static final int PREFERRED_HEIGHT = 500;
	private ResourceTextArea descriptionArea;
	private ToolBarPanel fileGroupPanel;
	private FileGroupTree groupTree;

	/**
	 * The preferred size of 725 by 500 is passed through ComponentUtils.scaledDimension rather
	 * than applied as raw pixels.
	 */
	public AddFileGroupDialog(IpPackagerView view)
	{
		super(view.getViewContext().getHost2(), TITLE);
		this.view = view;
		setPreferredSize(ComponentUtils.scaledDimension(PREFERRED_WIDTH, PREFERRED_HEIGHT));
	}

	@Override
	protected String getTitleText()
	{
		return "Select File Group(s) to add.";
	}

	@Override
	protected Component createBodyComponent()
	{
		String idName = "File Group Table";
		// The tree is built first because addExpandCollapseButtons reads both groupTree and
		// fileGroupPanel.
		groupTree = new FileGroupTree(view.getViewContext(), PaResource.AddFileGroupDialog_FILE_GROUP_TABLE);

		TextPanel fileGroupList = new TextPanel(new BorderLayout());
		fileGroupList.setBorder(ComponentUtils.createTitledBorderOpt("File Group", false));

		fileGroupPanel = new ToolBarPanel(view.getFilterContext(), view.getViewContext(), 1);
		addExpandCollapseButtons();

		fileGroupList.add(ComponentUtils.wrapWithHeader(fileGroupPanel, groupTree), BorderLayout.CENTER);

		descriptionArea = new ResourceTextArea(PaResource.AddFileGroupDialog_SELECT_FILE_GROUP_TO_SEE_ITS_DESCRIPTION);
		descriptionArea.setEditable(false);
		// This placeholder stays until FileGroupSelectionListener replaces it on the first
		// non-null selection.
		descriptionArea.setText("Select a File Group to see its description.");
		descriptionArea.setLineWrap(true);
		descriptionArea.setWrapStyleWord(true);
		descriptionArea.setOpaque(false);
		TextPanel descriptionPanel = new TextPanel();
		descriptionPanel.setBorder(ComponentUtils.createLineBorderOpt("Description", true));
		descriptionPanel.setLayout(new BorderLayout());
		descriptionPanel.add(new JideScrollPane(descriptionArea), BorderLayout.CENTER);

		JideSplitPane splitPane = new ProportionalSplitPane(JideSplitPane.VERTICAL_SPLIT);
		splitPane.add(fileGroupList);
		splitPane.add(descriptionPanel);
		splitPane.setProportionalLayout(true);
		// The single proportion gives the file group list about three quarters of the split height
		// and the description the rest.
		splitPane.setProportions(new double[] { 0.75 });
		splitPane.setShowGripper(true);

		JPanel outerPanel = createContentPanel();
		outerPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 7, 0));
		outerPanel.add(splitPane, BorderLayout.CENTER);
		return outerPanel;
	}

	@Override
	public void submit()
	{
		// The base submit runs first, and the tree selection is read only afterwards in
		// addSelectedGroups.
		super.submit();
		addSelectedGroups();
	}

	@Override
	public void showCentered()
	{
		// init() runs on every showCentered call, before the base class shows the dialog.
		init();
		super.showCentered();
	}

	private class FileGroupTree extends TreeViewPanel
	{
		private FileGroupNode advancedNode;
		private FileGroupNode standardNode;

		protected FileGroupTree(ProjectDesignWindow context, Resource2 treeRes)
		{
			super(context, treeRes);

			// The root is hidden later, so the Standard and Advanced nodes appear as the top-level
			// rows, with root handles turned on to let them be expanded.
			FileGroupNode rootNode = new FileGroupNode("File Group");
			treeModel = new ComponentTreeModel<>(rootNode);
			tree.setModel(treeModel);
			installKeyHandlers(rootNode);
			// The children were attached directly to the nodes rather than through model insert
			// calls, so the model is told the whole structure changed before expandAll runs.
			treeModel.nodeStructureChanged(rootNode);
			tree.expandAll();
			tree.setRootVisible(false);
		}

		@Override
		protected FilterTree createTree()
		{
			tree = new FilterTree(getResource()){};
			return tree;
		}

		@Override
		protected void addMenuItems(JPopupMenu menu)
		{
			// don't need any menu items for this panel
		}

		/**
		 * Creates the Standard and Advanced category nodes, fills each from IconProperties, and
		 * then installs the renderer and the selection listener that drives the description pane.
		 */
		private void installKeyHandlers(CheckBoxTreeNode rootNode)
		{
			standardNode = new FileGroupNode("Standard");
			advancedNode = new FileGroupNode("Advanced");
			rootNode.add(standardNode);
			rootNode.add(advancedNode);
			addGroupsOfType(FileGroupType.STANDARD, standardNode);
			addGroupsOfType(FileGroupType.ADVANCED, advancedNode);

			tree.setCellRenderer(new FileGroupCellRenderer());
			tree.addTreeSelectionListener(new FileGroupSelectionListener());
			tree.setShowsRootHandles(true);

		}

		/**
		 * Walks every file group index from 0 to IconProperties.getCount() minus one and adds a
		 * leaf for each group that passes the type test, is available, and is not the default file
		 * group. STANDARD takes groups that are standard and not internal, and ADVANCED takes
		 * groups that are neither standard nor internal, so an internal group is never listed. For
		 * example, an available group with isStandard true and isInternal false goes under
		 * Standard unless it is the default group.
		 */
		private void addGroupsOfType(FileGroupType type, CheckBoxTreeNode node)
		{
			long numIcons = IconProperties.getCount();
			for (int i = 0; i < numIcons; i++)
			{
				Documentation eachIcon = IconProperties.getFileGroup(i);
				boolean macroCheck = false;
				switch (type)
				{
					case STANDARD:
						macroCheck = (eachIcon.isStandard() && !eachIcon.isInternal());
						break;
					case ADVANCED:
						macroCheck = (!eachIcon.isStandard() && !eachIcon.isInternal());
						break;
					default:
						macroCheck = eachIcon.isAvailable();
				}
				if (!eachIcon.isSameAs((CoregenObject) IconProperties.getDefaultFileGroup()) && macroCheck && eachIcon.isAvailable())
				{
					node.add(new FileGroupNode(eachIcon));
				}
			}
		}
	}

	/**
	 * A node either wraps a Documentation, shown with the closed-folder icon, or is a category
	 * label built from a String, with no fileGroup and the look-and-feel open-folder icon.
	 */
	private class FileGroupNode extends CheckBoxTreeNode
	{
		Documentation fileGroup;
		String m_name;
		Icon icon;

		public FileGroupNode(Documentation fileGroup)
		{
			super(fileGroup);
			this.fileGroup = fileGroup;
			m_name = fileGroup.getDisplayName();
			icon = Icons.CLOSED_FOLDER.getIcon();
		}

		public FileGroupNode(String string)
		{
			super(string);
			fileGroup = null;
			m_name = string;
			icon = UIDefaultsLookup.getIcon("Tree.openIcon");
		}

		public Icon getIcon()
		{
			return icon;
		}

		public String getDescription()
		{
			if (fileGroup != null)
			{
				return fileGroup.getDescription();
			}
			else
			{
				// Category nodes have no Documentation, so the description pane shows only their
				// name followed by an empty line.
				return "";
			}
		}

		public String getName()
		{
			return m_name;
		}
	}

	private class FileGroupCellRenderer extends StyledCellRenderer
	{
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row,
													  boolean hasFocus)
		{
			JLabel label = (JLabel) super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			// Every value is cast to FileGroupNode, which holds because the model is built only
			// from FileGroupNode instances.
			FileGroupNode node = (FileGroupNode) value;
			label.setText(node.getName());
			// Leaf rows have their icon cleared through setIcon on the renderer.
			if (node.isLeaf())
			{
				setIcon(null);
			}
			return label;
		}
	}

	private enum FileGroupType
	{
		STANDARD, ADVANCED;

		public static FileGroupType fromString(String string)
		{
			// Enum.valueOf matches the exact constant name, such as "STANDARD", and throws
			// IllegalArgumentException for any other string.
			return Enum.valueOf(FileGroupType.class, string);
		}
	}

	private void addExpandCollapseButtons()
	{
		ExpandCollapseAction act = new ExpandCollapseAction();
		// Registers the search filter for this tree on the toolbar under the key
		// "fileGroup_tree_panel"; one ExpandCollapseAction serves both buttons.
		SearchPanel.registerTreeFilter(groupTree, fileGroupPanel, groupTree.getTree(), "fileGroup_tree_panel");
		fileGroupPanel.addNamedButton("collapse_all", "Collapse All", PaResource.AddFileGroupDialog_COLLAPSE_ALL,
										groupTree.getTree(), act, "_collapse_all");
		fileGroupPanel.addNamedButton("expand_all", "Expand All", PaResource.AddFileGroupDialog_EXPAND_ALL, groupTree.getTree(), act,
										"_expand_all");
	}

	private class ExpandCollapseAction extends AbstractAction
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Only the command "expand_all" expands; any other command collapses the whole tree.
			if ("expand_all".equals(e.getActionCommand()))
			{
				groupTree.getTree().expandAll();
			}
			else
			{
				groupTree.getTree().collapseAll();
			}
		}
	}

	private class FileGroupSelectionListener implements TreeSelectionListener
	{
		@Override
		public void valueChanged(TreeSelectionEvent e)
		{
			// The new lead path is null when the selection is cleared, and in that case the
			// current description text is left unchanged.
			TreePath path = e.getNewLeadSelectionPath();

			if (path != null)
			{
				FileGroupNode treeNode = (FileGroupNode) path.getLastPathComponent();

				descriptionArea.setText(treeNode.getName() + "\n" + treeNode.getDescription());
			}
		}
	}

	/**
	 * Add the selected file group(s) to the current ip.
	 */
	private void addSelectedGroups()
	{
		// An empty selection adds nothing.
		if (groupTree.getTree().getSelectionModel().isSelectionEmpty())
		{
			return;
		}
		TreePath[] selectedPaths = groupTree.getTree().getSelectionPaths();
		// The current IP is read once and used for every selected path.
		Component2 ip = view.getCurrentIp();
		for (TreePath path : selectedPaths)
		{
			CheckBoxTreeNode node = (CheckBoxTreeNode) path.getLastPathComponent();
			// Category rows hold a String user object and are skipped, so only real file groups
			// reach createGroupFor, one call per selected group.
			if (node.getUserObject() instanceof Documentation)
			{
				IpCatalog.createGroupFor(ip, (Documentation) node.getUserObject());
			}
		}
	}
}
