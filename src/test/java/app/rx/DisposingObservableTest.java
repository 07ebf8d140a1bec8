/*
 * Checks that subscribeDisposable returns the disposable that subscribeActual(Consumer) passes to
 * its consumer during the call, and null when nothing is passed. Source either passes its own
 * empty disposable synchronously or passes nothing, depending on handsOver.
 */
package app.rx;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;

import org.junit.Test;

public class DisposingObservableTest {
    static class Source extends DisposingObservable<String> {
        final Disposable disposable = Disposables.empty();
        final boolean handsOver;

        Source(boolean handsOver) {
            this.handsOver = handsOver;
        }

        @Override
        public void subscribeActual(Consumer<? super Disposable> consumer) {
            if (handsOver) {
                try {
                    // Only a synchronous accept can be seen by subscribeDisposable, which is what
                    // the first assertion relies on.
                    consumer.accept(disposable);
                } catch (Exception e) {
                    // Consumer.accept declares a checked Exception, so it is rethrown unchecked to
                    // fit the overridden signature.
                    throw new RuntimeException(e);
                }
            }
        }

        @Override
        protected void subscribeActual(Observer<? super String> observer) {
        }
    }

    @Test
    public void handsBackTheDisposableGivenSynchronously() {
        Source source = new Source(true);
        assertSame(source.disposable, source.subscribeDisposable());
        assertNull(new Source(false).subscribeDisposable());
    }
}
