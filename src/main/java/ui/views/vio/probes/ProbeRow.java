/*
 * Models one row of the VIO probe tree table, wrapping a whole probe, a probe group, or a single
 * bit of a bus. getRawValue turns the wrapped signal into each column's cell, choosing between
 * bracketed text and per-bit editor values from the probe's format. setValueAt and formatBinary
 * send new output values through applyProbeValueInBackground, which runs a SetValueTask under a
 * progress dialog. The task writes either one bit or the whole vector and then commits the outputs
 * to hardware.
 */
package ui.views.vio.probes;

import ui.AppWindow;
import ui.PlanAhead;
import ui.bdcmd.HwCommands;
import ui.data.SelectableObject;
import ui.data.chipscope.ProbeList;
import ui.data.chipscope.ProbeSet;
import ui.data.common.TaskStatus;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.vio.EdgeKind;
import ui.data.labtools.vio.OutputValues;
import ui.data.labtools.vio.Probe;
import ui.data.labtools.vio.ProbeFormat;
import ui.data.labtools.vio.Radix;
import ui.dlg.base.ProgressDialog;
import ui.dlg.clockdomain.NetBit;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.resources.PaResourceKey;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.timer.ActionTimer;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;
import ui.views.UnconnectedHardwareView;
import ui.views.messages.MessageDialogBase;
import ui.views.hardware.cells.values.ActiveLevelValue;
import ui.views.hardware.cells.values.ProbeValue;
import ui.views.hardware.cells.values.ToggleValue;
import ui.e.icon.Icons;

public class ProbeRow extends TreeRow
{
  /**
   * Separator that groups bus digits; it is stripped from values before they are written and put
   * back for display.
   */
  private static final String BUS_SEPARATOR = "_";
  private static final String INPUT_LABEL = "Input";
  private static final String OUTPUT_LABEL = "Output";
  /**
   * The wrapped item: a Probe, a ProbeSet or a NetBit, and the is* tests below check which one it
   * is.
   */
  private SelectableObject signal;
  private ProjectManager project;
  /**
   * Direction used when formatting values; for a whole probe it comes from the probe, for a bus
   * bit the caller sets it.
   */
  private boolean input;
  /**
   * Flag held only for ProbeTableModel's row accessors; it does not affect how values are shown or
   * set.
   */
  private boolean outputEnabled;

  public ProbeRow(ProjectManager project, Probe probe, ExpandableTableModel model)
  {
    super(model);
    this.signal = probe;
    this.project = project;
    this.input = probe.isVioInput();
  }

  public ProbeRow(ProjectManager project, NetBit netBit, ExpandableTableModel model, boolean isInput)
  {
    super(model);
    this.signal = netBit;
    this.project = project;
    this.input = isInput;
  }
  
  public boolean isProbe()
  {
    return (this.signal instanceof Probe);
  }

  public boolean isGroup()
  {
    return (this.signal instanceof ProbeSet);
  }

  /**
   * A bus bit gives its parent probe's direction; a group or any other signal counts as not an
   * input.
   */
  public boolean isInputProbe()
  {
    Probe probe = null;
    if (isProbe())
    {
      probe = (Probe) this.signal;
    }
    else if (isBusSignal())
    {
      probe = ((NetBit) this.signal).getProbe();
    }
    return (probe != null && probe.isVioInput());
  }

  public boolean isBusSignal()
  {
    return (this.signal instanceof NetBit);
  }

  public Probe getProbe()
  {
    if (isProbe())
    {
      return (Probe) this.signal;
    }
    else if (isBusSignal())
    {
      return ((NetBit) this.signal).getProbe();
    }
    return null;
  }

  public NetBit getBusSignal()
  {
    if (isBusSignal())
    {
      return (NetBit) this.signal;
    }
    return null;
  }

  /**
   * A whole probe uses the last bit position, its width, as its format index, while a bus bit uses
   * its own index. Inputs check the value format and outputs check the bit mode. Rows with no
   * probe or format, group rows and multi-bit probes are always text.
   */
  public boolean isTextMode()
  {
    Probe probe = getProbe();
    if (probe == null)
    {
      return true;
    }
    if (isProbe() && probe.getWidth() > 1)
    {
      return true;
    }
    ProbeFormat format = probe.getFormat();
    if (format == null)
    {
      return true;
    }
    if (!isProbe() && !isBusSignal())
    {
      return true;
    }
    int bitIndex = isBusSignal() ? ((NetBit) signal).getBitIndex() : probe.getWidth();
    if (input)
    {
      return format.getValueFormat(bitIndex).equals(ProbeFormat.ValueFormat.TEXT);
    }
    ProbeFormat.BitMode bitMode = format.getBitMode(bitIndex);
    return bitMode.equals(ProbeFormat.BitMode.TEXT);
  }

