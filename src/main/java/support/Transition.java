/*
 * Abstract base whose subclasses must supply start and stop; reverse does nothing and isMirrored
 * reports false unless a subclass overrides them.
 */
package support;

/**
 * A transition between two states of an animated state-list drawable, as AppCompat keeps it
 * internally: it can be started, stopped and, where it says so, reversed.
 */
public abstract class Transition {

    public abstract void start();

    public abstract void stop();

    public void reverse() {
    }

    public boolean isMirrored() {
        return false;
    }
}
