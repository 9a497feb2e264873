package ui.views.catalog;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

import ui.data.coregen.BillOfMaterials;
import ui.data.coregen.BusInterface;
import ui.data.coregen.Component2;

/**
 * Symbol of an IP: a box with the IP's name, its slave interfaces on the left edge and its
 * master interfaces on the right. The symbol is read from the IP's component or from its bill of
 * materials; an interface filter, when given, keeps only interfaces whose names contain it.
 * Scroll bars linked to the canvas pan the symbol.
 */
public class XciBomView {

    private static final int PIN_PITCH = 20;
    private static final int PIN_LENGTH = 24;
    private static final int BOX_MIN_WIDTH = 140;
    private static final int MARGIN = 40;
    private static final int CENTER = 128;

    private final Object source;
    private final String filter;
    private final SymbolCanvas canvas = new SymbolCanvas();
    private final Viewer viewer = new Viewer();

    private String title = "";
    private final List<String> leftPins = new ArrayList<>();
    private final List<String> rightPins = new ArrayList<>();

    /**
     * @param source the IP: a {@link Component2} or a {@link BillOfMaterials}
     * @param filter text an interface name must contain to be shown; empty shows all
     */
    public XciBomView(Object source, String filter) {
        this.source = source;
        this.filter = filter == null ? "" : filter;
        refresh();
    }

    /** Re-reads the interfaces of the IP and redraws the symbol. */
    public void refresh() {
        leftPins.clear();
        rightPins.clear();
        List<BusInterface> interfaces = new ArrayList<>();
        if (source instanceof Component2) {
            Component2 component = (Component2) source;
            title = component.getDisplayName();
            if (component.getBusInterfaces() != null) {
                for (BusInterface bus : component.getBusInterfaces()) {
                    interfaces.add(bus);
                }
            }
        } else if (source instanceof BillOfMaterials) {
            title = "";
            List<BusInterface> list = ((BillOfMaterials) source).getBusInterfaces();
            if (list != null) {
                interfaces.addAll(list);
            }
        }
        for (BusInterface bus : interfaces) {
            String name = bus.getName();
            if (name == null || (!filter.isEmpty() && !name.contains(filter))) {
                continue;
            }
            int mode = bus.getMode();
            if (mode == BusInterface.INTERFACE_MODE_MASTER || mode == BusInterface.INTERFACE_MODE_MIRRORED_SLAVE) {
                rightPins.add(name);
            } else {
                leftPins.add(name);
            }
        }
        canvas.revalidate();
        canvas.repaint();
    }

    public SymbolCanvas getSymbolCanvas() {
        return canvas;
    }

    public Viewer getViewer() {
        return viewer;
    }

    /** Names of the interfaces drawn on the left edge. */
    public List<String> getLeftPins() {
        return leftPins;
    }

    /** Names of the interfaces drawn on the right edge. */
    public List<String> getRightPins() {
        return rightPins;
    }

    /** Gives access to the canvas the way the IP editors hold a symbol viewer. */
    public final class Viewer {
        public SymbolCanvas getCanvas() {
            return canvas;
        }

        public void setScrollBars(JScrollBar vertical, JScrollBar horizontal, JButton corner) {
            canvas.linkScrollBars(vertical, horizontal, corner);
        }
    }

    /** The drawing area of the symbol; scroll bars shift the drawing by their distance from the middle. */
    public final class SymbolCanvas extends JPanel implements AdjustmentListener {
        private int panX;
        private int panY;

        SymbolCanvas() {
            setBackground(Color.WHITE);
        }

        /** The component to place in a layout; the canvas scrolls itself. */
        public SymbolCanvas getScrollArea() {
            return this;
        }

        public void addAdjustable(JScrollBar bar) {
            bar.addAdjustmentListener(this);
        }

        public void linkScrollBars(JScrollBar vertical, JScrollBar horizontal, JButton corner) {
            if (vertical != null) {
                addAdjustable(vertical);
            }
            if (horizontal != null) {
                addAdjustable(horizontal);
            }
        }

        @Override
        public void adjustmentValueChanged(AdjustmentEvent event) {
            int offset = event.getValue() - CENTER;
            if (event.getAdjustable().getOrientation() == JScrollBar.VERTICAL) {
                panY = offset;
            } else {
                panX = offset;
            }
            repaint();
        }

        private int boxWidth(FontMetrics metrics) {
            int widest = metrics.stringWidth(title) + 20;
            int left = 0;
            for (String pin : leftPins) {
                left = Math.max(left, metrics.stringWidth(pin));
            }
            int right = 0;
            for (String pin : rightPins) {
                right = Math.max(right, metrics.stringWidth(pin));
            }
            return Math.max(BOX_MIN_WIDTH, Math.max(widest, left + right + 30));
        }

        private int boxHeight() {
            return (Math.max(leftPins.size(), rightPins.size()) + 2) * PIN_PITCH;
        }

        @Override
        public Dimension getPreferredSize() {
            FontMetrics metrics = getFontMetrics(getFont());
            return new Dimension(boxWidth(metrics) + 2 * (MARGIN + PIN_LENGTH), boxHeight() + 2 * MARGIN);
        }

        @Override
        protected void paintComponent(Graphics graphics) {
            super.paintComponent(graphics);
            Graphics2D g = (Graphics2D) graphics.create();
            try {
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                FontMetrics metrics = g.getFontMetrics();
                int width = boxWidth(metrics);
                int height = boxHeight();
                int x = (getWidth() - width) / 2 - panX;
                int y = Math.max(MARGIN, (getHeight() - height) / 2) - panY;

                g.setColor(new Color(0xEE, 0xF3, 0xFA));
                g.fillRect(x, y, width, height);
                g.setColor(Color.DARK_GRAY);
                g.setStroke(new BasicStroke(1.5f));
                g.drawRect(x, y, width, height);

                Font plain = g.getFont();
                g.setFont(plain.deriveFont(Font.BOLD));
                FontMetrics bold = g.getFontMetrics();
                g.drawString(title, x + (width - bold.stringWidth(title)) / 2, y + PIN_PITCH - 4);
                g.setFont(plain);

                int ascent = metrics.getAscent();
                for (int i = 0; i < leftPins.size(); i++) {
                    int py = y + (i + 2) * PIN_PITCH;
                    g.drawLine(x - PIN_LENGTH, py, x, py);
                    g.drawString(leftPins.get(i), x + 6, py + ascent / 2 - 1);
                }
                for (int i = 0; i < rightPins.size(); i++) {
                    int py = y + (i + 2) * PIN_PITCH;
                    String name = rightPins.get(i);
                    g.drawLine(x + width, py, x + width + PIN_LENGTH, py);
                    g.drawString(name, x + width - 6 - metrics.stringWidth(name), py + ascent / 2 - 1);
                }
            } finally {
                g.dispose();
            }
        }
    }
}
