// Part of the stand-in for the graph library's graph input modes: the child modes a viewer or
// editor mode is made of and installs with itself, and the item kinds it may select.
package com.yworks.yfiles.view.input;

import java.util.ArrayList;
import java.util.List;

import com.yworks.yfiles.graph.GraphItemTypes;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.view.CanvasComponent;
import com.yworks.yfiles.view.GraphComponent;
import com.yworks.yfiles.view.bq;

public abstract class GraphInputModeBase extends a {

    private final List<a> modes = new ArrayList<a>();
    private GraphItemTypes selectableItems = GraphItemTypes.ALL;
    private GraphItemTypes marqueeSelectableItems = GraphItemTypes.ALL;
    private GraphItemTypes clickSelectableItems = GraphItemTypes.ALL;
    /**
     * These four are bare input mode bases that react to no input in this stub. In yFiles the
     * lasso, hover and wait modes select items, report hovered items or block input.
     */
    private final a lassoSelectionInputMode = new a();
    private final a mouseHoverInputMode = new a();
    private final a itemHoverInputMode = new a();
    private final a waitInputMode = new a();
    private final PopupMenuInputMode popupMenuInputMode = new PopupMenuInputMode();
    private dH keyboardInputMode;
    private MoveViewportInputMode moveViewportInputMode;
    private eG navigationInputMode;

    protected GraphInputModeBase() {
        modes.add(lassoSelectionInputMode);
        modes.add(mouseHoverInputMode);
        modes.add(itemHoverInputMode);
        modes.add(waitInputMode);
        modes.add(popupMenuInputMode);
    }

    /** Makes the keyboard mode. */
    protected dH axa() {
        return new dH();
    }

    /** Makes the viewport mode. */
    protected MoveViewportInputMode awd() {
        return new MoveViewportInputMode();
    }

    /** Makes the navigation mode. */
    protected eG awX() {
        return new eG();
    }

    /** Adds a child mode. */
    public void d(a mode) {
        if (!modes.contains(mode)) {
            modes.add(mode);
            cP context = getInputModeContext();
            if (context != null) {
                mode.a(context, null);
            }
        }
    }

    /** Removes a child mode. */
    public void e(a mode) {
        if (modes.remove(mode)) {
            cP context = getInputModeContext();
            if (context != null) {
                mode.uninstall(context);
            }
        }
    }

    @Override
    public void a(cP context, U controller) {
        super.a(context, controller);
        getKeyboardInputMode();
        getMoveViewportInputMode();
        getNavigationInputMode();
        // Children install in the order they were added, and the priority a child carries is never
        // read. yFiles, by contrast, orders the child modes of a multiplexing mode by their
        // priority.
        for (a mode : new ArrayList<a>(modes)) {
            mode.a(context, controller);
        }
    }

    @Override
    public void uninstall(cP context) {
        for (a mode : new ArrayList<a>(modes)) {
            mode.uninstall(context);
        }
        super.uninstall(context);
    }

    public dH getKeyboardInputMode() {
        if (keyboardInputMode == null) {
            keyboardInputMode = axa();
            d(keyboardInputMode);
        }
        return keyboardInputMode;
    }

    public MoveViewportInputMode getMoveViewportInputMode() {
        if (moveViewportInputMode == null) {
            moveViewportInputMode = awd();
            d(moveViewportInputMode);
        }
        return moveViewportInputMode;
    }

    public eG getNavigationInputMode() {
        if (navigationInputMode == null) {
            navigationInputMode = awX();
            d(navigationInputMode);
        }
        return navigationInputMode;
    }

    public a getLassoSelectionInputMode() {
        return lassoSelectionInputMode;
    }

    public a getMouseHoverInputMode() {
        return mouseHoverInputMode;
    }

    public a getItemHoverInputMode() {
        return itemHoverInputMode;
    }

    public a getWaitInputMode() {
        return waitInputMode;
    }

    public PopupMenuInputMode getPopupMenuInputMode() {
        return popupMenuInputMode;
    }

    /**
     * The three item-kind settings are stored but read nowhere in this stub, so they change no
     * selection behavior. In yFiles they limit which items can be selected overall, by marquee or
     * by click.
     */
    public void setSelectableItems(GraphItemTypes types) {
        this.selectableItems = types;
    }

    public void setMarqueeSelectableItems(GraphItemTypes types) {
        this.marqueeSelectableItems = types;
    }

    public void setClickSelectableItems(GraphItemTypes types) {
        this.clickSelectableItems = types;
    }

    /** The selected nodes of the view. */
    public NodeSelection getNodeSelection() {
        return new NodeSelection();
    }

    /** The selection of the view this mode is installed in, read for nodes. */
    public final class NodeSelection {

        public boolean isNodeSelected(INode node) {
            bq selection = selection();
            return selection != null && selection.isSelected(node);
        }
    }

    private bq selection() {
        cP context = getInputModeContext();
        CanvasComponent canvas = context != null ? context.jY() : null;
        return canvas instanceof GraphComponent ? ((GraphComponent) canvas).getSelection() : null;
    }
}
