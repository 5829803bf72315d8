package nordaria.util4;

/**
 * The message is a path, an id or empty, depending on msgCode as Downloader sends it.
 */
public interface DownloadCallback<T> {

    //1 下载完成
    //2 下载失败
    //3 文件存在
    //4 下载开始
    //5 正在下载中
    void callback(int msgCode, T message);
}
