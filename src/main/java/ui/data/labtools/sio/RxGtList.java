package ui.data.labtools.sio;

/**
 * The receivers that links are created to, one per link.
 */
public class RxGtList extends GtCommonList {
   public RxGtList() {
      super();
   }
}
