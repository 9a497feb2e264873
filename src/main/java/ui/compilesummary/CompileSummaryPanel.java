/*
 * Builds the read-only summary form for an AI Engine compile report as a vertical stack of
 * sections, each followed by a separator row. The sections are the project link, status, optional
 * archive timing, tool version, run times, platform and frequency, kernels, optional compilation
 * counts and resource use, and the command line. Values come from the AiEngineReport held by the
 * CompileSummaryReport, from child reports picked out by type, and from the graph model of the
 * owner's summary node. The panel subscribes to the run manager on construction and unsubscribes
 * in cleanup. Between those calls, GUI events refresh the status, times, command line, compile
 * counts and core-usage label.
 */
package ui.compilesummary;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.GraphNode;
import ui.chess.report.view.ChessReport;
import ui.aie.graph.view.AieGraphReport;
import ui.filediff.LogReport;
import ui.c.j.g.base.SummaryPanel;
import ui.report.actions.ReportActions;
import ui.aiengine.session.AiEngineReport;
import ui.aiengine.session.SummaryNode;
import ui.dlg.base.FormPanel;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.resource.Resource2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.collections.tuples.Triple;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.label.StyledFormLabel;
import ui.core.resources.messages.Messages;
import ui.e.icon.Icons;

public class CompileSummaryPanel extends SummaryPanel implements GuiEventListener {

	/**
	 * Compile report that every section reads; it is set once in the constructor.
	 */
	private final AiEngineReport report;
	/**
	 * Holds the compile count labels. It is created only when a ChessReport child exists and stays
	 * null otherwise, which updateSummary checks before drawing.
	 */
	private TextPanel summaryBox;

	CompileSummaryPanel(final CompileSummaryReport formReport) {
		super(formReport);
		// Assigned before init() and installListeners() run, so anything they trigger can already
		// read it.
		this.report = formReport.getCompileReport();

		init();

		installListeners();
	}

	@Override
	public void installListeners() {
	    super.installListeners();
		// Registers this panel so handleGuiEvent receives run events; it must be matched by the
		// removal in uninstallListeners, which cleanup calls.
		ReportActions.getRunManager().addListener(this);
	}

	@Override
	public void uninstallListeners() {
	    super.uninstallListeners();
	    ReportActions.getRunManager().removeListener(this);
	}

	@Override
	protected FormPanel createContentView() {
		final FormPanel panel = new FormPanel(false, new Insets(0,0,0,0));

		// y is the next free grid row: each section takes one row and its separator the next, so
		// with an active owner the rows run project 0, separator 1, status 2, separator 3, timing
		// 4.
		int y = 0;
		panel.addComponentRow(0, y++, createProjectPanel(), true);
		panel.addSeparator(0, y++, 1);

		panel.addComponentRow(0, y++, createStatusPanel(), true);
		panel.addSeparator(0, y++, 1);

		// The archive timing section appears only while the report's owner is active.
		if (report.isOwnerActive()) {
			panel.addComponentRow(0, y++, createTimingPanel(), true);
			panel.addSeparator(0, y++, 1);
		}

		panel.addComponentRow(0, y++, createVersionPanel(), true);
		panel.addSeparator(0, y++, 1);

		panel.addComponentRow(0, y++, createDevicePanel(), true);
		panel.addSeparator(0, y++, 1);

		panel.addComponentRow(0, y++, createPlatformPanel(), true);
		panel.addSeparator(0, y++, 1);

		panel.addComponentRow(0, y++, createKernelsPanel(), true);
		panel.addSeparator(0, y++, 1);

		// Compilation counts and resource use are added only when a ChessReport child exists, so
		// summaryBox stays null without one.
		if (getCompileSummary() != null) {
		    panel.addComponentRow(0, y++, createCompileSummaryPanel(), true);
		    panel.addSeparator(0, y++, 1);

		    panel.addComponentRow(0, y++, createResourcePanel(), true);
		    panel.addSeparator(0, y++, 1);
		}

		panel.addComponentRow(0, y++, createUsagePanel(), true);
		// The last separator leaves y unchanged because nothing is placed after it.
		panel.addSeparator(0, y, 1);

		return panel;
	}

	private AieGraphReport findKernelInfo() {
	    // Returns the first child that is an AieGraphReport, or null. The lambda parameter shadows
	    // the field but names each child.
	    return (AieGraphReport)report.getChildren().stream().filter(report -> (report instanceof AieGraphReport)).findFirst().orElse(null);
	}

