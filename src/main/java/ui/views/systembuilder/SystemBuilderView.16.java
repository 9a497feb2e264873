/*
 * Interactive canvas for a block design drawn by an Nlview component. Mouse, wheel and key input
 * become pick, zoom, scroll and bind commands, and the cursor and drag key bindings are chosen
 * from what lies under the pointer. Mouse movement runs updateToolTip, then updateCursor, which
 * picks a target and falls through to updateDragTarget. updateDragTarget fills draggedBlock or
 * draggedConnector, which mouseDragged reads to show the grid, report pinned objects and highlight
 * a container to drop into. A press stores contextTarget, and the release compares it with the
 * object under the pointer before resetting bindings, hiding the grid and clearing drag state.
 */
package ui.views.systembuilder;

import de.concept.nlview.Nlview;
import de.concept.nlview.NlviewListener;
import de.concept.nlview.NlviewPageNotifyEvent;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import ui.AppWindow;
import ui.data.SelectableObject;
import ui.data.addr.BlockConnection;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockContainerData;
import ui.data.addr.BlockDesign;
import ui.data.addr.BusEndpoint;
import ui.data.addr.BlockPort;
import ui.data.addr.Net;
import ui.data.addr.Port;
import ui.data.addr.AnchorNode;
import ui.data.addr.DesignItem;
import ui.data.addr.Endpoint;
import ui.data.addr.InterfaceConnection;
import ui.icons.Icons;
import ui.e.icon.ImageCache;
import ui.frmwork.EventBus;
import ui.frmwork.CurrentLayoutProvider;
import ui.frmwork.EmptyMarker;
import ui.frmwork.ViewRefreshable;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.Resettable;
import ui.frmwork.ColorScheme;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.cmd.StandardCommand;
import ui.resources.help.Descriptions;
import ui.resources.StringKeys;
import ui.utils.AppEnvironment;
import ui.utils.InteractionMode;
import ui.utils.time.Clock;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.options2.OptionsSplitPane;
import ui.views.DockableView;

/**
 * Dockable view that serves as drop target, design listener, event listener, zoomable and
 * resettable component, and the single owner of the canvas's input handling.
 */
public class SystemBuilderView extends DockableView implements DropTargetListener, BlockDesign.BlockDesignListener, GuiEventListener, TclEventListener, ViewRefreshable, ZoomableComponent, EmptyMarker, Resettable, CurrentLayoutProvider {

    /**
     * Container this view was opened on; isDesignChanged compares it by equals with the design's
     * current block container.
     */
    private BlockContainer blockDesign;

    private BlockDesign design;
    /**
     * Canvas that every command, pick, cursor and tooltip call goes through; cleanup sets it to
     * null first.
     */
    private Nlview nlview;
    private ApplyAutomationBar drawState;

    private OptionsSplitPane contentPane;

    private SystemBuilderLayersView parentView;

    /**
     * Supplies project data for selection checks and the interaction mode that cleanup switches
     * back to select mode.
     */
    private ui.views.systembuilder.BlockDesignView context;

    /**
     * Pointer position of a refused drag of a pinned object; it is set together with dragOid and
     * both are cleared on every left or middle release.
     */
    private Point dragPoint;

    /**
     * Message text shown when a pinned object cannot be dragged, not an object id; null when no
     * such drag is in progress.
     */
    private String dragOid;

    /**
     * Non-null while a connection is being drawn; mouse press, move, drag and release all route to
     * it instead of the normal handling.
     */
    private ConnectTool connectModeHandler;

    /**
     * Button whose selected state tracks connect mode: a press on a pickable object selects it,
     * and a finished or cancelled connection deselects it.
     */
    private ResourceToggleButton connectModeToggle;

    /**
     * Block that a left drag would move, chosen by updateDragTarget; at most one of draggedBlock
     * and draggedConnector is non-null.
     */
    private AnchorNode draggedBlock;

    /**
     * Port or endpoint that a left drag would move; it is reset to null on every cursor update
     * before a new target is chosen.
     */
    private DesignItem draggedConnector;

    /**
     * The object picked when pressing the mouse.
     * Compared with the object under the mouse on release.
     */
    private SelectableObject contextTarget;

    private AnnotationController annotationController;

    private ConfigState configState;

