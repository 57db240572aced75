package bolts.bolts;

/**
 * Constants used to power APIs provided by the Bolts Android SDK.
 */
public final class Bolts {
  /**
   * The version of the Bolts SDK.
   */
  public static final String VERSION = "1.2.1-SNAPSHOT";
}
