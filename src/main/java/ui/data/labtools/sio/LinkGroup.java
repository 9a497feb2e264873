package ui.data.labtools.sio;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.labtools.HwObject;
import ui.data.labtools.ltsiodatai;

/**
 * Wraps a native group of links that are set up together. Every getter reads through to the
 * native object.
 */
public class LinkGroup extends HwObject {
   public LinkGroup(long handle) {
      super(handle);
   }

   public static final String PROP_DESCRIPTION = "DESCRIPTION";

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.HW_SIO_LINK_GROUP;
   }

   public long getNativePointer() {
      return this.handle;
   }

   public long getObjectPtr() {
      return this.handle;
   }

   public String getDisplayName() {
      return getName();
   }

   public String getDescription() {
      return getProperty(PROP_DESCRIPTION);
   }

   public LaneIterator getLinks() {
      return new LaneIterator(ltsiodatai.HWLinkGroup_createLinkIter(this.handle),null);
   }

   public LaneIterator getLinkIterator() {
      return getLinks();
   }

   public LaneIterator linkIterator() {
      return getLinks();
   }

   public LaneIterator getLanes() {
      return getLinks();
   }

   /** The first link of the group, whose settings the group shows. */
   public Link getPrimaryLink() {
      return firstLink();
   }

   public Link getReferenceLink() {
      return firstLink();
   }

   private Link firstLink() {
      LaneIterator links = getLinks();
      return links.hasNext() ? links.next() : null;
   }
}
