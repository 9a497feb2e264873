/*
 * Receives batches of messages from MessageManager as a listener and keeps, in arrival order,
 * those whose severity passes a bit mask. For each severity it also records the positions of its
 * entries, so per-severity lists, presence checks and counts need no rescan. Plain messages pass
 * no filter and enter no index list, so they appear only in getMessages and the
 * leading-plain-message helpers. The mask is read only when a message arrives, so changing it
 * later does not refilter stored entries. The has* checks answer true whenever
 * AppEnvironment.isAlwaysFalseU() holds.
 */
package ui.views.messages;

import java.util.ArrayList;
import java.util.Collection;

import ui.data.common.TaskStatus;
import ui.frmwork.metadata.Message2;
import ui.frmwork.metadata.MessageList;
import ui.frmwork.metadata.MessageManager;
import ui.utils.AppEnvironment;
import ui.views.messages2.MessageSeverity;

public class MessageCollector implements MessageManager.MessageListener {
	/**
	 * Every kept entry in arrival order; the index lists below hold positions into this list, so
	 * entries may only be appended, never removed or reordered.
	 */
	private ArrayList<MessageEntry> messages = new ArrayList<MessageEntry>();
	/**
	 * Positions in messages of info entries, and the next four lists do the same for their
	 * severities; plain entries take positions too, so each list can skip numbers.
	 */
	private ArrayList<Integer> infoIndexes = new ArrayList<Integer>();
	private ArrayList<Integer> warningIndexes = new ArrayList<Integer>();
	private ArrayList<Integer> advisoryIndexes = new ArrayList<Integer>();
	private ArrayList<Integer> criticalWarningIndexes = new ArrayList<Integer>();
	private ArrayList<Integer> errorIndexes = new ArrayList<Integer>();
	/**
	 * Used as is by the boolean constructor; the byte constructor and the setters replace it
	 * wholesale.
	 */
	private byte filterMask = (byte)(~MessageSeverity.status.getMask() | 
			~MessageSeverity.info.getMask() |
 	  	  ~MessageSeverity.advisory.getMask() | 
 	  	MessageSeverity.warning.getMask() |
		MessageSeverity.critical_warning.getMask() |
		MessageSeverity.error.getMask());
	
	/** True once the task the messages are collected for has ended. */
	private boolean finished;
	/** The status the task ended with, or -1 while it runs or when it is not known. */
	private int endStatus = -1;

