// Stand-in for the graph library's icon label style: the label drawn as an image placed in the
// label's box by the icon placement.
package com.yworks.yfiles.graph.styles;

import java.awt.Image;
import java.awt.image.BufferedImage;

import com.yworks.yfiles.geometry.SizeD;
import com.yworks.yfiles.graph.dP;
import com.yworks.yfiles.graph.labelmodels.InteriorLabelModel;
import com.yworks.yfiles.graph.labelmodels.n;
import com.yworks.yfiles.view.bt;
import com.yworks.yfiles.view.by;

/**
 * Unlike the library's icon label style, this stub ignores the icon placement and draws the image
 * at its own size from the label's origin.
 */
public class MemoryIconLabelStyle extends d {

    private Image icon;
    private n iconPlacement = InteriorLabelModel.CENTER;

    public MemoryIconLabelStyle() {
    }

    /** Sets the image. */
    public void a(BufferedImage image) {
        this.icon = image;
    }

    public void setIconPlacement(n placement) {
        this.iconPlacement = placement;
    }

    @Override
    protected by c(bt context, dP label) {
        Image img = icon;
        java.awt.geom.AffineTransform t = b(label.getLayout(), false);
        return (ctx, g) -> {
            if (img != null) {
                java.awt.Graphics2D c = (java.awt.Graphics2D) g.create();
                try {
                    c.transform(t);
                    c.drawImage(img, 0, 0, null);
                } finally {
                    c.dispose();
                }
            }
        };
    }

    @Override
    protected SizeD F(dP label) {
        return icon == null ? new SizeD(0, 0) : new SizeD(icon.getWidth(null), icon.getHeight(null));
    }
}
