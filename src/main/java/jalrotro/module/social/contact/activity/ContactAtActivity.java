/*
 * Lets the user pick a game role to mention (@) and returns it by posting a SelectAtRoleEvent
 * tagged with the caller's hash code, then closing. Friends load first into a letter-sectioned
 * vertical list. Only after they arrive are recent conversations loaded, filtered against those
 * friends and shown in a horizontal strip. A role can be chosen from either list or from a search
 * screen whose answer comes back through onActivityResult. The letter index, scroll listener and
 * letter popup keep the highlighted letter and the list position in step.
 */
package jalrotro.module.social.contact.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.event.EventBus;
import app.logging.AppLog;
import app.rx.RxUtils;
import app.util2.ScreenUtil;
import app.image.AvatarLoader;
import app.component.common.util.ViewLocationUtil;
import j.b.a.x.dialog.sheet.BaseViewHolder;
import j.b.a.x.dialog.sheet.OnItemClickListener;
import j.b.a.x.dialog.sheet.SheetAdapter;
import j.b.a.x.dialog.sheet.ViewHolderFactory;
import app.ui.toast.ToastUtil;
import app.chat.data.ChatConversationManager;
import app.social.contact.ContactRepository;
import social.databinding.ContactFragmentBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.SessionsBase;
import jalrotro.component.common.widget.LetterIndexView;
import jalrotro.component.common.widget.dialog.SafePopupWindow;
import com.makeramen.roundedimageview.RoundedImageView;
import jalrotro.module.social.R;
import jalrotro.module.social.chat.bean.ChatConversationBean;
import jalrotro.module.social.contact.bean.ContactResultItem;
import jalrotro.module.social.contact.bean.GameRoleSession;
import jalrotro.module.social.dynamicmh.event.SelectAtRoleEvent;

public class ContactAtActivity extends BaseBindingActivity<ContactFragmentBinding> implements LetterIndexView.OnTouchingLetterChangedListener {
    /**
     * Besides showing friends, this adapter holds the lookup table through which conversation
     * filtering and conversation clicks resolve roles.
     */
    public GameRoleAdapter roleAdapter;
    public ConversationAdapter conversationAdapter;

