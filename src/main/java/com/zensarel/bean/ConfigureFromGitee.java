/*
 * Holds the remote config as parsed from JSON. There are no setters, so values come only from
 * parsing. A key absent from the JSON leaves its field null, or 0 for version_number.
 */
package com.zensarel.bean;

/**
 * The config file kept on Gitee. Gson fills the fields straight from the JSON keys.
 */
public class ConfigureFromGitee {
    private String notice;
    /**
     * MenuTest shows a served 2 offers a download, while a served 1 reports the app as up to date.
     */
    private int version_number;
    private String version_name;
    private String download_url;
    private String my_wx;
    private String wx_group;
    private String share_app;

    public String getNotice() {
        return notice;
    }

    public int getVersion_number() {
        return version_number;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getMy_wx() {
        return my_wx;
    }

    public String getWx_group() {
        return wx_group;
    }

    public String getShare_app() {
        return share_app;
    }
}
