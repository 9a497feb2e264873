/*
 * Builds a scrollable summary view for a report out of labeled sections (build info, status, run
 * times, command line, clocks, kernels, implementations, guidance, platform and file links) and
 * keeps some of their labels live afterwards. A subclass supplies the form through
 * createContentView, which init and rebuild place inside a scroll pane. While a section is built,
 * most label and link factories append their captions to a shared text buffer, which finishPanel
 * hands to the finished section and then clears. Labels that later updates must reach are
 * registered in labelsByKey, so setStatusText and updateTimes can change their text and color in
 * place. For a loaded node, a one-second java.util.Timer posts refreshes of the started and
 * elapsed labels to the Swing event thread until stopStatusTimer or cleanup cancels it.
 */
package ui.c.j.g.base;

import com.xilinx.frank.frameworks.BuildStep.IniFile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

import ui.diagram.model.Clock;
import ui.aie.view.DeviceMapReport;
import ui.filediff.LogReport;
import app.norvelor.view.OperationTraceReport;
import app.tables.view.SystemDiagramReport;
import app.timing.summary.TimingSummaryReport;
import ui.guidance.GuidanceReport;
import ui.waveform.report.ReportBase;
import ui.collapsible.BasePanel;
import ui.aiengine.session.FrankBuildTargetSelectable;
import ui.aiengine.session.LinkStrategySelectable;
import ui.c.l.summarymodel.SummaryNode;
import ui.report.actions.ReportActions;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.frmwork.resource.Resource2;
import ui.utils.ToolUtils;
import ui.utils.StringUtils2;
import ui.utils.DurationFormat;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.label.StyledFormLabel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.panels.ContentPanel;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.textfield.RichEditorPane;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.check.FileUtils3;
import ui.utils.popup.Popup2;
import ui.utils.collections.tuples.Pair2;
import ui.c.j.g.platforminfo.OpenPlatformInfoTask;
import ui.summary.build.BuildSummaryReport;
import ui.utils.swing.theme.ThemeColors;
import ui.core.resources.messages.Messages;
import ui.e.icon.Icons;

/**
 * Base for report summary views: the subclass decides which sections appear by building them in
 * createContentView, and this class supplies the section builders, the shared label styling, the
 * link buttons and the live-update plumbing.
 */
public abstract class SummaryPanel extends BasePanel
{

    protected static final int        baseGap           = 12;

    /**
     * Matches one --config option in the form produced by toHtmlLines: whitespace, the flag, the
     * value captured as group 1, then the <br> that toHtmlLines puts after every option. On a raw
     * command line the trailing <br> is absent, so it only matches after that conversion.
     */
    private static final Pattern      configPattern     = Pattern.compile("\\s+--config\\s+(\\S+)<br>");

    /**
     * Expanded view of the command line, one option per line. updateCommandLine swaps in a new
     * instance, so listeners read this field at event time instead of keeping their own reference.
     */
    private RichEditorPane            commandLinePane;
    /**
     * Single-line view of the command line; toggleCommandLine always shows either this field or
     * commandLinePane, never both.
     */
    private ResourceTextField         commandLineField;
    /**
     * Kept so updateCommandLine can replace the editor inside it; it stays null until
     * commandLinePanel runs, and until then updateCommandLine returns without doing anything.
     */
    private TextPanel                 commandPanel;
    /**
     * The Completed value and caption are kept so updateTimes can hide them while the node is
     * loaded; both are assigned only by timesPanel.
     */
    private RecordableLabel           completedValueLabel;
    private RecordableLabel           completedCaptionLabel;

    /**
     * Captions gathered while a section is being built. Factories call appendText, and finishPanel
     * passes the trimmed contents to the section and then clears the buffer. Sections must
     * therefore be built one after another: a label made between two finishPanel calls is counted
     * toward the second section.
     */
    protected StringBuilder           textBuffer        = new StringBuilder(50);
    /**
     * Holds the status label. The resize listener in init sets its preferred width from the
     * viewport.
     */
    protected TextPanel               statusPanel;
    /**
     * Non-null only while refreshes are scheduled. The updates queued on the event thread test it
     * to tell whether the timer has been stopped since they were posted.
     */
    private Timer                     statusTimer;
    private ContentPanel              contentView;
    /**
     * Labels that later updates change in place, keyed by role. Building the same section again
     * replaces the earlier entry, since HashMap.put overwrites the value for an existing key.
     */
    protected Map<LabelKey, JLabel>   labelsByKey       = new HashMap<>();

    public SummaryPanel(ReportBase report)
    {
        super(report);
    }

    /**
     * Hands the panel every caption appended since the previous finishPanel, with the trailing
     * two-space separator trimmed, and then empties the buffer for the next section. Each
     * panel-returning section builder ends with this call.
     */
    protected void finishPanel(TextPanel panel)
    {
        panel.setText(textBuffer.toString().trim());
        refreshText();
    }

    /**
     * Cancels the refresh timer after the base cleanup, so no scheduled update keeps writing to
     * the labels of a discarded view.
     */
    @Override
    public void cleanup()
    {
        super.cleanup();
        stopStatusTimer();
    }

    /**
     * Shows the file the report was archived from as a gray path link. Both the button action and
     * a right click open the Show in Folder / Copy Name menu at the pointer. With a null file only
     * the header is shown.
     */
    protected TextPanel buildArchivedPanel(final File file)
    {
        TextPanel panel = new TextPanel(new FlowLayout(FlowLayout.LEADING, 10, verticalGap() + 10));
        panel.add(headerLabel("ARCHIVED FROM"));

        if (file != null)
        {
            ToolbarButton link = smallLink(file.getAbsolutePath(), new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    showFileMenu(file);
                }
            }, null);

            // Opens the same menu on a right click. The other callbacks stay empty because
            // MouseListener requires all five methods.
            link.addMouseListener(new MouseListener()
            {

                @Override
                public void mouseClicked(MouseEvent e)
                {
                    if (SwingUtilities.isRightMouseButton(e))
                    {
                        showFileMenu(file);
                    }
                }

                @Override
                public void mouseEntered(MouseEvent e)
                {

                }

                @Override
                public void mouseExited(MouseEvent e)
                {

                }

                @Override
                public void mousePressed(MouseEvent e)
                {

                }

                @Override
                public void mouseReleased(MouseEvent e)
                {

                }
            });

