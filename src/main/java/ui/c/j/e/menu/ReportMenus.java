/*
 * Builds the diff and compare entries of a report's popup menu and runs the chosen comparison.
 * addCompareItems picks the path by isComparable: comparable reports are treated as
 * WaveformReports and get compare entries from findCompareCandidates, while others get diff
 * entries from findDiffCandidates. Every candidate is drawn from the run manager's report list.
 * Diff entries open a DiffFrame at once. Compare entries defer to runCompare on the event thread,
 * which finds the popup's first ResourceAction item and either links the other report and clicks
 * that item, or switches the open waveform view's compare selector. Both paths add nothing when
 * isMenuEnabled rejects the report.
 */
package ui.c.j.e.menu;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import app.search.AieTraceReport;
import ui.waveform.report.ReportBase;
import ui.waveform.report.WaveformReport;
import ui.c.j.e.panel.ViewController;
import ui.c.j.e.report.ReportKind;
import ui.filediff.FileComparePanel;
import ui.filediff.FileDiffEntry;
import ui.filediff.LogReport;
import ui.filediff.LogReportView;
import ui.core.navigator.actions.ResourceAction;
import ui.report.actions.ReportActions;
import ui.docs.tabs.DocumentTabPane;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.resource.Resource2;
import ui.menu.JideResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.utils.swing.button.ResourceToggleButton;
import ui.views.editor.diff.DiffFrame;
import ui.core.resources.messages.Messages;

public class ReportMenus {
	
	/**
	 * Lists reports of the same kind from other runs. A comparable item is handed to
	 * findCompareCandidates instead. Each of the two methods hands over only the case the other
	 * handles directly, so the pair never bounces back and forth.
	 */
	public static List<ReportBase> findDiffCandidates( ReportBase item ){
		List<ReportBase> list;
		if( item.isComparable() ) {
			list = findCompareCandidates(item);
		} else {
			list = new ArrayList<ReportBase>();
			Iterator<ReportBase> runs = ReportActions.getRunManager().getReports().iterator();
			while( runs.hasNext() ) {
				ReportBase  run = runs.next();
				if( item.getKind() != run.getKind() ) {
					continue;
				}
				// Runs are compared by reference, so no report of the item's own run is offered,
				// the item itself included.
				if( item.getRun() == run.getRun() ) {
					continue;
				}
				list.add(run);
			}
		}
		return list; 
	}
	
	public static List<ReportBase> findCompareCandidates( ReportBase item ){
		List<ReportBase> list;
		if( !item.isComparable() ) {
			list = findDiffCandidates(item);
		} else {
			// The cast relies on comparable reports being WaveformReports; the same holds for each
			// comparable candidate cast below.
			WaveformReport waveform = (WaveformReport)item;
			list = new ArrayList<ReportBase>();
			Iterator<ReportBase> runs = ReportActions.getRunManager().getReports().iterator();
			while( runs.hasNext() ) {
				ReportBase run = runs.next();
				if( !run.isComparable() ) {
					continue;
				}
				WaveformReport pwave = (WaveformReport)run;
				// A kind mismatch is tolerated only when both reports are temporary. For example,
				// a temporary item and a non-temporary candidate of another kind are skipped,
				// while two temporary reports of different kinds are kept.
				if( waveform.getKind() != run.getKind() ) {
					if( !waveform.isTemporary() ||
						!pwave.isTemporary() ) {
						continue;
					}
				}
				if( waveform.getRun() == run.getRun() ) {
					continue;
				}
				// Both reports must have a summary file, or both must lack one; a candidate is
				// skipped when exactly one of the two has it.
				if( ( waveform.getSummaryFile() != null &&
						pwave.getSummaryFile() == null ) ||
					( waveform.getSummaryFile() == null &&
						pwave.getSummaryFile() != null ) ) {
					continue;
				}
				list.add(pwave);
			}
			
		}
		return list; 
	}
	
	public static void addCompareItems( ReportBase item, JPopupMenu menu, boolean bHasSubMenu ) {
		addCompareItems(item, menu, bHasSubMenu, false);
	}
    
