/*
 * Plain holder filled by DownLoadManager.getAllTask from one row plus the running check. The
 * setters for author, num and punishTime turn null into an empty string, so those getters never
 * return null, while taskID and fileName keep whatever they are given.
 */
package download;

/**
 * One download task as the lists show it.
 */
public class TaskInfo {

    private String taskID = "";
    private String fileName = "";
    private String author = "";
    private String num = "";
    private String punishTime = "";
    private long fileSize = 0;
    /**
     * Bytes written so far, paired with fileSize in getProgress.
     */
    private long downFileSize = 0;
    private boolean isFinished = false;
    private boolean isOnDownloading = false;

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author == null ? "" : author;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num == null ? "" : num;
    }

    public String getPunishTime() {
        return punishTime;
    }

    public void setPunishTime(String punishTime) {
        this.punishTime = punishTime == null ? "" : punishTime;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setDownFileSize(long downFileSize) {
        this.downFileSize = downFileSize;
    }

    /**
     * 下载进度（百分比）
     */
    public int getProgress() {
        // Whole percent, rounded down, and 0 while the size is unknown (0); for example 5242880 of
        // 10485760 bytes gives 50. The product is computed as a long before dividing.
        return fileSize <= 0 ? 0 : (int) (downFileSize * 100 / fileSize);
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public boolean isOnDownloading() {
        return isOnDownloading;
    }

    public void setOnDownloading(boolean onDownloading) {
        isOnDownloading = onDownloading;
    }
}
