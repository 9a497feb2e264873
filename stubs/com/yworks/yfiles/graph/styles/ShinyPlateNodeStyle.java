// Stand-in for the graph library's plate node style: a node drawn as a rounded rectangle filled
// with a paint (and a soft shadow unless turned off).
package com.yworks.yfiles.graph.styles;

import java.awt.Color;
import java.awt.Paint;
import java.awt.geom.RoundRectangle2D;

import com.yworks.yfiles.geometry.k;
import com.yworks.yfiles.view.bt;
import com.yworks.yfiles.view.by;

/**
 * Unlike the library's shiny plate style, this stub draws only a flat rounded fill and an optional
 * offset translucent shadow, with no shine or outline.
 */
public class ShinyPlateNodeStyle implements F {

    private Paint paint = Color.white;
    private boolean shadowDrawingEnabled = true;

    private final NodeRendererSupport renderer = new NodeRendererSupport() {
        @Override
        public by a(bt context) {
            k l = node.getLayout();
            RoundRectangle2D.Double r = new RoundRectangle2D.Double(l.getX(), l.getY(), l.getWidth(), l.getHeight(),
                    6, 6);
            boolean shadow = shadowDrawingEnabled;
            Paint fill = paint;
            return (ctx, g) -> {
                if (shadow) {
                    g.setColor(new Color(0, 0, 0, 40));
                    g.fill(new RoundRectangle2D.Double(r.x + 2, r.y + 2, r.width, r.height, 6, 6));
                }
                g.setPaint(fill);
                g.fill(r);
            };
        }
    };

    public ShinyPlateNodeStyle() {
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setShadowDrawingEnabled(boolean enabled) {
        this.shadowDrawingEnabled = enabled;
    }

    @Override
    public G nw() {
        return renderer;
    }
}
