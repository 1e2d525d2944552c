/*
 * Runs the post editor. The user writes text with @-mentions and at most one topic tag, then
 * attaches either pictures or one compressed video, or a parsed web link, plus an optional vote
 * and location. Start-up state comes from intent extras and an optional saved draft.
 * `readIntentExtras` fills the fields that `initViews` reads, and `initViews` creates
 * `keyboardHelper` and `linkBean`, which the listeners added afterwards use. Choices made on other
 * screens (mention, topic, place, video, vote) come back as EventBus events on the main thread.
 * Sending turns the editor state into a `PostMsgConfigBean` for the presenter, and leaving can
 * store the same bean as a draft.
 */
package jalrotro.module.social.dynamicmh.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.location.LocationCache;
import app.location.util.LocationConverter;
import app.permission.PermissionCallback;
import app.permission.PermissionHelper;

import app.util.AppState;
import app.db.table.MessagePostCacheTable;
import core.component.common.panel.PanelSwitchHelper;
import image.picker.view.ImageSizeUtil;
import image.picker.view.ImageUrlUtil;
import app.image.picker.MediaSelection;
import lib.base.core.softinput.KeyboardStateUtil;
import app.util2.FileSizeUtil;
import app.chat.util.GameRoleHelper;
import app.chat.util.MessageUtil;
import app.chat.util.PathUtils;
import app.chat.util.TextEmojiUtil;
import app.ui.dialog.DialogNormal;
import app.ui.dialog.LongTimeLoadingDialog;
import app.ui.dialog.StackUpDialog;
import app.social.spans.ListenerLinkSpan;
import app.ui.toast.ToastUtil;
import app.event.EventBus;
import app.logging.AppLog;
import app.net.util.HttpHelper;
import app.rx.RxUtils;
import app.storage.KvStore;
import app.util2.DeviceUtil2;
import app.util2.GsonUtil2;
import app.util2.PersonalInfoModel;
import app.util2.ScreenUtil;
import app.util2.TextChecker;
import social.databinding.PostEditBinding;
import social.contract.PostPresenter;
import social.contract.PostView;
import app.dynamic.helper.PostContentHelper;
import app.video.compress.VideoCompressor;
import app.dynamic.presenter.MessagePostPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.reflect.TypeToken;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import io.reactivex.disposables.Disposable;

import jalrotro.module.social.R;
import jalrotro.module.social.contact.activity.ContactAtActivity;
import jalrotro.module.social.dynamicmh.event.SelectAtRoleEvent;
import jalrotro.module.social.dynamicmh.event.SelectPoiForPostEvent;
import jalrotro.module.social.dynamicmh.event.SelectThemeEvent;
import jalrotro.module.social.vote.activity.VoteCreateActivity;
import jalrotro.module.social.vote.event.VoteDelEvent;
import jalrotro.module.social.vote.event.VoteEditEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.component.common.bean.ArticleForwardBean;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.VoteBean;
import jalrotro.component.common.bean.WardrobeBean;
import jalrotro.component.common.bean.dynamic.MessageReplyBean;
import jalrotro.component.common.bean.dynamic.PostMsgConfigBean;
import jalrotro.component.common.bean.dynamic.PostMsgLinkBean;
import jalrotro.component.common.bean.dynamic.ThemeBean;
import jalrotro.component.common.event.MessageEvent;
import jalrotro.component.common.event.SelectVideoPlayEvent;
import jalrotro.component.common.image.bean.Media;
import jalrotro.component.common.image.provider.ImageFileProvider;
import jalrotro.component.emoji.view.IEmojiSelectedListener;

/**
 * Editor screen reached through the router path. It acts as the `PostView` that the presenter
 * reports the send result to.
 */
@Route(path = "/social/dynamicmh/MessagePost")
public class MessagePostActivity extends BaseBindingActivity<PostEditBinding> implements PostView {
    private static final String TAG = "MessagePostActivity";
    private final static int MAX_INDEX = 140; // 最大输入字数
    public WardrobeBean wardrobeBean;
    /**
     * Raw length of the editor text, tags and mentions included. It is refreshed in
     * `onTextChanged` and passed to `updateCharCount`.
     */
    public int textLength = 0; // 文本字数
    /**
     * Trimmed editor text from the last `afterTextChanged`. It is the base for the hashtag diff,
     * the content that gets sent, and the emptiness check in `hasUnsavedContent`.
     */
    public String currentInputText = ""; // 当前输入文本内容
    @Nullable
    public MessageBean messageBean = null; // 原始消息
    public PostMsgConfigBean cacheBean;
    public GameRoleBean roleBean = null;
    /**
     * Media URIs handed in through the intent. `buildMediaList` lists them ahead of the picker
     * selection, and `onMediaRemoved` drops entries from here.
     */
    public final List<Uri> selectedUris = new ArrayList<>();
    public boolean voteAttached;
    public ThemeBean themeBean;
    public PoiInfo poiInfo;
    public boolean mediaIsVideo = false;
    public final Set<String> atNames = new HashSet<>();
    /**
     * Topic keys of the form "＃name＃", kept in step with `themeMarkupMap`. Being non-empty blocks
     * opening the topic picker again.
     */
    public final Set<String> themeNames = new HashSet<>();
    public final Map<String, String> atMarkupMap = new HashMap<>();
    public final Map<String, String> themeMarkupMap = new HashMap<>();
    public final Map<String, String> atUidMap = new HashMap<>();
    public PanelSwitchHelper keyboardHelper;
    public boolean votePanelVisible;
    public Media videoMedia;
    public LongTimeLoadingDialog loadingDialog;
    /**
     * False only while a compression started by `startVideoCompress` is still running. Sending is
     * refused in that state, and exiting sets the compressor's cancel flag.
     */
    public boolean compressFinished = true;
    public boolean videoSelected = false;
    public PostPresenter presenter;
    public ArticleForwardBean articleBean;
    /**
     * Counts "#<number>" fragments typed at the end of the text. `updateCharCount` subtracts it
     * from the shown count.
     */
    public int hashtagCount; // 标签数，用于底部字符提示
    public PostMsgLinkBean linkBean;
    /**
     * Holds the delayed error toast from a failed send, so `onDestroy` can dispose it if the
     * screen closes before it fires.
     */
    public Disposable disposable;
    public int fromType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_post_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no current game role nothing can be posted, so the screen closes before any view or
        // listener is set up.
        roleBean = GameRoleHelper.getGameRole();
        if (roleBean == null) {
            finish();
            return;
        }

        // The order matters: `initViews` reads the fields filled from the intent, and
        // `bindListeners` relies on `keyboardHelper` and `linkBean`, which only exist once
        // `initViews` has run.
        readIntentExtras();
        initViews();
        bindListeners();

        EventBus.register(this);
        // Builds and starts the presenter. The instance that `onSendClick` uses is the one handed
        // back through `setPresenter`.
        new MessagePostPresenter(this, this).start();
        // The vote permission check does blocking network I/O, so it runs on a plain background
        // thread and only switches to the UI thread to reveal the button.
        new Thread(this::checkVoteWhiteList).start();