            panel.add(link);
        }

        finishPanel(panel);
        return panel;
    }

    /**
     * Lays out the Build and Version pairs in one row. The glue after each value pushes the next
     * pair to the right, spreading the pairs across the width, and the rigid areas keep a scaled
     * 20-pixel gap between each caption and its value.
     */
    protected TextPanel buildInfoPanel(String buildText, String versionText)
    {
        TextPanel panel = new TextPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        panel.setBorder(ComponentUtils.createEmptyInsetsBorder(verticalGap() + 10, 10, verticalGap() + 10, 10));
        panel.add(headerLabel("Build"));
        panel.add(Box.createRigidArea(new Dimension(ComponentUtils.scaleFloat(20.0F), 10)));
        panel.add(valueLabel(buildText));
        panel.add(Box.createHorizontalGlue());
        panel.add(headerLabel("Version"));
        panel.add(Box.createRigidArea(new Dimension(ComponentUtils.scaleFloat(20.0F), 10)));
        panel.add(valueLabel(versionText));
        panel.add(Box.createHorizontalGlue());
        finishPanel(panel);
        return panel;
    }

    /**
     * Header row with an optional link to the timing summary report, above a two-column grid of
     * name/value pairs built by buildPropertyGrid.
     */
    protected TextPanel clockListPanel(List<Pair2<String, String>> props, TimingSummaryReport timingSummary)
    {
        TextPanel    panel     = new TextPanel(new BorderLayout());
        JPanel headerPanel = new JPanel(rowLayout());
        headerPanel.add(headerLabel("Clock Frequencies"));

        if (timingSummary != null)
        {
            headerPanel.add(actionComponent(timingSummary, Messages.FrankSummaryContainer_CLOCK_FREQUENCIES));
        }

        panel.add(headerPanel, BorderLayout.NORTH);
        panel.add(buildPropertyGrid(props));
        finishPanel(panel);
        return panel;
    }

    /**
     * Same header as clockListPanel, but the grid is built from Clock objects and gains Requested
     * and Achieved columns when any clock has such values.
     */
    protected TextPanel clockSetPanel(Collection<Clock> clocks, TimingSummaryReport timingSummary)
    {
        TextPanel    panel     = new TextPanel(new BorderLayout());
        JPanel headerPanel = new JPanel(rowLayout());
        headerPanel.add(headerLabel("Clock Frequencies"));

        if (timingSummary != null)
        {
            headerPanel.add(actionComponent(timingSummary, Messages.FrankSummaryContainer_CLOCK_FREQUENCIES));
        }

        panel.add(headerPanel, BorderLayout.NORTH);
        panel.add(buildClockGrid(clocks));
        finishPanel(panel);
        return panel;
    }

    /**
     * Builds a header row holding the command line in a read-only field plus a toggle button,
     * above an HTML pane that shows one option per line with --config values linked to iniFiles in
     * order. The panel is kept in commandPanel so updateCommandLine can replace the pane later.
     */
    protected TextPanel commandLinePanel(String commandLine, List<IniFile> iniFiles)
    {
        TextPanel top = new TextPanel(new BorderLayout(10, 10));
        top.setBorder(ComponentUtils.createEmptyInsetsBorder(verticalGap() + 10, 10, 0, 10));
        top.add(headerLabel("Command line"), BorderLayout.WEST);
        ResourceTextField commandField = createTextField(commandLine);
        top.add(commandField, BorderLayout.CENTER);
        // Stored so updateCommandLine can rewrite the field text.
        commandLineField = commandField;
        commandLinePane = createEditor(toHtmlLines(commandLine), iniFiles);

        String                          toolTip   = "Show command line arguments";
        final ResourceJideButton toggleButton = new ResourceJideButton(Icons.FRANK_EXPAND_FIELD.getIcon(), toolTip,
                        Messages.FrankSummaryContainer_SHOW_COMMAND_LINE_ARGUMENTS);
        toggleButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Reads the pane through the field at click time, so the button keeps working
                // after updateCommandLine has replaced the pane.
                boolean showEdit = !commandLinePane.isVisible();
                toggleCommandLine(showEdit, commandField, commandLinePane, toggleButton, toolTip);
            }
        });
        top.add(toggleButton, BorderLayout.EAST);
        // Starts expanded: the pane is shown, the field is hidden, the close icon is set and the
        // tooltip reads Hide.
        toggleCommandLine(true, commandField, commandLinePane, toggleButton, toolTip);

        commandPanel = new TextPanel(new BorderLayout(10, 10));
        commandPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, verticalGap(), 0));
        commandPanel.add(top, BorderLayout.NORTH);
        commandPanel.add(commandLinePane, BorderLayout.CENTER);
        // The raw command line, not its HTML form, is what goes into the section text.
        appendText(commandField.getText());
        finishPanel(commandPanel);
        return commandPanel;
    }

    protected TextPanel versionPanel(String version)
    {
        TextPanel panel = new TextPanel(new FlowLayout(FlowLayout.LEADING, 10, verticalGap() + 10));
        panel.add(headerLabel("Version"));
        panel.add(Box.createRigidArea(new Dimension(ComponentUtils.scaleFloat(20.0F), 10)));
        panel.add(valueLabel(version));
        finishPanel(panel);
        return panel;
    }

    /**
     * Called by rebuild to produce the whole form. An implementation builds its sections here with
     * the builders of this class, each of which ends in finishPanel.
     */
    protected abstract FormPanel createContentView();

    /**
     * Row layout shared by header rows: leading-aligned, a 10-pixel horizontal gap, and the
     * vertical gap taken from the look and feel.
     */
    protected FlowLayout rowLayout()
    {
        return new FlowLayout(FlowLayout.LEADING, 10, verticalGap());
    }

    /**
     * Registers the guidance label under GUIDANCE so setStatusText can update its text and color
     * later. The link to the guidance report is added only when a report is given.
     */
    protected TextPanel guidancePanel(String guidanceText, GuidanceReport guidance)
    {
        TextPanel panel = new TextPanel(new FlowLayout(FlowLayout.LEADING, 10, verticalGap() + 10));
        panel.add(headerLabel("Guidance"));

        JLabel guidanceLabel = statusLabel(guidanceText);
        labelsByKey.put(LabelKey.GUIDANCE, guidanceLabel);
        panel.add(guidanceLabel);

        if (guidance != null)
        {
            panel.add(summaryAction(guidance, false, Messages.FrankSummaryContainer_GUIDANCE));
        }
        finishPanel(panel);
        return panel;
    }

    protected TextPanel implementationsPanel(List<LinkStrategySelectable> implementations)
    {
        TextPanel    panel     = new TextPanel(new BorderLayout());
        panel.add(buildImplementationsGrid(implementations));
        finishPanel(panel);
        return panel;
    }

    /**
     * Header links to the system diagram and device map reports are added only for the reports
     * actually given. With neither report, only the caption remains above the grid.
     */
    protected TextPanel kernelsPanel(List<FrankBuildTargetSelectable> kernels, SystemDiagramReport systemDiagramReport,
                    DeviceMapReport deviceMapReport)
    {
        TextPanel    panel     = new TextPanel(new BorderLayout());
        JPanel headerPanel = new JPanel(rowLayout());
        headerPanel.add(headerLabel("Kernels"));

        if (systemDiagramReport != null)
        {
            headerPanel.add(actionComponent(systemDiagramReport, Messages.FrankSummaryContainer_KERNELS));
        }

        if (deviceMapReport != null)
        {
            headerPanel.add(actionComponent(deviceMapReport, Messages.FrankSummaryContainer_KERNELS));
        }

        panel.add(headerPanel, BorderLayout.NORTH);
        panel.add(buildKernelsGrid(kernels));
        finishPanel(panel);
        return panel;
    }

    /**
     * Gives the label a fixed preferred width at its own preferred height, so labels in one grid
     * column line up; the caption is centered within that width.
     */
    protected RecordableLabel leftLabel(String caption, int width)
    {
        RecordableLabel label = alignedLabel(caption, SwingConstants.CENTER);
        label.setPreferredSize(new Dimension(width, label.getPreferredSize().height));
        return label;
    }

    /**
     * Same as leftLabel, except that the caption sits at the left of the fixed width.
     */
    protected RecordableLabel rightLabel(String caption, int width)
    {
        RecordableLabel label = alignedLabel(caption, SwingConstants.LEFT);
        label.setPreferredSize(new Dimension(width, label.getPreferredSize().height));
        return label;
    }

    /**
     * Uses the shared 14-point label size and records the caption in the section text.
     */
    protected RecordableLabel alignedLabel(String caption, int alignment)
    {
        RecordableLabel label = new RecordableLabel(caption);
        label.setHorizontalTextPosition(alignment);
        label.setHorizontalAlignment(alignment);
        label.setFont(LookAndFeelFonts.deriveLabelFontSize(fontSize()));
        appendText(caption);
        return label;
    }

    protected RecordableLabel valueLabel(String caption)
    {
        RecordableLabel label = new RecordableLabel(caption);
        label.setFont(LookAndFeelFonts.deriveLabelFontSize(fontSize()));
        appendText(caption);
        return label;
    }

    /**
     * Label with an icon. The property, clock, implementation and kernel grids use it for their
     * first column.
     */
    protected RecordableLabel iconLabel(String caption, Icons icon)
    {
        RecordableLabel label = new RecordableLabel(caption, icon.getIcon());
        label.setFont(LookAndFeelFonts.deriveLabelFontSize(fontSize()));
        appendText(caption);
        return label;
    }

    /**
     * Goes through valueLabel, so the caption is recorded only once.
     */
    protected RecordableLabel coloredLabel(String caption, Color foreground)
    {
        RecordableLabel label = valueLabel(caption);
        label.setForeground(foreground);
        return label;
    }

    protected RecordableLabel boldLabel(String caption)
    {
        RecordableLabel label = new RecordableLabel(caption);
        label.setFont(LookAndFeelFonts.deriveLabelFontSize(fontSize()).deriveFont(Font.BOLD));
        appendText(caption);
        return label;
    }

    /**
     * 24-point status text colored by statusColor. Its words are then rewritten by wrapHtml, so
     * that normally everything after the first word is shown smaller.
     */
    protected StyledFormLabel statusField(String caption)
    {
        StyledFormLabel label = sizedStatusField(caption, 24);
        label.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 20, 7, 20));
        wrapHtml(label);
        appendText(caption);
        return label;
    }

    /**
     * Row with the title and an optional icon on the left, a gray link to the file in the center
     * that opens the file menu, and a plain value on the right. With no file the center stays
     * empty. The title and the value are recorded in the section text, and the link caption is
     * recorded through grayLink.
     */
    protected TextPanel fileLinkPanel(String title, final File file, Icons icon, String value, Resource2 resource)
    {
        TextPanel panel = new TextPanel(new BorderLayout());
        panel.setBorder(ComponentUtils.createEmptyInsetsBorder(5, 0, 5, 10));
        appendText(title);
        Icon    useIcon   = icon != null ? icon.getIcon() : null;
        RecordableLabel captionLabel = new RecordableLabel(title, useIcon);
        JPanel headerPanel = new JPanel(rowLayout());
        headerPanel.add(captionLabel);
        panel.add(headerPanel, BorderLayout.WEST);

        if (file != null)
        {
            ToolbarButton link = smallLink(FileUtils3.getDisplayPath(file), new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    showFileMenu(file);
                }
            }, resource);

            link.addMouseListener(new MouseListener()
            {

                @Override
                public void mouseClicked(MouseEvent e)
                {
                    if (SwingUtilities.isRightMouseButton(e))
                    {

                    }
                }

                @Override
                public void mouseEntered(MouseEvent e)
                {

                }

                @Override
                public void mouseExited(MouseEvent e)
                {

                }

                @Override
                public void mousePressed(MouseEvent e)
                {

                }

                @Override
                public void mouseReleased(MouseEvent e)
                {

                }
            });

            panel.add(link);
        }

        RecordableLabel valueLabel = new RecordableLabel(value);
        appendText(value);
        panel.add(valueLabel, BorderLayout.EAST);
        finishPanel(panel);
        return panel;
    }

    /**
     * The platform name becomes a link that opens platform information. A link to the system
     * diagram follows it when one is given.
     */
    protected TextPanel platformPanel(String platformName, SystemDiagramReport systemDiagramReport)
    {
        TextPanel panel = new TextPanel(new FlowLayout(FlowLayout.LEADING, 10, verticalGap() + 10));
        panel.add(headerLabel("PLATFORM"));
        panel.add(platformLink(platformName, Messages.FrankSummaryContainer_PLATFORM));

        if (systemDiagramReport != null)
        {
            panel.add(summaryAction(systemDiagramReport, false, Messages.FrankSummaryContainer_PLATFORM));
        }
        finishPanel(panel);
        return panel;
    }

    /**
     * Report link wrapped in a panel, for use in header rows.
     */
    protected JComponent actionComponent(ReportBase report, Resource2 resource)
    {
        return summaryAction(report, true, resource);
    }

    /**
     * Fixed 11-point size, smaller than the 14-point labels, used for secondary notes such as the
     * promoted marker and the compute unit count.
     */
    protected JLabel smallLabel(String caption)
    {
        RecordableLabel label = new RecordableLabel(caption);
        label.setFont(LookAndFeelFonts.deriveLabelFontSize(11.0F));
        appendText(caption);
        return label;
    }

    /**
     * Status block drawn on the themed background. The status label is registered under STATUS and
     * placed in statusPanel, with a link to the core log report below it when one is given.
     * statusPanel sits in the WEST slot, where its width equals its preferred width, which is why
     * the resize listener sets that value.
     */
    protected TextPanel statusSection(String statusText, LogReport coreTile)
    {
        TextPanel panel = new TextPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(ComponentUtils.createEmptyInsetsBorder(verticalGap(), 10, verticalGap() + 10, 10));
        panel.setOpaque(true);
        panel.setBackground(backgroundColor());
        JLabel headerLabel = headerLabel("Status");
        headerLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(10, 1, 0, 0));
        panel.add(headerLabel, BorderLayout.NORTH);
        statusPanel = new TextPanel();
        statusPanel.setOpaque(false);
        statusPanel.setLayout(new BorderLayout());
        StyledFormLabel statusLabel = statusField(statusText);
        statusPanel.add(statusLabel);
        labelsByKey.put(LabelKey.STATUS, statusLabel);

        if (coreTile != null)
        {
            JComponent coreSummary = summaryAction(coreTile, false, null);
            statusPanel.add(coreSummary, BorderLayout.SOUTH);
        }
        panel.add(statusPanel, BorderLayout.WEST);
        finishPanel(panel);
        return panel;
    }

    /**
     * Row of Started, Completed and Elapsed values, each registered in labelsByKey for updateTimes
     * and the refresh timer. The Completed caption and value are also stored in fields so they can
     * be hidden while the run is in progress. A trace link follows when a trace report is given.
     */
    protected TextPanel timesPanel(String startedValue, String completedValue, String elapsedValue,
                    OperationTraceReport trace)
    {
        TextPanel panel = new TextPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        panel.setBorder(ComponentUtils.createEmptyInsetsBorder(verticalGap() + 10, 10, verticalGap() + 10, 10));
        panel.add(headerLabel("Started"));
        panel.add(Box.createRigidArea(new Dimension(ComponentUtils.scaleFloat(20.0F), 10)));
        RecordableLabel startValueLabel= valueLabel(startedValue);
        panel.add(startValueLabel);
        labelsByKey.put(LabelKey.STARTED_TIME, startValueLabel);
        panel.add(Box.createHorizontalGlue());
        completedCaptionLabel = headerLabel("Completed");
        panel.add(completedCaptionLabel);
        panel.add(Box.createRigidArea(new Dimension(ComponentUtils.scaleFloat(20.0F), 10)));
        completedValueLabel = valueLabel(completedValue);
        panel.add(completedValueLabel);
        labelsByKey.put(LabelKey.COMPLETED_TIME, completedValueLabel);
        panel.add(Box.createHorizontalGlue());
        panel.add(headerLabel("Elapsed"));
        panel.add(Box.createRigidArea(new Dimension(ComponentUtils.scaleFloat(20.0F), 10)));
        RecordableLabel elapsedValueLabel = valueLabel(elapsedValue);
        panel.add(elapsedValueLabel);
        labelsByKey.put(LabelKey.ELAPSED_TIME, elapsedValueLabel);

        if (trace != null)
        {
            panel.add(Box.createRigidArea(new Dimension(ComponentUtils.scaleFloat(20.0F), 10)));
            panel.add(summaryAction(trace, false, null));
        }
        panel.add(Box.createHorizontalGlue());
        finishPanel(panel);
        return panel;
    }

    /**
     * The caption is uppercased before it is shown and recorded, so the section text holds the
     * uppercased form; for example "Clock Frequencies" becomes "CLOCK FREQUENCIES".
     */
    protected RecordableLabel headerLabel(String caption)
    {
        String upcase = caption.toUpperCase();
        RecordableLabel label = new RecordableLabel(upcase);
        label.setFont(LookAndFeelFonts.deriveLabelFontStyleSize(Font.BOLD, fontSize()));
        label.setBorder(ComponentUtils.createEmptyInsetsBorder(12, 1, 12, 0));
        appendText(upcase);
        return label;
    }

    /**
     * Colors come from UIManager keys set by the look and feel. UIDefaults.getColor returns null
     * when a key is missing or holds another type.
     */
    protected Color backgroundColor()
    {
        return UIManager.getDefaults().getColor("HDockingContainer.background");
    }

    /**
     * Picks a color from keywords checked in this order. "error" gives errorColor; "critical",
     * "warning" or the exact text "Not available" give warningColor; "demoted" or "abandoned" give
     * mutedColor; any other text gets the default foreground. The keyword tests ignore case, but
     * "Not available" must match exactly. The order settles mixed text, so "Error, 2 warnings" is
     * shown in red. statusText must not be null.
     */
    protected Color statusColor(String statusText)
    {
        Color color = defaultForeground();

        if (statusText.toLowerCase().contains("error"))
        {
            color = errorColor();
        }
        else if (statusText.toLowerCase().contains("critical"))
        {
            color = warningColor();
        }
        else if (statusText.toLowerCase().contains("warning") || statusText.equals("Not available"))
        {
            color = warningColor();
        }
        else if (statusText.toLowerCase().contains("demoted") || statusText.toLowerCase().contains("abandoned"))
        {
            color = mutedColor();
        }
        return color;
    }

    protected Color defaultForeground()
    {
        return UIManager.getDefaults().getColor("HNavigator.groupNode.foreground");
    }

    protected Color warningColor()
    {
        return new Color(255, 165, 0);
    }

    protected Color errorColor()
    {
        return new Color(255, 0, 0);
    }

    private Color mutedColor()
    {
        return Color.gray;
    }

    /**
     * Read from UIManager on every call, so panels built after a look-and-feel change use the new
     * gap. UIDefaults.getInt returns 0 when the key is missing.
     */
    protected int verticalGap()
    {
        return UIManager.getDefaults().getInt("HFrankSummary.verticalGap");
    }

    /**
     * Must run once before rebuild or any update. It creates contentView, which rebuild needs,
     * places it in a borderless scroll pane that fills this panel, and builds the content.
     */
    protected void init()
    {
        contentView = new ContentPanel();
        contentView.setLayout(new BorderLayout());
        ScrollPane scroll = new ScrollPane(contentView, 20, 30);
        scroll.setBorder(ComponentUtils.createEmptyBorder());
        setLayout(new BorderLayout());
        add(scroll, BorderLayout.CENTER);
        rebuild();
        // Queued on the event thread so it runs after the pending layout, leaving the view
        // scrolled to its top-left corner.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                scroll.getVerticalScrollBar().setValue(0);
                scroll.getHorizontalScrollBar().setValue(0);
            }
        });
        // keep the status panel as wide as the visible viewport
        scroll.addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentResized(ComponentEvent e)
            {
                // Resizes can arrive before the status section exists, or in a view that has no
                // status section at all.
                if (statusPanel == null)
                {
                    return;
                }

                if (e.getComponent() instanceof ScrollPane)
                {
                    ScrollPane scroll = (ScrollPane) e.getComponent();
                    // The width is the viewport width less a scaled 20 pixels; for example, an
                    // 800-pixel viewport at scale 1 gives 780. A result of 0 or less, as with a
                    // collapsed viewport, leaves the previous preferred width in place.
                    int        width  = scroll.getViewport().getSize().width - ComponentUtils.scaleFloat(20.0F);

                    if (width > 0)
                    {
                        ComponentUtils.setPreferredWidth(statusPanel, width);
                    }
                    statusPanel.revalidate();
                    scroll.revalidate();
                }
            }
        });
    }

    /**
     * Discards the current form and asks the subclass for a new one. The new form gets the
     * viewport's preferred width, and a minimum width equal to its widest grid component after the
     * first. init must have created contentView before this runs.
     */
    @Override
    public void rebuild()
    {
        contentView.removeAll();
        FormPanel form = createContentView();
        form.setPreferredWidth(contentView.getPreferredScrollableViewportSize().width);
        form.setMinWidth(maxPreferredWidth(form));
        contentView.add(form, BorderLayout.CENTER);
    }

    /**
     * Empties the shared caption buffer; finishPanel calls this once it has handed the text on.
     */
    protected void refreshText()
    {
        StringUtils2.clear(textBuffer);
    }

    /**
     * Replaces the command line in an already built command panel. A new HTML pane is made and
     * given the old pane's visibility, so the toggle state survives, and is then swapped in.
     * Nothing happens for an empty command line or before commandLinePanel has run. revalidate and
     * repaint are needed because a child was removed and another added after layout.
     */
    protected void updateCommandLine(String commandLine, List<IniFile> iniFiles)
    {
        if (!StringUtils2.isNotEmpty(commandLine) || commandPanel == null || commandLinePane == null)
        {
            return;
        }

        RichEditorPane newEditor = createEditor(toHtmlLines(commandLine), iniFiles);
        newEditor.setVisible(commandLinePane.isVisible());
        commandLineField.setText(commandLine);
        commandPanel.remove(commandLinePane);
        commandPanel.add(newEditor, BorderLayout.CENTER);
        commandLinePane = newEditor;
        commandPanel.revalidate();
        commandPanel.repaint();
    }

    /**
     * Changes a registered label; a key with no label in the map is ignored. The keys registered
     * in this class are STATUS, GUIDANCE, STARTED_TIME, COMPLETED_TIME and ELAPSED_TIME, and any
     * other key takes effect only if a label was put in the map under it.
     */
    protected void setStatusText(LabelKey key, String text)
    {
        JLabel label = labelsByKey.get(key);
        if (label == null)
        {
            return;
        }

        label.setText(text);

        switch (key)
        {
            case STATUS:
            case CORE_RUNNING_STATUS:
                // Status labels are recolored and, when styled, wrapped again, because setText has
                // just replaced the HTML produced by the previous wrapHtml.
                label.setForeground(statusColor(text));

                if (label instanceof StyledFormLabel)
                {
                    wrapHtml((StyledFormLabel) label);
                }
                break;
            case GUIDANCE:
            case REQUIRED_DATA:
                label.setForeground(statusColor(text));
                break;
            default:
                break;
        }
    }

    /**
     * Two spaces separate captions in the buffer; finishPanel trims the final pair.
     */
    protected void appendText(String caption)
    {
        textBuffer.append(caption);
        textBuffer.append("  ");
    }

    /**
     * Requires timesPanel to have been built, since the Completed labels are only set there. A
     * null node shows "Not available" in all three labels and stops the timer. A loaded node
     * starts the one-second refresh and hides Completed. Any other node has its getToolVersion2,
     * getTargetName and getPlatformName values written into the Started, Completed and Elapsed
     * labels, and the timer is stopped.
     */
    public void updateTimes(SummaryNode node)
    {
        if (node == null)
        {
            setStatusText(LabelKey.STARTED_TIME, "Not available");
            setStatusText(LabelKey.COMPLETED_TIME, "Not available");
            setStatusText(LabelKey.ELAPSED_TIME, "Not available");
            completedValueLabel.setVisible(true);
            completedCaptionLabel.setVisible(true);
            stopStatusTimer();
        }
        else if (node.isLoaded())
        {
            startStatusTimer(node);
            completedCaptionLabel.setVisible(false);
            completedValueLabel.setVisible(false);
        }
        else
        {

            setStatusText(LabelKey.STARTED_TIME, node.getToolVersion2());
            setStatusText(LabelKey.COMPLETED_TIME, node.getTargetName());
            setStatusText(LabelKey.ELAPSED_TIME, node.getPlatformName());
            completedValueLabel.setVisible(true);
            completedCaptionLabel.setVisible(true);

            stopStatusTimer();

        }
    }

    /**
     * Rewrites a multi-word label as centered HTML, shrinking the words from the split index onwards.
     */
    protected static void wrapHtml(StyledFormLabel label)
    {
        String   text     = label.getText();
        String[] words    = text.split(" ");

        // A single word is left as plain text.
        if (words.length == 1)
        {
            return;
        }

        // For "Completed with warnings" the split index is 1, so the words become: Completed <p
        // style="font-size:75%">with warnings </p>. The first word stays full size, and the rest
        // is shrunk to 75% in a paragraph of its own.
        int index = findSplitIndex(text);

        StringBuilder sb = new StringBuilder();
        for (int word = 0; word < words.length; ++word)
        {
            String curWord = words[word];

            if (word == index)
            {
                sb.append("<p style=\"font-size:75%\">");
            }
            sb.append(curWord + " ");
            if (word > index && word == words.length - 1)
            {
                sb.append("</p>");
            }
        }
        label.setText("<html><body style=\"text-align:center;\">" + sb.toString() + "</body></html>");
    }

    /**
     * Returns the word index where the smaller paragraph starts. That is 1 normally, and -1 when
     * the text contains "partially" in any case; -1 matches no word, so no paragraph is opened.
     */
    private static int findSplitIndex(String text)
    {
        int index = 1;

        if (text.toLowerCase().contains("partially"))
        {
            index = -1;
        }
        return index;
    }

    /**
     * Turns each --config argument into a hyperlink to the matching ini file, in order, and shows the file
     * in a popup when the link is activated.
     */
    private void linkConfigFiles(String commandLine, List<IniFile> iniFiles, final RichEditorPane editor)
    {
        if (iniFiles == null)
        {
            return;
        }

        // A copy of the list is consumed front to back, so the nth --config on the line links to
        // the nth ini file. Matches beyond the number of files are left as plain text.
        ArrayList<IniFile> iniList = new ArrayList<>(iniFiles);
        StringBuffer       buffer  = new StringBuffer();
        Matcher            m       = configPattern.matcher(commandLine);

        while (m.find())
        {
            if (!iniList.isEmpty())
            {
                // The quotes are escaped because appendReplacement treats a backslash as an
                // escape, and $1 puts the captured value back as the link text. For example, "<br>
                // --config a.ini<br>" becomes "<br> --config <a href="…">a.ini</a><br>", with the
                // href holding the file's URL string.
                m.appendReplacement(buffer,
                                " --config <a href=\\\"" + FileUtils3.toUrlString(iniList.remove(0).m_file.toFile())
                                                + "\\\">$1</a><br>");
            }
        }

        // An empty buffer means no match was replaced, so the line is shown unchanged. Otherwise
        // appendTail adds the text that follows the last replaced match.
        if (StringUtils2.isNotEmpty(buffer.toString()))
        {
            m.appendTail(buffer);
            editor.setText(buffer.toString());
            // On activation, the clicked link is compared with each ini file's URL string, and the
            // matching file is shown in a popup. The popup is queued on the event thread and
            // placed above the click point by its own preferred height.
            editor.addHyperlinkListener(e ->
            {
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
                {
                    Point point = ((MouseEvent) e.getInputEvent()).getLocationOnScreen();
                    for (IniFile iniFile : iniFiles)
                    {
                        if (FileUtils3.toUrlString(iniFile.m_file.toFile()).equals(e.getDescription()))
                        {
                            final IniFileViewPanel configView = new IniFileViewPanel(iniFile);
                            SwingUtilities.invokeLater(() -> new Popup2("Config File", ReportActions.getParentWindow(), configView)
                                            .showClamped(point.x, (int) (point.y - configView.getPreferredSize().getHeight())));
                        }
                    }
                }
            });
        }
        else
        {
            editor.setText(commandLine);
        }
    }

    /**
     * Returns the widest preferred width among the grid components, skipping the first one. It
     * returns 0 when the grid has one component or none.
     */
    private int maxPreferredWidth(FormPanel form)
    {
        int width = 0;
        Component[] comps = form.getGridPanel().getComponents();

        if (comps.length > 1)
        {
            for (int component = 1; component < comps.length; ++component)
            {
                if (width < comps[component].getPreferredSize().width)
                {
                    width = comps[component].getPreferredSize().width;
                }
            }
        }
        return width;
    }

    /**
     * One row per pair: the name with the DUMMY icon in column 0, and the value after a scaled
     * 50-pixel strut in column 1. gridX is reset after each row, and gridY advances once per pair.
     */
    private FormPanel buildPropertyGrid(List<Pair2<String, String>> props)
    {
        FormPanel form       = new FormPanel(false);
        int   gridX = 0;
        int   gridY = 0;

        for (int index = 0; index < props.size(); ++index)
        {
            Pair2<String, String> prop = props.get(index);
            JPanel       propertyNamePanel = new JPanel(rowLayout());
            propertyNamePanel.add(iconLabel(prop.getFirst(), Icons.DUMMY));
            form.addComponentRow(gridX++, gridY, propertyNamePanel, false);
            JPanel propertyValuePanel = new JPanel();
            propertyValuePanel.setLayout(new BoxLayout(propertyValuePanel, BoxLayout.LINE_AXIS));
            propertyValuePanel.add(Box.createHorizontalStrut(ComponentUtils.scaleFloat(50.0F)));
            propertyValuePanel.add(valueLabel(prop.getSecond()));
            propertyValuePanel.add(Box.createHorizontalGlue());
            form.addComponentRow(gridX, gridY++, propertyValuePanel, true);
            gridX = 0;
        }
        return form;
    }

    /**
     * The header row starts at column 1, leaving column 0 free for clock names above the rows. The
     * Requested and Achieved headers appear only when hasAchievedClocks finds a value above zero.
     */
    private FormPanel buildClockGrid(Collection<Clock> clocks)
    {
        FormPanel form       = new FormPanel(false, new Insets(3, 3, 3, 50));
        int   gridX          = 1;
        int   gridY          = 0;
        boolean   clocksAchieved = hasAchievedClocks(clocks);
        form.addComponentRow(gridX++, gridY, valueLabel("Default"), !clocksAchieved);

        if (clocksAchieved)
        {
            form.addComponentRow(gridX++, gridY, valueLabel("Requested"), false);
            form.addComponentRow(gridX++, gridY, valueLabel("Achieved"), true);
        }
        ++gridY;
        int index = 0;

        for (Clock clock : clocks)
        {
            JPanel clockInfoPanel = new JPanel(rowLayout());
            // A clock named clk0 with type name gen is shown as "clk0 (gen)"; an empty type name
            // adds nothing.
            String   typeName      = StringUtils2.isNotEmpty(clock.getTypeName()) ? " (" + clock.getTypeName() + ")" : "";
            clockInfoPanel.add(iconLabel(clock.getName() + typeName, Icons.CLOCK));
            form.addComponentRow(index++, gridY, clockInfoPanel, false);
            // Frequencies are printed with one decimal, so a spec frequency of 300 shows as "300.0
            // Mhz".
            String defFrequency = String.format("%.1f", clock.getSpecFrequency()) + " Mhz";
            form.addComponentRow(index++, gridY, valueLabel(defFrequency), false);

            if (clocksAchieved)
            {
                // A clock that is not scalable shows N/A in both extra columns, whatever
                // frequencies it reports.
                String requestedFrequency = clock.isScalable()
                                ? String.format("%.1f", clock.getRequestedFrequency()) + " Mhz"
                                : "N/A";
                form.addComponentRow(index++, gridY, valueLabel(requestedFrequency), false);
                String achievedFrequency = clock.isScalable()
                                ? String.format("%.1f", clock.getAchievedFrequency()) + " Mhz" : "N/A";
                form.addComponentRow(index++, gridY, valueLabel(achievedFrequency), false);
            }
            ++gridY;
            index     = 0;
        }
        return form;
    }

    /**
     * Returns true as soon as one clock has a requested or achieved frequency above zero; an empty
     * collection gives false.
     */
    private boolean hasAchievedClocks(Collection<Clock> clocks)
    {
        boolean hasAchieved = false;

        for (Clock clock : clocks)
        {
            if (clock.getRequestedFrequency() > 0.0D || clock.getAchievedFrequency() > 0.0D)
            {
                hasAchieved = true;
                break;
            }
        }
        return hasAchieved;
    }

    /**
     * HTML pane for the command line. setContentType must come before the cast, because it
     * installs the HTML editor kit whose document is an HTMLDocument. The CSS rule gives the body
     * the monospaced family and a scaled size. With ini files the text goes through
     * linkConfigFiles; otherwise it is set unchanged.
     */
    private RichEditorPane createEditor(String value, List<IniFile> iniFiles)
    {
        String      name   = "Editor Pane";
        RichEditorPane editor = new RichEditorPane(Messages.FrankSummaryContainer_EDITOR_PANE);
        editor.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 10, 0, 10));
        editor.setEditable(false);
        editor.setContentType("text/html");
        Font font = new Font("Monospaced", Font.PLAIN, ComponentUtils.scaleFloat(12.0F));
        String   css  = "body { font-family: " + font.getFamily() + "; font-size: " + font.getSize() + "pt; }";
        HTMLDocument doc  = (HTMLDocument) editor.getDocument();
        StyleSheet   sheet= doc.getStyleSheet();
        sheet.addRule(css);
        if (iniFiles != null && !iniFiles.isEmpty())
        {
            linkConfigFiles(value, iniFiles, editor);
        }
        else
        {
            editor.setText(value);
        }
        return editor;
    }

    /**
     * Read-only single-line view of the raw command line, in a 12-point monospaced font.
     */
    private ResourceTextField createTextField(String caption)
    {
        String      name = "Text Field";
        ResourceTextField field= new ResourceTextField(caption, Messages.FrankSummaryContainer_TEXT_FIELD);
        field.setEditable(false);
        field.setFont(LookAndFeelFonts.getFontBySize("Monospaced", 12));
        return field;
    }

    /**
     * Bold status text colored by its keywords, as decided in statusColor.
     */
    protected JLabel statusLabel(String statusText)
    {
        return boldColoredLabel(statusText, statusColor(statusText));
    }

    /**
     * Built through sizedField, so the caption is recorded in the section text, and then made bold
     * with 30-pixel padding on each side.
     */
    protected JLabel boldColoredLabel(String caption, Color foreground)
    {
        StyledFormLabel label = sizedField(caption, foreground, fontSize());
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        label.setBorder(ComponentUtils.createEmptyInsetsBorder(5, 30, 5, 30));
        return label;
    }

    /**
     * Shared size for labels and links, fixed at 14 points.
     */
    private static int fontSize()
    {
        return 14;
    }

    protected StyledFormLabel sizedStatusField(String caption, int fontSize)
    {
        return sizedField(caption, statusColor(caption), fontSize);
    }

    /**
     * Centered label in the given color and size; the caption is recorded in the section text.
     */
    private StyledFormLabel sizedField(String caption, Color foreground, int fontSize)
    {
        StyledFormLabel result = new StyledFormLabel(caption);
        result.setFont(LookAndFeelFonts.deriveLabelFontSize(fontSize));
        result.setForeground(foreground);
        result.setHorizontalTextPosition(SwingConstants.CENTER);
        result.setHorizontalAlignment(SwingConstants.CENTER);
        appendText(caption);
        return result;
    }

    /**
     * Link-colored button used to open reports and run actions. Its hover color equals its normal
     * color, so hovering leaves it unchanged. Unlike iconLinkButton it does not record its
     * caption, so callers that want the caption in the section text must call appendText
     * themselves.
     */
    protected ToolbarButton linkButton(String value, ActionListener listener, Resource2 resource)
    {
        ToolbarButton link = new ToolbarButton(value, listener, resource)
        {
            @Override
            protected Color getForegroundColor()
            {
                return ThemeColors.getLinkColor();
            };

            @Override
            protected Color getHoverColor()
            {
                return getForegroundColor();
            };
        };
        link.setFont(LookAndFeelFonts.deriveLabelFontSize(fontSize()));
        link.setAlwaysShowHyperlink(true);
        return link;
    }

    /**
     * Same as linkButton, but with an icon, left alignment for vertical stacks, the look and
     * feel's icon-text gap, and its caption recorded in the section text.
     */
    protected ToolbarButton iconLinkButton(String value, Icon icon, ActionListener listener, Resource2 resource)
    {
        ToolbarButton link = new ToolbarButton(value, icon, listener, resource)
        {
            @Override
            protected Color getForegroundColor()
            {
                return ThemeColors.getLinkColor();
            };

            @Override
            protected Color getHoverColor()
            {
                return getForegroundColor();
            };
        };
        link.setFont(LookAndFeelFonts.deriveLabelFontSize(fontSize()));
        link.setAlwaysShowHyperlink(true);
        link.setHorizontalAlignment(SwingConstants.LEADING);
        link.setAlignmentX(Component.LEFT_ALIGNMENT);
        link.setIconTextGap(UIManager.getInt("HLabel.iconTextGap"));
        appendText(value);
        return link;
    }

    /**
     * In the header row, IMPLEMENTATIONS takes column 0 and gridX then skips to column 3, so TNS,
     * WNS, THS and Build Time head columns 3 to 6 above the slack and duration values. Each of
     * those columns is as wide as the Build Time label plus a scaled 25 pixels, so the numbers
     * line up under their headers.
     */
    private FormPanel buildImplementationsGrid(List<LinkStrategySelectable> implementations)
    {
        FormPanel form       = new FormPanel(false, new Insets(3, 14, 3, 14));
        int   gridX = 0, gridY = 0;
        JLabel headerLabel= headerLabel("Implementations");
        headerLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(15, 0, 12, 0));
        form.addComponentRow(gridX++, gridY, headerLabel, false);
        gridX    += 2;
        // Created before the slack headers because its width sets colWidth, which also means it is
        // recorded in the section text ahead of TNS, WNS and THS.
        RecordableLabel timeLabel = valueLabel("Build Time");
        int       colWidth  = timeLabel.getPreferredSize().width + ComponentUtils.scaleFloat(25.0F);
        RecordableLabel tnsLabel  = leftLabel("TNS", colWidth);
        form.addComponentRow(gridX++, gridY, tnsLabel, false);
        RecordableLabel wnsLabel = leftLabel("WNS", colWidth);
        form.addComponentRow(gridX++, gridY, wnsLabel, false);
        RecordableLabel thsLabel = leftLabel("THS", colWidth);
        form.addComponentRow(gridX++, gridY, thsLabel, false);
        form.addComponentRow(gridX++, gridY++, timeLabel, false);

        for (int index = 0; index < implementations.size(); ++index)
        {
            LinkStrategySelectable impl  = implementations.get(index);
            // Each row holds the name with the promoted marker, the status, the timing verdict,
            // three slack values, the build time, an optional Timing Summary link, and finally an
            // empty cell at the next free column.
            int               column   = 0;
            RecordableLabel   nameLabel    = iconLabel(impl.getName(), impl.getIconSource());
            JLabel            promotedLabel= smallLabel(impl.isPromoted() ? " (promoted)" : "");
            JPanel      namePanel    = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            namePanel.add(nameLabel);
            namePanel.add(promotedLabel);
            form.addComponentRow(column++, gridY, namePanel, false);
            JLabel statusLabel= statusLabel(impl.getStatusText());
            form.addComponentRow(column++, gridY, statusLabel, false);
            boolean timingMet= impl.isConstraintsMet();
            // Without timing data the verdict is muted. Otherwise, met timing uses the default
            // color and unmet timing the warning color.
            String  text     = !impl.hasTiming() ? "Timing not available"
                            : (timingMet ? "Timing met" : "Timing not met");
            Color   color    = !impl.hasTiming() ? mutedColor()
                            : (timingMet ? defaultForeground() : warningColor());
            JLabel statusField= boldColoredLabel(text, color);
            form.addComponentRow(column++, gridY, statusField, false);
            JLabel tnsField;
            // A total setup slack that starts with a minus sign, for example -12.5, is shown in
            // red. The width is then forced to colWidth in both branches so the column stays
            // aligned.
            tnsField = impl.getSetupTotalSlack().startsWith("-")
                            ? sizedField(impl.getSetupTotalSlack(), errorColor(), fontSize())
                            : leftLabel(impl.getSetupTotalSlack(), colWidth);
            tnsField.setPreferredSize(new Dimension(colWidth, tnsField.getPreferredSize().height));
            form.addComponentRow(column++, gridY, tnsField, false);
            form.addComponentRow(column++, gridY, leftLabel(impl.getSetupWorstSlack(), colWidth), false);
            form.addComponentRow(column++, gridY, leftLabel(impl.getHoldTotalSlack(), colWidth), false);
            form.addComponentRow(column++, gridY, leftLabel(impl.getDurationText(), colWidth), false);
            // The timing summary children are collected once, when the grid is built, and the link
            // opens each of them.
            List<? extends ReportBase> summaries = impl.getChildren().stream()
                            .filter(child -> child instanceof TimingSummaryReport).collect(Collectors.toList());

            if (summaries.size() > 0)
            {
                ToolbarButton summaryLink = linkButton("Timing Summary", new ActionListener()
                {
                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        summaries.stream().forEach(summary -> summary.open());
                    }
                }, Messages.FrankSummaryContainer_TIMING_SUMMARY);
                form.addComponentRow(column++, gridY, summaryLink, false);
            }
            // The trailing cell follows the last used column, so in rows that have a Timing
            // Summary link it sits one column further right.
            form.addIconLabel(column, gridY++, "", (Icon) null, true);
        }
        return form;
    }

    /**
     * One row per kernel: the name with the kernel icon and the compute unit count, then a Compile
     * Summary link indented by a scaled 70 pixels.
     */
    private FormPanel buildKernelsGrid(List<FrankBuildTargetSelectable> kernels)
    {
        FormPanel form       = new FormPanel(false);
        int   gridX = 0;
        int   gridY = 0;

        for (int index = 0; index < kernels.size(); ++index)
        {
            final FrankBuildTargetSelectable kernel   = kernels.get(index);
            JPanel            kernelNamePanel = new JPanel(rowLayout());
            kernelNamePanel.add(iconLabel(kernel.getName(), Icons.FRANK_KERNEL));
            kernelNamePanel.add(smallLabel(kernel.getSequence() + " compute unit"));
            form.addComponentRow(gridX++, gridY, kernelNamePanel, false);
            ToolbarButton compileLink = linkButton("Compile Summary", new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // The children are filtered when the link is clicked, so it opens whatever
                    // BuildSummaryReport children the kernel has at that moment.
                    kernel.getChildren().stream()
                                    .filter(child -> child instanceof BuildSummaryReport)
                                    .collect(Collectors.toList()).stream()
                                    .forEach(summary -> summary.open());
                }
            }, Messages.FrankSummaryContainer_COMPILE_SUMMARY);
            JPanel linkPanel = new JPanel();
            linkPanel.setLayout(new BoxLayout(linkPanel, BoxLayout.LINE_AXIS));
            linkPanel.add(Box.createHorizontalStrut(ComponentUtils.scaleFloat(70.0F)));
            linkPanel.add(compileLink);
            linkPanel.add(Box.createHorizontalGlue());
            form.addComponentRow(gridX, gridY++, linkPanel, true);
            gridX = 0;
        }
        return form;
    }

    /**
     * The caption is recorded here because linkButton does not record it.
     */
    private JComponent platformLink(final String platformName, Resource2 resource)
    {
        ToolbarButton link = linkButton(platformName, new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                OpenPlatformInfoTask command = null;

                // prefer the platform file of the selected build target, fall back to the platform name
                if (getOwner().getSelection() instanceof FrankBuildTargetSelectable)
                {
                    FrankBuildTargetSelectable selectable   = (FrankBuildTargetSelectable) getOwner().getSelection();
                    File                       platformFile = selectable.getPlatformFile();

                    if (platformFile != null && platformFile.exists())
                    {
                        command = new OpenPlatformInfoTask(platformFile);
                    }
                }

                // Falls back to the platform name when the selection is of another type, or when
                // its platform file is null or does not exist.
                if (command == null)
                {
                    command = new OpenPlatformInfoTask(platformName);
                }

                // The task runs under a progress dialog whose parent is the report window.
                ProgressDialog progressDialog = new ProgressDialog(ReportActions.getParentWindow(), command, false, false);
                progressDialog.start();
            }
        }, resource);
        appendText(platformName);
        link.setBorder(ComponentUtils.createEmptyInsetsBorder(5, 20, 5, 20));
        return link;
    }

    /**
     * Link labeled with the report title that opens the report. With paneling, the link goes in
     * the WEST slot of a BorderLayout panel, so it keeps its preferred width instead of stretching
     * across the row. Its caption is not recorded in the section text.
     */
    private JComponent summaryAction(final ReportBase report, boolean paneling, Resource2 resource)
    {
        ToolbarButton link = linkButton(report.getTitle(false), new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (report != null)
                {
                    report.open();
                }
            }
        }, resource);

        if (paneling)
        {
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(link, BorderLayout.WEST);
            return panel;
        }
        return link;
    }

    private JComponent labelComponent(String caption, boolean paneling, Resource2 resource)
    {
        ToolbarButton link = linkButton(caption, new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
            }
        }, resource);

        if (paneling)
        {
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(link, BorderLayout.WEST);
            return panel;
        }
        return link;
    }

    /**
     * Gray link at 12 points, used for file paths.
     */
    protected ToolbarButton smallLink(String caption, ActionListener listener, Resource2 tooltip)
    {
        ToolbarButton link = grayLink(caption, listener, tooltip);
        link.setFont(LookAndFeelFonts.deriveLabelFontSize(12.0F));
        return link;
    }

    /**
     * Gray link whose hover color matches its normal color; the caption is recorded in the section
     * text.
     */
    protected ToolbarButton grayLink(String caption, ActionListener listener, Resource2 tooltip)
    {
        ToolbarButton link = new ToolbarButton(caption, listener, tooltip)
        {
            @Override
            protected Color getForegroundColor()
            {
                return new Color(132, 132, 132);
            };

            @Override
            protected Color getHoverColor()
            {
                return getForegroundColor();
            };
        };
        link.setFont(LookAndFeelFonts.deriveLabelFontSize(fontSize()));
        link.setAlwaysShowHyperlink(true);
        appendText(caption);
        return link;
    }

    /**
     * Refreshes the started and elapsed times once a second while the node is running.
     */
    private void startStatusTimer(SummaryNode node)
    {
        // A timer that is already running is kept, so a second call, even for another node,
        // changes nothing until stopStatusTimer clears the field.
        if (statusTimer == null)
        {
            TimerTask task = new TimerTask()
            {
                @Override
                public void run()
                {
                    // Timer tasks run on the timer's own thread, so all label changes are posted
                    // to the Swing event thread.
                    SwingUtilities.invokeLater(() ->
                    {
                        // An update queued before the timer was stopped is dropped.
                        if (statusTimer == null)
                        {
                            return;
                        }
                        // A node without a timestamp ends the refresh and shows "Not available" in
                        // all three time labels.
                        if (node == null || node.getTimestamp() == null)
                        {
                            stopStatusTimer();
                            updateTimes(null);
                        }
                        else
                        {
                            setStatusText(LabelKey.STARTED_TIME, node.getToolVersion2());
                            // Elapsed time runs from the node's timestamp to now; a timestamp 90
                            // seconds old gives 90000 ms for DurationFormat.
                            Duration duration = Duration.between(node.getTimestamp(), Instant.now());
                            setStatusText(LabelKey.ELAPSED_TIME, DurationFormat.formatDuration(duration.toMillis()));
                        }
                    });
                }
            };

            statusTimer = new Timer(node.getName() + " run status timer");
            // The first run starts immediately, then one follows every 1000 ms.
            statusTimer.schedule(task, 0, 1000);
        }
    }

    /**
     * Does nothing when no timer is set. Otherwise it cancels the timer, purges its cancelled
     * tasks and clears the field, so queued updates are ignored and startStatusTimer can create a
     * new timer.
     */
    private void stopStatusTimer()
    {
        if (statusTimer != null)
        {
            statusTimer.cancel();
            statusTimer.purge();
            statusTimer = null;
        }
    }

    /**
     * Builds a menu shown at the current pointer location, converted from screen to container
     * coordinates. Show in Folder passes the file to ReportActions.openDirectory, and Copy Name
     * copies the file's absolute path to the clipboard.
     */
    private void showFileMenu(final File file)
    {
        ResourcePopupMenu       fileMenu = new ResourcePopupMenu("label");
        ResourceMenuItem showItem;
        showItem = new ResourceMenuItem("Show in Folder...", Messages.FrankSummaryContainer_SHOW_IN_FOLDER);
        showItem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                ReportActions.openDirectory(new File(file.getAbsolutePath()));
            }
        });
        fileMenu.add(showItem);
        ResourceMenuItem copyItem;
        copyItem = new ResourceMenuItem("Copy Name", Messages.FrankSummaryContainer_COPY_NAME);
        copyItem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                ToolUtils.copyToClipboard(file.getAbsolutePath());
            }
        });
        fileMenu.add(copyItem);
        Point point = MouseInfo.getPointerInfo().getLocation();
        SwingUtilities.convertPointFromScreen(point, getContainer());
        ComponentUtils.showPopupAtPoint(fileMenu, getContainer(), point);
    }

    /**
     * Puts every option of the command line on its own HTML line.
     */
    private String toHtmlLines(String commandLine)
    {
        if (!StringUtils2.isNotEmpty(commandLine))
        {
            return "";
        }

        // Each space followed by a dash starts a new line, and a final <br> closes the last
        // option, which configPattern relies on. For example, "tool -o out.bin -g" becomes
        // "tool<br> -o out.bin<br> -g<br>". A value that contains a space followed by a dash is
        // split in the same way.
        String text = commandLine.replace(" -", "<br> -") + "<br>";
        return text;
    }

    /**
     * When showEdit is true, the multi-line pane is shown, the field is hidden, the close icon is
     * set and "Show" in the tooltip becomes "Hide". When it is false, all of this is reversed.
     */
    private void toggleCommandLine(boolean showEdit, ResourceTextField field, RichEditorPane area,
                    ResourceJideButton button, String toolTip)
    {
        field.setVisible(!showEdit);
        area.setVisible(showEdit);
        button.setIcon(showEdit ? Icons.FRANK_CLOSE_WORKSPACE.getIcon() : Icons.FRANK_EXPAND_FIELD.getIcon());
        button.setToolTipText(showEdit ? toolTip.replace("Show", "Hide") : toolTip);
    }

    /**
     * Roles under which labels are registered in labelsByKey and then addressed by setStatusText.
     */
    public static enum LabelKey
    {
        COMPLETED_TIME, ELAPSED_TIME, GUIDANCE, STARTED_TIME, CORE_RUNNING_STATUS, CORE_COMPLETED_STATUS,
        CORE_ERROR_STATUS, CORE_WARNING_STATUS, CORE_USAGE, STATUS, REQUIRED_DATA;

        /**
         * Enum.valueOf needs the exact constant name, such as STATUS. An unknown name throws
         * IllegalArgumentException, and a null name throws NullPointerException.
         */
        public static LabelKey forName(String name)
        {
            return Enum.valueOf(LabelKey.class, name);
        }
    }
}
