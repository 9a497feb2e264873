/*
 * Abstract base for dashboard report panels. It holds the view, the metric key, the gadget
 * settings, the report data and two selection sets, and it leaves all drawing to subclasses
 * through update. setDataSource, setStatistics and refresh each call update right after storing
 * their argument, so a subclass always rebuilds from the current fields. getDescription builds a
 * caption from whatever subclasses have put into the selection sets. The nested
 * ScrollWheelForwarder lets wheel scrolling in an inner scroll pane carry on into an enclosing
 * one.
 */
package ui.views.dashboard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

import ui.PlanAheadTab;
import ui.data.experiment.Experiment;
import ui.data.summary.ReportMap;
import ui.dlg.launch.LaunchRunsDialog;
import ui.project.ProjectManager;
import ui.utils.StringUtils2;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.components.TextPanel;
import ui.views.ProjectDesignWindow;
import ui.views.summary.DashboardView;

public abstract class AbstractReportPanel extends TextPanel
{
    protected final int defaultWidth = 300;
    protected final int defaultHeight = 400;
    protected final int scrollStep = 60;
    
    protected DashboardView view;
    protected String metricKey;
    
    protected GadgetSettings statistics;
    protected ReportMap dataSource;
    
    /**
     * Selection state read by getDescription. The constructor only creates both sets empty, and
     * subclasses decide what goes in them.
     */
    protected HashSet<GadgetSettings.ReportKey> selectedEntries;
    protected HashSet<String> selectedNames;
    
    // Passes wheel events on to the enclosing scroll pane once the inner one is at its top or bottom
    public static class ScrollWheelForwarder implements MouseWheelListener 
    {
        private JScrollPane scrollPane;
        private JScrollPane enclosingScrollPane;
        private JScrollBar scrollBar;
        /**
         * Scroll bar value at the end of the previous wheel event. Forwarding needs the bar to
         * have been at an edge for two events in a row.
         */
        private int lastScrollValue = 0;

        /**
         * The search starts at the inner pane's parent, so the inner pane never finds itself. A
         * found pane is cached, but a null result is not, so the walk repeats on every call until
         * an enclosing pane exists.
         */
        private JScrollPane findScrollPane()
        {
            if(enclosingScrollPane == null)
            {
                Component parent = scrollPane.getParent();
                while(!(parent instanceof JScrollPane) && parent != null) 
                    parent = parent.getParent();
                enclosingScrollPane = (JScrollPane)parent;
            }
            return enclosingScrollPane;
        }

        public ScrollWheelForwarder(JScrollPane scrollPane) 
        {
            this.scrollPane = scrollPane;
            this.scrollBar = scrollPane.getVerticalScrollBar();
        }

        @Override
        public void mouseWheelMoved(MouseWheelEvent e) 
        {
            JScrollPane outerScrollPane = findScrollPane();
            if(outerScrollPane != null)
            {
                if(e.getWheelRotation() < 0) 
                {
                    // Upward scrolling is forwarded only if the bar is at 0 now and was at 0 after
                    // the last event. The event that first reaches the top is not passed on; the
                    // next one is.
                    if(scrollBar.getValue() == 0 && lastScrollValue == 0) 
                    {
                        MouseWheelEvent newEvent = redirectEvent(e);
                        outerScrollPane.dispatchEvent(newEvent);
                    }
                }  
                else 
                {
                    // The same two-event rule applies at the bottom, using maxScrollValue as the
                    // edge.
                    if(scrollBar.getValue() == maxScrollValue() && lastScrollValue == maxScrollValue()) 
                    {
                        MouseWheelEvent newEvent = redirectEvent(e);
                        outerScrollPane.dispatchEvent(newEvent);
                    }
                }
                lastScrollValue = scrollBar.getValue();
            }
            else
            {
                // With no enclosing scroll pane, the listener removes itself for good. It
                // therefore has to be added only after the pane sits inside another scroll pane.
                scrollPane.removeMouseWheelListener(this);
            }
        }

        /**
         * The largest value the bar can reach; for example, a maximum of 1000 and a visible amount
         * of 300 give 700.
         */
        private int maxScrollValue() 
        {
            return scrollBar.getMaximum() - scrollBar.getVisibleAmount();
        }

