/*
 * Turns Swing scrollbar, wheel, mouse, key and button events, plus TCL events, for one waveform
 * view into calls on that view's executive, and moves waveform selections to and from the system
 * clipboard. Most handlers first call isInactive and return when the view is gone, disposed or
 * suspended, so cleanup, which nulls the view, silences them. The handler owns two timers, a
 * repeating scroll timer driven by the executive's scroll-timer state and a one-shot timer for
 * delayed model events, and cleanup stops both. Copies keep their WaveformTransferable in
 * clipboardData so lostOwnership and cleanup can release it, while paste prefers simulation data,
 * then the executive's own flavor, then plain text.
 */
package ui.views.waveform.clipboard;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.tabblink.TabBlinkManager;
import ui.utils.timer.ActionTimer;
import ui.views.ViewItem;
import ui.views.ViewType;
import ui.views.simulation2.SimulationExecutive;
import ui.views.waveform.WaveformView;
import ui.views.waveform.config.WaveformUtils;
import ui.views.waveform.dialogs.NameDialog;
import ui.views.waveform.editor.WaveformComponent;
import ui.views.workspace.HardwareViewManager;
import ui.views.workspace.WorkspaceContainer;

/**
 * Handles event processing for a waveform.
 */
public class WaveformEventHandler implements ClipboardOwner {

   /**
    * Drawing component of the view, read once in the constructor; resizeComponent sets its
    * preferred size.
    */
   private WaveformComponent component;
   /**
    * Listener the view's toolbar buttons can share; cleanup sets this field to null.
    */
   public ButtonActionListener buttonListener = new ButtonActionListener();

	/**
	 * Repeating timer that exists only while the executive reports its scroll timer on;
	 * processMouseEvent creates and drops it, and its own tick can drop it too.
	 */
	public ActionTimer	scrollTimer;

	/**
	 * While true, resizeComponent returns at once without scheduling any work.
	 */
	private boolean suppressed;

   /**
    * Period, in milliseconds, between scroll timer ticks.
    */
   private static final int   SCROLL_DELAY_MS      = 75;

	/**
	 * Last transferable this handler put on the clipboard, kept so lostOwnership can release it
	 * and cleanup knows to clear the clipboard.
	 */
	private WaveformTransferable clipboardData;
   /**
    * One-shot timer for the latest delayed model event; stopping or replacing it drops the pending
    * event.
    */
   private Timer delayTimer;

   private WaveformView waveform;

   /**
    * The view must already hold its waveform component, since it is read only here.
    */
   public WaveformEventHandler( final WaveformView wv ) {
      waveform = wv;
      component = waveform.getWaveform();
   }

	////////////////////////////////////////////////////////////////////////////////
	//
   // scrollbar controller
   //
	public void handleAdjustment( final AdjustmentEvent evt ) {

      if ( isInactive() ) {
         return;
      }

      // Current scrollbar values are compared with the values the content pane last stored, to
      // find how far and which way each bar moved.
      final int xAxisValue =  waveform.contentPane.horizontalScrollBar.getValue();
      final int yAxisValue =  waveform.contentPane.verticalScrollBar.getValue();
      if ( waveform.contentPane.horizontalScrollValue != xAxisValue ) {
         // The size of the move picks the action: a unit step scrolls one unit, a block step
         // scrolls a page and any other move, such as a thumb drag, jumps to the new value. With
         // unit 1, block 10 and a stored value of 20, a new value of 30 gives offset 10 and a page
         // to the right, while 27 gives a jump to 27.
         final int offset = Math.abs( xAxisValue - waveform.contentPane.horizontalScrollValue );
         if ( xAxisValue > waveform.contentPane.horizontalScrollValue ) {
            if ( offset == waveform.contentPane.horizontalScrollBar.getUnitIncrement() ) {
               // With horizontal paging on, even a single unit step to the right moves a whole
               // page.
               if ( waveform.executive.useHorizontalPaging() ) {
                  waveform.executive.scrollPageRight();
               }
               else {
                  waveform.executive.scrollRight( 1 );
               }
            }
            else if ( offset == waveform.contentPane.horizontalScrollBar.getBlockIncrement() ) {
               waveform.executive.scrollPageRight();
            }
            else {
               waveform.executive.scrollHSBTo(xAxisValue);
            }
         }
         else {
            // Unit steps to the left scroll by one with no paging check.
            if ( offset == waveform.contentPane.horizontalScrollBar.getUnitIncrement() ) {
               waveform.executive.scrollLeft( 1 );
            }
            else if ( offset == waveform.contentPane.horizontalScrollBar.getBlockIncrement() ) {
               waveform.executive.scrollPageLeft();
            }
            else {
               waveform.executive.scrollHSBTo(xAxisValue);
            }
         }
      }

      if ( waveform.contentPane.verticalScrollValue != yAxisValue ) {
         // Same rules as the horizontal bar: unit step, block step or direct jump, with vertical
         // paging turning a downward unit step into a page.
         final int offset = Math.abs( yAxisValue - waveform.contentPane.verticalScrollValue );
         if ( yAxisValue > waveform.contentPane.verticalScrollValue ) {
            if ( offset == waveform.contentPane.verticalScrollBar.getUnitIncrement() ) {
               if ( waveform.executive.useVerticalPaging() ) {
                  waveform.executive.scrollPageDown();
               }
               else {
                  waveform.executive.scrollDown(1);
               }
            }
            else if ( offset == waveform.contentPane.verticalScrollBar.getBlockIncrement() ) {
               waveform.executive.scrollPageDown();
            }
            else {
               waveform.executive.scrollVSBTo( yAxisValue );
            }
         }
         else {
            // Upward unit steps scroll by one with no paging check.
            if ( offset == waveform.contentPane.verticalScrollBar.getUnitIncrement() ) {
               waveform.executive.scrollUp( 1 );
            }
            else if ( offset == waveform.contentPane.verticalScrollBar.getBlockIncrement() ) {
               waveform.executive.scrollPageUp();
            }
            else {
               waveform.executive.scrollVSBTo( yAxisValue );
            }
         }
      }
   } // handleAdjustment

