/*
 * Dialog that lets the user check IO banks in a checkbox tree and, on submit, rewrites the
 * caller's bank list with the checked banks. The constructor uses the signal's grip type to decide
 * whether banks are grouped under MC-number nodes. populateTree then builds the tree, the renderer
 * and the initial checks from the caller's list. For signals that are not hard MC, banks in the
 * provider's shadowed list are grayed, get an explanatory tooltip and have their checkbox
 * disabled. Mouse clicks on the tree refresh the OK button, and submit expands each checked path
 * to its leaf banks before writing them back sorted.
 */
package ui.dlg.ioBanks;

import com.jidesoft.swing.CheckBoxTree;
import com.jidesoft.swing.SearchableUtils;
import com.jidesoft.tree.StyledTreeCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import ui.data.device.iobank.IOBank;
import ui.data.signal.Signal;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.text.TextFormatter;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.tree.tristate.ResourceCheckTree;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.FloorplanView;

@SuppressWarnings({"unchecked", "rawtypes"})
public class IoBanksChooserDialog extends StandardDialog2
{
	private FloorplanView parentView;
	private ResourceCheckTree bankTree;
	private BankProvider bankProvider;
	private Signal signal;
	private boolean isHardMc;
	// This is the caller's list. It seeds the initial checks, and submit clears and refills it in
	// place, so the caller sees the result through its own reference as well as through
	// getSelectedBanks.
	private ArrayList<IOBank> selectedBanks;
	
	public IoBanksChooserDialog(Component parent, FloorplanView parentView, Signal signal, ArrayList<IOBank> selectedBanks, BankProvider bankProvider)
	{
		super(parent, "IO Banks");
		this.parentView = parentView;
		this.signal = signal;
		this.selectedBanks = selectedBanks;
		this.bankProvider = bankProvider;
		
		// setup mc variable
		isHardMc = this.bankProvider.getGripType(signal).equalsIgnoreCase("hard mc");
		
		// Kept last so every field above is assigned before the base dialog is initialized.
		init();
	}
	
	@Override
	protected String getTitleText()
	{
		return "Select IO banks to assign to controller";
	}
	
	@Override
	protected Component createBodyComponent()
	{
		// IO Bank tree
		populateTree();
		// populateTree, called just above, creates bankTree, which the scroll pane and both
		// toolbar buttons then use.
		ScrollPane treeScrollPane = new ScrollPane(bankTree);
		treeScrollPane.setBorder(ComponentUtils.createLineBorder());

		// Initializing toolbar panel
		ToolBarPanel bankIOToolBarPanel = new ToolBarPanel("IO Banks", this, parentView.asDebuggableView());

		// Collapse/Expand All Action
		ExpandCollapseAction expandCollapseAction = new ExpandCollapseAction();

		// Collapse All Button
		bankIOToolBarPanel.addNamedButton("collapse_all", "Collapse All", PAResource2.IOInstancesIOBanksChooserDialog_COLLAPSE_ALL, bankTree, expandCollapseAction, "_collapse_all");

		// Expand All Button
		bankIOToolBarPanel.addNamedButton("expand_all", "Expand All", PAResource2.IOInstancesIOBanksChooserDialog_EXPAND_ALL, bankTree, expandCollapseAction, "_expand_all");
		
		TextPanel toolBarTextPanel = new TextPanel(new BorderLayout());
		toolBarTextPanel.add(ComponentUtils.wrapWithHeaderOptional(bankIOToolBarPanel, treeScrollPane, true), BorderLayout.CENTER);
		toolBarTextPanel.setPreferredSize(ComponentUtils.scaledDimension(300, 350));
		return toolBarTextPanel;
	}
	
