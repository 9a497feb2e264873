/*
 * Swing tree for the navigator that highlights a FileNode row when either the mouse or the point
 * of an open context menu lies inside it, and that lets selections through only for the path
 * chosen with selectPath. The rollover producer stores raw mouse coordinates, and the rollover
 * controller repaints the full width of the old and new rows. The highlight predicate tests those
 * coordinates, and the "report.navigator.right.click" client property, against each row's bounds
 * before the highlighter tells the renderer which node to draw as hovered. The remembered
 * selectedPath is shared by selectPath, the guarded selection model, the expand listener and
 * update. Mouse movement is turned into HTML info text sent through AppEnvironment rather than a
 * standard tooltip.
 */
package ui.navigator;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.TreeUI;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jdesktop.swingx.JXTree;
import org.jdesktop.swingx.decorator.AbstractHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.rollover.RolloverProducer;
import org.jdesktop.swingx.rollover.TreeRolloverController;
import org.jdesktop.swingx.rollover.TreeRolloverProducer;

import ui.frmwork.resource.Resource2;
import ui.analysis.outline.base.FileNode;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.tree.FilterableTree;

/**
 * Navigator tree that highlights the row under the mouse or under an open context menu.
 */
public class NavigatorTree extends FilterableTree {
	/**
	 * Client property holding the point of a right-click as a Point in tree coordinates;
	 * PopupClearListener clears it under the same literal key, and a negative x or y counts as no
	 * point.
	 */
	private static final String RIGHT_CLICK_KEY = "report.navigator.right.click";
	private NavigatorCellRenderer renderer;
	private AbstractHighlighter highlighter;
	/**
	 * Last path passed to selectPath; the guarded selection model rejects every selection whose
	 * last node differs from its last node, and every selection while it is null.
	 */
	private TreePath selectedPath;
	private HighlightPredicate predicate;
	/**
	 * Created on the first setUI call and installed again on every later one, whatever UI is
	 * passed.
	 */
	public ComponentUI componentUI;

	NavigatorTree(String s, TreeModel model, Resource2 resource2) {
		super(s, model, resource2);
		init();
	}
	
	@Override
	public void addHighlighter(Highlighter highlighter) {
		// Removing first means that passing an already installed highlighter moves it rather than
		// adding a second copy.
		removeHighlighter(highlighter);
		super.addHighlighter(highlighter);
	}

	protected TreeRolloverController<JXTree> createLinkController() {
		return new TreeRolloverController<JXTree>() {
			// Both the row left and the row entered are repainted across the whole tree width, so
			// a highlight drawn over the full row is erased and redrawn, not only the cell area;
			// getClosestRowForLocation still yields a row for points below the last one.
			protected void rollover(Point prevRollover, Point newRollover) {
				if(prevRollover != null) {
					int row = component.getClosestRowForLocation(prevRollover.x, prevRollover.y);
					Rectangle bounds = component.getRowBounds(row);
					if(bounds != null) {
						bounds.x = 0;
						bounds.width = component.getWidth();
						component.repaint(bounds);
					}
				}
				if(newRollover != null) {
					int row = component.getClosestRowForLocation(newRollover.x, newRollover.y);
					Rectangle bounds2 = component.getRowBounds(row);
					if(bounds2 != null) {
						bounds2.x = 0;
						bounds2.width = component.getWidth();
						component.repaint(bounds2);
					}
				}
			}

		};
	}

