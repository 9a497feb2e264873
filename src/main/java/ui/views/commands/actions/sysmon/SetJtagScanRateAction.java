/*
 * Sets the System Monitor JTAG scan rate to one fixed JtagScanRate value chosen at construction.
 * run marks the probes view as refreshing and starts a progress dialog whose task sends the
 * interval in milliseconds to the current chart device and stores it on that device. onFinished
 * clears the refreshing flag and redraws the chart panel if one exists.
 */
package ui.views.commands.actions.sysmon;

import ui.bdcmd.HwCommands;
import ui.data.common.TaskStatus;
import ui.data.labtools.chart.Device;
import ui.dlg.base.ProgressDialog;
import ui.views.ProjectDesignWindow;
import ui.views.listitems.ChartView;
import ui.views.messages.MessageDialogBase;

public class SetJtagScanRateAction extends SysMonSensorAction
{
    public enum JtagScanRate
    {
        /**
         * Each constant carries its interval in milliseconds: S5 is 5000, M1 is 60000, and MANUAL
         * carries 0, which is passed on like any other interval.
         */
        S1(1000), S5(5000), S10(10000), S30(30000), M1(60000), MANUAL(0);

        private int intervalMs;

        public static JtagScanRate fromName(String s)
        {
            // Enum.valueOf needs the exact constant name, such as "S10". Any other string throws
            // IllegalArgumentException, and null throws NullPointerException.
            return Enum.valueOf(JtagScanRate.class, s);
        }

        private JtagScanRate(int ms)
        {
            this.intervalMs = ms;
        }

        public int getIntervalMs()
        {
            return intervalMs;
        }

        @Override
        public String toString()
        {
            // Built from the interval; for example, S1 gives "JTAG Scan Rate 1000millisecond".
            return "JTAG Scan Rate " + intervalMs + "millisecond";
        }

        public static int toMillis(JtagScanRate rate)
        {
            return rate.getIntervalMs();
        }
    }

    private JtagScanRate scanRate;

    public SetJtagScanRateAction(ProjectDesignWindow window, JtagScanRate rate)
    {
        super(window);
        this.scanRate = rate;
    }

    @Override
    public boolean isAvailable()
    {
        // Always enabled, even with no current device; in that case the task sends nothing.
        return true;
    }

    @Override
    public void run()
    {
        SetJtagScanRateTask task = new SetJtagScanRateTask();
        ProgressDialog dlg = new ProgressDialog(frame, task);
        // Set before start; the task's onFinished clears it.
        projectView.getProbesView().setRefreshing(true);
        dlg.start();
    }

    @Override
    public String getHandlerName()
    {
        return "SetJTAGScanRate";
    }

    private class SetJtagScanRateTask extends MessageDialogBase
    {
        private final static String PROGRESS_MESSAGE = "Setting JTAG scan rate...";

        @Override
        public String getTitle()
        {
            return "Set JTAG Scan Rate";
        }

        @Override
        public String getProgressMessage()
        {
            return PROGRESS_MESSAGE;
        }

        @Override
        public boolean isCancelable()
        {
            return false;
        }

        @Override
        public void runTask()
        {
            TaskStatus status = new TaskStatus(PROGRESS_MESSAGE);
            status.setDeterminate(false);

            // The device is read from ChartView when the task runs; when there is none, no command
            // is sent and nothing is stored.
            Device device = ChartView.getCurrentDevice();
            if (device != null)
            {
                int interval = scanRate.getIntervalMs();
                // The interval goes to the command as a decimal string, so S30 sends "30000", and
                // the same number is then stored on the device.
                HwCommands.setSysMonRefreshRate(device, Integer.toString(interval));
                device.setScanRate(interval);
            }
        }

        @Override
        public void onFinished(int status)
        {
            // Base handling runs first. Then the flag set in run is cleared, and the chart is
            // redrawn only when both the view and its panel exist.
            super.onFinished(status);
            projectView.getProbesView().setRefreshing(false);

            ChartView chartView = ChartView.getInstance();
            if (chartView != null && chartView.getChartPanel() != null)
            {
                chartView.getChartPanel().refreshChart();
            }
        }

        @Override
        public boolean showsResult()
        {
            return false;
        }
    }
}
