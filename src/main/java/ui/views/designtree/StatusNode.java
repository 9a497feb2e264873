package ui.views.designtree;

import ui.data.common.NoneObject;
import ui.data.design.CompositeFile;

/**
 * A tree node for displaying the generation status of a composite type file.
 */
public class StatusNode extends BaseDesignNode {

    /** The generation state shown by this node. */
    private CompositeFile.GenerationState status;
    /**
     * Tooltip and display name are fixed at construction; only the status can be changed later.
     */
    private String tooltip;
    private final String displayName;

    /**
     * Constructor.
     * 
     * @param nObj the associated NoneObject.
     * @param displayName the name to display.
     * @param tooltip the tooltip text.
     * @param status the generation state.
     */
    public StatusNode(NoneObject nObj, String displayName, String tooltip,
            CompositeFile.GenerationState status) {
        super(nObj);
        this.displayName = displayName;
        this.tooltip = tooltip;
        this.status = status;
    }

    public void setStatus(CompositeFile.GenerationState status) {
        this.status = status;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getTooltip() {
        return tooltip;
    }

    /**
     * A null status makes all three of these checks return false.
     */
    public boolean isStale() {
        return status == CompositeFile.GenerationState.STALE;
    }
       
    public boolean isGenerated() {
        return status == CompositeFile.GenerationState.GENERATED;
    }

    public boolean isUnsupported() {
        return status == CompositeFile.GenerationState.UNSUPPORTED;
    }

}
