package enginestub;

import ui.frmwork.events.EventType;

/**
 * Stand-in for the system monitor of the hardware server's device ({@link EngineHardware}): once
 * programmed, the device has one monitor "SysMon" with the sensors TEMPERATURE (in degrees Celsius),
 * VCCINT, VCCAUX and VCCBRAM (in volts). Their values are this stand-in's own plain data, not
 * measurements: each refresh (refresh_hw_sysmon, refresh_hw_device) steps every sensor to the next
 * value of a short fixed cycle. The monitor is kept in {@link EngineStore} under the keys that
 * ui.data.labtools.lthwdatai reads: the device's "SysMon", its "ChartSource" and "ChartData", whose
 * "Series" and "Chart" lists hold the monitor; the monitor's "ParameterCount" and "Parameter/N";
 * each sensor's "Name", "Key", "Unit", "CurrentValue"; and, as the monitor's properties (kept as
 * ui.frmwork.property keeps them, listed in its Properties tab), each sensor's value under the
 * sensor's name. A refresh raises HW_SYSMON_CHANGE with the monitor as its data, on the event
 * thread.
 */
public final class EngineSysMon
{
    /** The sensors: name, unit, and the cycle of values a refresh steps through. */
    private static final String[][] SENSORS = {
        { "TEMPERATURE", "\u00b0C", "41.5", "42.0", "42.5", "42.0" },
        { "VCCINT", "V", "0.850", "0.851", "0.849", "0.850" },
        { "VCCAUX", "V", "1.800", "1.802", "1.799", "1.801" },
        { "VCCBRAM", "V", "0.850", "0.849", "0.851", "0.852" },
    };

    private EngineSysMon() {
    }

    /** Gives a programmed device its system monitor (once). */
    public static void attach(long device) {
        if (EngineStore.get(device, "SysMon") != null) {
            return;
        }
        long sysmon = EngineStore.create("HWSysMon");
        EngineStore.set(sysmon, "Name", "SysMon");
        EngineStore.set(sysmon, "CoreId", "SysMon");
        EngineStore.set(sysmon, "Device", device);
        EngineStore.set(sysmon, "MaxSensorCount", SENSORS.length);
        EngineStore.set(sysmon, "ParameterCount", SENSORS.length);
        for (int i = 0; i < SENSORS.length; i++) {
            long sensor = EngineStore.create("HWSysMonParam");
            EngineStore.set(sensor, "Name", SENSORS[i][0]);
            EngineStore.set(sensor, "Key", SENSORS[i][0]);
            EngineStore.set(sensor, "Unit", SENSORS[i][1]);
            EngineStore.set(sensor, "Numeric", true);
            EngineStore.set(sensor, "Device", device);
            EngineStore.set(sensor, "CurrentValue", SENSORS[i][2]);
            EngineStore.set(sysmon, "Parameter/" + i, sensor);
            EngineStore.set(sysmon, "Property/" + SENSORS[i][0], SENSORS[i][2]);
            ui.frmwork.property.getAttrSpec(sysmon, SENSORS[i][0]);
        }
        long charts = EngineStore.create("HWChartSource");
        EngineStore.add(charts, "Series", sysmon);
        EngineStore.add(charts, "Chart", sysmon);
        EngineStore.set(device, "ChartSource", charts);
        EngineStore.set(device, "ChartData", charts);
        EngineStore.set(device, "SysMon", sysmon);
    }

    /** refresh_hw_sysmon: the sensors of the monitor take their next values; HW_SYSMON_CHANGE. */
    public static void refresh(long sysmon) {
        EngineStore.runCommand("refresh_hw_sysmon [get_hw_sysmons " + EngineStore.asString(EngineStore.get(sysmon, "Name")) + "]");
        int step = EngineStore.asInt(EngineStore.get(sysmon, "Refreshes")) + 1;
        EngineStore.set(sysmon, "Refreshes", step);
        for (int i = 0; i < SENSORS.length; i++) {
            long sensor = EngineStore.asLong(EngineStore.get(sysmon, "Parameter/" + i));
            EngineStore.set(sensor, "CurrentValue", SENSORS[i][2 + step % (SENSORS[i].length - 2)]);
            EngineStore.set(sysmon, "Property/" + SENSORS[i][0], EngineStore.get(sensor, "CurrentValue"));
        }
        EngineHardware.raise(EventType.HW_SYSMON_CHANGE, sysmon, sysmon, true);
    }

    /** A refreshed device reads its monitor again. */
    public static void report(long device) {
        long sysmon = EngineStore.asLong(EngineStore.get(device, "SysMon"));
        if (sysmon != 0) {
            refresh(sysmon);
        }
    }
}
