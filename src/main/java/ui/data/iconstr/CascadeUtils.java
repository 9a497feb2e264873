package ui.data.iconstr;

import java.util.ArrayList;
import java.util.List;

import ui.TclCommandManager;
import ui.data.FloorplanSession;
import ui.data.common.lists.IdList;
import ui.data.device.iobank.IOBank;

/**
 * DCI cascades of I/O banks: a master bank whose DCI reference the slave banks share. Edits are
 * made as DCI_CASCADE property commands; with dryRun the commands are only returned, as a preview.
 */
public final class CascadeUtils
{
  private CascadeUtils()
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

  /** The master banks of the session's cascades. */
  public static List<IOBank> getMasters(FloorplanSession session)
  {
    return banks(iconstri.DciCascade_getMasters(session.getHandle()));
  }

  /** The slaves of the master, in cascade order. */
  public static List<IOBank> getSlavesOf(FloorplanSession session, IOBank master)
  {
    return banks(iconstri.DciCascade_getSlaves(session.getHandle(), master.getPointer()));
  }

  /** The slaves of all cascades. */
  public static List<IOBank> getAllSlaves(FloorplanSession session)
  {
    List<IOBank> slaves = new ArrayList<IOBank>();
    for (IOBank master : getMasters(session)) {
      slaves.addAll(getSlavesOf(session, master));
    }
    return slaves;
  }

  /** The cascade of the bank as "master: slave slave ...", or "" when the bank is in none. */
  public static String getChain(FloorplanSession session, IOBank bank)
  {
    for (IOBank master : getMasters(session)) {
      List<IOBank> slaves = getSlavesOf(session, master);
      if (master.equals(bank) || slaves.contains(bank)) {
        StringBuilder sb = new StringBuilder(String.valueOf(master.getId())).append(':');
        for (IOBank slave : slaves) {
          sb.append(' ').append(slave.getId());
        }
        return sb.toString();
      }
    }
    return "";
  }

  private static String setCascade(IOBank master, List<IOBank> slaves)
  {
    StringBuilder ids = new StringBuilder();
    for (IOBank slave : slaves) {
      if (ids.length() > 0) {
        ids.append(' ');
      }
      ids.append(slave.getId());
    }
    return "set_property DCI_CASCADE {" + ids + "} [get_iobanks " + master.getId() + "]";
  }

  private static List<String> run(List<String> commands, boolean dryRun)
  {
    if (!dryRun) {
      for (String command : commands) {
        TclCommandManager.getInstance().evalAndPrint(command);
      }
    }
    return commands;
  }

  /** Makes the first bank the master of the others. */
  public static List<String> createCascades(FloorplanSession session, List<IOBank> banks, boolean dryRun)
  {
    List<String> commands = new ArrayList<String>();
    if (banks.size() > 1) {
      commands.add(setCascade(banks.get(0), banks.subList(1, banks.size())));
    }
    return run(commands, dryRun);
  }

  /** Inserts the banks as slaves of the master at the position. */
  public static List<String> insertBanks(FloorplanSession session, List<IOBank> banks, IOBank master, int position,
      boolean dryRun)
  {
    List<IOBank> slaves = getSlavesOf(session, master);
    slaves.removeAll(banks);
    slaves.addAll(Math.max(0, Math.min(position, slaves.size())), banks);
    List<String> commands = new ArrayList<String>();
    commands.add(setCascade(master, slaves));
    return run(commands, dryRun);
  }

  /** Moves the banks to the end of the master's slaves, out of any other cascade. */
  public static List<String> moveBanks(FloorplanSession session, IOBank master, List<IOBank> banks, boolean dryRun)
  {
    List<String> commands = new ArrayList<String>();
    for (IOBank other : getMasters(session)) {
      if (!other.equals(master)) {
        List<IOBank> slaves = getSlavesOf(session, other);
        if (slaves.removeAll(banks)) {
          commands.add(setCascade(other, slaves));
        }
      }
    }
    return run(commands, dryRun).isEmpty() ? insertBanks(session, banks, master, Integer.MAX_VALUE, dryRun)
        : concat(commands, insertBanks(session, banks, master, Integer.MAX_VALUE, dryRun));
  }

  private static List<String> concat(List<String> a, List<String> b)
  {
    List<String> all = new ArrayList<String>(a);
    all.addAll(b);
    return all;
  }
}