  /**
   * Uppercases when asked and puts the separator between groups of groupSize characters, counting
   * from the right when left2right is false. For example "1a2b3c" with groupSize 4 goes C,3,B,2
   * then a separator, then A,1, which gives "1A_2B3C". No separator is added at the far end, and
   * null or empty input is returned as it is.
   */
  private String insertSeparator(String separator, boolean left2right, int groupSize ,String a_value, boolean uppercase)
  {
    if (a_value == null || "".equals(a_value) )
    {
      return a_value;
    }
    if (uppercase)
    {
      a_value = a_value.toUpperCase();
    }
    int iStart = a_value.length() - 1; // right-to-left
    int iFinish = -1;
    if (left2right)
    {
      iFinish = iStart + 1;
      iStart = 0;
    }
    int iSepCnt = 0;
    StringBuilder lsb_tmp = new StringBuilder();
    // The loop walks toward iFinish in either direction and always ends at it, since i moves one
    // step per pass.
    for (int i = iStart; i != iFinish;)
    {
      if (!left2right)
      {
        lsb_tmp.insert(0, a_value.charAt(i--));
      }
      else
      {
        lsb_tmp.append(a_value.charAt(i++));
      }
      iSepCnt++;
      if (iSepCnt == groupSize)
      {
        // This check leaves out a separator at the very start or end of the result.
        if (i != iFinish)
        {
          if (!left2right)
          {
            lsb_tmp.insert(0, separator);
          }
          else
          {
            lsb_tmp.append(separator);
          }
        }
        iSepCnt = 0;
      }
    }
    return lsb_tmp.toString();
  }

  /**
   * Returns the first letter of the probe's input or output type in brackets, for example a type
   * starting with H gives "[H] ", and "[B] " when the type is empty. Callers read index 1 of the
   * result as the radix letter.
   */
  private String getDirectionPrefix(boolean bInput)
  {
    String lsDirection = null;
    if (isProbe())
    {
      if (bInput)
      {
        lsDirection = ((Probe) signal).getInputType();
      }
      else
      {
        lsDirection = ((Probe) signal).getOutputType();
      }
    }
    else if (isBusSignal())
    {
      if (bInput)
      {
        lsDirection = ((NetBit) signal).getProbe().getInputType();
      }
      else
      {
        lsDirection = ((NetBit) signal).getProbe().getOutputType();
      }
    }
    if (StringUtils2.isEmpty(lsDirection))
    {
      return "[B] ";
    }
    return "[" + lsDirection.charAt(0) + "] ";
  }

  /**
   * Shows a single-bit value as "[B] 0" or "[B] 1". A numeric value above 1 is shown as 1 and, for
   * outputs, also written back as 1. A value that is not numeric shows as 0.
   */
  private String formatBinary(Probe p, boolean bInput)
  {
    String lsValue = bInput ? p.getInputValue() : p.getOutputValue();
    try
    {
      int liDirection = Integer.parseInt(lsValue);
      if (liDirection > 1)
      {
        // ensure output enforced to "1"
        lsValue = "1";
        if (!bInput)
        {
          applyProbeValue(p, 1, lsValue);
        }
      }
    }
    catch (Exception e)
    {
      lsValue = "0";
    }
    return "[B] " + lsValue;
  }

