/*
 * Song picker: the constructor reads the title and path of every audio row in MediaStore's
 * external store into songs, then shows them in a multiple-choice list. The OK button's click,
 * handled by this dialog, collects the checked rows, closes the dialog and passes them to the
 * MusicSelectionListener given at construction.
 */
package com.Welrerio.LEDBLESmartFx;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.Welrerio.LEDBLESmartFx.Data.MusicItem;

import java.util.ArrayList;

/**
 * Lists the songs of the phone's music. OK hands the checked ones, in list order, to the listener.
 */
final class MusicListDialog extends Dialog implements View.OnClickListener {
    private final MusicSelectionListener listener;
    private final ArrayList<MusicItem> songs = new ArrayList<MusicItem>();
    private final ListView listView;

    MusicListDialog(Context context, MusicSelectionListener listener) {
        super(context);
        this.listener = listener;
        setTitle(R.string.Music_List_Title);
        setContentView(R.layout.dialog_music_list);
        // Only the title and data columns are requested, in that order, so indexes 0 and 1 below
        // are title and path. With no selection and no sort order, every audio row comes back in
        // the provider's default order.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA}, null, null, null);
        // query can return null; the list then stays empty and the dialog still opens.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                songs.add(new MusicItem(cursor.getString(0), cursor.getString(1)));
            }
            cursor.close();
        }
        listView = findViewById(R.id.lvMusicList);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<MusicItem>(context, android.R.layout.simple_list_item_multiple_choice, songs));
        findViewById(R.id.btnMusicListOk).setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        ArrayList<MusicItem> chosen = new ArrayList<MusicItem>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        // Walking the positions in order keeps the chosen songs in list order; a position never
        // checked reads false.
        for (int i = 0; i < songs.size(); i++) {
            if (checked.get(i)) {
                chosen.add(songs.get(i));
            }
        }
        // The dialog closes before the listener is told, so the listener runs with this dialog
        // already gone.
        dismiss();
        listener.onMusicListSelected(chosen);
    }
}
