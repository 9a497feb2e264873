/*
 * Represents one build-target summary as a node in an outline tree. The display name, file, icon
 * and owning model all come from the wrapped summary. The context menu is built in a fixed order:
 * an "Open Source" submenu, optional Vivado and HLS project items, then folder, archive, reload
 * and close items split by separators. Several checks cast the owning model to SummaryNode, so the
 * owner must be one. Opening a source may first copy it out of the archive stream into the report
 * directory, then opens a tab at the matching function line when one is found.
 */
package ui.outline.nodes;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.ImageIcon;

import org.apache.commons.io.FileUtils;

import ui.archive.ArchiveSummaryAction;
import ui.report.actions.ReportActions;
import ui.analysis.outline.actions.CloseFileAction;
import ui.analysis.outline.actions.CloseTabsAction;
import ui.analysis.outline.actions.ReloadAllAction;
import ui.analysis.outline.actions.ShowInFolderAction;
import ui.analysis.outline.base.ModelNode;
import ui.waveform.report.ReportBase;
import ui.c.j.e.panel.FileItem;
import ui.c.j.e.report.ReportKind;
import ui.c.j.a.hls.HlsReport;
import ui.aiengine.session.FrankBuildTargetSelectable;
import ui.aiengine.session.SummaryNode;
import ui.c.l.summarymodel.SummaryKind;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.tree.FilterableTree;
import ui.core.resources.messages.Messages;

public class BuildSummaryNode extends ModelNode {

	/**
	 * Kept with its specific type so the build-only getters (sources, build summary, children) can
	 * be called without casts.
	 */
	private final FrankBuildTargetSelectable summary;

	public BuildSummaryNode(FrankBuildTargetSelectable summary) {
		super(summary);
		this.summary = summary;
	}

	@Override
	public String getDisplayName() {
		return summary.getTitle();
	}

	public SummaryKind getSummaryKind() {
		return SummaryKind.COMPILE_AND_LINK_SUMMARY;
	}

	public File getSummaryFile() {
		return summary.getSourceFile();
	}

	@Override
	public File getFile() {
		return getSummaryFile();
	}

	@Override
	public FileItem getModel() {
		return getSummary().getOwner();
	}

	public FrankBuildTargetSelectable getSummary() {
		return summary;
	}

	/**
	 * For an archived owner, true only if at least one source path has an archive entry, each
	 * checked by opening a stream. Otherwise true whenever sources exist, so an empty array
	 * outside an archive still yields an empty submenu.
	 */
	private boolean hasOpenableSources() {
		if (((SummaryNode) getModel()).isArchive())
			return getSourcePaths() != null && Arrays.stream(getSourcePaths()).anyMatch(
					p -> isInArchive(p));
		else
			return getSourcePaths() != null;
	}

	/**
	 * Null rather than an empty array when the summary has no sources, so callers must check for
	 * null before iterating.
	 */
	public Path[] getSourcePaths() {
		return hasSources() ? summary.getSources2() : null;
	}

	public boolean hasSources() {
		return summary.hasSources();
	}

	public boolean isPackaged() {
		return summary.isBinaryContainer();
	}

	@Override
	public ImageIcon getIcon() {
		return summary.getIconSource() != null ? summary.getIconSource().toImageIcon() : null;
	}

