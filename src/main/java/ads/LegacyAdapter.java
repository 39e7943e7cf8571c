/*
 * Deprecated final subclass of the base ad that adds no members.
 */
package ads;

@Deprecated
public final class LegacyAdapter extends adbase.BaseAd {
}
