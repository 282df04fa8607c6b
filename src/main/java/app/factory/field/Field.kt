/*
 * Aliases the Expo records Field under this package.
 */
package app.factory.field

typealias Field = expo.modules.kotlin.records.Field
