/*
 * Registers the operation trace report type: it supplies its action, object, kind and report
 * types, recognizes matching files and builds its panel on the Swing event thread. As the HTML
 * viewer's callback handler, any event it gets through onEvent reloads the report from its
 * presenter.
 */
package app.norvelor.view;

import com.xilinx.frank.frameworks.Report;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import ui.core.actions.ids.ActionId;
import ui.c.n.report.ReportType;
import ui.waveform.report.BaseFileReport;
import ui.c.j.e.menu.ReportHelper;
import ui.c.j.e.report.ReportKind;
import ui.aiengine.session.LinkStrategySelectable;
import ui.aiengine.session.SummaryNode;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.callback.CallbackHandler;
import ui.views.DockableView;

public class OperationTraceReport extends BaseFileReport implements CallbackHandler {

	public OperationTraceReport() {
		// The cast selects the (Report, SummaryNode) constructor; a bare null would be ambiguous
		// with the LinkStrategySelectable overload.
		this(null, (SummaryNode) null);
	}

	public OperationTraceReport(File file) {
		super(file);
	}

	public OperationTraceReport(Report report, SummaryNode node) {
		super(report, node);
	}

	public OperationTraceReport(Report report, LinkStrategySelectable selectable) {
		super(report, selectable);
	}

	@Override
	public boolean isLoadable() {
		return true;
	}

	@Override
	public ActionId getActionId() {
		return ActionId.OPERATION_TRACE_REPORT;
	}

	@Override
	public String[] getAliases() {
		return FileFilters.getAliases();
	}

	@Override
	public ObjectType2 getObjectType() {
		return ObjectType.FRANK_OPERATION_TRACE_REPORT;
	}

	@Override
	public ReportKind getReportKind() {
		return ReportKind.OPERATION_TRACE_REPORT;
	}

	@Override
	public File getReportFile() {
		return ReportHelper.getReportFile(this);
	}

	@Override
	public String getTypeName() {
		return "FRANK_OPERATION_TRACE_REPORT";
	}

	@Override
	public ReportType getReportType() {
		return ReportType.OPERATION_TRACE_REPORT;
	}

	@Override
	public boolean isBuild() {
		return true;
	}

	@Override
	public boolean isSupported() {
		return false;
	}

	@Override
	public boolean accept(File file) {
		// A file is accepted only if it is readable, passes the norvelor file filter and contains
		// the "norvelorViewer" marker.
		if (FileUtils3.isReadable(file) && FileFilters.isNorvelorFile(file)) {
			return FileUtils3.containsMarker(file, "norvelorViewer", true, true);
		}
		return false;
	}

	@Override
	public void onEvent(Object event) {
		// Any callback event, whatever its content, triggers a full reload.
		reload(getPresenter());
	}

	/**
	 * Three cases: off the event thread with an inactive report, the panel is scheduled and null
	 * is returned; off the event thread with an active report, the caller blocks until the panel
	 * is attached and gets its view; on the event thread, the panel is built directly.
	 */
	@Override
	protected DockableView createView() {
		// Off the event thread the view is created later on it
		if (!SwingUtilities.isEventDispatchThread() && !isActive()) {
			SwingUtilities.invokeLater(() -> {
				final OperationTraceReportPanel panel = new OperationTraceReportPanel(this);
				attachPanel(panel);
			});
			return null;
		} else if (!SwingUtilities.isEventDispatchThread()) {
			AtomicReference<DockableView> view = new AtomicReference<>();
			try {
				SwingUtilities.invokeAndWait(() -> view.set(attachPanel(new OperationTraceReportPanel(this))));
			} catch (InterruptedException e) {
				// Restores the interrupt flag; the method then returns whatever view was set,
				// possibly null.
				Thread.currentThread().interrupt();
			} catch (InvocationTargetException e) {
				// Rethrows the panel's construction failure unchecked, keeping the original cause.
				throw new RuntimeException(e.getCause());
			}
			return view.get();
		} else {
			final OperationTraceReportPanel panel = new OperationTraceReportPanel(this);
			return attachPanel(panel);
		}
	}
}
