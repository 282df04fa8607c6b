// Stands for kotlin.collections.CollectionsKt: listOf(element) (H), createListBuilder() (n) and build(builder) (a).
package com.bumptech.glide;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class f_2 {
    public static List H(Object element) {
        return CollectionsKt.listOf(element);
    }

    public static builders.ListBuilder n() {
        return new builders.ListBuilder();
    }

    public static lists.ReadOnlyList a(builders.ListBuilder builder) {
        return builder.build();
    }
}
