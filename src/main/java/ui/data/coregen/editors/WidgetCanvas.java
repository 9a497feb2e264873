package ui.data.coregen.editors;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

import ui.xpeguajni.XPG_GuiGTWidget;
import ui.xpeguajni.XPG_JModel;

/**
 * The drawing area of a transceiver widget of an XPG page. Its scroll bars pan the view: a bar's
 * value away from the middle of its range shifts the drawing by that many pixels.
 */
public class WidgetCanvas extends JPanel implements AdjustmentListener {
    private static final int CENTER = 128;
    private final XPG_GuiGTWidget widget;
    private int panX;
    private int panY;

    public WidgetCanvas(XPG_JModel model, XPG_GuiGTWidget widget) {
        this.widget = widget;
        setBackground(Color.WHITE);
    }

    /**
     * A vertical bar pans up and down, a horizontal one sideways.
     */
    public void addAdjustable(JScrollBar bar) {
        bar.addAdjustmentListener(this);
    }

    @Override
    public void adjustmentValueChanged(AdjustmentEvent e) {
        int offset = e.getValue() - CENTER;
        if (e.getAdjustable().getOrientation() == JScrollBar.VERTICAL) {
            panY = offset;
        } else {
            panX = offset;
        }
        repaint();
    }

    public void refresh(XPG_JModel model) {
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.setColor(Color.BLACK);
        g.drawString(widget != null ? widget.getName() : "", 10 - panX, 20 - panY);
    }
}
