package ui.views.sioscan.chart;

import java.util.ArrayList;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.labtools.sio.Device;
import ui.data.labtools.sio.Gt;
import ui.utils.collections.tuples.Pair2;

/**
 * Helpers of the serial I/O scan charts: the tick step and rounded range of a sample axis, and
 * the GT transceivers whose real-time scans can be charted.
 */
public final class TickMath {

    /** GTs seen in hardware selections, most recent last. */
    private static final ArrayList<Gt> knownGts = new ArrayList<>();

    private TickMath() {
    }

    /**
     * A "nice" tick step for an axis of the given size (1, 2 or 5 times a power of ten, about a
     * tenth of the size) and the size rounded up to a whole number of steps. For 8000 samples
     * the step is 1000 and the range 8000; for 730 it is 100 and 800.
     *
     * @return the rounded range first, the step second
     */
    public static Pair2<Integer, Integer> getRangeBounds(int size) {
        if (size <= 0) {
            return new Pair2<>(0, 1);
        }
        double raw = size / 10.0;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double residual = raw / magnitude;
        double nice;
        if (residual > 5) {
            nice = 10;
        } else if (residual > 2) {
            nice = 5;
        } else if (residual > 1) {
            nice = 2;
        } else {
            nice = 1;
        }
        int step = Math.max(1, (int) Math.round(nice * magnitude));
        int range = (int) (Math.ceil(size / (double) step) * step);
        return new Pair2<>(range, step);
    }

    /**
     * True when the selection holds transceiver objects whose scans can be shown in real time
     * (GTs, receivers, transmitters or links). The GTs among them are remembered for getGtFor.
     */
    public static boolean hasTicks(SelectionModel2 selection) {
        if (selection == null) {
            return false;
        }
        boolean found = false;
        for (SelectableObject obj : selection.getSelection()) {
            if (obj instanceof Gt) {
                remember((Gt) obj);
                found = true;
            } else if (obj.getObjectType() == ObjectType.HW_SIO_RX || obj.getObjectType() == ObjectType.HW_SIO_TX
                    || obj.getObjectType() == ObjectType.HW_SIO_LINK) {
                found = true;
            }
        }
        return found;
    }

    /** Records a GT for later lookup by device. */
    public static synchronized void remember(Gt gt) {
        knownGts.remove(gt);
        knownGts.add(gt);
    }

    /**
     * The most recently seen GT of the device (its name starts with the device's name), or null
     * when none of the device's GTs has been selected yet.
     */
    public static synchronized Gt getGtFor(Device device) {
        if (device == null || device.getName() == null) {
            return null;
        }
        String prefix = device.getName();
        for (int i = knownGts.size() - 1; i >= 0; i--) {
            Gt gt = knownGts.get(i);
            String name = gt.getName();
            if (name != null && name.startsWith(prefix)) {
                return gt;
            }
        }
        return null;
    }
}