	/**
	 * The separator is added before the entries, and only when isMenuEnabled accepts the report.
	 */
	public static void addCompareItems( ReportBase item, JPopupMenu menu, boolean bHasSubMenu, boolean addSeparator ) {
		if( item.isComparable() ) {
			addCompareMenuItems(item, menu, bHasSubMenu, addSeparator);
		} else {
			addDiffItems(item, menu, bHasSubMenu, addSeparator);
		}
    }
	
	/**
	 * For a log report whose view is open in the document tabs, passes the log file currently
	 * selected in that view on to the diff entries. In every other case the entries get a null
	 * file.
	 */
	private static void addDiffItems( final ReportBase run, JPopupMenu menu, boolean bHasSubMenu, boolean addSeparator ) {
		ViewController c;
		LogReportView view;
		if( run.getKind() != ReportKind.LOG_REPORT ) {
			addDiffMenuItems(run, menu, bHasSubMenu, addSeparator, null);
			return;
		}
		
		c = ReportHelper.findItem(ReportActions.getSessionContext().getDocumentTabs(), run);
		if( c == null ) {
			addDiffMenuItems(run, menu, bHasSubMenu, addSeparator, null);
			return;
		}
		
		// The presenter of an open log report's controller is cast to LogReportView.
		view = (LogReportView)c.getPresenter();
        FileDiffEntry currentLog = view.getCurrentLog();
        if( currentLog == null ) {
            addDiffMenuItems(run, menu, bHasSubMenu, addSeparator, null);
            return;
        }
        addDiffMenuItems(run, menu, bHasSubMenu, addSeparator, currentLog.getFile() );
	}
	
	private static void addDiffMenuItems( final ReportBase item, JPopupMenu menu, boolean bHasSubMenu, boolean addSeparator, final File log ) {
		JideResourceMenu submenu;
		ResourceMenuItem entry;
		
		if( !isMenuEnabled(item) ) {
			return;
		}
		if( addSeparator ) {
			menu.addSeparator();
		}
		submenu = null;
		// With bHasSubMenu the entries go into a submenu that is added to the popup before it is
		// filled; otherwise they are added straight to the popup.
		if( bHasSubMenu ) {
			submenu = new JideResourceMenu( "Diff against", Messages.ReportDiffer_DIFF_WITH );
			menu.add(submenu); 
		}
		
		List<ReportBase> reports = findDiffCandidates(item);
        final Iterator<ReportBase> candidates = reports.iterator();
		while( candidates.hasNext() ) {
			final ReportBase other = candidates.next();
			// Each action captures item, its own candidate and log, so clicking the entry opens a
			// DiffFrame for exactly that pair.
			AbstractAction action = new AbstractAction( other.getDiffLabel() , other.getRun().getStatus().getIcon() ) {
				@Override
			    public void actionPerformed(ActionEvent evt) {
					// Log reports are compared through the file-diff panel, which also receives
					// the log file chosen in addDiffItems. All other kinds are compared as two
					// plain files located by ReportHelper.getReportPath.
					if( item.getKind() == ReportKind.LOG_REPORT ) {
						FileComparePanel comparePanel = new FileComparePanel(
							(LogReport)item, 
							(LogReport)other,
							log);
						DiffFrame diffFrame = new DiffFrame(comparePanel);
						diffFrame.showDialog();
					} else {
			             ui.views.editor.diff.FileComparePanel input = new ui.views.editor.diff.FileComparePanel(
			                     new File(ReportHelper.getReportPath(item)),
			                     new File(ReportHelper.getReportPath(other)));
			             DiffFrame diffFrame = new DiffFrame(input);
			             diffFrame.showDialog();
					}
				}
			};	
			
			entry = new ResourceMenuItem(action, (Resource2)null);
			entry.addMouseListener( new MouseListener() {
				@Override
				public void mouseClicked(MouseEvent e) {
					fireMouseEvent(this);
				}

				@Override
				public void mousePressed(MouseEvent e) {}

				@Override
				public void mouseReleased(MouseEvent e) {}
				
				@Override
				public void mouseEntered(MouseEvent e) {
					// Entering an entry dispatches GuiEvent type 508 carrying the candidate
					// report. Clicking or leaving the entry dispatches the same type with a null
					// object through fireMouseEvent.
					ReportActions.dispatchEvent(
				    	    new GuiEvent(508, this, other));
				}
				
				@Override
				public void mouseExited(MouseEvent e) {
					fireMouseEvent(this);
				}	
			});
			
			if( submenu != null ) {
				// Batch mode in ReportActions is switched on while the submenu is selected, and
				// off when it is deselected or cancelled.
				submenu.addMenuListener( new MenuListener() {

					@Override
					public void menuCanceled(MenuEvent e) {
						ReportActions.setBatchMode(false);
					}

					@Override
					public void menuDeselected(MenuEvent e) {
						ReportActions.setBatchMode(false);
					}

					@Override
					public void menuSelected(MenuEvent e) {
						ReportActions.setBatchMode(true);
					}

				});
				submenu.add(entry);
			} else {
				menu.add(entry);
			}
		}
		if( submenu != null ) {
			// An empty submenu stays in the popup but disabled, for example when no other run has
			// a report of the same kind.
			submenu.setEnabled( submenu.getItemCount() != 0 );
		}
	}
	
