/*
 * Reads sysmon measurement parameters from the model at construction into lookup maps.
 * SMON_MEASUREMENT_LIST is parsed into group → pin → measurement names, plus a reverse map from
 * each measurement to its group and pin. The numbered SMON_MEAS name parameters give a map from
 * measurement name to index. Callers in the package read the results through the getters.
 */
package ui.data.coregen.clock.params;

import java.util.HashMap;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

import ui.customizerjni.HACGCJModel;

/**
 * Provides access to the sysmon pin measurements.
 */
public class SmonMeasurementParser {

    /**
     * Measurement name to a two-element vector [group, pin]; a measurement listed under several
     * pins keeps the last one parsed.
     */
    private HashMap<String, Vector<String>> measurementByPin;

    private HashMap<String, HashMap<String, Vector<String>>> measurementGroups;

    private HACGCJModel model;

    /**
     * Measurement name to its number i in SMON_MEAS<i>_NAME.
     */
    private HashMap<String, Integer> measurementIndex;

    SmonMeasurementParser(HACGCJModel model) {
        this.model = model;
        measurementByPin = new HashMap<String, Vector<String>>();
        measurementGroups = new HashMap<String, HashMap<String, Vector<String>>>();
        measurementIndex = new HashMap<String, Integer>();
        loadMeasurementGroups();
        loadMeasurementIndex();
    }

    HashMap<String, HashMap<String, Vector<String>>> getMeasurementGroups() {
        return measurementGroups;
    }

    HashMap<String, Integer> getMeasurementIndex() {
        return measurementIndex;
    }

    /**
     * Throws NumberFormatException if the count is not an integer. Empty names are skipped, and a
     * repeated name keeps its highest index.
     */
    void loadMeasurementIndex() {
        String total = model.getParamValue("SMON_MEASUREMENT_COUNT");
        int count = Integer.parseInt(total);
        for (int i = 0; i < count; i++) {
            String valueName = "SMON_MEAS" + i + "_NAME";
            String value = model.getParamValue(valueName);
            if (!value.isEmpty()) {
                measurementIndex.put(value, i);
            }
        }
    }

    /**
     * Expects groups separated by "|", each as "group:pins", with pins separated by "#" and each
     * pin as "pin-m1,m2". For example "G:P1-a,b#P2-c" gives G → {P1 → [a, b], P2 → [c]}, with a
     * and b mapped to [G, P1]. A split limit of count + 1 keeps trailing empty pieces, so "a,b,"
     * yields a third, empty measurement. A group without ":" is skipped.
     */
    void loadMeasurementGroups() {
        String measurements = model.getParamValue("SMON_MEASUREMENT_LIST");
        if (measurements.isEmpty()) {
            return;
        }
        int count = StringUtils.countMatches(measurements, "|");
        String[] groupsSplited = measurements.split("\\|", count + 1);
        for (String groupList : groupsSplited) {
            String[] groupSplit = groupList.split(":", 2);
            if (groupSplit.length > 1) {
                String groupName = groupSplit[0];
                count = StringUtils.countMatches(groupSplit[1], "#");
                String[] pinListSplit = groupSplit[1].split("#", count + 1);
                HashMap<String, Vector<String>> pinList = new HashMap<String, Vector<String>>();
                for (String pinGroup : pinListSplit) {
                    // A pin entry without "-" is skipped. A duplicate pin or group replaces the
                    // earlier one.
                    String[] pinListGroup = pinGroup.split("-", 2);
                    if (pinListGroup.length < 2)
                        continue;
                    String pinName = pinListGroup[0];
                    count = StringUtils.countMatches(pinListGroup[1], ",");
                    String[] measSplit = pinListGroup[1].split(",", count + 1);
                    Vector<String> measList = new Vector<String>();
                    for (String m : measSplit) {
                        measList.add(m);
                        Vector<String> measMap = new Vector<String>();
                        measMap.add(groupName);
                        measMap.add(pinName);
                        measurementByPin.put(m, measMap);
                    }
                    pinList.put(pinName, measList);
                }
                measurementGroups.put(groupName, pinList);
            }
        }
    }
}
