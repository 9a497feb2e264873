/*
 * Builds the placeholder shown when no timing report exists: a grey prompt, then six link-style
 * buttons with a grey description beside each, all inside a white scrolling view. Every click
 * first goes through warnIfBackgroundTaskRunning; while a task is busy, it shows a warning and
 * nothing else happens. Otherwise the click looks up a command handler on the frame by its
 * CommandId and runs it only if it is the expected command class. The frame is consulted only at
 * click time, and resizeToContent lets the host size the panel around its content.
 */
package ui.views.timing;

import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import ui.dlg.base.FormPanel;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResourceKey;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.label.SwingxFormLabel;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.FloorplanView;
import ui.views.commands.reports.CheckTimingCommand;
import ui.views.commands.reports.ReportDatasheetCommand;
import ui.views.commands.reports.ReportCdcCommand;
import ui.views.commands.reports.ReportPulseWidthCommand;
import ui.views.timing2.ReportTimingCommand;
import ui.views.commands.reports.ReportTimingSummaryCommand;
import ui.resources.help.Descriptions;

/**
 * The panel to display when no results.
 */
public class TimingGettingStartedPanel extends JPanel {
    /**
     * Source of the command handlers; each click looks its handler up afresh, so it runs whatever
     * the frame holds at that moment, not at construction.
     */
    private FloorplanView frame;
    /**
     * Assigned by init, which the constructor calls, so resizeToContent can use it on any
     * constructed panel.
     */
    private ScrollPane scrollPane;

    public TimingGettingStartedPanel(FloorplanView frame) {
        super(new BorderLayout());
        this.frame = frame;

        setOpaque(false);
        setLayout(new BorderLayout());

        init();
    }

    /**
     * Asks for 10 px more than the given size each way, e.g. 300x200 becomes 310x210, then
     * revalidates the scroll pane and invalidates this panel so the next layout pass applies it.
     */
    public void resizeToContent(Dimension dimension) {
        setPreferredSize(new Dimension(dimension.width + 10, dimension.height + 10));

        scrollPane.revalidate();

        invalidate();
    }

