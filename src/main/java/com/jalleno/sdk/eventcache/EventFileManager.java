/*
 * Maps batches of events onto .evt files in one directory and picks which file to hand out next.
 * appendItems fills an in-memory current file, saving it and rotating to a new name whenever it
 * reaches maxItemsPerFile, and saves it again at the end of each call. loadNextBatch prefers the
 * other .evt file whose name starts with the smallest number and falls back to the current file
 * only when none exists. Names combine a construction-time nanoTime, a random number and an
 * incrementing counter.
 */
package com.jalleno.sdk.eventcache;

import java.io.File;
import java.io.FileFilter;
import java.util.List;
import java.util.Random;

final class EventFileManager<T> {

    private EventSerializer<T> serializer;
    private String dirPath;
    private int maxItemsPerFile;

    private String filePrefix;
    /**
     * Starts at a random value below 1000 and is incremented before each use, so the first name
     * uses 1 to 1000.
     */
    private int fileCounter;
    /**
     * Kept across appendItems calls and excluded from loadNextBatch's listing, so the file being
     * filled is not handed out while other files exist.
     */
    private EventFile<T> currentFile;

    /**
     * 构造函数
     *
     * @param dirPath          目录路径，用于存储事件文件
     * @param maxItemsPerFile  每个文件中最多可存储的事件对象数量
     */
    protected EventFileManager(String dirPath, int maxItemsPerFile) {
        this.dirPath = dirPath;
        this.maxItemsPerFile = maxItemsPerFile;

        Random random = new Random(System.nanoTime());
        int suffix = random.nextInt(10000);
        fileCounter = random.nextInt(1000);
        // E.g. nanoTime 123456789 and suffix 42 give names like 123456789_42_17.evt, whose leading
        // number loadNextBatch reads as the file's stamp.
        filePrefix = System.nanoTime() + "_" + suffix + "_";
    }

    /**
     * 设置事件序列化器
     *
     * @param serializer 事件序列化器，用于将事件对象序列化为字符串或从字符串反序列化为事件对象
     */
    protected void setSerializer(EventSerializer<T> serializer) {
        this.serializer = serializer;
    }

    /**
     * 将多个项目添加到事件文件中，并根据最大项数限制自动创建新的文件
     *
     * @param items 需要添加到事件文件中的项目列表
     */
    protected void appendItems(List<T> items) {
        if (currentFile == null) {
            currentFile = openNewFile();
        }
        for (T item : items) {
            // An item rejected as a duplicate still reaches the fullness check.
            currentFile.addItem(item);
            // E.g. capacity 20 and 25 new items on an empty file: the first file is saved with 20
            // items and a second holds 5 after the final save.
            if (currentFile.isFull()) {
                currentFile.save();
                currentFile = openNewFile();
            }
        }
        // If the last item just filled a file, the new empty file is not written, since save on an
        // empty list only deletes an existing file.
        currentFile.save();
    }

    /**
     * 加载下一批事件文件数据，并按照时间戳排序选择最早的文件进行处理。
     * 如果没有其他事件文件，则处理当前文件；如果当前文件也为空，则执行删除操作。
     *
     * @return 包含事件项及对应文件的批量数据对象，如果没有可处理的文件则返回null
     */
    protected EventBatch<T> loadNextBatch() {
        // 获取指定目录下符合条件的.evt文件（不包括当前文件）
        File dir = new File(dirPath);
        // The current file's name is captured so the filter can skip it.
        final String except = currentFile != null ? currentFile.getFileName() : null;
        File[] files = dir.listFiles(new FileFilter() {
            public boolean accept(File pathname) {
                if (!pathname.isFile()) {
                    return false;
                }
                if (!pathname.getName().endsWith(".evt")) {
                    return false;
                }
                if (currentFile == null) {
                    return true;
                }
                return !pathname.getName().equals(except);
            }
        });
        // Starting from the current nanoTime, only stamps below it can be chosen; if none is, the
        // first listed file is used.
        long minStamp = System.nanoTime();
        if (files != null && files.length > 0) {
            File oldest = null;
            // 遍历文件，找到时间戳最小的那个文件
            for (File candidate : files) {
                long stamp = 0;
                String name = candidate.getName();
                if (name.indexOf("_") > 0) {
                    String ts = name.substring(0, name.indexOf("_"));
                    try {
                        stamp = Long.parseLong(ts);
                    } catch (Exception e) {
                        // Names without a numeric prefix fall back to the file's modification time
                        // multiplied by 1000.
                        stamp = candidate.lastModified() * 1000;
                    }
                } else {
                    stamp = candidate.lastModified() * 1000;
                }
                if (stamp < minStamp) {
                    minStamp = stamp;
                    oldest = candidate;
                }
            }
            if (oldest == null) {
                oldest = files[0];
            }
            if (oldest != null) {
                // 创建并加载选中的文件
                EventFile<T> file = new EventFile<T>(oldest.getAbsolutePath(), oldest.getName(), maxItemsPerFile);
                file.setSerializer(serializer);
                file.load();
                // An empty or unreadable file is deleted but still returned as a batch with no
                // items, which EventSender discards before loading again.
                if (file.isEmpty()) {
                    file.delete();
                }
                // 返回包含加载结果的事件批次对象
                return toBatch(file);
            }
        }
        // The current file is handed out only when no other file exists; its batch shares the live
        // EventFile that appendItems keeps filling.
        if (currentFile != null) {
            // 如果有当前文件，则尝试加载其内容
            if (!currentFile.isEmpty()) {
                return toBatch(currentFile);
            } else {
                currentFile.delete();
            }
        }
        // Null means nothing to send; EventSender's load callback then retries once after 150 ms.
        return null;
    }

    /**
     * 将指定的事件文件转换为批次对象。
     *
     * @param file 需要转换的事件文件对象，不能为 null。
     * @return 转换后的事件批次对象。
     */
    private EventBatch<T> toBatch(EventFile<T> file) {
        return new EventBatch<T>(file.getItems(), file);
    }

    private String nextFileName() {
        fileCounter++;
        return filePrefix + fileCounter + ".evt";
    }

    private EventFile<T> openNewFile() {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            // The directory is created when the first file is opened.
            dir.mkdirs();
        }
        File file = new File(dir, nextFileName());
        EventFile<T> eventFile = new EventFile<T>(file.getAbsolutePath(), file.getName(), maxItemsPerFile);
        eventFile.setSerializer(serializer);
        return eventFile;
    }

}
