/*
 * Turns Unity's integer banner code into an enum constant by its position.
 */
package unity;

import ir.tapsell.plus.TapsellPlusBannerType;

/**
 * Unity sends a banner type as its index in TapsellPlusBannerType; an unknown code gives null.
 */
public abstract class AdTypeMapper {
    public static TapsellPlusBannerType fromCode(int code) {
        TapsellPlusBannerType[] types = TapsellPlusBannerType.values();
        // Example: code 0 gives the first constant, while -1 or a code equal to the number of
        // constants gives null. Reordering the enum changes every mapping.
        return code >= 0 && code < types.length ? types[code] : null;
    }
}
