// Stand-in for the graph library's group button style: the size of the button (tw) and whether it
// shows the open state (tv, set with W). Subclasses make the visual (a).
package com.yworks.yfiles.graph.styles;

import java.awt.Color;

import com.yworks.yfiles.geometry.SizeD;
import com.yworks.yfiles.view.bt;
import com.yworks.yfiles.view.by;
import com.yworks.yfiles.view.bz;

public class o implements bz {

    private final SizeD size;
    private boolean expanded;

    public o(SizeD size, boolean expanded) {
        this.size = size;
        this.expanded = expanded;
    }

    /** Whether the button shows the open state. */
    public boolean tv() {
        return expanded;
    }

    /** Sets whether the button shows the open state. */
    public void W(boolean expanded) {
        this.expanded = expanded;
    }

    /** The size of the button. */
    public SizeD tw() {
        return size;
    }

    /** A plain box with a minus (open) or plus (closed) sign. */
    @Override
    public by a(bt context) {
        int w = (int) size.width;
        int h = (int) size.height;
        boolean open = expanded;
        return (ctx, g) -> {
            g.setColor(Color.darkGray);
            g.drawRect(0, 0, w - 1, h - 1);
            g.drawLine(3, h / 2, w - 4, h / 2);
            if (!open) {
                g.drawLine(w / 2, 3, w / 2, h - 4);
            }
        };
    }

    @Override
    public by a(bt context, by oldVisual) {
        return oldVisual != null ? oldVisual : a(context);
    }
}
