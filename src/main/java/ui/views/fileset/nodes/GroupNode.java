package ui.views.fileset.nodes;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import ui.data.design.SrcFile;

/**
 * A folder of the sources tree that groups files of a file set under a name, such as the files
 * of one type or one library. Its children are the nodes of the grouped files.
 */
public class GroupNode extends DefaultMutableTreeNode {

    private final String name;

    public GroupNode(String name) {
        super(name, true);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The source files of the direct children, in tree order. */
    public List<SrcFile> getSrcFiles() {
        List<SrcFile> files = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            Object child = getChildAt(i);
            if (child instanceof DefaultMutableTreeNode) {
                Object user = ((DefaultMutableTreeNode) child).getUserObject();
                if (user instanceof SrcFile) {
                    files.add((SrcFile) user);
                }
            }
        }
        return files;
    }

    @Override
    public String toString() {
        return name + " (" + getChildCount() + ")";
    }
}
