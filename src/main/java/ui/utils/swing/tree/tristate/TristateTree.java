package ui.utils.swing.tree.tristate;

import com.jidesoft.tree.FilterableTreeModel;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ui.frmwork.events.GuiEventUtils;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.frmwork.resource.Resource2;
import ui.utils.collections.CollectionUtils;
import ui.utils.data.state.CheckState;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.TristateCheckBoxIcons;
import ui.utils.swing.tree.model.ComponentTreeModel;

/**
 * Provides a tristate tree that uses three-state check boxes.
 */
public class TristateTree extends FilterTree implements STRComponent{
	
	// Members
	//------------------------------------------------------------------------------------------------------------------
	private CheckState pressedState;
	/**
	 * Used for any node with no stored state. setDefaultState keeps it True or False, never null
	 * or Partial.
	 */
	private CheckState defaultState = CheckState.True;  // Default state
	private TreePath pressedPath;
	
	// Methods
	//------------------------------------------------------------------------------------------------------------------
	public TristateTree(Resource2 parentResources) {
		super(parentResources);
		initialize();
	}
	
	/**
	 * Ctor that sets model. Expands all nodes after setting up model.
	 */
	public TristateTree(ComponentTreeModel subTreeModel, Resource2 parentResources)  {
		super(parentResources);
		initialize();
		//root node is hidden
		this.setRootVisible(false);
		this.setShowsRootHandles(false);
		if (subTreeModel != null)  {
			setModel(subTreeModel);
			this.setShowsRootHandles(true);
			TreeModel model = super.getModel();
			if (model instanceof FilterableTreeModel) {
				((FilterableTreeModel) model).refresh();
			}
			this.expandAll();
		}
	}

	/**
	 * Returns true and toggles only when (x, y) lies inside the check box of the row, not anywhere
	 * on the row.
	 */
	public boolean toggleAt(TreePath path, int x, int y) {
		if(isOnCheckBox(path, x, y)) {
			toggleState(path, x, y);
			return true;
		}

		return false;
	}
	
	protected JPopupMenu createBackgroundPopupMenu() {
		return null;
	}
	
	protected JPopupMenu createNodePopupMenu(TreePath currentPath) {
		return null;
	}
	
	/**
	 *
	 * @return	pressedState or null if no button pressed.
	 */
	public CheckState getPressedState() {
		return pressedState;
	}

	/**
	 * The pressed and hover flags let the icon draw the check box as pressed or hovered for that
	 * row.
	 */
	public Icon getStateIcon(TreePath path) {
        return TristateCheckBoxIcons.getStateIcon(getState(path), path.equals(pressedPath), path.equals(getHoverPath()), true);
	}
	
	public CheckState getDefaultState() {
		return defaultState;
	}
	
	/**
	 * Unwraps a FilterableTreeModel, so callers of getModel() walk every node of the underlying
	 * model, not just the filtered ones.
	 */
	@Override
	public TreeModel getModel() {
		TreeModel model = super.getModel();
		if(model instanceof FilterableTreeModel) {
			return ((FilterableTreeModel) model).getActualModel();
		}
		return model;
	}
	
	/**
	 * Computes and returns all paths in a given state starting from a given path.
	 * @param path	The node to compute from.
	 * @param state			The state to look for.
	 */
	public Collection<TreePath> findPathsInStateFrom(TreePath path, CheckState state) {
		if (path == null) {
			path = new TreePath(getModel().getRoot());
		}
		Set<TreePath> paths = new HashSet<TreePath>();
		ArrayDeque<TreePath> stack = new ArrayDeque<TreePath>();
		stack.push(path);
		
		while (!stack.isEmpty()) {
			TreePath path2 = stack.pop();
			if (getState(path2) == state) {
				paths.add(path2);
			}
			Object node = path2.getLastPathComponent();
			int childCount = getModel().getChildCount(node);
			for (int i = 0; i < childCount; i++) {
				stack.push(path2.pathByAddingChild(getModel().getChild(node, i)));
			}
		}

		return paths;
	}
	
