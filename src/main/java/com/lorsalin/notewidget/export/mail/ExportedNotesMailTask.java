package com.lorsalin.notewidget.export.mail;

import b.b.p;
import b.b.q;
import b.b.s;

import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.dto.NoteDto;
import com.fenlavo.util.CollectionUtils;

import java.util.List;

public class ExportedNotesMailTask extends BaseNotesMailTask {

    public static String taskName = "SendNotesByMailTask";

    private List<NoteDto> notes;

    public void setNotes(List<NoteDto> notes) {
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
                        String data = buildAndSendNotesFromModels(notes, NData.getInstance().getNotesFilePath());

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
                        ExportedNotesMailTask.this.deliverError(e);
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
        return ExportedNotesMailTask.taskName;
    }
}
