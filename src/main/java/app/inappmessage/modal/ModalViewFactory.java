package app.inappmessage.modal;

import android.view.LayoutInflater;

import javax.inject.Provider;
import model.InAppCallbacks;
import config.RenderConfig;

/**
 * ModalViewFactory provides new {@link ModalView} instances.
 */
public final class ModalViewFactory implements Provider<ModalView> {

    /**
     * Providers are held instead of values, so each view gets whatever they supply at get() time.
     */
    public final Provider<RenderConfig> configProvider;
    public final Provider<LayoutInflater> inflaterProvider;
    public final Provider<InAppCallbacks> callbacksProvider;

    public ModalViewFactory(
            Provider<RenderConfig> configProvider,
            Provider<LayoutInflater> inflaterProvider,
            Provider<InAppCallbacks> callbacksProvider) {

        this.configProvider = configProvider;
        this.inflaterProvider = inflaterProvider;
        this.callbacksProvider = callbacksProvider;
    }

    /**
     * Equivalent to calling the constructor.
     */
    public static ModalViewFactory create(Provider<RenderConfig> configProvider,
            Provider<LayoutInflater> inflaterProvider,
            Provider<InAppCallbacks> callbacksProvider) {
        return new ModalViewFactory(configProvider, inflaterProvider, callbacksProvider);
    }

    /**
     * Proxy method to create a new instance of {@link ModalView}
     *
     * @return a new instance of the modal view.
     */
    public static ModalView newInstance(
            RenderConfig config, LayoutInflater inflater, InAppCallbacks callbacks) {
        return new ModalView(config, inflater, callbacks);
    }

    @Override
    public ModalView get() {
        // Every call pulls fresh values and builds a new ModalView. Nothing is cached, so two
        // calls never share a view.
        return newInstance(
                configProvider.get(),
                inflaterProvider.get(),
                callbacksProvider.get());
    }
}
