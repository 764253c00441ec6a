/*
 * Uploads one image with extra form fields through HttpUtil's multipart request.
 */
package net.velvolio.dg_mall.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 文件上传
 */
public class FileUtil {

    /** 把 filePath 的图片以字段名 "file" 上传，params 的其余项作为普通字段；同步，须在子线程调用 */
    public String upLoadFile(String filePath, String url, Map<String, String> params) {
        // The params are copied, so the caller's map is not modified. A file entry already present
        // in it is replaced by filePath.
        Map<String, Object> fields = new HashMap<String, Object>(params);
        fields.put("file", filePath);
        return HttpUtil.mapContainImage(fields, url, null);
    }
}
