// Stand-in for the graph library's export helper: the world area to export with scale, zoom and margins; it gives the image size (aoK, aoL) and the render context for a canvas (n).
package com.yworks.yfiles.view;

import java.awt.geom.AffineTransform;

import com.yworks.yfiles.geometry.InsetsD;
import com.yworks.yfiles.geometry.RectD;

public class R {

    private final RectD worldBounds;
    private double scale = 1.0;
    private double zoom = 1.0;
    private InsetsD margins = new InsetsD(5);

    public R(RectD worldBounds) {
        this.worldBounds = worldBounds;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setZoom(double zoom) {
        this.zoom = zoom;
    }

    /** Sets the margins around the exported area. */
    public void o(InsetsD margins) {
        this.margins = margins;
    }

    /** The margins around the exported area. */
    public InsetsD aoJ() {
        return margins;
    }

    /** The width of the export in pixels, without margins. */
    public int aoK() {
        return (int) Math.ceil(worldBounds.width * scale * zoom);
    }

    /** The height of the export in pixels, without margins. */
    public int aoL() {
        return (int) Math.ceil(worldBounds.height * scale * zoom);
    }

    /** The render context that maps the exported world area onto the image. */
    public bt n(CanvasComponent canvas) {
        AffineTransform t = AffineTransform.getScaleInstance(scale * zoom, scale * zoom);
        t.translate(-worldBounds.x, -worldBounds.y);
        return canvas.n(worldBounds, t);
    }
}
