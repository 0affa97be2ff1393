/*
 * Country setting in the config package: one named value and Other.
 */
package config

enum class Country {
    Prisania, Other
}
