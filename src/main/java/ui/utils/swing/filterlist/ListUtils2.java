package ui.utils.swing.filterlist;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import ui.utils.collections.CollectionUtils;
import ui.utils.StringUtils2;

/**
 * Utility class for list operations where the invocation might take place on
 * the Event Dispatch Thread, or off.
 */
public class ListUtils2 {
	public static void scrollToIndex(JList list, int index) {
		// getCellBounds returns null for an out-of-range index, and then nothing is scrolled.
		java.awt.Rectangle r = list.getCellBounds(index, index);
		if (r != null) {
			list.scrollRectToVisible(r);
		}
	}

	/**
	 * Scroll to the given <code>index</code>
	 * @param list The target list
	 * @param index The index to scroll to
	 * @param checkEDT Whether to check if the current thread is the EDT
	 */
	public static void scrollToIndexOnEdt(final JList list, final int index,
			boolean checkEDT) {
		// invokeAndWait blocks the caller until the EDT has run the task, and it throws when
		// called from the EDT itself, so the check comes first. Any exception means the scroll is
		// skipped without notice.
		if (checkEDT && !SwingUtilities.isEventDispatchThread()) {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						scrollToIndex(list, index);
					}
				});
			} catch (Exception e) {}
		}
		else {
			scrollToIndex(list, index);
		}
	}

	/**
	 * Scroll to the given <code>Rectangle r</code>
	 * @param list The target list
	 * @param r The rectangle to scroll to
	 * @param checkEDT Whether to check if the current thread is the EDT
	 */
	public static void
			scrollToRect(final JList list, final Rectangle r, boolean checkEDT) {
		if (checkEDT && !SwingUtilities.isEventDispatchThread()) {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						list.scrollRectToVisible(r);
					}
				});
			} catch (Exception e) {}
		}
		else {
			list.scrollRectToVisible(r);
		}
	}

	/**
	 * @param list The target list
	 * @return Gets the number of items in the <code>target</code> list
	 */
	public static int getItemCount(JList list) {
		return list.getModel().getSize();
	}

	/**
	 * @param list The target list
	 * @param item The item name
	 * @return the index of the <code>item</code> in the <code>target</code>
	 *         list
	 */
	public static int indexOfItem(JList list, String item) {
		if (StringUtils2.isNotEmpty(item)) {
			ListModel model = list.getModel();
			for (int i = 0; i < model.getSize(); i++) {
				// Matches on each element's toString, and the first match wins. Elements must be
				// non-null. An empty item is never searched and yields -1.
				if (model.getElementAt(i).toString().equals(item))
					return i;
			}
		}
		return -1;
	}

	/**
	 * @param target The target list
	 * @param item The item name
	 * @param checkEDT Whether to check if the current thread is the EDT
	 * @return the index of the <code>item</code> in the <code>target</code>
	 *         list. Returns <code>-1</code> in case the item was not found, or
	 *         in case any exception has been thrown in the process
	 */
	public static int indexOfItemOnEdt(final JList target,
			final String item, boolean checkEDT) {
		if (checkEDT && !SwingUtilities.isEventDispatchThread()) {
			// The result is carried out of the Runnable through a list. An empty list means the
			// task did not complete, so -1 is returned.
			final List<Integer> results = new ArrayList<Integer>();
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						results.add(indexOfItem(target, item));
					}
				});
			} catch (Exception e) {}
			return results.isEmpty() ? -1: results.get(0);
		}
		else {
			return indexOfItem(target, item);
		}
	}

	/**
	 * @param target The target list
	 * @param checkEDT Whether to check if the current thread is the EDT
	 * @return the visible rectangle of the target
	 */
	public static Rectangle getVisibleRectOnEdt(final JList target,
			boolean checkEDT) {
		if (checkEDT && !SwingUtilities.isEventDispatchThread()) {
			final List<Rectangle> results = new ArrayList<Rectangle>();
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						Rectangle vR = target.getVisibleRect();
						if (vR != null) results.add(vR);
					}
				});
			} catch (Exception e) {}
			// Returns null when the query on the EDT failed or was interrupted.
			return results.isEmpty() ? null : results.get(0);
		}
		else {
			return target.getVisibleRect();
		}
	}

	/**
	 * @param list The target list
	 * @param rowIdx The first index of the range to measure
	 * @param colIdx The second index of the range to measure
	 * @return the cell bounds (invoked on the EDT if checkEDT is true)
	 */
	public static Rectangle getCellBoundsOnEdt(final JList list,
			final int rowIdx, final int colIdx, boolean checkEDT) {
		// On an empty model, the pair (-1, -1) yields an empty Rectangle instead of null. This
		// check runs on the calling thread.
		if (rowIdx == -1 && colIdx == -1 && list.getModel().getSize() == 0) {
			return new Rectangle();
		}
		if (checkEDT && !SwingUtilities.isEventDispatchThread()) {
			final List<Rectangle> rect = new ArrayList<Rectangle>();
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						Rectangle cB = list.getCellBounds(rowIdx, colIdx);
						if (cB != null) rect.add(cB);
					}
				});
			} catch (Exception e) {}
			// Returns null for an out-of-range range or a failed call.
			return rect.isEmpty() ? null : rect.get(0);
		}
		return list.getCellBounds(rowIdx, colIdx);
	}

	/**
	 * Set's the <code>target</code>'s index to the given <code>idx</code>
	 * @param target The target list
	 * @param idx The idx to consider
	 * @param checkEDT Whether to check if the current thread is the EDT
	 */
	public static void selectIndex(final JList target, final int idx,
			boolean checkEDT) {
		// Runs directly when no check is requested or the caller is already on the EDT.
		if (!checkEDT || SwingUtilities.isEventDispatchThread()) {
			target.setSelectedIndex(idx);
			return;
		}
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					target.setSelectedIndex(idx);
				}
			});
		} catch (Exception e1) {}
	}

	/**
	 * Select the given <code>indices</code> in the <code>target</code> component
	 * @param target The target component
	 * @param indices The indices to select
	 * @param checkEDT Whether to check if the current thread is the EDT
	 */
	public static void selectIndices(final JList target, final int[] indices,
			boolean checkEDT) {
		if (!checkEDT || SwingUtilities.isEventDispatchThread()) {
			target.setSelectedIndices(indices);
			return;
		}
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					target.setSelectedIndices(indices);
				}
			});
		} catch (Exception e1) {}
	}

	/**
	 * Determines whether the given <code>target</code> list component has a
	 * selected index at the given <code>idx</code>
	 * @param target The specified list
	 * @param idx The index to consider
	 * @param checkEDT Whether to check if the current thread is the EDT
	 * @return true if the given index has been highlighted in the list
	 */
	public static boolean isIndexSelected(final JList target, final int idx,
			boolean checkEDT) {
		if (!checkEDT || SwingUtilities.isEventDispatchThread()) {
			int[] selectedIndices = target.getSelectedIndices();
			if (selectedIndices == null) return false;
			for (int i : selectedIndices)
				if (i == idx) return true;
			return false;
		}
		final List<Boolean> onEDT = new ArrayList<Boolean>();
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					int[] current = target.getSelectedIndices();
					if (current != null) {
						for (int i : current) {
							if (i == idx) {
								onEDT.add(true);
								return;
							}
						}
					}
					onEDT.add(false);
				}
			});
		} catch (Exception e1) {}
		// Reports false when the EDT task did not complete.
		return onEDT.isEmpty() ? false : onEDT.get(0);
	}

	/**
	 * @param target The target list to consider
	 * @param checkEDT Whether to check if the current thread is the EDT
	 * @return the selected indices on the EDT
	 */
	public static int[] getSelectedIndicesOnEdt(final JList target,
			boolean checkEDT) {
		if (checkEDT && !SwingUtilities.isEventDispatchThread()) {
			final List<Integer> ints = new ArrayList<Integer>();
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						int[] sel = target.getSelectedIndices();
						if (sel != null) {
							ints.addAll(CollectionUtils.toIntegerList(sel));
						}
					}
				});
			} catch (Exception e) {}
			// Off the EDT, an empty selection gives null, while the direct path gives an empty
			// array. Callers must handle both.
			return ints.isEmpty() ? null : CollectionUtils.toIntArray(ints);
		}
		return target.getSelectedIndices();
	}

	/**
	 * @param target The target
	 * @param checkLead If lead should also be checked
	 * @return true if the selection is empty; if <code>checkLead</code> is
	 *         set, also true if a lead selection index is set
	 */
	public static boolean
			isSelectionEmptyOrLeadSet(JList target, boolean checkLead) {
		if (!checkLead) {
			return target.isSelectionEmpty();
		}
		// With checkLead set, this is also true when a lead index exists, even if the selection is
		// non-empty.
		return target.isSelectionEmpty()
				|| target.getLeadSelectionIndex() >= 0;
	}

    /**
     * Whether the list has a selection; with requireVisible the selected row must also lie in the
     * visible part of the list.
     */
    public static boolean hasSelection(JList list, boolean requireVisible) {
        if (list == null || list.isSelectionEmpty()) {
            return false;
        }
        if (!requireVisible) {
            return true;
        }
        int index = list.getLeadSelectionIndex();
        return index >= list.getFirstVisibleIndex() && index <= list.getLastVisibleIndex();
    }
}
