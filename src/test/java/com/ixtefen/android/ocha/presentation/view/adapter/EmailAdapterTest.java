package com.ixtefen.android.ocha.presentation.view.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import address.selection.EmailEntry;
import com.ixtefen.android.ocha.domain.interactor.enumdata.EmailPurposeMask;
import com.ochapos.th.R;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The report-email list: a RecyclerView shows one row per entry, selected where its purposes hold the mask. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmailAdapterTest {

    private static EmailEntry entry(String email, long purposes) {
        EmailEntry entry = new EmailEntry();
        entry.email = email;
        entry.purposes = purposes;
        return entry;
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void listsOneRowPerEntryAndSelectsThoseHoldingThePurpose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        EmailAdapter adapter = new EmailAdapter();
        adapter.setPurposeMask(EmailPurposeMask.EMAIL_PURPOSE_MASK_DAILY_REPORT);
        list.setAdapter(adapter);
        adapter.setItems(Arrays.asList(entry("a@shop.test", 9), entry("b@shop.test", 1), entry("c@shop.test", 8)));
        layOut(list);

        assertEquals(3, list.getChildCount());
        String[] names = {"a@shop.test", "b@shop.test", "c@shop.test"};
        boolean[] selected = {true, false, true};
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.oc_text_selection_name)).getText().toString());
            assertEquals(selected[i], row.isSelected());
        }
        adapter.setItems(null);
        layOut(list);
        assertEquals(0, list.getChildCount());
    }
}
