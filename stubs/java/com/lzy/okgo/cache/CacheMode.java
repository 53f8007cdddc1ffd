// Stand-in for OkGo (com.lzy.okgo): cache modes; the stand-in caches nothing (NO_CACHE, OkGo's default).
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
