/*
 * PublicMeta under the name Annotation for descriptor holders.
 */
package app.factory.holder

typealias Annotation = meta.PublicMeta
