// Stand-in for the unserved magicfilter library: only the members this app calls.
package com.seu.magicfilter.filter.helper;

/**
 * The filters the app offers. The app saves a filter by its ordinal, so the order is kept fixed.
 */
public enum MagicFilterType {
    NONE,
    NASHVILLE,
    RISE,
    SIERRA,
    WALDEN,
    XPROII,
    BRANNAN,
    INKWELL,
    VALENCIA,
    TOASTER2,
    AMARO,
    LOMO,
    N1977,
    HUDSON,
    EARLYBIRD,
    Vignette
}
