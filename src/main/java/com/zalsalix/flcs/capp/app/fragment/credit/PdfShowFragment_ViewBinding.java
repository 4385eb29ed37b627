/*
 * Connects PdfShowFragment to its layout: the constructor looks up the PDF view and the submit
 * button, assigns them to the fragment's fields and routes button clicks to onClick. unbind clears
 * those fields and the listener, and a second call throws.
 */
package com.zalsalix.flcs.capp.app.fragment.credit;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.zalsalix.flcs.capp.R;

public class PdfShowFragment_ViewBinding implements Unbinder {
	/**
	 * Set in the constructor and nulled by unbind; null marks the bindings as already cleared.
	 */
	private PdfShowFragment target;

	/**
	 * Kept so that unbind can detach the click listener from the same view.
	 */
	private View submitView;

	@UiThread
	public PdfShowFragment_ViewBinding(final PdfShowFragment target, View source) {
		this.target = target;

		View view;
		// Throws if the id is missing or the view has another type; the string is used only in
		// that error message.
		target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
		view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
		target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
		submitView = view;
		// Butter Knife's debouncing listener drops a click that comes right after another one
		// before passing it to onClick.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		PdfShowFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.pdfView = null;
		target.btn_submit = null;

		// Removing the listener stops the button from keeping a reference to the fragment.
		submitView.setOnClickListener(null);
		submitView = null;
	}
}
