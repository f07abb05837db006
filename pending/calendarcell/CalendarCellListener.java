/*
 * Callback for filling a CalendarCellView when no date is passed.
 */
package calendarcell;

import com.ixtefen.android.ocha.presentation.view.report.calendar.CalendarCellView;

public interface CalendarCellListener {
    void bindCell(CalendarCellView cellView);
}
