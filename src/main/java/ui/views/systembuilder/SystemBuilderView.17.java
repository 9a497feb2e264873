/*
 * Shows a block design in an Nlview diagram and turns the diagram's gestures, keys and callbacks
 * into zooming, scrolling, selection, hierarchy navigation and block, port and comment edits.
 * Nlview reports each finished gesture to bindCallback as a type string with down and up
 * coordinates, and the method picks the action from that string and the current interaction mode.
 * selectionNotify copies the diagram's selection into the shared SelectionModel2 and uses a flag
 * to stop nested notifications. ConnectTool holds one anchor port or net and collects the selected
 * ports that could be joined to it. The drag fields of the outer view are set during a drag and
 * cleared by the drop handlers that use them.
 */
package ui.views.systembuilder;

import de.concept.nlview.Nlview;
import de.concept.nlview.NlviewArgList;
import de.concept.nlview.NlviewArgListException;
import de.concept.nlview.NlviewBindCallbackEvent;
import de.concept.nlview.NlviewEvent;
import de.concept.nlview.NlviewHierDownEvent;
import de.concept.nlview.NlviewListener;
import de.concept.nlview.NlviewMsgEvent;
import de.concept.nlview.NlviewProgressNotifyEvent;
import de.concept.nlview.NlviewSelectionNotifyEvent;
import de.concept.nlview.NlviewViewportNotifyEvent;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import ui.data.ObjectType;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.addr.AnchorNode;
import ui.data.addr.BifPort;
import ui.data.addr.BlockConnection;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockContainerData;
import ui.data.addr.BlockDesign;
import ui.data.addr.BlockPort;
import ui.data.addr.ConnType;
import ui.data.addr.DesignItem;
import ui.data.addr.Direction;
import ui.data.addr.Endpoint;
import ui.data.addr.InterfaceConnection;
import ui.data.addr.Net;
import ui.data.addr.ObjectSnapshot;
import ui.data.addr.Pin;
import ui.data.addr.Port;
import ui.data.addr.ReposBlock;
import ui.data.common.TaskStatus;
import ui.data.design.SrcFile;
import ui.data.partition.PartitionDefinition;
import ui.data.partition.PartitionUtils;
import ui.data.partition.PartitionVisitor;
import ui.dlg.base.SelectAreaDialog;
import ui.frmwork.CommandId;
import ui.frmwork.CurrentLayoutProvider;
import ui.frmwork.EmptyMarker;
import ui.frmwork.Resettable;
import ui.frmwork.ViewRefreshable;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEventListener;
import ui.icons.Icons;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.ResourceStrings;
import ui.resources.text.Descriptions;
import ui.utils.AppEnvironment;
import ui.utils.InteractionMode;
import ui.utils.swing.ComponentUtils;
import ui.views.DockableView;

/**
 * The inner handlers read and write this view's drag fields, so a drop gesture relies on those
 * fields holding the state recorded while the drag was under way.
 */