  /*
   * (non-Javadoc)
   * 
   * @see ui.utils.table.TreeRow#getRawValue(int)
   */
  @Override
  public Object getRawValue(int column)
  {
    Object returnValue = null;
    switch (column)
    {
      case ProbeTableModel.COL_NAME:
        returnValue = this;
        break;
      case ProbeTableModel.COL_VALUE:
        Probe lp = getProbe();
        if (lp == null)
        {
          return null;
        }
        // Same format index as in isTextMode: the bit's own index for a bus bit and the probe
        // width for a whole probe.
        int bitIndex = isBusSignal() ? ((NetBit) signal).getBitIndex() : lp.getWidth();
        // Single bits, whether bus bits or one-bit probes, get per-bit cells; wider probes fall to
        // the text branch below.
        if (isBusSignal() || (isProbe() && lp.getWidth() == 1))
        {
          if (isTextMode())
          {
            if (isBusSignal())
            {
              returnValue = ((NetBit) signal).readBitValue();
            }
            else
            {
              return formatBinary(lp, input); // bracketed binary format
            }
          }
          else if (lp.isVioInput())
          {
            if (isBusSignal())
            {
              // The boolean tells getBitCell whether the current value is 0; a one-bit probe tests
              // its input text for "0".
              returnValue = lp.getBitCell(bitIndex, ((NetBit) signal).getCurrentValue() == 0);
            }
            else
            {
              returnValue = lp.getBitCell(1, lp.getInputValue().equals("0"));
            }
          }
          else
          {
            ProbeFormat.BitMode bitMode = lp.getFormat().getBitMode(bitIndex);
            switch (bitMode)
            {
              case ACTIVE_LOW:
                // The third argument is true for active-low and false for active-high.
                returnValue = new ActiveLevelValue(lp, bitIndex, true, (Resource2) null);
                break;
              case ACTIVE_HIGH:
                returnValue = new ActiveLevelValue(lp, bitIndex, false, (Resource2) null);
                break;
              case TOGGLE:
                if (isBusSignal())
                {
                  String lsValue;
                  if (((NetBit) signal).getCurrentValue() == 1)
                  {
                    lsValue = "1";
                    returnValue = new ToggleValue(lp, bitIndex, lsValue, PaResourceKey.VioProbesTreeTableRow_ONE);
                  }
                  else
                  {
                    lsValue = "0";
                    returnValue = new ToggleValue(lp, bitIndex, lsValue, PaResourceKey.VioProbesTreeTableRow_ONE);
                  }
                }
                else
                {
                  returnValue = new ToggleValue(lp, bitIndex, lp.getOutputValue(), (Resource2) null);
                }
                break;
            }
          }
        }
        else if (isProbe())
        {
          // Multi-bit probes are shown as a direction prefix plus the value. Binary and hex values
          // are regrouped in fours from the right, so input "1f2e3d" shows as "[H] 1F_2E3D".
          String lsDirection = getDirectionPrefix(input);
          if (input)
          {
            String lsValue = lp.getInputValue().replace(BUS_SEPARATOR, ""); 
            if (lp.getWidth() > 1 && (lsDirection.charAt(1) == 'B' || lsDirection.charAt(1) == 'H'))
            {
              lsValue = insertSeparator(BUS_SEPARATOR, false, 4, lsValue, true);
            }
            returnValue = lsDirection + lsValue;
          }
          else
          {
            String lsValue = lp.getOutputValue().replace(BUS_SEPARATOR, "");
            if (lp.getWidth() > 1 && (lsDirection.charAt(1) == 'B' || lsDirection.charAt(1) == 'H'))
            {
              lsValue = insertSeparator(BUS_SEPARATOR, false, 4, lsValue, true);
            }
            returnValue = lsDirection + lsValue;
          }
        }
        break;
      case ProbeTableModel.COL_ACTIVITY:
        if (isBusSignal())
        {
          returnValue = ((NetBit) signal).getActivity().getIcon();
        }
        else if (isProbe())
        {
          returnValue = getEdgeIcon((Probe) signal);
        }
        break;
      case ProbeTableModel.COL_DIRECTION:
        if (isBusSignal())
        {
          returnValue = ((NetBit) signal).getProbe().isVioInput() ? INPUT_LABEL : OUTPUT_LABEL;
        }
        else if (isProbe())
        {
          returnValue = ((Probe) signal).isVioInput() ? INPUT_LABEL : OUTPUT_LABEL;
        }
        break;
      case ProbeTableModel.COL_VIO:
        if (isBusSignal())
        {
          returnValue = DeviceUtils.getProbeStatus(((NetBit) signal).getProbe());
        }
        else if (isProbe())
        {
          returnValue = DeviceUtils.getProbeStatus((Probe) signal);
        }
        break;
    }
    return returnValue;
  }

