package app.factory.marker

typealias Nullable = r7.K_2
