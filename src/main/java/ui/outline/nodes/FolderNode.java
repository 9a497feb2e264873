/*
 * Grouping node in the outline tree, named by a path string held in a NoneObject. It has no
 * report, is never stale or dirty, is always expandable but never selectable, and shows an empty
 * context menu. Children are looked up by name through TreeUtils2.
 */
package ui.outline.nodes;

import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.ImageIcon;

import ui.analysis.outline.base.FileNode;
import ui.waveform.report.ReportBase;
import ui.data.ObjectType;
import ui.data.common.NoneObject;
import ui.menu.ResourcePopupMenu;
import ui.utils.StringUtils2;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.tree.FilterableTree;
import ui.e.icon.Icons;

public class FolderNode extends FileNode implements ui.views.navigator.nodes.GroupNode {

	public FolderNode(String name) {
		super(new NoneObject(ObjectType.NONE, name));
	}

	@Override
	public String getDisplayName() {
		// The stored name is read as a path. For example, "out/hw" shows as "hw (out)" directly
		// under a non-folder node and as "hw" under another folder. A name with an empty last
		// segment, such as "/", falls back to the full path.
		File f = new File(getObject().getName());
		String displayName = f.getName();

		if (StringUtils2.isNotEmpty(f.getParent())) {
			if (isNested())
				displayName += " (" + f.getParent() + ")";
		}

		if (!StringUtils2.isNotEmpty(displayName))
			displayName = f.getPath();

		return displayName;
	}

	/**
	 * A folder without a parent, or one under another FolderNode, counts as not nested and does
	 * not show its parent path.
	 */
	private boolean isNested() {
		return getParent() != null && !(getParent() instanceof FolderNode);
	}

	@Override
	public ImageIcon getIcon() {
		return Icons.OPENED_FOLDER.getImageIcon();
	}

	public String getName() {
		return getObject().getName();
	}

	public boolean hasChild(String filename) {
		return findChild(filename) != null;
	}

	public FolderNode findChild(String filename) {
		// The node found must be a FolderNode, or the cast throws. No match gives null, which
		// hasChild turns into false.
		return (FolderNode) TreeUtils2.findNode(this, filename);
	}

	@Override
	public void buildContextMenu(MouseEvent ev, FilterableTree tree, ResourcePopupMenu contextMenu) {

	}

	@Override
	public ReportBase getReport() {
		// A folder carries no report, so getReport and loadReport both return null.
		return null;
	}

	@Override
	public ReportBase loadReport() {
		return null;
	}

	@Override
	public void refresh() {

	}

	@Override
	public boolean isStale() {
		return false;
	}

	@Override
	public boolean isExpandable() {
		return true;
	}

	@Override
	public boolean isSelectable() {
		return false;
	}

	@Override
	public boolean isDirty() {
		return false;
	}

}
