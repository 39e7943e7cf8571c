/*
 * Two integer resource identifiers kept as compile-time constants.
 */
package resources;

public final class ResourceIds {
    public static final int primaryId = 0x7f080149;
    public static final int secondaryId = 0x7f0802f0;
}
