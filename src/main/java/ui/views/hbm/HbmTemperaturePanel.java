package ui.views.hbm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.data.labtools.hbm.HbmDevice;

/**
 * The status strip of the HBM dashboard: the temperature of the memory stack, latest with its
 * minimum, average and maximum, coloured by how warm the stack is.
 */
public class HbmTemperaturePanel extends JPanel {

    /** Temperatures in degrees Celsius from which the stack counts as warm and as hot. */
    private static final double WARM = 85.0;
    private static final double HOT = 95.0;
    private static final String DASH = "-";

    private HbmDevice hbm;
    private final JLabel latest = new JLabel(DASH);
    private final JLabel range = new JLabel(DASH);

    public HbmTemperaturePanel(HbmDevice hbm) {
        super(new BorderLayout());
        this.hbm = hbm;
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEADING, 8, 2));
        row.add(new JLabel("Temperature (C):"));
        row.add(latest);
        row.add(range);
        add(row, BorderLayout.CENTER);
        setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        updateStatus(false);
    }

    /** Shows another HBM device. */
    public void setHbm(HbmDevice hbm) {
        this.hbm = hbm;
        updateStatus(false);
    }

    /**
     * Reads the temperatures of the device again.
     *
     * @param running whether the monitor is sampling; only its own samples are shown then
     */
    public void updateStatus(boolean running) {
        if (hbm == null) {
            clearStatus();
            return;
        }
        String text = hbm.getTemperatureLatest();
        double value = toNumber(text);
        latest.setText(text);
        latest.setForeground(Double.isNaN(value) ? Color.GRAY : value >= HOT ? HbmDashboardView.RED_TRANSLUCENT
                : value >= WARM ? HbmDashboardView.BLUE_TRANSLUCENT : HbmDashboardView.GREEN_TRANSLUCENT);
        range.setText(String.format("(min %s, avg %s, max %s)", hbm.getTemperatureMin(),
                hbm.getTemperatureAverage(), hbm.getTemperatureMax()));
    }

    /** The engine gives temperatures as text; NaN when the text is not a number, such as a dash. */
    private static double toNumber(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    /** Shows no values, as before the first sample. */
    public void clearStatus() {
        latest.setText(DASH);
        latest.setForeground(Color.GRAY);
        range.setText("");
    }

    /** Redraws after the colours of the channels changed. */
    public void updateChannelColors() {
        repaint();
    }

    public void cleanup() {
        hbm = null;
        removeAll();
    }
}
