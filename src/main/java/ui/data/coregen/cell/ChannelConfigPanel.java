/*
 * Lets the user turn channels on and off and pick each channel's TX and RX reference clock,
 * recovered clock and master channels, stored as customizer parameters, with an optional schematic
 * view drawn through Nlview. Meta params are parsed into option fields, and buildTree turns them
 * into QuadGroup, QuadEntry and ChannelEntry nodes bound to table rows. Widget events return to
 * ChannelTreePanel as "KEY ID" action commands, move claims in the per-quad lookup maps, refill
 * the other channels' combos and are written back through writeChannelParams. Two instances
 * cooperate: the right-hand one owns the table and the Diagram, and the left-hand peer, linked
 * through the top panel, can host that diagram.
 */
package ui.data.coregen.cell;

import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.StyleRange;

import de.concept.nlview.Nlview;
import de.concept.nlview.NlviewArgList;
import de.concept.nlview.NlviewArgListException;
import de.concept.nlview.NlviewException;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import ui.customizerjni.HACGCCustomizer;
import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCUtils;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.coregen.editors.Cell;
import ui.data.coregen.editors.CustomizerPanel;
import ui.data.coregen.editors.IpTopPanel;
import ui.data.coregen.editors.ParamListener;
import ui.dlg.selectable.AbstractTreeTablePanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TablePreferenceSupport;
import ui.utils.table.TreeRow;
import ui.utils.i.i.table.CellState;
import ui.resources.PAResource;

/**
 * Configuration dialog for the GT Wizard Ultrascale.
 */
public class ChannelConfigPanel extends CustomWidgetBase implements ComponentListener, ParamListener {

	/**
	 * Created only by the right-hand instance; the left-hand instance reaches the table through
	 * peerPanel.channelTablePanel.
	 */
	protected ChannelTreePanel channelTablePanel;
	protected ScrollPanel scrollPanel;
	protected JLabel vizLabel;

	/**
	 * One-shot sizing flag, cleared by componentResized on the left side and by the
	 * viz-below-table layout on the right side.
	 */
	boolean needsResize;
	boolean isLeft;
	/**
	 * The instance on the other side of the top panel; updateLinks sets it and also points the
	 * peer back at this one.
	 */
	ChannelConfigPanel peerPanel;
	CustomizerPanel leftContainer;
	JScrollPane scrollPane;
	CustomizerPanel rightContainer;
	boolean initialized = false;

	/**
	 * Filled by the constructor and used only to name ports, pins and symbols in Diagram.update.
	 */
	ArrayList<String> lanePinNames = new ArrayList<>(); // {"RXP", "RXN", "TXP", "TXN"};
	ArrayList<String> recClkNames = new ArrayList<>(); // {"clk0", "clk1"};
	ArrayList<String> pllNames = new ArrayList<>(); // {"QPLL0", "QPLL1"};
	/**
	 * Stays null unless DATA_VERSION is above 2 and RX_RECCLK_MAP yields at least one entry;
	 * hasRecClk is derived from exactly that.
	 */
	ArrayList<RefClkOption> recClkOptions = null;
	/**
	 * COL_SIZES split on commas; applyMetaSettings turns the entries into minimum column widths.
	 */
	String colSizes[] = null;
	String txMasterLabel = "";
	String rxMasterLabel = "";
	String resetButtonText = "";
	String rxRefClkHeader = "";
	String txRefClkHeader = "";
	String rxRecClkHeader = "";
	String dataPinsHeader = "";
	String columnSelTooltip = "";
	String columnSelText = "";
	String txPllType = "";
	String rxPllType = "";
	String vizLeftPage = "";
	String vizRightPage = "";
	String txRefClkDefault = "";
	String rxRefClkDefault = "";
	String refClkDefault = "";
	/**
	 * Value meaning "no recovered clock": claimRecClk and releaseRecClk ignore it, the rec clk
	 * combo always keeps it, and writeChannelParams leaves it out.
	 */
	String recClkUnsetValue = "";
	boolean hasRecClk = false;

	boolean txQpll = false;
	boolean rxQpll = false;
	/**
	 * When true, table edits are not written at once but when the pointer leaves the panel;
	 * fireRowEvent holds the rule.
	 */
	boolean cacheUpdates = false;
	/**
	 * Forces the right-hand update to rebuild its layout; set when SHOW_VIZ changes, when a peer
	 * is linked and when a group selection is applied.
	 */
	boolean rebuildPending = false;
	boolean hasButtons = false;
	boolean multiColumn = true;
	/**
	 * When false, a clock option claimed by one direction is hidden from the other direction's
	 * combos.
	 */
	boolean sharePlls = true;
	/**
	 * False when the PLL type of that direction is empty; its combos then stay disabled, its
	 * params are not written and the diagram draws no nets for it.
	 */
	boolean rxPllSet = true;
	boolean txPllSet = true;
	/**
	 * True only when RX_PLL_TYPE is non-empty and equals TX_PLL_TYPE ignoring case; picks are then
	 * mirrored between TX and RX.
	 */
	boolean sameTxRxPll = true;
	/**
	 * Defaults to true when REVERSE_VIZ_ORDER is missing; reverses the order of quads and channels
	 * in the diagram and of options in the popup menus.
	 */
	boolean reverseViz = true;
	boolean showViz = true;
	/**
	 * Mirrors setEnabled; every widget enable decision is ANDed with it.
	 */
	boolean enabledFlag = true;
	/**
	 * Set by the right-hand constructor; reloadChannels clears it after re-selecting the stored
	 * clocks once.
	 */
	boolean firstRender;

	/**
	 * From DATA_VERSION, 1 when missing or unparseable; above 1 the quad info has a separate RX
	 * refclk field, above 2 recovered clocks are read.
	 */
	int dataVersion = 0;
	/**
	 * Loops over it visit TX (true) before RX (false).
	 */
	static final boolean BOOL_VALUES[] = {true, false};
	/**
	 * Meta params describing the layout, then the params this panel reads and writes;
	 * RESET_ALL_PARAM is only used as a command string and is not a param the panel writes.
	 */
	private static final String GT_TYPE_INFO_PARAM = "GUI_GT_TYPE_INFO";
	private static final String GT_QUAD_INFO_PARAM = "GUI_GT_QUAD_INFO";
	private static final String GT_CHAN_INFO_PARAM = "GUI_GT_CHAN_INFO";
	private static final String RESET_ALL_PARAM = "RESET_ALL_CHANNELS";
	private static final String CHANNEL_ENABLE_PARAM = "CHANNEL_ENABLE";
	private static final String TX_REFCLK_PARAM = "TX_REFCLK_SOURCE";
	private static final String RX_REFCLK_PARAM = "RX_REFCLK_SOURCE";
	private static final String TX_MASTER_PARAM = "TX_MASTER_CHANNEL";
	private static final String RX_MASTER_PARAM = "RX_MASTER_CHANNEL";
	private static final String RX_RECCLK_PARAM = "RX_RECCLK_OUTPUT";

	public static final String LEFT_PAGE_NAME = "GTWizardUltrascaleConfigChannels.Left";

	/**
	 * Refclk Options are keyed by the quad that provides them.
	 */
	class RefClkOption {
		/**
		 * displayName is what the combo shows through toString; value is the id stored in params
		 * and matched by selectComboItem; quadKey names the quad that provides the clock and is
		 * looked up in quadsById; chanKey is the key under which that quad records users.
		 */
		final public String displayName;
		final public String value;
		final public String quadKey;
		final public String chanKey;

		/**
		 * Equality is by value ignoring case, so options from the TX list, the RX list or the
		 * recovered list compare equal when their values match; applyRefClk relies on this to
		 * decide whether the other direction must be mirrored.
		 */
		@Override
		public boolean equals(Object o1) {
			if ((o1 == null) || !(o1 instanceof RefClkOption))
				return false;

			RefClkOption other = (RefClkOption) o1;
			return this.value.equalsIgnoreCase(other.value);
		}

		RefClkOption(String name, String value, String quadKey, String chanKey) {
			this.displayName = name;
			this.value = value;
			this.quadKey = quadKey;
			this.chanKey = chanKey;
		}

		@Override
		public String toString() {
			return displayName;
		}
	}

	/**
	 * Tree node behind group and quad rows; it keeps enabled and total channel counts and a
	 * display name rebuilt from them, which the table row label shows.
	 */
	protected abstract class ChannelNode implements SelectableObject {
		protected int enabledCount;
		protected int totalCount;
		protected String label;
		protected String id;
		private String m_name;

		ChannelNode(String id, String label) {
			this.label = label;
			this.id = id;
			setCounts(0, 0);
		}

		@Override
		public String getName() {
			return m_name;
		}

		public abstract void refreshCounts();

		/**
		 * Example: label "Q0" with 3 of 4 channels on gives the name "Q0 (3/4 channels used)".
		 */
		protected void setCounts(int enabledCount, int totalCount) {
			this.enabledCount = enabledCount;
			this.totalCount = totalCount;
			m_name = label + " (" + channelsUsedText(enabledCount, totalCount) + ")";
		}

		/**
		 * Example: label "Q0", slr "1", 3 of 4 channels on gives "Q0 in SLR 1 (3/4 channels
		 * used)".
		 */
		protected void setCountsSlr(int enabledCount, int totalCount, String slr) {
			this.enabledCount = enabledCount;
			this.totalCount = totalCount;
			m_name = label + " in SLR " + slr + " (" + channelsUsedText(enabledCount, totalCount) + ")";
		}

		public String getId() {
			return this.id;
		}

		public boolean isEnabled() {
			return true;
		}

		public boolean isValid() {
			return true;
		}

		public JComponent getCellComponent(int columnIndex) {
			return null;
		}

		@Override
		public String getSelectableName(Object table) {
			return getName();
		}

		@Override
		public String getInfo(boolean description) {
			return getName();
		}

		@Override
		public String toString()
		{
			return getName();
		}

		@Override
		public ObjectType getObjectType() {
			return ObjectType.CORE_FOLDER;
		}

		@Override
		public String getTypeName() {
			return "MIO MIGBankBasedTreeFolder";
		}
	}

	/**
	 * A quad: its TX and RX clock options, the channels placed in it, and lookup maps recording
	 * which channels use a given clock key as a PLL source or as recovered clock.
	 */
	protected class QuadEntry extends ChannelNode {
		ArrayList<RefClkOption> txOptions;
		ArrayList<RefClkOption> rxOptions;
		ArrayList<ChannelEntry> channels;
		/**
		 * Keyed by the chanKey of a clock option, valued by the set of channel ids using it; only
		 * refSetFor and clearLookups touch these maps.
		 */
		HashMap<String, HashSet<String>> txChannelsByValue;
		HashMap<String, HashSet<String>> rxChannelsByValue;
		/**
		 * Each recovered clock key maps to the single channel id that drives it; Diagram.update
		 * inverts it to find a channel's recovered clock.
		 */
		HashMap<String, String> recClkByChannel; // rec clk key to channel
		/**
		 * buildTree passes the group row here, not the quad's own row, so quadRow.quadNode is the
		 * QuadGroup the quad belongs to.
		 */
		ChannelRow quadRow;
		/**
		 * buildTree passes the group id here, so ChannelEntry.quadKeyOf yields a group id, which
		 * is what selectedGroupId is compared against.
		 */
		String quadKey;
		/**
		 * Receives the third field of the quad row, shown after "in SLR" in the node name by
		 * refreshCounts.
		 */
		String masterValue;

		public ChannelEntry firstChannel() {
			if (channels == null || channels.isEmpty())
				return null;
			return channels.get(0);
		}

		public QuadEntry(ChannelRow row, String quadKey, String id, String label, ArrayList<RefClkOption> txOptions, ArrayList<RefClkOption> rxOptions,
				String masterValue, ChannelTreePanel panel) {
			super(id, label);
			this.txOptions = txOptions;
			this.rxOptions = rxOptions;
			this.txChannelsByValue = new HashMap<String, HashSet<String>>();
			this.rxChannelsByValue = new HashMap<String, HashSet<String>>();
			this.recClkByChannel = new HashMap<String, String>();
			this.channels = new ArrayList<ChannelEntry>();
			this.quadRow = row;
			this.quadKey = quadKey;
			this.masterValue = masterValue;
		}

		/**
		 * Returns the first option whose value equals the given one ignoring case, or null for a
		 * null value or no match.
		 */
		RefClkOption findOptionIn(boolean isTx, String value, Collection<RefClkOption> options) {
			if (value == null)
				return null;
			for (RefClkOption opt : options) {
				if (value.equalsIgnoreCase(opt.value))
					return opt;
			}

			return null;
		}

		/**
		 * recClkOptions is null without recovered clocks; the only path here, through
		 * resolveRecClkName, starts in setRecClkState, which runs only when hasRecClk is set.
		 */
		RefClkOption findRecOption(String value) {
			return findOptionIn(false, value, recClkOptions);
		}

		RefClkOption findRefOption(boolean isTx, String value) {
			return findOptionIn(isTx, value, isTx ? txOptions : rxOptions);
		}

		/**
		 * A TX lookup reads and creates entries in rxChannelsByValue and an RX lookup in
		 * txChannelsByValue; since every claim and query goes through this method the pairing
		 * stays consistent. An empty key yields null, and so does a missing set unless
		 * createIfNecessary is set.
		 */
		HashSet<String> refSetFor(boolean isTx, String key, boolean createIfNecessary) {
			if (key.isEmpty())
				return null;
			HashSet<String> refSet;
			if (isTx) {
				refSet = rxChannelsByValue.get(key);
				if (createIfNecessary && (refSet == null)) {
					refSet = new HashSet<String>();
					rxChannelsByValue.put(key, refSet);
				}
			} else {
				refSet = txChannelsByValue.get(key);
				if (createIfNecessary && (refSet == null)) {
					refSet = new HashSet<String>();
					txChannelsByValue.put(key, refSet);
				}
			}
			return refSet;
		}

		/**
		 * True when at least one channel id is recorded under the key for that direction.
		 */
		public boolean hasChannelsOn(boolean isTx, String key) {
			HashSet<String> refSet = refSetFor(isTx, key, false);
			return (refSet != null && !refSet.isEmpty());
		}

		public boolean isRecClkTaken(String key) {
			return recClkByChannel.containsKey(key);
		}

		/**
		 * A key counts as used when a channel of this quad drives it as recovered clock or any
		 * channel uses it as PLL source in either direction; only this quad's maps are consulted.
		 */
		public boolean isRecClkUsed(String key) {
			if (isRecClkTaken(key)) {
				return true;
			}
			/* if any channel in quad is using it in pll */
			if (hasChannelsOn(true, key) || hasChannelsOn(false, key)) {
				return true;
			}

			return false;
		}

		/**
		 * reloadChannels calls this for every quad before replaying channel states, so all claims
		 * are rebuilt from scratch.
		 */
		public void clearLookups()
		{
			this.rxChannelsByValue.clear();
			this.txChannelsByValue.clear();
			this.recClkByChannel.clear();
		}

		/**
		 * Returns false for null or the unset value. Otherwise the channel is recorded as owner of
		 * the key, and true is returned only when no other channel held it; when one did, the map
		 * now names the new channel and the call returns false.
		 */
		public boolean claimRecClk(ChannelEntry ch, String recClkId) {
			boolean noneSet = (recClkId != null && !recClkId.equalsIgnoreCase(recClkUnsetValue));
			if (!noneSet)
				return false;

			String oldChan = recClkByChannel.put(recClkId, ch.getId());
			if (oldChan != null)
				return false; // failed claim

			return true;
		}

		/**
		 * Returns true only when an owner was recorded for the key and is now removed; null and
		 * the unset value give false.
		 */
		public boolean releaseRecClk(ChannelEntry ch, String recClkId) {
			boolean noneSet = (recClkId != null && !recClkId.equalsIgnoreCase(recClkUnsetValue));
			if (!noneSet)
				return false;

			String oldChan = recClkByChannel.remove(recClkId);
			if (oldChan == null)
				return false; // nothing was claimed

			return true;
		}

		/**
		 * Returns true only when the channel id was not yet in the set, which applyRefClkSource
		 * uses to raise needsRefresh; a null channel or empty key gives false.
		 */
		public boolean addChannelRef(boolean isTx, ChannelEntry ch, String chanKey) {
			if (ch == null || chanKey.isEmpty())
				return false;
			HashSet<String> refSet = refSetFor(isTx, chanKey, true);
			if (refSet == null)
				return false;
			return refSet.add(ch.getId());
		}

		/**
		 * Returns true only when the channel id was present and removed.
		 */
		public boolean removeChannelRef(boolean isTx, ChannelEntry ch, String chanKey) {
			if (ch == null)
				return false;
			HashSet<String> refSet = refSetFor(isTx, chanKey, false);
			if (refSet == null)
				return false;
			return refSet.remove(ch.getId());
		}

		/**
		 * Because quadRow holds the group node, this refreshes the whole group, which recomputes
		 * every quad in it; it falls back to this quad alone when no row is set.
		 */
		void refreshCountsQuad() {
			if (this.quadRow != null && this.quadRow.quadNode != null) {
				this.quadRow.quadNode.refreshCounts();
			} else {
				refreshCounts();
			}
		}

		/**
		 * Counts non-null channels and those switched on, then rebuilds the name with the "in SLR"
		 * form.
		 */
		@Override
		public void refreshCounts() {
			int enabled = 0;
			int total = 0;
			for (ChannelEntry ch : channels) {
				if (ch == null)
					continue;
				total++;
				if (ch.isChannelEnabled())
					enabled++;
			}

			setCountsSlr(enabled, total, this.masterValue);
		}
	}

	/**
	 * A column of quads sharing one group id; its counts are sums over its quads.
	 */
	protected class QuadGroup extends ChannelNode {
		ArrayList<QuadEntry> quads = new ArrayList<QuadEntry>();

		public QuadGroup(String id, String label) {
			super(id, label);
		}

		/**
		 * Each quad is refreshed first, so the sums use current numbers.
		 */
		@Override
		public void refreshCounts() {
			int total = 0;
			int enabled = 0;
			for (QuadEntry q : this.quads) {
				if (q == null)
					continue;
				q.refreshCounts();
				total += q.totalCount;
				enabled += q.enabledCount;
			}
			setCounts(enabled, total);
		}

		/**
		 * Used by findSelectedChannel in single-column mode: the first channel of the group's
		 * first quad, or null.
		 */
		public ChannelEntry firstChannelOfGroup() {
			if (quads == null || quads.isEmpty())
				return null;
			QuadEntry q = quads.get(0);
			if (q == null)
				return null;
			return q.firstChannel();
		}
	}

	/**
	 * Leaf node that contains the channel settings and the on/off switch
	 */
	protected class ChannelEntry implements SelectableObject {
		/**
		 * Receives every widget action of this channel, since the constructor registers it as
		 * listener with "KEY ID" commands.
		 */
		protected ChannelTreePanel treePanel;
		protected QuadEntry quad;
		protected String label;
		protected String extraInfo;
		protected String id;
		protected String dataPins;
		/**
		 * The options last applied by applyRefClkSource and applyRecClkSource; keeping them lets
		 * the previous claim be released when the pick changes.
		 */
		protected RefClkOption rxRef;
		protected RefClkOption txRef;
		protected RefClkOption recClk;
		protected CheckBox enableBox;
		protected ResourceComboBox rxCombo;
		protected ResourceComboBox txCombo;
		protected ResourceComboBox recClkCombo;
		/**
		 * The channel's on state; the enable box may momentarily differ while a click is being
		 * handled, which handleAction compares against.
		 */
		protected boolean enabled;

		/**
		 * Returns the group id of the quad, see QuadEntry.quadKey.
		 */
		String quadKeyOf() {
			return quad != null ? this.quad.quadKey : null;
		}

		/**
		 * The enable box follows the global flag and status; the combos additionally need the
		 * channel to be on. Unlike setEnabledState this does not consult txPllSet or rxPllSet.
		 */
		void setControlsEnabled(boolean status) {
			boolean enableWidgets = enabledFlag && status;
			this.enableBox.setEnabled(enableWidgets);
			enableWidgets = enableWidgets && isChannelEnabled();
			this.rxCombo.setEnabled(enableWidgets);
			this.txCombo.setEnabled(enableWidgets);
			if (this.recClkCombo != null) {
				this.recClkCombo.setEnabled(enableWidgets);
			}
		}

		/**
		 * Refreshes counts of the whole group the channel's quad belongs to.
		 */
		void refreshQuad() {
			if (quad != null) {
				quad.refreshCountsQuad();
			}
		}

