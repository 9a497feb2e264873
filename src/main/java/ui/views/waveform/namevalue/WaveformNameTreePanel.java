/*
 * Shows a checkbox tree of waveform object names and turns the checked rows into the list of
 * object ids that the waveform's executive should display. rebuildTree reads the name-tree message
 * from the executive into CheckBoxTreeNodes under an "All" root. It fills two maps, keyed by tree
 * node and by TreePath, that link each row to its WVNameNode, and most methods here resolve ids
 * through them. Bulk hide and show actions set check states with per-path notification suppressed,
 * then call notifyFilterChanged once. That call collects the checked ids and posts them to the
 * executive on the event thread. Named filters are read from and written to the two FilterConfig
 * objects the waveform returns as first and last match.
 */
package ui.views.waveform.namevalue;

import ui.utils.Alignment;
import com.jidesoft.tree.QuickTreeFilterField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.CollectionUtils;
import ui.utils.data.state.CheckState;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tree.model.CheckBoxTreeNode;
import ui.utils.swing.tree.model.ComponentTreeModel;
import ui.utils.swing.tree.FilterTree.FilterField;
import ui.utils.swing.tree.tristate.TreeRenderers.BaseCellRenderer;
import ui.utils.swing.tree.tristate.TristateTree;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.waveform.WaveformView;
import ui.views.waveform.config.Theme;
import ui.views.waveform.executive.protobuf.WVNameValue;
import ui.views.waveform.executive.protobuf.WVNameValue.WVNameNode;

public class WaveformNameTreePanel extends TextPanel
{

	//------------------------------------------------------------------------------------------------------------
	//
	//  Inner Classes
	//
	//------------------------------------------------------------------------------------------------------------

	private class WaveformNameCheckTree extends TristateTree
	{
		/**
		 * Set only for the duration of setStates, so a bulk change does not run
		 * notifyFilterChanged once per path; the caller notifies once afterwards.
		 */
		private boolean suppressNotify;

		/**
		 * Registering with the shared ToolTipManager is what makes Swing ask getTipTextAt for
		 * tips, and the "All" root stays visible as a row.
		 */
		private WaveformNameCheckTree(ComponentTreeModel model, Resource2 resource)
		{
			super(model, resource);
			setCellRenderer(new NameCellRenderer(this));
			setRootVisible(true);
			ToolTipManager.sharedInstance().registerComponent(this);
		}

		@Override
		protected void onStateChanged(TreePath path)
		{
			if (suppressNotify) return;
			notifyFilterChanged();
		}

		@Override
		protected FilterField createFilterField()
		{
			return new NameTreeConverter();
		}

		@Override
		public String getNodeText(DefaultMutableTreeNode node, boolean selected, boolean includePath)
		{
			// Uses only the user object's text; the selected and includePath flags have no effect
			// on the result.
			return node.getUserObject().toString();
		}

		/**
		 * Rebuilds selectedPaths from the paths expandAllWith returns for CheckState.True, then
		 * gathers their distinct object ids and the lowest id among their outermost mapped
		 * ancestors. Example: checked All/A/B (B id 7, A id 3) and All/C (id 5) give ids [7, 5]
		 * and a top id of 3, because B's walk ends at A and "All" has no map entry.
		 */
		protected void notifyFilterChanged()
		{
			WaveformNameTreePanel.this.selectedPaths = expandAllWith(CheckState.True);

			int lowestID = Integer.MAX_VALUE;
			TreePath path;
			final List<Integer> ids = new ArrayList<>(WaveformNameTreePanel.this.selectedPaths.size());
			for (Iterator<TreePath> j = WaveformNameTreePanel.this.selectedPaths.iterator(); j.hasNext();)
			{
				path = j.next();
				WVNameNode node = WaveformNameTreePanel.this.nodesByPath.get(path);
				// Paths with no map entry (such as the "All" root) are skipped, and so is a path
				// whose id was already collected; such a path also adds nothing to lowestID.
				if (node == null || ids.contains(node.getNode().getWaveObjectID())) continue;

				ids.add(node.getNode().getWaveObjectID());

				// Each mapped ancestor overwrites node, so after the walk it holds the outermost
				// mapped ancestor, or the path's own node if none is mapped.
				for (TreePath parentPath = path.getParentPath(); parentPath != null; parentPath = parentPath.getParentPath())
				{
					if (WaveformNameTreePanel.this.nodesByPath.get(parentPath) != null)
					{
						node = WaveformNameTreePanel.this.nodesByPath.get(parentPath);
					}
				}

				lowestID = Math.min(node.getNode().getWaveObjectID(), lowestID);
			}

			// -1 marks "nothing collected", and the posted task then leaves the top object id
			// unchanged.
			final int minIdValue = lowestID == Integer.MAX_VALUE ? -1 : lowestID;

			// The executive is updated later on the event queue from the final copies;
			// hasSelection is evaluated when the task runs, not when it is posted.
			SwingUtilities.invokeLater(() ->
			{
				WaveformNameTreePanel.this.waveform.updateFilterIcon(WaveformNameTreePanel.this.hasSelection());
				if (countBar != null) countBar.repaint();

				WaveformNameTreePanel.this.waveform.executive.setVisibleObjectIds(ids);
				if (minIdValue >= 0)
					WaveformNameTreePanel.this.waveform.executive.setTopObjectId(minIdValue);
			});
		}