	/**
	 * Computes and returns all paths in a given state, starting from the root.
	 * @param state	The state to check.
	 */
	public Collection<TreePath> expandAllWith(CheckState state) {
		return findPathsInStateFrom(new TreePath(getModel().getRoot()), state);
	}
	
	@Override
	public String getRobotCommand() {
		// With no expand, collapse or mouse action pending, the raw mouse or key event is recorded
		// instead.
		if (pendingExpandPath == null && pendingCollapsePath==null && !pendingMouseRobot){
			return RobotScriptWriter.selectCheckBoxTree2(this, pendingMouseEvent, pendingKeyEvent);
		}
		else {
			return super.getRobotCommand();
		}
	}
	
	/**
	 * Gets the current state of the given node.
	 * @param path	The node to check.
	 * @return		The state of the given node.
	 */
	public CheckState getState(TreePath path) {
		// Must call super.getNodeState: this class overrides getNodeState to call getState, so
		// calling it here would recurse forever.
		Object v = super.getNodeState(path);
		assert (v==null || v instanceof CheckState);
		return v != null? (CheckState) v : defaultState;
	}

	protected void toggleState(TreePath path, int x, int y){
		CheckState oldState = getState(path);
		// Partial and True both toggle to False. Only False toggles to True.
		CheckState newState = (oldState == CheckState.False) ? CheckState.True : CheckState.False;
		setState(path, newState);
		onStateChanged(path);
	}

	@Override
	public void initSTRComponentListener(Runnable strRunnable){
		super.initSTRComponentListener(strRunnable);
	}

	public boolean isOnCheckBox(TreePath path, int x, int y){
		if (path == null)
			return false;

		Rectangle pathBounds = getPathBounds(path);
		
		TreeCellRenderer cellRenderer = getCellRenderer();
		if(pathBounds != null && cellRenderer instanceof TreeRenderers.BoundsProvider) {
			TreeRenderers.BoundsProvider provider = (TreeRenderers.BoundsProvider)cellRenderer;
			Rectangle checkBoxRect = provider.getCheckBoxBounds(pathBounds);
			
			// The bounds are half-open. For a box at x=4 and width=16, x from 4 to 19 hits and
			// x=20 misses. The result is false when the row is not laid out or the renderer is not
			// a BoundsProvider.
			return  x >= checkBoxRect.x && x < (checkBoxRect.x + checkBoxRect.width) &&
					y >= checkBoxRect.y && y < (checkBoxRect.y + checkBoxRect.height);
		}
		
		return false;
	}

	public boolean isMouseOnCheckBox(TreePath path, MouseEvent mouseEvent){
		return path != null && mouseEvent != null && isOnCheckBox(path, mouseEvent.getX(), mouseEvent.getY());
	}

	@Override
	protected void processKeyEvent(KeyEvent e) {
		char c = e.getKeyChar();
		// VK_SPACE equals the ' ' character, so this compares the typed character against a space.
		if(c != KeyEvent.VK_SPACE) {
			super.processKeyEvent(e);
			return;
		}

		// clear pressed state
		if(pressedPath != null) {
			if(e.getID() == KeyEvent.KEY_RELEASED) {
				pressedPath = null;
				pressedState = null;
				e.consume();
				TreePath leadingPath = getLeadSelectionPath();
				Rectangle bounds = leadingPath != null ? getPathBounds(leadingPath) : null;
				if(bounds != null) {
					repaint(bounds);
				}
			}
		}
		else {
			if(isFocusOwner()) {
				TreePath leadingPath = getLeadSelectionPath();
				if(leadingPath != null) {
					// iterate over all selected nodes
					TreePath[] selectedPaths = getSelectionPaths();
					// Every selected row is toggled on its own, so a mixed selection flips each
					// node rather than setting them all to one value.
					for(TreePath selectedPath : selectedPaths) {
						CheckState state = getState(selectedPath);
						state = (state == CheckState.False) ? CheckState.True : CheckState.False;
						setState(selectedPath, state);
					}
					pressedPath = leadingPath;
					pressedState = getState(pressedPath);
					e.consume();
				}
			}
		}
	}

