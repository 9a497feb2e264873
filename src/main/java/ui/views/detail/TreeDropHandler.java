/*
 * Drag-and-drop handler for the GUI customization tree. canImport works out what a drop means,
 * storing a DropAction and the drop path in fields. importData calls canImport again and then acts
 * on those fields in one of three ways. It adds dragged user parameters to a GUI element, removes
 * dragged GUI parameters when they are dropped on a user parameter or the hidden-parameters node,
 * or moves the selected GUI elements under a new parent at an index. What is being dragged is read
 * from the selection model, not from the transferred data.
 */
package ui.views.detail;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import ui.customizerjni.HACGCGuiBase;
import ui.customizerjni.HACGCGuiCommon;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.customizerjni.HACGC_GuiElemType;
import ui.customizerjni.HACGPGuiParam;
import ui.data.SelectionModel2;
import ui.data.coregen.Component2;
import ui.data.coregen.MiscCommands;
import ui.data.coregen.UserParameter;
import ui.utils.AppEnvironment;
import ui.utils.swing.tree.BaseTransferHandler;
import ui.utils.swing.tree.FilterTree;
import ui.views.packager2.GuiCustomizationTreePanel;
import ui.views.detail.GuiEditorTypes.DropAction;
import ui.views.detail.GuiEditorTypes.PropertyKey;

public class TreeDropHandler extends BaseTransferHandler {

    private final FilterTree tree;
    /**
     * Tells which objects are being dragged.
     */
    SelectionModel2 selection;
    GuiCustomizationTreePanel view;
    /**
     * Set by canImport and read by importData, together with dropPath.
     */
    private DropAction action;
    private TreePath dropPath;

    public TreeDropHandler(GuiCustomizationTreePanel view) {
        this.view = view;
        tree = view.getTree();
        this.selection = view.getSelectionManager();
        action = DropAction.NO_ACTION;
    }

    @Override
    public boolean canImport(TransferHandler.TransferSupport info) {
        // Refuses every drop while a task runs, and anything that is not a real drop, such as a
        // paste.
        if (!AppEnvironment.isTaskRunning() && info.isDrop()) {
            if (selection.getSelectedObject() instanceof HACGCGuiCommon || selection.getSelectedObject() instanceof UserParameter) {
                if (selection.getSelectedObject() instanceof UserParameter) {
                    // A parameter from the parameter list may be dropped on any GUI element node.
                    // The flavor is not checked and the drop row is not checked.
                    action = DropAction.ADD_PARAMETER;
                    JTree.DropLocation dl = (JTree.DropLocation)info.getDropLocation();
                    dropPath = dl.getPath();
                    // Rejects a missing path. The target node must hold a GUI element.
                    return dropPath != null
                        && ((DefaultMutableTreeNode)dropPath.getLastPathComponent()).getUserObject() instanceof HACGCGuiCommon;
                } else {
                    Vector<HACGCGuiCommon> guis = view.getSelectedGuis();
                    // do not allow move of elements with different parents
                    if (guis != null && guis.size() > 1 && !view.allSameParent(guis)) {
                        return false;
                    }

                    // The remaining checks look only at the primary selected object.
                    HACGCGuiCommon element = (HACGCGuiCommon)selection.getSelectedObject();
                    // do not allow to move IP_VIEW element
                    if (element.getType() == HACGC_GuiElemType.HACGC_IP_VIEW) {
                        return false;
                    }
                    // do not allow to move board component pages
                    if (element.getElementType() == HACGCGuiBase.HACGCGuiElemType.HACGCGUI_PAGE && element.isBoardPage()) {
                        return false;
                    }
                    // do not allow to move table
                    if (element.getElementType() == HACGCGuiBase.HACGCGuiElemType.HACGCGUI_TABLE) {
                        return false;
                    }
                    // do not allow to move from the tables
                    if (element.getParent() != null && (element.getParent().getElementType() == HACGCGuiBase.HACGCGuiElemType.HACGCGUI_TABLE
                                                        || element.getParent().isBoardPage())) {
                        return false;
                    }

                    // Check for acceptable types
                    info.setShowDropLocation(true);
                    if (!(info.isDataFlavorSupported(nodeFlavor) ||
                          info.isDataFlavorSupported(nodesFlavor))) {
                        return false;
                    }

                    // Fetch drop location
                    if (tree.getSelectionPath() == null) {
                        return false;
                    }
                    JTree.DropLocation dl = (JTree.DropLocation)info.getDropLocation();
                    // This local tree shadows the field, which is used again when the component is
                    // compared below.
                    JTree tree = (JTree)info.getComponent();
                    // Dropping onto a selected row is refused: with rows 3 and 4 selected, a drop
                    // on row 4 fails.
                    int dropRow = tree.getRowForPath(dl.getPath());
                    int[] selRows = tree.getSelectionRows();
                    for (int i : selRows) {
                        if (i == dropRow) {
                            return false;
                        }
                    }

                    dropPath = dl.getPath();
                    if (dropPath == null) {
                        return false;
                    }
                    action = DropAction.NO_ACTION;
                    DefaultMutableTreeNode dropNode = (DefaultMutableTreeNode)dropPath.getLastPathComponent();
                    if (dropNode.getUserObject() instanceof HACGCGuiCommon) {
                        HACGCGuiCommon data = (HACGCGuiCommon)dropNode.getUserObject();
                        HACGCGuiCommon dropParent = data.getParent();
                        // the component name element may only be dropped onto the IP view element
                        if (!element.getDisplayName().equals(view.getComponentNameLabel())
                            || data.getType() == HACGC_GuiElemType.HACGC_IP_VIEW) {
                            // check circle recursion
                            assert(guis != null);
                            for (HACGCGuiCommon elem : guis) {

                                // Walks up from the target's parent, comparing names. Dropping
                                // group G onto one of its own children finds G as that child's
                                // parent and is refused. Dropping onto G itself was already
                                // refused by the selected-row check.
                                HACGCGuiCommon p = dropParent;
                                while (p != null) {
                                    if (p.getName().equals(elem.getName())) {
                                        return false;
                                    }
                                    p = p.getParent();
                                }
                            }
                            action = DropAction.MOVE_ACTION;
                        } else {
                            return false;
                        }
                        // A move is accepted only when the drop happens in this handler's own
                        // tree.
                        return (info.getComponent().equals(this.tree));
                    }
                    else if (dropNode.getUserObject() instanceof UserParameter ||
                             dropNode.equals(view.getHiddenParamsNode())) {
                        // Dropping onto a user parameter or the hidden-parameters node means
                        // removing parameters, except for the component name element.
                        if (!element.getDisplayName().equals(view.getComponentNameLabel())) {
                            action = DropAction.REMOVE_PARAMETER;
                            return true;
                        }
                    }
                }
                return false;
            }
        }
        return false;
    }

