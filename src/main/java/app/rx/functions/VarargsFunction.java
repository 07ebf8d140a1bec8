package app.rx.functions;

public interface VarargsFunction<R>
{
    /**
     * Arguments arrive as one Object array, and calling with none passes an empty array.
     */
    R call(Object... args);
}
