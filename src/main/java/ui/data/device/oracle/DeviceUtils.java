/*
 * Static helpers for device objects: finding the single chip behind package pins and sites, a
 * native site label, and the feature flag check.
 */
package ui.data.device.oracle;

import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.data.device.chip.Chip;
import ui.data.device.devmodeli;
import ui.data.device.packaging.PackagePin;
import ui.data.device.site.Site;
import ui.data.device.tile.Tile;

public class DeviceUtils {

   public static class ConflictException extends Exception {}

   /**
    * Takes each PackagePin's site or the Site itself, follows it to its tile's chip, skips any
    * null link, keeps the first chip found and throws ConflictException on a different one; for
    * example chips A, none, A give A, while A then B throws. Empty input or no chip gives null.
    */
   public static Chip getCellFromPins(Iterable<? extends SelectableObject> selectableObjects)
         throws ConflictException {
      Chip chip = null;
      for (SelectableObject selectableObject : selectableObjects) {
         assert selectableObject instanceof PackagePin
               || selectableObject instanceof Site : "only takes PackagePins and Sites";
         Site site = selectableObject instanceof PackagePin ?
               ((PackagePin) selectableObject).getSite() : (Site) selectableObject;
         Tile tile = site != null ? site.getTile() : null;
         Chip c = tile != null ? tile.getChip() : null;
         if (c != null) {
            if (chip == null) {
               chip = c;
            }
            else {
               if (!chip.equals(c)) {
                  throw new ConflictException();
               }
            }
         }
      }
      return chip;
   }

   public static String getSiteLabel(Site site, int siteIndex) {
      return devmodeli.DeviceOracle_generateGuiSiteLabel(site.getPointer(), siteIndex);
   }

   public static boolean isFeatureEnabled() {
      return FeatureFlags.isEnabled();
   }

}