        // 监听键盘状态
        KeyboardStateUtil.register(this, new KeyboardStateUtil.Listener() {
            @Override
            public void onKeyboardShow(int height) {
                // While the soft keyboard is up, the bottom bar gets a 120dp top margin. The
                // margin goes back to 0 when the keyboard hides.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.postBottomLayout.getLayoutParams();
                params.topMargin = ScreenUtil.dpToPx(120.0F);
            }

            @Override
            public void onKeyboardHide(int height) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.postBottomLayout.getLayoutParams();
                params.topMargin = 0;

            }
        });


    }

    public final void readIntentExtras() {
        Intent intent = getIntent();
        messageBean = (MessageBean) intent.getSerializableExtra("intentBean");
        cacheBean = (PostMsgConfigBean) intent.getSerializableExtra("intentCacheBean");
        themeBean = (ThemeBean) intent.getSerializableExtra("intentSelectTheme");
        fromType = intent.getIntExtra("intentFromType", 0);
        wardrobeBean = (WardrobeBean) intent.getSerializableExtra("intentWardrobeBean");
        mediaIsVideo = intent.getBooleanExtra("intentMediaFileIsVideo", false);
        // Only one media URI string is read here. An empty or missing value leaves `selectedUris`
        // empty.
        String mediaUri = intent.getStringExtra("intentMediaFileURI");
        if (!TextUtils.isEmpty(mediaUri)) {
            selectedUris.add(Uri.parse(mediaUri));
        }
        articleBean=(ArticleForwardBean)intent.getSerializableExtra("articleInfo");
        // If the intent has no forwarded article, the one stored in the draft is used, so a
        // reopened forward draft shows its article again.
        if(articleBean==null){
            if(cacheBean!=null){
                if(cacheBean.articleBean!=null){
                    articleBean=cacheBean.articleBean;
                }
            }
        }
    }

    public final void initViews() {
        binding.statusBar.getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);

        // The role nickname is shown only for a brand-new post. Replies and article forwards show
        // the send-dynamic title instead.
        if (messageBean == null&&articleBean==null) {
            binding.tvNickname.setText(roleBean.roleName);
        } else {
            binding.tvNickname.setVisibility(View.GONE);
            binding.tvTitle.setText(R.string.send_dynamic);
        }

        // Draft reply data is turned back into a `MessageBean` with its author role, so a draft
        // saved while replying reopens in reply mode. This is the reverse of what
        // `buildPostConfig` stores when `forDraft` is true.
        if (cacheBean != null && cacheBean.hasReplyData() && messageBean == null) {
            messageBean = new MessageBean();
            messageBean.content = cacheBean.replyBean.content;
            messageBean.image = cacheBean.replyBean.image;
            messageBean.video = cacheBean.replyBean.video;
            messageBean.msgId = cacheBean.replyBean.msgId;

            GameRoleBean role = new GameRoleBean();
            role.tpuid = cacheBean.replyBean.tpuid;
            role.roleName = cacheBean.replyBean.roleName;
            role.avatar = cacheBean.replyBean.roleAvatar;
            role.photo = cacheBean.replyBean.rolePhoto;
            messageBean.roleBean = role;
        }

        // A vote stored in the draft is shown again and marked attached, so it is sent and counts
        // as unsaved content.
        if (cacheBean != null && cacheBean.voteBean != null) {
            binding.voteEditInfo.setVisibility(View.VISIBLE);
            binding.voteEditInfo.setVoteData(cacheBean.voteBean);
            voteAttached = true;
        }

        // The emoji icon toggles the emoji panel against the keyboard for the content field. Panel
        // changes go to `onKeyboardStateChanged`, which swaps the icon and closes the vote panel.
        keyboardHelper = new PanelSwitchHelper.Builder(this)
                .bindContentView(binding.keyboardFitLayout)
                .bindInputView(binding.contentEditText)
                .addPanel(binding.ivEmoji, binding.emoticonPickerView, true)
                .setOnPanelChangedListener(this::onKeyboardStateChanged)
                .build();

        TextEmojiUtil.addEmojiBlockFilter(binding.contentEditText);
        updateCharCount(textLength);
        updateSendButton();

        // If a cached location has a POI list, its first POI is preselected as the post location.
        // Without POIs no location is set.
        if (LocationCache.hasLocation()) {
            BDLocation location = LocationCache.getLocation();
            if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                poiInfo = new PoiInfo();
                poiInfo.name = location.getPoiList().get(0).getName();
                poiInfo.location = LocationConverter.toLatLng(LocationCache.getLocation());
            }

            if (poiInfo != null) {
                binding.locationSelectLayout.setLocation(poiInfo.name);
            }
        }
        // For this source type a wardrobe creation hides every media and topic button. Commenting
        // on a wardrobe message fills in prefilled text instead.
        if(fromType==17){

            if(wardrobeBean!=null&&wardrobeBean.createAvtMessage ){
                binding.picBtn.setVisibility(View.GONE);
                binding.emojiBtn.setVisibility(View.GONE);
                binding.videoBtn.setVisibility(View.GONE);
                binding.topicBtn.setVisibility(View.GONE);

            } else if(messageBean!=null&&messageBean.isWardrobeMessage()){ //伪装信息
                initWardrobeText();
            }

        } else if (messageBean != null) {
           showReplyMessage();
        } else if(articleBean!=null){
                binding.topicBtn.setVisibility(View.GONE);
                binding.picBtn.setVisibility(View.GONE);
                binding.videoBtn.setVisibility(View.GONE);
                binding.postPicLayout.setVisibility(View.GONE);
                binding.articleForwardInfo.setVisibility(View.VISIBLE);
                binding.articleForwardInfo.bindArticle(articleBean);


        }

        if (cacheBean != null) {
            if (cacheBean.themeBean != null) {
                themeBean = cacheBean.themeBean;
            }

            // The draft text is parsed back into spannable content. `textLength` keeps the full
            // length, while `currentInputText` is trimmed to match what `afterTextChanged` would
            // store, so the next edit diffs correctly.
            if (!TextUtils.isEmpty(cacheBean.content)) {
                CharSequence charSequence = MessageUtil.toSpannable(MessagePostActivity.this, cacheBean.content, -1);
                TextEmojiUtil.setEmojiText(binding.contentEditText, charSequence);
                textLength = binding.contentEditText.getText().toString().length();
                currentInputText = binding.contentEditText.getText().toString().trim();
                binding.contentEditText.setSelection(textLength);
                updateCharCount(textLength);
                updateSendButton();
            }

            if (cacheBean.imageData != null && cacheBean.imageData.size() > 0) {
                MediaSelection.addAllSelected(cacheBean.imageData);
            }

            // A draft video whose path is outside the no-media directory has not been compressed
            // yet, so compression starts again. An already compressed copy only needs its
            // thumbnail loaded.
            if (!TextUtils.isEmpty(cacheBean.video)) {
                videoSelected = true;
                binding.postVideoLayout.setVisibility(View.VISIBLE);
                binding.postPicLayout.setVisibility(View.GONE);
                if (videoMedia == null) {
                    videoMedia = new Media();
                }
                videoMedia.path = cacheBean.video;

                if (!videoMedia.path.contains(PathUtils.getNoMediaDir())) {
                    startVideoCompress();
                } else {
                    ImageUrlUtil.loadImage(this, videoMedia.path, binding.postVideoBg, R.drawable.default_img_400_220);
                }
            }

            // A link stored in the draft is marked as decoding and its page is fetched again to
            // rebuild the title and image. Otherwise `linkBean` starts empty so later `hasLink`
            // calls never see null.
            if (cacheBean.hasLinkData()) {
                linkBean = cacheBean.msgLinkBean;
                linkBean.isDecoding = true;
                binding.postLinkDecodeLayout.setVisibility(View.VISIBLE);
                binding.postLinkDecodeLayout.setVisibility(View.VISIBLE);
                startLinkParse(linkBean.linkUrl);
            } else {
                linkBean = new PostMsgLinkBean();
            }

            // 草稿中保存的格式为 "uid-uid_name-name"
            if (!TextUtils.isEmpty(cacheBean.atUids)) {
                // For example, "11-22_@a-@b" splits into the uids 11 and 22 and the names @a and
                // @b, which are paired by index. If the string does not split into exactly two
                // parts, nothing is restored, and any exception during parsing is swallowed.
                String atUids = cacheBean.atUids;
                try {
                    if (atUids.contains("_")) {
                        String[] atArray = atUids.split("_");
                        if (atArray != null && atArray.length == 2) {
                            String atUidString = atArray[0];
                            String atNameString = atArray[1];
                            String[] atUidArray = atUidString.split("-");
                            String[] atNameArray = atNameString.split("-");

                            if (atUidArray != null) {
                                for (int i = 0; i < atUidArray.length; i++) {
                                    atNames.add(atNameArray[i]);
                                    atUidMap.put(atNameArray[i], atUidArray[i]);

                                    // The markup rebuilt here uses the same format as
                                    // `insertAtRole`, so restored mentions are sent the same way
                                    // as freshly picked ones.
                                    String str = "\"str\":\"" + atNameArray[i] + "\",";
                                    String uid = "\"uid\":\"" + atUidArray[i] + "\",";
                                    atMarkupMap.put(atNameArray[i],
                                            "<EvalFunc>{" + str + uid
                                                    + "\"evalID\":8,\"color\":\"#cb07b27\",\"underline\":\"\"}</EvalFunc>");
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        } else {
            linkBean = new PostMsgLinkBean();
        }

        // Appends the topic taken from the intent or the draft as a tag at the end of the text.
        // This runs after the draft text has been set.
        refreshThemeText();
        initLoadListeners();
    }

    /**
     * Reply mode: only text and mentions can be added, and the quoted message is shown in the
     * relay card.
     */
    public final void showReplyMessage() {
        binding.topicBtn.setVisibility(View.GONE);
        binding.picBtn.setVisibility(View.GONE);
        binding.videoBtn.setVisibility(View.GONE);

        binding.relayInfo.setVisibility(View.VISIBLE);
        binding.relayInfo.bind(messageBean);




    }

    public final void bindListeners() {
        binding.ivTitlebarBackBtn.setOnClickListener(this::onBackClick);
        binding.tvTitleRight.setOnClickListener(this::onSendClick);

        binding.contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Only pure deletions go on: some characters removed and none inserted in their
                // place. Typing and replacing skip the atomic-tag handling below.
                if (count <= 0 || after != 0) {
                    return;
                }

                // A deletion that starts inside a mention removes the whole name. For example, in
                // "hi @bob x", deleting at 6 finds @bob ending at 7, the text becomes "hi " + "
                // x", the name leaves all @ maps, and the cursor goes to 3.
                Pair<Integer, String> atSpanPosition = findAtSpanAt(start);
                if (atSpanPosition != null) {
                    String content = s.toString();
                    String afterDelete =
                            content.substring(0, atSpanPosition.first - atSpanPosition.second.length())
                                    + (atSpanPosition.first < content.length() ? content.substring(atSpanPosition.first) : "");
                    removeAtName(atSpanPosition.second);
                    applyAtSpans(afterDelete, false);
                    binding.contentEditText.setSelection(atSpanPosition.first - atSpanPosition.second.length());
                }

                // Topic tags get the same whole-tag deletion. `removeThemeTag` also clears
                // `themeBean`, so a new topic can be chosen afterwards.
                Pair<Integer, String> themeSpanPosition = findThemeSpanAt(start);
                if (themeSpanPosition != null) {
                    String content = s.toString();
                    String afterDelete =
                            content.substring(0, themeSpanPosition.first - themeSpanPosition.second.length())
                                    + (themeSpanPosition.first < content.length() ? content.substring(themeSpanPosition.first) : "");
                    removeThemeTag(themeSpanPosition.second);
                    applyThemeSpans(afterDelete, false);
                    binding.contentEditText.setSelection(themeSpanPosition.first - themeSpanPosition.second.length());
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = binding.contentEditText.getText();
                int length = editable.length();
                // The limit grows with mention length. For example, with @bob the limit is 144. At
                // length 150 with the cursor at 100, the six characters from 94 to 100 are
                // removed. If the cursor is at 3, which is less than 6, the characters from 144 to
                // 150 go instead.
                int currentLimit = getAtNameCharCount() + MAX_INDEX;
                if (length > currentLimit) {
                    int cursorPos = Selection.getSelectionEnd(s);
                    int removeLength = length - currentLimit;
                    // Overflow is trimmed just before the cursor, which drops the newest typed or
                    // pasted text rather than the tail of the post. When the cursor sits too near
                    // the start, the tail is trimmed instead.
                    if (cursorPos < removeLength) {
                        cursorPos = length;
                    }
                    editable.delete(cursorPos - removeLength, cursorPos);
                    Selection.setSelection(editable, cursorPos - removeLength);
                }

                textLength = editable.length();

                // Inserting exactly a single "#" opens the topic picker. `openTopicSelect` refuses
                // when a topic is already present.
                if (count > 0 && "#".equals(s.subSequence(start, start + count > s.length() ? s.length() : start + count).toString())) {
                    openTopicSelect();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (currentInputText == null) {
                    currentInputText = "";
                }

                AppLog.logDebugScoped(TAG, "mCurrentInputText : " + currentInputText);
                String newText = s.toString().trim();
                AppLog.logDebugScoped(TAG, "newText : " + newText);
                // Whitespace-only changes at the ends leave the trimmed text equal, so the
                // counters and the send button are left as they are.
                if (currentInputText.equals(newText)) {
                    return;
                }

                int lengthInputText = currentInputText.length();
                int lengthNewText = newText.length();
                // Only the tail is compared, by length. For example, going from "hello" to
                // "hello#5" yields "#5" and raises `hashtagCount`, and removing it lowers the
                // count. The count never goes below 0.
                if (lengthInputText > lengthNewText) {
                    String changedText = currentInputText.substring(lengthNewText);
                    AppLog.logDebugScoped(TAG, "changedText : " + changedText);
                    if (isHashTagNumber(changedText)) {
                        hashtagCount--;
                        if (hashtagCount < 0) {
                            hashtagCount = 0;
                        }
                    }
                } else if (lengthInputText < lengthNewText) {
                    String changedText = newText.substring(lengthInputText);
                    AppLog.logDebugScoped(TAG, "changedText : " + changedText);
                    if (isHashTagNumber(changedText)) {
                        hashtagCount++;
                    }
                }

                // The stored text is updated before `updateSendButton`, because
                // `hasUnsavedContent` reads `currentInputText`.
                currentInputText = newText;
                updateSendButton();
                updateCharCount(textLength);
            }

            // True only for "#" followed by a non-negative integer. "#12" passes, while "#", "#-3"
            // and "#a" fail because the parse fails or the number is negative.
            private boolean isHashTagNumber(String text) {
                if (TextUtils.isEmpty(text)) {
                    return false;
                }
                if (!text.startsWith("#")) {
                    return false;
                }
                String numberText = text.substring("#".length());
                try {
                    int number = Integer.parseInt(numberText);
                    return number >= 0;
                } catch (Exception e) {
                    // ignore
                }
                return false;
            }
        });

        // If the cursor lands inside a mention, it is pushed to the end of that name, so mentions
        // cannot be edited from the inside.
        binding.contentEditText.setSelectChangeListener(this::onSelectionChanged);

        binding.emoticonPickerView.show(new IEmojiSelectedListener() {
            @Override
            public void onEmojiSelected(String key) {
                // The emoji panel's delete key arrives as the "/DEL" key and removes the emoji
                // before the cursor. Other keys are inserted, bounded by `MAX_INDEX`.
                if ("/DEL".equals(key)) {
                    TextEmojiUtil.deleteEmotionBeforeCursor(binding.contentEditText);
                    return;
                }
                TextEmojiUtil.insertEmotionLimited(MessagePostActivity.this, key, binding.contentEditText, MAX_INDEX);
            }

            @Override
            public void onStickerSelected(String category, String name, String url, String desc, int isCheck) {
            }
        });

        binding.picBtn.setOnClickListener(this::onSelectImageClick);
        binding.postPicLayout.setRemoveListener(this::onMediaRemoved);
        binding.atBtn.setOnClickListener(this::onAtClick);
        binding.videoBtn.setOnClickListener(this::onSelectVideoClick);
        binding.postVideoLayout.setOnClickListener(this::onPlayVideoClick);
        binding.postDeleteVideoBtn.setOnClickListener(this::onRemoveVideoClick);
        binding.postLinkDelete.setOnClickListener(this::onCancelLinkClick);
        binding.topicBtn.setOnClickListener(this::onTopicClick);

        binding.voteBtn.setOnClickListener(this::onVoteEntryClick);

    }

    private void onVoteEntryClick(View v) {
        toggleVotePanel();
    }


    /**
     * The type is 1 for the single-choice entry and 2 for the multiple-choice entry. With no vote
     * attached, the creator opens empty, and the result arrives later as a `VoteEditEvent`. With a
     * vote attached, the user is asked whether to edit it.
     */
    public final void createVote(int type) {
        if (!voteAttached) {
            Intent intent = new Intent(this, VoteCreateActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("voteType", type);
            startActivity(intent);
        } else {
            VoteBean voteBean = binding.voteEditInfo.getVoteBean();
            if (voteBean != null) {
                showVoteEditConfirm(voteBean);
            }
        }
    }

    public final void showVoteEditConfirm(VoteBean voteBean) {
        DialogNormal dialog = new DialogNormal.Builder(this)
                .setMessageDetails("您已有投票!是否进行编辑?", null, null)
                .setRightButtonAction("确定", v -> openVoteEditor(voteBean, v))
                .setLeftButton("取消")
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Reopens the creator with the existing vote's type and its `toString` form as "voteJson", so
     * the saved vote can be edited.
     */
    private void openVoteEditor(VoteBean voteBean, View btn) {
        Intent intent = new Intent(this, VoteCreateActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("voteType", voteBean.getType());
        intent.putExtra("voteJson", voteBean.toString());
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoteEditEvent event) {
        // An edit event without data is ignored. Otherwise the vote card is shown and the vote
        // becomes part of the post.
        if (event.data != null) {
            binding.voteEditInfo.setVisibility(View.VISIBLE);
            binding.voteEditInfo.setVoteData(event.data);
            voteAttached = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoteDelEvent event) {
        binding.voteEditInfo.setVisibility(View.GONE);
        voteAttached = false;
    }

    /**
     * Runs on the background thread started in `onCreate`. The URL is the stored service host plus
     * "/user/role/" plus the role's tpuid.
     */
    private void checkVoteWhiteList() {
        String host = KvStore.getString("article_service_host", "");
        String url = host + "/user/role/" + roleBean.tpuid;
        AppLog.logDebugScoped(TAG, "check vote white list > url : " + url);
        String response = HttpHelper.get(url);
        AppLog.logDebugScoped(TAG, "check vote white list > res : " + response);
        boolean isVest = false;
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject dataObject = jsonObject.optJSONObject("data");
                // The vote entry appears only when the response's data object has "authenticated"
                // set to true. An empty response or any parse error leaves it hidden.
                isVest = dataObject.optBoolean("authenticated", false);
            } catch (Exception e) {
            }
        }
        if (isVest) {
            runOnUiThread(this::showVoteEntry);
        }
    }

    private void showVoteEntry() {
        binding.voteBtn.setVisibility(View.VISIBLE);
    }

    private void onKeyboardStateChanged(int state) {
        // -1 (keyboard) and 0 (none) mean no emoji panel is shown. Any other state shows the keyboard icon and
        // closes the vote panel so the two panels do not overlap.
        if (state == -1 || state == 0) {
            binding.ivEmoji.setImageResource(R.drawable.ic_emoji);
        } else {
            binding.ivEmoji.setImageResource(R.drawable.ic_kb);
            if (votePanelVisible) {
                hideVotePanel();
            }
        }
    }

    private void onSendClick(View v) {
        // The checks run in order: the text filter, an unfinished video compression, empty text on
        // a wardrobe comment, and the wardrobe image not yet loaded. Any failure shows a toast and
        // stops before the loading dialog appears.
        if (!TextChecker.checkText(currentInputText)) {
            ToastUtil.show(this, getString(R.string.env_message_shield_tips_));
            return;
        }

        if (videoSelected && !compressFinished) {
            ToastUtil.show(this, "正在压缩视频，请稍后...");
            return;
        }
        if(messageBean!=null&&messageBean.isWardrobeMessage()){  //如果输入评论判断是否是空文本
            if(TextUtils.isEmpty(binding.contentEditText.getText().toString())){
                ToastUtil.show(this, "请输入内容");
                return;
            }
        }

        if (messageBean != null&&messageBean.isWardrobeMessage()) {  //如果评论伪装消息，默认创建不用判断
            if(!messageBean.wardrobeBean.createAvtMessage){
                if(!wardrobeImageLoaded){
                    ToastUtil.show(this,"请等待图片加载成功后再进行发表");
                    return;
                }

            }
        }


        // The dialog is built once and reused on later sends. Dismissing it finishes the activity.
        if (loadingDialog == null) {
            loadingDialog = new LongTimeLoadingDialog.Builder(this)
                    .setFailTip("发送失败")
                    .setLoadingTip("正在发送")
                    .setSuccessTip("发送成功")
                    .build();
            loadingDialog.setFinishActivityOnDismiss(true);
        }
        loadingDialog.startLoading();

        List<Media>  songCaotaList=new ArrayList<>();
        // When commenting on an existing wardrobe message, the rendered wardrobe view is captured
        // to a bitmap and written to a file. The file is wrapped as image media (type 1), and this
        // list replaces the picture layout's images in `buildPostConfig`.
        if(messageBean!=null&&messageBean.isWardrobeMessage()&&!messageBean.wardrobeBean.createAvtMessage){
            Bitmap bitmap = null;
            File imageFile = null;
            try {
                bitmap = ImageSizeUtil.captureView(binding.turnWardrobeImage);
                imageFile = FileSizeUtil.saveBitmapToFile(this, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                // The bitmap is recycled in the finally block, after the file has been written, so
                // its memory is released even when saving throws.
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            Uri  uri = ImageFileProvider.getUriForFile(this, imageFile);
            Media songCaoImage=new Media(uri, 1);
            songCaotaList.add(songCaoImage);


        }
        // A value of false gives the send format, in which mentions are sent as a uid-only list.
        PostMsgConfigBean postBean = buildPostConfig(false,songCaotaList);
        presenter.showPostConfig(postBean, messageBean);
    }

    private void onSelectionChanged(int start, int end) {
        // Same atomic-mention rule as in `onTextChanged`: a selection start inside @name snaps to
        // the end of the name.
        Pair<Integer, String> atPosition = findAtSpanAt(start);
        if (atPosition != null) {
            binding.contentEditText.setSelection(atPosition.first);
        }
    }

    private void onSelectImageClick(View v) {
        hideVotePanel();
        // Pictures need the current role to be level 50 or higher, and they cannot be combined
        // with a video or a link.
        if (GameRoleHelper.getCurrentRoleOrEmpty().getLevel() >= 50) {
            if (!videoSelected && !linkBean.hasLink()) {
                binding.postVideoLayout.setVisibility(View.GONE);
                binding.postPicLayout.setVisibility(View.VISIBLE);
                binding.postPicLayout.pickMedia();
            } else {
                ToastUtil.show(this, "只能选择图片或者视频，不能同时发送");
            }
        } else {
            ToastUtil.show(this, getString(R.string.dynamic_post_pic_no_meet_50_level));
        }
    }

    private void onMediaRemoved(Media media, int position) {
        // Only URIs that came from the intent are tracked here. Picker selections are removed by
        // the picture layout itself. Once no intent URI is left, the video flag resets.
        if (media.getUri() != null && selectedUris.contains(media.getUri())) {
            selectedUris.remove(media.getUri());
        }
        if (selectedUris.isEmpty()) {
            mediaIsVideo = false;
        }
        updateSendButton();
    }

    private void onAtClick(View v) {
        hideVotePanel();
        Intent intent = new Intent(this, ContactAtActivity.class);
        // The page's hash code travels with the request, so `onEvent(SelectAtRoleEvent)` only
        // accepts results meant for this instance.
        intent.putExtra("CONTACT_AT_HASH_CODE", hashCode());
        startActivity(intent);
    }

    private void onSelectVideoClick(View v) {
        hideVotePanel();
        // The level check uses the role captured in `onCreate`. The chosen video comes back as a
        // `SelectVideoPlayEvent`.
        if (roleBean.getLevel() < 50) {
            ToastUtil.show(this, getString(R.string.dynamic_post_video_no_meet_50_level));
            return;
        }

        // Only one video per post, and only when no pictures and no link are attached.
        if (!videoSelected) {
            if ((binding.postPicLayout.getImagePath() != null
                    && binding.postPicLayout.getImagePath().size() > 0) || linkBean.hasLink()) {
                ToastUtil.show(this, "只能选择图片或者视频，不能同时发送");
            } else {
                PermissionHelper.with(this).request(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        ARouter.getInstance().build("/video/SelectVideo").navigation();
                        PersonalInfoModel.uploadEvent("photos", 0.0, 0.0);
                    }

                    @Override
                    public void onDenied(boolean never) {
                        new DialogNormal.Builder(MessagePostActivity.this)
                                .setMessage("无法访问相册，请在手机设置中打开梦幻助手的相册权限")
                                .setLeftButtonAction("我知道了", null)
                                .build(true);
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            ToastUtil.show(this, "最多只能选择一个视频哦");
        }
    }

    private void onPlayVideoClick(View v) {
        if (videoMedia != null && !TextUtils.isEmpty(videoMedia.path)) {
            // The video path is used both as the playback URL and as the cover URL.
            ARouter.getInstance()
                    .build("/video/SimpleVideoPlay")
                    .withString("intentVideoUrl", videoMedia.path)
                    .withString("intentCoverUrl", videoMedia.path)
                    .navigation();
        }
    }

    private void onRemoveVideoClick(View v) {
        binding.postVideoLayout.setVisibility(View.GONE);
        // The file is deleted only when compression has finished and the path is the compressed
        // copy in the no-media directory, so the user's original video is never removed.
        if (videoMedia != null && !TextUtils.isEmpty(videoMedia.path) && compressFinished
                && videoMedia.path.contains(PathUtils.getNoMediaDir())) {
            FileSizeUtil.deleteFile(videoMedia.path);
        }
        videoMedia = null;
        videoSelected = false;
        // Resetting to true with `videoSelected` false is the signal that `onProgress` checks to
        // cancel a compression that is still running.
        compressFinished = true;
    }

    private void onCancelLinkClick(View v) {
        releaseLink();
    }

    private void onTopicClick(View v) {
        hideVotePanel();
        openTopicSelect();
    }

    public final void toggleVotePanel() {
        if (votePanelVisible) {
            hideVotePanel();
        } else {
            // Hides the keyboard and emoji panel before the vote panel is shown.
            keyboardHelper.hideAllPanels();
            // The option listeners are set again each time the panel opens. `votePanelVisible`
            // lets the other buttons and panel changes close it again.
            binding.voteTypeChooseLayout.setVisibility(View.VISIBLE);
            binding.voteCheckboxLayout.setOnClickListener(this::onVoteMultiClick);
            binding.voteRadioLayout.setOnClickListener(this::onVoteSingleClick);
            votePanelVisible = true;
        }
    }

    private void onVoteSingleClick(View v) {
        createVote(1);
    }

    private void onVoteMultiClick(View v) {
        createVote(2);
    }

    public final void hideVotePanel() {
        binding.voteTypeChooseLayout.setVisibility(View.GONE);
        votePanelVisible = false;
    }

    public final boolean hasUnsavedContent() {
        // Any text, media, video, link, vote, reply target or forwarded article counts. So a reply
        // or forward can be sent with no text, and leaving asks about a draft.
        return !TextUtils.isEmpty(currentInputText.trim())
                || MediaSelection.getSelectedCount() > 0
                || !selectedUris.isEmpty()
                || videoSelected
                || (linkBean != null && linkBean.hasLink())
                || voteAttached
                || messageBean != null
                || articleBean!=null;
    }

    public final String insertAtRole(GameRoleBean roleBean) {
        // The mention key is "@" plus the role name, and its uid is the role's dreamId. Picking
        // the same name twice overwrites the uid and markup while the set keeps one entry.
        String roleName = "@" + roleBean.roleName;
        atNames.add(roleName);
        atUidMap.put(roleName, roleBean.dreamId);

        String str = "\"str\":\"" + roleName + "\",";
        String uid = "\"uid\":\"" + roleBean.dreamId + "\",";
        // Mention markup is a JSON object wrapped in EvalFunc tags that holds the shown string,
        // the uid, eval id 8, a color and an empty underline field. `replaceAtNamesWithMarkup`
        // later swaps it in for the plain name.
        atMarkupMap.put(roleName, "<EvalFunc>{" + str + uid + "\"evalID\":8,\"color\":\"#cb07b27\",\"underline\":\"\"}</EvalFunc>");

        return roleName;
    }

    @Override
    public void setPresenter(@NonNull PostPresenter presenter) {
        this.presenter = presenter;
    }

    public final void updateSendButton() {
        // The send button is enabled and colored only while `hasUnsavedContent` is true. It is
        // re-evaluated after text edits, media removal and every resume.
        if (hasUnsavedContent()) {
            binding.tvTitleRight.setEnabled(true);
            binding.tvTitleRight.setTextColor(ContextCompat.getColor(this, R.color.color_2094F2));
        } else {
            binding.tvTitleRight.setEnabled(false);
            binding.tvTitleRight.setTextColor(ContextCompat.getColor(this, R.color.color_9CA1A5));
        }
    }

    public final void updateCharCount(int count) {
        // The shown count leaves out typed "#<number>" fragments. For example, a length of 142
        // with two such fragments shows 140, and the counter turns red only when the count equals
        // `MAX_INDEX` exactly.
        int number = count - hashtagCount;
        binding.textCount.setText(String.format(getString(R.string.dynamic_post_content_count), number, MAX_INDEX));
        if (number == MAX_INDEX) {
            binding.textCount.setTextColor(ContextCompat.getColor(this, R.color.common_text_color_EA4944));
        } else {
            binding.textCount.setTextColor(ContextCompat.getColor(this, R.color.text_color_999999));
        }
    }

    public final void exitAndFinish() {
        // A running compression is stopped through the compressor's shared cancel flag.
        if (!compressFinished) {
            VideoCompressor.cancelled = true;
        }
        // The picker selection lives outside this activity, so it is cleared before finishing.
        // Otherwise it would show up in the next editor.
        MediaSelection.clearSelected();
        finish();
    }

    private void showLinkError() {
        ToastUtil.show(this, getString(R.string.dynamic_post_link_error));
    }

    public final void releaseLink() {
        // Clears the link data and resets the preview views to their defaults. Both the delete
        // button and a failed page parse call this.
        linkBean.releaseLink();
        binding.postLinkDecodeLayout.setVisibility(View.GONE);
        binding.postLinkTitle.setText("");
        binding.videoLinkImgView.setImageResource(R.drawable.dynamic_post_link_defalut);
    }

    public final void removeAtName(String atName) {
        atNames.remove(atName);
        atMarkupMap.remove(atName);
        atUidMap.remove(atName);
    }

    public final void removeThemeTag(String themeName) {
        themeNames.remove(themeName);
        themeMarkupMap.remove(themeName);
        // Clearing the bean lets `onEvent(SelectThemeEvent)` accept a new topic, and stops
        // `getThemeCategory` from reporting the removed one.
        themeBean = null;
    }

    public final String insertTheme(ThemeBean themeBean) {
        // Topic tags are wrapped in full-width ＃ characters, so they cannot be confused with an
        // ASCII "#" that the user types.
        String themeName = "＃" + themeBean.name + "＃";
        themeNames.add(themeName);

        String markUp = PostContentHelper.getThemeMarkup(themeBean);
        themeMarkupMap.put(themeName, markUp);
        AppLog.logDebugScoped(TAG, themeName + "----" + markUp);
        return themeName;
    }

    public final String replaceAtNamesWithMarkup(String content) {
        String result = content;
        for (String atName : atNames) {
            // A name is skipped when its markup is already in the text, so repeated calls do not
            // nest markup. String.replace swaps every occurrence. For example, "hi @bob" becomes
            // "hi <EvalFunc>{…}</EvalFunc>".
            if (!result.contains(atMarkupMap.get(atName))) {
                result = result.replace(atName, atMarkupMap.get(atName));
            }
        }
        return result;
    }

    public final String replaceThemeNamesWithMarkup(String content) {
        String result = content;
        for (String themeName : themeNames) {
            // Topic tags are swapped for their markup in the same way. `buildPostConfig` runs this
            // after the @ replacement.
            if (!result.contains(themeMarkupMap.get(themeName))) {
                result = result.replace(themeName, themeMarkupMap.get(themeName));
            }
        }
        AppLog.logDebugScoped(TAG, "replaceToRealAtString : " + result);
        return result;
    }

    public final PostMsgConfigBean buildPostConfig(boolean forDraft,List<Media>  songCaoList) { // 构建上传的配置信息
        PostMsgConfigBean postBean = new PostMsgConfigBean();
        // Draft saving and sending share this builder. `forDraft` changes only the mention format,
        // the id and the reply data.
        postBean.xyqToken = GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken();
        postBean.eqid = DeviceUtil2.getUdid(AppState.getApplication());

        // A non-empty captured-image list takes priority. Otherwise the images come from the
        // picture layout.
        if(songCaoList!=null&&songCaoList.size()!=0){
            postBean.imageData=songCaoList;
        } else{
            postBean.imageData = binding.postPicLayout.getImagePath();
        }



        postBean.video = videoMedia != null ? videoMedia.path : null;
        postBean.category = getThemeCategory();
        postBean.voiceUrl = "";
        // Mention markup is applied first, and the topic markup is applied to that result.
        postBean.content = replaceThemeNamesWithMarkup(replaceAtNamesWithMarkup(currentInputText));
        // A wardrobe comment wraps the content together with the message data through
        // `PostContentHelper`.
        if(messageBean!=null&&messageBean.isWardrobeMessage()){
            postBean.content=PostContentHelper.buildWardrobeContent(postBean.content, messageBean);
        }

        if (voteAttached) {
            postBean.voteBean = binding.voteEditInfo.getVoteBean();
        }
        postBean.x = getLongitude();
        postBean.y = getLatitude();
        postBean.locationName = getLocationName();
        // Drafts store the "uids_names" form that `initViews` can parse back. Posts send only the
        // dash-joined uids.
        postBean.atUids = forDraft ? getAtUidNameAndUid() : getAtUid();
        postBean.msgLinkBean = linkBean;
        postBean.themeBean = themeBean;
        postBean.wardrobeBean=wardrobeBean;

        if (forDraft) {
            // An id of -1 marks a new draft. An existing draft keeps its id, so `updateMessage`
            // overwrites it.
            postBean.id = cacheBean != null ? cacheBean.id : -1;
            // Reply data is copied only for non-wardrobe messages. It holds what `initViews` needs
            // to rebuild the quoted message and its author.
            if (messageBean != null &&!messageBean.isWardrobeMessage()) {
                MessageReplyBean replyBean = new MessageReplyBean();
                replyBean.content = messageBean.content;
                replyBean.image = getFirstImageUrl(messageBean.image);
                replyBean.video = messageBean.video;
                replyBean.roleName = messageBean.roleBean.roleName;
                replyBean.tpuid = messageBean.roleBean.tpuid;
                replyBean.msgId = messageBean.msgId;
                replyBean.roleAvatarImg = messageBean.roleBean.avatarImg;
                replyBean.roleAvatar = messageBean.roleBean.avatar;
                replyBean.rolePhoto = messageBean.roleBean.photo;
                postBean.replyBean = replyBean;
            }
        }
        postBean.articleBean=articleBean;
        return postBean;
    }


    public final String getFirstImageUrl(String image) {
        // The image field holds a JSON array of URLs. For example, ["a.jpg","b.jpg"] gives
        // "a.jpg". A null or empty parse result returns the raw string, and an empty input returns
        // "".
        if (TextUtils.isEmpty(image)) {
            return "";
        }
        List<String> list = GsonUtil2.fromJsonType(image, new TypeToken<List<String>>() {
        });
        if (list == null || list.isEmpty()) {
            return image;
        }
        return list.get(0);
    }

    public final ArrayList<Media> buildMediaList() {
        ArrayList<Media> mediaInfoList = new ArrayList<>();
        // Intent URIs come first, typed as video (2) or image (1) by `mediaIsVideo`. Picker
        // selections follow them.
        for (Uri uri : selectedUris) {
            mediaInfoList.add(new Media(uri, mediaIsVideo ? 2 : 1));
        }
        mediaInfoList.addAll(MediaSelection.getSelected());
        return mediaInfoList;
    }

    public final void initLoadListeners() {

        // Creating a wardrobe post only changes the hint text. The load listener below is always
        // installed.
        if(wardrobeBean!=null){
            if(wardrobeBean.createAvtMessage){
                binding.contentEditText.setHint("添加文字，最多140个字");
            }
        }

        // The load result feeds `wardrobeImageLoaded`, which `onSendClick` checks before capturing
        // the wardrobe view.
        binding.turnWardrobeImage.setLoadResultListener(isSuccess -> setWardrobeImageLoaded(isSuccess));
    }
    public boolean  wardrobeImageLoaded=false;
    private void setWardrobeImageLoaded(boolean isSuccess) {
        this.wardrobeImageLoaded=isSuccess;
    }
    public final void initWardrobeText(){
        binding.emojiBtn.setVisibility(View.VISIBLE);
        binding.topicBtn.setVisibility(View.GONE);
        binding.picBtn.setVisibility(View.GONE);
        binding.videoBtn.setVisibility(View.GONE);
        String[] tips= getResources().getStringArray(R.array.wardrobe_tips);
        Random rand=new Random();
        // Picks one of the first four tips, index 0 to 3, to open the prefilled comment.
        int randomIndex=rand.nextInt(4);
        StringBuilder stringBuilder=new StringBuilder(tips[randomIndex]);
        SpannableString spannableString = MessageUtil.toSpannable(MessagePostActivity.this, messageBean.content, 17);
        // The prefilled text is the tip followed by the message content in double quotes and a
        // trailing space. It is set as a plain string, so any spans from the conversion are not
        // kept.
        stringBuilder.append("\"").append(spannableString).append("\" ");
        binding.contentEditText.setText(stringBuilder.toString());
        // Set directly here and not trimmed, so the next `afterTextChanged` diffs against the
        // prefilled text.
        currentInputText=binding.contentEditText.getText().toString();
        binding.contentEditText.setSelection(currentInputText.length());
        textLength=binding.contentEditText.getText().toString().length();
        updateCharCount(textLength);

    }

    public final void startVideoCompress() {
        compressFinished = false;
        videoSelected = true;
        VideoCompressor.cancelled = false;

        // The compressed copy keeps the source file name inside the no-media directory. That
        // directory marks a path as already compressed elsewhere in this class.
        String fileName = videoMedia.path.substring(videoMedia.path.lastIndexOf("/") + 1);
        File target = new File(PathUtils.getNoMediaDir(), fileName);
        if (!target.getParentFile().exists()) {
            target.getParentFile().mkdirs();
        }
        // A leftover copy with the same name is deleted first, so the compressor writes a fresh
        // file.
        if (target.exists()) {
            FileSizeUtil.deleteFile(target);
        }

        ImageUrlUtil.loadImage(this, videoMedia.path, binding.postVideoBg, R.drawable.default_img_400_220);
        VideoCompressor.compress(videoMedia.path, target.getAbsolutePath(), new VideoCompressor.CompressCallback() {
            @Override
            public void onStart() {
                binding.pbCompress.setVisibility(View.VISIBLE);
                binding.pbCompress.setProgress(0);
            }

            @Override
            public void onSuccess() {
                compressFinished = true;
                if (videoMedia != null) {
                    // From here on the post uses the compressed file. Sending, draft saving and
                    // deletion all refer to this new path.
                    videoMedia.path = target.getAbsolutePath();
                }
                binding.pbCompress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure() {
                ToastUtil.show(MessagePostActivity.this, "视频压缩失败");
                binding.pbCompress.setVisibility(View.GONE);
                if (target.exists()) {
                    FileSizeUtil.deleteFile(target);
                }
                // A failure clears the video selection, so the post continues without the video
                // and sending is not blocked.
                compressFinished = true;
                videoSelected = false;
            }

            @Override
            public void onProgress(float percent) {
                binding.pbCompress.setProgress((int) percent);
                // The video was removed while compression was running (`onRemoveVideoClick` set
                // these flags), so compression is cancelled through the shared flag.
                if (compressFinished && !videoSelected) {
                    runOnUiThread(() -> VideoCompressor.cancelled = true);
                }
            }
        });
    }

    private void showLinkPreview() {
        // The title and the image are filled in separately. Missing values keep the default text
        // and image.
        if (linkBean != null && !TextUtils.isEmpty(linkBean.linkTitle)) {
            binding.postLinkTitle.setText(linkBean.linkTitle);
        }
        if (linkBean != null && !TextUtils.isEmpty(linkBean.linkImgUrl)) {
            ImageUrlUtil.loadImage(this, linkBean.linkImgUrl, binding.videoLinkImgView, R.drawable.dynamic_post_link_defalut);
        }
    }

    public final void startLinkParse(String url) {
        // Fetching the page is network I/O, so it runs on a new thread. The results come back
        // through `runOnUiThread`.
        new Thread(() -> parseLinkPage(url)).start();
    }

    private void parseLinkPage(String url) {
        try {
            // Collects every img element that has a src attribute and reads the page title.
            ArrayList<Element> elements = Jsoup.connect(url).get().select("img[src]");
            linkBean.linkUrl = url;
            linkBean.linkTitle = Jsoup.connect(url).get().selectFirst("title").text();
            for (Element e : elements) {
                String absSrc = e.attr("abs:src");
                String src = e.attr("src");
                // The first image with a usable source wins. The absolute form from "abs:src" is
                // preferred, and the raw src is the fallback.
                if (!TextUtils.isEmpty(absSrc) || !TextUtils.isEmpty(src)) {
                    linkBean.linkImgUrl = TextUtils.isEmpty(absSrc) ? src : absSrc;
                    break;
                }
            }
            runOnUiThread(this::showLinkPreview);
        } catch (Exception e) {
            // Any failure shows the link error and then clears the link state on the UI thread.
            runOnUiThread(this::showLinkError);
            runOnUiThread(this::releaseLink);
        }
    }

    public final Pair<Integer, String> findAtSpanAt(int position) {
        String content = binding.contentEditText.getText().toString();
        int lastIndex = 0;
        for (String name : atNames) {
            int start = content.indexOf(name, lastIndex);
            if (start != -1) {
                if (position >= start && position < start + name.length()) {
                    return new Pair<>(start + name.length(), name);
                }
                lastIndex = start;
            }
        }
        return null;
    }

    /**
     * Same lookup as `findAtSpanAt`, over the topic tags.
     */
    public final Pair<Integer, String> findThemeSpanAt(int position) {
        String content = binding.contentEditText.getText().toString();
        int lastIndex = 0;
        for (String name : themeNames) {
            int start = content.indexOf(name, lastIndex);
            if (start != -1) {
                if (position >= start && position < start + name.length()) {
                    return new Pair<>(start + name.length(), name);
                }
                lastIndex = start;
            }
        }
        return null;
    }

    public final void applyAtSpans(String content, boolean moveCursorToEnd) {
        SpannableString spannableString = new SpannableString(content);
        int cursor = 0;
        // Walks the text left to right. At each step it picks the earliest mention after the
        // cursor, spans it and jumps past it. If nothing matches, it moves one character.
        while (cursor < content.length()) {
            int nextIndex = Integer.MAX_VALUE;
            String nextName = "";
            for (String name : atNames) {
                int index = content.indexOf(name, cursor);
                // With <=, a tie at the same index goes to the name iterated last.
                if (index != -1 && index <= nextIndex) {
                    nextIndex = index;
                    nextName = name;
                }
            }
            if (!TextUtils.isEmpty(nextName)) {
                spannableString.setSpan(new ListenerLinkSpan(this, null), nextIndex, nextIndex + nextName.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                cursor = nextIndex + nextName.length();
            } else {
                cursor++;
            }
        }
        // Replaces the whole editor text with the rebuilt span string. The callers decide whether
        // the cursor moves to the end.
        binding.contentEditText.setText(spannableString);
        if (moveCursorToEnd) {
            binding.contentEditText.setSelection(binding.contentEditText.getText().length());
        }
    }

    /**
     * Same scan as `applyAtSpans`, over the topic tags.
     */
    public final void applyThemeSpans(String content, boolean moveCursorToEnd) {
        SpannableString spannableString = new SpannableString(content);
        int cursor = 0;
        while (cursor < content.length()) {
            int nextIndex = Integer.MAX_VALUE;
            String nextName = "";
            for (String name : themeNames) {
                int index = content.indexOf(name, cursor);
                if (index != -1 && index <= nextIndex) {
                    nextIndex = index;
                    nextName = name;
                }
            }
            if (!TextUtils.isEmpty(nextName)) {
                spannableString.setSpan(new ListenerLinkSpan(this, null), nextIndex, nextIndex + nextName.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                cursor = nextIndex + nextName.length();
            } else {
                cursor++;
            }
        }
        binding.contentEditText.setText(spannableString);
        if (moveCursorToEnd) {
            binding.contentEditText.setSelection(binding.contentEditText.getText().length());
        }
    }

    public final int getAtNameCharCount() {
        int count = 0;
        for (String name : atNames) {
            count += name.length();
        }
        return count;
    }

    public final void refreshThemeText() {
        if (themeBean != null) {
            // Appends the current topic as a tag to the existing text and spans it.
            applyThemeSpans(binding.contentEditText.getText().toString() + insertTheme(themeBean), true);
        }
    }

    public final String getAtUid() {
        // Joins the mention uids with "-" in set iteration order, for example "11-22". With no
        // mentions it returns "".
        StringBuilder result = new StringBuilder();
        try {
            for (String name : atNames) {
                String uid = atUidMap.get(name);
                if (result.length() == 0) {
                    result.append(uid);
                } else {
                    result.append("-").append(uid);
                }
            }
        } catch (Exception ignored) {}
        return result.toString();
    }

    public final String getAtUidNameAndUid() {
        // Builds the draft form "uids_names", for example "11-22_@a-@b", which is what `initViews`
        // splits apart. With no mentions it returns "".
        StringBuilder uidBuilder = new StringBuilder();
        StringBuilder nameBuilder = new StringBuilder();
        try {
            for (String name : atNames) {
                String uid = atUidMap.get(name);
                if (uidBuilder.length() == 0) {
                    uidBuilder.append(uid);
                    nameBuilder.append(name);
                } else {
                    uidBuilder.append("-").append(uid);
                    nameBuilder.append("-").append(name);
                }
            }
        } catch (Exception ignored) {}
        if (TextUtils.isEmpty(uidBuilder.toString())) {
            return "";
        }
        return uidBuilder + "_" + nameBuilder;
    }

    @Nullable
    public String getThemeCategory() {
        // Prefers the topic's category and falls back to its name. With no topic it returns null.
        return themeBean != null ? (TextUtils.isEmpty(themeBean.category) ? themeBean.name : themeBean.category) : null;
    }

    @Nullable
    public String getLocationName() {
        return poiInfo != null ? poiInfo.name : null;
    }

    public final void openTopicSelect() {
        // Only one topic per post. Identity -1 is the value that `onEvent(SelectThemeEvent)`
        // accepts.
        if (themeNames.isEmpty()) {
            Intent intent = new Intent(this, DynamicTopicActivity.class);
            intent.putExtra("intentRequestIdentity", -1);
            startActivity(intent);
        } else {
            ToastUtil.show(this, "最多只能选择1个话题，请先删除");
        }
    }

    @Nullable
    public Double getLongitude() {
        // Coordinates come from the chosen POI. Without a POI the post carries null coordinates.
        return poiInfo != null ? poiInfo.location.longitude : null;
    }

    @Nullable
    public Double getLatitude() {
        return poiInfo != null ? poiInfo.location.latitude : null;
    }

    @Override
    public void showPostResult(boolean success, String errMessage) {
        if (success) {
            // After a successful send the local video is deleted when it is the compressed
            // no-media copy.
            if (videoMedia != null && !TextUtils.isEmpty(videoMedia.path)
                    && videoMedia.path.contains(PathUtils.getNoMediaDir())) {
                FileSizeUtil.deleteFile(videoMedia.path);
            }
            // A post that came from a draft removes that draft once it is sent.
            if (cacheBean != null) {
                MessagePostCacheTable.deleteMessage(cacheBean);
            }
            loadingDialog.showSuccess();
            binding.picBtn.setVisibility(View.VISIBLE);
            selectedUris.clear();
            MediaSelection.clearSelected();
            // The editor and media state are cleared, and a MessageEvent with code 19 is posted
            // for other screens.
            binding.contentEditText.setText("");
            binding.postVideoLayout.setVisibility(View.GONE);
            EventBus.post(new MessageEvent(19, true));
        } else {
            loadingDialog.showFailure();
            // On failure, the error toast is shown 2000 ms later. The disposable is kept so
            // `onDestroy` can cancel it.
            disposable = RxUtils.runDelayed(2000, () -> showToast(errMessage));
        }
    }

    private void showToast(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void onBackPressed() {
        // While the emoji panel or the keyboard is showing, back does not exit the screen.
        if (keyboardHelper.isPanelShowing()) {
            return;
        }
        handleExit();
    }

    private void onBackClick(View v) {
        handleExit();
    }

    public final void handleExit() {
        // For this source type the screen exits straight away without offering a draft, and only
        // the picker selection is cleared.
        if(fromType==17){
            MediaSelection.clearSelected();
            finish();
        }else{
            if (hasUnsavedContent()) {
                String title = getString(R.string.not_save);
                // The discard label depends on whether an existing draft is being edited. It is
                // emphasized only for new posts.
                if (cacheBean != null) {
                    title = getString(R.string.not_save_modify);
                }
                new StackUpDialog.Builder(this)
                        .addItem(getString(R.string.save_draft), this::onSaveDraftClick)
                        .addItemWithEmphasis(title, this::onDiscardClick, cacheBean == null)
                        .setLayoutRes(R.layout.dialog_stackup_post)
                        .setThemeRes(R.style.VerticalDialogNoback)
                        .setItemLayoutRes(R.layout.dialog_stackup_item_post)
                        .resetCancel()
                        .buildAndShow(true);
            } else {
                exitAndFinish();
            }
        }


    }

    private void onSaveDraftClick(View v) {
        // With a null media list the picture layout's images are stored. The draft format keeps
        // mention names, reply data and its own id.
        PostMsgConfigBean postBean = buildPostConfig(true,null);
        if (cacheBean != null) {
            MessagePostCacheTable.updateMessage(postBean);
        } else {
            MessagePostCacheTable.insertMessage(postBean);
        }
        // After saving, a MessageEvent with code 23 is posted before the screen closes.
        EventBus.post(new MessageEvent(23));
        exitAndFinish();
    }

    private void onDiscardClick(View v) {
        exitAndFinish();
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, so media picked on other screens appears when the user
        // returns. A wardrobe comment shows the wardrobe image and reloads it instead of the
        // picture grid.
        if (messageBean != null&&messageBean.isWardrobeMessage()) {
            binding.postPicLayout.setVisibility(View.GONE);
            binding.turnWardrobeImageLayout.setVisibility(View.VISIBLE);
            binding.turnWardrobeImage.loadWardrobe(messageBean.wardrobeBean);
        } else {
            ArrayList<Media> mediaFileList = buildMediaList();
            if (mediaFileList.size() > 0) {
                // At most 5 pictures are shown, or 4 when a wardrobe bean was passed in.
                int picCount = 5;
                if(wardrobeBean!=null){
                    picCount=4;
                }
                binding.postPicLayout.setVisibility(View.VISIBLE);
                binding.postPicLayout.setMedias(mediaFileList, picCount);

            }
        }
        updateSendButton();
    }

    @Override
    public void setupImmersionBar() {
        super.setupImmersionBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from other screens from reaching a destroyed activity.
        EventBus.unregister(this);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectAtRoleEvent event) {
        AppLog.logDebugScoped(TAG, "SelectAtRoleEvent === ");
        // Only the request started by this instance's `onAtClick` is handled. The new name is
        // appended at the end of the text and the mentions are spanned again.
        if (event.pageHashCode == hashCode()) {
            GameRoleBean role = event.data;
            AppLog.logDebugScoped(TAG, "Role : " + role.toString());
            String atName = insertAtRole(role);
            applyAtSpans(binding.contentEditText.getText().toString() + atName, true);
        }
    }
    /**
     * 选择话题后回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectThemeEvent event) {
        // Only requests with identity -1 are handled. A topic that is already set is kept, and the
        // event is ignored, so the post holds at most one topic.
        if (event.identity == -1) {
            if (themeBean != null) {
                return;
            }
            themeBean = event.commonThemeBean;
            if (themeBean != null) {
                AppLog.logDebugScoped(TAG, "selectTheme : \n" + themeBean);
                String theme = insertTheme(themeBean);
                applyThemeSpans(binding.contentEditText.getText().toString() + theme, true);
            }
        }
    }

    /**
     * 选择位置后回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectPoiForPostEvent event) {
        // A null POI clears the location, so the post's coordinates and location name become null.
        if (event.getPoiInfo() != null) {
            poiInfo = event.getPoiInfo();
            binding.locationSelectLayout.setLocation(poiInfo.name);
        } else {
            poiInfo = null;
        }
    }

    /**
     * 选择视频后回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectVideoPlayEvent event) {
        if (event == null || event.videoMedia == null) {
            return;
        }
        AppLog.logDebugScoped(TAG, "SelectVideoPlayEvent : " + event.videoMedia);
        // A newly chosen video takes the place of the picture grid, and compression into the
        // no-media directory starts at once.
        videoMedia = event.videoMedia;
        binding.postPicLayout.setVisibility(View.GONE);
        binding.postVideoLayout.setVisibility(View.VISIBLE);
        startVideoCompress();
    }
}
