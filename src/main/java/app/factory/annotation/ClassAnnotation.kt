package app.factory.annotation

import annotations.ClassRef

/** An annotation without arguments, with its visibility. */
class ClassAnnotation(annotationClass: Class<*>, val visibility: app.factory.Visibility) : ClassRef(annotationClass, emptyMap())