	private static void addCompareMenuItems( final ReportBase item, JPopupMenu menu, boolean bHasSubMenu, boolean addSeparator  ) {
		JideResourceMenu submenu;
		ResourceMenuItem entry;
		
		if( !isMenuEnabled(item) ) {
			return;
		}
		if( addSeparator ) {
			menu.addSeparator();
		}
		
		submenu = null;
		if( bHasSubMenu ) {
			submenu = new JideResourceMenu( "Compare to" , (Resource2)null );
			menu.add(submenu); 
		}
		
		List<ReportBase> reports = findCompareCandidates(item);
		final Iterator<ReportBase> candidates = reports.iterator();
		while( candidates.hasNext() ) {
			// Candidates from findCompareCandidates all passed isComparable, so they are cast to
			// WaveformReport.
			final WaveformReport other = (WaveformReport)candidates.next();
			AbstractAction action = new AbstractAction( other.getDisplayName(true) , other.getRun().getStatus().getIcon() ) {
				@Override
			    public void actionPerformed(ActionEvent event) {
			    	final WaveformReport genItem = (WaveformReport)item;
			    	final WaveformReport genOther = other;
			    	// runCompare runs on a later event-thread turn, after the action returns. It
			    	// receives the popup so it can search the popup's own items.
			    	SwingUtilities.invokeLater(() -> ReportMenus.runCompare(genItem, genOther, menu));
				}
			};	
			
			entry = new ResourceMenuItem(action, (Resource2)null);
			entry.addMouseListener( new MouseListener() {
				@Override
				public void mouseClicked(MouseEvent e) {
					fireMouseEvent(this);
				}

				@Override
				public void mousePressed(MouseEvent e) {}

				@Override
				public void mouseReleased(MouseEvent e) {}
				
				@Override
				public void mouseEntered(MouseEvent e) {
					ReportActions.dispatchEvent(
				    	    new GuiEvent(508, this, other));
				}
				
				@Override
				public void mouseExited(MouseEvent e) {
					fireMouseEvent(this);
				}	
			});
			
			if( submenu != null ) {
				submenu.addMenuListener( new MenuListener() {

					@Override
					public void menuCanceled(MenuEvent e) {
						ReportActions.setBatchMode(false);
					}

					@Override
					public void menuDeselected(MenuEvent e) {
						ReportActions.setBatchMode(false);
					}

					@Override
					public void menuSelected(MenuEvent e) {
						ReportActions.setBatchMode(true);
					}

				});
				submenu.add(entry);
			} else {
				menu.add(entry);
			}
		}
		if( submenu != null ) {
			submenu.setEnabled( submenu.getItemCount() != 0 );
		}
	}

	/**
	 * Sends GuiEvent type 508 with no report, the counterpart of the event that mouseEntered sends
	 * with the candidate.
	 */
	private static void fireMouseEvent( Object source ) {
		ReportActions.dispatchEvent(
				new GuiEvent(508, source, null));
	}
	
