/*
 * Fixed build settings exposed as public static final constants: the build type is Release, and
 * flavor, brand, region and country are all Other.
 */
package com.prisania.easiwaycorp.android;

import brand.Brand;
import config.BuildType;
import config.Country;
import config.Flavor;
import config.Region;

public final class AppConfig {

    final static public BuildType buildType = BuildType.Release;
    final static public Flavor flavor = Flavor.Other;
    final static public Brand brand = Brand.Other;
    final static public Region region = Region.Other;
    final static public Country country = Country.Other;
}
