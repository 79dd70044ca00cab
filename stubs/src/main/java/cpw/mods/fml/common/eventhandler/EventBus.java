package cpw.mods.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for FML's EventBus: calls the public @SubscribeEvent methods of registered objects for
 * every event of their parameter's type (subclasses included), HIGHEST priority first; once an
 * event is canceled, only listeners that receiveCanceled still get it.
 */
public class EventBus {
    private static final class Listener {
        final Object owner;
        final Method method;
        final SubscribeEvent info;

        Listener(Object owner, Method method, SubscribeEvent info) {
            this.owner = owner;
            this.method = method;
            this.info = info;
        }
    }

    private final List<Listener> listeners = new ArrayList<>();

    public void register(Object target) {
        for (Method m : target.getClass().getMethods()) {
            SubscribeEvent info = m.getAnnotation(SubscribeEvent.class);
            if (info != null && m.getParameterTypes().length == 1 && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                // a listener of a class that is not public (a test's own) is still reachable
                m.setAccessible(true);
                listeners.add(new Listener(target, m, info));
            }
        }
        // stable: within one priority, the order of registration stays
        listeners.sort((a, b) -> a.info.priority().compareTo(b.info.priority()));
    }

    /** Returns whether the event ended canceled. */
    public boolean post(Event event) {
        for (Listener l : new ArrayList<>(listeners)) {
            if (!l.method.getParameterTypes()[0].isInstance(event) || event.isCanceled() && !l.info.receiveCanceled()) {
                continue;
            }
            try {
                l.method.invoke(l.owner, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return event.isCanceled();
    }
}