   public void setSuppressed( final boolean suppressed ) {
      this.suppressed = suppressed;
   }

   public void resizeComponent() {

      // The flag is read now, not when the deferred task runs, so clearing it later does not bring
      // back a skipped resize.
      if ( suppressed ) {
			return;
		}

		// Deferred to the event queue so the sizes are read after events already queued, such as
		// pending layout, and the inactive check is repeated when the task actually runs.
		SwingUtilities.invokeLater( new Runnable(){
			@Override
         public void run() {

            if ( isInactive() ) {
               return;
            }

            // Resize the component
            final Dimension contentDimension =  waveform.contentPane.viewportPanel.getSize();
            final int scrollWidth            = waveform.contentPane.verticalScrollBar.getWidth();
            final int scrollHeight           = waveform.contentPane.horizontalScrollBar.getHeight();
            contentDimension.width          -= scrollWidth;
            int resizeHeight                 = contentDimension.height - scrollHeight;
            // Height is then fitted to the display scale: below 100 percent it is unscaled, above
            // 150 a scaled 20 is removed, above 125 a scaled 15, and from just over 100 up to 125
            // a scaled 10; exactly 100 leaves it as is.
            if ( ComponentUtils.getScalePercent() < 100 ) {
               resizeHeight = ComponentUtils.unscaleFloat(resizeHeight);
            }
            else if ( ComponentUtils.getScalePercent() > 100 ) {
               if ( ComponentUtils.getScalePercent() > 150 ) {
                  resizeHeight -= ComponentUtils.scaleFloat(20.0F);
               }
               else if ( ComponentUtils.getScalePercent() > 125 ) {
                  resizeHeight -= ComponentUtils.scaleFloat(15.0F);
               }
               else {
                  resizeHeight -= ComponentUtils.scaleFloat(10.0F);
               }
            }
            contentDimension.height = resizeHeight;
            // Both sides are kept at least a scaled 100, so a tiny or collapsed viewport never
            // hands the executive a zero or negative size.
            contentDimension.width =    Math.max( ComponentUtils.scaleFloat(100.0F), contentDimension.width  );
            contentDimension.height  =  Math.max( ComponentUtils.scaleFloat(100.0F), contentDimension.height );

            // Only a component placed under a root pane is resized, so a view not yet shown keeps
            // its size and the executive's viewport is left untouched.
            if ( ComponentUtils.getRootPaneAncestor(component) != null ) {
               component.setPreferredSize( contentDimension );
               waveform.executive.setViewportSize( contentDimension.width, contentDimension.height );
            }
         }
      });
   } // resizeComponent

   /**
    * Fits the component to the view again, as after a new layout changed its size.
    */
   public void refresh() {
      resizeComponent();
   }

