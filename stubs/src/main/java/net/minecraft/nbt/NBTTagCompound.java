package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft 1.7.10's NBTTagCompound: named values (numbers, strings, lists, compounds). */
public class NBTTagCompound extends NBTBase {

    /**
     * Holds plain Java values in insertion order, where vanilla keeps NBTBase tags in a HashMap.
     */
    final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public boolean func_74764_b(String key) { // hasKey
        return values.containsKey(key);
    }

    public short func_74765_d(String key) { // getShort
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).shortValue() : 0;
    }

    public byte func_74771_c(String key) { // getByte
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).byteValue() : 0;
    }

    public String func_74779_i(String key) { // getString
        Object v = values.get(key);
        return v instanceof String ? (String) v : "";
    }

    public NBTTagCompound func_74775_l(String key) { // getCompoundTag
        Object v = values.get(key);
        return v instanceof NBTTagCompound ? (NBTTagCompound) v : new NBTTagCompound();
    }
}
