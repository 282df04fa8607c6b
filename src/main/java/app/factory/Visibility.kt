/*
 * Visibility with a single value, PUBLIC.
 */
package app.factory

enum class Visibility { PUBLIC }
