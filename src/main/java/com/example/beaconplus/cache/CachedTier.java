/*
 * Cache entry storing the computation tick, level used and resulting tier.
 */
package com.example.beaconplus.cache;

public record CachedTier(long tick, int level, int tier) {}
