/*
 * Build types for configuration; Release is the only one.
 */
package config

enum class BuildType {
    Release
}
