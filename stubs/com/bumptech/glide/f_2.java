// Stands for kotlin.collections.CollectionsKt.listOf(element).
package com.bumptech.glide;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class f_2 {
    public static List H(Object element) {
        return CollectionsKt.listOf(element);
    }
}