  /**
   * Single-bit probes map their first edge character straight to an icon. For wider probes,
   * uppercase F alone gives falling and R alone gives rising; both letters, or any B, give both;
   * none of them gives no icon.
   */
  private Icons getEdgeIcon(Probe a_probe)
  {
    String lsEdge = a_probe.getEdgeString();
    if (StringUtils2.isEmpty(lsEdge))
    {
      return null;
    }
    if (a_probe.getWidth() == 1)
    {
      return EdgeKind.fromChar(lsEdge.charAt(0)).getIcon();
    }
    lsEdge = lsEdge.toUpperCase();
    boolean bHasFallingEdge = false;
    if (lsEdge.indexOf('F') >= 0)
    {
      bHasFallingEdge = true;
    }
    boolean bHasRisingEdge = false;
    if (lsEdge.indexOf('R') >= 0)
    {
      bHasRisingEdge = true;
    }
    if ((lsEdge.indexOf('B') < 0) && (!bHasFallingEdge || !bHasRisingEdge))
    {
      return bHasFallingEdge ? EdgeKind.FALL.getIcon() : (bHasRisingEdge ? EdgeKind.RISE.getIcon() : null);
    }
    return EdgeKind.BOTH.getIcon();
  }

  protected void applyProbeValue(Probe a_Probe, int a_BitIndex, String a_Value)
  {
    applyProbeValueInBackground(a_Probe, a_BitIndex, a_Value, false);
  }

  protected void applyProbeValueInBackground(Probe a_Probe, int a_BitIndex, String a_Value, boolean updateChildren)
  {
    // A one-bit probe whose first character already equals the new value is left alone, with no
    // hardware write and no dialog.
    if (a_Probe.getWidth() == 1 && a_BitIndex == 1)
    {
      if (a_Probe.getCharAt(0) == a_Value.charAt(0))
      {
        return;
      }
    }
    // Starts from the project's main window but prefers any window whose design view is an
    // UnconnectedHardwareView, because that is where the progress dialog and the probes view's
    // waiting state are shown.
    AppWindow targetWindow = PlanAhead.getInstance().findWindowFor(project);
    for (AppWindow window : PlanAhead.getInstance().getWindowsFor(project))
    {
      if (window.getDesignView() instanceof UnconnectedHardwareView)
      {
          targetWindow = window;
          break;
      }
    }
    // A busy application shows its warning and the write is dropped.
    if (AppEnvironment.warnIfBusy(targetWindow))
    {
      return;
    }
    new ActionTimer(500, true, false, "VioProbesTreeTableRow Stop Timer")
    {
      @Override
      public void timerActionPerformed()
      {
        this.stop();
      }
    };
    SetValueTask setValueTask = new SetValueTask(a_Probe, a_BitIndex, a_Value, updateChildren);
    ProgressDialog dialogView = new ProgressDialog(targetWindow, setValueTask);
    // The probes view is put in its waiting state before the task starts running.
    targetWindow.getDesignView().getProbesView().setWaiting(true);
    dialogView.start();
  }

