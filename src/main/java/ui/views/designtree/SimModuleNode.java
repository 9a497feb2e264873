package ui.views.designtree;

import ui.data.design.SrcFile;

/**
 * A tree node for a source file that defines modules, such as an HDL source. The node counts the
 * modules below it; a file without modules counts as one item.
 */
public class SimModuleNode extends BaseDesignNode {

    /**
     * @param source the associated source file
     */
    public SimModuleNode(SrcFile source) {
        super(source);
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        return count > 0 ? count : 1;
    }
}
