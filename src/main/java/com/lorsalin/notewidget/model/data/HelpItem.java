/*
 * Builds the help list from three parallel string-array resources, one item per video name. It
 * then puts first an item whose question text is the app description, assembled from two string
 * parts around the app name.
 */
package com.lorsalin.notewidget.model.data;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.tools.drawing.TextHelper;

import java.util.ArrayList;

/**
 * Factory used to create help items, that displayed as list view items.
 */
public class HelpItem {

    public int index;
    public String question;
    public String link;
    public String videoName;

    public HelpItem(int index, String question, String link, String videoName) {
        this.index = index;
        this.question = question;
        this.link = link;
        this.videoName = videoName;
    }

    public static ArrayList<HelpItem> loadHelpItems() {
        ArrayList<HelpItem> items = new ArrayList<>();
        String[] questions = TextHelper.getStringArray(R.array.help_questions);
        String[] links = TextHelper.getStringArray(R.array.help_links);
        String[] videoNames = TextHelper.getStringArray(R.array.video_names);
        // The loop length comes from the video array, so the question and link arrays must have at
        // least as many entries or indexing throws.
        for (int i = 0; i < videoNames.length; i++) {
            String question = questions[i];
            String video = videoNames[i];
            String link = links[i];
            items.add(new HelpItem(i, question,  link, video));
        }
        String description = TextHelper.getString(R.string.application_descrition_1);
        description += TextHelper.getString(R.string.app_name) + TextHelper.getString(R.string.application_descrition_2);
        // Inserting at position 0 shifts every loaded item down one place; the description item
        // has an empty link and an empty video name.
        items.add(0, new HelpItem(0, description,  "", ""));
        return items;
    }
}
