/*
 * Two constants, one per list kind, with no other state or behaviour.
 */
package com.prisania.easiwaycorp.android.CommonAPI.UIs;

/**
 * What SearchActivity lists: country calling codes or van companies.
 */
public enum SearchType {
    COUNTRYCODE,
    VANCOMPANY
}
