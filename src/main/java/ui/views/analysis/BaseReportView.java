/*
 * Base for the report sections shown inside a FloorplanView. It keeps the owning view, the report
 * model, a number format, a subtitle and an optional footer panel, and offers helpers that build
 * transparent form fields. The constructor stores these values and then calls rebuildView. Every
 * action event ends in refresh, and cleanup drops the report and format references.
 */
package ui.views.analysis;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.grid.SortableTableModel;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.device.oracle.DeviceInfo;
import ui.data.timing.TimingPath;
import ui.dlg.base.FormPanel;
import ui.project.Design;
import ui.utils.NumberUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.navigation.SectionPanel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;

/**
 * Abstract base view for report sections within FloorplanView.
 */
public abstract class BaseReportView extends SectionPanel
		implements ActionListener {
	protected FloorplanView owner;
	protected NumberFormat numberFormat = NumberUtils.defaultFormat;
	protected RdaReportModel report;
	protected String subtitle;

	private TextPanel footer;

	/**
	 * Shared by all report views; a sortable table model asks it which comparator context each
	 * column sorts with.
	 */
	public static ColumnComparators columnComparators = new ColumnComparators();
	
	public BaseReportView(FloorplanView owner, String name, String title,
			RdaReportModel rr) {
		this(owner, name, title, rr, "");
	}

	public BaseReportView(FloorplanView owner, String name, String title,
			RdaReportModel rr, String subtitle) {
		super(owner, name, true);

		// Assigned before rebuildView below, which runs inside the constructor, so owner, report
		// and subtitle are already set when it runs.
		this.owner = owner;
		report = rr;
		this.subtitle = subtitle;

		rebuildView();
	}

	protected RdaReportModel getReport() {
		return report;
	}

	protected Design getProject() {
		return owner.getProjectBase();
	}

	protected DeviceInfo getDeviceContext() {
		return owner.getDesign().getPart();
	}

	protected void setFooter(TextPanel panel) {
		footer = panel;
	}

	protected TextPanel getFooter() {
		return footer;
	}

	protected ResourceTextField createPanel(FormPanel fp, String text,
			String tip, int typ, boolean forceRefresh) {
		ResourceTextField tf = fp.addTextFieldWithLabel(0, typ, text, tip,
				forceRefresh);

		// The border is removed and opacity turned off so the field blends into the surrounding
		// form.
		tf.setBorder(ComponentUtils.createEmptyBorder());
		tf.setOpaque(false);

		return tf;
	}

	protected FormPanel createInsetContainer() {
		FormPanel fp = new FormPanel(null,
				new Insets(3, 3, 3, 3));
		fp.setOpaque(false);

		return fp;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();

		// Only this command does extra work. When the current selection is a timing path, its path
		// table opens in the schematic view; a missing or non-path selection does nothing here.
		if (cmd.equals("open_timing_report")) {
			SelectableObject obj = owner.getSelectionManager()
					.getSelectedObject();

			if (obj != null && obj.getObjectType() == ObjectType.PATH) {
				TimingPath p = (TimingPath) obj;
				owner.asDebuggableView().getSchematicView().openPathTable(p);
			}
		}

		// Runs for every command, including unknown ones.
		refresh();
	}

	@Override
	public void cleanup() {
		super.cleanup();

		// After cleanup these are null, so nothing that reads report or numberFormat should run
		// again.
		report = null;
		numberFormat = null;

		if (footer != null) {
			footer.cleanup();
		}
	}

	public static class ColumnComparators
			implements SortableTableModel.ColumnComparatorContextProvider {
		private static ComparatorContext itemNaturalOrder = new ComparatorContext(
				"ItemNaturalOrderCompare");
		private static ComparatorContext itemSlackOrder = new ComparatorContext(
				"ItemSlackOrderCompare");

		@Override
		public ComparatorContext getColumnComparatorContext(
				SortableTableModel model, int modelColumnIndex) {
			// String columns sort with the natural-order context. Other columns whose name
			// contains the slack label sort with the slack context. Everything else, including the
			// case of a null model, keeps the default context; for example, a Float column named
			// with the slack label gets itemSlackOrder.
			ComparatorContext ctx = ComparatorContext.DEFAULT_CONTEXT;

			if (model != null) {
				if (model.getColumnClass(modelColumnIndex) == String.class) {
					ctx = itemNaturalOrder;
				} else {
					if (model.getColumnName(modelColumnIndex)
							.contains(ResultsTableModel.slackLabel)) {
						ctx = itemSlackOrder;
					}
				}
			}

			return ctx;
		}

	}
}
