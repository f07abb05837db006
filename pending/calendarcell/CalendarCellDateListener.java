/*
 * Callback for filling a CalendarCellView with the Date that cell represents.
 */
package calendarcell;

import com.ixtefen.android.ocha.presentation.view.report.calendar.CalendarCellView;

import java.util.Date;

public interface CalendarCellDateListener {
    void bindCellDate(CalendarCellView cellView, Date date);
}
