package cpw.mods.fml.common.eventhandler;

/** Stand-in for FML's Event: the base of every event a bus posts. */
public class Event {
    private boolean canceled;

    /** An event is cancelable when its class or a superclass carries @Cancelable. */
    public boolean isCancelable() {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            if (c.isAnnotationPresent(Cancelable.class)) {
                return true;
            }
        }
        return false;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new IllegalArgumentException("Attempted to cancel a non-cancelable event: " + getClass().getName());
        }
        canceled = cancel;
    }
}
