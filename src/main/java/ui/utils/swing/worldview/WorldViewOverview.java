/*
 * Shows a scaled miniature of a target view's world in a ResizablePanel on the layered pane's drag
 * layer, outlines the region currently visible, and scrolls the content when the user presses or
 * drags inside it. The world data and canvas come from a WorldViewSource built by createContent,
 * which returns null here, so attach installs nothing unless a subclass overrides it. updateBounds
 * keeps the panel in the target's bottom-right corner, clear of visible scroll bars, and the host
 * resize listener resets it when the host shrinks. baseRect and lastRect hold the outline in
 * overview pixels, while overviewRect holds it in world units. A drag moves the pixel rectangle,
 * then divides the pixel delta by the content scale before calling setViewRect.
 */
package ui.utils.swing.worldview;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

import ui.frmwork.ColorScheme;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.collections.tuples.Pair;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.ResizablePanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.treemap.GeomUtil;
import ui.utils.swing.treemap.StrokeFactory;
import ui.views.DockableView;
import ui.views.PlanaheadTab;
import ui.e.icon.Icons;

public class WorldViewOverview extends JComponent {
	/**
	 * Upper bound for the overview's longer side in resizeOverview, which also limits it to half
	 * of the target's larger dimension.
	 */
	private static final int MAX_SIZE = 275;
	private static final int DEFAULT_SIZE = 200;
	private final PlanaheadTab owner;
	private final JComponent target;
	public JScrollBar verticalScrollBar;
	public JScrollBar horizontalScrollBar;
	private boolean dragActive = false;
	private JPopupMenu popupMenu;
	private Rectangle overviewRect;
	private Rectangle baseRect;
	private Rectangle lastRect;
	private Color overlayColor;
	/**
	 * Pixel gap between the component edge and the drawn world, applied on both sides in
	 * computeViewRect and in the drag clamp.
	 */
	private int margin = 6;
	private Color borderColor = AppEnvironment.isVitisAnalyzer() ? ColorScheme.getInstance().getColor(ColorScheme.ColorKey.WORLDVIEW_VIEWABLE_AREA) : Color.yellow;
	private WorldViewSource content;
	private Dimension overviewSize = new Dimension(0, 0);
	private final Component anchor;
	private Dimension lastSize = new Dimension(0, 0);
	private final DockableView host;
	private boolean initialized = false;
	public boolean autoPosition = true;
	/**
	 * Cleared in installOverview during construction, so resizeOverview moves the pointer only
	 * after setCursorWarp(true).
	 */
	private boolean cursorWarp = true;
	public ResizablePanel overviewPanel;
	private JLayeredPane layeredPane;
	private boolean pendingRelayout = false;
	private WorldViewButton toggle;
	private final Dimension defaultSize = new Dimension(DEFAULT_SIZE, DEFAULT_SIZE);
	private ResourceJButton toggleButton;
	private boolean resizeListenerInstalled = false;

	public WorldViewOverview(PlanaheadTab owner, DockableView host, JComponent target, Component anchor, JLayeredPane layeredPane) {
		this.target = target;
		this.anchor = anchor;
		this.host = host;
		this.owner = owner;
		this.layeredPane = layeredPane;
		initialize();
	}

