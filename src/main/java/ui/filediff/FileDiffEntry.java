/*
 * Pairs a file with its own FileChooserDialog viewer and a display name fixed at construction.
 * Almost every accessor forwards to that viewer. For archive owners the display name joins the
 * summary node's file (the parent's, when there is one) and the file's path relative to that node
 * with "!". Otherwise the display name is the plain file path.
 */
package ui.filediff;

import java.io.File;

import ui.aiengine.session.SummaryNode;
import ui.report.actions.ReportActions;
import ui.utils.check.FileUtils3;
import ui.utils.swing.html.fx.HtmlFxViewer;

public class FileDiffEntry {

	private final File m_file;

	private final LogReportView source;

	private FileChooserDialog viewer;

	private String displayName;

	FileDiffEntry(LogReportView source, File file) {
		this.source = source;
		m_file = file;
		// One viewer is created eagerly for each entry; cleanup and every viewer setting go
		// through it.
		viewer = new FileChooserDialog(m_file, this.source);

		computeDisplayName();
	}

	private void computeDisplayName() {
		// The name is computed once, so later changes to the owner or summary nodes do not update
		// toString.
		if (source.getOwner().isArchive()) {
			SummaryNode node;
			String relativePath;
			// When the summary node has a parent, the relative path is taken from the parent; e.g.
			// a node file printing as reports.zip and a relative path logs/run.log give
			// "reports.zip!logs/run.log".
			if (source.getOwner().getSummaryNode().hasParent()) {
				node = source.getOwner().getSummaryNode().getParent();
				relativePath = ReportActions.getRelativePath(node, m_file);
			} else {
				node = source.getOwner().getSummaryNode();
				relativePath = ReportActions.getRelativePath(node, m_file);
			}

			displayName = node.getFile() + "!" + relativePath;
		} else {
			displayName = getPath();
		}
	}

	@Override
	public String toString() {
		return displayName;
	}

	private String getName(File file) {
		return FileUtils3.getFileName(file);
	}

	/**
	 * Gets the file.
	 *
	 * @return the file
	 */
	public File getFile() {
		return m_file;
	}

	/**
	 * Gets the file path.
	 *
	 * @return the file path
	 */
	public String getPath() {
		return FileUtils3.getFilePath(m_file);
	}

	/**
	 * Gets the file name.
	 *
	 * @return the file name
	 */
	public String getFileName() {
		return getName(m_file);
	}

	/**
	 * Gets the tool tip text.
	 *
	 * @return the tool tip text
	 */
	public String getToolTipText() {
		// A null file gives an empty tooltip; otherwise the tooltip is the full path.
		if (m_file == null) return "";

		return getPath();
	}

	public boolean isModified() {
		return viewer.isModified();
	}

	public void setModified(boolean modified) {
		viewer.setModified(modified);
	}

	public void cleanup() {
		viewer.cleanup();
	}

	public FileChooserDialog getViewer() {
		return viewer;
	}

	public HtmlFxViewer getHtmlViewer() {
		return getViewer().getHtmlViewer();
	}

	public boolean isReadOnly() {
		return viewer.isReadOnly();
	}

	public void setReadOnly(boolean readOnly) {
		viewer.setReadOnly(readOnly);
	}

	public boolean isWrapping() {
		return viewer.isWrapping();
	}

	public void setWrapping(boolean wrapping) {
		viewer.setWrapping(wrapping);
	}

	public boolean isSyncScroll() {
		return viewer.isSyncScroll();
	}

	public void setSyncScroll(boolean sync) {
		viewer.setSyncScroll(sync);
	}

	public int getScrollPosition() {
		return viewer.getScrollPosition();
	}

	public void setScrollPosition(int index) {
		viewer.setScrollPosition(index);
	}

	public int getFontSize() {
		return viewer.getFontSize();
	}

	public void setFontSize(int fontSize) {
		viewer.setFontSize(fontSize);
	}

	/**
	 * Forwards the severity and the all-messages choice to the viewer unchanged.
	 */
	public void addMessage(Severity severity, boolean allMessages) {
		viewer.addMessage(severity, allMessages);
	}

	public String getSearchText() {
		return viewer.getSearchText();
	}

	public void setSearchText(String text) {
		viewer.setSearchText(text);
	}

	public void clearSearch() {
		viewer.clearSearch();
	}
}