    /**
     * Set to true by each mouse move or drag over a non-empty, unblocked design; it is never reset
     * within this file.
     */
    private boolean hasViewName = false;

    private DragCache dragCache;

    /* ########################################################## */

    private class DragHandler extends TransferHandler {

        /**
         * Starts a native copy drag of the canvas only for a selected item and only when Shift is
         * not held, so shift-drags and drags of unselected items stay with the canvas.
         */
        public void startDrag(MouseEvent event, DesignItem x) {
            if (event.isShiftDown() || !context.getProjectDataJ().isSelected((SelectableObject) x)) {
                return;
            }
            exportAsDrag(nlview, event, COPY);
        }

        /**
         * Payload offers no flavors and returns null data, yet reports every flavor as supported,
         * so the drag carries no data and only signals the gesture.
         */
        @Override
        protected Transferable createTransferable(JComponent c) {
                return new Transferable()
                {
                    public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[0]; }
                    public Object getTransferData(DataFlavor flavor) { return null; }
                    public boolean isDataFlavorSupported(DataFlavor flavor)  { return true; }
                };
        }

        /**
         * Only copy is offered, which matches the COPY action passed to exportAsDrag in startDrag.
         */
        @Override
        public int getSourceActions(JComponent c) {
            return COPY;
        }
    };

    /**
     * Toggle action for showing interface connections only; its icon and tooltip texts are set
     * once in the constructor.
     */
    private class ShowInterfacesOnlyAction extends AbstractAction {

        /**
         * Current toggle state, set from outside through setInterfacesOnly; actionPerformed only
         * reads it.
         */
        private boolean interfacesOnly = false;

        public ShowInterfacesOnlyAction() {
            putValue(ACTION_COMMAND_KEY, "SystemBuilderView.ToggleShowInterfacesOnlyAction");

            String longText = "Show interface connections only. This mode is turned off when you modify the block design";
            putValue(SHORT_DESCRIPTION, "Show interface connections only");

            Descriptions descriptions = null;
            StringKeys top = null;
            // The long description comes from the help resources under this key, not from the
            // local longText string.
            putValue(LONG_DESCRIPTION, descriptions.getText(top.SystemBuilderView_SHOW_INTERFACE_CONNECTIONS_ONLY));

            Icons top2 = null;
            putValue(SMALL_ICON, top2.AUTOHIDE_PINS.getIcon());
        }

        public void setInterfacesOnly(boolean b) {
            interfacesOnly = b;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Highlights are cleared and the view redrawn only while interfaces-only mode is off;
            // with the mode on, the action does nothing.
            if (!interfacesOnly) {
                clearHighlights();
                refreshHelper();
            }
        }
    };

    /**
     * Builds the cursor shown over an unfolded block, sizing its hotspot to the cursor size the
     * toolkit picks for a 32 by 32 request.
     */
    private static Cursor createOpenBlockCursor() {
        Icons top = null;
        Image image = top.RSB_OPEN_BLOCK_DESIGN_CURSOR.getImage();

        Cursor resultCursor;
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension cursorSize = toolkit.getBestCursorSize(32, 32);
        // A zero width or height from getBestCursorSize means the platform has no custom cursors,
        // so the shared move cursor is returned instead.
        if (cursorSize.getWidth() == 0.0 || cursorSize.getHeight() == 0.0) {
            // Custom cursors not supported
            return ComponentUtils.MOVE_CURSOR;
        } else if (cursorSize.getWidth() == 64) {
            // Large cursor chosen; scale the hotspot accordingly
            resultCursor = toolkit.createCustomCursor(image, new Point(22, 16), "OpenBlockDesignCursor");
        } else {
            // Default cursor size chosen
            resultCursor = toolkit.createCustomCursor(image, new Point(11, 8), "OpenBlockDesignCursor");
        }
        return resultCursor;
    }

    /**
     * Sets the hover tooltip and status bar text for the object at the given canvas point, using
     * the first object that the hierarchical pick resolves to.
     */
    private void updateToolTip(Point point) {
        if (isDisposed()) {
            return;
        }
        // Pick result is a name string; null or empty means nothing is under the pointer, so the
        // tooltip is removed.
        String targetName = runCommandWithFourArgs("pick", "*", "-hier",
                Integer.toString(point.x), Integer.toString(point.y));
        ArrayList<SelectableObject> objs = new ArrayList<>();
        if (targetName == null || targetName.length() == 0) {
            nlview.setToolTipText(null);
            return;
        }
        collectTargets(targetName, objs);
        // When the name resolves to no objects, the previous tooltip and status text are left
        // unchanged.
        if (objs.size() == 0) {
            return;
        }
        String displayString = "";
        SelectableObject targetObj = objs.get(0);
        // Nets and interface connections always get a tooltip; any other object gets one only
        // below 75 percent zoom, when its label is likely too small to read. At zoom 0.5 a block
        // shows "type: name", at zoom 1.0 it shows none.
        if (targetObj instanceof Net ||
                targetObj instanceof InterfaceConnection ||
                getZoom() < 0.75) {
            displayString = targetObj.getObjectType().getName() + ": " + targetObj.getName();
        }
        AppWindow appWindow = (AppWindow) getTopContainer();
        // The status bar is updated for every picked object, whatever the zoom or type.
        appWindow.setStatusText(targetObj.getObjectType().getName() + ": " + targetObj.getName());

        if (displayString.length() > 0) {
            nlview.setToolTipText(ToolTipUtils.wrapHtml(displayString));
        }
    }

    /**
     * Chooses the cursor and key bindings for the pointer position; a hit from pickObject means a
     * connection can start there, so zoom and drag bindings are removed.
     */
    private void updateCursor(Point point) {
        if (isDisposed()) {
            return;
        }
        if (host.getPrimaryMode() == InteractionMode.SELECT_AREA_MODE) {
            startSelectAreaMode();
            return;
        } else {
            SelectableObject target = pickObject(point.x, point.y);
            if (target != null) {
                unbindZoomStrokes();
                unbindDragStrokes();
                nlview.setCursor(createConnectionCursor());
            } else {
                bindZoomStrokes();

                // Try to find the target we will be dragging
                target = pickCGraphic(point.x, point.y);

                // If there is no block fall back to find ports
                if (target == null) {
                    target = pickPort(point.x, point.y);
                }

                if (target == null) {
                    target = pickHier(point.x, point.y);
                }

                // A non-zero handle value is passed straight to getPredefinedCursor, so it is a
                // cursor type constant; resize handles take priority over a target's own cursor.
                final int resizeHandle = getResizeHandle(point.x, point.y);
                final Cursor targetCursor = getTargetCursor(target, point.x, point.y);
                if (resizeHandle != 0) {
                    // We are hovering over a resize handle; show the matching resize cursor
                    nlview.setCursor(Cursor.getPredefinedCursor(resizeHandle));
                } else if (targetCursor != null) {
                    nlview.setCursor(targetCursor);
                } else {
                    // Only when neither a resize handle nor a target-specific cursor applies does
                    // the drag target logic decide the cursor.
                    updateDragTarget(target);
                }
            }
        }
    }

    /**
     * Decide which object, if any, can be dragged with the mouse
     * and set the cursor and drag bindings accordingly.
     *
     * @param target - The object under the mouse
     */
    private void updateDragTarget(final SelectableObject target) {
        // Both drag fields are cleared first, so a stale target from an earlier move can never be
        // dragged.
        if (isDisposed()) {
            return;
        }
        // Reset the drag information
        draggedBlock = null;
        draggedConnector = null;

        // Try to find the object we are over to see if it can be dragged
        if (!isReadOnly() && target != null) { // Prevent to edit on readonly
            // Locked objects, and blocks on a small canvas at 150 percent zoom or more, leave both
            // fields null. At zoom 1.5 a block on a small canvas gets the default cursor, and at
            // 1.25 it stays draggable.
            if (design.isLocked(target) ||
                    (isCanvasSmaller() && (target instanceof AnchorNode) && getZoom() >= 1.5)) {
                // Blocks cannot be dragged on a small canvas at a zoom of 150% or more
            } else if (target instanceof AnchorNode) {
                final BlockContainerData inst = target instanceof BlockContainerData ?
                        (BlockContainerData) target : null;
                // An unfolded container block is not dragged as a whole; any other anchor node,
                // folded containers included, becomes the dragged block.
                draggedBlock = (inst != null && isUnfolded(inst)) ? null : (AnchorNode) target;
            } else if (target instanceof Port || target instanceof Endpoint) {
                draggedConnector = (DesignItem) target;
            }
        }

        // A block connection keeps the move cursor even with no dragged object. In that case
        // canMove receives null, none of the type checks match, it returns true, and instance drag
        // bindings are installed.
        if (isReadOnly() || ((draggedBlock == null && draggedConnector == null) && !(target instanceof BlockConnection))) {
            nlview.setCursor(ComponentUtils.DEFAULT_CURSOR);
            unbindDragStrokes();
        } else {
            nlview.setCursor(ComponentUtils.MOVE_CURSOR);

            unbindZoomStrokes();

            // Movable targets get instance drag bindings; pinned ones get copy drag bindings
            // instead, so the drag does not move them.
            final boolean canMove = canMove(draggedBlock != null ? draggedBlock : draggedConnector);
            if (canMove) {
                bindInstanceDragStrokes();
            } else {
                bindCopyDragStrokes();
            }
        }
    }

    /**
     * Only blocks, block ports and bus endpoints can be pinned; a pinned one may still move when
     * the RSB_ALLOW_MOVING_PINNED_OBJ setting is on, which it is by default. Every other type is
     * always movable.
     */
    private boolean canMove(SelectableObject target) {
        // The following items cannot be moved if pinning is enabled
        if (target instanceof AnchorNode || target instanceof BlockPort || target instanceof BusEndpoint) {
            // When the name has changed, the pin state is looked up under the current name rather
            // than only by design.
            if (hasNameChanged()) {
                return isSettingEnabled("RSB_ALLOW_MOVING_PINNED_OBJ", true) ||
                        !blockDesign.getPinState().isPinned(getCurrentName(), design, target);
            }

            return isSettingEnabled("RSB_ALLOW_MOVING_PINNED_OBJ", true) ||
                    !blockDesign.getPinState().isPinned(design, target);
        }
        return true;

    }

    /**
     * Releases owned helpers and detaches listeners; the superclass cleanup runs last, after all
     * view-specific state has been released.
     */
    @Override
    public void cleanup() {
        nlview = null;
        if (design != null) {
            design.dispose();
        }

        if (annotationController != null) {
            annotationController.cleanup();
        }

        if (dragCache != null) {
            dragCache.cleanup();
        }

        if (configState != null) {
            configState.clear();
        }

        // Return to select mode
        if (context != null) {
            // Leaving the view puts the shared interaction mode back to select, so area selection
            // or connect mode does not carry over to other views.
            context.setMode(InteractionMode.SELECT_MODE);
        }

        ImageCache top = null;
        // Clears the shared image cache instance, so other users of the cache reload their images
        // afterwards.
        top.getInstance().clear();

        if (drawState != null) {
            drawState.cleanup();
        }

        if (contentPane != null) {
            contentPane.cleanup();
        }
        contentPane = null;

        if (configState != null) {
            configState.cleanup();
        }

        if (design != null) {
            design.removeListener(this);
        }
        // Unregisters from the event bus, the project data, the lightweight project and the color
        // scheme; each project source is checked for null first.
        EventBus.getInstance().unregister(this);
        if (context != null) {
            if (context.getProjectDataJ() != null) {
                context.getProjectDataJ().removeListener(this);
            }
            if (context.getProjectLite() != null) {
                context.getProjectLite().removeListener(this);
            }
        }
        ColorScheme top2 = null;
        top2.getInstance().removeListener(this);

        // Removing the paste delegate stops a paste command in the host from still calling into
        // this disposed view.
        CommandHandler pasteCommand = (host != null) ? host.findCommand(StandardCommand.PASTE) : null;
        if (pasteCommand != null) {
            pasteCommand.setDelegate(null);
        }
        // The parent layers view is cleaned up as well and then dropped, so this view owns its
        // cleanup.
        if (parentView != null) {
            parentView.cleanup();
        }
        parentView = null;
        super.cleanup();
    }

    /**
     * Return true if the design's block container is not blockDesign
     */
    private boolean isDesignChanged() {
        return !blockDesign.equals(design.getBlockContainer());
    }

    //****************************************************************
    // KEYBOARD
    //****************************************************************

    private class KeyHandler implements KeyListener {

        @Override
        public void keyTyped(KeyEvent e) {
            // Not Implemented
        }

        /**
         * Small scroll for arrow keys; up and down scroll only with no modifiers held, while left
         * and right scroll with any modifiers.
         */
        @Override
        public void keyPressed(KeyEvent e) {
            int keyCode = e.getKeyCode();
            if (keyCode == KeyEvent.VK_LEFT) {
                scrollLeftSmall();
            } else if (keyCode == KeyEvent.VK_RIGHT) {
                scrollRightSmall();
            } else if (keyCode == KeyEvent.VK_UP && e.getModifiers() == 0) {
                scrollUpSmall();
            } else if (keyCode == KeyEvent.VK_DOWN && e.getModifiers() == 0) {
                scrollDownSmall();
            } else if (keyCode == KeyEvent.VK_PAGE_UP) {
                if (e.isControlDown()) {
                    scrollPageLeft();
                } else {
                    scrollPageUp();
                }
            } else if (keyCode == KeyEvent.VK_PAGE_DOWN) {
                if (e.isControlDown()) {
                    scrollPageRight();
                } else {
                    scrollPageDown();
                }
            } else if (ComponentUtils.isCancelKey(e)) {
                // The cancel key sends the canvas a bind cancel, aborting the interaction
                // currently in progress on the canvas.
                runCommandWithArg("bind", "-cancel");
            }
        }

        @Override
        public void keyReleased(KeyEvent e) {
            // Not implemented
        }
    }


    //****************************************************************
    // INPUT HANDLER SUPPORT
    //****************************************************************