	////////////////////////////////////////////////////////////////////////////////
   // mouse wheel controller
   //
   public void handleMouseWheel( final MouseWheelEvent evt ) {

      if ( isInactive() ) {
         return;
      }

		final int notches     = evt.getWheelRotation();
		evt.getScrollAmount();
		// Each wheel event moves one unit, however far the wheel turned.
		final int scrollAmount = 1;

		final double preciseRotation = evt.getPreciseWheelRotation();
		// A zero precise rotation has no direction and is ignored.
		if ( preciseRotation == 0 ) {
			return;
		}
		// Only the sign is used; a positive rotation means the wheel turned toward the user.
		final int direction = ( preciseRotation < 0 ) ? -1 : 1;

		// Control zooms, in for a positive rotation and out for a negative one; Shift scrolls
		// right for positive and left for negative; with neither, the view scrolls down for
		// positive and up for negative.
		if ( evt.isControlDown() ) {
			if ( direction > 0 ) {
				waveform.executive.zoomIn( 0 );
			}
			else {
				waveform.executive.zoomOut( 0 );
			}
		}
		else if ( evt.isShiftDown() ) {
			if ( direction > 0 ) {
            waveform.executive.scrollRight( scrollAmount );
			}
			else {
            waveform.executive.scrollLeft( scrollAmount );
			}
		}
		else {
			if ( direction < 0 ) {
            waveform.executive.scrollUp( scrollAmount );
			}
			else {
            waveform.executive.scrollDown( scrollAmount );
			}
		}
   } // handleMouseWheel

   //
	//////////////////////////////////////////////////////////////////////////////////////
   // mouse controller
   //
	public void processMouseEvent( final MouseEvent evt ) {

      // Starts the repeating scroll timer the first time a mouse event finds the executive asking
      // for timed scrolling, and drops it once the executive stops asking; an existing timer is
      // never duplicated.
      final boolean scrollNeeded = waveform.executive.isScrollTimerOn();

      if ( scrollNeeded  && scrollTimer == null ) {
         scrollTimer = new ActionTimer( SCROLL_DELAY_MS,
                                        new ActionListener(){
                                         @Override
                                           public void actionPerformed( final ActionEvent actionEvt ){
                                           // The tick that finds timed scrolling off stops and
                                           // drops the timer but still delivers this one last
                                           // scrollTimerEvent.
                                           if ( !waveform.executive.isScrollTimerOn() ) {
                                                scrollTimer.stop();
                                                scrollTimer = null;
                                             }
                                             waveform.executive.scrollTimerEvent();
                                          }
                                        },
                                        true,
                                        false,
                                        "WaveformEventMgr Scroll Timer" );
      }
      else if ( !scrollNeeded && scrollTimer != null ) {
         scrollTimer.stop();
         scrollTimer = null;
      }
   } // processMouseEvent

	//////////////////////////////////////////////////////////////////////////////////////
   // key controller
   //

   /**
    * Typed keys need no action: the keys are handled as they are pressed.
    */
   public void handleKeyTyped( final KeyEvent evt ) {
   }