    public SafePopupWindow letterPopup;
    /**
     * This is 10dp in pixels, used negated when jumping to a letter so the target row starts that
     * far above the list's top edge.
     */
    public int scrollOffset = ScreenUtil.dpToPx(10.0F);
    public LinearLayoutManager roleLayoutManager;
    /**
     * It is read from the CONTACT_AT_HASH_CODE extra (0 when absent) and passed back unchanged in
     * every SelectAtRoleEvent this screen posts.
     */
    public int atHashCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_conatct_at;
    }

    @Override
    public void setupImmersionBar() {
        super.setupImmersionBar();
        ImmersionBar.with(this).titleBar(R.id.common_titlebar).init();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        atHashCode = getIntent().getIntExtra("CONTACT_AT_HASH_CODE", 0);
        initViews();
    }

    public void dismissLetterPopup() {
        if (letterPopup != null && letterPopup.isShowing()) letterPopup.dismiss();
    }

    public void loadContacts() {
        // The result is handled on the main thread. On error the failure is only logged,
        // onFriendsLoaded never runs, and so conversations are never loaded either.
        ContactRepository.getInstance().getContact(true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFriendsLoaded, throwable -> AppLog.logErrorTrace("ContactAtActivity", throwable));
    }

    public void loadConversations() {
        ChatConversationManager
                .getInstance()
                .observeConversations()
                .subscribeOn(RxUtils.getChatScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onConversationsLoaded, throwable -> {} );
    }

    /**
     * This fills the role list and idToRole first, then starts the conversation load. The
     * conversation filter and conversation clicks both look roles up in idToRole, so this order
     * matters.
     */
    private void onFriendsLoaded(ContactResultItem contactResultItem){
        GameRoleAdapter.setFriends(roleAdapter, contactResultItem);
        loadConversations();
    }

    /**
     * Each element is cast to ChatConversationBean, and each emission rebuilds the whole strip.
     */
    private void onConversationsLoaded(List conversations){
        List result = new ArrayList();
        // 只保留非 GM、非系统且在好友中有 dreamId 的角色会话
        for (int i = 0; i< conversations.size(); i++){
            ChatConversationBean bean = (ChatConversationBean) conversations.get(i);
            // Keeps one-to-one chats whose peer is neither GM nor system, by both target id
            // and cguid.
            if(bean.type == ChatConversationBean.CONVERSATION_USER_GAME && ! GameRoleBean.ifGM(bean.targetId) && !GameRoleBean.ifSystem(bean.targetId)
            && !GameRoleBean.ifGMOfCguid(bean.peerCguid)){
                // The key is built the same way as in the conversation click handler and has to
                // match idToRole keys, which come from getServerRoleId(). Example: peerServer "s1"
                // and targetId "1001" give "s1_1001".
                String key = bean.peerServer + "_" + bean.targetId;
                GameRoleBean role = roleAdapter.getRoleByServerId(key);
                // updateFriends never stores a role without dreamId, so any role found here
                // already passes this check.
                if (role != null && !TextUtils.isEmpty(role.dreamId)){
                    result.add((ChatConversationBean)conversations.get(i));
                }
            }
        }
        conversationAdapter.replaceItems(result);
    }

    public final void initViews() {
        binding.searchLayout.setOnClickListener(this::openSearch);
        binding.contactList.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        conversationAdapter = new ConversationAdapter(new ArrayList<>());
        binding.contactList.setAdapter(conversationAdapter);

        roleLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        binding.recentContactList.setLayoutManager(roleLayoutManager);
        roleAdapter = new GameRoleAdapter(new ArrayList<>());

        binding.recentContactList.setAdapter(roleAdapter);
        roleAdapter.setLetterIndexView(binding.letterIndexView);
        loadContacts();

        binding.letterIndexView.setOnTouchingLetterChangedListener(this);
        binding.recentContactList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This uses the first fully visible row and highlights its header text or its
                // role's section letter. When no row is fully visible (position -1) or friends
                // have not loaded, the highlight is cleared with an empty string.
                int position = roleLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (position >= 0 && roleAdapter.getSession() != null){
                    binding.letterIndexView.setSelectedLetter(roleAdapter.getTitleAt(position));
                } else {
                    binding.letterIndexView.setSelectedLetter("");
                }

            }
        });

        conversationAdapter.setItemListener(new OnItemClickListener<ChatConversationBean>() {
            @Override
            public void onClick(View view, int position, ChatConversationBean data) {
                // The tapped conversation is resolved back to a friend role through idToRole. If
                // the lookup fails, a toast is shown and the screen stays open.
                if (data != null){
                    String key = data.peerServer + "_" + data.targetId;
                    GameRoleBean role = roleAdapter.getRoleByServerId(key);
                    if (role != null){
                        EventBus.post(new SelectAtRoleEvent(role, atHashCode));
                        finish();
                    } else {
                         ToastUtil.show(ContactAtActivity.this, "角色信息出错了");
                    }
                }
            }

            @Override
            public boolean onLongClick(View view, int position, ChatConversationBean data) {
                return false;
            }
        });

        roleAdapter.setItemListener(new OnItemClickListener<GameRoleBean>() {
            @Override
            public void onClick(View view, int position, GameRoleBean data) {
                if (data != null){
                    EventBus.post(new SelectAtRoleEvent(data, atHashCode));
                    finish();
                }
            }

            @Override
            public boolean onLongClick(View view, int position, GameRoleBean data) {
                return false;
            }
        });
    }

    private void openSearch(View searchLayout){
        // Request code 1 is the one onActivityResult checks for a search result.
        startActivityForResult(new Intent(this, ContactAtSearchActivity.class), 1);
    }

    public void showLetterPopup(String letter, float x, float y){
        // The popup is created once, on first use, and then reused for every later letter.
        if (letterPopup == null){
            View view = LayoutInflater.from(this).inflate(R.layout.popup_window_letter, null);
            letterPopup = new SafePopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            letterPopup.setBackgroundDrawable(new ColorDrawable());
            letterPopup.setOutsideTouchable(true);
            letterPopup.setFocusable(true);
        }

        TextView tvLetter = letterPopup.getContentView().findViewById(R.id.tv_letter);
        tvLetter.setText(letter);
        Point location = new Point();
        ViewLocationUtil.getLocation(binding.letterIndexView,  0, location);
        // When the content's measured height is under 2 pixels, it is measured before that height
        // is used for positioning.
        if(letterPopup.getContentView().getMeasuredHeight() / 2 == 0){
            letterPopup.getContentView().measure(16777215,
                    16777215);
        }
        int measuredHeight = letterPopup.getContentView().getMeasuredHeight();
        // The popup is centred on the lower of the touch y and the index view's top. Example:
        // y=300, index top 120 and height 80 give py = 120 - 40 = 80.
        float py = Math.min(y, location.y) - measuredHeight/2;
        letterPopup.setAnimationStyle(R.style.LetterPopupAnimation);
        // An open popup is only moved, so dragging along the index slides one popup instead of
        // reopening it. Exceptions from showAtLocation are printed and otherwise ignored.
        if (letterPopup.isShowing()){
            letterPopup.update(0, (int) py, -1, -1);
        } else {
            try {
                letterPopup.showAtLocation(binding.letterIndexView, Gravity.START | Gravity.TOP, 0, (int) py);
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onTouchingLetterChanged(String s, float x, float y) {
        // Touches are ignored until friends have loaded. The list then scrolls to the position
        // getSessionIndex returns for the letter.
        if (roleAdapter.getSession() != null) {
            int pos = roleAdapter.getSession().getSessionIndex(s);
            roleLayoutManager.scrollToPositionWithOffset(pos, -scrollOffset);
            showLetterPopup(s, x, y);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This reads the role that ContactAtSearchActivity put in the AT_DATA extra. A missing
        // role leaves this screen open and posts nothing.
        if(requestCode == 1 && resultCode == RESULT_OK && data != null){
            GameRoleBean roleBean = (GameRoleBean) data.getSerializableExtra("AT_DATA");
            if (roleBean != null){
                EventBus.post(new SelectAtRoleEvent(roleBean, atHashCode));
                finish();
            }
        }
    }

    @Override
    public void onCancel() {
        dismissLetterPopup();
    }

    /**
     * Shows friend roles in letter sections from a GameRoleSession, where adapter positions mix
     * section headers (String) and roles (GameRoleBean). roleToLetter maps each role to its
     * section id for the index highlight. idToRole maps getServerRoleId() to the role for
     * conversation lookups.
     */
    public static final class GameRoleAdapter extends SheetAdapter {

        public GameRoleSession session;
        public final Map<GameRoleBean, String> roleToLetter = new HashMap<>();
        public final Map<String, GameRoleBean> idToRole = new HashMap<>();
        public LetterIndexView letterIndexView;

        public GameRoleAdapter(List<GameRoleBean> data) {
            super(data);
            setViewHolderFactory(new ViewHolderFactory() {
                @Override
                public int getItemType(Object data, int position) {
                    return 0;
                }

                @Override
                public BaseViewHolder newViewHolder(ViewGroup parent, int itemType) {
                    // Type 0 gets a letter header holder. Any other type gets a role holder, and
                    // only that holder has click listeners bound, so header rows do not report
                    // clicks.
                    if (itemType == 0){
                        return new LetterViewHolder(parent);
                    }
                    GameRoleViewHolder holder = new GameRoleViewHolder(parent);
                    attachHolder(GameRoleAdapter.this, holder);
                    return holder;
                }
            });
        }

        public void setLetterIndexView(LetterIndexView letterIndexView) {
            this.letterIndexView = letterIndexView;
        }

        /**
         * This rebuilds roleToLetter from scratch and skips null sections. Example: a section with
         * id "A" holding two roles maps both roles to "A".
         */
        public void setSession(GameRoleSession session){
            this.session = session;
            roleToLetter.clear();
            for (int i = 0; i < session.getSessionCount(); i++){
               SessionsBase.SessionBase<GameRoleBean> s = session.getSession(i);
               if (s == null)continue;
               String title = s.getId();
               for (SessionsBase.SessionBase.Item item : s.items()){
                   roleToLetter.put((GameRoleBean) item.data, title);
               }
            }
        }

        public GameRoleSession getSession() {
            return session;
        }

        @SuppressLint("NotifyDataSetChanged")
        public final void updateFriends(ContactResultItem item){
            // A null result changes nothing, so the list and letter index keep their previous
            // state.
            if (item != null){
                List<GameRoleBean> friends = item.friends;
                GameRoleSession session = new GameRoleSession();
                session.setIgnoreSessionTitleEnable(true);
                // Section titles are ignored when there are fewer than 10 friends: 9 gives true,
                // 10 gives false. The count includes friends later skipped for an empty dreamId.
                session.setIgnoreSessionTitle(friends.size() < 10);
                for (GameRoleBean role: friends){
                    // Roles without dreamId are left out of both the list and idToRole, so
                    // conversations with them are filtered out and can never be picked.
                    if(TextUtils.isEmpty(role.dreamId))continue;
                    session.add(role);
                    idToRole.put(role.getServerRoleId(), role);
                }
                // The letter index gets the session's letters and becomes visible only after a
                // successful load.
                String[] letters = session.getLetters();
                letterIndexView.setLetters(letters);
                letterIndexView.setVisibility(View.VISIBLE);
                setSession(session);
                notifyDataSetChanged();
            }
        }

        public GameRoleBean getRoleByServerId(String id){
            return idToRole.get(id);
        }

        public static void attachHolder(GameRoleAdapter adapter, BaseViewHolder holder){
            adapter.bindClickListeners(holder);
        }

        public static void setFriends(GameRoleAdapter adapter, ContactResultItem item){
            adapter.updateFriends(item);
        }

        @Override
        public Object getItem(int position){
            // This returns null when there is no session or the position is out of range. A header
            // position returns its title string, and any other position returns its role.
            if (session == null)return null;
            if (position < 0 || position >= session.getCount())
                return null;
            else if (session.isSessionHeader(position))
                return session.getSessionHeader(position);
            else
                return session.getItem(position);
        }

        public String getTitleAt(int position){
            Object item = getItem(position);
            if (item == null){
                return "";
            } else if(item instanceof String){
                return (String) item;
            } else if (item instanceof GameRoleBean){
                // A role returns the section id recorded by setSession.
                return roleToLetter.get(item);
            }
            return "";
        }

        @Override
        public int getItemCount() {
            // Reporting 0 items without a session means the binding methods below are never called
            // with a null session.
            if(session == null || session.getSessionCount() == 0) return 0;
            return this.session.getCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Header rows are type 0 and role rows are type 1, which matches newViewHolder above.
            return session.isSessionHeader(position)?0:1;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position, List list) {
            if (session.isSessionHeader(position)){
                holder.bindItem(session.getSessionHeader(position));
            } else {
                holder.bindItem(session.getItem(position));
            }
        }
    }

    public static final class GameRoleViewHolder extends BaseViewHolder<GameRoleBean>{
        public RoundedImageView avatar;
        public TextView nameView;
        public GameRoleViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_at_contact);
        }

        @Override
        public void initViews() {
            avatar = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void onBind(GameRoleBean data, List<Object> payloads) {
            AvatarLoader.loadAvatar(avatar.getContext(), avatar, data);
            nameView.setText(data.getRoleName());
        }
    }

    /**
     * Shows the filtered conversations with a single view type. Every row gets click listeners
     * bound so that the activity's item listener receives taps.
     */
    public static final class ConversationAdapter extends SheetAdapter<ChatConversationBean> {

        public ConversationAdapter(List<ChatConversationBean> data) {
            super(data);
            setViewHolderFactory(new ViewHolderFactory() {
                @Override
                public int getItemType(Object data, int position) {
                    return 0;
                }

                @Override
                public BaseViewHolder newViewHolder(ViewGroup parent, int itemType) {
                    ConversationViewHolder holder = new ConversationViewHolder(
                            LayoutInflater.from(parent.getContext())
                                    .inflate(R.layout.item_recent_contact, parent, false));
                    attachHolder(ConversationAdapter.this, holder);
                    return holder;
                }
            });
        }

        public static void attachHolder(ConversationAdapter adapter, BaseViewHolder holder) {
            adapter.bindClickListeners(holder);
        }
    }

    public static final class ConversationViewHolder extends BaseViewHolder<ChatConversationBean> {
        public RoundedImageView avatar;
        public TextView nameView;

        public ConversationViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews() {
            avatar = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void onBind(ChatConversationBean data, List<Object> payloads) {
            AvatarLoader.loadAvatar(avatar.getContext(), avatar, data);
            nameView.setText(data.name);
        }
    }

    public static class LetterViewHolder extends BaseViewHolder<String> {
        public TextView titleView;

        public LetterViewHolder(ViewGroup parent) {
            this(parent, R.layout.item_letter);
        }

        public LetterViewHolder(ViewGroup parent, int layoutResId) {
            super(parent, layoutResId);
        }

        @Override
        public void onBind(String data, List<Object> payloads) {
            // Null or empty titles are shown as an empty string.
            if (TextUtils.isEmpty(data)){
                titleView.setText("");
            } else {
                titleView.setText(data);
            }
        }

        @Override
        public void initViews() {
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