public class SystemBuilderView extends DockableView implements DropTargetListener, BlockDesign.BlockDesignListener, GuiEventListener, TclEventListener, ViewRefreshable,
		ZoomableComponent, EmptyMarker, Resettable, CurrentLayoutProvider {

	/**
	 * Container on display; ConnectTool compares a pin's owning container with it to decide
	 * whether to anchor on the inner port instead.
	 */
	private BlockContainer blockDesign;
	/**
	 * Used by ConnectTool to skip ports already connected to the anchor's driver port.
	 */
	private BlockDesign design;
	private Nlview nlview;
	/**
	 * Supplies the selection model, interaction mode, project, main frame, view component and
	 * commands used throughout.
	 */
	private BlockDesignView context;
	/**
	 * Cleared together with dragOid after each instance or port drop, so no stale drag start
	 * carries over to the next gesture.
	 */
	private Point dragPoint;
	private String dragOid;
	/**
	 * While this is non-null, selectionNotify restores the selection before it reads the diagram's
	 * selection.
	 */
	private ConnectTool connectModeHandler;
	/**
	 * When set at drop time, the drop offset is measured from this block's position; when null,
	 * the offset is zero.
	 */
	private AnchorNode draggedBlock;
	/**
	 * Target of a plain port drop; cleared after the drop.
	 */
	private DesignItem draggedConnector;
	/**
	 * Moves or duplicates comment graphics and repositions its editor when the viewport changes.
	 */
	private CommentBlockController annotationController;

	/**
	 * Arrows scroll by a small step, Page Up and Page Down scroll by a page, and with Ctrl held
	 * the page keys scroll left and right instead.
	 */
	private class KeyHandler implements KeyListener {
		public void keyTyped(KeyEvent e) {
		}

		public void keyPressed(KeyEvent e) {
			int code = e.getKeyCode();
			if (code == KeyEvent.VK_LEFT) {
				scrollLeftSmall();
			} else if (code == KeyEvent.VK_RIGHT) {
				scrollRightSmall();
			} else if (code == KeyEvent.VK_UP
					&& e.getModifiers() == 0) {
				scrollUpSmall();
			} else if (code == KeyEvent.VK_DOWN
					&& e.getModifiers() == 0) {
				scrollDownSmall();
			} else if (code == KeyEvent.VK_PAGE_UP) {
				if (e.isControlDown()) {
					scrollPageLeft();
				} else {
					scrollPageUp();
				}
			} else if (code == KeyEvent.VK_PAGE_DOWN) {
				if (e.isControlDown()) {
					scrollPageRight();
				} else {
					scrollPageDown();
				}
			} else if (ComponentUtils.isEscapeKey(e)) {
				// Escape sends a cancel to Nlview's bind handling, which stops the gesture in
				// progress.
				runCommandWithArg("bind", "-cancel");
			}
		}

		public void keyReleased(KeyEvent e) {
		}
	}

	/**
	 * Drags are copy only. The Transferable lists no flavors, accepts any flavor and returns null
	 * data, so a drop target can react only to the drag itself and gets no payload.
	 */
	private class DragHandler extends TransferHandler {
		@Override
		public int getSourceActions(JComponent c) {
			return TransferHandler.COPY;
		}

		@Override
		protected Transferable createTransferable(JComponent c) {
			return new Transferable() {

				public DataFlavor[] getTransferDataFlavors() {
					return new DataFlavor[] {};
				}

				public Object getTransferData(DataFlavor flavor) {
					return null;
				}

				public boolean isDataFlavorSupported(DataFlavor flavor) {
					return true;
				}
			};
		}

		public void startDrag(MouseEvent e, DesignItem item) {
			// Export starts only without Shift and only for an item already in the current
			// selection; item must be a SelectableObject, or the cast throws.
			if (!e.isShiftDown()
					&& context.getSelectionModel().contains(
							(SelectableObject) item)) {
				exportAsDrag(nlview, e, TransferHandler.COPY);
			}
		}
	}

	/**
	 * While interfacesOnly is true, the action does nothing.
	 */
	private class ShowInterfacesOnlyAction extends AbstractAction {
		private boolean interfacesOnly;

		public ShowInterfacesOnlyAction() {
			super();
			interfacesOnly = false;
			putValue("ActionCommandKey",
					"SystemBuilderView.ToggleShowInterfacesOnlyAction");
			String text;
			text = "Show interface connections only";
			text += ".";
			text += " ";
			text += "This mode is turned off when you modify the block design";
			// The short description is a fixed string; the long one comes from the Descriptions
			// resources.
			putValue(AbstractAction.SHORT_DESCRIPTION, "Show interface connections only");
			putValue(
					AbstractAction.LONG_DESCRIPTION,
					Descriptions.getDescription(ResourceStrings.SystemBuilderView_SHOW_INTERFACE_CONNECTIONS_ONLY));
			putValue(AbstractAction.SMALL_ICON, Icons.AUTOHIDE_PINS.getIcon());
		}

		public void setInterfacesOnly(boolean interfaces) {
			interfacesOnly = interfaces;
		}

		public void actionPerformed(ActionEvent e) {
			if (!interfacesOnly) {
				toggleShowInterfacesOnly();
				refreshHelper();
			}
		}
	}

	/**
	 * keepSelection makes the next non-empty selectionNotify merge with the model instead of
	 * replacing it and is reset after that call. ignoreEmptySelection stops an empty diagram
	 * selection from clearing the model.
	 */
	private class DiagramMouseListener extends MouseAdapter implements
			NlviewListener {
		private boolean keepSelection;
		private boolean inSelectionNotify;
		private boolean ignoreEmptySelection;

		private DiagramMouseListener() {
			super();
			keepSelection = false;
			ignoreEmptySelection = false;
		}

		/**
		 * Branch order matters: zoom strokes are checked first, then stroke-1 by interaction mode,
		 * and only then editing gestures, which are blocked while a task runs.
		 */
		public void bindCallback(NlviewBindCallbackEvent e) {
			int x1 = e.getDownX();
			int y1 = e.getDownY();
			int x2 = e.getUpX();
			int y2 = e.getUpY();
			// A north-west stroke zooms to the full design and a south-east stroke zooms to the
			// stroked rectangle; each also matches its swapped-stroke form through AppEnvironment.
			if (e.getType().equalsIgnoreCase(
					"stroke-nw-" + AppEnvironment.getStrokeSuffix(1))
					|| AppEnvironment.matchesSwappedStroke(e.getType(), "nw-")) { //$NON-NLS-1$ //$NON-NLS-2$
				zoomFull();
			} else if (e.getType().equalsIgnoreCase(
					"stroke-se-" + AppEnvironment.getStrokeSuffix(1))
					|| AppEnvironment.matchesSwappedStroke(e.getType(), "se-")) { //$NON-NLS-1$ //$NON-NLS-2$
				zoomToRect(x1, y1, x2, y2);
			} else if (e.getType().equals("stroke-1") || e.getType().equals("ctrl-stroke-1")) { //$NON-NLS-1$
				if (context.getInteractionMode() == InteractionMode.ZOOM_AREA_MODE) {
					zoomToRect(x1, y1, x2, y2);
				} else if (context.getInteractionMode() == InteractionMode.SELECT_AREA_MODE) {
					// With Ctrl the old selection is not cleared, so the picked objects are added
					// to it.
					if (!e.getType().equals("ctrl-stroke-1")) {
						runCommandLine("selection {}"); //$NON-NLS-1$
					}
					// pickrect runs once per type, and the non-empty results are joined with
					// single spaces; results R1 and R2 from two types give "R1 R2".
					String[] types = { "cgraphic", "inst", "net", "port", "portBus", "pinBus", "pin" }; //$NON-NLS-1$
					StringBuilder sb = new StringBuilder();
					String[] array;
					final int length = (array = types).length;
					for (int i = 0; i < length; ++i) {
						final String type = array[i];
						String cmd = "pickrect " + type + " " + x1 + " " + y1
								+ " " + x2 + " " + y2;
						String result = runCommandLine(cmd);
						if (result.length() > 0) {
							if (sb.length() > 0) {
								sb.append(" "); //$NON-NLS-1$
							}
							sb.append(result);
						}
					}
					if (sb.length() > 0) {
						ArrayList<SelectableObject> list = new ArrayList<SelectableObject>();
						collectFromList(sb.toString(), list);
						// The first object's type is compared with the rest; one difference marks
						// the pick as mixed.
						if (list.size() > 0) {
							ObjectType objectType = list.get(0)
									.getObjectType();
							boolean mixed = false;
							for (SelectableObject item : list) {
								if (!item.getObjectType().equals(objectType)) {
									mixed = true;
									break;
								}
							}
							// Mixed object types: let the user choose what to select
							if (mixed && !AppEnvironment.isTaskRunning()) {
								final SelectAreaDialog dlg = new SelectAreaDialog(
										context.getMainFrame(), context, this,
										list);
								dlg.showCentered();
								// After the dialog finishes, mouse bindings are reset only if the
								// mode has left area selection.
								if (dlg.isFinished()) {
									if (host.getInteractionMode() != InteractionMode.SELECT_AREA_MODE) {
										resetMouseBindings();
									}
								}
							} else {
								// With a single object type, the whole joined pick string is
								// appended to the diagram selection as one command.
								runCommandLine("selection -append -itemized "
										+ sb);

							}
						}
					}
				}
			} else {
				// Editing gestures are ignored while a task is running
				if (AppEnvironment.isTaskRunning()) {
					// This return also skips the refresh and cursor update at the end of the
					// method.
					return;
				}
				// Picks the hierarchical instance under the release point and acts only if exactly
				// one target results.
				if (e.getType().equals("click-1-button @hier_fold") || e.getType().equals("click-1-button @hier_unfold")) { //$NON-NLS-1$
					String type = e.getType();
					String cmd = "pick inst -hier " + x2 + " " + y2; //$NON-NLS-1$ //$NON-NLS-2$
					boolean fold = e.getType().equals("click-1-button @hier_fold"); //$NON-NLS-1$
					String pickResult = runCommandLine(cmd);
					if (pickResult.length() > 0) {
						ArrayList<SelectableObject> list2 = new ArrayList<SelectableObject>();
						collectTargets(pickResult, list2);
						if (list2.size() == 1) {
							final SelectableObject item2 = list2.get(0);
							// A partition definition opens its source or a source menu, a
							// partition instance offers synthesis and simulation menus, and any
							// other block is folded, expanded or opened.
							boolean partition
								= item2 instanceof ReposBlock
									&& ((ReposBlock) item2)
										.getDefinition()
										.isPartitionDef();

							boolean partInst
								= item2 instanceof ReposBlock
									&& ((ReposBlock) item2)
										.isPartitionInstance();
							if (partition) {
								PartitionDefinition pdef = context
										.getProject()
										.getPartitionManager()
										.findDefinition(
												((ReposBlock) item2)
														.getPartitionName());
								if (pdef != null) {
									PartitionVisitor pv = new PartitionVisitor();
									pdef.accept(pv);
									// With exactly one source, that file is selected and opened
									// directly; otherwise a popup built from the visitor's sources
									// is shown instead.
									if (pv.size() == 1) {
										SrcFile srcFile = PartitionUtils.findSrcFile(pv
												.getFirst()
												.getSource(),
												new TaskStatus(""), false); //$NON-NLS-1$
										if (srcFile != null) {
											context.getSelectionModel()
													.select(srcFile,
															SystemBuilderView.this);
											context.getCommand(CommandId.OPEN_SRCS).execute();
										}
									} else {
										ResourcePopupMenu popup = new ResourcePopupMenu();
										for (final ResourceMenuItem menuItem : new SystemBuilderMenus(
												context,
												SystemBuilderView.this,
												null).createPartitionMenuItems(
												pv,
												pdef.getName())) {
											popup.add(menuItem);
										}
										// The screen pointer is converted into view component
										// coordinates: pointer (500,300) over a component at
										// (100,50) gives (400,250), and the popup opens at
										// (410,260).
										Point pp = MouseInfo
												.getPointerInfo()
												.getLocation();
										SwingUtilities
												.convertPointFromScreen(
														pp,
														context.getViewComponent());
										popup.show(
												context.getViewComponent(),
												pp.x + 10,
												pp.y + 10);
									}
								}
							} else if (partInst) {
								ResourcePopupMenu popup = new ResourcePopupMenu();
								ResourceMenuItem item1
									= new ResourceMenuItem("Open Active Synthesis",
										ResourceStrings.SystemBuilderView_OPEN_ACTIVE_SYNTHESIS);
								// Selection happens only when a menu item is chosen, just before
								// its command runs, so the command acts on this block.
								item1.addActionListener(new ActionListener() {
									@Override
									public void actionPerformed(ActionEvent e) {
										context.getSelectionModel()
												.select(item2,
														SystemBuilderView.this);
										context.getCommand(CommandId.OPEN_HIERARCHY_BLOCK).execute();

									}
								});

								ResourceMenuItem simItem = new ResourceMenuItem("Open Active Simulation",
										ResourceStrings.SystemBuilderView_OPEN_ACTIVE_SIMULATION);
								simItem.addActionListener(new ActionListener() {
									@Override
									public void actionPerformed(ActionEvent e) {
										context.getSelectionModel()
												.select(item2,
														SystemBuilderView.this);
										context.getCommand(CommandId.OPEN_HIERARCHY_BLOCK_SIM).execute();

									}
								});
								popup.add(item1);
								popup.add(simItem);
								Point pp = MouseInfo
										.getPointerInfo()
										.getLocation();
								SwingUtilities
										.convertPointFromScreen(
												pp,
												context.getViewComponent());
								popup.show(
										context.getViewComponent(),
										pp.x + 10,
										pp.y + 10);
							} else {
								// A container block is collapsed on fold and expanded on unfold; a
								// hierarchical anchor node is instead selected and opened as a
								// hierarchy block.
								if (item2 instanceof BlockContainerData) {
									if (fold) {
										collapseHierBlocks(Collections.singletonList(item2));
									} else {
										expandIfHierBlock(item2);
									}
								} else if (item2 instanceof AnchorNode) {
									AnchorNode node = (AnchorNode) item2;
									if (node.isHierarchical()
											&& !AppEnvironment.isTaskRunning()) {
										context.getSelectionModel()
												.select(item2,
														SystemBuilderView.this);
										context.getCommand(CommandId.OPEN_HIERARCHY_BLOCK).execute();
									}
								}
							}
						}
					}
				} else if (e.getType().contains("stroke-1-inst")) { //$NON-NLS-1$
					// The drop point is the release point. The offset is the block's screen
					// position minus the press point, so the block keeps where it was gripped:
					// block at (100,80) and press at (120,90) give dx -20 and dy -10.
					final Point screen = new Point(x2, y2);
					int dy = 0;
					int dx = 0;
					if (draggedBlock != null) {
						int y = getY(draggedBlock);
						int x = getX(draggedBlock);
						Point screen2 = toScreenPoint(x, y);
						dy = screen2.y - y1;
						dx = screen2.x - x1;
					}
					// Ctrl pastes a copy at the drop point; otherwise the selection moves there.
					// The drag state is then cleared.
					if (e.getType().contains("ctrl-stroke-1-inst")) { //$NON-NLS-1$
						pasteBlocks(new Point(screen), dx, dy);
					} else {
						moveSelection(new Point(screen), dx, dy);
					}
					clearHighlight();
					draggedBlock = null;
					dragPoint = null;
					dragOid = null;
				} else if (e.getType().contains("stroke-1-cgraphic")) { //$NON-NLS-1$
					final Point screen = new Point(x2, y2);
					// The comment is picked at the press point and gets the same grip offset; Ctrl
					// duplicates it, otherwise it moves, and nothing happens if no comment is
					// picked.
					final BlockConnection graphicBlock = pickCGraphic(x1, y1);
					if (graphicBlock != null) {
						int y = getY(graphicBlock);
						int x = getX(graphicBlock);
						Point screen2 = toScreenPoint(x, y);
						int dy2 = screen2.y - y1;
						int dx2 = screen2.x - x1;
						if (e.getType().contains("ctrl-stroke-1-cgraphic")) { //$NON-NLS-1$
							annotationController
									.duplicateComment(graphicBlock,
											new Point(screen), dx2, dy2);
						} else {
							annotationController.moveComment(graphicBlock,
									new Point(screen), dx2, dy2);
						}
					}
				} else if (e.getType().contains("stroke-1-port") //$NON-NLS-1$
						|| e.getType().contains("stroke-1-portBus")) { //$NON-NLS-1$
					final Point screen = new Point(x2, y2);
					// Ctrl copies the ports to the release point; otherwise the dragged connector
					// is moved there.
					if (e.getType().startsWith("ctrl-stroke-1")) { //$NON-NLS-1$
						copyPorts(screen);
					} else {
						movePortsTo(draggedConnector, screen);
					}
					draggedConnector = null;
					dragPoint = null;
					dragOid = null;
					nlview.repaint();
				} else if (e.getType().contains("stroke-1-button @resize_")) { //$NON-NLS-1$
					// Both points are converted to design coordinates, so the size deltas are in
					// design units.
					Point start = toDesignPoint(x1, y1);
					Point end = toDesignPoint(x2, y2);
					String oid = e.getOid();
					// The oid must contain "inst ", or indexOf gives -1 and substring throws; the
					// first collected target must be an AnchorNode.
					int pos = oid.indexOf("inst "); //$NON-NLS-1$
					oid = oid.substring(pos);
					final ArrayList<SelectableObject> list3 = new ArrayList<SelectableObject>();
					collectTargets(oid, list3);
					if (e.getType().contains("resize_lr")) { //$NON-NLS-1$
						resizeBlock((AnchorNode) list3.get(0),
								end.x - start.x, end.y - start.y);
					} else if (e.getType().contains("resize_ll")) { //$NON-NLS-1$
						resizeBlock((AnchorNode) list3.get(0),
								start.x - end.x, end.y - start.y);
					} else if (e.getType().contains("resize_ul")) { //$NON-NLS-1$
						resizeBlock((AnchorNode) list3.get(0),
								start.x - end.x, start.y - end.y);
					} else if (e.getType().contains("resize_ur")) { //$NON-NLS-1$
						resizeBlock((AnchorNode) list3.get(0),
								end.x - start.x, start.y - end.y);
					}
				}
			}
			// Reached by every branch except the task-running return; the cursor is updated for
			// the release point.
			refreshHelper();
			updateCursor(new Point(x2, y2));
		}

		public void hierarchyUp(NlviewEvent e) {
		}

		public void hierarchyDown(NlviewHierDownEvent e) {
		}

		public void messageOutput(NlviewMsgEvent e) {
		}

		public void progressNotify(NlviewProgressNotifyEvent e) {
		}

		/**
		 * The flag stops nested notifications while this one runs queries and commands, and
		 * nothing happens when the view is empty.
		 */
		public void selectionNotify(NlviewSelectionNotifyEvent e) {
			if (!inSelectionNotify && !isEmpty()) {
				if (connectModeHandler != null) {
					restoreSelection();
				}
				inSelectionNotify = true;
				try {
					// Nlview's selection string is split into one path per selected item.
					String result = queryNlview("selection"); //$NON-NLS-1$
					NlviewArgList list = new NlviewArgList();
					list.split(result);
					int count = list.length();
					SelectionModel2 model = context.getSelectionModel();

					if (count == 0) {
						if (!ignoreEmptySelection) {
							model.clearSelection(this);
						}
					} else if (count > 0) {
						// One item binds right click to the selection action; several items bind
						// it to an empty action.
						if (count == 1) {
							runCommandLine("bind click-3 -action selection"); //$NON-NLS-1$
						} else {
							runCommandLine("bind click-3 -action \"\""); //$NON-NLS-1$
						}
						// Updates are batched between beginUpdate and endUpdate, so listeners get
						// the whole change at once.
						model.beginUpdate();
						SelectableObject root = null;
						if (!keepSelection) {
							model.clearSelection(this);
						} else {
							// Drop selected objects shown in this diagram; the diagram selection re-adds them
							ArrayList<SelectableObject> keepList = new ArrayList<SelectableObject>();
							root = model.getLeadObject();
							for (SelectableObject item : model.getSelectedObjects()) {
								if (isPresentOnPage(describeObject(item))) {
									keepList.add(item);
								}
							}
							if (keepList.size() > 0) {
								model.deselect(keepList.iterator(), SystemBuilderView.this);
							}
						}
						// keepSelection applies to one notification only.
						keepSelection = false;
						for (int i = 0; i < count; ++i) {
							selectByPath(list.item(i));
						}

						if (root != null && model.isSelected(root)) {
							if (!root.equals(model.getLeadObject())) {
								model.setLeadObject(root);
							}
						}
						model.endUpdate(this);
					}
					inSelectionNotify = false;
					refreshSelectionBinding();
					refreshHelper();
				} catch (NlviewArgListException ex) {
					// On a parse failure the flag is cleared and the model is left as it was
					// before any update began.
					inSelectionNotify = false;
				}
				inSelectionNotify = false;
			}
		}

		public void viewportNotify(NlviewViewportNotifyEvent e) {
			// The editor is repositioned only for a rectangle of nonzero size.
			setViewRect(e.getRect());
			if (e.rect != null && e.rect.width != 0 && e.rect.height != 0) {
				annotationController.repositionEditor();
			}
			if (AppEnvironment.isViewportResetEnabled()) {
				// The reset is deferred to the event thread and skipped if the view has been
				// disposed in the meantime.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (!isDisposed()) {
							resetViewZoomAndOrigin();
						}
					}
				});
			}
		}
	}

	/**
	 * anchor is the object a connection starts from; candidates are selected ports that could form
	 * its other end.
	 */
	private class ConnectTool {
		private SelectableObject anchor;
		private ArrayList<SelectableObject> candidates;
		private ArrayList<SelectableObject> highlighted;
		private Point lastPoint;
		private SelectableObject hoverTarget;
		private boolean busy;
		private ArrayList<Point> candidatePoints;
		private Point endPoint;
		private boolean dragging;
		private String pendingName;

		/**
		 * An anchor is set only when the initial object is a Port, Net or Endpoint.
		 */
		public ConnectTool(SelectableObject object) {
			super();
			candidates = new ArrayList<SelectableObject>();
			highlighted = new ArrayList<SelectableObject>();
			busy = false;
			candidatePoints = new ArrayList<Point>();
			if (object instanceof Port || object instanceof Net
					|| object instanceof Endpoint) {
				selectItem(object);
			}
		}

		/**
		 * Only the first Endpoint, Port or Net in the list is used.
		 */
		public void selectFromList(ArrayList<SelectableObject> list) {
			for (SelectableObject item : list) {
				if (item instanceof Endpoint || item instanceof Port
						|| item instanceof Net) {
					selectItem(item);
					break;
				}
			}
		}

		/**
		 * Highlights matched by the snapshot filter are removed. If the anchor matches, it is
		 * cleared and all highlights are dropped; candidates are left as they are.
		 */
		public void dropItemsFor(ObjectSnapshot snapshot) {
			BlockDesign.SelectionFilter filter = new BlockDesign.SelectionFilter(snapshot);
			ArrayList<SelectableObject> changed = new ArrayList<SelectableObject>();
			if (filter.matches(anchor)) {
				anchor = null;
				highlighted.clear();
			}
			for (SelectableObject item : highlighted) {
				if (filter.matches(item)) {
					changed.add(item);
				}
			}
			highlighted.removeAll(changed);
		}

		public void refreshSelection() {
			if (anchor != null) {
				selectItem(anchor);
			}
		}

		/**
		 * Once an anchor exists, only that same object can be selected again, which refreshes it.
		 */
		private void selectItem(SelectableObject obj) {
			if (anchor != null && !anchor.equals(obj)) {
				return;
			}

			clearHighlights();
			// A pin on a container inside this design resolves to the container's inner port; any
			// other pin resolves to its net when that net has a driver.
			if (obj instanceof Pin) {
				Pin connector = (Pin) obj;

				AnchorNode owner = connector.getOwner();
				if (owner instanceof BlockContainerData) {
					if (((BlockContainerData) owner).getContainer()
							.equals(blockDesign)) {
						obj = connector.getInnerPort();
					}
				} else {
					Net net = connector.getNet();
					if (net != null && net.getDriver() != null) {
						obj = net;
					}
				}
			}
			if (obj instanceof BlockPort) {
				Net net = ((Port) obj).getNet();
				if (net != null && net.getDriver() != null) {
					obj = net;
				}
			}
			if (obj instanceof Endpoint) {
				Endpoint endpoint = (Endpoint) obj;

				// A monitor endpoint whose interface connection has both endpoints ends the call
				// after the highlights are cleared, leaving the anchor unchanged.
				if (endpoint.getConnType().equals(ConnType.MONITOR)) {
					InterfaceConnection internalIntf = endpoint
							.getInterfaceConnection();
					if (internalIntf != null
							&& internalIntf.getSourceEndpoint() != null
							&& internalIntf.getTargetEndpoint() != null) {
						return;
					}
				}

				if (endpoint instanceof BifPort) {
					BifPort port = (BifPort) endpoint;
					if (port.getOwner() instanceof BlockContainerData) {
						if (((BlockContainerData) port.getOwner()).getContainer()
								.equals(blockDesign)) {
							obj = port.getInnerInterfacePort();
						}
					}
				}
			}
			anchor = obj;
			candidates.clear();
			candidatePoints.clear();
			if (anchor instanceof Net || anchor instanceof Port) {
				Port anchorPort;
				// A net anchor is checked through its driver port, so connection tests always
				// compare ports.
				if (anchor instanceof Net) {
					anchorPort = ((Net)anchor).getDriverPort();
				} else {
					anchorPort = (Port)anchor;
				}
				ObjectType[] types = new ObjectType[] {
						RsbObjectType.RSB_BLOCK_PORT,
						RsbObjectType.RSB_EXTERNAL_PORT };
				// Candidates come from the current selection of block and external ports. Because
				// && binds tighter than ||, each skip test stands alone, and every item is cast to
				// Port for the connection check.
				for (SelectableObject item : context.getSelectionModel().getObjectsOfTypes(types)) {
					// Skip ports of the wrong direction, the anchor itself and ports already connected to it
					if (item instanceof Pin
							&& ((Pin) item).getDirection().equals(Direction.OUTPUT)
							|| item instanceof BlockPort
							&& ((BlockPort) item).getDirection().equals(Direction.INPUT)
							|| item.equals(anchor)
							|| design.isConnected((Port) item, anchorPort)) {
						continue;
					}
					candidates.add(item);
				}
			}
		}

		private void clearHighlights() {
			// Marks and hover highlight are cleared only when something is highlighted.
			if (highlighted.size() > 0) {
				clearMarks();
				clearHoverHighlight();
				highlighted.clear();
			}
		}

		private boolean isUpdating() {
			return busy;
		}
	}
}
