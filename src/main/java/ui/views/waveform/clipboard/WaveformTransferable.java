/*
 * Holds one clipboard copy of a waveform selection in three flavors: the executive's own flavor
 * returns plain clipboard text, the standard string flavor returns formatted text and the
 * selectable flavor returns the view's selected signals. Both texts are taken from the executive
 * when the object is built, so later selection changes do not alter them, while the signal list is
 * read from the view at each request and stops being available after cleanup.
 */
package ui.views.waveform.clipboard;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;

import ui.data.DataTransferUtils;
import ui.views.waveform.WaveformView;

/**
 * Clipboard contents for the current waveform selection.
 */
public class WaveformTransferable implements ClipboardOwner, Transferable {

   /**
    * The same three flavors in flavorList order; getTransferDataFlavors hands out this array
    * itself, not a copy.
    */
   private final DataFlavor[] flavors;
   private final ArrayList<DataFlavor>	flavorList = new ArrayList<DataFlavor>(3);
   private final String plainText;
   private final String formattedText;

   private WaveformView waveform;

   //
   ///////////////////////////////////////////////////////////////////////////
   //
   
   public WaveformTransferable(WaveformView wv ) {
      waveform = wv;
      // false asks the executive for plain content and true for formatted content.
      plainText         = waveform.executive.getClipboardContent( false );
      formattedText     = waveform.executive.getClipboardContent( true );
      flavorList.add( waveform.executive.getDataFlavor() );
      flavorList.add( DataFlavor.stringFlavor );
      flavorList.add( DataTransferUtils.selectableFlavor );
      flavors     = new DataFlavor[ flavorList.size() ];
      flavorList.toArray( flavors );
   }

   //
   ///////////////////////////////////////////////////////////////////////////
	// Interface methods
	//

   /**
    * Return the data for the given flavor.
    * @see Transferable
    */
   @Override
   public Object getTransferData( final DataFlavor flavor ) throws UnsupportedFlavorException{
      // Flavors are checked in order, so the executive's flavor wins if it ever equals the string
      // flavor.
      if ( flavors[ 0 ].equals( flavor ) ) {
         return plainText;
      }
      else if ( DataFlavor.stringFlavor.equals( flavor ) ) {
         return formattedText;
      }
      else if ( waveform != null && DataTransferUtils.selectableFlavor.equals( flavor ) ) {
         return waveform.getSelectedSignals();
      }

      // Any other flavor, or the selectable flavor once the view has been dropped, ends here.
      throw new UnsupportedFlavorException( flavor );

   } // getTransferData

   //
   ///////////////////////////////////////////////////////////////////////////
	//

   /**
    * Return the DataFlavors we support.
    * @see Transferable
    */
   @Override
   public DataFlavor[] getTransferDataFlavors(){
      return flavors;
   }

   //
   ///////////////////////////////////////////////////////////////////////////
	//

   /**
    * Determines if the given flavor is supported.
    * @see Transferable
    */
   @Override
   public boolean isDataFlavorSupported( final DataFlavor flavor ) {
     return flavorList.contains( flavor );
   }

   //
   ///////////////////////////////////////////////////////////////////////////
	//

   public boolean areFlavorsSupported( final DataFlavor[] flvr ) {

      // A null array is unsupported, but an empty one passes because no flavor fails the loop.
      if ( flvr == null ) {
         return false;
      }

      for ( DataFlavor flavor : flvr ) {
         if ( !isDataFlavorSupported( flavor ) ) {
            return false;
         }
      }

      return true;

   } // areFlavorsSupported

   //
   ///////////////////////////////////////////////////////////////////////////
	//

   /**
    * This method is called when this program loses clipboard ownership.
    * @see ClipboardOwner
    */
   @Override
   public void lostOwnership( final Clipboard clipboard, final Transferable contents ) {}

   //
   ///////////////////////////////////////////////////////////////////////////
   //

   public void cleanup() {
      // Dropping the view stops the selectable flavor from answering, while both texts stay
      // available.
      waveform = null;
   }
} // class WaveformTransferable
