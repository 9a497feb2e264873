/*
 * Displays a waveform decoded from an XgdSession and routes user input on it to the view's
 * executive and command handler. loadGraphicsData pulls a byte stream from the executive and
 * creates the session on first use or replaces its stream in place. It then invalidates and
 * refreshes the canvas. draw attaches the session as owner, applies rendering hints, redraws
 * through the draw controller and adds an optional timestamp. Mouse and wheel handlers drop input
 * while the view is suspended, forward coordinates to the executive, then pass the event to the
 * command handler and the tooltip logic. A focus listener binds the save and rename actions and
 * the undo/redo delegates to this view while it has focus.
 */
package ui.views.waveform.editor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.SwingUtilities;

import ui.LayoutHolderPanel;
import ui.data.SelectableObject;
import ui.data.xgd.XgdSession;
import ui.frmwork.ColorScheme;
import ui.frmwork.interaction.InteractionListener;
import ui.frmwork.canvas.Overlay;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.cmd.StandardCommand;
import ui.menu.ResourcePopupMenu;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.timer.ActionTimer;
import ui.utils.time.Clock;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.PlanaheadTab;
import ui.views.simulation.SimulationTab;
import ui.views.waveform.WaveformView;
import ui.views.waveform.actions.WaveformAction;
import ui.views.waveform.config.Theme;
import ui.views.waveform.config.WaveformUtils;

