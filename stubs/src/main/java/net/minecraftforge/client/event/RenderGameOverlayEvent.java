package net.minecraftforge.client.event;

import cpw.mods.fml.common.eventhandler.Cancelable;
import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.client.gui.ScaledResolution;

/** Stand-in for Forge's RenderGameOverlayEvent: around each part of the in-game GUI. */
public class RenderGameOverlayEvent extends Event {
    /**
     * Only two of Forge's element types are defined here; the real enum also has HOTBAR, CHAT,
     * HEALTH and others.
     */
    public enum ElementType {
        ALL, PLAYER_LIST
    }

    public final ScaledResolution resolution;
    public final ElementType type;

    public RenderGameOverlayEvent(ScaledResolution resolution, ElementType type) {
        this.resolution = resolution;
        this.type = type;
    }

    /** Canceling it leaves the part undrawn. */
    @Cancelable
    public static class Pre extends RenderGameOverlayEvent {
        public Pre(ScaledResolution resolution, ElementType type) {
            super(resolution, type);
        }
    }

    public static class Post extends RenderGameOverlayEvent {
        public Post(ScaledResolution resolution, ElementType type) {
            super(resolution, type);
        }
    }
}
