package com.mojang.authlib.properties;

/**
 * Stand-in for Mojang authlib's Property: a named, optionally signed value of a profile. Only the
 * value is read here; the name is its key in the PropertyMap.
 */
public class Property {
    private final String value;

    public Property(String name, String value, String signature) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
