// Stand-in for React Native's Dynamic: a prop value whose type is known only at run time.
package com.facebook.react.bridge;

/**
 * React Native's Dynamic also has getType, asInt, asDouble, asMap and more; only two are here.
 */
public interface Dynamic {
    boolean isNull();

    String asString();
}
