// Stand-in for the vendor's chart legend: a small working replacement on Swing.
package com.jidesoft.chart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.style.ChartStyle;

/**
 * A row of entries naming the models of one or more charts, each with a swatch in its style's
 * colour.
 */
public class Legend extends JPanel {

    private final List<Chart> charts = new ArrayList<>();
    private Color labelColor;
    private boolean orderReversed;
    private final JPanel entries = new JPanel(new FlowLayout(FlowLayout.LEADING, 8, 2));

    public Legend() {
        super(new BorderLayout());
        entries.setOpaque(false);
        add(entries, BorderLayout.CENTER);
    }

    public Legend(Chart chart) {
        this();
        addChart(chart);
    }

    /** A legend for a chart, with rows of at most about {@code width} pixels. */
    public Legend(Chart chart, int width) {
        this(chart);
        setPreferredSize(new java.awt.Dimension(width, getPreferredSize().height));
    }

    public void addChart(Chart chart) {
        if (chart != null && !charts.contains(chart)) {
            charts.add(chart);
            refresh();
        }
    }

    public void removeChart(Chart chart) {
        charts.remove(chart);
        refresh();
    }

    /** Shows a title around the entries; null or empty shows none. */
    public void setTitle(String title) {
        setBorder(title == null || title.isEmpty() ? null : javax.swing.BorderFactory.createTitledBorder(title));
    }

    public void clear() {
        charts.clear();
        refresh();
    }

    public Color getLabelColor() {
        return labelColor;
    }

    public boolean isOrderReversed() {
        return orderReversed;
    }

    /**
     * @param reversed true to list the models of each chart last first
     */
    public void setOrderReversed(boolean reversed) {
        orderReversed = reversed;
        refresh();
    }

    /** Rebuilds the entries from the charts' models. */
    public void refresh() {
        entries.removeAll();
        for (Chart chart : charts) {
            List<ChartModel> models = new ArrayList<>(chart.getModels());
            if (orderReversed) {
                java.util.Collections.reverse(models);
            }
            for (ChartModel model : models) {
                ChartStyle style = chart.getStyle(model);
                JPanel entry = new JPanel(new BorderLayout(3, 0));
                entry.setOpaque(false);
                entry.add(new JLabel(new Swatch(style)), BorderLayout.WEST);
                entry.add(createLegendLabel(model), BorderLayout.CENTER);
                entries.add(entry);
            }
        }
        revalidate();
        repaint();
    }

    /** The label naming a model. */
    protected JComponent createLegendLabel(ChartModel model) {
        return createLegendLabel(model.getName());
    }

    /** A label with a text. */
    protected JComponent createLegendLabel(String text) {
        JLabel label = new JLabel(text);
        if (labelColor != null) {
            label.setForeground(labelColor);
        }
        return label;
    }

    private static final class Swatch implements Icon {
        private final ChartStyle style;

        Swatch(ChartStyle style) {
            this.style = style;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            Color color = style == null ? Color.GRAY
                    : style.isBarsVisible() ? style.getBarColor() : style.isPointsVisible() ? style.getPointColor() : style.getLineColor();
            g.setColor(color == null ? Color.GRAY : color);
            g.fillRect(x, y, getIconWidth(), getIconHeight());
        }

        public int getIconWidth() {
            return 10;
        }

        public int getIconHeight() {
            return 10;
        }
    }
}
