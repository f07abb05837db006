/*
 * Screen that lists printers, lets the user pick one and hands the chosen client ID back to the
 * caller. init, called once the views are bound, creates the presenter, sets up the list and asks
 * the presenter to load printers. The presenter answers through showPrintingList, which sorts a
 * copy and passes it to the inner adapter. Tapping a row stores its client ID in
 * selectedPrinterId, which the activity and adapter share, and redraws all rows so only the
 * matching one is marked. The action button returns that ID with RESULT_OK, and the nav button
 * closes without a result.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mvp.BasePresenter;
import app.setting.presenter.PrintingListPresenter;

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrinterSelectorActivity extends BaseActivity implements PrintingListView {

	RecyclerView recyclerView;
	OcActionBar actionBar;

	/**
	 * Client ID of the chosen printer. It can be preset from the launching intent and otherwise
	 * stays null until a row is tapped.
	 */
	String selectedPrinterId;
	private PrintingListPresenter presenter;

	private PrinterListAdapter adapter;

	private List<Printer> printers = new ArrayList<>();

	@Override
	protected BasePresenter getPresenter() {
		return presenter;
	}
	
	/**
	 * Sends the ID under PRINTER_ID, the same key the launcher uses to preselect a printer. If
	 * nothing was chosen, a null ID is sent.
	 */
	private void returnSelectedPrinter() {
		Intent data = new Intent();
		data.putExtra("PRINTER_ID", selectedPrinterId);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	void init() {
		// The adapter must be set before loadPrintingList runs at the end, because the reply comes
		// back through showPrintingList, which writes into the adapter.
		presenter = new PrintingListPresenter(this);
		getNavigationController().attachPrintingListPresenter(presenter);

		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// No item animator, so the full-list refresh on each tap redraws rows without change
		// animations.
		recyclerView.setItemAnimator(null);
		DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
		decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.oc_line_divider));
		recyclerView.addItemDecoration(decoration);

		adapter = new PrinterListAdapter();
		recyclerView.setAdapter(adapter);

		actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
			@Override
			public void onActionClick() {
				returnSelectedPrinter();
			}

			@Override
			public void onNavClick() {
				// Finishing without setResult leaves the caller the default RESULT_CANCELED.
				finish();
			}
		});

		presenter.loadPrintingList();
	}

	@Override
	public void showPrintingList(List<Printer> printers) {
		this.printers.clear();
		this.printers.addAll(printers);
		// Sorts by Printer's natural ordering, so the shown order does not depend on the order the
		// presenter delivered.
		Collections.sort(this.printers);
		adapter.setPrinters(this.printers);
	}

	private class PrinterListAdapter extends RecyclerView.Adapter<PrinterViewHolder> {

		private List<Printer> printers = new ArrayList<>();

		private void selectPrinter(String clientId) {
			selectedPrinterId = clientId;
			notifyDataSetChanged();
		}

		@Override
		public PrinterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new PrinterViewHolder(LayoutInflater.
					from(parent.getContext()).inflate(R.layout.ocha_item_printer_selection, parent, false));
		}

		public void setPrinters(List<Printer> printers) {
			this.printers.clear();
			this.printers.addAll(printers);
			notifyDataSetChanged();
		}

		@Override
		public void onBindViewHolder(final PrinterViewHolder holder, int position) {
			holder.nameView.setText(printers.get(position).name);
			// A row is marked selected only when its client ID equals selectedPrinterId. A null
			// selection marks no row.
			holder.nameView.setSelected(printers.get(position).clientId.equals(selectedPrinterId));
			holder.nameView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the holder's position at click time rather than the bound position, so
					// a recycled or moved row picks the printer it currently shows.
					selectPrinter(printers.get(holder.getAdapterPosition()).clientId);
				}
			});
		}

		@Override
		public int getItemCount() {
			return printers.size();
		}

	}

	private static class PrinterViewHolder extends RecyclerView.ViewHolder {

		TextView nameView;

		public PrinterViewHolder(View itemView) {
			super(itemView);
			nameView = (TextView) itemView.findViewById(R.id.oc_text_name);
		}
	}

}
