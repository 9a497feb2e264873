package ui.data.ssn;

import ui.data.FloorplanSession;
import ui.data.signal.Signal2;

/**
 * The design port a row of the noise results stands for, by name.
 */
public class SsnBinding
{
  private final String portName;

  SsnBinding(String portName)
  {
    this.portName = portName;
  }

  public String getPortName()
  {
    return portName;
  }

  /** The port of that name in the session, or null. */
  public Signal2 resolveSignal(FloorplanSession session)
  {
    long signal = ssni.SsnBinding_resolveSignal(session.getHandle(), portName);
    return signal == 0 ? null : new Signal2(signal);
  }
}
