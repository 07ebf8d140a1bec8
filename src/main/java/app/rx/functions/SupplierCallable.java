package app.rx.functions;

import java.util.concurrent.Callable;

public interface SupplierCallable<R> extends Callable<R>
{
    /**
     * call is redeclared without a throws clause, so callers need not catch checked exceptions.
     */
    @Override
    R call();
}
