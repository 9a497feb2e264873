package ui.data.device.options;

/**
 * How the device view draws the device: with full detail, and whether sizes follow the zoom.
 */
public class DeviceOptions {

    /** Whether sites and BELs are drawn in full detail. */
    public boolean highDetail;

    /** Whether thresholds scale with the zoom. */
    public boolean scaledThreshold;
}
