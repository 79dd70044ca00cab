package com.mojang.authlib.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Mojang authlib's PropertyMap, a multimap of name to properties. */
public class PropertyMap {
    private final Map<String, List<Property>> map = new HashMap<>();

    /** Never null: an unknown name has no properties. */
    public Collection<Property> get(String name) {
        List<Property> found = map.get(name);
        return found == null ? Collections.<Property>emptyList() : found;
    }

    public boolean put(String name, Property property) {
        List<Property> list = map.get(name);
        if (list == null) {
            map.put(name, list = new ArrayList<>());
        }
        return list.add(property);
    }
}
