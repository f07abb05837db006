/*
 * Carries categories, a map from string keys to string sets, and a printer, all nullable, as one
 * value.
 */
package printer.bond

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import menu.category.Category

data class CategoryPrinterBonds(
        val categories: List<Category>?,
        val bondsMap: HashMap<String, Set<String>>?,
        val printer: Printer?
) {

    override fun toString(): String {
        return "CategoryAndPrinterBondsInfo(categorys=$categories, bondsMap=$bondsMap, printer=$printer)"
    }
}
