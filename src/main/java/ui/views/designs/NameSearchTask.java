/*
 * Runs a name search as a modal progress task. execute asks the NameSearchSource for matches, caps
 * their number and sorts them by selectable name. onTaskEnded shows a warning if the cap applied,
 * then notifies the end listener. getResultListModel exposes the results as display names, or an
 * empty model before a search has run and after clearResults.
 */
package ui.views.designs;

import com.jidesoft.list.AbstractDualListModel;

import java.awt.Dialog;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.JOptionPane;

import ui.TclCommandManager;
import ui.data.ObjectDescriber;
import ui.data.ahier.Hierarchy;
import ui.data.common.TaskStatus;
import ui.frmwork.Task;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.views.messages.MessageDialogBase;

/**
 * Task that searches and sorts an object collection
 */
public class NameSearchTask extends MessageDialogBase {
	
	/**
	 * Helper for displaying results before the search operation has started
	 */
	public static AbstractDualListModel emptyModel = 
		new AbstractDualListModel() {
			public int getSize() {
				return 0;
			}
			public Object getElementAt(int i) {
				return null;
			}
			
		};
	
	/**
	 * Source of the search results
	 */
	public static interface NameSearchSource {
		/**
		 * Get key used to describe each result
		 * @return a hierarchy key
		 */
		public Hierarchy getSearchKey();
		/**
		 * Execute search and return a vector of result match objects
		 * @return a vector of objects implementing {@link ui.data.ObjectDescriber}, or null
		 */
		public Vector<Object> findMatches();
	}
	
	/**
	 * Truncate displayed names to 100K objects
	 */
	private static final int MAX_DISPLAY_ITEMS = 100000;
	
	protected NameSearchSource source;
	protected Task.TaskEndListener taskListener2;
	
	/**
	 * Null until execute runs and again after clearResults; in both states getResultListModel
	 * returns emptyModel.
	 */
	protected Vector<Object> results;
	/**
	 * Set only when execute truncated the results, and while it is non-null onTaskEnded shows the
	 * warning.
	 */
	protected String limitMessage;
	
	/**
	 * The plural form is capitalised for the title ("Find Names"), and the singular form is
	 * lowercase for the description ("Finding names...").
	 */
	public String itemLabel(boolean plural) {
		return plural? "Names" : "names";
	}
	
	public NameSearchTask(NameSearchSource source, Task.TaskEndListener endListener) {
		this.source = source;
		this.taskListener2 = endListener;
	}
	
	public String getDescription() {
		return "Finding " + itemLabel(false) + "...";
	}
				
	public String getTitle() {
		return "Find " + itemLabel(true);
	}


	public boolean isCancelable() {
		return false;
	}
		
	public boolean showProgress() {
		return true;
	}

	public boolean isModal() {
		return true;
	}

	@Override
	public void execute() {
		TaskStatus ts = TclCommandManager.getCurrentStatus();
		
		boolean wasDeterminate = ts.isDeterminate();
				
		// A null from the source is treated as an empty result.
		results = source.findMatches();
		if (results == null) {
			results = new Vector<Object>(0);
		}
		
		// Truncation happens before sorting, so the source's first 100000 items in its own order
		// are kept. For example, 150000 matches produce "Displaying only 100000 items out of
		// 150000 matching items".
		if (results.size() > MAX_DISPLAY_ITEMS) {
			limitMessage = "Displaying only " + MAX_DISPLAY_ITEMS + " items out of " + results.size() + " matching items";
			results.setSize(MAX_DISPLAY_ITEMS);
		}
		
		ts.changeStatus("Sorting " + results.size() + " items");
		// Progress is indeterminate during the sort, and the earlier mode is restored once the
		// sort ends.
		ts.setDeterminate(false);
		Collections.sort(results, new Comparator<Object>() {
			// Every result must be an ObjectDescriber. Items are ordered by StringUtils2's natural
			// comparator on the name each one gives for the source's search key.
			public int compare(Object o1, Object o2) {
				return StringUtils2.getNaturalComparator().compare(((ObjectDescriber) o1).getSelectableName(source.getSearchKey()),
												  ((ObjectDescriber) o2).getSelectableName(source.getSearchKey()));
            }
			
		});
		
		ts.setDeterminate(wasDeterminate);
	}
	
	public void onTaskEnded(int status) {
		if (limitMessage != null) {
			Dialog parent = null;
			// The warning's parent is the source only when the source is itself a Dialog;
			// otherwise it has no parent.
			if (source instanceof Dialog) {
				parent = (Dialog) source;
			}
			
			HOptionPane.showTranslated(parent, limitMessage, "Exceeds Limit", JOptionPane.WARNING_MESSAGE);
		}
		
		if (taskListener2 != null) {
			taskListener2.taskEnded(status);
		}
	}
	
	/**
	 * Get a list model representing the results
	 */
	public AbstractDualListModel getResultListModel() {
		if (results == null) {
			return emptyModel;
		} else {
			// The model reads results on each call, so it reflects the vector as it stands when
			// the list asks.
			return new AbstractDualListModel() {
				public int getSize() {
					return results.size();
				}

				public Object getElementAt(int i) {
					return ((ObjectDescriber) results.elementAt(i)).getSelectableName(source.getSearchKey());
				}
				
			};
		}
	}
	
	public void clearResults() {
		results = null;
	}
}
