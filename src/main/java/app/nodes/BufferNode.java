/*
 * Diagram icon node for one or more buffers that share a cell. Its position comes from the first
 * buffer's start and end, its tags are the buffers, and its label and equality are derived from
 * those tags.
 */
package app.nodes;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Objects;

import ui.aie.buffer.Buffer;
import ui.data.SelectableObject;
import ui.utils.diagram.node.IconNode;
import ui.utils.swing.ComponentUtils;
import ui.e.icon.Icons;

public class BufferNode extends IconNode {

    /**
     * Column and row hold the first buffer's start and end.
     */
    private Integer column;
    private Integer row;

    public BufferNode(ArrayList<Buffer> set) {

        if(set.size() > 0) {
            column = set.get(0).getStart();
            row = set.get(0).getEnd();
        }
        addAllBuffers(set);
        updateLabel();
    }

    public BufferNode(Buffer b) {

        column = b.getStart();
        row = b.getEnd();
        addTag(b);
        updateLabel();
    }

    private void addAllBuffers(ArrayList<Buffer> set) {

        set.forEach((t) -> {
            addTag(t);
        });
    }

    public void addMember(SelectableObject b) {

        addTag(b);
        updateLabel();
    }

    /**
     * One tag shows its name, two show both names on separate HTML lines, and three or more show a
     * count such as 5 buffers.
     */
    private void updateLabel() {

        int size = getTags().size();
        if(size > 1 && size <= 2) {
            StringBuilder sb = new StringBuilder();
            getTags().forEach((t) -> {
                sb.append(t.getName() + "<br>");
            });
            setLabel(sb.toString());
        } else if(size > 2) {
            setLabel(size + " buffers");

        } else {
            setLabel(getTags().get(0).getName());
        }
    }
    @Override
    protected int getIconHeight() {
        return ComponentUtils.scaleFloat(30);
    }

    @Override
    protected int getIconWidth() {
        return ComponentUtils.scaleFloat(13);
    }

    @Override
    public Icons getIcon() {

        return Icons.AIE_BUFFER;
    }

    @Override
    protected int getMinFontSize() {
        return ComponentUtils.scaleFloat(10);
    }

    @Override
    protected Color getTextColor() {
        return Color.decode("#b324e88");
    }

    @Override
	public int hashCode() {

        // Every BufferNode has the same hash, which stays consistent with the tag-based equals
        // even as addMember adds tags.
        return BufferNode.class.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
        // Two nodes are equal when they hold the same number of tags and every tag of the other is
        // found here, in any order.
        if( !(obj instanceof BufferNode) ||
                ((BufferNode)obj).getTags().size() != getTags().size()) {
            return false;
        }

        for(SelectableObject b : ((BufferNode)obj).getTags()) {

            if(!getTags().contains(b)) {
                return false;
            }
        }
		return true;
	}

    @Override
    public int getColumn() {
        return column;
    }

    @Override
    public int getRow() {
        return row;
    }

    @Override
    public boolean isSelectable() {
        return !isResizable();
    }

    @Override
    public boolean isResizable() {
        // Resizable when the column is non-negative and the row negative, for example start 2 and
        // end -1; such a node is then not selectable.
        return getColumn() >= 0 && getRow() < 0;
    }
}
