/*
 * Shared presenter logic for the import screens. It keeps the most recently loaded notes, forwards
 * task events to an optional NotesView and runs ImportNotesTask on those notes. onSuccess and
 * onError attach and detach the task observers, and subclasses observe their own load task with
 * loadListener. Every view call is guarded, so events that arrive with no view set only update the
 * stored notes.
 */
package com.lorsalin.notewidget.transfer;

import com.lorsalin.notewidget.MyProvider;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.dto.NoteDto;
import com.lorsalin.notewidget.tools.AppServices;
import com.lorsalin.notewidget.tools.rx.Callback;
import com.fenlavo.task.observer.SimpleObserver;
import com.fenlavo.task.observer.TaskObserver;
import com.fenlavo.util.CollectionUtils;

import java.util.List;

class NotesBasePresenter implements Callback {

	protected final TaskObserver<List<NoteDto>> loadListener = new ViewSubscriber<List<NoteDto>>() {
		@Override
		public void onResult(List<NoteDto> result) {
			// The notes are stored even without a view, so importNotes can use them later.
			notes = result;
			if (null != view) {
				view.showNotes(result);
			}
		}

		@Override
		public void onCancel() {
			if (null != view) {
                view.showProgressResource(R.string.loading);
			}
		}

		@Override
		public void onComplete() {
			super.onComplete();
		}
	};
	private final TaskObserver<Void> importListener = new ViewSubscriber<Void>() {
		@Override
		public void onCancel() {
			if (null != view) {
                view.showProgressResource(R.string.import_notes);
			}
		}
		@Override
		public void onComplete() {
			super.onComplete();
			// MyProvider gets an ALL_RESET update request before the view is told that the import
			// is done.
			MyProvider.requestUpdate(MyProvider.UpdateType.ALL_RESET);
			if (null != view) {
                view.onImportDone();
			}
		}
	};
	private final ImportNotesTask importTask = new ImportNotesTask();

	protected NotesView view;
	protected List<NoteDto> notes;

	@Override
	public void onSuccess() {
		importTask.observe(importListener);
		// A disposed import task gets the cancel callback at once, which shows the import progress
		// text.
		if(importTask.isDisposed()){
			importListener.onCancel();
		}
	}

	@Override
	public void onError() {
		importTask.removeObserver(importListener);
	}

	public void setView(NotesView view) {
		this.view = view;
	}

	public void importNotes(boolean replaceExist) {
		// Imports whatever the last load produced. With no notes, ImportNotesTask.isDataAvailable
		// is false.
		importTask.setNotes(notes, replaceExist);
		AppServices.getInstance().taskManager.execute(importTask);
	}

	public boolean hasNotes(){
		return CollectionUtils.isNotEmpty(notes);
	}


	/**
	 * Hides the progress of the view when a task ends and shows the error when it fails.
	 */
	private class ViewSubscriber<T> extends SimpleObserver<T> {
		@Override public void onError(Throwable e) {
			if (null != view){
				view.hideProgress();
				view.showError(e);
			}
		}

		@Override
		public void onStart2() {
			if (null != view){
				view.hideProgress();
			}
		}

		@Override public void onComplete() {
			if (null != view) {
				view.hideProgress();
			}
		}
	}

}