		@Override
		public void setStates(Collection<TreePath> pathList, CheckState newState)
		{
			// The flag brackets the super call so onStateChanged ignores every state change made
			// by this bulk update.
			suppressNotify = true;
			super.setStates(pathList, newState);
			suppressNotify = false;
		}

		@Override
		protected JPopupMenu createNodePopupMenu(final TreePath within)
		{
			final JPopupMenu popup = new ResourcePopupMenu();
			final TreePath[] selectionPaths = getSelectionPaths();

			if (within != null || CollectionUtils.hasPaths(selectionPaths))
			{
				popup.add(new ResourceMenuItem(new AbstractAction("Hide")
				{
					@Override
					public void actionPerformed(ActionEvent event)
					{
						if (CollectionUtils.hasPaths(selectionPaths))
							hideSelected(selectionPaths);
						else
							hidePaths(Arrays.asList(within));
					}
				}, Messages.WaveformNameFilterPanel_HIDE));

				popup.add(new ResourceMenuItem(new AbstractAction("Show")
				{
					@Override
					public void actionPerformed(ActionEvent event)
					{
						if (CollectionUtils.hasPaths(selectionPaths))
							showSelected(selectionPaths);
						else
							showPaths(Arrays.asList(within));
					}
				}, Messages.WaveformNameFilterPanel_SHOW));

				popup.addSeparator();

				popup.add(new ResourceMenuItem(new AbstractAction("Show All Except")
				{
					@Override
					public void actionPerformed(ActionEvent event)
					{
						if (CollectionUtils.hasPaths(selectionPaths))
							showAllExceptSelected(selectionPaths);
						else
							showAllExceptPaths(Arrays.asList(within));
					}
				}, Messages.WaveformNameFilterPanel_SHOW_ALL_EXCEPT));

				popup.add(new ResourceMenuItem(new AbstractAction("Hide All Except")
				{
					@Override
					public void actionPerformed(ActionEvent event)
					{
						if (CollectionUtils.hasPaths(selectionPaths))
							hideAllExceptSelected(selectionPaths);
						else
							hideAllExceptPaths(Arrays.asList(within));
					}
				}, Messages.WaveformNameFilterPanel_HIDE_ALL_EXCEPT));

				popup.addSeparator();
			}
			popup.add(new ResourceMenuItem(new AbstractAction("Hide All")
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					hideAllNodes();
				}
			}, Messages.WaveformNameFilterPanel_HIDE_ALL));

