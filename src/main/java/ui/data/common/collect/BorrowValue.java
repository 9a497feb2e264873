package ui.data.common.collect;

/**
 * One time-borrowing amount, in ns.
 */
public class BorrowValue
{
  private final double amount;

  public BorrowValue(double amount)
  {
    this.amount = amount;
  }

  public double getAmount()
  {
    return amount;
  }
}
