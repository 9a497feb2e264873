package ui.data.license;

/**
 * Runs the utility that updates the registration id of this installation.
 */
public class RegistrationUtil
{
  public RegistrationUtil()
  {
  }

  /**
   * Launches the native registration update; with force the id is updated even when it is
   * current. False when the utility could not be launched.
   */
  public boolean updateRegistrationId(boolean force)
  {
    return license.Registration_updateId(force);
  }
}