			popup.add(new ResourceMenuItem(new AbstractAction("Show All")
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					showAllNodes();
				}
			}, Messages.WaveformNameFilterPanel_SHOW_ALL));

			return popup;
		}

		@Override
		public boolean isPathClipped(TreePath path)
		{
			// Outside analyzer mode the base rule applies; in analyzer mode every path counts as
			// clipped.
			if (!AppEnvironment.isAnalyzerMode())
				return super.isPathClipped(path);

			return true;
		}

		@Override
		protected String getTipTextAt(MouseEvent event)
		{
			// In analyzer mode a tip appears only for text that contains "...", as written by
			// NameCellRenderer when it shortens a label. The tip is suppressed over the checkbox,
			// and it shows the node's full user-object text.
			String text = super.getTipTextAt(event);
			if (text == null)
				return null;
			if (!AppEnvironment.isAnalyzerMode())
				return text;

			if (!text.contains("..."))
				return null;

			final int row = getRowForLocation(event.getX(), event.getY());
			if (row < 0)
				return null;

			final TreePath path = getPathForRow(row);

			if (isMouseOnCheckBox(path, event))
				return null;

			final Object last = path.getLastPathComponent();
			if (last instanceof DefaultMutableTreeNode)
				text = ((DefaultMutableTreeNode) last).getUserObject().toString();

			return text;
		}

		@Override
		public void selectAll()
		{
			// Sets the root and every descendant to True, then treeDidChange and repaint update
			// the display; notification is left to the caller.
			selectPathRecursive(new TreePath(getModel().getRoot()), CheckState.True);
			treeDidChange();
			repaint(); // reflect changes
		}

		@Override
		public void clearAll()
		{
			selectPathRecursive(new TreePath(getModel().getRoot()), CheckState.False);
			treeDidChange();
			repaint(); // reflect changes
		}

		/**
		 * Walks the model depth-first from path, setting each node through super.setState; a child
		 * is set once here and again at the top of its own recursive call.
		 */
		protected void selectPathRecursive(final TreePath path, final CheckState newState)
		{
			if (path == null) return;
			super.setState(path, newState);

			final Object last = path.getLastPathComponent();
			final int leafCount = getModel().getChildCount(last);
			for (int i = 0; i < leafCount; i++)
			{
				final TreePath child = path.pathByAddingChild(getModel().getChild(last, i));
				super.setState(child, newState);
				selectPathRecursive(child, newState);
			}
		}

		private class NameTreeConverter extends FilterField
		{
			@Override
			public String convertElementToString(Object object)
			{
				// A null element filters as the empty string instead of failing.
				return object != null ? object.toString() : "";
			}
		}

		@Override
		public void onPropertyChange(PropertyChangeEvent event)
		{
			super.onPropertyChange(event);

			// After the base handling, ancestor check states are recomputed from the leaves.
			refreshLeafPaths();
		}

		/**
		 * Visits every leaf in depth-first order and lets updateAncestors push that leaf's own
		 * state up to its parents; the search panel also calls this when the search bar is hidden.
		 */
		private void refreshLeafPaths()
		{
			final DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
			for (final Enumeration<?> g = root.depthFirstEnumeration(); g.hasMoreElements();)
			{
				final DefaultMutableTreeNode node = (DefaultMutableTreeNode) g.nextElement();
				if (!node.isLeaf())
					continue;

				TreePath path = new TreePath(node.getPath());
				updateAncestors(path, getState(path));
			}
		}

	}

	/**
	 * In analyzer mode, shortens each label to the width left in the viewport after the checkbox,
	 * icon and indentation, keeping the middle of the text.
	 */
	private class NameCellRenderer extends BaseCellRenderer
	{
		public NameCellRenderer(TristateTree tree)
		{
			super(tree);
		}

		@Override
		public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean selected, final boolean expanded, final boolean leaf,
			final int row, final boolean hasFocus)
		{
			final Component renderer = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			if (!AppEnvironment.isAnalyzerMode())
				return renderer;

			final TreePath path = this.tree.getPathForRow(row);
			if (path == null)
				return renderer;
			final JViewport viewport = ComponentUtils.getViewport(this.tree);
			if (viewport == null)
				return renderer;

			final Rectangle viewableArea = viewport.getViewRect();
			if (viewableArea.getWidth() == 0)
				return renderer;

			// One indentation step is the icon width plus the icon-text gap plus 2 pixels.
			// Example: icon 16 and gap 4 give 22, so a node two levels below the root in a
			// 300-pixel viewport keeps 300 - 22 - 18 - 2 * 22 = 216 pixels.
			final int indent = getIcon().getIconWidth() + getIconTextGap() + 2;

			viewableArea.width -= indent + 18;

			// The loop runs once per ancestor, root included, taking one indentation step off for
			// each.
			TreeNode parent = ((DefaultMutableTreeNode) value).getParent();
			while (parent != null)
			{
				parent = parent.getParent();
				viewableArea.width -= indent;
			}

			String text = tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
			final Insets valuePadding = new Insets(1, 1, 1, 1);

			final String fittedText = StringUtils2.fitTextToWidth(renderer.getFontMetrics(renderer.getFont()), text, viewableArea, valuePadding, Alignment.MIDDLE);

			// While updateEnabled is false (during normalizePaths) the fitted text is computed but
			// not applied, and unchanged text is never reset.
			if (updateEnabled && !fittedText.equals(text))
			{
				setText(fittedText);
			}

			return renderer;
		}
	}

	//------------------------------------------------------------------------------------------------------------
	//
	//  Fields
	//
	//------------------------------------------------------------------------------------------------------------

	// Members
	public HashMap<CheckBoxTreeNode, WVNameNode> nodesByItem = new HashMap<>();
	/**
	 * The TreePath key is taken from each node right after it joins the tree, so lookups depend on
	 * TreePath equality with paths from the current model; the "All" root has no entry in either
	 * map.
	 */
	public HashMap<TreePath, WVNameNode> nodesByPath = new HashMap<>();

	/**
	 * rebuildTree replaces this placeholder with an "All" root before the tree is first built,
	 * even when no message is available.
	 */
	private CheckBoxTreeNode rootNode = new CheckBoxTreeNode("");

	/**
	 * Last message read; rebuildTree falls back to it when the executive returns null.
	 */
	private WVNameValue.WVNameTreeMessage treeMessage;
	private NameValuePanel filterContext;
	private WaveformView waveform;
	private boolean updateEnabled = true;

	public WaveformNameCheckTree checkTree;
	private ScrollPane scrollPane;
	private SearchPanel filterPanel;

	private ToolBarPanel toolBar;
	/**
	 * Repainted after every filter change so it shows the current state.
	 */
	private FilterComboBox countBar;

	/**
	 * Refreshed by every notifyFilterChanged call and null until the first one.
	 */
	public Collection<TreePath> selectedPaths;

	//------------------------------------------------------------------------------------------------------------
	//
	//  Ctor / init
	//
	//------------------------------------------------------------------------------------------------------------

	public WaveformNameTreePanel(WaveformView waveform, NameValuePanel filterPanel)
	{
		super(new BorderLayout());

		// Both references must be set before initComponents, because rebuildTree reads the
		// executive through waveform.
		this.waveform = waveform;
		this.filterContext = filterPanel;

		initComponents();
	}

	public WaveformView getWaveform()
	{
		return this.waveform;
	}

	@Override
	public void cleanup()
	{
		// Clears the tree selection and drops the item map and the outer references before
		// removing children and running the base cleanup; nodesByPath is left as it is.
		checkTree.clearSelection();

		if (nodesByItem != null)
		{
			nodesByItem.clear();
		}
		nodesByItem = null;

		this.filterContext = null;
		this.waveform = null;
		this.treeMessage = null;

		removeAll();

		super.cleanup();
	}

	public TristateTree getTree()
	{
		return checkTree;
	}

	/**
	 * Returns the entry for the first child of the root's first child, found by an identity scan
	 * over the map keys; either level being empty gives null.
	 */
	public WVNameNode getFirstNestedNode()
	{
		if ((rootNode == null) || (rootNode.getChildCount() == 0))
			return null;

		final TreeNode root = rootNode.getFirstChild();
		if (root == null || root.getChildCount() == 0)
			return null;
		TreeNode firstChild = root.getChildAt(0);

		for (final DefaultMutableTreeNode node : nodesByItem.keySet())
		{
			if (node == firstChild)
				return nodesByItem.get(node);
		}

		return null;
	}

	@Override
	public Insets getInsets()
	{
		return Theme.ZERO_INSETS;
	}

	/**
	 * Linear scan in HashMap order, so if several nodes share an id, which one is returned is not
	 * defined.
	 */
	public WVNameNode findNodeByObjectId(int objectId)
	{
		for (WVNameNode node : nodesByItem.values())
		{
			if (node.getNode().getWaveObjectID() == objectId)
				return node;
		}

		return null;
	}

	/**
	 * Re-reads the object tree from the executive and shows it; the check states start over.
	 */
	public void reloadNodes()
	{
		rebuildTree();
		// A new model is needed because rebuildTree swapped rootNode, and the old model still
		// points at the previous root.
		checkTree.setModel(new ComponentTreeModel<>(rootNode));
	}

	public WVNameNode nodeForPath(TreePath path)
	{
		// The last path component must be a DefaultMutableTreeNode, or the cast throws.
		return nodeFor((DefaultMutableTreeNode) path.getLastPathComponent());
	}

	public HashMap<CheckBoxTreeNode, WVNameNode> getNodeMap()
	{
		return nodesByItem;
	}

	@Override
	public Dimension getPreferredSize()
	{
		Dimension size = super.getPreferredSize();
		// The preferred height is forced to Theme.MAX_WIDTH whatever the layout computes; the
		// width is kept.
		size.height = Theme.MAX_WIDTH;
		return size;
	}

	/**
	 * Like getFirstNestedNode, but one level higher: the entry for the root's first child.
	 */
	public WVNameNode getFirstChildNode()
	{
		if ((rootNode == null) || (rootNode.getChildCount() == 0))
			return null;

		final TreeNode root = rootNode;
		if (root == null || root.getChildCount() == 0)
			return null;
		TreeNode firstChild = root.getChildAt(0);

		for (final DefaultMutableTreeNode node : nodesByItem.keySet())
		{
			if (node == firstChild)
				return nodesByItem.get(node);
		}

		return null;
	}

	private void hideSelected(TreePath[] paths)
	{
		hidePaths(CollectionUtils.toPathList(paths));
	}

	/**
	 * Deferred to the event thread, where paths are normalized, set to False in one suppressed
	 * bulk call, and then announced by a single notification.
	 */
	private void hidePaths(final List<TreePath> paths)
	{
		SwingUtilities.invokeLater(() ->
		{
			List<TreePath> pathList = normalizePaths(paths);
			checkTree.setStates(pathList, CheckState.False);
			checkTree.notifyFilterChanged();
		});
	}

	/**
	 * Shows the given filter entries as the checked paths of the tree.
	 */
	public void setItems(final List<FilterConfig.FilterPath> items)
	{
		applyFilterEntries(items);
		// applyFilterEntries only posts its work, so this notification reflects the states from
		// before the change; the posted hidePaths task notifies again once the new states are set.
		checkTree.notifyFilterChanged();
	}

	/**
	 * Each entry is resolved by path and occurrence; unresolved entries are dropped. The resolved
	 * paths are the ones left unchecked after everything else is checked, so a null or empty list
	 * leaves every row checked.
	 */
	public void applyFilterEntries(final List<FilterConfig.FilterPath> entries)
	{
		final List<TreePath> paths = new ArrayList<>();
		if (entries != null)
		{
			for (final FilterConfig.FilterPath filter : entries)
			{
				final TreePath path = checkTree.findPath(null, filter.getPath(), filter.getOccurrence());
				if (path != null) paths.add(path);
			}
		}
		showAllExceptPaths(paths);
	}

	/**
	 * Resolves the ids to paths on the event thread and unchecks all of them with one
	 * notification; ids with no mapped path are ignored.
	 */
	public void hideObjectIds(final ArrayList<Integer> ids)
	{
		SwingUtilities.invokeLater(() ->
		{
			ArrayList<TreePath> pathList = pathsForIds(ids);
			checkTree.setStates(pathList, CheckState.False);
			checkTree.notifyFilterChanged();
		});
	}

	private void showSelected(TreePath[] paths)
	{
		showPaths(CollectionUtils.toPathList(paths));
	}

	private void showPaths(final List<TreePath> pathList)
	{
		SwingUtilities.invokeLater(() ->
		{
			List<TreePath> paths = normalizePaths(pathList);
			checkTree.setStates(paths, CheckState.True);
			checkTree.notifyFilterChanged();
		});
	}

	private void showAllExceptSelected(TreePath[] paths)
	{
		showAllExceptPaths(CollectionUtils.toPathList(paths));
	}

	/**
	 * The work spans two hops on the event queue: the first task checks everything, and hidePaths
	 * posts a second task that unchecks the given paths and notifies.
	 */
	private void showAllExceptPaths(final List<TreePath> paths)
	{
		SwingUtilities.invokeLater(() ->
		{
			checkTree.selectAll();
			hidePaths(paths);
		});
	}

	/**
	 * Same two-step order as showAllExceptPaths, with paths found from ids in the second task.
	 */
	public void showAllExceptObjectIds(final ArrayList<Integer> ids)
	{
		SwingUtilities.invokeLater(() ->
		{
			checkTree.selectAll();
			hideObjectIds(ids);
		});
	}

	private void hideAllExceptSelected(TreePath[] paths)
	{
		hideAllExceptPaths(CollectionUtils.toPathList(paths));
	}

	/**
	 * Mirrors showAllExceptPaths: uncheck everything in the first task, then check the given paths
	 * and notify in the task that showPaths posts.
	 */
	private void hideAllExceptPaths(final List<TreePath> paths)
	{
		SwingUtilities.invokeLater(() ->
		{
			checkTree.clearAll();
			showPaths(paths);
		});
	}

	/**
	 * Unchecks everything and sends the ids to the executive at once, then in later tasks checks
	 * only the paths for those ids and notifies again, which resends the ids from the resulting
	 * tree.
	 */
	public void hideOnlyObjectIds(final ArrayList<Integer> ids)
	{
		checkTree.clearAll();
		waveform.getExecutive().setVisibleObjectIds(ids);
		hideAllExceptPaths(pathsForIds(ids));
	}

	private ArrayList<TreePath> pathsForIds(final ArrayList<Integer> ids)
	{
		// Matches come from a HashMap, so their order is arbitrary. The early exit applies only
		// once every mapped path has matched. An empty id list gives an empty result.
		ArrayList<TreePath> paths = new ArrayList<>();
		if (ids.size() > 0)
		{
			for (Map.Entry<TreePath, WVNameNode> entry : this.nodesByPath.entrySet())
			{
				if (ids.contains(entry.getValue().getNode().getWaveObjectID()))
				{
					paths.add(entry.getKey());

					if (paths.size() == this.nodesByPath.size())
						break;
				}
			}
		}

		return paths;
	}

	/**
	 * All matching paths are flattened into one list, "All" root included, with no separator
	 * between them. Example: id 7 at All/A/B gives ["All", "A", "B"].
	 */
	public ArrayList<String> getPathNamesForId(final int objectId)
	{
		ArrayList<String> pathNames = new ArrayList<>();

		for (Map.Entry<TreePath, WVNameNode> entry : nodesByPath.entrySet())
		{
			if (objectId == entry.getValue().getNode().getWaveObjectID())
			{
				for (int i = 0; i < entry.getKey().getPathCount(); i++)
				{
					pathNames.add(entry.getKey().getPathComponent(i).toString());
				}

			}
		}

		return pathNames;
	}

	public ArrayList<Integer> idsForPaths(final List<TreePath> pathList)
	{
		// Paths are normalized first; paths with no map entry are skipped, and duplicate ids are
		// kept.
		List<TreePath> paths = normalizePaths(pathList);
		ArrayList<Integer> ids = new ArrayList<>();
		for (TreePath path : paths)
		{
			WVNameNode node = nodesByPath.get(path);
			if (node != null)
				ids.add(node.getNode().getWaveObjectID());
		}

		return ids;
	}

	private boolean isEditable()
	{
		// This flag chooses which filter set every FilterConfig call here works on, and it is the
		// inverse of isFlatWaveform.
		return !waveform.isFlatWaveform();
	}

	public boolean hasSelection()
	{
		// True when any path is reported for CheckState.False, meaning something is hidden;
		// notifyFilterChanged passes this to the waveform's filter icon.
		return checkTree.expandAllWith(CheckState.False).size() > 0;
	}

	public void selectAllAndApply()
	{
		checkTree.selectAll();
		checkTree.notifyFilterChanged();
	}


	public void applyNamedFilter(String name, boolean saveCurrent)
	{
		FilterConfig primary = getPrimaryFilter();
		if (primary == null)
			return;

		// When requested, the tree's current state is stored under the old name before the switch,
		// so unsaved changes are kept.
		if (saveCurrent)
			updateFilter(getCurrentFilterName());

		primary.setFilterName(name, isEditable());
		applyFilterEntries(primary.getRulesFor(name, isEditable()));
		checkTree.notifyFilterChanged();
	}

	public void saveNamedFilter(String name)
	{
		FilterConfig primary = getPrimaryFilter();
		if (primary == null)
			return;
		// The primary config is always written; the secondary and the search step are skipped when
		// there is no secondary.
		primary.putTreeFilter(name, isEditable(), checkTree);
		primary.setFilterName(name, isEditable());

		FilterConfig secondary = getSecondaryFilter();
		if (secondary == null)
			return;
		secondary.putTreeFilter(name, isEditable(), checkTree);

		waveform.stepSearch();
	}

	public boolean applyFilterState(boolean go)
	{
		return waveform.navigateSearch(go);
	}

	public void updateFilter(String name)
	{
		FilterConfig primary = getPrimaryFilter();
		if (primary == null)
			return;
		primary.putTreeFilter(name, isEditable(), checkTree);
	}

	public String getCurrentFilterName()
	{
		FilterConfig primary = getPrimaryFilter();
		// With no primary config, "Default Filter" is reported as the current name.
		return primary != null ? primary.getFilterName(isEditable()) : "Default Filter";
	}

	public void applyFilterToAll(String filterName)
	{
		FilterConfig primary = getPrimaryFilter();
		if (primary == null)
			return;
		// Copies the named filter from the primary into the secondary config, which may be null,
		// then applies the filter's rules to the tree.
		primary.copyFilter(filterName, isEditable(), getSecondaryFilter());
		applyFilterEntries(primary.getRulesFor(filterName, isEditable()));

		checkTree.notifyFilterChanged();
	}

	public void removeFilterNames(final List<String> names)
	{
		if (names.isEmpty())
			return;

		FilterConfig primary = getPrimaryFilter();
		if (primary == null)
			return;
		FilterConfig secondary = getSecondaryFilter();

		// Captured before removal, so it can be checked against the names that remain afterwards.
		String currentFilterName = getCurrentFilterName();

		for (final String name : names)
		{
			primary.removeFilter(name, isEditable());
			if (secondary != null)
				secondary.removeFilter(name, isEditable());
		}

		// If the active filter was removed, the default filter is applied without saving the tree
		// under the removed name.
		if (!currentFilterName.equals("Default Filter") && !getFilterNames().contains(currentFilterName))
		{
			applyNamedFilter("Default Filter", false);
		}

		waveform.stepSearch();
	}

	private FilterConfig getPrimaryFilter()
	{
		return waveform.getFirstMatch();
	}

	private FilterConfig getSecondaryFilter()
	{
		return waveform.getLastMatch();
	}

	public boolean containsFilterName(String name)
	{
		FilterConfig secondary = getSecondaryFilter();
		return secondary != null && secondary.listFilterNames(isEditable()).contains(name);
	}

	public boolean isFilterRemovable(String name)
	{
		// For "Default Filter" the result is true when the tree yields any rules. For other names
		// it is true when there is no secondary config, or when the secondary's copy differs from
		// the live tree (current filter) or from the primary's stored copy.
		if (name.equals("Default Filter")) // DEFAULT
		{
			return !FilterConfig.buildRules(checkTree).isEmpty();
		}

		FilterConfig secondary = getSecondaryFilter();
		if (secondary == null)
			return true;

		if (name.equals(getCurrentFilterName()))
		{
			return !secondary.matchesTree(name, isEditable(), checkTree);
		}
		else
		{
			return !secondary.matchesFilter(name, isEditable(), getPrimaryFilter().getFilter(name, isEditable()));
		}
	}

	public List<String> getFilterNames()
	{
		FilterConfig primary = getPrimaryFilter();
		return primary != null ? primary.listFilterNames(isEditable()) : Collections.emptyList();
	}

	private void rebuildTree()
	{
		// The root is replaced before the null check, so when no message has ever been received
		// the tree is an empty "All" root.
		this.rootNode = new CheckBoxTreeNode("All");

		WVNameValue.WVNameTreeMessage message = this.waveform.executive.getNameData();
		if (message == null)
			if (this.treeMessage == null)
				return;
			else
				message = this.treeMessage;

		this.treeMessage = message;

		if (nodesByItem != null)
		{
			nodesByItem.clear();
		}
		// The item map is cleared before being replaced, and both maps start with capacity 100.
		nodesByItem = new HashMap<>(100);
		nodesByPath = new HashMap<>(100);

		// The outer message level is skipped: children of the first top-level message node become
		// the children of "All".
		if (treeMessage.getNode().getNodesList().size() > 0)
		{
			addNodes(treeMessage.getNode().getNodesList().get(0).getNodesList(), rootNode);
		}
	}

	private void addNodes(List<WVNameNode> nodes, DefaultMutableTreeNode parentNode)
	{
		CheckBoxTreeNode newNode;
		for (WVNameNode i : nodes)
		{
			// A node with a name StringUtils2.isValidName rejects is dropped together with its
			// whole subtree.
			if (!StringUtils2.isValidName(i.getName()))
				continue;

			newNode = new CheckBoxTreeNode(i.getName(), i.getNodesCount() > 0);
			nodesByItem.put(newNode, i);
			// The node must join its parent before getTreePath is read, otherwise the stored key
			// would lack its ancestors and never match model paths.
			parentNode.add(newNode);
			nodesByPath.put(newNode.getTreePath(), i);

			if (i.getNodesCount() > 0)
			{
				addNodes(i.getNodesList(), newNode);
			}
		}
	}

	private WVNameNode nodeFor(DefaultMutableTreeNode item)
	{
		return nodesByItem.get(item);
	}

	private WVNameNode nodeForEvent(EventObject e)
	{
		if (e instanceof TreeExpansionEvent)
		{
			TreeExpansionEvent treeEvent = (TreeExpansionEvent) e;
			return nodeForPath(treeEvent.getPath());
		}

		// Any event that is not a TreeExpansionEvent is cast to TreeSelectionEvent, so other event
		// types throw ClassCastException.
		TreeSelectionEvent treeEvent = (TreeSelectionEvent) e;
		return nodeForPath(treeEvent.getPath());
	}

	private void initComponents()
	{
		// rebuildTree must run before the tree is created, because the model is built on the
		// rootNode it produces.
		rebuildTree();

		checkTree = new WaveformNameCheckTree(new ComponentTreeModel<>(rootNode), Messages.WaveformNameFilterPanel_WAVEFORM_NAME_CHECKBOXTREE);
		scrollPane = new ScrollPane(checkTree, false, true);
		ComponentUtils.clearBordersRecursive(scrollPane);
		add(scrollPane, BorderLayout.CENTER);

		// A Swing component has only one parent, so adding scrollPane inside the search panel
		// moves it out of this panel; the search panel then takes the center position.
		add(filterPanel = new SearchPanel(checkTree.getResource())
		{
			{
				add(scrollPane);
			}

			@Override
			public FilterController getFilterController()
			{
				return checkTree;
			}

			@Override
			public void setSearchShown(boolean isShown)
			{
				super.setSearchShown(isShown);
				if (!isShown)
				{
					checkTree.refreshLeafPaths();
				}
			}
		});

		initToolBar();
	}

	private void initToolBar()
	{
		this.toolBar = new ToolBarPanel("Waveform Name Tree CheckBox ToolBar");

		SearchPanel.createSearchAction(filterPanel, toolBar, this, "_waveform_name_checkbox_tree");

		toolBar.addSeparator();
		toolBar.addTreeButtons(checkTree, scrollPane);

		toolBar.addSeparator();
		toolBar.createExpandAllButton(checkTree);

		toolBar.addSeparator();
		this.countBar = new FilterComboBox(this);
		// The combo box gets a scaled width of 150 and keeps its own preferred height.
		this.countBar.setPreferredSize(new Dimension(ComponentUtils.scaleFloat(150.0F), countBar.getPreferredSize().height));
		toolBar.getLeadingBar().add(new TextPanel(countBar));

		add(toolBar, BorderLayout.NORTH);
	}

	private void showAllNodes()
	{
		// Checks every row and notifies synchronously, without the event-queue hop the targeted
		// actions use.
		checkTree.selectAll();
		checkTree.notifyFilterChanged();
	}

	private void hideAllNodes()
	{
		checkTree.clearAll();
		checkTree.notifyFilterChanged();
	}

	/**
	 * Re-resolves paths whose root component reads "true" against the current tree, with "All" as root.
	 */
	private List<TreePath> normalizePaths(final List<TreePath> paths)
	{
		// Lists that isRootSelection rejects, or whose first root component is not "true", are
		// returned unchanged.
		if (!CollectionUtils.isRootSelection(paths))
			return paths;

		if (!paths.get(0).getPath()[0].toString().equals("true"))
			return paths;

		// Suppresses label fitting in NameCellRenderer while paths are looked up; the flag is
		// restored after the loop.
		updateEnabled = false;
		final List<TreePath> newPaths = new ArrayList<>(paths.size());

		for (final TreePath treePath : paths)
		{
			final Object[] path = treePath.getPath();
			final List<String> names = new ArrayList<>(path.length);

			for (final Object name : path)
			{
				// Each "true" component becomes "All". Example: [true, A, B] is looked up as [All,
				// A, B].
				if (name.toString().equals("true"))
					names.add("All");
				else
					names.add(name.toString());
			}

			// Paths that cannot be found in the current tree are left out, so the result can be
			// shorter than the input.
			final TreePath foundPath = checkTree.findPath(null, names);
			if (foundPath != null)
				newPaths.add(foundPath);
		}
		updateEnabled = true;

		return newPaths;
	}

}
