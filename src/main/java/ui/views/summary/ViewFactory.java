/*
 * Maps each ViewType to the gadget panel for a given host kind. Both the summary and dashboard
 * maps cover the same nine types and return null for CLOCK_REPORT and PRIMITIVE_STATISTICS. The
 * NDPA dashboard overload returns null for every type. SYNTH_RUN and IMPL_RUN share
 * RunStatusGadget and differ only by the type passed in.
 */
package ui.views.summary;

import ui.views.timing.summary.TimingSummaryView;

public class ViewFactory {
    /**
     * Callers must handle null for any type without a branch here.
     */
    public static TitledGadgetPanel createView( ViewType type, ProjectSummaryView host) {
        if (type.equals(ViewType.PROJECT_SETTINGS)) {
            return new ProjectSummaryPanel(type, host);
        } else if (type.equals(ViewType.TIMING)) {
            return new TimingSummaryView(type, host);
        } else if (type.equals(ViewType.POWER)) {
            return new ui.views.power.summary.ProjectSummaryPanel(type, host);
        } else if (type.equals(ViewType.UTILIZATION)) {
            return new ui.views.utilization.summary.UtilizationSummaryView(type, host);
        } else if (type.equals(ViewType.DRC)) {
            return new ui.views.drcsummary.DrcSummaryPanel(type, host);
        } else if (type.equals(ViewType.SYNTH_RUN)) {
            // Run gadgets use the same class for both run kinds; the passed type selects which run
            // it shows.
            return new ui.views.runstatus.RunStatusGadget(type, host);
        } else if (type.equals(ViewType.IMPL_RUN)) {
            return new ui.views.runstatus.RunStatusGadget(type, host);
        } else if (type.equals(ViewType.REPORTS)) {
            return new SummaryPanel(type, host);
        } else if (type.equals(ViewType.BOARD)) {
            return new BoardGadget(type, host);
        }

        return null;
    }

    /**
     * Same mapping as the summary-view overload; branch order does not matter because each type
     * matches one branch.
     */
    public static TitledGadgetPanel createView( ViewType type, DashboardView host) {
        if (type.equals(ViewType.PROJECT_SETTINGS)) {
            return new ProjectSummaryPanel(type, host);
        } else if (type.equals(ViewType.BOARD)) {
            return new BoardGadget(type, host);
        } else if (type.equals(ViewType.SYNTH_RUN)) {
            return new ui.views.runstatus.RunStatusGadget(type, host);
        } else if (type.equals(ViewType.IMPL_RUN)) {
            return new ui.views.runstatus.RunStatusGadget(type, host);
        } else if (type.equals(ViewType.TIMING)) {
            return new TimingSummaryView(type, host);
        } else if (type.equals(ViewType.POWER)) {
            return new ui.views.power.summary.ProjectSummaryPanel(type, host);
        } else if (type.equals(ViewType.UTILIZATION)) {
            return new ui.views.utilization.summary.UtilizationSummaryView(type, host);
        } else if (type.equals(ViewType.DRC)) {
			return new ui.views.drcsummary.DrcSummaryPanel(type, host);
		}else if (type.equals(ViewType.REPORTS)) {
            return new SummaryPanel(type, host);
        }

        return null;
    }
    
    public static TitledGadgetPanel createView( ViewType type, ui.views.ndpa.NdpaDashboardView view) {
        // Returns null whatever type is given.
        return null;
    }

}
