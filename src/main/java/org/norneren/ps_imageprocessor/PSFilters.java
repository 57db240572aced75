/*
 * Filter identifiers; FilterManipulator's name table is indexed by ordinal, so the order matters.
 */
package org.norneren.ps_imageprocessor;

public enum PSFilters {
    ORIGINAL,
    GREENHILL,
    SHINNYHILL,
    SHINNY,
    OLDSTORY,
    OLDSHINNY,
    FALLWIND,
    WINTERSEA,
    HIGHCON,
    F1977,
    BRANNAN,
    HEFE,
    GRAYSCALE,
    LOADKELVIN,
    NASHVILLE,
    XPRO2,
}
