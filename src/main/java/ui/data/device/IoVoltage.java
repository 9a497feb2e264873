package ui.data.device;

import java.util.HashMap;
import java.util.Map;

/**
 * The supply voltage of an I/O standard. There is one object per value, so voltages may be
 * compared by identity.
 */
public final class IoVoltage {

    private static final Map<Float, IoVoltage> VALUES = new HashMap<Float, IoVoltage>();

    private final float volts;

    private IoVoltage(float volts) {
        this.volts = volts;
    }

    /** The one object for this value. */
    public static synchronized IoVoltage of(float volts) {
        IoVoltage v = VALUES.get(volts);
        if (v == null) {
            v = new IoVoltage(volts);
            VALUES.put(volts, v);
        }
        return v;
    }

    public float getVolts() {
        return volts;
    }

    /** For example 1.8 shows as "1.8V". */
    @Override
    public String toString() {
        return volts + "V";
    }
}