	private ChessReport getCompileSummary() {
	    return (ChessReport)report.getChildren().stream().filter(report -> (report instanceof ChessReport)).findFirst().orElse(null);
	}

    /**
     * Heading with a core-usage label and a link to the compilation report, above a horizontal box
     * of count labels that is filled later.
     */
    private TextPanel createCompileSummaryPanel() {
        final TextPanel pnl = new TextPanel(new BorderLayout());

        final JPanel heading = new JPanel(rowLayout());
        heading.add(headerLabel("AI ENGINE COMPILATION"));
        final RecordableLabel stat = valueLabel("");
        // Registering the label under CORE_USAGE lets updateUsage write into it through
        // setStatusText.
        labelsByKey.put(LabelKey.CORE_USAGE, stat);
        heading.add(stat);
        heading.add(linkButton("Report", new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Looked up again at click time, so the link follows the current children; with no
                // ChessReport the click does nothing.
                ChessReport report = getCompileSummary();
                if (report != null) {
                    report.open();
                }
            }
        }, Messages.AieCompileSummaryContainer_CORE_COMPILATION));
        pnl.add(heading, BorderLayout.NORTH);

        summaryBox = new TextPanel();
        summaryBox.setLayout(new BoxLayout(summaryBox, BoxLayout.LINE_AXIS));
        summaryBox.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 10, verticalGap() + 10, 10));
        pnl.add(summaryBox);

        finishPanel(pnl);

        // Both fills are queued on the event thread, so they run after summaryBox is assigned and
        // this panel has been returned.
        SwingUtilities.invokeLater(() -> refreshSummary());
        SwingUtilities.invokeLater(() -> updateUsage());

        return pnl;
    }

    private StyledFormLabel createHeadingLabel(final String heading) {
        StyledFormLabel lbl = sizedStatusField(heading, 16);
        // Overrides the field's font with a bold 14-point label font.
        lbl.setFont(LookAndFeelFonts.deriveLabelFontStyleSize(Font.BOLD, 14f));
        return lbl;
    }

	private void refreshSummary() {
	    updateSummary(getCompileSummary());
	}

	private void updateSummary(final ChessReport compileReport) {
	    // Skips drawing when there is no compile report or the compilation section was never
	    // built.
	    if ((compileReport != null) && (summaryBox != null)) {
            showCounts(compileReport.getCompleted(), compileReport.getRunning(), compileReport.getError(),
                    compileReport.getWarning(), compileReport.getTotal());
	    }
    }

    /**
     * Draws the same labels as updateSummary, taking the counts from a Counters object.
     */
    private void updateSummaryCounts(final ChessReport.Counters counters) {
        showCounts(counters.completed, counters.running, counters.error, counters.warning, counters.total);
    }

    private void showCounts(final int completed, final int running, final int error, final int warning, final int total) {
        // The box is rebuilt from scratch, so repeated refreshes do not pile up labels.
        summaryBox.removeAll();

        // Only non-zero counts get a label. With completed 3, running 0, error 1, warning 0 and
        // total 4, the box shows "Completed 3 of 4", glue, "Error 1 of 4", glue; if every count is
        // zero, it stays empty.
        if (completed > 0) {
            StyledFormLabel heading1 = createHeadingLabel(String.format("Completed %d of %d", completed,
                    total));
            summaryBox.add(heading1);
            summaryBox.add(Box.createHorizontalGlue());
        }

        if (running > 0) {
            StyledFormLabel headingRunning = createHeadingLabel(String.format("Running %d of %d", running,
                    total));
            summaryBox.add(headingRunning);
            summaryBox.add(Box.createHorizontalGlue());
        }

        if (error > 0) {
            StyledFormLabel headingError = createHeadingLabel(String.format("Error %d of %d", error,
                    total));
            summaryBox.add(headingError);
            summaryBox.add(Box.createHorizontalGlue());
        }

        if (warning > 0) {
            StyledFormLabel headingWarning = createHeadingLabel(String.format("Warning %d of %d", warning,
                    total));
            summaryBox.add(headingWarning);
        }

        // Needed after removeAll and add so Swing lays out and redraws the new labels.
        summaryBox.revalidate();
        summaryBox.repaint();
    }

    /**
     * Writes kernel-slot use against tile count into the CORE_USAGE label. For example, 12 slots
     * of 400 tiles gives "12 of 400 (3.00 %) Used". A zero tile count shows 0.00 instead of
     * dividing. If the model is not an AiEngineReport or has no graph, the label is left
     * unchanged.
     */
    private void updateUsage() {
        // Fully qualified because the imported SummaryNode is a different class.
        final ui.c.l.summarymodel.SummaryNode model = getOwner().getSummaryNode().getModel();
        if (model instanceof AiEngineReport) {
            final AieGraphModel graph = ((AiEngineReport)model).getArtifactSource();
            if (graph != null) {
                int kernelCount = graph.countSlots();
                int tileCount = graph.getTileCount();
                float percent = 0;
                if (tileCount != 0) {
                    percent = kernelCount * 100f /tileCount;
                }
                String usage = String.format("%d of %d (%.2f %%) Used", kernelCount, tileCount, percent);
                setStatusText(LabelKey.CORE_USAGE, usage);
            }
        }
    }

	private String formatKernelTiles(final AieGraphModel graph) {
        if (graph == null) {
            return "N/A";
        }

        final int kernels = graph.countSlots();
        final int maxKernels = graph.getTileCount();
        return formatUsage(kernels, maxKernels);
    }

    /**
     * Percentage of actual over total to two decimals; 5 of 20 gives "5 of 20 (25.00 %)", and a
     * zero total gives 0.00.
     */
    private String formatUsage(final int actual, final int total) {
        return String.format("%d of %d (%.2f %%)", actual, total, total == 0 ? 0f : actual*100.0f/total);
    }

	private String formatBufferTiles(final AieGraphModel graph) {
        if (graph == null) {
            return "N/A";
        }

        // Counts the first element of the countTiles pair against the full tile count.
        final int kernels = graph.countTiles().getFirst();
        final int maxKernels = graph.getTileCount();
        return formatUsage(kernels, maxKernels);
    }

	private String formatSharedBufferTiles(final AieGraphModel graph) {
        if (graph == null) {
            return "N/A";
        }

        final int kernels = graph.countTiles().getSecond();
        // Capacity here is the column limit times the row count, not getTileCount.
        final int maxKernels = graph.getTileColumnsLimit() * graph.getAieMlRows();
        return formatUsage(kernels, maxKernels);
    }

	private String formatStreamTiles(final AieGraphModel graph) {
        if (graph == null) {
            return "N/A";
        }

        graph.countTiles();
        final int streamsUsed = graph.countRoutedTiles();
        // Routed tiles are measured against the archive size.
        final int maxStreams = graph.getArchiveSize();
        return formatUsage(streamsUsed, maxStreams);
    }

	/**
	 * The resource table is filled only when both the report's own graph and the owner model's
	 * graph are present; otherwise only the heading shows. Each label goes in column 0 and its
	 * value in column 1, and y advances only after the value, so each pair shares a row.
	 */
	private TextPanel createResourcePanel() {
	    final ui.c.l.summarymodel.SummaryNode model = getOwner().getSummaryNode().getModel();
        AieGraphModel graph = null;
        if (model instanceof AiEngineReport) {
            graph = ((AiEngineReport)model).getArtifactSource();
        }

        final TextPanel outerPnl = new TextPanel(new BorderLayout());

        final JPanel heading = new JPanel(rowLayout());
        heading.add(headerLabel("AI ENGINE RESOURCE UTILIZATION"));
        outerPnl.add(heading, BorderLayout.NORTH);

        JPanel buffer = new JPanel(rowLayout());

        int y = 0;
        FormPanel pnl = new FormPanel(false);
        if (report.getArtifactSource() != null && graph != null) {
            pnl.addComponentRow(0, y, valueLabel("Tiles used for AI Engine Kernels: "), false);
            pnl.addComponentRow(1, y++, valueLabel(formatKernelTiles(graph)), true);
            pnl.addComponentRow(0, y, valueLabel("Tiles used for Buffers: "), false);
            pnl.addComponentRow(1, y++, valueLabel(formatBufferTiles(graph)), true);
            // The shared-buffer row appears only for graphs where isAieMl() is true.
            if (graph.isAieMl()) {
                pnl.addComponentRow(0, y, valueLabel("Memory Tiles used for Shared Buffers: "), false);
                pnl.addComponentRow(1, y++, valueLabel(formatSharedBufferTiles(graph)), true);
            }
            pnl.addComponentRow(0, y, valueLabel("Tiles used for Stream Interconnect: "), false);
            pnl.addComponentRow(1, y++, valueLabel(formatStreamTiles(graph)), true);
            pnl.addComponentRow(0, y, valueLabel("DMA FIFO Buffers: "), false);
            pnl.addComponentRow(1, y++, valueLabel(String.valueOf(graph.countStackedNodes())), true);

            final Triple<Integer, Integer, Integer> counts = graph.countBufferStats();
            // Sums PLIO, GMIO and external-buffer channels and lists only the non-zero ones. For
            // example, counts 2, 1, 0 give "3 ( PLIO: 2, GMIO: 1 )", and a total of 0 gives just
            // "0".
            final int total = counts.getFirst() + counts.getSecond() + counts.getThird();
            String message = Integer.toString(total);
            if (total > 0) {
                String details = "";
                if (counts.getFirst() > 0) {
                    details += "PLIO: " + counts.getFirst();
                }
                if (counts.getSecond() > 0) {
                    details += (details.length() > 0 ? ", " : "") + "GMIO: " + counts.getSecond();
                }
                if (counts.getThird() > 0) {
                    details += (details.length() > 0 ? ", " : "") + "External Buffer: " + counts.getThird();
                }

                message += " ( " + details + " )";
            }
            pnl.addComponentRow(0, y, valueLabel("Interface Channels used for ADF Input/Output: "), false);
            pnl.addComponentRow(1, y++, valueLabel(message), true);

            final Pair2<Integer, Integer> traceCounts = graph.countAreaGroups();
            // Same format for trace channels, with PLIO and GMIO only; counts 0 and 4 give "4 (
            // GMIO: 4 )".
            final int traceTotal = traceCounts.getFirst() + traceCounts.getSecond();
            String traceMsg = Integer.toString(traceTotal);
            if (traceTotal > 0) {
                String traceText = "";
                if (traceCounts.getFirst() > 0) {
                    traceText += "PLIO: " + traceCounts.getFirst();
                }
                if (traceCounts.getSecond() > 0) {
                    traceText += (traceText.length() > 0 ? ", " : "") + "GMIO: " + traceCounts.getSecond();
                }

                traceMsg += " ( " + traceText + " )";
            }
            pnl.addComponentRow(0, y, valueLabel("Interface Channels used for Trace data: "), false);
            pnl.addComponentRow(1, y++, valueLabel(traceMsg), true);
        }
        outerPnl.add(pnl, BorderLayout.CENTER);

        // Swing moves a component to its new parent on add, so pnl ends up inside buffer. Buffer,
        // added without a constraint, takes the BorderLayout's CENTER slot.
        buffer.add(pnl);


        outerPnl.add(buffer);
        return outerPnl;
    }

    /**
     * Creates the panel listing the kernel types.
     */
    private TextPanel createKernelsPanel( ) {
        TextPanel pnl = new TextPanel(new BorderLayout());

        final JPanel heading = new JPanel(rowLayout());
        heading.add(headerLabel("AI ENGINE KERNELS"));

        //link to view graph report
        final AieGraphReport aieReport = findKernelInfo();
        // The link to the graph report is shown only when such a child exists.
        if (aieReport != null) {
            heading.add(actionComponent(aieReport,
                    Messages.AieCompileSummaryContainer_KERNELS));
        }
        pnl.add(heading, BorderLayout.NORTH);

        pnl.add(createKernelList());

        finishPanel(pnl);
        return pnl;
    }

    /**
     * Lists the unique kernel types with their instance counts.
     */
    private FormPanel createKernelList() {
        final FormPanel formPnl = new FormPanel(false);
        int col = 0;
        int row = 0;

        final AieGraphModel graph = report.getArtifactSource();
        if (graph != null) {
            // One row per entry of countFunctionTypes. A count of 1 reads "1 instance" and 3 reads
            // "3 instances".
            for (Map.Entry<GraphNode, Integer> entry : graph.countFunctionTypes().entrySet()) {
                JPanel pnl = new JPanel(rowLayout());
                pnl.add(iconLabel(entry.getKey().getQualifiedName(), Icons.AIE_KERNEL));
                if (entry.getValue() > 1) {
                    pnl.add(smallLabel(entry.getValue() + " instances"));
                }
                else {
                    pnl.add(smallLabel(entry.getValue() + " instance"));
                }
                formPnl.addComponentRow(col++, row, pnl, true);
                // col is reset after each use, so every entry lands in column 0 on its own row.
                col = 0;
                row++;
            }
        }
        return formPnl;
    }


	private JPanel createStatusPanel() {
		return statusSection(report.getStatusText(), findStatusSection());
	}

	private JPanel createVersionPanel() {
		return versionPanel(report.getToolVersion());
	}

	private JPanel createProjectPanel() {
		// Uses getReport(), which returns the same report field.
		return fileLinkPanel(getReport().getName(), getReport().getSummaryFile(),
				getReport().getIconSource(), getReport().getSubtitle() ,(Resource2) null);
	}

	private JPanel createDevicePanel() {
		// Passes the report's start, end and total duration, with no extra argument.
		return timesPanel(report.getStartTime(), report.getEndTime(), report.getTotalDuration(), null);
	}

	private JPanel createPlatformPanel() {
		final TextPanel pnl = new TextPanel();
		pnl.setLayout(new BoxLayout(pnl, BoxLayout.LINE_AXIS));
		pnl.setBorder(ComponentUtils.createEmptyInsetsBorder(verticalGap() + 10, 10, verticalGap() + 10, 10));
		pnl.add(headerLabel("Platform"));
		pnl.add(Box.createRigidArea(new Dimension(ComponentUtils.scaleFloat(20.0F), 10)));
		pnl.add(valueLabel(report.getPlatformName()));
		pnl.add(Box.createHorizontalGlue());

        pnl.add(headerLabel("AI Engine Frequency"));
        pnl.add(Box.createRigidArea(new Dimension(ComponentUtils.scaleFloat(20.0F), 10)));
        String text = "N/A";
        // Frequency is "N/A" when the build summary has no kernel entry. Exactly 1000 shows "1
        // GHz". Other values drop a trailing ".0" and add MHz, so 300.0 shows "300 MHz" and 312.5
        // shows "312.5 MHz".
        if (report.getBuildSummary().getKernel("") != null) {
            final double freq = report.getBuildSummary().getKernel("").getFrequency();
            if (freq == 1000) {
                text = "1 GHz";
            }
            else {
                text = Double.toString(freq);
                if (text.endsWith(".0")) {
                    text = text.substring(0, text.lastIndexOf("."));
                }
                text += " MHz";
            }
        }
        pnl.add(valueLabel(text));
        pnl.add(Box.createHorizontalGlue());
		return pnl;
	}

	private JPanel createUsagePanel() {
		return commandLinePanel(report.getLastBuildArgs(), report.getIniFiles());
	}

	private JPanel createTimingPanel() {
		// Uses the parent's original file when the owner has a parent, otherwise the owner's own.
		if (report.getOwner().hasParent()) {
			return buildArchivedPanel(report.getOwner().getParent().getOriginalFile());
		} else {
			return buildArchivedPanel(report.getOwner().getOriginalFile());
		}
	}

	public AiEngineReport getReport() {
		return report;
	}

	@Override
	public void handleGuiEvent(GuiEvent evt) {
		// Type 502 refreshes status, times and command line, but only for events about this
		// report. Type 536 refreshes both the counts and core usage. Type 541 refreshes only the
		// counts.
		switch (evt.getType()) {
          case 502 : {
            // The cast requires the event object to be a SummaryNode; any other object throws
            // ClassCastException.
            if (((SummaryNode)evt.getObject()).getModel().equals(report)) {
                setStatusText(LabelKey.STATUS, report.getStatusText());
                updateTimes(report);
                updateCommandLine(report.getLastBuildArgs(), report.getIniFiles());
            }
            break;
          }
	      case 536: {
	          refreshSummary();
	          updateUsage();
	          break;
	      }
	      case 541: {
              // With no break, this falls into default, which only breaks.
              refreshSummary();
	      }

		default:
			break;
		}
	}

	@Override
	public void cleanup() {
	    // Unsubscribing first stops run events from reaching this panel while the base class tears
	    // it down.
	    uninstallListeners();
		super.cleanup();
	}


	private LogReport findStatusSection() {
        // First LogReport child, or null; statusSection receives it with the status text.
        return (LogReport)report.getChildren().stream().filter(report -> (report instanceof LogReport)).findFirst().orElse(null);
    }

}
