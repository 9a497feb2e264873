// Stand-in for the graph library's abstract port style: subclasses make the visual of a port (c)
// and may update an earlier one (a); a(context, port) gives the port's bounds.
package com.yworks.yfiles.graph.styles;

import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.graph.eb;
import com.yworks.yfiles.view.IBoundsProvider;
import com.yworks.yfiles.view.bj;
import com.yworks.yfiles.view.bt;
import com.yworks.yfiles.view.by;
import com.yworks.yfiles.view.bz;
import com.yworks.yfiles.view.input.cM;
import com.yworks.yfiles.view.input.cP;
import com.yworks.yfiles.view.input.cW;

public abstract class h implements I {

    private final Renderer renderer = new Renderer();

    protected h() {
    }

    /** Makes the visual of the port. */
    protected abstract by c(bt context, eb port);

    /** Updates an earlier visual of the port; here a new one is made. */
    protected by a(bt context, by oldVisual, eb port) {
        return c(context, port);
    }

    /** The bounds of the port: a small square around its location. */
    protected RectD a(bj context, eb port) {
        PointD p = port.getLocation();
        return new RectD(p.x - 3, p.y - 3, 6, 6);
    }

    @Override
    public J nr() {
        return renderer;
    }

    private final class Renderer implements J, bz, IBoundsProvider, cM, cW {
        private eb port;

        @Override
        public bz getVisualCreator(eb port, I style) {
            this.port = port;
            return this;
        }

        @Override
        public IBoundsProvider getBoundsProvider(eb port, I style) {
            this.port = port;
            return this;
        }

        @Override
        public by a(bt context) {
            return c(context, port);
        }

        @Override
        public by a(bt context, by oldVisual) {
            return oldVisual == null ? c(context, port) : h.this.a(context, oldVisual, port);
        }

        @Override
        public RectD getBounds(bj context) {
            return h.this.a(context, port);
        }

        @Override
        public boolean isHit(cP context, PointD location) {
            return port != null && h.this.a(context, port).c(location, context != null ? context.jZ() : 0);
        }

        @Override
        public boolean isInBox(cP context, RectD box) {
            if (port == null) {
                return false;
            }
            PointD p = port.getLocation();
            return box.c(p, 0);
        }
    }
}
