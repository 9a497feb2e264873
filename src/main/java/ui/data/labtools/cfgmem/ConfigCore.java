package ui.data.labtools.cfgmem;

/**
 * The configuration memory of an event about it.
 */
public class ConfigCore extends ConfigMemory {
   public ConfigCore(long handle) {
      super(handle);
   }
}
