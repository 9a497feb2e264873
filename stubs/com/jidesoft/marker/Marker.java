// Stand-in for the vendor's marker: a small working replacement on Swing.
package com.jidesoft.marker;

/**
 * A marked stretch of a document (an error, a warning ...) with a type and a tooltip.
 */
public class Marker {

    private int startOffset;
    private int endOffset;
    private int type;
    private String toolTipText;

    public Marker(int startOffset, int endOffset, int type, String toolTipText) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.type = type;
        this.toolTipText = toolTipText;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public int getEndOffset() {
        return endOffset;
    }

    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getToolTipText() {
        return toolTipText;
    }

    public void setToolTipText(String toolTipText) {
        this.toolTipText = toolTipText;
    }
}
