package ui.views.designtree;

import ui.data.common.NoneObject;

/**
 * TreeNode for displaying text in the design tree.
 */
public class TextNode extends BaseDesignNode {
    
    /** The text to display. */
    private String text;

    /**
     * Constructor.
     * 
     * @param none the NoneObject to create the node for.
     * @param text the text to display.
     */
    public TextNode(NoneObject none, String text) {
        super(none);
        // The text is kept apart from the NoneObject user object and stored as given, null
        // included.
        this.text = text;
    }
    
    /**
     * Get the text the node is displaying.
     * 
     * @return the text to display in the DesignTree.
     */
    public String getText() {
        return this.text;
    }
}