	@Override
	public void buildContextMenu(MouseEvent ev, FilterableTree tree, ResourcePopupMenu contextMenu) {
		ResourceMenu openSourceMenu = null;

		// In the archive case every source path is listed, not only the ones found in the archive.
		if (hasOpenableSources()) {
			openSourceMenu = new ResourceMenu("Open Source", Messages.BuildSummaryNode_OPEN_SOURCE);
			for (Path sourcePath : getSourcePaths()) {
				// The label is the bare file name, so two sources with the same name in different
				// folders get identical items.
				ResourceMenuItem openSourceItem = new ResourceMenuItem(sourcePath.toFile().getName(), (Resource2) null);
				openSourceItem.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent ev) {
						// The clicked component, when there is one, anchors the new tab. Each
						// listener keeps its own sourcePath from this loop pass.
						openSource(ev.getSource() instanceof Component ? (Component) ev.getSource() : null, sourcePath);
					}
				});
				openSourceMenu.add(openSourceItem);
			}

			contextMenu.add(openSourceMenu);
		}

		// Offered only for summaries that are not archived and whose build summary has a non-empty
		// Vivado open script.
		if (summary != null && summary.getBuildSummary() != null
				&& !((SummaryNode) getModel()).isArchive()
				&& StringUtils2.isNotEmpty(summary.getBuildSummary().getVivadoOpenScript())) {
			ResourceMenuItem openVivadoFromBuildItem = new ResourceMenuItem(
					StringUtils2.localize("Open Vivado Project"), Messages.BuildSummaryNode_OPEN_VIVADO_PROJECT);
			openVivadoFromBuildItem.setMnemonic('v');
			openVivadoFromBuildItem.addActionListener(e -> ReportActions.openVivadoFromSummary(summary.getBuildSummary()));
			contextMenu.add(openVivadoFromBuildItem);
		}

		if (hasSources()) {
			String solutionRoot = "";
			// Use the solution root of the first HLS report child
			for (ReportBase child : summary.getChildren()) {
				// Skips any child that is not both of kind HLS_REPORT and an HlsReport instance.
				// The break makes the first match win. With no match, solutionRoot stays empty and
				// the HLS item is left out.
				if (!child.getKind().equals(ReportKind.HLS_REPORT) || !(child instanceof HlsReport))
					continue;

				solutionRoot = ((HlsReport) child).getSolutionRoot();

				break;
			}
			if (StringUtils2.isNotEmpty(solutionRoot) && !((SummaryNode) getModel()).isArchive()) {
				ResourceMenuItem openHlsProjectItem = new ResourceMenuItem(
						StringUtils2.localize("Open HLS Project"), Messages.BuildSummaryNode_OPEN_HLS_PROJECT);
				openHlsProjectItem.setMnemonic('h');
				// The lambda needs an effectively final variable, and solutionRoot is reassigned
				// inside the loop.
				final String finalSolutionRoot = solutionRoot;
				openHlsProjectItem.addActionListener(e -> ReportActions.openHlsProject(finalSolutionRoot));
				contextMenu.add(openHlsProjectItem);
			}
		}

		contextMenu.addSeparator();

		ResourceMenuItem showInFolderItem =
				new ResourceMenuItem(new ShowInFolderAction(ev, tree), Messages.BuildSummaryNode_SHOW_IN_FOLDER);
		showInFolderItem.setMnemonic('d');
		contextMenu.add(showInFolderItem);

		// Archiving is offered only for a top-level summary that the run manager is not tracking
		// and that is not already an archive. The separator is added only together with that item.
		if (!ReportActions.getRunManager().isTracked(((SummaryNode)getModel()))
				&& !((SummaryNode) getModel()).isArchive()
				&& !((SummaryNode) getModel()).hasParent()) {
			ResourceMenuItem archiveSummaryItem =
					new ResourceMenuItem(new ArchiveSummaryAction(ev, tree), Messages.BuildSummaryNode_ARCHIVE_SUMMARY);
			archiveSummaryItem.setMnemonic('a');
			contextMenu.add(archiveSummaryItem);

			contextMenu.addSeparator();
		}

		ReloadAllAction reloadAllAction = new ReloadAllAction(ev, tree);
		// The reload item and its separator appear only while the reload action is enabled.
		if (reloadAllAction.isEnabled()) {
			contextMenu.add(new ResourceMenuItem(
					reloadAllAction, Messages.BuildSummaryNode_RELOAD_ALL));
			contextMenu.addSeparator();
		}

		ResourceMenuItem closeTabsItem =
				new ResourceMenuItem(new CloseTabsAction(ev, tree), Messages.BuildSummaryNode_CLOSE_TABS);
		closeTabsItem.setMnemonic('r');
		contextMenu.add(closeTabsItem);

		CloseFileAction fileAction = new CloseFileAction(ev, tree, getSummaryKind());
		// The close-file item is added only when the action reports that the file can be closed.
		if (fileAction.canClose()) {
			ResourceMenuItem closeFileItem =
					new ResourceMenuItem(fileAction, Messages.BuildSummaryNode_CLOSE_FILE);
			closeFileItem.setMnemonic('c');
			contextMenu.add(closeFileItem);
		}
	}

	/**
	 * A child summary reads from its parent's build summary, and a top-level one reads from its
	 * own. A null result means the path has no entry, which is how isInArchive reads it.
	 */
	private InputStream getArchiveStream2(Path p) {
		SummaryNode node = (SummaryNode) getModel();
		if (node.hasParent())
			return node.getParent().getModel().getBuildSummary().getArchiveStream(p);
		else
			return node.getModel().getBuildSummary().getArchiveStream(p);
	}

	/** True when the archive holds the path; the probe stream is closed again. */
	private boolean isInArchive(Path p) {
		try (InputStream is = getArchiveStream2(p)) {
			return is != null;
		} catch (IOException e) {
			// An IOException while opening or closing the probe counts as the path not being in
			// the archive.
			return false;
		}
	}

	private void openSource(final Component comp, Path sourcePath) {
		// Extraction is tried only while the owner is active. Otherwise the path is opened exactly
		// as given.
		if (getSummary().isOwnerActive()) {
			SummaryNode node = (SummaryNode) getModel();
			// Extract the source from the archive into the report directory before opening it
			try (InputStream is = getArchiveStream2(sourcePath)) {
				if (is != null) {
					// The copy goes to <report dir>/<FileUtils3 base name of the source>/<source
					// file name>, under the report directory of the owning node's file.
					File afile = ReportActions.getReportDirFor(node.getFile());
					File dest = new File(afile, FileUtils3.getBaseName(sourcePath.toFile()));
					File newFile = new File(dest, sourcePath.getFileName().toString());
					// Commons IO creates any missing parent folders and replaces a file already at
					// that path.
					FileUtils.copyInputStreamToFile(is, newFile);
					// From here on the extracted copy is opened instead of the archive path. If
					// the stream is null or an IOException occurs, the original path is used.
					sourcePath = newFile.toPath();
				}
			} catch (IOException e1) { }
		}

		// When the object has sources, the tab opens at the line of the function named after the
		// object. A result of -1 means no match, and the file opens at the top.
		if (getObject() instanceof FrankBuildTargetSelectable
				&& ((FrankBuildTargetSelectable) getObject()).hasSources()) {
			int line = ReportActions.findFunctionLine(sourcePath, getObject().getName());
			if (line != -1)
				ReportActions.createNamedReportTab(comp, sourcePath.toFile(), line, sourcePath.toFile().getName());
			else
				ReportActions.createNamedTabAtZero(comp, sourcePath.toFile(), sourcePath.toFile().getName());
		} else
			ReportActions.createNamedTabAtZero(comp, sourcePath.toFile(), sourcePath.toFile().getName());
	}

}
