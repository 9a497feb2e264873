/*
 * Static helpers that map HBM channel ids to fixed slots, display names and palette colors.
 */
package ui.views.hbm;

import java.awt.Color;

import ui.data.labtools.hbm.HbmDevice;
import ui.views.hardware.HwUtils;

public class ChannelUtils {
    public static final int CHANNEL_COUNT = 8;
    public static final int MODE_AVERAGE = 2;
    public static final int MODE_OFF = 0;
    public static final int MODE_ON = 1;
    public static final int MODE_TEMPERATURE = 3;
    public static final String MC_PREFIX = "MC";
    public static final String PC_PREFIX = "PC";
    protected static Color[] palette = HwUtils.getChartColors();

    public static String[] buildChannelNames(HbmDevice hbmCore) {
        // There is one slot per channel, eight in all. Slots without a numeric id stay empty
        // strings, and an id such as "3" becomes "MC3" in slot 3.
        String[] channelNames = new String[8];
        for (int i = 0; i < 8; i++) {
            channelNames[i] = "";
        }
        for (String channel : hbmCore.getChannelIds()) {
            int index = parseChannelIndex(channel, false);
            if (index >= 0) {
                channelNames[index] = MC_PREFIX + channel;
            }
        }
        return channelNames;
    }

    public static int parseChannelIndex(String name, boolean includePrefix) {
        try {
            // With includePrefix, the first two characters (the length of MC_PREFIX and PC_PREFIX)
            // are dropped. Any exception, including a non-numeric or too-short name, yields -1.
            if (includePrefix) {
                name = name.substring(2);
            }
            return Integer.parseInt(name);
        } catch (Exception e) {
            return -1;
        }
    }

    public static Color colorFor(int chIndex) {
        // Negative indices fall back to the first color, and larger ones wrap around the palette.
        if (chIndex < 0) {
            chIndex = 0;
        }
        return palette[chIndex % palette.length];
    }
}
