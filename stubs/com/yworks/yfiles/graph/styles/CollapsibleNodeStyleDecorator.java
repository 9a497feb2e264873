// Stand-in for the graph library's collapsible group style: it draws a wrapped node style and a
// button (tz) to open or close the group at the button placement.
package com.yworks.yfiles.graph.styles;

import com.yworks.yfiles.geometry.SizeD;
import com.yworks.yfiles.graph.labelmodels.InteriorLabelModel;
import com.yworks.yfiles.graph.labelmodels.n;

public class CollapsibleNodeStyleDecorator implements F {

    private final F wrapped;
    private final CollapsibleNodeStyleDecoratorRenderer renderer;
    private n buttonPlacement = InteriorLabelModel.NORTH_WEST;
    private o buttonStyle;

    public CollapsibleNodeStyleDecorator(F wrapped, CollapsibleNodeStyleDecoratorRenderer renderer) {
        this.wrapped = wrapped;
        this.renderer = renderer;
    }

    public F getWrapped() {
        return wrapped;
    }

    public n getButtonPlacement() {
        return buttonPlacement;
    }

    public void setButtonPlacement(n placement) {
        this.buttonPlacement = placement;
    }

    /** The style of the open/close button. */
    public o tz() {
        if (buttonStyle == null) {
            buttonStyle = new o(new SizeD(14, 14), true);
        }
        return buttonStyle;
    }

    @Override
    public G nw() {
        return renderer;
    }
}
