/*
 * Carries DrawableView's finished paths across state saves. It writes the list as a single
 * Serializable after the superclass state and reads it back in the same order. On rebuild from a
 * Parcel, loadPathPointsAsQuadTo is called on each restored path before DrawableView receives the
 * list.
 */
package jalrotro.component.common.widget.drawableview;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;

import jalrotro.component.common.widget.drawableview.draw.SerializablePath;

public class DrawableViewSaveState extends View.BaseSavedState {

	public ArrayList<SerializablePath> paths;

	public DrawableViewSaveState(Parcelable superState) {
		super(superState);
	}

	public DrawableViewSaveState(Parcel in) {
		super(in);
		// This read must follow the superclass read, matching the write order in writeToParcel.
		paths = (ArrayList<SerializablePath>) in.readSerializable();
		for (SerializablePath path : paths) {
			path.loadPathPointsAsQuadTo();
		}
	}

	public void setPaths(ArrayList<SerializablePath> paths) {
		this.paths = paths;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeSerializable(paths);
	}

	public ArrayList<SerializablePath> getPaths() {
		return paths;
	}

	/**
	 * Parcelable requires this creator so that the platform can rebuild the state through the
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<DrawableViewSaveState> CREATOR = new Parcelable.Creator<DrawableViewSaveState>() {
		@Override
		public DrawableViewSaveState createFromParcel(Parcel in) {
			return new DrawableViewSaveState(in);
		}

		@Override
		public DrawableViewSaveState[] newArray(int size) {
			return new DrawableViewSaveState[size];
		}
	};
}
