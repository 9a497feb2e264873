/*
 * Holds global route display settings as static fields copied from FeatureFlags when the class
 * loads, along with fixed paints, colours, limits and keys. Getters return these cached copies, so
 * a flag change shows only after the matching refresh or reload method reads it again, or after a
 * setter overrides it. isDebugMode and isHatchingDisabled instead ask their source on every call.
 * The unbonded flag also decides which test-feature layer is visible, which refreshUnbonded and
 * reloadLayers apply.
 */
package ui.views.routing.style;

import java.awt.Color;
import java.awt.Paint;

import ui.data.common.FeatureFlags;
import ui.data.device.iobank.IOBank;
import ui.data.xgd.convert.DeviceRenderHelper;
import ui.frmwork.ColorScheme;
import ui.utils.AppEnvironment;
import ui.utils.swing.theme.ThemeColors;
import ui.views.fed.utils.DeviceLayers;
import ui.views.packageview.PackageViewModel;

public final class RouteStyles {
    public static final String UNBONDED_LABEL = "Unbonded";
    public static final String DETAIL_SUFFIX = "_detail";
    public static final String FLOORPLAN_SUFFIX = "_floorplan";
    public static final float EPSILON_LARGE = 0.001f;
    public static final float EPSILON_SMALL = 0.0001f;
    public static final Paint HIGH_PERFORMANCE_PAINT;
    public static final Paint HIGH_RANGE_PAINT;
    public static final Paint NO_USER_IO_PAINT;
    public static final Paint CROSS_HATCH_PAINT;
    public static final int DRAW_LIMIT_LOW = 50000;
    public static final int DRAW_LIMIT_HIGH = 100000;
    public static final int MIN_ZOOM_ITEMS = 50;
    public static final int BATCH_SIZE = 500;
    public static final float HALF_SCALE = 0.5f;
    public static final float SCALE_FACTOR_LOW = 0.8f;
    public static final float SCALE_FACTOR_HIGH = 1.1f;
    public static final int WIDTH_MAX = 11000;
    public static final int WIDTH_MID = 7000;
    public static final int WIDTH_MIN = 1000;
    public static final int WIDTH_SMALL = 700;
    public static final int WIDTH_TINY = 600;
    public static final int COUNT_LIMIT_HIGH = 220000;
    public static final int COUNT_LIMIT_MID = 30000;
    public static final int COUNT_LIMIT_LOW = 10000;
    public static final int COUNT_LIMIT_TINY = 5000;
    public static final int PIXEL_LIMIT = 350;
    public static final float GOLDEN_RATIO = 0.618034f;
    public static final int SAMPLE_COUNT_LARGE = 50;
    public static final int SAMPLE_COUNT_SMALL = 25;
    public static final String LAYER_DEFS_FILE = "layerdefs.xgd";
    public static final String REROUTE_PINS_KEY = "REROUTE_PINS";
    public static final String KEEP_ROUTE_KEY = "KEEP_ROUTE";
    public static final String UNROUTE_PINS_KEY = "UNROUTE_PINS";
    public static final Color LIGHT_BLUE;
    public static final Color HIGHLIGHT_COLOR;
    public static final Color LAVENDER;
    private static boolean unbonded;
    private static boolean routeDetail;
    private static boolean routeFloorplan;
    private static boolean showPins;
    private static boolean keepRoutes;
    private static boolean showUnroute;
    private static boolean showDetailedNets;
    private static boolean showFloorplanOnly;
    private static boolean unrouteBranches;
    private static boolean rerouteBranches;
    /**
     * Colour scheme instance taken at class load and again by reloadColors.
     */
    private static ColorScheme styleContext;

    static {
        // The three bank paints come from the package view's bank type paints, so they match the
        // package view.
        HIGH_PERFORMANCE_PAINT = PackageViewModel.BankTypePaints.createBankTypePaint(IOBank.BankType.HIGH_PERFORMANCE);
        HIGH_RANGE_PAINT = PackageViewModel.BankTypePaints.createBankTypePaint(IOBank.BankType.HIGH_RANGE);
        NO_USER_IO_PAINT = PackageViewModel.BankTypePaints.createBankTypePaint(IOBank.BankType.NO_USER_IO);
        CROSS_HATCH_PAINT = ThemeColors.createPattern(ThemeColors.PatternStyle.DIAGONAL_CROSS_PATTERN, Color.GRAY);
        LIGHT_BLUE = new Color(173, 216, 230);
        // The highlight colour depends on the platform: one shade on Windows, another elsewhere.
        HIGHLIGHT_COLOR = AppEnvironment.isWindows() ? new Color(255, 215, 0) : new Color(172, 172, 86);
        LAVENDER = new Color(160, 160, 250);
        // Each flag is read once here; a later change is picked up only by a refresh or reload
        // method.
        RouteStyles.unbonded = FeatureFlags.isUnbonded();
        RouteStyles.routeDetail = FeatureFlags.isRouteDetail();
        RouteStyles.routeFloorplan = FeatureFlags.isRouteFloorplan();
        RouteStyles.showPins = FeatureFlags.isShowPins();
        RouteStyles.keepRoutes = FeatureFlags.isKeepRoutes();
        RouteStyles.showUnroute = FeatureFlags.isShowUnroute();
        RouteStyles.showDetailedNets = FeatureFlags.isShowDetailedNets();
        RouteStyles.showFloorplanOnly = FeatureFlags.isShowFloorplanOnly();
        RouteStyles.styleContext = ColorScheme.getInstance();
        // Loading this class also sets DeviceRenderHelper's shared debug switch from the
        // environment.
        DeviceRenderHelper.debugEnabled = AppEnvironment.isDebugEnabled();
    }

