// Stands for Fresco's com.facebook.cache.common.CacheKey (the image cache key type).
package com.facebook.cache.common;

/**
 * Empty here, while Fresco's CacheKey declares methods such as getUriString and containsUri.
 */
public interface CacheKey {
}
