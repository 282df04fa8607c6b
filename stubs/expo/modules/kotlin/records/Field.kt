// Stand-in for expo.modules.kotlin.records.Field (a record property exposed to JavaScript).
package expo.modules.kotlin.records

@Retention(AnnotationRetention.RUNTIME)
annotation class Field