        /**
         * Copies the wheel event with the outer pane as its source, a fixed position of (1, 1) and
         * no popup trigger. It keeps the time, modifiers, click count, scroll type, amount and
         * rotation.
         */
        private MouseWheelEvent redirectEvent(MouseWheelEvent e) 
        {
            return new MouseWheelEvent(
                findScrollPane(), e.getID(), e.getWhen(), e.getModifiers(), 
                1, 1, // Position of redirected event
                e.getClickCount(), false,
                e.getScrollType(), e.getScrollAmount(), e.getWheelRotation());
        }
    }    
    
    public AbstractReportPanel(DashboardView view, String metricKey, ReportMap data, GadgetSettings set)
    {
        this.view = view;
        this.metricKey = metricKey;
        this.dataSource = data;
        this.statistics = set;
        
        this.setLayout(new BorderLayout());
        setBackground(ThemeColors.getPanelBackground());
        
        selectedEntries = new HashSet<GadgetSettings.ReportKey>();
        selectedNames = new HashSet<String>();
    }
    
    protected abstract void update();
    
    public String getTitle()
    {
        return statistics.getReportType2().getName();
    }
    
    public void setDataSource(ReportMap data)
    {
        this.dataSource = data;
        this.update();
    }
    
    public void setStatistics(GadgetSettings set)
    {
        this.statistics = set;
        this.update();
    }
    
    /**
     * Joins up to three parts with ", ": the report id shared by all selected entries, their
     * shared step as a script name, and the selected name when exactly one is set. Empty parts are
     * skipped, so an empty selection gives "", and entries with two different report ids leave
     * only the later parts.
     */
    public String getDescription()
    {
        String text = "";
        String cdn = commonDataName();
        if(StringUtils2.isNotEmpty(cdn))
            text = text + cdn;
        
        String sk = commonStepKey();
        if(StringUtils2.isNotEmpty(sk))
            text = text + (StringUtils2.isNotEmpty(text) ? ", " : "") + sk;
        
        String single = "";
        if(selectedNames.size() == 1)
        {
            single = selectedNames.iterator().next();
            text = text + (StringUtils2.isNotEmpty(text) ? ", " : "") + single;
        }
        
        return text;
    }
    
    private String commonDataName()
    {
        String name = "";
        HashSet<String> dataNames = new HashSet<String>();
        // The loop stops at the second distinct id, because no common id can exist after that;
        // both zero ids and several ids give "".
        for(GadgetSettings.ReportKey key : selectedEntries)
        {
            dataNames.add(key.getReportId());
            if(dataNames.size() > 1)
                break;
        }
        if(dataNames.size() == 1)
            name = dataNames.iterator().next();
        return name;
    }
    
    private String commonStepKey()
    {
        String step = "";
        HashSet<String> stepKeys = new HashSet<String>();
        // A SYNTH step scope yields no step text at all. The step filter must not be null here.
        if(statistics.getStepFilter().getScope() != null && statistics.getStepFilter().getScope().equals(ReportDashboard.RunType.SYNTH))
            return step;
        for(GadgetSettings.ReportKey key : selectedEntries)
        {
            stepKeys.add(key.getReportKind());
            if(stepKeys.size() > 1)
                break;
        }
        if(stepKeys.size() == 1)
            step = ReportDashboard.RunStep.toScriptName(stepKeys.iterator().next());
        return step;
    }
    
    public void refresh()
    {
        this.update();
    }
    
    public PlanAheadTab getProjectView()
    {
        // Throws ClassCastException if the view's parent tab is not a PlanAheadTab, and
        // getProjectSettings depends on this cast.
        return (PlanAheadTab) view.getParentTab();
    }
    
    public ProjectManager getProjectSettings()
    {
        return getProjectView().getProject();
    }
    
    protected JPanel createUnavailablePanel()
    {
        // Each call builds a new panel, and its label is forced to black text.
        JPanel top = OverlayPanel.createEmptyPanel();
        HtmlTextPanel label = OverlayPanel.createTextLabel("Data for selected statistics unavailable/hidden");
        label.setForeground(Color.BLACK);
        top.add(label, BorderLayout.CENTER);
        return top;
    }
    
    protected Action createRunAction(final ProjectDesignWindow window, final ArrayList<Experiment> experiments)
    {
        // The action holds the window and the list it was given, not a copy, so changes to the
        // list before the action fires show up in the dialog. Each firing opens a new dialog.
        Action action = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) 
            {
                LaunchRunsDialog dlg = new LaunchRunsDialog(window, experiments);
                dlg.showCentered();
            }
        };
        return action;
    }
}
