package net.minecraft.network;

/** Stand-in for Minecraft's Packet: what the client sends to the server. */
public abstract class Packet {
}
