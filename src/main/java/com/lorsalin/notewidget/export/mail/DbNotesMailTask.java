package com.lorsalin.notewidget.export.mail;

import b.b.p;
import b.b.q;
import b.b.s;

import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.db.Note;
import com.fenlavo.util.CollectionUtils;

import java.util.Arrays;
import java.util.List;

public class DbNotesMailTask extends BaseNotesMailTask {

    public static String taskName = "SendNotesByMailTask";

    private List<Note> notes;

    public void setNotes(List<Note> notes) {
        this.notes = notes;
    }

    //region DeliverResult
    @Override
    public void deliverResult(String data) {
        super.deliverResult(data);

        shareNotes(data);
    }
    //endregion

    //region Execute
    @Override
    protected void execute() {
        this.disposable = p.a(new s<String>() {
            public void a(final q<String> subscriber) throws Exception {
                try {
                    if (!subscriber.isDisposed()) {
                        // Mark every note so all of them get exported
                        for (Note note : notes) {
                            note.checked = true;
                        }

                        String data = buildAndSendNotesFromDb(notes, Arrays.asList(NData.getInstance().getNotesFilePath()));

                        subscriber.a(data);
                    }
                } catch (Throwable e) {
                    subscriber.b(e);
                }
            }
        })
                .b(b.b.i.a_2.a())
                .a(b.b.a.b.a_2.a())
                .c(new b.b.f.c_2<String>() {
                    public void a(String s) {
                        deliverResult(s);
                        notifyCompleted();
                    }

                    //region Rx: OnError
                    public void a(Throwable e) {
                        DbNotesMailTask.this.deliverError(e);
                    }
                });
    }
    //endregion

    @Override
    public boolean isDataAvailable() {
        return CollectionUtils.isNotEmpty(notes);
    }

    @Override
    public boolean allowsRetry() {
        return false;
    }

    @Override
    public String getTaskName() {
        return DbNotesMailTask.taskName;
    }
}
