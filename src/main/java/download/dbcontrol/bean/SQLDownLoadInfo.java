/*
 * Mutable record for one download. DownLoadManager fills it from a row or from addTask's
 * arguments, hands this same object to every listener call of a run, and updates its sizes in
 * place as bytes arrive, so listeners always see the current values.
 */
package download.dbcontrol.bean;

/**
 * One download task row as it is stored in the download database.
 */
public class SQLDownLoadInfo {

    private String taskID;
    /**
     * Not read from the table; it is set from the current user whenever a row is loaded.
     */
    private String userID;
    private String url;
    /**
     * Full path of the file on disk, built from the task ID and never from fileName.
     */
    private String filePath;
    /**
     * Only shown to the user, never used in the path.
     */
    private String fileName;
    private String author;
    private String num;
    private String punishTime;
    /**
     * Bytes on disk for this run, including any resumed prefix.
     */
    private long downloadSize = 0;
    /**
     * Expected total in bytes; 0 means not yet known, and after success it equals downloadSize.
     */
    private long fileSize = 0;

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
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
        this.author = author;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPunishTime() {
        return punishTime;
    }

    public void setPunishTime(String punishTime) {
        this.punishTime = punishTime;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