   /**
    * Maps each pressed key, with its Control and Shift state, to an executive action. Keys that
    * move the cursor, rows or selection, Delete, Control+A and a successful Control+C consume the
    * event; zoom, marker, paste, cut and Escape keys leave it unconsumed.
    */
   public void handleKeyPressed( final KeyEvent evt ) {

      if ( isInactive() ) {
         return;
      }

		final int code    = evt.getKeyCode();
		final boolean control   = evt.isControlDown();

		switch ( code ) {
			case KeyEvent.VK_ESCAPE:
            waveform.executive.cancel();
				break;

			case KeyEvent.VK_SPACE:
            waveform.executive.selectFocusWaveObject(evt);
				evt.consume();
				break;

			case KeyEvent.VK_PAGE_UP:
            waveform.executive.movePageUp(evt);
				evt.consume();
				break;

			case KeyEvent.VK_PAGE_DOWN:
            waveform.executive.movePageDown(evt);
				evt.consume();
				break;

			case KeyEvent.VK_UP:
			case KeyEvent.VK_KP_UP:
            // After a row move the signal tree selection is refreshed to match the executive's.
            waveform.executive.moveUp(evt);
				evt.consume();
            waveform.getSignalTree().refreshSelection();
				break;

			case KeyEvent.VK_DOWN:
			case KeyEvent.VK_KP_DOWN:
            waveform.executive.moveDown(evt);
				evt.consume();
            waveform.getSignalTree().refreshSelection();
				break;

			case KeyEvent.VK_HOME:
				// Home and End: Control moves to the very start or end, Shift extends rather than
				// moves, and the plain key moves the cursor there.
				if ( control ) {
					if ( ( evt.isShiftDown() ) ) {
                  waveform.executive.moveStartSelect();
					}
					else {
                  waveform.executive.moveStart();
					}
				}
				else {
					if ( evt.isShiftDown() ) {
                  waveform.executive.extendCursorHome();
					}
					else {
                  waveform.executive.moveCursorHome();
					}
				}
            evt.consume();
				break;

			case KeyEvent.VK_END:
				if ( control ) {
					if ( evt.isShiftDown() ) {
                  waveform.executive.moveEndSelect();
					}
					else {
                  waveform.executive.moveEnd();
					}
				}
				else {
					if ( evt.isShiftDown() ) {
                  waveform.executive.extendCursorEnd();
					}
					else {
                  waveform.executive.moveCursorEnd();
					}
				}
            evt.consume();
				break;

			case KeyEvent.VK_LEFT:
				// Control moves by a division, otherwise by a transition; Shift turns each move
				// into a selecting one.
				if ( control ) {
					if ( evt.isShiftDown() ) {
                  waveform.executive.moveDivisionLeftSelect();
					}
					else {
                  waveform.executive.moveDivisionLeft();
					}
				}
            else if ( evt.isShiftDown() ) {
               waveform.executive.previousTransitionSelect();
            }
				else {
               waveform.executive.previousTransition();
				}
            evt.consume();

				break;
			case KeyEvent.VK_RIGHT:
				if ( control ) {
					if ( evt.isShiftDown() ) {
                  waveform.executive.moveDivisionRightSelect();
					}
					else {
                  waveform.executive.moveDivisionRight();
					}
				}
            else if ( evt.isShiftDown() ) {
               waveform.executive.nextTransitionSelect();
            }
				else {
               waveform.executive.nextTransition();
				}
            evt.consume();
				break;

         case KeyEvent.VK_O:
            waveform.executive.zoomOut( 1 );
				break;

			case KeyEvent.VK_EQUALS:
         case KeyEvent.VK_I:
            waveform.executive.zoomIn( 1 );
				break;

			case KeyEvent.VK_ADD:
         case KeyEvent.VK_PLUS:
				if ( evt.isShiftDown() || evt.isControlDown() ) {
               waveform.executive.zoomIn( 1 );
				}
				break;

			case KeyEvent.VK_SUBTRACT:
         case KeyEvent.VK_MINUS:
				if ( evt.isShiftDown() || evt.isControlDown() ) {
               waveform.executive.zoomOut( 1 );
				}
				break;

			// The 0 key calls zoomFull whatever modifiers are held.
			case KeyEvent.VK_0:
            waveform.executive.zoomFull();
				break;

         // paste
         case KeyEvent.VK_V:
            if ( evt.isControlDown() ) {
               paste();
               waveform.getSignalTree().refreshSelection();
            }
            break;

         // cut (copy/delete)
         case KeyEvent.VK_X:
            // A cut is a copy followed by a delete of the same selection, and runs only when the
            // executive allows cutting.
            if ( evt.isControlDown() && waveform.executive.canCut() ) {
               copySelection();
               waveform.executive.deleteSelection();
               waveform.getSignalTree().refreshSelection();
            }
            break;

         // copy
         case KeyEvent.VK_C:
            // Control+C with a selection copies; every other C press, plain or Control with
            // nothing selected, swaps the cursors.
            if ( evt.isControlDown() && waveform.executive.hasWaveObjectSelection() ) {
               copySelection();
               evt.consume();
            }
            else {
               waveform.executive.swapCursors();
            }
            break;

			case KeyEvent.VK_G:
				if ( evt.isControlDown() ) {
               waveform.executive.goToTime();
				}
				break;

         case KeyEvent.VK_DELETE:
            // Delete works with or without modifiers, but only when the executive allows it.
            if (waveform.executive.canDelete()) {
               waveform.executive.deleteSelection();
               evt.consume();
               waveform.getSignalTree().refreshSelection();
            }
            break;

         // N and P step through markers, and Z goes to the cursor, whatever modifiers are held.
         case KeyEvent.VK_N:
            waveform.executive.nextMarker();
				break;

			case KeyEvent.VK_P:
            waveform.executive.previousMarker();
				break;

			case KeyEvent.VK_Z:
            waveform.executive.goToCursor();
				break;

         case KeyEvent.VK_T:
				// Control+T toggles the header's search; below, Control+F opens find mode, passing
				// true when Shift is also held.
				if ( control ) {
               waveform.contentPane.header.toggleSearch();
				}
				break;

         case KeyEvent.VK_F:
				if ( control ) {
					if ( evt.isShiftDown() ) {
                  waveform.contentPane.header.openFindMode( true );
					}
					else {
                  waveform.contentPane.header.openFindMode( false );
					}
				}
				break;

			case KeyEvent.VK_A:
				if ( control ) {
               waveform.executive.selectAllWaveObjects();
               evt.consume();
               waveform.getSignalTree().refreshSelection();

				}
				break;
		} // switch code
   } // handleKeyPressed