		/**
		 * Refills the clock combos, leaving out options that are unavailable, and re-selects the
		 * previous pick by value. A null argument means both directions, true only TX, false only
		 * RX; the recovered clock combo is refilled during the RX pass.
		 */
		public void refreshRefCombos(Boolean isTx)
		{
			// doTx holds for null or true, doRx for null or false, and each also needs its combo
			// enabled, since a disabled combo reports no selection through selectedRef.
			boolean doTx = !(isTx != null && !isTx) && txCombo.isEnabled();
			boolean doRx = !(isTx != null && isTx) && rxCombo.isEnabled();
			RefClkOption txCurrentVal = null;
			RefClkOption rxCurrentVal = null;
			RefClkOption recCurrentVal = null;

			if (doTx) {
				txCurrentVal = selectedRef(true);
			}
			if (doRx) {
				rxCurrentVal = selectedRef(false);
				if (hasRecClk) {
					recCurrentVal = this.selectedRecClk();
				}
			}

			// Current picks were read above before any combo is cleared, because removeAllItems
			// drops the selection.
			for (boolean doTxVal : BOOL_VALUES) {
				if (doTxVal ? !doTx : !doRx)
					continue;

				ResourceComboBox box = doTxVal ? txCombo : rxCombo;
				RefClkOption curVal = doTxVal ? txCurrentVal : rxCurrentVal;
				ArrayList<RefClkOption> options = doTxVal ? quad.txOptions : quad.rxOptions;
				box.removeAllItems();
				for (RefClkOption opt : options) {
					boolean addItem = true;

					// Availability is judged in the quad that provides the clock, which may differ
					// from the channel's own quad.
					QuadEntry qe = treePanel.quadsById.get(opt.quadKey);
					if (qe != null) {
						if (qe.isRecClkTaken(opt.chanKey)) {
							/* in use as a rec clk */
							addItem = false;
						} else if (!sharePlls) {
							/* without shared plls, skip options used by the other direction */
							addItem = !qe.hasChannelsOn(!doTxVal, opt.chanKey);
						}
					}
					if (addItem) {
						box.addItem(opt);
						// A DefaultComboBoxModel selects the first item added to an empty model,
						// so if the previous pick was filtered out the combo ends on the first
						// remaining option.
						if (curVal != null && curVal.value.equals(opt.value)) {
							box.setSelectedItem(opt);
						}
					}
				}

				// Only during the RX pass, since the recovered clock is part of the RX side.
				if (hasRecClk && !doTxVal) {
					ResourceComboBox recBox = this.recClkCombo;
					RefClkOption recCur = recCurrentVal;
					ArrayList<RefClkOption> recOptions = recClkOptions;
					recBox.removeAllItems();
					for (RefClkOption opt : recOptions) {
						boolean addItem = true;

						boolean isDefault = opt.value.equals(recClkUnsetValue);
						// The unset value and the channel's own current pick are always kept; any
						// other key already used in this quad is hidden.
						if (!isDefault && !(recCur != null && opt.value.equals(recCur.value))) {
							if (quad.isRecClkUsed(opt.chanKey)) {
								/* already in use in the quad */
								addItem = false;
							}
						}
						if (addItem) {
							recBox.addItem(opt);
							if (recCur != null && recCur.value.equals(opt.value)) {
								recBox.setSelectedItem(opt);
							}
						}
					}
				}
			}
		}

		/**
		 * Adds itself to quad.channels, so construction order fixes the channel order within the
		 * quad and in the diagram.
		 */
		public ChannelEntry(ChannelTreePanel treePanel, QuadEntry quad, String id, String label, String extraInfo, String dataPins) {
			this.treePanel = treePanel;
			this.quad = quad;
			this.quad.channels.add(this);
			this.enabled = false;
			this.id = id;
			this.label = label;
			this.extraInfo = extraInfo;
			this.dataPins = dataPins == null ? "" : dataPins;
			this.enableBox = new CheckBox((Resource2) null);
			this.txCombo = new ResourceComboBox((Resource2) null);
			this.rxCombo = new ResourceComboBox((Resource2) null);
			this.recClkCombo = hasRecClk ? new ResourceComboBox((Resource2) null) : null;
			this.rxRef = null;
			this.txRef = null;
			this.recClk = null;

			// The command is the column key, a space and the channel id, e.g. "TX_REFCLK CH3";
			// actionPerformed splits it back.
			this.enableBox.setActionCommand(ColumnType.ENABLE.getKey() + " " + this.id);
			this.enableBox.addActionListener(treePanel);
			this.rxCombo.setActionCommand(ColumnType.RX_REFCLK.getKey() + " " + this.id);
			this.rxCombo.addActionListener(treePanel);
			this.txCombo.setActionCommand(ColumnType.TX_REFCLK.getKey() + " " + this.id);
			this.txCombo.addActionListener(treePanel);
			if (recClkCombo != null) {
				this.recClkCombo.setActionCommand(ColumnType.RX_RECCLK.getKey() + " " + this.id);
				this.recClkCombo.addActionListener(treePanel);
			}

			// Channels start off with their combos disabled until reloadChannels sets their state.
			setEnabledState(false);
		}

		/**
		 * With auto set the checkbox is updated too, for changes that do not come from the box
		 * itself. Afterwards the clock picks are re-resolved; when turning off, the combos become
		 * disabled so selectedRef gives null and applying releases the previous claims without
		 * claiming anything.
		 */
		public void setChannelState(boolean val, boolean auto) {
			if (auto) {
				enableBox.setSelected(val);
			}
			// A state change alters which options other channels may use, so their combos are
			// marked for refresh.
			if (enabled != val && treePanel != null) {
				treePanel.needsRefresh = true;
			}
			setEnabledState(val);
			setRefState(val);

			if (hasRecClk) {
				setRecClkState(val);
			}
		}

		/**
		 * The candidate is null, so resolveRecClkName returns the unset value and every state
		 * change resets the recovered clock to it, or to the first option when that value is not
		 * listed.
		 */
		private void setRecClkState(boolean val) {
			String recClkVal = null;
			refreshRefCombos(false);
			applyRecClkOption(resolveRecClkName(false, recClkVal), val);
		}

		/**
		 * Options are refilled before resolving, TX before RX, so the RX resolution already sees
		 * the TX claim just made; the candidates are null, so resolveRefName goes through peers,
		 * defaults and current picks.
		 */
		private void setRefState(boolean val) {
			String txVal = null;
			String rxVal = null;
			this.refreshRefCombos(true);
			applyRefOption(true, resolveRefName(true, txVal), val);

			this.refreshRefCombos(false);
			applyRefOption(false, resolveRefName(false, rxVal), val);
		}

		/**
		 * Only the combos are touched here; the enable box is handled by setControlsEnabled and
		 * refreshTitle.
		 */
		private void setEnabledState(boolean val) {
			this.enabled = val;
			boolean enableAll = enabledFlag && val;
			boolean txComboEnabled = enableAll && txPllSet;
			boolean rxComboEnabled = enableAll && rxPllSet;

			this.txCombo.setEnabled(txComboEnabled);
			this.rxCombo.setEnabled(rxComboEnabled);
			if (this.recClkCombo != null) {
				this.recClkCombo.setEnabled(rxComboEnabled);
			}
		}

		/**
		 * @return channel's enable state
		 */
		public boolean isChannelEnabled() {
			return enabled;
		}

		/**
		 * Select a rec clk option and apply it to the channel.
		 *
		 * @param recClk clk to select
		 * @param active whether the selection counts as in use
		 */
		void applyRecClkOption(String recClk, boolean active) {
			if (!hasRecClk)
				return;

			selectedRecClkId();
			// selectComboItem falls back to the first item when recClk is not listed, so the claim
			// is applied whenever the combo has any items.
			if (selectComboItem(recClkComboBox(), recClk, true)) {
				treePanel.applyRecClkSource(this, active);
			}
		}

		/**
		 * Select a ref clk option and apply it to the channel.
		 *
		 * @param isTx true for TX combo, false for RX combo
		 * @param key option to find and select in the combo
		 * @param active whether the selection counts as in use
		 */
		void applyRefOption(boolean isTx, String key, boolean active) {
			// The fallback to the first item means the selection is applied whenever the combo is
			// non-empty.
			if (selectComboItem(comboFor(isTx), key, true)) {
				treePanel.applyRefClkSource(isTx, this, active);
			}
		}

		/**
		 * Null when the combo is disabled or holds no RefClkOption; selectedRefId then returns "".
		 */
		RefClkOption selectedRef(boolean isTx) {
			return selectedOption(comboFor(isTx));
		}

		String selectedRefId(boolean isTx) {
			return idOf(selectedRef(isTx));
		}

		RefClkOption selectedRecClk() {
			return selectedOption(recClkComboBox());
		}

		String selectedRecClkId() {
			return idOf(selectedRecClk());
		}

		ResourceComboBox comboFor(boolean isTx) {
			return isTx ? txCombo : rxCombo;
		}

		ResourceComboBox recClkComboBox() {
			return recClkCombo;
		}

		/**
		 * Query whether rec clk key is available for the channel
		 *
		 * @param key rec clk option value
		 * @return true if the option exists and is not taken in the quad
		 */
		boolean isRecClkAvailable(String key) {
			// The option must exist in the recovered clock list and its key must not already be
			// driven by another channel of this quad.
			RefClkOption refOpt = quad.findRecOption(key);
			if (refOpt == null) {
				return false;
			}
			return !quad.isRecClkTaken(refOpt.chanKey);
		}

		/**
		 * Test whether given option is valid for TX or RX mode in context of the channel's usage.
		 *
		 * @param isTx is TX PLL
		 * @param key ref clk option value
		 * @return true if available for use in both channel and quad
		 */
		boolean isRefOptionUsable(boolean isTx, String key) {
			// The option must be in this quad's list for the direction; without shared PLLs it
			// must also not be taken as recovered clock or used by the other direction in the
			// providing quad.
			RefClkOption opt = quad.findRefOption(isTx, key);
			if (opt == null)
				return false;

			// can use as many times as you want when sharing plls:
			if (sharePlls)
				return true;
			QuadEntry qe = treePanel.quadsById.get(opt.quadKey);
			if (qe == null)
				return false;

			return !qe.isRecClkTaken(opt.chanKey) && !qe.hasChannelsOn(!isTx, opt.chanKey);
		}

		// returns the candidate if it is available, else the unset value
		String resolveRecClkName(boolean forceInit, String recClkCandidate) {
			// The candidate is returned only when it is a listed, untaken recovered clock;
			// anything else, including null, gives the unset value.
			if (recClkCandidate != null && isRecClkAvailable(recClkCandidate)) {
				return recClkCandidate;
			}
			return recClkUnsetValue;
		}

		// returns a usable ref clk name, trying quad peers, the candidate, the defaults and the current values
		String resolveRefName(boolean isTx, String refClkCandidate) {
			// Reads as (TX QPLL and TX set) or (RX QPLL and RX set): a quad PLL is shared, so an
			// enabled peer's usable pick wins first. Then come the candidate, the direction's
			// default, the other default, this channel's current pick, the other direction's pick
			// and finally the default without any check.
			if (txQpll && isTx && txPllSet || rxQpll && !isTx && rxPllSet) {
				for (ChannelEntry ch : quad.channels) {
					if (ch != this && ch.isChannelEnabled()) {
						String chanVal = ch.selectedRefId(isTx);
						if (!chanVal.isEmpty() && isRefOptionUsable(isTx, chanVal)) {
							return chanVal;
						}
					}
				}
			}
			if (refClkCandidate != null && !refClkCandidate.isEmpty() && isRefOptionUsable(isTx, refClkCandidate)) {
				return refClkCandidate;
			}
			// use default
			boolean defIsTx = isTx || sameTxRxPll;
			String defValue = defIsTx ? txRefClkDefault : rxRefClkDefault;
			if (isRefOptionUsable(isTx, defValue)) {
				return defValue;
			}
			// fallback on other default if unavailable
			defValue = !defIsTx ? txRefClkDefault : rxRefClkDefault;
			if (isRefOptionUsable(isTx, defValue)) {
				return defValue;
			}

			defValue = selectedRefId(isTx);
			if (!defValue.isEmpty() && isRefOptionUsable(isTx, defValue)) {
				return defValue;
			}
			defValue = selectedRefId(!isTx);
			if (!defValue.isEmpty() && isRefOptionUsable(isTx, defValue)) {
				return defValue;
			}
			return defIsTx ? txRefClkDefault : rxRefClkDefault;
		}

		public JComponent getCellComponent(int columnIndex) {
			ColumnType columnType = ColumnType.getColumns().get(columnIndex);
			return getComponentForColumn(columnType);
		}

		public JComponent getComponentForColumn(ColumnType columnType) {
			// -1 marks RX_RECCLK when recovered clocks are off, so no component is returned for
			// it.
			int columnIndex = columnType.getColumnIndex();
			if (columnIndex < 0)
				return null;
			if (columnType == ColumnType.NAME || columnType == ColumnType.DATA_PINS) {
				return null;
			} else if (columnType == ColumnType.RX_REFCLK || columnType == ColumnType.TX_REFCLK) {
				return columnType == ColumnType.RX_REFCLK ? rxCombo : txCombo;
			} else if (columnType == ColumnType.RX_RECCLK) {
				return this.recClkCombo;
			} else if (columnType == ColumnType.ENABLE) {
				return enableBox;
			}
			return null;
		}

		@Override
		public String getSelectableName(Object table) {
			return getName();
		}

		@Override
		public ObjectType getObjectType() {
			return ObjectType.CORE_FOLDER;
		}

		@Override
		public String getTypeName() {
			return null;
		}

		@Override
		public String getInfo(boolean description) {
			return getId();
		}

		public void refreshView() {
		}

		public void resetView() {
		}

		public String getId() {
			return this.id;
		}

		@Override
		public String getName() {
			return getId();
		}

		@Override
		public String toString()
		{
			return getId();
		}

		public boolean isValid() {
			return true;
		}

		public String getDescription() {
			return null;
		}

		public boolean isEnabled() {
			return true;
		}

		/**
		 * Name and data pins are plain text; a widget column returns the component itself, or ""
		 * when it is disabled so the cell shows blank, except the enable box which is always
		 * returned.
		 */
		public Object getCellValue(int columnIndex) {
			ColumnType columnType = ColumnType.getColumns().get(columnIndex);
			if (columnType == ColumnType.NAME) {
				return label;
			} else if (columnType == ColumnType.DATA_PINS) {
				return dataPins;
			}
			JComponent c = getComponentForColumn(columnType);
			if (c != null) {
				boolean isEn = c.isEnabled();
				if (!isEn && columnType != ColumnType.ENABLE) {
					return "";
				}
				return c;
			}
			// Reached only for a column with no widget, such as RX_RECCLK without recovered
			// clocks.
			return this;
		}
	}

	/**
	 * Table columns in display order. columnIndex and columns are enum-wide static state shared by
	 * every panel, so the last initColumns call decides indices for all instances.
	 */
	public enum ColumnType {
		NAME("Channel", "CHANNEL"), ENABLE("Enable", "ENABLE"),
		TX_REFCLK("TX Ref Clk Source", "TX_REFCLK"), RX_REFCLK("RX Ref Clk Source", "RX_REFCLK"),
		RX_RECCLK("Drive recovered RX clock", "RX_RECCLK"),
		DATA_PINS("Data pins", "DATA_PINS");

		static private List<ColumnType> columns = null;

		static public ColumnType valueOfName(String name) {
			return Enum.valueOf(ColumnType.class, name);
		}

		/**
		 * Stays -1 until initColumns runs and for RX_RECCLK whenever recovered clocks are off.
		 */
		private int columnIndex = -1;
		private String label;
		private String key;

		ColumnType(String label, String key) {
			this.key = key;
			this.label = label;
		}

		public String getLabel() {
			return this.label;
		}

		public String getKey() {
			return this.key;
		}

		public int getColumnIndex() {
			return columnIndex;
		}

		// keep track of the columns that are used, so we can recompute indices correctly based on
		// the recclk flag
		static public void initColumns(boolean hasRecClk) {
			// Example: without recovered clocks NAME=0, ENABLE=1, TX_REFCLK=2, RX_REFCLK=3,
			// DATA_PINS=4; with them RX_RECCLK=4 and DATA_PINS=5.
			int colIndex = 0;
			List<ColumnType> cols = new ArrayList<>();
			for (ColumnType colType : ColumnType.values()) {
				boolean useCol = hasRecClk || (colType != RX_RECCLK);
				if (useCol) {
					cols.add(colType);
					colType.columnIndex = colIndex++;
				}
			}
			// An earlier call with hasRecClk true would have left RX_RECCLK at 4, so it is reset
			// here.
			if (!hasRecClk) { // mark the unused column with -1
				RX_RECCLK.columnIndex = -1;
			}
			columns = cols;
		}

		/**
		 * Null before the first initColumns call, which is why the table model initialises lazily.
		 */
		static public List<ColumnType> getColumns() {
			return columns;
		}
	}

	protected class ChannelTableModel extends ExpandableTableModel {
		ChannelTreePanel treePanel;

		public ChannelTableModel(List<ChannelRow> items, ChannelTreePanel treePanel) {
			super(items);
			this.treePanel = treePanel;
		}

		@Override
		public int getColumnCount() {
			// The model can be asked for columns before parseMetaParams has run initColumns.
			if (ColumnType.getColumns() == null) {
				ColumnType.initColumns(hasRecClk);
			}
			return ColumnType.getColumns().size();
		}

		@Override
		public String getColumnName(int column) {
			if (ColumnType.getColumns() == null) {
				ColumnType.initColumns(hasRecClk);
			}
			if (column < 0 || column >= ColumnType.getColumns().size()) {
				return "";
			}
			ColumnType columnType = ColumnType.getColumns().get(column);
			return columnType.getLabel();
		}

		@Override
		public Class getColumnClass(int columnIndex) {
			// Every column reports String; widgets reach the table through the custom renderer and
			// editor, not through the column class.
			return String.class;
		}
	}

	/**
	 * A row wraps either a node (group or quad) or a channel; each constructor sets exactly one of
	 * quadNode and channel.
	 */
	protected class ChannelRow extends TreeRow {
		protected ChannelNode quadNode;
		protected ChannelEntry channel;

		public ChannelRow(ChannelNode node, ExpandableTableModel model) {
			super(model);
			this.quadNode = node;
		}

		public ChannelRow(ChannelEntry channel, ExpandableTableModel model) {
			super(model);
			this.channel = channel;
		}

		boolean hasQuad() {
			return quadNode != null;
		}

		boolean hasChannel() {
			return channel != null;
		}

		/**
		 * Node rows report their node, channel rows their channel.
		 */
		@Override
		public SelectableObject getValue2() {
			if (hasQuad())
				return quadNode;

			return channel;
		}

		@Override
		public String getLabel(boolean isServerMode) {
			if (hasChannel())
				return channel.getName();
			return quadNode.getName();
		}

		public JComponent getCellComponent(int columnIndex) {
			if (hasChannel())
				return channel.getCellComponent(columnIndex);
			return quadNode.getCellComponent(columnIndex);
		}

		public boolean isEnabled() {
			if (hasChannel())
				return channel.isEnabled();
			return true;
		}

		/**
		 * Returns the row itself for node rows and the cell value or component for channel rows;
		 * null for columns out of range.
		 */
		@Override
		public Object getRawValue(int columnIndex) {
			// Columns outside the current list give null; node rows hand back the row itself.
			if (columnIndex < 0 || columnIndex >= ColumnType.getColumns().size())
				return null;
			if (hasQuad())
				return this;
			return channel.getCellValue(columnIndex);
		}

		@Override
		public boolean isCellEditable(int column) {
			return true;
		}

		@Override
		public boolean isFullSpan() {
			return hasQuad();
		}
	}

	/**
	 * Owns the channel tree table, the maps of groups, quads and channels, and the master, column
	 * and reset controls; it turns widget events into claim updates, combo refreshes and param
	 * writes.
	 */
	protected class ChannelTreePanel extends AbstractTreeTablePanel implements ActionListener, MouseHoverListener {
		protected boolean isSharedInit;
		/**
		 * Re-entry guards: JComboBox.setSelectedItem notifies ActionListeners, so programmatic
		 * selections would call actionPerformed again; busy covers user actions and updating
		 * covers rebuilds and param writes.
		 */
		protected volatile boolean busy = false;
		protected volatile boolean updating = false;
		/**
		 * Raised whenever a claim moves; refreshFor refills the affected combos and clears it.
		 */
		protected boolean needsRefresh = false;
		/**
		 * Read and cleared by Diagram.update, which does a full schematic rebuild while it is set.
		 */
		public boolean rebuildNeeded;
		protected HACGCJModel customizerModel;
		protected CollapsiblePane collapsePane;
		/**
		 * Insertion order follows the meta params, and it fixes master combo contents, the order
		 * of written lists and the default selected channel.
		 */
		protected LinkedHashMap<String, ChannelEntry> channelsById;
		protected LinkedHashMap<String, QuadEntry> quadsById;
		protected LinkedHashMap<String, QuadGroup> groupsById;
		/**
		 * Cached by findSelectedChannel and reset to null when the tree or the group selection
		 * changes.
		 */
		protected ChannelEntry selectedChannel;
		protected ResourceComboBox columnSelect;
		protected JLabel columnLabel;
		/**
		 * Null means all groups are active; otherwise only channels of this group may be on.
		 */
		protected String selectedGroupId;
		protected ResourceComboBox masterTxCombo;
		protected ResourceComboBox masterRxCombo;
		protected ResourceJButton resetButton;
		private boolean sortingOn;
		private JComponent searchBox;

