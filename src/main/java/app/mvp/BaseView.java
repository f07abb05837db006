package app.mvp;

/**
 * Root of the views a BasePresenter drives; each screen's view interface adds what it shows.
 */
public interface BaseView {
}
