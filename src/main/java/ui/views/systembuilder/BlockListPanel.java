package ui.views.systembuilder;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import ui.data.addr.AnchorNode;

/**
 * A list of the blocks of a block design container, by name.
 */
public class BlockListPanel extends JPanel {

    private final DefaultListModel<AnchorNode> blocks = new DefaultListModel<AnchorNode>();
    private final JList<AnchorNode> list = new JList<AnchorNode>(blocks);

    public BlockListPanel() {
        super(new BorderLayout());
        add(new JScrollPane(list), BorderLayout.CENTER);
    }

    /** Shows the given blocks, replacing the ones shown before. */
    public void setBlocks(List<AnchorNode> nodes) {
        blocks.clear();
        if (nodes != null) {
            for (AnchorNode node : nodes) {
                blocks.addElement(node);
            }
        }
    }

    /** The block selected in the list; null when none. */
    public AnchorNode getSelectedBlock() {
        return list.getSelectedValue();
    }
}
