package ui.views.designs.flownav.plaf;

import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

/**
 * The look of the flow navigator tree: the plain tree look, with the test for the expand control
 * open to the navigator so that a click there toggles a step instead of running it.
 */
public class FlowNavigatorCustomTreeUI extends BasicTreeUI {

    @Override
    public boolean isLocationInExpandControl(TreePath path, int mouseX, int mouseY) {
        return super.isLocationInExpandControl(path, mouseX, mouseY);
    }
}