    /**
     * Each refresh method reads one flag from FeatureFlags into its cached copy, overwriting any
     * value a setter stored.
     */
    public static void refreshRouteDetail() {
        RouteStyles.routeDetail = FeatureFlags.isRouteDetail();
    }

    public static void refreshRouteFloorplan() {
        RouteStyles.routeFloorplan = FeatureFlags.isRouteFloorplan();
    }

    public static void refreshShowPins() {
        RouteStyles.showPins = FeatureFlags.isShowPins();
    }

    public static void refreshKeepRoutes() {
        RouteStyles.keepRoutes = FeatureFlags.isKeepRoutes();
    }

    public static void refreshShowUnroute() {
        RouteStyles.showUnroute = FeatureFlags.isShowUnroute();
    }

    /**
     * Besides reading the flag, this shows the exclude-test-features layer when unbonded is on and
     * the include one when it is off, so exactly one of the two is visible.
     */
    public static void refreshUnbonded() {
        RouteStyles.unbonded = FeatureFlags.isUnbonded();
        DeviceLayers.getExcludeTestFeatures().setVisible(RouteStyles.unbonded);
        DeviceLayers.getIncludeTestFeatures().setVisible(!RouteStyles.unbonded);
    }

    // Reloading after parameters change: each group reads its flags again.

    /** Reads the routing flags again: detail, floorplan, kept and unrouted routes. */
    public static void reloadRouting() {
        // The pin flag is not part of this group; reloadDisplay reads it.
        refreshRouteDetail();
        refreshRouteFloorplan();
        refreshKeepRoutes();
        refreshShowUnroute();
    }

    /** Reads the unbonded-site flag again. */
    public static void reloadPlacement() {
        // Unlike refreshUnbonded, this leaves the layers as they are; call reloadLayers after it
        // to bring them in line.
        RouteStyles.unbonded = FeatureFlags.isUnbonded();
    }

    /** Reads the pin display flag and the debug drawing switch again. */
    public static void reloadDisplay() {
        refreshShowPins();
        DeviceRenderHelper.debugEnabled = AppEnvironment.isDebugEnabled();
    }

    /** Takes the current colour scheme. */
    public static void reloadColors() {
        RouteStyles.styleContext = ColorScheme.getInstance();
    }

    /** Shows the test-feature layers that match the unbonded-site flag. */
    public static void reloadLayers() {
        // Applies the cached flag without reading FeatureFlags, so it follows any value set
        // through setUnbonded.
        DeviceLayers.getExcludeTestFeatures().setVisible(RouteStyles.unbonded);
        DeviceLayers.getIncludeTestFeatures().setVisible(!RouteStyles.unbonded);
    }

    /** Reads the net filters again: detailed nets and floorplan-only nets. */
    public static void reloadFilters() {
        RouteStyles.showDetailedNets = FeatureFlags.isShowDetailedNets();
        RouteStyles.showFloorplanOnly = FeatureFlags.isShowFloorplanOnly();
    }

    /** Whether unrouting a net also unroutes its branches. */
    public static void setUnrouteBranches(final boolean unrouteBranches) {
        RouteStyles.unrouteBranches = unrouteBranches;
    }

    /** Whether rerouting a net also reroutes its branches. */
    public static void setRerouteBranches(final boolean rerouteBranches) {
        RouteStyles.rerouteBranches = rerouteBranches;
    }

    /**
     * These getters return the cached copies, not the live FeatureFlags values.
     */
    public static boolean isRouteDetail() {
        return RouteStyles.routeDetail;
    }

    public static boolean isShowUnroute() {
        return RouteStyles.showUnroute;
    }

    public static boolean isUnbonded() {
        return RouteStyles.unbonded;
    }

    public static boolean isRouteFloorplan() {
        return RouteStyles.routeFloorplan;
    }

    public static boolean isShowPins() {
        return RouteStyles.showPins;
    }

    /** True when the application runs with debugging on; test and reserved sites are then listed. */
    public static boolean isDebugMode() {
        // Asked on each call, unlike the cached flags, so it can differ from the debug switch that
        // was set at load or by reloadDisplay.
        return AppEnvironment.isDebugEnabled();
    }

    /** True when hatched sites are drawn without their cross-hatch pattern. */
    public static boolean isHatchingDisabled() {
        return FeatureFlags.isHatchingDisabled();
    }

    public static boolean isKeepRoutes() {
        return RouteStyles.keepRoutes;
    }

    /**
     * Overrides the cached flag until the next refreshUnbonded or reloadPlacement; layer
     * visibility is not updated here.
     */
    public static void setUnbonded(final boolean unbonded) {
        RouteStyles.unbonded = unbonded;
    }

    public static boolean isShowDetailedNets() {
        return RouteStyles.showDetailedNets;
    }

    /**
     * Overrides the cached flag until the next reloadFilters.
     */
    public static void setShowDetailedNets(final boolean showDetailedNets) {
        RouteStyles.showDetailedNets = showDetailedNets;
    }

    public static boolean isShowFloorplanOnly() {
        return RouteStyles.showFloorplanOnly;
    }

    /**
     * Overrides the cached flag until the next reloadFilters.
     */
    public static void setShowFloorplanOnly(final boolean showFloorplanOnly) {
        RouteStyles.showFloorplanOnly = showFloorplanOnly;
    }
}
