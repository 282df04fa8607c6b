// Stands for Fresco's com.facebook.cache.common.CacheKey (the image cache key type).
package B1;

public interface a_2 {
}
