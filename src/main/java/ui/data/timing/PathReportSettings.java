/*
 * Reads back, through timingi calls on the wrapped handle, the options a timing path report was
 * run with: command text, formats, delay type, sorting, grouping, path counts, slack bounds and
 * flags. Each getter asks the engine again on every call, and nothing is cached here. The two
 * slack bounds fall back to class-wide defaults. The static methods read engine-wide defaults and
 * limits that need no handle.
 */
package ui.data.timing;

import ui.data.common.OwnedWrapper;

/**
 * The options a timing path report was run with.
 */
public class PathReportSettings extends OwnedWrapper {

    /**
     * Every getter passes this handle straight to the engine, so it has to stay valid for as long
     * as the wrapper is in use.
     */
    public PathReportSettings(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    public String getCmdString() {
        return timingi.PathReportSettings_getCmdString(handle);
    }

    public String getPathReportFormat() {
        return timingi.PathReportSettings_getPathReportFormat(handle);
    }

    public String getReportFormat() {
        return timingi.PathReportSettings_getReportFormat(handle);
    }

    public String getDelayType() {
        return timingi.PathReportSettings_getDelayType(handle);
    }

    public String getDelayQualifier() {
        return timingi.PathReportSettings_getDelayQualifier(handle);
    }

    public String getDelaySubtype() {
        return timingi.PathReportSettings_getDelaySubtype(handle);
    }

    public String getEndpointName() {
        return timingi.PathReportSettings_getEndpointName(handle);
    }

    public String getSortBy() {
        return timingi.PathReportSettings_getSortBy(handle);
    }

    /**
     * Grouping mode and grouping type come back as raw engine integers, and nothing here maps them
     * to named values.
     */
    public int getGroupingMode() {
        return timingi.PathReportSettings_getGroupingMode(handle);
    }

    public int getGroupingType() {
        return timingi.PathReportSettings_getGroupingType(handle);
    }

    public int getMaxPaths() {
        return timingi.PathReportSettings_getMaxPaths(handle);
    }

    public int getPathsPerEndpoint() {
        return timingi.PathReportSettings_getPathsPerEndpoint(handle);
    }

    public int getSignificantDigits() {
        return timingi.PathReportSettings_getSignificantDigits(handle);
    }

    public float getRangeMin() {
        return timingi.PathReportSettings_getRangeMin(handle);
    }

    public float getRangeMax() {
        return timingi.PathReportSettings_getRangeMax(handle);
    }

    /**
     * When the report set no lower slack bound, getDefaultSlackGreaterThan is returned instead, so
     * the result is never null. A caller cannot tell a set bound that equals the default from an
     * unset one.
     */
    public Float getSlackGreaterThan() {
        return timingi.PathReportSettings_hasSlackGreaterThan(handle) ? Float.valueOf(timingi.PathReportSettings_getSlackGreaterThan(handle)) : getDefaultSlackGreaterThan();
    }

    /**
     * This works the same way as the lower bound: an unset upper bound returns
     * getDefaultSlackLessThan, so the result is never null.
     */
    public Float getSlackLessThan() {
        return timingi.PathReportSettings_hasSlackLessThan(handle) ? Float.valueOf(timingi.PathReportSettings_getSlackLessThan(handle)) : getDefaultSlackLessThan();
    }

    public boolean isReportUnconstrained() {
        return timingi.PathReportSettings_isReportUnconstrained(handle);
    }

    public boolean isReportUniquePins() {
        return timingi.PathReportSettings_isReportUniquePins(handle);
    }

    public boolean isReportUserIgnoredPaths() {
        return timingi.PathReportSettings_isReportUserIgnoredPaths(handle);
    }

    public boolean isShowInputPins() {
        return timingi.PathReportSettings_isShowInputPins(handle);
    }

    /**
     * Defaults are boxed with Float.valueOf and need no handle, so they can be read before any
     * report exists.
     */
    public static Float getDefaultSlackGreaterThan() {
        return Float.valueOf(timingi.PathReportSettings_getDefaultSlackGreaterThan());
    }

    public static Float getDefaultSlackLessThan() {
        return Float.valueOf(timingi.PathReportSettings_getDefaultSlackLessThan());
    }

    /**
     * These are engine-wide slack limits, read again on each call and not tied to any one report's
     * settings.
     */
    public static float getMinSlackLimit() {
        return timingi.PathReportSettings_getMinSlackLimit();
    }

    public static float getMaxSlackLimit() {
        return timingi.PathReportSettings_getMaxSlackLimit();
    }
}