		public ChannelTreePanel(HACGCJModel customizerModel, boolean isShared, HACGCGuiCustomWidget outer) {
			super(null, PAResource.GTWizardUltrascaleConfigChannels_GEN_SETTING_TREE_TABLE);
			this.customizerModel = customizerModel;
			this.collapsePane = new CollapsiblePane();
			this.collapsePane.getContentPane().setLayout(new MigLayout(
					"hidemode 3,fill,flowy,insets 1"));
			this.collapsePane.setFocusPainted(false);
			this.collapsePane.setShowExpandButton(true);
			this.collapsePane.setCollapsible(true);
			this.collapsePane.setStyle(0);
			this.collapsePane.collapse(false);
			rebuildNeeded = true;
			rebuildPending = true;
			this.channelsById = new LinkedHashMap<String, ChannelEntry>();
			this.quadsById = new LinkedHashMap<String, QuadEntry>();
			this.groupsById = new LinkedHashMap<String, QuadGroup>();
			this.selectedChannel = null;
			this.isSharedInit = isShared;
			this.selectionState = new SelectionModel2();
			this.sortingOn = false;
			this.selectedGroupId = null;
			this.columnLabel = new JLabel();
			this.columnSelect = new ResourceComboBox(PAResource.GTWizardUltrascaleConfigChannels_COLUMN_SELECT);
			// Passing null makes selectGroupById read the group from the combo's current item.
			this.columnSelect.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent theEvent)
				{
					selectGroup(null);
				}
			});
			this.masterTxCombo = new ResourceComboBox(PAResource.GTWizardUltrascaleConfigChannels_MASTER_TX);
			this.masterTxCombo.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent theEvent) {
					handleMasterAction(TX_MASTER_PARAM, null);
				}
			});
			this.masterRxCombo = new ResourceComboBox(PAResource.GTWizardUltrascaleConfigChannels_MASTER_RX);
			this.masterRxCombo.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent theEvent) {
					handleMasterAction(RX_MASTER_PARAM, null);
				}
			});
			this.resetButton = new ResourceJButton(PAResource.GTWizardUltrascaleConfigChannels_RESET);
			this.resetButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent theEvent) {
					// Goes through the outer channelTablePanel field, which is assigned once this
					// constructor returns; the listener only runs on a click afterwards.
					channelTablePanel.handleMasterAction(RESET_ALL_PARAM, null);
				}
			});
			// createModel runs last because it rebuilds the tree from params, which needs the
			// combos and the table configured.
			configureTable();
			installSelection();
			createModel();
		}

		/*
		 * Fire when user editing
		 */
		public void fireRowEvent(boolean fromGui, ColumnType colType) {
			// Writes only when fromGui differs from cacheUpdates. With cacheUpdates false, a table
			// edit (fromGui true) is written at once; with it true, table edits wait until a call
			// with fromGui false, such as the pointer leaving the panel, writes them.
			if (updating)
				return;
			updating = true;
			if (fromGui != cacheUpdates) {
				if (writeChannelParams() && !fromGui) {
					// A write triggered from outside a direct edit also refreshes the Swing UI
					// delegates.
					updateUI();
				}
			}
			// The diagram is redrawn only for direct edits and only when it is shown.
			if (fromGui && showViz) {
				if (scrollPanel != null)
					scrollPanel.update();
			}
			updating = false;
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// Reported by the hover filter; with cacheUpdates set this is where cached edits get
			// written.
			fireRowEvent(false, ColumnType.NAME);
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// Entering the right-hand table makes the left container show the diagram page.
			if (isLeft || peerPanel == null || peerPanel.leftContainer == null)
				return;
			peerPanel.leftContainer.selectPage(vizLeftPage);
		}

		@Override
		public void actionPerformed(ActionEvent ev) {
			if (busy || updating)
				return;

			String cmd = ev.getActionCommand().trim();
			// Master and reset commands are bare param names without a channel part.
			if (handleMasterAction(cmd, null)) {
				return;
			}
			busy = true;
			String tokens[] = cmd.split(" ", 2);

			if (tokens != null && tokens.length == 2) {
				Object obj = ev.getSource();
				String id = tokens[0];
				// Channel ids are compared in upper case; readList also upper-cases the stored
				// enable list.
				String channelId = tokens[1].toUpperCase();
				ChannelEntry channel = channelsById.get(channelId);
				handleAction(id, channel);
			}
			busy = false;
		}

		/**
		 * Returns true when the id was one of the master or reset commands. Reset reloads without
		 * params: every channel goes off, then refreshTitle re-enables the selected channel, so
		 * only that one stays on.
		 */
		public boolean handleMasterAction(String id, String channelId) {
			if (busy || updating)
				return false;

			busy = true;
			boolean handled = true;

			if (id.equals(TX_MASTER_PARAM)) {
				setMasterChannel(true, channelId, true);
			} else if (id.equals(RX_MASTER_PARAM)) {
				setMasterChannel(false, channelId, true);
			} else if (id.equals(RESET_ALL_PARAM)) {
				reloadChannels(false);
				if (scrollPanel != null) {
					scrollPanel.update();
				}
				channelTablePanel.repaint();
			} else {
				handled = false;
			}

			busy = false;
			return handled;
		}

		public void handleAction(String id, ChannelEntry channel) {
			if (channel == null)
				return;
			// Events from a channel whose enable box is disabled are dropped, except clock changes
			// on the selected channel while it is on, which refreshTitle may have locked as the
			// last enabled channel.
			if (!channel.enableBox.isEnabled() &&
					!(channel == findSelectedChannel() && findSelectedChannel().isChannelEnabled() &&
							!id.equalsIgnoreCase(ColumnType.ENABLE.getKey()))) {
				return;
			}
			if (id.equalsIgnoreCase(ColumnType.ENABLE.getKey())) {
				boolean currentValue = channel.isChannelEnabled();
				boolean setValue = channel.enableBox.isSelected();
				boolean auto = false;
				// ?: just toggle
				if (currentValue == setValue) {
					// When the box already matches the channel state the event did not come from a
					// box click, so the state is toggled and the box updated with it.
					setValue = !setValue;
					auto = true;
				}

				// The diagram is told to select the channel before the change so its redraw
				// centres on it.
				if (setValue && scrollPanel != null) {
					scrollPanel.diagram.selectedId = channel.getId();
					scrollPanel.diagram.selectInstance(channel.getId(), true);
				}
				this.applyEnable(channel, setValue, auto, false);

			} else if (id.equalsIgnoreCase(ColumnType.RX_RECCLK.getKey())) {
				this.applyRecClk(channel, false);
			} else if (id.equalsIgnoreCase(ColumnType.TX_REFCLK.getKey())) {
				this.applyRefClk(true, channel, false);
			} else if (id.equalsIgnoreCase(ColumnType.RX_REFCLK.getKey())) {
				this.applyRefClk(false, channel, false);
			}
		}

		/**
		 * Only enabled channels; there is no fallback to the first item, and the claim is applied
		 * only when the option was found.
		 */
		boolean selectRecByName(String chanKey, String option) {
			ChannelEntry chan = channelsById.get(chanKey);
			if (chan == null || !chan.isChannelEnabled())
				return false;
			chan.selectedRecClkId();
			boolean modified = selectComboItem(chan.recClkComboBox(), option, false);
			if (modified) {
				this.applyRecClk(chan, false);
			}

			return modified;
		}

		/**
		 * Selects without moving claims or notifying; used on first render when the stored picks
		 * only need to show.
		 */
		boolean selectRefByName(boolean isTx, String key, String option) {
			ChannelEntry chan = channelsById.get(key);
			boolean modified = false;
			if (chan == null || !chan.isChannelEnabled())
				return modified;
			modified |= selectComboItem(chan.comboFor(isTx), option, false);
			if (modified) {
				return true;
			}

			return false;
		}

		/**
		 * Selects and moves the claim, but unlike applyRefClk does not copy the pick to other
		 * channels or write params.
		 */
		boolean selectRefAndApply(boolean isTx, String key, String option) {
			ChannelEntry chan = channelsById.get(key);
			boolean modified = false;
			if (chan == null || !chan.isChannelEnabled())
				return modified;
			modified |= selectComboItem(chan.comboFor(isTx), option, false);
			if (modified) {
				applyRefClkSource(isTx, chan, false);
				return true;
			}

			return false;
		}

		/**
		 * Apply the ref clk pick of a channel, propagating it to the channels that must share it.
		 *
		 * @param isTx TX or RX combo
		 * @param changed channel whose combo changed
		 * @param active whether the change was applied programmatically
		 */
		void applyRefClk(boolean isTx, ChannelEntry changed, boolean active) {
			// Propagates a new pick as the PLL setup demands, then applies it to the changed
			// channel, refreshes combos if claims moved and reports the edit.
			if (changed == null)
				return;
			RefClkOption selected = changed.selectedRef(isTx);
			ResourceComboBox box = changed.comboFor(isTx);
			if (selected != null) {
				// Same PLL type on both sides without a TX quad PLL: the channel's other direction
				// is set to the same option.
				if (sameTxRxPll && !txQpll) {
					// matching tx and rx
					if (!selected.equals(changed.selectedRef(!isTx))) {
						changed.comboFor(!isTx).setSelectedItem(selected);
						applyRefClkSource(!isTx, changed, changed.comboFor(!isTx).isEnabled());
					}
				} else {
					// QPLL: matching quad
					if (sameTxRxPll || (isTx && txQpll && txPllSet) || (!isTx && rxQpll && rxPllSet)) {
						// Quad PLLs are shared, so every enabled channel of the quad takes the
						// option for this direction, and for the other direction as well when both
						// use the same PLL type.
						for (ChannelEntry ch : changed.quad.channels) {
							if (!ch.isChannelEnabled())
								continue;
							if (ch != changed) {
								ch.comboFor(isTx).setSelectedItem(selected);

								applyRefClkSource(isTx, ch, ch.comboFor(isTx).isEnabled());
							}
							if (sameTxRxPll) {
								ch.comboFor(!isTx).setSelectedItem(selected);
								applyRefClkSource(!isTx, ch, ch.comboFor(!isTx).isEnabled());
							}
						}
					}
				}
			}
			// set this last to potentially refresh
			applyRefClkSource(isTx, changed, box.isEnabled());

			// The changed channel's own claim was applied just before, so this refresh sees all
			// moves made in this call.
			if (needsRefresh) {
				refreshFor(changed);
			}
			// A programmatic change (active true) reports fromGui false and follows the caching
			// rule in fireRowEvent.
			fireRowEvent(!active, isTx ? ColumnType.TX_REFCLK : ColumnType.RX_REFCLK);
		}

		/**
		 * Apply the rec clk pick of a channel.
		 *
		 * @param changed channel whose combo changed
		 * @param active whether the change was applied programmatically
		 */
		void applyRecClk(ChannelEntry changed, boolean active) {
			// Nothing to do without recovered clocks; otherwise the claim moves and the rest
			// mirrors applyRefClk.
			if (changed == null || !hasRecClk)
				return;

			applyRecClkSource(changed, changed.recClkComboBox().isEnabled());

			if (needsRefresh) {
				refreshFor(changed);
			}
			fireRowEvent(!active, ColumnType.RX_RECCLK);
		}

		/**
		 * Apply enable action for given channel
		 *
		 * @param changed channel
		 * @param on new enable state
		 * @param auto whether to also set the checkbox
		 * @param active whether the change was applied programmatically
		 */
		void applyEnable(ChannelEntry changed, boolean on, boolean auto, boolean active) {
			// Order matters: state first, then counts, then refreshTitle, which may lock or force
			// the last channel, then combos, masters and finally the write.
			changed.setChannelState(on, auto);
			changed.refreshQuad();
			refreshTitle();
			if (needsRefresh) {
				refreshFor(changed);
			}
			this.refreshMasters(null, null);
			fireRowEvent(!active, ColumnType.ENABLE);
		}

		/**
		 * Entry point for the diagram menu and double click; guarded so the combo events it causes
		 * are ignored.
		 */
		void enableChannel(ChannelEntry ch, boolean state) {
			if (busy || this.updating)
				return;
			busy = true;
			applyEnable(ch, state, true, true);
			busy = false;
		}

		/**
		 * Entry point for the diagram menu; ignored while the combo is disabled or the option is
		 * not listed.
		 */
		void selectRefOption(boolean isTx, ChannelEntry channel, String override) {
			if (channel == null || busy || this.updating)
				return;

			busy = true;
			ResourceComboBox refBox = channel.comboFor(isTx);
			if (refBox.isEnabled() && selectComboItem(refBox, override, false)) {
				this.applyRefClk(isTx, channel, true);
			}
			busy = false;
		}

		/**
		 * Recovered clock counterpart of selectRefOption.
		 */
		void selectRecOption(ChannelEntry channel, String override) {
			if (channel == null || busy || this.updating)
				return;

			busy = true;
			ResourceComboBox recBox = channel.recClkComboBox();
			if (recBox.isEnabled() && selectComboItem(recBox, override, false)) {
				this.applyRecClk(channel, true);
			}
			busy = false;
		}

		// moves the channel's ref clk usage from its previous option to the selected one
		void applyRefClkSource(boolean isTx, ChannelEntry channel, boolean enabled) {
			// The old option's claim is released in the quad that provided it, then the new one is
			// claimed there when allowed; the recorded option is updated whether or not a claim is
			// made.
			RefClkOption selected = channel.selectedRef(isTx);
			RefClkOption previous;
			boolean claim;
			if (isTx) {
				previous = channel.txRef;
				channel.txRef = selected;
				// A claim is made only while the combo is enabled and the direction has a PLL
				// type.
				claim = enabled && txPllSet;
			} else {
				previous = channel.rxRef;
				channel.rxRef = selected;
				claim = enabled && rxPllSet;
			}
			if (previous != null) {
				QuadEntry quad = quadsById.get(previous.quadKey);
				if (quad != null && quad.removeChannelRef(isTx, channel, previous.chanKey)) {
					needsRefresh = true;
				}
			}
			if (claim && selected != null) {
				QuadEntry quad = quadsById.get(selected.quadKey);
				if (quad != null && quad.addChannelRef(isTx, channel, selected.chanKey)) {
					needsRefresh = true;
				}
			}
		}

		// moves the channel's rec clk claim from its previous option to the selected one
		void applyRecClkSource(ChannelEntry channel, boolean enabled) {
			// Recovered clock keys belong to the channel's own quad, so no lookup by option quad
			// is needed here.
			if (!hasRecClk) {
				return;
			}
			RefClkOption selected = channel.selectedRecClk();
			RefClkOption previous = channel.recClk;
			channel.recClk = selected;
			boolean claim = enabled && rxPllSet;
			QuadEntry quad = channel.quad;
			if (previous != null && quad.releaseRecClk(channel, previous.chanKey)) {
				needsRefresh = true;
			}
			if (claim && selected != null && quad.claimRecClk(channel, selected.chanKey)) {
				needsRefresh = true;
			}
		}

		/**
		 * stop.quad.quadRow is the group row, so a non-null stop refreshes every channel of the
		 * same group; null refreshes all channels.
		 */
		void refreshFor(ChannelEntry stop) {
			for (ChannelEntry ch : channelsById.values()) {
				if (ch != null && (stop == null || ch.quad.quadRow == stop.quad.quadRow)) {
					ch.refreshRefCombos(null);
				}
			}

			needsRefresh = false;
		}

		/**
		 * Sums the group counts, so callers refresh quad counts first.
		 */
		void refreshTitle() {
			int enabled = 0;
			int total = 0;
			for (QuadGroup g : groupsById.values()) {
				enabled += g.enabledCount;
				total += g.totalCount;
			}
			ChannelEntry channel = findSelectedChannel();
			if (channel != null) {
				/* Prevent last chan from being disabled */
				if (channel.isChannelEnabled() && enabled == 1) {
					// The selected channel is the last one on, so its box is locked to keep at
					// least one channel enabled.
					channel.enableBox.setEnabled(false);
				} else if (enabled <= 0) {
					// No channel is on, e.g. after a reset, so the selected channel is forced on,
					// locked and selected in the table.
					channel.setChannelState(true, true);
					channel.refreshQuad();
					channel.enableBox.setEnabled(false);
					this.selectRowById(channel.getId());
					needsRefresh = true;
				} else {
					// Otherwise its box is unlocked; if it is off its combos are refreshed, which
					// has no effect while they stay disabled.
					channel.enableBox.setEnabled(enabledFlag);
					if (!channel.isChannelEnabled()) {
						channel.refreshRefCombos(null);
					}
				}
			}
			// Example: 2 of 8 channels on gives "Channel table (2/8 channels used)".
			String title = "Channel table (" + channelsUsedText(enabled, total) + ")";
			this.collapsePane.setTitle(title);
		}

		@Override
		protected SortableTable createTable() {
			// Clock columns get a combo editor by default; getCellEditor replaces it with the
			// row's own widget.
			table3 = new ChannelTable(getResource()) {

				@Override
				public TableCellEditor createColumnEditor(int column) {
					boolean validColumn = column >= 0 && column < ColumnType.getColumns().size();
					if (validColumn) {
						ColumnType colType = ColumnType.getColumns().get(column);
						if (colType == ColumnType.TX_REFCLK || colType == ColumnType.RX_REFCLK || colType == ColumnType.RX_RECCLK) {
							return new ChannelCellEditor(new ResourceComboBox((Resource2) null));
						}
					}
					return null;
				}

				@Override
				public TableCellEditor getCellEditor(int row, int column) {
					// The super call's result is discarded; the editor is built from the row's
					// live component so edits go straight to that channel's widget.
					super.getCellEditor(row, column);
					Row rowItem = getRowAt(row);
					assert rowItem instanceof ChannelRow;
					ChannelRow channelRow = (ChannelRow) rowItem;
					JComponent editor = channelRow.getCellComponent(column);
					return createEditorFor(editor, ColumnType.getColumns().get(column));
				}
			};
			return table3;
		}

		// applies the parsed meta settings to the widgets and column headers
		private void applyMetaSettings() {
			// Applies only once per successful parse; parseMetaParams sets the flag and this
			// resets it.
			if (!metaParsed) {
				return;
			}
			metaParsed = false;
			setAllColumns(multiColumn);
			if (columnLabel != null) {
				columnLabel.setText(columnSelText);
			}
			if (columnSelect != null) {
				columnSelect.setToolTipText(columnSelTooltip);
			}
			// A master combo shows only when its direction has a PLL type and a non-empty label.
			masterTxCombo.setVisible(txPllSet && !txMasterLabel.isEmpty());
			masterRxCombo.setVisible(rxPllSet && !rxMasterLabel.isEmpty());
			resetButton.setVisible(!resetButtonText.isEmpty());
			hasButtons = masterTxCombo.isVisible() || masterRxCombo.isVisible() || resetButton.isVisible()
					|| columnSelect.isVisible();
			if (!isLeft) {
				getColumnAt(ColumnType.TX_REFCLK.getColumnIndex()).setHeaderValue(txRefClkHeader);
				getColumnAt(ColumnType.RX_REFCLK.getColumnIndex()).setHeaderValue(rxRefClkHeader);
				getColumnAt(ColumnType.DATA_PINS.getColumnIndex()).setHeaderValue(dataPinsHeader);
				if (hasRecClk) {
					getColumnAt(ColumnType.RX_RECCLK.getColumnIndex()).setHeaderValue(rxRecClkHeader);
				}
				if (colSizes != null) {
					// Six entries with recovered clocks, five without, in column order; e.g.
					// "120,60,150,150,200" sets Name, Enable, TX, RX and Data pins widths.
					if (hasRecClk && colSizes.length == 6) {
						setMinWidth(ColumnType.NAME.getColumnIndex(), Integer.parseInt(colSizes[0].trim()));
						setMinWidth(ColumnType.ENABLE.getColumnIndex(), Integer.parseInt(colSizes[1].trim()));
						setMinWidth(ColumnType.TX_REFCLK.getColumnIndex(), Integer.parseInt(colSizes[2].trim()));
						setMinWidth(ColumnType.RX_REFCLK.getColumnIndex(), Integer.parseInt(colSizes[3].trim()));
						setMinWidth(ColumnType.RX_RECCLK.getColumnIndex(), Integer.parseInt(colSizes[4].trim()));
						setMinWidth(ColumnType.DATA_PINS.getColumnIndex(), Integer.parseInt(colSizes[5].trim()));
					} else if (colSizes.length == 5) {
						setMinWidth(ColumnType.NAME.getColumnIndex(), Integer.parseInt(colSizes[0].trim()));
						setMinWidth(ColumnType.ENABLE.getColumnIndex(), Integer.parseInt(colSizes[1].trim()));
						setMinWidth(ColumnType.TX_REFCLK.getColumnIndex(), Integer.parseInt(colSizes[2].trim()));
						setMinWidth(ColumnType.RX_REFCLK.getColumnIndex(), Integer.parseInt(colSizes[3].trim()));
						setMinWidth(ColumnType.DATA_PINS.getColumnIndex(), Integer.parseInt(colSizes[4].trim()));
					} else {
						AppEnvironment.printLine("ERROR: expected 5 or 7 values for COL_SIZES in GUI_GT_TYPE_INFO got "
								+ colSizes.length + ": " + Arrays.toString(colSizes));
					}
				} else {
					AppEnvironment.printLine("ERROR: expected value for COL_SIZES in GUI_GT_TYPE_INFO");
				}
			}
		}

		// parses "name|value|quad|channel" rows of ref clk options for a quad
		private ArrayList<RefClkOption> parseRefOptions(String errKey, String rawOpts, String quadId) {
			// Each option is four "|"-separated fields: name, value, quad, key. Example: "Local
			// 0|clk0||clk0" gives one option whose empty quad field becomes the current quad id.
			ArrayList<RefClkOption> options = new ArrayList<>();
			String key = errKey + " " + quadId;
			for (ArrayList<String> row : parseRows(key, rawOpts, 4, "\\|")) {
				String name = row.get(0);
				String value = row.get(1);
				String quadKey = row.get(2);
				String chanKey = row.get(3);
				if (quadKey.isEmpty()) {
					quadKey = quadId;
				}
				options.add(new RefClkOption(name, value, quadKey, chanKey));
			}
			parseMapKv(key, rawOpts, new LinkedHashMap<String, String>(), "\\|");
			return options;
		}

		// rebuilds groups, quads and channels from the meta params, keeping the expanded rows
		private void buildTree() {
			// Read uncached so a rebuild always sees the current layout.
			String quadInfo = ChannelConfigPanel.this.getMetaParamValue(GT_QUAD_INFO_PARAM, false);
			if (quadInfo == null) {
				return;
			}
			// Expanded rows are remembered by position and re-expanded later when positions still
			// line up.
			HashSet<Integer> expandedIndexes = new HashSet<>();
			List rows = treeModel.getRows(true);
			int index = 0;
			for (ChannelRow row : (List<ChannelRow>) rows) {
				if (row.isExpanded()) {
					expandedIndexes.add(index);
				}
				index++;
			}
			rebuildNeeded = true;
			groupsById.clear();
			quadsById.clear();
			channelsById.clear();
			selectedChannel = null;
			// Clears model rows and stored expansion before new rows are added.
			onCleanup();
			String chanInfo = ChannelConfigPanel.this.getMetaParamValue(GT_CHAN_INFO_PARAM, false);
			if (chanInfo.isEmpty()) {
				return;
			}
			HashMap<String, ChannelRow> groupRows = new HashMap<>();
			HashMap<String, ChannelRow> quadRows = new HashMap<>();
			// Quad rows have 7 fields from data version 2 on (separate RX refclk source), else 6
			// with RX reusing the TX field.
			boolean hasRxRefColumn = dataVersion > 1;
			int columns = hasRxRefColumn ? 7 : 6;
			// Row fields: quad id, quad label, SLR, group id, group label, TX refclk sources, and
			// optionally RX sources. Java's split drops trailing empty strings, so an empty last
			// field changes the item count and parseRows then yields no rows at all.
			for (ArrayList<String> quadRow : parseRows(GT_QUAD_INFO_PARAM, quadInfo, columns, "#")) {
				String quadId = quadRow.get(0);
				String quadLabel = quadRow.get(1);
				String slr = quadRow.get(2);
				String groupId = quadRow.get(3);
				String groupLabel = quadRow.get(4);
				String txRefSrc = quadRow.get(5);
				String rxRefSrc = hasRxRefColumn ? quadRow.get(6) : txRefSrc;
				// A group row is created the first time a quad names its group id.
				ChannelRow groupRow = groupRows.get(groupId);
				if (groupRow == null) {
					QuadGroup group = new QuadGroup(groupId, groupLabel);
					groupRow = createNodeRow(group, null, groupRows);
					groupsById.put(groupId, group);
				}
				ArrayList<RefClkOption> txOptions = parseRefOptions("GUI_GT_QUAD_INFO-TX-REFCLK_SRC", txRefSrc, quadId);
				ArrayList<RefClkOption> rxOptions = parseRefOptions("GUI_GT_QUAD_INFO-RX-REFCLK_SRC", rxRefSrc, quadId);
				// The group row and group id are passed, which is why QuadEntry.quadRow and
				// quadKey refer to the group.
				QuadEntry quad = new QuadEntry(groupRow, groupId, quadId, quadLabel, txOptions, rxOptions, slr, this);
				if (groupRow.quadNode instanceof QuadGroup) {
					((QuadGroup) groupRow.quadNode).quads.add(quad);
				}
				createNodeRow(quad, groupRow, quadRows);
				quadsById.put(quad.getId(), quad);
			}
			if (quadsById.isEmpty()) {
				return;
			}
			// Channel rows have five fields: quad id, channel id, label, extra info, pins;
			// channels naming an unknown quad are skipped.
			for (ArrayList<String> chanRow : parseRows(GT_CHAN_INFO_PARAM, chanInfo, 5, "#")) {
				String quadId = chanRow.get(0);
				String chanId = chanRow.get(1);
				String chanLabel = chanRow.get(2);
				String extraInfo = chanRow.get(3);
				String pinInfo = chanRow.get(4);
				ChannelRow quadRow = quadRows.get(quadId);
				ChannelNode node = quadRow != null ? quadRow.quadNode : null;
				if (node != null && node instanceof QuadEntry) {
					String dataPins;
					if (pinInfo == null) {
						dataPins = "";
					} else {
						// Pin info alternates keys and values separated by whitespace; the first
						// pair describes the channel. Example: "CH X0Y0 RXP A1 RXN A2" gives "CH:
						// X0Y0; Data pins :A1, A2".
						Map<String, String> pins = parseMapKv("GUI_GT_CHAN_INFO-DATA-PINS", pinInfo,
								new LinkedHashMap<String, String>(), "\\s+");
						String pinList = "";
						boolean first = true;
						String prefix = "";
						for (Map.Entry<String, String> pin : pins.entrySet()) {
							if (first) {
								// the first pair describes the channel, the rest are data pins
								first = false;
								prefix = pin.getKey() + ": " + pin.getValue() + "; Data pins :";
								continue;
							}
							pinList = pinList + pin.getValue() + ", ";
						}
						dataPins = prefix + pinList.replaceAll(", $", "");
					}
					ChannelEntry channel = new ChannelEntry(this, (QuadEntry) node, chanId, chanLabel, extraInfo, dataPins);
					createChannelRow(channel, quadRow);
					channelsById.put(chanId, channel);
				}
			}
			// Without MULTI_COLUMN, all groups are shown together only when there is at most one
			// group.
			if (!multiColumn) {
				setAllColumns(groupsById.size() < 2);
			}
			treeModel.refreshRows();
			ArrayList<ChannelRow> toExpand = new ArrayList<>();
			List rowsAfter = treeModel.getRows(true);
			boolean anyExpanded = false;
			int rowIndex = 0;
			for (ChannelRow row : (List<ChannelRow>) rowsAfter) {
				if (row.isExpanded()) {
					anyExpanded = true;
				} else if (expandedIndexes.contains(rowIndex)) {
					toExpand.add(row);
				}
				rowIndex++;
			}
			// Expansion is restored only if nothing is expanded after the refresh: saved positions
			// first, else the first level.
			if (!anyExpanded) {
				if (toExpand.isEmpty()) {
					treeModel.expandFirstLevel();
				} else {
					treeModel.expandRows(toExpand, false);
				}
			}
		}

		private void rebuildAll() {
			reloadChannels(true);
		}

		int reloadCount = 0;

		// rebuilds the tree and restores the channel state, from the params or from the defaults
		private void reloadChannels(boolean fromParams) {
			// Metadata is re-read first so flags, headers and columns are current before the tree
			// is built.
			parseMetaParams();
			applyMetaSettings();
			buildTree();
			if (quadsById.isEmpty()) {
				return;
			}
			if (channelsById.isEmpty()) {
				return;
			}
			reloadCount++;
			for (QuadEntry quad : quadsById.values()) {
				quad.clearLookups();
			}
			// Single-column mode applies only when loading from params with several groups and
			// MULTI_COLUMN off; then only one group's channels may be on.
			boolean singleGroup = fromParams && !multiColumn && groupsById.size() > 1;
			if (singleGroup) {
				selectedChannel = null;
			}
			ArrayList<String> enabledIds = null;
			Map<String, String> rxRefClks = null;
			Map<String, String> txRefClks = null;
			Map<String, String> recClks = null;
			String txMaster = null;
			String rxMaster = null;
			String previousGroupId = this.selectedGroupId;
			if (fromParams) {
				enabledIds = readList(CHANNEL_ENABLE_PARAM, true);
				rxRefClks = readMapParam(RX_REFCLK_PARAM, new LinkedHashMap<String, String>());
				txRefClks = readMapParam(TX_REFCLK_PARAM, new LinkedHashMap<String, String>());
				if (hasRecClk) {
					recClks = readMapParam(RX_RECCLK_PARAM, new LinkedHashMap<String, String>());
				}
				// The stored master ids are trimmed before use.
				txMaster = getCustomizer().getParamValue(TX_MASTER_PARAM).trim();
				rxMaster = getCustomizer().getParamValue(RX_MASTER_PARAM).trim();
				this.selectedGroupId = null;
				// The group of the stored masters is used, and TX is checked last so its group
				// wins.
				if (singleGroup) {
					if (rxMaster != null) {
						ChannelEntry master = channelsById.get(rxMaster);
						if (master != null) {
							this.selectedGroupId = master.quadKeyOf();
						}
					}
					if (txMaster != null) {
						ChannelEntry master = channelsById.get(txMaster);
						if (master != null) {
							this.selectedGroupId = master.quadKeyOf();
						}
					}
				}
			}
			int enabledCount = 0;
			String groupId = this.selectedGroupId;
			// Channels listed in the enable param are switched on, the rest off; all go through
			// setChannelState so claims are rebuilt in map order.
			for (Map.Entry<String, ChannelEntry> entry : channelsById.entrySet()) {
				String key = entry.getKey();
				ChannelEntry value = entry.getValue();
				boolean listed = enabledIds != null && enabledIds.contains(key);
				// With no master to go by, the first listed channel in map order fixes the group.
				if (listed && singleGroup && groupId == null) {
					groupId = value.quadKeyOf();
				}
				if (listed && (groupId == null || groupId.equalsIgnoreCase(value.quadKeyOf()))) {
					value.setChannelState(true, true);
					enabledCount++;
					continue;
				}
				value.setChannelState(false, true);
			}
			// Stored clock picks are applied only when something was switched on and params are
			// the source.
			if (enabledCount > 0 && fromParams) {
				boolean allApplied = true;
				if (rxRefClks != null && !rxRefClks.isEmpty()) {
					for (Map.Entry<String, String> entry : rxRefClks.entrySet()) {
						boolean applied = selectRefAndApply(false, entry.getKey(), entry.getValue());
						allApplied = allApplied && applied;
					}
				}
				if (txRefClks != null && !txRefClks.isEmpty()) {
					for (Map.Entry<String, String> entry : txRefClks.entrySet()) {
						boolean applied = selectRefAndApply(true, entry.getKey(), entry.getValue());
						allApplied = allApplied && applied;
					}
				}
				// Some stored picks were not selectable because of claims made in map order;
				// before the panel is initialized, the channels are replayed in natural id order.
				if (!allApplied && !initialized) {
					// re-apply the stored ref clocks in channel order, cycling other channels' tx options
					// until the wanted value becomes selectable
					Map<String, String> rxByChannel = new HashMap<>();
					Map<String, String> txByChannel = new HashMap<>();
					enabledIds.sort(StringUtils2.naturalOrder());
					for (String chanId : enabledIds) {
						// Channels missing from a stored map fall back to "clk0".
						String rxClk = "clk0";
						if (rxRefClks.containsKey(chanId)) {
							rxClk = rxRefClks.get(chanId);
						}
						rxByChannel.put(chanId, rxClk);
						String txClk = "clk0";
						if (txRefClks.containsKey(chanId)) {
							txClk = txRefClks.get(chanId);
						}
						txByChannel.put(chanId, txClk);
					}
					if (rxByChannel != null && !rxByChannel.isEmpty() && txByChannel != null && !txByChannel.isEmpty()) {
						List<Map.Entry<String, ChannelEntry>> sortedChannels = new LinkedList<>();
						sortedChannels.addAll(channelsById.entrySet());
						Collections.sort(sortedChannels, new Comparator<Map.Entry<String, ChannelEntry>>() {
							@Override
							public int compare(Map.Entry<String, ChannelEntry> first, Map.Entry<String, ChannelEntry> second) {
								return StringUtils2.naturalOrder().compare(first.getKey(), second.getKey());
							}
						});
						// All channels go off without touching their boxes, releasing every claim
						// before the ordered replay.
						for (Map.Entry<String, ChannelEntry> entry : channelsById.entrySet()) {
							entry.getValue().setChannelState(false, false);
						}
						for (Map.Entry<String, ChannelEntry> entry : sortedChannels) {
							String key = entry.getKey();
							ChannelEntry value = entry.getValue();
							boolean listed = enabledIds != null && enabledIds.contains(key);
							if (listed && singleGroup && groupId == null) {
								groupId = value.quadKeyOf();
							}
							if (listed && (groupId == null || groupId.equalsIgnoreCase(value.quadKeyOf()))) {
								value.setChannelState(true, true);
								if (rxByChannel.containsKey(value.getId())) {
									ResourceComboBox rxBox = value.comboFor(false);
									if (selectComboItem(rxBox, rxByChannel.get(value.getId()), false)) {
										selectRefAndApply(false, value.getId(), rxByChannel.get(value.getId()));
										if (txByChannel.containsKey(value.getId())
												&& selectComboItem(value.comboFor(true), txByChannel.get(value.getId()), false)) {
											selectRefAndApply(true, value.getId(), txByChannel.get(value.getId()));
										}
										continue;
									}
									boolean found = false;
									// If the stored RX pick is not offered, other enabled
									// channels' TX options are stepped through until it appears in
									// this channel's RX combo.
									for (Map.Entry<String, String> txEntry : txByChannel.entrySet()) {
										if (found) {
											break;
										}
										ChannelEntry other = channelsById.get(txEntry.getKey());
										if (!other.isChannelEnabled() || txEntry.getKey().equals(entry.getKey())) {
											continue;
										}
										ResourceComboBox otherBox = other.comboFor(true);
										for (int i = 0; i < otherBox.getModel().getSize() && !found; i++) {
											otherBox.setSelectedItem(otherBox.getModel().getElementAt(i));
											applyRefClk(true, other, false);
											if (selectComboItem(rxBox, rxByChannel.get(value.getId()), false)) {
												applyRefClk(false, value, false);
												found = true;
												break;
											}
										}
									}
								}
							}
							if (txByChannel.containsKey(value.getId())) {
								ResourceComboBox txBox = value.comboFor(true);
								if (selectComboItem(txBox, txByChannel.get(value.getId()), false)) {
									selectRefAndApply(true, value.getId(), txByChannel.get(value.getId()));
									continue;
								}
								boolean found = false;
								// The same search is done for a TX pick that is not offered.
								for (Map.Entry<String, String> txEntry : txByChannel.entrySet()) {
									if (found) {
										break;
									}
									ChannelEntry other = channelsById.get(txEntry.getKey());
									if (other.isChannelEnabled() && !txEntry.getKey().equals(entry.getKey())) {
										ResourceComboBox otherBox = other.comboFor(true);
										for (int i = 0; i < otherBox.getModel().getSize() && !found; i++) {
											otherBox.setSelectedItem(otherBox.getModel().getElementAt(i));
											applyRefClk(true, other, false);
											if (selectComboItem(txBox, txByChannel.get(value.getId()), false)) {
												applyRefClk(true, value, false);
												found = true;
												break;
											}
										}
									}
								}
							}
						}
					}
				}
				// Recovered clocks come after reference clocks because their availability depends
				// on PLL usage in the quad.
				if (recClks != null && !recClks.isEmpty()) {
					for (Map.Entry<String, String> entry : recClks.entrySet()) {
						selectRecByName(entry.getKey(), entry.getValue());
					}
				}
			}
			// In single-column mode the combo and group selection are rebuilt; otherwise counts
			// and title are refreshed directly.
			if (singleGroup) {
				if (groupId != null) {
					selectGroupById(groupId, false);
				} else {
					this.selectedGroupId = previousGroupId;
				}
				fillGroupCombo();
				applyGroupSelection();
			} else {
				for (QuadEntry quad : quadsById.values()) {
					quad.refreshCountsQuad();
				}
				refreshTitle();
			}
			// After loading from params all combos are refilled; on first render the stored picks,
			// or "clk0", are re-selected for display only.
			if (fromParams || needsRefresh) {
				refreshFor(null);
				if (firstRender && rxRefClks != null && !rxRefClks.isEmpty()) {
					for (Map.Entry<String, ChannelEntry> entry : channelsById.entrySet()) {
						String key = entry.getKey();
						ChannelEntry value = entry.getValue();
						if (!rxRefClks.containsKey(key)) {
							selectRefByName(false, key, "clk0");
						} else {
							selectRefByName(false, key, rxRefClks.get(key));
						}
						if (!txRefClks.containsKey(key)) {
							selectRefByName(true, key, "clk0");
							continue;
						}
						selectRefByName(true, key, txRefClks.get(key));
					}
					firstRender = false;
				}
			}
			// Masters are refreshed with the stored ids when loading from params, or with the
			// current combo picks otherwise.
			if (fromParams || !singleGroup) {
				refreshMasters(txMaster, rxMaster);
			}
		}

		// refills the master combos with the enabled channels
		void refreshMasters(String txMaster, String rxMaster) {
			// Refills both master combos with enabled channels in map order; null arguments mean
			// keep the current combo pick.
			boolean hasTx = masterTxCombo != null && masterTxCombo.isVisible();
			boolean hasRx = masterRxCombo != null && masterRxCombo.isVisible();
			if (!hasTx && !hasRx) {
				return;
			}
			if (txMaster == null) {
				txMaster = hasTx && masterTxCombo.getSelectedItem() != null ? masterTxCombo.getSelectedItem().toString() : "";
			}
			if (rxMaster == null) {
				rxMaster = hasRx && masterRxCombo.getSelectedItem() != null ? masterRxCombo.getSelectedItem().toString() : "";
			}
			if (hasTx) {
				masterTxCombo.removeAllItems();
			}
			if (hasRx) {
				masterRxCombo.removeAllItems();
			}
			boolean first = true;
			String txSelected = "";
			String rxSelected = "";
			for (ChannelEntry channel : channelsById.values()) {
				if (!channel.isChannelEnabled()) {
					continue;
				}
				if (hasTx) {
					masterTxCombo.addItem(channel.getId());
					// The first enabled channel is selected, then replaced by an id matching the
					// wanted master; e.g. wanted "CH2" among CH0, CH2 ends on CH2, while an
					// unknown id ends on CH0.
					if (first || !txMaster.isEmpty() && txMaster.equalsIgnoreCase(channel.getId())) {
						txSelected = channel.getId();
						masterTxCombo.setSelectedItem(txSelected);
					}
				}
				if (hasRx) {
					masterRxCombo.addItem(channel.getId());
					if (first || !rxMaster.isEmpty() && rxMaster.equalsIgnoreCase(channel.getId())) {
						rxSelected = channel.getId();
						masterRxCombo.setSelectedItem(rxSelected);
					}
				}
				first = false;
			}
			if (hasTx) {
				// The combo is editable only with more than one candidate.
				boolean several = masterTxCombo.getItemCount() > 1;
				masterTxCombo.setEnabled(enabledFlag && several);
				if (several && !txMaster.equalsIgnoreCase(txSelected)) {
					setMasterChannel(true, txSelected, false);
				}
			}
			if (hasRx) {
				boolean several = masterRxCombo.getItemCount() > 1;
				masterRxCombo.setEnabled(enabledFlag && several);
				if (several && !rxMaster.equalsIgnoreCase(rxSelected)) {
					setMasterChannel(false, rxSelected, false);
				}
			}
		}

		/**
		 * Lazily picks a default: with no group selected the loop leaves the last channel in map
		 * order; with a group, its first channel.
		 */
		private ChannelEntry findSelectedChannel() {
			if (selectedChannel == null) {
				if (selectedGroupId == null) {
					if (channelsById != null) {
						// ends on the last channel
						Iterator<ChannelEntry> it = channelsById.values().iterator();
						while (it.hasNext()) {
							selectedChannel = it.next();
						}
					}
				} else if (groupsById != null) {
					QuadGroup group = groupsById.get(selectedGroupId);
					if (group != null) {
						selectedChannel = group.firstChannelOfGroup();
					}
				}
			}
			return selectedChannel;
		}

		// writes the channel state to the customizer params
		private boolean writeChannelParams() {
			// Builds space-separated lists from enabled channels in map order and writes the ones
			// that changed; e.g. CH0 on with TX clk1 and RX on the default gives enable "CH0", TX
			// "CH0 clk1" and RX "".
			if (channelsById == null || channelsById.isEmpty()) {
				return false;
			}
			int enabledCount = 0;
			StringBuilder enabledList = new StringBuilder();
			StringBuilder rxRefList = new StringBuilder();
			StringBuilder txRefList = new StringBuilder();
			StringBuilder recClkList = new StringBuilder();
			for (Map.Entry<String, ChannelEntry> entry : channelsById.entrySet()) {
				String key = entry.getKey();
				ChannelEntry value = entry.getValue();
				if (value.isChannelEnabled()) {
					enabledCount++;
					enabledList.append(key).append(" ");
					if (rxPllSet) {
						String rxRef = value.selectedRefId(false);
						// Picks equal to REFCLK_DEFAULT are left out of the lists.
						if (!rxRef.isEmpty() && !rxRef.equals(refClkDefault)) {
							rxRefList.append(key).append(" ").append(rxRef).append(" ");
						}
						if (hasRecClk) {
							String rec = value.selectedRecClkId();
							if (!rec.isEmpty() && !rec.equals(recClkUnsetValue)) {
								recClkList.append(key).append(" ").append(rec).append(" ");
							}
						}
					}
					if (txPllSet) {
						String txRef = value.selectedRefId(true);
						if (!txRef.isEmpty() && !txRef.equals(refClkDefault)) {
							txRefList.append(key).append(" ").append(txRef).append(" ");
						}
					}
				}
			}
			// With nothing on, the selected channel's name is written as the enable list.
			if (enabledCount == 0) {
				if (findSelectedChannel() == null) {
					return false;
				}
				enabledList.append(findSelectedChannel().getName());
			}
			LinkedHashMap<String, String> params = new LinkedHashMap<>();
			params.put(CHANNEL_ENABLE_PARAM, enabledList.toString().trim());
			params.put(TX_REFCLK_PARAM, txRefList.toString().trim());
			params.put(RX_REFCLK_PARAM, rxRefList.toString().trim());
			if (hasRecClk) {
				params.put(RX_RECCLK_PARAM, recClkList.toString().trim());
			}
			if (masterTxCombo != null && masterTxCombo.isVisible() && masterTxCombo.getSelectedItem() != null) {
				params.put(TX_MASTER_PARAM, masterTxCombo.getSelectedItem().toString().trim());
			}
			if (masterRxCombo != null && masterRxCombo.isVisible() && masterRxCombo.getSelectedItem() != null) {
				params.put(RX_MASTER_PARAM, masterRxCombo.getSelectedItem().toString().trim());
			}
			// Only params whose value changed are pushed; the return says whether any were.
			return writeParams(params);
		}

		/**
		 * Makes the first setAllColumns call apply its choice even when the selection already
		 * looks right.
		 */
		private boolean firstColumnPending = true;

		// shows all columns at once, or only the column picked in the column select
		private void setAllColumns(boolean flag) {
			// True shows all groups and hides the column select; false enables single-column mode
			// with the first or current group.
			if (columnSelect == null || isLeft)
				return;
			this.columnSelect.setVisible(!flag);
			if (columnLabel != null) {
				columnLabel.setVisible(!flag);
			}
			boolean updated = false;
			if (flag) {
				if (this.firstColumnPending || this.selectedGroupId != null) {
					this.selectedGroupId = null;
					this.selectedChannel = null;
					updated = true;
				}
			} else if (this.firstColumnPending || this.selectedGroupId == null) {
				fillGroupCombo();
				updated = true;
			}

			if (updated) {
				firstColumnPending = false;
				applyGroupSelection();
			}
		}

		/**
		 * Only enable channels of the selected column
		 */
		void applyGroupSelection() {
			// Channels outside the selected group are switched off and their controls disabled;
			// then counts, title, masters and diagram are refreshed.
			if (this.groupsById == null || isLeft)
				return;
			for (QuadGroup group : this.groupsById.values()) {
				if (group == null)
					continue;
				boolean groupEnabled = selectedGroupId == null || group.getId().equalsIgnoreCase(selectedGroupId);

				for (QuadEntry quad : group.quads) {
					if (quad == null)
						continue;
					for (ChannelEntry ch : quad.channels) {
						if (ch == null)
							continue;
						// Turned off by disabling combos and clearing the box directly, without
						// setChannelState.
						if (ch.isChannelEnabled() && !groupEnabled) {
							ch.setEnabledState(false);
							ch.enableBox.setSelected(false);
							ch.refreshRefCombos(null);
						}
						ch.setControlsEnabled(groupEnabled);
					}
				}
			}
			// The cached selected channel may lie in another group, so it is reset for
			// findSelectedChannel.
			selectedChannel = null;
			rebuildPending = true;

			if (this.quadsById != null) {
				for (QuadEntry q : this.quadsById.values()) {
					q.refreshCountsQuad();
				}
				this.refreshTitle();
				this.refreshMasters(null, null);
			}

			if (scrollPanel != null) {
				if (scrollPanel.diagram != null)
					scrollPanel.diagram.selectedId = "";
				this.rebuildNeeded = true;
				scrollPanel.update();
			}

			if (channelTablePanel != null) {
				channelTablePanel.repaint();
			}
		}

		/**
		 * Item of the column select combo; equals matches any object whose string form equals the
		 * id or the label.
		 */
		class ClkOption {
			String label;
			String id;

			ClkOption(String label, String id) {
				this.label = label;
				this.id = id;
			}

			@Override
			public String toString() {
				return label;
			}

			@Override
			public boolean equals(Object obj) {
				if (obj == null) {
					return false;
				}
				if (this == obj) {
					return true;
				}
				String text = obj.toString();
				if (id != null && id.equals(text)) {
					return true;
				}
				if (label != null && label.equals(text)) {
					return true;
				}
				return false;
			}
		}

		/**
		 * Refills the column select; when no group is selected the first group becomes selected.
		 */
		private void fillGroupCombo() {
			if (columnSelect == null || groupsById == null || !columnSelect.isVisible() || isLeft)
				return;
			columnSelect.removeAllItems();
			int auto = 0;
			for (QuadGroup g : groupsById.values()) {
				ClkOption opt = new ClkOption(g.label, g.getId());

				columnSelect.addItem(opt);

				if (this.selectedGroupId == null) {
					auto = 1;
					this.selectedGroupId = opt.id;
					columnSelect.setSelectedItem(opt);

				} else if (selectedGroupId.equalsIgnoreCase(opt.id)) {
					auto = 2;
					columnSelect.setSelectedItem(opt);
				}
			}
		}

		/**
		 * Guarded so the combo events raised while selecting are ignored.
		 */
		private void selectGroup(String groupId) {
			if (busy || updating) {
				return;
			}
			busy = true;
			selectGroupById(groupId, true);
			busy = false;
		}

		/**
		 * Returns true only when the selected group changed; a null id takes the combo's current
		 * item and an unknown id leaves everything unchanged.
		 */
		private boolean selectGroupById(String groupId, boolean update) {
			if (isLeft || columnSelect == null || groupsById == null || !columnSelect.isVisible())
				return false;

			if (groupId != null) {
				boolean found = false;
				for (int i = 0; i < columnSelect.getItemCount(); i++) {
					ClkOption opt = (ClkOption) columnSelect.getItemAt(i);
					if (opt == null)
						continue;

					if (opt.id.equals(groupId)) {
						columnSelect.setSelectedItem(opt);
						found = true;
						break;
					}
				}
				if (!found)
					return false;
			} else {
				ClkOption selected = (ClkOption) columnSelect.getSelectedItem();
				if (selected == null)
					return false;
				groupId = selected.id;
			}
			if (selectedGroupId != null && selectedGroupId.equalsIgnoreCase(groupId))
				return false;

			selectedGroupId = groupId;
			if (update) {
				applyGroupSelection();
			}
			return true;
		}

		/**
		 * Only a change made by the user (active true) to a value differing from the stored param
		 * is acted on; the combos are then rebuilt around the new id and all channel params
		 * written.
		 */
		private void setMasterChannel(boolean isTx, String selectedId, boolean active) {
			String param = isTx ? TX_MASTER_PARAM : RX_MASTER_PARAM;
			if (selectedId == null) {
				ResourceComboBox box = isTx ? masterTxCombo : masterRxCombo;
				if (box == null || box.getSelectedItem() == null)
					return;

				selectedId = box.getSelectedItem().toString();
			}
			if (!active || selectedId.isEmpty() || !isParamChanged(param, selectedId))
				return;
			refreshMasters(isTx ? selectedId : null, isTx ? null : selectedId);
			writeChannelParams();
		}

		/**
		 * Rows are inserted after the given parent row, which places them under it in the tree.
		 */
		private ChannelRow createChannelRow(ChannelEntry channel, ChannelRow after) {
			ChannelRow newRow = new ChannelRow(channel, treeModel);
			addRowAfter(after, newRow);
			return newRow;
		}

		private ChannelRow createNodeRow(ChannelNode node, ChannelRow after, HashMap<String, ChannelRow> map) {
			ChannelRow newRow = new ChannelRow(node, treeModel);
			addRowAfter(after, newRow);
			map.put(node.getId(), newRow);
			return newRow;
		}

		/**
		 * Right side only: rebuilds from params and writes back the normalised state, with
		 * updating set so combo events are ignored.
		 */
		public void update(HACGCJModel model) {
			if (isLeft) {
				return;
			}
			if (busy || updating) {
				return;
			}
			updating = true;
			rebuildAll();
			writeChannelParams();
			updateUI();
			updating = false;
		}

		protected JComponent createHeaderBox() {
			return Box.createHorizontalBox();
		}

		/**
		 * Column identifiers are set to the column keys because columnFor finds columns by
		 * identifier.
		 */
		private void createModel() {
			if (isLeft)
				return;
			ArrayList<ChannelRow> rows = new ArrayList<>();
			treeModel = new ChannelTableModel(rows, this);
			setModel4(treeModel);

			for (ColumnType type : ColumnType.getColumns()) {
				TableColumn column = JTableUtils.getTableColumnByIndex(table3, type.getColumnIndex());

				column.setIdentifier(type.getKey());
				column.setCellRenderer(new ChannelCellRenderer(this));
			}

			TablePreferenceSupport ps = table3.getTableHelper();
			if (ps != null) {
				ps.setRestoring(true);
			}

			// Sorting is off by default, so the tree is built here with busy set to ignore combo
			// events.
			if (!isSortingEnabled()) {
				// rebuild with updated items
				busy = true;
				rebuildAll();
				treeModel.expandFirstLevel();
				busy = false;
			}

			if (ps != null) {
				ps.setRestoring(false);
			}

			if (table3 instanceof CellState && table3.hasCellStates()) {
				table3.updateAllCellStates();
			}
			// An enabled default channel is selected in the table on start.
			ChannelEntry channel = this.findSelectedChannel();
			if (channel != null && channel.isChannelEnabled()) {
				selectRowById(channel.getName());
			}
		}

		@Override
		protected void installSelection() {
			// A panel not shared gets its own selection model before the base class installs
			// selection.
			if (!this.isSharedInit) {
				this.selectionState = new SelectionModel2();
			}
			super.installSelection();
		}

		@Override
		public Icon getIcon3(SelectableObject obj) {
			return new ImageIcon();
		}

		@Override
		protected void populateMenu(JPopupMenu menu) {
		}

		@Override
		protected void populateExtraMenu(JPopupMenu menu) {
		}

		protected String toolTipFor(FilterableTreeTable table, MouseEvent event) {
			return null;
		}

		public HACGCCustomizer getCustomizer() {
			return this.customizerModel.getCustomizer();
		}

		/**
		 * The table may not exist yet; when it does, header reordering and sorting are turned off
		 * so rows keep tree order.
		 */
		private void configureTable() {
			if (this.table3 != null) {
				this.table3.getTableHeader().setReorderingAllowed(false);
				this.table3.setSortingEnabled(false);
			}
		}

		/**
		 * Runs only when rows exist; saves expansion state, then clears rows and the row map.
		 */
		@Override
		public void onCleanup() {
			if (treeModel.getRowCount() > 0) {
				treeModel.popExpandedState();
				treeModel.clear();
				clearRowMap();
			}
		}

		/**
		 * Only grows the preferred width, never shrinks it.
		 */
		protected void setMinWidth(int index, int pixels) {
			TableColumn column = getColumnAt(index);
			if (column == null) {
				return;
			}
			if (column.getPreferredWidth() < pixels)
				column.setPreferredWidth(pixels);
		}

		protected void ensureMinWidth(int index, int pixels) {
			TableColumn column = getColumnAt(index);
			if (column == null) {
				return;
			}
			if (column.getPreferredWidth() < pixels)
				column.setPreferredWidth(pixels);
		}

		/**
		 * The index is into the current column list, so it depends on the last initColumns call.
		 */
		protected TableColumn getColumnAt(int index) {
			ColumnType column = ColumnType.getColumns().get(index);

			return columnFor(column);
		}

		/**
		 * Matches the column identifier set in createModel against the type's key; with no match
		 * the index stays -1.
		 */
		protected TableColumn columnFor(ColumnType column) {
			TableColumnModel tcm = table3.getColumnModel();
			int columnIndex = -1;
			Enumeration<TableColumn> tcmChildren = tcm.getColumns();
			while (tcmChildren.hasMoreElements()) {
				TableColumn child = tcmChildren.nextElement();
				Object id = child.getIdentifier();
				if (id instanceof String && id.toString().equals(column.getKey())) {
					columnIndex = child.getModelIndex();
					break;
				}
			}

			return JTableUtils.getTableColumnByIndex(table3, columnIndex);
		}

		/**
		 * Wraps the default header renderer and top-aligns its label.
		 */
		public void installHeaderLabelAlignment(JTable table) {
			final TableCellRenderer defaultRenderer = table.getTableHeader().getDefaultRenderer();

			table.getTableHeader().setDefaultRenderer(new TableCellRenderer() {

				@Override
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
						boolean hasFocus, int row, int column) {
					JLabel label = (JLabel) defaultRenderer.getTableCellRendererComponent(
							table, value, isSelected, hasFocus, row, column);
					label.setVerticalAlignment(SwingConstants.TOP);
					return label;
				}

			});
		}

		public void updateToolTip(HACGCJModel customizerModel) {
		}

		public boolean isSortingEnabled() {
			return sortingOn;
		}

		/**
		 * Unsorts immediately so rows return to tree order.
		 */
		public void setSorting(boolean enabled) {
			this.table3.setSortingEnabled(enabled);
			this.table3.unsort();
			this.sortingOn = enabled;
		}

		/**
		 * Draws channel widgets directly in their cells; all other cells fall back to the styled
		 * label.
		 */
		protected class ChannelCellRenderer extends SelectableTablePanel.BaseCellRenderer {
			Color selectionBackground = UIDefaultsLookup.getColor("Table.selectionBackground");

			public ChannelCellRenderer(SelectableTablePanel owner) {
				super(owner);
			}

			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
				super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

				Row rowItem = ((FilterableTreeTable) table).getRowAt(row);
				assert rowItem instanceof ChannelRow;
				ChannelRow channelRow = (ChannelRow) rowItem;
				SelectableObject obj = channelRow.getValue2();

				if (obj instanceof ChannelEntry) {
					ChannelEntry channel = (ChannelEntry) obj;
					JComponent component = channelRow.getCellComponent(column);
					// The enable column returns its checkbox even when disabled, so the on state
					// stays visible.
					boolean hasOwnerComp = column == ColumnType.ENABLE.getColumnIndex();
					if (component != null && (component.isEnabled() || hasOwnerComp)) {
						if (isSelected) {
							// A fresh Color copy of the selection background, with a fully
							// transparent colour for unselected rows.
							paintBackground(component, new Color(selectionBackground.getRGB()));
						} else {
							paintBackground(component, new Color(0, 0, 0, 0));
						}

						if (component instanceof JCheckBox) {
							JCheckBox check = (JCheckBox) component;
							check.setText("");
							if (hasOwnerComp) {
								check.setHorizontalAlignment(JCheckBox.CENTER);
								// ?: if enabled, ensure reflecting state
								if (channel.isChannelEnabled() && !check.isEnabled()) {
									check.setSelected(true);
								}
							}
						}
						return component;
					}
				}
				return this;
			}

			@Override
			protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
					int column) {
				// Invalid channels are drawn red; node rows and parent rows in the first column
				// are drawn black.
				Row rowItem = ((FilterableTreeTable) table).getRowAt(row);
				assert rowItem instanceof ChannelRow;
				ChannelRow channelRow = (ChannelRow) rowItem;
				SelectableObject obj = channelRow.getValue2();

				super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);
				if (obj instanceof ChannelEntry) {
					JComponent component = channelRow.getCellComponent(column);
					if (component != null && component.isEnabled()) {
						if (!((ChannelEntry) obj).isValid()) {
							component.setForeground(Color.red);
						}
					}

					if (!((ChannelEntry) obj).isValid()) {
						addStyleRange(new StyleRange(0, Color.red));
					}

					if (channelRow.getChildren() != null && !channelRow.getChildren().isEmpty() && column == 0) {
						addStyleRange(new StyleRange(0, Color.black));
					}
				} else {
					addStyleRange(new StyleRange(0, Color.black));
				}
			}

			private void paintBackground(JComponent component, Color color) {
				if (component == null)
					return;
				component.setBackground(color);
			}
		}

		@Override
		protected JComponent createSearchComponent() {
			QuickFilterField quickFilterField = getFilterField();
			quickFilterField.setMaximumSize(quickFilterField.getPreferredSize());
			RecordableLabel labelSearch = new RecordableLabel("Search:");
			labelSearch.setLabelFor(quickFilterField);
			// correct tooltip to include param name and value
			String comboTip = quickFilterField.getName();
			if (StringUtils2.isNotEmpty(comboTip) && StringUtils2.isNotEmpty(ChannelConfigPanel.this.getValueText())) {
				quickFilterField.setName(comboTip + " (" + ChannelConfigPanel.this.getValueText() + ")");
			}
			labelSearch.setDisplayedMnemonic('S');
			this.matchLabel.setBorder(new PaddingBorder(0, 5, 0, 0));
			this.searchBox = Box.createHorizontalBox();
			this.searchBox.setBorder(new PaddingBorder(4, 5, 4, 0));
			this.searchBox.add(labelSearch);
			this.searchBox.add(Box.createRigidArea(new Dimension(5, 0)));
			this.searchBox.add(quickFilterField);
			this.searchBox.add(this.matchLabel);
			Box searchBox = Box.createHorizontalBox();
			searchBox.setBorder(new PaddingBorder(4, 5, 4, 0));
			searchBox.setVisible(true);
			return searchBox;
		}

		@Override
		public void setSearchComponent(JComponent searchComponent) {
			// Removes searchBox from this panel, puts it into the given container and adds that
			// container at the top.
			super.setSearchComponent(this.searchBox);
			if (this.searchBox == null) {
				return;
			}
			remove(this.searchBox);
			searchComponent.add(this.searchBox);
			this.searchBox.setVisible(true);
			this.add(searchComponent, BorderLayout.NORTH);
		}

		/**
		 * Collapses all rows, then expands to and selects the first row whose label matches;
		 * channel rows are labelled by channel id.
		 */
		public void selectRowById(String name) {
			Iterator<?> it = treeModel.getRows(true).iterator();
			table3.collapseAll();
			while (it.hasNext()) {
				Row row = (Row) it.next();
				if (row instanceof ChannelRow && ((ChannelRow) row).getLabel(true).equals(name)) {
					table3.expandToRowWithParents((TreeRow) row);
					table3.setSelectedRow((TreeRow) row);
					return;
				}
			}
		}

		/**
		 * Table whose cell editors are the channels' own widgets, with a single click starting the
		 * edit.
		 */
		protected class ChannelTable extends FilterableTreeTable {
			public ChannelTable(Resource2 resource) {
				super(resource);
			}

			@Override
			public TableCellRenderer createColumnRenderer(int nCol) {
				return new ChannelCellRenderer(ChannelTreePanel.this);
			}

			/**
			 * Null for missing widgets and for disabled ones other than the enable box;
			 * transparent backgrounds let the row colour show.
			 */
			protected ChannelCellEditor createEditorFor(JComponent component, ColumnType col) {
				if (component == null)
					return null;
				if (!component.isEnabled() && col != ColumnType.ENABLE) {
					return null;
				}
				if (component instanceof JCheckBox) {
					component.setBackground(new Color(0, 0, 0, 0));
					return new ChannelCellEditor((JCheckBox) component);
				} else if (component instanceof JComboBox) {
					component.setBackground(new Color(0, 0, 0, 0));
					return new ChannelCellEditor((JComboBox) component);
				} else if (component instanceof JTextField) {
					return new ChannelCellEditor((JTextField) component);
				}
				return null;
			}

			@Override
			public void onPropertyChange(PropertyChangeEvent e) {
				super.onPropertyChange(e);
				// With a single row left, for example after filtering, that row is selected.
				if (ChannelTreePanel.this.table3.getRowCount() == 1) {
					ChannelTreePanel.this.table3.setSelectedRow(ChannelTreePanel.this.table3.getRowAt(0));
				}
			}

			@Override
			public String getToolTipText(MouseEvent evt) {
				return null;
			}

			/**
			 * Editing starts on selection, so a click acts on the widget at once, and focus moves
			 * on.
			 */
			@Override
			public void changeSelection(int row, int column, boolean toggle, boolean extend) {
				super.changeSelection(row, column, toggle, extend);
				editCellAt(row, column);
				transferFocus();
			}
		}
	}

	/**
	 * DefaultCellEditor variants that start editing after one click.
	 */
	public class ChannelCellEditor extends DefaultCellEditor {
		public ChannelCellEditor(JComboBox combo) {
			super(combo);
			setClickCountToStart(1);
		}

		public ChannelCellEditor(JTextField txt) {
			super(txt);
			setClickCountToStart(1);
		}

		public ChannelCellEditor(JCheckBox check) {
			super(check);
			setClickCountToStart(1);
		}
	}

	/**
	 * Holds the diagram with two scroll bars laid out around it.
	 */
	public class ScrollPanel extends TextPanel {
		Diagram diagram;
		JScrollBar vScrollBar;
		JScrollBar hScrollBar;

		public ScrollPanel(HACGCJModel model, ChannelTreePanel channelTablePanel, HACGCGuiCustomWidget outer) {

			diagram = new Diagram(channelTablePanel);
			// The bars span 0 to 255 with value 128 and extent 10; the diagram is registered to
			// follow them.
			vScrollBar = new JScrollBar(JScrollBar.VERTICAL, 128, 10, 0, 255) {
				@Override
				public String getName() {
					return "A_vscrollBar";
				}
			};

			hScrollBar = new JScrollBar(JScrollBar.HORIZONTAL, 128, 10, 0, 255) {
				@Override
				public String getName() {
					return "A_hscrollBar";
				}
			};

			GridBagLayout gb = new GridBagLayout();
			this.setLayout(gb);
			GridBagConstraints gbc = new GridBagConstraints();
			// With no left page configured the vertical bar sits to the right of the diagram;
			// otherwise it is placed on the left.
			boolean flipView = vizLeftPage.isEmpty();
			if (flipView) {
				addConstrained(diagram, gb, gbc, GridBagConstraints.BOTH, 1.0, 1.0, 0, 0);
				addConstrained(vScrollBar, gb, gbc, GridBagConstraints.VERTICAL, 0.0, 1.0, 1, 0);
				addConstrained(hScrollBar, gb, gbc, GridBagConstraints.HORIZONTAL, 1.0, 0.0, 0, 1);
			} else {
				// vertical scroll bar on the left
				addConstrained(diagram, gb, gbc, GridBagConstraints.BOTH, 1.0, 1.0, 1, 0);
				addConstrained(vScrollBar, gb, gbc, GridBagConstraints.VERTICAL, 0.0, 1.0, 0, 0);
				addConstrained(hScrollBar, gb, gbc, GridBagConstraints.HORIZONTAL, 1.0, 0.0, 1, 1);
			}

			diagram.addAdjustable(vScrollBar);
			diagram.addAdjustable(hScrollBar);
		}

		private void addConstrained(Component comp, GridBagLayout gb, GridBagConstraints gbc, int fill, double w,
				double h, int x1, int y1) {
			gbc.fill = fill;
			gbc.weightx = w;
			gbc.weighty = h;
			gbc.gridx = x1;
			gbc.gridy = y1;

			gb.setConstraints(comp, gbc);
			this.add(comp);
		}

		public void update() {
			if (diagram != null)
				diagram.update();
		}
	}

	// schematic view of the quads and channels
	public class Diagram extends Nlview implements MouseListener {
		/**
		 * Prefix of channel instance names; mouseReleased uses it to recognise a picked channel.
		 */
		static final String GT_PREFIX = "GT.";
		static final String CPLL_NAME = "cpll";
		ChannelTreePanel channelPanel;
		/**
		 * Channel to select after the next redraw; cleared when the mouse is released and after an
		 * incremental redraw.
		 */
		private String selectedId;
		private boolean firstDraw;
		/**
		 * Nets loaded by the previous redraw, unloaded before new nets are attached.
		 */
		private HashSet<String> netNames = new HashSet<String>();

		/**
		 * Configures the viewer with a license, display properties and stroke bindings; failures
		 * are only printed.
		 */
		public Diagram(ChannelTreePanel channelPanel) {
			firstDraw = true;
			this.channelPanel = channelPanel;
			selectedId = "";

			try {
				command("license", "a", HACGCUtils.getNlvCookie("a"));
				commandLine("logfile -netlist -verbose gtwiz_us_nlv.log");
				setAttrfontsize(8);
				commandLine("property fillcolor1");
				commandLine("property fillcolor5");
				commandLine("property -colorscheme lightblue");
				commandLine("property shadowstyle 1");
				commandLine("property gatecellname 2");
				commandLine("property showpinname 2");
				commandLine("property boxminwidth 50");
				commandLine("property boxminheight 40");
				commandLine("bind stroke-1 -action \"\"");

				commandLine("bind stroke-nw-1 -action callback -echo_type line -echo_text \"Zoom fit\"");
				commandLine("bind stroke-nw-1 -action zoom_fit -echo_type line -echo_text \"Zoom fit\"");
				commandLine("bind stroke-ne-1 -action zoom_out -echo_type line -echo_text \"Zoom -%z\"");
				commandLine("bind stroke-se-1 -action zoom_in -echo_type rectangle -autoscroll -echo_text \"Zoom area\"");
				commandLine("bind stroke-sw-1 -action zoom_in2 -echo_type line -echo_text \"Zoom +%z\"");

			} catch (NlviewException e1) {
				e1.printStackTrace();
			}
			this.addMouseListener(this);
		}

		/**
		 * Parses the "scrollpos" answer and returns 0 when the item is not a number.
		 */
		private int readScrollX() {
			NlviewArgList list = new NlviewArgList();

			String xy = "";
			try {
				xy = commandLine("scrollpos");
				try {
					list.split(xy);
				} catch (NlviewArgListException e) {
					e.printStackTrace();
				}
			} catch (NlviewException e1) {
				e1.printStackTrace();
			}
			int x;
			try {
				x = Integer.valueOf(list.item(1));
			} catch (NumberFormatException invalid) {
				x = 0;
			}
			return x;
		}

		/**
		 * Expects two numeric tokens, width and height; anything else gives null.
		 */
		public Dimension pageSize() {
			String pageStats;
			try {
				pageStats = commandLine("pagesize false");
			} catch (NlviewException e1) {
				e1.printStackTrace();
				return null;
			}
			AbstractList tokens = StringUtils2.splitArgs(pageStats);

			if (tokens.size() != 2)
				return null;
			try {
				Integer w = Integer.parseInt((String) tokens.get(0));
				Integer h = Integer.parseInt((String) tokens.get(1));
				return new Dimension(w, h);
			} catch (NumberFormatException invalid) {
				return null;
			}
		}

		public void update() {
			// a full rebuild is needed on first draw or when the tree was rebuilt
			boolean queueBuild = !this.firstDraw && !channelPanel.rebuildNeeded;
			// The flag is consumed here so the next call is incremental unless something sets it
			// again.
			channelPanel.rebuildNeeded = false;
			try {
				boolean withDataPins = false;
				// Four lane ports, a0 to a3, per quad symbol.
				int cutoff = 4;
				if (!queueBuild) {

					netNames.clear();

					String quadIn = "";
					String chanOut = "";
					String quadOut = "";
					String chanIn = "";

					for (int i = 0; i < cutoff; i++) {
						quadIn += "port a" + i + " in ";
						quadOut += "port a" + i + " out ";
						if (withDataPins) {
							for (String lanePinName : lanePinNames) {
								chanOut += "port " + lanePinName + i + " out ";
								chanIn += "port " + lanePinName + i + " in ";
							}
						}
					}
					for (String pllName : pllNames) {
						quadIn += "port " + pllName + " in ";
						quadOut += "port " + pllName + " out ";
					}
					String recClkOut = "";
					String recClkIn = "";
					if (hasRecClk) {
						for (String recClkBaseName : recClkNames) {
							recClkOut += "port RECCLK_" + recClkBaseName + " out ";
							recClkIn += "port RECCLK_" + recClkBaseName + " in ";
						}
					}
					// Full rebuild: module and symbols first, then quad, PLL and channel instances
					// group by group.
					commandLine("module new gtmodule");
					commandLine("load symbol QUAD_X0 v HIERBOX " + quadIn + chanOut + recClkOut);
					commandLine("load symbol QUAD_X1 v HIERBOX " + quadOut + chanIn + recClkIn);
					commandLine("load symbol CPLL_X0 syn BOX port A in port B out text \"CPLL\" -cc 25 0 12");
					commandLine("load symbol CPLL_X1 syn BOX port A out port B in text \"CPLL\" -cc 25 0 12");
					/* Load plls symbols */
					for (String pllName : pllNames) {
						commandLine("load symbol " + pllName + "_X0 syn BOX port A in port B out text " + pllName + " -cc 25 0 12");
						commandLine("load symbol " + pllName + "_X1 syn BOX port A out port B in text " + pllName + " -cc 25 0 12");
					}

					String pllInDir = "in";
					String pllOutDir = "out";
					int startX = 1;
					int plstartX = 2000;
					int gtX = 4000;
					int x;
					int quadIndex = -1;
					String altPorts = chanOut;
					String recClkPort = "";

					// The first group is drawn on the left; the second switches port directions
					// and shifts everything right.
					for (QuadGroup grp : channelPanel.groupsById.values()) {
						quadIndex++;

						// the second group is drawn mirrored on the right
						if (quadIndex == 1) {
							pllInDir = "out";
							pllOutDir = "in";
							startX += 12000;
							plstartX += 10000;
							gtX += 8000;
							altPorts = chanIn;
						}
						if (hasRecClk) {
							recClkPort = "port RXRECCLK " + pllOutDir + " ";
						}
						int defY = 1;

						List<QuadEntry> quads = new ArrayList<QuadEntry>(grp.quads);
						if (reverseViz) {
							Collections.reverse(quads);
						}
						for (QuadEntry quad : quads) {
							/* Quad Hierbox with inner Pins */
							String quadKey = "Quad" + quad.getId();

							// Quads are stacked vertically, each starting at defY.
							commandLine("load inst " + quadKey + " QUAD_X" + (quadIndex) + " v -pg 1 -y " + defY + " -x "
									+ plstartX + " -autohide -attr @cell " + quadKey + " -attr @name \"\" -attr @fillcolor #d9d9d9");
							for (String pllName : pllNames) {
								commandLine("attribute \"pin " + quadKey + " " + pllName + " \" -attr @name \"\"");
								commandLine("attribute \"hierPin " + quadKey + " " + pllName + " \" -attr @name \"\"");
							}
							for (int i = 0; i < cutoff; i++) {
								/* lanes */
								commandLine("attribute \"pin " + quadKey + " a" + i + " \" -attr @name \"\"");
								commandLine("attribute \"hierPin " + quadKey + " a" + i + " \" -attr @name \"\"");
								if (withDataPins) {
									for (String lanePinName : lanePinNames) {
										commandLine("attribute \"pin " + quadKey + " " + lanePinName + i + " \" -attr @name \"\"");
										commandLine("attribute \"hierPin " + quadKey + " " + lanePinName + i + " \" -attr @name \"\"");
									}
								}
							}

							if (hasRecClk) {
								for (String recClkBaseName : recClkNames) {
									commandLine("attribute \"pin " + quadKey + " RECCLK_" + recClkBaseName + " \" -attr @name \"\"");
									commandLine("attribute \"hierPin " + quadKey + " RECCLK_" + recClkBaseName + " \" -attr @name \"\"");
								}
							}

							List<ChannelEntry> quadChannels = new ArrayList<ChannelEntry>(quad.channels);
							if (reverseViz) {
								Collections.reverse(quadChannels);
							}

							x = startX;
							/* offset by one, reserving y:0 for hierbox pll */
							int y = defY + 1;
							int i = -1;
							// Index of the last channel, used to place the PLLs after a
							// single-channel quad.
							int finishedQuadAt = quad.channels.size() - 1;
							for (ChannelEntry chan : quadChannels) {
								i++;
								String channelName = chan.getId();
								String cpName = CPLL_NAME + "." + channelName;
								commandLine("load inst " + cpName + " CPLL_X" + quadIndex + " syn -hier " + quadKey
										+ " -pg 1 -y " + (y) + " -x " + x
										+ " -autohide  -attr @name \"\" -attr @cell \"\"");
								commandLine("attribute \"pin " + cpName + " A\" -attr @name \"\"");
								commandLine("attribute \"pin " + cpName + " B\" -attr @name \"\"");
								commandLine("attribute \"inst " + cpName + "\" -attr @fillcolor #00868b");
								String name = GT_PREFIX + channelName;
								commandLine("load symbol " + channelName + " syn HIERGEN port TX " + pllInDir + " port RX " + pllInDir + " " + altPorts + recClkPort);
								commandLine("load inst " + name + " " + channelName + " syn -hier " + quadKey + " -pg 1 -y " + y + " -x " + plstartX
										+ " -autohide  -attr @name \"\"");
								commandLine("attribute \"inst " + name + "\" -attr @fillcolor #7a7a7a");

								if (withDataPins) {
									String[] pins = chan.dataPins.split("\\s+");
									if (pins != null) {
										int fy = y;
										for (int fi = 0; fi < pins.length; fi++) {
											fy += 17;
											String pin = pins[fi];
											fi++;

											if (fi == pins.length) {
												break;
											}
											String port = pins[fi];
											String netName = pin + i;
											commandLine("load port " + port + " out -pg 1 -y " + fy + " -x " + (gtX) + " -attr @fillcolor #3a5fcd");
											commandLine(
													"load net " + "net.pad." + quadKey + "." + netName + " -port " + port + " -pin " + quadKey + " " + netName);
											commandLine("load net " + "net.data." + quadKey + "." + netName + " -hierPin " + quadKey + " " + netName
													+ " -pin " + name + " " + netName);
										}
									}
								}

								// Each channel row and each quad PLL takes 85 units of height.
								y += 85;
								/* quad plls are placed after the second channel, or after the only one */
								if (i == 1 || (i == finishedQuadAt && i < 1)) {
									for (String pllName : pllNames) {

										String cpllName = pllName + "." + quadKey;

										commandLine("load inst " + cpllName + " " + pllName + "_X" + quadIndex + " syn -hier " + quadKey
												+ " -pg 1 -y " + (y) + " -x "
												+ x + " -autohide -attr @name \"\" -attr @cell \"\"");
										commandLine("attribute \"pin " + cpllName + " A\" -attr @name \"\"");
										commandLine("attribute \"pin " + cpllName + " B\" -attr @name \"\"");
										commandLine("attribute \"inst " + cpllName + "\" -attr @fillcolor #00868b");
										y += 85;
									}
								}
							}

							// Recovered clock ports are spread over the quad's height. Example:
							// four channels and two PLLs from defY 1 end at y 512, so deltaY is
							// 511 and yStep 512/3 = 170, placing ports at 141 and 311; the next
							// quad starts at 563.
							int ry = defY - 30;
							int deltaY = y - defY;
							int yStep = (1 + deltaY) / (1 + recClkNames.size());

							for (String recClkBaseName : recClkNames) {
								ry += yStep;
								String pNameRec = quadKey + "_" + recClkBaseName;
								commandLine("load port " + pNameRec + " " + pllInDir + " -pg 1 -y " + (ry) + " -x " + x
										+ " -attr @fillcolor #3a5fcd");
							}

							defY += deltaY + 51;
						}
					}
				}
				// Incremental part, run on every call: reset colours, reload nets, highlight used
				// instances.
				List<QuadEntry> quads = new ArrayList<QuadEntry>(channelPanel.quadsById.values());

				if (reverseViz) {
					Collections.reverse(quads);
				}

				boolean isFirst; // if is first in quad
				for (QuadEntry quad : quads) {
					String quadKey = "Quad" + quad.getId();

					isFirst = true;
					for (ChannelEntry chan : quad.channels) {

						String channelName = chan.getId();
						String name = GT_PREFIX + channelName;
						commandLine("attribute \"inst " + name + "\" -attr @fillcolor #7a7a7a");
						String cpName = CPLL_NAME + "." + channelName;
						commandLine("attribute \"inst " + cpName + "\" -attr @fillcolor #00868b");

						if (isFirst) {
							for (String pllName : pllNames) {
								String cpllName = pllName + "." + quadKey;
								commandLine("attribute \"inst " + cpllName + "\" -attr @fillcolor #00868b");
							}
							isFirst = false;
						}
					}
				}

				commandLine("increment -const");

				// delete old netnames
				if (!netNames.isEmpty()) {
					// Nets from the last call are unloaded before being recreated.
					for (String net : netNames) {
						commandLine("unload net " + net);
					}
				}
				netNames.clear();

				// attach nets
				for (QuadEntry quad : quads) {

					String quadKey = "Quad" + quad.getId();
					HashSet<String> quadSet = new HashSet<String>();
					HashMap<String, String> chanToRec = null;
					// Inverts recClkByChannel from clock key to channel into channel to clock key.
					if (hasRecClk && quad.recClkByChannel != null && !quad.recClkByChannel.isEmpty()) {
						// flip for displaying
						chanToRec = new HashMap<String, String>();

						for (Map.Entry<String, String> ent : quad.recClkByChannel.entrySet()) {
							chanToRec.put(ent.getValue(), ent.getKey());
						}
					}

					// Directions without a PLL type draw no nets.
					for (boolean isTx : BOOL_VALUES) {
						if (!(isTx ? txPllSet : rxPllSet))
							continue;

						String gtRef = (isTx) ? "TX" : "RX";
						boolean isQpll = isTx ? txQpll : rxQpll;
						String pllName = isTx ? txPllType : rxPllType;

						int chanIndex = -1;
						for (ChannelEntry ch : quad.channels) {
							chanIndex++;
							// isEnabled is true for every ChannelEntry; channels that are off are
							// skipped below because their disabled combos make selectedRef return
							// null.
							if (!ch.isEnabled())
								continue;

							RefClkOption selectedOption = ch.selectedRef(isTx);
							if (selectedOption == null) {
								continue;
							}

							String refKey = selectedOption.chanKey;

							String channelKey = ch.getId();

							String quadClkKey = "Quad" + selectedOption.quadKey;

							String gtKey = GT_PREFIX + channelKey;

							String pinKey = quadClkKey + "_" + refKey;

							String chanNet = "net.chan.";
							String quadNet = "net.quad.";
							String netClk = "net.clk." + pinKey;
							String quadPinRef;
							String pllPinKey;

							// A quad PLL is shared by the quad, so nets go to the quad PLL
							// instance; otherwise each channel's own PLL on lane pin "a" plus its
							// index.
							if (isQpll) {
								quadPinRef = pllName;
								pllPinKey = pllName + "." + quadKey;

								quadNet += pllPinKey;
								chanNet += pllPinKey;
							} else {
								quadPinRef = "a" + chanIndex;
								pllPinKey = CPLL_NAME + "." + channelKey;

								quadNet += pllPinKey;
								chanNet += pllPinKey;
							}

							// The clock and quad nets of a shared PLL are loaded once per quad.
							if (!quadSet.contains(pllPinKey)) {
								quadSet.add(pllPinKey);

								netNames.add(netClk);
								netNames.add(quadNet);

								commandLine("load net " + netClk + " -port " + pinKey + " -pin " + quadKey + " " + quadPinRef);
								commandLine("load net " + quadNet + " -hierPin " + quadKey + " " + quadPinRef
										+ " -pin " + pllPinKey + " A");
							}

							netNames.add(chanNet);
							commandLine("load net " + chanNet + " -pin " + pllPinKey + " B -pin " + gtKey + " " + gtRef);

							if (chanToRec != null) {
								String recKey = chanToRec.get(channelKey);
								if (recKey != null) {
									String recPin = "RECCLK_" + recKey;
									String recQuadNet = "net.quad." + quadKey + "." + recPin;
									String recChanNet = "net.chan." + channelKey + "." + recPin;
									String recPortRef = quadKey + "_" + recKey;
									netNames.add(recQuadNet);
									netNames.add(recChanNet);

									commandLine("load net " + recQuadNet + " -port " + recPortRef + " -pin " + quadKey + " " + recPin);
									commandLine("load net " + recChanNet + " -hierPin " + quadKey + " " + recPin + " -pin " + gtKey + " RXRECCLK");
								}
							}

							commandLine("attribute \"inst " + pllPinKey + "\" -attr @fillcolor #cccc00");
							commandLine("attribute \"inst " + gtKey + "\" -attr @fillcolor #cccc00");
						}
					}
				}
				commandLine("show");

				// The first draw and full rebuilds zoom to the origin; incremental redraws only
				// select the pending channel.
				if (firstDraw) {
					firstDraw = false;
					zoomAndSelect();
				} else if (!queueBuild) {
					zoomAndSelect();
				} else {
					selectInstance(selectedId, true);
					selectedId = "";
				}

			} catch (NlviewException e1) {
				e1.printStackTrace();
			}
		}

		/**
		 * If no valid channel is pending, the selected channel is used when it is on, else the
		 * first enabled one.
		 */
		void zoomAndSelect() {
			try {
				commandLine("zoom -x 0 -y 0 0.6");
			} catch (NlviewException e1) {
				e1.printStackTrace();
			}
			this.setScrollPos(new Point(0, 0));
			if (channelPanel != null && (selectedId.isEmpty() || channelPanel.channelsById.get(selectedId) == null)) {
				selectedId = "";
				ChannelEntry channel = this.channelPanel.findSelectedChannel();
				if (channel != null && channel.isChannelEnabled()) {
					selectedId = channel.getId();
				} else {
					// Select first enabled channel
					for (ChannelEntry ch : channelPanel.channelsById.values()) {
						if (!ch.isChannelEnabled())
							continue;
						selectedId = ch.getId();
						break;
					}
				}
			}
			selectInstance(selectedId, true);
		}

		/**
		 * Only ids known to the tree are selected; viewer errors give false.
		 */
		boolean selectInstance(String chanKey, boolean autoCenter) {

			if (chanKey == null || chanKey.isEmpty())
				return false;
			if (channelPanel != null && channelPanel.channelsById.get(chanKey) == null) {
				return false;
			}
			String selectLabel = GT_PREFIX + chanKey;

			try {
				commandLine("selection -itemized \"inst " + selectLabel + "\"");
				if (autoCenter) {
					commandLine("center_objects -itemized \"inst " + selectLabel + "\"");
				}
			} catch (NlviewException e1) {
				e1.printStackTrace();
				return false;
			}
			return true;
		}

		public void setScrollPos(Point pos) {
			try {
				commandLine("scrollpos " + Integer.toString(pos.x) + " " + Integer.toString(pos.y));
			} catch (NlviewException e1) {
				e1.printStackTrace();
			}
		}

		public void setScrollPosDb(Point pos) {
			try {
				commandLine("scrollpos -db " + Integer.toString(pos.x) + " " + Integer.toString(pos.y));
			} catch (NlviewException e1) {
				e1.printStackTrace();
			}
		}

		/**
		 * Reads both coordinates and falls back to (0, 0) when they are not numbers.
		 */
		public Point scrollPosition() {
			String xy;
			try {
				xy = commandLine("scrollpos");
			} catch (NlviewException e1) {
				e1.printStackTrace();
				return null;
			}
			NlviewArgList list = new NlviewArgList();

			int x;
			int y;

			try {
				list.split(xy);
			} catch (NlviewArgListException invalid) {
				invalid.printStackTrace();
				return null;
			}

			try {
				x = Integer.valueOf(list.item(0));
				y = Integer.valueOf(list.item(1));
			} catch (NumberFormatException invalid) {
				x = 0;
				y = 0;
			}
			return new Point(x, y);
		}

		/**
		 * Returns null when the command or parsing fails.
		 */
		Dimension pageSizeDb() {
			Dimension size = null;
			try {
				NlviewArgList list = new NlviewArgList(commandLine("pagesize -db"));
				size = new Dimension(Integer.parseInt(list.item(0)), Integer.parseInt(list.item(1)));
				return size;
			} catch (NlviewArgListException e1) {
				e1.printStackTrace();
				return size;
			} catch (NlviewException e1) {
				e1.printStackTrace();
				return size;
			}
		}

		/**
		 * Skipped while the view has no width; errors are ignored.
		 */
		void fullFit() {
			try {
				if (getSize().width > 0)
					commandLine("fullfit -lock");
			} catch (NlviewException e) {
			}
		}

		/**
		 * Builds the channel popup: enable toggle, clock submenus from the channel's combos, then
		 * reset, master and column actions when those controls are shown.
		 */
		public void showChannelMenu(MouseEvent e, ChannelEntry channel) {
			if (channel == null)
				return;

			JPopupMenu popup = new ResourcePopupMenu();
			boolean on = channel.isChannelEnabled();
			if (channel.enableBox != null && channel.enableBox.isEnabled()) {
				String json = on ? "Disable" : "Enable";
				ResourceMenuItem enabledPick = new ResourceMenuItem(json,
						on ? PAResource.GTWizardUltrascaleConfigChannels_DISABLE
								: PAResource.GTWizardUltrascaleConfigChannels_ENABLE);
				enabledPick.setToggled(false);

				enabledPick.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent theEvent) {
						boolean channelOn = channel.isChannelEnabled();
						channelPanel.enableChannel(channel, !channelOn);
					}
				});
				popup.add(enabledPick);
			}

			if (on) {
				for (boolean isTx : BOOL_VALUES) {
					ResourceComboBox combo = channel.comboFor(isTx);
					if (combo != null && combo.isEnabled() && combo.getItemCount() > 1) {
						ColumnType colType = isTx ? ColumnType.TX_REFCLK : ColumnType.RX_REFCLK;
						String json = channelPanel.columnFor(colType).getHeaderValue().toString();

						ResourceMenu refClkMenu = new ResourceMenu(json, (Resource2) null);
						int pickedIndex = combo.getSelectedIndex();
						int start;
						int end;
						int direction;
						// With reverseViz the options are listed last to first.
						if (reverseViz) {
							start = combo.getItemCount() - 1;
							end = -1;
							direction = -1;
						} else {
							start = 0;
							end = combo.getItemCount();
							direction = 1;
						}
						for (int i = start; i != end; i += direction) {
							Object opt = combo.getItemAt(i);
							if (opt == null || !(opt instanceof RefClkOption)) {
								continue;
							}
							final RefClkOption refOption = (RefClkOption) opt;
							final String key = refOption.value;
							ResourceMenuItem optionPick = new ResourceMenuItem(refOption.displayName, (Resource2) null);
							optionPick.setToggled(false);
							optionPick.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent theEvent) {
									channelPanel.selectRefOption(isTx, channel, key);
								}
							});
							// The current pick is shown but disabled.
							optionPick.setEnabled(enabledFlag && i != pickedIndex);
							refClkMenu.add(optionPick);
						}
						popup.add(refClkMenu);
					}
					if (hasRecClk && !isTx) {
						ResourceComboBox recClkCombo = channel.recClkComboBox();
						if (recClkCombo != null && recClkCombo.isEnabled()) {
							ColumnType colType = ColumnType.RX_RECCLK;
							String json = channelPanel.columnFor(colType).getHeaderValue().toString();
							// With fewer than two options the recovered clock entry is a disabled
							// plain item.
							if (recClkCombo.getItemCount() < 2) {
								ResourceMenuItem recClkMenu = new ResourceMenuItem(json, (Resource2) null);
								recClkMenu.setToggled(false);
								recClkMenu.setEnabled(false);
								popup.add(recClkMenu);
							} else {
								ResourceMenu recClkMenu = new ResourceMenu(json, (Resource2) null);
								int pickedIndex = recClkCombo.getSelectedIndex();
								for (int i = 0; i < recClkCombo.getItemCount(); i++) {
									Object opt = recClkCombo.getItemAt(i);
									if (opt == null || !(opt instanceof RefClkOption)) {
										continue;
									}
									final RefClkOption refOption = (RefClkOption) opt;
									final String key = refOption.value;
									ResourceMenuItem optionPick = new ResourceMenuItem(refOption.displayName, (Resource2) null);
									optionPick.setToggled(false);
									optionPick.addActionListener(new ActionListener() {
										@Override
										public void actionPerformed(ActionEvent theEvent) {
											channelPanel.selectRecOption(channel, key);
										}
									});
									optionPick.setEnabled(enabledFlag && i != pickedIndex);
									recClkMenu.add(optionPick);
								}
								popup.add(recClkMenu);
							}
						}
					}
				}
			}

			if (hasButtons) {
				popup.add(new JSeparator());
				if (channelPanel.resetButton.isVisible()) {
					ResourceMenuItem resetItem = new ResourceMenuItem(resetButtonText, (Resource2) null);
					resetItem.setToggled(false);
					resetItem.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent theEvent) {
							channelPanel.handleMasterAction(RESET_ALL_PARAM, null);
						}
					});
					resetItem.setEnabled(channelPanel.resetButton.isEnabled());
					popup.add(resetItem);
				}

				if (on) {
					if (channelPanel.masterTxCombo.isVisible()) {
						ResourceMenuItem txMaster = new ResourceMenuItem("Set as " + txMasterLabel,
								PAResource.GTWizardUltrascaleConfigChannels_SET_AS);
						txMaster.setToggled(false);
						txMaster.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent theEvent) {
								channelPanel.handleMasterAction(TX_MASTER_PARAM, channel.getId());
							}
						});
						txMaster.setEnabled(channelPanel.masterTxCombo.isEnabled());
						popup.add(txMaster);
					}
					if (channelPanel.masterRxCombo.isVisible()) {
						ResourceMenuItem rxMaster = new ResourceMenuItem("Set as " + rxMasterLabel,
								PAResource.GTWizardUltrascaleConfigChannels_SET_AS);
						rxMaster.setToggled(false);
						rxMaster.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent theEvent) {
								channelPanel.handleMasterAction(RX_MASTER_PARAM, channel.getId());
							}
						});
						rxMaster.setEnabled(channelPanel.masterRxCombo.isEnabled());
						popup.add(rxMaster);
					}
				}
				if (channelPanel.columnSelect.isVisible()) {
					ResourceMenu columnPick = new ResourceMenu(channelPanel.columnLabel.getText(), (Resource2) null);
					for (QuadGroup obj : channelPanel.groupsById.values()) {
						ResourceMenuItem sliceChoice = new ResourceMenuItem(obj.label, (Resource2) null);
						sliceChoice.setToggled(false);
						final String id = obj.getId();
						sliceChoice.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent theEvent) {
								channelPanel.selectGroup(id);
							}
						});
						// The current column's entry is disabled.
						if (channelPanel.selectedGroupId != null && id.equalsIgnoreCase(channelPanel.selectedGroupId))
							// current column
							sliceChoice.setEnabled(false);
						columnPick.add(sliceChoice);
					}
					popup.add(columnPick);
				}
			}
			ComponentUtils.showPopupAtEvent(popup, e);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			selectedId = "";

			String temp;
			try {
				// Asks the viewer which instance lies under the pointer; an empty answer means
				// none.
				temp = commandLine("pick inst " + e.getX() + " " + e.getY());
				if (temp.length() == 0)
					return;
			} catch (NlviewException e1) {
				e1.printStackTrace();
				return;
			}
			NlviewArgList list = new NlviewArgList();
			String type;
			String selectedId;
			try {
				list.split(temp);
				// The second token is the instance type and the third the channel id.
				type = list.item(1);
				selectedId = list.item(2);
			} catch (NlviewArgListException e2) {
				e2.printStackTrace();
				return;
			}
			if (!(type.startsWith(GT_PREFIX) && !selectedId.isEmpty()))
				return;
			ChannelEntry picked = channelPanel.channelsById.get(selectedId);
			if (picked == null)
				return;

			// Channels that are off with a locked box cannot be picked.
			if (!picked.isChannelEnabled() && !picked.enableBox.isEnabled()) {
				return;
			}
			// The local selectedId shadows the field; here it is stored in the field.
			this.selectedId = selectedId;

			channelPanel.selectRowById(picked.getName());
			if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
				boolean on = picked.isChannelEnabled();
				channelPanel.enableChannel(picked, !on);

			} else if (SwingUtilities.isRightMouseButton(e)) {
				// Deferred so the table selection is done before the popup shows.
				SwingUtilities.invokeLater(() -> this.showChannelMenu(e, picked));
				picked.enableBox.setSelected(picked.isChannelEnabled());

			} else {
				picked.enableBox.setSelected(picked.isChannelEnabled());
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// Leaving the diagram counts as leaving the editor, which flushes cached edits.
			channelPanel.fireRowEvent(false, ColumnType.NAME);
		}

		@Override
		public void mousePressed(MouseEvent e) {
		}

		@Override
		public void mouseClicked(MouseEvent e) {
		}
	}

	/**
	 * The left-hand instance only listens and resizes; the right-hand one builds the table,
	 * diagram and hover filter and loads the channels.
	 */
	public ChannelConfigPanel(HACGCJModel customizerModel, HACGCGuiCustomWidget outer, boolean isLeft) {
		super(customizerModel, outer);
		this.isLeft = isLeft;
		this.peerPanel = null;
		this.scrollPane = null;
		this.needsResize = true;

		// Fixed names for recovered clocks, quad PLLs and lane pins used by the diagram.
		recClkNames.add("clk0");
		recClkNames.add("clk1");
		pllNames.add("QPLL0");
		pllNames.add("QPLL1");
		lanePinNames.add("RXP");
		lanePinNames.add("RXN");
		lanePinNames.add("TXP");
		lanePinNames.add("TXN");
		// Parsed before the panels are built so flags, columns and defaults are known.
		parseMetaParams();

		setLayout(new MigLayout("hidemode 3,fill,flowy,insets 0"));

		if (this.isLeft) {
			customizerModel.addListener(this);
			update(customizerModel);
		} else {
			this.channelTablePanel = new ChannelTreePanel(customizerModel, true, outer);
			this.scrollPanel = new ScrollPanel(customizerModel, channelTablePanel, outer);

			customizerModel.addListener(this);
			firstRender = true;
			update(customizerModel);
			// Reports pointer entry and exit of the whole panel to the table, driving page
			// switching and cached writes.
			hoverFilter = new MouseHoverFilter(this, channelTablePanel, channelTablePanel);
			Toolkit.getDefaultToolkit().addAWTEventListener(hoverFilter,
					AWTEvent.MOUSE_EVENT_MASK);
		}

		if (this.isLeft)
			addComponentListener(this);

		// reloadChannels only runs its ordered replay of clock picks while this is still false.
		this.initialized = true;
	}

	/**
	 * Writes the channel params whenever the top panel becomes visible.
	 */
	void attachTopPanel(IpTopPanel topPanel) {
		// Only the right-hand instance writes, whenever the top panel becomes visible.
		if (topPanel == null || isLeft) {
			return;
		}
		topPanel.addVisibilityListener(new IpTopPanel.VisibilityListener() {
			@Override
			public void onChanged(boolean visible, boolean previousVisible) {
				if (visible && channelTablePanel != null) {
					channelTablePanel.writeChannelParams();
				}
			}
		});
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabledFlag = enabled;
		super.setEnabled(enabled);
	}

	/**
	 * Lazily finds containers, the enclosing scroll pane and the peer through the top panel; the
	 * method argument is not used.
	 */
	void updateLinks(String method) {

		if (model != null && (leftContainer == null || rightContainer == null || peerPanel == null)) {
			IpTopPanel topPanel = findTopPanel(model);
			if (topPanel != null) {
				if (leftContainer == null) {
					this.rightContainer = null;
					this.scrollPane = null;
					// The left-hand instance lives in the left view, the right-hand one in the
					// main view.
					this.leftContainer = isLeft ? topPanel.getLeftView() : topPanel.getMainView();
				}
				if (this.scrollPane == null) {

					PaneFinder finder = findScrollTarget(leftContainer);
					// The scroll pane is kept only when the first channel panel found is this one.
					if (finder != null && this == finder.panel) {
						this.scrollPane = finder.scrollPane;
						if (scrollPane != null && this.isLeft) {
							scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
							scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
						}
					}
				}
				if (rightContainer == null) {
					rightContainer = findNamedPage(leftContainer, this.isLeft);
				}

				if (peerPanel == null) {
					// The peer is the first channel panel in the opposite view.
					PaneFinder peerFinder = findScrollTarget(this.isLeft ? topPanel.getMainView() : topPanel.getLeftView());
					if (peerFinder != null) {
						peerPanel = peerFinder.panel;
					}
					if (peerPanel != null) {
						if (peerPanel.peerPanel == null) {
							peerPanel.peerPanel = this;
						}

						// The visibility listener is attached to the right-hand instance;
						// attachTopPanel ignores left-hand ones.
						ChannelConfigPanel targetPanel = this.isLeft ? peerPanel : this;
						targetPanel.attachTopPanel(topPanel);
						rebuildPending = true;
					}
				}
			}
		}

		// While the peer's diagram is shown the left scroll bars stay hidden, as the diagram has
		// its own.
		if (this.isLeft && peerPanel != null && scrollPane != null) {
			scrollPane.setVerticalScrollBarPolicy(
					peerPanel.showViz ? JScrollPane.VERTICAL_SCROLLBAR_NEVER : JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			scrollPane.setHorizontalScrollBarPolicy(
					peerPanel.showViz ? JScrollPane.HORIZONTAL_SCROLLBAR_NEVER : JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		}
	}

	/**
	 * Result of the component search: the channel panel found and the scroll pane around it.
	 */
	private class PaneFinder {
		public JScrollPane scrollPane = null;
		public ChannelConfigPanel panel;

		PaneFinder(ChannelConfigPanel panel) {
			this.panel = panel;
		}
	}

	public static interface MouseHoverListener {
		public void mouseEntered(MouseEvent e);

		public void mouseExited(MouseEvent e);
	}

	/*
	 * Reports mouse enter and exit of a component tree to a listener.
	 */
	public static class MouseHoverFilter implements AWTEventListener {
		/**
		 * scope limits which events count; target is the component whose bounds decide a real
		 * exit.
		 */
		private Component scope;
		private Component target;
		private MouseHoverListener listener;
		private boolean outside;

		public MouseHoverFilter(Component scope, Component target, MouseHoverListener listener) {
			this.scope = scope;
			this.target = target;
			this.listener = listener;
			outside = true;
		}

		/**
		 * A global AWT listener, so events from any component are filtered to those under scope.
		 */
		@Override
		public void eventDispatched(AWTEvent event) {
			if (!(event instanceof MouseEvent))
				return;
			if (!SwingUtilities.isDescendingFrom((Component) event.getSource(), scope))
				return;
			MouseEvent mevt = (MouseEvent) event;
			// Only the first entry after being outside is reported.
			if (outside && (mevt.getID() == MouseEvent.MOUSE_ENTERED)) {
				outside = false;
				if (listener != null)
					listener.mouseEntered(mevt);
			} else {
				if (!outside && (mevt.getID() == MouseEvent.MOUSE_EXITED)) {
					/* only report an exit when the pointer really left the target's bounds */
					Point pt = SwingUtilities.convertPoint((Component) event.getSource(), mevt.getPoint(), target);
					// Moving between child components also produces exit events, so an exit is
					// reported only once the point lies outside target's bounds.
					if (!target.getBounds().contains(pt)) {
						outside = true;
						if (listener != null)
							listener.mouseExited(mevt);
					}
				}
			}
		}
	}

	// finds the first channel panel below the given component and the scroll pane around it
	private PaneFinder findScrollTarget(JComponent parent) {
		// Depth-first search starting at parent with an empty visited set.
		return findPaneRecursive(parent, 0, new HashSet<JComponent>());
	}

	/**
	 * Returns the first ChannelConfigPanel found; depth2 is counted but not used to stop.
	 */
	private PaneFinder findPaneRecursive(JComponent parent, int depth2, HashSet<JComponent> visitedSet) {
		if (parent == null || visitedSet.contains(parent))
			return null;

		if (parent instanceof ChannelConfigPanel)
			return new PaneFinder((ChannelConfigPanel) parent);

		JScrollPane scrollPane = null;

		if (parent instanceof JScrollPane) {
			scrollPane = (JScrollPane) parent;
		}

		depth2++;
		visitedSet.add(parent);
		PaneFinder finder = null;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component comp = parent.getComponent(i);
			if (comp == null || !(comp instanceof JComponent))
				continue;
			JComponent compNode = (JComponent) comp;
			// Boxes and fillers are layout helpers and are skipped.
			if (visitedSet.contains(compNode) || (compNode instanceof Box) || compNode instanceof Box.Filler)
				continue;

			finder = findPaneRecursive(compNode, depth2, visitedSet);
			if (finder != null)
				break;
		}

		// Each enclosing scroll pane overwrites this while the recursion unwinds, so the outermost
		// one on the path is kept.
		if (finder != null && scrollPane != null)
			finder.scrollPane = scrollPane;
		return finder;
	}

	/**
	 * Guards against re-entry, since resizing components inside the handler can fire this event
	 * again.
	 */
	private volatile boolean resizing = false;

	/**
	 * Hover filter registered with the toolkit while this panel is displayable.
	 */
	private MouseHoverFilter hoverFilter;

	/**
	 * Left side only: once the containers are known, sizes its page, itself and the peer's diagram
	 * to the left container's width and the page's height, then redraws.
	 */
	@Override
	public void componentResized(ComponentEvent e) {
		if (resizing) {
			/* prevent recursive call*/
			return;
		}
		this.resizing = true;

		updateLinks("componentResized");

		if (!needsResize || rightContainer == null || peerPanel == null || peerPanel.scrollPanel == null) {

			this.resizing = false;
			return;
		}
		// Sizes of 15 pixels or less are treated as not laid out yet.
		Dimension size = new Dimension(leftContainer.getWidth(), rightContainer.getHeight());
		if (size.height <= 15 || size.width <= 15) {
			this.resizing = false;
			return;
		}
		needsResize = false;
		sizeComponent(rightContainer, size);
		sizeComponent(this, size);
		sizeComponent(peerPanel.scrollPanel, size);
		if (vizLabel != null)
			size.height -= vizLabel.getHeight(); // make room for label
		// The diagram gets the remaining height below the label.
		sizeComponent(peerPanel.scrollPanel.diagram, size);
		if (peerPanel.scrollPanel != null) {
			// Setting firstDraw forces a full rebuild and re-zoom for the new size.
			peerPanel.scrollPanel.diagram.firstDraw = true;
			peerPanel.scrollPanel.update();
		}
		this.resizing = false;
	}

	/**
	 * Sets both size and preferred size so layout managers keep the new size.
	 */
	void sizeComponent(Component comp, Dimension size) {
		if (comp == null)
			return;
		comp.setSize(size);
		comp.setPreferredSize(size);
	}

	@Override
	public void componentMoved(ComponentEvent e) {
	}

	@Override
	public void componentShown(ComponentEvent e) {
	}

	@Override
	public void componentHidden(ComponentEvent e) {
	}

	/**
	 * The hover filter is registered with the toolkit while the panel is displayable and removed
	 * in removeNotify.
	 */
	@Override
	public void addNotify() {
		super.addNotify();
		if (hoverFilter != null) {
			Toolkit.getDefaultToolkit().addAWTEventListener(hoverFilter, AWTEvent.MOUSE_EVENT_MASK);
		}
	}

	@Override
	public void removeNotify() {
		if (hoverFilter != null) {
			Toolkit.getDefaultToolkit().removeAWTEventListener(hoverFilter);
		}
		super.removeNotify();
	}

	@Override
	public void repaint(long tm, int x, int y, int width, int height) {
		super.repaint(tm, x, y, width, height);
	}

	@Override
	public void apply(Cell cell, boolean updateTooltip, boolean updateRangeMinMax,
			boolean updateEnablement, String revNum, String ipName,
			String name) {
	}

	/**
	 * Selects the option whose value matches ignoring case; if none does and the flag is set, the
	 * first item is selected. Returns whether something was selected.
	 */
	private static boolean selectComboItem(ResourceComboBox box, String refClk, boolean selectFirstIfNotFound) {
		if (box == null) {
			return false;
		}
		boolean found = false;
		for (int i = 0, sz = box.getItemCount(); i < sz; i++) {
			Object opt = box.getItemAt(i);
			if (!(opt instanceof RefClkOption))
				continue;

			RefClkOption refOption = (RefClkOption) opt;
			if (refOption.value.equalsIgnoreCase(refClk)) {
				box.setSelectedItem(refOption);
				found = true;
				break;
			}
		}
		if (!found && selectFirstIfNotFound && box.getItemCount() > 0) {
			box.setSelectedIndex(0);
			found = true;
		}

		return found;
	}

	@Override
	public void updateToolTip(HACGCJModel customizerModel) {
		if (isLeft || channelTablePanel == null) {
			return;
		}
		channelTablePanel.updateToolTip(customizerModel);
	}

	/**
	 * Set by a successful parse, consumed by applyMetaSettings.
	 */
	private boolean metaParsed = false;

	/**
	 * Returns false when GUI_GT_TYPE_INFO is unchanged since the last read (the cached lookup
	 * gives null) or empty. TX_PLL_TYPE, RX_PLL_TYPE and COL_SIZES must be present, as they are
	 * dereferenced without checks.
	 */
	private boolean parseMetaParams() {

		String rawInput = getMetaParamValue(GT_TYPE_INFO_PARAM, true);
		if (rawInput == null)
			return false;

		if (rawInput.isEmpty()) {
			AppEnvironment.printLine("ERROR: missing meta-param value " + GT_TYPE_INFO_PARAM);
			return false;
		}
		metaParsed = true;
		Map<String, String> opts = new HashMap<String, String>();

		// The param alternates keys and values separated by "#".
		parseMapKv(GT_TYPE_INFO_PARAM, rawInput, opts, "#");

		String rawVersion = opts.get("DATA_VERSION");
		// Integer.decode also accepts hex such as "0x3"; unparseable values keep 1.
		this.dataVersion = 1;
		if (rawVersion != null) {
			Integer version = null;
			try {
				version = Integer.decode(rawVersion);
			} catch (NumberFormatException unused) {
			}
			if (version != null)
				this.dataVersion = version;
		}
		this.txRefClkDefault = opts.get("TX_REFCLK_DEFAULT");
		this.rxRefClkDefault = opts.get("RX_REFCLK_DEFAULT");
		this.refClkDefault = opts.get("REFCLK_DEFAULT");

		String txPll = opts.get("TX_PLL_TYPE");
		String rxPll = opts.get("RX_PLL_TYPE");

		String colSizes = opts.get("COL_SIZES");

		// Per-direction defaults fall back to REFCLK_DEFAULT.
		if (txRefClkDefault == null)
			txRefClkDefault = refClkDefault;

		if (rxRefClkDefault == null)
			rxRefClkDefault = refClkDefault;
		txPllType = txPll;
		rxPllType = rxPll;

		// A PLL type starting with QPLL, in any case, marks that direction as using a quad PLL.
		txQpll = txPll.toUpperCase().startsWith("QPLL");
		rxQpll = rxPll.toUpperCase().startsWith("QPLL");

		txPllSet = !txPll.isEmpty();
		rxPllSet = !rxPll.isEmpty();

		sameTxRxPll = !rxPll.isEmpty() && rxPll.equalsIgnoreCase(txPll);

		String sharePlls1 = opts.get("SHARE_PLLS");
		// Flags accept "true" in any case or "1"; SHARE_PLLS, SHOW_VIZ and CACHE_UPDATES default
		// to false when missing.
		sharePlls = (sharePlls1 != null) &&
				(sharePlls1.equalsIgnoreCase("true") || sharePlls1.equals("1"));

		String reverseViz2 = opts.get("REVERSE_VIZ_ORDER");
		// REVERSE_VIZ_ORDER and MULTI_COLUMN default to true when missing.
		reverseViz = reverseViz2 == null || (reverseViz2.equalsIgnoreCase("true") || reverseViz2.equals("1"));

		boolean oldShowViz = showViz;
		String showViz2 = opts.get("SHOW_VIZ");
		showViz = (showViz2 != null) &&
				(showViz2.equalsIgnoreCase("true") || showViz2.equals("1"));

		// A change of SHOW_VIZ forces the layout to be rebuilt.
		rebuildPending = showViz != oldShowViz;
		String vizLabel1 = opts.get("VIZ_LABEL");
		if (vizLabel1 == null) {
			vizLabel1 = "<html><i>Right click on channels to enable and edit</i></html>";
		}
		vizLabel = new JLabel(vizLabel1);
		String multiColumn2 = opts.get("MULTI_COLUMN");
		multiColumn = multiColumn2 == null || (multiColumn2.equalsIgnoreCase("true") || multiColumn2.equals("1"));

		String recHeader = opts.get("RX_REFCLK_HEADER");
		rxRefClkHeader = recHeader == null ? "" : recHeader;
		String refHeader = opts.get("TX_REFCLK_HEADER");
		txRefClkHeader = refHeader == null ? "" : refHeader;

		String dataHeader = opts.get("DATA_PINS_HEADER");
		dataPinsHeader = dataHeader == null ? "Data pins" : dataHeader;

		String colSelTxt = opts.get("COLUMN_SEL_TEXT");
		columnSelText = colSelTxt == null ? "Select Column" : colSelTxt;

		String colSelTip = opts.get("COLUMN_SEL_TOOLTIP");
		columnSelTooltip = colSelTip == null ? "" : colSelTip;
		String txMText = opts.get("TX_MASTER_LABEL");
		txMasterLabel = txMText == null ? "" : txMText;

		String rxMText = opts.get("RX_MASTER_LABEL");
		rxMasterLabel = rxMText == null ? "" : rxMText;

		String resetText = opts.get("RESET_BUTTON_TEXT");
		resetButtonText = resetText == null ? "" : resetText;

		{
			String s = opts.get("VIZ_LEFT_PAGE");
			vizLeftPage = s == null ? "" : s;
		}
		{
			String s = opts.get("VIZ_RIGHT_PAGE");
			vizRightPage = s == null ? "" : s;
		}
		{
			String s = opts.get("CACHE_UPDATES");
			cacheUpdates = s != null && (s.equalsIgnoreCase("true") || s.equals("1"));
		}
		recClkUnsetValue = "";
		rxRecClkHeader = "";
		recClkOptions = null;
		hasRecClk = false;
		// Allows 5 COL_SIZES entries, or 7 when recovered clocks may be present.
		int maxSplit = 5;
		if (dataVersion > 2) {
			maxSplit = 7;
			recClkUnsetValue = opts.get("RECCLK_UNSET_VALUE");
			rxRecClkHeader = opts.get("RX_RECCLK_HEADER");
			String recClkOptionFmt = opts.get("RX_RECCLK_MAP");
			if (recClkOptionFmt != null) {
				// RX_RECCLK_MAP alternates value and label separated by commas; e.g. "clk0,Clock
				// 0,clk1,Clock 1" gives options valued clk0 and clk1 displaying "Clock 0" and
				// "Clock 1".
				Map<String, String> recClkOpts = parseMapKv("RX_RECCLK_MAP", recClkOptionFmt, new LinkedHashMap<String, String>(), ",");
				recClkOptions = new ArrayList<>();
				Iterator<Map.Entry<String, String>> iter1 = recClkOpts.entrySet().iterator();
				while (iter1.hasNext()) {
					Map.Entry<String, String> pair = iter1.next();
					recClkOptions.add(new RefClkOption(pair.getValue(), pair.getKey(), "", pair.getKey()));
				}
				if (recClkOptions.isEmpty())
					recClkOptions = null;
			}
			hasRecClk = recClkOptions != null;
		}

		// Recomputes the shared column indices for the current recovered clock setting.
		ColumnType.initColumns(hasRecClk);

		this.colSizes = colSizes.split(",", maxSplit);
		return true;
	}

	@Override
	public void update(HACGCJModel model1) {
		if (this.isLeft) {

			parseMetaParams();

			updateLinks("updateLeft");

			if (this.peerPanel != null && !peerPanel.channelTablePanel.updating) {
				ChannelTreePanel treePanel = peerPanel.channelTablePanel;

				treePanel.updating = true;
				treePanel.updating = false;

				if (showViz) {
					// The label and diagram are added once; later calls only adjust the diagram's
					// preferred height to this panel.
					if (this.getComponentCount() == 0) {

						this.removeAll();

						this.add(this.vizLabel, "growx,growy 0,gaptop 10,span");

						this.add(peerPanel.scrollPanel, "growx,growy,span");

						revalidate();
						repaint();
					} else {

						peerPanel.scrollPanel.setPreferredSize(new Dimension(
								(int) peerPanel.scrollPanel.getPreferredSize().getWidth(), this.getHeight()));
					}
				} else {

					this.removeAll();

					revalidate();
					repaint();
				}
			}
			return;
		}
		channelTablePanel.update(model1);
		updateLinks("updateRight");
		if (this.showViz)
			this.scrollPanel.update();

		// The layout is kept unless a rebuild is pending or the panel is still empty.
		if (!this.rebuildPending && this.getComponentCount() > 0) {
			return;
		}
		this.rebuildPending = false;

		// The content pane is also cleared so the table can be re-added without a stale parent.
		this.removeAll();
		// ?: pre-clear components such that scrollpane doesnt move
		this.channelTablePanel.collapsePane.getContentPane().removeAll();

		TextPanel paramBox = new TextPanel(new MigLayout("hidemode 3,fill,flowx,insets 0"));
		if (channelTablePanel.masterTxCombo.isVisible()) {
			TextPanel txMaster = new TextPanel(new MigLayout("hidemode 3,fill,flowx,insets 0"));
			txMaster.add(new JLabel(txMasterLabel), "");
			txMaster.add(channelTablePanel.masterTxCombo, "");
			paramBox.add(txMaster, "");
		}

		if (channelTablePanel.masterRxCombo.isVisible()) {
			TextPanel rxMaster = new TextPanel(new MigLayout("hidemode 3,fill,flowx,insets 0"));
			rxMaster.add(new JLabel(rxMasterLabel), "");
			rxMaster.add(channelTablePanel.masterRxCombo, "");
			paramBox.add(rxMaster, "");
		}
		if (channelTablePanel.columnSelect.isVisible()) {
			TextPanel columnBox = new TextPanel(new MigLayout("hidemode 3,fill,flowx,insets 0"));

			columnBox.add(channelTablePanel.columnLabel, "");
			columnBox.add(channelTablePanel.columnSelect, "");
			paramBox.add(columnBox, "");
		}

		if (channelTablePanel.resetButton.isVisible()) {
			channelTablePanel.resetButton.setText(resetButtonText);
			paramBox.add(channelTablePanel.resetButton, "");
		}

		if (paramBox.getComponentCount() > 0) {
			this.add(paramBox, "growx,growy 0,span,gapbottom 10");
		}
		scrollPanel.setVisible(showViz);
		scrollPanel.diagram.setVisible(showViz);

		// Three layouts: table alone without the diagram; table in the collapsible pane when the
		// diagram shows on the left page; otherwise table above the label and diagram.
		if (!showViz) {
			/* don't show viz pane*/
			this.add(channelTablePanel, "grow,span");

		} else if (!vizLeftPage.isEmpty()) {

			channelTablePanel.collapsePane.getContentPane().add(channelTablePanel, "growx, growy");
			this.add(channelTablePanel.collapsePane, "growx,growy,span");
		} else {
			// The diagram's preferred height is scaled by 1.4 and the table's by 0.75 only on the
			// first such layout.
			if (this.needsResize) { // only perform once
				this.needsResize = false;
				Dimension otherSz = scrollPanel.getPreferredSize();
				otherSz.height *= 1.4;
				scrollPanel.setPreferredSize(otherSz);
				Dimension oldSz = this.channelTablePanel.getPreferredSize();
				oldSz.height *= .75;
				this.channelTablePanel.setPreferredSize(oldSz);
			}
			channelTablePanel.collapsePane.getContentPane().add(channelTablePanel, "growx, growy 0");
			this.add(channelTablePanel.collapsePane, "growx,growy 0,span");
			this.add(vizLabel, "growx,growy 0,gaptop 10,span");
			this.add(scrollPanel, "growx,growy,span");
		}
	}

	/**
	 * Null unless the model's top panel is an IpTopPanel.
	 */
	private IpTopPanel findTopPanel(HACGCJModel cm) {

		if (cm == null) {
			return null;
		}
		JPanel model = cm.getTopPanel();
		if (model instanceof IpTopPanel) {
			return (IpTopPanel) model;
		}
		return null;
	}

	// looks up the configured viz page of this side in the container
	private CustomizerPanel findNamedPage(CustomizerPanel top, boolean isLeft) {
		// The page name comes from VIZ_LEFT_PAGE or VIZ_RIGHT_PAGE; an empty name means no page.
		if (top == null) {
			return null;
		}
		String targetPageName = isLeft ? this.vizLeftPage : this.vizRightPage;

		if (targetPageName.isEmpty())
			return null;
		CustomizerPanel page = top.getComponent3(targetPageName);

		if (page instanceof CustomizerPanel) {
			return page;
		}
		return null;
	}

	/**
	 * An absent option yields "", which callers treat as no pick.
	 */
	private static String idOf(RefClkOption opt) {
		if (opt == null)
			return "";
		return opt.value;
	}

	/**
	 * A disabled combo counts as no selection, so channels that are off report no clocks.
	 */
	private static RefClkOption selectedOption(ResourceComboBox box) {
		if (box == null || !box.isEnabled()) {
			return null;
		}
		Object obj = box.getSelectedItem();
		if (!(obj instanceof RefClkOption)) {
			return null;
		}
		return (RefClkOption) obj;
	}

	/**
	 * Example: 3 and 8 give "3/8 channels used".
	 */
	public static String channelsUsedText(int enabled, int total) {
		return enabled + "/" + total + " " + "channels used";
	}

	/**
	 * Sets the same tooltip on the component and every JComponent below it.
	 */
	public static void setTooltipRecursive(JComponent c, String s) {
		c.setToolTipText(s);
		for (Component comp : c.getComponents()) {
			if (comp instanceof JComponent) {
				setTooltipRecursive((JComponent) comp, s);
			}
		}
	}

	/**
	 * A stored "none" counts as empty, and values compare ignoring case; e.g. stored "none" and
	 * new "" count as unchanged.
	 */
	boolean isParamChanged(String param, String newVal) {
		String oldParamVal = this.getCustomizer2().getParamValue(param).trim();

		if (oldParamVal.equals("none"))
			oldParamVal = "";

		if ((oldParamVal.isEmpty() && newVal.isEmpty()) || oldParamVal.equalsIgnoreCase(newVal))
			return false;

		return true;
	}

	/**
	 * Collects only changed params and pushes them to the model in one call.
	 */
	boolean writeParams(LinkedHashMap<String, String> newParamVals) {
		boolean anyModified = false;
		LinkedHashMap<String, String> modifiedParamVals = new LinkedHashMap<String, String>();
		HACGCVectorPairStrStr params = new HACGCVectorPairStrStr();

		/* compare all new vals with old vals */
		Iterator<Map.Entry<String, String>> iter0 = newParamVals.entrySet().iterator();
		while (iter0.hasNext()) {
			Map.Entry<String, String> pair = iter0.next();
			String param = pair.getKey();
			String newVal = pair.getValue();

			if (!isParamChanged(param, newVal)) {
				continue;
			}
			anyModified = true;

			HACGCPairStrStr pss0 = new HACGCPairStrStr();
			pss0.setFirst(param);
			pss0.setSecond(newVal);
			params.push_back(pss0);

			modifiedParamVals.put(param, newVal);
		}

		if (anyModified) {
			this.getHacModel().setParamValues(params, true);
		}
		return anyModified;
	}

	/**
	 * Parse space-delimited list, sorted.
	 *
	 * @param param param name
	 * @param uppercase should keys be uppercase?
	 * @return the list, empty for an empty or "none" value
	 */
	ArrayList<String> readList(String param, boolean uppercase) {
		// Example: "ch2 ch1" with uppercase gives [CH1, CH2]; empty or "none" gives an empty list.
		String rawOpts = this.getCustomizer2().getParamValue(param).trim();

		if (rawOpts.isEmpty() || rawOpts.equalsIgnoreCase("none"))
			return new ArrayList<String>();

		if (uppercase) {
			rawOpts = rawOpts.toUpperCase();
		}
		String[] keys = rawOpts.split("\\s+");
		if (keys == null || keys.length == 0) {
			return new ArrayList<String>();
		}
		Arrays.sort(keys);
		return new ArrayList<String>(Arrays.asList(keys));
	}

	/**
	 * Parse key/value pairs separated by whitespace
	 *
	 * @param param param name
	 * @param opts map to fill and return back
	 * @return opts
	 */
	Map<String, String> readMapParam(String param, Map<String, String> opts) {
		// A stored "none" leaves the map as passed in.
		String rawOpts = this.getCustomizer2().getParamValue(param).trim();

		if (rawOpts.equalsIgnoreCase("none"))
			return opts;

		return parseMapKv(param, rawOpts, opts, "\\s+");
	}

	Map<String, String> parseMapKv(String errKey, String rawOpts, Map<String, String> opts, String sepRegex) {
		return parseMapKvFull(errKey, rawOpts, opts, sepRegex, null);
	}

	/**
	 * Parse key/value pairs
	 *
	 * @param errKey name of the parsed value
	 * @param rawOpts text to parse
	 * @param opts map to fill and return back
	 * @param sepOuter separator between items
	 * @param sepInner if not null, each item is a pair split by it; else items alternate key and value
	 * @return opts
	 */
	Map<String, String> parseMapKvFull(String errKey, String rawOpts, Map<String, String> opts, String sepOuter,
			String sepInner) {
		// Without sepInner items pair up as key, value; an odd trailing item is dropped. Example:
		// "A 1 B 2 C" gives {A=1, B=2}.
		String[] items = rawOpts.split(sepOuter);
		if (items == null)
			return opts;
		if (sepInner == null) {
			int n = items.length;
			if (n % 2 != 0) {
				n--;
			}
			if (n < 2) {
				return opts;
			}
			String key, value;

			for (int i = 0; i < n; i++) {
				key = items[i].trim();
				i++;

				value = items[i].trim();

				opts.put(key, value);
			}
		} else {
			for (String pairBuf : items) {
				String pair[] = pairBuf.split(sepInner, 2);
				if (pair == null || pair.length != 2) {
					continue;
				}
				opts.put(pair[0], pair[1]);
			}
		}
		return opts;
	}

	ArrayList<ArrayList<String>> parseRows(String errKey, String rawOpts, int splitColumns, String sepOuter) {
		return parseRowsFull(errKey, rawOpts, splitColumns, sepOuter, null);
	}

	/**
	 * Parse rows of a fixed column count
	 *
	 * @param errKey name of the parsed value
	 * @param rawOpts text to parse
	 * @param splitColumns number of columns per row
	 * @param sepOuter separator between items
	 * @param sepInner if not null, each item is a row split by it; else consecutive items form rows
	 * @return the rows
	 */
	ArrayList<ArrayList<String>> parseRowsFull(String errKey, String rawOpts, int splitColumns, String sepOuter, String sepInner) {

		// Without sepInner consecutive items form rows of splitColumns; if the item count is not a
		// multiple, no rows are returned at all. With sepInner, items not splitting into exactly
		// splitColumns fields are skipped.
		ArrayList<ArrayList<String>> rows = new ArrayList<>();
		String[] items = rawOpts.split(sepOuter);
		if (items == null)
			return rows;
		if (sepInner == null) {
			int n = items.length;
			if (n % splitColumns != 0) {
				return rows;
			}
			ArrayList<String> rowArr;

			for (int i = 0; i < n; i += splitColumns) {
				rowArr = new ArrayList<>();
				for (int j = 0; j < splitColumns; j++)
					rowArr.add(items[i + j]);
				rows.add(rowArr);
			}
		} else {
			for (String rowBuf : items) {
				String row[] = rowBuf.split(sepInner);
				if (row == null || row.length != splitColumns) {
					continue;
				}
				rows.add(new ArrayList<String>(Arrays.asList(row)));
			}
		}
		return rows;
	}

	// last read meta param values, to skip unchanged ones
	protected HashMap<String, String> lastMetaValues = new HashMap<String, String>();

	/**
	 * With cache set, returns null when the value equals the last one read, so callers only act on
	 * changes; without it the value is always returned and the cache left alone.
	 */
	private String getMetaParamValue(String param, boolean cache) {
		String text = getCustomizer2().getMetaParamValue(param, true).trim();
		if (cache) {
			String lastText = lastMetaValues.get(param);
			if (lastText != null && text.equals(lastText)) {
				// unchanged since the last read
				return null;
			}
			lastMetaValues.put(param, text);
		}

		return text;
	}
}