	//
	////////////////////////////////////////////////////////////////////////////////
	//
	public void copySelection() {

		// With nothing selected the clipboard is left untouched; otherwise the selection is
		// captured in a new transferable, kept in clipboardData, and set on the system clipboard
		// with this handler as owner, so lostOwnership is called when another copy replaces it.
		if ( !waveform.executive.hasWaveObjectSelection() ) {
			return;
		}

		// Get the system clipboard
		final java.awt.datatransfer.Clipboard clipBd = Toolkit.getDefaultToolkit().getSystemClipboard();

		// Construct the clipboard data transferable
		clipboardData = new WaveformTransferable(waveform);

		// Put that data on the clipboard
		clipBd.setContents( clipboardData, this );
	}

	//
	////////////////////////////////////////////////////////////////////////////////
	//
	public void copyAsText() {

		// Puts the selected names, as text from the executive, on the clipboard; unlike
		// copySelection it leaves clipboardData alone, so cleanup will not clear this text.
		if ( !waveform.executive.hasWaveObjectSelection() ) {
			return;
		}

		// Get the system clipboard
		final java.awt.datatransfer.Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

		// Put that data on the clipboard
		clipboard.setContents( (java.awt.datatransfer.Transferable) ( new StringSelection( waveform.executive.getSelectedNamesText() ) ), this );
	}

	/** Puts the value of the current object at the cursor on the clipboard as text. */
	public void copyValue() {
		final String value = waveform.executive.getCurrentWaveObjectValue();
		// A null or empty value leaves the clipboard unchanged.
		if ( value == null || value.isEmpty() ) {
			return;
		}
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents( new StringSelection( value ), this );
	}

   /**
    * Reports whether the clipboard holds text paste can use, trying the executive's flavor and
    * then plain text. A flavor that is missing or fails is skipped, but a null result from the
    * executive's flavor returns false at once without trying plain text. Simulation data, which
    * paste also accepts, is not checked here.
    */
   public boolean hasClipboardText() {
		// Get the system clipboard
		final java.awt.datatransfer.Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      final java.awt.datatransfer.Transferable contents = clipboard.getContents( this );

      if ( contents == null ) {
         return false;
      }
      try {
         final String signal = (String)contents.getTransferData( waveform.executive.getDataFlavor() );
         if (signal != null) {
            return true;
         }
         return false;
      }
      catch ( Exception ex ) {
      }
      try {
         final String signalFlavor = (String)contents.getTransferData( DataFlavor.stringFlavor );
         if (signalFlavor != null) {
            return true;
         }
         return false;
      }
      catch ( Exception ex ) {
      }
      return false;
	}

	//
	////////////////////////////////////////////////////////////////////////////////
	//
   // paste the data in the clip board into the current waveform
   //
	public void paste() {

		String signal;
      // Get the system clipboard
      final java.awt.datatransfer.Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      final java.awt.datatransfer.Transferable contents = clipboard.getContents( this );

      if ( contents == null ) {
         return;
      }

		// Flavors are tried in order: simulation data is added straight to the signal tree with no
		// dialog, the executive's own flavor is added as a signal list and plain text as an
		// expression list. Any exception, from reading the data or from the add itself, moves on
		// to the next try, and when all fail the paste does nothing.
		try {
         if ( contents.isDataFlavorSupported( SimulationExecutive.getSimulationDataFlavor() ) ) {
            // just add the signals we were passed, no prompting needed
            final ArrayList signals = (ArrayList) contents.getTransferData( SimulationExecutive.getSimulationDataFlavor() );
            waveform.getSignalTree().addSignals(signals, -1, -1);
            return;
         }

			signal = (String)contents.getTransferData( waveform.executive.getDataFlavor() );
         showAddToWaveformDialog(signal, false);
         return;
		}
		catch ( Exception ex ) {
		}

		try {
			signal = (String)contents.getTransferData( DataFlavor.stringFlavor );
         showAddToWaveformDialog(signal, true);
         return;
      }
      catch ( Exception ex ) {
      }
   } // paste

