/*
 * Base tree panel that keeps a map from each SelectableObject to its CheckBoxTreeNode, rebuilt
 * from the root whenever a new ComponentTreeModel is set. Visibility, row, containment and listing
 * queries go through that map, while selectNode asks the tree model directly. Right clicks are
 * routed to onRightClick instead of the tree's normal mouse handling. During drag-and-drop each
 * canImport call may arm a 2-second timer that expands the hovered node's subtree if the pointer
 * stays on the same non-leaf node. cleanup releases the model and sets the map to null.
 */
package ui.dlg.selectable;
import ui.utils.timer.ActionTimer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import ui.data.SelectableObject;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.timer.ActionTimer;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.model.CheckBoxTreeNode;
import ui.utils.swing.tree.model.ComponentTreeModel;

/* ===========================================================================
 * class AbstractTreePanel
 * ===========================================================================*/

public abstract class AbstractTreePanel extends SelectableTreePanel
    {
    //=== CONSTRUCTOR ======================================================
    protected AbstractTreePanel(Resource2 resource)
        {
        super(resource);
        }

    //=== PROTECTED methods ================================================
    protected void setModel(ComponentTreeModel model)
        {
        // Order matters: the model is stored and shown, old map entries are dropped, the map is
        // rebuilt from the new root, and only then is the model bound.
        treeModel = model;
        tree.setModel(model);
        clearNodeMap();
        setAlignment(model.getRootNode());
        bindModel();
        }

    /**
     * Depth-first walk mapping each node's object to its node. Nodes with a null object are not
     * mapped, but their children are still visited; children that are not CheckBoxTreeNodes are
     * skipped along with their subtrees. An object found twice maps to the last node visited.
     */
    protected void setAlignment(CheckBoxTreeNode node)
        {
        if (node != null)
            {
            SelectableObject current = node.getObject();
            if (current != null)
                {
                nodeMap.put(current, node);
                }

            for (int i = 0; i < node.getChildCount(); i++)
                {
                TreeNode myNode = node.getChildAt(i);
                if (myNode instanceof CheckBoxTreeNode)
                    {
                    setAlignment((CheckBoxTreeNode) myNode);
                    }
                }
            }
        }

    protected void clearNodeMap()
        {
        nodeMap.clear();
        }

    //=== PROTECTED overrides ==============================================
    @Override protected TransferHandler createTransferHandler()
        {
        return new DropHandler(this)
            {
            @Override public boolean canImport(TransferSupport support)
                {
                // canImport is called repeatedly during a drag, and the timer's restart re-arms
                // only when the hovered node or its state changed.
                expandTimer.restart();
                return super.canImport(support);
                }
            };
        }

    @Override protected FilterTree createTree()
        {
        tree = new FilterTree(getResource())
            {
            @Override protected void processMouseEvent(MouseEvent e)
                {
                // Right-button events never reach super, so the tree's default handling of those
                // clicks does not run.
                if (SwingUtilities.isRightMouseButton(e))
                    {
                    onRightClick(e);
                    } else {
                    super.processMouseEvent(e);
                    }
                }
            };
        return tree;
        }

    protected void onRightClick(MouseEvent e)
        {
        // base class implementation does nothing
        }

    //=== PUBLIC overrides =================================================

    /**
     * {@inheritDoc}
     */
    @Override public void releaseData()
        {
        if(this.treeModel != null && this.treeModel.getRootNode() != null)
            {
            // The root stays and only its children go; nodeStructureChanged notifies listeners,
            // and the map is emptied to match.
            this.treeModel.getRootNode().removeAllChildren();
            this.treeModel.nodeStructureChanged(this.treeModel.getRootNode());
            this.nodeMap.clear();
            }
        }

    @Override protected void onItemVisible(SelectableObject item)
        {
        // The item must be in the map; otherwise findNode returns null and getTreePath throws.
        TreePath path = findNode(item).getTreePath();
        tree.makeVisible(path);
        }

    public boolean selectNode(SelectableObject item)
        {
        if (item != null)
            {
            // Looks up through the tree model, not nodeMap; returns true only when a node was
            // found and scrolled to.
            CheckBoxTreeNode node = treeModel.getNodeFor(item);
            if (node != null)
                {
                tree.scrollToNode(node, getScrollPane());
                return true;
                }
            }
        return false;
        }

    @Override protected SelectableObject itemAtPath(TreePath path)
        {return tree.getItemForPath(path);}

    @Override public ArrayList<SelectableObject> listItems()
        {
        ArrayList<SelectableObject> items = new ArrayList<SelectableObject>();
        // Keeps the selection manager's items that have a node in this tree, in the manager's
        // order.
        for (SelectableObject item : getSelectionManager().getItems())
            if (findNode(item) != null) items.add(item);
        return items;
        }

    private CheckBoxTreeNode findNode(SelectableObject item)
        {return nodeMap.get(item);}

    /**
     * An exact match is looked up first. Otherwise every entry is scanned and the name tests are
     * applied per entry, and HashMap iteration order decides which entry comes first.
     */
    public CheckBoxTreeNode findNodeByName(SelectableObject item)
        {
        if (item == null)
            return null;

        CheckBoxTreeNode exact = this.nodeMap.get(item);
        if (exact != null)
            return exact;

        for(Map.Entry<SelectableObject, CheckBoxTreeNode> entry : this.nodeMap.entrySet())
            {
            if(entry.getKey() != null && entry.getValue() != null)
                {
                if(entry.getKey().equals(item))
                    return entry.getValue();
                if(entry.getKey().getName().equals(item.getName()))
                    return entry.getValue();
                if(entry.getValue().toString().equals(item.getName()))
                    return entry.getValue();
                }
            }
        return null;
        }

    @Override public boolean containsItem(SelectableObject item)
        {return nodeMap.get(item) != null;}

    @Override protected Integer rowOf(SelectableObject item)
        {
        CheckBoxTreeNode node = findNode(item);
        // Same precondition as onItemVisible: an item without a node makes this throw.
        TreePath path = node.getTreePath();
        return tree.getRowForPath(path);
        }

    //=== TREE MODEL EVENT handlers ========================================

    @Override public void treeNodesInserted(TreeModelEvent e)
        {
        }

    @Override public void treeNodesRemoved(TreeModelEvent e)
        {
        }

    @Override public void treeStructureChanged(TreeModelEvent e)
        {
        // Only logs, and only off the EDT when the app is licensed or in Tcl/batch mode; nothing
        // is thrown.
        if (!SwingUtilities.isEventDispatchThread() && (AppEnvironment.isLicensed() || AppEnvironment.isTclOrBatch()))
            AppEnvironment.logSluggish("Internal Error: TreeModel.nodeStructureChanged called in non-EDT thread");
        }

    //=== CLEANUP ==========================================================

    @Override public void cleanup()
        {
        super.cleanup();
        if (treeModel != null)
            {
            treeModel.cleanup();
            // Both fields become null, so any later call that touches treeModel or nodeMap throws.
            treeModel = null;
            }
        if (nodeMap != null)
            {
            nodeMap.clear();
            nodeMap = null;
            }
        }

    //=== Expand Timer Class ==============================================
    private class ExpandTimer extends ActionTimer
        {
        private DefaultMutableTreeNode pendingNode;
        private boolean expandOnFire;

        //=== CONSTRUCTOR ==================================================

        private ExpandTimer()
            {
            // 2000 ms delay; the timer's name is built from this panel's component path.
            super(2000, null, false, ComponentUtils.getComponentPath(AbstractTreePanel.this, true) + " Expander Timer");

            // One-shot timer: each arming fires at most once.
            setRepeats(false);

            //=== Timer action
            addActionListener(new ActionListener()
                {
                @Override public void actionPerformed(ActionEvent e)
                    {
                    // Expands only if the pointer is still on the pending node and its expanded
                    // state has not changed since arming.
                    if (!shouldSkip() && isExpandable(getTree().getItemUnderPointer()))
                        {
                        getTree().expandSubtree(pendingNode);
                        }
                    }
                });
            }

        @Override public void restart()
            {
            // Re-arms only when shouldSkip is true, that is, when the pointer is on a different
            // node or the state changed; otherwise the running timer is left alone. Trace:
            // dragging onto collapsed node N with no pending node makes shouldSkip true, so
            // pending becomes N, expandOnFire true and the timer arms; later calls over N do not
            // reset it, and 2 s later N's subtree expands.
            if (shouldSkip())
                {
                Object item = getTree().getItemUnderPointer();
                if (isExpandable(item))
                    {
                    if (item instanceof DefaultMutableTreeNode)
                        {
                        TreePath path = new TreePath(((DefaultMutableTreeNode) item).getPath());
                        pendingNode = ((DefaultMutableTreeNode) item);
                        expandOnFire = !tree.isExpanded(path);
                        super.restart();
                        } else
                        {
                        // An expandable node that is not a DefaultMutableTreeNode cannot be
                        // tracked, so the timer is disarmed.
                        pendingNode = null;
                        stop();
                        }
                    } else
                    {
                    pendingNode = null;
                    stop();
                    }
                }
            }

        private boolean shouldSkip()
        //===========================
            {
            Object item = getTree().getItemUnderPointer();
            if (!isExpandable(item)) return true;

            if (item instanceof DefaultMutableTreeNode)
                {
                TreePath path = new TreePath(((DefaultMutableTreeNode) item).getPath());
                // Skips when the hovered node is not the pending one or its expanded state already
                // equals expandOnFire.
                return !item.equals(pendingNode) || tree.isExpanded(path) == expandOnFire;
                }

            return true;
            }

        private boolean isExpandable(Object item)
        //=======================================
            {
            // Only a TreeNode that is not a leaf counts; null and other objects do not.
            return item instanceof TreeNode && !((TreeNode) item).isLeaf();
            }
        }

    /**
     * Current model; set by setModel and set to null by cleanup.
     */
    protected ComponentTreeModel treeModel;
    private ExpandTimer expandTimer = new ExpandTimer();

    /**
     * Object-to-node index filled by setAlignment; since it is a HashMap, SelectableObject's
     * equals and hashCode decide the exact-match lookups.
     */
    protected HashMap<SelectableObject, CheckBoxTreeNode> nodeMap = new HashMap<SelectableObject, CheckBoxTreeNode>();
    }
