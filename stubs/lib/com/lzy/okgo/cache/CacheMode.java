package com.lzy.okgo.cache;

/**
 * Stand-in for OkGo's cache modes: the stand-in caches nothing, so every mode asks the network.
 */
public enum CacheMode {
    DEFAULT
}