   public void showAddToWaveformDialog( final String signals, final boolean expressionList ) {

      // When the application is busy and warnIfBusy returns true, nothing is added; if warnIfBusy
      // returns false the add goes ahead.
      if ( AppEnvironment.isBusy() && AppEnvironment.warnIfBusy(waveform.getTopLevelAncestor())) {
         return;
      }

      // The add runs as a foreground task that cannot be cancelled and needs no confirmation; the
      // signals and the expressionList flag reach executive.addSignals only through execute.
      final Task task = new Task() {

         @Override
         public String getTitle() {
            return "Add to Waveform";
         }

         @Override
         public String getMessage() {
            return "Adding...";
         }

         @Override
         public boolean isCancelable() {
            return false;
         }

         @Override
         public void execute() {
            waveform.executive.addSignals( signals, expressionList );
         }

         @Override
         public void onProgress( final int index ) {
         }

         @Override
         public boolean isBackground() {
            return false;
         }

         @Override
         public boolean needsConfirmation() {
            return false;
         }
      };

      final ProgressDialog progressDialog = new ProgressDialog( waveform.getTopLevelAncestor(), task );
      progressDialog.start();
   } // showAddToWaveformDialog

   /**
    * Process TCL event
    *
    * @param tclEvent
    */
   public void handleTclEvent( final TclEvent tclEvent ) {
      // Dispatches on the event type; types without a case are only logged.
      final EventType eventType = (EventType) tclEvent.getType();

      WaveformUtils.debugLog( "processTclEvent: eventType - " + eventType.toString() );

      switch ( eventType ) {

         case WAVEFORM_CLOSE_WCFG:
            WaveformUtils.debugLog( "WAVEFORM_CLOSE_WCFG - " + tclEvent.getKey() );
            // A pending delayed model event is stopped first so it cannot fire against a closing
            // view.
            if ( delayTimer != null ) {
               delayTimer.stop();
            }
            waveform.syncOnInit = false;
            final long closeKey = tclEvent.getKey();

            final WorkspaceContainer wsContainer = waveform.getHost() != null ? waveform.getHost().getWorkspace() : null;
            // If the workspace still holds a view for this key, the view is removed and cleaned up
            // while the workspace is marked as closing, and the flag is cleared afterwards.
            if ( ( wsContainer != null ? wsContainer.findView( closeKey ) : null ) != null && waveform != null && waveform.getHost() != null ) {
               wsContainer.setClosing( true );
               waveform.getHost().getWorkspace().removeView( waveform );
               if ( waveform != null ) {
                  waveform.cleanup();
               }
               wsContainer.setClosing( false );
            }

            // A view in its own dockable frame also has that frame hidden and, under a hardware
            // view manager, is closed there before cleanup.
            if ( waveform != null && waveform.getDockableFrame() != null ) {
               if ( waveform.getDockableFrame().getDockingManager() != null ) {
                  waveform.getDockableFrame().getDockingManager().hideFrame( waveform.getDockableFrame().getKey() );
               }
               if ( waveform != null ) {
                  if ( wsContainer instanceof HardwareViewManager ) {
                     ((HardwareViewManager)wsContainer).closeWaveform( waveform );
                  }

                  waveform.cleanup();
               }

            }

            break;

         case WAVEFORM_GLASSPANE:        // set the glass pane visible or remove it
            // Suspends or resumes the view according to isNotPostEvent; isInactive treats a
            // suspended view as inactive, so most handlers pause meanwhile.
            waveform.adjustSuspend( tclEvent.isNotPostEvent() );
            break;

         case WAVEFORM_UPDATE_COMMANDS:
         {
            WaveformUtils.debugLog( "WAVEFORM_UPDATE_COMMANDS - " + tclEvent.getKey() );
            // Commands are updated on the view and then, when there is a host, on the host's
            // command panel.
            waveform.updateCommands();
            if ( waveform.getHost() != null ) {
               waveform.getHost().getCommandPanel().updateActions();
            }
         }
            break;

         case WAVEFORM_DELAYED_MODEL_EVENT: {

            WaveformUtils.debugLog( "WAVEFORM_DELAYED_MODEL_EVENT - " + tclEvent.getKey() + " EventId = " + tclEvent.getFirstDataPtr() + " Delay = " + tclEvent.getDataPtr( 1 ) );

            // The first data pointer is the model event id and data pointer 1 the delay in
            // seconds, converted to milliseconds: a delay of 2 gives a 2000 ms timer.
            final long eventId = tclEvent.getFirstDataPtr();

            // Stopping the old timer means a burst of delayed events runs only the last one, after
            // its own delay.
            if ( delayTimer != null ) {
               delayTimer.stop();
            }

            delayTimer = new Timer( (int)( tclEvent.getDataPtr( 1 ) * 1000L ), new ActionListener() {
               @Override
               public void actionPerformed( final ActionEvent e ) {
                  handleModelEvent( eventId );
               }
            } );

            // Non-repeating, so each scheduled model event is handled once.
            delayTimer.setRepeats( false );
            delayTimer.start();
         }
            break;

         case WAVEFORM_MODEL_EVENT:
            handleModelEvent( tclEvent.getFirstDataPtr() );
            break;

         case WAVEFORM_UPDATE_TITLE:
            WaveformUtils.debugLog( "WAVEFORM_UPDATE_TITLE - " + tclEvent.getKey() );
            waveform.updateTitle();
            break;

         case WAVEFORM_UPDATE_WAVEFORM:
            WaveformUtils.debugLog( "WAVEFORM_UPDATE_WAVEFORM - " + tclEvent.getKey() );
            waveform.refreshState( true, false );
            break;

         case WAVEFORM_RENAME_COMMAND:
            WaveformUtils.debugLog( "WAVEFORM_RENAME_COMMAND - " + tclEvent.getKey() + ", " + tclEvent.getFirstDataPtr() );
            // In headless mode the name is asked through a centred NameDialog, with
            // setFlagS(false) before and setFlagS(true) after; otherwise the signal tree renames
            // in place. The first data pointer, cast to int, picks the item either way.
            if ( AppEnvironment.isHeadless() ) {
               AppEnvironment.setFlagS( false );
               new NameDialog( waveform, (int) tclEvent.getFirstDataPtr() ).showCentered();
               AppEnvironment.setFlagS( true );
            }
            else {
               waveform.getSignalTree().startRename((int)tclEvent.getFirstDataPtr());
            }
            break;

         default:
            WaveformUtils.debugLog( "Unaccounted for type - " + eventType.toString() );
            break;
      }
   }