	/**
	 * The predicate and highlighter are created on the first call, and the same instances are
	 * returned afterwards.
	 */
	private Highlighter getHighlighter() {
		if (predicate == null) {
			predicate = new HighlightPredicate() {
				// Guards against re-entrant calls while row bounds are computed
				private boolean busy = false;
				
				@Override
				public boolean isHighlighted(Component component, ComponentAdapter adapter) {
					JComponent jcomp = (JComponent) adapter.getComponent();
					if (jcomp != null && jcomp.isEnabled()) {
						boolean rollover = false;
						// Key under which SwingX rollover support keeps the rollover point;
						// createRolloverProducer makes it a pixel location, which is why it can be
						// tested against row bounds.
						Point loc = (Point) jcomp.getClientProperty("swingx.rollover");
						if (loc != null && loc.getX() >= 0 && loc.getY() >= 0 && !busy) {
							busy = true;
							Rectangle bounds = NavigatorTree.this.getRowBounds(adapter.row);
							busy = false;
							if (bounds != null) {
								rollover = bounds.contains(loc);
							}
						}
						// Checked only when the mouse point missed the row, so a row is
						// highlighted if either point lies in it; for example, a right-click at
						// (10, 40) against row bounds from y 32 to 48 gives true even with the
						// mouse elsewhere.
						Point loc2 = (Point) jcomp.getClientProperty(RIGHT_CLICK_KEY);
						if (!rollover && loc2 != null && loc2.getX() >= 0 && loc2.getY() >= 0 && !busy) {
							busy = true;
							Rectangle bounds2 = NavigatorTree.this.getRowBounds(adapter.row);
							busy = false;
							if (bounds2 != null) {
								rollover = bounds2.contains(loc2);
							}
						}
						return rollover;
					}
					return false;
				}
			};
		}

		if (highlighter == null) {
			highlighter = new AbstractHighlighter(predicate) {
				@Override
				protected boolean canHighlight(Component component, ComponentAdapter adapter) {
					TreePath path = NavigatorTree.this.getPathForRow(adapter.row);
					if (path != null) {
						Object obj = path.getLastPathComponent();
						return obj instanceof FileNode && ((FileNode) obj).isHighlightable();
					}
					return false;
				}

				@Override
				protected Component doHighlight(Component component, ComponentAdapter adapter) {
					TreePath path = NavigatorTree.this.getPathForRow(adapter.row);
					if (path != null) {
						Object obj = path.getLastPathComponent();
						if (obj instanceof FileNode) {
							FileNode toHighlight = (FileNode) obj;
							((NavigatorCellRenderer) component).setRolloverNode(toHighlight);
						}
					}
					return component;
				}

			};
		}

		return highlighter;
	}

	protected RolloverProducer createRolloverProducer() {
		return new TreeRolloverProducer() {
			@Override
			protected void updateRolloverPoint(JComponent component, Point newMousePoint) {
				// Stores the raw mouse coordinates rather than row and column indices, which is
				// the form the predicate and createLinkController expect.
				rollover.x = newMousePoint.x;
				rollover.y = newMousePoint.y;
			}

			// Left empty so a mouse press does not change the rollover point.
			@Override
			public void mousePressed(MouseEvent e) {
			}
			
		};
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		// Tooltip text is published by TooltipMouseListener instead
		return null;
	}
	
	/**
	 * Returns null when there is no node at the point or when the node is not a FileNode.
	 */
	private FileNode getNodeAt(MouseEvent event) {
		Object node = getNodeAt(event.getX(), event.getY());
		return (node instanceof FileNode) ? (FileNode) node : null;
	}

	private void init() {
		setScrollsOnExpand(false);
		// A toggle count of 0 keeps clicks from expanding or collapsing rows, and the row height
		// of 0 below lets the renderer size each row.
		setToggleClickCount(0);
		setRootVisible(false);
		setShowsRootHandles(true);
		// The guarded model must be in place before the selection mode is set, so that the mode
		// applies to it.
		setSelectionModel(new GuardedSelectionModel());
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setBackground(ThemeColors.getBackgroundColor());
		this.renderer = new NavigatorCellRenderer(this);
		setCellRenderer(this.renderer);
		setRowHeight(0);
		setCellRenderer(this.renderer);
		getOrCreateFilterField().setKeepAllChildren(true);
		setRolloverEnabled(true);
		// Rollover must be enabled for the producer and controller above to be installed; the
		// highlighter then reads the point they store.
		addHighlighter(getHighlighter());
		setFiltering(false);
		addMouseListener(new NavigatorMouseHandler(this));
		
		addTreeWillExpandListener(new TreeWillExpandListener() {
		    @Override
			public void treeWillCollapse(TreeExpansionEvent event) {
		    }
		    @Override
			public void treeWillExpand(TreeExpansionEvent event) {		    	
		    	// Expanding a row while nothing is selected selects the remembered path again, so
		    	// a selection lost since selectPath comes back on the next expansion.
		    	if ((NavigatorTree.this.getSelectionModel().getSelectionPaths() == null || NavigatorTree.this.getSelectionModel().getSelectionPaths().length == 0) && NavigatorTree.this.selectedPath != null) {
		        	NavigatorTree.this.selectPath(NavigatorTree.this.selectedPath);
		        }
		    }
		});
		
		TooltipMouseListener ml2 = new TooltipMouseListener();
		addMouseListener(ml2);
		addMouseMotionListener(ml2);
		
		// Registration keeps tooltip mouse handling active for the tree, while the text itself
		// goes out through TooltipMouseListener.
		ToolTipManager.sharedInstance().registerComponent(this);
	}
	
