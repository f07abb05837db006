/*
 * View contract that can be asked to reload its content.
 */
package app.mvp;

public interface ReloadView extends BaseView{

    void reload();

}
