package app.rx.functions;

/** An action that takes two arguments. */
public interface Action2<T1, T2>
{
}