	final void handleNodeAction(FileNode selectedNode) {
		// Node activation is ignored while AppEnvironment reports a running task.
		if (AppEnvironment.isTaskRunning()) {
			return;
		}
		selectedNode.activate();
	}

	protected void refreshNode(FileNode node) {
		// Before init has created the renderer, the call does nothing.
		if (renderer != null) {
			renderer.setHoveredNode(node);
			repaint();
		}
	}
	
	/**
	 * Remembers the given path as the selection to keep and selects it if it is not selected yet.
	 * @param path 
	 */
	public void selectPath(TreePath path) {
		// Stored before the selection is set because the guarded model accepts a path only when it
		// matches selectedPath; a path that is already selected is only remembered.
		this.selectedPath = path;
		if (!getSelectionModel().isPathSelected(path)) {
			getSelectionModel().setSelectionPath(path);
		}
	}
	
	private static class TooltipMouseListener extends MouseAdapter {
		@Override
		public void mouseExited(MouseEvent e) {
			AppEnvironment.notifyListenersEmpty();
		}
		@Override
		public void mouseMoved(MouseEvent e) {	 	
			FilterableTree tree = (FilterableTree) e.getComponent();
			int index = tree.getRowForLocation(e.getX(), e.getY());
			// getRowForLocation returns -1 outside any row, and listeners then get the empty
			// notification, as on mouseExited.
			if (index < 0) {
				AppEnvironment.notifyListenersEmpty();
				return;
			}
			TreePath tp = tree.getPathForRow(index);  		
			if (tp == null) {
				AppEnvironment.notifyListenersEmpty();
				return;
			}
			Object node = tp.getLastPathComponent();
			FileNode fn = (FileNode) node;
			
			String info = fn.getInfo(false);
			// Newlines become HTML breaks and only the first slash is escaped; for example "a/b/c"
			// becomes "a&#47;b/c".
			info = info.replaceAll("\n", "<BR>");
			info = info.replaceFirst("/", "&#47;");
			// The HTML wrapper lets the BR tags render as line breaks.
			info = "<HTML>" + info + "</HTML>";
			if (StringUtils2.isNotEmpty(info)) {
				AppEnvironment.notifyListeners(info);
			}
		}
	}

	@Override
	public void setUI(TreeUI ui) {
		// The ui argument is not used; every setUI call, including one made on a look-and-feel
		// change, installs the same NavigatorTreeUI.
		if (componentUI == null) {
			componentUI = new NavigatorTreeUI();
		}
		super.setUI(componentUI);
	}

	// Only accepts selections whose node matches the path chosen through selectPath
	private class GuardedSelectionModel extends DefaultTreeSelectionModel {
		@Override
		public void setSelectionPaths(TreePath[] paths) {
			// A null array or a null first path is ignored, and only the first path decides
			// whether the whole array is accepted.
			if (paths == null || paths[0] == null) {
				return;
			}
			Object node = paths[0].getLastPathComponent();
			// Uses equals on the last node, so a different TreePath object that ends at the same
			// node is accepted.
			if (node == null || selectedPath == null || !node.equals(selectedPath.getLastPathComponent())) {
				return;
			}
			super.setSelectionPaths(paths);
		}
	}

	public void update() {
		// After this call, every selection is refused until selectPath names a path again.
		selectedPath = null;
		
	}
}