   /**
    * Passes the event to the executive, then makes the view's tab blink when the view is not in
    * its own dockable frame and the workspace's active view type is missing or is not a waveform.
    */
   protected void handleModelEvent(final long firstDataPtr) {

      waveform.executive.processModelEvent(firstDataPtr);
      final ViewItem tabType = waveform != null && waveform.getHost() != null && waveform.getHost().getWorkspace() != null
         ? waveform.getHost().getWorkspace().getActiveViewType()
         : null;

      // Blink tab if it's not active.
      if ( waveform != null && waveform.getHost() != null && waveform.getDockableFrame() == null && ( tabType == null || tabType != ViewType.WAVEFORM ) ) {
         TabBlinkManager.getInstance().setBlinking( waveform, true );
      }
   }

	//
	////////////////////////////////////////////////////////////////////////////////
	//

	/**
	 * This method is called when this program loses clipboard ownership.
	 *
	 * @see ClipboardOwner
	 */

	@Override
   public void lostOwnership( final Clipboard clipboard, final Transferable contents ) {
		// Another owner replaced the clipboard, so the old transferable drops its view reference
		// and this handler forgets it.
		if ( clipboardData != null ) {
         clipboardData.cleanup();
			clipboardData = null;
		}
	}

	//
	////////////////////////////////////////////////////////////////////////////////
	//

   public void cleanup() {
      // Stopping the delayed timer keeps any model event from reaching the view after cleanup.
      if ( delayTimer != null ) {
         delayTimer.stop();
      }

      // While this handler's transferable is still the clipboard owner's data, the clipboard is
      // replaced with an empty text selection with no owner, so clipboard content no longer refers
      // to the view.
      if ( clipboardData != null ) {
         Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
            new StringSelection( "" ),
            null
         );
      }

      // Once the view is null, isInactive and the button handler return early, so late events are
      // ignored.
      component = null;
      waveform = null;

