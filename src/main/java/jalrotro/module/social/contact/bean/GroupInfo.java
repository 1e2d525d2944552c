/*
 * The base group record parsed by Gson, which accepts gid and memberSize as alternate keys for id
 * and memberCount. Equality and hashCode both depend only on id, so two groups with null ids are
 * equal and both hash to 0. Subclasses set type and override getDefaultAvatar, and this base class
 * returns 0 for it.
 */
package jalrotro.module.social.contact.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.image.AvatarLoader;
import lib.base.app.util.BeanUtils;
import app.profile.AvatarSource;

import java.io.Serializable;

public class GroupInfo implements Serializable, Cloneable, AvatarSource {
    @SerializedName(value = "id", alternate = "gid")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName(value = "memberCount", alternate = "memberSize")
    public int memberCount;

    public int type = 0;

    @Override
    public boolean equals(Object o) {
        if (o instanceof GroupInfo) {
            return TextUtils.equals(id, ((GroupInfo) o).id);
        } else {
            return false;
        }
    }

    @Override
    public String getGameAvatar() {
        // A null or empty avatar skips this branch and is handed to AvatarLoader.parseAvatarId.
        // Any value starting with "http" is returned unchanged.
        if (!TextUtils.isEmpty(avatar) && avatar.startsWith("http")) {
            return avatar;
        }
        return AvatarLoader.getAvatarUrl(AvatarLoader.parseAvatarId(avatar));
    }

    @Override
    public int hashCode() {
        if (id == null) {
            return 0;
        } else {
            return id.hashCode();
        }
    }

    public String getCustomAvatar() {
        return null;
    }

    @Override
    public int getDefaultAvatar() {
        return 0;
    }

    @Override
    public GroupInfo clone() {
        try {
            // Object.clone makes a shallow copy that keeps the runtime subclass and all of its
            // fields.
            return (GroupInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            GroupInfo newItem = new GroupInfo();
            BeanUtils.copyProperties(this, newItem);
            return newItem;
        }
    }
}
