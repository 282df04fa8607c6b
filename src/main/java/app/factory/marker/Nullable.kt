/*
 * RecordMarker under the name Nullable for record classes.
 */
package app.factory.marker

typealias Nullable = annotations.RecordMarker