	/**
	 * Takes the mask as given; a severity is kept only when every bit of its own mask is set here.
	 */
	public MessageCollector(byte filterMask) {
		this.filterMask = filterMask;
	}
	public MessageCollector(boolean errorsOnly) {
		// With errorsOnly the status, info, advisory and warning bits are cleared from the
		// default, leaving critical warning and error as the default had them; without it the
		// default stays.
		if (errorsOnly) {
			filterMask &= ~MessageSeverity.status.getMask();
			filterMask &= ~MessageSeverity.info.getMask();
			filterMask &= ~MessageSeverity.advisory.getMask();
			filterMask &= ~MessageSeverity.warning.getMask();
		}
	}
	public void setFilterMask(byte filterMask) {
		this.filterMask = filterMask;
	}
	/** Same as {@link #setFilterMask(byte)}. */
	public void setFilter(byte filterMask) {
		setFilterMask(filterMask);
	}
	/** Same as {@link #setFilterMask(byte)}. */
	public void setSeverityMask(byte filterMask) {
		setFilterMask(filterMask);
	}
	/** Same as {@link #setFilterMask(byte)}. */
	public void setSeverityFilter(byte filterMask) {
		setFilterMask(filterMask);
	}
	/**
	 * Marks the end of the collection.
	 * @param status the status the task ended with (see TaskStatus), or -1 when it is not known
	 */
	public void finish(int status) {
		finished = true;
		// A negative status keeps any status recorded earlier, so finish(status) followed by the
		// finish(-1) in MessageDialogBase.stopCollecting keeps the real status.
		if (status >= 0) {
			endStatus = status;
		}
	}
	/** @return true once the task the messages are collected for has ended */
	public boolean isFinished() {
		return finished;
	}
	/** @return true when the task ended cancelled */
	public boolean isCancelled() {
		return endStatus == TaskStatus.STATUS_CANCELED;
	}
	/** @return true when the task ended failed */
	public boolean isTerminated() {
		return endStatus == TaskStatus.STATUS_FAILED;
	}
	/**
	 * @return true when the messages are to be shown whatever their severities, which is the case
	 *         only when every has* check is forced to true
	 */
	public boolean isAlwaysShow() {
		return AppEnvironment.isAlwaysFalseU();
	}
	/** Same as {@link #isAlwaysShow()}. */
	public boolean shouldAlwaysShow() {
		return isAlwaysShow();
	}
	@Override
	public void onMessages(final Collection<MessageList> messageLists) {
		// Suppressed messages are skipped before any test; every other message goes to the first
		// branch whose severity test and enable check both pass, and one whose severity is
		// disabled falls through and is dropped.
		for (final MessageList messageList : messageLists) {
			if (messageList.size() > 0) {
				for (final Object obj : messageList.getMessages()) {
					// Elements are cast to Message2, so any other element type throws
					// ClassCastException here.
					final Message2 msg = (Message2) obj;
					if (msg.isSuppressed()) {
						continue;
					}
					if (msg.getSeverity().isPlain()) {
						// Plain messages bypass the mask and addMessage, so they are stored as
						// unknown without entering any index list.
						messages.add(new MessageEntry(msg.getMessage(), MessageSeverity.unknown));
				    }
				    else if (msg.getSeverity().isInfo() && isInfoEnabled()) {
					   addMessage(msg.getMessage(), MessageSeverity.info);
				    }
				    else if (msg.getSeverity().isWarning() && isWarningEnabled()) {
					   addMessage(msg.getMessage(), MessageSeverity.warning);
				    }
				    else if (msg.getSeverity().isAdvisory() && isAdvisoryEnabled()) {
				    	addMessage(msg.getMessage(), MessageSeverity.advisory);
				    }
				    else if (msg.getSeverity().isCriticalWarning() && isCriticalWarningEnabled()) {
				    	addMessage(msg.getMessage(), MessageSeverity.critical_warning);
				    }
				    else if (msg.getSeverity().isError() && isErrorEnabled()) {
				    	addMessage(msg.getMessage(), MessageSeverity.error);
				    }
				}
			}
		}
	}
	public boolean isErrorEnabled() {
		// A severity is enabled only when all bits of its mask are set in filterMask; the four
		// checks below work the same way.
		return (filterMask&MessageSeverity.error.getMask())== 
				MessageSeverity.error.getMask();
	}
	public boolean isCriticalWarningEnabled() {
		return (filterMask&MessageSeverity.critical_warning.getMask()) == 
				MessageSeverity.critical_warning.getMask();
	}
	public boolean isWarningEnabled() {
		return (filterMask&MessageSeverity.warning.getMask()) == 
				MessageSeverity.warning.getMask();
	}
	public boolean isAdvisoryEnabled() {
		return (filterMask&MessageSeverity.advisory.getMask()) == 
				MessageSeverity.advisory.getMask();
	}
	public boolean isInfoEnabled() {
		return (filterMask&MessageSeverity.info.getMask()) == 
				MessageSeverity.info.getMask();
	}
	public void addMessage(String msg,final MessageSeverity severity) {
		// Applies no mask check, since onMessages does that first. It appends the entry and
		// records its position (size minus one after the append) in its severity's list. For
		// example, after a plain message, a warning and an error, warningIndexes holds 1 and
		// errorIndexes holds 2. Any other severity is stored as unknown without an index.
		switch (severity) {
		case info:
			messages.add(new MessageEntry(msg, MessageSeverity.info));
			infoIndexes.add(messages.size() - 1);
			break;
		case warning:
			messages.add(new MessageEntry(msg, MessageSeverity.warning));
			warningIndexes.add(messages.size() - 1);
			break;
		case advisory:
			messages.add(new MessageEntry(msg, MessageSeverity.advisory));
			advisoryIndexes.add(messages.size() - 1);
			break;
		case critical_warning:
			messages.add(new MessageEntry(msg, MessageSeverity.critical_warning));
			criticalWarningIndexes.add(messages.size() - 1);
			break;
		case error:
			messages.add(new MessageEntry(msg, MessageSeverity.error));
			errorIndexes.add(messages.size() - 1);
			break;
		default:
			messages.add(new MessageEntry(msg, MessageSeverity.unknown));
		}
	}
	void addPlainMessage(String message) {
		messages.add(new MessageEntry(message, MessageSeverity.unknown));
	}
	public  ArrayList<MessageEntry> getMessages() {
		// Returns the live list rather than a copy, so a caller that changes it also changes what
		// the index lists point at.
		return messages;
	}
	private ArrayList<MessageEntry> getMessagesByIndex(ArrayList<Integer> indexes) {
		ArrayList<MessageEntry> messages2 = new ArrayList<MessageEntry> ();
		// The new list follows index order, which is arrival order because positions are appended
		// as entries arrive.
		for (final int idx : indexes) {
			messages2.add(messages.get(idx));
		}
		return messages2;
	}
	public ArrayList<MessageEntry> getInfoMessages() {
		return getMessagesByIndex(infoIndexes);
	}
	public ArrayList<MessageEntry> getWarningMessages() {
		return getMessagesByIndex(warningIndexes);
	}
	public ArrayList<MessageEntry> getAdvisoryMessages() {
		return getMessagesByIndex(advisoryIndexes);
	}
	public ArrayList<MessageEntry> getCriticalWarningMessages() {
		return getMessagesByIndex(criticalWarningIndexes);
	}
	public ArrayList<MessageEntry> getErrorMessages() {
		return getMessagesByIndex(errorIndexes);
	}
	public boolean hasInfoMessages() {
		// The AppEnvironment check makes each has*Messages method answer true whatever was
		// collected; otherwise the severity's index list must be non-empty.
		if (AppEnvironment.isAlwaysFalseU()) return true;
		return infoIndexes.size() > 0;
	}
	public boolean hasWarningMessages() {
		if (AppEnvironment.isAlwaysFalseU()) return true;
		return warningIndexes.size() > 0;
	}
	public boolean hasAdvisoryMessages() {
		if (AppEnvironment.isAlwaysFalseU()) return true;
		return advisoryIndexes.size() > 0;
	}
	public boolean hasCriticalWarningMessages() {
		if (AppEnvironment.isAlwaysFalseU()) return true;
		return criticalWarningIndexes.size() > 0;
	}
	public boolean hasErrorMessages() {
		if (AppEnvironment.isAlwaysFalseU()) return true;
		return errorIndexes.size() > 0;
	}
	/** Same as {@link #hasErrorMessages()}. */
	public boolean hasErrors() {
		return hasErrorMessages();
	}
	/** Same as {@link #hasWarningMessages()}. */
	public boolean hasWarnings() {
		return hasWarningMessages();
	}
	/** Same as {@link #hasCriticalWarningMessages()}. */
	public boolean hasCriticalWarnings() {
		return hasCriticalWarningMessages();
	}
	/** Same as {@link #hasCriticalWarningMessages()}. */
	public boolean hasCritical() {
		return hasCriticalWarningMessages();
	}
	/** Same as {@link #getErrorMessages()}. */
	public ArrayList<MessageEntry> getErrors() {
		return getErrorMessages();
	}
	/** @return true when any message was kept, plain text included */
	public boolean hasMessages() {
		return AppEnvironment.isAlwaysFalseU() || !messages.isEmpty();
	}
	/** @return true when no message was kept */
	public boolean isEmpty() {
		return messages.isEmpty();
	}
	public boolean hasAnyMessages() {
		// Advisory entries are not among these checks, so a collector holding only advisory and
		// plain entries answers false unless the AppEnvironment check holds.
		return (AppEnvironment.isAlwaysFalseU())
				|| hasInfoMessages() || hasWarningMessages() ||
						hasCriticalWarningMessages() || hasErrorMessages();
	}
	public boolean hasShowableMessages(boolean errorsOnly) {
		// The conditional binds looser than ||, so the choice rests on (AppEnvironment check ||
		// errorsOnly): either one selects the error and critical warning test, and otherwise
		// hasAnyMessages decides.
		return AppEnvironment.isAlwaysFalseU()
					|| (errorsOnly)? 
				hasCriticalWarningMessages() || hasErrorMessages() : 
				hasAnyMessages();
	}
	public boolean hasMessagesOfKinds(byte kind) {
		if (AppEnvironment.isAlwaysFalseU()) return true;
		// A kind holding every bit of the all mask checks all five lists at once; otherwise each
		// severity whose full mask is in kind is checked in turn, and the first non-empty list
		// answers true. Plain entries never count.
		if ((kind&MessageSeverity.all.getMask()) == MessageSeverity.all.getMask())
			return infoIndexes.size() > 0
			|| advisoryIndexes.size() > 0
			|| warningIndexes.size() > 0
			|| criticalWarningIndexes.size() > 0
			|| errorIndexes.size() > 0;
		if ((kind&MessageSeverity.info.getMask()) == MessageSeverity.info.getMask())
			if (infoIndexes.size() > 0) return true;
		if ((kind&MessageSeverity.warning.getMask()) == MessageSeverity.warning.getMask())
			if (warningIndexes.size() > 0) return true;
		if ((kind&MessageSeverity.advisory.getMask()) == MessageSeverity.advisory.getMask())
			if (advisoryIndexes.size() > 0) return true;
		if ((kind&MessageSeverity.critical_warning.getMask()) == MessageSeverity.critical_warning.getMask())
			if (criticalWarningIndexes.size() > 0) return true;
		if ((kind&MessageSeverity.error.getMask()) == MessageSeverity.error.getMask())
			if (errorIndexes.size() > 0) return true;
		return false;
	}

	
	public boolean hasLeadingPlainMessage() {
		// True only when something was collected and the first stored entry is plain.
		return messages.size() > 0 && 
				messages.get(0).getSeverity().equals(MessageSeverity.unknown);
	}
	public String getLeadingPlainMessage() {
		// Gives the first entry's normalized text when it is plain, otherwise the empty string,
		// including when nothing was collected.
		return messages.size() > 0 
				&& messages.get(0).getSeverity().equals(MessageSeverity.unknown) ?
						messages.get(0).getMessage() : "";
	}
	public int countMessages(byte messageKind) {
		int total = 0;
		// Sums the list sizes for the kinds named. For example, with 2 warnings and 1 error stored
		// and a kind holding the warning and error bits but not all of the all mask, the total is
		// 3. Plain entries are never counted.
		if ((messageKind&MessageSeverity.all.getMask()) == MessageSeverity.all.getMask())
			total = infoIndexes.size() + advisoryIndexes.size()
			+ warningIndexes.size() + criticalWarningIndexes.size() + 
			errorIndexes.size();
		else {
			if ((messageKind&MessageSeverity.info.getMask()) == MessageSeverity.info.getMask())
				total += infoIndexes.size();
			if ((messageKind&MessageSeverity.warning.getMask()) == MessageSeverity.warning.getMask())
				total += warningIndexes.size();
			if ((messageKind&MessageSeverity.advisory.getMask()) == MessageSeverity.advisory.getMask())
				total += advisoryIndexes.size();
			if ((messageKind&MessageSeverity.critical_warning.getMask()) == MessageSeverity.critical_warning.getMask())
				total += criticalWarningIndexes.size();
			if ((messageKind&MessageSeverity.error.getMask()) == MessageSeverity.error.getMask())
				total += errorIndexes.size();
		}
		return total;
	}
}
