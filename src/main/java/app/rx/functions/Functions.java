package app.rx.functions;

public final class Functions
{
    public static <T0, T1, T2, T3, T4, T5, T6, T7, T8> NoOpAction<T0, T1, T2, T3, T4, T5, T6, T7, T8> noOp()
    {
        return NO_OP;
    }

    /**
     * One shared instance serves every type argument, and its calls ignore their arguments and do
     * nothing.
     */
    public static final NoOpAction NO_OP = new NoOpAction();

    public static final class NoOpAction<T0, T1, T2, T3, T4, T5, T6, T7, T8> implements BoostAction, Action1<T0>, Action2<T0, T1>
    {

        @Override
        public void call() {}

        @Override
        public void call(T0 value) {}
    }
}