private class DiagramMouseListener extends MouseAdapter implements NlviewListener {

    private boolean keepSelection = false;

    /**
     * Not read or written by any method shown here.
     */
    private boolean inSelectionNotify;

    /**
     * Pointer position at the last middle-button pan step; each drag measures its delta from it
     * and then overwrites it.
     */
    private int panLastX = 0;
    private int panLastY = 0;

    /**
     * Value of Clock.now() at the last auto-scroll that actually moved the view; it throttles
     * autoScroll.
     */
    private long lastAutoScrollTime = 0;

    /**
     * Set when the right button is pressed and reset at the start of every press.
     */
    private boolean ignoreEmptySelection = false;

    @Override
    public void pageNotify(NlviewPageNotifyEvent nlViewEvent) {
    }

    /**
     * Double left click resolves the canvas object under the pointer; single clicks are left to
     * press and release.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
    if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
      handleCanvasPick(e);
    }
    }

    /**
     * Every press takes focus, ends annotation editing and runs the paste command before any
     * button-specific handling.
     */
    @Override
    public void mousePressed(MouseEvent e) {
    if (isDisposed()) {
      return;
    }
    nlview.requestFocusInWindow();
    annotationController.stopEditing(true);
    ignoreEmptySelection = false;
    runPasteCommand();

    // Middle press only records the pan start; mouseDragged does the scrolling. Right press only
    // marks the selection, and the menu opens on release.
    if (SwingUtilities.isMiddleMouseButton(e)) {
      panLastX = e.getX();
      panLastY = e.getY();
      nlview.setCursor(ComponentUtils.MOVE_CURSOR);
    } else if (SwingUtilities.isRightMouseButton(e)) {
      ignoreEmptySelection = true;
    } else if (connectModeHandler != null) {
      connectModeHandler.finishConnection();
    } else {
        // While interaction is blocked nothing is picked, so contextTarget stays null and the
        // release cannot end connect mode.
        if (!AppEnvironment.isInteractionBlocked()) {
      contextTarget = pickObject(e.getX(), e.getY());
      // Pressing on a pickable object turns on connect mode through the toggle; otherwise the
      // cursor and drag bindings are refreshed for the press point.
      if (contextTarget != null) {
        connectModeToggle.setSelected(true);
      } else {
        updateCursor(e.getPoint());
      }
        }
    }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    if (host.getPrimaryMode() == InteractionMode.SELECT_AREA_MODE) {
      startSelectAreaMode();
    }
    }

