package ui.data.netlist.pins;

import java.util.ArrayList;

import ui.data.common.OwnedWrapper;
import ui.data.netlist.InstTerm;
import ui.data.netlist.netlisti;

/**
 * A native list of the instance pins that a name lookup matched.
 */
public class PinCollection extends OwnedWrapper
{
  public PinCollection()
  {
    super(netlisti.new_InstTermVector(), true);
  }

  @Override
  public void releaseNative()
  {
    netlisti.delete_InstTermVector(handle);
  }

  /**
    The matched pins, in order.
    */
  public ArrayList<InstTerm> getResults()
  {
    int size = netlisti.InstTermVector_size(handle);
    ArrayList<InstTerm> pins = new ArrayList<InstTerm>(size);
    for (int i = 0; i < size; i++)
    {
      pins.add(new InstTerm(netlisti.InstTermVector_get(handle, i)));
    }
    return pins;
  }
}
