/*
 * Extends the generic interaction listener for the waveform canvas. Left-button drags dispatch on
 * interactionState, and left releases dispatch on getMode(); 1 is a pan, 2 a zoom area and 3 a
 * move, which Escape cancels or finishes. It keeps tracking and pan/zoom flags, both false at
 * construction; the 0 key toggles pan/zoom when the app is licensed. Drags are tracked but always
 * rejected, and drops do nothing.
 */
package ui.views.waveform.editor;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.KeyEvent;

import ui.frmwork.interaction.InteractionListener;
import ui.utils.AppEnvironment;
import ui.utils.InteractionMode;
import ui.utils.swing.ComponentUtils;

public class WaveformInteractionListener extends InteractionListener {

    /**
     * Only set and read through the accessors here.
     */
    private boolean trackingEnabled;
    /**
     * Flipped by the 0 key in keyPressed.
     */
    private boolean panZoomEnabled;
    /**
     * Cleared in cleanup before the base cleanup runs.
     */
    private WaveformComponent component;

    //constructors

    public WaveformInteractionListener(WaveformComponent component) {
        super(component);
        this.component = component;
        setTrackingEnabled(false);
        setPanZoomEnabled(false);
    }

    //public methods

    public boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    public void setTrackingEnabled(boolean trackingEnabled) {
        this.trackingEnabled = trackingEnabled;
    }

    public boolean isPanZoomEnabled() {
        return panZoomEnabled;
    }

    public void setPanZoomEnabled(boolean panZoomEnabled) {
        this.panZoomEnabled = panZoomEnabled;
    }

    @Override
    public void setScale(double factor) {
        // remove the application scale factor before passing the scale on
        float appScale = ComponentUtils.getScaleFloat() / 100.0f;
        // A zero scale would make the division infinite, so the factor is passed on unchanged.
        if (appScale == 0) {
            appScale = 1; // safety
        }
        super.setScale(factor / appScale);
    }

    @Override
    public String getMoveDescription(java.awt.Point start, java.awt.Point finish) {
        Object startSelObj = null;
        Object endSelObj = null;
        getMode();
        return super.getMoveDescription(start, finish);
    }

    @Override
    public void mousePressed(java.awt.event.MouseEvent e) {
        // Presses only go through the base handling.
        super.mousePressed(e);
        if (javax.swing.SwingUtilities.isLeftMouseButton(e)) {
            return;
        }

    }

    @Override
    public void mouseReleased(java.awt.event.MouseEvent e) {
        // The base release runs first, then a left release completes whatever the current mode
        // was.
        super.mouseReleased(e);
        if (javax.swing.SwingUtilities.isLeftMouseButton(e)) {
            switch (getMode()) {
            case 1:
                finishPan(e);
                break;
            case 2:
            	endZoomArea(e);
                break;
            case 3:
            	finishMove(e);
                break;
            default:
                break;
            }

            // Replaying the release as a move updates hover state once the interaction has ended.
            mouseMoved(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void mouseEntered(java.awt.event.MouseEvent e) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void mouseExited(java.awt.event.MouseEvent e) {
        super.mouseExited(e);
    }

    @Override
    public void mouseDragged(java.awt.event.MouseEvent e) {
        // Only left drags do anything, and other buttons never reach the base handler. State 0
        // falls to updateDefaultDrag, while unknown nonzero states do nothing.
        if (javax.swing.SwingUtilities.isLeftMouseButton(e)) {
        	super.mouseDragged(e);
            boolean firedEvent = interactionState != 0;
            switch (interactionState) {
            case 1:
    		    updatePan(e);
                break;
            case 2:
	    		updateZoomArea(e);
                break;
            case 3:
	    		updateMove(e);
                break;
            default:
                if (!firedEvent)
                    updateDefaultDrag(e);
            }

            // Auto-scroll runs only during an active pan, zoom area or move when the pointer is
            // outside the view.
            if (firedEvent && !isInsideView(e))
        		autoScroll(e);
        }
    }

    @Override
    public void mouseMoved(java.awt.event.MouseEvent e) {
        int old = interactionState;
        super.mouseMoved(e);
    }

    @Override
    public void keyPressed(java.awt.event.KeyEvent e) {
        // handle 0 control
        if (e.getKeyCode() == KeyEvent.VK_0 && AppEnvironment.isLicensed()) {
            this.setPanZoomEnabled(!isPanZoomEnabled());
        }
        if (ComponentUtils.isEscapeKey(e)) {
            switch (interactionState) {
            case 0:
	    		// With no interaction active, Escape switches the canvas back to select mode if a
	    		// canvas exists.
	    		if (pane.getCanvas() != null)
	    			pane.getCanvas().setPrimaryMode(InteractionMode.SELECT_MODE);
                break;
            case 1:
            	resetPan();	//Reset the pan.
                break;
            case 2:
            	cancelZoomArea();	//Reset the zoom.
                break;
	    	case 3:
		   		// Finishing with no event stands in for a mouse release.
		   		finishMove(null);	//Simulate Mouse release.
                break;
            default:
                break;
            }
        } else {
            super.keyPressed(e);
        }
    }

    @Override
    public void keyReleased(java.awt.event.KeyEvent e) {
        super.keyReleased(e);
    }

    //drag and drop
    @Override
    public void dragEnter(DropTargetDragEvent dtde) {
        // do nothing
    }

    @Override
    public void dragOver(DropTargetDragEvent dtde) {
    	// The drag is tracked and then rejected so nothing can be dropped; the base still receives
    	// the event.
    	trackDrag(dtde);
        //signal rejection
        dtde.rejectDrag();
        super.dragOver(dtde);
    }

    @Override
    public void dragExit(DropTargetEvent e) {
        super.dragExit(e);
        //clear outline
        clearOverlay();
    }

    @Override
    public void drop(DropTargetDropEvent dtde) {
        // no drop support
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void cleanup() {
        component = null;
        super.cleanup();
    }
}
