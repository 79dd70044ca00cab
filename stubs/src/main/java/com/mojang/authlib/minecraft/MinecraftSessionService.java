package com.mojang.authlib.minecraft;

import com.mojang.authlib.GameProfile;

/** Stand-in for Mojang authlib's session service (the sign-in servers are not to be had here). */
public interface MinecraftSessionService {
    GameProfile fillProfileProperties(GameProfile profile, boolean requireSecure);
}
