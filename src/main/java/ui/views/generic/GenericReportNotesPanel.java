/*
 * Shows a report's notes as one label on a white panel, using the form and scroll pane inherited
 * from StatisticsTablePanel. The constructor stores the data source and id before calling init,
 * because init reads them back through the protected getters. A label is added only when the
 * source says the id has notes and the notes text is non-empty; otherwise the form stays empty.
 */
package ui.views.generic;

import java.awt.Color;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;

public class GenericReportNotesPanel extends StatisticsTablePanel {

	private ReportDataSource dataSource;
	private long dataId;

	public GenericReportNotesPanel(ReportDataSource dataSource,
			long dataId) {

		this.dataSource = dataSource;
		this.dataId = dataId;

		init();
	}

	public void init() {

		FormPanel form = getFormPanel();
		form.setBackground(Color.white);
		getScrollPane().getViewport().setBackground(Color.white);

		ComponentUtils.clearBordersRecursive(getScrollPane());

		ReportDataSource ds = getDataSource();
		long dataId = getDataId();

		if (ds.hasNotes(dataId)) {
			String notes = ds.getNotes(dataId);

			if (!notes.isEmpty()) {
				RecordableLabel label = new RecordableLabel(notes);
				form.add(label);
			}
		}

	}

	@Override
	public int getComponentCount() {
		return super.getComponentCount();
	}

	protected ReportDataSource getDataSource() {
		return dataSource;
	}

	protected long getDataId() {
		return dataId;
	}
}
