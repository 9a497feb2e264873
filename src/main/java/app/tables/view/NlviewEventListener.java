/*
 * Keeps the application's selection model in step with selections made in the Nlview schematic,
 * and turns stroke gestures in the viewer into viewer commands. processMouseEvent has to run
 * before each selection notification, because it records the Ctrl and right-button state that
 * selectionNotify then uses to decide between replacing and extending the selection.
 * selectionNotify reads the viewer's selection as an argument list, resolves each entry to
 * selectable objects through the diagram view, updates the selection model inside a begin/end
 * update pair, and then asks the view to sync and refresh its toolbar. Page, hierarchy, progress,
 * viewport and message events are accepted and ignored.
 */
package app.tables.view;

import de.concept.nlview.NlviewArgList;
import de.concept.nlview.NlviewArgListException;
import de.concept.nlview.NlviewBindCallbackEvent;
import de.concept.nlview.NlviewEvent;
import de.concept.nlview.NlviewHierDownEvent;
import de.concept.nlview.NlviewListener;
import de.concept.nlview.NlviewMsgEvent;
import de.concept.nlview.NlviewPageNotifyEvent;
import de.concept.nlview.NlviewProgressNotifyEvent;
import de.concept.nlview.NlviewSelectionNotifyEvent;
import de.concept.nlview.NlviewViewportNotifyEvent;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import ui.data.SelectableObject;
import ui.data.SelectionModel2;

public class NlviewEventListener implements NlviewListener{

    private SystemDiagramView table;
    private SelectionModel2 selection;
    /**
     * Guards selectionNotify against re-entry while it is still changing the selection.
     */
    private boolean handlingSelection = false;
    private NlviewCommands viewer;
    /**
     * Kept true after a right click so that an empty viewer selection does not clear the model's
     * selection.
     */
    private boolean rightClickDown = false;
    private boolean controlDown;

    public NlviewEventListener(SystemDiagramView table) {
        this.table = table;
        this.selection = this.table.getDataModel();
        this.viewer = this.table.getNlviewCommands();
    }

    /**
     * Must be called for each mouse event before the viewer reports the resulting selection.
     */
    public void processMouseEvent(MouseEvent e) {
        controlDown = e.isControlDown();
        rightClickDown = SwingUtilities.isRightMouseButton(e);
    }

    @Override
    public void pageNotify(NlviewPageNotifyEvent event) {
    }

    @Override
    public void selectionNotify(NlviewSelectionNotifyEvent event) {
        if(handlingSelection) { // disable internal adaption
            return;
        }
        handlingSelection = true;

        try {
            final String selected = viewer.query("selection"); //$NON-NLS-1$
            final NlviewArgList nodeList = new NlviewArgList();
            nodeList.split(selected);

            int nodeSelected = nodeList.length();

            // An empty viewer selection clears the model selection, except after a right click.
            if(nodeSelected==0){
                if(!rightClickDown) {
                    selection.clearSelection(this);
                }
            } else if (nodeSelected > 0) { // single or multi selection
                selection.beginUpdate();

                // bind click-3 only for a single selected node
                if (nodeSelected == 1) { // enable click-3
                    viewer.execute("bind click-3 -action selection"); //$NON-NLS-1$
                } else { // disable click-3
                    viewer.execute("bind click-3 -action \"\""); //$NON-NLS-1$
                }

                SelectableObject primarySelection = null;
                // Without Ctrl the new viewer selection replaces the old one; with Ctrl only
                // previously selected objects that the viewer still reports as selected are kept.
                if (!controlDown) {
                    selection.clearSelection(this);
                } else { // click and maintain
                    final ArrayList list = new ArrayList();
                    primarySelection = selection.getPrimarySelection();
                    final java.util.List selectedObjects = selection.getSelectedObjects();
                    final Iterator iterator = selectedObjects.iterator();
                    while (iterator.hasNext()) {
                        SelectableObject object = (SelectableObject) iterator.next();
                        boolean maintain = viewer.isSelected(table.toNlviewArgs(object));

                        if (maintain) {
                            list.add(object);
                        }
                    }

                    if (list.size() > 0) {
                        selection.setSelection(list.iterator(), table);
                    } else {
                        selection.clearSelection(this);
                    }
                }

                // Reset so that a later notification without a new mouse event replaces rather
                // than extends.
                controlDown = false;

                final ArrayList selectList = new ArrayList();
                for (int i = 0; i < nodeSelected; i++) {
                    String selection = nodeList.item(i);
                    // The diagram view turns each viewer entry into zero or more selectable
                    // objects appended to selectList.
                    table.resolveSelectionEntry(selection, selectList);
                }

                if (selectList.size() > 0) {
                    selection.addSelection(selectList.iterator(), this);
                }

                // Restores the primary selection recorded before the Ctrl path, if it is still
                // selected but is no longer primary.
                if (primarySelection != null && selection.contains(primarySelection)) { // restore primary selection
                    if (!primarySelection.equals(selection.getPrimarySelection())) {
                        selection.setPrimarySelection(primarySelection);
                    }
                }

                selection.endUpdate(table);
            }

            // Cleared before updateSelection, so notifications raised while the view syncs are
            // handled normally.
            handlingSelection = false;

            table.updateSelection(this);

            table.refreshToolbar();

        } catch (NlviewArgListException e) {
            // ignore parser exception
        } finally {
            handlingSelection = false;
        }
    }

    @Override
    public void hierarchyUp(NlviewEvent event) {

    }

    @Override
    public void hierarchyDown(NlviewHierDownEvent event) {

    }

    @Override
    public void bindCallback(NlviewBindCallbackEvent event) {
        int x1 = event.getDownX();
        int y1 = event.getDownY();
        int x2 = event.getUpX();
        int y2 = event.getUpY();

        // North-east and south-west strokes pass the down and up points as a region, north-west
        // passes nothing, and south-east passes the four raw coordinates.
        if (event.getType().equalsIgnoreCase("stroke-ne-1")){
            viewer.onStrokeNorthEast(viewer.toRegion(x1, y1, x2, y2));
        } else if (event.getType().equalsIgnoreCase("stroke-sw-1")) {
            viewer.onStrokeSouthWest(viewer.toRegion(x1, y1, x2, y2));
        } else if (event.getType().equalsIgnoreCase("stroke-nw-1")) {
            viewer.onStrokeNorthWest();
        } else if (event.getType().equalsIgnoreCase("stroke-se-1")){
            viewer.onStrokeSouthEast(x1, y1, x2, y2);
        }

        // The view and toolbar are refreshed after every callback, including stroke types that
        // match none of the four.
        viewer.refreshView();

        table.refreshToolbar();
    }

    @Override
    public void progressNotify(NlviewProgressNotifyEvent event) {

    }

    @Override
    public void viewportNotify(NlviewViewportNotifyEvent event) {

    }

    @Override
    public void messageOutput(NlviewMsgEvent event) {
    }
}
