package com;

/**
 * Marker for the SDK's public types. It declares no methods, so interfaces that extend it stay
 * usable as lambdas.
 */
public interface IPublic {
}
