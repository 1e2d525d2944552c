/*
 * Holds the picture and name views for subclasses and callers. TopicCardBinding fills them from
 * slots 1 and 2 of its mapped array, and the constructor only stores them.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of a topic icon: its picture and name.
 */
public abstract class TopicItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView bgImage;
    @NonNull
    public final TextView topicText;

    public TopicItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView bgImage,
            TextView topicText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bgImage = bgImage;
        this.topicText = topicText;
    }
}