public class WaveformComponent extends Overlay implements KeyListener,
                                                          MouseListener, MouseMotionListener, MouseWheelListener {
	/**
	 * Created lazily by the first loadGraphicsData that gets a stream, then reused with
	 * replaceStream; until then draw paints nothing and content size falls back to 1000.
	 */
	private XgdSession session;
	/**
	 * Pending delayed-tooltip timer; at most one is kept, because every tooltip update stops and
	 * drops the previous one.
	 */
	private ActionTimer timer;
	/**
	 * Supplies the executive, command handler and suspension state; cleanup sets it to null.
	 */
	private WaveformView view;
	
	//constructors
	
	public WaveformComponent(PlanaheadTab host, WaveformView view){
		super(host, view, view.getResource());
		this.view = view;
		
        // Setup runs before listeners are registered, so no event reaches a half-initialized
        // component.
        initialize();
        addListeners();
	}
	
	public final boolean isRunning(){
        return view.executive.isRunning();
    }
	
	@Override
	public boolean isInteractive(){
		return view.executive.isInteractive();
	}
	
	//public methods
	
	@Override
	public void cleanup(){
		if (session != null){
			// The owner is detached before the session is cleaned up and dropped.
			session.setOwner(null);
			session.cleanup();
		}
		session = null;
		view = null;
		super.cleanup();
		WaveformUtils.debugLog("WaveformEditor Disposed");
	}
	
	protected WaveformInteractionListener createInteractionListener(){
		return new WaveformInteractionListener(this);
	}
	
	@Override
	public void draw(Graphics2D g){
		// Nothing is painted until the executive exists and a session with a draw controller has
		// been built, that is before the first successful loadGraphicsData.
		if (view.executive == null || session == null || session.drawController == null)
			return;
    
    	// Start time for the draw-duration debug log below.
    	long draw = Clock.now();
    	
        //attach the session to this component
        session.setOwner(this);
        //draw basics
        drawBasics(g);
        //rendering hints
        applyRenderingHints(g);

        // Redraw runs after the rendering hints are applied and before drawContent.
        session.drawController.redraw(false);
        
        //waveform component specific draw operations
        drawContent(g);
        
        //add in timestamp(if it exists).
        if ((view.titleSource != null) && (view.titleSource.getTitle5().length() > 0)){
        	// The timestamp sits 5 px from the left and 5 px above the bottom; with a height of
        	// 400 its baseline is y = 395.
        	Rectangle r = getBounds();
        	g.setColor(view.executive.waveformTextColor);
        	g.drawString("Updated at: " + view.titleSource.getTitle5(), 5, r.height - 5);
        }
        
        WaveformUtils.debugLog("Draw Waveform: " + (Clock.now() - draw) + " ms");
        WaveformUtils.debugLog("------------------------------------------------");
        // Time since the view's last tick, which covers fetching graphics data plus this GUI
        // update.
        WaveformUtils.debugLog("getGraphicsData + Update GUI: " + (Clock.now() - view.lastTick) + " ms");
        WaveformUtils.debugLog("------------------------------------------------");
        WaveformUtils.debugLog("");
	}
	
	@Override
	public SelectableObject findObjectAt(Point coordinates, ArrayList<SelectableObject> list){
		// Only re-attaches the session as owner; no object is reported at any point.
		if (session != null)
			session.setOwner(this);
		return null;
	}
	
	//protected methods
	
	@Override
	protected Collection<SelectableObject> findObjectsIn(Rectangle bounds){
		//waveform doesn't support selecting multiple items
		return new ArrayList<SelectableObject>();
	}
	
	@Override
    public Color getCanvasBackground(){
    	// This environment check forces a white background; otherwise the color scheme's waveform
    	// background is used.
    	if(AppEnvironment.isVitisAnalyzer()) {
    		return Color.WHITE;
    	}
    	return colorScheme.getColor(ColorScheme.ColorKey.WAVEFORM_BACKGROUND);
    }

	@Override
	public Point getCanvasCenter(){
		 // Derived from the preferred size at origin 0,0, so a preferred size of 800x600 gives
		 // (400, 300).
		 Rectangle r = getCanvasBounds();
	     return new Point((int)r.getCenterX(), (int)r.getCenterY());
	}
	
	@Override
	public Point getViewCenter(){
		Rectangle r = getViewBounds();
		return new Point((int)r.getCenterX(), (int)r.getCenterY());
	}
	
	@Override
	public Cursor getCursor(){
		// Read from the executive on every call, so the cursor follows the executive's current
		// mode.
		return view.executive.getMouseCursor();
	}
	@Override
	protected String getObjectLabel(SelectableObject obj){
		return super.getObjectLabel(obj);
	}
	@Override
	protected int getMargin(){
        return 3;
    }
	@Override
	public Insets getInsets(){
		return Theme.ZERO_INSETS;
	}
	@Override
	public final int getContentHeight(){
		// Uses the renderer's size once session, renderer and size all exist, and a 1000 px
		// placeholder before that.
		if (session != null && session.renderer != null && session.renderer.size != null)
            return session.renderer.size.height;
		return 1000;
	}
	@Override
	public final int getContentWidth(){
		if (session != null && session.renderer != null && session.renderer.size != null)
            return session.renderer.size.width;
		return 1000;
	}
	@Override
	public LayoutHolderPanel getLayoutHolder(){
		// Without a host there is no layout holder.
		return (host != null ? host.getHost() : null);
	}
	@Override
	public final int getMaxSelection(){
		// A limit of one agrees with findObjectsIn, which never returns any objects.
		return 1;
	}
	@Override
	public Window getOwnerWindow(){
		return (host != null ? host.getWindow() : null);
	}
	@Override
	public Rectangle getCanvasBounds() {
		  Dimension dim = getPreferredSize();
		  return new Rectangle(0, 0, dim.width, dim.height);
	}
	
	public void hideTip() {
        ToolTipUtils.hidePopupTip(this);
    }
	
	//key listener
	@Override
	public void keyPressed(KeyEvent e){
		// Key presses go straight to the command handler, with no suspension check unlike the
		// mouse handlers.
		view.commandHandler.handleKeyPressed(e);
	}
	@Override
	public void keyReleased(KeyEvent e){}
	@Override
	public void keyTyped(KeyEvent e){
		if (isBusy()) 
			return;
		
	}
	
	//mouse listener	
	@Override
	public void mouseClicked(MouseEvent e){
		if (isBusy())
			return;
		
    	// The executive builds the menu for the click position; it is shown only when it has at
    	// least one item.
    	if (SwingUtilities.isRightMouseButton(e)){
    		//ask the executive for the context menu
        	ResourcePopupMenu m = view.executive.getWaveformMenu(e.getX(), e.getY());
    		if (m != null && m.getComponentCount() > 0)
    			ComponentUtils.showPopupAtEvent(m, this, e);
     	}
	}
	@Override
	public void mouseDragged(MouseEvent e){
		if (isBusy())
			return;
		
		// The executive sees the new position before the command handler and the tooltip update.
		view.executive.mouseMoveEvent(e.getX(), e.getY());
        handleMouseEvent(e);
	}
	@Override
	public void mouseEntered(MouseEvent e){}
	@Override
	public void mouseExited(MouseEvent e){
		// Leaving the component removes any shown tooltip.
		hideTip();
	}
	@Override
	public void mouseMoved(MouseEvent e){
		if (isBusy())
			return;
		
		view.executive.mouseMoveEvent(e.getX(), e.getY());
        handleMouseEvent(e);
	}
	@Override
	public void mousePressed(MouseEvent e){
		if (isBusy())
			return;
		
		// Only left presses are sent to the executive, but every button still reaches the command
		// handler.
		if (SwingUtilities.isLeftMouseButton(e))
			view.executive.mouseLeftPressEvent(e.getX(), e.getY(), e);
		
		 handleMouseEvent(e);
	}
	@Override
	public void mouseReleased(MouseEvent e){
		if (isBusy())
			return;
		
		// Releases of any button are sent to the executive.
		view.executive.mouseReleaseEvent(e.getX(), e.getY());
		handleMouseEvent(e);
	}
	
	@Override
	public void mouseWheelMoved(MouseWheelEvent e){
		if (isBusy())
			return;
		
		// Wheel scrolling and zooming is decided by the command handler.
		view.commandHandler.handleMouseWheel(e);
		handleMouseEvent(e);
	}
	
	//overloaded object methods

	@Override
	public void setBackground(Color c){
		super.setBackground(c);
	}
	
	@Override
	protected void applyRenderingHints(Graphics2D g){
		if (g == null)
			return;
		
		// In normal mode the base hints are used and antialiasing is added only if the executive
		// enables it. High-quality mode sets a fixed set of quality hints regardless of the
		// executive.
		if (!AppEnvironment.isHighQualityRendering()) {
			//default
			super.applyRenderingHints(g);
			//check for waveform specific stuff
			if (view.executive.isAntialiasingEnabled())
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			return;
		}
        
		//high quality rendering
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	    g.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
	}
	
	@Override
	public void hoverChanged(MouseEvent event){}
	@Override
	public void updateCursor(MouseEvent event){
		//set cursor as per view
		super.setCursor(view.executive.getMouseCursor());
	}
	
	public final void refreshGraphics(){
        // Fetches fresh data from the executive and repaints.
        loadGraphicsData();
    }

	@Override
	public void pointerLeft(MouseEvent event){
		
	}
	@Override
	public final void zoom(double amnt, Point pnt){
		if (isBusy())
			return;
		
		// Factors below 1 zoom out and others zoom in; exactly 0.5 or 2 is one step, anything else
		// two. For example 0.25 gives zoomOut(2), 2 gives zoomIn(1) and 1.0 gives zoomIn(2).
		if (amnt < 1)
            //zoom out
            view.executive.zoomOut((amnt == .5 ? 1 : 2));
        else
            view.executive.zoomIn((amnt == 2 ? 1 : 2));
	}	
	@Override
	public final void zoomInAt(Point pnt){
		// The point is ignored; zooming is always one step, done by the executive.
		if (!isBusy())
			view.executive.zoomIn(1);
	}
	@Override
	public final void zoomOutAt(Point pnt){
		if (!isBusy())
			view.executive.zoomOut(1);
	}
	
	private void addListeners(){
		addMouseListener(this);
        addMouseMotionListener(this);
        addMouseWheelListener(this);
        addKeyListener(this);
        addFocusListener(
        		new FocusListener(){
        			@Override
        			public void focusGained(FocusEvent e){
        				// Without a host only the mode change is announced.
        				if (host == null){
    						//update mode
    						AppEnvironment.notifyModeChange();
    						return;
    					}
        				
        				//update the tab title with the scope name
        				if ((host != null) && (host instanceof SimulationTab))
        					((SimulationTab)host).setScopeName(view.executive.getTitle());
        				
        				// Each host handler for these commands that is a WaveformAction is pointed
        				// at this view, so save and rename act on the focused waveform.
        				for (StandardCommand currentCmd : new StandardCommand[]
        				 	{StandardCommand.WAVEFORM_SAVE_CONFIGURATION,
        					 StandardCommand.WAVEFORM_SAVE_CONFIGURATION_AS,
        					 StandardCommand.WAVEFORM_RENAME_OBJECT}){
        					CommandHandler handler = host.findCommand(currentCmd);
        					if (handler != null && handler instanceof WaveformAction)
        						((WaveformAction)handler).setWaveform(view);
        				}
        				
        				CommandHandler undoRedoHandler = new CommandHandler(host){
        					@Override
        					protected boolean isAvailable(){
        						return false;
        					}
        					@Override
        					public String getHandlerName(){
        						return "EditWaveformUndoRedo";
        					}
        					@Override
        					protected void run(){}
        				};
    					for (StandardCommand currentCmd : new StandardCommand[]
          				 	{StandardCommand.UNDO,
       					 	 StandardCommand.REDO})
    						host.findCommand(currentCmd).setDelegate(undoRedoHandler);
        				
    					//update mode
    					AppEnvironment.notifyModeChange();
        			}
        			@Override
        			public void focusLost(FocusEvent e){
        				if (host == null){
        					//update mode
        					AppEnvironment.notifyModeChange();
        					return;
        				}
        			
        				// A temporary loss, such as a window deactivation, keeps the bindings.
        				// Only a permanent loss clears the action targets and undo/redo delegates
        				// and announces the mode change.
        				if (!e.isTemporary()){
        					//clear handler delegates for waveform actions
        					for (StandardCommand currentCmd : new StandardCommand[]
                				 	{StandardCommand.WAVEFORM_SAVE_CONFIGURATION,
                					 StandardCommand.WAVEFORM_SAVE_CONFIGURATION_AS,
                					 StandardCommand.WAVEFORM_RENAME_OBJECT}){
                					CommandHandler handler = host.findCommand(currentCmd);
                					if (handler != null && handler instanceof WaveformAction)
                						((WaveformAction)handler).setWaveform(null);
                			}
        					
        					for (StandardCommand currentCmd : new StandardCommand[]
                 				 	{StandardCommand.UNDO,
              					 	 StandardCommand.REDO})
           						host.findCommand(currentCmd).setDelegate(null);
        					
     						//update mode
        					AppEnvironment.notifyModeChange();
        				}
        			}
        		}
        );
	}
	
	private boolean isBusy(){
		// While the view is suspended, the input handlers and the zoom methods return early.
		return view.isSuspended();
	}
	
	public boolean canZoomIn(){
		// Reports false while the executive does not exist yet.
		return view.executive != null && view.executive.canZoomIn();
	}

	public boolean canZoomOut(){
		return view.executive != null && view.executive.canZoomOut();
	}

	/**
	 * Adds the zoom buttons to the view's tool bar, keyed "zoom_in", "zoom_out" and, with fit,
	 * "zoom_fit", after a separator when separator is set. Zoom in and out act on this
	 * component; the view wires zoom fit itself.
	 */
	public void addToolbarButtons(ToolBarPanel toolBar, boolean separator, boolean fit){
		if (separator)
			toolBar.addSeparator();
		toolBar.addNamedIconButton(ToolBarPanel.zoomInCommand, ToolBarPanel.getCommandIcon(ToolBarPanel.zoomInCommand),
				"Zoom In", getResource()).addActionListener(e -> zoomInAt(null));
		toolBar.addNamedIconButton(ToolBarPanel.zoomOutCommand, ToolBarPanel.getCommandIcon(ToolBarPanel.zoomOutCommand),
				"Zoom Out", getResource()).addActionListener(e -> zoomOutAt(null));
		if (fit)
			toolBar.addNamedIconButton(ToolBarPanel.zoomFitCommand, ToolBarPanel.getCommandIcon(ToolBarPanel.zoomFitCommand),
					"Zoom Fit", getResource());
	}

	/** Paints the waveform again from the current session. */
	public void repaintWaveform(){
		repaint();
	}

	/** Brings the shown waveform up to date with the view's state. */
	public void updateDisplay(){
		revalidate();
		repaint();
	}

	/** Scrolls so that the rectangle (in component coordinates) is shown. */
	public void scrollToRect(Rectangle r, boolean center){
		if (r == null)
			return;
		// Works on a copy so the caller's rectangle is left unchanged.
		Rectangle target = new Rectangle(r);
		if (center){
			Rectangle visible = getVisibleRect();
			// A viewport-sized rectangle around the middle of r. For r = (1000, 50, 20, 10) and a
			// 400x300 visible area, the target is (810, -95, 400, 300).
			target.x = r.x + r.width / 2 - visible.width / 2;
			target.y = r.y + r.height / 2 - visible.height / 2;
			target.width = visible.width;
			target.height = visible.height;
		}
		// Scrolling to the centered target puts r in the middle of the view where the content
		// allows.
		scrollRectToVisible(target);
	}

	/** The part of the waveform that is shown. */
	public Rectangle getVisibleArea(){
		return getVisibleRect();
	}

	/** Fetches the current graphics data from the executive and shows it. */
	public void reload(){
		loadGraphicsData();
	}

	/** The background the viewport shows around the waveform. */
	public Color getViewerBackground(){
		return getCanvasBackground();
	}

	/** The listener that takes the waveform's keys: the component itself. */
	public KeyListener getKeyHandler(){
		return this;
	}

	private void loadGraphicsData(){
		// A null stream means there is nothing to load, and the current display is kept.
		ByteArrayInputStream stream = view.executive.getGraphicsData();	
		//assume if we don't have a stream there's no data to load		
		if (stream == null)
			return;
		
		long update = Clock.now();
		
		//update graphics data
		ArrayList els = new ArrayList<>();
		// On the first load a session is built for the view's waveform with cache and enabled keys
		// cleared, and the waveform is revalidated so its hierarchy updates. Later loads only
		// replace the stream.
		if (session == null){
			session = new XgdSession("", view.getWaveform());
			session.pendingItems = els;
			session.cache = null;
			session.enabledKeys = null;
			session.loadStream(stream);
			//update hierarchy
			view.getWaveform().revalidate();
		} else{
			session.pendingItems = els;
			session.replaceStream(stream);
		}
		
		// Marks the canvas invalid before refreshCanvas so the new data is painted rather than a
		// cached image.
		super.setValid(false);
		
		//update display based on new data 
		refreshCanvas();
		
		WaveformUtils.debugLog("Update Graphics Data: " + (Clock.now() - update) + " ms");
	}
	
	private void handleMouseEvent(MouseEvent event){
		// Events that arrive after the view is disposed are ignored.
		if (view.isDisposed())
			return;
		
        view.commandHandler.processMouseEvent(event);
        
        showTooltip(event);
	}
	
	private void showTooltip(MouseEvent event){
		if (view.isDisposed())
			return;

		// The screen position is captured now; the delayed tip also appears at this point, offset
		// by 10 and 20 px, even if the mouse has moved.
		int defXLoc = event.getXOnScreen();
		int defYLoc = event.getYOnScreen();
		
		// Stopping the old timer ensures only the latest event's delayed tip can fire.
		if (timer != null)
			timer.stop();
		timer = null;
		
		// The immediate text is shown at once, before any delayed text is scheduled.
		ToolTipUtils.showPopupTip(this, view.executive.getTooltipTextImmediate(), defXLoc + 10, defYLoc + 20);
		
		//create delay timer if needed
        int wait = view.executive.getTooltipInitialDelay();
        final String msg = view.executive.getTooltipTextDelayed();
		// A delay of -1 or empty delayed text means no second tip.
		if (wait != -1 && StringUtils2.isNotEmpty(msg)){
			timer = new ActionTimer(
					wait,
					new ActionListener(){
						@Override
						public void actionPerformed(ActionEvent e){
							// The view is null after cleanup, so a late timer does nothing.
							if (view == null || view.isDisposed())
								return;
							
                    		// Pointer info can be null; the delayed tip is shown only when the
                    		// pointer still lies within the component's on-screen bounds.
                    		PointerInfo info = MouseInfo.getPointerInfo();
			            	java.awt.Point mLoc;
			            	java.awt.Point cLoc;
			            	if (info != null){
			            		mLoc = info.getLocation();
			                	cLoc = getLocationOnScreen();
			    				if (new Rectangle(cLoc.x, cLoc.y, getWidth(), getHeight()).contains(mLoc))
			    					ToolTipUtils.showPopupTip(WaveformComponent.this, msg, defXLoc + 10, defYLoc + 20);
                            }
                    	}
                    }, true, false, "Waveform Editor Delay Timer");
		}
     }

	@Override
	protected InteractionListener buildInteractionListener(){
		// Delegates to the overridable factory, so subclasses can provide their own listener.
		return createInteractionListener();
	}
}