	/**
	 * A null report disables the entries. Otherwise any comparable report, or one of the listed
	 * kinds, enables them, and every other kind leaves the popup untouched.
	 */
	private static boolean isMenuEnabled( ReportBase item ) {
		ReportKind type;
		if( item == null ) {
			return false;
		}
		type = item.getKind();
 
		if( item.isComparable() ||
			type == ReportKind.KERNEL_ESTIMATE_REPORT ||
			type == ReportKind.TIMING_SUMMARY_REPORT ||
			type == ReportKind.SYSTEM_ESTIMATE_REPORT ||
			type == ReportKind.AIE_MAPPING_ANALYSIS_REPORT ||
	        type == ReportKind.AIE_DMA_ANALYSIS_REPORT ||
	        type == ReportKind.AIE_DMA_LOCK_REPORT ||
	        type == ReportKind.AIE_PACKET_SWITCHING_REPORT ||
	        type == ReportKind.AIE_STATE_DUMP_REPORT ||
	        type == ReportKind.AIE_X86SIM_DEADLOCK_REPORT ||
	        type == ReportKind.AIE_SIMULATOR_OUTPUT_REPORT ||
	        type == ReportKind.LOG_REPORT ||
 		    type == ReportKind.APPLICATION_TIMELINE_REPORT ||
 		    type == ReportKind.AIE_TRACE_REPORT ||
 		    type == ReportKind.VP_TRACE_REPORT ||
		    type == ReportKind.WAVEFORM_REPORT
		) {
			return true;
		}
		return false;
	}
	
	/**
	 * Acts on the first item of the popup, in component order, whose action is a ResourceAction,
	 * then stops. If there is no such item, nothing happens.
	 */
	private static void runCompare( WaveformReport item, WaveformReport other, JPopupMenu menu  ) {
		ArrayList<JMenuItem> elements = getMenuItems(menu);
		Iterator<JMenuItem>  entries;
        entries = elements.iterator();
		while( entries.hasNext() ) {
			Object object;
			JMenuItem entry = entries.next();
			object = entry.getAction();
			if( !(object instanceof ResourceAction) ) {
				continue;
			}
			// Before either branch below, an AIE trace report's trace toggle is switched off by
			// clicking it when selected, and the item's selection is cleared.
			if( item.getKind() == ReportKind.AIE_TRACE_REPORT ) {
				AieTraceReport atrace = (AieTraceReport)item;
				ResourceToggleButton traceButton = atrace.getTraceToggleButton();
				if( traceButton != null &&
					traceButton.isSelected() ) {
					traceButton.doClick();
				}
			}
			if( item.getSelection() != null ) {
				item.getSelection().clear();
			}
			// Without an open waveform view, the other report is stored as the linked report
			// first, so it is already set when the clicked item's action runs.
			if( item.getWaveformView() == null ) {
				item.setLinkedReport( other );
				entry.doClick();
		    	break;
			}		
			// With a view open, its tab is activated and the compare selector is set by display
			// name. This is the same text getDisplayName(true) gave the menu entry.
			DocumentTabPane tabPane = item.getTabPane();
			if( tabPane != null ) {
				tabPane.activateView(item.getWaveformView(), false);
			}
			item.getWaveformView().getToolbar().getCompareSelector().setSelectedItem(other.getDisplayName(true));
			break;
		}
	}
	
	/**
	 * Collects only the direct JMenuItem children of the popup, in component order. Items held
	 * inside a submenu are not included, and other components such as separators are skipped.
	 */
	private static ArrayList<JMenuItem> getMenuItems( JPopupMenu menu ) {
        int count;
        Component sources[];
        ArrayList<JMenuItem> elements;
        int i;

        sources = menu.getComponents();
        elements = new ArrayList<JMenuItem>(sources.length);
        count = sources.length;
        i = 0;
        while( i < count ) {
        	Component source = sources[i];
            if( source instanceof JMenuItem ) {
            	elements.add((JMenuItem)source);
            }
            i++;
        }
		return elements;
	}
}
