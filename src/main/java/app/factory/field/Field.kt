package app.factory.field

typealias Field = k7.a_2