	@Override
	protected void processMouseEvent(MouseEvent e) {
		if(e.getID() == MouseEvent.MOUSE_PRESSED) {
			if(SwingUtilities.isLeftMouseButton(e)) {
				TreePath path = getClosestPathForLocation(e.getX(), e.getY());					
				boolean ret = toggleAt(path, e.getX(), e.getY());
				// Records the press only when it landed on a check box. Drag painting in
				// processMouseMotionEvent depends on pressedState being set here.
				if(ret) {
					pressedPath = path;
					pressedState = getState(pressedPath);
				}
			}
		}
		else if(e.getID() == MouseEvent.MOUSE_RELEASED) {
			pressedPath = null;
		}
		
		// pressedState is dropped once no press is active, so a later drag does not reuse an old
		// state.
		if(pressedState != null && pressedPath == null) {
			pressedState = null;
		}

		if (!e.isConsumed() && e.isPopupTrigger()) {
			TreePath currentPath = getClosestPathForLocation(e.getX(), e.getY());
			// Adjust selection for right-click, but only if the row was not in the existing selection
			if(currentPath != null && !isPathSelected(currentPath)) {
				if (GuiEventUtils.hasMouseModifier(e)) {
					this.setSelectionPaths(CollectionUtils.append(this.getSelectionPaths(), currentPath));
				} else {
					this.setSelectionPath(currentPath);
				}
			}

			// Show background popup menu when one is provided
			JPopupMenu popupMenu = createBackgroundPopupMenu();
			if (popupMenu != null) {
				ComponentUtils.showPopupAtEvent(popupMenu, this, e);
				return;
			}

			// Otherwise show the row-node popup menu

			JPopupMenu nodePopupMenu = createNodePopupMenu(currentPath);
			if (nodePopupMenu != null) {
				ComponentUtils.showPopupAtEvent(nodePopupMenu, this, e);
				return;
			}
		}

		super.processMouseEvent(e);
	}

	@Override
	protected void processMouseMotionEvent(MouseEvent e) {
		// While a check-box press is active, dragging copies the pressed state onto each row the
		// pointer hovers over. The comparison skips rows that already match, avoiding repeated
		// recursive updates.
		if (e.getID() == MouseEvent.MOUSE_DRAGGED && this.getPressedState() != null && this.getPressedPath() != null) {
			if (this.getHoverPath() != null) {
				if (getState(this.getHoverPath()) != this.getPressedState()) {
					this.setState(this.getHoverPath(), getPressedState());
				}
			}
		}
		super.processMouseMotionEvent(e);
	}
	
	/**
	 * This method is called when a node's state is changed.
	 * @param path The path to the changed node.
	 */
	protected void onStateChanged(TreePath path) {
	}
	
	/**
	 * Update all ancestors starting from the given node.
	 * If all childs have the given state then the parent gets the same state. If not it gets the Partial state.
	 * @param path  The path for given node.
	 * @param state The new state for given node.
	 */
	protected void updateAncestors(TreePath path, CheckState state) {
		// Walks up to the root. For example, a parent whose children are True and False becomes
		// Partial. setNodeState is used directly so the parent's own children are not overwritten.
		for (TreePath parent = path.getParentPath(); parent != null; parent = parent.getParentPath()) {
			CheckState newState = allChildrenHave(parent, state) ? state : CheckState.Partial;
			super.setNodeState(parent, newState);
		}
	}
	
	/**
	 * Sets the default state. Partial state is invalid as default.
	 * @param state	The new state.
	 */
	public void setDefaultState(CheckState state) {
		if (state == null) {
			throw new NullPointerException("default state cannot be null");
		} else if (state == CheckState.Partial) {
			throw new IllegalArgumentException("default state cannot be partial");
		}
		
		defaultState = state;
	}

	/**
	 * Sets all nodes of the tree to the given state.
	 * @param state	The new state.
	 */
	public void setAllStates(CheckState state){
		setStateRecursively(new TreePath(getModel().getRoot()), state);
	}	
	