  /*
   * (non-Javadoc)
   * 
   * @see ui.utils.table.TreeRow#setValueAt(java.lang.Object, int)
   */
  @Override
  public void setValueAt(Object value, int column)
  {
    switch (column)
    {
      case ProbeTableModel.COL_NAME:
        break;
      case ProbeTableModel.COL_VALUE:
        Probe lp = getProbe();
        if (lp == null)
        {
          break;
        }
        // Only edits in text mode that carry a ProbeValue are applied. A bus bit writes just its
        // own bit. A whole probe passes its width as the index, so the task writes the full value
        // and first resets edge bits to text.
        if (isTextMode() && value instanceof ProbeValue)
        {
          String lsValue = ((ProbeValue) value).getValue().replace(BUS_SEPARATOR, "");
          NetBit netBit = getBusSignal();
          if (netBit != null)
          {
            int lBitIndex = netBit.getBitIndex();
            applyProbeValue(lp, lBitIndex, lsValue);
          }
          else
          {
            applyProbeValueInBackground(lp, lp.getWidth(), lsValue, true);
          }
        }
        break;
      case ProbeTableModel.COL_DIRECTION:
        break;
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see ui.utils.table.TreeRow#getLabel(boolean)
   */
  @Override
  public String getLabel(boolean includeCount)
  {
    String lbl = "";
    if (isProbe())
    {
      lbl = ((Probe) signal).getDisplayName();
    }
    else if (isGroup())
    {
      ProbeSet ps = (ProbeSet) signal;
      lbl = ps.getName();
      // Appends the member count, for example "Group (3)", when includeCount is set.
      int count = ps.getProbeList().size();
      if (includeCount && count >= 0)
      {
        lbl = lbl + " (" + count + ")";
      }
    }
    else if (isBusSignal())
    {
      lbl = ((NetBit) signal).getDisplayName();
    }
    return lbl;
  }

  /*
   * (non-Javadoc)
   * 
   * @see ui.utils.table.TreeRow#getValue2()
   */
  @Override
  public SelectableObject getValue2()
  {
    return signal;
  }

  /*
   * (non-Javadoc)
   * 
   * @see ui.utils.table.TreeRow#isCellEditable(int)
   */
  @Override
  public boolean isCellEditable(int column)
  {
    boolean isEditable = false;
    switch (column)
    {
      case ProbeTableModel.COL_NAME:
        isEditable = false;
        break;
      case ProbeTableModel.COL_VALUE:
        // Only the value column can be edited, and only for rows whose probe is a VIO output.
        Probe p = getProbe();
        if (p != null && p.isVioOutput())
        {
          isEditable = true;
        }
        break;
      case ProbeTableModel.COL_DIRECTION:
        isEditable = false;
        break;
      case ProbeTableModel.COL_ACTIVITY:
        isEditable = false;
        break;
    }
    return isEditable;
  }
  
  public boolean isOutputEnabled()
  {
    return outputEnabled;
  }
  
  public void setOutputEnabled(boolean outputEnabled)
  {
    this.outputEnabled = outputEnabled;
  }
  
  /**
   * Background task behind the progress dialog: it writes one probe's new output value and commits
   * it, and it cannot be cancelled or undone.
   */
  private static class SetValueTask extends MessageDialogBase
  {
    private static final String STATUS_MESSAGE = "Setting VIO outputs value...";
    private Probe probe;
    private int bitIndex;
    private String value;
    private boolean updateChildren;
    
    public SetValueTask(Probe probe, int bitIndex, String value, boolean updateChildren)
    {
      this.probe = probe;
      this.bitIndex = bitIndex;
      this.value = value;
      this.updateChildren = updateChildren;
    }
    
    @Override
    public String getName()
    {
      return "Set VIO Outputs Value";
    }

    @Override
    public String getStatusMessage()
    {
      return STATUS_MESSAGE;
    }

    @Override
    public boolean isCancellable()
    {
      return false;
    }
    
    /**
     * True when a multi-bit probe has any bit in active-high or active-low mode; a one-bit probe
     * always gives false.
     */
    private boolean hasEdgeBits()
    {
      int width = probe.getWidth();
      if (width > 1)
      {
        for (int index = 0; index < width; index ++)
        {
          ProbeFormat.BitMode bitMode = probe.getBitModeAt(index);
          if (bitMode == ProbeFormat.BitMode.ACTIVE_HIGH || bitMode == ProbeFormat.BitMode.ACTIVE_LOW)
          {
            return true;
          }
        }
      }
      return false;
    }
    
    /**
     * When edge bits exist, every child bit is switched to text radix and the probe is committed,
     * so the new vector value is not read bit by bit in edge modes.
     */
    private void resetBusToText()
    {
      if (hasEdgeBits())
      {
        OutputValues outputValues = new OutputValues();
        ProbeList probeList = new ProbeList();
        for (NetBit netBit : probe.getChildren())
        {
          probe.setBitRadix(netBit.getBitIndex(), Radix.TEXT, false);
        }
        probeList.add(probe);
        HwCommands.commitOutputs(outputValues, probeList);
      }
    }

    @Override
    public void run()
    {
      new TaskStatus(STATUS_MESSAGE).applyStatus(false);
      OutputValues outputValues = new OutputValues();
      ProbeList probeList = new ProbeList();
      probeList.add(probe);
      // A one-bit probe takes the value as given. Wider probes either replace one bit, when
      // bitIndex is below the width, or take the whole value, when bitIndex equals the width.
      if (probe.getWidth() == 1)
      {
        HwCommands.setVIOOutputValue(probe, value);
      }
      else
      {
        // Check if any edge bits already exist. If so, reset the vector to text
        if (updateChildren)
        {
          resetBusToText();
        }
        if (bitIndex < probe.getWidth())
        {
          // Only the first character of value is used as the new bit; an empty result means
          // nothing is written for that bit.
          String newValue = probe.replaceBit(bitIndex, value.charAt(0));
          if (!StringUtils2.isEmpty(newValue))
          {
            HwCommands.setVIOOutputValue(probe, newValue);
          }
        }
        else
        {
          HwCommands.setVIOOutputValue(probe, value);
        }
      }
      // The commit sends the values set above to the hardware for this one probe.
      HwCommands.commitOutputs(outputValues, probeList);
    }

    @Override
    public boolean isUndoable()
    {
      return false;
    }
  }
}
