/*
 * Fluent builder over a HashMap: add puts a pair and returns the builder for chaining, a repeated
 * key replaces the earlier value, and map returns the live map itself.
 */
package ca.ab.gov.abrivers.utils;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder<K, V> {

    private Map<K, V> map;

    public static MapBuilder build(){
        return new MapBuilder();
    }

    private MapBuilder(){
        map = new HashMap<>();
    }

    public MapBuilder<K, V> add(K key, V value){
        map.put(key, value);
        return this;
    }

    public Map<K, V> map(){
        return map;
    }


}
