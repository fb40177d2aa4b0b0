/*
 * Fetches every contact from NoteRepository on an AsyncTask background thread, then passes the
 * list to one callback on the main thread. Setters return this, so calls chain, as in
 * setListener(cb).load().
 */
package com.lorsalin.notewidget.model.db;

import android.os.AsyncTask;

import java.util.List;

public class ContactLoader {

    public interface Callback {
        void onContactsLoaded(List<Contact> list);
    }

    private Callback listener;

    public ContactLoader load() {
        new LoadTask().execute();
        return this;
    }

    public ContactLoader setListener(Callback listener) {
        this.listener = listener;
        return this;
    }

    public class LoadTask extends AsyncTask<Void, List<Contact>, List<Contact>> {

        @Override
        protected List<Contact> doInBackground(Void... params) {
            return NoteRepository.getInstance().getAllContacts();
        }

        @Override
        protected void onPostExecute(List<Contact> list) {
            super.onPostExecute(list);
            // The listener is read only when the result arrives, so a null listener drops the list
            // silently.
            if (listener != null) {
                listener.onContactsLoaded(list);
            }
        }
    }

}