    /**
     * Skips all work when the view or design is empty, or the application is busy or blocked;
     * otherwise shows a crosshair in area-select mode, feeds connect mode, or updates tooltip and
     * cursor.
     */
    @Override
    public void mouseMoved(MouseEvent e) {
    if (isDisposed()) {
      return;
    }
    if (!isEmpty() && !(design.isEmpty() || AppEnvironment.isBusy() || AppEnvironment.isInteractionBlocked())) {
      hasViewName = true;
      if (host.getPrimaryMode() == InteractionMode.SELECT_AREA_MODE) {
        nlview.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
      } else {
        if (connectModeHandler != null) {
          // Clear tooltip; no tooltips while connecting
          nlview.setToolTipText("");
          connectModeHandler.handleMouseEvent(e);
        } else {
          // Generate tooltip text
          updateToolTip(e.getPoint());

          // Set up dragging or resizing functionality
          updateCursor(e.getPoint());
        }
      }
    }
    }

    /**
     * Completes the gesture begun by the press: connect mode ends, bindings reset, the grid hides
     * and drag state clears.
     */
    @Override
    public void mouseReleased(MouseEvent e) {
    if (isDisposed()) {
      return;
    }

    // The context menu opens on the event queue after this release finishes; the early return
    // keeps contextTarget and the drag state as they are.
    if (SwingUtilities.isRightMouseButton(e)) {
      SwingUtilities.invokeLater(() -> showContextMenu(e));
      return;
    }

    if (connectModeHandler != null && contextTarget != null) {
      SelectableObject target1 = contextTarget;
      SelectableObject target2 = pickObject(e.getX(), e.getY());
      // Releasing on the object that was pressed turns connect mode off again, so a plain click on
      // an object starts no connection.
      if (target2 != null && target2.equals(target1)) {
        // Released on the same object as the mouse press
        connectModeToggle.setSelected(false);
      } else {
        // The toggle is cleared only if the connection finished and the handler still exists
        // afterwards, since finishing can already have ended connect mode.
        if (connectModeHandler.finishConnection()) {
          if (connectModeHandler != null) {
            connectModeToggle.setSelected(false);
          }
        }
      }
    }

    if (host.getPrimaryMode() != InteractionMode.SELECT_AREA_MODE) {
      resetMouseBindings();
    }

    // Hides the grid that mouseDragged shows while a block or connector is dragged.
    runCommandWithTwoArgs("property", "showgrid", "0");

    contextTarget = null;
    dragOid = null;
    dragPoint = null;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (isDisposed()) {
            return;
        }

        if (SwingUtilities.isRightMouseButton(e)) { // Do nothing if the right button is pressed/dragged
            return;
        }

        // With swapped buttons every non-right drag edits; otherwise a middle drag pans and any
        // other drag edits.
        if (AppEnvironment.swapLeftMiddleButtons() || !SwingUtilities.isMiddleMouseButton(e)) { // if not scrolling...
            if (host.getPrimaryMode() != InteractionMode.SELECT_AREA_MODE && !AppEnvironment.isInteractionBlocked()) {
                if (connectModeHandler != null) {
                    autoScroll(e.getPoint());
                    connectModeHandler.handleMouseEvent(e);
                } else {
                    // Dragging a pinned object turns the grid on and stores the refusal message
                    // and point; the drag itself is left to the canvas bindings set by
                    // updateDragTarget.
                    if (draggedBlock != null || draggedConnector != null) {
                        runCommandWithTwoArgs("property", "showgrid", "1");
                        SelectableObject target = draggedBlock != null ? draggedBlock : draggedConnector;
                        if (!canMove(target)) {
                            dragOid = "Unable to drag pinned objects. You can enable dragging from \"Diagram Settings|General\" options view.";
                            dragPoint = e.getPoint();
                        }
                    }

                    // Highlight the instance the dragged block can be moved into
                    BlockContainerData target = findInstanceAt(e.getPoint());
                    // A container under the pointer is highlighted only when the dragged block is
                    // movable, is not that container itself, and the design accepts the move;
                    // otherwise any highlight is cleared.
                    if (target != null && draggedBlock != null && canMove(draggedBlock) &&
                            // Not over the dragged block itself
                            !draggedBlock.equals(target) &&
                            // Otherwise, check whether we can make a viable operation
                            design.canMoveInto(draggedBlock, target)) {
                        highlightInstance(target);
                    } else {
                        clearHighlight();
                    }
                    hasViewName = true;
                }
            }
        } else { // Scroll the Design
            nlview.setCursor(ComponentUtils.MOVE_CURSOR);

            // Panning moves the view opposite to the pointer. If the last X was 100 and the new X
            // is 110, dx is 10 and the scroll origin drops by 10, so the content follows the
            // mouse.
            int dx = e.getX() - panLastX;
            int dy = e.getY() - panLastY;
            panLastX = e.getX();
            panLastY = e.getY();

            Point origin = getScrollPosition();
            int originx = origin.x - dx;
            int originy = origin.y - dy;
            setScrollPosition(new Point(originx, originy));
        }
    }

