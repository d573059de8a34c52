package app.task2;

import java.util.Observable;
import java.util.Observer;

/**
 * Observable whose setChanged is public, so callers can mark it changed before notifying observers.
 */
public class ObservableNotifier extends Observable {

    @Override
    public synchronized void addObserver(Observer o) {
        super.addObserver(o);
    }

    /**
     * Observers are only reached if setChanged was called first, and the changed flag is cleared
     * afterwards.
     */
    @Override
    public void notifyObservers(Object data) {
        super.notifyObservers(data);
    }

    @Override
    public synchronized void setChanged() {
        super.setChanged();
    }
}
