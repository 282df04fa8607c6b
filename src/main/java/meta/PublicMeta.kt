package meta

/** One public member function of a record class. */
class PublicMeta
