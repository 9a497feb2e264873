/*
 * Diagram icon node for one or more fifo sites, placed at the first site's column and row. Its
 * label comes from its tagged sites, and two nodes are compared by those sites.
 */
package app.nodes;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Objects;

import ui.aie.buffer.FifoSite;
import ui.data.SelectableObject;
import ui.utils.diagram.node.IconNode;
import ui.utils.swing.ComponentUtils;
import ui.e.icon.Icons;

public class FifoNode extends IconNode {


    /**
     * Taken from the first fifo site given.
     */
    private Integer column;
    private Integer row;

    public FifoNode(ArrayList<FifoSite> set) {

        if(set.size() > 0) {
            column = set.get(0).getColumn();
            row = set.get(0).getRow();
        }
        addAllFifos(set);
        updateLabel();
    }

    public FifoNode(FifoSite b) {

        column = b.getColumn();
        row = b.getRow();
        addTag(b);
        updateLabel();
    }

    private void addAllFifos(ArrayList<FifoSite> set) {

        set.forEach((t) -> {
            addTag(t);
        });
    }

    public void addMember(SelectableObject b) {

        addTag(b);
        updateLabel();
    }

    /**
     * Two fifos are listed by name on separate HTML lines, more become a count such as 4 fifos,
     * and one shows its name.
     */
    private void updateLabel() {
        int size = getTags().size();
        if (size > 1 && size <= 2) {
            StringBuilder sb = new StringBuilder();
            getTags().forEach((t) -> {
                sb.append(t.getName() + "<br>");
            });
            setLabel(sb.toString());
        } else if (size > 2) {
            setLabel(size + " fifos");

        } else {
            setLabel(getTags().get(0).getName());
        }
    }

    @Override
    protected int getIconHeight() {
        return ComponentUtils.scaleFloat(21);
    }

    @Override
    protected int getIconWidth() {
        return ComponentUtils.scaleFloat(32);
    }

    @Override
    public Icons getIcon() {

        return Icons.AIE_FIFO;
    }

    @Override
    protected int getMinFontSize() {
        return ComponentUtils.scaleFloat(10);
    }

    @Override
    public int hashCode() {

        // The sum of the tag hashes does not depend on tag order, which matches equals; for
        // example, tags hashing to 5 and 7 give 12 in either order.
        int h = 0;
        for (SelectableObject t : getTags()) {
            h += Objects.hashCode(t);
        }
        return h;
    }

    @Override
    public boolean equals(Object obj) {
        // Two nodes are equal when they have the same tag count and every tag of the other is
        // contained here.
        if (!(obj instanceof FifoNode)
                || ((FifoNode) obj).getTags().size() != getTags().size()) {
            return false;
        }

        for (SelectableObject b : ((FifoNode) obj).getTags()) {

            if (!getTags().contains(b)) {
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

}