    @Override
    public int getSourceActions(JComponent c) {
        return TransferHandler.MOVE;
    }

    @Override
    public boolean importData(TransferSupport support) {
        Component2 ip = view.getDataModel();
        // Re-runs the check so that action and dropPath describe this drop.
        if (!canImport(support)) {
            return false;
        }
        if (action == DropAction.NO_ACTION) {
            return false;
        }
        if (action == DropAction.REMOVE_PARAMETER) {
            Vector<HACGCGuiCommon> elements = view.getSelectedGuis();
            // Only parameter elements are removed. Other selected elements are skipped.
            for (HACGCGuiCommon elem : elements) {
                if (elem instanceof HACGPGuiParam) {
                    MiscCommands.removeParameterWithFlag(elem, ip, true);
                }
            }
            return true;
        }

        DefaultMutableTreeNode dropNode = (DefaultMutableTreeNode)dropPath.getLastPathComponent();
        HACGCGuiCommon data = (HACGCGuiCommon)dropNode.getUserObject();
        if (action == DropAction.ADD_PARAMETER) {
            Vector<UserParameter> userParams = view.getSelectedParams();
            // A text or parameter target stands for its parent, so parameters go into the
            // enclosing group or page. Each one is added with its display name as a property.
            if (data.getType() == HACGC_GuiElemType.HACGC_GUI_TEXT || data.getType() == HACGC_GuiElemType.HACGC_GUI_PARAM) {
                data = data.getParent();
            }
            for (UserParameter p : userParams) {
                HACGCVectorPairStrStr props = new HACGCVectorPairStrStr();
                HACGCPairStrStr pp = new HACGCPairStrStr();
                pp.setFirst(PropertyKey.DISPLAYNAME.getValue());
                pp.setSecond(p.getDisplayName());
                props.push_back(pp);
                MiscCommands.addParameter(p.getName(), data, ip, props);
            }
            return true;
        }
        int index = -1;
        // index is the target's position within its parent. It stays -1 when a group or page is
        // the target.
        if (data.getType() == HACGC_GuiElemType.HACGC_GUI_TEXT || data.getType() == HACGC_GuiElemType.HACGC_GUI_PARAM) {
            index = data.getParent().getChildIndex(data);
            data = data.getParent();
        }
        Vector<HACGCGuiCommon> elements = view.getSelectedGuis();
        // single element move
        if (elements.size() == 1) {
            // A single element dropped on a group or page goes to position 0. Otherwise it takes
            // the target's position.
            MiscCommands.moveControlWithFlag(elements.elementAt(0), data, (index == -1) ? 0 : index, ip, true);
        } else {
            // multi-element move
            Iterator<HACGCGuiCommon> it = elements.iterator();
            while (it.hasNext()) {
                HACGCGuiCommon elem = it.next();
                // An element whose current position is after index moves index up by one. After
                // each call, index is re-read from the element's parent, so the next element
                // follows it. Dropping on a group: an element at position 0 sees 0 > -1, so index
                // becomes 0.
                if (elem.getParent().getChildIndex(elem) > index) {
                    index++;
                }
                // Only the last element is moved with the flag variant, passing true. The earlier
                // ones use plain moveControl.
                if (!it.hasNext()) {
                    MiscCommands.moveControlWithFlag(elem, data, index, ip, true);
                } else {
                    MiscCommands.moveControl(elem, data, index, ip);
                }
                index = elem.getParent().getChildIndex(elem);
            }
        }
        // Reselects the moved elements later on the event thread, using their tree paths at that
        // time.
        SwingUtilities.invokeLater(() -> {
            TreePath paths[] = new TreePath[elements.size()];
            int i = 0;
            for (HACGCGuiCommon el : elements) {
                TreePath path = view.getTreePath(el);
                paths[i++] = path;
            }
            if (paths.length != 0) {
                view.getTree().getSelectionModel().setSelectionPaths(paths);
            }
        });
        return true;
    }

}
