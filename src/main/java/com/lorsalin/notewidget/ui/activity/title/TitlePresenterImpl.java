/*
 * Drives the title screen by turning repository calls into results on the attached TitleScreenView
 * and running note saving as a background task. attachView should come first, because every result
 * is dropped while no view is set. onSuccess opens a session: it subscribes to search queries and
 * links the export listener to the view. onError closes that session. onSuccess calls onError
 * first, so repeated starts never leave two subscriptions.
 */
package com.lorsalin.notewidget.ui.activity.title;

import android.text.TextUtils;

import com.lorsalin.notewidget.export.mail.DbNotesMailTask;
import com.lorsalin.notewidget.export.mail.ExportNotesListener;
import com.lorsalin.notewidget.model.data.NoteRepository;
import com.lorsalin.notewidget.model.db.CellItem;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.tools.AppServices;
import com.lorsalin.notewidget.tools.rx.RxUtils;
import com.fenlavo.view.contract.LoadingView;

import java.util.List;
import java.util.concurrent.TimeUnit;

final class TitlePresenterImpl implements TitlePresenter {

    /**
     * Subscription to the debounced query stream; it is non-null only between onSuccess and
     * onError.
     */
    private io.reactivex.disposables.Disposable disposable;
    private NoteRepository dataSource;
    /**
     * Save task reused by every saveNotes call; itemSelector observes it while a session is open.
     */
    private final DbNotesMailTask itemListHolder = new DbNotesMailTask();
    private final ExportNotesListener itemSelector = new ExportNotesListener();
    /**
     * search passes queries here. A PublishSubject keeps no history, so any query sent while no
     * subscription is open is lost.
     */
    private io.reactivex.subjects.PublishSubject<String> queryRelay;
    private TitleScreenView view;

    public void onSuccess() {
        onError();
        // Search queries are debounced by 500 ms and handled on the main thread
        disposable = queryRelay.hide()
                .debounce(500L, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<String>() {
                    public void accept(String query) throws Exception {
                        // If the queries "a", "ab" and "abc" arrive less than 500 ms apart, only
                        // "abc" reaches this call.
                        searchItems(query);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    public void accept(Throwable error) throws Exception {
                        error.printStackTrace();
                    }
                });
        itemSelector.setView(view);
        itemListHolder.observe(itemSelector);
        itemListHolder.runIfAvailable();
    }

    public void onError() {
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = null;
        if (view != null) {
            // Closing a session resets the swipe flag of each note the view currently shows.
            for (Note note : view.getCurrentNotes()) {
                note.setSwiped(false);
            }
        }
        itemListHolder.removeObserver(itemSelector);
        itemSelector.setView((LoadingView) null);
    }

    TitlePresenterImpl() {
        dataSource = new NoteRepository();
        queryRelay = io.reactivex.subjects.PublishSubject.create();
    }

    public void attachView(TitleScreenView view) {
        this.view = view;
    }

    public void loadAllNotes() {
        // Each list the repository emits goes to the view only if a view is still attached when
        // the list arrives.
        RxUtils.subscribe(dataSource.buildEntryListAsync(), new io.reactivex.observers.DisposableObserver<List<CellItem>>() {
            public void onNext(List<CellItem> items) {
                if (view != null) {
                    view.showNotes(items);
                }
            }

            public void onComplete() {
            }

            public void onError(Throwable t) {
            }
        });
    }

    public void updateNotes(List<Note> notes) {
        // Rebuilds cells from the given notes instead of the whole store; the results take the
        // same showNotes path as in loadAllNotes.
        RxUtils.subscribe(dataSource.buildEntriesAsync(notes), new io.reactivex.observers.DisposableObserver<List<CellItem>>() {
            public void onNext(List<CellItem> cells) {
                if (view != null) {
                    view.showNotes(cells);
                }
            }

            public void onComplete() {
            }

            public void onError(Throwable t) {
            }
        });
    }

    /**
     * The view is checked again inside each callback because attachView may have replaced it by
     * the time results arrive.
     */
    public void loadNotesAround(Note startWith, List<Note> notes) {
        if (view != null) {
            // The success and error paths below call hideLoading.
            view.showLoading();
        }
        RxUtils.subscribe(dataSource.updateNotes(startWith, notes), new io.reactivex.observers.DisposableObserver<List<CellItem>>() {
            public void onNext(List<CellItem> cells) {
                if (view != null) {
                    view.hideLoading();
                }
                if (view != null) {
                    view.showNotes(cells);
                }
            }

            public void onComplete() {
            }

            public void onError(Throwable t) {
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }

    private void searchItems(final String query) {
        // An empty or null query skips the repository and sends null results along with the query
        // as given.
        if (TextUtils.isEmpty(query)) {
            if (view != null) {
                view.showSearchResults(null, query);
                return;
            }
            return;
        }
        RxUtils.subscribe(dataSource.searchItems(query), new io.reactivex.observers.DisposableObserver<List<Item>>() {
            public void onNext(List<Item> items) {
                if (view != null) {
                    view.showSearchResults(items, query);
                }
            }

            public void onComplete() {
            }

            public void onError(Throwable t) {
            }
        });
    }

    /**
     * This only feeds the query stream; the search itself runs once no newer query arrives within
     * 500 ms.
     */
    public void search(String query) {
        queryRelay.onNext(query);
    }

    public void saveNotes(List<Note> notes) {
        // The list is stored on the shared task before the task is handed to the app's task
        // manager for execution.
        itemListHolder.setNotes(notes);
        AppServices.getInstance().taskManager.execute(itemListHolder);
    }

}
