/*
 * Implementations compare candidates by integer score; a null candidate is allowed.
 */
package packages

/**
 * Scores a candidate entry; a higher score is a better match.
 */
interface EntryScorer {
    fun score(candidate: Any?): Int
}
