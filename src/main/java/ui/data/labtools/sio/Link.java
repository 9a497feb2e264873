package ui.data.labtools.sio;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.labtools.HwObject;
import ui.data.labtools.ltsiodatai;
import java.util.ArrayList;
import java.util.List;
import ui.data.labtools.HwServer;
import ui.data.labtools.HwTarget;
import ui.utils.collection.couples.TriState;
import ui.utils.data.state.CheckState;
import ui.views.tclobject.TclObjectView;

/**
 * Wraps a native serial I/O link: a transmitter and the receiver it sends to, with the
 * settings and counters of both ends as properties, read through to the native object.
 */
public class Link extends HwObject {
   public Link(long handle) {
      super(handle);
   }

   public static final String PROP_DESCRIPTION = "DESCRIPTION";
   public static final String BITS_PROPERTY = "RX_RECEIVED_BIT_COUNT";
   public static final String ERRORS_PROPERTY = "LOGIC.ERRBIT_COUNT";
   public static final String BER_PROPERTY = "RX_BER";
   public static final String PRE_FEC_BER_PROPERTY = "PRE_FEC_BER";
   public static final String POST_FEC_BER_PROPERTY = "POST_FEC_BER";
   public static final String TX_PRE_CURSOR_PROPERTY = "TX_PRE_CURSOR";
   public static final String TX_PRE_CURSOR2_PROPERTY = "TX_PRE_CURSOR2";
   public static final String TX_PRE_CURSOR3_PROPERTY = "TX_PRE_CURSOR3";
   public static final String TX_POST_CURSOR_PROPERTY = "TX_POST_CURSOR";
   public static final String TX_MAIN_CURSOR_PROPERTY = "TX_MAIN_CURSOR";
   public static final String LOOPBACK_MODE_PROPERTY = "LOOPBACK";
   public static final String TERMINATION_VOLTAGE_PROPERTY = "RX_TERMINATION_VOLTAGE";
   public static final String TXUSERCLK_FREQ_PROPERTY = "TXUSERCLK_FREQ";
   public static final String TXUSERCLK2_FREQ_PROPERTY = "TXUSERCLK2_FREQ";
   public static final String RXUSERCLK_FREQ_PROPERTY = "RXUSERCLK_FREQ";
   public static final String RXUSERCLK2_FREQ_PROPERTY = "RXUSERCLK2_FREQ";
   public static final String DFE_ENABLED_PROPERTY = "RXDFEENABLED";
   public static final String CTLE_INTERNAL_PROPERTY = "RX_INTERNAL_CTLE";
   public static final String CTLE_EXTERNAL_PROPERTY = "RX_EXTERNAL_CTLE";

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.HW_SIO_LINK;
   }


   public long getNativePointer() {
      return this.handle;
   }

   public long getObjectPtr() {
      return this.handle;
   }

   public String getDisplayName() {
      return getName();
   }

   public String getDescription() {
      return getProperty(PROP_DESCRIPTION);
   }

   /** The receiving end of the link. */
   public Rx getRx() {
      long ptr = ltsiodatai.HWLink_getRx(this.handle);
      return ptr != 0 ? new Rx(ptr) : null;
   }

   public Rx getInput() {
      return getRx();
   }

   public Rx getInputRef() {
      return getRx();
   }

   /** The receiver of the link's GT, whose scan settings a scan of the link takes. */
   public Rx getRxGt() {
      return getRx();
   }

   /** The transmitting end of the link. */
   public SioLinkDevice getTx() {
      long ptr = ltsiodatai.HWLink_getTx(this.handle);
      return ptr != 0 ? new SioLinkDevice(ptr) : null;
   }

   public SioLinkDevice getOutput() {
      return getTx();
   }

   public SioLinkDevice getOutputRef() {
      return getTx();
   }

   public SioLinkDevice getDevice() {
      return getTx();
   }

   public LinkGroup getLinkGroup() {
      long ptr = ltsiodatai.HWLink_getLinkGroup(this.handle);
      return ptr != 0 ? new LinkGroup(ptr) : null;
   }

   public LinkGroup getGroup() {
      return getLinkGroup();
   }

   public HwTarget getHwTarget() {
      long ptr = ltsiodatai.HWLink_getHwTarget(this.handle);
      return ptr != 0 ? new HwTarget(ptr) : null;
   }

   public HwTarget getTarget() {
      return getHwTarget();
   }

   public HwServer getLocalServer() {
      return getTx() != null && getTx().getHwTarget() != null ? getTx().getHwTarget().getServer() : null;
   }

   public HwServer getRemoteServer() {
      return getRx() != null && getRx().getHwTarget() != null ? getRx().getHwTarget().getServer() : null;
   }

   /** The link's status: True when it is up, False when it is down, Unknown while unknown. */
   public TriState getStatus() {
      return statusOf(getProperty("STATUS"));
   }

   /** The link's status as the engine reports it, e.g. "No link". */
   public String getStatusText() {
      return getProperty("STATUS");
   }

   public CheckState getCheckState() {
      return getStatus() == TriState.True ? CheckState.True : getStatus() == TriState.False ? CheckState.False : CheckState.Partial;
   }

   /** The error count, as a number; 0 when it is not one. */
   public long getLongValue() {
      return toLong(getProperty(ERRORS_PROPERTY));
   }

   public boolean isAttached() {
      return getRx() != null && getTx() != null;
   }

   public boolean isDisabled() {
      return ltsiodatai.HWLink_isDisabled(this.handle);
   }

   public boolean needsReset() {
      return ltsiodatai.HWLink_needsReset(this.handle);
   }

   public boolean supportsHorizontalRange() {
      return ltsiodatai.HWLink_supportsHorizontalRange(this.handle);
   }

   public boolean supportsVerticalRange() {
      return ltsiodatai.HWLink_supportsVerticalRange(this.handle);
   }

   /** True when the property can be set on the link from the given view. */
   public boolean canSetValue(TclObjectView view, String propertyName) {
      return isPropertyEditable(propertyName);
   }

   public PropertySet getPropertySet() {
      return new PropertySet(getPropertyNames());
   }

   /** The sessions that keep the link's properties up to date. */
   public List<SelectionSession> getWatchers() {
      return SelectionSession.getSession().watchers(this);
   }

   /** Reads the properties again for the sessions that watch the link. */
   public void refreshWatchers() {
      ltsiodatai.HWLink_refresh(this.handle);
   }

   // The getters of the links table's columns give the name of the property each column shows.
   public String getBits() {
      return BITS_PROPERTY;
   }

   public String getErrors() {
      return ERRORS_PROPERTY;
   }

   public String getBer() {
      return BER_PROPERTY;
   }

   public String getPreFecBer() {
      return PRE_FEC_BER_PROPERTY;
   }

   public String getPostFecBer() {
      return POST_FEC_BER_PROPERTY;
   }

   public String getBertReset() {
      return "LOGIC.MGT_ERRCNT_RESET_CTRL";
   }

   public String getTxPattern() {
      return "TX_PATTERN";
   }

   public String getRxPattern() {
      return "RX_PATTERN";
   }

   public String getTxPreCursor() {
      return TX_PRE_CURSOR_PROPERTY;
   }

   public String getTxPreCursor2() {
      return TX_PRE_CURSOR2_PROPERTY;
   }

   public String getTxPreCursor3() {
      return TX_PRE_CURSOR3_PROPERTY;
   }

   public String getTxMainCursor() {
      return TX_MAIN_CURSOR_PROPERTY;
   }

   public String getTxPostCursor() {
      return TX_POST_CURSOR_PROPERTY;
   }

   public String getTxDiffSwing() {
      return "TX_DIFF_SWING";
   }

   public String getDfeEnabled() {
      return DFE_ENABLED_PROPERTY;
   }

   public String getInjectError() {
      return "LOGIC.ERR_INJECT_CTRL";
   }

   public String getTxReset() {
      return "TX_RESET";
   }

   public String getRxReset() {
      return "RX_RESET";
   }

   public String getLoopbackMode() {
      return LOOPBACK_MODE_PROPERTY;
   }

   public String getTerminationVoltage() {
      return TERMINATION_VOLTAGE_PROPERTY;
   }

   public String getRxCommonMode() {
      return "RX_COMMON_MODE";
   }

   public String getTxUserClkFreq() {
      return TXUSERCLK_FREQ_PROPERTY;
   }

   public String getTxUserClk2Freq() {
      return TXUSERCLK2_FREQ_PROPERTY;
   }

   public String getRxUserClkFreq() {
      return RXUSERCLK_FREQ_PROPERTY;
   }

   public String getRxUserClk2Freq() {
      return RXUSERCLK2_FREQ_PROPERTY;
   }

   public String getTxPolarityInvert() {
      return "TX_POLARITY_INVERT";
   }

   public String getRxPolarityInvert() {
      return "RX_POLARITY_INVERT";
   }

   public String getCtleExternal() {
      return CTLE_EXTERNAL_PROPERTY;
   }

   public String getCtleInternal() {
      return CTLE_INTERNAL_PROPERTY;
   }

   public String getRxFecReset() {
      return "RX_FEC_RESET";
   }

   public String getTxFecReset() {
      return "TX_FEC_RESET";
   }

   public String getTxPolarity() {
      return "TX_POLARITY";
   }

   public String getRxPolarity() {
      return "RX_POLARITY";
   }

   /**
    * The names of the properties of a link.
    */
   public static class PropertySet {
      private final List<String> names;

      public PropertySet(List<String> names) {
         this.names = names;
      }

      public ArrayList<String> getNames() {
         return new ArrayList<String>(this.names);
      }
   }

   /** The status of a status text: True for one that starts with a rate, False for "NO LINK". */
   private static TriState statusOf(String status) {
      if (status == null || status.isEmpty()) {
         return TriState.Unknown;
      }
      return status.toUpperCase().contains("NO LINK") ? TriState.False : TriState.True;
   }

   private static long toLong(String value) {
      try {
         return Long.parseLong(value.trim());
      } catch (NumberFormatException e) {
         return 0;
      }
   }
}
