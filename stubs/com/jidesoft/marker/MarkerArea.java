// Stand-in for the vendor's marker area: a small working replacement on Swing.
package com.jidesoft.marker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The strip beside a document showing where its markers are: the eye at the top sums them up,
 * and the stripe below has a mark for each marker at the height of its line. A click on a mark
 * shows the marked text.
 */
public class MarkerArea extends JPanel implements MarkerListener {

    /** The colour of the eye when there are no markers. */
    public static final Color DEFAULT_FINE_COLOR = new Color(0, 170, 0);

    private MarkerSupport markerSupport;
    private final MarkerEye markerEye;
    private final JComponent stripe;
    private final Map<Integer, Color> markerColors = new HashMap<>();
    private MarkerEyePainter eyePainter = new DefaultMarkerEyePainter();
    private MarkerStripePainter stripePainter;
    private int mode;
    private boolean inspecting;

    public MarkerArea() {
        this(null);
    }

    public MarkerArea(MarkerSupport markerSupport) {
        super(new BorderLayout());
        markerEye = new MarkerEye(this);
        stripe = createStripe();
        add(markerEye, BorderLayout.NORTH);
        add(stripe, BorderLayout.CENTER);
        setMarkerSupport(markerSupport);
        registerMarkerColor(0, Color.RED);
        registerMarkerColor(1, Color.ORANGE);
    }

    /** The stripe with the marks; subclasses may make their own. */
    protected JComponent createStripe() {
        JComponent c = new JComponent() {
            @Override
            protected void paintComponent(Graphics g) {
                paintStripe(this, g);
            }

            @Override
            public String getToolTipText(MouseEvent event) {
                Marker m = markerAt(this, event.getY());
                return m == null ? null : m.getToolTipText();
            }
        };
        c.setToolTipText("");
        c.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                Marker m = markerAt((Component) e.getSource(), e.getY());
                if (m != null && markerSupport != null) {
                    markerSupport.showMarker(m);
                }
            }
        });
        return c;
    }

    public MarkerSupport getMarkerSupport() {
        return markerSupport;
    }

    public void setMarkerSupport(MarkerSupport markerSupport) {
        if (this.markerSupport != null && this.markerSupport.getMarkerModel() != null) {
            this.markerSupport.getMarkerModel().removeMarkerListener(this);
        }
        this.markerSupport = markerSupport;
        if (markerSupport != null && markerSupport.getMarkerModel() != null) {
            markerSupport.getMarkerModel().addMarkerListener(this);
        }
        repaint();
    }

    public MarkerEye getMarkerEye() {
        return markerEye;
    }

    public void registerMarkerColor(int type, Color color) {
        markerColors.put(type, color);
        repaint();
    }

    /** The colour of a marker type. */
    public Color getMarkerColor(int type) {
        Color c = markerColors.get(type);
        return c == null ? Color.GRAY : c;
    }

    public MarkerEyePainter getEyePainter() {
        return eyePainter;
    }

    public void setEyePainter(MarkerEyePainter eyePainter) {
        this.eyePainter = eyePainter;
        markerEye.repaint();
    }

    public void setStripePainter(MarkerStripePainter stripePainter) {
        this.stripePainter = stripePainter;
        repaint();
    }

    /** A number the eye painter may use to tell what it sums up. */
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        markerEye.repaint();
    }

    /** Whether the document is being checked right now. */
    public boolean isInspecting() {
        return inspecting;
    }

    public void setInspecting(boolean inspecting) {
        this.inspecting = inspecting;
        markerEye.repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(14, super.getPreferredSize().height);
    }

    private Rectangle markRect(Component c, Marker m) {
        int lines = Math.max(1, markerSupport.getLineCount());
        int line = markerSupport.getLineNumber(m.getStartOffset());
        int y = (int) ((long) line * Math.max(1, c.getHeight() - 3) / lines);
        return new Rectangle(2, y, Math.max(1, c.getWidth() - 4), 3);
    }

    private void paintStripe(Component c, Graphics g) {
        if (markerSupport == null || markerSupport.getMarkerModel() == null) {
            return;
        }
        List<Marker> markers = markerSupport.getMarkerModel().getMarkers();
        for (Marker m : markers) {
            Rectangle r = markRect(c, m);
            Color color = getMarkerColor(m.getType());
            if (stripePainter != null) {
                stripePainter.paintMarker(c, g, r, color, m);
            }
            else {
                g.setColor(color);
                g.fillRect(r.x, r.y, r.width, r.height);
            }
        }
    }

    private Marker markerAt(Component c, int y) {
        if (markerSupport == null || markerSupport.getMarkerModel() == null) {
            return null;
        }
        for (Marker m : markerSupport.getMarkerModel().getMarkers()) {
            Rectangle r = markRect(c, m);
            if (y >= r.y - 2 && y <= r.y + r.height + 2) {
                return m;
            }
        }
        return null;
    }

    /** Repaints the marks when the markers change. */
    public void markersChanged(MarkerEvent e) {
        repaint();
    }

    /** Stops listening to the marker model. */
    public void dispose() {
        setMarkerSupport(null);
    }
}
