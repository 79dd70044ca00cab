package net.minecraft.util;

/** Stand-in for Minecraft 1.7.10's ResourceLocation: "domain:path", domain "minecraft" when none is given. */
public class ResourceLocation {

    private final String field_110626_a, field_110625_b; // domain, path

    /**
     * A null or empty domain is kept as given here, whereas Minecraft's constructor puts
     * "minecraft" in its place.
     */
    public ResourceLocation(String domain, String path) {
        field_110626_a = domain;
        field_110625_b = path;
    }

    public ResourceLocation(String location) {
        this(location.contains(":") ? location.substring(0, location.indexOf(':')) : "minecraft",
                location.substring(location.indexOf(':') + 1));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return field_110626_a + ":" + field_110625_b;
    }
}
