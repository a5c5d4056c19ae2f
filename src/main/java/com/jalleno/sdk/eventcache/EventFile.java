/*
 * Keeps one event file's items in a LinkedList and mirrors them to disk as a JSON array of strings
 * produced by the serializer. Callers change the list with addItem and removeItem and then call
 * save, which rewrites the whole file or deletes it when the list is empty. load adds the decoded
 * entries of an existing file to whatever the list already holds. No method here synchronizes.
 */
package com.jalleno.sdk.eventcache;

import android.text.TextUtils;

import com.jalleno.sdk.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

/**
 * 事件文件类，用于管理和操作事件项的存储和加载。
 * 该类支持事件项的添加、删除、保存和加载功能，并通过序列化器实现数据的序列化和反序列化。
 *
 * @param <T> 事件项的类型参数
 */
final class EventFile<T> {

    private EventSerializer<T> serializer;
    /**
     * Absolute path used for every disk operation; fileName is the bare name that EventFileManager
     * compares when listing files.
     */
    private String path;
    private String fileName;
    private LinkedList<T> items;
    /**
     * Read only by isFull; addItem does not enforce it.
     */
    private int capacity;

    protected EventFile(String path, String fileName, int capacity) {
        this.path = path;
        this.fileName = fileName;
        this.items = new LinkedList<T>();
        this.capacity = capacity;
    }

    protected String getFileName() {
        return this.fileName;
    }

    protected void setSerializer(EventSerializer<T> serializer) {
        this.serializer = serializer;
    }

    protected List<T> getItems() {
        // A copy, so an EventBatch list can be trimmed without changing the file's items.
        return new ArrayList<T>(items);
    }

    protected boolean isEmpty() {
        return items.size() == 0;
    }

    protected boolean isFull() {
        // E.g. with capacity 20 the twentieth item makes the file full.
        return items.size() >= capacity;
    }

    protected void delete() {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    protected void load() {
        File file = new File(path);
        if (file.exists()) {
            // A malformed array adds nothing; an error at a later entry keeps the entries read
            // before it.
            String data = FileUtils.readFileToString(file);
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONArray array = new JSONArray(data);
                    for (int i = 0; i < array.length(); i++) {
                        String text = array.getString(i);
                        // Without a serializer every entry is skipped and the file loads as empty.
                        if (text == null || this.serializer == null) {
                            continue;
                        }
                        T obj = this.serializer.deserialize(text);
                        if (obj != null) {
                            items.add(obj);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected void save() {
        File file = new File(path);
        // Entries that serialize to null or empty text are left out of the file but stay in items.
        if (items.size() > 0) {
            try {
                String data;
                JSONArray array = new JSONArray();
                Iterator<T> iterator = items.iterator();
                while (iterator.hasNext()) {
                    T item = iterator.next();
                    String text = this.serializer.serialize(item);
                    if (!TextUtils.isEmpty(text)) {
                        array.put(text);
                    }
                }
                data = array.toString();
                if (!TextUtils.isEmpty(data)) {
                    FileUtils.writeStringToFile(data, file);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (file.exists()) {
            // An empty list never writes; it removes the file instead.
            file.delete();
        }
    }

    /**
     * 向items列表中添加一个项目，如果项目不存在则添加
     *
     * @param item 要添加的项目对象
     * @return 如果成功添加项目返回true，否则返回false
     */
    protected boolean addItem(T item) {
        if (item == null) {
            return false;
        }
        // An item equal to one already held is rejected, so the same event is stored once.
        if (!items.contains(item)) {
            return items.add(item);
        } else {
            return false;
        }
    }

    /**
     * 移除指定的项目
     *
     * @param item 需要移除的项目对象
     * @return 如果项目成功被移除返回true，否则返回false
     */
    protected boolean removeItem(T item) {
        if (item == null) {
            return false;
        }
        // LinkedList.remove drops only the first equal element.
        if (items.contains(item)) {
            return items.remove(item);
        } else {
            return false;
        }
    }
}
