package cpw.mods.fml.common;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import cpw.mods.fml.client.IModGuiFactory;
import cpw.mods.fml.common.event.FMLInitializationEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;

/**
 * Stand-in for FML's Loader (with the parts of FMLClientHandler and Forge's mod list that the
 * config button needs): makes a mod from its @Mod class on the client side.
 */
public class Loader {
    private static final Loader INSTANCE = new Loader();
    private final Map<String, Object> mods = new HashMap<>();
    private final Map<String, IModGuiFactory> guiFactories = new HashMap<>();

    public static Loader instance() {
        return INSTANCE;
    }

    public static boolean isModLoaded(String modid) {
        return INSTANCE.mods.containsKey(modid);
    }

    /**
     * Makes the mod, fills its static @SidedProxy fields with the client proxy, calls its
     * FMLInitializationEvent handlers, then makes its gui factory as the client's load ends.
     */
    public Object loadMod(Class<?> modClass) {
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null) {
            throw new IllegalArgumentException(modClass.getName() + " has no @Mod");
        }
        try {
            Object instance = modClass.newInstance();
            for (Field f : modClass.getDeclaredFields()) {
                SidedProxy proxy = f.getAnnotation(SidedProxy.class);
                if (proxy != null) {
                    f.setAccessible(true);
                    f.set(null, Class.forName(proxy.clientSide()).newInstance());
                }
            }
            mods.put(mod.modid(), instance);
            for (Method m : modClass.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Mod.EventHandler.class)
                        && m.getParameterTypes()[0] == FMLInitializationEvent.class) {
                    m.setAccessible(true);
                    m.invoke(instance, new FMLInitializationEvent());
                }
            }
            if (!mod.guiFactory().isEmpty()) {
                IModGuiFactory factory = (IModGuiFactory) Class.forName(mod.guiFactory()).newInstance();
                factory.initialize(Minecraft.func_71410_x());
                guiFactories.put(mod.modid(), factory);
            }
            return instance;
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Loading " + mod.modid() + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Loading " + mod.modid() + " failed", e);
        }
    }

    /** Forge's config button of the mod list: the factory's screen, with the current one as parent. */
    public void openConfigGui(String modid) {
        Minecraft mc = Minecraft.func_71410_x();
        try {
            Class<? extends GuiScreen> screen = guiFactories.get(modid).mainConfigGuiClass();
            mc.func_147108_a(screen.getConstructor(GuiScreen.class).newInstance(mc.field_71462_r));
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
