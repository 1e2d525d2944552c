/*
 * List adapter for zone notes that creates one of three holders by item type and keeps a list of
 * notes followed by a footer item. Notes use type 23, and the footer uses Integer.MAX_VALUE with
 * null data. addNote inserts at the top, and when the list was empty it also appends the footer
 * and reloads through the presenter. removeNote deletes a note by id, and when only the footer
 * remains it drops that too and asks the presenter to refresh. Holders read zoneId, type, from and
 * zoneIdentity when they are created, so those fields must be set first.
 */
package social.dynamic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import social.databinding.CommentItemBinding;
import social.databinding.ThemeItemBaseBinding;
import social.databinding.UserItemBinding;
import app.dynamic.holder.LikeHolder;
import app.dynamic.holder.TopicHolder;
import app.dynamic.holder.ZoneNoteHolder;

import app.list.ListItem;
import app.list.ListPresenter;
import app.list.view.ItemViewHolder;
import app.list.view.LoadFooterAdapter;

import jalrotro.component.common.bean.dynamic.ZoneNoteBean;
import jalrotro.module.social.R;

public class ZoneNoteAdapter extends LoadFooterAdapter {

    public String zoneId;
    public int type;
    public int from;
    /**
     * Stays -1 when the adapter is built through the zone-id constructor.
     */
    public int zoneIdentity = -1;

    public ZoneNoteAdapter(Context context, int from, int identity) {
        super(context);
        this.from = from;
        this.zoneIdentity = identity;
    }

    @Override
    public RecyclerView.ViewHolder createDefaultHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type without a case below, and that null is returned.
        ItemViewHolder holder = null;
        // view types: 23 note, 24 user, 45 followed topic
        switch (viewType) {
            case 23:
                CommentItemBinding titleBinding = DataBindingUtil.inflate(inflater, R.layout.holder_dynamic_zone_note_layout, parent, false);
                holder = new ZoneNoteHolder(adapter, titleBinding, zoneId, type, from);
                break;
            case 24:
                final UserItemBinding rankBinding = DataBindingUtil.inflate(inflater, R.layout.holder_dynamic_zone_user_layout, parent, false);
                holder = new LikeHolder(adapter, rankBinding, zoneIdentity);
                break;
            case 45:
                final ThemeItemBaseBinding topicItemBinding = DataBindingUtil.inflate(inflater, R.layout.holder_topic_followed_layout, parent, false);
                holder = new TopicHolder(adapter, topicItemBinding);
                break;
        }
        return holder;
    }

    public ZoneNoteAdapter(Context context, @Nullable String zoneId, int type, int from) {
        // Delegates with identity -1, then sets the zone id and type; from is assigned again with
        // the same value.
        this(context, from, -1);
        this.zoneId = zoneId;
        this.type = type;
        this.from = from;
    }

    public int addNote(ZoneNoteBean entity, ListPresenter presenter) {
        if (entity == null) {
            // A null note changes nothing and returns the current item count.
            return adapter.getItems().size();
        }
        adapter.getItems().add(0, new ListItem(23, entity));
        // A size of 1 after inserting means the list was empty, so a footer goes behind the note
        // and the presenter reloads; for example, an empty list becomes [note, footer] and 1 is
        // returned.
        if (adapter.getItems().size() == 1) {
            adapter.addItem(new ListItem(Integer.MAX_VALUE, null));
            presenter.reload();
        }
        notifyDataSetChanged();
        // Returns the index of the last item, which is the footer when one exists.
        return adapter.getItems().size() - 1;
    }

    public int removeNote(ZoneNoteBean entity, ListPresenter presenter) {
        if (entity == null || TextUtils.isEmpty(entity.noteId)) {
            return adapter.getItems().size();
        }
        int position = -1;
        boolean hasDelete = false;
        // The loop stops before the last index and so skips the trailing footer, whose data is
        // null; every other item is cast to ZoneNoteBean, so each one must hold a note with a
        // non-null noteId.
        int lastIndex = adapter.size() - 1;
        for (int i = 0; i < lastIndex; i++) {
            ZoneNoteBean bean = (ZoneNoteBean) adapter.getItems().get(i).getData();
            if (bean.noteId.equals(entity.noteId)) {
                hasDelete = true;
                adapter.getItems().remove(i);
                position = i;
                break;
            }
        }
        if (hasDelete) {
            // Only the actual removal is notified, and only when a match was found.
            notifyItemRemoved(position);
        }
        // If only one item is left, the footer, it is removed too and the page is refreshed; for
        // example, removing the note from [note, footer] leaves [footer], which is then cleared,
        // and 0 is returned.
        if (adapter.getItems().size() == 1) {
            adapter.getItems().remove(0);
            presenter.refreshPage(3);
            return 0;
        }
        // Otherwise returns the index of the last remaining item.
        return adapter.getItems().size() - 1;
    }
}
