/*
 * Moves files between OSS storage, the local disk and callers. downloadFileToLocal uses the OSS
 * key itself as the local path and downloads the object only when no file exists there.
 * fileToBase64, downloadZipAndUnzip and importExcel each start from downloadFileToLocal and delete
 * the local copy in a finally block once they have read it. getOssUrlByRemoteUrl copies a remote
 * URL's content into OSS, and getCompleteOssUrl turns a key into a download URL. The unzip listing
 * and deleteTempFile walk directory trees recursively.
 */
package com.calnelor.phoenix.verify.common.tools;

import com.calnelor.phoenix.oss.Module;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.phoenix.tools.util.FileX509TrustManager;
import com.calnelor.phoenix.verify.client.model.MsInvoiceVerifyMain;
import com.calnelor.phoenix.verify.common.constant.VryConstant;
import com.calnelor.purchaser.common.utils.FileTools;
import com.calnelor.purchaser.common.utils.ZipUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class VerifyFileTools {

    private static final Logger log = LoggerFactory.getLogger(VerifyFileTools.class);

    @Autowired
    FileTools fileTools;

    @Autowired
    OssUtil ossUtil;




    /**
     * 文件转base64字符串
     * @return
     */
    public String fileToBase64(String ossPath){
        File localFile = downloadFileToLocal(ossPath);
        try(FileInputStream fileInputStream = new FileInputStream(localFile)){
            //输入的字节流转换成字节数组流
            int len=-1;
            byte[] buffer =new byte[1024];
            ByteArrayOutputStream out =new ByteArrayOutputStream();
            // Copies in 1024-byte chunks until read returns -1, writing only the len valid bytes
            // of each chunk, so a 2500-byte file is written as 1024 + 1024 + 452 bytes.
            while((len=fileInputStream.read(buffer))!=-1){
                out.write(buffer, 0, len);//将byte数组写入

            }
            // Base64 output is ASCII, so building the String with the default charset yields the
            // encoded text unchanged, and an empty file gives an empty string.
            return new String(Base64.getEncoder().encode(out.toByteArray()));
        }catch(Exception e){
            // Every failure, including a bad download or read error, reaches the caller as an
            // unchecked exception carrying the original message after the prefix, without the
            // original exception as its cause.
            throw new RuntimeException("导入失败，" + e.getMessage());
        }finally {
            // 移除本地的临时文件
            if (localFile != null) {
                // Runs on success and failure alike, and also removes a local file that already
                // existed before this call rather than one this call downloaded.
                localFile.delete();
            }
        }
    }

    /**
     * 获取文件，如果本地有就返回临时文件，如果没有就从oss上下载下来
     * @param ossPath
     * @return
     */
    public File downloadFileToLocal(String ossPath){
        // A relative key resolves against the process working directory, so a key like a/b.xlsx
        // maps to ./a/b.xlsx.
        File localFile = new File(ossPath);
        // An existing local file is reused without comparing it to the OSS object; only a missing
        // file triggers createFile and then the download to its absolute path.
        if (!localFile.exists()){
            // 创建文件
            fileTools.createFile(ossPath);
            // 从OSS下载文件到本地
            ossUtil.downLoadToLocalPath(ossPath, localFile.getAbsolutePath());
        }
        return localFile;
    }


    /**
     * 下载ZIP文件并解压到unzipPath，返回文件路径
     * @param ossUrl
     * @param unzipPath 本次请求独用的解压目录
     * @return 文件路径列表，解压失败时为空
     */
    public List<String> downloadZipAndUnzip(String ossUrl, String unzipPath){
        File localFile = downloadFileToLocal(ossUrl);
        try{
            ZipUtils.unZip(unzipPath, localFile.getPath());
        }catch(Exception e){
            log.error("ofd验真解压缩包异常, {}", e.toString());
            // On an unzip failure the caller gets an empty list instead of an exception.
            return new ArrayList<>();
        }finally {
            if(null != localFile){
                // Only the archive is deleted here; the extracted files stay so that the returned
                // paths can be read.
                localFile.delete();
            }
        }

        List<String> allFileList = new ArrayList<>();
        // The listing runs after the finally block, so the archive is already gone when unzipPath
        // is walked.
        sortAllFilePath(unzipPath, allFileList);
        return allFileList;
    }

    /**
     * Collects regular-file paths depth-first, joined with '/', so x.ofd and b/y.ofd unzipped into
     * /tmp/r give /tmp/r/x.ofd and /tmp/r/b/y.ofd; the order follows File.list and is not sorted,
     * and a basePath that is not a directory, even a missing one, is added as is.
     */
    private void sortAllFilePath(String basePath, List<String> allFileList){
        File file = new File(basePath);
        if (file.isDirectory()) { //如果是文件夹的话
            for (String fileName : file.list()){ //遍历文件夹
                sortAllFilePath(basePath+"/"+fileName, allFileList); //递归，因为有可能子文件也是文件夹。目的是最后把所有具体的文件全部放到allFileList中。
            }
        }else{ //如果是文件直接添加
            allFileList.add(basePath);
        }
    }

    /**
     * 清除临时文件
     * @param path
     */
    public void deleteTempFile(String path){
        // Empties subdirectories before deleting them because File.delete cannot remove a
        // non-empty directory; the directory at path itself is kept, and a missing path returns
        // without doing anything.
        File file = new File(path);
        if (!file.exists()) { //判断是否待删除目录是否存在
            return;
        }
        String[] content = file.list();//取得当前目录下所有文件和文件夹
        for (String name : content) {
            File temp = new File(path, name);
            if (temp.isDirectory()) {//判断是否是目录
                deleteTempFile(temp.getAbsolutePath());//递归调用，删除目录里的内容
            }
            // 执行垃圾回收后删除
            System.gc();
            // The result of delete is ignored, so an entry that cannot be removed is left in place
            // without an error.
            temp.delete();
        }
    }


    /**
     * 读取Excel文件
     * @param ossPath  对应的OSS路径，导入文件专用的OSS路径
     * @return
     */
    public List<MsInvoiceVerifyMain> importExcel(String ossPath){
        log.info("从OSS路径获取Excel文件，进行读取：路径[{}]", ossPath);
        // 先确认本地是否有该文件，如果没有，就从OSS上获取下来
        File localFile = downloadFileToLocal(ossPath);
        try {
            // 必须是excel文件
            if(!(ossPath.toLowerCase().endsWith(VryConstant.XLS) || ossPath.toLowerCase().endsWith(VryConstant.XLSX))){
                throw new RuntimeException("文件格式有误，请导入Excel文件");
            }
            return fileTools.importExcel(localFile, "查验主信息",
                    "verifyImportTemplate", MsInvoiceVerifyMain.class, 1000);
        }catch(Exception e){
            // Also catches the format error thrown above, so that message reaches the caller
            // behind the same prefix.
            throw new RuntimeException("导入失败，" + e.getMessage());
        }finally {
            // 移除本地的临时文件
            if (localFile != null) {
                localFile.delete();
            }
        }
    }

    /**
     * 获取完整的OSS地址
     * @param ossPath
     * @return
     */
    public String getCompleteOssUrl(String ossPath){
        // Null or empty input gives an empty string, and a conversion failure gives back the key
        // unchanged instead of an exception.
        if(StringUtils.isEmpty(ossPath)){
            return "";
        }
        try{
            return ossUtil.fileKeyToDownloadUrlViaPlatform(ossPath);
        }catch(Exception e){
          return ossPath;
        }
    }

    /**
     * 通过远程url、文件名转为OSS地址
     *
     * @param remoteUrl
     * @param fileName
     * @return
     */
    public String getOssUrlByRemoteUrl(String remoteUrl, String fileName) {
        log.info("getOssUrlByRemoteUrl,remoteUrl:{},fileName:{}", remoteUrl, fileName);
        if (StringUtils.isEmpty(remoteUrl) || StringUtils.isEmpty(fileName)) {
            return "";
        }

        String dowloadUrl = "";
        try {

            InputStream inputStream = HttpUtils.doGetInputStream(remoteUrl);
            try {
                String ossKey = ossUtil.uploadFileByInputStream(fileName, inputStream, Module.PURCHASER, true);
                dowloadUrl = ossUtil.fileKeyToDownloadUrl(ossKey);

            } finally {
                // Closing in finally releases the remote stream even when the upload or the URL
                // conversion throws.
                if (inputStream != null) {
                    inputStream.close();
                }
            }

        } catch (Exception e) {
            // The error is logged at info level and swallowed; SLF4J logs the trailing exception
            // with its stack trace.
            log.info("getOssUrlByRemoteUrl:{},异常", remoteUrl, e);

        }
        log.info("getOssUrlByRemoteUrl,远程地址:{},转换后地址:{}", remoteUrl, dowloadUrl);
        // Falls back to the original remote URL when the upload or conversion failed or produced
        // an empty URL.
        return StringUtils.isEmpty(dowloadUrl) ? remoteUrl : dowloadUrl;
    }

    /**
     * 根据url获取输入流
     * @param fileUrl
     * @return
     */
    public static InputStream getInputStreamByUrl(String fileUrl){
        try {
            // A substring match anywhere in the URL selects this branch, and
            // setDefaultSSLSocketFactory replaces the JVM-wide default, so later HTTPS connections
            // that use the default also get this context.
            if(fileUrl.contains("https")){
                SSLContext sslcontext=SSLContext.getInstance("SSL", "SunJSSE");
                // 将信任管理器交由SSLContext管理
                sslcontext.init(null, new TrustManager[]{new FileX509TrustManager()}, new SecureRandom());
                // 设置Socket Factory
                HttpsURLConnection.setDefaultSSLSocketFactory (sslcontext.getSocketFactory());
            }
            URL url = new URL(fileUrl);
            // The cast holds for https URLs too because HttpsURLConnection extends
            // HttpURLConnection; the connect timeout set next is 5*1000 ms, or 5 seconds.
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            //设置超时间为5秒
            conn.setConnectTimeout(5*1000);
            conn.setRequestMethod("GET");
            //得到输入流
            return conn.getInputStream();
        } catch (IOException | NoSuchAlgorithmException | NoSuchProviderException | KeyManagementException e) {
            log.error("根据url获取输入流异常,error",e);
            // Checked exceptions are wrapped unchecked with the original as cause; on success the
            // caller owns the returned stream and must close it.
            throw new RuntimeException(e);
        }

    }


}
