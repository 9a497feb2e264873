package ui.data.iconstr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ui.data.FloorplanSession;
import ui.data.common.lists.IdList;
import ui.data.device.iobank.IOBank;

/**
 * The internal VREF settings of the I/O banks of a session: which banks use an internal VREF and
 * at which voltage, and which use none.
 */
public final class VrefUtils
{
  /** Banks, as a query returns them. */
  public static final class BankList implements Iterable<IOBank>
  {
    private final List<IOBank> banks;

    BankList(List<IOBank> banks)
    {
      this.banks = banks;
    }

    /** A copy that the caller may change. */
    public List<IOBank> toList()
    {
      return new ArrayList<IOBank>(banks);
    }

    @Override
    public Iterator<IOBank> iterator()
    {
      return banks.iterator();
    }
  }

  private VrefUtils()
  {
  }

  private static List<IOBank> banks(long list)
  {
    List<IOBank> banks = new ArrayList<IOBank>();
    if (list != 0) {
      for (Long bank : new IdList(list).toArrayList()) {
        banks.add(new IOBank(bank));
      }
    }
    return banks;
  }

  /** The banks with a VREF setting, internal or none. */
  public static BankList getVrefs(FloorplanSession session)
  {
    return new BankList(banks(iconstri.Vref_getBanks(session.getHandle())));
  }

  /** The banks whose VREF is set to none. */
  public static List<IOBank> getNoneBanks(FloorplanSession session)
  {
    return banks(iconstri.Vref_getNoneBanks(session.getHandle()));
  }

  /** The internal VREF voltages in use, each once, in ascending order. */
  public static Set<Float> getVrefValues(FloorplanSession session)
  {
    Set<Float> values = new java.util.TreeSet<Float>();
    for (IOBank bank : getVrefs(session)) {
      float v = iconstri.Vref_getValue(session.getHandle(), bank.getPointer());
      if (v > 0) {
        values.add(v);
      }
    }
    return values;
  }

  /** The banks with an internal VREF of the voltage. */
  public static Set<IOBank> getBanksAt(FloorplanSession session, float value)
  {
    Set<IOBank> banks = new LinkedHashSet<IOBank>();
    for (IOBank bank : getVrefs(session)) {
      if (iconstri.Vref_getValue(session.getHandle(), bank.getPointer()) == value) {
        banks.add(bank);
      }
    }
    return banks;
  }
}
