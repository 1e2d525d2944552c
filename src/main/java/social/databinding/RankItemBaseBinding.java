/*
 * Holds the views of a ranking row: a cover image, a nickname, a vote count, server info, a rank
 * layout with a top-rank image, a rank number and a tip, a divider and the root layout. A subclass
 * passes each view to the constructor, which stores it once in a public final field that callers
 * read directly.
 */
package social.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.DividinglineView;
import com.makeramen.roundedimageview.RoundedImageView;

public abstract class RankItemBaseBinding extends ViewDataBinding {
    @NonNull
    public final RoundedImageView cover;
    @NonNull
    public final DividinglineView divider;
    @NonNull
    public final TextView nick;
    @NonNull
    public final LinearLayout rankLayout;
    @NonNull
    public final TextView rankNum;
    @NonNull
    public final TextView rankTip;
    @NonNull
    public final ImageView rankTop;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final TextView serverInfo;
    @NonNull
    public final TextView voteNum;

    /**
     * Parameters run cover, divider, nick, rank layout, rank number, rank tip, rank top, root,
     * server info, vote count; i goes to ViewDataBinding as its count of locally observed fields,
     * which RankItemBinding passes as 0.
     */
    public RankItemBaseBinding(Object obj, View view, int i, RoundedImageView roundedImageView, DividinglineView dividinglineView, TextView textView, LinearLayout linearLayout, TextView textView2, TextView textView3, ImageView imageView, RelativeLayout relativeLayout, TextView textView4, TextView textView5) {
        super(obj, view, i);
        this.cover = roundedImageView;
        this.divider = dividinglineView;
        this.nick = textView;
        this.rankLayout = linearLayout;
        this.rankNum = textView2;
        this.rankTip = textView3;
        this.rankTop = imageView;
        this.rootLayout = relativeLayout;
        this.serverInfo = textView4;
        this.voteNum = textView5;
    }
}
