/*
 * Two brand values: one named brand, and Other for any other.
 */
package brand

enum class Brand {
    Prisania, Other
}
