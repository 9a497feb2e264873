/*
 * Lays out the state monitor without a card panel: the status label with the details banner, a
 * stop button and a state icon sit in three stacked rows, and showState and showLabelState update
 * them in place. It keeps the parent's polling, event wiring and refresh decisions, and changes
 * only the layout, the colours and how the progress and idle states are drawn.
 */
package ui.views.statemonitor;

import com.jidesoft.swing.StyleRange;
import com.jidesoft.swing.StyledLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.AppWindow;
import ui.dlg.base.FormPanel;
import ui.project.ProjectState.StateKey;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.theme.ThemeColors;
import ui.e.icon.Icons;

public class SyntheticaStateMonitor extends StateMonitor {

    /**
     * These fields are assigned by buildLayout, which runs from the superclass constructor before
     * this class's constructor body. They have no initializers, because an initializer would run
     * afterwards and overwrite what buildLayout assigned.
     */
    private JLabel iconLabel;

    private ToolbarButton stopButton;

    private Runnable pendingAction;

    public SyntheticaStateMonitor(AppWindow host) {
        super(host);
    }

    /**
     * Three rows: the label bar, a stop button hidden until showState makes it visible, and an
     * icon taken from projectState. No progress panel or card panel is built, so this class's
     * showState takes over the parent's progress-card drawing.
     */
    @Override
    protected void buildLayout() {
        container.removeAll();

        if (project != null) {
            container.setLayout(new BorderLayout());

            FormPanel lbar = new FormPanel(false, ComponentUtils.createZeroInsets());
            {
                lbar.setBorder(ComponentUtils.createEmptyInsetsBorder(1, 7, 2, 8));

                lbar.setOpaque(false);
            }

            JPanel bar1 = new JPanel();
            {
                bar1.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 5));

                bar1.setLayout(new BorderLayout(0, 0));
                bar1.setOpaque(false);
            }

            int rowIndex = 0;

            String text = projectState.getStatusText();

            stateLabel = new StyledLabel(text);
            stateLabel.setName("state_label");
            {
                stateLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(6, 0, 5, 0));

                stateLabel.setOpaque(false);

                bar1.add(stateLabel, BorderLayout.CENTER);
                bar1.add(stateButtons, BorderLayout.EAST);
            }

            lbar.addComponentRow(rowIndex++, 0, bar1, false);

            ActionListener action = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // pendingAction stays null until the first showState, so a click before then
                    // does nothing.
                    if (pendingAction != null) {
                        pendingAction.run();
                    }
                }
            };

            stopButton = new ToolbarButton("Cancel", Strings2.SyntheticaStateMonitor_CANCEL);
            {
                stopButton.setMnemonic('C');
                stopButton.addActionListener(action);
                stopButton.setName("Cancel");
                stopButton.setFocusable(false);
                stopButton.setVisible(false);
            }
            lbar.addComponentRow(rowIndex++, 0, stopButton, false);

            Icons stateIcon = projectState.getStateIcon();

            iconLabel = new JLabel(stateIcon.getIcon());
            iconLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 9, 0, 0));
            lbar.addComponentRow(rowIndex, 0, iconLabel, false);

            JPanel ipnl = new JPanel(new BorderLayout());
            ipnl.setOpaque(false);

            ipnl.add(lbar, BorderLayout.NORTH);

            container.add(ipnl, BorderLayout.WEST);
        }
    }

    @Override
    protected Color getErrorColor() {
        return new Color(232, 42, 44);
    }

    @Override
    protected Color getWarningColor() {
        // White when AppEnvironment.isTitan() is true, otherwise the theme's dark warning colour.
        if (AppEnvironment.isTitan()) { return Color.WHITE; }

        return ThemeColors.getDarkWarningColor();
    }

    @Override
    protected void showState(String statusText, int pctDone, boolean indeterminate,
        boolean cancellable, Runnable action) {

        // The label itself carries the running status text, with its styles cleared, instead of
        // switching cards. The details banner is hidden, and the stop button is shown if
        // cancellable and enabled only when no task is running.
        stateButtons.setVisible(false);

        String text = statusText;

        if (!text.equals(stateLabel.getText())) {
            stateLabel.setText(text);
        }

        stateLabel.clearStyleRanges();

        stopButton.setVisible(cancellable);
        stopButton.setEnabled(!AppEnvironment.isTaskRunning());

        this.pendingAction = action;

        Icons stateIcon = projectState.getStateIcon();

        iconLabel.setIcon(stateIcon.getIcon());

        lastState = projectState.snapshot();
    }

    @Override
    protected void showLabelState() {
        // Hides the stop button and refreshes the icon. The whole text is coloured with the error
        // colour when failed, else the warning colour when stale, else the label's current
        // foreground, without the parent's bold style.
        stopButton.setVisible(false);

        StateKey st = projectState.snapshot();

        Icons stateIcon = projectState.getStateIcon();

        iconLabel.setIcon(stateIcon.getIcon());

        String text = st.statusText;

        if (!text.equals(stateLabel.getText())) {
            stateLabel.setText(text);
        }

        Color fg = stateLabel.getForeground();

        if (st.failed) {
            fg = getErrorColor();
        }
        else if (st.stale) {
            fg = getWarningColor();
        }

        stateLabel.clearStyleRanges();
        stateLabel.addStyleRange(new StyleRange(0, text.length(), fg));

        lastState = st;
    }

}