	private void populateTree()
	{
		ArrayList<IOBank> allBanksSorted = bankProvider.getSortedBanks();
		// The full sorted list decides the tree contents. The list from filterUnshadowedBanks is
		// used only as the set of banks to gray out and disable, and BankTree and the renderer
		// below share this same instance.
		ArrayList<IOBank> shadowedBanks = bankProvider.filterUnshadowedBanks(allBanksSorted);
		bankTree = new BankTree(shadowedBanks, PAResource2.IOInstancesIOBanksChooserDialog_IO_BANKS_TREE);
		// Registration is needed for BankTree.getToolTipText to be consulted at all.
		ToolTipManager.sharedInstance().registerComponent(bankTree);

		// Initializing root node
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("All Banks");
		DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
		bankTree.setModel(treeModel);

		DefaultMutableTreeNode groupNode;
		// Banks are added in the provider's sort order. Group nodes therefore appear in the order
		// their first bank is met, and banks keep sorted order inside each group.
		for(IOBank bank : allBanksSorted)
		{
			DefaultMutableTreeNode bankNode = new DefaultMutableTreeNode(bank);
			groupNode = findOrCreateGroupNode(bank, rootNode);
			groupNode.add(bankNode);
		}

		// Making the tree searchable for finding and filtering out IO Banks
		SearchableUtils.installSearchable(bankTree);

		// Setting custom renderer
		StyledTreeCellRenderer renderer = new StyledTreeCellRenderer()
		{
			@Override
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus)
			{
				JLabel cellRenderer = (JLabel) super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);

				// Any row whose text contains "MC" goes through TextFormatter and gets no
				// bank-label suffix, because the two branches are exclusive.
				if(cellRenderer.getText().contains("MC"))
				{
					cellRenderer.setText(TextFormatter.format(cellRenderer.getText(), false, true, false));
				}
				else if(value instanceof DefaultMutableTreeNode)
				{
					DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
					if(treeNode.getUserObject() instanceof IOBank)
					{
						IOBank bank = (IOBank) treeNode.getUserObject();
						String appendage = bank.getBankLabel();
						// The label is lower-cased and then its first letter is upper-cased, so a
						// label of "HIGH" yields the suffix " (High)". An empty label is appended
						// unchanged and adds nothing.
						if(StringUtils2.isNotEmpty(appendage))
						{
							String temp = appendage.toLowerCase();
							String temp2 = temp.substring(0, 1).toUpperCase() + temp.substring(1);
							appendage = " (" + temp2 + ")";
						}
						cellRenderer.setText(value.toString() + appendage);
					}
				}

				// Changes the bank entry to gray if it is fully shadowed
				if(!isHardMc && value instanceof DefaultMutableTreeNode)
				{
					DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
					if(treeNode.getUserObject() instanceof IOBank)
					{
						IOBank bank = (IOBank) treeNode.getUserObject();
						if(shadowedBanks.contains(bank))
						{
							cellRenderer.setEnabled(false);
						}
					}
				}
				return cellRenderer;
			}
		};
		// Icons are cleared so rows carry no folder or leaf icons.
		renderer.setLeafIcon(null);
		renderer.setClosedIcon(null);
		renderer.setOpenIcon(null);
		bankTree.setCellRenderer(renderer);

		// Default expansion - Show full tree
		for(int i = 0; i < bankTree.getRowCount(); i++)
		{
			// getRowCount is re-read on every pass and grows as rows expand, so rows revealed by
			// an earlier expansion are expanded too and the whole tree opens.
			bankTree.expandRow(i);
		}

		// Default Selections based on IO Banks list
		for(IOBank bank : selectedBanks)
		{
			// Nodes are found by bank name, so each bank in the caller's list needs a node with a
			// matching name. The path is built from that node, so it belongs to the model set
			// above.
			DefaultMutableTreeNode treeNode = TreeUtils2.findDescendant(rootNode, bank.getName());
			bankTree.getCheckBoxTreeSelectionModel().addSelectionPath(new TreePath(treeNode.getPath()));
		}
	}
	
	private DefaultMutableTreeNode findOrCreateGroupNode(IOBank bank, DefaultMutableTreeNode rootNode)
	{
		// Returns the root unless the signal is hard MC and the bank has a non-empty MC number. In
		// that case it returns the root child named by that number, creating and appending it on
		// first use, so banks sharing a number share one group.
		DefaultMutableTreeNode groupNode = rootNode;
		if(isHardMc)
		{
			String mcNumber = bankProvider.getMCNumber(bank);
			if(StringUtils2.isNotEmpty(mcNumber))
			{
				groupNode = TreeUtils2.findChild(rootNode, mcNumber);
				if(groupNode == null)
				{
					groupNode = new DefaultMutableTreeNode(mcNumber);
					rootNode.add(groupNode);
				}
			}
		}
		return groupNode;
	}
	
	private class BankTree extends ResourceCheckTree
	{
		/**
		 * Same list instance the renderer uses. Membership in it decides disabled checkboxes and
		 * the shadowed tooltip.
		 */
		private ArrayList<IOBank> shadowedBanks;
		
		public BankTree(ArrayList<IOBank> shadowedBanks, Resource2 resource)
		{
			super(resource);
			this.shadowedBanks = shadowedBanks;
		}

		protected CheckHandler newHandler()
		{
			return new CheckHandler(this);
		}
		
		@Override
		public boolean isCheckBoxEnabled(TreePath treePath)
		{
			// Only bank nodes of non hard-MC signals can be disabled. The root, group nodes and
			// banks not in the shadowed list keep enabled checkboxes.
			if(!isHardMc)
			{
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)treePath.getLastPathComponent();
				if(treeNode.getUserObject() instanceof IOBank)
				{
					IOBank bank = (IOBank) treeNode.getUserObject();
					if(shadowedBanks.contains(bank))
					{
						return false;				
					}
				}
			}
			return true;
		}
		
		@Override
		public String getToolTipText(MouseEvent event)
		{
			// The default tooltip is kept unless the pointer is over a shadowed bank of a non
			// hard-MC signal. getPathForRow yields null when the point is over no row, and the
			// null check below handles that.
			String retv = super.getToolTipText(event);
			if(!isHardMc)
			{
				Point p = event.getPoint();
				int row = getRowForLocation(p.x, p.y);
				TreePath path = getPathForRow(row);

				if(path != null)
				{
					DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) path.getLastPathComponent();
					if(treeNode.getUserObject() instanceof IOBank)
					{
						IOBank bank = (IOBank) treeNode.getUserObject();
						if(shadowedBanks.contains(bank))
						{
							return bank.getName() + " is fully shadowed and cannot be assigned";
						}
					}
				}
			}
			return retv;
		}

		@Override
		protected Handler createHandler()
		{
			// Installs CheckHandler in place of the default handler, so mouse clicks on the tree
			// also refresh the OK button.
			return newHandler();
		}
		
		class CheckHandler extends Handler
		{
			public CheckHandler(CheckBoxTree cbTree)
			{
				super(cbTree);
			}
			
			@Override
			public void mouseClicked(MouseEvent event)
			{
				// The default handling runs first, so the checkbox selection is already updated
				// when the OK state is computed.
				super.mouseClicked(event);
				updateOkEnabled();
			}
		}
	}
	
	private void updateOkEnabled()
	{
		TreePath[] selectedPaths = bankTree.getCheckBoxTreeSelectionModel().getSelectionPaths();
		// okButton belongs to the base dialog and may not exist yet. OK is enabled exactly when at
		// least one path is checked, whether or not that path leads to an enabled bank.
		if(okButton != null)
		{
			if(selectedPaths.length == 0)
			{
				okButton.setEnabled(false);
			}
			else
			{
				okButton.setEnabled(true);
			}
		}
	}
	
	@Override
	public void submit()
	{
		super.submit();
		
		// A checked group path stands for all banks below it, so every checked path is expanded to
		// its leaves. The set keeps one copy of any path reached more than once.
		TreePath[] selectedPaths = bankTree.getCheckBoxTreeSelectionModel().getSelectionPaths();
		
		// Find leaf paths of all selected nodes
		HashSet<TreePath> leafPaths = new HashSet<TreePath>();
		for(TreePath path : selectedPaths)
		{
			collectLeafPaths(bankTree, path, leafPaths);
		}

		selectedBanks.clear();
		for(TreePath path : leafPaths)
		{
			// Disabled (shadowed) banks are dropped even when a checked group covers them.
			if(!bankTree.isCheckBoxEnabled(path)) continue;
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) path.getLastPathComponent();
			// Leaves that are not banks, such as a root with no children, are skipped.
			if (treeNode.getUserObject() instanceof IOBank)
			{
				IOBank bank = (IOBank) treeNode.getUserObject();
				selectedBanks.add(bank);
			}
		}
		// Sorted by IOBank's natural ordering, so the result does not depend on set iteration
		// order.
		Collections.sort(selectedBanks);
	}
	
	@Override
	public void cancel()
	{
		super.cancel();
	}
	
	public ArrayList<IOBank> getSelectedBanks()
	{
		// Same list object that was passed to the constructor.
		return selectedBanks;	
	}
	
	private void collectLeafPaths(JTree tree, TreePath path, HashSet<TreePath> leafPaths)
	{
		// A null path stands for the whole tree, starting at the root.
		Object startingNode = tree.getModel().getRoot();
		if(path == null)
		{
			path = new TreePath(startingNode);
		}

		TreeNode node = (TreeNode) path.getLastPathComponent();
		if(node.isLeaf())
		{
			leafPaths.add(path);
			return;
		}

		// Iterate through the children and collect their leaf paths
		Enumeration enumeration = node.children();
		while(enumeration.hasMoreElements())
		{
			TreeNode child = (TreeNode) enumeration.nextElement();
			TreePath newTreePath = path.pathByAddingChild(child);

			// Leaf children are added here and again by the recursive call, which returns at once
			// for a leaf. The set keeps one copy.
			if (child.isLeaf())
			{
				leafPaths.add(newTreePath);
			}
			collectLeafPaths(tree, newTreePath, leafPaths);
			
		}
	}
	
	private class ExpandCollapseAction extends AbstractAction
	{
		@Override
		public void actionPerformed(ActionEvent event)
		{
			// The command expand_all expands the tree; any other command collapses it.
			if("expand_all".equals(event.getActionCommand()))
			{
				// Expand all
				for(int i = 0; i < bankTree.getRowCount(); i++)
				{
					bankTree.expandRow(i);
				}
			}
			else
			{
				// Collapse all
				for(int i = bankTree.getRowCount() - 1; i >= 0; i--)
				{
					// Rows are collapsed from the last one up, which keeps the indices of rows not
					// yet visited valid, since collapsing a row only removes rows below it. Deeper
					// rows close before their parents.
					bankTree.collapseRow(i);
				}
			}
		}
	}
}
