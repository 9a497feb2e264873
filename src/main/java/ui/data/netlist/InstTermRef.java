package ui.data.netlist;

/**
 * An instance pin seen through the partition pin cache of a design: the properties view shows
 * such pins with the partition pin panel.
 */
public class InstTermRef extends InstTerm
{
  public InstTermRef(long handle)
  {
    super(handle);
  }
}
