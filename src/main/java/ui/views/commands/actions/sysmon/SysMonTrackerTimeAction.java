/*
 * Applies one fixed TrackerTime, chosen at construction, to the System Monitor chart. run does
 * nothing unless ChartView has both a current device and an instance. It then sets the tracker
 * time and the visible range to the same number of minutes, resets and refreshes the view, and
 * redraws the chart panel when one exists.
 */
package ui.views.commands.actions.sysmon;

import ui.data.labtools.chart.Device;
import ui.views.ProjectDesignWindow;
import ui.views.listitems.ChartView;

public class SysMonTrackerTimeAction extends SysMonSensorAction
{
    public enum TrackerTime
    {
        /**
         * Each constant holds minutes: M1 is 1 and M20 is 20.
         */
        M1(1), M5(5), M10(10), M20(20);

        private int minutes;

        public static TrackerTime fromName(String s)
        {
            // Only an exact constant name such as "M5" matches; any other string throws
            // IllegalArgumentException.
            return Enum.valueOf(TrackerTime.class, s);
        }

        private TrackerTime(int tt)
        {
            this.minutes = tt;
        }

        public int getMinutes()
        {
            return minutes;
        }

        @Override
        public String toString()
        {
            // Built from the minutes; for example, M5 gives "Tracker Time 5minute".
            return "Tracker Time " + minutes + "minute";
        }

        public static int toMinutes(TrackerTime time)
        {
            return time.getMinutes();
        }
    }

    private TrackerTime trackerTime;

    public SysMonTrackerTimeAction(ProjectDesignWindow window, TrackerTime time)
    {
        super(window);
        this.trackerTime = time;
    }

    @Override
    public boolean isAvailable()
    {
        // Always enabled; without a current device, run changes nothing.
        return true;
    }

    @Override
    public void run()
    {
        Device device = ChartView.getCurrentDevice();
        if (device != null)
        {
            int tmins = trackerTime.getMinutes();

            ChartView chartView = ChartView.getInstance();
            if (chartView != null)
            {
                // Tracker time and visible range get the same value, so M10 sets both to 10. The
                // reset and the view refresh come after both setters, in that order.
                chartView.setTrackerTime(tmins);
                chartView.setVisibleRange(tmins);
                chartView.resetChart();
                chartView.refreshView();

                if (chartView.getChartPanel() != null)
                {
                    chartView.getChartPanel().refreshChart();
                }
            }
        }
    }

    @Override
    public String getHandlerName()
    {
        return "setSysMonChartTrackerTime";
    };
}
