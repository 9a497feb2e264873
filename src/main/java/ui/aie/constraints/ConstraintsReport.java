/*
 * Report wrapper for AI Engine constraints that holds an AieGraphModel and builds a
 * ConstraintsPaneHost view over it. On refresh it compares the file paths of its current model
 * with those of a newer report, removes and adds files to match, and then takes over the newer
 * model. Visiting the report removes every file the model lists.
 */
package ui.aie.constraints;

import com.xilinx.frank.frameworks.Report;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import ui.aie.buffer.AieGraphModel;
import ui.aiengine.session.SummaryNode;
import ui.analyzer.report.ReportVisitor;
import ui.c.j.e.report.ReportKind;
import ui.c.n.report.ReportType;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.utils.message.MessageManager;
import ui.views.DockableView;
import ui.waveform.report.ReportBase;

public class ConstraintsReport extends ReportBase {
	/**
	 * Stays empty when the report is built through the protected or no-argument constructor, both
	 * of which also leave reportSource null.
	 */
	protected String filePath = "";
	protected AieGraphModel reportSource;

	protected ConstraintsReport(Report base, SummaryNode node) {
		super(base, node);
	}
	
	public ConstraintsReport(SummaryNode node, AieGraphModel source) {
		super(node, node.getFile());
    	filePath = node.getFile().getAbsolutePath();
    	reportSource = source;
	}

    public ConstraintsReport(File file) {
        super(file);
        filePath = file.getAbsolutePath();
    }
    
    public ConstraintsReport() {
    	this((Report) null, (SummaryNode) null);
    }
    
	public AieGraphModel getReportSource() {
		return reportSource;
	}
	
	public void setReportSource(AieGraphModel source) {
		reportSource = source;
	}

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.FRANK_AI_ENGINE_CONSTRAINTS_REPORT;
    }
    
	@Override
	public ReportKind getReportKind() {
		return ReportKind.AIE_CONSTRAINTS_REPORT;
	}
	
	@Override
	public ReportType getReportType() { 
		return ReportType.AIE_CONSTRAINTS_REPORT;
	}
	
    @Override
    public String getTypeName() {
        return "FRANK_AIE_CONSTRAINTS_REPORT";
    }

    @Override
    public boolean accepts(MessageManager messages) {
        return true;
    }

    @Override
    public boolean refreshFrom(ReportBase newReport) {
    	// An AtomicBoolean lets the lambdas below record a change, since captured locals must be
    	// effectively final.
    	AtomicBoolean changed = new AtomicBoolean(false);
    	if (newReport instanceof ConstraintsReport) {
    		List<Path> allCurrentPaths = ((ConstraintsReport) newReport).getReportSource().getAllPaths();
    		// Paths the new model lacks are removed, then paths the old model lacks are added; the
    		// second check still runs against the old model because the model is swapped only
    		// afterwards. E.g. old [a, b] and new [b, c] remove a, add c and return true.
    		getReportSource().getAllPaths().forEach((path)-> {
    			if (!allCurrentPaths.contains(path)) {
    				removeFile(path.toFile());
    				changed.set(true);
    			}
    		});
    		allCurrentPaths.forEach((path)-> {
    			if (!getReportSource().getAllPaths().contains(path)) {
    				addFile(path.toFile());
    				changed.set(true);
    			}
    		});
    		setReportSource(((ConstraintsReport) newReport).getReportSource());
    	}
        // Any other report type changes nothing and returns false.
        return changed.get();
    }

    @Override
    public void accept(ReportVisitor visitor) {
    	getReportSource().getAllPaths().stream().filter(Objects::nonNull).map(Path::toFile).forEach(this::removeFile);
    }

	@Override
	public boolean isCompileSummary() {
		return true;
	}

	@Override
	public boolean isTaskSummary() {
		return false;
	}

	@Override
	protected DockableView createView() {
        // The view gets the model held at the moment the view is created.
        return addView(new ConstraintsPaneHost(this, reportSource));
	}

	@Override
	public void init() {
		if (getReportKind() == null)
			return;
		installListeners();
	}

	@Override
	public boolean isHandled(File file) {
		return false;
	}

}
