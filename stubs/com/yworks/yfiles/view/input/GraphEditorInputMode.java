// Stand-in for the graph library's editor input mode: like the viewer mode, plus the editing
// settings callers make. No editing gesture is carried out by this stand-in.
package com.yworks.yfiles.view.input;

import com.yworks.yfiles.graph.GraphItemTypes;

public class GraphEditorInputMode extends GraphInputModeBase {

    private MarqueeSelectionInputMode marqueeSelectionInputMode;
    private final MoveInputMode moveInputMode = new MoveInputMode();
    private final MoveInputMode moveUnselectedInputMode = new MoveInputMode();
    private final a createEdgeInputMode = new a();
    private boolean createNodeAllowed = true;
    private boolean createEdgeAllowed = true;
    private boolean createBendAllowed = true;
    private boolean addLabelAllowed = true;
    private boolean editLabelAllowed = true;
    private boolean editLabelOnDoubleClickAllowed = true;
    private boolean duplicateAllowed = true;
    private boolean pasteAllowed = true;
    private boolean clipboardOperationsAllowed = true;
    private GraphItemTypes deletableItems = GraphItemTypes.ALL;
    private GraphItemTypes showHandleItems = GraphItemTypes.ALL;

    public GraphEditorInputMode() {
        d(moveInputMode);
        d(moveUnselectedInputMode);
        d(createEdgeInputMode);
        moveUnselectedInputMode.setEnabled(false);
        createEdgeInputMode.setPriority(45);
        getMarqueeSelectionInputMode();
    }

    /** Makes the marquee selection mode. */
    protected MarqueeSelectionInputMode awV() {
        return new MarqueeSelectionInputMode();
    }

    public MarqueeSelectionInputMode getMarqueeSelectionInputMode() {
        if (marqueeSelectionInputMode == null) {
            marqueeSelectionInputMode = awV();
            d(marqueeSelectionInputMode);
        }
        return marqueeSelectionInputMode;
    }

    public MoveInputMode getMoveInputMode() {
        return moveInputMode;
    }

    public MoveInputMode getMoveUnselectedInputMode() {
        return moveUnselectedInputMode;
    }

    public a getCreateEdgeInputMode() {
        return createEdgeInputMode;
    }

    /**
     * This setter and the ones below only store the value, and nothing in this stub reads it,
     * whereas the library's editor mode uses each such setting to allow or block the matching
     * gesture, such as creating a node on a click.
     */
    public void setCreateNodeAllowed(boolean allowed) {
        this.createNodeAllowed = allowed;
    }

    public void setCreateEdgeAllowed(boolean allowed) {
        this.createEdgeAllowed = allowed;
    }

    public void setCreateBendAllowed(boolean allowed) {
        this.createBendAllowed = allowed;
    }

    public void setAddLabelAllowed(boolean allowed) {
        this.addLabelAllowed = allowed;
    }

    public void setEditLabelAllowed(boolean allowed) {
        this.editLabelAllowed = allowed;
    }

    public void setEditLabelOnDoubleClickAllowed(boolean allowed) {
        this.editLabelOnDoubleClickAllowed = allowed;
    }

    public void setDuplicateAllowed(boolean allowed) {
        this.duplicateAllowed = allowed;
    }

    public void setPasteAllowed(boolean allowed) {
        this.pasteAllowed = allowed;
    }

    public void setClipboardOperationsAllowed(boolean allowed) {
        this.clipboardOperationsAllowed = allowed;
    }

    public void setDeletableItems(GraphItemTypes types) {
        this.deletableItems = types;
    }

    public void setShowHandleItems(GraphItemTypes types) {
        this.showHandleItems = types;
    }
}
