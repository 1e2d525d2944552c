/*
 * Holds chat messages per city room for the whole process, under keys of the form cityCode + "_" +
 * roomId. addMessage files each message under the room in CityChatRoomRepository.currentCityRoom
 * and does nothing when that is null. Messages are inserted at the front, so the newest comes
 * first.
 */
package app.chatroom.helper;

import app.chatroom.repo.CityChatRoomRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jalrotro.module.social.chat.bean.ChatMessageBean;

/**
 * 聊天室消息缓存
 */
public class ChatRoomMessageCache {

    /**
     * Set once by getInstance's double-checked locking; volatile makes the constructed instance
     * visible to other threads.
     */
    public static volatile ChatRoomMessageCache instance;
    public final HashMap<String, List<ChatMessageBean>> messageMap = new HashMap<>();

    public static ChatRoomMessageCache getInstance() {
        if (instance == null) {
            synchronized (ChatRoomMessageCache.class) {
                if (instance == null) {
                    instance = new ChatRoomMessageCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the live cached list, or null if nothing was stored under that city and room pair.
     */
    public List<ChatMessageBean> getMessages(String cityCode, String chatRoomId) {
        String key = cityCode + "_" + chatRoomId;
        return messageMap.get(key);
    }

    public void addMessage(ChatMessageBean message) {
        if (CityChatRoomRepository.currentCityRoom == null) {
            return;
        }
        String key = CityChatRoomRepository.currentCityRoom.cityCode
                + "_" + CityChatRoomRepository.currentCityRoom.cityChatRoomId;
        List<ChatMessageBean> list = messageMap.get(key);
        if (list == null) {
            // 100 is only an initial capacity; the list keeps growing past it.
            list = new ArrayList<>(100);
            messageMap.put(key, list);
        }
        // Inserting at index 0 keeps the newest message first.
        list.add(0, message);
    }
}
