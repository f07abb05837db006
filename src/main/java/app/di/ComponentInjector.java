package app.di;


/**
 * Chain-owner injector: fills the presenters of the chain store screens.
 */
public interface ComponentInjector {
}
