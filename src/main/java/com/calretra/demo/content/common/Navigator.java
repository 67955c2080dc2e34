/*
 * Marker type with no methods; callers cast it to a concrete navigator before use.
 */
package com.calretra.demo.content.common;

public interface Navigator {
}
