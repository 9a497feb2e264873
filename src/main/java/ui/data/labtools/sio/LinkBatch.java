package ui.data.labtools.sio;

/**
 * The selected links of the links view.
 */
public class LinkBatch extends LinkList {
   public LinkBatch() {
      super();
   }
}