    public void init() {
        String name;

        FormPanel panel = new FormPanel(false, new Insets(3, 3, 3, 3));
        panel.setOpaque(false);
        panel.setBorder(ComponentUtils.createEmptyInsetsBorder(7, 5, 5, 5));

        // Shared row counter: the prompt takes row 0, and each button row advances it only after
        // its description is placed, giving button rows 1 to 6.
        int y = 0;
        SwingxFormLabel label = new SwingxFormLabel("No timing reports are available for display. To report timing click one of the following links:");
        label.setForeground(Color.gray);
        panel.placeComponentX(0, y++, 4, 17, 3, 1.0, label);

        JideButton button;
        name = "Check the design for possible timing problems.";
        // currentDescription is a static field written just before each button is built; each row
        // overwrites it, so after init it holds the datasheet text.
        Descriptions.currentDescription = name;
        button = createButton("Check Timing", PaResourceKey.TimingGettingStartedPanel_CHECK_TIMING);
        panel.placeComponentX(0, y, 1, 17, 3, 1, button);
        // The description goes in column 1 of the same row as the button, and the post-increment
        // moves the counter to the next row only afterward.
        addDescriptionLabel(panel, y++, name);
        addCheckTimingAction(button);

        name = "Generate a timing summary to understand if the design met timing.";
        Descriptions.currentDescription = name;
        button = createButton("Report Timing Summary", PaResourceKey.TimingGettingStartedPanel_REPORT_TIMING_SUMMARY);
        panel.placeComponentX(0, y, 1, 17, 3, 1, button);
        addDescriptionLabel(panel, y++, name);
        addReportTimingSummaryAction(button);

        name = "Generate a timing report.";
        Descriptions.currentDescription = name;
        button = createButton("Report Timing", PaResourceKey.TimingGettingStartedPanel_REPORT_TIMING);
        panel.placeComponentX(0, y, 1, 17, 3, 1, button);
        addDescriptionLabel(panel, y++, name);
        addReportTimingAction(button);

        name = "Generate a clock domain crossings report.";
        Descriptions.currentDescription = "Generate a clock domain crossings report";
        button = createButton("Report CDC", PaResourceKey.TimingGettingStartedPanel_REPORT_CDC);
        panel.placeComponentX(0, y, 1, 17, 3, 1, button);
        addDescriptionLabel(panel, y++, name);
        addReportCdcAction(button);

        name = "Reports the pulse width of the specified clock signals in the clock network and upon reaching the flip-flop.";
        Descriptions.currentDescription = name;
        button = createButton("Report Pulse Width", PaResourceKey.TimingGettingStartedPanel_REPORT_PULSE_WIDTH);
        panel.placeComponentX(0, y, 1, 17, 3, 1, button);
        addDescriptionLabel(panel, y++, name);
        addReportPulseWidthAction(button);

        name = "Create a datasheet report for the current design, providing the timing characteristics at the I/O pads.";
        Descriptions.currentDescription = name;
        button = createButton("Report Datasheet", PaResourceKey.TimingGettingStartedPanel_REPORT_DATASHEET);
        panel.placeComponentX(0, y, 1, 17, 3, 1, button);
        // The last row does not advance the counter because no row follows it.
        addDescriptionLabel(panel, y, name);
        addReportDatasheetAction(button);

        // Layout:
        scrollPane = new ScrollPane(panel);
        // The inner form panel is non-opaque, so this white viewport background is what shows
        // behind the prompt and buttons.
        scrollPane.getViewport().setBackground(Color.white);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setBorder(ComponentUtils.createEmptyBorder());
        add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * Places grey text in column 1 of the given row, beside the button that sits in column 0.
     */
    private void addDescriptionLabel(FormPanel panel, int y, String name) {
        panel.addLabel(1, y, name, false).setForeground(Color.gray);
    }

    /**
     * Left-aligns the content with the text on the left side, and turns off focus-on-click so
     * pressing a link does not pull keyboard focus onto it.
     */
    private JideButton createButton(String name, Resource2 icon) {
        JideButton button = new ToolbarButton(name, icon);
        button.setHorizontalAlignment(SwingConstants.LEFT);
        button.setVerticalTextPosition(SwingConstants.BOTTOM);
        button.setHorizontalTextPosition(SwingConstants.LEFT);
        button.setRequestFocusEnabled(false);
        return button;
    }

    private void addCheckTimingAction(JideButton button) {
        button.addActionListener(new ActionListener() {
            /**
             * {@inheritDoc}
             */
            @Override
            public void actionPerformed(ActionEvent e) {
                // The guard runs before the lookup, so while a background task is busy the user
                // sees the warning and no handler is fetched or run.
                if (warnIfBackgroundTaskRunning()) {
                    return;
                }

                // If the frame has no handler for this id, or it is another class, the click does
                // nothing and shows no message.
                CommandHandler handler = frame.findCommand(CommandId.CHECK_TIMING);
                if (handler != null && handler instanceof CheckTimingCommand) {
                    ((CheckTimingCommand) handler).run();
                }
            }
        });
    }

    private void addReportTimingSummaryAction(JideButton button) {
        button.addActionListener(new ActionListener() {
            /**
             * {@inheritDoc}
             */
            @Override
            public void actionPerformed(ActionEvent e) {
                if (warnIfBackgroundTaskRunning()) {
                    return;
                }

                // Same pattern as Check Timing: runs only when the handler found is a
                // ReportTimingSummaryCommand.
                CommandHandler handler = frame.findCommand(CommandId.REPORT_TIMING_SUMMARY);
                if (handler != null && handler instanceof ReportTimingSummaryCommand) {
                    ((ReportTimingSummaryCommand) handler).run();
                }
            }
        });
    }

    private void addReportTimingAction(JideButton button) {
        button.addActionListener(new ActionListener() {
            /**
             * {@inheritDoc}
             */
            @Override
            public void actionPerformed(ActionEvent e) {
                if (warnIfBackgroundTaskRunning()) {
                    return;
                }

                // The expected class is the ReportTimingCommand imported from the timing2 package;
                // any other handler type is ignored.
                CommandHandler handler = frame.findCommand(CommandId.REPORT_TIMING);
                if (handler != null && handler instanceof ReportTimingCommand) {
                    ((ReportTimingCommand) handler).run();
                }
            }
        });
    }

    private void addReportPulseWidthAction(JideButton button) {
        button.addActionListener(new ActionListener() {
            /**
             * {@inheritDoc}
             */
            @Override
            public void actionPerformed(ActionEvent e) {
                if (warnIfBackgroundTaskRunning()) {
                    return;
                }

                // Runs only when the handler for REPORT_PULSE_WIDTH is a ReportPulseWidthCommand.
                CommandHandler handler = frame.findCommand(CommandId.REPORT_PULSE_WIDTH);
                if (handler != null && handler instanceof ReportPulseWidthCommand) {
                    ((ReportPulseWidthCommand) handler).run();
                }
            }
        });
    }

    private void addReportDatasheetAction(JideButton button) {
        button.addActionListener(new ActionListener() {
            /**
             * {@inheritDoc}
             */
            @Override
            public void actionPerformed(ActionEvent e) {
                if (warnIfBackgroundTaskRunning()) {
                    return;
                }

                // Runs only when the handler for REPORT_DATASHEET is a ReportDatasheetCommand.
                CommandHandler handler = frame.findCommand(CommandId.REPORT_DATASHEET);
                if (handler != null && handler instanceof ReportDatasheetCommand) {
                    ((ReportDatasheetCommand) handler).run();
                }
            }
        });
    }

    private void addReportCdcAction(JideButton button) {
        button.addActionListener(new ActionListener() {
            /**
             * {@inheritDoc}
             */
            @Override
            public void actionPerformed(ActionEvent e) {
                if (warnIfBackgroundTaskRunning()) {
                    return;
                }

                // Runs only when the handler for REPORT_CDC is a ReportCdcCommand.
                CommandHandler handler = frame.findCommand(CommandId.REPORT_CDC);
                if (handler != null && handler instanceof ReportCdcCommand) {
                    ((ReportCdcCommand) handler).run();
                }
            }
        });
    }
    
    /**
     * Returns false at once when no task is running, so the click proceeds. Otherwise it builds a
     * reason, shows it, and returns true so the caller aborts.
     */
    private boolean warnIfBackgroundTaskRunning() {
        if (!AppEnvironment.isTaskRunning()) {
            return false;
        }

        String reason = "Timing reports can not be run because ";

        // When isBqActive is true, the string form of BusyState.UNKNOWN is appended instead of the
        // current busy-state text.
        if (AppEnvironment.isBqActive()) {
            reason += AppEnvironment.BusyState.UNKNOWN;
        } else {
            reason += AppEnvironment.getBusyStateText();
        }

        // This panel is the parent component, so the warning is placed relative to the timing
        // view. True is returned only after this call comes back.
        HOptionPane.showTranslated(TimingGettingStartedPanel.this, reason,
                "Background Task is Running", JOptionPane.WARNING_MESSAGE);
        
        return true;
    }
}
