package com.prisania.easiwaycorp.android;

import config.BuildType;
import config.Flavor;

public final class AppConfig {

    /**
     * Fixed at compile time, so every build of this source is a Release build of the Other flavor.
     */
    final static public BuildType buildType = BuildType.Release;
    final static public Flavor flavor = Flavor.Other;
}
