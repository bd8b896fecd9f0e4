/*
 * Holds one home-page advert: its name and id, the image to show, and where a tap leads. A second
 * group of fields carries what a share action needs (flag, title, subtitle, image, link), plus a
 * link to activity rules. It only stores strings and adds no behaviour.
 */
package com.valvitec.wzred.home.bean;

import java.io.Serializable;

/**
 * 首页广告
 */
public class HomeAdvertBean implements Serializable{

    private String name;
    /**
     * Identifier of the advert entry, kept as text; nothing here checks its format.
     */
    private String play_id;
    private String img_file;
    /**
     * Target of a tap on the advert; this class neither validates it nor supplies a default.
     */
    private String jump_url;
    // 分享
    private String share_flag;//分享标识
    private String share_title;//分享题目
    private String share_subtitle;//分享副题目
    private String share_img_file;//分享图片地址
    private String share_url;//分享链接
    private String activity_rules_url;//活动规则链接

    public String getActivity_rules_url() {
        return activity_rules_url;
    }

    public String getImg_file() {
        return img_file;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getName() {
        return name;
    }

    public String getPlay_id() {
        return play_id;
    }

    public String getShare_flag() {
        return share_flag;
    }

    public String getShare_img_file() {
        return share_img_file;
    }

    public String getShare_subtitle() {
        return share_subtitle;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setActivity_rules_url(String activity_rules_url) {
        this.activity_rules_url = activity_rules_url;
    }

    public void setImg_file(String img_file) {
        this.img_file = img_file;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlay_id(String play_id) {
        this.play_id = play_id;
    }

    public void setShare_flag(String share_flag) {
        this.share_flag = share_flag;
    }

    public void setShare_img_file(String share_img_file) {
        this.share_img_file = share_img_file;
    }

    public void setShare_subtitle(String share_subtitle) {
        this.share_subtitle = share_subtitle;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
