// Stand-in for the vendor's marker eye: a small working replacement on Swing.
package com.jidesoft.marker;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * The square at the top of a marker area summing up its markers.
 */
public class MarkerEye extends JComponent {

    private final MarkerArea markerArea;

    public MarkerEye(MarkerArea markerArea) {
        this.markerArea = markerArea;
        setPreferredSize(new Dimension(14, 14));
        setToolTipText("");
    }

    @Override
    protected void paintComponent(Graphics g) {
        MarkerEyePainter painter = markerArea.getEyePainter();
        if (painter != null) {
            painter.paint(markerArea, g, new Rectangle(0, 0, getWidth(), getHeight()));
        }
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        MarkerEyePainter painter = markerArea.getEyePainter();
        return painter == null ? null : painter.getToolTipText(markerArea);
    }
}