	private void initialize() {
		// Scroll bars are taken only from a JScrollPane target. Otherwise they stay null,
		// addScrollListeners adds nothing and updateBounds uses zero offsets.
		if (target instanceof JScrollPane) {
			JScrollPane scrollPane = (JScrollPane) target;
			verticalScrollBar = scrollPane.getVerticalScrollBar();
			horizontalScrollBar = scrollPane.getHorizontalScrollBar();
		}

		// Toggle button to collapse world view
		final ImageIcon closeIcon = Icons.WORLD_VIEW_COLLAPSE.loadIcon();
		toggleButton = new ResourceJButton(closeIcon, "Hide World View", Messages.HWorldViewOverview_HIDE_WORLD_VIEW);
		toggleButton.setPreferredSize(new Dimension(15, 15));
		toggleButton.setCursor(ComponentUtils.HAND_CURSOR);
		toggleButton.setMargin(ComponentUtils.createZeroInsets());
		toggleButton.setOpaque(false);
		toggleButton.setBorder(null);
		toggleButton.setFocusPainted(false);
		toggleButton.setBorderPainted(false);
		toggleButton.setFocusable(false);
		toggleButton.setRolloverEnabled(!AppEnvironment.isLinuxRun());
		toggleButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                WorldViewOverview.this.collapse();
            }
        });

		setPreferredSize(new Dimension(DEFAULT_SIZE, DEFAULT_SIZE));
		overviewPanel = new ResizablePanel(target, this, toggleButton, !AppEnvironment.isVitisAnalyzer(), new Dimension(DEFAULT_SIZE, DEFAULT_SIZE));

		baseRect = null;
		lastRect = null;

		overviewRect = new Rectangle(0, 0, 1, 1);

		if (anchor instanceof WorldViewButton) {
			toggle = (WorldViewButton) anchor;
		}

		setBackground(ThemeColors.getBackgroundColor());
		setLayout(new BorderLayout());
		setCursor(ComponentUtils.HAND_CURSOR);

		MouseInputAdapter mouseHandler = new MouseInputAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				onDragStart();
				setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
				if (overviewRect != null) {
					baseRect = new Rectangle(overviewRect);
					Pair<Rectangle, Float> pair = computeViewRect();
					baseRect = new Rectangle(pair.getFirst());
					lastRect = baseRect;
				}
				// The collapse button is hidden while dragging and shown again on release.
				toggleButton.setVisible(false);
				handleDrag(e);
			}

			@Override
			public void mouseMoved(MouseEvent e) {
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				handleDrag(e);
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				dragActive = false;
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				setCursor(ComponentUtils.HAND_CURSOR);
				toggleButton.setVisible(true);
			}
		};
		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);

		installOverview();

		attachHost();

		final String SHOW = "Show World View";
		final String HIDE = "Hide World View";
		host.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                if (host == null || overviewPanel == null) {
                    return;
                }

                // Repositions when the host is within 50 px of the panel in either dimension or
                // starts right of or below the panel. For example, a 240 px wide host and a 200 px
                // panel give 240 <= 250, so the panel is reset to default size in the host's
                // bottom-right corner.
                Rectangle hostBounds = host.getBounds();
                Rectangle overviewBounds = overviewPanel.getBounds();

                final int offset = 50;
                boolean needsReposition = hostBounds.getWidth() <= overviewBounds.getWidth() + offset
                        || hostBounds.getHeight() <= overviewBounds.getHeight() + offset;

                // Auto-position if the overview is disturbing the panel
                if (!needsReposition) {
                    needsReposition = hostBounds.getX() > overviewBounds.getX()
                            || hostBounds.getY() > overviewBounds.getY();
                }
                if (needsReposition) {
                    overviewPanel.setBounds(hostBounds.x + (hostBounds.width - DEFAULT_SIZE), hostBounds.y + (hostBounds.height - DEFAULT_SIZE), DEFAULT_SIZE, DEFAULT_SIZE);
                    overviewPanel.revalidate();

                    autoPosition = true;
                    updateBounds();

					// Revalidation is deferred until the new bounds have been applied. The null
					// checks let it exit quietly if cleanup ran in the meantime.
					SwingUtilities.invokeLater(new Runnable() {
                        @Override public void run() {
                            if (overviewPanel == null || layeredPane == null || content == null) {
                                return;
                            }
                            overviewPanel.revalidateSize();
                            layeredPane.revalidate();
                            overviewPanel.revalidate();
                            content.refresh();
                        }
                    });
                }
            }
        });
	}

    public void onDragStart() {
    }

    /**
     * The panel starts hidden on the drag layer at the default size. Its corner position is set
     * later, once the target has been laid out and has a real size.
     */
    private void installOverview() {
		cursorWarp = false;
		layeredPane.add(overviewPanel, JLayeredPane.DRAG_LAYER);
		overviewPanel.setBounds(0, 0, defaultSize.width, defaultSize.height);
		layeredPane.moveToFront(overviewPanel);
        overviewPanel.setVisible(false);
		overviewPanel.setBorderColor(Color.LIGHT_GRAY);

		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (layeredPane != null) {
					updateBounds();
				}
			}
		});
		addScrollListeners();
	}

	/**
	 * A scroll bar appearing or disappearing changes the free corner, and a layered-pane resize
	 * moves it, so each case recomputes the panel bounds.
	 */
	public void addScrollListeners() {
		if (verticalScrollBar != null && horizontalScrollBar != null) {
			verticalScrollBar.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentShown(ComponentEvent e) {
					updateBounds();
				}

				@Override
				public void componentHidden(ComponentEvent e) {
					updateBounds();
				}
			});
			horizontalScrollBar.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentShown(ComponentEvent e) {
					updateBounds();
				}

				@Override
				public void componentHidden(ComponentEvent e) {
					updateBounds();
				}
			});
            layeredPane.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    updateBounds();
                }
            });
		}

	}

	/**
	 * Shows the wait cursor at once. The nested invokeLater restores the hand cursor only after
	 * events queued by expand or collapse have run.
	 */
	public void toggleOverview() {
		toggle.setCursor(ComponentUtils.WAIT_CURSOR);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// The icon is compared by reference (==) with the result of loadIcon, so the
				// branch depends on loadIcon returning the very instance the button holds.
				if (toggle.getIcon() == Icons.WORLD_VIEW_EXPAND.loadIcon()) {
					expand();
				} else {
					collapse();
				}
				SwingUtilities.invokeLater(new Runnable() {
					@Override public void run() {
						toggle.setCursor(ComponentUtils.HAND_CURSOR);
					}
				});
			}
		});
	}

	@Override
	public boolean isShowing() {
		// The result comes from the toggle button's icon, not from the component hierarchy. It is
		// true while the collapse icon is shown, that is, after expand.
		return toggle.getIcon() == Icons.WORLD_VIEW_COLLAPSE.loadIcon();
	}

	public void expand() {
		// Bounds are fixed before the panel becomes visible so it never appears at a stale
		// position.
		updateBounds();
		overviewPanel.setVisible(true);
		update();
		layoutContent();
		toggle.set(null, Icons.WORLD_VIEW_COLLAPSE.loadIcon(), "Hide World View", Messages.HWorldViewOverview_HIDE_WORLD_VIEW);
		AppEnvironment.notifyModeChange();
	}

	public void collapse() {
		overviewPanel.setVisible(false);
		toggle.set(null, Icons.WORLD_VIEW_EXPAND.loadIcon(), "Show World View", Messages.HWorldViewOverview_SHOW_WORLD_VIEW);
		AppEnvironment.notifyModeChange();
	}

	public void setAutoPosition(boolean autoPosition) {
		this.autoPosition = autoPosition;
		updateBounds();
	}

	/**
	 * Places the panel against the target's bottom-right corner. For example, an 800x600 target, a
	 * 200x200 panel and a visible 15 px vertical bar with left inset 1 give vsbVis 16, so x =
	 * 800-200-16 = 584 and y = 600-200-0 = 400.
	 */
	public void updateBounds() {
		if (overviewPanel == null) {
			return;
		}
		int vsbVis = 0;
		int hsbVis = 0;
		if (target instanceof JScrollPane) {
			Insets scrollInsets = ((JScrollPane) target).getInsets();
			vsbVis = verticalScrollBar.isVisible() ? verticalScrollBar.getWidth() + scrollInsets.left : 0;
			hsbVis = horizontalScrollBar.isVisible() ? horizontalScrollBar.getHeight() + scrollInsets.top : 0;
		} else if (verticalScrollBar != null && horizontalScrollBar != null) {
			vsbVis = verticalScrollBar.isVisible() ? verticalScrollBar.getWidth() : 0;
			hsbVis = horizontalScrollBar.isVisible() ? horizontalScrollBar.getHeight() : 0;
		}

		Dimension size = target.getSize();
		target.getBounds();
		Rectangle opBounds = overviewPanel.getBounds();
		Dimension opSize = overviewPanel.getSize();

		int xPosition = size.width - opSize.width - vsbVis;
		int yPosition = size.height - opSize.height - hsbVis;
		int dw = opSize.width;
		int dh = opSize.height;

		// When GeomUtil.fitsInside rejects the target size, the panel is shrunk to no more than
		// the target's width and height.
		if (!GeomUtil.fitsInside(size)) {
			dw = Math.min(size.width, opSize.width);
			dh = Math.min(size.height, opSize.height);
		}

		boolean outsidePane = size.height < opBounds.y + dh || size.width < opBounds.x + dw;

		// Snap back to the corner when the panel is close to it
		if (autoPosition || outsidePane || !overviewPanel.isResized()
				|| xPosition - opBounds.x < 25 && yPosition - opBounds.y < 25) {
			overviewPanel.setBounds(xPosition, yPosition, dw, dh);
			overviewPanel.setResized(false);
		}

        // Auto-positioning is turned off after the first real placement while the panel is
        // showing. Later calls then keep a user-moved panel unless one of the other snap
        // conditions holds.
        if (xPosition > 0 && yPosition > 0 && overviewPanel.isShowing()) {
            autoPosition = false;
        }
    }

	public void handleDrag(MouseEvent e) {
		dragTo(e.getPoint());
	}

	/**
	 * Both pointer offsets are scaled from world units into overview pixels so that they match
	 * baseRect.
	 */
	private void dragTo(Point pos) {
		dragActive = true;
		int pointerX = Math.round(content.getPointerLocation().x * content.getScale());
		int pointerY = Math.round(content.getPointerLocation().y * content.getScale());
		if (baseRect != null) {
			// The offset centres the rectangle on the mouse. moveBaseRect adds margin back, so the
			// new x is pos.x - width/2 - pointerX before clamping.
			int xPos = pos.x - (baseRect.x + baseRect.width / 2) - margin - pointerX;
			int yPos = pos.y - (baseRect.y + baseRect.height / 2) - margin - pointerY;
			moveBaseRect(xPos, yPos);
			// lastRect now holds the moved rectangle and baseRect the previous one, so dx and dy
			// are the centre shift in overview pixels.
			int dx = lastRect.x + lastRect.width/2 - (baseRect.x + baseRect.width / 2);
			int dy = lastRect.y + lastRect.height/2 - (baseRect.y + baseRect.height / 2);
			if (dx != 0 || dy != 0) {
				Rectangle r = content.getViewRect();
				// Dividing by the scale turns pixels into world units, and the compound assignment
				// truncates to int. For example, dx 7 at scale 0.25 moves the view by 28.
				r.x += dx / content.getScale();
				r.y += dy / content.getScale();
				content.setViewRect(r);
			}
			// The moved rectangle becomes the reference point for the next drag event.
			baseRect = lastRect;
		}
	}

	public void setOverlayColor(Color color) {
		overlayColor = color;
	}

	public Color getOverlayColor() {
		return overlayColor;
	}

	public void setBorderColor(Color color) {
		borderColor = color;
	}

	public void paintOverlay(Graphics2D g2) {
		Rectangle rect = content.getViewRect();
		if (rect == null) {
			return;
		}
		// The outline is refreshed from the content on every paint, so scrolling in the main view
		// is reflected here.
		overviewRect = rect;
		float scale = content.getScale();

        Stroke oldStroke;
        // On the first paint baseRect is built lazily, and that call's stroke uses the scale from
        // computeViewRect rather than content.getScale().
        if (baseRect == null) {
			baseRect = new Rectangle(overviewRect);
			Pair<Rectangle, Float> pair = computeViewRect();
			baseRect = new Rectangle(pair.getFirst());
			scale = pair.getSecond();
            lastRect = baseRect;
		}

        g2.setColor(ColorScheme.getInstance().getColor(ColorScheme.ColorKey.GE_FOREGROUND));
        oldStroke = g2.getStroke();
        g2.setColor(borderColor);

        g2.setStroke(StrokeFactory.createStroke(4, scale));
        g2.draw(overviewRect);
		g2.setStroke(oldStroke);
    }

	/**
	 * Fits the larger of the world and the view rect into the component minus margins, using the
	 * smaller axis ratio. For example, 200x150 gives 188x138, and a 1000x500 world gives scale
	 * min(0.188, 0.276) = 0.188. A view of (100,50,400,300) then becomes (19,9,75,56), since x and
	 * y are rounded and width and height truncated.
	 */
	private Pair<Rectangle, Float> computeViewRect() {
		Rectangle viewRect = new Rectangle(overviewRect);
		int worldWidth = content.getWorldWidth();
		int worldHeight = content.getWorldHeight();
		int pageWidth = Math.max(worldWidth, overviewRect.width);
		int pageHeight = Math.max(worldHeight, overviewRect.height);

		double scaleW = (getWidth() - margin * 2) / (double)pageWidth;
		double scaleH = (getHeight() - margin * 2) / (double)pageHeight;
		float scale = (float)(scaleW < scaleH ? scaleW : scaleH);

		viewRect.x = Math.round(scale * viewRect.x);
		viewRect.y = Math.round(scale * viewRect.y);
		viewRect.width *= scale;
		viewRect.height *= scale;

		return new Pair<>(viewRect, scale);
	}

	@Override
	public Dimension getPreferredSize() {
		// Returns the size computed by resizeOverview (0x0 until then) and ignores any value
		// passed to setPreferredSize.
		return overviewSize;
	}

	/**
	 * For example, a 400x300 target gives a limit of min(275, 200) = 200, and content of 1000x500
	 * gives scale min(0.2, 0.4), so the size is 200x100. A zero width or height returns early,
	 * leaving the old size.
	 */
	public void resizeOverview() {
		int maxOverviewSize = Math.min(MAX_SIZE, Math.max(target.getWidth(), target.getHeight()) / 2);
		double contentWidth = content.getViewWidth();
		if (contentWidth == 0) {
			return;
		}
		double contentHeight = content.getViewHeight();
		if (contentHeight == 0) {
			return;
		}
		double scale = Math.min(maxOverviewSize / contentWidth, maxOverviewSize / contentHeight);
		overviewSize = new Dimension((int)(contentWidth * scale), (int)(contentHeight * scale));

		if (cursorWarp) {
			if (baseRect != null) {
				moveMouseToView();
			} else {
				// Without a baseRect the warp waits until after pending layout and paint events.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						if (layeredPane != null) {
							moveMouseToView();
						}
					}
				});
			}
		}

		if (popupMenu != null) {
			// Negative offsets open the popup above and left of the anchor, so it overlaps the
			// anchor by 14 px.
			popupMenu.show(anchor, (int)-overviewSize.getWidth()+14, (int)-overviewSize.getHeight()+14);
		}
		// The cached pixel rectangles were computed for the old size, so they are cleared and
		// rebuilt by the next paint or press.
		baseRect = null;
		lastRect = null;
		update();
		layoutContent();
	}

	private void moveMouseToView() {
		if (popupMenu == null) {
			return;
		}
		Dimension popupSize = popupMenu.getPreferredSize();
		Point anchorP = anchor.getLocationOnScreen();
		// The offset lines the popup's bottom-right corner up with the anchor's, which places the
		// scaled view rect relative to the screen.
		Point popupOffset = new Point(anchor.getWidth() - popupSize.width, anchor.getHeight() - popupSize.height);
		overviewRect = content.getViewRect();
		Rectangle viewRect = computeViewRect().getFirst();
		// Warp the mouse pointer onto the centre of the visible region
		Point mouse = new Point(anchorP.x + popupOffset.x + viewRect.x + viewRect.width / 2, anchorP.y + popupOffset.y + viewRect.y + viewRect.height / 2);
		mouse.x += 9;
		mouse.y += 10;
		try {
			// If Robot cannot be created, the exception is ignored and the pointer stays where it
			// is.
			new Robot().mouseMove(mouse.x, mouse.y);
		} catch (AWTException e) {
		}
	}

	public void hidePopup() {
		if (popupMenu != null) {
			popupMenu.setVisible(false);
		}
	}

	/**
	 * Moves only when the world is larger than the outlined view on some axis, comparing them in
	 * world units. Otherwise lastRect equals baseRect and dragTo sees a zero delta.
	 */
	private void moveBaseRect(int dx, int dy) {
		if (baseRect == null) {
			return;
		}
		float scale = content.getScale();

		int worldWidth = content.getWorldWidth();
		int worldHeight = content.getWorldHeight();
		int roundWidth = Math.round(baseRect.width / scale);
		int roundHeight = Math.round(baseRect.height / scale);
		if (worldWidth > roundWidth || worldHeight > roundHeight) {
			Insets insets = getInsets();
			Rectangle r = new Rectangle(baseRect);
			r.x += dx;
			r.y += dy;

			int pointerX = Math.round(content.getPointerLocation().x * scale);
			int pointerY = Math.round(content.getPointerLocation().y * scale);

			// Clamps into the inner area. For example, a width of 200 with no insets, margin 6,
			// pointer 0 and a 50 px rectangle keeps x between 6 and 144.
			r.x = Math.min(Math.max(r.x + margin, insets.left - pointerX + margin), getWidth() - insets.right - r.width - pointerX - margin);
			r.y = Math.min(Math.max(r.y + margin, insets.top - pointerY + margin), getHeight() - insets.bottom - r.height - pointerY - margin);

			lastRect = r;
			// Paints straight away through getGraphics so the outline follows the mouse during a
			// drag without waiting for a queued repaint.
			Graphics g = getGraphics();
			if (g != null) {
				try {
					paint(g);
				} finally {
					g.dispose();
				}
			}
		} else {
			lastRect = baseRect;
		}
	}

	private void applyMove(int dx, int dy) {
		if (dx != 0 || dy != 0) {
			Rectangle r = content.getViewRect();
			r.x += dx / content.getScale();
			r.y += dy / content.getScale();
			content.setViewRect(r);
		}
		if (popupMenu != null) {
			popupMenu.setVisible(false);
		}
	}

	public void detachIfOwned(DockableView view) {
		if (content != null && content.getView() == view) {
			removeContent();
		}
	}

	public boolean hasContent() {
		return content != null;
	}

	public void attachHost() {
		if (!initialized) {
			attach(host);
		}
	}

	/**
	 * initialized is set only when content was created, so a later attachHost call tries again
	 * after a null result.
	 */
	public void attach(DockableView view) {
		WorldViewSource viewContent = createContent(view);
		if (viewContent == null) {
			return;
		}
		installContent(viewContent);
		initialized = true;
	}

	public WorldViewSource getContent() {
		return content;
	}

	public WorldViewSource createContent(DockableView view) {
		return null;
	}

	private void installContent(WorldViewSource newContent) {
		// Any previous canvas is removed and cleaned up before the new one is added.
		removeContent();
		content = newContent;
		Dimension size = getSize();
		content.getCanvas().setPreferredSize(size);
		content.getCanvas().setSize(size);
		add(content.getCanvas(), BorderLayout.CENTER);
		// installContent can run many times, so the resize listener is added only once. It
		// rebuilds the world only when the size actually changes, tracked through lastSize.
		if (!resizeListenerInstalled) {
			resizeListenerInstalled = true;
			addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					Dimension size = getSize();
					if (lastSize == null || !size.equals(lastSize)) {
						lastSize = new Dimension(size);
						if (content != null) {
							content.refreshWorld();
						}
						repaint();
					}
				}
			});
		}
		content.refreshWorld();
		// Seeds the world-unit outline so the first press has a rectangle before any paint has
		// run.
		overviewRect = content.getViewRect();
	}

	private void removeContent() {
		if (content == null) {
			return;
		}
		remove(content.getCanvas());
		content.cleanup();
		content = null;
		repaint();
	}

	public void cleanup() {
		if (content != null) {
			content.cleanup();
		}
		content = null;
		// Nulling the panel and layered pane makes pending deferred runnables and later
		// updateBounds calls return early.
		overviewPanel = null;
		layeredPane = null;
	}

	public PlanaheadTab getOwner() {
		return owner;
	}

	public void update() {
		if (content != null) {
			content.update();
		}
	}

	private void layoutContent() {
		if (content != null) {
            content.refreshWorld();
		}
	}

	public void refresh() {
		if (content != null) {
			content.refresh();
		}
	}

	public void setBaseRect(Rectangle rect) {
		// The first rectangle also seeds lastRect, so the first drag measures a zero shift instead
		// of a jump from a null reference.
		if (baseRect == null) {
			baseRect = rect;
			lastRect = rect;
		}
		baseRect = rect;
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	public void setCursorWarp(boolean cursorWarp) {
		this.cursorWarp = cursorWarp;
	}

	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	public ResizablePanel getOverviewPanel() {
		return overviewPanel;
	}

	public boolean isOverviewVisible() {
		return overviewPanel.isVisible();
	}
}
