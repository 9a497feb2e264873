package ui.data.ssn;

import ui.data.device.iobank.IOBank;

/**
 * The I/O bank of a row of the noise results.
 */
public class SsnBank
{
  private final long bank;

  SsnBank(long bank)
  {
    this.bank = bank;
  }

  public IOBank getIoBank()
  {
    return new IOBank(bank);
  }
}
