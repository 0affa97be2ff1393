/*
 * Flavor setting in the config package: one named value and Other.
 */
package config

enum class Flavor {
    Prisania, Other
}