      buttonListener = null;

      if ( scrollTimer != null ) {
         scrollTimer.stop();
      }
      scrollTimer = null;
   }

   /**
    * True after cleanup, or while the view is disposed or suspended.
    */
   private boolean isInactive() {
      return waveform == null || waveform.isDisposed() || waveform.isSuspended();
   }

   /**
    * Its constructor is private, so only this handler creates instances, through buttonListener.
    */
   public class ButtonActionListener implements ActionListener {

      private ButtonActionListener() {}

      @Override
      public void actionPerformed(final ActionEvent evt ) {
         // The button's work runs in a later pass of the event queue, after the current event is
         // done.
         SwingUtilities.invokeLater(() -> handleButton( evt ) );
      }

      private void handleButton(final ActionEvent evt) {
         // Unlike isInactive(), this does not check disposal.
         if ( waveform == null || waveform.isSuspended() ) {
				return;
			}

			// The source is taken as a button and matched by identity against the view's known
			// buttons; a source that matches none does nothing.
			final AbstractButton button = (AbstractButton)evt.getSource();

			if ( button == waveform.goToCursorButton ) {
            waveform.onScrollChanged();
            waveform.executive.goToCursor();
			}
			else if ( button == waveform.goToTimeZeroButton ) {
            waveform.onTransitionChanged();
            waveform.executive.moveStart();
			}
			else if ( button == waveform.goToLastTimeButton ) {
            waveform.onMarkerChanged();
            waveform.executive.moveEnd();
			}
         else if ( button == waveform.prevTransitionButton ) {
            // With a diff view, a step the main executive cannot take is made in the diff
            // executive; when both can step, the time span of both views is merged downward;
            // otherwise the main executive steps alone.
            if (waveform.hasDiff() && !waveform.executive.canPreviousTransition()) {
               waveform.diffWaveform.onDiffModeChanged();
               waveform.diffExecutive.previousTransition();
               waveform.updateCommands();
            } else if (waveform.hasDiff() && waveform.executive.canPreviousTransition() && waveform.diffExecutive.canPreviousTransition()) {
               WaveformUtils.mergeTimeSpanDown(waveform, waveform.diffWaveform);
            } else {
               waveform.onDiffModeChanged();
               waveform.executive.previousTransition();
            }
         }
         else if ( button == waveform.nextTransitionButton ) {
            // Same three cases as the previous-transition button, moving forward and merging
            // upward.
            if (waveform.hasDiff() && !waveform.executive.canNextTransition()) {
               waveform.diffWaveform.onSignalsHidden();
               waveform.diffExecutive.nextTransition();
               waveform.updateCommands();
            } else if (waveform.hasDiff() && waveform.executive.canNextTransition() && waveform.diffExecutive.canNextTransition()) {
               WaveformUtils.mergeTimeSpanUp(waveform, waveform.diffWaveform);
            } else {
               waveform.onSignalsHidden();
               waveform.executive.nextTransition();
            }
			}
			else if ( button == waveform.prevMarkerButton ) {
            waveform.onSignalsShown();
            waveform.executive.previousMarker();
			}
			else if ( button == waveform.nextMarkerButton ) {
            waveform.onCursorChanged();
            waveform.executive.nextMarker();
			}
			else if ( button == waveform.deleteMarkersButton ) {
            waveform.onCursorChanged();
            waveform.executive.deleteAllMarkers();
            // Markers are also deleted in the diff view when there is one.
            if (waveform.getDiffWaveform() != null) {
               waveform.getDiffWaveform().getExecutive().deleteAllMarkers();
            }
			}
			else if ( button == waveform.swapCursorsButton ) {
            waveform.onModelReloaded();
            waveform.executive.swapCursors();
			}
			else if ( button == waveform.toggleRowButton ) {
            waveform.onNameChanged();
            // Row mode and diff display are toggles read from and written back to the executive.
            waveform.executive.setRowMode( !waveform.executive.isRowMode() );
			}
			else if ( button == waveform.showDiffButton ) {
            waveform.onZoomChanged();
            waveform.executive.setShowDiff( !waveform.executive.isShowDiff() );
			}
			else if ( button == waveform.addMarkerButton ) {
            waveform.onSelectionChanged();
            waveform.executive.addMarker();
			}
			else if ( button == waveform.removeButton ) {
            waveform.onDividerMoved();
            waveform.executive.deleteSelection();
			}
      }
   }
} // class WaveformEventHandler