	/**
	 * Recursively set state for node and all descendants. Overrites the saved state when set to nodes in the tree.
	 * @param path  The path for given node.
	 * @param state The new state for given node.
	 */
	protected void setStateRecursively(TreePath path, CheckState state) {
		if(path == null)
			return;

		// set node
		super.setNodeState(path, state);

		// and it's children
		Object node = path.getLastPathComponent();
		// Descendants are reached through the treeModel field, not the unwrapping getModel().
		int childCount = treeModel.getChildCount(node);
		for (int i = 0; i < childCount; i++) {
			TreePath path2 = path.pathByAddingChild(treeModel.getChild(node, i));
			super.setNodeState(path2, state);
			setStateRecursively(path2, state);
		}
	}

	//------------------------------------------------------------- Set states and re-render them
	/**
	 * Sets the given state on every path of the collection.
	 */
	public void setStates(Collection<TreePath> checkedNodePaths, CheckState state){
		if (!CollectionUtils.isNotEmpty(checkedNodePaths)){
			return;
		}
		for (TreePath path : checkedNodePaths) {
			setState(path, state);
		}
	}

	public void applyStates(Collection<TreePath> checkedNodePaths, CheckState state){
		setStates(checkedNodePaths, state);
	}

	public void setStates(TreePath [] paths, CheckState state){
		if (!CollectionUtils.hasItems(paths)){
			return;
		}
		for (TreePath path : paths) {
			setState(path, state);
		}
	}

	public void setStates(List<TreePath> paths, CheckState state){
		if (!CollectionUtils.isNotEmpty(paths)){
			return;
		}
		applyStates(CollectionUtils.toArray(paths, TreePath.class), state);
	}
	
	public void applyStates(TreePath [] paths, CheckState state){
		setStates(paths, state);
	}

	/**
	 * Sets the state for a given node and all it's descendants. Updates all ancestors. Called when user click on the checkbox.
	 * @param path		The node to set state.
	 * @param state		The new state for given node and its children.
	 */
	public void setState(TreePath path, CheckState state) {
		if (path == null)
			return;
		// Partial is never set directly; it only arises in updateAncestors.
		if (state != CheckState.False && state != CheckState.True) {
			throw new IllegalArgumentException("must be TriState True or False");
		}

		super.setNodeState(path, state);

		// paint the pressed node
		Rectangle bounds = getPathBounds(path);
		if(bounds != null) {
			paintImmediately(bounds);
		}
		
		// change state recursively
		setStateRecursively(path, state);

		// and update ancestors
		updateAncestors(path, state);

		treeDidChange();	// notify tree model to repaint
	}
	
	/**
	 * Checks all nodes of the tree.
	 */
	public void selectAll() {
		setAllStates(CheckState.True);
		treeDidChange();
		repaint();
	}

	public void clearAll() {
		setAllStates(CheckState.False);
		treeDidChange();
		repaint();
	}
	
	/**
	 * Returns true if all children have the given state.
	 * @param path	The parent node.
	 * @return		True if all children have the given state (also when path has no children).
	 */
	private boolean allChildrenHave(TreePath path, CheckState state) {
		Object node = path.getLastPathComponent();
		int childCount = treeModel.getChildCount(node);

		// A node with no children counts as all matching.
		for (int i = 0; i < childCount; i++) {
			CheckState state2 = getState(path.pathByAddingChild(treeModel.getChild(node, i)));
			if (state2 != state)
				return false;
		}

		return true;
	}
	
	private void initialize() {
		// This renderer implements BoundsProvider. Without it isOnCheckBox always returns false
		// and clicks never toggle.
		setCellRenderer(new TreeRenderers.BaseCellRenderer(this));
		
		setEditable(false);
		setLargeModel(true);
	}

	/**
	 * Callers of getNodeState never receive null, because the default state is substituted.
	 */
	@Override
	public Object getNodeState(TreePath path) {
		return getState(path);
	}

    /** The property name of the change events sent when a node's check state changes. */
    public static final String STATE_PROPERTY = "state_change";
}
