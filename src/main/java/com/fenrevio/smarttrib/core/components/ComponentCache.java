/*
 * Keeps one lazily created instance that reads and writes values by String key in named JCache
 * caches taken from the default caching provider. Both public methods go through the private
 * lookup. The lookup reuses a cache already registered under the enum's name, or creates one with
 * a default configuration the first time that name is asked for.
 */
package com.fenrevio.smarttrib.core.components;

import javax.cache.Cache;
import javax.cache.CacheManager;
import javax.cache.Caching;
import javax.cache.configuration.MutableConfiguration;
import javax.cache.spi.CachingProvider;

public class ComponentCache {


    /**
     * Each constant carries the exact cache name handed to the cache manager; the string decides
     * which cache is used, not the constant name.
     */
    public enum CacheName {

        PESSOA("pessoa"),

        ASSOCIACAO_IPI("ASSOCIACAO_IPI"),
        ASSOCIACAO_ICMS("ASSOCIACAO_ICMS"),
        ASSOCIACAO_PIS("ASSOCIACAO_PIS"),
        ASSOCIACAO_TRIBUTARIA("ASSOCIACAO_TRIBUTARIA"),
        ASSOCIACAO_COFINS("ASSOCIACAO_COFINS"),
        ASSOCIACAO_ICMS_ST("ASSOCIACAO_ICMS_ST");

        String name;

        CacheName(String name) {
            this.name = name;
        }

    }

    private static ComponentCache instance;

    private ComponentCache() {
    }

    public static ComponentCache get() {
        if (instance == null) {
            instance = new ComponentCache();
        }
        return instance;
    }


    CachingProvider cachingProvider = Caching.getCachingProvider();


    /**
     * Returns null when the key has no entry; the type argument only fixes the static return type.
     */
    public <E> E getCache(CacheName cacheName, String key, Class<E> type) {
        return this.<E>getCache(cacheName).get(key);
    }

    public <E> void putCache(CacheName cacheName, String key, E obj) {
        getCache(cacheName).put(key, obj);
    }

    /**
     * Looks the cache up by name on every call; when none exists it creates one with an untyped
     * MutableConfiguration, so later calls with the same name find that cache.
     */
    private <E> Cache<String, E> getCache(CacheName cacheName) {
        CacheManager cacheManager = cachingProvider.getCacheManager();
        Cache<String, E> cache = cacheManager.getCache(cacheName.name);
        if (cache == null) {
            MutableConfiguration<String, E> config = new MutableConfiguration<String, E>();
            cache = cacheManager.createCache(cacheName.name, config);
        }
        return cache;
    }


}
