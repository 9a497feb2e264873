package ui.data.labtools.sio;

/**
 * The transmitters that links are created from, one per link.
 */
public class TxGtList extends GtList {
   public TxGtList() {
      super();
   }
}
