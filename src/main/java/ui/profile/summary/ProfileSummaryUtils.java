/*
 * Static helpers that read a profile summary from a file and derive display values from it. These
 * include the target name, the epoch time, the application run time, and a start time computed as
 * epoch time minus run time. Missing data gives null, zero or the text "Not available" rather than
 * an exception. The text helpers format through DurationFormat.
 */
package ui.profile.summary;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.Instant;

import org.apache.commons.lang.WordUtils;

import ui.data.vitis.protobuf.Profile;
import ui.data.vitis.protobuf.VitisUnit;
import ui.utils.DurationFormat;
import ui.utils.check.FileUtils2;

public class ProfileSummaryUtils {

    public static Profile.ProfileSummary readSummary(File fileSummary) {
        Profile.ProfileSummary profileSummary = null;
        
        // A missing or empty file skips parsing, and the method returns null.
        if (FileUtils2.isNonEmpty(fileSummary)) {
            try {
                try(InputStream inStream = FileUtils2.openInputStream(fileSummary)) {
                    // Reads one length-delimited message; parseDelimitedFrom returns null when the
                    // stream is already at its end.
                    profileSummary = Profile.ProfileSummary.parseDelimitedFrom(inStream);
                }
            } catch (IOException e) {
                // An I/O error is printed and the result stays null.
                e.printStackTrace();
            }
        }
        if (profileSummary == null) return null;
        return profileSummary;
    }
    
    public static String getTargetName(Profile.ProfileSummary summary) {
        if (summary != null && summary.getSettings() != null) {
            Profile.VitisTarget target = summary.getSettings().getTarget();

            switch (target) {
                case SOFTWARE_EMULATION:
                case HARDWARE_EMULATION:
                case HARDWARE: {
                    // Underscores become spaces and each word is capitalized, so
                    // HARDWARE_EMULATION gives Hardware Emulation; any other target gives an empty
                    // string.
                    return (WordUtils.capitalizeFully(target.name().replace("_", " ")));
                }
                default:
                    break;
            }
        }
        return "";
    }

    public static Long getEpochTime2(Profile.ProfileSummary summary) {
        if (summary != null && summary.getSettings() != null) {
            long epochTime2 = summary.getSettings().getEpochTime();
            // A zero or negative epoch time counts as absent.
            return epochTime2 > 0 ? epochTime2 : null;
        }
        return null;
    }
    
    public static float getApplicationRunTimeValue(Profile.ProfileSummary summary) {
        VitisUnit.TimeValue timeValue = getApplicationRunTime(summary);
        // A missing run time counts as 0, which the text and start-time helpers treat as not
        // available.
        return timeValue != null ? timeValue.getValue() : 0f;
    }
    
    public static VitisUnit.TimeValue getApplicationRunTime(Profile.ProfileSummary summary) {
        if (summary != null && summary.hasGuidanceParameters()) {
            Profile.GuidanceParameters parameters = summary.getGuidanceParameters();
            if (parameters != null && parameters.hasApplicationRunTime()) {
                return parameters.getApplicationRunTime(); 
            }
            
        }
        return null;
    }
    public static VitisUnit.TimeValue getKernelRunTime(Profile.ProfileSummary summary) {
        if (summary != null && summary.hasGuidanceParameters()) {
            Profile.GuidanceParameters parameters = summary.getGuidanceParameters();
            if (parameters != null && parameters.hasTotalKernelRunTime()) {
                return parameters.getTotalKernelRunTime(); 
            }
            
        }
        return null;
    }

    public static String getEpochTimeText(Profile.ProfileSummary summary) {
        Long epochTime = getEpochTime2(summary);
        return epochTime != null ? DurationFormat.dateFormat.format(epochTime) : "Not available";
    }
    
    public static String getApplicationRunTimeText(Profile.ProfileSummary summary) {
        float applicationRunTime = getApplicationRunTimeValue(summary);
        // The float run time is truncated to a long before formatting.
        return applicationRunTime > 0 ? DurationFormat.formatDuration((long)applicationRunTime) : "Not available";
    }

    public static Long getStartTime(Profile.ProfileSummary summary) {
        Long epochTime = getEpochTime2(summary);
        if (epochTime == null) return null;
        float applicationRunTime = getApplicationRunTimeValue(summary);
        // Start time is epoch time minus the truncated run time; for example, epoch 10000 and run
        // time 2500.7 give 10000 − 2500 = 7500, and a non-positive run time gives null.
        return applicationRunTime > 0 ? epochTime.longValue() - (long)applicationRunTime : null;
    }

    public static String getStartTimeText(Profile.ProfileSummary summary) {
        Long startTime = getStartTime(summary);
        return startTime != null ? DurationFormat.dateFormat.format(startTime) : "Not available";
    }

    public static Instant getStartInstant(Profile.ProfileSummary summary) {
        Long startTime = getStartTime(summary);
        // The start time is read as milliseconds since the epoch.
        return startTime != null ? Instant.ofEpochMilli(startTime.longValue()) : null;
    }
    
}
