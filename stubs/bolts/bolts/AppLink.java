// Stand-in for the Bolts framework's AppLink: the type only, as AppLinkResolver names it.
package bolts.bolts;

/**
 * No members, unlike Bolts' AppLink.
 */
public class AppLink {
}