    /**
     * Ctrl plus wheel zooms by 0.5 per notch around the pointer. A rotation of -2 sends two "+0.5"
     * zoom commands, each only if canZoomIn still allows it.
     */
    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        if (e.isControlDown()) {
            int n = e.getWheelRotation();
            boolean up = n < 0;
            for (int i = 0, cnt = Math.abs(n); i < cnt; ++i) {
                if (up) {
                    if (canZoomIn()) {
                        runCommandLine("zoom -x " + Integer.toString(e.getX()) +
                                    " -y " + Integer.toString(e.getY()) + " +0.5");
                    }
                } else {
                    if (canZoomOut()) {
                        runCommandLine("zoom -x " + Integer.toString(e.getX()) +
                                    " -y " + Integer.toString(e.getY()) + " -0.5");
                    }
                }
            }
            // Consuming the event keeps the Ctrl-wheel gesture from also scrolling the canvas.
            e.consume();
        }
    }
        /**
     * Automatically scroll the canvas if the mouse cursor reaches
     * the edges of the canvas.
     * @param mouseLocation - mouse cursor location
     */
    private void autoScroll(Point mouseLocation) {
        // Scrolls toward a pointer that has left the visible area during a connect drag, at most
        // once per 200 units of Clock.now(), and only counts a scroll that actually moved the
        // view.
        if (isDisposed()) {
            return;
        }
        if (((Clock) null).now() - lastAutoScrollTime < 200) {
            return;
        }
        Point origin = getScrollPosition();
        // The passed point is changed in place to page coordinates, making it comparable with the
        // visible rectangle, which starts at the scroll origin.
        mouseLocation.translate(origin.x, origin.y);
        Rectangle r0 = new Rectangle(origin, new Dimension(nlview.getWidth(), nlview.getHeight()));
        if (r0.contains(mouseLocation)) {
            // No need to scroll if mouse is inside the current view
            return;
        }

        boolean scrollLeft = false;
        boolean scrollRight = false;
        boolean scrollUp = false;
        boolean scrollDown = false;
        // Edge margin in pixels; as the pointer is already outside the view when this runs, the
        // direction tests in practice just say which side it left by.
        int t = 3; // Define the margin
        if (mouseLocation.x < origin.x + t) {
            scrollLeft = true;
        } else if (mouseLocation.x > r0.getMaxX() - t) {
            scrollRight = true;
        }
        if (mouseLocation.y < origin.y + t) {
            scrollUp = true;
        } else if (mouseLocation.y > r0.getMaxY() - t) {
            scrollDown = true;
        }
        if (!(scrollLeft || scrollRight || scrollUp || scrollDown)) {
            return;
        }
        // Each step is at least 5 pixels, or the full distance past the edge if larger. With the
        // view 800 wide at origin 100, a pointer at view x 830 is at page x 930, 30 past maxX 900,
        // so the new x is 130.
        final int dx = 5;
        Point p = new Point(origin);
        if (scrollLeft) {
            p.x -= Math.max(dx, r0.x - mouseLocation.x);
        } else if (scrollRight) {
            p.x = (int) (p.x + Math.max(dx, mouseLocation.x - r0.getMaxX()));
        }
        if (scrollUp) {
            p.y -= Math.max(dx, r0.y - mouseLocation.y);
        } else if (scrollDown) {
            p.y = (int) (p.y + Math.max(dx, mouseLocation.y - r0.getMaxY()));
        }

        // Ensure that we will never scroll out of bounds
        Dimension pageSize = getPageSize();
        // Clamps to the page size minus the view size first and to zero second, so a page smaller
        // than the view yields origin 0 rather than a negative one.
        p.x = Math.min(p.x, pageSize.width - nlview.getWidth());
        p.y = Math.min(p.y, pageSize.height - nlview.getHeight());
        p.x = Math.max(0, p.x);
        p.y = Math.max(0, p.y);

        // The time stamp is updated only when the origin changes, so an edge hit that is clamped
        // away does not start the throttle.
        if (!p.equals(origin)) {
            setScrollPosition(p);
            lastAutoScrollTime = ((Clock) null).now();
        }
    }
};

}
