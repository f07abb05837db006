/*
 * Declares printer data operations, each returning an observable. They cover finding item printers
 * by shop name, assigning them to a printer or unassigning them, and fetching a SalesReport for a
 * shop, cart and print id. Printer templates can be listed in several groupings, looked up by
 * name, saved, deleted and chosen as the default.
 */
package printing2;

import app.printer.ItemPrinter;

import com.ixtefen.android.ocha.domain.interactor.printer.model.SalesReport;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import java.util.List;

import rx.Observable;

public interface PrintingRepository {
    Observable<List<ItemPrinter>> findPrinters(String shopName);
    Observable<SalesReport> getPrintJobStatus(long shopId, long cartId, long printId);
    Observable<Boolean> assignPrinters(Printer printer, List<ItemPrinter> printers);
    Observable<Boolean> unassignPrinters(List<ItemPrinter> printers);
    Observable<List<Printer>> getTemplates();
    Observable<Printer> getTemplateByName(String printerName);
    Observable<Printer> saveTemplate(Printer printerTemplateModel);
    Observable<Printer> setDefaultTemplate(Printer printerTemplateModel);
    Observable<Printer> getDefaultTemplate();
    Observable<Printer> getCurrentTemplate();
    Observable<List<Printer>> getActiveTemplates();
    Observable<List<Printer>> getPendingTemplates();
    Observable<List<Printer>> getSavedTemplates();
    Observable<Boolean> deleteTemplate(Printer printerTemplateModel);
    /**
     * Uploads any dirty printer data and reports whether the upload succeeded.
     */
    Observable<Boolean> uploadDirtyPrinters();

}
