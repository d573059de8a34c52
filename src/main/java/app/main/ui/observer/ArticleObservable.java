/*
 * Makes setChanged public so outside code can flag a change before notifying observers.
 */
package app.main.ui.observer;

import java.util.Observable;

public class ArticleObservable extends Observable {

    @Override
    public synchronized void setChanged() {
        super.setChanged();
    }
}
