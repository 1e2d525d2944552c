/*
 * Holds the views of a video entry: an image, a name label, two time labels and a constraint
 * layout root. They are stored as final fields in parameter order once the data binding parent has
 * been set up with the component, root view and local field count.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class TeamSpaceVideoBaseBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final TextView teamSpaceTime;
    @NonNull
    public final TextView videoName;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final ImageView videoImage;
    @NonNull
    public final ConstraintLayout rootLayout;

    public TeamSpaceVideoBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView teamSpaceTime
        , TextView videoName
        , TextView timeText
        , ImageView videoImage
        , ConstraintLayout rootLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.teamSpaceTime = teamSpaceTime;
        this.videoName = videoName;
        this.timeText = timeText;
        this.videoImage = videoImage;
        this.rootLayout = rootLayout;
    }

}
